/*
 * Undoable edit for a tab switch in the editor's design tabs: it takes the previous and new tab
 * from the state-change event, and undo reselects the previous tab while redo reselects the new
 * one.
 */
package edit;

import javax.swing.undo.AbstractUndoableEdit;

import net.infonode.tabbedpanel.Tab;
import net.infonode.tabbedpanel.TabStateChangedEvent;

class TabSelectionEdit extends AbstractUndoableEdit {
	final TabSelectionListener listener;
	final TabStateChangedEvent event;
	Tab ePrevTab;
	Tab eTab;

	TabSelectionEdit(final TabSelectionListener listener, final TabStateChangedEvent event) {
		super();
		this.listener = listener;
		this.event = event;

		this.ePrevTab = event.getPreviousTab();
		this.eTab = event.getTab();
	}

	/**
	 * Redo
	 */
	@Override
	public void redo() {
		super.redo();
		// suppressTabSwitch is cleared while selecting so the programmatic selection does not record
		// another edit, then set again.
		listener.editor.suppressTabSwitch = false;
		listener.editor.designTabs.setSelectedTab(eTab);
		listener.editor.suppressTabSwitch = true;
	}

	/**
	 * Undo
	 */
	@Override
	public void undo() {
		super.undo();
		// Same suppression toggle as in redo; the flag is left true afterwards, whatever it was
		// before.
		listener.editor.suppressTabSwitch = false;
		listener.editor.designTabs.setSelectedTab(ePrevTab);
		listener.editor.suppressTabSwitch = true;
	}
}
