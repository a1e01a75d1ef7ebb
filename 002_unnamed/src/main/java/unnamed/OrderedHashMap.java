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

    public OrderedHashMap() {
        super();
        listOfValue = new ArrayList();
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
            // indexOf matches by equals, so if equal values are held under several keys, the first
            // occurrence is replaced.
            int index = listOfValue.indexOf(get(key));
            listOfValue.set(index, value);
        }
        else
            listOfValue.add(value);
        return super.put(key, value);
    }

    public int indexOf(Object value) { return listOfValue.indexOf(value); }

    @Override
    public Object remove(Object key) {
        Object value = super.remove(key);
        // This removes the first equal value, which may belong to a different key.
        listOfValue.remove(value);
        return value;
    }

    @Override
    public void clear() {
        super.clear();
        listOfValue.clear();
    }


    public List getOrderedValues() {
        // This returns the internal list itself, so changes to it bypass the map.
        return listOfValue;

    }

}
