/*
 * Handles a pick from a name popup by copying the chosen string into the server field, storing the
 * index as hintColor and moving the cursor to the end.
 */
package app.board;

final class ChoiceSelectListener implements NamePopupWindow.PositionListener {
	private final String[] choices;
	final ServerSearchView host;

	ChoiceSelectListener(ServerSearchView searchView, String[] choices) {
		this.host = searchView;
	this.choices = choices;
}

@Override
public final void onItemPicked(int position) {
	this.host.hintColor = position;
	this.host.serverEditText.setText(this.choices[position]);
	this.host.serverEditText.setSelection(this.host.serverEditText.getText()
			.length());
}
}
