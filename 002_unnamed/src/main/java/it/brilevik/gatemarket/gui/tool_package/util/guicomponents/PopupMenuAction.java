/*
 * Shows the drop-down button's component popup menu just below the main button. It also registers
 * the UI as a popup listener, so the UI learns when the menu opens and closes.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButtonUI;

class PopupMenuAction implements ActionListener {
        private final DropDownButton dropDownButton;
        private final DropDownButtonUI ui;

        
        PopupMenuAction(final DropDownButtonUI ui, final DropDownButton dropDownButton) {
            this.ui = ui;
            this.dropDownButton = dropDownButton;
        }

        @SuppressWarnings("unused")
        public void actionPerformed(final ActionEvent evt) {
            final JPopupMenu popupMenu = this.dropDownButton.getComponentPopupMenu();
            popupMenu.addPopupMenuListener(this.ui);
            // The offset (0, height) places the menu's top-left corner at the button's
            // bottom-left. With a 24-pixel button, the menu's top sits 24 pixels below the
            // button's top.
            popupMenu.show(this.ui.mainButton, 0, this.ui.mainButton.getHeight());
        }
}
