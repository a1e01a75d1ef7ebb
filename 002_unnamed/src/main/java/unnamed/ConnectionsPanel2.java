package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CaseInsensitiveComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

/**
 *
 * Panel that holds the list of available servers and
 * the list of network connections.
 */
public class ConnectionsPanel2 extends JPanel {
    /**
     * A reference to the frame where this panel is placed.
     */
    LeiAdminToolFrame owner;
    String toolId;
    /**
     * Popup menu associated with the connections list.
     */
    JPopupMenu connPopup;
    /**
     * Menu item : modify the selected connection.
     */
    private JMenuItem modifyConnMenuItem;
    /**
     * Menu item : remove the selected connection.
     */
    private JMenuItem removeConnMenuItem;
    /**
     * Available servers.
     */
    private GTable availServersTable;
    /**
     * Data model for <code>availServersTable</code>.
     */
    private KeyedTableModel availServersTableModel;
    /**
     * Custom string comparator for <code>availServersTable</code>.
     */
    private CaseInsensitiveComparator availSrvComparator;
    /**
     * Current connections.
     */
    GTable connectionsTable;
    /**
     * Data model for <code>connectionsTable</code>.
     */
    KeyedTableModel connectionsTableModel;
    /**
     * Custom string comparator for <code>connectionsTable</code>.
     */
    private CaseInsensitiveComparator connsComparator;
    /**
     * Manages the filters for the <code>connectionsTable</code>.
     */
    FilterManager filterDialog;
    
    /**
     * Constructor.
     * 
     * @param owner the LeiAdminToolFrame that contains this panel
     */
    public ConnectionsPanel2(LeiAdminToolFrame owner) {
        super();
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        
        initFilterDialog();
        
        modifyConnMenuItem = 
            new JMenuItem(ResourceBundleRegistry.getString(toolId,"MODIFY_TRXCONN_POPUP"));
        modifyConnMenuItem.addActionListener(new LeiModifyConnectionListener(this));
        removeConnMenuItem =
            new JMenuItem(ResourceBundleRegistry.getString(toolId,"REMOVE_TRXCONN_POPUP"));
        removeConnMenuItem.addActionListener(new RemoveConnectionListener2(this));
        connPopup = new JPopupMenu();
        connPopup.add(modifyConnMenuItem);
        connPopup.add(removeConnMenuItem);
        
        initServersTable();
        initConnectionsTable();
        
        ConnectionsMouseHandler mouseHandler = new ConnectionsMouseHandler(this);
        connectionsTable.addMouseListener(mouseHandler);
        connectionsTable.getTableHeader().addMouseListener(mouseHandler);
        
        setLayout(new GridLayout(2,1));
        add(new JScrollPane(availServersTable));
        add(new JScrollPane(connectionsTable));
    }
    
//  Creates and initializes the tables.

    /**
     * Creates the table that lists the servers.
     *
     */
    private void initServersTable() {
        // The model keys "0" and "1" must match the keys used by serverRow and the ColumnInfo ids
        // below, or cells will not reach a column.
        List keys = new LinkedList();
        keys.add("0");
        keys.add("1");
        
        List columns = new LinkedList();
        columns.add(new ColumnInfo("0",
                                   ResourceBundleRegistry.getString(toolId,"AVAIL_MEMBERID_COLUMN_HEADER"),
                                   150));
        columns.add(new ColumnInfo("1",
                                   ResourceBundleRegistry.getString(toolId,"AVAIL_SERVERS_COLUMN_HEADER"),
                                   150));
        
        //create the table model
        availServersTableModel = new KeyedTableModel("0");
        
        //create the table
        availServersTable = 
            new GTable(availServersTableModel,
                                  new FontAndLocaleProvider(),
                                  new MessageBundleStrings());
        // Sorting on header click is turned off for this table, so the comparators set below apply
        // only when sorting is started some other way.
        availServersTable.setSortOnClickEnabled(false);
        
        //add columns and set up sorting
        availServersTableModel.addColumns(keys);
        availServersTable.addColumns(columns);
        availServersTable.setAutoResizeMode(GTable.AUTO_RESIZE_OFF);
        //set Column comparator
        availSrvComparator = new CaseInsensitiveComparator();
        availServersTable.setSortable("0", availSrvComparator);
        availServersTable.setSortable("1", availSrvComparator);
        //make columns visible
        availServersTable.show("0", true);
        availServersTable.show("1", true);
    }
    
