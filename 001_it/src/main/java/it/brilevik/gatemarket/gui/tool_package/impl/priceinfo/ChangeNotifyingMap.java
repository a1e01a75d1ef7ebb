/*
 * A HashMap that passes each value given to put on to the tool before storing it. Removals go
 * straight to HashMap with no notification.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.util.HashMap;

class ChangeNotifyingMap extends HashMap {

    final PriceInfoTool tool;

    ChangeNotifyingMap(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    // notifies the tool of every value stored
    public Object put(Object key, Object value) {
        tool.sendLastTrspEvent(value);
        return super.put(key, value);
    }

    public Object remove(Object key) {
        return super.remove(key);
    }

}
