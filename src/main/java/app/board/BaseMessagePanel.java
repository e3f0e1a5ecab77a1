/*
 * Shared base for the message popups: the constructor inflates the send-message layout into a
 * focusable, content-sized PopupWindow and prepares an input buffer and a localized hint, and
 * subclasses then wire the widgets and supply the show, close, attach and add-message behaviour.
 * findViews must run after construction and before any code touches messageEdit, sendButton,
 * closeButton or sendLayout, since those fields stay null until it does.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

public abstract class BaseMessagePanel {
	protected Context context;
	protected PopupWindow popupWindow;
	protected View mainView;
	protected LinearLayout messageListRoot;
	protected TextView titleView;
	protected EditText messageEdit;
	protected Button sendButton;
	protected Button photoButton;
	protected Button closeButton;
	protected StringBuffer inputBuffer;
	protected String inputHint;
	protected LinearLayout sendLayout;
	
	public BaseMessagePanel(Context ctx){
		this.context = ctx;
		// The cast requires the context to be an Activity; a plain Context fails here with
		// ClassCastException.
		mainView = ((Activity)context).getLayoutInflater().inflate(R.layout.iqclass_send_message, null);
		this.popupWindow = new PopupWindow(mainView);
		popupWindow.setContentView(mainView);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		inputBuffer = new StringBuffer();
		inputHint = International.getLanStr("inputMessage");
	}
	public final void findViews(){
		messageEdit = (EditText) mainView.findViewById(R.id.send_messageEditText);
		sendButton = (Button) mainView.findViewById(R.id.send_messageBtn);
		closeButton = (Button) mainView.findViewById(R.id.send_message_close);
		sendLayout = (LinearLayout) mainView.findViewById(R.id.send_messageLayout);
		messageEdit.setMaxLines(100);
		sendButton.setText(International.getLanStr("sendPhoto"));
		closeButton.setText(International.getLanStr("close"));
	}
	public final boolean isPopupShowing(){
		return popupWindow.isShowing();
	}
	/**
	 * Re-reads both button labels through International, so calling it after a language switch
	 * refreshes them; like findViews' own labelling, it needs findViews to have run first.
	 */
	public final void setLanguage(){
		sendButton.setText(International.getLanStr("sendPhoto"));
		closeButton.setText(International.getLanStr("close"));
	}
	public abstract void addMessage(String msg, int fromSeat);
	public abstract void closePopup();
	public abstract void showPopup(View parent, int fromSeat, int parentType);
	public abstract void attachView(View parent, int parentType);
}
