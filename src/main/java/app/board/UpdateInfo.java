/*
 * Plain holder for update details, defaulting apkName to "teacher.apk".
 */
package app.board;

public final class UpdateInfo {
	public String version;
	public String newVersion;
	public String updateTime;
	public String downloadUrl; 
	public String apkName = "teacher.apk";
	
	public UpdateInfo() {
	}
}
