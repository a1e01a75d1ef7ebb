package it.brilevik.gatemarket.gui.ui.table.popup;

import java.util.HashMap;
import java.util.Map;

/**
 * Static sort orders for menu entry classes and for named menu groups.
 */
public class PopupRegistry {
public static Map idsByKey;
public static Integer nextId = Integer.MAX_VALUE;
public static Map classOrders = new HashMap();    
    
    static {
        register(SortPopupController.class,new Integer(0));
        register(HeaderFilterPopupController.class,new Integer(2));
        register(SettingsPopupController.class,new Integer(3));
        register(SearchPopupController.class,new Integer(4));
        register(SelectPopupController.class,new Integer(5));
        
        register(ExcelExporterPopupController.class,new Integer(6));
        
        //set the macro - groups order
        idsByKey = new HashMap();
        // Group orders are not contiguous: values 5 and 6 are unused.
        idsByKey.put("Columns",new Integer(0));
        idsByKey.put("Rows",new Integer(1));
        idsByKey.put("Background",new Integer(2));
        idsByKey.put("Foreground",new Integer(3));
        idsByKey.put("Font",new Integer(4));
        idsByKey.put("Format",new Integer(7));
        idsByKey.put("MISC",new Integer(8));

    };
    
    protected static void register(Class className,Integer order) {
        // The first registration wins; a later call for the same class is ignored.
        if (!classOrders.containsKey(className)) {
            classOrders.put(className,order);
        }
    }
    
    public static void register(Class className) {
        // The current count becomes the order. With the seven classes above, the next class gets
        // 7.
        register(className,classOrders.size());
    }

}
