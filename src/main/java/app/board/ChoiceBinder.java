package app.board;

// Stores the chosen index in the owner and shows the matching name
final class ChoiceBinder implements ChoicePopupActivity.ChoiceCallback {
    final FontPanelClickListener owner;

    ChoiceBinder(FontPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onChoiceSelected(final int selectedIndex) {
        owner.selectedFontIndex = selectedIndex;
        owner.colorButton.setText(FontPanelClickListener.FONT_NAMES[selectedIndex]);
    }
}
