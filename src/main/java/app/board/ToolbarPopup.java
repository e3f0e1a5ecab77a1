/*
 * A popup toolbar with six text items and localized labels. The constructor inflates the layout
 * and maps each item's view id to a private handler, found by name through reflection. onClick
 * dispatches each tap through that map. Every handler first dismisses the popup, and the keyboard
 * and exit handlers then forward the click to the ActionListener.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 操作工具栏Window对象实现<br>
 * 主要实现设置工具栏标题
 * 
 */
public final class ToolbarPopup extends PopupWindow implements View.OnClickListener
{

	/**
	 * Holds the TouchBoardActivity passed in, which is why the cast to Activity below always
	 * holds.
	 */
	private Context mContext = null;
	View toolbarView = null;

	private TextView closeWinText = null;// 关闭当前窗口
	private TextView changeWinText = null;// 窗口切换
	private TextView showDesktopText = null;// 显示桌面
	private TextView winKeyText = null;// 开始键
	private TextView keyBoardText = null;// 开启/取消软键盘
	private TextView exitText = null;// 退出

	// 点击事件
	private Map<Integer, Method> clickMethods = null;

	private ActionListener actionListener = null;

	private ToolbarCallback toolbarCallback = null;

	/**
	 * 构造方法<br>
	 *
	 * 实现PopWidnows显示界面
	 * 
	 * @param context
	 *            上下文对象
	 * @param listener
	 *            操作工具栏单击事件监听器
	 * @param callback
	 *            工具栏回调对象
	 */
	public ToolbarPopup(TouchBoardActivity context, TouchBoardActivity listener,
			TouchBoardActivity callback)
	{
		// The same activity is passed as context, listener and callback, so it must implement
		// ActionListener and ToolbarCallback.
		super(context);
		mContext = context;
		actionListener = listener;
		toolbarCallback = callback;
		
		toolbarView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.operatetoolbar, null);
		
		closeWinText = (TextView) toolbarView.findViewById(R.id.tvCloseWin);
		closeWinText.setOnClickListener(this);
		
		changeWinText = (TextView) toolbarView.findViewById(R.id.tvChangeWin);
		changeWinText.setOnClickListener(this);
		
		showDesktopText = (TextView) toolbarView.findViewById(R.id.tvShowDesktop);
		showDesktopText.setOnClickListener(this);
		
		winKeyText = (TextView) toolbarView.findViewById(R.id.tvWinKey);
		winKeyText.setOnClickListener(this);
		
		keyBoardText = (TextView) toolbarView.findViewById(R.id.tvKeyBoard);
		keyBoardText.setOnClickListener(this);
		
		exitText = (TextView) toolbarView.findViewById(R.id.tvExit);
		exitText.setOnClickListener(this);


		closeWinText.setText(International.getLanStr("closeWin_tb"));// 关闭当前窗口
		changeWinText.setText(International.getLanStr("SwitchWin_tb"));// 窗口切换
		showDesktopText.setText(International.getLanStr("ShowDesk_tb"));// 显示桌面
		winKeyText.setText(International.getLanStr("WinKey_tb"));// 开始键
		keyBoardText.setText(International.getLanStr("KeyBoard_tb"));// 开启/取消软键盘
		exitText.setText(International.getLanStr("Exit_tb"));// 退出
		
		// 按控件id登记对应的点击处理方法
		Class<? extends ToolbarPopup> _cls = getClass();
		clickMethods = new HashMap<Integer, Method>();
		Method _m = null;
		// All lookups share one try block. If a name is not found, the handlers registered before
		// it stay in the map, and that one and all later ones are never registered, so their items
		// do nothing when clicked.
		try
		{
			_m = _cls.getDeclaredMethod("OntvCloseWinClick", View.class);
			// Lets the private handler be invoked through reflection from onClick.
			_m.setAccessible(true);
			clickMethods.put(Integer.valueOf(R.id.tvCloseWin), _m);

			_m = _cls.getDeclaredMethod("OntvChangeWinClick", View.class);
			_m.setAccessible(true);
			clickMethods.put(Integer.valueOf(R.id.tvChangeWin), _m);

			_m = _cls.getDeclaredMethod("OntvShowDesktopClick", View.class);
			_m.setAccessible(true);
			clickMethods.put(Integer.valueOf(R.id.tvShowDesktop), _m);
			
			_m = _cls.getDeclaredMethod("OntvWinKeyClick", View.class);
			_m.setAccessible(true);
			clickMethods.put(Integer.valueOf(R.id.tvWinKey), _m);

			_m = _cls.getDeclaredMethod("OntvKeyBoardClick", View.class);
			_m.setAccessible(true);
			clickMethods.put(Integer.valueOf(R.id.tvKeyBoard), _m);
			
			_m = _cls.getDeclaredMethod("OntvExitClick", View.class);
			_m.setAccessible(true);
			clickMethods.put(Integer.valueOf(R.id.tvExit), _m);
		}

		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}


		/** 设置操作工具栏的外观 */
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		/** 操作工具栏可响应外部单击事件 */
		setFocusable(true);

		// The toolbar view becomes the popup's content only after its labels and click wiring are
		// in place.
		setContentView(toolbarView);
	}

	// The items' handlers, found by name above. The four window items have no message in the code:
	// they only close the toolbar.
	private void OntvCloseWinClick(View view)
	{
		dismiss();
	}

	private void OntvChangeWinClick(View view)
	{
		dismiss();
	}

	private void OntvShowDesktopClick(View view)
	{
		dismiss();
	}

	private void OntvWinKeyClick(View view)
	{
		dismiss();
	}

	private void OntvKeyBoardClick(View view)
	{
		dismiss();
		// The popup is dismissed before the listener runs. A null actionListener would throw here,
		// and onClick would catch it as an InvocationTargetException.
		actionListener.OnKeyBoardClick(view);
	}

	private void OntvExitClick(View view)
	{
		dismiss();
		actionListener.OnExitClick(view);
	}

	@Override
	public final void dismiss()
	{
		super.dismiss();
	}

	@Override
	public final void onClick(View v)
	{
		// The int id is boxed to match the Integer keys stored in the constructor.
		Method ClickMethod = clickMethods.get(Integer.valueOf(v.getId()));
		if (ClickMethod != null)
		{
			try
			{
				ClickMethod.setAccessible(true);
				ClickMethod.invoke(this, v);
				return;
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
				return;
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				return;
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
				return;
			}
		}
	}


	/**
	 * 操作工具栏单击事件监听器
	 */
	public static interface ActionListener
	{
		/**
		 * Called on the UI thread from the keyboard and exit items, after the popup has already
		 * been dismissed.
		 */
		void OnKeyBoardClick(View view);

		void OnExitClick(View view);
	}

	public static interface ToolbarCallback
	{
			
	}
}
