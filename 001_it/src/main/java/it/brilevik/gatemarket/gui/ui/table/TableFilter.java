package it.brilevik.gatemarket.gui.ui.table;

import java.util.Map;

/**Filters on row keys*/
public interface TableFilter {
    /**
     * Returns true to keep the row with this key.
     */
    boolean accept(Map r, Object key, GTable table);
}
