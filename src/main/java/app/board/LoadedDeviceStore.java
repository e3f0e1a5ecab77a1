/*
 * Keeps the devices the app has loaded as two parallel '@'-joined lists, IPs and class names, held
 * in static buffers and mirrored to the activity's private preferences. saveLoadedDevice adds a
 * device unless its IP is already listed, loadDevices rebuilds the buffers and the UdpRecvData
 * entries from the stored strings, and loadFirstDevice returns the separately stored device from
 * the latest save.
 */
package app.board;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.example.project.veldarel.iqclick.socket.UdpRecvData;

public final class LoadedDeviceStore {
	public static final StringBuffer loadedIps = new StringBuffer();
	public static final StringBuffer loadedClasses = new StringBuffer();
	
	public static void saveLoadedDevice(Activity activity, UdpRecvData udpData){
		// Set to 1 only when a new IP is appended, so unchanged lists are not rewritten; the seat
		// and last-device keys are written on every call.
		int editState = 0;
		if(loadedIps.length() != 0){
			//exist
			String[] arrIps = loadedIps.toString().split("@");
			boolean isLoad = true;
			for(String ip : arrIps){
				if(ip.equals(udpData.ip)){
					isLoad = false;
					break;
				}
			}
			if(isLoad){
				loadedIps.append("@").append(udpData.ip);
				loadedClasses.append("@").append(udpData.className);
				editState = 1;
			}
		}else{
			loadedIps.append(udpData.ip);
			loadedClasses.append(udpData.className);
			editState = 1;
		}
		SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		Editor edit = preferences.edit();
		if(SplashState.splashType != 1){
			edit.putInt("LoadSeat", SessionState.seatId);
		}
		if(editState == 1){
			edit.putString("LoadIp", loadedIps.toString());
			edit.putString("LoadClass", loadedClasses.toString());
		}
		edit.putString("FirstLoadIp", udpData.ip);
		edit.putString("FirstLoadClass", udpData.className);
		edit.commit();
	}
	public static UdpRecvData[] loadDevices(Activity activity){
		SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		String loadIp = preferences.getString("LoadIp", null);
		String loadClass = preferences.getString("LoadClass", null);
		if(loadIp != null){
			String[] arrIps = loadIp.split("@");
			String[] arrClasses = loadClass.split("@");
			
			int length1 = arrIps.length;
			int length2 = arrClasses.length;
			UdpRecvData[] arr = new UdpRecvData[length1];
			// The static lists are rebuilt from the stored ones, not appended to on a second load.
			loadedIps.setLength(0);
			loadedClasses.setLength(0);
			for(int i=0; i<length1; i++){
				loadedIps.append(arrIps[i]);
				arr[i] = new UdpRecvData();
				arr[i].ip = arrIps[i];
				if(i < length2){
					loadedClasses.append(arrClasses[i]);
					arr[i].className = arrClasses[i];
				}else{
					arr[i].className = "";
				}
				
				if (i < (length1 - 1)) {
					loadedIps.append("@");
					loadedClasses.append("@");
				}
			}
			return arr;
		}else{
			return null;
		}
	}
	
	public static UdpRecvData loadFirstDevice(Activity activity){
		SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		String firstLoadIp = preferences.getString("FirstLoadIp", null);
		String firstLoadClass = preferences.getString("FirstLoadClass", null);
		// Always returns an object; when nothing was saved, its ip and className are null.
		UdpRecvData data = new UdpRecvData();
		data.ip = firstLoadIp;
		data.className = firstLoadClass;
		return data;
	}
}
