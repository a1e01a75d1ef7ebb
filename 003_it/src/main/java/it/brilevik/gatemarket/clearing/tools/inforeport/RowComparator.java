/*
 * Orders Object[] rows with null rows and null values last, by the Integer at index 1 descending
 * and, on ties, by the Integer at index 2 descending.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.util.Comparator;

final class RowComparator implements Comparator {
    /**
     * Example: index-1 values 3 and 5 give -1*(3).compareTo(5) = 1, so the row holding 5 sorts
     * first; equal index-1 values fall through to index 2.
     */
    public int compare(Object[] o1, Object[] o2) {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        } else {
            Integer week1 = (Integer)o1[1];
            Integer week2 = (Integer)o2[1];
            if (week1 == null && week2 == null) {
                return 0;
            } else if (week1 == null) {
                return 1;
            } else if (week2 == null) {
                return -1;
            } else {
                if (week1.equals(week2)) {
                    Integer year1 = (Integer)o1[2];
                    Integer year2 = (Integer)o2[2];
                    if (year1 == null && year2 == null) {
                        return 0;
                    } else if (year1 == null) {
                        return 1;
                    } else if (year2 == null) {
                        return -1;
                    } else {
                        return -1*year1.compareTo(year2);
                    }
                } else {
                    return -1*week1.compareTo(week2);
                }
            }
        }
    }

    /**
     * Raw Comparator entry point; a non-array argument throws ClassCastException here, and each
     * array needs at least three elements, with Integer or null at indexes 1 and 2.
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        return compare((Object[])arg0, (Object[])arg1);
    }
}
