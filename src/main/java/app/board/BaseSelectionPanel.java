package app.board;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratalix.veldarel.R;

import java.util.ArrayList;

/**
 * The student checklist inside StudentSelectPopup's layout: one check box per student of the class
 * roster (StudentPushHandler.items, same order), with OK and Cancel below.
 */
public abstract class BaseSelectionPanel {
	protected Context context;
	protected View mainView;
	protected TextView titleView;
	protected Button okButton;
	protected Button cancelButton;
	protected LinearLayout listLayout;
	protected ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	public ScreenLookDialog screenLookDialog;
	/** 1 when the panel was confirmed, 2 when it was cancelled. */
	public int resultCode;

	public BaseSelectionPanel(View view, Context context) {
		this.mainView = view;
		this.context = context;
		titleView = (TextView) view.findViewById(R.id.iqclassStudentSelectListDialog_titleTextView);
		listLayout = (LinearLayout) view
				.findViewById(R.id.iqclassStudentSelectListDialog_studentListLayout);
		okButton = (Button) view.findViewById(R.id.iqboard_ok_cancel_ok);
		cancelButton = (Button) view.findViewById(R.id.iqboard_ok_cancel_cancel);
	}

	/** The listener gets the clicks of OK and Cancel. */
	public final void registerListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	/** OK confirms the choice; a confirmed choice is recorded as 1. Cancel goes to cancelSelection. */
	public final void handleClick(View v) {
		if (v == okButton) {
			if (confirmSelection(v)) {
				dismissWithCode(1);
			}
		} else if (v == cancelButton) {
			cancelSelection();
		}
	}

	public final void dismissWithCode(int code) {
		resultCode = code;
	}

	/** Drops any unconfirmed ticks: the list is built again, one unticked box per student. */
	public void onCancel() {
		listLayout.removeAllViews();
		checkBoxes.clear();
		for (int i = 0; i < StudentPushHandler.items.size(); i++) {
			CheckBox box = new CheckBox(context);
			box.setText(StudentPushHandler.items.get(i).nickname);
			listLayout.addView(box);
			checkBoxes.add(box);
		}
	}

	public abstract void setLanguage();

	/** Returns true when the choice was accepted. */
	public abstract boolean confirmSelection(View v);

	public abstract void cancelSelection();
}
