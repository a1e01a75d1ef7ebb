package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.border.EtchedBorder;

public class PositionTreePanel extends JPanel implements PositionView, ListSelectionListener {

	/**
	 * The underlying GTable
	 */
	TreeTable table;

	/**
	 * The row model
	 */
	RowTreeModel lModel;

	/**
	 * The view name
	 */
	private String name;

	/**
	 * The listener of user events
	 */
	private LogWriter listener;

	/** If true an empty node is showed if no name is assigned to this node. **/
	private boolean showEmptyNode;

	/** The tool. **/
	private ToolIdentifier unit;

	/**
	 * The column key
	 */
	private static final String KEY = "keyCol"; //$NON-NLS-1$

	/**
	 * The tree column name
	 */
	private static final String TREE = "Tree"; //$NON-NLS-1$

	/**
	 * Default grouping node value
	 */
	private static final String DEFAULT_NODE_VALUE = "<none>"; //$NON-NLS-1$

	/**
	 * The row key sequence
	 */
	private long val = 0;

	/**
	 * The grouping fields
	 */
	List groupingList;

	/**
	 * The map of runnables.
	 */
	private Map mapOfRunnable;

	/**
	 * The popup menu of the tree.
	 */
	JPopupMenu popup;

	/**
	 * The menu item to expand a sub fld of a position node
	 */
	private JMenuItem menuItemExpandSubFld;

	/**
	 * The menu item to collapse a sub fld of a position node
	 */
	private JMenuItem menuItemCollapseSubFld;

	/**
	 * The menu item to close a position.
	 */
	private JMenuItem menuItemClosePosition;

	/**
	 * Position node keys by instrument.
	 */
	private Map rowsForInstrumentKey = Collections.synchronizedMap(new HashMap());

	/**
	 * Checks if table has focus or not
	 */
	@Override
	public boolean hasTableFocus() {
		return table.hasFocus();
	}

	/**
	 * Refresh tree table.
	 */
	@Override
	public void refreshTable() {
		PositionRefreshTask updater = new PositionRefreshTask(this);
		GuiConstants.runOnEdt(updater);
	}

	/**
	 * Disposes the contained resources.
	 */
	@Override
	public void destroy() {
		if (table != null) {
			// Clearing the references makes a second call do nothing; other methods must not be
			// called afterwards because they use the table and model without a null check.
			table.destroy();
			table = null;
			lModel = null;
		}
	}

	/**
	 * Gets the selected position
	 * 
	 * @return the selection or null
	 */
	@Override
	public PositionSelection getSelectedPosition() {
		TreePath path = table.getTree().getSelectionPath();
		PositionSelection result = null;
		if (path != null) {
			Object[] nodes = path.getPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object rowKey = node.getUserObject();
			Map data = new HashMap();
			// Path element 0 is the root, so path element i corresponds to grouping field i - 1.
			// Every value is read from the selected node's row, not from each ancestor, so a node
			// at depth two yields the first two grouping fields only.
			for (int i = 1; i < nodes.length; i++) {
				Object value = lModel.getValueAt(rowKey, (String) groupingList.get(i - 1));
				if (value != null) {
					String usedValue = value.toString();
					// The placeholder shown for unnamed groups is turned back into an empty
					// string, so callers never see the display placeholder as a grouping value.
					if (usedValue.equals(DEFAULT_NODE_VALUE)) { // NOI18N
						usedValue = ""; // NOI18N
					}
					data.put(groupingList.get(i - 1), usedValue);
				}
			}
			result = new PositionSelection(name, data);
		}
		return result;
	}

