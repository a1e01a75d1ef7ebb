/*
 * Builds a Swing monitoring panel that shows each member's user with their login state per server,
 * plus per-server and overall totals. recordLogin is the entry point: the first time a server key
 * appears it adds a header group of four columns, then it inserts or updates the row keyed by
 * member and user, then restarts a one-second timer. When that timer fires, or when the table
 * filters change, updateCounts rebuilds the per-server totals table and the footer counts from the
 * rows currently in view. ColumnAdder turns model column events into view columns, and
 * RowHeightListener keeps the two header halves the same height. buildLayout must create the user
 * table before the filter panel, because the filter panel reads the table and model fields.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeader;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterTextField;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.popup.HeaderFilterPopupController;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as its own TablePanelListener (through TablePanel) and TableDataListener (through
 * addGTableListener); of those callbacks only setFilters and onSelectAll do any work.
 */
public class ServerLoginPanel extends JPanel implements TablePanelListener, TableDataListener {

	/**
	 * User table: the base-column filters attach to its fixed side and the per-server columns to
	 * its scrollable side; ColumnAdder reads this field directly.
	 */
	protected SplitTable table;
	private JTextField nroOfUsers;
	private FilterPanel filtersPane;
	/**
	 * Lower table with one row per server, keyed by the server name, holding Logged and Not Logged
	 * totals that updateCounts rebuilds.
	 */
	private GTable tableServerLoginStatus;
	/**
	 * Grouped header on the scrollable side; recordLogin adds one ColumnGroup per server key
	 * spanning that server's four columns.
	 */
	private GroupableTableHeader tHeader;
	/**
	 * User model keyed by the "Key" column (member and user joined by a backslash); recordLogin
	 * adds columns to it as new servers appear.
	 */
	private ColumnEventTableModel userLoginStatus;
	private JTextField nroOfConnectedUsers;
	private JTextField nroOfNotConnectedUsers;
	private JTextField nroOfNotPartiallyConnectedUsers;
	/**
	 * A one-shot Swing timer, not a thread; recordLogin restarts it and clearAll stops it.
	 */
	private SummaryTimer updateSummaryThread;

