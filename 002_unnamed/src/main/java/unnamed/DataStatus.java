package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;

/**
 * Interface for passing different data status to the cell renderers.
 */
public interface DataStatus {

    /**
     * Status strings are compared by the renderers against "Inactive", "CONNECTION_UP" and
     * "CONNECTION_WARNING"; null is allowed.
     */
    public String getRowStatus (Object rowKey, ConfigurableTable table);
    public String getConnectionStatus (Object key, Object rowKey, ConfigurableTable table);

}
