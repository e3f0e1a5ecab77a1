package app.board;

/**
 * A file for CameraUtils.openFile to hand to the host, and how (mode).
 */
public final class FileOpenRequest {
	public String filePath;
	public int mode;
}
