/*
 * Holds the instruments shown in a ticker panel's table in its own list rather than
 * DefaultTableModel's storage, exposing three read-only columns taken from each Instrument's
 * Market, Symbol and Description properties. Every change keeps the list sorted with the tool
 * frame's instrument comparator, fires the matching delete and insert events, and sets the panel's
 * instrumentsChanged flag so the dialog can tell the list was edited.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class InstrumentTableModel extends DefaultTableModel {

    private List rows = new ArrayList();

    final TickerPanel panel;


    public InstrumentTableModel(TickerPanel panel) {
        super();
        this.panel = panel;
    }


    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public String getColumnName(int col) {
        if(col==0)
            return "Market";
        else if(col==1)
            return "Symbol";
        return "Description";
    }

    @Override
    public int getRowCount() {
        // Field initializers run only after super() returns, so rows is still null during the
        // DefaultTableModel constructor; reporting 0 covers any overridden call made then.
        if(rows == null)
            return 0;
        return rows.size();
    }

    @Override
    public Object getValueAt(int row, int col) {

        Instrument instr = (Instrument)rows.get(row);
        if(col==0)
            return instr.getProperty("Market");
        else if(col==1)
            return instr.getProperty("Symbol");
        return instr.getProperty("Description");
    }

    public void setRows(List rows) {
        // Clears the list and reports the old range deleted, then copies and sorts the new rows;
        // for example 3 old rows and 2 new give deleted 0-2 then inserted 0-1. A null list leaves
        // the table empty but still marks it changed, and any exception is printed rather than
        // thrown.
        try {
            int originalRowCount = this.rows.size();
            this.rows.clear();
            if(originalRowCount > 0)
                fireTableRowsDeleted(0, originalRowCount - 1);
            panel.instrumentsChanged = true;
            if(rows == null)
                return;

            this.rows.addAll(rows);
            Collections.sort(this.rows, panel.dialog.toolFrame.getInstrumentComparator());
            fireTableRowsInserted(0, this.rows.size()-1);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public List getRows() {
        return rows;
    }
    /**
     * Duplicates by equals are ignored. After sorting, every row from the new element's index
     * onward has shifted, so those old positions are reported deleted and reinserted: with 4 rows
     * after adding at index 1, rows 1-2 are deleted and 1-3 inserted.
     */
    public void addRow(Object element) {
        if(rows.contains(element))
            return;

        rows.add(element);
        Collections.sort(rows, panel.dialog.toolFrame.getInstrumentComparator());
        panel.instrumentsChanged = true;
        int row = rows.indexOf(element);
        if(row < rows.size()-1)
            fireTableRowsDeleted(row, rows.size()-2);
        fireTableRowsInserted(row, rows.size()-1);
    }

    @Override
    public void removeRow(int row) {
        // The index is a model index and the list is not re-sorted, since removing an entry keeps
        // the remaining order.
        rows.remove(row);
        panel.instrumentsChanged = true;
        fireTableRowsDeleted(row, row);
    }

    public void removeAll() {
        int originalRowCount = rows.size();
        if(originalRowCount == 0)
            return;
        rows.clear();
        panel.instrumentsChanged = true;
        fireTableRowsDeleted(0, originalRowCount - 1);
    }
}
