/*
 * String-keyed property store whose getter returns the empty string, never null, for a missing key
 * or a key mapped to null.
 */
package unnamed;

import java.util.HashMap;

public class PropertyMap2 {

    private HashMap properties = new HashMap();

    public PropertyMap2() {
    }

    public void setProperty(String key, String value) {
        this.properties.put(key, value);
    }

    public String getProperty(String key) {
        Object value = properties.get(key);
        if (value == null) {
            return "";
        }
        return value.toString();
    }
}
