/*
 * Cell editor that sets an orders-per-time rate through a popup taking an order count, a time
 * amount and a unit. Each edit reads NroOrders, Seconds and OrdersPerSeconds for the row key from
 * the KeyedTableModel and shows a fresh popup under the cell. getCellEditorValue turns the entries
 * into whole seconds, writes NroOrders and Seconds back, and returns a formatted rate that stays
 * cached until the next edit. sharedInstance gives every table the same editor, so its fields
 * describe only the edit in progress.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.text.ParseException;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.AncestorListener;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

class OrdersPerSecondCellEditor extends PopupCellEditor {
    /**
     * Created lazily under the class lock; the constructor is private, so this is the only
     * instance.
     */
    private static TableCellEditor sharedEditor;

    private OrdersPerSecondPopup editor;
    private Object value;
    private Object retValue;
    private GTable table;
    private Object rowKey;
    private int row;
    private int column;
    private AncestorListener listener;
    JFrame parent;
    private ComponentListener componenetListener;

    public static synchronized TableCellEditor sharedInstance() {
        if (sharedEditor == null) {
            sharedEditor = new OrdersPerSecondCellEditor();
        }
        return sharedEditor;
    }

    private OrdersPerSecondCellEditor() {
        super(new JTextField());
    }

    public int getClickCountToStart() {
        return 1;
    }

    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int rowIndex,
                                                 final int colIndex) {
        // The table must be a GTable inside a root pane whose parent is a JFrame, or these casts
        // fail.
        this.table = (GTable) table;
        this.value = value;
        retValue = null;

        // Model reads and writes below are keyed by this row key rather than by the view row
        // index.
        rowKey = ((GTable) table).getRowController().convertRowViewToRowKey(rowIndex);
        row = rowIndex;
        column = colIndex;

        parent = (JFrame) ((GTable) table).getRootPane().getParent();

        if (editor != null) {
            releaseEditor();
        }
        editor = new OrdersPerSecondPopup(parent);
        editor.addActionListener(delegate);

        Object nroOrders = ((KeyedTableModel) ((GTable) table).getModel()).getValueAt(rowKey, "NroOrders");
        Object seconds = ((KeyedTableModel) ((GTable) table).getModel()).getValueAt(rowKey, "Seconds");
        delegate.setValue(((KeyedTableModel) ((GTable) table).getModel()).getValueAt(rowKey, "OrdersPerSeconds"));
        editor.setValues(nroOrders == null ? "" : nroOrders.toString(), seconds == null ? "" : seconds.toString());

        editorComponent.setEnabled(false);
        listener = new EditorAncestorListener(this);
        editorComponent.addAncestorListener(listener);

        positionEditor();

        editor.setVisible(true);
        trackPopup(editor);
        return editorComponent;
    }

    final void positionEditor() {
        // The popup's top-left is the cell's screen position moved down by the cell height: a cell
        // at (40, 32) with height 16 in a table at screen (100, 200) gives (140, 248).
        final Rectangle r = table.getCellRect(row, column, true);
        final Point p = r.getLocation();
        final Point p2 = table.getLocationOnScreen();
        p2.translate(p.x, p.y);
        p2.translate(0, r.height);
        editor.setLocation(p2);
    }

    public void removeCellEditorListener(final CellEditorListener l) {
        super.removeCellEditorListener(l);
        editor.dispose();
    }

    public Object getCellEditorValue() {

        // A non-null cached result is returned as is, without parsing again or writing the model
        // again.
        if (retValue != null) {
            return retValue;
        }
        retValue = value;

        try {
            String orders, seconds;
            String textX, textY;

            textX = editor.getOrdersText();
            if (textX == null || textX.length() == 0) {
                return retValue;
            }
            Number num = UiUtils.numberFormat.parse(textX);
            orders = num.toString();

            textX = editor.getTimeText();
            if (textX == null || textX.length() == 0) {
                return retValue;
            }
            num = UiUtils.numberFormat.parse(textX);

            textY = editor.getTimeUnit();

            double sx = num.doubleValue();

            // A zero interval is rejected with a warning queued on the event thread, and the old
            // value is kept.
            if (sx == 0) {
                EventQueue.invokeLater(new ZeroIntervalWarning(this));
                return retValue;
            }

            // Unit names map to seconds per unit; an unrecognised unit falls back to 1, the same
            // as Seconds.
            int multiplier = 1;
            if (textY.equals("Seconds")) {
                multiplier = 1;
            } else if (textY.equals("Minutes")) {
                multiplier = 60;
            } else if (textY.equals("Hours")) {
                multiplier = 60 * 60;
            } else if (textY.equals("Day")) {
                multiplier = 60 * 60 * 24;
            }
            // Rounds up to whole seconds: 1.5 Minutes gives ceil(90.0) = 90, and 0.3 Seconds gives
            // 1.
            int second = (int) Math.ceil(sx * multiplier);
            // Capped at one day, 86400 seconds: 2 Day would be 172800, so it becomes 86400 and a
            // warning is queued.
            if (second > 60 * 60 * 24) {

                second = 60 * 60 * 24;
                EventQueue.invokeLater(new IntervalLimitWarning(this));
            }

            seconds = String.valueOf(second);

            // Both model writes happen before the return value is built; a TableException prints
            // its stack trace and returns the original value.
            try {

                ((KeyedTableModel) table.getModel()).setValueAt(UiUtils.toDecimal(orders, null), rowKey, "NroOrders");
                ((KeyedTableModel) table.getModel()).setValueAt(UiUtils.toDecimal(seconds, null), rowKey, "Seconds");

            } catch (TableException e) {
                e.printStackTrace();
                return retValue;
            }
            String formattedValue = UiUtils.formatOrdersPerSecond(orders, seconds);
            // A ModifiableRow original is updated in place and returned; any other value is
            // replaced by a decimal built from the formatted text.
            if (retValue instanceof ModifiableRow) {
                ((ModifiableRow) retValue).setValue(formattedValue);
            } else {
                retValue = UiUtils.toDecimal(formattedValue, retValue != null ? retValue.toString() : null);
            }
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return retValue;
    }

    public boolean stopCellEditing() {
        super.stopCellEditing();
        releaseEditor();
        fireEditingStopped();
        return true;
    }

    private void releaseEditor() {
        editorComponent.removeAncestorListener(listener);
        editorComponent.removeComponentListener(componenetListener);
        editor.dispose();

    }

    public void cancelCellEditing() {
        super.cancelCellEditing();
        releaseEditor();
    }

}
