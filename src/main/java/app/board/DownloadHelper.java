/*
 * Wraps the system DownloadManager for one download per instance. The constructor creates the
 * target folders and fetches the service. The first download() call enqueues a request, and each
 * later call only polls queryStatus(), which reads the stored id's status and removes the entry if
 * it failed. The enqueued flag and downloadId link these calls. title is static, so every instance
 * shares it and it must be set before download().
 */
package app.board;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DownloadHelper { 
	private Context context; 
	/**
	 * Set true after the first enqueue and never cleared afterwards, so one helper enqueues at
	 * most one file.
	 */
	private boolean enqueued = false;
	private SharedPreferences preferences;

	public static String downloadDir = "/mnt/sdcard/SampleApp/Download/"; 
	public long downloadId;
	public static String title = null;
	public DownloadManager downloadManager;

	public DownloadHelper(Context context) {
		this.context = context; 
		File f = new File(downloadDir);  
		if(!f.exists()) 
			f.mkdirs();
		File f2 = new File("/SampleApp/Download/"); 
		if(!f2.exists()) 
			f2.mkdir();
		enqueued = false; 
		downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
	} 
	
	public final void download(String inputUrl, String outputUrl, boolean visible) { 
		if (!enqueued) {  
			// The encoded URL goes to the request, while the raw URL is used below for the
			// extension lookup.
			Uri resource = Uri.parse(encodeUrl(inputUrl));
			DownloadManager.Request request; 
			request = new DownloadManager.Request(resource);  
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);  
			request.setAllowedOverRoaming(false); 
			MimeTypeMap mime = MimeTypeMap.getSingleton(); 
			String type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(inputUrl)); 
			request.setMimeType(type); 
			request.setShowRunningNotification(visible); 
			request.setVisibleInDownloadsUi(visible); 
			// outputUrl is treated as a file name resolved under downloadDir.
			request.setDestinationUri(Uri.fromFile(new File(downloadDir, outputUrl)));
			request.setTitle(title);  
			downloadId = downloadManager.enqueue(request); 
			enqueued = true; 
		} 
		else { 
			// Later calls only refresh and clean up the status; the returned code is discarded.
			queryStatus();
		} 
	}

	private static String encodeUrl(String url) {
		String split[] = url.split("/");  
		for (int idx = 1; idx < split.length; idx++) {  	 
			try {  
				// Restoring ':' keeps host:port segments such as "a.b:8080" intact after encoding.
				split[idx] = URLEncoder.encode(split[idx], "UTF-8").replace("%3A", ":"); // host:port stays 
			} catch(UnsupportedEncodingException e) {  
				e.printStackTrace();
			}  
			split[0] = split[0] + "/" + split[idx]; 
		}  
		// URLEncoder writes spaces as '+'; a literal plus was already encoded as %2B, so only
		// spaces change here.
		split[0] = split[0].replaceAll("\\+", "%20");
		return split[0];
	} 

	public final int queryStatus() { 
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId); 
		Cursor c = downloadManager.query(query); 
		// -100 is returned when no row matches downloadId.
		int status = -100;
		if (c.moveToFirst()) {  
			status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));  
			switch (status) {  
				case DownloadManager.STATUS_FAILED: 
			    
					// Removing a failed entry means a later query for this id finds no row and
					// returns -100.
					downloadManager.remove(downloadId);    
					break;  
			} 
		} 
		c.close();
		return status;
	} 
}
