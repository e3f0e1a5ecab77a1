package app.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

/**
 * 关于信息弹窗类
 */
public final class TeacherModelPopup extends PopupWindow implements
		View.OnClickListener {
	private Context context = null;

	private TextView bandTextView = null;
	private Button cancelButton = null;
	private TextView copyRightView = null;
	private TextView addressView = null;
	private TextView contactView = null;
	private TextView websiteView = null;
	private View mainView = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public TeacherModelPopup(Context context) {
		super(context);
		this.context = context;
		mainView = ((Activity) this.context).getLayoutInflater().inflate(
				R.layout.about, null);

		bandTextView = (TextView) mainView.findViewById(R.id.txtvBand);
		cancelButton = (Button) mainView.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		copyRightView = (TextView) mainView.findViewById(R.id.txtvCopyRight);
		addressView = (TextView) mainView.findViewById(R.id.txtvCompanyAddress);
		contactView = (TextView) mainView.findViewById(R.id.txtvContact);
		websiteView = (TextView) mainView.findViewById(R.id.txtvWebsite);

		// 设置文本信息
		setLanguage();

		// The empty background drawable and the focus flag let the popup take the back key and
		// outside touches.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		// getDimension already returns pixels, and Math.round picks the nearest int.
		setWidth(Math.round(context.getResources().getDimension(R.dimen.Value450)));
		setHeight(LayoutParams.WRAP_CONTENT);
		setContentView(mainView);
	}

	@Override
	public final void dismiss() {
		// This only calls the superclass, and the cancel button closes the popup through this
		// method.
		super.dismiss();
	}

	/**
	 * 设置文本信息
	 */
	public final void setLanguage() {
		String varString = null;
		SpannableString varSpan = null;

		varString = International.getLanStr("IQBand");
		varSpan = new SpannableString(varString);
		// Each span covers the whole string, from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE
		// keeps text inserted at either end outside the span.
		varSpan.setSpan(new TypefaceSpan("方正楷体繁体"), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The (int) cast truncates the dimension. The false flag makes the span read the value as
		// pixels.
		varSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources()
				.getDimension(R.dimen.FontSize24), false), 0,
				varString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Only the band text is underlined.
		varSpan.setSpan(new UnderlineSpan(), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// StyleSpan with NORMAL applies neither bold nor italic.
		varSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bandTextView.setText(varSpan);

		varString = International.getLanStr("About_Copyright");
		varSpan = new SpannableString(varString);
		varSpan.setSpan(new TypefaceSpan("方正楷体繁体"), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The other texts use the smaller FontSize8 dimension with the same truncating cast and
		// pixel units.
		varSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources()
				.getDimension(R.dimen.FontSize8), false), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		varSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		copyRightView.setText(varSpan);

		varString = International.getLanStr("About_Address");
		varSpan = new SpannableString(varString);
		varSpan.setSpan(new TypefaceSpan("方正楷体繁体"), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		varSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources()
				.getDimension(R.dimen.FontSize8), false), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		varSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		addressView.setText(varSpan);

		varString = International.getLanStr("About_Phone");
		varSpan = new SpannableString(varString);
		varSpan.setSpan(new TypefaceSpan("方正楷体繁体"), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		varSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources()
				.getDimension(R.dimen.FontSize8), false), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		varSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contactView.setText(varSpan);

		// Three strings are joined with one space and then three spaces, and one set of spans
		// styles the whole result.
		varString = International.getLanStr("About_WebTitle") + " "
				+ International.getLanStr("About_Web01") + "   "
				+ International.getLanStr("About_Web02");
		varSpan = new SpannableString(varString);
		varSpan.setSpan(new TypefaceSpan("方正楷体繁体"), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		varSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources()
				.getDimension(R.dimen.FontSize8), false), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		varSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, varString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		websiteView.setText(varSpan);

		// The button gets plain text with no spans.
		cancelButton.setText(International.getLanStr("TextStr_BtnCancel"));
	}

	@Override
	public final void onClick(View v) {
		// Only the cancel button registers this listener, and the isShowing check skips dismiss
		// when the window is not shown.
		switch (v.getId()) {
		case R.id.btnCancel:
			if (isShowing()) {
				dismiss();
			}
			break;
		}
	}
}
