/*
 * Grid adapter that shows a delete mark on checked real apps and tracks check states by package
 * name in checkedMap. The constructor puts the grid into multiple-choice modal mode with this
 * object as the listener. Checks reported through that listener go into checkedMap, and getView
 * reads the map each time a cell is bound. setAllChecked always leaves the last entry, the
 * placeholder, unchecked.
 */
package app.board;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序表格的适配器
 */
public final class AppGridAdapter extends ApkInfoAdapter implements AbsListView.MultiChoiceModeListener {	
	/**
	 * Holder of the placeholder cell; ApkInfoDialog.setLanguage sets its label text.
	 */
	ViewHolder addHolder;//对应于添加项
	private boolean allChecked=false;//是否全部选中	
	private GridView gridView;//应用列表	
	Map<String,Boolean> checkedMap;//表示指定包名的程序的选择状态
	
	/**
	 * 初始化APP适配器
	 * @param mContext
	 *            该适配器所属的上下文
	 * @param textViewResourceId
	 *            未使用
	 * @param newlist
	 *            视图所对应的数据集合
	 * @param gridView
	 * 			 表格视图对象
	 */
	public AppGridAdapter(Context mContext, int textViewResourceId,
			ArrayList<AppInfo> newlist, GridView gridView) {
		super(mContext, 0, newlist);		
		this.gridView=gridView;
		checkedMap=new HashMap<String,Boolean>();
		//对gridView的选择模式进行设置
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView.setMultiChoiceModeListener(this);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppInfo item=getItem(position);		
		//设置表格项中对象的内容		
		convertView=bindView(item,convertView);		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Boolean checked=checkedMap.get(item.packageName);//是否该项被选中
		// A missing map entry counts as unchecked; non-real entries never show the mark, even when
		// checked.
		if(checked!=null && checked){
			if(item.isRealApp){
				holder.deleteImage.setVisibility(View.VISIBLE);			
			}else{//列表之外的项是不会被选中的
				holder.deleteImage.setVisibility(View.GONE);		
			}
		}else{
			holder.deleteImage.setVisibility(View.GONE);		
		}		
		return convertView;
	}
	
	/**
	 * 实现checkBox全选和全不选功能
	 * @param allChecked
	 * 		是否选择所有项
	 */
	public final void setAllChecked(boolean allChecked) {
			// Needs at least one item, because lastIndex is -1 on an empty list. With three items,
			// entries 0 and 1 get allChecked and entry 2 is forced to false.
			int lastIndex=items.size()-1;
			//最后一项是不用处理的，因为它永远无法被选中
			for (int i=0;i<lastIndex;i++) {
				gridView.setItemChecked(i, allChecked);		
				checkedMap.put(items.get(i).packageName, allChecked);
			}
			gridView.setItemChecked(lastIndex, false);			
			checkedMap.put(items.get(lastIndex).packageName, false);
			this.allChecked = allChecked;
	}
	
	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem mode1) {		
		return false;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		// Rebinds every cell, so getView shows or hides delete marks according to the current
		// checkedMap.
		notifyDataSetChanged();
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {		
		return false;
	}

	@Override
	public final void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {		
		// Keyed by package name, so entries that share a package share one check state.
		checkedMap.put(getItem(position).packageName,checked);
		mode.invalidate();//刷新actionBar
	}	
}
