package unnamed;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

/**
 * Render context of a configurable table that also keeps its view settings by key (such as "oc",
 * the one-click order switch that the editor columns read).
 */
public class ViewSettings extends TableRenderContext {

    private final Map settings = new HashMap();

    public ViewSettings(GTable table) {
        super(table);
    }

    public synchronized void setSetting(String key, Object value) {
        settings.put(key, value);
    }

    public synchronized Object getSetting(String key) {
        return settings.get(key);
    }

    public Map getViewSettings() {
        return settings;
    }
}
