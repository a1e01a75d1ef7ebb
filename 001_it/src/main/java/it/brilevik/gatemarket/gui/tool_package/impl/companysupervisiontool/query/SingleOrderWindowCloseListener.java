/*
 * Gives the windowClosing event to the single-order frame's handleWindowClosing. That event fires
 * when the user asks to close, before the window is closed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SingleOrderWindowCloseListener extends WindowAdapter {
    final CompanySupervisionQuerySingleOrderToolFrame frame;

    SingleOrderWindowCloseListener(CompanySupervisionQuerySingleOrderToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent winEvt) {
        frame.handleWindowClosing(winEvt);
    }
}
