/*
 * Forwards each action event it receives to searchDeal on the details frame passed to the
 * constructor, without reading the event itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OTCDetailsActionListener implements ActionListener {
    final OTCDetailsToolFrame detailsFrame;

    OTCDetailsActionListener(OTCDetailsToolFrame frame) {
        super();
        detailsFrame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        detailsFrame.searchDeal();
    }
}
