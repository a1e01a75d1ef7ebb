/*
 * Keyed table model for watcher rows that keeps a count of instruments as rows are added and
 * removed. In filter-pane mode the count lives in this model and is published through
 * PriceInfoProperties under a label of the model's name and hash code; otherwise the shared
 * instrument count there is raised or lowered. The filter-pane flag is read on every add and
 * remove, so changing it while rows exist splits their counting between the two counters.
 * removeRow(Object) copies the removed row's data, then clears the row captured by iRemoveRow.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RemovedRow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PriceInfoProperties;

public class WatcherTableModel extends KeyedTableModel
{
    /**
     * Created on the first getInstance call; once it exists, the key of later calls is ignored.
     */
    private static WatcherTableModel model;
    
    /**
     * Set on every iRemoveRow call so removeRow(Object) can clear that row's data and key
     * afterwards.
     */
    protected RemovedRow lastRemovedRow;
    
    private String name = ""; // Nel caso di Filter Pane e' il nome della relativa tab.
    
    /**
     * Changed only by add and remove while filterPane is true.
     */
    private int  NroOfInstrsForFilterPane = 0;
    boolean filterPane = false;
    
    public int getNroOfInstrsForFilterPane () 
    {
        return NroOfInstrsForFilterPane;
    }    

    /**
     * Synchronized so simultaneous first calls create only one instance.
     */
    public static synchronized WatcherTableModel getInstance(String key)
    {
        if (model == null) 
        {
            model = new WatcherTableModel(key);
            
        }
        return model;
        
        
    }
    
    public void setFilterPane (boolean nFilterPane)
    {
        filterPane = nFilterPane;
    }

    public WatcherTableModel(String key)
    {
        super(key);
    }

    protected RemovedRow iRemoveRow(int rowIndex)
    {
        // Keeps the removed row before returning it to the caller.
        lastRemovedRow = super.iRemoveRow(rowIndex);
        return lastRemovedRow;
    }
    
    public List removeRow(int fromRow, int toRow)
    {
        List list = super.removeRow(fromRow, toRow);
        
        return list;
    }

    /**
     * Returns a copy of the removed row's map, or null if no row matched; the counters change only
     * when the superclass actually removed a row.
     */
    public Map removeRow(Object rowKey)
    {
        lock();
        HashMap map = null;
        try 
        {
            Map removedRow = super.removeRow(rowKey);
            if (removedRow != null)
            {
                if (filterPane)
                {
                    NroOfInstrsForFilterPane--;
                    // The last argument is 0 when checkLimit accepts the new count and -1
                    // otherwise.
                    PriceInfoProperties.updateProperty(PriceInfoProperties.PROPERTYID_MaxNroOfInstrsForFilterPane, this.name + " (" + this.hashCode() +")", String.valueOf(NroOfInstrsForFilterPane),  PriceInfoProperties.checkLimit(NroOfInstrsForFilterPane, false) ? 0 : -1);
                    System.out.println("********************* Righe per Filter Pane - " + NroOfInstrsForFilterPane);
                    
                }
                else
                {
                    PriceInfoProperties.decrementInstrumentCount();
                }
                    
                // The copy is made before the clearing below, so the returned map keeps the
                // removed values.
                map = new HashMap(removedRow);
                if (lastRemovedRow != null)
                {
                    lastRemovedRow.data.clear();
                    lastRemovedRow.key = null;
                }
                    
            }
        } 
        catch (Throwable t) 
        {
            // Any failure is printed and swallowed; map is non-null only if the copy was already
            // made.
            t.printStackTrace();
        }
        
        unlock();
        return map;
    }

    public List addRows(List rows)
    {
        return super.addRows(rows);
    }
    
    public boolean isFilterPane()
    {
        return filterPane;
    }
    
    public Object addRow(Map row)
    {
        if(filterPane)
        {
            // The count is raised before the row is handed to the superclass.
            NroOfInstrsForFilterPane++;
            PriceInfoProperties.updateProperty(PriceInfoProperties.PROPERTYID_MaxNroOfInstrsForFilterPane, this.name + " (" + this.hashCode() +")", String.valueOf(NroOfInstrsForFilterPane), PriceInfoProperties.checkLimit(NroOfInstrsForFilterPane, false) ? 0 : -1);
            
            System.out.println("********************* Righe per Filter Pane + " + NroOfInstrsForFilterPane);
        }
        else
        {
            PriceInfoProperties.incrementInstrumentCount();
            
        }
        return super.addRow(row);
    }
        
    public void updateCell(Object key, String  propertyName)
    {
        // Resolves the column index from the property name and fires an update for that single
        // cell.
        super.fireTableCellUpdated(key, super.getColumnIndex(propertyName), null, event);
    }
    
    public void updateRow(Object rowKey)
    {
        super.fireTableRowUpdated(rowKey, null, getRowByKey(rowKey),  event);
    }

    public void setName(String nome)
    {
        // Nel caso di Filter Pane aggiorna la proprieta' legata al nome precedente
        if( filterPane && this.name != null && this.name.length() > 0)
        {
            // The old label is republished with the current count and -1 as last argument before
            // the name changes; nothing is published for an empty or null old name.
            PriceInfoProperties.updateProperty(PriceInfoProperties.PROPERTYID_MaxNroOfInstrsForFilterPane, this.name + " (" + this.hashCode() +")", String.valueOf(NroOfInstrsForFilterPane), -1);
        }

        this.name = nome;
    }
}
