/*
 * Keeps one process-wide key/value store of settings behind static methods and converts it to and
 * from saved text. putSetting stores a value and then tells every registered listener to save.
 * removeSetting and the loading path change the map without telling anyone. Loading takes two
 * steps: setSavedData buffers lines, then saveMap decodes them with DataConverter and, if that
 * throws, replays each line through setStringValue, which parses the per-entry format that
 * getStringValue writes.
 */
package it.brilevik.gatemarket.util;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GlobalSettings {
	public static final String SAVE_GLOBAL_SETTINGS = "SAVE_GLOBAL_SETTINGS";
	/**
	 * Shared by every static method; getKeys needs every key to be a String.
	 */
	private static Map map = new HashMap();
	private static char SEP_PROP = (char) 26;
	private static char SEP_VALUE = (char) 27;
	private static final String STRING_PREFIX = "string";
	private static final String BOOL_PREFIX = "bool";
	private static final String INTEGER_PREFIX = "integer";
	private static final String FONT_PREFIX = "font";
	private static final String COLOR_PREFIX = "color";
	/**
	 * Holds the lines buffered by setSavedData; it is null whenever nothing is pending.
	 */
	private static List savedData = null;
	private static List globalSettingListener = Collections.synchronizedList(new ArrayList());

	public static void removeListener(GlobalSettingsListener l) {
		globalSettingListener.remove(l);
	}

	public static void addListener(GlobalSettingsListener l) {
		globalSettingListener.add(l);
	}

	/**
	 * Listeners are notified on every call, even when the value equals the one already stored.
	 */
	public static void putSetting(Object key, Object value) {
		map.put(key, value);
		// Iterating a snapshot taken under the list's lock, so a listener added or removed
		// during notification does not break the loop.
		Iterator iter = new ArrayList(globalSettingListener).iterator();
		while(iter.hasNext()) {
			GlobalSettingsListener listener = (GlobalSettingsListener)iter.next();
			listener.saveSettings(SAVE_GLOBAL_SETTINGS);
		}
	}

	public static void removeSetting(Object key) {
		map.remove(key);
	}

	public static Object getSetting(Object key) {
		return(map.get(key));
	}

	/**
	 * toArray fills the String[] it is given, so a key that is not a String makes it throw
	 * ArrayStoreException.
	 */
	public static String[] getKeys() {
		Set keySet = map.keySet();
		String[] a = new String[map.size()];
		a = (String[])keySet.toArray(a);
		return(a);
	}

	public static List<String> getDataToSave() {
		return DataConverter.encode(map);
	}

	/**
	 * Writes the prefix, SEP_PROP, the key, then each field followed by SEP_VALUE. Integer 42
	 * under key "rows" gives "integer", SEP_PROP, "rows", SEP_VALUE, "42", SEP_VALUE. A missing
	 * key or any other value type gives null.
	 */
	public static String getStringValue(String key) {
		Object value = map.get(key);
		if(value instanceof Color) {
			Color c = (Color)value;
			// getRGB includes alpha bits, but new Color(int) in setStringValue reads only red,
			// green and blue, so the value reads back opaque.
			return(COLOR_PREFIX +SEP_PROP +key +SEP_VALUE +c.getRGB() +SEP_VALUE);
		}
		if(value instanceof Font) {
			Font f = (Font)value;
			return(FONT_PREFIX +SEP_PROP +key +SEP_VALUE +f.getName() +SEP_VALUE +f.getStyle() +SEP_VALUE +f.getSize() +SEP_VALUE);
		}
		if(value instanceof Integer) {
			Integer i = (Integer)value;
			return(INTEGER_PREFIX +SEP_PROP +key +SEP_VALUE +i.intValue() +SEP_VALUE);
		}
		if(value instanceof Boolean) {
			return(BOOL_PREFIX +SEP_PROP +key +SEP_VALUE +value.toString() +SEP_VALUE);
		}
		if(value instanceof String) {
			return(STRING_PREFIX +SEP_PROP +key +SEP_VALUE +value +SEP_VALUE);
		}
		return(null);
	}

	/**
	 * Picks a branch by prefix, drops everything up to the first SEP_PROP and splits the rest at
	 * SEP_VALUE. Element 0 is the key and the later elements are the fields in the order
	 * getStringValue wrote them. Text with no known prefix or no SEP_PROP is ignored.
	 */
	public static void setStringValue(String data) {
		if(data.startsWith(COLOR_PREFIX)) {
			int index = data.indexOf(SEP_PROP);
			if(index != -1) {
				data = data.substring(index +1);
				List list = PropertyParser.split(data, SEP_VALUE);
				String key = (String)list.get(0);
				data = (String)list.get(1);
				// A bad number here or in the font branch throws NumberFormatException to the
				// caller; only the integer branch catches it and skips the entry.
				int code = Integer.parseInt(data);
				Color c = new Color(code);
				map.put(key, c);
			}
		}
		else if(data.startsWith(FONT_PREFIX)) {
			int index = data.indexOf(SEP_PROP);
			if(index != -1) {
				data = data.substring(index +1);
				List list = PropertyParser.split(data, SEP_VALUE);
				String key = (String)list.get(0);
				String name = (String)list.get(1);
				data = (String)list.get(2);
				int style = Integer.parseInt(data);
				data = (String)list.get(3);
				int size = Integer.parseInt(data);
				Font f = new Font(name, style, size);
				map.put(key, f);
			}
		}
		else if(data.startsWith(INTEGER_PREFIX)) {
			int index = data.indexOf(SEP_PROP);
			if(index != -1) {
				data = data.substring(index +1);
				List list = PropertyParser.split(data, SEP_VALUE);
				String key = (String)list.get(0);
				data = (String)list.get(1);
				try {
					Integer i = Integer.valueOf(data);
					map.put(key, i);
				}
				catch(NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		else if(data.startsWith(BOOL_PREFIX)) {
			int index = data.indexOf(SEP_PROP);
			if(index != -1) {
				data = data.substring(index +1);
				List list = PropertyParser.split(data, SEP_VALUE);
				String key = (String)list.get(0);
				data = (String)list.get(1);
				// Boolean.valueOf yields true only for "true" in any letter case; any other text
				// stores false.
				boolean value = Boolean.valueOf(data).booleanValue();
				map.put(key, Boolean.valueOf(value));
			}
		}
		else if(data.startsWith(STRING_PREFIX)) {
			int index = data.indexOf(SEP_PROP);
			if(index != -1) {
				data = data.substring(index +1);
				List list = PropertyParser.split(data, SEP_VALUE);
				String key = (String)list.get(0);
				data = (String)list.get(1);
				map.put(key, data);
			}
		}
	}

	public static void setSavedData(String string) {
		if(savedData == null) {
			savedData = new ArrayList();
		}
		savedData.add(string);
	}

	/**
	 * Reads the buffered lines into the map; returns at once when nothing is buffered.
	 */
	public static void saveMap() {
		if(savedData == null) {
			return;
		}
		try {
			// First treats all lines as one DataConverter encoding of a map; putAll overwrites
			// matching keys and keeps the rest.
			Map m = (Map)DataConverter.decode(savedData);
			map.putAll(m);
		}
		catch (Exception e) {
			// fall back to the per-entry string format
			Iterator iter = savedData.iterator();
			while(iter.hasNext()) {
				setStringValue((String)iter.next());
			}
		}
		// The buffer is dropped after one load, so the next setSavedData starts a fresh
		// collection.
		savedData.clear();
		savedData = null;
	}
}
