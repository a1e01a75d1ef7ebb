/*
 * Orders two strings by their upper-cased forms, so "apple" and "APPLE" compare equal; any other
 * pair goes to the parent comparator.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import it.brilevik.gatemarket.gui.ui.table.AbstractComparator;

public class CaseInsensitiveComparator extends AbstractComparator {
     @Override
     public int compare(Object o1, Object o2) {
        if (o1 instanceof String &&
                o2 instanceof String) {
            String s1 = (String) o1;
            String s2 = (String) o2;
            return s1.toUpperCase().compareTo(s2.toUpperCase());
        }
        return super.compare(o1, o2);
    }
}
