/*
 * Gives the windowClosing event to the remove-all-orders frame, which decides what closing does.
 * windowClosing fires when the user asks to close the window, before it is closed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RemoveAllOrdersWindowCloseListener extends WindowAdapter {
    final CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame;

    RemoveAllOrdersWindowCloseListener(CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame) {
        this.removeAllFrame = removeAllFrame;
    }

    @Override
    public void windowClosing(WindowEvent winEvt) {
        removeAllFrame.handleWindowClosing(winEvt);
    }
}
