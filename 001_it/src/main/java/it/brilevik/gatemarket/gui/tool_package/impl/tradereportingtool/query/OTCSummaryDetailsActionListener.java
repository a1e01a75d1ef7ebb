package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The next-page button (">>"): asks for the page after the shown one.
 */
class OTCSummaryDetailsActionListener implements ActionListener {
    final OTCSummaryToolFrame this$0;

    OTCSummaryDetailsActionListener(OTCSummaryToolFrame frame) {
        super();
        this$0 = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this$0.onPageUp(event);
    }
}
