/*
 * Callback contract for adding, removing or clearing items, one at a time or as a map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.util.Map;

public interface DataListener {

    public void addItem ( Object item  );
    public void removeItem ( Object item);
    public void addItems ( Map items );
    public void removeItems ( Map items);
    public void clearItems();

}
