/*
 * Specialises ServerSearchView for a load screen. It sets up the OK button with the shared text
 * colour, the localized "Enter" label and a ConnectButtonListener, then shows a decoded title
 * bitmap.
 */
package app.board;

import android.view.View;
import android.widget.Button;

import com.bratalix.veldarel.R;

public final class IqClassLoadView
		extends ServerSearchView {
	public IqClassLoadView(LaunchActivity context, View paramView) {
		super(context, paramView);
		okButton = (Button) mainView.findViewById(R.id.iqclass_load_ok);
		okButton.setTextColor(textColor);
		okButton.setText(LanguageResources.getLanStr("Enter"));
		okButton.setOnClickListener(new ConnectButtonListener(this));
		backgroundBitmap = ImageUtils.decodeRawResource(context, R.drawable.iqclass_load_title_teacher);
		titleImageView.setImageBitmap(backgroundBitmap);
	}
}
