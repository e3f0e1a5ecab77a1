/*
 * Applies the apps chosen in the picker to the dialog's list. Any count other than one removes the
 * entry at selectedIndex and adds every picked app that containsApp does not find. A single new
 * pick overwrites that entry and its cell in place, and a single pick that is already listed
 * changes nothing. Both changing paths then append a fresh placeholder and uncheck everything.
 */
package app.board;

import java.util.ArrayList;

final class PickerResultListener implements AppPickerDialog.SelectionCallback {
	final ApkInfoDialog owner;
	
	/* package */PickerResultListener(ApkInfoDialog dialog){
		super();
		owner=dialog;
	}
	
	@Override
	public final void onAppsSelected(ArrayList<AppInfo> pickedApps) {
		int size=pickedApps.size();
		// An empty selection also takes this branch, so it just removes the entry and appends a
		// new placeholder.
		if(size!=1){//允许选择多个应用									
			owner.appAdapter.checkedMap.remove(owner.appList.get(owner.selectedIndex).packageName);
			owner.appAdapter.removeItem(owner.appList.get(owner.selectedIndex));				
			for(int i=0;i<size;i++){
				AppInfo ai=pickedApps.get(i);
				if(!owner.containsApp(ai)){
					owner.appAdapter.add(ai);
					owner.appAdapter.notifyDataSetChanged();
				}
			}				
		}else{//仅选择一个应用
			AppInfo pickedInfo=pickedApps.get(size-1);
			if(owner.containsApp(pickedInfo))
				return;//选择列表中已经有一个应用了，则不处理					
			owner.selectedHolder.item = pickedInfo;
			owner.selectedHolder.icon.setImageDrawable(pickedInfo.icon);
			owner.selectedHolder.label.setText(pickedInfo.label);
			AppInfo item=owner.appList.get(owner.selectedIndex);
			item.label = pickedInfo.label;
			item.icon = pickedInfo.icon;
			item.packageName=pickedInfo.packageName;
			item.isRealApp=true;
			item.versionCode=pickedInfo.versionCode;
			item.versionName=pickedInfo.versionName;				
		}
		AppInfo addItem = new AppInfo(ApkInfoDialog.addLabel);
		addItem.icon=owner.defaultIcon;
		addItem.isRealApp=false;
		owner.appAdapter.add(addItem);
		owner.appAdapter.notifyDataSetChanged();
		owner.appAdapter.setAllChecked(false);
	}
}
