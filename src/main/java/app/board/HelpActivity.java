/*
 * Shows a five-page full-screen guide in a ContainerView pager, with a row of dot indicators that
 * tracks the current page. onCreate decodes every page bitmap up front and builds one dot and one
 * page view per index. It then styles the localized texts with spans and reads the STARTON extra
 * into startFrom. onPageSelected moves the highlighted dot, recolours the background and shows the
 * start button only on the last page. onDestroy detaches every image and hands each decoded bitmap
 * to BitmapRecycleThread for recycling.
 */
package app.board;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用来显示帮助信息
 * 
 */
public class HelpActivity extends NetworkAwareActivity
		implements android.view.View.OnClickListener, ContainerView.PageChangeListener
{
	private TextView skipButton = null;// 跳过按钮
	private LinearLayout pageSpot = null;// 页面指示布局容器
	private View mainView = null;// 主视图
	private ContainerView pager = null;// 切换器
	/**
	 * Index into both pageSpots and pageViews. Valid values are 0 to 4, one per page built in
	 * onCreate.
	 */
	private int currentPage = 0;// 当前页码

	// 界面适配器
	private ViewPagerAdapter adapter = null;
	private List<View> pageViews = null;// 界面视图组
	private List<ImageView> pageSpots = null;// 页面指示符组

	// 页面指示项，选中时与未选中时的显示效果
	private Bitmap selectedSpotBitmap = null;
	/**
	 * One Bitmap instance is shared by all five dots. It is therefore queued for recycling only
	 * once, after every dot has let go of it.
	 */
	private Bitmap spotBitmap = null;

	// 第1页里的图片
	private ImageView page1Image = null;
	// 第2页里的图片
	private ImageView page2Image = null;
	// 第3页里的图片
	private ImageView page3Image = null;

	// 第4页里的图片
	private ImageView page4Step1Image = null;
	private ImageView page4ConnectPcImage = null;
	private ImageView page4Step2Image = null;
	private ImageView page4ControlPhoneImage = null;
	private ImageView page4ConnectLineImage = null;

	// 第5页里的图片
	private ImageView page5Image = null;

	// 第1页中的文字
	private TextView page1Word = null;// 位置提示文字
	private TextView page1WebSite = null;// 文件网址
	private TextView page1WebSiteLabel = null;// 文件网址标签

	// 第2页中的文字
	private TextView page2Word = null;

	// 第3页中的文字
	private TextView page3Word = null;

	// 第4页中的文字
	private TextView page4Title = null;
	private TextView page4Word1 = null;
	private TextView page4Word2 = null;

	// 第5页中的文字
	private TextView page5Word = null;
	private TextView page5Title = null;

	// 开始工作按钮
	private TextView startWorkButton = null;

	// 各幅图片
	private Bitmap page1Bitmap = null;
	private Bitmap page2Bitmap = null;
	private Bitmap page3Bitmap = null;
	private Bitmap page4Step1Bitmap = null;
	private Bitmap page4ConnectPcBitmap = null;
	private Bitmap page4Step2Bitmap = null;
	private Bitmap page4ControlPhoneBitmap = null;
	private Bitmap page5Bitmap = null;
	private Bitmap page4ConnectLineBitmap = null;

	// 启动当前Activity的来源标识
	// 取值为 CALL_SPLASH、CALL_LOAD 或 CALL_NAVIGATE
	public String startFrom = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 去除标题栏和状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Inflated with no parent, so the root's own layout params are not applied until it is set
		// as the content view.
		mainView = getLayoutInflater().inflate(R.layout.activity_help, null);
		// 跳过按钮
		skipButton = (TextView) mainView.findViewById(R.id.txtvSkip_Help);
		skipButton.setOnClickListener(this);
		// 页面指示容器
		pageSpot = (LinearLayout) mainView.findViewById(R.id.lnrPageSpot_Help);
		// 开始工作按钮
		startWorkButton = (TextView) mainView
				.findViewById(R.id.txtvStartWork_Help);
		startWorkButton.setOnClickListener(this);
		// Hidden at start. onPageSelected shows it only when page index 4 is selected.
		startWorkButton.setVisibility(View.GONE);

		pager = (ContainerView) mainView.findViewById(R.id.vwpgr1_Help);

		// 共用的页面指示图片
		selectedSpotBitmap = ImageUtils.decodeRawResource(this,
				R.drawable.iqclass_swich);
		spotBitmap = ImageUtils.decodeRawResource(this,
				R.drawable.iqclass_swich2);

		// 页面指示符
		pageSpots = new ArrayList<ImageView>();

		// 引导页面
		pageViews = new ArrayList<View>();

		// Builds pages 0 to 4. i is both the dot index and the page index, so the loop bound must
		// match the switch cases here and in updateBackground.
		for (int i = 0; i < 5; i++)
		{
			// 创建页面指示符
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams spotlayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			spotlayoutParams.gravity = Gravity.CENTER;
			// Converts 10 dp to pixels rounded to the nearest integer. With density 1.5, 10 * 1.5
			// + 0.5 = 15.5, which truncates to 15. With density 1.33, 13.3 + 0.5 = 13.8, which
			// gives 13.
			spotlayoutParams.leftMargin = (int) (10 * ImageUtils.density + 0.5f);
			spotlayoutParams.rightMargin = (int) (10 * ImageUtils.density + 0.5f);
			spotlayoutParams.topMargin = (int) (10 * ImageUtils.density + 0.5f);
			spotlayoutParams.bottomMargin = (int) (10 * ImageUtils.density + 0.5f);
			// Every dot starts unselected. The dot for currentPage is switched to the selected
			// image after the loop.
			dot.setImageBitmap(spotBitmap);
			dot.setLayoutParams(spotlayoutParams);
			// Dots get this activity as listener, but onClick only reacts to the skip and start
			// ids, so tapping a dot changes nothing.
			dot.setOnClickListener(this);
			pageSpots.add(dot);
			pageSpot.addView(dot);

			// Stays null only in the default case, which the loop range 0 to 4 never reaches.
			View pageView = null;
			switch (i)
			{
				// 显示第1个指导图片
				case 0:
				{
					pageView = getLayoutInflater().inflate(R.layout.helppage_1,
							null);

					// 文字说明
					page1Word = (TextView) pageView
							.findViewById(R.id.txtvWord_page1_Help);
					// 文件网址标签
					page1WebSiteLabel = (TextView) pageView
							.findViewById(R.id.txtvlblWebSite_page1_Help);
					// 文件网址
					page1WebSite = (TextView) pageView
							.findViewById(R.id.txtvWebSite_page1_Help);
					// 图片
					page1Image = (ImageView) pageView
							.findViewById(R.id.imgv1_page1_Help);

					// Each page bitmap is kept in a field so that onDestroy can clear the view and
					// queue the same bitmap for recycling.
					page1Bitmap = ImageUtils.decodeRawResource(this,
							R.drawable.image1_page1_help);
					page1Image.setImageBitmap(page1Bitmap);

					break;
				}
				// 显示第2个指导图片
				case 1:
				{
					pageView = getLayoutInflater().inflate(R.layout.helppage_2,
							null);
					// 文字说明
					page2Word = (TextView) pageView
							.findViewById(R.id.txtvWord_page2_Help);
					// 图片
					page2Image = (ImageView) pageView
							.findViewById(R.id.imgv1_page2_Help);

					page2Bitmap = ImageUtils.decodeRawResource(this,
							R.drawable.image1_page2_help);
					page2Image.setImageBitmap(page2Bitmap);

					break;
				}
				// 显示第3个指导图片
				case 2:
				{
					pageView = getLayoutInflater().inflate(R.layout.helppage_3,
							null);
					// 文字说明
					page3Word = (TextView) pageView
							.findViewById(R.id.txtvWord_page3_Help);
					// 图片
					page3Image = (ImageView) pageView
							.findViewById(R.id.imgv1_page3_Help);

					page3Bitmap = ImageUtils.decodeRawResource(this,
							R.drawable.image1_page3_help);
					page3Image.setImageBitmap(page3Bitmap);

					break;
				}
				// 显示第4个指导图片
				case 3:
				{
					pageView = getLayoutInflater().inflate(R.layout.helppage_4,
							null);
					// 标题
					page4Title = (TextView) pageView
							.findViewById(R.id.txtvTittle_page4_Help);
					// 图片
					page4Step1Image = (ImageView) pageView
							.findViewById(R.id.imgvStep1_page4_Help);
					// Page 4 decodes five separate bitmaps. Each pairs with its own ImageView and
					// field, and onDestroy releases each one.
					page4Step1Bitmap = ImageUtils.decodeRawResource(this,
							R.drawable.step1_page4_help);
					page4Step1Image.setImageBitmap(page4Step1Bitmap);

					page4Step2Image = (ImageView) pageView
							.findViewById(R.id.imgvStep2_page4_Help);
					page4Step2Bitmap = ImageUtils.decodeRawResource(this,
							R.drawable.step2_page4_help);
					page4Step2Image.setImageBitmap(page4Step2Bitmap);

					page4ConnectPcImage = (ImageView) pageView
							.findViewById(R.id.imgvConnectPC_page4_Help);
					page4ConnectPcBitmap = ImageUtils.decodeRawResource(this,
							R.drawable.connectpc_page4_help);
					page4ConnectPcImage.setImageBitmap(page4ConnectPcBitmap);

					page4ControlPhoneImage = (ImageView) pageView
							.findViewById(R.id.imgvControlPhone_page4_Help);
					page4ControlPhoneBitmap = ImageUtils.decodeRawResource(this,
							R.drawable.controlphone_page4_help);
					page4ControlPhoneImage
							.setImageBitmap(page4ControlPhoneBitmap);

					page4ConnectLineImage = (ImageView) pageView
							.findViewById(R.id.imgvConnectLine_page4_Help);
					page4ConnectLineBitmap = ImageUtils.decodeRawResource(this,
							R.drawable.connectline_page4_help);
					page4ConnectLineImage.setImageBitmap(page4ConnectLineBitmap);

					// 两行文字说明
					page4Word1 = (TextView) pageView
							.findViewById(R.id.txtvWord1_page4_Help);
					page4Word2 = (TextView) pageView
							.findViewById(R.id.txtvWord2_page4_Help);

					break;
				}
				// 显示第5个指导图片
				case 4:
				{
					pageView = getLayoutInflater().inflate(R.layout.helppage_5,
							null);
					// 标题
					page5Title = (TextView) pageView
							.findViewById(R.id.txtvTittle_page5_Help);
					// 文字说明
					page5Word = (TextView) pageView
							.findViewById(R.id.txtvWord_page5_Help);
					// 图片
					page5Image = (ImageView) pageView
							.findViewById(R.id.imgv1_page5_Help);

					page5Bitmap = ImageUtils.decodeRawResource(this,
							R.drawable.image1_page5_help);
					page5Image.setImageBitmap(page5Bitmap);

					break;
				}
				default:
					break;
			}
			if (pageView != null)
				pageViews.add(pageView);
		}

		// The adapter receives the list itself. Clearing pageViews in onDestroy therefore empties
		// the adapter's data as well.
		adapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(adapter);
		// 设置页面切换监听器
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(currentPage);

		// The first page's background and dot highlight are set directly here from currentPage 0.
		updateBackground();

		pageSpots.get(currentPage).setImageBitmap(selectedSpotBitmap);

		// 跳过
		String helpSkip = International.getLanStr("skip");
		SpannableString helpSkipBuilder = new SpannableString(helpSkip);
		// Every span covers the whole string, from 0 to its length. EXCLUSIVE_EXCLUSIVE means text
		// inserted at either edge would not take the style. An empty string gives a 0 to 0 range.
		helpSkipBuilder.setSpan(new TypefaceSpan("MS Sans Serif"), 0,
				helpSkip.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The size comes from the FontSize12 dimension, cast to int so any fraction is dropped.
		// The false argument marks the value as pixels.
		helpSkipBuilder.setSpan(
				new AbsoluteSizeSpan(
						(int) getResources().getDimension(R.dimen.FontSize12), false),
				0, helpSkip.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		UnderlineSpan skipUnderline = new UnderlineSpan();
		helpSkipBuilder.setSpan(skipUnderline, 0, helpSkip.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// NORMAL style keeps the button text upright and not bold, while the underline marks it as
		// clickable.
		helpSkipBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0,
				helpSkip.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		skipButton.setText(helpSkipBuilder);

		// 第1页面中的文字1
		String helpWord = International.getLanStr("Word_Page1");
		SpannableString helpWordBuilder = new SpannableString(helpWord);
		helpWordBuilder.setSpan(new TypefaceSpan("MS Sans Serif"), 0,
				helpWord.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Page headings use FontSize16 and bold, while the two buttons use FontSize12 with an
		// underline.
		helpWordBuilder.setSpan(
				new AbsoluteSizeSpan(
						(int) getResources().getDimension(R.dimen.FontSize16), false),
				0, helpWord.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpWordBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, helpWord.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		page1Word.setText(helpWordBuilder);

		// 第1页面中的文字2
		String helpWebLabel = International.getLanStr("lblWebSite");
		page1WebSiteLabel.setText(helpWebLabel);

		// 第1页面中的文字3
		String helpWebSite = "http://downloads.example/files/client.rar";
		// Set as plain text with no span, so it keeps the styling from the page layout.
		page1WebSite.setText(helpWebSite);

		// 第2页面中的文字
		String helpWord2 = International.getLanStr("Word_Page2");
		SpannableString helpWord2Builder = new SpannableString(helpWord2);
		helpWord2Builder.setSpan(new TypefaceSpan("MS Sans Serif"), 0,
				helpWord2.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpWord2Builder.setSpan(
				new AbsoluteSizeSpan(
						(int) getResources().getDimension(R.dimen.FontSize16), false),
				0, helpWord2.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpWord2Builder.setSpan(new StyleSpan(Typeface.BOLD), 0,
				helpWord2.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		page2Word.setText(helpWord2Builder);

		// 第3页面中的文字
		String helpWord3 = International.getLanStr("Word_Page3");
		SpannableString helpWord3Builder = new SpannableString(helpWord3);
		helpWord3Builder.setSpan(new TypefaceSpan("MS Sans Serif"), 0,
				helpWord3.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpWord3Builder.setSpan(
				new AbsoluteSizeSpan(
						(int) getResources().getDimension(R.dimen.FontSize16), false),
				0, helpWord3.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpWord3Builder.setSpan(new StyleSpan(Typeface.BOLD), 0,
				helpWord3.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		page3Word.setText(helpWord3Builder);

		// 第4页面中的文字1
		String helpWord4 = International.getLanStr("Tittle_Page4");
		SpannableString helpWord4Builder = new SpannableString(helpWord4);
		helpWord4Builder.setSpan(new TypefaceSpan("MS Sans Serif"), 0,
				helpWord4.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpWord4Builder.setSpan(
				new AbsoluteSizeSpan(
						(int) getResources().getDimension(R.dimen.FontSize16), false),
				0, helpWord4.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpWord4Builder.setSpan(new StyleSpan(Typeface.BOLD), 0,
				helpWord4.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		page4Title.setText(helpWord4Builder);

		// 第4页面中的文字2
		String helpWord5 = International.getLanStr("Word1_Page4");
		// Page 4's two body lines are also set without spans and keep their layout styling.
		page4Word1.setText(helpWord5);

		// 第4页面中的文字3
		String helpWord6 = International.getLanStr("Word2_Page4");
		page4Word2.setText(helpWord6);

		// 第5页面中的文字1
		String helpWord7 = International.getLanStr("Tittle_Page5");
		SpannableString helpWord7Builder = new SpannableString(helpWord7);
		helpWord7Builder.setSpan(new TypefaceSpan("MS Sans Serif"), 0,
				helpWord7.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpWord7Builder.setSpan(
				new AbsoluteSizeSpan(
						(int) getResources().getDimension(R.dimen.FontSize16), false),
				0, helpWord7.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpWord7Builder.setSpan(new StyleSpan(Typeface.BOLD), 0,
				helpWord7.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		page5Title.setText(helpWord7Builder);
		// 第5页面中的文字2
		String helpWord8 = International.getLanStr("Word_Page5");
		page5Word.setText(helpWord8);

		// 开始使用
		String helpStartWork = International.getLanStr("StartWork");
		SpannableString helpStartWorkBuilder = new SpannableString(
				helpStartWork);
		helpStartWorkBuilder.setSpan(new TypefaceSpan("MS Sans Serif"), 0,
				helpStartWork.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpStartWorkBuilder.setSpan(
				new AbsoluteSizeSpan(
						(int) getResources().getDimension(R.dimen.FontSize12), false),
				0, helpStartWork.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		UnderlineSpan startWorkUnderline = new UnderlineSpan();
		helpStartWorkBuilder.setSpan(startWorkUnderline, 0, helpStartWork.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		helpStartWorkBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0,
				helpStartWork.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		startWorkButton.setText(helpStartWorkBuilder);

		// The content view is set only after every text is filled in, and after the window feature
		// request made at the top.
		setContentView(mainView);

		// 得到启动当前Activity的对象
		Intent callIntent = getIntent();
		if (callIntent != null)
		{
			Bundle bundleET = callIntent.getExtras();
			if (bundleET != null)
			{
				// Only a String value is taken. A missing extra or a value of another type leaves
				// startFrom as the empty string.
				Object objext = bundleET.get("STARTON");
				if (objext != null)
				{
					if (objext instanceof String)
					{
						startFrom = (String) objext;
					}
				}
			}
		}

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// 释放使用页面指示器为Null，让垃圾回收器回收，减少内存开销
		while (pageSpots.size() > 0)
		{
			ImageView pageSpot = pageSpots.get(0);
			pageSpot.setImageBitmap(null);
			pageSpots.remove(0);
		}

		pageSpots.clear();

		pageViews.clear();

		// 释放第1页的图片资源
		page1Image.setImageBitmap(null);
		page2Image.setImageBitmap(null);
		// 释放第3页的图片资源
		page3Image.setImageBitmap(null);
		// 释放第4页的图片资源
		page4Step1Image.setImageBitmap(null);
		page4ConnectPcImage.setImageBitmap(null);
		page4Step2Image.setImageBitmap(null);
		page4ControlPhoneImage.setImageBitmap(null);
		// 释放第5页的图片资源
		page5Image.setImageBitmap(null);
		// 释放第4页连建图片
		page4ConnectLineImage.setImageBitmap(null);

		// 回收图片
		if (spotBitmap != null)
		{
			// getInstance starts the recycle thread on first use. The add is synchronized on the
			// queue, so calling it from the UI thread while the worker polls is allowed.
			BitmapRecycleThread.getInstance().pendingBitmaps.add(spotBitmap);
		}

		if (selectedSpotBitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(selectedSpotBitmap);
		}

		if (page1Bitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(page1Bitmap);
		}

		if (page2Bitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(page2Bitmap);
		}

		if (page3Bitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(page3Bitmap);
		}

		if (page4Step1Bitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(page4Step1Bitmap);
		}

		if (page4ConnectPcBitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(page4ConnectPcBitmap);
		}

		if (page4Step2Bitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(page4Step2Bitmap);
		}

		if (page4ControlPhoneBitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(page4ControlPhoneBitmap);
		}

		if (page5Bitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(page5Bitmap);
		}

		if (page4ConnectLineBitmap != null)
		{
			BitmapRecycleThread.getInstance().pendingBitmaps.add(page4ConnectLineBitmap);
		}

		releaseResources();

		super.onDestroy();
	}

	/**
	 * 动态设置当前页面的背景色
	 */
	private void updateBackground()
	{
		// Any currentPage outside 0 to 4 matches no case and leaves the background unchanged.
		switch (currentPage)
		{
			// 第1个页面勾选
			case 0:
			{
				mainView.setBackgroundColor(getResources().getColor(R.color.skyblue));
				break;
			}
			// 第2个页面勾选
			case 1:
			{
				mainView.setBackgroundColor(getResources().getColor(R.color.green));
				break;
			}
			// 第3个页面勾选
			case 2:
			{
				mainView.setBackgroundColor(getResources().getColor(R.color.pure));
				break;
			}
			// 第4个页面勾选
			case 3:
			{
				mainView.setBackgroundColor(getResources().getColor(R.color.orange));
				break;
			}
			// 第五个页面勾选
			case 4:
			{
				mainView.setBackgroundColor(getResources().getColor(R.color.darkblue));
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	/**
	 * 响应界面上的各子控件的事件
	 */
	@Override
	public void onClick(View v)
	{
		// 单击"跳过"按钮或“开始工作”按钮
		if (v.getId() == R.id.txtvSkip_Help
				|| v.getId() == R.id.txtvStartWork_Help)
		{
			// From the splash screen the guide opens LaunchActivity and closes itself. From the
			// load and navigate callers it only finishes and returns to the caller. Any other
			// value does nothing.
			if ("CALL_SPLASH".equals(startFrom))
			{
				Intent intent = new Intent();
				intent.setClass(HelpActivity.this, LaunchActivity.class);
				startActivity(intent);
				finish();
			}
			else if ("CALL_LOAD".equals(startFrom))
			{
				finish();
			}
			else if ("CALL_NAVIGATE".equals(startFrom))
			{
				finish();
			}

			return;
		}
	}

	/**
	 * 实现PageChangeListener接口
	 */
	@Override
	public final void onPageSelected(int page)
	{
		if (currentPage >= 0)
		{
			// Resets the previous dot before moving. pageSpots.get throws
			// IndexOutOfBoundsException unless both the old and new index are 0 to 4.
			pageSpots.get(currentPage).setImageBitmap(spotBitmap);
		}

		this.currentPage = page;

		pageSpots.get(currentPage).setImageBitmap(selectedSpotBitmap);

		updateBackground();

		// Index 4 is the last page, so the start button appears only there and hides again when
		// the user swipes back.
		if (page == 4)
		{
			startWorkButton.setVisibility(View.VISIBLE);
		}
		else
		{
			startWorkButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
