/*
 * Receives an event, a single value or an array of values, each with a context map.
 */
package unnamed;

import java.util.Map;

public interface ValueListener {
    void handleEvent(Object event, Map context);

    void handleValue(Object value, Map context);

    void handleValues(Object[] values, Map context);
}
