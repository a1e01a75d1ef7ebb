/*
 * Calls the single-order frame's handleKeyReleased on each key release and discards the KeyEvent,
 * the same routing as SingleOrderFieldKeyListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SingleOrderKeyListener extends KeyAdapter {
    final CompanySupervisionQuerySingleOrderToolFrame frame;

    SingleOrderKeyListener(CompanySupervisionQuerySingleOrderToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        frame.handleKeyReleased();
    }
}
