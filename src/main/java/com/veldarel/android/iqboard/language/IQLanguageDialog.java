/*
 * Shows a centered, focusable popup with three language choices whose labels come from
 * International.getLanStr, and reports the picked choice to a listener as a numeric language ID.
 * The constructor inflates the layout, fills the labels, sizes the window from dimension resources
 * and sets the content. showView refreshes the labels before each showing so they follow the
 * current language. The context passed in must be an Activity, because it is cast to one for
 * resources and the layout inflater.
 */
package com.veldarel.android.iqboard.language;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;

public class IQLanguageDialog extends PopupWindow implements OnClickListener {
	private Context mContext = null;
	
	private TextView		txtvChineseSmp = null;
	private TextView		txtvChineseTrd = null;
	private TextView		txtvEnglish = null;
	
	private onLanguageChangeListener langChangeListener = null;
	
	private	View	mainView = null;
	
	public IQLanguageDialog(Context context , onLanguageChangeListener listener) {
		super(context);
		mContext = context;
		
		initUI();
		
		setLanguage();
		
		// A non-null background together with focusability lets the popup take focus and be
		// dismissed by a touch outside it.
		setBackgroundDrawable(new BitmapDrawable() );
		setFocusable(true);
		int width = Math.round(((Activity) mContext).getResources().getDimension(R.dimen.Value180));
		int height = Math.round(((Activity) mContext).getResources().getDimension(R.dimen.Value120));
        setWidth(width);
        setHeight(height);
        setContentView(mainView);
        
        langChangeListener = listener;
        
	}
	
	private void initUI() {
		mainView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.iqlanguagedialog, null);
		txtvChineseSmp = (TextView) mainView.findViewById(R.id.txtvChineseSmp);
		txtvChineseSmp.setOnClickListener(this);
		
		txtvChineseTrd = (TextView) mainView.findViewById(R.id.txtvChineseTrd);
		txtvChineseTrd.setOnClickListener(this);
		txtvEnglish = (TextView) mainView.findViewById(R.id.txtvEnglish);
		txtvEnglish.setOnClickListener(this);
		
	}
	
	public void close(){
		if(this.isShowing()){
			this.dismiss();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public void showView(View parent){
		if(!this.isShowing()){
			// Labels are reset here because the language may have changed since the popup was last
			// shown; a popup that is already visible is left unchanged.
			setLanguage();
			this.update();
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public void setLanguage() {
		txtvChineseSmp.setText(International.getLanStr("simpleChinese"));
		txtvChineseTrd.setText(International.getLanStr("traditionalChinese"));
		txtvEnglish.setText(International.getLanStr("english"));
	}

	final static public String TAG = "IQLanguageDialog";

	@Override
	public void onClick(View v) {
		// Clicks are ignored when there is no listener. The IDs sent are English 0, simplified
		// Chinese 1 and traditional Chinese 2, the same IDs that localRegion maps to language
		// files.
		if (langChangeListener != null) {
			switch (v.getId()) {
			case R.id.txtvChineseSmp:
				langChangeListener.onLanguageChange(1);
				break;
			case R.id.txtvChineseTrd:
				langChangeListener.onLanguageChange(2);
				break;
			case R.id.txtvEnglish:
				langChangeListener.onLanguageChange(0);
				break;
			default:
				break;
			}
		}
		
	}
	
	public interface onLanguageChangeListener{
		public void onLanguageChange(int languageID);
	}
}
