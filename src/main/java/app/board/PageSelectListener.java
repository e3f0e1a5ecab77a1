/*
 * Stores a picked position as a one-based selection mode (position 0 gives 1), disables send, and
 * uploads photos in that mode only if a file socket exists.
 */
package app.board;

final class PageSelectListener implements NamePopupWindow.PositionListener {
    final TeacherPhotoDialog dialog;

    PageSelectListener(TeacherPhotoDialog Instance) {
        dialog = Instance;
    }

    @Override
    public void onItemPicked(int position) {
        dialog.sendButton.setEnabled(false);
        dialog.selectionMode = position + 1;

        if (FileSocketHolder.socket == null) {
            return;
        }

        dialog.photoGrid.uploadPhotos(dialog.selectionMode);
    }
}
