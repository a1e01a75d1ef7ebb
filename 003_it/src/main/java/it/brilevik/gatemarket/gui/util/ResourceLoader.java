package it.brilevik.gatemarket.gui.util;

import java.awt.Color;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import unnamed.Constants;

public class ResourceLoader {

	private static Map moduleConfigs = new HashMap();
	
	private static HashMap commonConfig = new HashMap();

	/**
	 * Loads the properties file for the specified module. The properties will be retrieved
	 * using the getProperty method.
	 * 
	 * @param module
	 */
	public static void load(String module) {
		// Maps a module name to its file; a module with no mapped file throws before any map is
		// created.
		String confFile = Constants.getToolDescription(module);
		if (confFile == null) {
			throw new RuntimeException("Unable to load configuration of " + module);
		} else {
			Map map = (Map) moduleConfigs.get(module);
			if (map == null) {
				map = new HashMap();
				moduleConfigs.put(module, map);
			}
			// Loading again merges into the existing map, and keys found in the new file overwrite
			// the old ones.
			loadProperties(confFile, map);
		}
	}

	public static void loadCommon(String confFile) {
		if (confFile == null) {
			throw new RuntimeException("Unable to load common application configuration : configuration file=" + confFile);
		} else {
			loadProperties(confFile, commonConfig);
		}
	}

	private static void loadProperties(String confFile, Map map) {
		Properties properties = it.brilevik.gatemarket.util.ResourceLoader.loadProperties(confFile);
		if (properties == null) {
			throw new RuntimeException("Unable to load file " + confFile);
		}
		String key;
		String value;
		Color color;
		StringTokenizer tokenizer;
		int r, g, b;
		Enumeration k = properties.keys();
		while (k.hasMoreElements()) {
			key = (String) k.nextElement();
			value = properties.getProperty(key);
			if (key.startsWith("gif")) {
				if (value != null) {
					map.put(key, Constants.loadIcon(value));
				}
			} else if (key.startsWith("color")) {
				if (value != null) {
					// A color is given as "r,g,b"; e.g. "255, 0, 0" becomes red. A non-numeric
					// part stores null; fewer than three parts throws NoSuchElementException out
					// of the load.
					tokenizer = new StringTokenizer(value, ",");
					color = null;
					try {
						r = Integer.parseInt(tokenizer.nextToken().trim());
						g = Integer.parseInt(tokenizer.nextToken().trim());
						b = Integer.parseInt(tokenizer.nextToken().trim());
						color = new Color(r, g, b);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					map.put(key, color);
				}
			} else {
				map.put(key, value);
			}
		}
	}
	

	/**
	 * Gets the property value for the specified module and key.
	 * 
	 * @param module
	 * @param name
	 * @return
	 */
	public static Object getProperty(String module, String name) {
		// A null module reads from the common config instead.
		if (module != null) {
			Map map = (Map) moduleConfigs.get(module);
			if (map == null) {
				return null;
			} else {
				return map.get(name);
			}
		} else {
			return commonConfig.get(name);
		}
	}	
	
}
