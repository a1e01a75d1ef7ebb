/*
 * Table filter that keeps a row when its String value in the configured column matches any of the
 * listed wildcard patterns. An empty list lets every row through, while null and non-String values
 * are rejected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public class WildcardFilter implements TableFilter {
    
    
    protected String columnName;
    protected List list;
    
    /** Creates a new instance of WildcardFilter */
    public WildcardFilter() {
        list = new ArrayList();
    }
    
    
    public void setColumnName(String name) {
        this.columnName = name;
    }
    
    
    
    /**
     * Copies the contents; a null argument throws from addAll.
     */
    public void setList(List _list) {
        list.clear();
        list.addAll(_list);
    }
    
    public boolean accept(Map entityMap, Object entity, GTable grid) {
       
         if (list == null || list.size() == 0) return true;
       
         boolean match;
                 
         Object value = null; 
         if (grid==null) {
             value = entityMap.get(columnName);
         }
         else {
            value =  grid.getVisibleValue(entity, columnName);
         }
         
         if (value == null) return false;
         if (!(value instanceof String)) return false;

         String lower = (String) value;
         match = true;
         for (int i=0; i<list.size(); i++) {

            String filter = (String) list.get(i);

            // patterns without a wildcard match as prefixes
            StringBuffer sb = new StringBuffer().append(filter);
            // Example: "AB" becomes "AB*", which matches "AB" and "ABC" but not "XAB". "*AB" is
            // kept as is and matches only values ending in AB.
            if (sb.indexOf("*") == -1) sb.append('*');            
            String regex =sb.toString();
            // Every character is taken literally except '*', which becomes "(.*)".
            Pattern p = it.brilevik.gatemarket.gui.util.GuiConstants.wildcardToPattern(regex);
            Matcher m;
            m = p.matcher(lower);
            // matches() must cover the whole value, and the loop stops at the first pattern that
            // does.
            match = m.matches();
            if (match) break;
         }
         if (!match) return false;
        
        return true;
    }
    
   
}