    /**
     * Creates the table that lists the connections.
     *
     */
    private void initConnectionsTable() {
        // Keys "0" to "9" must match the keys filled by connectionRow; "8" and "9" are read back
        // by the listeners and the cell renderer.
        List keys = new LinkedList();
        keys.add("0");
        keys.add("1");
        keys.add("2");
        keys.add("3");
        keys.add("4");
        keys.add("5");
        keys.add("6");
        keys.add("7");
        keys.add("8");
        keys.add("9");
        
        List columns = new LinkedList();
        columns.add(new ColumnInfo("0",
                                   ResourceBundleRegistry.getString(toolId,"CONN_ID_COLUMN_HEADER"),
                                   150));
        columns.add(new ColumnInfo("1",
                                   ResourceBundleRegistry.getString(toolId,"CONN_DESCR_COLUMN_HEADER"),
                                   150));
        columns.add(new ColumnInfo("2",
                                   ResourceBundleRegistry.getString(toolId,"CONN_MEMBER_COLUMN_HEADER"),
                                   150));
        columns.add(new ColumnInfo("3",
                                   ResourceBundleRegistry.getString(toolId,"CONN_OPERATORS_COLUMN_HEADER"),
                                   150));
        columns.add(new ColumnInfo("4",
                ResourceBundleRegistry.getString(toolId,"CONN_ACTTYPE_COLUMN_HEADER"),
                150));
        columns.add(new ColumnInfo("5",
                                   ResourceBundleRegistry.getString(toolId,"CONN_USER_COLUMN_HEADER"),
                                   150));
        columns.add(new ColumnInfo("6",
                                   ResourceBundleRegistry.getString(toolId,"CONN_PWD_COLUMN_HEADER"),
                                   150));
        columns.add(new ColumnInfo("7",
                ResourceBundleRegistry.getString(toolId,"CONN_DEFAULT_COLUMN_HEADER"),
                150));
        columns.add(new ColumnInfo("8",
                                   ResourceBundleRegistry.getString(toolId,"CONN_MKTID_COLUMN_HEADER"),
                                   150));
        columns.add(new ColumnInfo("9",
                                   ResourceBundleRegistry.getString(toolId,"CONN_TYPE_COLUMN_HEADER"),
                                   150));
        
        //create the table model
        connectionsTableModel = new KeyedTableModel("0");
        
        //create the table
        connectionsTable = 
            new GTable(connectionsTableModel,
                                  new FontAndLocaleProvider(),
                                  new MessageBundleStrings());
        // Header clicks open the filter dialog through ConnectionsMouseHandler, so sorting on
        // click is turned off here.
        connectionsTable.setSortOnClickEnabled(false);
        
        //add columns and set up sorting
        connectionsTableModel.addColumns(keys);
        connectionsTable.addColumns(columns);
        connectionsTable.setAutoResizeMode(GTable.AUTO_RESIZE_OFF);
        //set cell renderers
        connectionsTable.setDefaultCellRenderer(new ConnectionsCellRenderer(toolId));
        //set Column comparators
        connsComparator = new CaseInsensitiveComparator();
        // Comparators and visibility are set only for columns "0" to "7"; "8" and "9" stay hidden
        // but still hold the market ID and the category used by the renderer.
        connectionsTable.setSortable("0", connsComparator);
        connectionsTable.setSortable("1", connsComparator);
        connectionsTable.setSortable("2", connsComparator);
        connectionsTable.setSortable("3", connsComparator);
        connectionsTable.setSortable("4", connsComparator);
        connectionsTable.setSortable("5", connsComparator);
        connectionsTable.setSortable("6", connsComparator);
        connectionsTable.setSortable("7", connsComparator);
        //make columns visible
        connectionsTable.show("0", true);
        connectionsTable.show("1", true);
        connectionsTable.show("2", true);
        connectionsTable.show("3", true);
        connectionsTable.show("4", true);
        connectionsTable.show("5", true);
        connectionsTable.show("6", true);
        connectionsTable.show("7", true);
    }
    
//  Fills the tables with data.

    /**
     * Updates the tables.
     * 
     * @param servers the list of marketId and servers
     * @param connections the list of trading connections
     */
    public void updateTables(Map servers, List connections) {
        // Both tables are refilled before resizing, so the column widths fit the new contents.
        fillServers(servers);
        fillConnections(connections);
        availServersTable.packAllColumns();
        connectionsTable.packAllColumns();
    }
    
