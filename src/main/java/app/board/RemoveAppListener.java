/*
 * Callback of the removal picker: position 0 removes the entry at pendingIndex from the adapter
 * and its check state from checkedMap, and other positions do nothing.
 */
package app.board;

final class RemoveAppListener implements ItemPickerDialog.ItemPickListener {
	final ApkInfoDialog owner;
	
	/* package */RemoveAppListener(ApkInfoDialog dialog){
		super();
		owner=dialog;
	}
	
	@Override
	public final void onItemPicked(int selectedPosition) {
		if (selectedPosition==0) {
			owner.appAdapter.checkedMap.remove(owner.appList.get(owner.pendingIndex).packageName);
			owner.appAdapter.removeItem(owner.appList.get(owner.pendingIndex));
		}
	}
}
