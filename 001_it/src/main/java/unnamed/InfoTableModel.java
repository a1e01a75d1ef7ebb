/*
 * Single-row keyed table model that holds instrument info, with three flags (status, suspended,
 * volatility) kept as fields outside the row. The constructor seeds one row holding INFO_KEY_VALUE
 * under INFO_KEY. resetInfo overwrites that row with one that also carries the instrument's
 * ReferencePrice, then resets the flags. Each setter fires a table-changed event so that views
 * refresh.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

public class InfoTableModel extends KeyedTableModel {

    private int status;
    private boolean suspended;
    private boolean volatility;

    /**
     * overwrite addresses the single row by INFO_KEY_VALUE, the value placed under INFO_KEY when
     * the row was created.
     */
    static final String INFO_KEY = "InfoKey";
    static final String INFO_KEY_VALUE = "InfoKeyValue";

    public InfoTableModel(String moniker) {
        super(moniker);
        try {
            Map newItem = new HashMap();
            newItem.put(INFO_KEY, INFO_KEY_VALUE);
            addRow(newItem);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    public void resetInfo(Instrument i) {

        try {
            Map newItem = new HashMap();
            newItem.put(INFO_KEY, INFO_KEY_VALUE);
            // With a null instrument, the new row holds only the key, so any earlier
            // ReferencePrice is dropped.
            if (i != null) {
                newItem.put("ReferencePrice", i.getProperty("ReferencePrice"));
            }
            overwrite(INFO_KEY_VALUE, newItem);
        } catch (TableException e) {
            e.printStackTrace();
        }
        // Each setter fires its own event, so one reset sends three table-changed notifications in
        // a row.
        this.setStatus(InfoUtilities.DEFAULT_CONNECTION_STATUS);
        this.setSuspended(false);
        this.setVolatility(false);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Notifies listeners with a null event on every call, even when the value is unchanged.
        fireTableChanged(null);
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        fireTableChanged(null);
    }

    public boolean isVolatility() {
        return volatility;
    }

    public void setVolatility(boolean volatility) {
        this.volatility = volatility;
        fireTableChanged(null);
    }

}
