/*
 * Hands out shared Integer and Point objects, so repeated requests for the same values return the
 * same instances. Integers are kept in two growing lists indexed by magnitude. Points are kept in
 * a map from the cached x to a map from the cached y to the Point.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointCache {
    private static List integers = new ArrayList();
    private static List negativeIntegers = new ArrayList();
    private static Map pointCache = new HashMap();
    
    public synchronized static Integer integerOf(int i) {
        if (i >= 0) {
            int n = integers.size();
            // Example: with an empty list, integerOf(3) fills indexes 0 to 2 and stores 3 at index
            // 3, so a later integerOf(2) returns the cached object.
            if (n > i) {
                return (Integer)integers.get(i);
            }
            else {
                Integer integer = new Integer(i);
                if (n != i) {
                    for (int c=n; c < i; c++) {
                        integers.add(c, new Integer(c));
                    }
                }
                integers.add(i, integer);
                return integer;
            }
        }
        else {
            int n = negativeIntegers.size();
            // Negatives are indexed by magnitude, so -5 is stored at index 5 of negativeIntegers.
            i = Math.abs(i);
            if (n > i) {
                return (Integer)negativeIntegers.get(i);
            }
            else {
                Integer integer = new Integer(i*-1);
                if (n != i) {
                    for (int c=n; c < i; c++) {
                        negativeIntegers.add(c, new Integer(c*-1));
                    }
                }
                negativeIntegers.add(i, integer);
                return integer;
            }
        }
    }
    
    public synchronized static Point pointOf(int x, int y) {
        Integer intX = integerOf(x);
        Map pointY = (Map)pointCache.get(intX);
        if (pointY == null) {
            pointY = new HashMap();
            pointCache.put(intX, pointY);
        }
        
        Integer intY = integerOf(y);
        // The same Point is returned for equal coordinates, so a change one caller makes to it is
        // seen by every later caller.
        Point returnPoint = (Point)pointY.get(intY);
        if (returnPoint == null) {
            returnPoint = new Point(x, y);
            pointY.put(intY, returnPoint);
        }
        
        return returnPoint;
    }

}
