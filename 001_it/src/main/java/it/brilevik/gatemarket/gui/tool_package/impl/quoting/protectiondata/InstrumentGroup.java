package it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata;

import java.util.HashSet;
import java.util.Set;

/** The instrument group kinds (EntryKey) a protection entry is set on. */
public class InstrumentGroup {

	private final Set groupTypes = new HashSet();

	public InstrumentGroup(Object groupType) {
		groupTypes.add(groupType);
	}

	public Set getGroupTypes() {
		return groupTypes;
	}
}
