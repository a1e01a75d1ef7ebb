package edit;

import javax.swing.JMenu;

/**
 * Menu that enables each diagram item (collapse, expand, arrange, layout, restore) only when the
 * diagram toolbar reports it can run on the current diagram.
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
			editor.collapseItem.setEnabled(editor.designRuler.isCollapseEnabled());
			editor.expandItem.setEnabled(editor.designRuler.isExpandEnabled());
			editor.collapseAllItem.setEnabled(editor.designRuler.isCollapseAllEnabled());
			editor.expandAllItem.setEnabled(editor.designRuler.isExpandAllEnabled());
			editor.reArrangeAllItem.setEnabled(editor.designRuler.isReArrangeAllEnabled());
			editor.layoutAllItem.setEnabled(editor.designRuler.isLayoutAllEnabled());
			editor.restoreItem.setEnabled(editor.designRuler.isRestoreZoomEnabled());
		}
		super.setPopupMenuVisible(b);
	}
}
