/*
 * Records each tab selection as a TabSelectionEdit inside its own compound edit. Selections are
 * skipped while suppressTabSwitch is false, which is how SourceAddEdit restores a tab without
 * recording it.
 */
package edit;

import net.infonode.tabbedpanel.TabAdapter;
import net.infonode.tabbedpanel.TabStateChangedEvent;

class TabSelectionListener extends TabAdapter {
	final StgyEditor editor;

	TabSelectionListener(StgyEditor _editor) {
		editor = _editor;
	}

	@Override
	public void tabSelected(TabStateChangedEvent event) {
		if (!editor.suppressTabSwitch)
			return;
		editor.beginCompoundEdit();
		TabSelectionEdit removeListener = new TabSelectionEdit(this,
				event);
		editor.addEdit(removeListener);

		editor.endCompoundEdit();
	}
}
