/*
 * Confirm callback for the exit popup: on confirmation it asks the dialog's adapter to remove the
 * entry at selectedIndex.
 */
package app.board;

final class AddAppListener implements ExitConfirmPopup.ConfirmListener {		
	final ApkInfoDialog owner;
	
	/* package */AddAppListener(ApkInfoDialog dialog){
		super();
		owner=dialog;
	}
	
	@Override
	public final void onConfirm() {						
			owner.appAdapter.removeItem(owner.appList.get(owner.selectedIndex));
	}
}
