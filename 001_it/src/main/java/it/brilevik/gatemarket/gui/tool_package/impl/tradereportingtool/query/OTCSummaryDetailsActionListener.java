package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this listener runs onPageDown with the event.
 */
class OTCSummaryDetailsActionListener implements ActionListener {
    final OTCSummaryToolFrame this$0;

    OTCSummaryDetailsActionListener(OTCSummaryToolFrame frame) {
        super();
        this$0 = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this$0.onPageDown(event);
    }
}
