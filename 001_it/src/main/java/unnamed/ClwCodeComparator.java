package unnamed;

import java.util.Comparator;

/**
 * Orders the legs of a combination by the code the user sees (their visible code).
 */
class ClwCodeComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return String.valueOf(((OrderSide) o1).getVisibleCode()).compareTo(String.valueOf(((OrderSide) o2).getVisibleCode()));
    }
}
