/*
 * Popup that sends a private message over TCP and shows a received one, using the base panel's
 * views and popup window. onClick handles send and close. Send rejects empty input with a centred
 * toast; otherwise it builds a command string, writes it through writeTcpData and closes the
 * popup. attachView shows the popup centred on a view only when it is not already showing,
 * choosing the send layout for type 1 and the message area for type 2. addMessage puts text in the
 * title view.
 */
package app.board;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;

/**
 * PrivateMessagePopup 私信
 */
public final class PrivateMessagePopup extends BaseMessagePanel implements
		View.OnClickListener {

	public PrivateMessagePopup(final Context context) {
		super(context);
		findViews();
		
		messageListRoot = (LinearLayout) mainView
				.findViewById(R.id.send_message_readLayout);
		titleView = (TextView) mainView.findViewById(R.id.send_messageTextView);
		titleView.setMaxLines(100);
		messageListRoot.setVisibility(View.VISIBLE);

		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		default:
			if (view == sendButton) {

				// inputBuffer is a shared builder, so it is emptied before each message is
				// assembled.
				inputBuffer.delete(0, inputBuffer.length());
				final String message = messageEdit.getText().toString();
				if (message.length() == 0) {
					Toast toast = Toast.makeText(context, inputHint,
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				// Wire format is the fixed prefix, then @, the seat id, @ and the text; seat 5
				// with text hi gives #P#ANDROID_S_PC_PrivateMessage@5@hi.
				inputBuffer.append("#P#ANDROID_S_PC_PrivateMessage");
				inputBuffer.append("@");
				inputBuffer.append(SessionState.seatId);
				inputBuffer.append("@");
				inputBuffer.append(message);
				TcpSocket.writeTcpData(inputBuffer.toString());
				closePopup();

			} else if (view == closeButton)
				closePopup();

		}
	}

	@Override
	public void closePopup() {
		// The input and the shown text are cleared only when the popup is actually dismissed, so a
		// reopened popup starts empty.
		if (popupWindow.isShowing()) {
			messageEdit.setText("");
			titleView.setText("");
			popupWindow.dismiss();
		}
	}
	
	@Override
	public void addMessage(String message, int fromType) {
		messageListRoot.setVisibility(View.VISIBLE);
		titleView.setText(message);
	}

	@Override
	public void attachView(View view, int type) {

		// Type 2 leaves sendLayout's visibility as it was, and any other type changes neither area
		// before showing.
		if (!popupWindow.isShowing()) {
			if (type == 1) {
				sendLayout.setVisibility(View.VISIBLE);
				messageListRoot.setVisibility(View.GONE);
			} else if (type == 2) {
				messageListRoot.setVisibility(View.VISIBLE);
			}
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}

	}

	/**
	 * Showing at a position does nothing here; attachView is the method that shows this popup.
	 */
	@Override
	public void showPopup(View view, int X, int Y) {
		
	}

}
