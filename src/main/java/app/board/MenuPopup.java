/*
 * A menu popup whose rows each hold an icon and a label, built in code inside an inflated root
 * layout. Calls must run in this order: set imageViewIds, then init to size the arrays and the
 * window, then setMenuLayout to create the rows and image views, then setBitmap to decode and
 * attach the icons. Each step fills arrays that the next one reads, so menuName and imageViewIds
 * must have the same length. dismiss clears and recycles every icon, so setBitmap has to run again
 * before the menu is shown another time.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;

public class MenuPopup extends PopupWindow {

	protected View mainView;
	/**
	 * This width is in dp and is static, so changing it affects every instance when that instance
	 * next runs init.
	 */
	public static int WinWidth = 200;
	public boolean languageIsChange = false;
	protected int width = WinWidth;
	protected LinearLayout mainLayout;

	protected Context context;
	protected LinearLayout[] menuLayout;
	protected TextView[] menuTextView;
	protected ImageView[] imageViewList;

	protected Bitmap[] bitmapList;
	protected int[] imageViewIds;

	public MenuPopup(Context mContext) {
		super(mContext);
		this.context = mContext;
		mainView = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.zidingyi_dialog, null);
		mainLayout = (LinearLayout) mainView
				.findViewById(R.id.zidingyi_layout_root);
	}

	protected void init() {
		languageIsChange = false;
		// 由dp到px
		width = (int) (WinWidth * ImageUtils.density + 0.5f);
		// With WinWidth 200 and density 1.5, width is (int)(300 + 0.5) = 300 px.
		imageViewList = new ImageView[imageViewIds.length];
		bitmapList = new Bitmap[imageViewIds.length];
		mainLayout.getLayoutParams().width = width;
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundResource(R.drawable.sec_toolbar_background);
		setContentView(mainView);
		setWidth(width);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.white));
	}
	

	protected void setBitmap() {
		for (int i = 0; i < imageViewIds.length; ++i) {
			bitmapList[i] = ImageUtils.decodeRawResource(context,
					imageViewIds[i]);
			// The image views are created in addViewToLayout, so setMenuLayout must run before
			// this, or the slot is null.
			imageViewList[i].setImageBitmap(bitmapList[i]);
		}
	}

	public void close() {
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		// The window is dismissed first, so it no longer draws while its bitmaps are recycled.
		super.dismiss();
		Bitmap bitmap = null;
		for (int i = 0; i < imageViewIds.length; ++i) {
			// The view drops its bitmap before recycle, so it cannot draw a recycled bitmap
			// afterwards.
			imageViewList[i].setImageBitmap(null);
			bitmap = bitmapList[i];
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.recycle();
				System.gc();
			}
		}
	}

	/**
	 * Rows are appended after any children mainLayout already has, and all rows share one listener
	 * and one LayoutParams object, so a second call adds duplicate rows.
	 */
	protected void setMenuLayout(String[] menuName, View.OnClickListener listener) {
		// 所有单个选择项的属性设置
		int len = menuName.length;
		menuLayout = new LinearLayout[len];
		menuTextView = new TextView[len];
		LayoutParams tempParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 由dp转到px
		tempParams.width = width - (int) (10 * ImageUtils.density + 0.5f);
		// At density 1.5 each row is (int)(90 + 0.5) = 90 px tall and as wide as width minus
		// (int)(15 + 0.5) = 15 px.
		tempParams.height = (int) (60 * ImageUtils.density + 0.5f);
		tempParams.gravity = Gravity.CENTER_VERTICAL;
		tempParams.bottomMargin = (int) (5 * ImageUtils.density + 0.5f);

		for (int i = 0; i < len; ++i) {
			menuLayout[i] = new LinearLayout(context);
			menuLayout[i].setLayoutParams(tempParams);
			mainLayout.addView(menuLayout[i]);
			menuLayout[i].setOnClickListener(listener);
			menuLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			menuLayout[i]
					.setBackgroundDrawable(new ImageUtils.SelectorView(
							context).createStateDrawable());
			addViewToLayout(menuLayout[i], menuName, i);
		}
	}

	protected void addViewToLayout(LinearLayout parent, String[] menuName,
			int index) {
		LayoutParams tempParams = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The label takes 80% of WinWidth minus 10 dp and the icon takes 20%. With WinWidth 200
		// and density 1.5 the label is (160 - 10) * 1.5 → 225 px, the icon is 40 * 1.5 → 60 px,
		// and the right margin is 15 px.
		tempParams.width = (int) (((int) (WinWidth * 0.8) - 10)
				* ImageUtils.density + 0.5f);
		tempParams.rightMargin = (int) (10 * ImageUtils.density + 0.5f);

		LayoutParams params2 = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params2.width = (int) ((int) (WinWidth * 0.2) * ImageUtils.density + 0.5f);
		imageViewList[index] = new ImageView(context);
		menuTextView[index] = new TextView(context);
		imageViewList[index].setLayoutParams(params2);
		menuTextView[index].setLayoutParams(tempParams);
		parent.addView(imageViewList[index]);
		parent.addView(menuTextView[index]);

		menuTextView[index].setText(menuName[index]);
		menuTextView[index].setGravity(Gravity.CENTER);
		// setTextSize with one argument reads the value as scaled pixels (sp).
		menuTextView[index].setTextSize(20);
		menuTextView[index].setTextColor(Color.BLACK);
	}

	/**
	 * This only relabels existing rows, so menuName must have no more entries than the rows
	 * setMenuLayout made.
	 */
	protected void setLanguage(String[] menuName) {
		int len = menuName.length;
		for (int i = 0; i < len; ++i) {
			menuTextView[i].setText(menuName[i]);
		}
	}
}
