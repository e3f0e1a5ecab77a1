package app.board;

import android.content.Context;

public final class PopupHolder {
	private Context context;
	public StudentSelectPopup starter;
	private int mode;
	
	public PopupHolder(Context context, int mode) {
		this.context = context;
		this.mode = 1;
		// Content is built at once, so starter is ready to show.
		starter = new InitialLoadView(context, 1);
		starter.refreshContent();
	}
}
