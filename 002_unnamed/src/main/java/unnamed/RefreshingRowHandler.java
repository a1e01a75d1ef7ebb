package unnamed;

import java.util.Comparator;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.SecondarySortRowSorter;

/**
 * Row order of an OrderLadderPopup's price table: the highest price on top, the lowest at the
 * bottom, as the popup's edge lookups expect (view row 0 is the top edge). Each row added while the
 * ladder scrolls repaints the popup.
 */
class RefreshingRowHandler extends RowController2 implements Comparator {

    final OrderLadderPopup popup;

    RefreshingRowHandler(OrderLadderPopup popup, GTable table) {
        super(table);
        this.popup = popup;
        sort(OrderLadderPopup.COLUMN, new SecondarySortRowSorter(gTableModel, this), DESCENDING_ORDER);
    }

    /** Compares two prices of the ladder as numbers ("100.5" above "99.75"). */
    public int compare(Object price1, Object price2) {
        return Double.compare(Double.parseDouble((String) price1), Double.parseDouble((String) price2));
    }

    @Override
    public boolean rowsInserted(GTableModelEvent e) {
        boolean changed = super.rowsInserted(e);
        popup.repaint();
        return changed;
    }
}
