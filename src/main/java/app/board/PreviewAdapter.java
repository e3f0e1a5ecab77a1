/*
 * Each getView draws a new thumbnail bitmap for its page, with the background first and then every
 * item, scaled from the page's screen size down to the cell. A recycled ImageView is reused, but
 * the bitmap is new on every call.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.LinkedList;

/**
 * Thumbnail strip of the PPT screen: one cell per received page, columnWidth by columnHeight
 * (set from the preview strip when the first page arrives), showing the page's image and strokes.
 */
public final class PreviewAdapter extends BaseAdapter {
	private final Context context;
	private final LinkedList<BoardPage> pages;
	public int columnWidth;
	public int columnHeight;

	public PreviewAdapter(Context context, LinkedList<BoardPage> pages, StrokeFactory strokeFactory, StrokeSorter strokeSorter) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Until columnWidth and columnHeight are set they are 0, so the cells fall back to 1 by 1
		// pixel. This keeps createBitmap from getting a zero size.
		int width = Math.max(columnWidth, 1);
		int height = Math.max(columnHeight, 1);
		view.setLayoutParams(new AbsListView.LayoutParams(width, height));
		BoardPage page = pages.get(position);
		Bitmap thumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(thumb);
		if (page.screenWidth > 0 && page.screenHeight > 0) {
			// A 1280x800 page in a 160x100 cell scales by 0.125 both ways. A page with no screen
			// size is drawn unscaled, and whatever falls outside the cell is cut off.
			canvas.scale((float) width / page.screenWidth, (float) height / page.screenHeight);
		}
		page.drawBackground(canvas);
		for (int i = 0; i < page.items.size(); i++) {
			page.items.get(i).draw(canvas, false);
		}
		view.setImageBitmap(thumb);
		return view;
	}

	public interface StrokeFactory {
	}

	public interface StrokeSorter {
	}
}
