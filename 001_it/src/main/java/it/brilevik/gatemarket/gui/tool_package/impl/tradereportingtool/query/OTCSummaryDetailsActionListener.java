package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The next-page button (">>"): asks for the page after the shown one.
 */
class OTCSummaryDetailsActionListener implements ActionListener {
    final OTCSummaryToolFrame summaryFrame;

    OTCSummaryDetailsActionListener(OTCSummaryToolFrame frame) {
        super();
        summaryFrame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        summaryFrame.onPageUp(event);
    }
}
