/*
 * Answers configuration queries from other components: a broadcast whose action contains
 * sendAction and carries style 1 gets a reply broadcast on actionFilter holding the current style,
 * selection index, language id, and the web service and upload addresses.
 */
package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldarel.android.iqboard.iqclass.webServer.WebServerIpOperator;
import com.veldarel.android.iqboard.language.MultiLanguage;

public final class ConfigRequestReceiver extends BroadcastReceiver{

	public Context context;
	private Bundle extras;
	private int styleValue;
	public String sendAction = "org.ruida.app.iqcloud.send.action";
	private String actionFilter = "org.ruida.app.iqcloud.action";
	
	public int selectedIndex = 1;
	public boolean registered = false;
	
	private Intent resultIntent;
	
	public ConfigRequestReceiver(Context context){
		this.context = context;
		styleValue = 1;
		extras = new Bundle();
		resultIntent = new Intent(actionFilter);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Uses contains rather than equals, so any action string that includes sendAction is
		// accepted; styles other than 1 are ignored.
		if(intent.getAction().contains(sendAction)){
	        int style = intent.getExtras().getInt("style");
	        switch(style){
	        case 1:
	        	// answer with the current configuration
	        	extras.putInt("style", styleValue);
	        	extras.putInt("select",selectedIndex);
	        	extras.putInt("lan",MultiLanguage.getInstance().getLangID());
	        	extras.putString("webserviceip", WebServerIpOperator.WebServerIpStruct.webserviceip);
	        	extras.putString("uploadip", WebServerIpOperator.WebServerIpStruct.uploadip);
	        	extras.putInt("uploadport", WebServerIpOperator.WebServerIpStruct.uploadport);
	        	// The same Bundle and Intent are reused for every reply, so each reply overwrites
	        	// the previous values; the reply goes out through the constructor's context, not
	        	// the one passed to onReceive.
	        	resultIntent.putExtras(extras);
	    		this.context.sendBroadcast(resultIntent);
	    		
	        	break;
	        default:
	        	break;
	        }
		}
	}
}
