/*
 * Keeps one process-wide map of settings by key. put stores a value and then tells every
 * registered SettingListener that settings were saved; get, remove and getKeys work on the map
 * directly. serialize and deserialize turn one Color, Font, Integer, Boolean or String entry into
 * a one-line text record and back, and getAllSettings hands the whole map to DataConverter. Lines
 * given to queueSetting are applied only when loadPendingSettings runs.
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

import unnamed.SettingListener;

public class SettingsStore {

	public static final String SAVE_SETTINGS_EVENT = "SAVE_GLOBAL_SETTINGS";

	private static Map map = new HashMap();

	private static char TYPE_SEPARATOR = 26;

	private static char FIELD_SEPARATOR = 27;

	private static final String STRING_TYPE = "string";

	private static final String BOOL_TYPE = "bool";

	private static final String INTEGER_TYPE = "integer";

	private static final String FONT_TYPE = "font";

	private static final String COLOR_TYPE = "color";

	/**
	 * Null until queueSetting first runs, and null again after loadPendingSettings.
	 */
	private static List pendingSettings;

	private static List listeners = Collections
			.synchronizedList(new ArrayList());

	public static void removeListener(SettingListener listener) {
		listeners.remove(listener);
	}
	
	public static void addListener(SettingListener listener) {
		listeners.add(listener);
	}

	public static void put(Object key, Object value) {
		map.put(key, value);
		// Loops over a copy so a listener may add or remove listeners during its callback; every
		// listener gets the same event name, never the key.
		for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
			((SettingListener) it.next()).onSettingSaved(SAVE_SETTINGS_EVENT);
		}
	}

	public static void remove(Object key) {
		map.remove(key);
	}

	public static Object get(Object key) {
		return map.get(key);
	}

	public static String[] getKeys() {
		return (String[]) map.keySet().toArray(new String[map.size()]);
	}

	public static List getAllSettings() {
		return DataConverter.encode(map);
	}

	/**
	 * Writes the type, TYPE_SEPARATOR, the key, then each field followed by FIELD_SEPARATOR;
	 * Integer 42 under key "w" gives "integer", separator, "w", separator, "42", separator.
	 * Missing keys and other value types give null.
	 */
	public static String serialize(String key) {
		Object o = map.get(key);

		if (o instanceof Color) {
			Color c = (Color) o;
			String buf = new StringBuffer().append(COLOR_TYPE).append(
					TYPE_SEPARATOR).append(key).append(FIELD_SEPARATOR)
					.append(c.getRGB()).append(FIELD_SEPARATOR).toString();
			return buf;
		} else if (o instanceof Font) {
			Font font = (Font) o;
			// Font fields are name, numeric style and point size, read back by deserialize as list
			// positions 1, 2 and 3.
			String buf = new StringBuffer().append(FONT_TYPE).append(
					TYPE_SEPARATOR).append(key).append(FIELD_SEPARATOR).append(
					font.getName()).append(FIELD_SEPARATOR).append(
					font.getStyle()).append(FIELD_SEPARATOR).append(
					font.getSize()).append(FIELD_SEPARATOR).toString();
			return buf;
		} else if (o instanceof Integer) {
			String buf = new StringBuffer().append(INTEGER_TYPE).append(
					TYPE_SEPARATOR).append(key).append(FIELD_SEPARATOR)
					.append(((Integer) o).intValue()).append(FIELD_SEPARATOR)
					.toString();
			return buf;
		} else if (o instanceof Boolean) {
			String buf = new StringBuffer().append(BOOL_TYPE).append(
					TYPE_SEPARATOR).append(key).append(FIELD_SEPARATOR)
					.append(o.toString()).append(FIELD_SEPARATOR).toString();
			return buf;
		} else if (o instanceof String) {
			String buf = new StringBuffer().append(STRING_TYPE).append(
					TYPE_SEPARATOR).append(key).append(FIELD_SEPARATOR)
					.append(o).append(FIELD_SEPARATOR).toString();
			return buf;
		}

		return null;
	}

	public static void deserialize(String line) {
		// Lines without a known type prefix or without TYPE_SEPARATOR change nothing; after the
		// separator, position 0 is the key and later positions the values.
		if (line.startsWith(COLOR_TYPE)) {
			int typeIndex = line.indexOf(TYPE_SEPARATOR);
			if (typeIndex != -1) {
				List list = PropertyParser.split(line
						.substring(typeIndex + 1), FIELD_SEPARATOR);
				String key = (String) list.get(0);
				// A bad number here or in the font branch throws NumberFormatException to the
				// caller; the integer branch catches it and leaves the key as it was.
				int rgb = Integer.parseInt((String) list.get(1));
				Color c = new Color(rgb);
				map.put(key, c);
			}
		} else if (line.startsWith(FONT_TYPE)) {
			int typeIndex = line.indexOf(TYPE_SEPARATOR);
			if (typeIndex != -1) {
				List list = PropertyParser.split(line
						.substring(typeIndex + 1), FIELD_SEPARATOR);
				String key = (String) list.get(0);
				String fontName = (String) list.get(1);
				int style = Integer.parseInt((String) list.get(2));
				int fontSize = Integer.parseInt((String) list.get(3));
				Font font = new Font(fontName, style, fontSize);
				map.put(key, font);
			}
		} else if (line.startsWith(INTEGER_TYPE)) {
			int typeIndex = line.indexOf(TYPE_SEPARATOR);
			if (typeIndex != -1) {
				List list = PropertyParser.split(line
						.substring(typeIndex + 1), FIELD_SEPARATOR);
				String key = (String) list.get(0);
				String value = (String) list.get(1);
				try {
					Integer iv = Integer.valueOf(value);
					map.put(key, iv);
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
			}
		} else if (line.startsWith(BOOL_TYPE)) {
			int typeIndex = line.indexOf(TYPE_SEPARATOR);
			if (typeIndex != -1) {
				List list = PropertyParser.split(line
						.substring(typeIndex + 1), FIELD_SEPARATOR);
				String key = (String) list.get(0);
				String value = (String) list.get(1);
				Boolean iv = Boolean.valueOf(value);
				map.put(key, iv);
			}
		} else if (line.startsWith(STRING_TYPE)) {
			int typeIndex = line.indexOf(TYPE_SEPARATOR);
			if (typeIndex != -1) {
				List list = PropertyParser.split(line
						.substring(typeIndex + 1), FIELD_SEPARATOR);
				String key = (String) list.get(0);
				String value = (String) list.get(1);
				map.put(key, value);
			}
		}
	}

	public static void queueSetting(String value) {
		if (pendingSettings == null) {
			pendingSettings = new ArrayList();
		}
		pendingSettings.add(value);
	}

	public static void loadPendingSettings() {
		if (pendingSettings == null) {
			return;
		}
		try {
			// The map changes only if decoding and the cast to Map both succeed, so a failure
			// leaves it untouched before the text fallback parses each line.
			Map m = (Map) DataConverter.decode(pendingSettings);
			map.putAll(m);
		} catch (Exception ignore) {
			// fall back to the line-by-line text format
			for (Iterator it = pendingSettings.iterator(); it.hasNext();) {
				deserialize((String) it.next());
			}
		}
		// Dropping the list makes a repeat call do nothing until queueSetting runs again.
		pendingSettings.clear();
		pendingSettings = null;
	}
}
