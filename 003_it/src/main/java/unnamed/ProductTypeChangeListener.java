package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProductTypeChangeListener
    implements ItemListener
{

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        // The deselect event of the previous item is
        // ignored, so each choice updates the filter once.
        if(event.getStateChange() == ItemEvent.SELECTED)
        {
            panel.hiddenFilter.put("ProductType", (String)panel.productType.getSelectedItem());
            panel.seriesListTablePanel.setColumnFilters(panel.hiddenFilter);
        }
    }

    final WhatIfPanel2 panel;

    ProductTypeChangeListener(WhatIfPanel2 whatifpanel2)
    {
        panel = whatifpanel2;
    }
}
