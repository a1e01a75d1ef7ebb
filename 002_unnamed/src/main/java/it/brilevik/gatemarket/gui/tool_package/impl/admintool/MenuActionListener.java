/*
 * Shows the admin frame when the menu item is chosen.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener implements ActionListener {

    final InitRunnable runnable;

    MenuActionListener(InitRunnable runnable) {
        this.runnable = runnable;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
	public void actionPerformed(ActionEvent e) {
        // When no window state was saved, the frame is initialized and given a default size of 800
        // by 600, centered on screen. Otherwise its saved layout is kept. The frame is shown in
        // both cases.
        if (!runnable.tool.windowSaved) {
            runnable.tool.init(runnable.tool.frame);
            runnable.tool.frame.setSize(800, 600);
            runnable.tool.frame.setLocationRelativeTo(null);
        }
        runnable.tool.frame.setVisible(true);
    }
}
