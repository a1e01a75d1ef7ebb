/*
 * Table model event that also carries a list of tree nodes; TreeTableModel clears and refills that
 * list before each insert, update or delete notification.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;

public class NodeRowModel extends GTableModelEvent
{
    private List nodes;

    public NodeRowModel(TableModel tm)
    {
        super(tm);
    }

    public NodeRowModel(TableModel tm, boolean historical)
    {
        super(tm, historical);
    }

    @Override
    protected void initLists()
    {
        super.initLists();
        nodes = new ArrayList();
    }

    public List getNodes()
    {
        // The live list is returned, so callers see and share later refills.
        return nodes;
    }
}
