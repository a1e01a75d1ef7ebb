package it.brilevik.gatemarket.gui.dock.impl.options;

import java.util.HashMap;
import java.util.Map;

/**
 * Main registry for the items modified in the designated way.
 *
 * The items are saved according to their class type, so the client will be able
 * to read the key of the item into the map.
 * */
public class ItemRegistry {

    /**
     * Keyed by the item's runtime class, so only one item per class is kept.
     */
    Map items = new HashMap();

    /**
     * A basic constructor.
     * */
    public ItemRegistry() {

    }

    /**
     * @param item
     *            Item to add to this registry
     * */
    public void register(OptionSource item) {

        // A second item of the same class replaces the first, so the last one registered wins.
        items.put(item.getClass(), item);

    }

    /**
     * @param c
     *            The item class type
     * @return true if this registry has the item
     * */
    public boolean contains(Class c) {

        return items.containsKey(c);

    }

    /**
     * @param c
     *            The item class type
     * @return The item itself, or <code>null</code> if not available
     * */
    public OptionSource get(Class c) {

        // Lookup is by exact class; a subclass of c is not found under c.
        return (OptionSource) items.get(c);

    }

}
