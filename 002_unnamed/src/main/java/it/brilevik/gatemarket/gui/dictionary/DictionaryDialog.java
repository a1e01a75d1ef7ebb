/*
 * A non-modal Swing dialog for browsing a tool's instruments by market. A tree on the left lists
 * markets and nested group nodes. Selecting a node lazily builds that market's instrument table on
 * the right and filters it with the filters gathered from the node up to its market. Tree models
 * and table models live in static maps, keyed by tree id and market name, so they are shared
 * between dialog instances until clearCaches. Each instance keeps its own tables in instrTables.
 * Listener-removal tasks collected in ls run when release is called. handleAction sends the
 * selected instruments either to the TableFilterListener or to an extra info window.
 */
package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import unnamed.NumberUtils;
import unnamed.Combination;
import unnamed.TableDescriptor;
import unnamed.ToolBarButton;
import unnamed.ExactMatchFilter;
import unnamed.StripedTableCellRenderer;
import unnamed.TreeTable;
import unnamed.PathTreeModel;
import unnamed.NoPathException;
import unnamed.TradeConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import unnamed.Messages2;
import unnamed.ResourceBundleRegistry;
import unnamed.EventBus;
import unnamed.MarketService;
import unnamed.ListenerRemovers;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Market;
import unnamed.TableRenderers;
import unnamed.TreeRenderers;
import unnamed.Constants;

/**
 * The dialog is its own listener for table tooltips, table settings actions, row filtering,
 * options-registry changes, table data and user-settings events, so every table it creates reports
 * back to this one object.
 */
