/*
 * Window listener that runs the given close action when the window is closing, with a null event,
 * so that action must not use its event.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;

class WindowCloseAdapter extends WindowAdapter {
    final Action closeAction;
    final SplitTable splitTable;

    WindowCloseAdapter(SplitTable aSplitTable, Action ca) {
        super();
        this.splitTable = aSplitTable;
        this.closeAction = ca;
    }

    @Override
	public void windowClosing(WindowEvent e) {
        closeAction.actionPerformed(null);
    }
}
