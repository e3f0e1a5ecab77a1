/*
 * On confirm, clears the whole list while the panel is editing; otherwise removes the pending
 * student unless pendingIndex holds the -1 sentinel.
 */
package app.board;

final class ConfirmListener implements ExitConfirmPopup.ConfirmListener {
	final StudentListPanel panel;

	ConfirmListener(StudentListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onConfirm() {
		if (this.panel.editing) {
			this.panel.clearAll();
			return;
		}
		if (this.panel.pendingIndex != -1) {
			this.panel.removeStudent(this.panel.pendingIndex);
		}
	}
}
