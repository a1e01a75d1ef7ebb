package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener that listens to the mouse events taking place in the mainButton section of the DropDownButton.
 */
class MainButtonMouseListener extends MouseAdapter {
        final private DropDownButton.DropDownButtonUI buttonUI;

		/**
		 * Constructor.
		 * @param buttonUI an object containing the graphic reppresentation of the button.
		 */
		MainButtonMouseListener(DropDownButton.DropDownButtonUI buttonUI) {
			this.buttonUI = buttonUI;
		}

		/**
		 * @inheritDoc
		 * @param e
		 */
		public void mouseEntered(MouseEvent e) {
			buttonUI.mainButton.getModel().setRollover(true);
		}

		/**
		 * @inheritDoc
		 * @param e
		 */
		public void mouseExited(MouseEvent e) {
			// With the popup open, leaving the main half highlights both halves so they look the
			// same.
			if( buttonUI.popupVisible ) {
				buttonUI.mainButton.getModel().setRollover(true);
				buttonUI.arrowButton.getModel().setRollover(true);
			} else {
				buttonUI.mainButton.getModel().setRollover(false);
			}
		}

		/**
		 * @inheritDoc
		 * @param e
		 */
		public void mousePressed(MouseEvent e) {
			buttonUI.mainButton.getModel().setRollover(true);
		}

		/**
		 * @inheritDoc
		 * @param e
		 */
		public void mouseReleased(MouseEvent e) {}
	}