	/**
	 * Builds the view
	 * <p>
	 * This class is used to display the content of a position report. The rows are categorized into sections that may be expanded or collapsed.
	 * </p>
	 * <p>
	 * The specified collection of column descriptors is used to describe the view model. The keys of the column descriptors are used as labels of the table columns. Moreover the column descriptors specify the
	 * visible columns exposed to the user. All the other columns are added to the table but are hidden.
	 * </p>
	 * <p>
	 * The grouping levels describe how the data is grouped.
	 * </p>
	 * 
	 * @param descriptor
	 *            The description of the columns
	 * @param view
	 *            The view name
	 * @param treeConfig
	 *            The grouping grouping-levels and the labels
	 * @param listener
	 *            The listener used to propagate the user requests
	 * @param showEmptyNode
	 *            Indicates how to represent the empty nodes
	 * @param unit
	 *            The tool
	 */
	public PositionTreePanel(TableDescriptor descriptor, String view, TreeConfig treeConfig, LogWriter listener, boolean showEmptyNode, ToolIdentifier unit) {

		this.name = view;
		this.groupingList = treeConfig.getGroupingList();
		this.listener = listener;
		this.showEmptyNode = showEmptyNode;
		this.unit = unit;
		mapOfRunnable = new HashMap();

		// Model that contains one row per table's row
		RowTreeModel tModel = new RowTreeModel(this, KEY, TREE, DEFAULT_NODE_VALUE, showEmptyNode);
		// Two models with the same settings are built: tModel backs the displayed table, while
		// lModel holds the node rows and values that the update methods read and merge.
		table = TableFactory.createTreeTable(TreeGroupingTable.class, descriptor, tModel, false, null, null, true, TREE, 0);
		// Model that contains one row per node and content values
		lModel = new RowTreeModel(this, KEY, TREE, DEFAULT_NODE_VALUE, showEmptyNode);

		addColumns(tModel, descriptor.getColumns());

		// $JL-I18N$
		addHiddenColumn(tModel, "cumBid");
		addHiddenColumn(tModel, "cumBidEuro");
		addHiddenColumn(tModel, "CumBidAmt");
		addHiddenColumn(tModel, "BidPrice");
		addHiddenColumn(tModel, "cumAsk");
		addHiddenColumn(tModel, "cumAskEuro");
		addHiddenColumn(tModel, "CumAskAmt");
		addHiddenColumn(tModel, "AskPrice");
		addHiddenColumn(tModel, "cm");
		addHiddenColumn(tModel, "pm");
		addHiddenColumn(tModel, "sm");
		addHiddenColumn(tModel, "PKQtyMultiplier");
		addHiddenColumn(tModel, "PKPriceMultiplier");
		addHiddenColumn(tModel, "CurrencyMultiplier");
		addHiddenColumn(tModel, "20");
		addHiddenColumn(tModel, "54");
		addHiddenColumn(tModel, "17");
		addHiddenColumn(tModel, "MarketBidPrice");
		addHiddenColumn(tModel, "MarketAskPrice");
		addHiddenColumn(tModel, "LastTradePrice");
		addHiddenColumn(tModel, "ReferencePrice");
		addHiddenColumn(tModel, "DeltaMatchedPL");
		addHiddenColumn(tModel, "DeltaUnmatchedPL");
		addHiddenColumn(tModel, "MarketName");
		addHiddenColumn(tModel, "InstrumentID");

		// Grouping fields are added as hidden columns so rows can be keyed by them; they are also
		// hidden in the table view below.
		for (Iterator i = groupingList.iterator(); i.hasNext();) {
			String field = (String) i.next();
			addHiddenColumn(tModel, field);
		}

		((TreeGroupingTable) table).setGroupingList(treeConfig.getGroupingLabels());

		TableFactory.initialize(table);

		JTree tree = table.getTree();
		popup = createPopupMenu(tree, treeConfig.getClosePositionEnabled());
		tree.setShowsRootHandles(true);
		table.addMouseListener(new TreeMouseListener(this, tree));

		addSelectionListener(table);
		// The key column is added after the selection listener is registered and after the table
		// is configured.
		addHiddenColumn(tModel, KEY);
		for (Iterator i = groupingList.iterator(); i.hasNext();) {
			table.show((String) i.next(), false);
		}

		table.showTreeRoot(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSaveSettingsSeparators(GuiConstants.SAVE_SEPARATOR_1, GuiConstants.SAVE_SEPARATOR_2, GuiConstants.SAVE_SEPARATOR_3, GuiConstants.SAVE_SEPARATOR_4);
		table.setDefaultAlignment(0);
		table.setDefaultCellRenderer(CellRenderers.getDefaultRenderer());
		table.setColumnCellRenderer(TREE, new TreeTableCellRenderer2());
		table.setRowSelectionAllowed(true);

		this.setLayout(new BorderLayout());

		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		this.setLayout(new BorderLayout());
		this.add(createToolbar(tree), BorderLayout.WEST);
		this.add(scrollpane, BorderLayout.CENTER);

	}

	/**
	 * Adds the specified columns to the table and to the row model
	 * 
	 * @param tModel
	 *            The table model
	 * @param columns
	 *            The columns
	 */
	private void addColumns(KeyedTableModel tModel, List columns) {
		tModel.addColumns(columns);
		lModel.addColumns(columns);
	}

	/**
	 * Adds the specified hidden column to the table and to the row model
	 * 
	 * @param tModel
	 *            The table model
	 * @param columnName
	 *            The column name
	 */
	private void addHiddenColumn(KeyedTableModel tModel, String columnName) {
		tModel.addHiddenColumn(columnName);
		lModel.addHiddenColumn(columnName);
	}

	/**
	 * Adds the column
	 * 
	 * @param columnName
	 *            The column name
	 * @param table
	 *            The underlying table
	 * @param tModel
	 *            The column model
	 * @param prop
	 *            The column properties
	 */
	private static void addTableColumn(String columnName, TreeTable table, KeyedTableModel tModel, TypeDefinition prop) {

		tModel.addColumn(columnName);
		table.addColumn(new ColumnInfo(columnName, columnName, 16));
		table.setColumnAlignment(columnName, prop.getAlignment());
		table.setSortable(columnName, prop.getComparator());
		table.setColumnFormatter(columnName, prop.getFormatter());
		table.show(columnName, true);
	}

	/**
	 * Creates the control panel with buttons to expand and collapse nodes
	 * 
	 * @return The panel
	 */
	private JPanel createToolbar(JTree tree) {

		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.Y_AXIS));

		JButton btn1 = new HoverActionButton((Icon) ToolInstance.getToolProperty(unit, "gifEXPAND_ALL_ICON"));
		btn1.setFocusPainted(false);
		btn1.setToolTipText(ToolInstance.getI18NString(unit, "EXPAND_ALL"));
		btn1.addActionListener(new ExpandAllAction(this, tree));

		toolbar.add(btn1);

