package it.brilevik.gatemarket.gui.ui.table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds listeners to a table for specific columns and sends events when values
 * of those columns change.
 */
public class ColumnListenerRegistry implements TableEventFilter{
    /**
     * Column key to listener; one listener per column, adding again replaces it.
     */
    private Map handlers;
    public ConfigurableTable gTable;
    public TableColumnListener columnListener;

    public ColumnListenerRegistry(ConfigurableTable table){
        gTable = table;
        handlers = new HashMap();

        // Registers at once, so events can arrive before any handler is added.
        table.addModelListener(this);
    }

    /**
     * Used to add a column handler for a specific column name
     */
    public void addHandler(TableColumnListener lsnr, String colKey){
        handlers.put(colKey, lsnr);
    }

    /**
     * Notifies the column listeners for the specified column of the event
     */
    @Override
    public boolean matchesRowsChanged(ListTableModelEvent e){
        int column = e.getColumn();
        // The event column is used as is, without model or view conversion.
        String colKey = gTable.getColumnController().getColumnKey(column);
        TableColumnListener cl = (TableColumnListener)handlers.get(colKey);
        if (cl == null){
            return false;
        }

        List rows = e.getKeys();
        List values = e.getValues();

        // Only the first key and value are passed on; any further rows in the event are not.
        cl.valueChanged(gTable, colKey, rows.get(0), values.get(0));
        return false;
    }

    @Override
    public boolean matchesUpdate(ListTableModelEvent e){
        return false;
    }

    /**
     * Called when the cell changed event is fired.
     */
    @Override
    public boolean matchesCellChanged(ListTableModelEvent e){
        // Every handler receives the whole event, whatever column changed.
        Iterator i = handlers.keySet().iterator();
        while (i.hasNext()){
            String colKey = (String)i.next();
            TableColumnListener cl = (TableColumnListener)handlers.get(colKey);
            cl.valuesChanged(gTable, colKey, e.getKeys(), e.getValues());
        }
        return false;
    }

    /**
     * Used to listen for any data being added to the table
     */
    @Override
    public boolean matchesInsert(ListTableModelEvent e){
        Iterator i = handlers.keySet().iterator();
        while (i.hasNext()){
            String colKey = (String)i.next();
            TableColumnListener cl = (TableColumnListener)handlers.get(colKey);
            cl.rowsAdded(gTable, colKey, e.getKeys(), e.getValues());
        }
        return false;
    }

    /**
     * Used to listen for any structure changes to the table, like removal of the rows from the table
     */
    @Override
    public boolean matchesStructure(ListTableModelEvent e){
        Iterator i = handlers.keySet().iterator();
        while (i.hasNext()){
            String colKey = (String)i.next();
            TableColumnListener cl = (TableColumnListener)handlers.get(colKey);
            cl.rowsRemoved(gTable, colKey, e.getKeys(), e.getValues());
        }
        return false;
    }

    @Override
    public boolean matchesDelete(ListTableModelEvent e){
        return false;
    }

    public void destroy(){
        if (handlers != null){
            Iterator i = handlers.values().iterator();
            while (i.hasNext()){
                TableColumnListener cl = (TableColumnListener)i.next();
                cl.destroy();
            }

            // Handlers are set to null after destroy, so later events on this registry throw
            // NullPointerException.
            handlers.clear();
            handlers = null;
        }
        gTable = null;
    }
}
