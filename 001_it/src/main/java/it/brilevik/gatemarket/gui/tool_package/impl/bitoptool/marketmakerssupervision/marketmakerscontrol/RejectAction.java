package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RejectAction
    implements ActionListener
{
    final MarketMakersControlPanel this$0;

    RejectAction(MarketMakersControlPanel marketmakerscontrolpanel)
    {
        this$0 = marketmakerscontrolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this$0.dispatchFrameSave("N");
    }
}
