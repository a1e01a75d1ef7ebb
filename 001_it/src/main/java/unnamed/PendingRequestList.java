package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The values a user typed in a table's cells and sent, each waiting for its answer: by row key,
 * then by column. A table shows a cell's waiting value until the request is removed.
 */
public class PendingRequestList {
    private final Map requests = new LinkedHashMap();

    public synchronized void addRequest(Object rowKey, String column, Object value) {
        Map row = (Map) requests.get(rowKey);
        if (row == null) {
            row = new LinkedHashMap();
            requests.put(rowKey, row);
        }
        row.put(column, value);
    }

    /** False when no request of that cell waits. */
    public synchronized boolean removeRequest(Object rowKey, String column) {
        Map row = (Map) requests.get(rowKey);
        if (row == null || !row.containsKey(column)) {
            return false;
        }
        row.remove(column);
        if (row.isEmpty()) {
            requests.remove(rowKey);
        }
        return true;
    }

    /** False when no request of that row waits. */
    public synchronized boolean removeAllRequests(Object rowKey) {
        return requests.remove(rowKey) != null;
    }

    public synchronized Object getRequestingValueFor(Object rowKey, String column) {
        Map row = (Map) requests.get(rowKey);
        return row == null ? null : row.get(column);
    }

    public synchronized boolean containsRequest(Object rowKey) {
        return requests.containsKey(rowKey);
    }

    public synchronized boolean containsRequest(Object rowKey, String column) {
        Map row = (Map) requests.get(rowKey);
        return row != null && row.containsKey(column);
    }

    /** The waiting requests, each a {row key, column} pair, in the order they came. */
    public synchronized List getRequests() {
        List list = new ArrayList();
        for (Iterator i = requests.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            for (Iterator c = ((Map) e.getValue()).keySet().iterator(); c.hasNext();) {
                list.add(new Object[] {e.getKey(), c.next()});
            }
        }
        return list;
    }

    public synchronized void clear() {
        requests.clear();
    }

    /** The number of rows with waiting requests. */
    public synchronized int size() {
        return requests.size();
    }

    /** The waiting requests, by row key then column, copied. */
    public synchronized Map copy() {
        Map copy = new LinkedHashMap();
        for (Iterator i = requests.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            copy.put(e.getKey(), new HashMap((Map) e.getValue()));
        }
        return copy;
    }
}
