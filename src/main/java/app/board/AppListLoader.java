/*
 * Background thread that rebuilds the dialog's app list from the saved preferences. It appends the
 * placeholder entry, resets checkedStates to one false per entry, then posts an empty message to
 * LoaderHandler, which builds the views. The handler is created together with the loader, so it is
 * bound to the looper of the thread that constructs the loader, which here is the dialog's
 * constructor.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class AppListLoader extends Thread {
	final ApkInfoDialog owner;
	final Handler handler=new LoaderHandler(this);
	
	/* package */AppListLoader(ApkInfoDialog dialog){
		super();
		owner=dialog;
	}
	
	@Override
	public final void run(){
			super.run();
			Activity activity = (Activity) owner.context;
			SharedPreferences data = activity.getPreferences(Context.MODE_PRIVATE);
			String names = data.getString("apkInfo", null);

			ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
			if(names!=null){//获取程序列表
				// Saved names that no longer resolve come back null and are dropped, so
				// uninstalled apps disappear from the list.
				String[] packageNames = names.split("###");
				for(String name : packageNames){
					AppInfo info = AppUtils.getAppInfo(owner.context, name);
					if(info != null)//已卸载的应用返回null
						appList.add(info);
				}
			}						
			//添加新建'添加'项
			AppInfo addItem = new AppInfo(ApkInfoDialog.addLabel);
			addItem.isRealApp=false;
			addItem.icon=owner.defaultIcon;
			appList.add(addItem);
			owner.appList=appList;
			//初始化选择状态
			owner.checkedStates = new ArrayList<Boolean>();
			for (int i = 0, size = owner.appList.size(); i < size; i++) {
				owner.checkedStates.add(Boolean.valueOf(false));
			}
			handler.sendMessage(new Message());
	}
}
