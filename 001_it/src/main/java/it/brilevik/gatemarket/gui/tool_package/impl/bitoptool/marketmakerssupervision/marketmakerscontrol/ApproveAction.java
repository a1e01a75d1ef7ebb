package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApproveAction
    implements ActionListener
{
    final MarketMakersControlPanel this$0;

    ApproveAction(MarketMakersControlPanel marketmakerscontrolpanel)
    {
        this$0 = marketmakerscontrolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // "Y" is passed for approve; RejectAction passes "N".
        this$0.dispatchFrameSave("Y");
    }
}
