/*
 * Shows, for one member, the markets where it has available servers in an upper table and the
 * connections for the selected markets in a lower one. setMember refills the upper table from the
 * owner's selected markets and selects the first row. That selection fires valueChanged, which
 * gathers the member's connections for every selected market and rebuilds the lower table. Each
 * table's popup menu is wired to listeners given this panel, and the package-private callbacks at
 * the end pass the member and chosen markets to the owner frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MemberConnectionsPanel extends JPanel implements ListSelectionListener {

	/**
	 * Supplies the tool id, the selected markets, member lookups and the manage actions.
	 */
	DeskAdminToolFrame owner;
	String toolId;

	JPopupMenu availSvrsPopup;
	private JMenuItem addAvailSvr,
					  modifyAvailSvr;

	JPopupMenu connPopup;
	private JMenuItem addMarketContextMenuItem,
					  modifyMarketContextMenuItem,
					  removeMarketContextMenuItem;

	/**
	 * Rows are keyed by the Market object held in column "0", so getRowKey returns a Market.
	 */
	GTable availServersTable;
	private KeyedTableModel availServersTableModel;
	// sorting
	private ElementComparator availSrvComparator;

	GTable connectionsTable;
	KeyedTableModel connectionsTableModel;
	// sorting
	private ElementComparator connsComparator;

	/**
	 * Assigned at the start of setMember, before the refill fires the selection listener that
	 * reads it.
	 */
	private Member2 member;

	public MemberConnectionsPanel(DeskAdminToolFrame owner) {
		super();
		this.owner = owner;
		// Must be set before any menu item or column header below, since every label is looked up
		// by this id.
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
		this.addMarketContextMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_MEMBER_MARKET_CONTEXT_POPUP"));
		this.addMarketContextMenuItem.addActionListener(new AddMarketContextListener(this));
		this.modifyMarketContextMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "MODIFY_TRXCONN_POPUP"));
		this.modifyMarketContextMenuItem.addActionListener(new ModifyConnectionListener(this));
		this.removeMarketContextMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "REMOVE_TRXCONN_POPUP"));
		this.removeMarketContextMenuItem.addActionListener(new RemoveConnectionListener(this));

		this.connPopup = new JPopupMenu();
		this.connPopup.add(this.addMarketContextMenuItem);
		this.connPopup.add(this.modifyMarketContextMenuItem);
		this.connPopup.add(this.removeMarketContextMenuItem);

		this.addAvailSvr = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "ADD_AVAIL_SVR"));
		this.addAvailSvr.addActionListener(new AddAvailServerListener(this));

		this.availSvrsPopup = new JPopupMenu();
		this.modifyAvailSvr = new JMenuItem(ResourceBundleRegistry.getString(this.toolId, "MODIFY_AVAIL_SVR"));
		this.modifyAvailSvr.addActionListener(new ModifyAvailServerListener(this));
		this.availSvrsPopup = new JPopupMenu();
		this.availSvrsPopup.add(this.addAvailSvr);
		this.availSvrsPopup.add(this.modifyAvailSvr);

		// Both tables must exist before the mouse listeners are attached below.
		this.initAvailServersTable();
		this.initConnectionsTable();

		this.connectionsTable.addMouseListener(new ConnectionsPopupListener(this));
		this.availServersTable.addMouseListener(new AvailServersPopupListener(this));

		// Two equal-height rows: available servers on top, connections beneath.
		this.setLayout(new GridLayout(2, 1));
		this.availServersTable.setFillsViewportHeight(true);
		this.connectionsTable.setFillsViewportHeight(true);
		this.add(new JScrollPane(this.availServersTable));
		this.add(new JScrollPane(this.connectionsTable));

	}
	private void initAvailServersTable() {

		List columnKeys = new LinkedList();
		columnKeys.add("0");    // mkt id
		columnKeys.add("1");    // servers

		List columns = new LinkedList();
		columns.add(new ColumnInfo("0", ResourceBundleRegistry.getString(this.toolId, "AVAIL_MARKETID_COLUMN_HEADER"), 150));
		columns.add(new ColumnInfo("1", ResourceBundleRegistry.getString(this.toolId, "AVAIL_SERVERS_COLUMN_HEADER"), 150));

		this.availServersTableModel = new KeyedTableModel("0");
		this.availServersTable = new GTable(availServersTableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
		// Click sorting is off; the comparators below only register the columns as sortable.
		this.availServersTable.setSortOnClickEnabled(false);

		this.availServersTableModel.addColumns(columnKeys);
		this.availServersTable.addColumns(columns);
		this.availServersTable.setAutoResizeMode(GTable.AUTO_RESIZE_OFF);

		this.availSrvComparator = new ElementComparator();
		this.availServersTable.setSortable("0", availSrvComparator);
		this.availServersTable.setSortable("1", availSrvComparator);

		this.availServersTable.show("0", true);
		this.availServersTable.show("1", true);

		// add listener for when new row is selected
		this.availServersTable.getSelectionModel().addListSelectionListener(this);
	}	
	private void initConnectionsTable() {

		List columnKeys = new LinkedList();
		columnKeys.add("0");    // conn id
		columnKeys.add("1");    // description
		columnKeys.add("2");    // member
		columnKeys.add("3");    // operators
		columnKeys.add("4");    // activation type
		columnKeys.add("5");    // user
		columnKeys.add("6");    // password
		columnKeys.add("7");    // default
		columnKeys.add("8");    // market id
		columnKeys.add("9");    // connection type

		List columns = new LinkedList();
		columns.add(new ColumnInfo("0", ResourceBundleRegistry.getString(this.toolId, "CONN_ID_COLUMN_HEADER"), 150, 1, -1));
		columns.add(new ColumnInfo("1", ResourceBundleRegistry.getString(this.toolId, "CONN_DESCR_COLUMN_HEADER"), 150, 1, -1));
		columns.add(new ColumnInfo("2", ResourceBundleRegistry.getString(this.toolId, "CONN_MEMBER_COLUMN_HEADER"), 150, 1, -1));
		columns.add(new ColumnInfo("3", ResourceBundleRegistry.getString(this.toolId, "CONN_OPERATORS_COLUMN_HEADER"), 150, 1, -1));
		columns.add(new ColumnInfo("4", ResourceBundleRegistry.getString(this.toolId, "CONN_ACTTYPE_COLUMN_HEADER"), 150, 1, -1));
		columns.add(new ColumnInfo("5", ResourceBundleRegistry.getString(this.toolId, "CONN_USER_COLUMN_HEADER"), 150, 1, -1));
		columns.add(new ColumnInfo("6", ResourceBundleRegistry.getString(this.toolId, "CONN_PWD_COLUMN_HEADER"), 150, 1, -1));
		columns.add(new ColumnInfo("7", ResourceBundleRegistry.getString(this.toolId, "CONN_DEFAULT_COLUMN_HEADER"), 150, 1, -1));
		columns.add(new ColumnInfo("8", ResourceBundleRegistry.getString(this.toolId, "CONN_MKTID_COLUMN_HEADER"), 150, 1, -1));
		// This header is registered under key "9", so the connection type gets a
		// column of its own.
		columns.add(new ColumnInfo("9", ResourceBundleRegistry.getString(this.toolId, "CONN_TYPE_COLUMN_HEADER"), 150, 1, -1));

		// Rows are keyed by connection id, which refreshConnections uses to find a repeated id.
		this.connectionsTableModel = new KeyedTableModel("0");
		this.connectionsTable = new GTable(this.connectionsTableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
		this.connectionsTable.setSortOnClickEnabled(false);

		this.connectionsTableModel.addColumns(columnKeys);
		this.connectionsTable.addColumns(columns);
		this.connectionsTable.setAutoResizeMode(GTable.AUTO_RESIZE_OFF);
		this.connectionsTable.setDefaultCellRenderer(new ConnectionCellRenderer(this.toolId));

		this.connsComparator = new ElementComparator();
		// Only keys "0" to "7" are passed to setSortable and show here; "8" and "9" are not.
		this.connectionsTable.setSortable("0", this.connsComparator);
		this.connectionsTable.setSortable("1", this.connsComparator);
		this.connectionsTable.setSortable("2", this.connsComparator);
		this.connectionsTable.setSortable("3", this.connsComparator);
		this.connectionsTable.setSortable("4", this.connsComparator);
		this.connectionsTable.setSortable("5", this.connsComparator);
		this.connectionsTable.setSortable("6", this.connsComparator);
		this.connectionsTable.setSortable("7", this.connsComparator);

		this.connectionsTable.show("0", true);
		this.connectionsTable.show("1", true);
		this.connectionsTable.show("2", true);
		this.connectionsTable.show("3", true);
		this.connectionsTable.show("4", true);
		this.connectionsTable.show("5", true);
		this.connectionsTable.show("6", true);
		this.connectionsTable.show("7", true);

		// All ten keys get a filter.
		for (Object key : columnKeys) {
			this.connectionsTable.setFilterable((String)key, true, null);		
		}

	}
	/**
	 * Rebuilds the connections table from set: every row is dropped first, then each Server
	 * becomes a row. Because the table starts empty, update runs only when two servers share an
	 * id. For example, two servers with id "A" leave one row holding the later one's values.
	 */
	private void refreshConnections(Set set) {
		// The guard skips an empty model, which would give the range 0 to -1; with 3 rows the call
		// is removeRow(0, 2).
		if (this.connectionsTableModel.getRowCount() > 0) {
			this.connectionsTableModel.removeRow(0, (this.connectionsTableModel.getRowCount() - 1));
		}
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			Server server = (Server)iter.next();
			try {
				Map rowObj = connectionRow(server);
				Object key = rowObj.get("0");
				if (this.connectionsTableModel.getRowByKey(key) == -1) {
					this.connectionsTableModel.addRow(rowObj);
				} else {
					this.connectionsTableModel.update(key, rowObj);
				}
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Keeps the Market itself in the key column so the selection code can read it back.
	 */
	private Map availServerRow(Market key, String value) {
		HashMap map = new HashMap();
		map.put("0", key);
		map.put("1", value);
		return map;
	}
	/**
	 * Maps one Server to the ten column values keyed "0" to "9".
	 */
	private Map connectionRow(Server server) {
		HashMap map = new HashMap();
		map.put("0", server.getId());
		map.put("1", server.getDescription());
		String memberN = null;
		// A server with no member id gets a null member cell; otherwise the name comes from the
		// owner's member lookup.
		if (server.getMemberId() != null) {
			memberN = this.owner.getMember(server.getMemberId()).getName();
		}
		map.put("2", memberN);
		// Operators are stored joined by Constants.SEPARATOR and displayed with ';' in its place;
		// a null value stays null.
		if (server.getOperators() != null) map.put("3", server.getOperators().replace(Constants.SEPARATOR, ';'));
		else map.put("3", server.getOperators());
		// Activation type "1" shows the automatic label, and any other value, such as "0", shows
		// the on-demand label.
		if (server.getActivationType().equals("1")) {
			map.put("4", ResourceBundleRegistry.getString(this.toolId, "CONN_AUTOMATIC_ACTIVATION_TYPE"));
		} else {
			map.put("4", ResourceBundleRegistry.getString(this.toolId, "CONN_ONDEMAND_ACTIVATION_TYPE"));;
		}
		map.put("5", server.getUserName());
		map.put("6", server.getPassword());
		map.put("7", server.getDefaultServer());
		map.put("8", server.getMarketId());
		map.put("9", server.getConnectionType());
		return map;
	}
	/**
	 * Switches the panel to member m. It clears the available-servers table, then adds one row for
	 * each market selected in the owner whose server string for m's id is not empty.
	 */
	public void setMember(Member2 m) {
		this.member = m;
		if (this.availServersTableModel.getRowCount() > 0) {
			this.availServersTableModel.removeRow(0, (this.availServersTableModel.getRowCount() - 1));
		}
		// re-set table
		List selectedMarkets = this.owner.getSelectedItems();
		for (Iterator iter = selectedMarkets.iterator(); iter.hasNext();) {
			Market market = (Market)iter.next();
			Object target = market.getMemberServers().get(m.getMemberId());
			// Markets with no entry for this member, or an empty string, are left out.
			if (target == null || ((String)target).length() <= 0) {
				continue;
			}
			// A value made of s1, the separator and s2 becomes "s1;s2".
			String str = ((String)target).replace(Constants.SEPARATOR, ';');
			try {
				Map rowObj = availServerRow(market, str);
				this.availServersTableModel.addRow(rowObj);
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
		this.availServersTable.packAllColumns();
		// Drops any cell editor left open over the old rows.
		if (this.availServersTable.isEditing()) {
			this.availServersTable.removeEditor();
		}
		// Selecting row 0 fires valueChanged, which fills the connections table for that market.
		if (this.availServersTable.getRowCount() > 0) {
			this.availServersTable.setRowSelectionInterval(0, 0);
		}
	}
	/*
	 * ###################################################
	 * ############## L I S T E N E R S ##################
	 * ###################################################
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events so that the lower table is rebuilt once per finished
		// selection.
		if (e.getValueIsAdjusting()) {
			return;
		}
		// cycle through selected values and accumulate connections
		int[] selectedRows = this.availServersTable.getSelectedRows();
		// The TreeSet merges connections shared by several markets into one entry. It orders
		// Servers by their natural ordering, so they must be mutually comparable.
		Set connSet = new TreeSet();
		for (int i = 0; i < selectedRows.length; i++) {
			int selectedRow = selectedRows[i];
			// Selected indices are view rows and are converted to model rows, since the table may
			// be sorted or filtered; -1 is skipped.
			int modelRow = this.availServersTable.getRowController().toModelRow(selectedRow);
			if (modelRow == -1) {
				continue;
			}
			Market market = (Market)this.availServersTableModel.getRowKey(modelRow);
			// A market with no connections for this member returns null and adds nothing.
			Set marketS = this.member.getConnections(market);
			if (marketS != null) {
				connSet.addAll(marketS);
			}
		}
		this.refreshConnections(connSet);
		this.connectionsTable.packAllColumns();
	}
	/*
	 * ###################################################
	 * ##############- C A L L B A C K S -################
	 * ###################################################
	 */
	final void addAvailServers() {
		// Collects the selected markets that have no key in the member's connections-by-market map
		// and passes them to the owner, possibly as an empty list.
		List selectedItems = this.owner.getSelectedItems();
		List markets = new LinkedList();
		Map map = this.member.getConnectionsByMarket();
		for (int i = 0; i < selectedItems.size(); i++) {
			Market market = (Market)selectedItems.get(i);
			if (!map.containsKey(market)) {
				markets.add(market);
			}
		}
		this.owner.manageMemberMarketServers(this.member, markets);
	}
	/**
	 * Opens the owner's market-context management for the first selected market, and does nothing
	 * when no row is selected.
	 */
	final void addSelectedServer() {
		Market selectedServerKey = this.getSelectedServerKey();
		if (selectedServerKey == null) {
			return;
		}
		this.owner.manageMemberMarketContexts(this.member, selectedServerKey);
	}
	/**
	 * Returns the Market of the first selected row, or null when nothing is selected or the view
	 * row maps to no model row.
	 */
	private Market getSelectedServerKey() {
		Market ret = null;
		int[] selectedRows = this.availServersTable.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0) {
			return ret;
		}
		int rowIdx = this.availServersTable.getRowController().toModelRow(selectedRows[0]);
		if (rowIdx == -1) {
			return ret;
		}
		return (Market)this.availServersTableModel.getRowKey(rowIdx);
	}
	/**
	 * Like addAvailServers, but sends only the first selected market, in a one-element list,
	 * whether or not it already has connections.
	 */
	final void addSelectedServers() {
		Market selectedServerKey = this.getSelectedServerKey();
		if (selectedServerKey == null) {
			return;
		}
		List markets = new ArrayList(1);
		markets.add(selectedServerKey);
		this.owner.manageMemberMarketServers(this.member, markets);
	}
}
