/*
 * Forwards each action event to the summary frame's onRemoveBlock, the same call the Delete key
 * adapter makes, without reading the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OTCSummaryRemoveActionListener implements ActionListener {
    final OTCSummaryToolFrame summaryFrame;

    OTCSummaryRemoveActionListener(OTCSummaryToolFrame frame) {
        super();
        summaryFrame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        summaryFrame.onRemoveBlock();
    }
}
