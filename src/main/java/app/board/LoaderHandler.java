/*
 * Runs on the handler's thread once AppListLoader has filled appList, and wires up the dialog. It
 * sets the title views and click listeners, the grid size and columns, the adapter over appList,
 * the two popups, the localized text and finally the app picker. Until this runs, ApkInfoDialog's
 * view and popup fields are null.
 */
package app.board;

import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wu.testandroidscreenshot.R;

final class LoaderHandler extends Handler {
	final AppListLoader owner;
	
	/* package */LoaderHandler(AppListLoader loader){
		super();
		owner=loader;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		ApkInfoDialog dialog=owner.owner;
		// 初始化标题栏上的编辑图标
		dialog.titleEditImage = (ImageView) dialog.mainView.findViewById(R.id.apk_info_title_edit_ImageView);		
		// 初始化点击事件
		((LinearLayout) dialog.mainView.findViewById(R.id.apk_info_title_edit_layout1))
				.getLayoutParams().width = (int) (70 * AppUtils.density + 0.5F);
		((LinearLayout) dialog.mainView
				.findViewById(R.id.apk_info_title_edit_layout1))
				.setOnClickListener(new SelectAllClickListener(dialog));
		((LinearLayout) dialog.mainView
				.findViewById(R.id.apk_info_title_back_layout))
				.setOnClickListener(new CloseClickListener(dialog));//添加关闭事件		
		dialog.titleText = (TextView)dialog.mainView.findViewById(R.id.apk_info_title_textView);		
		dialog.gridView = (GridView) dialog.mainView
				.findViewById(R.id.apkInfo_gridview);// 获取应用列表
		// 设置表格视图参数
		dialog.gridView.getLayoutParams().height = ApkInfoDialog.windowHeight
				- (int) (50 * AppUtils.density + 0.5F);// 设置其高度
		dialog.gridView.getLayoutParams().width = ApkInfoDialog.windowWidth;
		dialog.gridView.setColumnWidth(ApkInfoDialog.columnWidth);// 设置列宽
		dialog.gridView.setNumColumns(ApkInfoDialog.numColumns);// 每行显示的表项数量

		dialog.gridView.setOnItemClickListener(new AppItemClickListener(dialog));// 设置点击事件

		// The adapter must exist before setLanguage runs, so the placeholder label can be set.
		// pickerDialog is assigned after that call, so this first setLanguage skips the picker.
		dialog.appAdapter = new AppGridAdapter(dialog.context, 0, dialog.appList, dialog.gridView);// 初始化适配器	
		dialog.gridView.setAdapter(dialog.appAdapter);
		dialog.selectorPanel = new ExitConfirmPopup(dialog.context, new AddAppListener(dialog));
		dialog.confirmDialog = new ItemPickerDialog(dialog.context, new RemoveAppListener(dialog));
		dialog.setLanguage();//设置本地化字串信息
		dialog.pickerDialog=new AppPickerDialog(dialog.context, new PickerResultListener(dialog));
	}
}
