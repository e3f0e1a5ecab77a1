/*
 * A focusable popup offers three text entries and reports a tap on one of them to a
 * SettingsListener as a number. The constructor inflates the layout through the Activity's
 * inflater, so the Context must be an Activity. It then registers this object as click listener on
 * all three views, sizes the window from dimension resources and fills the texts through
 * setLanguage. onClick maps each view id to a fixed code and forwards it only when a listener was
 * given, and setLanguage can be called again to reload the texts from International.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

/**
 * 系统设置对话框类
 */
public final class ActionDialog extends PopupWindow implements View.OnClickListener {
	private Context mContext;

	private TextView languageView = null;
	private TextView aboutView = null;
	private TextView helpView = null;
	private View mainView = null;

	/**
	 * onClick passes 0 for the language entry, 1 for about and 2 for help.
	 */
	public interface SettingsListener {
		void onSelect(int type);
	}

	private SettingsListener listener = null;
	public int WinWidth = 0;
	public int winHeight = 0;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public ActionDialog(Context context, SettingsListener listener) {
		super(context);
		this.mContext = context;

		mainView = ((Activity) this.mContext).getLayoutInflater().inflate(
				R.layout.systemsetting, null);
		setContentView(mainView);

		this.listener = listener;
		languageView = (TextView) mainView.findViewById(R.id.txtvLanuage);
		languageView.setOnClickListener(this);
		aboutView = (TextView) mainView.findViewById(R.id.txtvAbout);
		aboutView.setOnClickListener(this);
		helpView = (TextView) mainView.findViewById(R.id.txtvHelp);
		helpView.setOnClickListener(this);

		// getDimension returns a float pixel value, and Math.round turns it into the int that
		// setWidth and setHeight take.
		WinWidth = Math.round(mContext.getResources().getDimension(
				R.dimen.Value80));
		winHeight = Math.round(mContext.getResources().getDimension(
				R.dimen.Value120));
		setWidth(WinWidth);
		setHeight(winHeight);
		setLanguage();
		// On older Android versions a PopupWindow needs a non-null background before an outside
		// touch or the back key can dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
	}

	@Override
	public final void onClick(View v) {
		// Clicks from any other id fall through without calling the listener.
		switch (v.getId()) {
		case R.id.txtvLanuage: {
			if (listener != null) {
				listener.onSelect(0);
			}
		}
			break;
		case R.id.txtvAbout: {
			if (listener != null) {
				listener.onSelect(1);
			}
		}
			break;
		case R.id.txtvHelp: {
			if (listener != null) {
				listener.onSelect(2);
			}
		}
			break;

		}
	}

	public final void setLanguage() {
		languageView.setText(International.getLanStr("languageSet"));
		aboutView.setText(International.getLanStr("AboutText"));
		helpView.setText(International.getLanStr("Help"));
	}
}
