/*
 * Hears selections and changes, each with a context map, and supplies the selector's
 * configuration.
 */
package unnamed;

import java.util.Map;

public interface InstrumentSelectorListener {
    void onSelect(Object selection, Map context);

    void onChange(Object changedItem, Map context);

    public InstrumentSelectorConfig getToolConfig();
}
