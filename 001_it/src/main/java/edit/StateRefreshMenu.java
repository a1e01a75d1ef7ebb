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
			editor.menuItemAlignLeft.setEnabled(editor.alignmentTool.canAlignLeft());
			editor.menuItemAlignRight.setEnabled(editor.alignmentTool.canAlignRight());
			editor.menuItemAlignTop.setEnabled(editor.alignmentTool.canAlignTop());
			editor.menuItemAlignBottom.setEnabled(editor.alignmentTool.canAlignBottom());
			editor.menuItemCenterHorizontal.setEnabled(editor.alignmentTool.canCenterHorizontal());
			editor.menuItemCenterVertical.setEnabled(editor.alignmentTool.canCenterVertical());
			editor.menuItemDistribute.setEnabled(editor.alignmentTool.canDistribute());
		}
		super.setPopupMenuVisible(b);
	}
}
