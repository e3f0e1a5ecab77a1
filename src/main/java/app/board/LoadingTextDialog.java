/*
 * Builds a dialog that shows the given loading text in the inflated layout's name view and keeps
 * that text in the public text field. The user can't cancel it.
 */
package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratalix.veldarel.R;

public final class LoadingTextDialog extends Dialog {
	public String text;
	private Context context;
	private View mainView;
	public TextView nameView;

	public LoadingTextDialog(NetworkAwareActivity activity, String loadingText, boolean finished) {
		super(activity, R.style.iqclass_loading_dialog);
		this.context = activity;
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		this.mainView = inflater.inflate(R.layout.iqclass_loading_dialog, null);
		this.nameView = (TextView) this.mainView.findViewById(R.id.iqclass_dialog_loading_name);
        // Both sizes fill the parent, so the inflated layout takes up the dialog's whole window.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        
        this.text = loadingText;
        this.nameView.setText(loadingText);
		
		this.setContentView(mainView, layoutParams);
		// The back key and outside touches don't close it, so it stays open until code dismisses
		// it.
		this.setCancelable(false);
	}
}
