/*
 * Forwards each action event to openDetails on the summary frame passed to the constructor; the
 * event object itself is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OTCSummaryRetryActionListener implements ActionListener {
    final OTCSummaryToolFrame summaryFrame;

    OTCSummaryRetryActionListener(OTCSummaryToolFrame frame) {
        super();
        summaryFrame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        summaryFrame.openDetails();
    }
}
