package edit;

import javax.swing.JMenu;

/**
 * Menu that enables each alignment item only when the alignment tool reports it can run on the
 * current selection.
 */
class StateRefreshMenu extends JMenu {
	final StgyEditor editor;

	StateRefreshMenu(StgyEditor _editor, String str) {
		super(str);
		editor = _editor;
	}

	@Override
	public void setPopupMenuVisible(boolean b) {
		// Checked on open only; states may be stale while the menu stays open.
		if (b) {
			editor.collapseItem.setEnabled(editor.alignmentTool.canAlignLeft());
			editor.expandItem.setEnabled(editor.alignmentTool.canAlignRight());
			editor.collapseAllItem.setEnabled(editor.alignmentTool.canAlignTop());
			editor.expandAllItem.setEnabled(editor.alignmentTool.canAlignBottom());
			editor.reArrangeAllItem.setEnabled(editor.alignmentTool.canCenterHorizontal());
			editor.layoutAllItem.setEnabled(editor.alignmentTool.canCenterVertical());
			editor.restoreItem.setEnabled(editor.alignmentTool.canDistribute());
		}
		super.setPopupMenuVisible(b);
	}
}
