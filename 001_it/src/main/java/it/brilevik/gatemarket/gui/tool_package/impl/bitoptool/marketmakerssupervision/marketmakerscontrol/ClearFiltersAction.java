package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFiltersAction
    implements ActionListener
{
    final MarketMakersControlPanel this$0;

    ClearFiltersAction(MarketMakersControlPanel marketmakerscontrolpanel)
    {
        this$0 = marketmakerscontrolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // The filter fields are cleared first, then a null filter is applied so that all rows show
        // again.
        this$0.filterSectionUI.clearFilters();
        this$0.listener.applyFilter(null);
    }
}
