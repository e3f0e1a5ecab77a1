/*
 * Captures the on-screen window as a JPEG each time it is woken and sends it through
 * SessionState.sendFileChunks. run() blocks in wait() until interrupt() is called. It then asks
 * the UI thread to copy the decor view's drawing cache, using the dialog's window while dialog is
 * showing and the activity's window otherwise. Setting isStop and interrupting ends the loop,
 * while a null or failed capture skips that frame and waits again.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 屏幕截图发送 存在截图的线程
 */
public final class ScreenCaptureThread extends BaseWorkerThread {

	public DrawingDialog dialog;

	private Context context;

	private View mainView;

	public ArrayList<Bitmap> frames;

	public boolean isStop = false;

	private boolean firstRun = true;

	public ScreenCaptureThread(View mainView, IqClassTeacherModelAcitvity context) {
		this.context = context;
		this.mainView = mainView;
		this.frames = new ArrayList<Bitmap>();
	}

	@Override
	public final void run() {
		super.run();
		// The restart-screen-look command is written once, before the first frame.
		if (firstRun) {
			firstRun = false;
			TcpSocket
					.writeTcpData("#P#AndroidPad_TS_PC_RestartScreenLooK");
		}
		while (!isStop) {
			synchronized (this) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// isStop is checked right after waking so that a stop request does not capture one
			// last frame.
			if (isStop) {
				return;
			}
			Bitmap curBitmap = null;
			try {
				FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
					@Override
					public Bitmap call() {
						Bitmap cache;
						// 对话框显示时截取对话框窗口
						if (dialog != null && dialog.isShowing()) {
							View decorView = dialog.getWindow().getDecorView();
							decorView.setDrawingCacheEnabled(true);
							decorView.buildDrawingCache();
							cache = decorView.getDrawingCache();
						} else {
							Window window = ((Activity) context).getWindow();
							View decorView = window.getDecorView();
							if (decorView != null) {
								decorView.setDrawingCacheEnabled(true);
								decorView.buildDrawingCache();
								cache = decorView.getDrawingCache();
							} else {
								return null;
							}
						}
						// The cache is copied so that the bitmap being sent does not depend on the
						// view later rebuilding its drawing cache.
						return cache == null ? null : cache.copy(cache.getConfig(), false);
					}
				});
				((Activity) context).runOnUiThread(task);
				// The task runs on the UI thread, where views may be touched, while this thread
				// blocks in get() until the task finishes.
				boolean askedAgain = false;
				while (true) {
					try {
						curBitmap = task.get();
						break;
					} catch (InterruptedException again) {
						if (isStop) {
							return;
						}
						// A wake-up during this capture asks for one more frame after it.
						askedAgain = true;
					}
				}
				// Restoring the interrupt flag makes the next wait() throw immediately, so the
				// extra frame is taken without a further wake-up.
				if (askedAgain) {
					Thread.currentThread().interrupt();
				}
				if (curBitmap == null) {
					continue;
				}
			} catch (OutOfMemoryError memoryError) {
				continue;
			} catch (Exception e) {
				continue;
			}

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Quality 100 keeps full JPEG quality, and the header is then built from the
			// compressed size buf.length.
			curBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte[] buf = bos.toByteArray();
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int fileSize = buf.length;
			SendPacket head = new SendPacket();
			head.sendHeader = ByteUtils.getScreenPicTag(fileSize);
			SessionState.sendFileChunks(context, head, buf);

		}
	}

	@Override
	public final void interrupt() {
		super.interrupt();
	}
}
