/*
 * Re-attaches the two given mouse listeners to the main and arrow buttons on its own thread after
 * a pause of about 100 milliseconds.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseListener;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButtonUI;

/**
 * Adds the mouse listeners back to both buttons after a short delay, within an own thread.
 */
class ListenerRestorer extends Thread {
        final private MouseListener buttonListener;
        final private MouseListener arrowListener;
        final private DropDownButtonUI ui;

        ListenerRestorer(final DropDownButtonUI ui, final MouseListener buttonListener, final MouseListener arrowListener) {
            this.ui = ui;
            this.buttonListener = buttonListener;
            this.arrowListener = arrowListener;
        }

        public void run() {
            try {
                // An interrupted or failed sleep is swallowed, so the listeners are still
                // re-added, only sooner.
                sleep(100);
            } catch (final Exception ex) {}
            
            this.ui.mainButton.addMouseListener(this.buttonListener);
            this.ui.arrowButton.addMouseListener(this.arrowListener);
        }
}
