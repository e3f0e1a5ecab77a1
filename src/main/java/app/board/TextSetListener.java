/*
 * Replaces the text in owner.messageEdit with the quick phrase at the picked position. The
 * position must be a valid index into quickPhrases.
 */
package app.board;

import android.widget.EditText;

final class TextSetListener implements NamePopupWindow.PositionListener {
    final ChatDialog owner;

    TextSetListener(ChatDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onItemPicked(int position) {
        EditText editText = owner.messageEdit;
        String selectedText = owner.quickPhrases[position];
        editText.setText(selectedText);
    }
}
