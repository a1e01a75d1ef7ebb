package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * Listener used show the contextual menu associated with the button.
 */
class PopupMenuActionListener implements ActionListener {
        final private DropDownButton.DropDownButtonUI buttonUI;
        final private DropDownButton button;
        
        /**
         * Constructor.
         * @param buttonUI
         * @param button
         */
        PopupMenuActionListener(DropDownButton.DropDownButtonUI buttonUI, DropDownButton button) {
			this.buttonUI = buttonUI;
			this.button = button;
		}

		/**
		 * @inheritDoc
		 * @param e
		 */
		public void actionPerformed(ActionEvent e) {
			// Throws NullPointerException if no component popup menu is set. Each click adds
			// buttonUI as a listener again, so repeated clicks add it more than once.
			JPopupMenu p = button.getComponentPopupMenu();
			p.addPopupMenuListener(buttonUI);
			// Puts the popup just below the main button, lined up with its left edge.
			p.show(buttonUI.mainButton, 0, buttonUI.mainButton.getHeight());
		}
	}
