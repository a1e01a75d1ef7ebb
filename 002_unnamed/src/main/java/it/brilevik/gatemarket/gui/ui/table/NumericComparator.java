/*
 * Orders values numerically when both are Doubles or Strings that parse as numbers, and hands
 * every other pair to AbstractComparator.compare. Nulls come first, and one shared instance is
 * created lazily by the synchronized getInstance.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

/**
 * La classe verifica la coppia di oggetti passati in maniera da effettuare
 * una comparazione numerica se possibile. Se fallisce, viene chiamato il metodo
 * della classe <code>AbstractComparator</code>.
 */

public class NumericComparator extends AbstractComparator {
    private static Comparator instance;
    
    public static synchronized Comparator getInstance() {
        if (instance == null) {
            instance = new NumericComparator();
        }
        return instance;
    }
    
    protected NumericComparator() {}
    
    public int compare(Object object1, Object object2) {
        // Two nulls are equal, and a null sorts before any non-null value.
        if (object1 == null && object2 == null) {
            return 0;
        }
        if (object1 == null && object2 != null) {
            return -1;
        }
        if (object1 != null && object2 == null) {
            return 1;
        }
        Double newObject1 = null;
        boolean isNum1 = true;
        if (object1 instanceof Double) {
            newObject1 = (Double)object1;
        }
        else if (object1 instanceof String) {
            try {
                // A string such as "abc" throws here, which marks the value as not numeric.
                newObject1 = new Double((String)object1);
            }
            catch (Exception e) {
                isNum1 = false;
            }
        }
        else {
            // Other number types, such as Integer, are not converted and fall through to the
            // generic comparison.
            isNum1 = false;
        }
        Double newObject2 = null;
        boolean isNum2 = true;
        if (object2 instanceof Double) {
            newObject2 = (Double)object2;
        }
        else if (object2 instanceof String) {
            try {
                newObject2 = new Double((String)object2);
            }
            catch (Exception e) {
                isNum2 = false;
            }
        }
        else {
            isNum2 = false;
        }
        if (isNum1 && isNum2) {
            // Example: "10" and "9" compare as 10.0 and 9.0 and give a positive result, while
            // character order would place "10" first.
            return newObject1.compareTo(newObject2);
        }
        else {
            return super.compare(object1, object2);
        }
    }
    
    
    
}
