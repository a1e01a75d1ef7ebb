/*
 * Hands out shared Integer and Point objects, so equal values give the same instance; all access
 * is synchronized on the class.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueBoxes {
    /**
     * Index i holds the Integer for i, and the negative list likewise holds -i at index i.
     */
    private static List positiveIntegers = new ArrayList();

    private static List negativeIntegers = new ArrayList();

    private static Map pointCache = new HashMap();

    /**
     * A miss fills every gap up to the value, so each index keeps matching its magnitude. With 2
     * cached, asking for 5 adds 2, 3 and 4 before 5, and the list grows with the largest magnitude
     * ever requested.
     */
    public static synchronized Integer toCachedInteger(int value) {
        Integer result = null;
        if (value >= 0) {
            int cacheSize = positiveIntegers.size();
            if (cacheSize > value) {
                return (Integer) positiveIntegers.get(value);
            }
            result = new Integer(value);
            if (cacheSize != value) {
                for (int i = cacheSize; i < value; i++) {
                    positiveIntegers.add(i, new Integer(i));
                }
            }
            positiveIntegers.add(value, result);
            return result;
        } else {
            int cacheSize = negativeIntegers.size();
            value = Math.abs(value);
            if (cacheSize > value) {
                return (Integer) negativeIntegers.get(value);
            }
            result = new Integer(-1 * value);
            if (cacheSize != value) {
                for (int i = cacheSize; i < value; i++) {
                    negativeIntegers.add(i, new Integer(-1 * i));
                }
            }
            negativeIntegers.add(value, result);
            return result;
        }
    }

    /**
     * Looks up an x map and then a y map, creating each on a miss. The Point is shared, so a
     * caller that moves it changes it for every later caller with the same coordinates.
     */
    public static synchronized Point getPoint(int x, int y) {
        Integer intX = toCachedInteger(x);
        Map yMap = (Map) pointCache.get(intX);
        if (yMap == null) {
            yMap = new HashMap();
            pointCache.put(intX, yMap);
        }
        Integer intY = toCachedInteger(y);
        Point point = (Point) yMap.get(intY);
        if (point == null) {
            point = new Point(x, y);
            yMap.put(intY, point);
        }
        return point;
    }
}
