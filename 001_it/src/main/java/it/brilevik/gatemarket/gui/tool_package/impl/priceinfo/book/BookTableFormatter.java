package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Color;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.ToggleCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import net.infonode.docking.View;
import unnamed.LevelBookTable;
import unnamed.MarketDataKeys;
import unnamed.NumberParser;
import unnamed.PriceValue;
import unnamed.RowKey;
import unnamed.SideFormat;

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

    /** The size bar over an aggregated book, and the book's graphic enhancement (its menu toggle). */
    public static boolean sizeBarEnabled = true;
    public static final boolean GRAPHIC_ENHANCEMENT_ENABLED = true;
    public static boolean graphicEnhancementAvailable = true;
    public static boolean graphicEnhancementEnabled = true;

    /** The book's columns in the order they are shown. */
    public static final List columnOrder = Arrays.asList(new String[] {"BidNro", "WBidSize", "BidSize", "BidYield", "BidPrice",
            "Price", "AskPrice", "AskYield", "AskSize", "WAskSize", "AskNro"});

    /** Column names in the order of columnOrder, those it does not name last. */
    public static final Comparator ROW_COMPARATOR = new ColumnOrderComparator();

    /** A level field of the book (BidPrice#2): its name and its level. */
    private static String[] levelField(String key) {
        int hash = key.lastIndexOf('#');
        return hash <= 0 ? null : new String[] {key.substring(0, hash), key.substring(hash + 1)};
    }

    /**
     * The levels of a book notification (BidPrice#1, BidSize#1, AskPrice#1, ...): a BookLevel a
     * side's level, with its fields by name and its side's price also as "Price".
     */
    public static List toRows(Properties properties) {
        Map levels = new java.util.TreeMap();
        for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            String[] field = levelField(key);
            Boolean bid = field == null ? null : getColumnSide(field[0]);
            if (bid == null) {
                continue;
            }
            int level;
            try {
                level = Integer.parseInt(field[1]);
            } catch (NumberFormatException e) {
                continue;
            }
            Integer levelKey = Integer.valueOf(bid.booleanValue() ? -level : level);
            BookLevel bookLevel = (BookLevel) levels.get(levelKey);
            if (bookLevel == null) {
                bookLevel = new BookLevel(bid.booleanValue(), level);
                levels.put(levelKey, bookLevel);
            }
            String value = properties.getProperty(key);
            bookLevel.put(field[0], value);
            if (field[0].equals(bid.booleanValue() ? "BidPrice" : "AskPrice")) {
                bookLevel.put("Price", value);
            }
        }
        return new ArrayList(levels.values());
    }

    /** The rows of a full order depth: its orders' properties, as the levels of toRows. */
    public static List listFromProperties(Properties properties) {
        return toRows(properties);
    }

    /** The levels of a full order depth as text. */
    public static List parseOrders(String orders) {
        return toRows(it.brilevik.gatemarket.util.PropertyParser.parse(orders, unnamed.Constants.PROPERTY_SEPARATOR));
    }

    /** The instrument's tick, 0 when it has none. */
    public static double resolveTickSize(Instrument instrument) {
        String tick = instrument == null ? null : instrument.getProperty("Tick");
        try {
            return tick == null || tick.length() == 0 ? 0D : NumberParser.parseDouble(tick);
        } catch (NumberFormatException e) {
            return 0D;
        }
    }

    /** The decimals of the instrument's prices: those of its tick; -1 (prices as sent) without one. */
    public static int getPriceFormat(Instrument instrument) {
        String tick = instrument == null ? null : instrument.getProperty("Tick");
        return tick == null || tick.length() == 0 ? -1 : NumberParser.decimals(tick);
    }

    /**
     * Writes the levels into the book table, each in the row of its price (top only: the best
     * level of each side alone), and gives back the levels as the table holds them.
     */
    public static List buildAggregatedRows(LevelBookTable table, List levels, boolean aggregated, boolean classicView,
            boolean topLevelOnly, double tickSize, boolean fullLevel2Data, boolean aggregatedMode) {
        int decimals = tickSize == 0D ? -1 : NumberParser.decimals(NumberParser.format(tickSize, 10).replaceAll("0+$", ""));
        List rows = new ArrayList();
        for (Iterator it = levels.iterator(); it.hasNext();) {
            BookLevel level = (BookLevel) it.next();
            if (topLevelOnly && level.getLevel() != 1) {
                continue;
            }
            BookLevel row = table.updateLevel(level, false, aggregated, false, fullLevel2Data, decimals, false);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** As buildAggregatedRows, with the prices' decimals given. */
    public static List buildRows(LevelBookTable table, List levels, boolean aggregated, boolean classicView, int type,
            int decimals, boolean initializing, boolean aggregatedMode) {
        List rows = new ArrayList();
        for (Iterator it = levels.iterator(); it.hasNext();) {
            BookLevel row = table.updateLevel((BookLevel) it.next(), false, aggregated, false, initializing, decimals, false);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Fills an emptied book table again with its levels. */
    public static void fillBook(LevelBookTable table, List bookValues, List levels, boolean classicView, int type, int decimals,
            boolean initializing, boolean aggregatedMode) {
        buildRows(table, bookValues.isEmpty() ? levels : bookValues, true, classicView, type, decimals, initializing, aggregatedMode);
    }

    /** The rows of a table as text, a line a row. */
    public static String describe(GTable table) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < model.getRowCount(); row++) {
            for (int col = 0; col < model.getColumnCount(); col++) {
                sb.append(col == 0 ? "" : " ").append(model.getValueAt(row, col));
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public static String dump(GTable table) {
        return describe(table);
    }

    /** The book cells' renderer, coloured by the rows' subscription status. */
    public static BaseCellRenderer createRenderer(RowStatusListener monitor, boolean book, boolean inAuctionBidIsNotGreaterThanAsk) {
        return new BookCellRenderer2(monitor, book, inAuctionBidIsNotGreaterThanAsk);
    }

    public static BaseCellRenderer createRenderer(RowStatusListener monitor) {
        return new BookCellRenderer2(monitor);
    }

    public static BaseCellRenderer createCellRenderer(RowStatusListener monitor, boolean inAuctionBidIsNotGreaterThanAsk) {
        return new BookCellRenderer2(monitor, true, inAuctionBidIsNotGreaterThanAsk);
    }

    /** The price column's buy and sell buttons. */
    public static ToggleCellRenderer buildColumnListener(GTable table, RowStatusListener monitor, boolean inAuctionBidIsNotGreaterThanAsk) {
        return new BookPricePopupRenderer(table, monitor, inAuctionBidIsNotGreaterThanAsk);
    }

    /**
     * In an auction (the flag set), whether the row's bid is not above its ask; outside one, or
     * with a side missing, false.
     */
    public static boolean isBidNotGreaterThanAsk(RowController3 rowController, Object rowKey, boolean inAuction) {
        if (!inAuction || rowKey == null) {
            return false;
        }
        KeyedTableModel model = rowController.getModel();
        Object bid = model.getValueAt(rowKey, "BidPrice");
        Object ask = model.getValueAt(rowKey, "AskPrice");
        if (!(bid instanceof PriceValue) || !(ask instanceof PriceValue) || ((PriceValue) bid).isEmpty() || ((PriceValue) ask).isEmpty()) {
            return false;
        }
        return NumberParser.toDouble(((PriceValue) bid).getValue()) <= NumberParser.toDouble(((PriceValue) ask).getValue());
    }

    /** A side as text ("true" bid, "false" ask); null for neither. */
    public static Boolean parseFlag(String side) {
        return "true".equals(side) ? Boolean.TRUE : "false".equals(side) ? Boolean.FALSE : null;
    }

    /** An order's side as its messages give it (Buy or the market's 0, Sell or 1: SideFormat's codes). */
    public static boolean isBidSide(String side) {
        return "Buy".equals(side) || unnamed.SideFormat.DOMAIN_BUY.equals(side);
    }

    public static boolean isAskSide(String side) {
        return "Sell".equals(side) || unnamed.SideFormat.DOMAIN_SELL.equals(side);
    }

    /** An order that only buys (or only sells): its side. */
    public static boolean isBuyOnly(String rule) {
        return isBidSide(rule);
    }

    public static boolean isSellOnly(String rule) {
        return isAskSide(rule);
    }

    /** A book table's column with its position, format and alignment. */
    public static void addColumn(GTable table, String key, ColumnInfo columnInfo, int position, Format format, boolean visible) {
        if (!table.existColumn(key)) {
            // the table's column shows the model's column of its key: a key the model lacks is added to it first
            if (table.getModel() instanceof KeyedTableModel && !((KeyedTableModel) table.getModel()).hasColumn(key)) {
                ((KeyedTableModel) table.getModel()).addColumns(java.util.Collections.singletonList(key));
            }
            table.addColumn(columnInfo);
        }
        if (format != null) {
            table.setColumnFormatter(key, format);
        }
    }

    /**
     * A paged book's column: added with its format (an MMF book's too: no file gives it another) and
     * the width its descriptor gives.
     */
    public static void applyColumnFormat(GTable table, String key, ColumnInfo columnInfo, int width, Format format, boolean mmf) {
        addColumn(table, key, columnInfo, -1, format, true);
        if (width > 0 && table.existColumn(key)) {
            table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(key)).setPreferredWidth(width);
        }
    }

    /** A paged book's rows (row key to its values): each added, or updated where the table holds it, keyed in keyColumn. */
    public static void applyRowValues(String keyColumn, GTable table, Map rows) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        for (java.util.Iterator i = rows.entrySet().iterator(); i.hasNext();) {
            Map.Entry row = (Map.Entry) i.next();
            Map values = new java.util.HashMap((Map) row.getValue());
            values.put(keyColumn, row.getKey());
            try {
                if (model.getRowByKey(row.getKey()) == -1) {
                    model.addRow(values);
                } else {
                    model.update(row.getKey(), values);
                }
            } catch (it.brilevik.gatemarket.gui.ui.table.TableException e) {
                e.printStackTrace();
            }
        }
    }

    /** The column as its descriptor gives it, with the book's price decimals where it is a price. */
    public static ColumnInfo updateColumn(GTable table, String key, ColumnInfo columnInfo, int alignment, Format format,
            Format decimalFormat) {
        if (decimalFormat != null && isPriceKey(key) && table.existColumn(key)) {
            table.setColumnFormatter(key, decimalFormat);
        }
        return columnInfo;
    }

    /** The row key column of a book table stays out of sight. */
    public static void configureColumns(GTable table, String keyColumn, Map widths, int align, Format format, boolean resize) {
        if (table.existColumn(keyColumn)) {
            table.show(keyColumn, false);
        }
    }

    /** Shows the rows (the fields of each by its number) in the table: a row under its number in the key column, added or updated. */
    public static void storeSettings(String key, GTable table, Map settings) {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        for (int n = 1; settings.containsKey(String.valueOf(n)); n++) {
            Map row = new java.util.HashMap((Map) settings.get(String.valueOf(n)));
            row.put(key, String.valueOf(n));
            try {
                if (model.getRowByKey(String.valueOf(n)) == -1) {
                    model.addRow(row);
                } else {
                    model.update(String.valueOf(n), row);
                }
            } catch (TableException e) {
                e.printStackTrace();
            }
        }
    }

    /** Lets go of the table a closed view showed; the table's owner destroys it. */
    public static void releaseView(View view) {
        if (view.getComponent() instanceof javax.swing.JScrollPane) {
            ((javax.swing.JScrollPane) view.getComponent()).setViewportView(null);
        }
    }
}
