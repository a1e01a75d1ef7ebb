package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;

/**
 * The row controller of one side of an order book, linked to the other side's: the two sides are
 * held (suspended) together while either is inside an update.
 */
public class RowController extends RowController2 {

    private RowController linked;

    public RowController(GTable table) {
        super(table);
    }

    public void linkTo(RowController other) {
        this.linked = other;
    }

    public boolean isSuspended() {
        return updateDepth > 0 || (linked != null && linked.updateDepth > 0);
    }
}
