package test;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;

import java.util.Map;

/**
 * Hides rows whose Val2 starts with "U"; rows with a missing or empty Val2 are kept.
 */
public class ValFilter implements RowFilter {
    public boolean accept(Map row, Object key, ConfigurableTable jt) {
        String val2 = (String) row.get("Val2");
        if (val2 == null || val2.equals("")) return true;
        if (val2.startsWith("U")) return false;
        return true;
    }
}//class ValFilter
