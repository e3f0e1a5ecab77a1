package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

/**
 * The navigator's receiver of IqClassSocketServer's data broadcasts. A student's screen sent for a
 * screen look (#P#ANDROID_PC_T_ScreenSize) arrives in chunks; once whole it is shown in the open
 * screen-look dialog. Other data is handled where it is saved (homework) or shown (PPT show).
 */
public final class ObjectReceiver extends BroadcastReceiver {
	final IqClassTeacherModelAcitvity activity;

	public ObjectReceiver(IqClassTeacherModelAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!"iqclass.server.IqClassSocketServer.Object".equals(intent.getAction())) {
			return;
		}
		FileChunk chunk = (FileChunk) intent.getExtras().get("iqclass.server.IqClassSocketServer.Object");
		if (chunk == null || chunk.recvData == null
				|| !chunk.recvData.contains("#P#ANDROID_PC_T_ScreenSize")) {
			return;
		}
		// True while the picture is still being collected or was dropped.
		if (SessionState.receiveFileChunk(chunk) || chunk.fileByte == null) {
			return;
		}
		PopupHolder holder = activity.teacherViewController.sideMenuPanel;
		if (holder == null) {
			return;
		}
		ScreenLookDialog dialog = holder.starter.controller.screenLookDialog;
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(chunk.fileByte, 0, chunk.fileByte.length);
		if (bitmap == null) {
			return;
		}
		HandwritingView view = dialog.screenView;
		// The previous screen is recycled only after the view has the new one.
		Bitmap old = view.bitmap;
		view.bitmap = bitmap;
		view.imageLoaded = true;
		view.invalidate();
		if (old != null && !old.isRecycled()) {
			old.recycle();
		}
	}
}
