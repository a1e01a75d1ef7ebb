/*
 * TreeSet that passes init, add, remove and clear events with the set's name to logEvent, keeping
 * TreeSet behaviour and results otherwise.
 */
package unnamed;

import java.util.Iterator;
import java.util.TreeSet;

class LoggingTreeSet extends TreeSet {
    private String name;

    public LoggingTreeSet(final String name) {
        super();
        this.name = name;
        logEvent("init", name);
    }

    public void clear() {
        super.clear();
        logEvent("clear", name);
    }

    public Iterator iterator() {
        return super.iterator();
    }

    /**
     * logEvent runs even when the element was already present and add returns false.
     */
    public boolean add(final Object arg0) {
        boolean result = false;
        result = super.add(arg0);
        logEvent("add", name);
        return result;
    }

    private static void logEvent(final String event, final String name) {
        // logging is disabled
    }

    public boolean remove(final Object arg0) {
        boolean result = false;

        result = super.remove(arg0);
        logEvent("remove", name);
        return result;
    }

    public boolean isEmpty() {
        return super.isEmpty();
    }

}
