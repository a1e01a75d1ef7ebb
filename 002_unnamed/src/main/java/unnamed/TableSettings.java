/*
 * Extends the table render context with a map of six view settings seeded with defaults.
 * Single-value reads, writes and copies lock on the instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

public class TableSettings extends TableRenderContext {
	private Map settings = new HashMap();
	
	public static final String NLP_KEY = "nlp";
	public static final String NHP_KEY = "nhp";
	public static final String MIP_KEY = "mip";
	public static final String MAP_KEY = "map";
	public static final String SS_KEY = "ss";
	public static final String OC_KEY = "oc";
	
	public TableSettings(ConfigurableTable t) {
		this((GTable)t);
	}
	
	/**
	 * Private, so only ConfigurableTable instances can be wrapped.
	 */
	private TableSettings(GTable t) {
		super(t);
		// Defaults are 5 and 5 as Integer; 0, 100000 and 250 as Long; and FALSE. SettingsPanel
		// casts to exactly these types.
		settings.put(NLP_KEY,Integer.valueOf(5));
		settings.put(NHP_KEY,Integer.valueOf(5));
		settings.put(MIP_KEY,Long.valueOf(0));
		settings.put(MAP_KEY,Long.valueOf(100000));
		settings.put(SS_KEY,Long.valueOf(250));
		settings.put(OC_KEY,Boolean.FALSE);
	}
	
	/** The settings themselves, by key. */
	public Map getEntries() {
		// Returns the live map without taking the lock; copySettings gives a snapshot made under
		// it.
		return settings;
	}

	public synchronized Object getSetting(String key) {
		return settings.get(key);
	}
	
	public synchronized void setSetting(String key,Object value) {
		settings.put(key,value);
	}
	
	public synchronized Map copySettings() {
		return new HashMap(settings);
	}
}
