/*
 * Handles socket-server broadcasts that carry a FileChunk while the PPT activity is active. A
 * push-content message stops the progress countdown. While no page exists or the file is not
 * ready, it also sizes the board to the image's aspect ratio. It then adds a page for the file and
 * tells the UI handler whether all pages have arrived. Teacher drawing data goes to handlePenData.
 * In both cases, SessionState.receiveFileChunk returning true ends the handling of that chunk.
 */
package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.widget.RelativeLayout;

import com.veldarel.iqlink.PPTShowActivity;

import java.io.File;

/**
 * PPT文档传送完成之后处理函数
 */
public final class PushContentReceiver extends BroadcastReceiver {

    /**
     * Main activity
     */
    final PPTShowActivity activity;

    public PushContentReceiver(PPTShowActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts are dropped while the activity is not active, and getAction must not be null
		// here.
		if (PPTShowActivity.isActive() && action.equals("iqclass.server.IqClassSocketServer.Object")) {
			Bundle bundle = intent.getExtras();
			FileChunk fileSocketData = (FileChunk) bundle.get("iqclass.server.IqClassSocketServer.Object");
			int category = fileSocketData.sendFlag;
			String data = fileSocketData.recvData;
			// Chunks with sendFlag 3 are dropped; only sendFlag 0 is handled, and any other value
			// falls through unhandled.
			if (category == 3) {
				return;
			} else if (category == 0) {
				if (data.contains("#P#ANDROID_PC_S_PushContent")) {
					// 停止进度对话框的计时
                    {
                        CountdownDialog progressDialog = PPTShowActivity.getProgressDialog(activity);
                        if (progressDialog.countdown != null) {
                            progressDialog.countdown.stop();
                        }
                    }
					PPTShowActivity.setPageCount(activity, SessionState.pageCount);

					// 根据这次的图片尺寸调整画板
					if (PPTShowActivity.getPages(activity).size() == 0 || !PPTShowActivity.isFileReady(activity)) {
						String path = fileSocketData.filePath;
						float imageRatio = 1.0F;
						float areaRatio = 1.0F;
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((RelativeLayout) activity.pageBoard.getParent())
								.getLayoutParams();
						// When no file exists at filePath, nothing is resized and fileReady keeps
						// its value.
						if (new File(path).exists()) {
							// 只读取图片尺寸
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(path, options);
							Point imageSize = new Point(options.outWidth, options.outHeight);
							// outHeight is not positive when the bounds cannot be read, and
							// imageRatio then stays 1.0.
							if (imageSize.y > 0) {
								imageRatio = (float) imageSize.x / imageSize.y;
							}
							// Available width is the gap between lastPageView's right edge and
							// nextPageView's left edge, less the parent's horizontal margins;
							// height is the root layout's full height.
							int width = activity.nextPageView.getLeft() - activity.lastPageView.getRight() - layoutParams.leftMargin
									- layoutParams.rightMargin;
							int height = activity.rootLayout.getHeight();
							// If the area's ratio is not above the image's and not near zero,
							// width is kept and height becomes width / imageRatio; otherwise
							// height is kept. For 900 by 600 and a 1600 by 900 image, ratios 1.5
							// and about 1.778 give 900 by 506. For 1200 by 600 they give 1067 by
							// 600. A zero height leaves areaRatio at 1.0.
							if (height > 1e-08F) {
								areaRatio = (width + 0.0F) / height;
							}
							// 按图片宽高比适配可用区域
							if (!(areaRatio - imageRatio > 1e-08F) && !(areaRatio < 1e-08F)) {
								height = Math.round(width / imageRatio);
							} else {
								width = Math.round(height * imageRatio);
							}
							activity.previewAdapter.columnHeight = activity.previewLayout.getHeight();
							activity.previewAdapter.columnWidth = Math.round(activity.previewAdapter.columnHeight * 1.7272727F);
							PaintView paintView = activity.pageBoard;
							Point boardSize = new Point(width, height);
							// Taken from the view's size as last laid out, before the new layout
							// params below apply.
							paintView.offset.x = paintView.getWidth() / 2;
							paintView.offset.y = paintView.getHeight() / 2;
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(boardSize.x, boardSize.y);
							params.addRule(RelativeLayout.CENTER_IN_PARENT);
							paintView.setLayoutParams(params);
							if (paintView.currentPage != null) {
								paintView.currentPage.screenWidth = boardSize.x;
								paintView.currentPage.screenHeight = boardSize.y;
							}
							// The canvas is detached before the bitmap is swapped. The whole swap
							// holds the same view lock as surfaceChanged and the draw thread, and the
							// old bitmap goes to the recycle thread instead of being freed here.
							synchronized (paintView) {
								paintView.bitmapCanvas.setBitmap(null);
								if (paintView.bitmap != null) {
									Bitmap old = paintView.bitmap;
									paintView.bitmap = Bitmap.createBitmap(boardSize.x, boardSize.y, Bitmap.Config.ARGB_8888);
									BitmapRecycleThread recycler = BitmapRecycleThread.getInstance();
									if (old != null) {
										recycler.pendingBitmaps.add(old);
									}
								} else {
									paintView.bitmap = Bitmap.createBitmap(boardSize.x, boardSize.y, Bitmap.Config.ARGB_8888);
								}
								paintView.bitmapCanvas.setBitmap(paintView.bitmap);
							}
							// Offsets also sets the side of the square bitmap that a PaintView
							// creates in init.
							Offsets.offsetX = width;
							Offsets.offsetY = height;
							// handlePenData and PointSendThread read the board size from here.
							GlobalState.boardWidth = width;
							GlobalState.boardHeight = height;
							// Set only after a successful resize, so later pushes skip resizing
							// once pages exist.
							activity.fileReady = true;
						}
					}

					PPTShowActivity.layoutPreviewGrid(activity);

					// 新建页面
					BoardPage board = new BoardPage(-1, fileSocketData.filePath);
					// Pages are appended in arrival order, each with index -1, and showPage is
					// asked for index 0 on every push.
					PPTShowActivity.getPages(activity).add(board);

					activity.showPage(0);

					Message msg = new Message();
					// Message 1 once the received pages reach the expected count, 3 while some are
					// missing; with a count of 10, the tenth push sends 1.
					if (PPTShowActivity.getPages(activity).size() - PPTShowActivity.getPageCount(activity) >= 0) {
						msg.what = 1;
						PPTShowActivity.getUiHandler(activity).sendMessage(msg);
					} else {
						msg.what = 3;
						PPTShowActivity.getUiHandler(activity).sendMessage(msg);
					}
					if (SessionState.receiveFileChunk(fileSocketData)) {
						return;
					} else {
						// When receiveFileChunk returns false, type 6 chunks are dropped and all
						// others, type 5 included, are queued on the notifier's list.
						if (fileSocketData.dataType == 5) {
							SessionState.notifier.objectSocketDataList.add(fileSocketData);
						} else if (fileSocketData.dataType == 6) {
							return;
						} else {
							SessionState.notifier.objectSocketDataList.add(fileSocketData);
						}
					}
				} else if (!data.contains("#P#ANDROID_PC_TS_FinishPushContent")
						&& data.contains("#P#ANDROID_PC_S_TeacherDrawData")) {
					// Drawing data is handled only when the message is not also a finish-push
					// message.
					if (SessionState.receiveFileChunk(fileSocketData)) {
						return;
					} else {
						activity.handlePenData(data, fileSocketData.fileByte);
					}
				}
			}
		}
	}
}
