package unnamed;

import java.util.Comparator;

import javax.swing.table.TableColumn;

/**
 * Orders a ladder's columns as its layout has them: the other columns first, then the bid levels
 * from the deepest (Bid#50) to the best (Bid#1), then the ask levels from the best (Ask#1) to the
 * deepest (Ask#50), so the best bid and ask stand side by side.
 */
class PriceLevelComparator implements Comparator {

    public int compare(Object first, Object second) {
        return Integer.compare(position((TableColumn) first), position((TableColumn) second));
    }

    private static int position(TableColumn column) {
        String id = String.valueOf(column.getIdentifier());
        if (id.startsWith("Bid#"))
            return 100 - Integer.parseInt(id.substring(4));
        if (id.startsWith("Ask#"))
            return 100 + Integer.parseInt(id.substring(4));
        return 0;
    }
}