		JButton btn2 = new HoverActionButton((Icon) ToolInstance.getToolProperty(unit, "gifCOLLAPSE_ALL_ICON"));
		btn2.setFocusPainted(false);
		btn2.setToolTipText(ToolInstance.getI18NString(unit, "COLLAPSE_ALL"));
		btn2.addActionListener(new CollapseAllAction(this, tree));

		toolbar.add(btn2);

		JButton btn3 = new HoverActionButton((Icon) ToolInstance.getToolProperty(unit, "gif_ICON_PREVIEW"));
		btn3.setFocusPainted(false);
		String tooltipString = ToolInstance.getI18NString(unit, "TXT_POSITION_PRINT_PREVIEW");
		btn3.setToolTipText(tooltipString);
		btn3.addActionListener(new PrintPreviewAction(this, tooltipString));

		toolbar.add(btn3);

		JButton btn4 = new HoverActionButton((Icon) ToolInstance.getToolProperty(unit, "gif_ICON_PRINT"));
		btn4.setFocusPainted(false);
		String tooltipStringPrint = ToolInstance.getI18NString(unit, "TXT_POSITION_PRINT");
		btn4.setToolTipText(tooltipStringPrint);
		btn4.addActionListener(new PositionPrintAction(this, tooltipStringPrint));

		toolbar.add(btn4);

