package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Color;
import java.text.Format;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import unnamed.MarketDataKeys;
import unnamed.PriceValue;
import unnamed.RowKey;

/**
 * Helpers of the book tables: which fields are prices, the keys of the rows of a price ladder,
 * and the release of the lookup maps of a closed book.
 */
public final class BookTableFormatter {

    private BookTableFormatter() {
    }

    /** The bid and ask prices; a level's own "Price" the callers test apart. */
    public static boolean isPriceKey(String key) {
        return MarketDataKeys.isPriceField(key);
    }

    /**
     * The key of the row that shows a level: a row of its own (level alone) when no level of the
     * other side shares it, else the row of its price, which both sides' levels share.
     */
    public static RowKey createRowKey(double price, int level, boolean reversePrices, boolean reverseBook, boolean isFrane,
            int oppositeLevel) {
        return new RowKey(price, level, oppositeLevel);
    }

    /** Empties the map, if there is one. */
    public static void disposeMap(Map map) {
        if (map != null) {
            map.clear();
        }
    }

    /**
     * The side of a book column: true for the bid's (BidPrice, BidSize, WBidSize, ...), false for the ask's, null
     * for a column of neither (the shared "Price", the level).
     */
    public static Boolean getColumnSide(String columnName) {
        if (columnName == null) {
            return null;
        }
        if (columnName.startsWith("Bid") || columnName.startsWith("WBid")) {
            return Boolean.TRUE;
        }
        if (columnName.startsWith("Ask") || columnName.startsWith("WAsk")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /** The price as shown, null for no price. */
    public static String formatPrice(PriceValue price) {
        return price == null ? null : price.toString();
    }

    /** The cell of a side's price in the row: its own price column, or the shared "Price" of the single price layout. */
    private static PriceValue sidePrice(GTable table, Object rowKey, boolean bid) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        Object price = model.getValueAt(rowKey, bid ? "BidPrice" : "AskPrice");
        if (price == null) {
            price = model.getValueAt(rowKey, "Price");
        }
        return price instanceof PriceValue ? (PriceValue) price : null;
    }

    /** The side's price in the row as shown. */
    public static String getPrice(GTable table, Object rowKey, Boolean bid) {
        return formatPrice(sidePrice(table, rowKey, bid.booleanValue()));
    }

    /** The side's price in the row as the server sent it; null when the row has none. */
    public static String priceOf(GTable table, Object rowKey, boolean bid) {
        PriceValue price = sidePrice(table, rowKey, bid);
        return price == null ? null : price.getValue();
    }

    /** The side's size in the row; empty when it has none. */
    public static String sizeOf(GTable table, Object rowKey, boolean bid) {
        Object size = ((KeyedTableModel) table.getModel()).getValueAt(rowKey, bid ? "BidSize" : "AskSize");
        return size == null ? "" : size.toString();
    }

    /** The side's yield in the row; null when it has none. */
    public static String getYield(GTable table, Object rowKey, Boolean bid) {
        Object yield = ((KeyedTableModel) table.getModel()).getValueAt(rowKey, bid.booleanValue() ? "BidYield" : "AskYield");
        return yield == null ? null : yield.toString();
    }

    /** A yield in the format of its side's yield column (as it is plain when the column has none or it is no number). */
    public static String formatYield(GTable table, Object yield, boolean askSide) {
        Format format = (Format) table.getViewSettings().getColumnFormatters().get(askSide ? "AskYield" : "BidYield");
        if (yield == null || format == null) {
            return yield == null ? null : yield.toString();
        }
        try {
            return format.format(Double.valueOf(yield.toString().trim()));
        } catch (IllegalArgumentException e) {
            return yield.toString();
        }
    }

    /** A colour moved 70% of the way towards the selection's. */
    public static Color getMixedColor(Color color, Color selectionColor) {
        double mul = 0.7D;
        return new Color((int) (color.getRed() + (selectionColor.getRed() - color.getRed()) * mul),
                (int) (color.getGreen() + (selectionColor.getGreen() - color.getGreen()) * mul),
                (int) (color.getBlue() + (selectionColor.getBlue() - color.getBlue()) * mul));
    }
}
