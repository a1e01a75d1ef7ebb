/*
 * Reject button handler: asks the control panel to dispatch a frame save with "N", the opposite of
 * ApproveAction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RejectAction
    implements ActionListener
{
    final MarketMakersControlPanel panel;

    RejectAction(MarketMakersControlPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.dispatchFrameSave("N");
    }
}