		return toolbar;

	}

	/**
	 * Updates the state of the menu items according to the state of the selected node
	 * 
	 * @param node
	 *            The selected node
	 */
	void updateMenuState(TreeNode node) {

		menuItemExpandSubFld.setEnabled(!node.isLeaf());
		menuItemCollapseSubFld.setEnabled(!node.isLeaf());
		if (menuItemClosePosition != null) {
			// Closing is offered only for leaf rows with a non zero net quantity, and only if the
			// listener grants permission 50. The item exists only when closing was enabled at
			// construction.
			menuItemClosePosition.setEnabled(listener.hasPermission(50) && node.isLeaf() && (getNetQuantity(node) != 0));
		}

	}

	/**
	 * Creates the popup menu used to close a position
	 * 
	 * @param tree
	 *            The tree
	 * @param closePositionEnabled
	 *            Indicates if the request to close position is enabled or not
	 * @return The popup menu
	 */
	private JPopupMenu createPopupMenu(JTree tree, boolean closePositionEnabled) {

		JPopupMenu popup = new JPopupMenu("popup"); // NOI18N

		this.menuItemExpandSubFld = new JMenuItem(ToolInstance.getI18NString(unit, "EXPAND_NODE")); // NOI18N
		menuItemExpandSubFld.addActionListener(new ExpandNodeAction(this, tree));

		this.menuItemCollapseSubFld = new JMenuItem(ToolInstance.getI18NString(unit, "COLLAPSE_NODE")); // NOI18N
		menuItemCollapseSubFld.addActionListener(new CollapseNodeAction(this, tree));

		popup.add(menuItemExpandSubFld);
		popup.add(menuItemCollapseSubFld);

		if (closePositionEnabled) {
			this.menuItemClosePosition = new JMenuItem(ToolInstance.getI18NString(unit, "CLOSE_POSITION"));
			menuItemClosePosition.addActionListener(new ClosePositionAction(this, tree));
			popup.addSeparator();
			popup.add(menuItemClosePosition);
		}
		return popup;

	}

	/**
	 * Closes the selected position
	 * 
	 * @param selectedPath
	 *            The selected node
	 */
	final void closePosition(TreePath selectedPath) {

		TreeNode node = (TreeNode) selectedPath.getLastPathComponent();
		double nq = getNetQuantity(node);

		// A zero net quantity means there is nothing to close, and an unparsable quantity is also
		// treated as zero by getNetQuantity, so no request is sent in either case.
		if (nq != 0) {

			Object key = lModel.convertNodeToKey(node);
			boolean isShort = nq < 0;

			// reads the market name and the instrument id of the position
			String marketName = (String) lModel.getValueAt(key, "MarketName"); //$NON-NLS-1$
			String instrumentID = (String) lModel.getValueAt(key, "InstrumentID"); //$NON-NLS-1$
			Map levels = new HashMap();
			levels.put("NetQty", String.valueOf(Math.abs(nq)));

			// Collects the grouping values of the ancestor nodes.
			TreeNode child = node;
			int depth = groupingList.size() - 1;

			// The loop starts one level above the leaf: depth begins at the last grouping index
			// and is decremented before the first pass, so with three grouping fields the parents
			// are read for indexes 1 and 0. Each pass reads the value from the parent node's row
			// and then climbs one level, so child and depth move together.
			for (depth--; depth >= 0; depth--) {

				Object nodeKey = lModel.convertNodeToKey(child.getParent());
				String columnId = (String) groupingList.get(depth);
				String value = (String) lModel.getValueAt(nodeKey, columnId); // NOI18N
				// Placeholder group values are left out of the request, so only groups with a real
				// name reach the listener; the quantity is sent unsigned and the sign is carried
				// by isShort.
				if (value != null && !value.equals(DEFAULT_NODE_VALUE)) {
					levels.put(columnId, value);
				}
				child = child.getParent();

			}

			listener.closePosition(instrumentID, marketName, isShort, levels);

		}

	}

	/**
	 * Gets the net quantity
	 * 
	 * @param node
	 *            The node
	 * @return The net quantity
	 */
	private double getNetQuantity(TreeNode node) {
		Object key = lModel.convertNodeToKey(node);
		String data = (String) lModel.getValueAt(key, "NetQty"); //$NON-NLS-1$
		// An unparsable quantity gives NaN and is reported as zero, so callers treat it as a flat
		// position.
		double num = NumberParser.parseNumber(data);
		// check nan value
		return Double.isNaN(num) ? 0 : num;
	}

	/**
	 * Expands all nodes
	 * 
	 * @param tree
	 *            The tree
	 */
	void expandAll(JTree tree) {
		setChildrenExpanded(tree, new TreePath(tree.getModel().getRoot()), true);
	}

	/**
	 * Collapses all nodes
	 * 
	 * @param tree
	 *            The tree
	 */
	void collapseAll(JTree tree) {
		setChildrenExpanded(tree, new TreePath(tree.getModel().getRoot()), false);
	}

	/**
	 * Recursively expand all children of a tree branch
	 * 
	 * @param tree
	 *            The tree
	 * @param path
	 *            The tree path of the node
	 * @param expanded
	 *            Indicates if the subtree must be expanded or not
	 */
	void setPathExpanded(JTree tree, TreePath path, boolean expanded) {
		// Descendants are expanded or collapsed before the node itself.
		setChildrenExpanded(tree, path, expanded);
		if (expanded) {
			tree.expandPath(path);
		} else {
			tree.collapsePath(path);
		}
	}

	/**
	 * Recursively expand all children of a tree branch
	 * 
	 * @param tree
	 *            The tree
	 * @param path
	 *            The tree path of the parent node
	 * @param expanded
	 *            Indicates if the subtree must be expanded or not
	 */
	private void setChildrenExpanded(JTree tree, TreePath path, boolean expanded) {

		TreeNode node = (TreeNode) path.getLastPathComponent();
		int childCount = node.getChildCount();

		TreePath childPath = null;

		for (int n = 0; n < childCount; n++) {

			TreeNode child = node.getChildAt(n);

			// Leaves are skipped because they cannot be expanded.
			if (!child.isLeaf()) {

				childPath = path.pathByAddingChild(child);
				setChildrenExpanded(tree, childPath, expanded);

				if (expanded) {
					tree.expandPath(childPath);
				} else {
					tree.collapsePath(childPath);
				}

			}
		}

	}

	/**
	 * Adds a selection listener
	 * 
	 * @param table
	 *            the table
	 */
	private void addSelectionListener(GTable table) {
		ListSelectionModel selModel = table.getSelectionModel();
		selModel.addListSelectionListener(this);
	}

	@Override
	public void removeTrade(String owner, Map data, int context) {
		logEvent("remove trade", data, context);
		try {
			TableDataModel tModel = (TableDataModel) table.getModel();
			Object gKey = lModel.buildRowKey(data, groupingList);
			// The last grouping field names the leaf node under the group key, so groupingList
			// must not be empty here or in the other trade methods.
			String nodeValue = (String) data.get((String) groupingList.get(groupingList.size() - 1));
			String value = lModel.toTreeValue(nodeValue);
			String nodeKey = lModel.buildNodeKey(gKey, value);
			// The owner's key is dropped before the row is merged, and the row is merged in remove
			// mode, so its totals are reduced rather than the row being deleted.
			removeRowKey(owner, nodeKey);
			boolean existingRow = lModel.getRowByKey(nodeKey) != -1;
			if (existingRow) {
				HashMap newRow = new HashMap(data);
				applyTradeToRow(tModel, nodeKey, gKey, lModel.getRow(nodeKey), newRow, null, true, context);
			}
		} catch (TableException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Removes the row key
	 *
	 * @param owner
	 *            the owner
	 * @param nodeKey
	 *            the row key
	 */
	private void removeRowKey(String owner, String nodeKey) {
		Set rowKeys = getRowKeys(owner);
		if (rowKeys != null) {
			rowKeys.remove(nodeKey);
			// Owners with no keys left are removed from the map, so a null set from getRowKeys
			// means the owner has no rows.
			if (rowKeys.isEmpty()) {
				this.rowsForInstrumentKey.remove(owner);
			}
		}
	}

	/**
	 * Returns the position node keys by owner.
	 *
	 * @param owner
	 *            the owner
	 * @return the position node keys by owner
	 */
	private Set getRowKeys(String owner) {
		return (Set) this.rowsForInstrumentKey.get(owner);
	}

	@Override
	public void updateInstrumentRows(String owner, Map data, int context) {
		// Owners that have never added a trade have no key set, so there is nothing to update.
		Set nodeKeys = getRowKeys(owner);
		if (nodeKeys == null) {
			return;
		}
		TableDataModel tModel = (TableDataModel) table.getModel();
		for (Iterator i = new ArrayList(nodeKeys).iterator(); i.hasNext();) {
			try {
				String nodeKey = (String) i.next();
				boolean existingRow = lModel.getRowByKey(nodeKey) != -1;
				if (existingRow) {
					Map existingData = lModel.getRow(nodeKey);
					Map updated = RowMerger.mergeRows(existingData, data, true, nodeKey);
					// The merged values are written back into the stored row map itself, then
					// stored again so the model registers the change.
					existingData.putAll(updated);
					lModel.putRow(nodeKey, existingData, false);
					StringQueryJob updater = new StringQueryJob(this, tModel, nodeKey, existingData);
					GuiConstants.runOnEdt(updater);
					boolean validValues = hasValidNumbers(existingData);
					Object gKey = lModel.buildRowKey(existingData, groupingList);
					if (context == 0) {
						if (!validValues) {// changed
							updateNodeRow(tModel, nodeKey, existingData, updated);
							// The ancestors are merged with the whole row, with the unmatched P&L
							// delta taken from this merge.
							existingData.put("DeltaUnmatchedPL", updated.get("DeltaUnmatchedPL"));
							updateAncestorRows(tModel, gKey, existingData, context);
						} else {
							refreshNode(tModel, gKey.toString());
						}
					}
				}
			} catch (TableException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Adds or updates the specified trades.
	 */
	@Override
	public void updateTrades(List data, int context) {
		try {
			Map dataMap = null;
			Map<String, Map> metaRows = new HashMap<String, Map>();
			List<Map.Entry<String, Map>> metaData = new ArrayList<Map.Entry<String, Map>>();
			TableDataModel tModel = (TableDataModel) table.getModel();
			for (Iterator i = data.iterator(); i.hasNext();) {
				dataMap = (Map) i.next();
				Map metaRowsByk = null;
				Object gKey = lModel.buildRowKey(dataMap, groupingList);
				String nodeValue = (String) dataMap.get((String) groupingList.get(groupingList.size() - 1));
				String value = lModel.toTreeValue(nodeValue);
				String nodeKey = lModel.buildNodeKey(gKey, value);
				// A pending row is created only once per node key and only when the row model does
				// not already hold it, so several trades in one batch for the same node share one
				// new row.
				if (!metaRows.containsKey(nodeKey) && !(lModel.getRowByKey(nodeKey) != -1)) {
					metaRowsByk = new HashMap();
					metaRowsByk.put(KEY, nodeKey);
					metaRowsByk.put(TREE, value);
					metaRows.put(nodeKey, metaRowsByk);
				}
				// Every record of the batch is kept in order; later records for the same key are
				// merged into the row left by the earlier ones.
				metaData.add(new AbstractMap.SimpleEntry<String, Map>(nodeKey, dataMap));
			}
			for (Iterator i = metaData.iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				boolean validValues = false;
				Object gKey = null;
				String nodeKey = (String) entry.getKey();
				Map dataMapByk = new HashMap((Map) entry.getValue());
				boolean existingRow = lModel.getRowByKey(nodeKey) != -1;
				Map existingData;
				// For a new node the pending row is removed from the map as it is used, so each
				// pending row is merged at most once.
				if (existingRow == false) {
					existingData = metaRows.remove(nodeKey); // takes the pending new row
				} else {
					existingData = lModel.getRow(nodeKey); // takes the existing row
				}
				Map updated = RowMerger.mergeRows(existingData, dataMapByk, true, nodeKey);
				existingData.putAll(updated);
				lModel.putRow(nodeKey, existingData, false);
				NamedQueryTask updater = new NamedQueryTask(this, tModel, nodeKey, existingData);
				GuiConstants.runOnEdt(updater);
				validValues = hasValidNumbers(existingData);
				gKey = lModel.buildRowKey(dataMapByk, groupingList);
				if (context == 0) {
					// Rows whose numbers are not all valid take the full node update path and
					// propagate the delta to the ancestors; rows with valid numbers only get their
					// node refreshed.
					if (!validValues) {// changed
						applyRowUpdate(tModel, existingData, gKey, nodeKey);
						dataMapByk.put("DeltaUnmatchedPL", (String) updated.get("DeltaUnmatchedPL"));
						updateAncestorRows(tModel, gKey, dataMapByk, context);
					} else {
						refreshNode(tModel, gKey.toString());
					}
				} else {
					// Outside context 0 only brand new rows are inserted here; updates to existing
					// rows rely on the query task queued above.
					if (!validValues && existingRow == false) {// new
						applyRowUpdate(tModel, existingData, gKey, nodeKey);
					}
				}
			}
		} catch (TableException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void closeBatch() {
	}

	/**
	 * Returns the table settings.
	 * 
	 * @return a list holding the table settings
	 */
	@Override
	public List getSettings() {
		String settings = table.getGTableSettings();
		List list = new ArrayList();
		list.add(settings);
		return list;
	}

	/**
	 * Applies the table settings stored as first element of the list.
	 * 
	 * @param settings
	 *            the settings
	 */
	@Override
	public void applySettings(List settings) {
		if (settings != null && !settings.isEmpty()) {
			table.setGTableSettings((String) settings.get(0));
		}
	}

	/**
	 * Updates the parent rows
	 * 
	 * @param tModel
	 *            The table model
	 * @param parentKey
	 *            The parent node key
	 * @param data
	 *            The data used to update the node
	 * @param context
	 *            The update context
	 * @throws TableException
	 */
	private void updateAncestorRows(TableDataModel tModel, Object parentKey, Map data, int context) throws TableException {
		// Walks from the given node up to the root, merging the same data into each ancestor; it
		// stops when a node has no parent.
		while (parentKey != null) {
			Map updated = RowMerger.mergeRows(lModel.getRow(parentKey), data, false, parentKey);
			updated.put(KEY, parentKey);
			for (Iterator i = groupingList.iterator(); i.hasNext();) {
				String id = (String) i.next();
				updated.put(id, lModel.toTreeValue((String) data.get(id)));
			}
			lModel.putRow(parentKey, updated, false);
			ObjectQueryRunnable updater = new ObjectQueryRunnable(this, tModel, parentKey, updated);
			GuiConstants.runOnEdt(updater);
			if (context == 0) {
				updateNodeRow(tModel, parentKey, updated, updated);
			}
			TreeNode parentNode = lModel.convertKeyToNode(parentKey).getParent();
			parentKey = parentNode != null ? lModel.convertNodeToKey(parentNode) : null;
		}
	}

	/**
	 * Updates the given record; if its grouping changed, the record is moved to another node.
	 * 
	 * @param context
	 *            the update context
	 */
	@Override
	public void updateTrade(String owner, Map oldData, Map data, int context) {
		logEvent("update trade", data, context);
		try {
			TableDataModel tModel = (TableDataModel) table.getModel();
			Object curValue = lModel.buildRowKey(data, groupingList);
			Object oldValue = curValue;
			if (oldData != null) {
				oldValue = lModel.buildRowKey(oldData, groupingList);
			}
			// The record stays in place when the old and new grouping keys match, including when
			// both are null; otherwise it is removed from the old node and added to the new one,
			// in that order, so the owner's key set reflects the move.
			if ((curValue != null && curValue.equals(oldValue)) || (curValue == null && oldValue == null)) {
				String nodeValue = (String) data.get((String) groupingList.get(groupingList.size() - 1));
				String value = lModel.toTreeValue(nodeValue);
				String nodeKey = lModel.buildNodeKey(curValue, value);
				addRowKey(owner, nodeKey);
				boolean existingRow = lModel.getRowByKey(nodeKey) != -1;
				if (existingRow) {
					HashMap newRow = new HashMap(data);
					// Copies are passed so the merge cannot change the caller's maps.
					HashMap oldRow = oldData == null ? null : new HashMap(oldData);
					applyTradeToRow(tModel, nodeKey, curValue, lModel.getRow(nodeKey), newRow, oldRow, false, context);
				}
			} else {
				// new value != old value
				removeTrade(owner, oldData, context);
				addTrade(owner, data, context);
			}

		} catch (TableException ex) {
			ex.printStackTrace();
		}
	}

	/** * Stores the row key for owner
	 * 
	 * @param owner
	 *            the owner
	 * @param nodeKey
	 *            the row key
	 */
	private void addRowKey(String owner, String nodeKey) {
		Set rows = getRowKeys(owner);
		if (rows == null) {
			rows = Collections.synchronizedSet(new HashSet());
			this.rowsForInstrumentKey.put(owner, rows);
		}
		rows.add(nodeKey);
	}

	/**
	 * Removes all rows.
	 */
	@Override
	public void clear() {
		logEvent("clear", null, 0);
		KeyedTableModel tModel = (KeyedTableModel) table.getModel();
		// Row 0 is removed repeatedly until the model is empty; each removal is also sent to the
		// table on the event dispatch thread.
		while (lModel.getRowCount() > 0) {
			Object rowKey = lModel.getRowKey(0);
			lModel.removeRow(rowKey);
			RowRemover updater = new RowRemover(this, tModel, rowKey);
			GuiConstants.runOnEdt(updater);
		}
	}

	/**
	 * Adds the specified trade
	 * 
	 * @param owner
	 *            the owner
	 * @param data
	 *            The trade data
	 * @param context
	 *            the update context
	 * @return The row key or null if the row does not exist
	 */
	@Override
	public String addTrade(String owner, Map data, int context) {
		logEvent("add trade", data, context);
		String nodeKey = null;
		try {
			TableDataModel tModel = (TableDataModel) table.getModel();
			Object gKey = lModel.buildRowKey(data, groupingList);
			Map dataMap = new HashMap(data);
			String nodeValue = (String) data.get((String) groupingList.get(groupingList.size() - 1));
			String value = lModel.toTreeValue(nodeValue);
			nodeKey = lModel.buildNodeKey(gKey, value);
			addRowKey(owner, nodeKey);
			boolean existingRow = lModel.getRowByKey(nodeKey) != -1;
			Map existingData = null;
			if (!existingRow) {
				// new
				existingData = new HashMap();
				existingData.put(KEY, nodeKey);
				existingData.put(TREE, value);
				for (Iterator i = groupingList.iterator(); i.hasNext();) {
					String id = (String) i.next();
					existingData.put(id, lModel.toTreeValue((String) dataMap.get(id)));
				}
			} else {
				existingData = lModel.getRow(nodeKey);
			}
			applyTradeToRow(tModel, nodeKey, gKey, existingData, dataMap, null, false, context);
		} catch (TableException ex) {
			ex.printStackTrace();
		}
		return nodeKey;
	}

	/**
	 * Updates a node row
	 * 
	 * @param tModel
	 *            The data model
	 * @param rowKey
	 *            The node key
	 */
	private void refreshNode(TableDataModel tModel, Object rowKey) {
		// Runs the refresh at once on the calling thread, not through the event dispatch queue.
		new NodeRefreshTask(this, tModel, rowKey).run();
	}

	/**
	 * Checks if the row has valid numbers
	 * 
	 * @return True if the row has valid numbers, false otherwise
	 */
	private boolean hasValidNumbers(Map data) {

		boolean num = true;
		String treeCol = table.getTreeColumnInternalName();
		List cols = table.getColumnController().getColumns();
		int k = cols.size();

		// Stops at the first invalid number. Tree and grouping columns are skipped, and values
		// that cannot be parsed are ignored, so a row with no numeric columns counts as valid.
		for (int i = 0; i < k && num; i++) {
			Object colId = cols.get(i);
			if (!treeCol.equals(colId) && !groupingList.contains(colId)) {
				Object val = data.get(colId);
				if (val != null) {
					try {
						double dval = NumberParser.parseNumber(val.toString());
						num = num && RowMerger.isValidNumber(dval);
					} catch (NumberFormatException e) {
						// ignore
					}
				}
			}
		}

		return num;

	}

	/**
	 * Updates an existing row or adds a new one to the table and to the row model
	 * 
	 * @param tModel
	 *            The data model
	 * @param existingData
	 *            The data used to update the corresponding position node
	 * @param curValue
	 *            The current node key
	 * @param nodeKey
	 *            The row index
	 * @throws TableException
	 */
	private void applyRowUpdate(TableDataModel tModel, Map existingData, Object curValue, String nodeKey) throws TableException {
		Runnable updater = new RowUpdateRunnable(this, tModel, existingData, curValue, nodeKey, groupingList);
		try {
			// Runs at once on the calling thread; any failure is rethrown as a TableException,
			// which the public update methods catch.
			updater.run();
		} catch (Exception e) {
			throw new TableException(e);
		}
	}

	/**
	 * Logs the events
	 * 
	 * @param event
	 *            the event
	 * @param data
	 *            The event data
	 */
	private void logEvent(String event, Map data, int context) {
	}

	/**
	 * Updates or adds a row
	 * 
	 * @param tModel
	 *            The data model
	 * @param nodeKey
	 *            The row to update
	 * @param gKey
	 *            The parent node key
	 * @param existingData
	 *            The row data
	 * @param dataMap
	 *            The update data
	 * @param oldData
	 *            The old data
	 * @param context
	 *            The update context
	 * @throws TableException
	 */
	private void applyTradeToRow(TableDataModel tModel, String nodeKey, Object gKey, Map existingData, Map dataMap, Map oldData, boolean remove, int context) throws TableException {

		Map newData = RowMerger.copyRow(dataMap);
		Map oldMap = null;
		if (oldData != null) {
			oldMap = RowMerger.copyRow(oldData);
		}

		// The merge result holds only the changed columns; key, instrument and market name are
		// added so they are always present in the stored row.
		Map updated = RowMerger.mergeTradeRow(nodeKey, existingData, newData, oldMap, remove, true);
		updated.put(KEY, nodeKey);
		updated.put("InstrumentID", newData.get("InstrumentID")); //$NON-NLS-1$ //$NON-NLS-2$
		// The market name column is filled from field "30" of the incoming data.
		updated.put("MarketName", newData.get("30")); //$NON-NLS-1$ //$NON-NLS-2$
		// This is checked before putRow below, so it reports whether the row existed in the row
		// model before this call.
		boolean existingRow = lModel.getRowByKey(nodeKey) != -1;
		existingData.putAll(updated);
		lModel.putRow(nodeKey, existingData, false);
		StringQueryTask updater = new StringQueryTask(this, tModel, nodeKey, existingData);

		GuiConstants.runOnEdt(updater);

		boolean validValues = hasValidNumbers(existingData);

		if (context == 0) {
			if (existingRow) {
				if (validValues) {
					refreshNode(tModel, nodeKey);
				} else {
					// changed
					updateNodeRow(tModel, nodeKey, existingData, updated);
				}
			} else if (!validValues) {
				// new
				applyRowUpdate(tModel, existingData, gKey, nodeKey);
			}
		} else {
			// changed
			if (existingRow) {
				if (validValues) {
					refreshNode(tModel, (Object) nodeKey);
				} else {
					lModel.putRow(nodeKey, existingData, false);
					StringQueryRunnable runnableQuery = new StringQueryRunnable(this, tModel, nodeKey, existingData);
					GuiConstants.runOnEdt(runnableQuery);
				}
			} else if (!validValues) {
				// new
				applyRowUpdate(tModel, existingData, gKey, nodeKey);
			}
		}
		// Ancestors receive the incoming data with the deltas computed for this leaf, so each
		// parent adds the change rather than the full leaf values.
		newData.put("DeltaMatchedPL", (String) updated.get("DeltaMatchedPL"));
		newData.put("DeltaUnmatchedPL", (String) updated.get("DeltaUnmatchedPL"));
		// Ancestors are updated only when the parent group row already exists in the row model.
		if (lModel.getRowByKey(gKey) != -1) {
			propagateRowUpdate(tModel, gKey, newData, oldMap, remove, null, null, context);
		}
		// Context 2 also forces a full table refresh after the row and its ancestors are updated.
		if (context == 2) {
			refreshTable();
		}
	}

	/**
	 * Updates a node (branch)
	 * 
	 * @param tModel
	 *            The data model
	 * @param nodeKey
	 *            The row index
	 * @param curData
	 *            The new row data
	 * @param updated
	 **/
	private void updateNodeRow(TableDataModel tModel, Object nodeKey, Map curData, Map updated) {
		new NodeRowUpdateTask(this, tModel, nodeKey, curData, groupingList, updated).run();
	}

	// Notifies the table model about each updated column of the row
	void setRowValues(KeyedTableModel tModel, String row, Map updated) {
		for (Iterator i = updated.keySet().iterator(); i.hasNext();) {
			((TableDataModel) tModel).updateCell(row, (String) i.next());
		}
	}

	/**
	 * Updates the ancestor rows
	 * 
	 * @param tModel
	 *            The data model
	 * @param gKey
	 *            The parent node key
	 * @param curData
	 *            The data used to update the parent
	 * @param oldData
	 *            The old data
	 * @param remove
	 * @param context
	 *            The update context
	 * @throws TableException
	 */
	private void propagateRowUpdate(TableDataModel tModel, Object gKey, Map curData, Map oldData, boolean remove, List colList, List mappedData, int context) throws TableException {

		while (gKey != null) {

			TreeNode parent = lModel.convertKeyToNode(gKey).getParent();
			Object nodeKey = gKey;
			Map existingData = lModel.getRow(nodeKey);
			// The final false argument differs from the leaf merge in applyTradeToRow, which
			// passes true.
			Map updated = RowMerger.mergeTradeRow(nodeKey.toString(), existingData, curData, oldData, remove, false);
			updated.put(KEY, nodeKey);
			for (Iterator i = groupingList.iterator(); i.hasNext();) {
				String id = (String) i.next();
				updated.put(id, lModel.toTreeValue((String) curData.get(id)));
			}
			boolean validValues = hasValidNumbers(updated);
			if (validValues) {
				refreshNode(tModel, nodeKey);
			} else {
				if (context != 0) {
					existingData = lModel.getRow(nodeKey);
					existingData.putAll(updated);
					lModel.putRow(nodeKey, existingData, false);
					ObjectQueryTask updater = new ObjectQueryTask(this, tModel, nodeKey, existingData);
					GuiConstants.runOnEdt(updater);
				} else {
					updateNodeRow(tModel, nodeKey, updated, updated);
				}
			}
			// The parent is captured before this node is updated and is used to move one level up;
			// the loop ends at the root, whose parent is null.
			gKey = parent != null ? lModel.convertNodeToKey(parent) : null;

		}

	}

	/**
	 * Returns the next available row key
	 * 
	 * @param prefix
	 *            The row key prefix
	 * @return The next available row key
	 */
	private String nextUniqueKey(String prefix) {
		StringBuilder key = new StringBuilder();
		key.append(prefix);
		key.append('.');
		// Keys come out as prefix, a dot and a running counter, for example "grp.0" and then
		// "grp.1"; the counter is not reset for the life of the panel.
		key.append(val++);
		return key.toString();
	}

	/**
	 * Gets the table
	 * 
	 * @return The table
	 */
	public TreeTable getTable() {
		return table;
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		int first = lsm.getMinSelectionIndex();
		int last = lsm.getMaxSelectionIndex();
		boolean done = first == -1;
		String[] selectedTrades = null;
		int selected = 0;
		List list = new ArrayList();

		if (!done) {
			for (int i = first; i <= last; i++) {
				if (lsm.isSelectedIndex(i)) {
					String rowKey = (String) table.getRowController().convertRowViewToRowKey(i);
					TreeNode node = lModel.convertKeyToNode(rowKey);
					// Only leaf rows count as trades; group rows in the selection are ignored, and
					// an empty selection sends an empty array.
					if (node != null && node.isLeaf()) {
						selected++;
						list.add((String) lModel.getValueAt(rowKey, "TradeUniqueID"));
					}
				}
			}
		}
		selectedTrades = (String[]) list.toArray(new String[list.size()]);
		listener.selectTrades(name, selectedTrades);
	}


	/** * Prints the table. 
	 * @param table - the table to print. 
	 * @param title - the id of the window title. */
	void printTable(JTable table, String title) {
		try {
			NonEmptyTablePrinter tp = new NonEmptyTablePrinter((this.name + " - " + title), groupingList.size());
			tp.setCopyright("");
			// Nothing is printed unless writing or printing is allowed.
			if (!(tp.isWriteAllowed() || tp.isPrintAllowed())) {
				return;
			}
			boolean outputGenerated = tp.printTable4(table);
			if (!outputGenerated) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** * Opens the print preview dialog. 
	 * @param table the underlying table. 
	 * @param title the id of the window title. */
	final void printPreviewTable(JTable table, String title) {
		try {
			NonEmptyTablePrinter tp = new NonEmptyTablePrinter((this.name + " - " + title), groupingList.size());
			tp.setCopyright("");
			if (!(tp.isWriteAllowed() || tp.isPrintAllowed())) {
				return;
			}
			boolean outputGenerated = tp.previewTable3(table);
			if (!outputGenerated) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
