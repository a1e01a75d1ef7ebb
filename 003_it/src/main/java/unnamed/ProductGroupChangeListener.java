package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProductGroupChangeListener
    implements ItemListener
{

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        // The deselect event fired for the previous
        // item is ignored and the filter updates once per choice.
        if(event.getStateChange() == ItemEvent.SELECTED)
        {
            panel.hiddenFilter.put("ProductGroup", (String)panel.productGroup.getSelectedItem());
            panel.seriesListTablePanel.setColumnFilters(panel.hiddenFilter);
        }
    }

    final WhatIfPanel2 panel;

    ProductGroupChangeListener(WhatIfPanel2 whatifpanel2)
    {
        panel = whatifpanel2;
    }
}
