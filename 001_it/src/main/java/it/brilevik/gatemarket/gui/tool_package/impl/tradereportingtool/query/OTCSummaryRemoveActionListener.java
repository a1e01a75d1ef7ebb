package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs onRemoveBlock when the remove action fires.
 */
class OTCSummaryRemoveActionListener implements ActionListener {
    final OTCSummaryToolFrame this$0;

    OTCSummaryRemoveActionListener(OTCSummaryToolFrame frame) {
        super();
        this$0 = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this$0.onRemoveBlock();
    }
}
