/*
 * Tracks the pointer over the main button in the shared DropDownButtonUI, like
 * ArrowButtonMouseHandler but without touching armed or pressed state. Entering sets rollover and
 * shows the borders of enabled buttons. Leaving clears them unless the popup is open, and pressing
 * only sets rollover again.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButtonUI;

class MainButtonMouseHandler extends MouseAdapter {

        final private DropDownButtonUI ui;

        
        MainButtonMouseHandler(final DropDownButtonUI ui) {
            this.ui = ui;
        }

        public void mouseEntered(@SuppressWarnings("unused") final MouseEvent evt) {
            this.ui.inside = true;
            this.ui.mainButton.getModel().setRollover(true);

            this.ui.arrowButton.setBorderPainted(this.ui.arrowButton.isEnabled());
            this.ui.mainButton.setBorderPainted(this.ui.mainButton.isEnabled());
        }

        public void mouseExited(@SuppressWarnings("unused") final MouseEvent evt) {
            this.ui.inside = false;

            // With the popup open, both buttons keep their rollover and borders after the pointer
            // leaves, so the control stays highlighted beside its menu.
            if (this.ui.popupVisible) {
                this.ui.mainButton.getModel().setRollover(true);
                this.ui.arrowButton.getModel().setRollover(true);
                this.ui.arrowButton.setBorderPainted(this.ui.arrowButton.isEnabled());
                this.ui.mainButton.setBorderPainted(this.ui.mainButton.isEnabled());
            } else {
                // Only the main button's rollover is cleared here; the arrow's own rollover is
                // left to its handler.
                this.ui.mainButton.getModel().setRollover(false);
                this.ui.arrowButton.setBorderPainted(false);
                this.ui.mainButton.setBorderPainted(false);
            }
        }

        public void mousePressed(@SuppressWarnings("unused") final MouseEvent evt) {
            this.ui.mainButton.getModel().setRollover(true);
        }

        public void mouseReleased(@SuppressWarnings("unused") final MouseEvent evt) {
            // does nothing
        }
}
