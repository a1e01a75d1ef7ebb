/*
 * Orders instruments by the natural String order of their VisibleCode property and is used to sort
 * the tool's call and put lists. An instrument with no VisibleCode makes compare throw
 * NullPointerException.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Comparator;

class VisibleCodeComparator implements Comparator {

    final SupervisorPricingSettingsTool tool;

    VisibleCodeComparator(SupervisorPricingSettingsTool tool) {
        this.tool = tool;
    }

    public int compareVisibleCode(Instrument i1, Instrument i2) {

        String t1 = i1.getProperty( "VisibleCode" );
        String t2 = i2.getProperty( "VisibleCode" );

        return t1.compareTo(t2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareVisibleCode((Instrument)o1, (Instrument)o2);
    }
}
