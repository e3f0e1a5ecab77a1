/*
 * Sets up the student variant of the server search screen: after the parent constructor runs, it
 * finds the OK button, gives it the shared text color and the localized "Enter" label, attaches a
 * ConnectClickListener, and shows the student title image.
 */
package app.board;

import android.view.View;
import android.widget.Button;

import com.bratalix.veldarel.R;

public final class StudentLoadPage extends ServerSearchView {
	public StudentLoadPage(LaunchActivity paramIQclassLoadStudentActivity,
			View paramView) {
		super(paramIQclassLoadStudentActivity, paramView);
		this.okButton = ((Button) this.mainView
				.findViewById(R.id.iqclass_load_ok));
		this.okButton.setTextColor(textColor);
		this.okButton.setText(LanguageResources.getLanStr("Enter"));
		this.okButton.setOnClickListener(new ConnectClickListener(this));
		backgroundBitmap = ImageUtils.decodeRawResource(paramIQclassLoadStudentActivity,
				R.drawable.iqclass_load_title_student);
		titleImageView.setImageBitmap(backgroundBitmap);
	}
}
