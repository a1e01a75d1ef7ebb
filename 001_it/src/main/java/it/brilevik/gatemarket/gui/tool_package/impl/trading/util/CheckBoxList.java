package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A column of check boxes beside a table, one a row (the row header of CheckBoxRowScrollPane). A
 * click on a box checks or unchecks its row; the listener hears each change.
 */
public class CheckBoxList extends JList implements TableModelListener {

    final JTable table;

    /** The checked rows (Integer row indexes of the table). */
    final List listOfSelectedRow = new ArrayList();

    private final RowListModel rowModel;

    private SelectionListener selectionListener;

    public CheckBoxList(JTable table) {
        this.table = table;
        rowModel = new RowListModel(this);
        setModel(rowModel);
        setCellRenderer(new CheckBoxListRenderer(this));
        addMouseListener(new RowSelectionMouseAdapter(this));
        table.getModel().addTableModelListener(this);
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /** Checks the row; notify tells the listener. */
    public void select(int row, boolean notify) {
        Integer key = new Integer(row);
        if (!listOfSelectedRow.contains(key)) {
            listOfSelectedRow.add(key);
        }
        if (notify && selectionListener != null) {
            selectionListener.onSelectionChanged(row, SelectionListener.SELECTED);
        }
    }

    /** Unchecks the row; notify tells the listener. */
    public void deselect(int row, boolean notify) {
        listOfSelectedRow.remove(new Integer(row));
        if (notify && selectionListener != null) {
            selectionListener.onSelectionChanged(row, SelectionListener.DESELECTED);
        }
    }

    /** A row is shown checked when it is in the checked rows, whatever the list's own selection. */
    public boolean isSelectedIndex(int row) {
        return listOfSelectedRow.contains(new Integer(row));
    }

    /** Keeps one box a table row as rows come and go. */
    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() >= 0
                && (e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE)) {
            shiftCheckedRows(e.getFirstRow(), e.getLastRow(), e.getType() == TableModelEvent.INSERT);
        }
        if (e.getType() == TableModelEvent.INSERT && e.getFirstRow() >= 0) {
            rowModel.fireIntervalAdded(rowModel, e.getFirstRow(), e.getLastRow());
        } else {
            rowModel.fireContentsChanged(rowModel, 0, Math.max(0, table.getRowCount() - 1));
        }
        revalidate();
        repaint();
    }

    /** Moves the checked rows past an inserted or deleted run of rows; deleted checked rows are dropped. */
    private void shiftCheckedRows(int first, int last, boolean inserted) {
        int count = last - first + 1;
        List shifted = new ArrayList();
        for (int i = 0; i < listOfSelectedRow.size(); i++) {
            int row = ((Integer) listOfSelectedRow.get(i)).intValue();
            if (row < first) {
                shifted.add(new Integer(row));
            } else if (inserted) {
                shifted.add(new Integer(row + count));
            } else if (row > last) {
                shifted.add(new Integer(row - count));
            }
        }
        listOfSelectedRow.clear();
        listOfSelectedRow.addAll(shifted);
    }
}
