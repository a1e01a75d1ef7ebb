package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * A class level of a section: its profiles, by instrument class code.
 */
public class ClassEntry {

	private final String id;
	private final Map profiles = new ConcurrentSkipListMap();

	public ClassEntry( String id ) { this.id = id; }

	public String getID() { return id; }

	public Map getProfiles() { return profiles; }

}
