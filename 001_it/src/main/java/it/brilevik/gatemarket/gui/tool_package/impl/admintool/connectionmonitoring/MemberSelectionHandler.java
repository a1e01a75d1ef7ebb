/*
 * Turns a string selection event into SelectionController.onMemberSelected, passing along the
 * reloadOnChange flag fixed when the handler is built.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

class MemberSelectionHandler implements StringEventListener {
	final SelectionController selectionController;
	final boolean reloadOnChange;
	
	MemberSelectionHandler(SelectionController selectionController, boolean reloadOnChange) {
		this.selectionController = selectionController;
		this.reloadOnChange = reloadOnChange;
	}
	@Override
	public void handleSelection(String member) {
		selectionController.onMemberSelected(reloadOnChange, member);
	}
}
