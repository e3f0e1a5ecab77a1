/*
 * Full-screen camera screen. onCreate copies launch extras into static settings shared with the
 * camera classes, creates the photo folder, builds the IQBoardTakePhote helper and opens the
 * camera. The lifecycle callbacks pass pause and resume on to that helper, and onDestroy releases
 * the camera. The screen closes on back press, on the close button, or when a closePhotoAction
 * broadcast arrives at a receiver that onCreate registers and onDestroy unregisters.
 */
package app.board;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.iqboardcamera.IQBoardTakePhote;

import java.io.File;

public class PhotoCaptureActivity extends Activity
{
  private boolean isReady = true;
  private ImageView closeButton;
  private int cameraId = 0;
  private int languageId = 0;
  /**
   * Static, so a folder taken from one launch's extras stays in effect for later launches that
   * send no extras.
   */
  public static String photoFolderPath = "/mnt/sdcard/IQClassMute/Photo/";
  private View mainView;
  public IQBoardTakePhote photoTaker;
  private CloseActionReceiver receiver;

  final class CloseActionReceiver extends BroadcastReceiver
  {
    /**
     * Prevents a second registration, and prevents unregistering a receiver that was never
     * registered.
     */
    boolean registered = false;

    private CloseActionReceiver()
    {
    }

    public final void onReceive(Context paramContext, Intent paramIntent)
    {
      if (paramIntent.getAction().equals(ToolbarLabels.closePhotoAction))
        PhotoCaptureActivity.this.finish();
    }
  }

  public void onBackPressed()
  {
    finish();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // 1024 is the full-screen window flag; requestWindowFeature must come before setContentView or
    // the platform throws.
    getWindow().setFlags(1024, 1024);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.mainView = getLayoutInflater().inflate(AppResources.LayoutRes.iqboard_photo_layout, null);
    setContentView(this.mainView);
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      this.cameraId = localBundle.getInt("CameraId");
      this.languageId = localBundle.getInt("languageId");
      // When the extras lack this key, a different default folder is used than the field's initial
      // value.
      photoFolderPath = localBundle.getString("PhotoFloderPathKey", "/mnt/sdcard/IQBoard/IQBoardPhoto/");
      ToolbarLabels.menuVariant = localBundle.getInt("style", 1);
    }
    LanguageConfig.getInstance().iLangID = this.languageId;
    LanguageManager.getInstance().localRegion();
    CameraPreviewView.cameraId = this.cameraId;
    int i = getResources().getDisplayMetrics().widthPixels;
    int j = getResources().getDisplayMetrics().heightPixels;
    CameraUtils.density = getResources().getDisplayMetrics().density;
    CameraUtils.windowHeight = j;
    CameraUtils.windowWidth = i;
    // The helper always gets landscape sizes: an 800 by 1280 portrait display gives width 1280 and
    // height 800, while CameraUtils keeps the raw values.
    IQBoardTakePhote.windowWidth = (i > j ? i : j);
    IQBoardTakePhote.windowHeight = (i >= j ? j : i);
    IQBoardTakePhote.density = getResources().getDisplayMetrics().density;
    File localFile = new File(photoFolderPath);
    // Creates the folder and any missing parent folders before the helper receives the path.
    if (!localFile.exists())
      localFile.mkdirs();
    this.photoTaker = new IQBoardTakePhote(this, this.mainView, photoFolderPath, this.cameraId);
    this.closeButton = ((ImageView)this.mainView.findViewById(AppResources.IdRes.IQBoardPhoto_close_ImageView));
    this.closeButton.setOnClickListener(new CameraCloseClickListener(this));
    this.photoTaker.createCamera();
    this.receiver = new CloseActionReceiver();
    CloseActionReceiver localCloseActionReceiver = this.receiver;
    if (!(localCloseActionReceiver.registered))
    {
      IntentFilter localIntentFilter = new IntentFilter(ToolbarLabels.closePhotoAction);
      PhotoCaptureActivity.this.registerReceiver(localCloseActionReceiver, localIntentFilter);
      localCloseActionReceiver.registered = true;
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Calls the helper's onPause before releaseCamera, so the camera is released only after the
    // same pause step that a normal onPause performs.
    this.photoTaker.onPause();
    this.photoTaker.releaseCamera();
    CloseActionReceiver localCloseActionReceiver = this.receiver;
    if (localCloseActionReceiver.registered)
    {
      localCloseActionReceiver.registered = false;
      PhotoCaptureActivity.this.unregisterReceiver(localCloseActionReceiver);
    }
  }

  protected void onPause()
  {
    super.onPause();
    this.photoTaker.onPause();
  }

  protected void onResume()
  {
    super.onResume();
    this.photoTaker.onResume();
  }

  protected void onStart()
  {
    super.onStart();
  }
}
