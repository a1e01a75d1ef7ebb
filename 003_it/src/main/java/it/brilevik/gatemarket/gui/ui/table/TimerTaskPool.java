/*
 * Recycles TimerTask instances by class name. obtain hands out a released instance if the list
 * holds one, and otherwise creates a new one through the class's no-argument constructor, wrapping
 * any reflective failure in a RuntimeException.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimerTaskPool {
    private static Map pool = Collections.synchronizedMap(new HashMap());

    public static TimerTask obtain(String kls) {
        List t = (List) pool.get(kls);
        if (t == null) {
            t = new ArrayList();
            pool.put(kls, t);
        }
        synchronized (t) {
            if (!t.isEmpty())
                return (TimerTask) t.remove(0);
        }
        try {
            return (TimerTask) Class.forName(kls).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void release(TimerTask t) {
        String kls = t.getClass().getName();
        // A list exists here only once obtain has run for this class name.
        List a = (List) pool.get(kls);
        synchronized (a) {
            a.add(t);
        }
    }
}
