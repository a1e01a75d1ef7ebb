/*
 * Table model behind the combination panel's leg table. Each row is a Leg shown as instrument
 * code, ratio and side, and the rows are kept sorted by instrument code. A parallel list of codes
 * is used to refuse a second leg on the same instrument. Adding, removing and editing a leg report
 * to the owning CombinationPanel, which passes the event on to its listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class CombinationLegTableModel extends DefaultTableModel
{
    /**
     * Data model for each column
     */
    Class[] types = new Class[] {
        java.lang.String.class, java.lang.Integer.class, java.lang.String.class,
        java.lang.String.class};

    /**
     * types and canEdit are indexed by column; column 0, the instrument code, is never editable.
     */
    boolean[] canEdit = new boolean[] {false, true, true, true};

    /**
     * Holds the Leg objects in instrument-code order.
     */
    private List rows;
    
    /**
     * Holds the row codes in insertion order and is used only for membership checks.
     */
    private List instruments;
    
    final CombinationPanel panel;

    public CombinationLegTableModel(final CombinationPanel panel)
    {
        super();
        this.panel = panel;
        rows = new ArrayList();
        instruments = new ArrayList();
    }

    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return canEdit[columnIndex];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return 3;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex)
    {
        if(columnIndex == 0)
            return "ID";
        
        if(columnIndex == 1)
            return "Ratio";

        return "Buy/Sell";
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        if(rows == null)
            return 0;
        
        return rows.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int rowIndex, int colIndex)
    {
        if(colIndex == 0)
            return; //instrument not editable
        
        Leg aLeg = (Leg)rows.get(rowIndex);
        boolean update = false;
        
        if(colIndex == 1) {//ratio
            int ratio = 0;
            // An empty or null value gives ratio 0 before Leg.setRatio checks it, and Leg.setRatio
            // refuses 0 with IllegalArgumentException. Non-numeric text throws
            // NumberFormatException from the parse.
            if(value != null && value.toString().length() != 0)
                ratio = Integer.parseInt(value.toString());
            int nRatio = aLeg.getRatio();
            // The ratio is stored even when unchanged, but the panel is told only when it differs.
            // The column index, not the row, goes to notifyLegChanged.
            update = (ratio != nRatio);
            aLeg.setRatio(ratio);
        } else { //creation side
            String side = aLeg.getCreationSide();
            String inSide = null;
            if(value != null && value.toString().length() != 0)
                inSide = value.toString();
            // An empty side leaves the leg's side as it was.
            if(inSide == null)
                return;
            // Leg.setCreationSide accepts only "Buy" or "Sell", matching the items the panel puts
            // in this column's combo editor.
            update = !inSide.equals(side);
            aLeg.setCreationSide(inSide);
        }
        
        if(update)
            panel.notifyLegChanged(aLeg, colIndex);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Leg aLeg = (Leg)rows.get(rowIndex);
        if(columnIndex == 0)
            return aLeg.getInstrumentCode();
        
        if(columnIndex == 1)
            return Integer.valueOf(aLeg.getRatio());

        return aLeg.getCreationSide();
    }

    /**
     * @return the rows
     */
    public List getRows()
    {
        return rows;
    }

    public boolean addLeg(final Leg aLeg)
    {
        String legInstr = aLeg.getInstrumentCode();
        if(instruments.contains(legInstr))
            return false;
        
        rows.add(aLeg);
        // Rows stay sorted by instrument code, so the new leg may not be the last row.
        Collections.sort(rows);
        instruments.add(legInstr);
        int rowCount = rows.size();
        // Leg.compareTo orders by instrument code, and codes are unique in this model, so the
        // binary search finds the new leg's own row. For example, adding "B" to rows "A" and "C"
        // reports row 1.
        int rowToInsert = Collections.binarySearch(rows, aLeg);
        
        fireTableRowsInserted(rowToInsert, rowToInsert);
        
        // Listeners get the new row count, not the index of the inserted row.
        panel.notifyLegAdded(aLeg, rowCount);
        
        return true;
    }
    
    public void removeRow(int rowToRemove)
    {
        Leg leg = (Leg)rows.remove(rowToRemove);
        Collections.sort(rows);
        // The code is dropped from instruments so that the same instrument can be added again
        // later.
        instruments.remove(leg.getInstrumentCode());
        fireTableRowsDeleted(rowToRemove, rowToRemove);
        
        // Listeners get the count of rows left after the removal.
        panel.notifyLegRemoved(leg, rows.size());
    }
    
    public void removeAll()
    {
        if(rows.size() == 0)
            return;

        // always remove the first row, since each removal shifts the rest up
        while(rows.size() > 0){
        	
        	removeRow(0);
        }
    }
}
