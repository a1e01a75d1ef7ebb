/*
 * Reloads the admin tool's data when the frame first opens. windowOpened fires only the first time
 * a window is made visible, not on later showings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenListener extends WindowAdapter {

    final InitRunnable runnable;

    WindowOpenListener(InitRunnable runnable) {
        this.runnable = runnable;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
     */
    @Override
	public void windowOpened(WindowEvent e) {
        runnable.tool.reload();
    }

}