    /**
     * Adds data to the Available servers table.
     *
     * @param servers the market ID/servers address pairs
     */
    private void fillServers(Map servers) {
        //first delete the table contents
        if (availServersTableModel.getRowCount() > 0) {
            // Removes rows 0 to count-1, which empties the model; the guard skips the call when
            // the model is already empty.
            availServersTableModel.removeRow(0, availServersTableModel.getRowCount()-1);
        }
        
        // One row is added per market ID; a TableException on one row is printed and the loop goes
        // on with the next.
        for (Iterator iter=servers.keySet().iterator(); iter.hasNext(); ) {
            try {
                String marketId = (String) iter.next();
                // The market ID is shown as the member name; the lookup result is dereferenced
                // without a null check.
                String marketName = (owner.getMember(marketId)).getName();
                String marketAddress = 
                    ((String) servers.get(marketId)).replace(Constants.fieldNameSeparator, ';');
                availServersTableModel.addRow(serverRow(marketName,marketAddress));
            }
            catch (TableException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Adds data to the Connections table.
     *
     * @param connections the list of connections
     */
    private void fillConnections(List connections) {
        //first delete the table contents
        if (connectionsTableModel.getRowCount() > 0) {
            // Same clearing rule as fillServers: rows 0 to count-1, skipped when already empty.
            connectionsTableModel.removeRow(0, connectionsTableModel.getRowCount()-1);
        }
        
        for (Iterator iter=connections.iterator(); iter.hasNext(); ) {
            try {
                // Each element must be a ToolDefinition, otherwise the cast throws; only
                // TableException is caught.
                connectionsTableModel.addRow(
                        connectionRow((ToolDefinition) iter.next()));
            }
            catch (TableException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Prepares a single available servers table row.
     * 
     * @param marketName the market identifier
     * @param server the market server addresses
     * @return a map representing the table row
     */
    private Map serverRow(String marketName, String server) {
        HashMap ret = new HashMap();
        ret.put("0", marketName);
        ret.put("1", server);
        return ret;
    }
    
    /**
     * Prepares a single connection table row.
     * 
     * @param c the connection represented in the row
     * @return a map representing the table row
     */
    private Map connectionRow(ToolDefinition c) {
        HashMap ret = new HashMap();
        ret.put("0",c.getId());
        ret.put("1",c.getDescription());
        //member ID
        String mbrName = null;
        // A null member ID leaves cell "2" null, which the cell renderer shows in red.
        if (c.getMemberId() != null) {
            mbrName = (owner.getMember(c.getMemberId())).getName();
        }
        ret.put("2",mbrName);
        //operator ID
        if (c.getAllowedUsers() != null) {
            // A null operator list stays null in cell "3"; otherwise its separators are shown as
            // ';'.
            ret.put("3",c.getAllowedUsers().replace(Constants.fieldNameSeparator, ';'));
        } else {
            ret.put("3",c.getAllowedUsers());
        }
        //activation type
        if (c.getCategory().equals("1")) {
            ret.put("4",ResourceBundleRegistry.getString(toolId,"CONN_AUTOMATIC_ACTIVATION_TYPE"));
        }
        else {
            ret.put("4",ResourceBundleRegistry.getString(toolId,"CONN_ONDEMAND_ACTIVATION_TYPE"));
        }
        ret.put("5",c.getUserName());
        ret.put("6",c.getPassword());
        ret.put("7",c.getNotes());
        ret.put("8",c.getUrl());
        // Column "9" holds the visibility value; the renderer compares it to "1" to allow an empty
        // operators cell.
        ret.put("9",c.getVisibility());
        return ret;
    }
    
//  Methods for table filtering.

    /**
     * Creates the filter dialog for the <code>connectionsTable</code>.
     *
     */
    private void initFilterDialog() {
        FontAndLocaleProvider tabSettings = new FontAndLocaleProvider();
        MessageBundleStrings mess = new MessageBundleStrings();
        // The filter dialog is created first in the constructor, before the tables, so that the
        // listener is already registered.
        filterDialog = new FilterManager(owner, tabSettings, mess);
        filterDialog.addListener(new ConnectionsFilterListener(this));
        
        // The column names and the filter classes are matched by position: the n-th name takes the
        // n-th class.
        List columnNames = new ArrayList();
        columnNames.add(ResourceBundleRegistry.getString(toolId,"CONN_ID_COLUMN_HEADER"));
        columnNames.add(ResourceBundleRegistry.getString(toolId,"CONN_DESCR_COLUMN_HEADER"));
        columnNames.add(ResourceBundleRegistry.getString(toolId,"CONN_MEMBER_COLUMN_HEADER"));
        columnNames.add(ResourceBundleRegistry.getString(toolId,"CONN_OPERATORS_COLUMN_HEADER"));
        columnNames.add(ResourceBundleRegistry.getString(toolId,"CONN_ACTTYPE_COLUMN_HEADER"));
        columnNames.add(ResourceBundleRegistry.getString(toolId,"CONN_USER_COLUMN_HEADER"));
        columnNames.add(ResourceBundleRegistry.getString(toolId,"CONN_PWD_COLUMN_HEADER"));
        columnNames.add(ResourceBundleRegistry.getString(toolId,"CONN_DEFAULT_COLUMN_HEADER"));
        
        List classes = new ArrayList();
        classes.add(ListFilterPanel2.class.getName());
        classes.add(ListFilterPanel2.class.getName());
        classes.add(ListFilterPanel2.class.getName());
        classes.add(ListFilterPanel2.class.getName());
        // Only the activation type column uses an AmountColumn filter panel; the others use
        // ListFilterPanel2.
        classes.add(AmountColumn.class.getName());
        classes.add(ListFilterPanel2.class.getName());
        classes.add(ListFilterPanel2.class.getName());
        classes.add(ListFilterPanel2.class.getName());
        
        filterDialog.createPanels(columnNames, classes);
        
        //set panel objects for column 'Connection ID' ListFilterPanel2
        //(all values available)
        Object[] parms1 = new Object[2];
        ArrayList values1 = new ArrayList();
        String id1 = "0";
        parms1[0] = values1;
        parms1[1] = id1;
        filterDialog.
        setPanelObjects(ResourceBundleRegistry.getString(toolId,"CONN_ID_COLUMN_HEADER"), parms1);
        
        //set panel objects for column 'Description' ListFilterPanel2
        //(all values available)
        Object[] parms2 = new Object[2];
        ArrayList values2 = new ArrayList();
        String id2 = "1";
        parms2[0] = values2;
        parms2[1] = id2;
        filterDialog.
        setPanelObjects(ResourceBundleRegistry.getString(toolId,"CONN_DESCR_COLUMN_HEADER"), parms2);
        
        //set panel objects for column 'MarketId' ListFilterPanel2
        //(all values available)
        Object[] parms3 = new Object[2];
        ArrayList values3 = new ArrayList();
        String id3 = "2";
        parms3[0] = values3;
        parms3[1] = id3;
        filterDialog.
        setPanelObjects(ResourceBundleRegistry.getString(toolId,"CONN_MEMBER_COLUMN_HEADER"), parms3);
        
        //set panel objects for column 'Operators' ListFilterPanel2
        //(all values available)
        Object[] parms4 = new Object[2];
        ArrayList values4 = new ArrayList();
        String id4 = "3";
        parms4[0] = values4;
        parms4[1] = id4;
        filterDialog.
        setPanelObjects(ResourceBundleRegistry.getString(toolId,"CONN_OPERATORS_COLUMN_HEADER"), parms4);
        
        //set panel object for column 'Activation type'
        Object[] parms5 = new Object[3];
        ArrayList values5 = new ArrayList();
        String id5 = "4";
        List guiValues = new ArrayList();
        guiValues.add(ResourceBundleRegistry.getString(toolId,"CONN_ONDEMAND_ACTIVATION_TYPE"));
        guiValues.add(ResourceBundleRegistry.getString(toolId,"CONN_AUTOMATIC_ACTIVATION_TYPE"));
        parms5[0] = values5;
        parms5[1] = id5;
        parms5[2] = guiValues;
        filterDialog.
        setPanelObjects(ResourceBundleRegistry.getString(toolId,"CONN_ACTTYPE_COLUMN_HEADER"), parms5);
        
        //set panel objects for column 'Username' ListFilterPanel2
        //(all values available)
        Object[] parms6 = new Object[2];
        ArrayList values6 = new ArrayList();
        String id6 = "5";
        parms6[0] = values6;
        parms6[1] = id6;
        filterDialog.
        setPanelObjects(ResourceBundleRegistry.getString(toolId,"CONN_USER_COLUMN_HEADER"), parms6);
        
        //set panel objects for column 'Password' ListFilterPanel2
        //(all values available)
        Object[] parms7 = new Object[2];
        ArrayList values7 = new ArrayList();
        String id7 = "6";
        parms7[0] = values7;
        parms7[1] = id7;
        filterDialog.
        setPanelObjects(ResourceBundleRegistry.getString(toolId,"CONN_PWD_COLUMN_HEADER"), parms7);
        
        //set panel objects for column 'Default' ListFilterPanel2
        Object[] parms8 = new Object[2];
        ArrayList values8 = new ArrayList();
        String id8 = "7";
        parms8[0] = values8;
        parms8[1] = id8;
        filterDialog.
        setPanelObjects(ResourceBundleRegistry.getString(toolId,"CONN_DEFAULT_COLUMN_HEADER"), parms8);
    }
}