	/**
	 * Builds the whole layout first, then registers this panel as the tool node's component and
	 * titles the border with the node's name.
	 */
	public ServerLoginPanel(CtrlPanelNode toolItem, CtrlPanelFrame frame) {
		buildLayout();
		attachTo(toolItem);
		Font f = new Font("Dialog", Font.BOLD, 20);
		this.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), toolItem.getName(),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, f));
		this.setPreferredSize(new Dimension(100, 100));

	}

	private void attachTo(CtrlPanelNode toolItem) {
		toolItem.setComponent(this);
	}

	/**
	 * createUserTable must run before createFiltersPanel, because the latter dereferences table
	 * and userLoginStatus; the other order would throw NullPointerException.
	 */
	private void buildLayout() {
		this.setLayout(new BorderLayout());

		updateSummaryThread = new SummaryTimer();

		SplitTable userTable = createUserTable();

		JPanel filtersPane = createFiltersPanel();

		// TablePanel gets this panel as its listener; its header panel is then moved under the
		// filter fields, since adding a Swing component to a new parent removes it from the old
		// one.
		TablePanel panel = new TablePanel(userTable, true, this);

		JPanel headerPanel = panel.getHeaderPanel();
		headerPanel.setOpaque(false);

		JPanel pnlFilters = new JPanel(new BorderLayout());
		pnlFilters.add(filtersPane, BorderLayout.NORTH);
		pnlFilters.add(headerPanel, BorderLayout.SOUTH);

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(pnlFilters, BorderLayout.NORTH);
		topPanel.add(panel, BorderLayout.CENTER);
		topPanel.add(createUserCountsPanel(), BorderLayout.SOUTH);

		JSplitPane topBottomPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		topBottomPane.setTopComponent(topPanel);
		
		topBottomPane.setBottomComponent(createServerTablePanel());

		// The user table takes 70% of any extra height on resize, and the divider starts at 70%.
		topBottomPane.setResizeWeight(.7);
		topBottomPane.setDividerLocation(.7);

		this.add(topBottomPane, BorderLayout.CENTER);

	}

	/**
	 * Nothing to do on activation; rows arrive through recordLogin.
	 */
	public void onActivate() {

	}

	/**
	 * Builds the bottom table, keyed by its Server column so that moveServerCount can find a
	 * server's row with getRow(serverName).
	 */
	private JPanel createServerTablePanel() {
		JPanel tablePane = new JPanel();
		tablePane.setLayout(new BorderLayout());
		TableDescriptor columnModel2 = new TableDescriptor();

		ServiceTool.createColumn(columnModel2, "Server", "Server",
				1, -1);
		ServiceTool.createColumn(columnModel2, "Logged", "Logged",
				2, -1);
		ServiceTool.createColumn(columnModel2, "Not Logged", "Not Logged",
				2, -1);

		FontAndLocaleProvider fontProv = new FontAndLocaleProvider();
		MessageBundleStrings messageBundleStrings = new MessageBundleStrings();

		columnModel2.setContainerSettings(fontProv);
		columnModel2.setTextSettings(messageBundleStrings);
		LoggedStatusRenderer serverStatusRenderer = new LoggedStatusRenderer();
		columnModel2.setCellRenderer(serverStatusRenderer);

		// Same color keys and values as the user table, so both tables render alike.
		Map renderDefaults = new HashMap();
		renderDefaults.put("Table.ForegroundOdd",
				GuiConstants.TABLE_FOREGROUND_COLOR);
		renderDefaults.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		renderDefaults.put("Table.ForegroundEven",
				GuiConstants.DEFAULT_FOREGROUND_COLOR);
		renderDefaults.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		renderDefaults.put("Table.SelectedCellForeground",
				GuiConstants.SELECTION_FOREGROUND_COLOR);
		renderDefaults.put("Table.SelectedCellBackground",
				GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		renderDefaults.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		renderDefaults.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		renderDefaults.put("Table.ConnectionWarningCellBackground",
				GuiConstants.SALMON_COLOR);
		renderDefaults.put("Table.ConnectionWarningCellForeground",
				GuiConstants.WHITE_ALT_COLOR);
		renderDefaults.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		renderDefaults.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

		columnModel2.setColors(renderDefaults);

		tableServerLoginStatus = TableFactory
				.createTable(columnModel2, "Server", true, null,
						null, true);

		// Resizing one column gives or takes width from the columns to its right, keeping the
		// total width fixed.
		tableServerLoginStatus.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		tablePane.add(new JScrollPane(tableServerLoginStatus),
				BorderLayout.CENTER);
		return tablePane;
	}

	/**
	 * Footer with four read-only bold fields, seven columns wide, which updateCounts fills and
	 * clearAll blanks; the strip is wrapped in an ArrowScrollPanel.
	 */
	private JPanel createUserCountsPanel() {

		JPanel panelFooter = new JPanel();

		JLabel lblUserCount = new JLabel("Users:");
		int nroW = 7;

		nroOfUsers = new JTextField(nroW);
		nroOfUsers.setFont(nroOfUsers.getFont().deriveFont(Font.BOLD));
		nroOfUsers.setEditable(false);

		JPanel totalUsersPnl = new JPanel();
		totalUsersPnl.add(lblUserCount);
		totalUsersPnl.add(nroOfUsers);

		panelFooter.add(totalUsersPnl);

		// No gap between each status icon and its label text.
		int gap = 0;
		// labels; status codes: 1 logged, 0 not logged, 2 partially logged
		JLabel lblConnected = new JLabel("Logged:");
		lblConnected.setIcon(MemberStatus.getIconFor(1));
		lblConnected.setIconTextGap(gap);

		nroOfConnectedUsers = new JTextField(nroW);
		nroOfConnectedUsers.setFont(nroOfConnectedUsers.getFont().deriveFont(Font.BOLD));
		nroOfConnectedUsers.setEditable(false);

		JPanel connectedPanel = new JPanel();

		connectedPanel.add(lblConnected);
		connectedPanel.add(nroOfConnectedUsers);

		panelFooter.add(connectedPanel);

		JLabel lblNotConnected = new JLabel("Not Logged:");
		lblNotConnected.setIcon(MemberStatus.getIconFor(0));
		lblNotConnected.setIconTextGap(gap);

		nroOfNotConnectedUsers = new JTextField(nroW);

		nroOfNotConnectedUsers.setFont(nroOfNotConnectedUsers.getFont()
				.deriveFont(Font.BOLD));

		nroOfNotConnectedUsers.setEditable(false);

		JPanel notConnectedPanel = new JPanel();

		notConnectedPanel.add(lblNotConnected);
		notConnectedPanel.add(nroOfNotConnectedUsers);

		panelFooter.add(notConnectedPanel);

		JLabel lblPartiallyConnected = new JLabel("Partially Logged:");
		lblPartiallyConnected.setIcon(MemberStatus
				.getIconFor(2));
		lblPartiallyConnected.setIconTextGap(gap);

		nroOfNotPartiallyConnectedUsers = new JTextField(nroW);

		nroOfNotPartiallyConnectedUsers.setFont(nroOfNotPartiallyConnectedUsers.getFont()
				.deriveFont(Font.BOLD));

		nroOfNotPartiallyConnectedUsers.setEditable(false);

		JPanel partiallyConnectedPanel = new JPanel();

		partiallyConnectedPanel.add(lblPartiallyConnected);
		partiallyConnectedPanel.add(nroOfNotPartiallyConnectedUsers);

		panelFooter.add(partiallyConnectedPanel);

		return new ArrowScrollPanel(panelFooter);
	}

	/**
	 * Precondition: table and userLoginStatus are already built.
	 */
	private JPanel createFiltersPanel() {
		JPanel filters = new JPanel(new BorderLayout(10, 0));

		filtersPane = new FilterPanel();
		filtersPane.setOpaque(false);
		// Filters for the base columns bind to the fixed side; recordLogin later adds per-server
		// filters bound to the scrollable side.
		filtersPane.add(new FilterTextField(table.getFixedTable(), "Member", 10));
		filtersPane.add(new FilterTextField(table.getFixedTable(), "User", 10));
		filtersPane.add(new FilterTextField(table.getFixedTable(), "UserType", 10));
		filtersPane.add(new FilterTextField(table.getFixedTable(), "Status", 10));

		// This listener is what turns the model columns added in recordLogin into visible table
		// columns.
		userLoginStatus.addColumnListener(new ColumnAdder(this));

		ArrowScrollPanel pnlScroll = new ArrowScrollPanel(filtersPane);

		// A transparent viewport and no border let the parent's background show through the filter
		// strip.
		pnlScroll.pane.getViewport().setOpaque(false);

		pnlScroll.pane.setBorder(null);

		pnlScroll.setOpaque(false);
		filters.add(pnlScroll, BorderLayout.CENTER);

		filters.setOpaque(false);

		return filters;
	}

	private SplitTable createUserTable() {

		// The model's key column is "Key"; the four base columns follow.
		userLoginStatus = new ColumnEventTableModel("Key");
		userLoginStatus.addColumn("Member");
		userLoginStatus.addColumn("User");
		userLoginStatus.addColumn("Status");
		userLoginStatus.addColumn("UserType");

		Map renderDefaults = new HashMap();

		renderDefaults.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		renderDefaults.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		renderDefaults.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		renderDefaults.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		renderDefaults.put("Table.SelectedCellForeground",
				GuiConstants.SELECTION_FOREGROUND_COLOR);
		renderDefaults.put("Table.SelectedCellBackground",
				GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		renderDefaults.put("Table.ConnectionDownCellBackground",
				GuiConstants.RED_COLOR);
		renderDefaults.put("Table.ConnectionDownCellForeground",
				GuiConstants.WHITE_COLOR);
		renderDefaults.put("Table.ConnectionWarningCellBackground",
				GuiConstants.SALMON_COLOR);
		renderDefaults.put("Table.ConnectionWarningCellForeground",
				GuiConstants.WHITE_ALT_COLOR);
		renderDefaults.put("Table.InactiveStatusCellBackground",
				GuiConstants.YELLOW_COLOR);
		renderDefaults.put("Table.InactiveStatusCellForeground",
				GuiConstants.BLACK_COLOR);

		FontAndLocaleProvider fontProv = new FontAndLocaleProvider();
		MessageBundleStrings messageBundleStrings = new MessageBundleStrings();
		LoggedStatusRenderer serverStatusRenderer = new LoggedStatusRenderer();

		// Left and right descriptors share one font provider, string source, renderer and color
		// map.
		TableDescriptor leftColumns = new TableDescriptor();

		leftColumns.setContainerSettings(fontProv);
		leftColumns.setTextSettings(messageBundleStrings);
		leftColumns.setCellRenderer(serverStatusRenderer);

		leftColumns.setColors(renderDefaults);

		TableDescriptor rightColumns = new TableDescriptor();

		rightColumns.setContainerSettings(fontProv);
		rightColumns.setTextSettings(messageBundleStrings);
		rightColumns.setCellRenderer(serverStatusRenderer);

		rightColumns.setColors(renderDefaults);

		List splitColumnKeys = new ArrayList();
		splitColumnKeys.add("Member");
		splitColumnKeys.add("User");
		splitColumnKeys.add("Status");
		splitColumnKeys.add("UserType");

		// Base column widths are 100, 100, 70 and 50 pixels.
		ServiceTool.createColumn(leftColumns, "Member", "Member",
				1, -1).setWidth(100);
		ServiceTool.createColumn(leftColumns, "User", "User",
				1, -1).setWidth(100);
		ServiceTool.createColumn(leftColumns, "UserType", "UserType",
				1, -1).setWidth(70);
		ServiceTool.createColumn(leftColumns, "Status", "Status",
				1, 2).setWidth(50);

		// Both halves are ResizableColumnTable; splitColumnKeys names the four base columns for
		// the split.
		table = TableFactory
				.createTable(userLoginStatus, ResizableColumnTable.class,
						ResizableColumnTable.class, leftColumns, rightColumns,
						true, null, null, false, false, true, true, true, false,
						false, false, splitColumnKeys);

		GTable ftRenderer = table.getScrollableTable();

		TableColumnModel columnModel = ftRenderer.getColumnModel();
		// The grouped header replaces the default one on the scrollable side, so a server group
		// can span its four columns.
		tHeader = new GroupableTableHeader(columnModel);

		ftRenderer.setTableHeader(tHeader);

		// Registering here routes setFilters to updateCounts, so the totals follow the active
		// filter.
		ftRenderer.addGTableListener(this);

		// The three lists are index-aligned: entry 0 of each gives the key, localized title and
		// panel class of the single "Columns" settings tab.
		List keys = new ArrayList();
		keys.add("Columns");
		List titles = new ArrayList();
		titles.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_COLUMNS_NAME"));
		List classNames = new ArrayList();
		classNames.add(ColumnOptionPanel.class.getName());
		table.addSettingsController(keys, titles, classNames);

		// Any change to the scrollable table's row height refits the fixed header height.
		ftRenderer.addPropertyChangeListener("rowHeight", new RowHeightListener(this));

		tHeader.setReorderingAllowed(true);

		// The header filter popups are removed from both halves; filtering goes through the
		// FilterTextFields.
		ftRenderer.removePopup(HeaderFilterPopupController.class);
		table.getFixedTable().removePopup(HeaderFilterPopupController.class);

		return table;
	}

	/**
	 * Recounts over rows in view order, so rows hidden by a filter count neither in the footer nor
	 * in the server table.
	 */
	final void updateCounts() {

		KeyedTableModel tbl = table.getScrollableModel();

		int total = table.getRowCount();

		KeyedTableModel serverLoginStatus = (KeyedTableModel)tableServerLoginStatus
				.getModel();

		// Clearing first is required because countServerLogins only adds; without it each run
		// would stack onto the previous totals.
		serverLoginStatus.clearRows();

		int total_connected = 0;
		int total_not_connected = 0;
		int total_not_partially_connected = 0;

		for (int i = 0; i < total; i++) {
			// Each view row is mapped to its key, and the MemberStatus stored in that row's
			// "Status" cell is read from the model.
			MemberStatus rec = (MemberStatus)tbl.getValueAt(table
					.convertRowViewToRowKey(i), "Status");

			// Example: three visible users whose server A statuses are 1, 1 and 0 leave server A
			// with Logged 2 and Not Logged 1.
			countServerLogins(rec);

			// Statuses other than 0, 1 and 2 count only toward the total. Example: statuses 1, 1,
			// 0, 2, 2 give 5, 2, 1, 2.
			int status = rec.getStatus();
			if (1 == status) {
				total_connected++;
			}
			else if (0 == status) {
				total_not_connected++;

			}
			else if (2 == status) {
				total_not_partially_connected++;
			}

		}
		nroOfUsers.setText(String.valueOf(total));
		nroOfConnectedUsers.setText(String.valueOf(total_connected));
		nroOfNotConnectedUsers
				.setText(String.valueOf(total_not_connected));
		nroOfNotPartiallyConnectedUsers
				.setText(String.valueOf(total_not_partially_connected));

	}

	/**
	 * Copies the grouped header's preferred height onto the fixed header, keeping the fixed
	 * header's own width, so both halves' headers match once a group row exists.
	 */
	final void fitHeaderHeight() {
		JTableHeader hed = table.getFixedTable().getTableHeader();

		Dimension headerSize = hed.getPreferredSize();

		hed.setPreferredSize(new Dimension(headerSize.width, tHeader.getPreferredSize().height));
	}

	/**
	 * Null returns at once; otherwise each of the member's server statuses is added to its
	 * server's row, which is created when missing.
	 */
	private void countServerLogins(MemberStatus memberStatus) {
		if (memberStatus == null)
			return;

		Collection serverStatuses = memberStatus.getServerStatuses();

		for (Iterator i = serverStatuses.iterator(); i.hasNext();) {
			ServerStatus serverStatus = (ServerStatus)i.next();

			moveServerCount(null, serverStatus);

		}

	}

	@Override
	public void onFilterClick() {
	}

	/**
	 * Filter clicks from TablePanel are ignored and filtering is reported as disabled.
	 */
	@Override
	public boolean isFilterEnabled() {
		return false;
	}

	@Override
	public void columnChanged(String title) {

	}

	@Override
	public void setFilters(GTable filteredTable, TableFilter[] filters) {
		// Filter changes trigger an immediate recount.
		updateCounts();
	}

	@Override
	public void rowChanged(Object rowKey, int flags, int row) {

	}

	@Override
	public void repaintEvent(int index0, int index1, int eventType) {

	}

	@Override
	public void onSelectAll() {
		int lastIndex = this.table.getRowController().getRowCount();
		// With zero rows, setRowSelectionInterval(0, -1) would be invalid, so selection is
		// skipped; focus is still requested.
		if (lastIndex > 0) {
			table.setRowSelectionInterval(0, lastIndex - 1);
		}
		this.table.requestFocus();
	}

	public void clearAll() {

		// Stopping the timer first keeps a pending firing from writing zeros into the fields
		// blanked below.
		updateSummaryThread.stop();

		userLoginStatus.clearRows();
		KeyedTableModel serverLoginStatus = (KeyedTableModel)tableServerLoginStatus
				.getModel();
		serverLoginStatus.clearRows();

		nroOfUsers.setText("");

		nroOfConnectedUsers.setText("");

		nroOfNotPartiallyConnectedUsers.setText("");

		nroOfNotConnectedUsers.setText("");

		// Filter field contents are cleared too.
		filtersPane.clearAllFilters();

	}

	/**
	 * Records one login report for a member's user on the server named by key; statusCode uses 1
	 * logged, 0 not logged, 2 partially logged.
	 */
	public void recordLogin(String member, String user, String key, int statusCode,
			String clientIP, String clientVer, String clientLastLogin, String userTypeId) {
		// Null client details show as "NA", others are trimmed; these strings also set the width
		// of newly created columns.
		String clientIP2 = clientIP == null ? "NA" : clientIP.trim();
		String clientVer2 = clientVer == null ? "NA" : clientVer.trim();
		String clientLastLogin2 = clientLastLogin == null ? "NA"
				: clientLastLogin.trim();

		// The bare key column added below marks that the server's group and columns already exist,
		// so this block runs once per server key.
		if (!userLoginStatus.hasColumn(key)) {

			TableColumnModel tcm = table.getScrollableTable().getColumnModel();

			// The group is titled with the server key.
			ColumnGroup g_server = new ColumnGroup(tcm, key);
			tHeader.addColumnGroup(g_server);

			userLoginStatus.addColumn(key);

			// The header font measures both the titles and the first values.
			FontMetrics fm = tHeader.getFontMetrics(tHeader.getFont());

			GTable columns = table.getScrollableTable();

			String compId = key + "." + "Status";
			userLoginStatus.addColumn(compId);

			// The Status column is the title width plus 10 pixels.
			int minSize = fm.stringWidth("Status") + 10;

			// Notifies the model's column listeners, including ColumnAdder, which adds the view
			// column that getColumn(compId) fetches just below.
			userLoginStatus.fireColumnChanged(compId, "Status", minSize,
					0);

			TableColumn cCompId = columns.getColumn(compId);
			// Sharing the grouped header's default renderer lets the column draw under its group.
			cCompId.setHeaderRenderer(tHeader.getDefaultRenderer());

			g_server.add(cCompId);

			compId = key + "." + "Last Login";
			userLoginStatus.addColumn(compId);

			// Example: with "Last Login" 55 pixels wide and the value 80, the column gets 90. Only
			// the first value seen sets the width.
			minSize = Math.max(fm.stringWidth("Last Login"), fm
					.stringWidth(clientLastLogin2));

			minSize = minSize + 10;

			userLoginStatus.fireColumnChanged(compId, "Last Login", minSize,
					2);

			TableColumn cLastLogin = columns.getColumn(compId);

			cLastLogin.setHeaderRenderer(tHeader.getDefaultRenderer());

			g_server.add(cLastLogin);

			compId = key + "." + "Client Version";
			userLoginStatus.addColumn(compId);

			// The header reads "Client/API Version" while the column key ends in ".Client
			// Version"; row cells must use the key.
			minSize = Math.max(fm.stringWidth("Client/API Version"), fm.stringWidth(clientVer2));
			minSize = minSize + 10;

			userLoginStatus.fireColumnChanged(compId, "Client/API Version", minSize,
					2);

			TableColumn cClientVer = columns.getColumn(compId);
			cClientVer.setHeaderRenderer(tHeader.getDefaultRenderer());

			g_server.add(cClientVer);

			compId = key + "." + "Client IP";
			userLoginStatus.addColumn(compId);

			minSize = Math.max(fm.stringWidth("Client IP"), fm.stringWidth(clientIP2));
			minSize = minSize + 10;

			userLoginStatus.fireColumnChanged(compId, "Client IP", minSize,
					2);

			TableColumn cClientIP = columns.getColumn(compId);
			cClientIP.setHeaderRenderer(tHeader.getDefaultRenderer());

			g_server.add(cClientIP);

			// The new group adds a header row, so the fixed header is refit.
			fitHeaderHeight();

			// compId is reassigned inside the argument back to the server's Status column, which
			// this filter field binds to on the scrollable side.
			FilterTextField f = new FilterTextField(table.getScrollableTable(),
					compId = key + "." + "Status", key, 0);

			filtersPane.add(f);

			// Relayout so the new filter field shows.
			filtersPane.invalidate();
			filtersPane.revalidate();
		}

		try {
			// Row key example: member "M1" and user "bob" give "M1\bob", so the same user under
			// another member gets a separate row.
			String sKey = member + "\\" + user;

			Map row = userLoginStatus.getRow((Object) sKey);

			if (row == null) {

				// Capacity 7 is only a hint; the nine entries below make the map grow.
				row = new HashMap(7);

				row.put("Key", sKey);
				row.put("Member", member);

				MemberStatus memberStatus = new MemberStatus(user,
						MemberTypeLookup.findById(userTypeId));

				ServerStatus serverStatus = new ServerStatus(key, statusCode);
				memberStatus.updateServerStatus(key, serverStatus);

				row.put("User", user);

				row.put("Status", memberStatus);
				row.put("UserType",
						MemberTypeLookup.findById(userTypeId));
				// Each per-server Status cell holds that server's ServerStatus, while the
				// member-wide "Status" cell holds the MemberStatus.
				row.put(key + "." + "Status", serverStatus);
				row.put(key + "." + "Client IP", clientIP2);
				row.put(key + "." + "Client Version", clientVer2);
				row.put(key + "." + "Last Login", clientLastLogin2);

				userLoginStatus.addRow(row);

			}
			else {
				

				// The existing MemberStatus is reused rather than replaced; only this server's
				// entry is updated through updateServerStatus, and the member type is refreshed.
				MemberStatus memberStatus = (MemberStatus)row.get("Status");

				ServerStatus serverStatus = new ServerStatus(key, statusCode);
				memberStatus.setMemberType(MemberTypeLookup.findById(userTypeId));
				memberStatus.updateServerStatus(key, serverStatus);

				row.put("Status", memberStatus);
				row.put("UserType",
						MemberTypeLookup.findById(userTypeId));
				row.put(key + "." + "Status", serverStatus);
				row.put(key + "." + "Client IP", clientIP2);
				row.put(key + "." + "Client Version", clientVer2);
				row.put(key + "." + "Last Login", clientLastLogin2);

				// The server table is not touched here; it is rebuilt when the timer fires.
				userLoginStatus.update(sKey, row);
			}

		}
		catch (TableException e) {
 			e.printStackTrace();
		}
		// Debounce: each login restarts the one-second countdown, so a burst of logins triggers a
		// single recount one second after the last.
		updateSummaryThread.restart();
	}

	/**
	 * Subtracts "from" from its server's row, clamped at zero, and adds "to" to its server's row,
	 * creating it when missing. Only statuses 1 and 0 change counts.
	 */
	private void moveServerCount(ServerStatus from, ServerStatus to) {

		if (from != null) {
			String server = from.getServer();

			int status = from.getStatus();
			KeyedTableModel serverLoginStatus = (KeyedTableModel)tableServerLoginStatus
					.getModel();
			Map serverRow = serverLoginStatus.getRow((Object) server);
			if (serverRow != null) {
				if (1 == status) {
					Integer oldValue = (Integer)serverRow.get("Logged");
					try {
						// A missing old count is left unset; a count of 0 stays 0.
						if (oldValue != null)
							serverRow.put("Logged", new Integer(Math.max(oldValue
									.intValue() - 1, 0)));
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
				else if (0 == status) {
					Integer oldValue = (Integer)serverRow.get("Not Logged");
					try {
						if (oldValue != null)
							serverRow
									.put("Not Logged", new Integer(Math.max(oldValue
											.intValue() - 1, 0)));
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}

				// The row is written back even when its status changed no count.
				try {
					serverLoginStatus.update(server, serverRow);
				}
				catch (TableException e) {
					e.printStackTrace();
				}
			}

		}

		if (to != null) {
			String server = to.getServer();

			int status = to.getStatus();
			KeyedTableModel serverLoginStatus = (KeyedTableModel)tableServerLoginStatus
					.getModel();
			// Rows are found by server name, the key of the bottom table.
			Map serverRow = serverLoginStatus.getRow((Object) server);
			if (serverRow != null) {

				if (1 == status) {
					Integer oldValue = (Integer)serverRow.get("Logged");
					try {
						// A missing count starts at 1.
						serverRow
								.put("Logged",
										oldValue != null ? new Integer(oldValue
												.intValue() + 1) : new Integer(1));
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
				else if (0 == status) {
					Integer oldValue = (Integer)serverRow.get("Not Logged");
					try {
						serverRow
								.put("Not Logged", oldValue != null ? new Integer(oldValue
										.intValue() + 1) : new Integer(1));
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
				
				try {
					serverLoginStatus.update(server, serverRow);
				}
				catch (TableException e) {
					e.printStackTrace();
				}
			}
			else {
				// New row example: status 1 gives Logged 1 and Not Logged 0; any other status
				// besides 0 leaves only the Server cell set.
				serverRow = new HashMap();

				serverRow.put("Server", server);

				if (1 == status) {
					serverRow.put("Logged", new Integer(1));
					serverRow.put("Not Logged", new Integer(0));

				}
				else if (0 == status) {
					serverRow.put("Not Logged", new Integer(1));
					serverRow.put("Logged", new Integer(0));

				}

				try {
					if (false) {
						throw (TableException) null;
					}
					serverLoginStatus.addRow(serverRow);
				}
				catch (TableException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * One-shot 1000 ms Swing timer that is its own listener, so it fires on the event dispatch
	 * thread.
	 */
	private class SummaryTimer extends Timer implements ActionListener {

		private boolean firstTime = true;

		public SummaryTimer() {
			super(1000, null);

			this.addActionListener(this);
			this.setRepeats(false);

			firstTime = true;
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Columns are packed only on the first firing, after the first batch of data; later
			// firings only recount.
			if (firstTime) {
				firstTime = false;
				table.packAllColumns();
			}

			updateCounts();

		}

	}
}

/**
 * Column listener on the user model that creates each announced column on the scrollable side; key
 * serves as the column id for width, sorting and formatting. comp must be a BaseComparator or
 * null, or the cast throws ClassCastException.
 */
class ColumnAdder implements ColumnListener {
	final ServerLoginPanel panel;

	ColumnAdder(ServerLoginPanel serverLoginPanel) {
		this.panel = serverLoginPanel;
	}

	@Override
	public TableColumn createColumn(String key, String title, int type, int width,
			Comparator comp, Format format) {
		TableColumn c = panel.table.getScrollableTable().addColumn(new ColumnInfo(key,
				title, type));
		panel.table.setColumnWidth(key, width);
		panel.table.getScrollableTable().getColumnController().setSortable(key, (BaseComparator) comp);
		panel.table.setColumnFormatter(key, format);
		// Makes the new column visible.
		panel.table.getScrollableTable().show(key, true);

		return c;
	}
}

/**
 * Refits the header height whenever the scrollable table's row height changes.
 */
class RowHeightListener implements PropertyChangeListener {
	final ServerLoginPanel panel;

	RowHeightListener(ServerLoginPanel serverLoginPanel) {
		this.panel = serverLoginPanel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		panel.fitHeaderHeight();
	}
}
