/*
 * Orders instruments by the string value of one named property, placing instruments that lack the
 * property first.
 */
package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Comparator;

class PropertyComparator implements Comparator {

	final String propertyName;
	final ServiceTool tool;

	PropertyComparator(ServiceTool tool, String propertyName) {
		this.tool = tool;
		this.propertyName = propertyName;
	}

	public int compareByProperty(Instrument mi1, Instrument mi2) {
		String value1 = mi1.getProperty(this.propertyName);
		String value2 = mi2.getProperty(this.propertyName);
		// If only value2 is null, the result is 1; if only value1 is null, it is -1. Two nulls
		// count as equal, and two values use String order.
		if (value1 != null && value2 != null)
			return value1.compareTo(value2);
		else if (value1 != null)
			return 1;
		else if (value2 != null)
			return -1;
		else
			return 0;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByProperty((Instrument) obj1,
				(Instrument) obj2);
	}

}
