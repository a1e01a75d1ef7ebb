/*
 * Forwards every key release, whichever key, to the single-order frame's handleKeyReleased. The
 * KeyEvent is not passed, so the frame reads what it needs from its own components.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SingleOrderFieldKeyListener extends KeyAdapter {
    final CompanySupervisionQuerySingleOrderToolFrame frame;

    SingleOrderFieldKeyListener(CompanySupervisionQuerySingleOrderToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        frame.handleKeyReleased();
    }
}
