package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.TextSettings;

/**
 * The trading window's table view: a table of one view key whose message fields (FIX tags) are
 * mapped to the table's internal column names.
 */
public class TradingTableView extends GTable {

    private String viewKey;
    private final Map columnMappings = new HashMap();

    public TradingTableView(TableModel tableModel, ContainerSettings containerSettings, TextSettings textSettings) {
        super(tableModel, containerSettings, textSettings);
    }

    public void setViewKey(String viewKey) {
        this.viewKey = viewKey;
    }

    /** Maps the message field to the table's internal column name. */
    public void addColumnMapping(String field, String columnName) {
        columnMappings.put(field, columnName);
    }
}
