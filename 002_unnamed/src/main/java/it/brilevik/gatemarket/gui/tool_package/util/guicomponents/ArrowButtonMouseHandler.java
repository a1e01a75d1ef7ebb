/*
 * Mirrors mouse events on the arrow button into the shared DropDownButtonUI state, which
 * MainButtonMouseHandler also writes. Entering arms the arrow, sets its rollover and shows the
 * borders of both buttons. Leaving resets them unless the popup is open. Press and release drive
 * the arrow's armed and pressed flags.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButtonUI;

/**
 * Mouse handler of the arrow button: keeps the rollover, armed and border state of both buttons in sync.
 */
class ArrowButtonMouseHandler extends MouseAdapter {

        private final DropDownButtonUI ui;

        ArrowButtonMouseHandler(final DropDownButtonUI ui) {
            this.ui = ui;
        }

        public void mouseEntered(final MouseEvent evt) {
            this.ui.inside = true;
            this.ui.arrowButton.getModel().setArmed(true);
            this.ui.arrowButton.getModel().setRollover(true);
            // Borders are painted only for enabled buttons, so a disabled button shows no hover
            // frame.
            this.ui.arrowButton.setBorderPainted(this.ui.arrowButton.isEnabled());
            this.ui.mainButton.setBorderPainted(this.ui.mainButton.isEnabled());
        }

        public void mouseExited(final MouseEvent evt) {
            this.ui.inside = false;

            // While the popup is open, both buttons stay highlighted after the pointer leaves, so
            // the pair still looks active next to its menu.
            if (this.ui.popupVisible) {
                this.ui.mainButton.getModel().setRollover(true);
                this.ui.arrowButton.getModel().setRollover(true);
                this.ui.arrowButton.setBorderPainted(this.ui.arrowButton.isEnabled());
                this.ui.mainButton.setBorderPainted(this.ui.mainButton.isEnabled());
            } else {
                this.ui.arrowButton.getModel().setArmed(false);
                this.ui.arrowButton.getModel().setRollover(false);
                this.ui.arrowButton.setBorderPainted(false);
                this.ui.mainButton.setBorderPainted(false);
            }
        }

        /**
         * Press sets armed as well as pressed. Release clears both only when no popup is showing.
         */
        public void mousePressed(final MouseEvent evt) {
            this.ui.arrowButton.getModel().setArmed(true);
            this.ui.arrowButton.getModel().setPressed(true);
        }

        public void mouseReleased(final MouseEvent evt) {
            if (this.ui.popupVisible) {
                // keep the arrow pressed while the popup is shown
                return;
            }
            this.ui.arrowButton.getModel().setArmed(false);
            this.ui.arrowButton.getModel().setPressed(false);
        }
}
