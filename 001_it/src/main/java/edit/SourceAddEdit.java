/*
 * Undoable insertion of a function, which may also add source text. Redo raises the function
 * counter, attaches the function and re-adds it with the stored source, body, index and goto
 * flags. Undo removes and detaches it and lowers the counter. When the insertion had jumped to the
 * function, undo also returns to the tab selected before.
 */
package edit;

import javax.swing.undo.AbstractUndoableEdit;

import net.infonode.tabbedpanel.Tab;

import unnamed.Function;

class SourceAddEdit extends AbstractUndoableEdit {
	Function checker;
	boolean addSource;
	boolean setSelected;
	int index;
	int srcLineIndex;
	String body;
	Object[] oldEvSel;
	boolean gotoFunc;
	Tab oldSelectedTab;
	
	final Function aChecker;
	final boolean aAddSource;
	final boolean aSetSelected;
	final int aIndex;
	final int aSrcLineIndex;
	final String aBody;
	final Object[] aOldEvSel;
	final boolean aGotoFunc;
	final Tab aOlSelectedTab;

	final StgyEditor editor;

	SourceAddEdit(StgyEditor _editor, Function _checker, boolean attAddSource,
			boolean attSetSelected, int attIndex, int attSrcLineIndex, String attBody,
			Object[] attOldEvSel, boolean attGotoFunc, Tab attOlSelectedTab) {
		super();

		editor = _editor;

		aChecker = _checker;
		aAddSource = attAddSource;
		aSetSelected = attSetSelected;
		aIndex = attIndex;
		aSrcLineIndex = attSrcLineIndex;
		aBody = attBody;
		aOldEvSel = attOldEvSel;
		aGotoFunc = attGotoFunc;
		aOlSelectedTab = attOlSelectedTab;

		checker = aChecker;
		addSource = aAddSource;
		setSelected = aSetSelected;
		index = aIndex;
		srcLineIndex = aSrcLineIndex;
		body = aBody;
		oldEvSel = aOldEvSel;
		gotoFunc = aGotoFunc;
		oldSelectedTab = aOlSelectedTab;
	}

	public void redo() {
		super.redo();
		editor.functionCounter++;
		checker.attach();
		editor.addFunction(checker, addSource, setSelected, index, srcLineIndex, body, false, gotoFunc);
	}

	public void undo() {
		super.undo();
		editor.removeFunctionWithUndo(checker, null, false);
		checker.detach();
		editor.functionCounter--;
		if (gotoFunc) {
			// With suppressTabSwitch cleared, TabSelectionListener ignores this tab change, so
			// restoring the tab records no new edit. The flag is set back to true afterwards.
			editor.suppressTabSwitch = false;
			editor.designTabs.setSelectedTab(oldSelectedTab);
			editor.suppressTabSwitch = true;
		}
		editor.restoreSelection(oldEvSel);
	}
}
