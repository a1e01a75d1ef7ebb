package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Static sort orders for menu entry classes and for named menu groups.
 */
public class ClassIdRegistry {
public static Map groupNames;
public static Integer defaultOrder = Integer.MAX_VALUE;
public static Map classOrders = new HashMap();    
    
    static {
        register(SortMenu.class,new Integer(0));
        register(QuickFilterMenuItem.class,new Integer(2));
        register(TableSettingsMenu.class,new Integer(3));
        register(FindMenuItem.class,new Integer(4));
        register(SelectionRowMenuItem.class,new Integer(5));
        
        register(ExportMenuItem.class,new Integer(6));
        register(PrintPreviewMenuItem.class,new Integer(7));
        
        //set the macro - groups order
        groupNames = new HashMap();
        // Group orders are not contiguous: values 5 and 6 are unused.
        groupNames.put("Columns",new Integer(0));
        groupNames.put("Rows",new Integer(1));
        groupNames.put("Background",new Integer(2));
        groupNames.put("Foreground",new Integer(3));
        groupNames.put("Font",new Integer(4));
        groupNames.put("Format",new Integer(7));
        groupNames.put("MISC",new Integer(8));

    };
    
    protected static void register(Class className,Integer order) {
        // The first registration wins; a later call for the same class is ignored.
        if (!classOrders.containsKey(className)) {
            classOrders.put(className,order);
        }
    }
    
    public static void registerAtEnd(Class className) {
        // The current count becomes the order. With the seven classes above, the next class gets
        // 7.
        register(className,classOrders.size());
    }

}
