/*
 * Forwards every action event to frame.onPreRelease(), dropping the event, so that frame method
 * can be registered as an ActionListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreReleaseActionDelegate implements ActionListener {
    final OTCSummaryToolFrame frame;

    PreReleaseActionDelegate(OTCSummaryToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.onPreRelease();
    }
}
