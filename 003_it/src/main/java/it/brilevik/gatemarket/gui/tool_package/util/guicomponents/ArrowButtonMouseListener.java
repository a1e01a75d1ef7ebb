package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener that listens to the mouse events taking place in the arrowButton section of the DropDownButton.
 */
class ArrowButtonMouseListener extends MouseAdapter {
        final private DropDownButton.DropDownButtonUI buttonUI;

		/**
		 * Constructor.
		 * @param buttonUI an object containing the graphic reppresentation of the button.
		 */
		ArrowButtonMouseListener(DropDownButton.DropDownButtonUI buttonUI) {
			this.buttonUI = buttonUI;
		}

		/**
		 * @inheritDoc
		 * @param e
		 */
		public void mouseEntered(MouseEvent e) {
			// Entering the arrow arms it as well, so a release right after entry fires it.
			buttonUI.arrowButton.getModel().setArmed(true);
			buttonUI.arrowButton.getModel().setRollover(true);
		}

		/**
		 * @inheritDoc
		 * @param e
		 */
		public void mouseExited(MouseEvent e) {
			// While the popup is open, leaving keeps both halves highlighted so the button still
			// looks active.
			if( buttonUI.popupVisible ) {
				buttonUI.mainButton.getModel().setRollover(true);
				buttonUI.arrowButton.getModel().setRollover(true);
			} else {
				buttonUI.arrowButton.getModel().setArmed(false);
				buttonUI.arrowButton.getModel().setRollover(false);
			}
		}

		/**
		 * @inheritDoc
		 * @param e
		 */
		public void mousePressed(MouseEvent e) {
			buttonUI.arrowButton.getModel().setArmed(true);
			buttonUI.arrowButton.getModel().setPressed(true);
		}

		/**
		 * @inheritDoc
		 * @param e
		 */
		public void mouseReleased(MouseEvent e) {
			// The arrow stays pressed while the popup is shown; it is reset elsewhere.
			if( buttonUI.popupVisible ) return;

			buttonUI.arrowButton.getModel().setArmed(false);
			buttonUI.arrowButton.getModel().setPressed(false);
		}
	}
