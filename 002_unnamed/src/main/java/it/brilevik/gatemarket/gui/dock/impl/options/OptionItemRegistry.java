/*
 * Holds OptionItems keyed by their runtime class, so registering a second item of the same class
 * replaces the first.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores registered item of options.
 */
public class OptionItemRegistry {

    Map items = new HashMap();

    public void register(OptionItem theItem) {
    	items.put(theItem.getClass(), theItem);
    }

    public boolean contains(Class item) {
        return items.containsKey(item);
    }

    public OptionItem get(Class item) {
        return (OptionItem)items.get(item);
    }
}
