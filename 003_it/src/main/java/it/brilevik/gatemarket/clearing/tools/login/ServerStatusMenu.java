/*
 * Shows a menu whose icon and tooltip give one overall connection status for a list of servers,
 * with a drop-down table listing each server's address and status text. Rows are keyed by server
 * name. updateServer inserts or replaces a row and then recomputes the overall status from the
 * hidden status column of every row. ServerStatusRenderer draws each row's status icon in the
 * server column, and ServerTableScrollPane sizes the drop-down to fit the table. destroy releases
 * the table and the model.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import unnamed.ResourceBundleRegistry;
import unnamed.ServerEntry;

public class ServerStatusMenu extends JMenu {

    protected static final String SERVER = "Server";
    /**
     * Hidden column holding each row's integer status code; both the renderer and the overall
     * count read it.
     */
    protected static final String STATUS = "HiddenStatus";
    protected static final String IP = "IP:port";
    protected static final String MESSAGE = "Status";

    /**
     * Maps a status code to an icon; codes 0 and 1 share one icon, and any code outside -1 to 3
     * yields null.
     */
    private static final HashMap iconByStatus;

    static {
        iconByStatus = new HashMap();
        iconByStatus.put(-1, (Icon) ResourceLoader.getProperty(null, "gif_SERVER_WRN"));
        iconByStatus.put(3, (Icon) ResourceLoader.getProperty(null, "gif_SERVER_OK"));
        iconByStatus.put(0, (Icon) ResourceLoader.getProperty(null, "gif_SERVER_OFF"));
        iconByStatus.put(2, (Icon) ResourceLoader.getProperty(null, "gif_SERVER_FORBIDDEN"));
        iconByStatus.put(1, (Icon) ResourceLoader.getProperty(null, "gif_SERVER_OFF"));
    }

    /**
     * Maps a status code to tooltip text, with codes 0 and 1 both using the SERVER_CONNECTION_OFF
     * key.
     */
    private static final HashMap textByStatus;

    static {
        textByStatus = new HashMap();
        textByStatus.put(-1, ResourceBundleRegistry.getString("SERVER_CONNECTION_WRN"));
        textByStatus.put(3, ResourceBundleRegistry.getString("SERVER_CONNECTION_OK"));
        textByStatus.put(0, ResourceBundleRegistry.getString("SERVER_CONNECTION_OFF"));
        textByStatus.put(2, ResourceBundleRegistry.getString("SERVER_CONNECTION_DOWN"));
        textByStatus.put(1, ResourceBundleRegistry.getString("SERVER_CONNECTION_OFF"));
    }

    protected JScrollPane pane;
    int globalConnectionStatus;
    private GTable table;
    private KeyedTableModel tableModel;

    public ServerStatusMenu(List servers) {
        // Set before initTable, whose first step paints the icon and tooltip from this value.
        this.globalConnectionStatus = 0;

        this.setBorderPainted(false);
        this.initTable(servers);

    }

    static Icon getStatusIcon(int code) {
        return (Icon) iconByStatus.get(code);
    }

    private static String getStatusText(int code) {
        return (String) textByStatus.get(code);
    }

    private void initTable(List servers) {
        update();
        // The model is keyed by the SERVER column, so server names must be unique, and getRowByKey
        // finds rows by name.
        tableModel = new KeyedTableModel(SERVER);
        table = new GTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
        table.setDefaultCellRenderer(new ServerStatusRenderer(this));
        table.getViewSettings().setDefaultAlignment(SwingConstants.LEFT);
        table.setEnabledHeaderPopupMenu(false);

        table.setColorProperty("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        table.setColorProperty("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);

        tableModel.addColumn(SERVER);
        tableModel.addColumn(IP);
        tableModel.addColumn(MESSAGE);
        tableModel.addHiddenColumn(STATUS);

        ColumnInfo ci = new ColumnInfo();
        ci.setKey(SERVER);
        ci.setEntry(SERVER);
        ci.setId(1);
        ci.setWidth(-1);
        table.addColumn(ci);
        table.show(SERVER, true);

        ci = new ColumnInfo();
        ci.setKey(IP);
        ci.setEntry(IP);
        ci.setId(1);
        ci.setWidth(-1);
        table.addColumn(ci);
        table.show(IP, true);

        ci = new ColumnInfo();
        ci.setKey(MESSAGE);
        ci.setEntry(MESSAGE);
        ci.setId(1);
        ci.setWidth(-1);
        table.addColumn(ci);
        table.show(MESSAGE, true);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setSortOnClickEnabled(false);
        table.setRowHeight(28);

        this.addServers(servers);

        // The scroll pane, not the table, is added to the menu, so its getPreferredSize override
        // controls the drop-down's size.
        pane = new ServerTableScrollPane(this, table);
        add(pane);

        this.setBorderPainted(false);

        this.setRolloverEnabled(true);

        return;
    }

    /**
     * Each entry must be a ServerEntry. New rows start with status 0 and no status text, and a
     * name that is already present is skipped without changing its row. A TableException on one
     * entry is printed and the loop moves on to the next entry.
     */
    private void addServers(List servers) {
        for (Object o : servers) {
            try {
                ServerEntry server = (ServerEntry) o;
                String serverName = server.getServerName();
                int rowIdx = tableModel.getRowByKey(serverName);
                final HashMap data = new HashMap();
                data.put(SERVER, serverName);
                data.put(STATUS, 0);
                data.put(IP, server.getPort());
                if (rowIdx == -1) {
                    tableModel.addRow(data);
                }
            } catch (TableException e) {
                e.printStackTrace();
            }
        }
        table.packAllColumns();
    }

    /**
     * Inserts the row when the name is new, otherwise replaces its fields, then recounts the
     * statuses over all rows.
     */
    public void updateServer(String serverName, int statusCode, String statusText, String ipPort) {
        try {
            int rowIdx = tableModel.getRowByKey(serverName);
            final HashMap data = new HashMap();
            data.put(SERVER, serverName);
            data.put(STATUS, statusCode);
            data.put(IP, ipPort);
            data.put(MESSAGE, statusText);
            if (rowIdx == -1) {
                tableModel.addRow(data);
            } else {
                tableModel.update(serverName, data);
            }
            int countDown = 0;
            int countOff = 0;
            int countSlave = 0;
            int countOk = 0;
            int count = 0;
            int rows = tableModel.getRowCount();

            RowController3 aux = table.getRowController();
            int mappedKey = -1;
            // Rows are walked by view index and mapped back to model keys; a code outside 0 to 3
            // adds only to count.
            for (int i = 0; i < rows; i++) {
                final Object key = aux.convertRowViewToRowKey(i);
                mappedKey = (Integer) tableModel.getValueAt(key, STATUS);
                if (mappedKey == 3) {
                    ++countOk;
                } else if (mappedKey == 0) {
                    ++countOff;
                } else if (mappedKey == 2) {
                    ++countDown;
                } else if (mappedKey == 1) {
                    ++countSlave;
                }
                ++count;
            }
            // The overall status takes a code only when every row shares it, else -1. Example:
            // statuses 3, 3, 0 give countOk 2, countOff 1 and count 3, so the result is -1.
            if (countOff == count) {
                this.globalConnectionStatus = 0;
            } else if (countSlave == count) {
                this.globalConnectionStatus = 1;
            } else if (countOk == count) {
                this.globalConnectionStatus = 3;
            } else if (countDown == count) {
                this.globalConnectionStatus = 2;
            } else {
                this.globalConnectionStatus = -1;
            }
            this.update();
            table.packAllColumns();
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon and the tooltip both come from globalConnectionStatus, so it must be set before
     * this runs.
     */
    private void update() {
        this.setIcon(getStatusIcon(this.globalConnectionStatus));
        this.setToolTipText(getStatusText(this.globalConnectionStatus));
    }

    /**
     * Each field is released once and then set to null; updateServer and reloadServers need the
     * model and must not be called after this.
     */
    public void destroy() {
        if (this.tableModel != null) {
            this.tableModel.removeInternalStruct();
            this.tableModel = null;
        }
        if (this.table != null) {
            this.table.destroy();
            this.table = null;
        }
    }

    public void reloadServers(List servers) {
        // Rows are rebuilt with status 0, but the overall status, icon and tooltip keep their old
        // values until the next updateServer.
        this.tableModel.clearRows();
        this.addServers(servers);
    }

}
