package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this listener opens the details view.
 */
class OTCSummaryRetryActionListener implements ActionListener {
    final OTCSummaryToolFrame this$0;

    OTCSummaryRetryActionListener(OTCSummaryToolFrame frame) {
        super();
        this$0 = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this$0.openDetails();
    }
}
