/*
 * Clears the panel's filter fields first, then passes null to the listener's applyFilter; the
 * panel's filter section and listener must both be set.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFiltersAction
    implements ActionListener
{
    final MarketMakersControlPanel panel;

    ClearFiltersAction(MarketMakersControlPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        panel.filterSectionUI.clearFilters();
        panel.listener.applyFilter(null);
    }
}
