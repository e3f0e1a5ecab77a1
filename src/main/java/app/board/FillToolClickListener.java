package app.board;

import android.view.View;
import android.widget.ImageView;

import com.bratalix.veldarel.R;

/**
 * 
 * 填充工具条按钮监听类
 * 
 *
 */
public final class FillToolClickListener implements View.OnClickListener {
	private int lastIndex;
	private int currentIndex;
	private ImageView[] tabImages;
	private ContainerView tabPager;
	private int selectedBackgroundRes;
	/**
	 * 取消填充时修改的样式
	 */
	private LineStyle lineStyle;
	/**
	 * 颜色填充面板引用
	 */
	ToolRef colorPanel;
	/**
	 * 渐变填充面板引用
	 */
	GradientFillTool gradientPanel;
	/**
	 * 网格填充面板引用
	 */
	GridFillTool gridPanel;
	/**
	 * 图画填充面板引用
	 */
	FillPictureClickListener picturePanel;

	@Override
	public final void onClick(View v) {

		if (v.getId() == R.id.secToolFill_color_imageView) {
			// Positions 0 to 3 index both tabImages and tabPager, so the button order must match
			// the pager page order.
			selectTab(0);
			currentIndex = 0;
		} else if (v.getId() == R.id.secToolFill_gradient_imageView) {
			selectTab(1);
			currentIndex = 1;
		} else if (v.getId() == R.id.secToolFill_grid_imageView) {
			selectTab(2);
			currentIndex = 2;
		} else if (v.getId() == R.id.secToolFill_picture_imageView) {
			selectTab(3);
			currentIndex = 3;
		} else if (v.getId() == R.id.secToolFill_fill_cancel) {
			//无填充
			lineStyle.setFill((byte) 1, -1, (byte) 0, 0, 0, null, (byte) 0, null, null, 0);
			// The cleared style is applied to the current page at the drawing view's size before
			// the view redraws that area and the thumbnail repaints, so both draw the unfilled shape.
			int canvasWidth = AppGlobals.drawingView.getWidth();
			int canvasHeight = AppGlobals.drawingView.getHeight();
			PageManager.getInstance().getCurrentPage()
					.renderPage(lineStyle, canvasWidth, canvasHeight);
			AppGlobals.drawingView.updatePageRegion(canvasWidth, canvasHeight);

			// 重绘预览图
			PageThumbView.instance.invalidate();
		}

	}

	/**
	 * A lastIndex of -1 means no tab is highlighted yet.
	 */
	private void selectTab(int position) {
		// 取消选择上一个按钮
		if (lastIndex != -1) {
			tabImages[lastIndex].setBackgroundResource(0);
		}

		// 选择点击的按钮
		tabImages[position].setBackgroundResource(selectedBackgroundRes);
		tabPager.setCurrentItem(position);
		lastIndex = position;
	}

}
