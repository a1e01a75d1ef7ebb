/*
 * Calls the remove-all-orders frame's handleKeyReleased on every key release, whatever the key.
 * The KeyEvent is not passed on, so the frame must read its own components.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RemoveAllOrdersKeyListener extends KeyAdapter {
    final CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame;

    RemoveAllOrdersKeyListener(CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame) {
        this.removeAllFrame = removeAllFrame;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        removeAllFrame.handleKeyReleased();
    }
}
