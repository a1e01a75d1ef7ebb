/*
 * Popup menu for a VariableTreePane that asks the pane to update its items each time it is about
 * to be shown.
 */
package ui;

import javax.swing.JPopupMenu;

class ContextPopupMenu extends JPopupMenu {
	final VariableTreePane pane;

	ContextPopupMenu(VariableTreePane vpane) {
		super();

		pane = vpane;
	}

	@Override
	public void setVisible(boolean b) {
		if(b) {
			// If the pane's update returns false, the menu is not shown.
			if(!pane.updatePopupMenu()) return;
		}
		super.setVisible(b);
	}
}
