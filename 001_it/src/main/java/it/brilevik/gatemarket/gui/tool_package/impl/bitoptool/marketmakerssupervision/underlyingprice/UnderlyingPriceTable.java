/*
 * Creates the underlying price table's default row controller as an UnderlyingPriceRowController
 * and keeps a reference to it. destroy drops that reference after the base cleanup.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

public class UnderlyingPriceTable extends GTable
{
    private UnderlyingPriceRowController controller;

    public UnderlyingPriceTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings)
    {
        super(model, containerSettings, textSettings);
    }
    
    @Override
    public void destroy()
    {
        super.destroy();
        controller = null;
    }

    @Override
    protected RowController3 createDefaultRowController()
    {
        // The table is passed to the controller in both arguments.
        controller = new UnderlyingPriceRowController(this, this);
        return controller;
    }

    @Override
    public void setRowController(RowController3 rowcontroller3)
    {
        // Only delegates, so the stored controller field still refers to the default controller.
        super.setRowController(rowcontroller3);
    }
}
