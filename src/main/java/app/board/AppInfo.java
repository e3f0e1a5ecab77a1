package app.board;

import android.graphics.drawable.Drawable;

public final class AppInfo {
	public String label="";// 应用的显示名称
	public String packageName="";// 应用包名
	public String className="";// 应用类名
	public String versionName="";// 应用版本名
	public int versionCode = 0;// 应用版本号
	public Drawable icon;// 应用图标
	public boolean isRealApp=false;//是否为实际的应用	

	/**
	 * 无参数构造函数,初始化当前对象为真实的应用
	 */
	public AppInfo() {
		isRealApp=true;
	}
	
	/**
	 * 初始化当前应用程序信息的标签
	 * @param tag
	 * 		指定应用在程序列表中显示的标签
	 */
	public AppInfo(String tag){
		isRealApp=false;
		label=tag;
		packageName="pname";
	}
}
