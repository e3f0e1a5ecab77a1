/*
 * Single-method callback; DismissClickListener invokes resume before it dismisses the dialog.
 */
package app.board;

public interface ResumeListener {
	void resume();
}
