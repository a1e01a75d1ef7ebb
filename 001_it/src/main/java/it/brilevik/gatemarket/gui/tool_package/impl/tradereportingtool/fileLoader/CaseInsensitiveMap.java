/*
 * Insertion-ordered map whose String keys are stored upper-cased and looked up upper-cased, so
 * "price" and "Price" reach the same entry, while null and non-String keys pass through unchanged.
 * Every put path ends in putUpper, which casts both key and value to String.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.util.LinkedHashMap;
import java.util.Map;

class CaseInsensitiveMap
    extends LinkedHashMap {

  public CaseInsensitiveMap() {
    super();
  }

  public CaseInsensitiveMap(int initialcapacity) {
    super(initialcapacity);
  }

  public CaseInsensitiveMap(int initialcapacity, float load_factor) {
    super(initialcapacity, load_factor);
  }

  public CaseInsensitiveMap(Map origin) {
    super(origin);
  }

  public boolean containsKey(Object key) {
    if (key == null || !(key instanceof String))
      return super.containsKey(key);
    return super.containsKey( ( (String) key).toUpperCase());
  }

  public String get(Object key) {
    if (key == null || !(key instanceof String))
      return (String) super.get(key);
    return (String) super.get( ( (String) key).toUpperCase());
  }

  /**
   * Example: putUpper("price", "1") stores the value under "PRICE", and a later get("Price") finds
   * it. toUpperCase uses the default locale.
   */
  public String putUpper(String key, String value) {
    return (String) super.put(key == null ? key : key.toUpperCase(), value);
  }

  public String remove(Object key) {
    if (key == null || !(key instanceof String))
      return (String) super.remove(key);
    return (String) super.remove( ( (String) key).toUpperCase());
  }

  /**
   * A non-String key or value makes this cast throw ClassCastException.
   */
  public Object put(Object key, Object value) {
    return putUpper( (String) key, (String) value);
  }

  public void putAll(Map m) {
    for (Object o : m.entrySet()) {
      Map.Entry e = (Map.Entry) o;
      put(e.getKey(), e.getValue());
    }
  }

  public Object putIfAbsent(Object key, Object value) {
    if (key == null || !(key instanceof String))
      return super.putIfAbsent(key, value);
    return super.putIfAbsent( ( (String) key).toUpperCase(), value);
  }

}
