package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The book of a price quotation row, shown under the row across some of the grid's columns: its
 * levels (bid size, bid, ask, ask size). When its level count changes it tells its "bookrows" listeners, which fit the row's
 * height to it.
 */
public class OrderBookPanel extends JPanel {

    private static final String[] COLUMNS = { "BID_SIZE", "BID", "ASK", "ASK_SIZE" };

    private final DefaultTableModel levels = new DefaultTableModel(COLUMNS, 0);
    private final JTable table = new JTable(levels);
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private final Object rowKey;
    private final String[] columns;

    /** The book of the row with that key, shown across the grid's columns of those internal names. */
    public OrderBookPanel(Object rowKey, String[] columns) {
        super(new BorderLayout());
        this.rowKey = rowKey;
        this.columns = columns;
        table.setTableHeader(null);
        add(table, BorderLayout.CENTER);
    }

    public Object getRowKey() {
        return rowKey;
    }

    public String[] getColumns() {
        return columns;
    }

    /** The levels shown, one row a level. */
    public void setLevels(Object[][] rows) {
        int before = levels.getRowCount();
        levels.setRowCount(0);
        for (int i = 0; i < rows.length; i++) {
            levels.addRow(rows[i]);
        }
        pcs.firePropertyChange("bookrows", before, rows.length);
    }

    public int getLevelCount() {
        return levels.getRowCount();
    }

    public int getBookHeight() {
        return Math.max(1, levels.getRowCount()) * table.getRowHeight();
    }

    public void addListener(String property, PropertyChangeListener l) {
        pcs.addPropertyChangeListener(property, l);
    }

    /** The book starts out sized to its levels. */
    public void init() {
        pcs.firePropertyChange("bookrows", -1, levels.getRowCount());
    }

    /** Infos the book still holds for its listeners go out: its level count. */
    public void sendPendingInfos() {
        init();
    }

    public void destroy() {
        PropertyChangeListener[] ls = pcs.getPropertyChangeListeners();
        for (int i = 0; i < ls.length; i++) {
            pcs.removePropertyChangeListener(ls[i]);
        }
        levels.setRowCount(0);
    }

    public static void setFont(OrderBookPanel book, Font font) {
        book.table.setFont(font);
        book.table.setRowHeight(book.table.getFontMetrics(font).getHeight() + 2);
    }

    public static void addMouseListener(OrderBookPanel book, MouseListener l) {
        book.table.addMouseListener(l);
    }

    public static void removeMouseListener(OrderBookPanel book, MouseListener l) {
        book.table.removeMouseListener(l);
    }

    public static void resetTable(OrderBookPanel book) {
        book.levels.setRowCount(0);
    }

    /** A colour of the grid's settings: its Background and Foreground go to the book too. */
    public static void setColorProperty(String key, Color color, OrderBookPanel book) {
        if (key.endsWith("Background")) {
            book.table.setBackground(color);
        } else if (key.endsWith("Foreground")) {
            book.table.setForeground(color);
        }
    }

    /** Takes the book off the grid it was shown in. */
    public static void removeComponents(OrderBookPanel book, JComponent grid) {
        grid.remove(book);
        grid.repaint();
    }
}
