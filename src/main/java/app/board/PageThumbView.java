/*
 * Thumbnail view for a board page with one label for the page name and one for its position
 * number; thumbWidth, thumbHeight and instance are static and shared by every thumbnail.
 */
package app.board;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PageThumbView extends RelativeLayout
{
	public static int thumbWidth = 120;
	public static int thumbHeight = 120;
	
	private TextView pageNameView;//页面名
	private TextView pageNumView; // 页面顺序

	public static PageThumbView instance;//页面

	public final void setPageNum(int num)
	{
		pageNumView.setText (Integer.toString(num));
	}

	public final void setPageName(String value)
	{
		pageNameView.setText (value);
	}
	
	protected PageThumbView()
	{
		super(null);
	}
}
