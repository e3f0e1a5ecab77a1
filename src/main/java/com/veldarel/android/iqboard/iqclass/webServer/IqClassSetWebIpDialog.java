/*
 * Shows a centered popup where the user edits the web server address, the upload address and the
 * upload port, and saves them to the XML settings file. The constructor inflates the layout and
 * binds the views and button listeners through getId. It then starts a worker thread that builds a
 * WebServerIpOperator; that constructor loads the file into the static WebServerIpStruct fields,
 * and a handler then copies those values into the three edit fields. OK validates the input,
 * passes it through setAttr and WriteXmlStr, and closes the popup. Cancel restores the fields from
 * WebServerIpStruct and closes it.
 */
package com.veldarel.android.iqboard.iqclass.webServer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.iqclass.webServer.WebServerIpOperator.WebServerIpStruct;
import com.veldarel.android.iqboard.language.International;

public class IqClassSetWebIpDialog implements OnClickListener {
	private View						mainView;
	private Button						okButton;
	private Button						cancelButton;
	private LinearLayout					mainLayout;

	private PopupWindow					popupWindow;
	private Context						context;

	private EditText					portEditText;
	private EditText					webIPEditText;
	private EditText					upLoadIpEditText;
	/**
	 * Assigned on the worker thread started by the constructor, not here; the OK path of onClick
	 * calls it to save.
	 */
	private WebServerIpOperator				webServerIpOperator;
	
	private TextView					webIpTextView;
	private TextView					upLoadIpTextView;
	private TextView					portTextView;		

	public IqClassSetWebIpDialog(Context context) {
		this.context = context;
		// The cast requires context to be an Activity; any other Context throws
		// ClassCastException.
		mainView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.iqclass_web_server, null);
		// getId must run before setLanguage, which writes text into the views that getId looks up.
		getId();
		popupWindow = new PopupWindow(mainView);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the EditTexts inside the popup can take keyboard input.
		popupWindow.setFocusable(true);
		// load the stored server addresses off the UI thread, then fill the fields
		final Thread workThread = new Thread() {
			// The Handler is a field of the Thread subclass, so it is created while the
			// constructor runs on the calling thread and binds to that thread's Looper.
			// handleMessage therefore runs there and may touch the views, which the worker thread
			// must not do.
			final Handler	handler	= new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
				webIPEditText.setText(WebServerIpStruct.webserviceip);
				upLoadIpEditText.setText(WebServerIpStruct.uploadip);		
				portEditText.setText(WebServerIpStruct.uploadport+"");
							}
						};

			@Override
			public void run() {
				super.run();
				webServerIpOperator = new WebServerIpOperator(
						IqClassSetWebIpDialog.this.context);
				// An empty message is enough: it only signals that the operator has been built,
				// and handleMessage reads the values from WebServerIpStruct.
				Message message = new Message();
				this.handler.sendMessage(message);
			}
		};
		workThread.start();
		
		setLanguage();
	}


	public void setBackground(int resourceID) {
		mainLayout.setBackgroundResource(resourceID);
	}
	
	/**
	 * Registers this object as click listener for both buttons, which is how onClick receives
	 * them.
	 */
	public void getId() {
		mainLayout=(LinearLayout)mainView.findViewById(R.id.iqclassWebServe_root);
		okButton = (Button) mainView.findViewById(R.id.iqclassWebServer_ok);
		cancelButton = (Button) mainView.findViewById(R.id.iqclassWebServer_cancel);
		webIPEditText = (EditText)mainView.findViewById(R.id.iqclassWebServer_webIpEditText);
		webIpTextView=(TextView)mainView.findViewById(R.id.iqclassWebServer_webIpTextView);
		
		upLoadIpEditText = (EditText)mainView.findViewById(R.id.iqclassWebServer_UpLoadEditText);
		upLoadIpTextView=(TextView)mainView.findViewById(R.id.iqclassWebServer_UpLoadTextView);
		
		portEditText = (EditText)mainView.findViewById(R.id.iqclassWebServer_portEditText);
		portTextView=(TextView)mainView.findViewById(R.id.iqclassWebServer_portTextView);
		
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void show(View parent) {
		// A second call while the popup is visible does nothing; otherwise the popup is centered
		// over the parent's window with no offset.
		if (!popupWindow.isShowing()) {

			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public void close() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}


	@Override
	public void onClick(View v) {
		// Checks run in field order (web address, port, upload address) and stop at the first
		// empty one with a centered long toast, leaving the dialog open. Example: an empty web
		// address together with an empty port reports only webServerIPIsNUll.
		if (v == okButton) {
			String webServerIpString = webIPEditText.getText().toString();
			String portString = portEditText.getText().toString();
			String upLoadIpString = upLoadIpEditText.getText().toString();	
			Toast toast ;
			if(webServerIpString.length()==0){
				toast= Toast.makeText(context,
						International.getLanStr("webServerIPIsNUll"), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(portString.length()==0){
				toast= Toast.makeText(context,
						International.getLanStr("portIsNull"), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(upLoadIpString.length()==0){
				toast= Toast.makeText(context,
						International.getLanStr("upLoadIpIsNull"), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// setAttr parses the port with Integer.parseInt, so text that is not a decimal int
			// is reported here and nothing is saved.
			try {
				Integer.parseInt(portString);
			} catch (NumberFormatException e) {
				toast= Toast.makeText(context,
						International.getLanStr("portIsNull"), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// setAttr updates both the operator and WebServerIpStruct, and WriteXmlStr then
			// rewrites the file from the operator's fields. Writing first would save the old
			// values.
			webServerIpOperator.setAttr(webServerIpString, upLoadIpString, portString);
			webServerIpOperator.WriteXmlStr(WebServerIpOperator.systemFileName);
			
			close();
		}
		// Discards edits by reloading the last loaded or saved values from WebServerIpStruct.
		if (v == cancelButton) {
			webIPEditText.setText(WebServerIpStruct.webserviceip);
			portEditText.setText(WebServerIpStruct.uploadport+"");
			upLoadIpEditText.setText(WebServerIpStruct.uploadip);
			close();
		}
	}
	
	

	/**
	 * Called once from the constructor, so a later language change needs another call to relabel
	 * the dialog.
	 */
	public void setLanguage(){
		webIpTextView.setText(International.getLanStr("WebServerIp"));
		upLoadIpTextView.setText(International.getLanStr("UpLoadIp"));
		portTextView.setText(International.getLanStr("UpLoadPort"));
		okButton.setText(International.getLanStr("DelPage_BtnOK"));
		cancelButton.setText(International.getLanStr("DelPage_BtnCancel"));	
	}
	
	public void setButtonBackground(int resource, int color) {
		this.okButton.setBackgroundResource(resource);
		this.cancelButton.setBackgroundResource(resource);
		this.okButton.setTextColor(color);
		this.cancelButton.setTextColor(color);
	}
}
