/*
 * Forwards every action event to frame.onRemoveBlock(), dropping the event object, so that frame
 * method can be registered as an ActionListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveBlockActionDelegate implements ActionListener {
    final OTCSummaryToolFrame frame;

    RemoveBlockActionDelegate(OTCSummaryToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.onRemoveBlock();
    }
}
