/*
 * Orders instruments by the string value of one property key; InstrumentSelectorPanel2 uses it to
 * sort its instrument list. Instruments without the property sort first, and two missing values
 * count as equal.
 */
package unnamed;

import java.util.Comparator;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class PropertyComparator implements Comparator {

    final String key;
    final InstrumentSelectorPanel2 owner;

    PropertyComparator(InstrumentSelectorPanel2 panel, String key) {
        this.owner = panel;
        this.key = key;
    }

    /**
     * For example, "B" against null gives 1, so "B" comes after; "A" against "B" gives a negative
     * String.compareTo result.
     */
    public int compareProperty(Instrument left, Instrument right) {
        String leftValue = left.getProperty(key);
        String rightValue = right.getProperty(key);

        if (leftValue != null && rightValue != null) {
            return leftValue.compareTo(rightValue);
        } else if (leftValue != null) {
            return 1;
        } else if (rightValue != null) {
            return -1;
        }

        else {
            return 0;
        }

    }

    /**
     * Both arguments are cast, so a list element that is not an Instrument throws
     * ClassCastException.
     */
    @Override
    public int compare(Object first, Object second) {

        return compareProperty((Instrument) first, (Instrument) second);
    }

}