public class DictionaryDialog extends JDialog implements TooltipListener, 
		ViewListener, RowFilterListener, RegistryListener, TableDataListener, UserSettingsListener {
	/**
	 * Passed with toolID to the service to fetch the table descriptor that defines the
	 * dictionary's visible columns, alignments, comparators and formats.
	 */
	public static final String TABLE_ID = "1";
	/**
	 * Key under which the Instrument object itself is stored in every row map; getTooltipText and
	 * handleAction read it back through the row key.
	 */
	private static final String INSTR_COL_INTERNAL_NAME = "INSTRUMENT";
	/**
	 * Key column of each KeyedTableModel; rows are keyed by the instrument's Market and
	 * InstrumentID properties joined with a dot.
	 */
	private static final String COL_KEY_INTERNAL_NAME = "INSTRUMENT_COL_KEY";
	private String toolName;
	/**
	 * Parsed with Integer.parseInt in the String-id constructors, so a non-numeric id makes
	 * construction throw NumberFormatException.
	 */
	int toolID;
	MarketService service;
	private boolean tableMultiSelectionAllowed;
	private JTree mkTree;
	JScrollPane instrTableScroll;
	/**
	 * Receives the selected instruments; release sets it to null, after which handleAction returns
	 * true without notifying anyone.
	 */
	private TableFilterListener listener;
	private JButton okButton;
	private JButton cancelButton;
	private JButton applyButton;
	private JToolBar jToolBar;
	private ToolBarButton tableSettingsButton;
	
	/**
	 * Shared across all dialogs and keyed by idTree; two dialogs built with the same treeId reuse
	 * one tree model, while a null treeId gets a fresh key and so a private model.
	 */
	private static Map mkTreeModels = new HashMap();
	/**
	 * Shared across all dialogs and keyed by market name only, so every dialog shows the same rows
	 * for a market once its model has been filled.
	 */
	private static Map instrTableModels = new HashMap();
	/**
	 * Static map from market name to the visible columns that had at least one non-empty value
	 * when that market's model was filled; clearCaches does not empty it.
	 */
	private static Map visibleColumnMap = new HashMap();
	/**
	 * Tables this dialog has already built, keyed by market name; release clears it and sets it to
	 * null, so release must be the last call on the dialog.
	 */
	private Map instrTables;
	/**
	 * Market name to serialized GTable settings, loaded from the constructor argument and
	 * refreshed from live tables by saveSettings.
	 */
	private Map tablessettings;
	private boolean viewOnlyMarketInstrument;
	/**
	 * Built only when viewOnlyMarketInstrument is true; applyInstrumentFilter reads it only in
	 * that case.
	 */
	private ExactMatchFilter[] instrumentFilter;
	private boolean hideEmptyColumn;
	/**
	 * Per table, the columns that held non-empty text in rows reported by onRowFiltered;
	 * setFilters removes and consumes the entry.
	 */
	private Map mapOfTable;
	/**
	 * Property names used by group nodes; they become model columns when a market model is filled,
	 * so the group filters have values to match.
	 */
	private HashMap hiddenInternalColumnName;
	/**
	 * Runnables: listener removers that release runs, plus ListenerRegistrationTask entries that
	 * setFilters runs and removes early.
	 */
	ArrayList ls;
	
	/**
	 * Empties the shared tree and table model caches so the next dialog rebuilds them from the
	 * service; visibleColumnMap is left as it is.
	 */
	public static void clearCaches() {
		if (mkTreeModels != null) {
			mkTreeModels.clear();
		}
		if (instrTableModels != null) {
			instrTableModels.clear();
		}
	}
	
	/**
	 * The shorter constructors only supply defaults (view only market instruments, keep empty
	 * columns, keep items with an empty group, no groups, no tree id, no type filters). Each chain
	 * ends in one of the four constructors that call init.
	 */
	public DictionaryDialog(JFrame frame, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings) {
		this(frame, toolName, toolID, service, tableMultiSelectionAllowed, 
				listener, tableSettings, true, false, false, null);
	}
	
	public DictionaryDialog(JDialog dialog, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings) {
		this(dialog, toolName, toolID, service, tableMultiSelectionAllowed, 
				listener, tableSettings, true, false, false);
	}
	
	public DictionaryDialog(JFrame frame, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings, 
			boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup) {
		this(frame, toolName, toolID, service, tableMultiSelectionAllowed, 
				listener, tableSettings, viewOnlyMarketInstrument, 
				hideEmptyColumn, removeItemsWithEmptyGroup, null);
	}

	public DictionaryDialog(JDialog owner, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings, 
			boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup) {
		this(owner, toolName, toolID, service, tableMultiSelectionAllowed, 
				listener, tableSettings, viewOnlyMarketInstrument, 
				hideEmptyColumn, removeItemsWithEmptyGroup, null);
	}
	
	public DictionaryDialog(JFrame frame, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings, 
			boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup, List groups) {
		this(frame, toolName, toolID, service, tableMultiSelectionAllowed, 
				listener, tableSettings, viewOnlyMarketInstrument, 
				hideEmptyColumn, removeItemsWithEmptyGroup, groups, null);
	}

	public DictionaryDialog(JDialog owner, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings, 
			boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup, List groups) {
		this(owner, toolName, toolID, service, tableMultiSelectionAllowed, 
				listener, tableSettings, viewOnlyMarketInstrument, 
				hideEmptyColumn, removeItemsWithEmptyGroup, groups, null);
	}
	
	public DictionaryDialog(JFrame frame, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings, 
			boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup, List groups, Object treeId) {
		this(frame, toolName, toolID, service, tableMultiSelectionAllowed, 
				listener, tableSettings, viewOnlyMarketInstrument, 
				hideEmptyColumn, removeItemsWithEmptyGroup, groups, treeId, null);
	}
	
	public DictionaryDialog(JDialog owner, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings, 
			boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup, List groups, Object treeId) {
		this(owner, toolName, toolID, service, tableMultiSelectionAllowed, 
				listener, tableSettings, viewOnlyMarketInstrument, 
				hideEmptyColumn, removeItemsWithEmptyGroup, groups, treeId, null);
	}
	
	/**
	 * The false argument makes the dialog non-modal, so the owner stays usable while the
	 * dictionary is open.
	 */
	public DictionaryDialog(JFrame frame, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings, 
			boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup, List groups, Object treeId, List filters) {
		super(frame, false);
		init(toolName, Integer.parseInt(toolID), service, tableMultiSelectionAllowed, listener, tableSettings, viewOnlyMarketInstrument, hideEmptyColumn, removeItemsWithEmptyGroup, groups, treeId, filters);
	}
	
	public DictionaryDialog(JDialog owner, String toolName, String toolID, 
			MarketService service, boolean tableMultiSelectionAllowed, 
			TableFilterListener listener, String tableSettings, 
			boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup, List groups, Object treeId, List filters) {
		super(owner, false);
		init(toolName, Integer.parseInt(toolID), service, tableMultiSelectionAllowed, listener, tableSettings, viewOnlyMarketInstrument, hideEmptyColumn, removeItemsWithEmptyGroup, groups, treeId, filters);
	}

	/**
	 * These int-id variants take the filters list before the booleans and pass a null tool name
	 * and a null treeId, so each such dialog builds its own tree model.
	 */
	public DictionaryDialog(JFrame frame, int toolID, MarketService service, 
			boolean tableMultiSelectionAllowed, TableFilterListener listener, String tableSettings, 
			List filters, boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup, List groups) {
		super(frame, false);
		init(null, toolID, service, tableMultiSelectionAllowed, listener, tableSettings, viewOnlyMarketInstrument, hideEmptyColumn, removeItemsWithEmptyGroup, groups, null, filters);
	}

	public DictionaryDialog(JDialog owner, int toolID, MarketService service, 
			boolean tableMultiSelectionAllowed, TableFilterListener listener, String tableSettings, 
			List filters, boolean viewOnlyMarketInstrument, boolean hideEmptyColumn, 
			boolean removeItemsWithEmptyGroup, List groups) {
		super(owner, false);
		init(null, toolID, service, tableMultiSelectionAllowed, listener, tableSettings, viewOnlyMarketInstrument, hideEmptyColumn, removeItemsWithEmptyGroup, groups, null, filters);
	}

	/**
	 * @param filters market types to skip: the markets whose type is contained 
	 * in this list are not shown.
	 */
	private void init(String toolName2, int toolID2, MarketService service2, 
			boolean tableMultiSelectionAllowed2, TableFilterListener listener2, String tableSettings2, 
			boolean viewOnlyMarketInstrument2, boolean hideEmptyColumn2, 
			boolean removeItemsWithEmptyGroup2, List groups, Object treeId, List filters) {
		// Kept before anything else because getFilteredMarkets, called from initTreeModel, reads
		// it.
		this.filters = filters;
		toolName = toolName2;
		toolID = toolID2;
		service = service2;
		// Fetched once here and used by getOrCreateInstrTable; a null descriptor later makes every
		// table lookup return null.
		this.td = service.getTableDescriptor(toolID, TABLE_ID);
		tableMultiSelectionAllowed = tableMultiSelectionAllowed2;
		hiddenInternalColumnName = new HashMap();
		// Created before buildUi, which adds listener removers to it.
		ls = new ArrayList();
		viewOnlyMarketInstrument = viewOnlyMarketInstrument2;
		if (DictionaryDialog.this.viewOnlyMarketInstrument) 
			initInstrumentFilter();
		hideEmptyColumn = hideEmptyColumn2;
		mapOfTable = new HashMap();
		instrTables = new HashMap();
		tablessettings = new HashMap();
		// Settings are loaded before any table exists so getOrCreateInstrTable can apply them when
		// each market table is first built.
		loadSettings(tableSettings2);
		// idTree must be set before initTreeModel and buildUi, which both use it as the key into
		// mkTreeModels.
		this.idTree = treeId == null ? new Object() : treeId;
		// Runs before buildUi, because buildUi builds the tree from the cached model for idTree
		// and would get null otherwise.
		initTreeModel(groups, removeItemsWithEmptyGroup2);
		
		buildUi();
		
		this.listener = listener2;
		// Labels are applied after buildUi because they write to the toolbar, the buttons and the
		// tree root created there.
		applyLabels(Messages2.translate("DICTIONARY"), Messages2.translate("MARKETS"),
			Messages2.translate("OK"), Messages2
			.translate("CANCEL"), Messages2.translate("APPLY"), Messages2.translate("OPTIONS"));
	}

	/**
	 * Builds a TreeTable over a PathTreeModel with a hidden root and one branch per market of the
	 * tool. Each market's instruments are grouped by the list found under its name in markets; a
	 * market missing from the map is populated with null groups.
	 */
	private TreeTable buildMarketTable(Map markets) {
		String id = "keyCol";
		String rootName = "Tree";
		TableDescriptor columnConfig = service.getTableDescriptor(toolID, TABLE_ID);
		PathTreeModel treeModel = new PathTreeModel(id, rootName, true);
		boolean supportsSetting = false;
		TreeTable table = TableFactory.createTreeTable(TreeTable.class, 
				columnConfig, treeModel, supportsSetting, null, null, 
				true, rootName, 0);
		treeModel.addColumn(id);
		
		table.showTreeRoot(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, 
				TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
		table.setDefaultAlignment(0);
		table.setDefaultCellRenderer(new BaseCellRenderer2());
		table.setColumnCellRenderer(rootName, new StripedTableCellRenderer());
		table.setRowSelectionAllowed(true);
		
		//prepare the markets=one for each root node
		List children = service.getMarkets(toolID);
		String marketName;
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			Market market = (Market) iterator.next();
			marketName = market.marketName;
			List groups = (List) markets.get(marketName);
			populateMarket(marketName, treeModel, groups);
		}
		
		return table;
	}

	/**
	 * Copies the market's instruments and sorts them with PropertyListComparator over the grouping
	 * list. Each instrument becomes a record holding the Instrument, its Market and every model
	 * column's property, and the record is inserted along the grouping path. A TableException is
	 * printed; a record rejected with NoPathException is skipped silently.
	 */
	private void populateMarket(String marketName, PathTreeModel treeModel, List groups) {
		Iterator iterator = new ArrayList(service.getInstruments(service.getSuperMarketByName(marketName))).iterator();
		Iterator iterator2;
		Enumeration enu = new IteratorEnumeration(this, iterator);
		List items = Collections.list(enu);
		PropertyListComparator c = new PropertyListComparator(this, groups);
		Collections.sort(items, c);
		
		for (iterator2 = items.iterator(); iterator2.hasNext();) {
			Map recordValues = new HashMap();
			Instrument instrument = (Instrument) iterator2.next();
			recordValues.put(INSTR_COL_INTERNAL_NAME, instrument);
			recordValues.put("Market", instrument.getProperty("Market"));
			for (int i = 0; i < treeModel.getColumnCount(); i++) {
				String name = treeModel.getColumnName(i);
				String value = instrument.getProperty(name);
				recordValues.put(name, value);
			}
			try {
				treeModel.insertRecord(recordValues, groups);
			} catch (TableException e) {
				e.printStackTrace();
			} catch (NoPathException e) {
			}
		}
	}

	/**
	 * Order matters: every table is first detached from this dialog as settings and GTable
	 * listener, then the table map is dropped, and finally every removal task in ls runs. Any
	 * Throwable from the finalize call is printed and release continues.
	 */
	public void release() {
		listener = null;
		GTable table; 
		for (Iterator iterator = instrTables.values().iterator(); iterator.hasNext();) {
			table = (GTable) iterator.next();
			prepareTable(table);
			table.removeGTableListener(this);
		}
		instrTables.clear();
		instrTables = null;
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		Runnable r;
		for (Iterator iterator = ls.iterator(); iterator.hasNext();) {
			r = (Runnable) iterator.next();
			r.run();
		}
		ls.clear();
		ls = null;
	}
	
	/**
	 * Accepts either an encoded string or plain text. If decoding fails, returns null or is not a
	 * String, the raw text is parsed as is. Parsing splits it into market-to-setting pairs with
	 * KEY_SEPARATOR and ENTRY_SEPARATOR. A null argument leaves tablessettings empty.
	 */
	private void loadSettings(String tableSettings) {
		String unpacked = tableSettings;
		if (unpacked != null) {
			String x = null;
			try {
				//in case of exception, we use the element as settings without any unpacking
				x = (String) DataConverter.string2Object(tableSettings);
			} catch (Exception e) {
			}
			if (x != null) {
				unpacked = x;
			}
			Properties parseProperties = 
					PropertyParser.parse(unpacked, Constants.KEY_SEPARATOR, 
					Constants.ENTRY_SEPARATOR);
			Enumeration keys = parseProperties.keys();
			String key;
			while (keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				tablessettings.put(key, parseProperties.getProperty(key));
			}
		}
	}

	/**
	 * Walks the market nodes in tree order. Each market's stored setting is refreshed from its
	 * live table when one was built; otherwise the setting loaded at construction is kept.
	 * Example: markets A and B with settings s1 and s2 give A, KEY_SEPARATOR, s1, ENTRY_SEPARATOR,
	 * then the same for B. No settings gives null. The text is encoded with DataConverter and
	 * falls back to plain text if encoding throws, matching loadSettings.
	 */
	public String saveSettings() {
		StringBuffer buffer = new StringBuffer();
		//collect the settings of every market of the tree
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mkTree.getModel().getRoot();
		DefaultMutableTreeNode c;
		GTable table = null;
		String marketName;
		for (int i = 0; i < root.getChildCount(); i++) {
			c = (DefaultMutableTreeNode) root.getChildAt(i);
			DictionaryEntry de = (DictionaryEntry) c.getUserObject();
			marketName = de.getMarketName();
			table = (GTable) instrTables.get(marketName);
			if (table != null) {
				String setting = table.getGTableSettings();
				tablessettings.put(marketName, setting);
			}
			
			String setting = (String) tablessettings.get(marketName);
			if (setting != null) {
				buffer.append(marketName).append(Constants.KEY_SEPARATOR).append(setting).append(Constants.ENTRY_SEPARATOR);
			}
		}
		if (buffer.length() == 0) {
			return null;
		} 
		String x = buffer.toString();

		try {
			x = DataConverter.object2String((Object) buffer.toString());
		} catch (Exception e) {
		}
		
		return x;
	}
	
	private void applyLabels(String title, String rootName,
			String okButtonText, String cancelButtonText, 
			String applyButtonText, String tableSettingsTooltip) {
		setTitle(title);
		jToolBar.setName(title);
		((DefaultMutableTreeNode) mkTree.getModel().getRoot()).setUserObject(rootName);
		okButton.setText(okButtonText);
		cancelButton.setText(cancelButtonText);
		applyButton.setText(applyButtonText);
		tableSettingsButton.setToolTipText(tableSettingsTooltip);
	}
	
	/**
	 * Builds the model only when none is cached for idTree. The root gets one SortedTreeNode per
	 * unfiltered market, and the model is cached before groups are added. Market nodes are indexed
	 * by name in map, which is the key space group parent paths resolve against. Shared table
	 * models are created only for markets that have none yet.
	 */
	private void initTreeModel(List groups, final boolean removeEmptyGroup) {
		DefaultMutableTreeNode child;
		if ((DefaultTreeModel) mkTreeModels.get(idTree) == null) {
			child = new DefaultMutableTreeNode(Messages2.translate("MARKETS"));
			DefaultTreeModel model = new InsertingTreeModel(this, child);
			String marketName;
			Market fId;
			DictionaryEntry de;
			DefaultMutableTreeNode n;
			List rs = getFilteredMarkets();
			for (Iterator iterator = rs.iterator(); iterator.hasNext();) {
				fId = (Market) iterator.next();
				marketName = fId.marketName;
				de = new DictionaryEntry(marketName, null, fId);
				n = new SortedTreeNode(de);
				child.add(n);
			}
			mkTreeModels.put(idTree, model);
			DefaultMutableTreeNode m = (DefaultMutableTreeNode) model.getRoot();
			TableDescriptor columnConfig = null;
			KeyedTableModel t = null;
			final Map map = new HashMap();
			for (int i = 0; i < m.getChildCount(); i++) {
				child = (DefaultMutableTreeNode) m.getChildAt(i);
				de = (DictionaryEntry) child.getUserObject();
				marketName = de.getMarketName();
				map.put(marketName, child);
				
				if (!instrTableModels.containsKey(marketName)) {
					if (columnConfig == null) {
						columnConfig = service.getTableDescriptor(toolID, TABLE_ID);
					}
					//prepare data model
					if (columnConfig != null) {
						if (de.getItem().type == 3) {
						}
						
						t = new KeyedTableModel(COL_KEY_INTERNAL_NAME);
						t.addColumn(INSTR_COL_INTERNAL_NAME);
						instrTableModels.put(marketName, t);
					} else {
						// Without a table descriptor the method returns here, after the model has
						// been cached, so the tree keeps only market nodes and no grouping
						// subscription is made.
						return;
					}
				}
			}
			List completeList;
			
			// With no explicit groups, the service's default dictionary grouping is used.
			if (groups == null) {
				completeList = service.getDictionaryDialogInstrumentGrouping();
			} else {
				completeList = groups; 
			}
			addGroups(completeList, map, model);
			
			// Groupings published later are merged through the same key map and model, so their
			// parent paths resolve to the nodes added here; this happens only once per cached
			// model.
			EventBus.subscribe("addGrouping", new GroupingListener(this, map, model));
		}
	}

	/**
	 * The filters list holds market types to hide. contains is called with an int autoboxed to
	 * Integer, so only a list of Integers can match. A null list returns the service list
	 * unchanged.
	 */
	private List getFilteredMarkets() {
		List rs = service.getMarkets(toolID);
		if (filters == null) {
			return rs;
		}
		int type;
		List flts = new ArrayList();
		for (int i = 0; i < rs.size(); i++) {
			Market fId = (Market) rs.get(i);
			type = fId.getType();
			if (!filters.contains(type)) {
				flts.add(fId);
			}
		}
		return flts;
	}

	/**
	 * Adds a list of groups to the dictionary tree.
	 * 
	 * @param groups the list of "groups" to add.
	 * @param markets maps the key of each node to its tree node. The key of a 
	 *  node is the path of its parents joined with dots, for example 
	 *  "MARKET.GroupParent.GroupChild1".
	 * @param model the dictionary model.
	 */
	private void addGroups(List groups, Map markets, DefaultTreeModel model) {
		HashMap values = new HashMap();
		if (groups != null) {
			GroupNode gn;
			for (int i = 0; i < groups.size(); i++) {
				gn = (GroupNode) groups.get(i);
				if (!gn.isFlagged() || !gn.getChildren().isEmpty()) {
					addGroupNode(gn, markets, values, model);
				}
			}
		}
	}
	
	final void addGroupNode(GroupNode groups, Map markets, Map values, DefaultTreeModel model) {
		updateGroupNode(groups, markets, values, model);
		addGroups(groups.getChildren(), markets, model);
	}
	
	/**
	 * Resolves the parent by joining the group's parent path with dots. A new child gets a
	 * single-value-list filter on the group's property, inherits the parent's market item and is
	 * appended under the parent. An existing child with a different property is rejected with
	 * IllegalArgumentException. Otherwise new values are appended to its filter and its counter is
	 * replaced.
	 */
	private void updateGroupNode(GroupNode groups, Map markets, Map values, DefaultTreeModel model) {
		DefaultMutableTreeNode parentNode;
		DefaultMutableTreeNode existingChild;
		DictionaryEntry childData = null;
		String parentChildKey;
		parentChildKey = pathToString(groups.getParentPath());
		parentNode = (DefaultMutableTreeNode) markets.get(parentChildKey);
		if (parentNode != null) {
			String groupName = groups.getGroupName();
			StringBuffer buffer = new StringBuffer();
			// Example: parent path [MKT, Equity] gives key MKT.Equity, and group Banks gives child
			// key MKT.Equity.Banks.
			buffer.append(parentChildKey).append('.').append(groupName);
			String childKey = buffer.toString();
			existingChild = (DefaultMutableTreeNode) markets.get(childKey);
			if (existingChild != null) {
				childData = (DictionaryEntry) existingChild.getUserObject();
			}
			String internalColumnName = groups.getPropertyName();
			// Recorded even for existing nodes; only table models filled after this point get the
			// column, because getOrCreateInstrTable adds these columns just before populating an
			// empty model.
			hiddenInternalColumnName.put(internalColumnName, internalColumnName);
			if (childData == null) {
				ExactMatchFilter[] flts = createFilter(
						internalColumnName, groups.getValues());
				DictionaryEntry parentData = (DictionaryEntry) parentNode.getUserObject();
				childData = new DictionaryEntry(
						groupName, flts, parentData.getItem(), groups.getCounter());
				DefaultMutableTreeNode child = new SortedTreeNode(childData);
				model.insertNodeInto(child, parentNode, parentNode.getChildCount());
				values.put(childKey, childData);
				markets.put(childKey, child);
			}  else {
				// Safe only because createFilter always puts a single ListValueFilter first.
				ListValueFilter f = (ListValueFilter) childData.getFilters()[0];
				if (!f.getFilterKey().equals(internalColumnName)) {
					throw new IllegalArgumentException("the internal column name must be the same");
				}
				f.addValues(groups.getValues());
				childData.setCounter(groups.getCounter());
				// A counter of zero removes the node. If it was the selected node, the selection
				// moves to its parent so the table stays on a valid node.
				if (childData.getCounter() == 0) {
					TreePath matchingPath = new TreePath(existingChild.getPath());
					TreePath selected = null;
					if (mkTree.isPathSelected(matchingPath)) {
						selected = matchingPath.getParentPath();
					}
					model.removeNodeFromParent(existingChild);
					markets.remove(childKey);
					values.remove(childKey);
					if (selected != null) {
						mkTree.setSelectionPath(selected);
					}
				} else {
					model.nodeChanged(existingChild);
				}
			}
		} else {
			// A missing parent only prints a warning; addGroupNode still recurses into the
			// children, whose own parents are then missing too.
			System.out.println("warning nodeParent=null");
		}
	}

	/**
	 * A path is a sequence of Strings. We join the element of the path with a dot trough a StringBuffer.
	 * @return the string representing the path
	 */
	private String pathToString(TreePath parentPath) {
		// Each element is written with its toString, so the key depends on how the path objects
		// print. Example: [A, B, C] gives A.B.C, and an empty path gives an empty string.
		Object[] paths = parentPath.getPath();
		StringBuffer buffer = new StringBuffer();
		if (paths.length > 0) {
			buffer.append(paths[0]);
		}
		for (int i = 1; i < paths.length; i++) {
			buffer.append('.');
			buffer.append(paths[i]);
		}
		return buffer.toString();
	}
	
	/**
	 * The four options callbacks differ only in the action code passed to performSettingAction: OK
	 * 0, apply 1, try 2, cancel 3.
	 */
	@Override
	public void onApply(String key, Object newVal) {
		broadcastValue(key, newVal, (byte) 1);
	}

	@Override
	public void onCancel(String key, Object newVal) {
		broadcastValue(key, newVal, (byte) 3);
	}
	
	@Override
	public void onOk(String key, Object newVal) {
		broadcastValue(key, newVal, (byte) 0);
	}
	
	@Override
	public void onTry(String key, Object newVal) {
		broadcastValue(key, newVal, (byte) 2);
	}
	
	/**
	 * Needs a selected tree node, or getSelectionPath returns null and this throws. The selected
	 * node's market is skipped. Every other market's table is built if needed, so a broadcast
	 * creates all market tables. Each table gets the value and the action.
	 */
	private void broadcastValue(String key, Object newVal, byte colNum) {
		//apply the value to the tables of every market except the selected one
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) mkTree.getSelectionModel().getSelectionPath().getLastPathComponent();
		DictionaryEntry de = (DictionaryEntry) selectedNode.getUserObject();
		String selectedMarket = de.getMarketName();
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mkTree.getModel().getRoot();
		DefaultMutableTreeNode c;
		String marketName;
		GTable t;
		for (int i = 0; i < root.getChildCount(); i++) {
			c = (DefaultMutableTreeNode) root.getChildAt(i);
			de = (DictionaryEntry) c.getUserObject();
			marketName = de.getMarketName();
			if (!marketName.equals(selectedMarket)) {
				t = getOrCreateInstrTable(marketName);
				if (t == null) {
					continue;
				}
				// This dialog is detached while the value is applied, so the table's own settings
				// notification does not come back here and start another broadcast.
				prepareTable(t);
				t.setSettingObject(key, newVal);
				t.performSettingAction(colNum);
				restoreTable(t);
			}
		}
		// Both values are null, so the event is always delivered; Component suppresses only equal
		// non-null values. FilterTextListener, registered when the filter panel exists, receives
		// it.
		firePropertyChange(PROPERTY_COLOR_CHANGE, null, null);
	}

	/**
	 * Removes this dialog as listener from every settings tab; release uses it as well to detach
	 * tables for good.
	 */
	private void prepareTable(GTable t) {
		Collection keys = t.getSettingTabNames();
		String key;
		for (Iterator iterator2 = keys.iterator(); iterator2.hasNext();) {
			key = (String) iterator2.next();
			t.removeUserSettingsListener(key, this);
		}
	}

	/**
	 * Re-registers on every tab except Columns, so column changes in one table are never broadcast
	 * to the other markets.
	 */
	private void restoreTable(GTable t) {
		Collection keys = t.getSettingTabNames();
		String key;
		for (Iterator iterator2 = keys.iterator(); iterator2.hasNext();) {
			key = (String) iterator2.next();
			if (!key.equals("Columns")) {
				t.addUserSettingsListener(key, this);
			}
		}
	}
	
	/**
	 * Returns the cached table, or null when the market has no shared model or there is no
	 * descriptor. A new table is filled only if the shared model is still empty, then column
	 * specs, colors, selection mode and saved settings are applied. It is cached, wired to
	 * listeners and given the initial filter. TREE_TABLE is false, so the plain DictionaryTable
	 * branch is the one taken.
	 */
	private GTable getOrCreateInstrTable(String marketName) {
		GTable t = (GTable) instrTables.get(marketName);
		if (t == null) {
			Market fId = service.getSuperMarketByName(marketName);
			KeyedTableModel model = (KeyedTableModel) instrTableModels.get(marketName);
			if (model == null) {
				return null;
			}
			if (td == null) {
				return null;
			}
			if (fId.type == 3) {
			}
			boolean treeEnabled = TREE_TABLE;
			if (!treeEnabled) {
				t = new DictionaryTable(model, td.getContainerSettings(), td.getTextSettings());
				TableFactory.configureTable(t, false, false, true);
			} else {
				boolean supportsSetting = false;
				t = TableFactory.createTreeTable(TreeTable.class, 
						td, model, supportsSetting, null, null, 
						false, "Tree", 0);
				TableFactory.configureTable(t, false, false, true);
				((TreeTable) t).showTreeRoot(false);
				t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				t.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, 
						TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
				t.setDefaultAlignment(0);
				t.setRowSelectionAllowed(true);
			}
			
			// Models are shared statically, so a later dialog finds the rows already present and
			// skips population; the column set then comes from visibleColumnMap filled by the
			// first fill.
			if (model.getRowCount() == 0) {
				// Columns are added before any row, because the model keeps only values for
				// columns it has when a row arrives. InstrumentType is needed by the
				// market-instrument filter.
				model.addColumn("InstrumentType");
				for (Iterator iterator = hiddenInternalColumnName.keySet().iterator(); iterator.hasNext();) {
					String element = (String) iterator.next();
					model.addColumn(element);
				}
				Iterator iterator = new ArrayList(service.getInstruments(service.getSuperMarketByName(marketName))).iterator();
				Instrument fMkInstrument;
				Map columnNames;
				try {
					//map containing for each column all the markets associated to it
					Map colMap = new HashMap();
					Map columnNamesMap = new HashMap();
					while (iterator.hasNext()) {
						fMkInstrument = (Instrument) iterator.next();
						
						if (!treeEnabled) {
							// Returns the descriptor columns for which this instrument had
							// non-empty values; addInstrumentRow has already added them to the
							// model.
							columnNames = addInstrumentRow(model, fMkInstrument, td);
						} else {
							columnNames = new HashMap();
							
							// the instrument is exploded in one row for each of the sub-markets
							List columnList = new ArrayList();
							columnList.add("ISIN");
							columnList.add("Market");
							String instrumentId = fMkInstrument.getProperty("InstrumentID");
							Map listElement;
							Instrument fmkI;
							for (Iterator marketIterator = fId.getSubMarkets().iterator(); marketIterator
									.hasNext();) {
								String partialMarketKey = (String) marketIterator.next();
								fmkI = service.findByInstrumentId(partialMarketKey, instrumentId);
								listElement = new HashMap();
								listElement.put(INSTR_COL_INTERNAL_NAME, fmkI);
								String key, value;
								//import all non-empty criterion
								for (int i = 1; i < model.getColumnCount(); i++) {
									key = model.getColumnName(i);
									value = fmkI.getProperty(key);
									if (value != null && value.length() > 0) {
										listElement.put(key, value);
									}
								}
								
								//import non-empty visible-column
								List vis = td.getColumnNames();
								for (Iterator visibleColumns = vis.iterator(); visibleColumns
										.hasNext();) {
									key = (String) visibleColumns.next();
									value = fmkI.getProperty(key);
									if (value != null && value.length() > 0) {
										listElement.put(key, value);
										columnNames.put(key, key);
									}
								}
								
								StringBuffer buffer = new StringBuffer();
								buffer.append(fmkI.getProperty("Market"))
									.append('.')
									.append(fmkI.getProperty("InstrumentID"));
								listElement.put(COL_KEY_INTERNAL_NAME, buffer.toString());
								listElement.put("Market", partialMarketKey);
								try {
									((PathTreeModel) model).insertRecord(listElement, columnList);
								} catch (NoPathException e) {
									e.printStackTrace();
								}
							}
						}
						// The union over all instruments is each market's set of displayable
						// columns; a column empty for every instrument never appears.
						columnNamesMap.putAll(columnNames);
					}
					visibleColumnMap.put(marketName, columnNamesMap);
					
					String key;
					List vis = td.getColumnNames();
					for (Iterator visibleColumns = vis.iterator(); visibleColumns
							.hasNext();) {
						key = (String) visibleColumns.next();
						if (columnNamesMap.containsKey(key)) {
							model.addColumn(key);
						}
						
						// colMap is new on each call and only this market is added, so each
						// InstrumentGroup lists just this market; the sorted entries are only
						// printed to standard output.
						InstrumentGroup entry = (InstrumentGroup) colMap.get(key);
						if (entry == null) {
							// Assumes the descriptor has a column spec for every name it lists; a
							// missing spec throws NullPointerException here.
							ColumnInfo spec = td.getColumn(key);
							entry = new InstrumentGroup(this, key, spec.getEntry());
							colMap.put(key, entry);
						}
						entry.add(marketName);
					}
					
					System.out.println("------------------------------------------------------------------");
					List vvv = new ArrayList(colMap.values());
					Collections.sort(vvv, new NameComparator(this));
					
					for (Iterator iterator2 = vvv.iterator(); iterator2.hasNext();) {
						InstrumentGroup e = (InstrumentGroup) iterator2.next();
						System.out.println(e.getString());
					}
					System.out.println("------------------------------------------------------------------");
				} catch (TableException e) {
					e.printStackTrace();
				}
			}
			
			// Only DictionaryTable supports the leg tooltip from getTooltipText.
			if (t instanceof DictionaryTable) {
				((DictionaryTable) t).setTooltipListener((TooltipListener) this);
			}
			
			// With both flags on, the filter highlight color is taken from the tooltip background.
			// A Background settings entry pairs localized labels with color keys and the table's
			// current color properties, so the highlight becomes user-editable.
			if (Constants.dictionaryShowFilter && Constants.dictionaryFilteredColor) {
				t.setColorProperty(FILTER_ON_COLUMN_COLOR, UIManager.getColor("ToolTip.background"));
				
				Map m;
				Object[] settings;
				settings = new Object[2];
				m = new HashMap();
				m.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS"), "Table.BackgroundOdd");
				m.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS"), "Table.BackgroundEven");
				m.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"), "Table.SelectedCellBackground");
				m.put(ResourceBundleRegistry.getString("FILTERED_COLUMN"), FILTER_ON_COLUMN_COLOR);
				settings[0] = m;
				settings[1] = t.getViewSettings().getColorProperties();
				t.setSettingObjects("Background", settings);
			}
			
			restoreTable(t);
			// Column specs, alignments, comparators and formats are iterated in parallel, so the
			// configuration lists must have the same order and length as the visible columns.
			Map columnNamesList = (Map) visibleColumnMap.get(marketName);
			Iterator visibleColumns = td.getColumnNames().iterator();
			Iterator columnWidthsIterator = td.getAlignments().iterator();
			Iterator colComparatorsIterator = td.getComparators().iterator();
			Iterator cols = td.getColumns().iterator();
			ColumnInfo colDecl;
			String key;
			int value;
			Comparator comparator;
			Format f;
			while (visibleColumns.hasNext()) {
				key = (String) visibleColumns.next();
				value = ((Integer) columnWidthsIterator.next()).intValue();
				comparator = (Comparator) colComparatorsIterator.next();
				colDecl = (ColumnInfo) cols.next();
				f = td.getFormat(key);
				//column settings only for the columns that this market provides
				if (columnNamesList.containsKey(key)) {
					t.addColumn(colDecl);
					t.setColumnAlignment(key, value);
					t.setSortable(key, comparator);
					t.setColumnFormatter(key, f);
					t.setSelectionable(key, true);
					t.show(key, true);
				}
				
				// These table-wide steps sit inside the column loop, so they run once per
				// descriptor column and not at all when the descriptor lists no columns.
				t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				
				for (Iterator colorKeys = td.getColors().keySet().iterator(); colorKeys.hasNext();) {
					String colorKey = (String) colorKeys.next();
					t.setColorProperty(colorKey, (Color) td.getColors().get(colorKey));
				}
				
				t.setDefaultForeground("Table.ForegroundOdd");
				t.setColorSelectionBackground("Table.SelectedCellBackground");
				t.setColorSelectionForeground("Table.SelectedCellForeground");
				
				// Single selection by default; widened to multiple intervals only when the
				// constructor allowed it.
				t.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				if (tableMultiSelectionAllowed) {
					t.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				}

				t.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, 
						TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
				
				// Saved settings are applied after the defaults above, so they override them.
				if (tablessettings.get(marketName) != null) {
					t.setGTableSettings((String) tablessettings.get(marketName));
				}
			}
			
			if (treeEnabled) {
				t.setDefaultCellRenderer(TableRenderers.getInstance());
				t.setColumnCellRenderer("Tree", TreeRenderers.getInstance());
			}
			
			// One subscriber per market name, guarded by hasInstance, keeps the shared model
			// updated from updateInstrument events without duplicate subscriptions across dialogs.
			if (!MarketFilterListener.hasInstance(marketName)) {
				EventBus.subscribe("updateInstrument", MarketFilterListener.getInstance(marketName, model));
			}
			
			// Cached before the listeners are attached, so any re-entrant lookup for this market
			// gets this table rather than building another.
			instrTables.put(marketName, t);
			
			// Mouse and key listeners are paired with removers in ls so release detaches them; the
			// GTable listener is removed directly in release.
			TableMouseListener mouseListener = new TableMouseListener(this);
			t.addMouseListener(mouseListener);
			ls.add(ListenerRemovers.create(t, mouseListener));
			EnterKeyApplyListener keyListener = new EnterKeyApplyListener(this);
			t.addKeyListener(keyListener);
			ls.add(ListenerRemovers.create(t, keyListener));
			t.addGTableListener(this);
			
			// Starts with the market-instrument filter or no filter; onTreePathChanged replaces it
			// when a group node is selected.
			applyInstrumentFilter(t);
		}
		return t;
	}
	
	/**
	 * Finds the row under the pointer and reads its Instrument through the row key. Only
	 * instruments with legs get a tooltip: an HTML table with one row per leg numbered from 1 to
	 * NoLegs, showing code, absolute ratio and side. Example: a signed ratio of -2 shows 2 and
	 * Sell; zero also shows Sell. All other cases return null, meaning no tooltip.
	 */
	@Override
	public String getTooltipText(GTable t, MouseEvent me) {
		int rowIndex = t.rowAtPoint(me.getPoint());
		if (rowIndex != -1) {
			Object c = t.getRowController().convertRowViewToRowKey(rowIndex);
			Instrument mkInstrument = (Instrument) ((KeyedTableModel) t.getModel()).getValueAt(
					c, INSTR_COL_INTERNAL_NAME);
			if (mkInstrument.hasLegs()) {
				StringBuffer text = new StringBuffer();
				int legs = NumberUtils.toInt(mkInstrument.getProperty("NoLegs"));
				text.append("<html><table cellspacing=0 cellpadding=0>");
				int value;
				String sInstrument;
				for (int i = 0; i < legs; i++) {
					text.append("<tr>");
					text.append("<td align=\"left\">");
					sInstrument = Combination.getInstrumentCode(mkInstrument, i + 1);
					text.append(sInstrument);
					text.append("</td>");
						
					value = Combination.getSignedRatio(mkInstrument, i + 1);
					text.append("<td align=\"right\">");
					text.append("&nbsp;");
					text.append(Math.abs(value));
					text.append("</td>");
					text.append("<td align=\"right\">");
					text.append("&nbsp;");
					text.append(value > 0 ? "Buy" : "Sell");
					text.append("</td>");
					text.append("</tr>");
				}
				text.append("</table></html>");
				return text.toString();
			}
		}
		return null;
	}
	
	/**
	 * Instruments flagged by isTmcEnabled are added or updated; others are removed by key. The
	 * null descriptor copies every existing model column, including empty values.
	 */
	static void addInstrument(KeyedTableModel model, Instrument mkInstrument) throws TableException {
		if (mkInstrument.isTmcEnabled()) {
			addInstrumentRow(model, mkInstrument, null);
		} else {
			removeInstrument(model, mkInstrument);
		}
	}
	
	/**
	 * Builds the same Market.InstrumentID key as addInstrumentRow and removes the row only when it
	 * exists.
	 */
	private static void removeInstrument(KeyedTableModel model, Instrument mkInstrument) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(mkInstrument.getProperty("Market")).append('.')
			.append(mkInstrument.getProperty("InstrumentID"));
		String key = buffer.toString();
		int rowNum = model.getRowByKey(key);
		if (rowNum != -1) {
			model.removeRow(key);
		}
	}

	/**
	 * Builds a row map holding the Instrument and whether it has legs. With a descriptor, it
	 * copies non-empty values of existing model columns after the first, then non-empty
	 * visible-column values, adding those columns. Only then does it return the set of visible
	 * columns found; without a descriptor it returns null. Example: Market M1 and InstrumentID 42
	 * give key M1.42; an existing key is updated instead of added.
	 */
	private static Map addInstrumentRow(KeyedTableModel model, Instrument mkInstrument, TableDescriptor columnConfig) throws TableException {
		Map columnNames = null;
		
		Map rowValues = new HashMap();
		rowValues.put(INSTR_COL_INTERNAL_NAME, mkInstrument);
		rowValues.put(INFO_COLUMN, mkInstrument.hasLegs());
		
		if (columnConfig != null) {
			//populate the model columns and the visible columns with the non-empty values
			String key, value;
			for (int i = 1; i < model.getColumnCount(); i++) {
				key = model.getColumnName(i);
				value = mkInstrument.getProperty(key);
				if (value != null && value.length() > 0) {
					rowValues.put(key, value);
				}
			}
			columnNames = new HashMap();
			List vis = columnConfig.getColumnNames();
			for (Iterator iterator = vis.iterator(); iterator.hasNext();) {
				key = (String) iterator.next();
				value = mkInstrument.getProperty(key);
				if (value != null && value.length() > 0) {
					rowValues.put(key, value);
					columnNames.put(key, key);
					// the model keeps only the values of the columns it has when the row comes in
					model.addColumn(key);
				}
			}
		} else {
			//table layout is not specified. We retrieve all of the model columns from the Properties.
			String key;
			for (int i = 1; i < model.getColumnCount(); i++) {
				key = model.getColumnName(i);
				rowValues.put(key, mkInstrument.getProperty(key));
			}
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(mkInstrument.getProperty("Market")).append('.')
			.append(mkInstrument.getProperty("InstrumentID"));
		String key = buffer.toString();
		rowValues.put(COL_KEY_INTERNAL_NAME, key);
			
		if (model.getRowByKey(key) == -1) {
			model.addRow(rowValues);
		} else {
			model.update(key, rowValues);
		}
		
		return columnNames;
	}
	
	/**
	 * Color property key shared by the table's color map, the Background settings entry and
	 * setColumnBackgroundColor for the filtered-column highlight.
	 */
	private static final String FILTER_ON_COLUMN_COLOR = "XXX";

	/**
	 * For each row reported with filtered true, records every table column whose value is a
	 * non-empty String. Values such as the Instrument object or the leg flag are never recorded.
	 * setFilters uses the collected set to decide which columns stay visible.
	 */
	@Override
	public void onRowFiltered(Object rowKey, GTable t, boolean filtered) {
		Iterator iterator;
		String key;
		if (filtered) {
			Map columnNamesList = (Map) mapOfTable.get(t);
			if (columnNamesList == null) {
				columnNamesList = new HashMap();
				mapOfTable.put(t, columnNamesList);
			}
			iterator = t.getColumnController().getColumns().iterator();
			Map rowData = ((KeyedTableModel) t.getModel()).getRow(rowKey);
			if (rowData != null) {
				while (iterator.hasNext()) {
					key = (String) iterator.next();
					Object property = rowData.get(key);
					if (property != null && property instanceof String 
							&& ((String) property).length() != 0) {
						columnNamesList.put(key, key);
					}
				}
			}
		}
	}

	@Override
	public void rowChanged(Object rowkey, int rowNum, int columnIndex) {
	}

	@Override
	public void repaintEvent(int circuitStatus, int rowsSize, int updateSize) {
	}

	/**
	 * With filters, the columns collected by onRowFiltered are taken and removed. If any exist,
	 * every other column except the info column is hidden. Pending ListenerRegistrationTask
	 * entries are then run and dropped from ls. With null filters, every column except the info
	 * column ends up shown; visible ones are hidden and shown again.
	 */
	@Override
	public void setFilters(GTable t, TableFilter[] flts) {
		Iterator iterator;
		String key;
		boolean visible;
		if (flts != null) {
			Map previouslyEnabledColumns = (Map) mapOfTable.remove(t);
			if (previouslyEnabledColumns != null) {
				iterator = t.getColumnController().getColumns().iterator();
				while (iterator.hasNext()) {
					key = (String) iterator.next();
					if (!key.equals(INFO_COLUMN)) {
						visible = false;
						visible = previouslyEnabledColumns.containsKey(key);
						t.show(key, visible);
					}
				}
			}
			Runnable r;
			for (Iterator iterator2 = ls.iterator(); iterator2.hasNext();) {
				r = (Runnable) iterator2.next();
				if (ListenerRegistrationTask.class.isInstance(r)) {
					r.run();
					iterator2.remove();
				}
			}
			System.out.println("list of removable listener size <"+ls.size()+">");
		} else {
			iterator = t.getColumnController().getColumns().iterator();
			while (iterator.hasNext()) {
				key = (String) iterator.next();
				if (!key.equals(INFO_COLUMN)) {
					if (!t.isColumnVisible(key)) {
						visible = true;
						t.show(key, visible);
					} else {
						visible = false;
						t.show(key, visible);
						visible = true;
						t.show(key, visible);
					}
				}
			}
		}
	}
	
	@Override
	public void columnChanged(String message) {
	}

	/**
	 * Each applied filter is also printed to standard output.
	 */
	private void applyInstrumentFilter(GTable t) {
		if (viewOnlyMarketInstrument) {
			t.applyFilter(instrumentFilter);
			for (int i = 0; i < instrumentFilter.length; i++) {
				System.out.println(instrumentFilter[i]);
			}
		} else {
			t.applyFilter(null);
		}
	}
	
	/**
	 * Accepts only rows whose InstrumentType is one of the two listed values.
	 */
	private void initInstrumentFilter() {
		List vls = new ArrayList();
		vls.add("");
		vls.add(String.valueOf(1));
		instrumentFilter = createFilter("InstrumentType", vls);
	}

	/**
	 * The caller's list object is handed to the filter, and the filter sits at index 0.
	 * updateGroupNode depends on that position when it casts and extends an existing node's
	 * filter.
	 */
	private ExactMatchFilter[] createFilter(String columnName, List values) {
		ExactMatchFilter filter = new ListValueFilter(DictionaryDialog.this);
		filter.setColumnName(columnName);
		ExactMatchFilter[] filters = new ExactMatchFilter[] {filter};
		filters[0].setList(values);
		return filters;
	}
	
	/**
	 * Key into mkTreeModels; either the caller's treeId or a new Object unique to this dialog.
	 */
	private Object idTree;

	/**
	 * Property fired by broadcastValue so the filter text field can refresh its highlight after
	 * color settings change.
	 */
	private static final String PROPERTY_COLOR_CHANGE = "XXXColorChange";
	public JLabel labelStatusBar;
	public ListSelectionListener lsl;
	public InstrumentActionListener tmcSelectionListener;
	/**
	 * Column holding whether the instrument has legs; setFilters never hides or toggles it.
	 */
	private static final String INFO_COLUMN = "infoColumn";
	private static final boolean TREE_TABLE = false;
	TableDescriptor td;
	/**
	 * Extra info dialog created on the first handleAction for a market with a note, then reused.
	 */
	public AbstractApplyDialog instance;
	
	/**
	 * Builds the toolbar, then the split pane with the tree on the left and the table scroll on
	 * the right. When enabled it adds the filter panel, then the OK, apply and cancel buttons and
	 * the status bar. Every listener added here has a remover stored in ls. The dialog is centered
	 * at 960 by 380; for example, on a 1920 by 1080 screen it is placed at 480, 350.
	 */
	private void buildUi() {
		String title = Messages2.translate("DICTIONARY");
		setTitle(title);
		jToolBar = new JToolBar(title);
		tableSettingsButton = new ToolBarButton(Constants.optionsIcon);
		tableSettingsButton.setToolTipText(Messages2.translate("OPTIONS"));
		ViewRefreshActionListener viewRefreshActionListener = new ViewRefreshActionListener(this);
		tableSettingsButton.addActionListener(viewRefreshActionListener);
		ls.add(ListenerRemovers.create(tableSettingsButton, viewRefreshActionListener));
		jToolBar.add(tableSettingsButton);
		
		ToolBarButton tableInfoButton = new ToolBarButton(Constants.infoIcon);
		tableInfoButton.setToolTipText(Messages2.translate("INFO"));
		jToolBar.add(tableInfoButton);
		// The info button starts disabled and is handed to InstrumentActionListener, which is the
		// only shown code that can act on it.
		tableInfoButton.setEnabled(false);
		getContentPane().add(jToolBar, BorderLayout.NORTH);
		
		//create the control-center area
		JSplitPane rootScrollWindow = new JSplitPane();
		
		JScrollPane treeScroll = new JScrollPane();
		mkTree = new TooltipTree(this, 
				(TreeModel) mkTreeModels.get(idTree));
		ToolTipManager.sharedInstance().registerComponent(mkTree);
		
		mkTree.setCellRenderer(GroupTreeCellRenderer.getInstance());
		mkTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		treeScroll.setViewportView(mkTree);
		
		rootScrollWindow.setDividerLocation(120);
		rootScrollWindow.setLeftComponent(treeScroll);
		
		WindowCloseAdapter closeAdapter = new WindowCloseAdapter(this);
		addWindowListener(closeAdapter);
		ls.add(ListenerRemovers.create(this, closeAdapter));
		
		instrTableScroll = new JScrollPane();
		rootScrollWindow.setRightComponent(instrTableScroll);
		
		JPanel selectionPanel = new JPanel(new BorderLayout());
		//install here the filter selection panel
		if (Constants.dictionaryShowFilter) {
			JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			selectionPanel.add(filterPanel, BorderLayout.NORTH);
			textField = new JTextField();
			addPropertyChangeListener(PROPERTY_COLOR_CHANGE, new FilterTextListener(this));
			textField.setPreferredSize(new Dimension(90, 24));
			bg = new ButtonGroup();
			JRadioButton radio;
			radio = new JRadioButton("Isin");
			// Action commands double as column names: onTreePathChanged enables each radio only
			// when the shown table has a visible column with that name.
			radio.setActionCommand("ISIN");
			JRadioButton radio2;
			radio2 = new JRadioButton("Symbol");
			radio2.setActionCommand("Symbol");
			JRadioButton radio3;
			radio3 = new JRadioButton("Description");
			radio3.setActionCommand("Description");
			bg.add(radio);
			bg.add(radio2);
			bg.add(radio3);
			RadioSelectionListener itemListener = new RadioSelectionListener(this);
			radio.addItemListener(itemListener);
			radio2.addItemListener(itemListener);
			radio3.addItemListener(itemListener);
			// Selects Isin initially and fires the item listener; buttons are laid out as Isin,
			// Description, Symbol.
			radio.doClick();
			filterPanel.add(radio);
			filterPanel.add(radio3);
			filterPanel.add(radio2);
			filterPanel.add(textField);
			textField.addKeyListener(new FilterKeyListener(this));
		}
		selectionPanel.add(rootScrollWindow, BorderLayout.CENTER);
		selectionPanel.setBorder(BorderFactory.createEtchedBorder());
		JPanel buttonPanel = new JPanel();
		selectionPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		okButton = new JButton(Messages2.translate("OK"));
		okButton.setFont(new Font("Dialog", java.awt.Font.PLAIN, 11));
		CloseButtonListener closeButtonListener = new CloseButtonListener(this);
		okButton.addActionListener(closeButtonListener);
		ls.add(ListenerRemovers.create(okButton, closeButtonListener));
		EnterKeyValidatedCloseListener enterKeyValidatedCloseListener = new EnterKeyValidatedCloseListener(this);
		okButton.addKeyListener(enterKeyValidatedCloseListener);
		ls.add(ListenerRemovers.create(okButton, enterKeyValidatedCloseListener));
		buttonPanel.add(okButton);
		
		applyButton = new JButton(Messages2.translate("APPLY"));
		applyButton.setFont(new Font("Dialog", java.awt.Font.PLAIN, 11));
		ConfirmActionListener confirmActionListener = new ConfirmActionListener(this);
		applyButton.addActionListener(confirmActionListener);
		ls.add(ListenerRemovers.create(applyButton, confirmActionListener));
		EnterKeyConfirmListener enterKeyConfirmListener = new EnterKeyConfirmListener(this);
		applyButton.addKeyListener(enterKeyConfirmListener);
		ls.add(ListenerRemovers.create(applyButton, enterKeyConfirmListener));
		buttonPanel.add(applyButton);
		
		cancelButton = new JButton(Messages2.translate("CANCEL"));
		cancelButton.setFont(new Font("Dialog", java.awt.Font.PLAIN, 11));
		CloseActionListener closeActionListener = new CloseActionListener(this);
		cancelButton.addActionListener(closeActionListener);
		ls.add(ListenerRemovers.create(cancelButton, closeActionListener));
		EnterKeyCloseListener enterKeyCloseListener = new EnterKeyCloseListener(this);
		cancelButton.addKeyListener(enterKeyCloseListener);
		ls.add(ListenerRemovers.create(cancelButton, enterKeyCloseListener));
		buttonPanel.add(cancelButton);
		
		getContentPane().add(selectionPanel, BorderLayout.CENTER);
		getContentPane().add(createStatusBar(), BorderLayout.SOUTH);
		
		if (tableMultiSelectionAllowed) {
			// The selection status listener exists only for multi-selection dialogs;
			// onTreePathChanged attaches it only in that case.
			lsl = new SelectionStatusListener(this);
		}
		tmcSelectionListener = new InstrumentActionListener(this, tableInfoButton);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 960) / 2, (screenSize.height - 380) / 2, 960, 380);
		
		TreeSelectionRefreshListener treeSelectionRefreshListener = new TreeSelectionRefreshListener(this);
		// Registered before the initial selection below, so that selection goes through the tree
		// selection listener.
		mkTree.addTreeSelectionListener(treeSelectionRefreshListener);
		ls.add(ListenerRemovers.create(mkTree, treeSelectionRefreshListener));
		
		TreePath selPath;
		Object x = null;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mkTree.getModel().getRoot();
		// An empty tree selects the root; otherwise the first market is selected.
		if (root.getChildCount() == 0) {
			selPath = new TreePath(root);
		} else {
			selPath = new TreePath(new Object[] {root, root.getFirstChild()});
		}
		mkTree.getSelectionModel().setSelectionPath(selPath);
	}
	
	private JLabel createStatusBar() {
		labelStatusBar = new JLabel();
		labelStatusBar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		labelStatusBar.setPreferredSize(new Dimension(300, 22));
		labelStatusBar.setBorder(BorderFactory.createEtchedBorder());
		labelStatusBar.setIcon(null);
		return labelStatusBar;
	}
	
	/**
	 * Highlights the filtered column first, then applies the text filter. The markets argument,
	 * when non-empty, is the filter list the text filter is added to.
	 */
	void filterText(String selectedColumn, JTextComponent textField, List markets) {
		Object table = null;
		
		String heading = textField.getText();
		updateTextColor(selectedColumn, textField);
		filterInstruments(selectedColumn, heading, markets);
	}
	
	/**
	 * Acts only with colored filtering on, a table shown and a column chosen. The column and the
	 * text field are highlighted with the table's filter color while there is filter text, and
	 * reset otherwise.
	 */
	private void updateTextColor(String selectedColumn, JTextComponent textField) {
		GTable t;
		if (Constants.dictionaryFilteredColor) {
			boolean hasText = hasFilterText(textField.getText());
			t = (GTable) instrTableScroll.getViewport().getView();
			if (selectedColumn != null && t != null) {
				setColumnHighlight(t, selectedColumn, hasText);
				setFieldBackground(textField, (Color) t.getViewSettings().getColorProperties().get(FILTER_ON_COLUMN_COLOR), hasText);
			}
		}
	}

	/**
	 * Example: an empty string and * count as no filter, abc counts as one; nothing is trimmed
	 * here, so spaces count as text.
	 */
	final boolean hasFilterText(final java.lang.String trim) {
		return trim != null && trim.length() != 0 && !trim.equals("*") ;
	}

	void setFieldBackground(JTextComponent textField, Color bk, boolean highlight) {
		if (highlight) {
			textField.setBackground(bk);
		} else {
			textField.setBackground(UIManager.getColor("TextField.background"));
		}
	}

	private void setColumnHighlight(GTable t, String selectedColumn, boolean highlight) {
		if (highlight) {
			t.setColumnBackgroundColor(selectedColumn, FILTER_ON_COLUMN_COLOR);
		} else {
			t.setColumnBackgroundColor(selectedColumn, null);
		}
	}
	
	/**
	 * Wait state is switched on at the start and every exit switches it back. Only nodes below the
	 * root are handled; selecting the root clears the table. The node's filters and those of its
	 * ancestor groups are applied to the market table, which then replaces the previously shown
	 * one. Selection listeners move to the new table and the text filter controls are synchronized
	 * with it.
	 */
	final void onTreePathChanged() {
		ToolFrame.setWaitState(this, false);
		System.out.println("dictionary dialog tree path changed");
		long t0 = System.currentTimeMillis();
		
		TreePath p = mkTree.getSelectionModel().getSelectionPath();
		if (p != null && p.getParentPath() != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) p.getLastPathComponent();
			DictionaryEntry de = (DictionaryEntry) node.getUserObject();
			
			GTable t = getOrCreateInstrTable(de.getMarketName());
			if (t == null) {
				instrTableScroll.setViewportView(null);
				ToolFrame.setWaitState(this, true);
				return;
			}
			
			ExactMatchFilter[] f = de.getFilters();
			List flts = new ArrayList();
			// Walks upward until a node with null filters, which is the market node, so the root's
			// String user object is never cast. Example: Banks under Equity under MKT collects
			// Banks' filter, then Equity's, and stops at MKT.
			while (f != null) {
				if (f != null) {
					for (int i = 0; i < f.length; i++) {
						flts.add(f[i]);
					}
				}
				//get the parent and find its filter if any
				node = (DefaultMutableTreeNode) node.getParent();
				f = ((DictionaryEntry) node.getUserObject()).getFilters();
			}
			ExactMatchFilter[] flt2 = null;
			if (!flts.isEmpty()) {
				flt2 = new ExactMatchFilter[flts.size()];
				flt2 = (ExactMatchFilter[]) flts.toArray(flt2);
				for (Iterator iterator = flts.iterator(); iterator.hasNext();) {
					System.out.println(iterator.next());
				}
				System.currentTimeMillis();

				if (hideEmptyColumn) {
					// The last collected filter belongs to the topmost group; the task is run and
					// removed later by setFilters.
					ls.add(new ListenerRegistrationTask(this, (ListValueFilter) flt2[flts.size() - 1], this));
				}
				t.applyFilter(flt2);
			} else {
				System.currentTimeMillis();
				applyInstrumentFilter(t);
			}
			
			System.currentTimeMillis();
			
			// The old table's selection listeners are detached first, so only the displayed table
			// drives them.
			GTable oldTable = (GTable) instrTableScroll.getViewport().getView();
			if (oldTable != null) {
				if (tableMultiSelectionAllowed) {
					oldTable.clearSelection();
					oldTable.getSelectionModel().removeListSelectionListener(lsl);
				}
				
				//always
				oldTable.getSelectionModel().removeListSelectionListener(tmcSelectionListener);
			}
			
			instrTableScroll.setViewportView(t);
			
			if (tableMultiSelectionAllowed) {
				t.getSelectionModel().addListSelectionListener(lsl);
			}
			
			//always
			tmcSelectionListener.setTable(t);
			t.getSelectionModel().addListSelectionListener(tmcSelectionListener);
			
			// Each radio is enabled only if its column is visible in the new table. The chosen
			// button is the selected one when enabled, otherwise the first enabled one, and the
			// text field is editable only if one exists. Selecting a different button goes through
			// its item listener; otherwise the current text is re-applied to the new table after
			// clearing the old column highlight.
			if (textField != null) {
				AbstractButton s = null;
				for (Enumeration iterator = bg.getElements(); iterator.hasMoreElements();) {
					AbstractButton button = (AbstractButton) iterator.nextElement();
					boolean colHasThisVisibility = t.isColumnVisible(button.getActionCommand());
					if (colHasThisVisibility && (s == null || button.isSelected())) {
						s = button;
					}
					button.setEnabled(colHasThisVisibility);
				}
				textField.setEditable(s != null);
				if (s != null) {
					if (!s.isSelected()) {
						s.setSelected(true);
					} else if (textField.isEnabled()) {
						ButtonModel m = bg.getSelection();
						if (m != null) {
							String filter = m.getActionCommand();
							if (oldTable != null) {
								oldTable.setColumnBackgroundColor(filter, null);
							}
							filterText(filter, textField, null);
						}
					}
				}
			}
		} else {
			instrTableScroll.setViewportView(null);
		}
		
		long time2 = System.currentTimeMillis();
		System.out.println("dictionary dialog tree path changed elapsed <"+(time2 - t0)+">");
		ToolFrame.setWaitState(this, true);
	}
	
	/**
	 * A new RegexRowFilter replaces textValuesFilter. With a non-empty list, the filter is
	 * appended to that list, which is changed in place, and the whole list is applied. Otherwise
	 * the previous text filter is swapped in place when the table still has it, or the new one is
	 * added. This keeps one text filter from this dialog per table.
	 */
	private void filterInstruments(String selectedColumn, String heading, List filters) {
		System.out.println("start filtering");
		long time = System.currentTimeMillis();
		GTable t = (GTable) instrTableScroll.getViewport().getView();
		if (t != null) {
			ExactMatchFilter currentFilter = this.textValuesFilter;
			
			this.textValuesFilter = new RegexRowFilter(heading);
			this.textValuesFilter.setColumnName(selectedColumn);
			if (filters != null && !filters.isEmpty()) {
				filters.add(this.textValuesFilter);
				t.applyFilter(
						(ExactMatchFilter[]) 
						filters.toArray(new ExactMatchFilter[filters.size()]));
			} else {
				if (currentFilter != null) {
					TableFilter[] filters2 = t.getAppliedFilters();
					int indexOfTheFilter = indexOfFilter(filters2, currentFilter);
					if (indexOfTheFilter != -1) {
						//replace the previous text filter with the new one
						filters2[indexOfTheFilter] = this.textValuesFilter;
						t.applyFilter(filters2);
					} else {
						t.addFilter(this.textValuesFilter);
					}
				} else {
					t.addFilter(this.textValuesFilter);
				}
				long currentTimeMillis = System.currentTimeMillis();
				System.out.println("table "+t.getRowController().getRowCount()+
						"/"+t.getModel().getRowCount()+" elapsed <"+(currentTimeMillis - time)+">");
			}
		}
	}

	/**
	 * Compares by identity, not equals. Example: target b in [a, b, c] gives 1; an absent target
	 * gives -1.
	 */
	private int indexOfFilter(TableFilter[] filters, ExactMatchFilter targetFilter) {
		boolean found = false;
		int index = 0;
		while(index < filters.length && !found) {
			found = filters[index] == targetFilter;
			if (!found) {
				index ++;
			}
		}
		if (found) {
			return index;
		} else {
			return -1;
		}
	}
	
	public JTextField textField;
	public ButtonGroup bg;
	/**
	 * it keeps track of the filter currently used to filter rows<br/>
	 * such filters are applied to filter text in the tables
	 */
	public ExactMatchFilter textValuesFilter;
	/**
	 * The text field and button group stay null when the filter panel is disabled;
	 * onTreePathChanged checks textField before using bg.
	 */
	public JDialog dialog;
	/**
	 * Market types to hide, read by getFilteredMarkets; null shows every market.
	 */
	private List filters;
	
	/**
	 * Showing clears the selection in every built table and subscribes to OptionsPane. Hiding
	 * resets the last action and unsubscribes, so a hidden dialog receives no options events.
	 * Fails once release has set instrTables to null.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			for (Iterator iterator = this.instrTables.values().iterator(); iterator.hasNext();) {
				((GTable) iterator.next()).getSelectionModel().clearSelection();
			}
			OptionsPane.getInstance().addListener(this);
		} else {
			action = -1;
			OptionsPane.getInstance().removeListener(this);
		}
		super.setVisible(visible);
	}
	
	/**
	 * Hides before disposing, so the OptionsPane unsubscription in setVisible always runs.
	 */
	final void close() {
		setVisible(false);
		this.dispose();
	}
	
	/**
	 * Only registry changes that include shortcut items cause a repaint.
	 */
	@Override
	public void onChanged(ItemRegistry node) {
		if (node.contains(ShortcutItem.class)) {
			repaint();
		}
	}
	
	/**
	 * Last action code from handleAction; -1 means none and is restored whenever the dialog is
	 * hidden.
	 */
	int action = -1;
	private static final int OK = 0;
	private static final int APPLY = 1;
	
	/**
	 * Returns true when there is nothing to deliver (no listener, no shown table, no selected
	 * rows) or when the instruments went to the listener. Returns false when the selected market
	 * has a note and the instruments were shown in the extra info window instead. Assumes a tree
	 * selection exists whenever a table is shown.
	 */
	boolean handleAction(int thisAction) {
		action = thisAction;
		if (listener == null)
			return true;
		GTable t = (GTable) instrTableScroll.getViewport().getView();
		if (t == null) 
			return true;
		int[] rowIdx = t.getSelectedRows();
		if (rowIdx.length == 0)
			return true;
		boolean visible = false;
		
		Instrument[] fId = new Instrument[rowIdx.length];
		for (int i = 0; i < rowIdx.length; i++) {
			Object c = t.getRowController().convertRowViewToRowKey(rowIdx[i]);
			fId[i] = (Instrument) ((KeyedTableModel) t.getModel()).getValueAt(c, INSTR_COL_INTERNAL_NAME);
		}
		TreePath selectionPath = mkTree.getSelectionPaths()[0];
		DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
		if (node1 != null && node1.getUserObject() instanceof DictionaryEntry) {
			DictionaryEntry d = (DictionaryEntry) node1.getUserObject();
			if (d.getItem().hasNote()) {
				String note = d.getItem().getNote();
				if (note != null) {
					if (this.instance == null) {
						try {
							// The info window and its move listener are created only once; later
							// calls reuse them.
							this.instance = ExtraInfoWindow.createInfo(note, this).getDictionary();
							this.instance.addListener(this);
							this.instance.setLocationRelativeTo(this);
							
							this.componentAdapter = new ComponentMoveListener(this);

							addComponentListener(this.componentAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// Wait state is turned back by finish, reached through reset or applyFilters.
					ToolFrame.setWaitState(this, false);
					this.instance.setInstruments(fId);
					if (!this.instance.isVisible()) {
						this.instance.setVisible(true);
					}
					visible = true;
				}
			}
		}
			
		if (!visible) {
			listener.applyFilter(fId, null);
		}

		return !visible;
	}
	
	@Override
	public void reset() {
		finish(-1);
	}
	
	/**
	 * Restores the wait state and hands disposal, with the action code, to DisposeRunnable on a
	 * new thread; reset passes -1 and applyFilters passes APPLY.
	 */
	private void finish(int action) {
		ToolFrame.setWaitState(this, true);
		DisposeRunnable disposeRunnable = new DisposeRunnable(this, action);
		Thread t = new Thread(disposeRunnable);
		t.start();
	}
	
	@Override
	public void applyFilters(Instrument[] f, Map columns) {
		listener.applyFilter(f, columns);
		finish(APPLY);
	}
	
	/**
	 * Move listener attached to this dialog when the extra info window is first created.
	 */
	public ComponentAdapter componentAdapter;
}
