/*
 * Hands out shared Integer and Point instances so that equal numbers and coordinates reuse one
 * object. Integers sit in two growing lists: one indexed by value for zero and up, and one indexed
 * by absolute value for negatives. Points sit in a two-level map keyed first by cached x, then by
 * cached y. Both methods synchronize on the class, and pointOf calls toInteger while holding that
 * lock.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Caches of Integer and Point instances
 */
public class NumberUtils {

    private static List positiveInts = new ArrayList();
    private static List negativeInts = new ArrayList();
    private static Map pointCache = new HashMap(); // key Integer

    /**
     * Caches one Integer per value, filling every gap below it, so toInteger(5) on an empty cache
     * stores 0 to 5.
     */
    public synchronized static Integer toInteger(int value) {
        if (value >= 0) { // Positive indexes
            int size = positiveInts.size();
            // Values below the list size are already cached at their own index.
            if (size > value) {
                return (Integer) positiveInts.get(value);
            }
            Integer entry = new Integer(value);
            if (size != value) {
                // Filling reaches every smaller value, so toInteger(100000) on an empty cache
                // stores 100001 Integers.
                for (int i = size; i < value; i++) {
                    positiveInts.add(i, new Integer(i));
                }
            }
            positiveInts.add(value, entry);
            return entry;
        } else { // negative indexes
            // Negatives are indexed by absolute value. toInteger(-3) on an empty list stores 0, -1
            // and -2 at indexes 0 to 2, then -3 at index 3.
            int size = negativeInts.size(), ndx = Math.abs(value);
            if (size > ndx) {
                return (Integer) negativeInts.get(ndx);
            }
            Integer entry = new Integer(value);
            if (size != ndx) {
                for (int i = size; i < ndx; i++) {
                    negativeInts.add(i, new Integer(-1 * i));
                }
            }
            negativeInts.add(ndx, entry);
            return entry;
        }
    }

    public synchronized static Point pointOf(int x, int y) {
        Integer kx = toInteger(x);
        // Each x gets its own inner map from cached y to Point, created on first use.
        Map xm = (Map) pointCache.get(kx);
        if (xm == null) {
            xm = new HashMap();
            pointCache.put(kx, xm);
        }
        Integer ky = toInteger(y);
        Point e = (Point) xm.get(ky);
        if (e == null) {
            e = new Point(x, y);
            xm.put(ky, e);
        }
        // The same x and y always return the same Point instance, so callers must not modify it,
        // because Point is mutable.
        return e;
    }
}
