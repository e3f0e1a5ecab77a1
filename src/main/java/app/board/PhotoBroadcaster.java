package app.board;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends a saved photo to the host on the camera's broadcast: in format 2 its bytes in chunks,
 * in any other format its path.
 */
public final class PhotoBroadcaster {
	private final Context context;

	public PhotoBroadcaster(Context context) {
		this.context = context;
	}

	public void sendFile(String filePath, int formatVersion) {
		if (formatVersion != 2) {
			PersistedState state = new PersistedState();
			state.filePath = filePath;
			state.formatVersion = formatVersion;
			CameraUtils.sendChunk(context, state);
			return;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(filePath);
			CameraUtils.sendBytesInChunks(context, StreamUtils.readFully(in));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}
}
