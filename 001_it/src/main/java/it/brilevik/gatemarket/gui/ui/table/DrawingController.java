package it.brilevik.gatemarket.gui.ui.table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds listeners to a table for specific columns and sends events when values
 * of those columns change.
 */
public class DrawingController implements GTableModelListener{
    /**
     * Column key to listener; one listener per column, adding again replaces it.
     */
    private Map handlers;
    public GTable gTable;
    public DrawingAlgorithm columnListener;

    public DrawingController(GTable table){
        gTable = table;
        handlers = new HashMap();

        // Registers at once, so events can arrive before any handler is added.
        table.addGTableModelListener(this);
    }

    /**
     * Used to add a column handler for a specific column name
     */
    public void setDrawingAlghoritm(DrawingAlgorithm lsnr, String colKey){
        handlers.put(colKey, lsnr);
    }

    /**
     * Notifies the column listeners for the specified column of the event
     */
    @Override
    public boolean cellUpdated(GTableModelEvent e){
        if (handlers == null){
            return false;
        }
        int column = e.getColumn();
        // The event column is used as is, without model or view conversion.
        String colKey = gTable.getColumnController().getColumnInternalName(column);
        DrawingAlgorithm cl = (DrawingAlgorithm)handlers.get(colKey);
        if (cl == null){
            return false;
        }

        List rows = e.getRowKeys();
        List values = e.getValues();

        // Each key and its value are passed on in turn.
        for (int r = 0; r < rows.size(); r++){
            cl.valueChanged(gTable, colKey, rows.get(r), values.get(r));
        }
        return false;
    }

    @Override
    public boolean rowsUpdated(GTableModelEvent e){
        return false;
    }

    /**
     * Called when the rows deleted event is fired.
     */
    @Override
    public boolean rowsDeleted(GTableModelEvent e){
        if (handlers == null){
            return false;
        }
        // Every handler receives the whole event, whatever column changed.
        Iterator i = handlers.keySet().iterator();
        while (i.hasNext()){
            String colKey = (String)i.next();
            DrawingAlgorithm cl = (DrawingAlgorithm)handlers.get(colKey);
            cl.rowsRemoved(gTable, colKey, e.getRowKeys(), e.getValues());
        }
        return false;
    }

    /**
     * Used to listen for any data being added to the table
     */
    @Override
    public boolean rowsInserted(GTableModelEvent e){
        if (handlers == null){
            return false;
        }
        Iterator i = handlers.keySet().iterator();
        while (i.hasNext()){
            String colKey = (String)i.next();
            DrawingAlgorithm cl = (DrawingAlgorithm)handlers.get(colKey);
            cl.rowsAdded(gTable, colKey, e.getRowKeys(), e.getValues());
        }
        return false;
    }

    /**
     * Used to listen for any structure changes to the table, like removal of the rows from the table
     */
    @Override
    public boolean dataChanged(GTableModelEvent e){
        if (handlers == null){
            return false;
        }
        Iterator i = handlers.keySet().iterator();
        while (i.hasNext()){
            String colKey = (String)i.next();
            DrawingAlgorithm cl = (DrawingAlgorithm)handlers.get(colKey);
            cl.rowsRemoved(gTable, colKey, e.getRowKeys(), e.getValues());
        }
        return false;
    }

    @Override
    public boolean structureChanged(GTableModelEvent e){
        return false;
    }

    public void destroy(){
        if (handlers != null){
            Iterator i = handlers.values().iterator();
            while (i.hasNext()){
                DrawingAlgorithm cl = (DrawingAlgorithm)i.next();
                cl.destroy();
            }

            // Handlers are set to null after destroy, so later events on this registry are
            // ignored.
            handlers.clear();
            handlers = null;
        }
        gTable = null;
    }
}
