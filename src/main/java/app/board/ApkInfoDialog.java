/*
 * Full-screen dialog showing a grid of chosen apps, which are stored as package names in the
 * activity's private preferences. The constructor measures the screen into static sizes, inflates
 * the layout and starts AppListLoader. The views, adapter and popups are only wired later by
 * LoaderHandler, so those fields stay null until then. After loading, appList ends with a non-real
 * placeholder entry, which saveApps leaves out.
 */
package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import wu.testandroidscreenshot.R;

public final class ApkInfoDialog extends Dialog {
	/**
	 * These sizes are static, so every instance shares them and each constructor call rewrites
	 * them; windowWidth always holds the longer screen side.
	 */
	public static int windowHeight;// 窗口高度
	public static int windowWidth;// 窗口宽度
	public static int columnWidth;// 图标列宽
	public static int labelWidth;// GridView标签宽度
	public static int iconWidth;// GridView图标宽度
	public static String addLabel="\ufffd\ufffd\ufffd";
	
	Context context;
	View mainView;// 主界面视图
	ImageView titleEditImage;// 标题栏编辑图标
	TextView titleText;// 标题栏的文本视图
	GridView gridView;// 应用列表
	AppGridAdapter appAdapter;// 适配器
	ArrayList<AppInfo> appList;// 应用列表
	/**
	 * Filled by AppListLoader with one false per appList entry.
	 */
	ArrayList<Boolean> checkedStates;// 指示某个位置的选中复选框状态
	ApkInfoAdapter.ViewHolder selectedHolder = null;// 当前点击的那个view
	/**
	 * AddAppListener and PickerResultListener read this index to find the entry they remove or
	 * replace.
	 */
	int selectedIndex = 0;// 当前选择的项索引
	Drawable defaultIcon;// 默认图标
	ExitConfirmPopup selectorPanel;// 确认弹出面板
	ItemPickerDialog confirmDialog;// 移除确认框
	AppPickerDialog pickerDialog;// 应用选择面板
	/**
	 * This separator and prefsKey must match the literals AppListLoader uses to read the list
	 * back.
	 */
	private final String separator="###";//采用###作为包名之间的分隔符
	private final String prefsKey="apkInfo";
	boolean editing=false;//是否处于编辑状态
	
	public static int numColumns=8;//ApkInfoDialog 中列数

	public static String localizedTitle="\ufffd\ufffd\ufffd\u04e6\ufffd\ufffd";//标题栏文本
	
	/**
	 * RemoveAppListener removes the entry at this index when its picker reports position 0.
	 */
	int pendingIndex=0;//悬而未决的位置项
	
	/**
	 * @param activity
	 *            所属的父活动
	 */
	public ApkInfoDialog(final Activity activity) {
		super(activity, R.style.ApkInfo_Dialog_Fullscreen);
		context = activity;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();// 获得物理分辨率
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		AppUtils.density = dm.density;// 屏幕密度
		int tempWidth = windowWidth;
		// Example: a 1080x1920 portrait screen at density 2 gives windowWidth 1920 and
		// windowHeight 1080, so columnWidth is 1920/8 - 20 = 220, iconWidth 88 and labelWidth 132.
		windowWidth = windowWidth > windowHeight ? windowWidth : windowHeight;
		windowHeight = tempWidth < windowHeight ? tempWidth : windowHeight;
		selectedHolder = null;
		// 计算列宽
		columnWidth = windowWidth / numColumns
				- (int) (10 * AppUtils.density + 0.5F);
		iconWidth = columnWidth * 2 / 5;// 图标宽度的2/5
		labelWidth = columnWidth - iconWidth;// 标签宽度

		LayoutInflater flater = activity.getLayoutInflater();
		mainView = flater.inflate(R.layout.apk_info_layout, null);// 加载主布局视图
		defaultIcon=activity.getResources().getDrawable(R.drawable.iqclass_app_add);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(mainView);// 设置主界面显示内容
		
		// Loading runs on a separate thread; the grid and popups exist only after its message
		// reaches LoaderHandler.
		new AppListLoader(this).start();		
	}
	
	public final void setLanguage(){
		if(titleText!=null)
			titleText.setText(localizedTitle);
		if (selectorPanel != null) {
			selectorPanel.setLanguage();
		}
		if (pickerDialog != null) {
			AppPickerDialog picker = pickerDialog;
			picker.titleView.setText(AppPickerDialog.title);
			if (picker.editing) {
				picker.editView.setText(AppPickerDialog.defaultText);
			} else {
				picker.editView.setText(AppPickerDialog.editLabel);
			}
		}
		if (appAdapter != null) {
			AppGridAdapter adapter = appAdapter;
			String label = addLabel;
			if (adapter.addHolder != null) {
				adapter.addHolder.label.setText(label);
			}
		}
	}
	
	/**
	 * 判断当前列表是否已经包含某应用
	 * @param info
	 * 		应用信息
	 * @return
	 * 		true表示已经包含，否则为false
	 */
	final boolean containsApp(AppInfo info){
		// Linear scan that compares package names only.
		final int size=appList.size();
		AppInfo item;
		for(int i=0;i<size;i++){
			item=appList.get(i);
			if(info.packageName.equals(item.packageName))//找到同名包
				return true;
		}
		return false;
	}
	
	/**
	 * 存储程序列表中所有应用
	 */
	public final void saveApps(){
		if(appList==null)
			return;
		Activity activity=(Activity)context;
		SharedPreferences data=activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=data.edit();
		
		AppInfo item;
		final int size=appList.size();
		// A single entry is just the placeholder, so the key is cleared, since putting null
		// removes it. Otherwise all entries but the last are joined, e.g. [a, b, placeholder]
		// gives "a###b". An empty list writes nothing.
		if(size==1){
			editor.putString(prefsKey, null);
		}else if(size>1){
			StringBuffer names=new StringBuffer();
			for(int i=0;i<size-2;i++){
				item=appList.get(i);
				names.append(item.packageName);
				names.append(separator);
			}
			names.append(appList.get(size-2).packageName);
			editor.putString(prefsKey, names.toString());
		}
		editor.commit();
	}
	
	/**
	 * 关闭当前对话框
	 */
	public final void close(){
		if(!isShowing())
			return;			
		dismiss();//关闭主窗口		
		if(pickerDialog!=null){//关闭选择对话框	
			if(pickerDialog.isShowing()){
				pickerDialog.dismiss();
			}
		}
	}
	
	/**
	 * 覆盖dismiss()函数，使其在关闭前就执行自己的收尾操作
	 */
	@Override
	public final void dismiss(){
		// Resets edit mode, the edit icon and every check mark on each dismissal; the null checks
		// cover a dismiss before loading has finished.
		super.dismiss();
		editing=false;
		if(titleEditImage!=null)
			titleEditImage.setBackgroundResource(R.drawable.apk_info_edit_background);	
		if(appAdapter!=null)
			appAdapter.setAllChecked(false);
	}
}
