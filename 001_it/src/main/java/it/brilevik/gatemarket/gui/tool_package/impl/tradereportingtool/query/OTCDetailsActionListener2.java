/*
 * Forwards each action event to confirmRemoveBlock on the details frame passed to the constructor;
 * the event's source and command are never read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OTCDetailsActionListener2 implements ActionListener {
    final OTCDetailsToolFrame detailsFrame;

    OTCDetailsActionListener2(OTCDetailsToolFrame frame) {
        super();
        detailsFrame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        detailsFrame.confirmRemoveBlock();
    }
}
