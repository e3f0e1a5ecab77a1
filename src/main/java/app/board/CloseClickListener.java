/*
 * Click listener that calls the owning dialog's close, which dismisses the dialog and any showing
 * app picker.
 */
package app.board;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {		
	final ApkInfoDialog owner;
	
	/* package */CloseClickListener(ApkInfoDialog dialog){
		super();
		owner=dialog;
	}
	
	@Override
	public final void onClick(View v) {
		owner.close();
	}
}
