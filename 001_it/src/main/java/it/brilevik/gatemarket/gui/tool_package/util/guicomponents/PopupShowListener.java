/*
 * Shows the owner button's component popup menu when the arrow button is clicked. It first
 * registers the UI delegate as the menu's listener so the delegate can track open and closed
 * state. The menu is placed with its top-left corner at the main button's bottom-left.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class PopupShowListener implements ActionListener {
	final IconButton ownerButton;
    final DropDownButtonUI buttonUI;
    
    PopupShowListener(DropDownButtonUI downButtonUI, IconButton button) {
	buttonUI = downButtonUI;
	ownerButton = button;
}

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        JPopupMenu menu = ownerButton.getComponentPopupMenu();
        menu.addPopupMenuListener(buttonUI);
        menu.show(buttonUI.mainButton, 0, buttonUI.mainButton.getHeight());
    }
}
