package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A viewing class of one disseminator (market) the price info tool subscribes, with the fields of
 * it that the price tables show.
 */
public class ClassSubscription {

    private final String market;
    private final String className;
    private final List fields = new ArrayList();

    public ClassSubscription(String market, String className) {
        this.market = market;
        this.className = className;
    }

    /** Adds the field once. */
    public synchronized void addField(String field) {
        if (!fields.contains(field)) {
            fields.add(field);
        }
    }

    public synchronized boolean isEmpty() {
        return fields.isEmpty();
    }

    public String getMarket() {
        return market;
    }

    public String getClassName() {
        return className;
    }

    public synchronized Iterator getFields() {
        return new ArrayList(fields).iterator();
    }

    public synchronized String toString() {
        return market + ' ' + className + ' ' + fields;
    }
}
