package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A HashMap that sets all its values to null before it is cleared.
 */
class NullifyingHashMap extends HashMap {
    /**
     * Clearing or removing an entry first sets its value to null, so anything that still holds an
     * entry object no longer sees the value.
     */
    final BookViewerToolFrame bookFrame;
    
    /**
     * Creates the map for the given frame.
     */
    NullifyingHashMap(BookViewerToolFrame bookViewerToolFrame) {
        super();
        bookFrame = bookViewerToolFrame;
    }


    /**
     * Our clear just nullifies the values prior to the clear
     */
    @Override
    public void clear() {
        Entry entry;

        Iterator iterator = this.entrySet().iterator();
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            entry.setValue(null);
        }
        super.clear();
    }


    /**
     * Remove any value with the key passed
     * @param key The key to remove the value for
     * @return The old value, nullified in place by this operation.
     */
    @Override
    public Object remove(Object key) {
        // When a key maps to null or is missing, the normal remove runs and returns null.
        Object existingValue = super.get(key);
        if (existingValue != null) {
            super.put(key, null);
            super.remove(key);
            return existingValue;
        } else {
            return super.remove(key);
        }
    }
}
