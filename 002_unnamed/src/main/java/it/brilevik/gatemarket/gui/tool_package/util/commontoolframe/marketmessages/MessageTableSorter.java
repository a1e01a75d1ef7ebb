/*
 * Row controller for the messages GTable. After the base class handles added rows, structure
 * changes or row updates, it sorts again by the MessageTime column, but only while the inherited
 * sortOrder is 0. Any other sortOrder leaves the order set elsewhere untouched.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.SecondarySortRowSorter;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.typedef.defaults.TypeString;

import unnamed.TypeRegistry;

/**
 * Vedere classe SortedRowModel.
 * Imposta l' ordinamento per il campo MessageTime tramite un TieBreakingRowSorter.
 */
class MessageTableSorter extends RowController2
{

    /**
     * Built once in the constructor and reused by every re-sort.
     */
    private BaseComparator sorter;
    final MarketMessagesToolFrame frame;

    public MessageTableSorter(MarketMessagesToolFrame marketmessagestoolframe, GTable configurabletable)    {
        super(configurabletable);
        
        frame = marketmessagestoolframe;
        
        // The table's model is cast to KeyedTableModel, so any other model type throws
        // ClassCastException. The comparator is the one registered for the TypeString type.
        sorter = new SecondarySortRowSorter((KeyedTableModel)configurabletable.getModel(),
                TypeRegistry.getInstance().getTypeByName(TypeString.class.getName()).getComparator());
        
    }


    /**
     * After every row added the MessageTime sort is applied again only while sortOrder is 0.
     */
    protected boolean addRow(int i, Object obj)    {
        
    	// The base class runs first, so the sort sees the new row. The base result is returned
    	// unchanged.
    	boolean result = super.addRow(i, obj);
        if(sortOrder == 0)
            applySort("MessageTime", sorter, (byte)2);
        return result;
    }


    
    public boolean structureChanged(GTableModelEvent listtablemodelevent)    {
        
    	// The same rule applies after a structure change: the base handling runs first, then
    	// MessageTime is sorted again if sortOrder is 0.
    	boolean result = super.structureChanged(listtablemodelevent);
        
    	if(sortOrder == 0)
            applySort("MessageTime", sorter, (byte)2);
        return result;
    }


    public boolean rowsUpdated(GTableModelEvent listtablemodelevent)   {
        // Updated rows may change their MessageTime, so the sort is applied again under the same
        // sortOrder rule.
        boolean result = super.rowsUpdated(listtablemodelevent);
        if(sortOrder == 0)
        {
            applySort("MessageTime", sorter, (byte)2);
        }
        return result;
    }
}
