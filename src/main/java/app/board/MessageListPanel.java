/*
 * A message-list popup: received private messages are added as clickable rows, clicking a row
 * makes its sender seat the reply target, and the send button writes the typed text to that seat
 * over TCP. showPopup hides or shows the list area according to the parent type, and closing the
 * popup clears the input.
 */
package app.board;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;

import java.util.ArrayList;

public final class MessageListPanel extends BaseMessagePanel implements OnClickListener{
	/**
	 * Seat the next send goes to; -1 until showPopup or a row click sets it.
	 */
	protected int seatNumber;
	
	private LinearLayout messageListLayout;
	private ArrayList<MessageItem> messageItems;
	private View selectedRow;
	private int selectedBackgroundRes = R.drawable.iqclass_message_select_background;
	
	public MessageListPanel(Context context){
		super(context);
		
		messageListRoot = (LinearLayout) mainView.findViewById(R.id.teacher_send_message_readLayout_main);
		messageListLayout = (LinearLayout) mainView.findViewById(R.id.teacher_send_message_readLayout);
		messageListRoot.setVisibility(View.VISIBLE);
		// findViews must run before the listeners are set, because it assigns sendButton and
		// closeButton.
		findViews();
		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		seatNumber = -1;
		messageItems = new ArrayList<MessageItem>();
	}
	@Override
	public void addMessage(String msg, int fromSeat){
		messageListRoot.setVisibility(View.VISIBLE);
		MessageItem item = new MessageItem();
		item.seat = fromSeat;
		item.text = msg;
		item.textView.setText(msg);
		// Rows are only appended; nothing in this class removes them from the layout or from
		// messageItems.
		messageListLayout.addView(item.textView);
		messageItems.add(item);
		return;
	}
	@Override
	public void closePopup(){
		if(popupWindow.isShowing()){
			messageEdit.setText("");
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Does nothing in this panel, so a dispatcher's attachView call here leaves the popup hidden
	 * and only addMessage takes effect.
	 */
	@Override
	public void attachView(View parent, int parentType){
	}
	@Override
	public void showPopup(View parent, int fromSeat, int parentType){
		if(!popupWindow.isShowing()){
			seatNumber = fromSeat;
			sendLayout.setVisibility(View.VISIBLE);
			if(parentType == 1){
				messageListRoot.setVisibility(View.GONE);
			}else if(parentType == 2){
				messageListRoot.setVisibility(View.VISIBLE);
			}
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
	@Override
	public void onClick(View v) {
		if(v == sendButton){
			// send action
			inputBuffer.delete(0, inputBuffer.length());
			String msg = messageEdit.getText().toString();
			if(msg.length() == 0){
				Toast toast = Toast.makeText(context, inputHint, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Sent as '#P#ANDROID_T_PC_PrivateMessage@seat@text', for example ending '@5@hello'
			// after a row from seat 5 was clicked.
			inputBuffer.append("#P#ANDROID_T_PC_PrivateMessage");
			inputBuffer.append("@");
			inputBuffer.append(seatNumber);
			inputBuffer.append("@");
			inputBuffer.append(msg);
			
			TcpSocket.writeTcpData(inputBuffer.toString());
			
			messageEdit.setText("");
		}else if(v == closeButton){
			if(popupWindow.isShowing()){
				messageEdit.setText("");
				popupWindow.dismiss();
			}
		}else if(v == photoButton){
			
		}else{
			// Any other view is treated as a message row: the old highlight is cleared first, then
			// the matching row is highlighted and its seat taken.
			if(selectedRow != null){
				selectedRow.setBackgroundResource(0);
			}
			
			//message item click
			int size = messageItems.size();
			for(int i=0; i<size; i++){
				MessageItem item = messageItems.get(i);
				if(v == item.textView){
					seatNumber = item.seat;
					selectedRow = v;
					selectedRow.setBackgroundResource(selectedBackgroundRes);
					break;
				}
			}
		}
	}
	public final class MessageItem{
		public String text;
		public int seat = -1;
		public TextView textView;
		public MessageItem(){
			textView = new TextView(context);
			textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			textView.setTextSize(15);
			textView.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams paramsLay= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Sizes are dp converted to pixels with rounding; at density 1.5 the height is
			// (int)(75 + 0.5) = 75 px and the width is 630 px.
			paramsLay.height = (int)(50*ImageUtils.density + 0.5f);
			paramsLay.topMargin =  (int)(5*ImageUtils.density + 0.5f);
			paramsLay.leftMargin = (int)(5*ImageUtils.density + 0.5f);
			paramsLay.rightMargin = (int)(5*ImageUtils.density + 0.5f);
			paramsLay.width = (int)(420*ImageUtils.density + 0.5f);		
			
			textView.setLayoutParams(paramsLay);
			textView.setOnClickListener(MessageListPanel.this);
		}
	}
}
