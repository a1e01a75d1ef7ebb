/*
 * A HashMap addressed by two strings joined with a dot; putByKeys and get(a, b) build the same
 * key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.util.HashMap;

class CompositeKeyMap extends HashMap {

    /**
     * ("a.b", "c") and ("a", "b.c") both map to "a.b.c", and a null part is appended as "null".
     */
    private String buildKey(String param1, String param2) {
        StringBuffer keyBuffer = new StringBuffer();
        keyBuffer.append(param1);
        keyBuffer.append('.');
        keyBuffer.append(param2);
        
        return keyBuffer.toString();
    }

    public Object putByKeys(String param1, String param2, Object newObj) {
        return put(buildKey(param1, param2), newObj);
    }

    public Object get(String param1, String param2) {
        return get(buildKey(param1, param2));
    }

}
