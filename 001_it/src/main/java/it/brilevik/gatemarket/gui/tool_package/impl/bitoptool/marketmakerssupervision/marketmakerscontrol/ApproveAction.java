/*
 * Approve button handler: asks the control panel to dispatch a frame save with "Y", where
 * RejectAction passes "N".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApproveAction
    implements ActionListener
{
    final MarketMakersControlPanel panel;

    ApproveAction(MarketMakersControlPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.dispatchFrameSave("Y");
    }
}
