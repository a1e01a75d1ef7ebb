/*
 * Table filter that keeps a row only when its value in the configured column equals one of the
 * accepted values. An empty list lets every row through.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public class ExactMatchFilter implements TableFilter {
    
    
    protected String columnName;
    protected List list;//accepted values
    
    /** Creates a new instance of ExactMatchFilter */
    public ExactMatchFilter() {
        list = new ArrayList();
    }
    
    
    public void setColumnName(String name) {
        this.columnName = name;
    }
    
    
    
    public void setList(List _list) {
        // Copies the contents, so later changes to the caller's list do not reach the filter.
        list.clear();
        list.addAll(_list);
    }
    
    /**
     * The value comes from the grid's visible value when a grid is given, else from the map by
     * column name. contains uses equals, so the Integer 5 does not match the String "5".
     */
    public boolean accept(Map entityMap, Object entity, GTable grid) {
       
        if (list == null || list.size() == 0) return true;
       
         Object value = null; 
         if (grid==null) {
             value = entityMap.get(columnName);
         }
         else {
            value =  grid.getVisibleValue(entity, columnName);
         }
        

         return list.contains(value);
         
      
        
    }
    
   
}
