package app.board;

import android.content.Context;
import android.view.View;

import com.veldarel.android.iqboard.language.International;

/**
 * The checklist of students whose pen strokes are shown, opened by the class server's
 * BeginSelectStuCanDrawData. Each box starts from the student's pinned (pending) flag; OK stores
 * the ticks there and PenDataSender sends them to the server.
 */
public final class MultiSelectDialog extends BaseSelectionPanel {

	public MultiSelectDialog(View view, Context context) {
		super(view, context);
		setLanguage();
	}

	@Override
	public final void setLanguage() {
		titleView.setText(International.getLanStr("studentList"));
		okButton.setText(International.getLanStr("ShapeMoreOk"));
		cancelButton.setText(International.getLanStr("prompt_cancel"));
	}

	@Override
	public final void onCancel() {
		super.onCancel();
		for (int i = 0; i < checkBoxes.size(); i++) {
			checkBoxes.get(i).setChecked(StudentPushHandler.items.get(i).pending);
		}
	}

	@Override
	public final boolean confirmSelection(View v) {
		for (int i = 0; i < checkBoxes.size() && i < StudentPushHandler.items.size(); i++) {
			StudentPushHandler.setPinned(StudentPushHandler.items.get(i).studentId,
					checkBoxes.get(i).isChecked());
		}
		new PenDataSender(this).start();
		return true;
	}

	@Override
	public final void cancelSelection() {
		dismissWithCode(2);
	}
}
