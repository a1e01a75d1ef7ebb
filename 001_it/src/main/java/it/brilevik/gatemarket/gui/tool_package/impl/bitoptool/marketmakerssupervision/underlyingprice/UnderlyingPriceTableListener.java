/*
 * Refreshes the panel's row-count title when filters are set, and on row changes reported for
 * column 1 or with column -1. All other callbacks do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class UnderlyingPriceTableListener implements TableDataListener
{
    final UnderlyingPriceTool panel;
    
    UnderlyingPriceTableListener(UnderlyingPriceTool panel)
    {
        this.panel = panel;
    }
    
    @Override
    public void columnChanged(String s)
    {
    }

    @Override
    public void setFilters(GTable gTable, TableFilter filters[])
    {
        panel.updateRowCountTitle();
    }

    @Override
    public void rowChanged(Object obj, int row, int col)
    {
        if(col == 1 || col == -1)
            panel.updateRowCountTitle();
    }

    @Override
    public void repaintEvent(int evType, int col1, int col2)
    {

    }
}
