/*
 * Grid adapter that shows each file path as a square cell with a thumbnail and the file name.
 * AsyncTasks decode thumbnails into an LRU cache capped at an eighth of the heap, and a finished
 * task draws into the ImageView tagged with its path. Loading starts for the visible range when
 * scrolling stops, and once on the first scroll callback that has visible items. Starting to
 * scroll cancels running tasks. Checks made in the grid's modal multi-choice mode are kept per
 * path in checkedState and shown as a delete icon.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PhotoGalleryAdapter extends ArrayAdapter<String> 
	implements AbsListView.MultiChoiceModeListener, AbsListView.OnScrollListener {

	private List<String> paths;
	GridView grid;
	/**
	 * Cell size in pixels and its split: the image takes two thirds and the name label one third.
	 */
	private int columnWidth, imageSize, textHeight;
	/**
	 * Stays true until onScroll first sees visible items and starts the first load.
	 */
	private boolean firstScroll=true;
	/**
	 * Last visible range reported by onScroll, reused when scrolling stops.
	 */
	private int firstVisible;
	private int visibleCount;
	private TextView label=null;
	// 图片缓存技术的核心类，用于缓存所有下载好的图片，在程序内存达到设定值时会将最少最近使用的图片移除掉。
	// 使用LruCache时要复写sizeOf方法  
	LruCache <String, Bitmap> thumbCache;
	// 记录所有正在加载的图片
	private Set<ThumbnailLoadTask> loadingTasks;
	// 当前所有的图片路径,任务结束后删除
	Map<String, String>	pendingPaths, loadedPaths;
	private ArrayList<TextView>	labels;
	/**
	 * Holds the last state passed to selectAll.
	 */
	boolean allSelected = false;
	// 选取状态记录
	Map<String, Boolean> checkedState;
	// 滚动时已取消的加载任务
	private ArrayList<ThumbnailLoadTask> cancelledTasks;

	public PhotoGalleryAdapter(Context context, int textViewResourceId, 
			ArrayList<String> paths, GridView grid) {
		super(context, 0, paths);
		this.paths = paths;
		this.grid = grid;
		this.loadingTasks = new HashSet<ThumbnailLoadTask>();
		this.pendingPaths = new HashMap<String, String>();
		this.loadedPaths = new HashMap<String, String>();
		this.labels = new ArrayList<TextView>();
		this.checkedState = new HashMap<String, Boolean>();
		this.cancelledTasks = new ArrayList<ThumbnailLoadTask>();
		
		// Every path starts as pending; onPostExecute removes it once its thumbnail is shown.
		for(int i=0;i<this.paths.size();i++)
			this.pendingPaths.put(this.paths.get(i), this.paths.get(i));

		// Cache budget in bytes, matching sizeOf: a heap limit of 268,435,456 bytes gives
		// 33,554,432. The cast applies to maxMemory() before the division.
		int memClass = (int) Runtime.getRuntime().maxMemory()/8;
		// Six columns across the screen: at 1920 pixels wide each cell is 320, the image 213 and
		// the label 106.
		this.columnWidth= (int) (context.getResources().getDisplayMetrics().widthPixels/6);
		Log.e("peralyout is ", "PerLayout is " + columnWidth);
		this.imageSize = columnWidth*2/3;
		this.textHeight = columnWidth/3;
		grid.setColumnWidth(this.columnWidth);

		this.thumbCache = new BitmapLruCache(this, memClass);
		// Modal multi-choice lets long presses check items, and this adapter receives both those
		// checks and the scroll events.
		this.grid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		this.grid.setOnScrollListener(this);
		this.grid.setMultiChoiceModeListener(this);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path=getItem(position);
		GalleryViewHolder galleryViewHolder =null;
		String loadingTag = path + "openText";
		// A newly inflated cell is sized once here; recycled cells keep these layout params and
		// are only rebound below.
		if (convertView == null) {//当前项我们没有view
			//创建ViewHolder
			galleryViewHolder =new GalleryViewHolder();
			//创建View
			convertView = LayoutInflater.from(getContext())
					.inflate(AppResources.LayoutRes.iqboard_photo_gallery_item, null);

			RelativeLayout rootView=(RelativeLayout) convertView.findViewById(AppResources
					.IdRes.IQBoardPhotoGralley_item_layout_root);
			rootView.getLayoutParams().width=columnWidth;
			rootView.getLayoutParams().height=this.columnWidth;
			ImageView image = (ImageView) convertView
					.findViewById(AppResources.IdRes.IQBoardPhotoGralley_item_image);
			image.getLayoutParams().width = this.imageSize;
			image.getLayoutParams().height =this.imageSize;

			final TextView text = (TextView) convertView
					.findViewById(AppResources.IdRes.IQBoardPhotoGralley_item_text);
			text.getLayoutParams().height=this.textHeight;
			text.getLayoutParams().width=this.columnWidth;
			ImageView deleteIcon = (ImageView) convertView
					.findViewById(AppResources.IdRes.IQBoardPhotoGralley_item_delete);
			
			galleryViewHolder.image = image;
			galleryViewHolder.text =text;
			galleryViewHolder.value = loadingTag;//加载标志
			galleryViewHolder.deleteIcon = deleteIcon;
		} else {
			galleryViewHolder =(GalleryViewHolder)convertView.getTag();
		}
		galleryViewHolder.value=path;
		convertView.setTag(galleryViewHolder);
		// The label is the last path segment, so "/sdcard/DCIM/a.jpg" shows "a.jpg".
		String[] str=path.split("/");
		galleryViewHolder.text.setText(str[str.length-1]);
		// loadVisible and a finishing task find the ImageView through this path tag. A recycled
		// cell takes the new path, so a late result for the old path finds no view.
		galleryViewHolder.image.setTag(path);
		
		ImageView image = galleryViewHolder.image; 
		Bitmap bitmap = this.thumbCache.get(path); 
		if (bitmap != null) {  
			image.setImageBitmap(bitmap);  
		} else {
			// Clearing the image on a cache miss keeps a recycled cell from showing the previous
			// path's thumbnail until its own arrives.
			image.setImageBitmap(null);
		}  
		Boolean checked = this.checkedState.get(path);
		// The delete icon appears only for checked paths that are regular files.
		if (checked != null && checked == true) {
			
			File file = new File(path);
			if (file.isFile()) {
				galleryViewHolder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				galleryViewHolder.deleteIcon.setVisibility(View.GONE);
			}
		} else {
			galleryViewHolder.deleteIcon.setVisibility(View.GONE);
		}
		
		return convertView;
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reuses the range stored by the last onScroll call.
		if(scrollState == SCROLL_STATE_IDLE) {//停留时就加载可见项
			loadVisible(firstVisible, visibleCount);
		} else {
			if(this.loadingTasks!=null) {
				Iterator<ThumbnailLoadTask> it=this.loadingTasks.iterator();
				while(it.hasNext()) {
					ThumbnailLoadTask task=it.next();
					// cancel(false) lets a running decode finish and still fill the cache, but
					// AsyncTask then skips onPostExecute. The thumbnail appears once the next idle
					// load finds it cached.
					task.cancel(false);
					this.cancelledTasks.add(task);
				}
			}
			
			// Removal waits until iteration ends, because removing from the HashSet inside the
			// iterator loop would throw ConcurrentModificationException.
			int size = this.cancelledTasks.size();
			
			for (int i = 0; i < size; i++) {
				this.loadingTasks.remove(this.cancelledTasks.get(i));
			}
			this.cancelledTasks.clear();
		}
	}
	
	@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, 
			int totalItemCount) {
		
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;	
		// Needed for the initial screen: no scroll-state change arrives until the user scrolls, so
		// the first callback with visible items starts the load.
		if (firstScroll){   
			if (visibleItemCount>0){
				loadVisible(firstVisibleItem, visibleItemCount);
				firstScroll = false; 
			}  
		}  
	}

	/**
	 * Starts a task for each visible path missing from the cache and draws cached ones directly. A
	 * path whose earlier task is still running gets another task. An exception, such as an index
	 * past the end of paths, ends the pass.
	 */
	private void loadVisible( int firstVisibleItem, int visibleItemCount) {
		try {
			for(int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				String path=this.paths.get(i);
				Bitmap bitmap = this.thumbCache.get(path);
				if(bitmap == null) {
					// 创建异步任务加载
					ThumbnailLoadTask task = new ThumbnailLoadTask();
					loadingTasks.add(task);
					task.execute(path);
				} else {
					ImageView image = (ImageView)this.grid.findViewWithTag(path);
					if(image!=null && bitmap != null) image.setImageBitmap(bitmap);
				}
			}	
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// 异步加载图片的任务类
	final class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
		// 图片下载完成需找到ImageView对象
		private String path;
	
		@Override
		protected Bitmap doInBackground(String... params) {
			// Stores the path for onPostExecute, which runs on the UI thread after this returns.
			this.path = params[0];
			Bitmap bitmap = decodeThumbnail(params[0]);
			if (bitmap != null) {
				// 将Bitmap加入到LruCache 
				if (thumbCache.get(params[0]) == null) { 
					thumbCache.put(params[0], bitmap); 
				} 
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) { 
			super.onPostExecute(bitmap);
			ImageView thumb = (ImageView)grid.findViewWithTag(this.path);
			// Only a result that is actually shown marks the path as loaded; the task leaves
			// loadingTasks either way.
			if(thumb!=null && bitmap!=null) {
				loadedPaths.put(path, path);
				if(pendingPaths.get(path)!=null) pendingPaths.remove(path);
				thumb.setImageBitmap(bitmap); 
			}
			loadingTasks.remove(this);
		}
	}
	
	/**
	 * Picks a decoder from the lowercased extension that getFileExtension returns. Gif and unknown
	 * types give null, the listed video types give a MINI_KIND frame, and the listed image types
	 * give a bitmap sampled toward imageSize squared. Running out of memory also yields null.
	 */
	final Bitmap decodeThumbnail(String filePath) {
		Bitmap bitmap = null;
		try {
			String file_extension = CameraUtils.getFileExtension(filePath);
			if (file_extension != null) {
				if (file_extension.equals("gif") || file_extension.equals("GIF")) {
					// gif 不生成缩略图
				} else if (file_extension.equals("avi") || file_extension.equals("mp4") || 
							file_extension.equals("wmv") || file_extension.equals("rmvb") ||
							file_extension.equals("flv")) {
					bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore
							.Images.Thumbnails.MINI_KIND);
				} else if (file_extension.equals("jpg") || file_extension.equals("JPG") || 
						   file_extension.equals("jpeg") || file_extension.equals("jpeg") || 
						   file_extension.equals("bmp")  || file_extension.equals("BMP") || 
						   file_extension.equals("png")  || file_extension.equals("PNG")) {
					bitmap = CameraUtils.decodeSampledBitmap(filePath, this.imageSize, this.imageSize);
				}
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
		}
		
		return bitmap; 
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode,
			MenuItem item) {
		return false;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode,
			Menu menu) {
		return false;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		// Redraws the cells when the mode ends so that the delete icons follow checkedState.
		this.notifyDataSetChanged();
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode,
			Menu menu) {
		return false;
	}

	@Override
	public final void onItemCheckedStateChanged(ActionMode mode,
			int position, long id, boolean checked) { // 选择
		// Records the check by path so it survives view recycling; invalidate makes the mode
		// prepare its menu again.
		this.checkedState.put(this.getItem(position), checked);
		mode.invalidate();
	}
	
	/**
	 * Stored as the cell's tag; PhotoItemClickListener reads its text view to anchor the select
	 * popup.
	 */
	public final class GalleryViewHolder {
		public ImageView image;
		public TextView text;
		public String value;
		public ImageView deleteIcon;
	}

	// 全部选择或取消选择
	public final void selectAll(boolean item) {
		int count = this.getCount();
		// 设置选择状态
		for (int i = 0; i < count; i++) {
			// Both the adapter's map and the grid's own checked state are set for every position.
			this.checkedState.put(this.getItem(i), Boolean.valueOf(item));
			grid.setItemChecked(i, item);
		}
		this.allSelected = item;
	}
}
