/*
 * Wraps an AlertDialog builder whose item list is the shared static choices array, with a
 * DialogClickListener built around this object for item clicks; ItemPickListener reports a picked
 * choice index.
 */
package app.board;

import android.app.AlertDialog;
import android.content.Context;

public final class ItemPickerDialog {
	private Context context;
	private AlertDialog.Builder builder;

	/**
	 * Static and public, so every instance shares one list, read by setItems when each constructor
	 * runs.
	 */
	public static String[] choices = { "\u027e\ufffd\ufffd" };

	ItemPickListener listener;

	public interface ItemPickListener {
		public void onItemPicked(int choiceIndex);
	}

	public ItemPickerDialog(Context context, ItemPickListener listener) {
		this.context = context;
		this.listener = listener;

		builder = new AlertDialog.Builder(this.context);

		DialogClickListener itemListener = new DialogClickListener(this);

		builder.setItems(choices, itemListener);
	}

}
