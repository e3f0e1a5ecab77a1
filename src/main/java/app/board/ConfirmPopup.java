package app.board;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

/**
 * A title with OK and Cancel. Either button closes the popup and reports to the listener: OK as 2,
 * Cancel as 3.
 */
public final class ConfirmPopup extends PopupWindow implements View.OnClickListener {
	public Context context;
	public View rootView;
	public TextView titleView;
	public Button okButton;
	public Button cancelButton;
	public String title = "";
	private ValueListener listener;

	/**
	 * The context must be an Activity, because its layout inflater is used.
	 */
	public ConfirmPopup(Context context, ValueListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		rootView = ((Activity) context).getLayoutInflater().inflate(R.layout.iqclass_exit_layout, null);
		titleView = (TextView) rootView.findViewById(R.id.iqclass_dialog_exitTextView);
		okButton = (Button) rootView.findViewById(R.id.dilalog_ok);
		cancelButton = (Button) rootView.findViewById(R.id.dilalog_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setLanguage();
		setContentView(rootView);
		// -2 is WRAP_CONTENT, so the popup sizes itself to the layout.
		setWidth(-2);
		setHeight(-2);
		setFocusable(true);
	}

	public final void setLanguage() {
		titleView.setText(title);
		okButton.setText(International.getLanStr("ShapeMoreOk"));
		cancelButton.setText(International.getLanStr("Exit_BtnCancel"));
	}

	@Override
	public final void onClick(View v) {
		if (isShowing()) {
			dismiss();
		}
		listener.onValueChanged(v == okButton ? 2 : 3);
	}
}
