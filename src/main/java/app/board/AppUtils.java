/*
 * Static helpers that turn PackageManager data into AppInfo objects. They also hold the screen
 * density, which ApkInfoDialog sets and LoaderHandler uses to convert dp to pixels.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

	/**
	 * Stays zero until an ApkInfoDialog is constructed.
	 */
	public static float density; // 屏幕密度
	public static String ownPackage="com.bratalix.veldarel";//本应用的包名
	
	/********************************************* 工具函数 ********************************************/	
	/**
	 * 得到手机中的所有符合条件的应用程序。
	 * @param context
	 * 	 上下文
	 * @return
	 *  应用列表
	 */
	public static ArrayList<AppInfo> getInstalledApps(Context context) {		
		ArrayList<AppInfo> appList = new ArrayList<AppInfo>();// 用来存储获取的应用信息数据
		PackageManager packageManager=context.getPackageManager();
		// Keeps only packages that have a launch intent and are not ownPackage; for example, a
		// package without a launcher activity is skipped.
		List<PackageInfo> packages=packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);		
		for (int i = 0,size=packages.size(); i < size; i++) {
			PackageInfo packageInfo = packages.get(i);
			//跳过没有启动入口的应用和本应用
			if(packageManager.getLaunchIntentForPackage(packageInfo.packageName)==null 
					|| packageInfo.packageName.equals(ownPackage))
				continue;				
			// Each kept package gets a fresh AppInfo holding copies of its label, class and
			// package names, version and icon.
			AppInfo tmpInfo = new AppInfo();
			tmpInfo.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();// 获得应用程序的Label			
			tmpInfo.className = packageInfo.applicationInfo.className;// 应用程序名称			
			tmpInfo.packageName = packageInfo.packageName;// 应用程序的包名
			tmpInfo.versionName = packageInfo.versionName;// 版本名
			tmpInfo.versionCode = packageInfo.versionCode;// 版本号
			tmpInfo.icon = packageInfo.applicationInfo.loadIcon(packageManager);// 获得应用程序图标
			appList.add(tmpInfo);
		}
		return appList;
	}
	
	/**
	 * 获取具有指定包名的应用程序信息
	 * @param context
	 * 	 上下文
	 * @param packageName
	 * 	 应用程序的包名
	 * @return
	 * 	可能为null的应用程序信息对象
	 */
	public static AppInfo getAppInfo(Context context,String packageName){
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity=(Activity)context;
		PackageManager packageManager = activity.getPackageManager();
		PackageInfo packageInfo=null;
		try {
			// An unknown package throws NameNotFoundException. It is printed and becomes a null
			// return, which AppListLoader uses to drop the name.
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {			
			e.printStackTrace();
		}		
		if(packageInfo==null)
			return null;//找不到该应用程序
		
		AppInfo info=new AppInfo();//开始初始化应用信息
		info.isRealApp=true;
		info.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();// 获得应用程序的Label			
		info.className = packageInfo.applicationInfo.className;// 应用程序名称			
		info.packageName = packageInfo.packageName;// 应用程序的包名
		info.versionName = packageInfo.versionName;// 版本名
		info.versionCode = packageInfo.versionCode;// 版本号
		info.icon = packageInfo.applicationInfo.loadIcon(packageManager);// 获得应用程序图标
		
		return info;
	}	

}
