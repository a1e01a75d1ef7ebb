/*
 * Keeps one shared, static table of default table colors, fonts and a timeout, keyed by strings
 * and filled once when the class loads. The getters look a key up and check the value's type, and
 * put lets callers override or add entries for every later reader.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

public class TableDefaults {
    /**
     * Raw map shared by all callers; keys may be any object and values any type.
     */
    private static Map map;
    private static char substituteChar = 26;
    private static char escapeChar = 27;
	/**
	 * Private, so the class is reached only through its static methods.
	 */
	private TableDefaults() {
		
	}	
	
    static {
        map = new HashMap();
        map.put("Table.oddCellBackground", new Color(230, 230, 230));
        map.put("Table.evenCellBackground", new Color(255, 255, 255));
        // UIManager values are read once at class load, so a look and feel installed afterwards
        // does not change them.
        map.put("Table.cellForeground", UIManager.getDefaults().getColor("Label.foreground"));
        map.put("Table.cellBackground", UIManager.getDefaults().getColor("Label.background"));
        // Style 0 is Font.PLAIN.
        map.put("Table.cellFont", new Font("Dialog", 0, 10));
        map.put("Table.bookCellFont", new Font("Dialog", 0, 9));
        map.put("Table.headerFont", new Font("Dialog", 0, 10));
        map.put("Table.NotifyBackground", new Color(255, 192, 192));
        
        map.put("Table.NotifyForeground", new Color(0, 0, 0));
        // Stored as a Long, so getColor and getFont both return null for this key.
        map.put("Table.notifyTimeout", new Long(1000L));
        map.put("Table.cellGridColor", UIManager.getDefaults().getColor("Table.gridColor"));
        map.put("Table.selectedCellBackground", new Color(220, 220, 255));
        map.put("Table.selectedCellForeground", new Color(0, 0, 0));
        map.put("Table.disabledCellBackground", UIManager.getDefaults().getColor("Panel.background"));
        map.put("Table.greenEven", new Color(220, 255, 220));
        map.put("Table.greenOdd", new Color(190, 255, 190));
        map.put("Table.cyanEven", new Color(220, 220, 255));
        map.put("Table.cyanOdd", new Color(190, 190, 255));
        map.put("Table.ConnectionDownCellBackground", Color.RED);
        map.put("Table.ConnectionDownCellForeground", Color.WHITE);
        map.put("Table.ConnectionWarningCellBackground", new Color(255, 120, 120));
        map.put("Table.ConnectionWarningCellForeground", Color.WHITE);
        map.put("Table.InactiveStatusCellBackground", Color.YELLOW);
        map.put("Table.InactiveStatusCellForeground", Color.BLACK);
        map.put("Table.SelectionCellBorderColor", Color.YELLOW);
        map.put("Table.WaitForSubscriptionCellBackground", Color.BLUE);
        map.put("Table.CellBorderColor", Color.BLUE);
    }	
	
    public static Color getColor(Object key)
    {
        // Returns null both for a missing key and for a key holding a value that is not a Color.
        Object value = map.get(key);
        if(value instanceof Color)
            return (Color)value;
        else
            return null;
    }

    public static void put(Object key, Object value)
    {
        // Replaces any existing entry with no type check, so a value of the wrong type makes the
        // matching getter return null.
        map.put(key, value);
    }    
    
    public static Font getFont(Object key)
    {
        Object value = map.get(key);
        if(value instanceof Font)
            return (Font)value;
        else
            return null;
    }
}
