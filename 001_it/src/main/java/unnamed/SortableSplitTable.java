/*
 * Subclasses SplitTable, passing all four constructor arguments straight through, and declares
 * setGTableSortSettings with an empty body so its argument has no effect.
 */
package unnamed;

import java.util.List;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

public class SortableSplitTable extends SplitTable
{

    public SortableSplitTable(TableModel model, GTable container, GTable sorter,
	    List columns)
    {
	super(model, container, sorter, columns);
    }

    // sort settings are ignored for this table
    public void setGTableSortSettings(String troubleShoot)
    {
    }
}
