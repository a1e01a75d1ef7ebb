/*
 * Forwards each action event to onPreRelease on the summary frame passed to the constructor; the
 * event object itself is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OTCSummaryRejectActionListener implements ActionListener {
    final OTCSummaryToolFrame summaryFrame;

    OTCSummaryRejectActionListener(OTCSummaryToolFrame frame) {
        super();
        summaryFrame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        summaryFrame.onPreRelease();
    }
}
