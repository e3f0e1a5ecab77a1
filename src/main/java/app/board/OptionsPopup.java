package app.board;

/**
 * The tool options popup of PopupManager's third slot. It holds the pen tool's picker set
 * (firstPopup) and the pickers of the other tools, each reset by releaseAll when the settings are
 * reset. Closing its content closes the popup and clears its pending state, as the other slots do.
 */
public final class OptionsPopup extends DismissablePopup {
	public ToolSet firstPopup;
	public BoardReleaser secondPopup;
	public BoardReleaser fourthPopup;
	public BoardReleaser fifthPopup;
	public BoardReleaser sixthPopup;
	public BoardReleaser loadingDialog;

	@Override
	public final void closeContent() {
		if (isShowing()) {
			dismiss();
			pending = false;
		}
	}
}
