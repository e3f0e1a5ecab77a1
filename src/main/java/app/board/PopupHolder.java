/*
 * Creates an InitialLoadView for the given context and mode, keeps it as starter and refreshes its
 * content immediately.
 */
package app.board;

import android.content.Context;

public final class PopupHolder {
	private Context context;
	public StudentSelectPopup starter;
	private int mode;
	
	public PopupHolder(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		starter = new InitialLoadView(context, mode);
		starter.refreshContent();
	}
}
