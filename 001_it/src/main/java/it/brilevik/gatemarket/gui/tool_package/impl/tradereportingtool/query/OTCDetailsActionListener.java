package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs searchDeal on the frame when the action fires.
 */
class OTCDetailsActionListener implements ActionListener {
    final OTCDetailsToolFrame this$0;

    OTCDetailsActionListener(OTCDetailsToolFrame frame) {
        super();
        this$0 = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this$0.searchDeal();
    }
}
