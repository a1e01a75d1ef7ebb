/*
 * Sorts tree table values case-insensitively by the text they show. Strings compare directly,
 * CheckableElements by element name and ComboValues by their displayed name. Mixed or other types
 * fall back to ValueComparator's ordering.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.ValueComparator;

public class ElementComparator extends ValueComparator {

    @Override
    protected int compareValues(Object o1, Object o2) {
        if (o1 instanceof String &&
                o2 instanceof String) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            return s1.toUpperCase().compareTo(s2.toUpperCase());
        }

        if (o1 instanceof CheckableElement &&
                o2 instanceof CheckableElement) {
            CheckableElement e1 = (CheckableElement) o1;
            CheckableElement e2 = (CheckableElement) o2;
            // Upper-casing first puts "alpha" before "Beta", because "ALPHA" < "BETA"; a plain
            // compareTo would put "Beta" first, since 'B' sorts below 'a'.
            return e1.getElementName().toUpperCase().compareTo(e2.getElementName().toUpperCase());
        }

        if (o1 instanceof ComboValue &&
                o2 instanceof ComboValue) {
            ComboValue e1 = (ComboValue) o1;
            ComboValue e2 = (ComboValue) o2;
            // toString shows a null name as empty.
            return e1.toString().toUpperCase().
                    compareTo(e2.toString().toUpperCase());
        }

        return super.compareValues(o1, o2);
    }

}
