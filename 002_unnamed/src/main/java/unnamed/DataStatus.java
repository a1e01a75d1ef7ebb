package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Interface for passing different data status to the cell renderers.
 */
public interface DataStatus {

    /**
     * Status strings are compared by the renderers against "Inactive", "CONNECTION_UP" and
     * "CONNECTION_WARNING"; null is allowed.
     */
    public String getRowStatus (Object rowKey, GTable table);
    public String getConnectionStatus (Object key, Object rowKey, GTable table);

}
