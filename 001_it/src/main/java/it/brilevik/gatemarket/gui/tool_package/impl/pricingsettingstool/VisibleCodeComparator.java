/*
 * Orders Instrument objects by their VisibleCode property in String order, to sort the tool's
 * option lists; any other object fails the cast in compare.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Comparator;

class VisibleCodeComparator
	implements Comparator {
	
	final PricingSettingsTool tool;
	
	VisibleCodeComparator(final PricingSettingsTool tool) {
		this.tool = tool;
	}
			
	public int compareVisibleCodes(final Instrument i1, final Instrument i2) {
		String vc1 = i1.getProperty("VisibleCode");
		String vc2 = i2.getProperty("VisibleCode");
		// The order is lexicographic, not numeric: "AB10" sorts before "AB9". A null VisibleCode
		// on either side throws NullPointerException.
		return vc1.compareTo(vc2);
	}
	
	@Override
	public int compare(final Object o1, final Object o2) {
		return this.compareVisibleCodes((Instrument)o1, (Instrument)o2);
	}
}
