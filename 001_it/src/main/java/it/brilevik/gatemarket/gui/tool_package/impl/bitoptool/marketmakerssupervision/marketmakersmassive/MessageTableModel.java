/*
 * Holds at most 100 read-only message rows, each a String array indexed by column, with the newest
 * row at index 0. Every change fires the matching table event. Once destroy has run, the row list
 * is null: the row count reads 0, cell values read null, and row changes do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.util.LinkedList;

import javax.swing.table.AbstractTableModel;

/**
 * Implement a TableModel to be used for the MarketMakerMessage Table.
 */
class MessageTableModel extends AbstractTableModel
{
    /**
     * These column names also serve as the table's column identifiers, so the constants below must
     * match them.
     */
    String[] columnName = { "Type", "Time", "Message"};
    /**
     * Index 0 is the newest row. Each element must be a String array with one entry per column.
     */
    LinkedList listOfRows = new LinkedList();

    public static final String MSGTYPE = "Type";
    public static final String TIME = "Time";
    public static final String MESSAGE = "Message";
    
    final MarketMakerMessagePane pane;
    
    public MessageTableModel(MarketMakerMessagePane pane)
    {
        this.pane = pane;
    }
    
    @Override
    public String getColumnName(int col)
    {
        return columnName[col];
    }

    @Override
    public int getRowCount()
    {
        return listOfRows == null ? 0 : listOfRows.size();
    }

    @Override
    public int getColumnCount()
    {
        return columnName.length;
    }

    @Override
    public Object getValueAt(int rowCount, int columnCount)
    {
        // The first argument is the row index and the second is the column index into that row's
        // array.
        return listOfRows == null ? null : ((String[]) listOfRows.get(rowCount))[columnCount];
    }

    @Override
    public Class getColumnClass(int colIndex)
    {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowCount, int columnCount)
    {
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int rowCount, int columnCount)
    {
        // The value is written to the array slot matching the column index, and that cell is
        // reported as updated.
        if(listOfRows == null)
            return;
        
        ((String[]) listOfRows.get(rowCount))[columnCount] = (String)aValue;
        fireTableCellUpdated(rowCount, columnCount);
    }

    public void addRow(String[] rowData)
    {
        if(listOfRows == null)
            return;

        // New rows go to the top, so the insert event always reports row 0.
        listOfRows.addFirst(rowData);
        fireTableRowsInserted(0, 0);

        int count = listOfRows.size();
        // The limit is checked after inserting. With 100 rows, an add makes 101, so the oldest row
        // is dropped and index 100 is reported deleted.
        if(count > 100)
        {
            listOfRows.removeLast();
            fireTableRowsDeleted(count - 1, count - 1);
        }
    }
    
    public void clearRows()
    {
        if(listOfRows == null)
            return;

        // The deleted range ends at the last index; with 5 rows it reports 0 to 4.
        int lastIndex = listOfRows.size() - 1;
        listOfRows.clear();
        if(lastIndex >= 0)
            fireTableRowsDeleted(0, lastIndex);
    }


    /**
     * Empties and detaches the list without firing any event. Every later call takes the null
     * branches.
     */
    public void destroy()
    {
        if(listOfRows == null)
            return;
        
        listOfRows.clear();
        listOfRows = null;
    }
}
