package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HashMap that also keeps its values in insertion order.
 * Replacing the value of an existing key keeps the position of the old value.
 */
public class OrderedHashMap extends HashMap {
    List listOfValue;
    List listOfKey;

    public OrderedHashMap() {
        super();
        listOfValue = new ArrayList();
        listOfKey = new ArrayList();
    }

    /**
     * Override the put method to keep the values ordered
     * @param key key
     * @param value value
     * @return Object
     */
    @Override
    public Object put(Object key, Object value) {
        if (containsKey(key)) {
            // The value at the position of this key is replaced.
            int index = listOfKey.indexOf(key);
            listOfValue.set(index, value);
        }
        else {
            listOfKey.add(key);
            listOfValue.add(value);
        }
        return super.put(key, value);
    }

    public int indexOf(Object value) { return listOfValue.indexOf(value); }

    @Override
    public Object remove(Object key) {
        int index = listOfKey.indexOf(key);
        Object value = super.remove(key);
        // This removes the value at the position of this key.
        if (index >= 0) {
            listOfKey.remove(index);
            listOfValue.remove(index);
        }
        return value;
    }

    @Override
    public void clear() {
        super.clear();
        listOfValue.clear();
        listOfKey.clear();
    }


    public List getOrderedValues() {
        // This returns the internal list itself, so changes to it bypass the map.
        return listOfValue;

    }

}
