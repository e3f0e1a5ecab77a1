/*
 * Acts on the choice made in a photo popup. Position 0, and any position not listed, saves,
 * broadcasts and returns to preview. Position 1 saves or sends the annotated image and then
 * closes. Position 2 saves and sends the saved file's path before closing.
 */
package app.board;

import android.app.Activity;
import android.graphics.Bitmap;

import com.example.iqboardcamera.IQBoardTakePhote;

import java.io.ByteArrayOutputStream;

public final class
TakePhotoCallback
implements PhotoSelectPopup.SelectListener
{
  final IQBoardTakePhote photoActivity;

  public TakePhotoCallback(IQBoardTakePhote photoActivity)
  {
    this.photoActivity = photoActivity;
  }

  @Override
  public final void onItemSelected(int position)
  {
    switch (position)
    {
    default:
      this.photoActivity.savePhoto();
      this.photoActivity.setCameraOperatorBroadcast();
      this.photoActivity.setPreview();
      return;
    case 0:
      this.photoActivity.savePhoto();
      this.photoActivity.setCameraOperatorBroadcast();
      this.photoActivity.setPreview();
      return;
    case 1:
      // In menu variant 2, the photo is only saved and not sent.
      if (ToolbarLabels.menuVariant == 2)
      {
        this.photoActivity.savePhoto();
        ((Activity)this.photoActivity.context).finish();
        return;
      }
      WhiteboardView whiteboardView = this.photoActivity.photoImageView;
      // The drawing cache is enabled to get a bitmap of the view. The JPEG bytes are copied out
      // before the cache is disabled, because disabling it discards the cached bitmap.
      whiteboardView.setDrawingCacheEnabled(true);
      Bitmap bitmap = whiteboardView.getDrawingCache(true);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
      byte[] protocolBytes = outputStream.toByteArray();
      whiteboardView.setDrawingCacheEnabled(false);
      // The finish calls cast the activity's context to Activity, so that context must be an
      // Activity.
      CameraUtils.sendBytesInChunks(this.photoActivity.context, protocolBytes);
      ((Activity)this.photoActivity.context).finish();
      return;
    case 2:
      this.photoActivity.savePhoto();
      PersistedState persistedState = new PersistedState();
      persistedState.filePath = this.photoActivity.fileNameBuffer.toString();
      persistedState.formatVersion = 3;
      CameraUtils.sendChunk(this.photoActivity.context, persistedState);
      ((Activity)this.photoActivity.context).finish();
    }
  }
}
