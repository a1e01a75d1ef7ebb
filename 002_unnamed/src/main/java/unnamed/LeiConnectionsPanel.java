/*
 * Shows two stacked tables, which refresh refills. The top is a one-column list of available
 * servers. The bottom lists connections, with six model columns of which "0" to "4" are shown,
 * sortable and filterable. A shared popup listener gives right-click menus to the table and its
 * header. Its edit and remove items hand off to EditConnectionListener and
 * LeiRemoveConnectionListener, which read the panel's package-private fields. The filter dialog
 * feeds filters back through FilterListener.
 */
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class LeiConnectionsPanel extends JPanel {
	/**
	 * Package-private so the menu, popup and confirm listeners can reach the tool and its dialogs.
	 */
	LeiAdminToolFrame owner;
	String toolId;

	/**
	 * Shared by every row; the popup listener selects the clicked row before showing it.
	 */
	JPopupMenu connPopup;

	private JMenuItem modifyConnMenuItem;
  private JMenuItem removeConnMenuItem;

  private GTable availServersTable;
  private KeyedTableModel availServersTableModel;
  private CaseInsensitiveComparator availSrvComparator;

  /**
   * Package-private because the listeners read the current selection from this table and its model
   * directly.
   */
  GTable connectionsTable;
  KeyedTableModel connectionsTableModel;
  private CaseInsensitiveComparator connsComparator;

  /**
   * Opened from a right-click on the connections table header.
   */
  FilterManager filterDialog;

	public LeiConnectionsPanel(LeiAdminToolFrame owner) {
		super();

		this.owner = owner;
	  // toolId must be set first, because the filter dialog and the menu items take their
	  // localized text from it.
	  toolId = this.owner.getTool().getToolUnit().getToolId();

	  initFilterDialog();
		
	  modifyConnMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MODIFY_DSCONN_POPUP"));
		modifyConnMenuItem.addActionListener(new EditConnectionListener(this));

		removeConnMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "REMOVE_DSCONN_POPUP"));
		removeConnMenuItem.addActionListener(new LeiRemoveConnectionListener(this));

		connPopup = new JPopupMenu();
		connPopup.add(modifyConnMenuItem);
		connPopup.add(removeConnMenuItem);
		
    // The tables are built before the popup listener is attached, since that step needs
    // connectionsTable to exist.
    initAvailServersTable();
    initConnectionsTable();

    ConnectionsTablePopupListener popupListener = new ConnectionsTablePopupListener(this);
    
    connectionsTable.addMouseListener(popupListener);
   	connectionsTable.getTableHeader().addMouseListener(popupListener);

    setLayout(new GridLayout(2, 1));
    add(new JScrollPane(availServersTable));
    add(new JScrollPane(connectionsTable));
}

  private void initAvailServersTable() {
    // The model holds a single column key, "0", and refresh always puts exactly one row in it.
    List columnKeys = new LinkedList();
    columnKeys.add("0");
    
    List availCols = new LinkedList();
    availCols.add(new ColumnInfo("0",
                             ResourceBundleRegistry.getString(toolId, "DSAVAIL_SERVERS_COLUMN_HEADER"), 150));

    availServersTableModel = new KeyedTableModel("0");
    availServersTable = new GTable(availServersTableModel,
                                              new FontAndLocaleProvider(),
                                              new MessageBundleStrings());
    availServersTable.setSortOnClickEnabled(false);
    availServersTableModel.addColumns(columnKeys);
    availServersTable.addColumns(availCols);
    availServersTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    availSrvComparator = new CaseInsensitiveComparator();                        
    // One comparator instance ignores case when sorting the only column.
    availServersTable.setSortable("0", availSrvComparator);

		availServersTable.show("0", true);                      
  }

	private void initConnectionsTable() {
    List columnKeys = new LinkedList();
    // The model gets all six keys so buildConnectionRow can store every field, including the
    // hidden "5".
    columnKeys.add("0");
    columnKeys.add("1");
    columnKeys.add("2");
    columnKeys.add("3");
    columnKeys.add("4");
    columnKeys.add("5");

    List connsCols = new LinkedList();
    connsCols.add(new ColumnInfo("0", ResourceBundleRegistry.getString(toolId, "DSCONN_ID_COLUMN_HEADER"), 150));
    connsCols.add(new ColumnInfo("1", ResourceBundleRegistry.getString(toolId, "DSCONN_DESCR_COLUMN_HEADER"), 150));
    connsCols.add(new ColumnInfo("2", ResourceBundleRegistry.getString(toolId, "DSCONN_USER_COLUMN_HEADER"), 150));
    connsCols.add(new ColumnInfo("3", ResourceBundleRegistry.getString(toolId, "DSCONN_PWD_COLUMN_HEADER"), 150));
    connsCols.add(new ColumnInfo("4", ResourceBundleRegistry.getString(toolId, "DSCONN_DEFAULT_COLUMN_HEADER"), 150));
    connsCols.add(new ColumnInfo("5", ResourceBundleRegistry.getString(toolId, "DSCONN_MKTID_COLUMN_HEADER"), 150));

    // Column "5" gets no sort, show call or filter panel, yet the edit and remove listeners read
    // it.
    connectionsTableModel = new KeyedTableModel("0");
    connectionsTable = new GTable(connectionsTableModel,
                                             new FontAndLocaleProvider(),
                                             new MessageBundleStrings());
    connectionsTable.setSortOnClickEnabled(false);
    connectionsTableModel.addColumns(columnKeys);
    connectionsTable.addColumns(connsCols);
    connectionsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Replaces the default renderer for all columns, so the red marking applies to every cell of a
    // row.
    connectionsTable.setDefaultCellRenderer(new LeiConnectionCellRenderer());

    // A single comparator instance serves all five sortable columns.
    connsComparator = new CaseInsensitiveComparator();                        
    connectionsTable.setSortable("0", connsComparator);
    connectionsTable.setSortable("1", connsComparator);
    connectionsTable.setSortable("2", connsComparator);
    connectionsTable.setSortable("3", connsComparator);
    connectionsTable.setSortable("4", connsComparator);

		connectionsTable.show("0", true);
		connectionsTable.show("1", true);
		connectionsTable.show("2", true);
		connectionsTable.show("3", true);
		connectionsTable.show("4", true);
	}
  
	/**
	 * Both tables are cleared and rebuilt, then every column is packed to fit the new contents.
	 */
	public void refresh(final String availServers, List connections) {
		fillAvailServers(availServers);
		fillConnections(connections);
		
		availServersTable.packAllColumns();
		connectionsTable.packAllColumns();
	}

	private void fillAvailServers(final String availServers) {
		// removeRow(0, count-1) clears all rows at once; the guard avoids calling it with an end
		// of -1 on an empty model.
		if (availServersTableModel.getRowCount() > 0)
			availServersTableModel.removeRow(0, availServersTableModel.getRowCount()-1);
				
		try {
		  // A failure here is only printed, leaving the table empty.
		  availServersTableModel.addRow(buildAvailServersRow(availServers));
		}
		catch (TableException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * connections must be non-null and hold only ToolDefinition objects, or the cast fails.
	 */
	private void fillConnections(List connections) {
		if (connectionsTableModel.getRowCount() > 0)
			connectionsTableModel.removeRow(0, connectionsTableModel.getRowCount()-1);
		
		Iterator it = connections.iterator();
		
		while (it.hasNext()) {
		  ToolDefinition buff = (ToolDefinition)it.next();
		  
		  try {
			// A row that fails to add is reported in a dialog naming its id, and the loop carries
			// on with the next connection.
			connectionsTableModel.addRow(buildConnectionRow(buff));
		  }
      catch (TableException ex) {
      	ex.printStackTrace();
      	JOptionPane.showMessageDialog(this, "Connection " + buff.getId() + " could not be listed",
      		ResourceBundleRegistry.getString(toolId, "ERROR_DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
      }
		}
	}

	/**
	 * Builds the single available-servers row. Each Constants.fieldNameSeparator char becomes ';',
	 * so "A<sep>B<sep>" is shown as "A;B;". A null string is stored as null, avoiding replace on
	 * null.
	 */
	private Map buildAvailServersRow(final String availServers) {
		HashMap row = new HashMap();

		if (availServers == null)
			row.put("0", availServers);
		else
		  row.put("0", availServers.replace(Constants.fieldNameSeparator, ';'));
	
		return row;
	}

	/**
	 * The map keys match the column keys passed to the model, so each getter fills the column of
	 * the same key; getNotes goes to "4" and getUrl to "5".
	 */
	private Map buildConnectionRow(ToolDefinition toolDef) {
		HashMap row = new HashMap();

		row.put("0", toolDef.getId());
		row.put("1", toolDef.getDescription());
		row.put("2", toolDef.getUserName());
		row.put("3", toolDef.getPassword());
		row.put("4", toolDef.getNotes());
		row.put("5", toolDef.getUrl());
	
		return row;
	}

	private void initFilterDialog() {
    FontAndLocaleProvider tset = new FontAndLocaleProvider();
    MessageBundleStrings gmsg = new MessageBundleStrings();

    filterDialog = 
      new FilterManager(owner, tset, gmsg);
    filterDialog.addListener(new FilterListener(this));

    // headers and filterClasses are parallel lists of five, one ListFilterPanel2 per header for
    // columns "0" to "4".
    List headers = new ArrayList();
    headers.add(ResourceBundleRegistry.getString(toolId, "DSCONN_ID_COLUMN_HEADER"));
    headers.add(ResourceBundleRegistry.getString(toolId, "DSCONN_DESCR_COLUMN_HEADER"));
    headers.add(ResourceBundleRegistry.getString(toolId, "DSCONN_USER_COLUMN_HEADER"));
    headers.add(ResourceBundleRegistry.getString(toolId, "DSCONN_PWD_COLUMN_HEADER"));
    headers.add(ResourceBundleRegistry.getString(toolId, "DSCONN_DEFAULT_COLUMN_HEADER"));

    List filterClasses = new ArrayList();
    filterClasses.add(ListFilterPanel2.class.getName());
    filterClasses.add(ListFilterPanel2.class.getName());
    filterClasses.add(ListFilterPanel2.class.getName());
    filterClasses.add(ListFilterPanel2.class.getName());
    filterClasses.add(ListFilterPanel2.class.getName());

    filterDialog.createPanels(headers, filterClasses);

    // Each panel is addressed by its localized header text, which must equal the string passed to
    // createPanels. It gets an empty list plus the column key it filters.
    Object[] filterParams_0 = new Object[2];
    filterParams_0[0] = new ArrayList();
    filterParams_0[1] = "0";
    filterDialog.setPanelObjects(ResourceBundleRegistry.getString(toolId, "DSCONN_ID_COLUMN_HEADER"), filterParams_0);

    Object[] filterParams_1 = new Object[2];
    filterParams_1[0] = new ArrayList();
    filterParams_1[1] = "1";
    filterDialog.setPanelObjects(ResourceBundleRegistry.getString(toolId, "DSCONN_DESCR_COLUMN_HEADER"), filterParams_1);

    Object[] filterParams_2 = new Object[2];
    filterParams_2[0] = new ArrayList();
    filterParams_2[1] = "2";
    filterDialog.setPanelObjects(ResourceBundleRegistry.getString(toolId, "DSCONN_USER_COLUMN_HEADER"), filterParams_2);

    Object[] filterParams_3 = new Object[2];
    filterParams_3[0] = new ArrayList();
    filterParams_3[1] = "3";
    filterDialog.setPanelObjects(ResourceBundleRegistry.getString(toolId, "DSCONN_PWD_COLUMN_HEADER"), filterParams_3);

    Object[] filterParams_4 = new Object[2];
    filterParams_4[0] = new ArrayList();
    filterParams_4[1] = "4";
    filterDialog.setPanelObjects(ResourceBundleRegistry.getString(toolId, "DSCONN_DEFAULT_COLUMN_HEADER"), filterParams_4);    
	}
}
