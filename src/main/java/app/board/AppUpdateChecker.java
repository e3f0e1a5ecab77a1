/*
 * Loads an update INI file and, if the load succeeds, downloads a newer copy while listening for
 * the system download-complete broadcast through an UpdateCheckReceiver. All of this happens in
 * the constructor: it registers the receiver, loads the INI at the given path, and on success
 * fetches newUpdate.ini into downloadDir.
 */
package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.io.File;

public final class AppUpdateChecker extends DownloadHelper
{
  public static String INI_DATA_KEY = "iniData";
  public static String APK_URL_KEY = "apkUrl";
  public static String CAN_UPDATE_KEY = "canUpData";
  private IniReader iniFile;
  UpdateInfo parsedUpdate;
  public Context context;
  public boolean enabled = true;
  public BroadcastReceiver downloadReceiver;
  private String downloadUrl;
  UpdateInfo updateInfo;
  private String iniPath = "/mnt/sdcard/BrataLix/Update.ini";
  IniReader iniReader;
  protected Bundle extras;
  protected Intent updateIntent;
  public boolean registered = false;
  public String cannotUpdateText;

  public AppUpdateChecker(LaunchActivity paramLaunchActivity, String paramString)
  {
    super(paramLaunchActivity);
    this.iniPath = paramString;
    this.context = paramLaunchActivity;
    this.enabled = true;
    this.registered = false;
    this.extras = new Bundle();
    this.updateIntent = new Intent("updateapp.server.iniAction");
    this.downloadReceiver = new UpdateCheckReceiver(this);
    if (!(this.registered))
    {
      this.registered = true;
      this.context.registerReceiver(this.downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
    }
    this.iniFile = new IniReader(this.iniPath);
    // Load results 1 and -1 stop here and leave parsedUpdate null; any other value, such as 0,
    // goes on to the download.
    int i = this.iniFile.load();
    if ((i != 1) && (i != -1))
    {
      this.parsedUpdate = this.iniFile.getUpdateInfo();
      // The download address comes from the updateTime field of the parsed info.
      this.downloadUrl = this.parsedUpdate.updateTime;
			File localFile = new File(downloadDir + "newUpdate.ini");
			// Removes any earlier newUpdate.ini first, so a file found at that path afterwards can
			// only come from this download.
			if (localFile.exists())
				localFile.delete();
			download(this.downloadUrl, "newUpdate.ini", false);
		}
  }

  /** Clears what the last check put in extras. */
  void clearState()
  {
    this.extras.clear();
  }
}
