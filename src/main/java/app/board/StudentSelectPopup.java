/*
 * Full-screen popup that lists students; a controller chosen in the constructor holds the
 * selection logic, and dismissing the popup sends an end-of-selection message over TCP.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;

public abstract class StudentSelectPopup extends PopupWindow {
	protected View mainView;

	protected Context context;

	private int mode = 1;

	protected TextView titleTextView;
	protected BaseSelectionPanel controller;

	public StudentSelectPopup(Context paramContext, int paramInt) {
		super(paramContext);
		this.context = paramContext;
		// The context is cast to Activity to reach its inflater, so any other Context type fails
		// here with a ClassCastException.
		this.mainView = ((Activity) this.context).getLayoutInflater().inflate(
				R.layout.iqclass_student_select_list_dialog, null);
		this.titleTextView = ((TextView) mainView
				.findViewById(R.id.iqclassStudentSelectListDialog_titleTextView));
		setupPopup();
		// mode is 1 from its initializer when this runs, so the controller is a MultiSelectDialog.
		switch (mode) {
		case 1:
			controller = new MultiSelectDialog(mainView,context);
			break;
		case 2:
			controller = new StudentSelectPanel(mainView,context);
		}
	}

	protected final void setupPopup() {
		setContentView(mainView);
		// -1 is MATCH_PARENT, so the popup fills the screen in both directions.
		setWidth(-1);
		setHeight(-1);
		setFocusable(true);
		Resources localResources = context.getResources();
		Drawable localDrawable = localResources
				.getDrawable(R.drawable.iqboard_no_select);

		setBackgroundDrawable(localDrawable);

	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The TCP notice is sent after the window is gone, and only in mode 1.
		if (mode == 1) {
			TcpSocket.writeTcpData("#P#ANDROID_T_PC_EndSelectStuCanDrawData");
		}
	}

	public final void refreshContent() {

		controller.onCancel();
	}

}
