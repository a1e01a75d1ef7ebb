/*
 * Builds and drives a Swing editor that shows a tree of AuthNode entries beside nested tabs of
 * limit tables from the shared UiUtils.TABLES array. Right-clicking a tree node or a table opens a
 * popup whose actions add, insert or remove rows, or add and remove clients. New rows go into the
 * table models and are recorded on the selected node as pending actions. updateNode validates
 * those pending rows and sends them through the TreeListener, one submitRowUpdate per row, but
 * only once per price table in each pass. setupContent must run first: it loads icons and
 * properties, builds the tree, tabs, popups and the three add-row dialogs, and fills the maps
 * field that updateTabColors reads and the tab model that exportToExcel walks.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FindFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.Counter;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import unnamed.AuthNode;
import unnamed.GroupTreeModel;
import unnamed.ColumnFilter2;
import unnamed.ComponentTreeModel;
import unnamed.Constants;
import unnamed.CellValue3;
import unnamed.EditableColumnTable;
import unnamed.ExcelExportData;
import unnamed.XlsExporter;
import unnamed.ExcelRow;
import unnamed.LabeledComponent;
import unnamed.ResourceBundleRegistry;
import unnamed.MarketValue;
import unnamed.OrderTypeSet;
import unnamed.RowAction;
import it.brilevik.trsp.TrspEvent;
import unnamed.UiUtils;

/**
 * Keeps its widgets and the current popup target in fields that the helper listener and dialog
 * classes reach through the package-private methods below. Those methods assume setupContent has
 * already built everything.
 */
public class AuthorizationServiceToolFrame extends OptionListenerToolFrame {

	/**
	 * Filled from the tool's resource bundle in setupContent; they stay null until then.
	 */
	ImageIcon iconOpen;
	private ImageIcon iconClosed;
	ImageIcon iconLeaf;
	ImageIcon rootIcon;
	ImageIcon clientIcon;
	
	/**
	 * Second icon set, loaded in setupContent from the keys ending in _star.
	 */
	ImageIcon iconOpenStar;
	private ImageIcon iconClosedStar;
	ImageIcon iconLeafStar;
	ImageIcon rootIconStar;
	ImageIcon clientIconStar;
	
	/**
	 * Built by createTree. Most actions read their target node from its current selection path, so
	 * a row must be selected when they run.
	 */
	JTree tree;
	/**
	 * Holds the single StatusFilterColumn bound to the FilterColumn column, created in
	 * setupContent.
	 */
	ColumnFilter2[] textValuesFilters;
	private JMenuItem excelExportMenuItem;
	private JMenuItem updateMenuItem;
	private JPopupMenu popupTree;
	/**
	 * Callback passed to setupContent. Row submits, removals, client lists, market checks and
	 * table indexes all go through it.
	 */
	TreeListener listener;
	private JPopupMenu popupScroll;
	/**
	 * Table the last table popup was opened on. Together with selectedTableID it is null and -1
	 * when no table is targeted, as after clearSelectedTable.
	 */
	GTable selectedTable;
	
	/**
	 * Picker dialogs opened by addSelectedRows for tables flagged in UiUtils.DIALOG_TABLES; each
	 * is created once in setupContent and reused.
	 */
	InstrumentDialog addInstrumentToTableDialog;
	GroupDialog addGroupToTableDialog;

	AuthorizationDialog addProductTypeToTableDialog;
	int selectedTableID;
	/**
	 * Markets the service returned for this tool id when setupContent ran, held as Market objects
	 * and reread on every popup.
	 */
	private Object[] mkts;
	private JMenuItem addRowMenuItem;
	private JMenuItem insertRowMenuItem;
	private RowAddListener buttonAddActionListener;
	private RowAddListener buttonInsertActionListener;
	private JMenuItem updateRecursivelyMenuItem;
	private JMenuItem removeRowMenuItem;
	/**
	 * Node targeted by the running update or filter-status action; set before the work and reset
	 * to null when it finishes.
	 */
	AuthNode baseTreeElem;

	/**
	 * Suffix appended to price-table row keys so that repeated adds of the same instrument, group
	 * or product type get distinct keys, e.g. "K" then "K7" and "K8". It is never reset while the
	 * frame lives.
	 */
	private long counterRowKey = 0;
	private JMenuItem addClientMenuItem;

	private JMenuItem addDefaultClientMenuItem;

	private JMenuItem revoveClientMenuItem;


	/**
	 * Read from the CUSTOMER_ENABLE tool property. A missing property gives false, since
	 * Boolean.parseBoolean(null) is false. It gates all client menu items.
	 */
	protected boolean CUSTOMER_ENABLE;

	/**
	 * Maps each table, and each nested TabbedPanel, to the TabEntry of the tab that holds it.
	 * addTab fills it, and updateTabColors follows it upwards from a table to the root tabs.
	 */
	Map maps;
	/**
	 * Suffix for the "SELECT_MKT_" keys built in addRowsForMarkets; it grows by one per call, so
	 * every call passes a new base key.
	 */
	private int counter = 0;
	/**
	 * Tree of labeled tabs and tables that mirrors the tab layout; exportToExcel takes its leaf
	 * paths as the list of tables to export.
	 */
	private ComponentTreeModel excelTreeModel;
	/**
	 * Internal column names that exportToExcel leaves out, parsed from a comma-separated tool
	 * property.
	 */
	private HashSet colNotIncludedInExcelExport;

	private JMenuItem resumeMenuItem;

	private JMenuItem suspendMenuItem; 
	
	@Override
	public void onChanged(ItemRegistry event) {
		// The parent handles the event first; afterwards only the formatted text fields need
		// refreshing.
		super.onChanged(event);
		// A shortcut change makes every formatted field under the content pane redraw its text.
		if (event.contains(ShortcutItem.class)) {
			TPFormattedTextField.refreshFormattedFields(this.getContentPane());
		}
		// A display change re-applies the current size-multiplier setting to every formatted field
		// under the content pane.
		if (event.contains(DisplayOption.class)) {
			boolean on = DisplaySettings.useSizeMultiplier;
			TPFormattedTextField.setSizeTypeRecursive(getContentPane(), on);
		}	
	}
	
	public void setupContent(GroupTreeModel treeModel,TreeListener srv) {

		// Created first because showTablePopup and onLinkStatusChanged later write to it.
		this.createStatusBar();
		
		AuthorizationServiceToolFrame.this.listener =  srv;
		// No table is targeted until a table popup opens.
		selectedTableID = -1;
		selectedTable = null;
		
		// Fetched once. Popup enablement and market filtering use this snapshot for the life of
		// the frame.
		List mkst = service.getMarkets(toolFrameListener.getToolID());
		
		mkts =  mkst.toArray(new Object[mkst.size()]);
		

		// imposto il filtro per le tabelle
		ColumnFilter2 filter = new StatusFilterColumn();
		// The filter acts on the FilterColumn column, which every row receives from its node's
		// getFilterColumn.
		filter.setColumnName("FilterColumn");

		textValuesFilters = new ColumnFilter2[]{filter};

		JPanel panelContent = (JPanel)this.getContentPane();

		panelContent.setLayout(new BorderLayout());

		String bundleName = this.getToolIdentifier().getToolId();
		this.iconOpen = (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_open");
		this.iconClosed = (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_close");
		this.iconLeaf = (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_leaf");
		this.rootIcon =  (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_Auth");
		this.clientIcon = (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_Client");

		this.iconOpenStar = (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_open_star");
		this.iconClosedStar = (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_close_star");
		this.iconLeafStar = (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_leaf_star");
		this.rootIconStar =  (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_Auth_star");
		this.clientIconStar = (ImageIcon)ResourceLoader.getProperty(bundleName, "gif_Client");
		
		// Tool properties are looked up by this frame's tool identifier; icons above come from the
		// same bundle name.
		String customerEnable = (String)ToolInstance.getToolProperty(this.getToolIdentifier(), "CUSTOMER_ENABLE");
		
		// Only the text "true", in any letter case, turns client handling on.
		this.CUSTOMER_ENABLE = Boolean.parseBoolean(customerEnable
				);
		
		
		// An example value of "A,B" would exclude columns A and B from the export.
		String colNotIncluded = (String)ToolInstance.getToolProperty(this.getToolIdentifier(), "COLUMN_NOT_INCLUDED_IN_EXCEL_EXPORT");

		this.colNotIncludedInExcelExport = new HashSet(PropertyParser.split(colNotIncluded, ','));

		// popup dell' albero
		createTreePopup();
		
		// l' albero
		createTree(treeModel);
		
		// Adding treeView to the split pane below moves it out of this WEST slot, since a Swing
		// component has only one parent.
		JScrollPane treeView = new JScrollPane(tree);

		panelContent.add(treeView, BorderLayout.WEST);
		
		// il pannello centrale
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setLeftComponent(treeView);
		JPanel panelRight = new JPanel(new BorderLayout());
		
		// popup per la gestione delle righe
		buildTablePopup();
		
		// i dati 
		buildTabs(panelRight);
		// buildTabs has also filled maps and excelTreeModel by this point.
		splitPane.setRightComponent(panelRight);
		// One listener instance receives model changes from every shared table.
		TableModelChangeListener th = new TableModelChangeListener(this);
		// I agganciano le tabelle tutte al table model listener
		for (GTable tb : UiUtils.TABLES) {
			tb.addGTableModelListener(th);
		}

		// Initial width in pixels given to the tree side.
		splitPane.setDividerLocation(250);

		panelContent.add(splitPane, BorderLayout.CENTER);
		
		// Selecting row 0 fires the selection listener added in createTree, so the frame starts
		// with a node selected, which the popups and export read.
		tree.setSelectionPath(tree.getPathForRow(0));
		
		// find 
		
		FindFrame find = new TreeFindFrame(this, this, tree);
		// The find frame searches this tree; the toolbar button below opens it through
		// TreeFindListener.
		find.setTitle(ToolInstance.getI18NString(this.getToolIdentifier(), "FIND_IN_TREE_BUTTON_TOOLTIP")); //$NON-NLS-1$
		JToolBar panelToolBar = new JToolBar();
		panelContent.add(panelToolBar, BorderLayout.NORTH);
		JButton btnF = new HoverActionButton((ImageIcon)ToolInstance.getToolProperty(this.getToolIdentifier(),"gif_FIND"));
		btnF.setToolTipText(ToolInstance.getI18NString(this.getToolIdentifier(), "FIND_IN_TREE_BUTTON_TOOLTIP")); //$NON-NLS-1$
		btnF.addActionListener(new TreeFindListener(this, find));
		panelToolBar.add(btnF);
		
		// dialog x aggiungere riga
		
		InstrumentDialogListener dlg = new InstrumentDialogListener(this);
		addInstrumentToTableDialog = new InstrumentDialog(this,
				false, this.toolFrameListener.getToolID(), ToolFrame.service, dlg, this.getToolIdentifier().getToolId());
		
		GroupDialogListener ggh = new GroupDialogListener(this);
		addGroupToTableDialog = new GroupDialog(this,
				false, this.toolFrameListener.getToolID(), ToolFrame.service, ggh, this.getToolIdentifier().getToolId());
		
		ProductTypeDialogListener gl = new ProductTypeDialogListener(this);
		addProductTypeToTableDialog = new AuthorizationDialog(this,
				false, this.toolFrameListener.getToolID(), ToolFrame.service, gl, this.getToolIdentifier().getToolId());
	}

	/**
	 * Builds a single configuration menu holding one INFO item, which starts disabled.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu(ResourceBundleRegistry.getString(this.getToolIdentifier().getToolId(), "AUTH_MENU_CONFIGURATION")); //$NON-NLS-1$
		bar.add(menu);

		JMenuItem mi = new JMenuItem(ResourceBundleRegistry.getString(this.getToolIdentifier().getToolId(), "INFO")); //$NON-NLS-1$
		mi.addActionListener(new InfoActionListener(this));
		mi.setEnabled(false);
		menu.add(mi);
		return bar;
	}

	final void noOp() {
	}

	/**
	 * Shared by the add-client and add-default-client menu items, told apart by the event source.
	 * Nothing happens unless the selected node is a client container.
	 */
	final void onPopupClientAction(ActionEvent e) {
		TreePath tp = tree.getSelectionPath();
		Object selected = tree.getSelectionPath().getLastPathComponent();

		if (selected instanceof AuthNode) {
			AuthNode node = (AuthNode)selected;
			
			if (node.isClientContainer()) {

				AbstractButton source =  (AbstractButton) e.getSource();

				if (source == this.addClientMenuItem) {
					// The menu item's own text becomes the dialog title.
					this.addClient(tp, ((AbstractButton)e.getSource()).getText(),null);
				} else if (source == this.addDefaultClientMenuItem) {
					// The listener creates a client node named "Default" under the node's filter
					// column; the last argument tells it whether the node is the tree root.
					AuthNode tmp = this.listener.addClient(node.getFilterColumn(), 
							"Default", 
							"Default",
							tree.getModel().getRoot() == node);
					
					// lo aggiugno da solo come set default
					tmp.setPending(true);
					
					// segno il nodo corrente come nodo con cliente di default
					node.setDefault(true);
				}
			}
		}
	}

	/**
	 * Offers every customer that is not yet a child of the selected node. The question dialog's
	 * path text comes from tp, while the node comes from the current selection, so callers pass
	 * the selection path.
	 */
	void addClient(TreePath tp, String title, String title2) {
		AuthNode node = (AuthNode)this.tree.getSelectionPath().getLastPathComponent();	
		
		// get the tree path 
		Object[] all = tp.getPath();
		// Joins the node values along the path with slashes, e.g. root "A" and child "B" give
		// "A/B".
		StringBuilder strb = new StringBuilder();
		strb.append(((AuthNode)all[0]).getValue());
		for (int i=1; i < all.length; i++) {
			strb.append('/').append(((AuthNode)all[i]).getValue());
		}
		
		// Children of type 4 or 5 whose value appears in the customer list are removed from that
		// list, leaving only customers that can still be added.
		List lst = listener.getCustomerList(); 
		List l = node.getChildren();
		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			AuthNode elem = (AuthNode) iter.next();
			boolean clientAlreadyAdded = false;
			int elemType = elem.getType();
			if (elemType == 5 || elemType == 4) {
				clientAlreadyAdded = lst.contains(elem.getValue());
			}
			if (clientAlreadyAdded) {
				lst.remove(elem.getValue());
			}
		}
		// With no customer left, a warning replaces the chooser.
		if (lst.isEmpty()) {
			MessageDialog m;
			m = ToolFrame.getMessagePane(AuthorizationServiceToolFrame.this, false, 
					title,
					ToolInstance.getI18NString(getToolIdentifier(), "CLIENT_NOT_ALLOWED"),
					JOptionPane.WARNING_MESSAGE,
					JOptionPane.OK_CANCEL_OPTION,
					null);
			m.setVisible(true);
		} else {
			String messages[] = null;
			// sort the clients
			Collections.sort(lst);
			messages = (String[])lst.toArray(new String[lst.size()]);	
			
			MessageDialog md = ToolFrame.getMessagePane(this,
					false,
					title, 
					strb.toString(),
					JOptionPane.QUESTION_MESSAGE,
					JOptionPane.OK_CANCEL_OPTION,
					null,
					messages,
					messages[0]);
			// The chosen customer is handled when the option pane's value property changes, inside
			// ClientPropertyListener.
			md.getOptionPane().addPropertyChangeListener(
					new ClientPropertyListener(this, node, tp, title));
			md.setVisible(true);
		}
	}
	
	private void addClientLater(TreePath tp, String title) {
		// Runs AddClientLaterTask on the event dispatch thread once pending events are processed.
		SwingUtilities.invokeLater(new AddClientLaterTask(this, tp, title));
	}
	
	private void createTree(GroupTreeModel treeModel) {
		// The tree shares the given model; the renderer, selection handler and popup listener all
		// receive this frame.
		tree = new JTree(treeModel);
		tree.setCellRenderer(new ClientTreeRenderer(this));

		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionHandler(this));
		tree.addMouseListener(new TreePopupListener(this));
	}
	
	/**
	 * Turns a tab title red when its table has rows, and also turns red every enclosing tab up to
	 * the root, so the user can see where data sits. Every table in UiUtils.TABLES must have a
	 * TabEntry in maps.
	 */
	private void updateTabColors() {
		GTable[] tables = UiUtils.TABLES;

		// indica quali sotto tab hanno una tabella espansa
		Set subTreeWithOneTable = new HashSet();

		for (int i = 0; i < tables.length; ++i) {
			GTable tb = tables[i];
			int cnt = tb.getRowCount();
			// Ottengo le informazioni sulla TabbedPanel cui la mia tabella è descritta
			TabEntry entry = (TabEntry)maps.get(tb);
			TabbedPanel ptabbed = entry.tabbedPane;
			int index = entry.index;
			// A table with rows marks its own tab and then climbs the tab chain. For example, in
			// the legacy layout the entry of GENERAL_CUMULATIVE leads to the side tab, then to the
			// general tab in the root, and maps.get(root) returns null, which stops the loop.
			if (cnt > 0) {
				ptabbed.setForegroundAt(index, Color.RED);
				subTreeWithOneTable.add(entry);
				
				// adesso devo riconoscere il sotto albero

				TabEntry child = (TabEntry)maps.get(ptabbed);
				while (child != null) {
					TabbedPanel parent = child.tabbedPane;
					subTreeWithOneTable.add(child);


					child = (TabEntry)maps.get(parent);
				}
			} else  {
				ptabbed.setForegroundAt(index, 
						UIManager.getColor("TabbedPane.foreground")); //$NON-NLS-1$
			}
		}

		// Second pass over every registered tab: an ancestor tab may have been reset by another
		// table in the first pass, so each entry is recoloured from the collected set alone.
		Collection tabsToUpdate = maps.values();
		for (Iterator iter2 = tabsToUpdate.iterator(); iter2.hasNext();) {
			TabEntry object = (TabEntry) iter2.next();
			TabbedPanel pt = object.tabbedPane;
			int index = object.index;

			if (subTreeWithOneTable.contains(object)) {

				pt.setForegroundAt(index, Color.RED);
			} else  {
				pt.setForegroundAt(index, 
						UIManager.getColor("TabbedPane.foreground")); //$NON-NLS-1$
			}
		}

	}
	
	final void scheduleTabRefresh() {
		// GuiConstants.runOnEdt runs TabTitleUpdater on the event dispatch thread, so this can be
		// called from model events on any thread.
		GuiConstants.runOnEdt(new TabTitleUpdater(AuthorizationServiceToolFrame.this));
	}
	
	final void showTreePopup(MouseEvent e) {
		// Nothing is shown when the click misses a row, since getPathForLocation then returns
		// null.
		JTree t = (JTree)e.getSource();
		Point p = e.getPoint();
		TreePath tp_ = t.getPathForLocation(p.x, p.y);
		if (tp_ != null) {
			// Selects the clicked row first, because every menu action reads its target from the
			// selection.
			t.setSelectionPath(tp_);
			AuthNode aue = (AuthNode) tp_.getLastPathComponent();

			// The plain and recursive update items are enabled separately by the node's canUpdate
			// check.
			boolean update = aue.canUpdate(false);
			updateMenuItem.setEnabled(update);

			updateRecursivelyMenuItem.setEnabled(aue.canUpdate(true));
			
			// almeno un mercato deve essere attivo
			boolean lnkConfigured = false;
			// Stops at the first market the listener reports active.
			for (int i = 0; !lnkConfigured && i < mkts.length; i++) {
				Market x = (Market)mkts[i];
				lnkConfigured = listener.isMarketActive(x.marketName);
			}
			
			boolean canAddMenuChild = aue.isClientContainer(); 

			// dei clienti gia' presenti ne devo tenere traccia per non inserire due
			// volte lo stesso cliente
			
			List lst = listener.getCustomerList(); 
			List lstElements = aue.getChildren();
			Iterator iter = lstElements.iterator();
			while (iter.hasNext()) {
				AuthNode elem = (AuthNode) iter.next();
				boolean clientAlreadyAdded = false;
				int elemType = elem.getType();
				if (elemType == 5 || elemType == 4) {
					clientAlreadyAdded = lst.contains(elem.getValue());
				}
				if (clientAlreadyAdded) {
					lst.remove(elem.getValue());
				}
			}
			// Adding a client needs client support, a container node, an active market, customers
			// on the listener side and at least one unused customer.
			this.addClientMenuItem.setEnabled(CUSTOMER_ENABLE && canAddMenuChild && lnkConfigured && listener.hasCustomers() && !lst.isEmpty());
			// Only one default client per container; hasDefaultClient turns the item off once one
			// exists.
			this.addDefaultClientMenuItem.setEnabled(CUSTOMER_ENABLE && canAddMenuChild 
					&& !aue.hasDefaultClient() && lnkConfigured);

			boolean removeMe = false;
			int mNode = aue.getType();
			// Only nodes of type 4 or 5 can be removed through the client item.
			removeMe = (mNode == 4 || mNode == 5);
			this.revoveClientMenuItem.setEnabled(CUSTOMER_ENABLE && removeMe);
			
			
			// The filter items depend on table content, so they are recomputed on every popup.
			updateFilterMenuItems();

			popupTree.show(t, p.x, p.y);
		}

	}

	private void updateFilterMenuItems() {
		// Resume is enabled when any row of any shared table has FilterStatus "Off", suspend when
		// any row has "On". Both loops stop as soon as both kinds have been seen.
		AuthNode node = (AuthNode) tree.getSelectionPath().getLastPathComponent();
		boolean deselect = false, select = false;
		GTable[] tables = UiUtils.TABLES;
		for (int i = 0; i < tables.length; i++) {
			if (deselect && select) {
				break;
			}
			GTable table = tables[i];

			KeyedTableModel model = (KeyedTableModel) table.getModel();
			RowController3 ctrl = table.getRowController();
			int rows = ctrl.getRowCount();

			for (int j = 0; j < rows; j++) {
				if (deselect && select) {
					break;
				}
				Object key = ctrl.convertRowViewToRowKey(j);
				Object cell = model.getValueAt(key, "FilterStatus");
				// Cells may hold a wrapper, which is unwrapped before the string compare.
				String value = (String) (UiUtils.isWrapper(cell) ? UiUtils.unwrap(cell) : cell);

				if ("Off".equals(value)) {
					deselect = true;
				}
				if ("On".equals(value)) {
					select = true;
				}
			}
		}
		resumeMenuItem.setEnabled(deselect);
		suspendMenuItem.setEnabled(select); 
	}

	final void showTablePopup(MouseEvent e) {
		// The popup listener sits on both the table and its scroll pane, so a click on empty
		// viewport space arrives with the scroll pane as source and the table is taken from its
		// view.
		Object source = e.getSource();

		if (source instanceof JScrollPane) {
			selectedTable = (GTable) ((JScrollPane) source).getViewport().getView();
		} else {
			selectedTable = (GTable) source;
		}

		List warnings = new ArrayList();

		if (selectedTable != null) {

			// The clicked column becomes the selected column, which removeSelectedRow later reads.
			int col = selectedTable.columnAtPoint(e.getPoint());
			if (col != -1) {
				selectedTable.setColumnSelectionInterval(col, col);
			}

			// The table's position in UiUtils.TABLES picks the branch below and is later stored as
			// TableID in new rows.
			selectedTableID = listener.indexOfTable(selectedTable);

			TreeMap marketsToApply = new TreeMap();

			// The table's filter indexes; indexes[0] is read later, so every table must have at
			// least one.
			int[] indexes = UiUtils.getFilterIndexes(selectedTableID, null);

			TreeMap filteredWarnings = new TreeMap();
			TreeMap filteredWarnings2 = new TreeMap();
			// Pseudo-market with id -1 seeded into the general offer list, so the general tables
			// can always offer it.
			Market mk = new Market("ALL_MARKETS","",-1);
			mk.setVisibleName("ALL_MARKETS");
			filteredWarnings.put(new MarketValue(mk, false,false), new OrderTypeSet(mk));
			// A market is offered only when at least one of the table's filters is available for
			// it and the listener reports it active; each failing check adds a status-bar warning.
			for (int i = 0; i < mkts.length; i++) {
				Market mx = (Market)mkts[i];
				String market = mx.marketName;
				
				boolean isFilterAvailable = false;
				for (int j = 0; j < indexes.length && !isFilterAvailable; j++) {
					isFilterAvailable = listener.isMarketFilterAvailable(market, indexes[j]) || isFilterAvailable;		
				}
				boolean isConfigured = listener.isMarketActive(market);

				if (!isFilterAvailable) {
					warnings.add(ToolInstance.getI18NString(getToolIdentifier(), "FILTER_NOT_AVAILABLE", new String[] { mx.toString() }));
				}
				if (!isConfigured) {
					warnings.add(ToolInstance.getI18NString(getToolIdentifier(), "ACTIVITY_STATUS_DOWN", new String[] { mx.toString() }));
				}

				if (isFilterAvailable && isConfigured) {
					marketsToApply.put(new MarketValue(mx, true, true), new OrderTypeSet(mx));
					// metto sempre tutti
					filteredWarnings.put(new MarketValue(mx, false, false), new OrderTypeSet(mx));
					
					if (mx.subMarketName != null && mx.subMarketName.length() > 0) {
						filteredWarnings2.put(new MarketValue(mx, true, true), new OrderTypeSet(mx));
					}

				}
			}

			// prendo il primo filtro disponibile per la tabella
			int firstFilterIndex = indexes[0];

			// Set in the price and fallback branches below.
			int addFilter = 0;
			RowController3 ctrl = selectedTable.getRowController();
			KeyedTableModel m = (KeyedTableModel) selectedTable.getModel();
			// i vari tipi di tabelle vanno trattati in modo differente
			if (selectedTableID == UiUtils.GENERAL_ORDER_PER_SEC ||
					selectedTableID == UiUtils.GENERAL_ORDER_SIZE ||
					selectedTableID == UiUtils.GENERAL_ORDER_AMOUNT ||
					selectedTableID == UiUtils.GENERAL_SIDE_NET ||
					selectedTableID == UiUtils.GENERAL_CUMULATIVE) {


				// per queste tabelle non si usa il subMarket
				for (int i = 0; i < ctrl.getRowCount(); i++) {
					String key = (String) ctrl.convertRowViewToRowKey(i);
					Object mkt = m.getValueAt(key, "Market");
					if (mkt != null) {
						MarketValue mv = UiUtils.isWrapper(mkt) ? (MarketValue) UiUtils.unwrap(mkt) : (MarketValue) mkt;
						// tolgo le occorrenze, (tanto quando ne arrivo una, non la devo piu' rivedere)	
						OrderTypeSet ots = (OrderTypeSet) filteredWarnings.get(mv);
						this.refreshMarketEntry(ots, mv);
						if (ots == null || ots.isEmpty()) {
							filteredWarnings.remove(mv);
						}
					}
				}
				// The pruned list replaces the first-pass list as the markets offered for new
				// rows.
				marketsToApply.clear();
				for (Iterator iterator = filteredWarnings.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					marketsToApply.put(entry.getKey(), entry.getValue());
				}

				// devo fare un passaggio in piu sulla tabella collegata
				if (selectedTableID == UiUtils.GENERAL_SIDE_NET) {
					GTable gta = UiUtils.TABLES[UiUtils.GENERAL_CUMULATIVE];
					RowController3 ctrls = gta.getRowController();
					for (int i = 0; i < ctrls.getRowCount(); i++) {
						String key = (String) ctrls.convertRowViewToRowKey(i);
						Object mkt = ((KeyedTableModel) gta.getModel()).getValueAt(key, "Market");
						if (mkt != null) {
							MarketValue mv = UiUtils.isWrapper(mkt) ? (MarketValue) UiUtils.unwrap(mkt) : (MarketValue) mkt;
							// tolgo le occorrenze, (tanto quando ne arrivo una, non la devo piu' rivedere)	
							OrderTypeSet ots = (OrderTypeSet) filteredWarnings.get(mv);
							this.refreshMarketEntry(ots, mv);
							if (ots == null || ots.isEmpty()) {
								filteredWarnings.remove(mv);
							}
						}
					}
					marketsToApply.clear();
					for (Iterator iterator = filteredWarnings.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator.next();
						marketsToApply.put(entry.getKey(), entry.getValue());
					}
				}
				// Mirror of the step above, from the cumulative side.
				if (selectedTableID == UiUtils.GENERAL_CUMULATIVE) {
					GTable gta = UiUtils.TABLES[UiUtils.GENERAL_SIDE_NET];
					RowController3 ctrls = gta.getRowController();
					for (int i = 0; i < ctrls.getRowCount(); i++) {
						String key = (String) ctrls.convertRowViewToRowKey(i);
						Object mkt = ((KeyedTableModel) gta.getModel()).getValueAt(key, "Market");
						if (mkt != null) {
							MarketValue mv = UiUtils.isWrapper(mkt) ? (MarketValue) UiUtils.unwrap(mkt) : (MarketValue) mkt;
							OrderTypeSet ots = (OrderTypeSet) filteredWarnings.get(mv);
							this.refreshMarketEntry(ots, mv);
							if (ots == null || ots.isEmpty()) {
								filteredWarnings.remove(mv);
							}
						}
					}
					marketsToApply.clear();
					for (Iterator iterator = filteredWarnings.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator.next();
						marketsToApply.put(entry.getKey(), entry.getValue());
					}
				}


			} else if (selectedTableID == UiUtils.SUBMARKET_ORDER_PER_SEC ||
					selectedTableID == UiUtils.SUBMARKET_ORDER_AMOUNT ||
					selectedTableID == UiUtils.SUBMARKET_ORDER_SIZE ||
					selectedTableID == UiUtils.SUBMARKET_SIDE_NET ||
					selectedTableID == UiUtils.SUBMARKET_CUMULATIVE) {
				// per queste tabelle devo mettere il subMarket
				for (int i = 0; i < ctrl.getRowCount(); i++) {
					String key = (String) ctrl.convertRowViewToRowKey(i);
					Object mkt = m.getValueAt(key, "Market");
					if (mkt != null) {


						MarketValue mv = UiUtils.isWrapper(mkt) ? (MarketValue) UiUtils.unwrap(mkt) : (MarketValue) mkt;

						// tolgo le occorrenze, (tanto quando ne arrivo una, non la devo piu' rivedere)	
						OrderTypeSet ots = (OrderTypeSet) filteredWarnings2.get(mv);

						refreshMarketEntry(ots, mv);
						if (ots == null || ots.isEmpty()) {
							filteredWarnings2.remove(mv);
						}
					}
				}
				marketsToApply.clear();
				for (Iterator iterator = filteredWarnings2.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					marketsToApply.put(entry.getKey(), entry.getValue());
				}

				// devo fare un passaggio in piu sulla tabella collegata
				if (selectedTableID == UiUtils.SUBMARKET_SIDE_NET) {
					GTable gta = UiUtils.TABLES[UiUtils.SUBMARKET_CUMULATIVE];
					RowController3 ctrls = gta.getRowController();
					for (int i = 0; i < ctrls.getRowCount(); i++) {
						String key = (String) ctrls.convertRowViewToRowKey(i);
						Object mkt = ((KeyedTableModel) gta.getModel()).getValueAt(key, "Market");
						if (mkt != null) {
							MarketValue mv = UiUtils.isWrapper(mkt) ? (MarketValue) UiUtils.unwrap(mkt) : (MarketValue) mkt;
							// tolgo le occorrenze, (tanto quando ne arrivo una, non la devo piu' rivedere)	
							OrderTypeSet ots = (OrderTypeSet) filteredWarnings2.get(mv);
							this.refreshMarketEntry(ots, mv);
							if (ots == null || ots.isEmpty()) {
								filteredWarnings2.remove(mv);
							}
						}
					}
					marketsToApply.clear();
					for (Iterator iterator = filteredWarnings2.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator.next();
						marketsToApply.put(entry.getKey(), entry.getValue());
					}
				}
				if (selectedTableID == UiUtils.SUBMARKET_CUMULATIVE) {
					GTable gta = UiUtils.TABLES[UiUtils.SUBMARKET_SIDE_NET];
					RowController3 ctrls = gta.getRowController();
					for (int i = 0; i < ctrls.getRowCount(); i++) {
						String key = (String) ctrls.convertRowViewToRowKey(i);
						Object mkt = ((KeyedTableModel) gta.getModel()).getValueAt(key, "Market");
						if (mkt != null) {
							MarketValue mv = UiUtils.isWrapper(mkt) ? (MarketValue) UiUtils.unwrap(mkt) : (MarketValue) mkt;
							OrderTypeSet ots = (OrderTypeSet) filteredWarnings2.get(mv);
							this.refreshMarketEntry(ots, mv);
							if (ots == null || ots.isEmpty()) {
								filteredWarnings2.remove(mv);
							}
						}
					}
					marketsToApply.clear();
					for (Iterator iterator = filteredWarnings2.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator.next();
						marketsToApply.put(entry.getKey(), entry.getValue());
					}
				}

			} else if(selectedTableID == UiUtils.GENERAL_PRICE_VAR){
				Map temp = new HashMap();
				for (int i = 0; i < ctrl.getRowCount(); i++) {
					String key = (String) ctrl.convertRowViewToRowKey(i);
					Object mkt = m.getValueAt(key, "Market");
					Object ord = m.getValueAt(key, "OrderType");
					
					String k = mkt.toString() +"."+ord;
					Counter n = (Counter) temp.get(k);
					if (n==null) {
						n = new Counter(0);
						temp.put(k,n);
					}
					n.value++;
					
					if(n.value >=10){
						
						if (mkt != null) {
							MarketValue mv = UiUtils.isWrapper(mkt) ? (MarketValue) UiUtils.unwrap(mkt) : (MarketValue) mkt;
							// tolgo le occorrenze, (tanto quando ne arrivo una, non la devo piu' rivedere)	
							OrderTypeSet ots = (OrderTypeSet) filteredWarnings.get(mv);
							String ot = (String) (UiUtils.isWrapper(ord) ? UiUtils.unwrap(ord) : ord);
							if (ots != null) {
								ots.remove(ot);
							}
							if (ots == null || ots.isEmpty()) {
								filteredWarnings.remove(mv);
							}
						}
					}
				}
				marketsToApply.clear();
				for (Iterator iterator = filteredWarnings.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					marketsToApply.put(entry.getKey(), entry.getValue());
				}
				// addFilter is 1 when any market remains to be offered, else 0.
				addFilter = marketsToApply.isEmpty() ? 0 : 1;


			}else if(selectedTableID == UiUtils.SUBMARKET_PRICE_VAR){
				Map temp = new HashMap();
				for (int i = 0; i < ctrl.getRowCount(); i++) {
					String key = (String) ctrl.convertRowViewToRowKey(i);
					Object mkt = m.getValueAt(key, "Market");
					Object ord = m.getValueAt(key, "OrderType");
					
					String k = mkt.toString() +"."+ord;
					Counter n = (Counter) temp.get(k);
					if (n==null) {
						n = new Counter(0);
						temp.put(k,n);
					}
					n.value++;
					if(n.value >=10){									
						if (mkt != null) {
							
							MarketValue mv = UiUtils.isWrapper(mkt) ? (MarketValue) UiUtils.unwrap(mkt) : (MarketValue) mkt;
							// tolgo le occorrenze, (tanto quando ne arrivo una, non la devo piu' rivedere)	
							OrderTypeSet ots = (OrderTypeSet) filteredWarnings2.get(mv);
							String ot = (String) (UiUtils.isWrapper(ord) ? UiUtils.unwrap(ord) : ord);
							if (ots != null) {
								ots.remove(ot);
							}
							if (ots == null || ots.isEmpty()) {
								filteredWarnings2.remove(mv);
							}
						}
					}
				}
				marketsToApply.clear();
				for (Iterator iterator = filteredWarnings2.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					marketsToApply.put(entry.getKey(), entry.getValue());
				}
				addFilter = marketsToApply.isEmpty() ? 0 : 1;
			}else {
				// riempio le altre tabelle
				addFilter = marketsToApply.isEmpty() ? 0 : 1;
			}

			// applico i vari settaggi 
			UiUtils.applyMarketsToTable(selectedTable, marketsToApply, selectedTableID);

			boolean activate = !marketsToApply.isEmpty();

			addRowMenuItem.setEnabled(activate);

			// se si stanno gestendo i prezzi x Market
			int selectedRow = selectedTable.getSelectedRow();
			// Insert is offered only on price tables, with something to offer and a row already
			// selected.
			boolean activateInsert = (selectedTableID == UiUtils.GENERAL_PRICE_VAR 
					|| selectedTableID == UiUtils.SUBMARKET_PRICE_VAR 
					|| selectedTableID == UiUtils.INSTRUMENT_PRICE_VAR 
					|| selectedTableID == UiUtils.GROUP_PRICE_VAR 
					|| selectedTableID == UiUtils.PRODUCT_TYPE_PRICE_VAR) 
					&& activate && selectedRow != -1;

			insertRowMenuItem.setEnabled(activateInsert);
			
			// al click sul menu aggiungo effettivamente la riga o le righe
			if (activate) {
				buttonAddActionListener.addRows(marketsToApply, firstFilterIndex);
			}
			if (activateInsert) {
				buttonInsertActionListener.addRows(marketsToApply, firstFilterIndex);	
			}
			
			// Any open cell edit is dropped before the popup, and the row under the pointer
			// becomes the selection that removeSelectedRow acts on.
			selectedTable.removeEditor();
			int row = selectedTable.rowAtPoint(e.getPoint());
			boolean enabled = (row != -1);
			if (enabled) {
				selectedTable.getSelectionModel().setSelectionInterval(row, row);
			}
			removeRowMenuItem.setEnabled(enabled);

			// The popup opens on whichever component received the click, table or scroll pane.
			popupScroll.show((Component) source, e.getPoint().x, e.getPoint().y);

			if (!warnings.isEmpty()) {
				// Warnings are joined as HTML paragraphs and shown in yellow; with no warning the
				// status bar is cleared to the normal label colour.
				StringBuilder warns = new StringBuilder();
				warns.append("<HTML>");
				for (Iterator iterator = warnings.iterator(); iterator.hasNext();) {
					String string = (String) iterator.next();
					warns.append("<p>"); //$NON-NLS-1$
					warns.append(string);
				}
				warns.append("<HTML>");
				setStatusBarText( warns.toString(),  Color.YELLOW);
			} else {
				setStatusBarText(null, UIManager.getColor("Label.foreground"));
			}
		}
	}

	private void createTreePopup() {
		// Items start enabled or disabled here, and showTreePopup recomputes those states before
		// each display.
		popupTree = new JPopupMenu();
		final String bundleName = this.getToolIdentifier().getToolId();
		
		updateMenuItem = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "UPDATE")); //$NON-NLS-1$

		// The plain and recursive update items share one listener; onUpdateMenu tells them apart
		// by comparing the event source with these fields.
		ExportActionListener ckl = new ExportActionListener(this);
		popupTree.add(updateMenuItem);
		updateMenuItem.addActionListener(ckl);

		updateRecursivelyMenuItem = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "UPDATE_RECURSIVELY")); //$NON-NLS-1$

		updateRecursivelyMenuItem.addActionListener(ckl);
		popupTree.add(updateRecursivelyMenuItem);

		popupTree.addSeparator();
		// The default-client and add-client items share one listener; onPopupClientAction tells
		// them apart by event source.
		ViewActionListener v = new ViewActionListener(this);
		
		addDefaultClientMenuItem = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "ADD_DEFAULT_CLIENT")); //$NON-NLS-1$
		addDefaultClientMenuItem.addActionListener(v);
		addDefaultClientMenuItem.setEnabled(CUSTOMER_ENABLE);
		popupTree.add(addDefaultClientMenuItem);

		addClientMenuItem = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "ADD_CLIENT")); //$NON-NLS-1$
		addClientMenuItem.setEnabled(CUSTOMER_ENABLE);
		addClientMenuItem.addActionListener(v);
		popupTree.add(addClientMenuItem);
		
		popupTree.addSeparator();

		revoveClientMenuItem = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "REMOVE_CLIENT")); //$NON-NLS-1$
		revoveClientMenuItem.addActionListener(new RefreshActionListener(this));
		revoveClientMenuItem.setEnabled(CUSTOMER_ENABLE);
		popupTree.add(revoveClientMenuItem);

		// Resume and suspend get their enabled state only from updateFilterMenuItems, each time
		// the popup is shown.
		resumeMenuItem = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "RESUME_ALL_FILTERS")); //$NON-NLS-1$
		resumeMenuItem.addActionListener(new SaveActionListener(this));

        suspendMenuItem = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "SUSPEND_ALL_FILTERS")); //$NON-NLS-1$
		suspendMenuItem.addActionListener(new SaveAllActionListener(this));

		popupTree.addSeparator();

		popupTree.add(suspendMenuItem);
		popupTree.add(resumeMenuItem);

		// The export item comes last, after its own separator.
		excelExportMenuItem = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "EXCEL_EXPORT")); //$NON-NLS-1$
		excelExportMenuItem.addActionListener(new DeleteActionListener(this));


		popupTree.addSeparator();
		popupTree.add(excelExportMenuItem);
	}

	final void clearClientRows(ActionEvent e) {
		// Removes every row of every shared table for the selected node, then the node itself.
		AuthNode aue = (AuthNode) tree.getSelectionPath().getLastPathComponent();

		GTable[] tables = UiUtils.TABLES;

		for (int t = 0; t < tables.length; t++) {
			String delRowColumn = "";
			GTable table = tables[t];
			// Each table's first internal column name is appended to the row key to form the
			// removal mark, e.g. row "K" and column "C" give "KC".
			delRowColumn = table.getColumnInternalName(0);

			RowController3 ctrl = table.getRowController();

			// Always takes view row 0. The loop ends only because removeFilter takes that row out
			// of the table; a row left behind would repeat forever.
			while (ctrl.getRowCount() > 0) {
				int rowIndex = 0;
				String rowKey = (String) ctrl.convertRowViewToRowKey(rowIndex);

				// The removal mark and the delete both use each table's own id.
				aue.markRowRemoved(rowKey + delRowColumn, listener.indexOfTable(table));
				listener.removeFilter(aue,  listener.indexOfTable(table), rowKey, delRowColumn, true);
			}
		}
		// A node that held the default client clears the default flag on its default node before
		// it is removed.
		if (aue.isDefault()) {
			aue.getDefaultNode().setDefault(false);
		}
		listener.removeNode(aue);

	}

	private void buildTablePopup() {
		// Add and insert share RowAddListener, which differs only in its insert flag.
		// showTablePopup primes both with the market list before the popup appears.
		popupScroll = new JPopupMenu();

		addRowMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolIdentifier().getToolId(), "ADD")); //$NON-NLS-1$
		insertRowMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolIdentifier().getToolId(), "INSERT")); //$NON-NLS-1$
		
		buttonAddActionListener = new RowAddListener(this, false);
		buttonInsertActionListener = new RowAddListener(this, true);
		addRowMenuItem.addActionListener(buttonAddActionListener);
		insertRowMenuItem.addActionListener(buttonInsertActionListener);

		popupScroll.add(addRowMenuItem);
		popupScroll.add(insertRowMenuItem);
		popupScroll.addSeparator();
		removeRowMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolIdentifier().getToolId(), "REMOVE")); //$NON-NLS-1$

		removeRowMenuItem.addActionListener(new PrintActionListener(this));

		popupScroll.add(removeRowMenuItem);

	}
	
	final void removeSelectedRow(ActionEvent e) {
		// Both fields are set only by showTablePopup. The remove item is enabled only when the
		// click landed on a row, which that method then selected.
		if (selectedTable != null && selectedTableID != -1) {
			RowController3 ctrl = selectedTable.getRowController();
			AuthNode aue = (AuthNode) tree.getSelectionPath().getLastPathComponent();
			String rowKey = (String) ctrl.convertRowViewToRowKey(selectedTable.getSelectedRow());
			// The column clicked when the popup opened is converted to its model index, and its
			// internal name completes the removal mark rowKey + colName.
			int col = selectedTable.convertColumnIndexToModel(selectedTable.getSelectedColumn());
			String colName = selectedTable.getColumnController().getColumnInternalName(col);
			aue.markRowRemoved(rowKey + colName, selectedTableID);

			// The false flag here differs from the true passed by clearClientRows, which removes
			// whole nodes.
			listener.removeFilter(aue, selectedTableID, rowKey, colName, false);
		}
	}

	void addSelectedRows(ActionEvent e, TreeMap marketsToApply, int firstFilterIndex, boolean isInsert) {
		// Called with the market list and first filter that showTablePopup stored in the add or
		// insert listener.
		if (selectedTable != null && selectedTableID != -1) {

			// se sono in insert lascio la selezione attuale della tabella
			if (!isInsert) {
				selectedTable.clearSelection();
			}

			// Tables flagged in UiUtils.DIALOG_TABLES need the user to pick a group, product type
			// or instrument. The instrument dialog is limited to the offered markets. In this
			// branch selectedTable and selectedTableID stay set after the dialog is shown.
			if (UiUtils.DIALOG_TABLES[selectedTableID]) {
				if (!marketsToApply.isEmpty()) {
					if (UiUtils.isGroupTable(selectedTableID)) {
						addGroupToTableDialog.setLocationRelativeTo(this);
						this.addGroupToTableDialog.show();
					} else if (UiUtils.isProductTypeTable(selectedTableID)) {
						addProductTypeToTableDialog.setLocationRelativeTo(this);
						this.addProductTypeToTableDialog.show();
					} else {
						addInstrumentToTableDialog.setLocationRelativeTo(this);
						
						Set s = marketsToApply.keySet();
						List lst = new ArrayList(s.size());
						for (Iterator it = s.iterator(); it.hasNext();) {
							MarketValue m = (MarketValue) it.next();
							lst.add(m.getMarket());
						}
						addInstrumentToTableDialog.setMarkets(lst);
						this.addInstrumentToTableDialog.show();
					}
				}
			} else {
				// Other tables get a row straight away, and the popup target is then cleared.
				if (!marketsToApply.isEmpty()) {
					boolean allMarkets = UiUtils.isSubMarketTable(selectedTableID);
					addRowsForMarkets(selectedTable, marketsToApply, firstFilterIndex, selectedTableID, allMarkets);
				}
				clearSelectedTable();
			}
		}
	}


	/**
	 * Adds one row for the first market in the list, by TreeMap key order, using the first order
	 * type of that market. The set must not be empty; showTablePopup drops markets whose sets are
	 * empty.
	 */
	private void addRowsForMarkets(GTable table, TreeMap marketsToApply, int filterIndex, int tabID, boolean allMarkets) {
		RowController3 ctrl = table.getRowController();
		KeyedTableModel m = (KeyedTableModel) table.getModel();
		AuthNode aue = (AuthNode) tree.getSelectionPath().getLastPathComponent();
		Map defaultData2 = new HashMap();

		Map.Entry firstEntry = marketsToApply.firstEntry();

		MarketValue firstKey = (MarketValue)firstEntry.getKey();
		OrderTypeSet firstValue = (OrderTypeSet)firstEntry.getValue();

		defaultData2.put("Market",firstKey);
		defaultData2.put("FilterStatus", "On");
		String firstOrderType = (String)firstValue.get(0);
		defaultData2.put("OrderType", firstOrderType);
		Object order_type = null;
		
		String subMkt = null;
		String mkt = firstKey.getMarket().marketName;
		if(firstKey.isSubMarketUsed()) {
			subMkt = firstKey.getMarket().subMarketName;
		}
		try {
			// "SELECT_MKT_" plus the running counter is the base key; addRowIfAbsent turns it into
			// the real row key on selectedTable.
			String temp = addRowIfAbsent("SELECT_MKT_"+counter++, aue, filterIndex, tabID, firstOrderType);
			
			// Price rows also start with VarType "2" and an xxx value built with instrument id 0.
			if (tabID == UiUtils.GENERAL_PRICE_VAR || tabID == UiUtils.SUBMARKET_PRICE_VAR) {
				defaultData2.put("VarType", UiUtils.createVarType("2", null));
				defaultData2.put("xxx",UiUtils.varRowKey(mkt,subMkt, 0, aue, firstOrderType));
				defaultData2.put("OrderType", firstOrderType);
			}
			this.putDefaultPositions(tabID, defaultData2, table, temp);
			m.update(temp, defaultData2);

			// Se ci sono + di 1 mercato aggiungiti, applico un editor
			if (marketsToApply.size() > 1) {
				// devo editare il market in modo da lasciare a scelta il market 
				Set keyset = marketsToApply.keySet();
				TableCellEditor editor = UiUtils.createComboEditor(keyset.toArray(new MarketValue[keyset.size()]));
				((EditableColumnTable)table).setColumnEditor(temp, "Market", true, editor);

				MarketCellListener mcl = new MarketCellListener(AuthorizationServiceToolFrame.this, temp, "Market", aue, tabID);
				((EditableColumnTable)table).addEditorListener(mcl);
				table.editCellAt(ctrl.convertRowKeyToRowView(temp), table.getColumnModel().getColumnIndex("Market"));
			} else {
				// With a single market there is nothing to choose, so the row values are derived
				// at once.
				prepareRowValues(m, temp, "Market", (EditableColumnTable)table, defaultData2, aue);
			}
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Derives xxx and VarType for a row from its Market cell, writes them into values, and returns
	 * whether a market is set. The table model itself is not changed here.
	 */
	boolean prepareRowValues(KeyedTableModel m, String rowKey, String colName, EditableColumnTable table, Map values, AuthNode aue) {
		Object cellValue = m.getValueAt(rowKey, colName); 
		cellValue = UiUtils.isWrapper(cellValue) ? UiUtils.unwrap(cellValue) : cellValue;
		Object oType = null;
		String mkt = null;
		String subMkt = null;
		
		// se e' stato inserito un market valore devo mettere il mkt_code
		if (cellValue instanceof MarketValue) {
			MarketValue mr = ((MarketValue)cellValue);
			mkt = mr.getMarket().marketName;
			if (mr.isSubMarketUsed()) {
				subMkt = mr.getMarket().subMarketName;
			}
		} else {
			mkt = cellValue.toString();
		}
		
		Object orderTypeValue = m.getValueAt(rowKey, "OrderType"); 
		String order_type = UiUtils.isWrapper(orderTypeValue) ? (String) UiUtils.unwrap(orderTypeValue) : (String) orderTypeValue;
		
		boolean marketInserted = cellValue != null && cellValue.toString().length() != 0;

		Object mkCode = marketInserted ? cellValue.toString() : cellValue;
		// verifico se c'e' già un mercato assegnato a valore
		// in modo da assegnare già i prezzi esistenti al nuovo mercato

		RowController3 rc3 = table.getRowController();
		// Looks for a row whose Market matches this market text, so an existing market's VarType
		// is reused by the new row.
		int row = UiUtils.indexOfValue(table, rc3.getRowCount(), "Market", mkCode);
		// aggiungo la chiave al nuovo mercato
		String xxx = UiUtils.varRowKey(mkt,subMkt, 0, aue, order_type);
		values.put("xxx", xxx);
		if (row != -1) {
			// riempio i prezzi con quelli già esistenti
			String rowkey = (String) rc3.convertRowViewToRowKey(row);
			values.put("VarType", m.getValueAt(rowkey, "VarType"));
		} else if (marketInserted) {
			values.put("VarType", UiUtils.createVarType("2", null));
		}
		return marketInserted;

		
	}

	/**
	 * Works on selectedTable, not on a table argument, and writes selectedTableID as TableID, so
	 * callers need a popup target. Returns null when the derived key is already present. If adding
	 * throws, the key is still returned.
	 */
	private String addRowIfAbsent(String rowKeyToUse, AuthNode aue, int filterIndex, int tabID, String orderType) {
		String rowKey = null;
		final GTable table = selectedTable;

		// The real key comes from UiUtils.rowKey with id 0, the node and the order type, so the
		// same base key for another node or order type gives another row.
		rowKey = UiUtils.rowKey(rowKeyToUse,0,aue, orderType);

		int rowP = ((KeyedTableModel) table.getModel()).getRowByKey(rowKey);
		if (rowP == -1) {
			Map defaultData = new HashMap();
			// keyColumn and xxx both start as the row key; the node's filter column ties the row
			// to the node.
			defaultData.put("keyColumn",rowKey);
			defaultData.put("xxx",rowKey);
			// il filter column C'E' SEMPRE perche' tutte le tabelle sono uguali
			defaultData.put("FilterColumn",aue.getFilterColumn());
			defaultData.put("TableID",String.valueOf(selectedTableID));

			try {

				((KeyedTableModel) table.getModel()).addRow(defaultData);
				// Column visibility, the per-row OrderType combo editor and the pending ADD mark
				// are set only after addRow succeeds.
				listener.applyColumnVisibility(rowKey, rowKeyToUse, 
						(EditableColumnTable)table,
						tabID);
				// questa è una modalità univoca per tutta la tabella
				TableCellEditor editor = UiUtils.createOrderTypeEditor(rowKey, "OrderType", tabID);
				((EditableColumnTable)table).setColumnEditor(rowKey, "OrderType", true, editor);
				// segno coi vari asterischi
				aue.addPendingRow(rowKey, selectedTableID, RowAction.ADD);

			} catch (TableException e) {
				e.printStackTrace();
			}
		} else {
			rowKey = null;
		}

		return rowKey;
	}

	/**
	 * Adds a group row and returns its key, or null when the user was warned or nothing was added.
	 * The category must be a key of AuthorizationServiceTool.mapOfGroups, since its inner map is
	 * read without a check.
	 */
	final String addGroupRow(GTable table, int tableIndex, String category, String instrument, Market mm, String cmpKey, AuthNode aue, int tableID) {
		String rowKey = null;
		String instrId = (String) ((Map) AuthorizationServiceTool.mapOfGroups.get(category)).get(instrument);
		if (instrId == null) {
			return null;
		}
		MarketValue m = new MarketValue(mm, false, true);
		
		// Index 1 makes findExistingRow compare the ProductTypeDesc column. A clash between "ALL"
		// and a specific order type stops the add with a warning.
		int index = 1;
		String r = findExistingRow(table, cmpKey, instrument, m, index);
		if(r != null) {
			return showIncompatibleOrderTypes(table,r,cmpKey,addGroupToTableDialog);
		}
	
		
		// The market code is the first part of the split category key.
		String[] marketCodes = GuiConstants.splitMarketKey(category);
		String market = marketCodes[0];
		String tmpKey = UiUtils.varRowKey(market,null, Integer.valueOf(instrId).intValue(), aue, cmpKey);
		// Price rows get the running counter suffix, so the same group can appear in several price
		// rows.
		if (tableIndex == UiUtils.GROUP_PRICE_VAR) {
			rowKey = tmpKey + (counterRowKey++);
		} else {
			rowKey = tmpKey;
		}

		KeyedTableModel model = (KeyedTableModel) table.getModel();

		int rowP = model.getRowByKey(rowKey);		
		if (rowP == -1) {

			// A group may sit in the side-net table or the cumulative table, not both: the same
			// key in the paired table produces a warning that points to it.
			if (tableIndex == UiUtils.GROUP_SIDE_NET) {
				String camt = rowKey;
				GTable tb2 = UiUtils.TABLES[UiUtils.GROUP_CUMULATIVE];
				int rowAmt = ((KeyedTableModel)tb2.getModel()).getRowByKey(camt);
				if (rowAmt != -1) {
					return showAlreadyPresent(tb2,rowAmt, ToolInstance.getI18NString(getToolIdentifier(), "GROUP"),addGroupToTableDialog);
				}
			}
			if (tableIndex == UiUtils.GROUP_CUMULATIVE) {
				String camt = rowKey;
				GTable tb2 = UiUtils.TABLES[UiUtils.GROUP_SIDE_NET];
				int rowAmt = ((KeyedTableModel)tb2.getModel()).getRowByKey(camt);
				if (rowAmt != -1) {
					return showAlreadyPresent(tb2,rowAmt, ToolInstance.getI18NString(getToolIdentifier(), "GROUP"),addGroupToTableDialog);
				}
			}
			Map defaultData = new HashMap();
			defaultData.put("keyColumn",rowKey);
			defaultData.put("OrderType",cmpKey);
			defaultData.put("FilterStatus","On");
			//				inserisco codice e decodifica x maggior chiarezza
			defaultData.put("ProductTypeDesc",instrument);
			defaultData.put("InstrumentID",instrId);
			defaultData.put("Market",m);
			defaultData.put("xxx",tmpKey);

			defaultData.put("FilterColumn",aue.getFilterColumn());

			defaultData.put("TableID",String.valueOf(tableIndex));

			// Position defaults and the position-type editor are keyed by rowKey before the row
			// exists.
			this.putDefaultPositions(tableIndex, defaultData, table, rowKey);

			// Rows sharing an xxx value share their VarType: the first such row gets a fresh "2",
			// later rows copy the existing one, and a tenth row sharing it is refused.
			if (tableIndex == UiUtils.GROUP_PRICE_VAR) {
				RowController3 rcont = table.getRowController();
				int row3 = UiUtils.indexOfValue((EditableColumnTable) table, rcont.getRowCount(), "xxx", (Object)tmpKey);

				if (row3 == -1) {
					// riempio coi prezzi nuovi
					defaultData.put(
							"VarType",
							UiUtils.createVarType("2", null));
				} else {
					int num = UiUtils.countValues((EditableColumnTable) table, rcont.getRowCount(), "xxx",tmpKey);

					if(num >= 10){
						MessageDialog mDialog = ToolFrame.getMessagePane(AuthorizationServiceToolFrame.this, false, 
								"Warning", 
								"Max Var Price per group upper limit reached <10>",
								JOptionPane.WARNING_MESSAGE,
								JOptionPane.DEFAULT_OPTION);

						mDialog.setLocationRelativeTo(this);
						mDialog.setVisible(true);
						return null;
					}else{
						// riempio i prezzi con quelli già esistenti
						String rowkey = (String) rcont.convertRowViewToRowKey(row3);
						defaultData.put("VarType", model.getValueAt(rowkey, "VarType"));
					}
				}
			}


			try {
				((KeyedTableModel) table.getModel()).addRow(defaultData);
				listener.applyColumnVisibility(rowKey, 
						market, 
						(EditableColumnTable)table,
						tableIndex);
				
				// The pending ADD mark is what updateNode later validates and sends.
				aue.addPendingRow(rowKey, tableIndex, RowAction.ADD);
			} catch (TableException e) {
				e.printStackTrace();
			}
			return rowKey;
		} else if (tableIndex == UiUtils.GROUP_PRICE_VAR) {
			int matches = 0;

			RowController3 ctrl = table.getRowController();
			String newKey = market + instrument + ctrl.getRowCount();

			for (int i = 0; i < ctrl.getRowCount(); i++) {
				String key1 = (String) ctrl.convertRowViewToRowKey(i);
				Object mkt1 = model.getValueAt(key1, "Market");
				Object gt1 = model.getValueAt(key1, "ProductTypeDesc");
				Object ord1 = model.getValueAt(key1, "OrderType");

				if (market.equals(mkt1) && instrument.equals(gt1) && cmpKey.equals(ord1)) {
					matches++;
				}
			}
			if (matches < 10) {
				rowKey = addRowIfAbsent(newKey, aue, tableID, tableIndex, cmpKey);
				if (rowKey != null) {
					try {
						Map values = new HashMap();
						values.put("ProductTypeDesc",instrument);
						values.put("Market",market);
						values.put("xxx", UiUtils.varRowKey(market,null, 0, aue, cmpKey));
						model.update(rowKey, values);	
					} catch (TableException e) {
						e.printStackTrace();
					}
				}
				return rowKey;
			}
			return null;
		} else {
				// For non-price tables an existing key means the group is already there: the user
				// is warned and the row is selected and scrolled into view.
				String text = ToolInstance.getI18NString(getToolIdentifier(), "ALREADY_PRESENT", new String[]{ToolInstance.getI18NString(getToolIdentifier(), "GROUP")});

				MessageDialog x = ToolFrame.getMessagePane(addGroupToTableDialog, false, 
						ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
						text,
						JOptionPane.WARNING_MESSAGE,
						JOptionPane.DEFAULT_OPTION);
				
				x.setVisible(true);
				table.requestFocus();
				int view = table.getRowController().convertModelRowToView(rowP);
				table.getSelectionModel().setSelectionInterval(view, view);
				
				
				int col = table.getColumnModel().getSelectionModel().getMinSelectionIndex();

				col = col == -1 ? 0 : col;

				Rectangle rect = table.getCellRect(view, col, true );

				Rectangle hidden =  table.getVisibleRect();

				// Keeps the current horizontal scroll and scrolls only vertically.
				rect.setLocation(hidden.x, rect.y);

				table.scrollRectToVisible(rect);

			}

		return null;
	}

	/**
	 * Returns the key of the first row on the same market with the same value whose order type
	 * clashes, or null. index picks the column compared with instrument: 0 is Category, 1 is
	 * ProductTypeDesc, 2 is InstrumentID. Rows with no market or no value there are skipped.
	 */
	private String findExistingRow(GTable table,
			String cmpKey, String instrument, MarketValue m, int index) {
		// cerco una riga con lo stesso mercato e lo stesso valore e un order type incompatibile
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		RowController3 ctrl = table.getRowController();
		
		for (int i = 0; i < ctrl.getRowCount(); i++) {


			Object mkt1 = null;
			Object ord = null;
			String instr = null;

			String key1 = (String) ctrl.convertRowViewToRowKey(i);
			mkt1 = model.getValueAt(key1, "Market");

			if (index == 0) {
				instr = (String) model.getValueAt(key1, "Category");
			} else if (index == 1) {
				instr = (String) model.getValueAt(key1, "ProductTypeDesc");
			} else if (index == 2){
				instr = (String) model.getValueAt(key1, "InstrumentID");
			}
			if(mkt1 == null || instr == null) {
				continue;
			}

			// converto dal wrapper

			instr = (String) (UiUtils.isWrapper(instr) ? UiUtils.unwrap(instr) : instr);


			mkt1 = UiUtils.isWrapper(mkt1) ? (MarketValue) UiUtils.unwrap(mkt1) : (MarketValue) mkt1;

			if(m.equals(mkt1)) {
				if(instr.equals(instrument)) {
					// "ALL" clashes with any other order type in either direction: a new "ALL"
					// clashes with an existing "X", and a new "X" with an existing "ALL". Two
					// equal specific types are not reported here.
					if("ALL".equals(cmpKey)) {
						ord = model.getValueAt(key1, "OrderType");
						ord = UiUtils.isWrapper(ord) ? (String) UiUtils.unwrap(ord) : (String) ord;
						if (!"ALL".equals(ord)) {
							return key1;
						}
					} else {
						ord = model.getValueAt(key1, "OrderType");
						ord = UiUtils.isWrapper(ord) ? (String) UiUtils.unwrap(ord) : (String) ord;
						if ("ALL".equals(ord)) {
							return key1;
						}
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Warns that the item is already present, using the localized ALREADY_PRESENT text filled with
	 * message. It then selects that row, converted from model to view index, and scrolls it into
	 * view. Always returns null so callers can return its result directly.
	 */
	private String showAlreadyPresent(GTable table,int rowP, String message, JDialog dlg) {

		String text = ToolInstance.getI18NString(this.getToolIdentifier(), "ALREADY_PRESENT", new String[]{message});

		MessageDialog x = ToolFrame.getMessagePane(dlg, false, 
				ToolInstance.getI18NString(this.getToolIdentifier(), "WARNING"),
				text,
				JOptionPane.WARNING_MESSAGE,
				JOptionPane.DEFAULT_OPTION);
		
		x.setVisible(true);
		table.requestFocus();
		int view = table.getRowController().convertModelRowToView(rowP);
		table.getSelectionModel().setSelectionInterval(view, view);
		
		
		// Uses the first selected column, or column 0 when none is selected, and keeps the current
		// horizontal offset so only vertical scrolling happens.
		int col = table.getColumnModel().getSelectionModel().getMinSelectionIndex();

		col = col == -1 ? 0 : col;

		Rectangle rect = table.getCellRect(view, col, true );

		Rectangle hidden =  table.getVisibleRect();

		rect.setLocation(hidden.x, rect.y);

		table.scrollRectToVisible(rect);
		return null;
	}
	
/**
 * message carries the new row's order type. For "ALL" the text parameters become "other" and "s";
 * for any other type they become the quoted "ALL" and an empty string. The row is found by key,
 * not by model index. Returns null like showAlreadyPresent.
 */
private String showIncompatibleOrderTypes(GTable table, String rowP, String message, JDialog dlg) {
	     String r1, r2;
	     r1 = r2 = "";
		if("ALL".equals(message)) {
			r1="other";r2="s";
		}else {
			r1="\"ALL\"";
		}
		String text = ToolInstance.getI18NString(this.getToolIdentifier(), "INCOMPATIBLE_ORDER_TYPES", new String[]{message,r1,r2});

		MessageDialog x = ToolFrame.getMessagePane(dlg, false, 
				ToolInstance.getI18NString(this.getToolIdentifier(), "WARNING"),
				text,
				JOptionPane.WARNING_MESSAGE,
				JOptionPane.DEFAULT_OPTION);
		
		x.setVisible(true);
		table.requestFocus();
		int view = table.getRowController().convertRowKeyToRowView(rowP);
		table.getSelectionModel().setSelectionInterval(view, view);
		
		
		int col = table.getColumnModel().getSelectionModel().getMinSelectionIndex();

		col = col == -1 ? 0 : col;

		Rectangle rect = table.getCellRect(view, col, true );

		Rectangle hidden =  table.getVisibleRect();

		rect.setLocation(hidden.x, rect.y);

		table.scrollRectToVisible(rect);
		return null;
	}
	/**
	 * Adds an instrument row and returns its key, or null when the user was warned or nothing was
	 * added. InstrumentID must be numeric, since Integer.parseInt throws otherwise.
	 */
	String addInstrumentRow(GTable table, int tableIndex, Instrument ins, AuthNode aue, int tableID, String cmpKey) {
		String rowKey = null;

		String instrId = ins.getProperty("InstrumentID");
		String mkt = ins.getProperty("Market");
		String subMkt = "";
		
		// The sub-market name is preferred, then the sub-market code, else an empty string.
		if(ins.hasSubMarketName()) {
			subMkt = ins.getSubMarketName();
		} else if(ins.hasSubMarketCode()) {
			subMkt = ins.getSubMarketCode();
		}
		String tmpKey = UiUtils.varRowKey(mkt ,null, Integer.parseInt(instrId), aue, cmpKey);

		if (tableIndex == UiUtils.INSTRUMENT_PRICE_VAR) {
			rowKey = tmpKey + (counterRowKey++);
		} else {
			rowKey = tmpKey;
		}

		KeyedTableModel model = (KeyedTableModel) table.getModel();
		int rowP = model.getRowByKey(rowKey);

		
		
		
		// The clash check by InstrumentID (index 2) runs before the presence check, so a clash is
		// reported even when the key is new.
		MarketValue m = new MarketValue(ins.getMarket(), false, true);
		int index = 2;
		String r = findExistingRow(table, cmpKey, instrId, m, index);
		if(r != null) {
			return showIncompatibleOrderTypes(table,r,cmpKey,addInstrumentToTableDialog);
		}
		// se non è presente aggiungo la riga per Instrument
		if (rowP == -1) {

			// An instrument may be in only one table of each side-net/cumulative pair, for amounts
			// and for sizes; checkOtherTable warns and stops the add when the paired table already
			// has the key.
			int amt1 = UiUtils.INSTRUMENT_SIDE_NET_AMOUNT;
			int amt2 = UiUtils.INSTRUMENT_CUMULATIVE_AMOUNT;
			boolean inAnotherTab = checkOtherTable(rowKey, tableIndex, amt1, amt2);
			if (inAnotherTab) {
				return null;
			}
			int size1 = UiUtils.INSTRUMENT_SIDE_NET_SIZE;
			int size2 = UiUtils.INSTRUMENT_CUMULATIVE_SIZE;
			inAnotherTab = checkOtherTable(rowKey, tableIndex, size1, size2);
			if (inAnotherTab) {
				return null;
			}

			Map defaultData = new HashMap();
			defaultData.put("keyColumn",rowKey);

			defaultData.put("FilterStatus","On");
			defaultData.put("OrderType", cmpKey);


			// Descriptive properties are copied only when the instrument has them, so absent ones
			// leave the cells unset.
			if (ins.getProperty("ISIN")!=null) {
			defaultData.put("ISIN",ins.getProperty("ISIN"));
			}
			if (ins.getProperty("InstrumentAltCode")!=null) {
				defaultData.put("InstrumentAltCode",ins.getProperty("InstrumentAltCode"));
			}
			if (ins.getProperty("Symbol")!=null) {
			defaultData.put("Symbol",ins.getProperty("Symbol"));
			}if (ins.getProperty("Description")!=null) {
			defaultData.put("Description",ins.getProperty("Description"));
			}


			defaultData.put("InstrumentID",instrId);
			defaultData.put("Market",m);
			defaultData.put("SubMarket",subMkt);
			defaultData.put("xxx",tmpKey);
			// il filter column C'E' SEMPRE perche' tutte le tabelle sono uguali
			defaultData.put("FilterColumn",aue.getFilterColumn());

			defaultData.put("TableID",String.valueOf(tableIndex));

			this.putDefaultPositions(tableIndex, defaultData, table, rowKey);


			// Price tables share VarType by xxx as in addGroupRow: a fresh "2" for the first row,
			// a copy for later ones, and a refusal when the tenth would be reached.
			if (tableIndex == UiUtils.INSTRUMENT_PRICE_VAR || tableIndex == UiUtils.GENERAL_PRICE_VAR 
					|| tableIndex == UiUtils.SUBMARKET_PRICE_VAR) {
				RowController3 rcont = table.getRowController();
				int	row3 = UiUtils.indexOfValue((EditableColumnTable) table, rcont.getRowCount(), "xxx", (Object)tmpKey);

				if (row3 == -1) {
					// riempio coi prezzi nuovi
					defaultData.put(
							"VarType",
							UiUtils.createVarType("2", null));
				} else {
					int num = UiUtils.countValues((EditableColumnTable) table, rcont.getRowCount(), "xxx",tmpKey);

					if(num >= 10){
						MessageDialog mDialog = ToolFrame.getMessagePane(AuthorizationServiceToolFrame.this, false, 
								"Warning", 
								"Max Var Price per Instrument upper limit reached <10>",
								JOptionPane.WARNING_MESSAGE,
								JOptionPane.DEFAULT_OPTION);
						mDialog.setLocationRelativeTo(this);
						mDialog.setVisible(true);
						return null;
					}else{
						// riempio i prezzi con quelli già esistenti
						String rowkey = (String) rcont.convertRowViewToRowKey(row3);
						defaultData.put("VarType", model.getValueAt(rowkey, "VarType"));
					}
				}
			}


			try {

				((KeyedTableModel) table.getModel()).addRow(defaultData);
				listener.applyColumnVisibility(rowKey, mkt, 
						(EditableColumnTable)table,
						tableIndex);
				aue.addPendingRow(rowKey, tableIndex, RowAction.ADD);
			} catch (TableException e) {
				e.printStackTrace();
			}
		} else if(tableIndex == UiUtils.INSTRUMENT_PRICE_VAR){

			int matches = 0;
			String mkt1 = mkt;
			String instr = instrId;
			String ord = cmpKey;
			RowController3 ctrl = table.getRowController();
			String newKey = mkt + instrId + ctrl.getRowCount();

			for (int i = 0; i < ctrl.getRowCount(); i++) {
				String key1 = (String) ctrl.convertRowViewToRowKey(i);
				Object mkt2 = model.getValueAt(key1, "Market");
				Object instr1 = model.getValueAt(key1, "InstrumentID");
				Object ord1 = model.getValueAt(key1, "OrderType");

				if(mkt1.equals(mkt2) && instr.equals(instr1) && ord.equals(ord1)){
					matches++;
				}
			}

			if(matches < 10){
				rowKey = addRowIfAbsent(newKey, aue, tableID, tableIndex, cmpKey);
				if (rowKey != null) {
					Map values = new HashMap();
					if (ins.getProperty("ISIN") != null) {
						values.put("ISIN",ins.getProperty("ISIN"));
						}
						if (ins.getProperty("InstrumentAltCode")!=null) {
							values.put("InstrumentAltCode",ins.getProperty("InstrumentAltCode"));
						}
						if (ins.getProperty("Symbol")!=null) {
							values.put("Symbol",ins.getProperty("Symbol"));
						}
						if (ins.getProperty("Description")!=null) {
							values.put("Description",ins.getProperty("Description"));
						}
						
						
					values.put("InstrumentID",instrId);
					values.put("Market",m);
					values.put("xxx", UiUtils.varRowKey(mkt, null, 0, aue, cmpKey));
					try {
						model.update(rowKey, values);	
					} catch (TableException e) {
						e.printStackTrace();
					}
				}
			}else{
				return null;
			}
		}else{
			return showAlreadyPresent(table,rowP, ToolInstance.getI18NString(getToolIdentifier(), "INSTRUMENT"),addInstrumentToTableDialog);	
		}
		return rowKey;
	}

	/**
	 * Checks both directions of a table pair: when tableIndex is either member, the other member
	 * is searched for rowKey. A hit shows the already-present warning and returns true; any other
	 * table index returns false.
	 */
	private boolean checkOtherTable(String rowKey, int tableIndex, int someIdx, int otherIdx) {

		boolean result = false;

		if (tableIndex == someIdx) {

			GTable tb = UiUtils.TABLES[otherIdx];
			// controllo se ce nell'altra tab
			int rowAmt = ((KeyedTableModel)tb.getModel()).getRowByKey(rowKey);
			if (rowAmt != -1) {
				result = true;
				showAlreadyPresent(tb,rowAmt, ToolInstance.getI18NString(getToolIdentifier(), "INSTRUMENT"),addInstrumentToTableDialog);
			}
		} else if (tableIndex == otherIdx) {

			GTable tb2 = UiUtils.TABLES[someIdx];
			int rowAmt = ((KeyedTableModel)tb2.getModel()).getRowByKey(rowKey);
			if (rowAmt != -1) {
				result = true;
				showAlreadyPresent(tb2,rowAmt, ToolInstance.getI18NString(getToolIdentifier(), "INSTRUMENT"),addInstrumentToTableDialog);
			}
		}
		return result;
	}

	/**
	 * Side-net tables start with zero LongPosition and ShortPosition, cumulative tables with a
	 * zero Position. Side-net rows get the first net position type and a combo to change it.
	 */
	private void putDefaultPositions(int tableIndex, Map defaultData, GTable table, String key) {
		if (tableIndex == UiUtils.INSTRUMENT_SIDE_NET_SIZE ||
				tableIndex == UiUtils.INSTRUMENT_SIDE_NET_AMOUNT ||
				tableIndex == UiUtils.GENERAL_SIDE_NET || 
				tableIndex == UiUtils.SUBMARKET_SIDE_NET || 
				tableIndex == UiUtils.GROUP_SIDE_NET) {
			Object leftSide = UiUtils.positionValue(0.0, 0);
			defaultData.put("LongPosition", leftSide);
			Object rightSide = UiUtils.positionValue(0.0, 0);
			defaultData.put("ShortPosition", rightSide);
		} else if (tableIndex == UiUtils.INSTRUMENT_CUMULATIVE_SIZE ||
				tableIndex == UiUtils.INSTRUMENT_CUMULATIVE_AMOUNT ||
				tableIndex == UiUtils.GENERAL_CUMULATIVE || 
				tableIndex == UiUtils.GROUP_CUMULATIVE || 
				tableIndex == UiUtils.SUBMARKET_CUMULATIVE) {
			Object size = UiUtils.positionValue(0.0, 0);
			defaultData.put("Position", size);
		}

		TableCellEditor editor = null;
		if (tableIndex == UiUtils.INSTRUMENT_SIDE_NET_SIZE ||
				tableIndex == UiUtils.INSTRUMENT_SIDE_NET_AMOUNT ||
				tableIndex == UiUtils.SUBMARKET_SIDE_NET ||
				tableIndex == UiUtils.GENERAL_SIDE_NET || 
				tableIndex == UiUtils.GROUP_SIDE_NET) {

			defaultData.put("PositionTypeDesc",UiUtils.NET_POSITION_TYPES[0]);
			editor = UiUtils.createComboEditor(UiUtils.NET_POSITION_TYPES);
		} else if (tableIndex == UiUtils.INSTRUMENT_CUMULATIVE_SIZE ||
				tableIndex == UiUtils.INSTRUMENT_CUMULATIVE_AMOUNT ||
				tableIndex == UiUtils.GENERAL_CUMULATIVE || 
				tableIndex == UiUtils.GROUP_CUMULATIVE || 
				tableIndex == UiUtils.SUBMARKET_CUMULATIVE) {
			// Cumulative rows get a fixed "Cumulative" type with no editor outside the legacy
			// layout; in the legacy layout they get the first cumulative type and a combo.
			if(!Constants.isLegacyLayout()) {
				defaultData.put("PositionTypeDesc", "Cumulative");
			} else {
				defaultData.put("PositionTypeDesc", UiUtils.CUMULATIVE_POSITION_TYPES[0]);
				editor = UiUtils.createComboEditor(UiUtils.CUMULATIVE_POSITION_TYPES);
			}
		}
		// The editor is registered under the row key, so it can be set before the callers add the
		// row.
		if (editor != null) {
			((EditableColumnTable)table).setColumnEditor(key, "PositionTypeDesc", true, editor);
		}
	}

	private void clearSelectedTable() {
		// Called after a direct add, so later actions need a new popup to target a table.
		selectedTableID = -1;
		selectedTable = null;
	}

	void applyToSelectedNode(ActionEvent e, 
			boolean apply) {
		TreePath tp = tree.getSelectionPath();

		// Remembered in baseTreeElem while applyFilterStatus runs; that method clears it again.
		baseTreeElem = (AuthNode)tp.getLastPathComponent();

		applyFilterStatus(baseTreeElem, false, apply);
	}

	final void onUpdateMenu(ActionEvent e) {
		TreePath tp = tree.getSelectionPath();
		Object source = e.getSource();
		// Remembered in baseTreeElem; updateNode clears it only when validation succeeds.
		AuthNode aue = (AuthNode) tp.getLastPathComponent();
		baseTreeElem = aue;
		
		if (source == this.updateMenuItem) {
			this.updateNode(aue, false);
		} else if (source == this.updateRecursivelyMenuItem) {
			this.updateNode(aue, true);
		}
	}

	/**
	 * Checks the pending rows of the node (and of its children if recursively)
	 * and asks the user to fill in the first missing or invalid value found.
	 */
	private boolean validateNode(AuthNode aue, 
			boolean recursively) {
		boolean shouldUpdate = true;
		// Only rows with a pending action are checked, table by table and filter by filter.
		Iterator itr = aue.getPendingRows();

		while (itr.hasNext()) {
			RowAction action = (RowAction)itr.next();
			int table2Update = action.getTableId();
			String rowKey2Use = action.getKey();
			int[] idx = UiUtils.getFilterIndexes(table2Update, null);
			for (int i = 0; i < idx.length; i++) {
				
				String idx4tab[] = UiUtils.getColumnNames(table2Update, idx[i]);
				
				GTable table = UiUtils.TABLES[table2Update];
				TableCellEditor fullCellEditor = table.getCellEditor();
				
				// Ends any open edit so a value still being typed reaches the model before it is
				// read.
				if (fullCellEditor != null) {
					fullCellEditor.stopCellEditing();
				}
				
				KeyedTableModel ktm = (KeyedTableModel) table.getModel();
				for (int j = 0; j < idx4tab.length; j++) {
					String key = idx4tab[j];

					// Seconds and NroOrders are both checked through the OrdersPerSeconds column.
					if (key.equals("Seconds") || key.equals("NroOrders") ) { //$NON-NLS-1$ //$NON-NLS-2$
						key = "OrdersPerSeconds";
					}
					
					if (table.getColumnController().existColumn(key)) {
						int viewRow = table.getRowController().convertRowKeyToRowView(rowKey2Use);
						// Rows missing from the view, with view index -1, and hidden columns are
						// not checked.
						if (viewRow != -1) {
							// mi serve solo se la colonna è visibile
							boolean isvVisible = table.isColumnVisible(key);

							if (isvVisible) {

								Object value = ktm.getValueAt(rowKey2Use, key);
								boolean missingValue = false;
								
								String errorMessage = null;
								// The three order limits fail only when null. The long, short and
								// total limits fail when below their position; checkMinValue then
								// also raises the cell. Other columns fail when null and not a
								// wrapper.
								if (key.equals("OrdersPerSeconds") ) {
									missingValue = isEmptyValue(value);
								} else if (key.equals("MaxOrderSize")) {
									missingValue = isEmptyValue(value);
								} else if (key.equals("MaxOrderAmount")) {
									missingValue = isEmptyValue(value);
								} else if (key.equals("MaxLongAmount")) {
									errorMessage = checkMinValue(rowKey2Use, "LongPosition", "MaxLongAmount", ktm);
									missingValue = errorMessage != null;
								} else if (key.equals("MaxShortAmount")) {
									errorMessage = checkMinValue(rowKey2Use, "ShortPosition", "MaxShortAmount", ktm);
									missingValue = errorMessage != null;
								} else if (key.equals("MaxLongSize")) {
									errorMessage = checkMinValue(rowKey2Use, "LongPosition", "MaxLongSize", ktm);
									missingValue = errorMessage != null;
								} else if (key.equals("MaxShortSize")) {
									errorMessage = checkMinValue(rowKey2Use, "ShortPosition", "MaxShortSize", ktm);
									missingValue = errorMessage != null;
								} else if (key.equals("MaxAmount")) {
									errorMessage = checkMinValue(rowKey2Use, "Position", "MaxAmount", ktm);
									missingValue = errorMessage != null;
								} else if (key.equals("MaxSize")) {
									errorMessage = checkMinValue(rowKey2Use, "Position", "MaxSize", ktm);
									missingValue = errorMessage != null;
								}  else {
									missingValue = !UiUtils.isWrapper(value) && value == null;
								}

								// Shows the node path and the problem, switches the tabs to the
								// table, reselects the node, opens the bad cell for editing and
								// scrolls to it. Returning false stops at the first problem, so
								// only one dialog appears per attempt.
								if (missingValue) {
									TreePath tp = aue.getTreePath();
									
									Object[] all = tp.getPath();
									StringBuffer buff = new StringBuffer();
									buff.append(((AuthNode)all[0]).getValue());
									for (int k=1; k < all.length; k++) {
										buff.append('/').append(((AuthNode)all[k]).getValue());
									}
									String msg;
									if (errorMessage == null) {
										msg = buff+"\n"+"Missing value";
									} else {
										msg = buff+"\n"+errorMessage;
									}
									
									this.showTableTab(table);
									
									JOptionPane.showMessageDialog(
											this,
											msg, 
											"Set "+key+" value",
											JOptionPane.INFORMATION_MESSAGE);
									
									tree.setSelectionPath(tp);
									int row = table.getRowController().convertRowKeyToRowView(rowKey2Use);
									int col = table.getColumnModel().getColumnIndex(key);
									((EditableColumnTable)table).addEditorListener(new TreeRefreshListener(AuthorizationServiceToolFrame.this, recursively));
									table.requestFocus();
									table.getSelectionModel().setSelectionInterval(row, row);
									table.getColumnModel().getSelectionModel().setSelectionInterval(col, col);
									table.editCellAt(row, col);
									
									Component editorComponent = table.getEditorComponent();
									if (editorComponent != null) {
										editorComponent.requestFocus();
									}
									
									if (table.getAutoscrolls()) {
										Rectangle r = table.getCellRect(row, col, false);
										if (r != null) {
											table.scrollRectToVisible(r);											
										}
									}
									
									return false;
									
								}
							}
						}
					}
				}
			}
		}

		boolean shouldUpdateRecursively = true;

		// Children are checked depth-first; the loop stops at the first child that fails.
		if (recursively) {
			Iterator itr2 = aue.getChildren().iterator();

			while (itr2.hasNext() && shouldUpdateRecursively) {
				AuthNode aue2 = (AuthNode)itr2.next();
				shouldUpdateRecursively = validateNode(aue2, 
						true) && shouldUpdateRecursively;
			}

			shouldUpdate = shouldUpdateRecursively && shouldUpdate;
		}
		return shouldUpdate;
	}
	
	
	private boolean isEmptyValue(Object value) {
		// Only a null value is reported as empty; wrapped and plain values count as filled.
		return value == null;
	}



	/**
	 * Compares the limit in column mc with the position in column gp. When both are set and the
	 * limit is lower, the limit cell is raised to the position and a message is returned. For
	 * example, MaxLongAmount 50 and LongPosition 80 set the cell to "80" and return
	 * "<MaxLongAmount> need to be at least <80>". Otherwise it returns null.
	 */
	private String checkMinValue(String rowKey2Use, String gp, String mc,
			KeyedTableModel ktm) {

		StringBuffer errorMessage = null;
		
		Object value1 = ktm.getValueAt(rowKey2Use, mc);
		if (value1 != null && !value1.equals("")) { //$NON-NLS-1$
			// Non-numeric text in either cell makes Double.parseDouble throw
			// NumberFormatException, which is not caught here.
			double val = Double.parseDouble(value1.toString());
			Object value2 = ktm.getValueAt(rowKey2Use, gp);
			if (value2 != null && !value2.equals("")) { //$NON-NLS-1$
				double valComp = Double.parseDouble(value2.toString());
				boolean set = val < valComp;
				// If setValueAt throws TableException, no message is built and the row counts as
				// valid.
				try {
					if (set) {
					
					ktm.setValueAt(value2.toString(), rowKey2Use, mc);
					errorMessage = new StringBuffer();
					
					errorMessage.append('<').append(mc).append("> need to be at least <").append(value2).append('>');
					}
				} catch (TableException e) {
				};
				
			}
			
		}
		
		return errorMessage == null? null : errorMessage.toString();
	}

	private void showTableTab(GTable table) {
		// Walks up from the table; at each JTabbedPane ancestor it selects the child on the path,
		// so every nesting level ends up showing the table.
		Component old = table;
		Component parent = table.getParent();
		
		while (parent != null) {
			if (parent instanceof JTabbedPane) {
				JTabbedPane tbb = (JTabbedPane) parent; 
				tbb.setSelectedComponent(old);
			}
			old = parent;
			parent = old.getParent();
		}

	}

	private void applyFilterStatus(AuthNode aue, 
			boolean recursively, boolean apply) {
		// Sends a status update for each row of every shared table. With apply true, rows whose
		// FilterStatus is not "Off" get "2". With apply false, rows whose status is not "On" get
		// "1", including rows with no status.
		GTable[] tables = UiUtils.TABLES;

		for (int t = 0; t < tables.length; t++) {

			GTable table = tables[t];
			KeyedTableModel ktm = (KeyedTableModel) table.getModel();

			RowController3 ctrl = table.getRowController();
			int rowCount = ctrl.getRowCount();

			// A fresh map per table, so a price table sends at most one update here; see
			// notifyListener.
			HashMap fakeUpdate = new HashMap();
			for (int i = 0; i < rowCount; i++) {
				Object rowKey = ctrl.convertRowViewToRowKey(i);
				// The row's keyColumn value, not its view key, is what the listener receives.
				String rowKey2Use = (String)ktm.getValueAt(rowKey, "keyColumn"); //$NON-NLS-1$


				Object value = ktm.getValueAt(rowKey ,"FilterStatus");
				value = UiUtils.isWrapper(value) ? UiUtils.unwrap(value) : value;

				if ((!apply || !"Off".equals(value)) && (apply || !"On".equals(value)) ) {
					notifyListener(fakeUpdate,t, aue, rowKey2Use, RowAction.UPDATE, apply ? "2" : "1");
				}
			}

		}
		// mi tolgo il riferimento
		baseTreeElem = null;
	}

	/**
	 * Validates the node and, if everything is set, sends its pending rows.
	 */
	final void updateNode(AuthNode aue, 

			boolean recursively) {
		// Nothing is sent unless the node, and its children when recursive, pass validation; a
		// failure leaves baseTreeElem set and the pending rows in place.
		if (validateNode(aue, recursively)) {
			// Called once before any row of the pass is sent.
			listener.clearMaxVarPriceVar();
			updateNodeRows(aue, recursively);
			baseTreeElem = null;
		}
	}

	private void updateNodeRows(AuthNode aue, 
			boolean recursively) {
		// One map per node, so each price table sends at most once per node, not once per pass
		// over the whole tree.
		Map maps = new HashMap();
		
		Iterator itr = aue.getPendingRows();

		while (itr.hasNext()) {
			RowAction action = (RowAction)itr.next();
			String rowKey2Use = action.getKey();
			int type = action.getType();
			int tabId = action.getTableId();

			GTable table = UiUtils.TABLES[tabId];;

			// The status value is built from the row's current cells in its table.
			String statusValue = UiUtils.buildStatusValue((KeyedTableModel)table.getModel(), rowKey2Use);
			notifyListener(maps, tabId, aue, rowKey2Use, type, statusValue);
		}

		// rimuovo quelli da salvare
		aue.clearPending();
		// li ridisegno visto che sono spariti i pendenti da modificare
		tree.getModel().valueForPathChanged(aue.getTreePath(), aue);

		// Children are sent depth-first, each with its own fresh map.
		if (recursively) {
			List children = aue.getChildren();
			for (int i = 0; i < children.size(); i++) {
				AuthNode aue2 = (AuthNode) children.get(i);
				updateNodeRows(aue2, true);
			}
		}
	}

	/**
	 * Forwards one row to submitRowUpdate. Non-price tables always send. A price table sends its
	 * first row and then stores FALSE under its id, so later rows of that table in the same map
	 * are skipped. For example, three pending rows in GROUP_PRICE_VAR lead to one submitRowUpdate.
	 */
	private void notifyListener(Map maps, int t, AuthNode aue, String rowKey2Use, int type, String statusValue) {
		// le tabelle dei prezzi vengono aggiornate una sola volta
		Object val = maps.get(t);
		boolean sndUpdate = val != null && !((Boolean)val).booleanValue() ? false : true;
		boolean isPriceTable = t == UiUtils.GENERAL_PRICE_VAR 
		|| t == UiUtils.SUBMARKET_PRICE_VAR 
		|| t == UiUtils.GROUP_PRICE_VAR 
		|| t == UiUtils.INSTRUMENT_PRICE_VAR 
		|| t == UiUtils.PRODUCT_TYPE_PRICE_VAR; 

		if (!isPriceTable || sndUpdate) {
			listener.submitRowUpdate(aue, t, rowKey2Use, type, statusValue);
			// se è la prima volta che vedo un prezzo, lo aggiorno
			if (isPriceTable && sndUpdate) {
				maps.put(t, Boolean.FALSE);
			}
		}
	}

	/**
	 * Builds the root tabs and one sub-tab per shared table. maps and excelTreeModel must be
	 * created before the first addTab call, which writes to both. Each table and its scroll pane
	 * share one popup listener, so clicks on rows and on empty viewport space both reach
	 * showTablePopup.
	 */
	private void buildTabs(JPanel panelRight) {
		final String bundleName = this.getToolIdentifier().getToolId(); 

		TablePopupListener pl = new TablePopupListener(this);

		TabbedPanel rootTb = new TabbedPanel("root");
		maps = new HashMap();
		excelTreeModel = new ComponentTreeModel(new LabeledComponent(rootTb, "root"));
		TabbedPanel general = new TabbedPanel("tabGeneral");
		TabbedPanel submarket = new TabbedPanel("tabSubmarket");
		TabbedPanel category = new TabbedPanel("tabCategory");
		TabbedPanel productType = new TabbedPanel("tabProductType");
		
		TabbedPanel instrument = new TabbedPanel("tabInstrument");

		// The nested panels are themselves registered by addTab, which lets updateTabColors climb
		// from a table to the root.
		addTab(rootTb, ResourceBundleRegistry.getString(bundleName, "GENERAL"), general, general);
		addTab(rootTb, ResourceBundleRegistry.getString(bundleName, "SUBMARKET"), submarket, submarket);
		addTab(rootTb, ResourceBundleRegistry.getString(bundleName, "PRODUCT_TYPE"), productType, productType);
		addTab(rootTb, ResourceBundleRegistry.getString(bundleName, "GROUP"), category, category);
		
		addTab(rootTb, ResourceBundleRegistry.getString(bundleName, "INSTRUMENT"), instrument, instrument);

		
		panelRight.add(rootTb, BorderLayout.CENTER);

		// General
		GTable t = UiUtils.TABLES[UiUtils.GENERAL_ORDER_PER_SEC];
		t.addMouseListener(pl);
		JScrollPane jsc = new JScrollPane(t);
		jsc.addMouseListener(pl);
		addTab(general, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_PER_SEC"), jsc, t);
		
		GTable t2 = UiUtils.TABLES[UiUtils.GENERAL_PRICE_VAR];
		t2.addMouseListener(pl);
		JScrollPane jsc2 = new JScrollPane(t2);
		jsc2.addMouseListener(pl);
		addTab(general, ResourceBundleRegistry.getString(bundleName, "MAX_PRICE_VAR"), jsc2, t2);
		GTable t3 = UiUtils.TABLES[UiUtils.GENERAL_ORDER_SIZE];
		t3.addMouseListener(pl);
		JScrollPane jsc3 = new JScrollPane(t3);
		jsc3.addMouseListener(pl);
		addTab(general, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_SIZE"), jsc3, t3);
		GTable t4 = UiUtils.TABLES[UiUtils.GENERAL_ORDER_AMOUNT];
		t4.addMouseListener(pl);
		JScrollPane jsc4 = new JScrollPane(t4);
		jsc4.addMouseListener(pl);
		addTab(general, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_AMOUNT"), jsc4, t4);

		
		
		// Outside the legacy layout the cumulative table sits directly under the section. In the
		// legacy layout a nested tab holds both the side-net table and the cumulative table.
		if(!Constants.isLegacyLayout()) {
			addTab(general, "MAX_DAILY_AMOUNT_INSTR", pl, UiUtils.TABLES[UiUtils.GENERAL_CUMULATIVE]);
		} else {
			TabbedPanel sideTab1 = createSideTab(pl,
					UiUtils.TABLES[UiUtils.GENERAL_SIDE_NET],
					UiUtils.TABLES[UiUtils.GENERAL_CUMULATIVE],
					general);
			addTab(general, ResourceBundleRegistry.getString(bundleName, "MAX_DAILY_AMOUNT_INSTR"), sideTab1, sideTab1);
		}


		
		
////Submarket		
		GTable t5 = UiUtils.TABLES[UiUtils.SUBMARKET_ORDER_PER_SEC];
		t5.addMouseListener(pl);
		JScrollPane jsc5 = new JScrollPane(t5);
		jsc5.addMouseListener(pl);
		addTab(submarket, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_PER_SEC"), jsc5, t5);
		GTable t6 = UiUtils.TABLES[UiUtils.SUBMARKET_PRICE_VAR];
		t6.addMouseListener(pl);
		JScrollPane jsc6 = new JScrollPane(t6);
		jsc6.addMouseListener(pl);
		addTab(submarket, ResourceBundleRegistry.getString(bundleName, "MAX_PRICE_VAR"), jsc6, t6);
		GTable t7 = UiUtils.TABLES[UiUtils.SUBMARKET_ORDER_SIZE];
		t7.addMouseListener(pl);
		JScrollPane jsc7 = new JScrollPane(t7);
		jsc7.addMouseListener(pl);
		addTab(submarket, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_SIZE"), jsc7, t7);
		GTable t8 = UiUtils.TABLES[UiUtils.SUBMARKET_ORDER_AMOUNT];
		t8.addMouseListener(pl);
		JScrollPane jsc8 = new JScrollPane(t8);
		jsc8.addMouseListener(pl);
		addTab(submarket, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_AMOUNT"), jsc8, t8);
		if(!Constants.isLegacyLayout()) {
			addTab(submarket, "MAX_DAILY_AMOUNT_INSTR", pl, UiUtils.TABLES[UiUtils.SUBMARKET_CUMULATIVE]);
		} else {
			TabbedPanel sideTab2 = createSideTab(pl,
					UiUtils.TABLES[UiUtils.SUBMARKET_SIDE_NET],
					UiUtils.TABLES[UiUtils.SUBMARKET_CUMULATIVE],
					submarket);
			addTab(submarket, ResourceBundleRegistry.getString(bundleName, "MAX_DAILY_AMOUNT_INSTR"), sideTab2, sideTab2);
		}
		
////Producttype		
		GTable t9 = UiUtils.TABLES[UiUtils.PRODUCT_TYPE_ORDER_PER_SEC];
		t9.addMouseListener(pl);
		JScrollPane jsc9 = new JScrollPane(t9);
		jsc9.addMouseListener(pl);
		addTab(productType, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_PER_SEC"), jsc9, t9);
		GTable t10 = UiUtils.TABLES[UiUtils.PRODUCT_TYPE_PRICE_VAR];
		t10.addMouseListener(pl);
		JScrollPane jsc10 = new JScrollPane(t10);
		jsc10.addMouseListener(pl);
		addTab(productType, ResourceBundleRegistry.getString(bundleName, "MAX_PRICE_VAR"), jsc10, t10);
		GTable t11 = UiUtils.TABLES[UiUtils.PRODUCT_TYPE_ORDER_SIZE];
		t11.addMouseListener(pl);
		JScrollPane jsc11 = new JScrollPane(t11);
		jsc11.addMouseListener(pl);
		addTab(productType, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_SIZE"), jsc11, t11);
		GTable t12 = UiUtils.TABLES[UiUtils.PRODUCT_TYPE_ORDER_AMOUNT];
		t12.addMouseListener(pl);
		JScrollPane jsc12 = new JScrollPane(t12);
		jsc12.addMouseListener(pl);
		addTab(productType, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_AMOUNT_INSTR"), jsc12, t12);


//Group
		GTable t13 = UiUtils.TABLES[UiUtils.GROUP_ORDER_PER_SEC];
		t13.addMouseListener(pl);
		JScrollPane jsc13 = new JScrollPane(t13);
		jsc13.addMouseListener(pl);
		addTab(category, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_PER_SEC"), jsc13, t13);
		GTable t14 = UiUtils.TABLES[UiUtils.GROUP_PRICE_VAR];
		t14.addMouseListener(pl);
		JScrollPane jsc14 = new JScrollPane(t14);
		jsc14.addMouseListener(pl);
		addTab(category, ResourceBundleRegistry.getString(bundleName, "MAX_PRICE_VAR_GROUP"), jsc14, t14);
		GTable t15 = UiUtils.TABLES[UiUtils.GROUP_ORDER_SIZE];
		t15.addMouseListener(pl);
		JScrollPane jsc15 = new JScrollPane(t15);
		jsc15.addMouseListener(pl);
		addTab(category, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_SIZE"), jsc15, t15);
		GTable t16 = UiUtils.TABLES[UiUtils.GROUP_ORDER_AMOUNT];
		t16.addMouseListener(pl);
		JScrollPane jsc16 = new JScrollPane(t16);
		jsc16.addMouseListener(pl);
		addTab(category, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_AMOUNT_INSTR"), jsc16, t16);

		if(!Constants.isLegacyLayout()) {
			addTab(category, "MAX_DAILY_AMOUNT_INSTR", pl, UiUtils.TABLES[UiUtils.GROUP_CUMULATIVE]);
		} else {

			TabbedPanel sideTabC = createSideTab(pl,
					UiUtils.TABLES[UiUtils.GROUP_SIDE_NET],
					UiUtils.TABLES[UiUtils.GROUP_CUMULATIVE],
					category);
			addTab(category, ResourceBundleRegistry.getString(bundleName, "MAX_DAILY_AMOUNT_INSTR"), sideTabC, sideTabC);
		}

//Instrument
	GTable t17 = UiUtils.TABLES[UiUtils.INSTRUMENT_ORDER_PER_SEC];
	t17.addMouseListener(pl);
	JScrollPane jsc17 = new JScrollPane(t17);
	jsc17.addMouseListener(pl);
	addTab(instrument, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_PER_SEC"), jsc17, t17);
	GTable t18 = UiUtils.TABLES[UiUtils.INSTRUMENT_PRICE_VAR];
	t18.addMouseListener(pl);
	JScrollPane jsc18 = new JScrollPane(t18);
	jsc18.addMouseListener(pl);
	addTab(instrument, ResourceBundleRegistry.getString(bundleName, "MAX_PRICE_VAR_INSTR"), jsc18, t18);
	GTable t19 = UiUtils.TABLES[UiUtils.INSTRUMENT_ORDER_SIZE];
	t19.addMouseListener(pl);
	JScrollPane jsc19 = new JScrollPane(t19);
	jsc19.addMouseListener(pl);
	addTab(instrument, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_SIZE"), jsc19, t19);
		
	if(!Constants.isLegacyLayout()) {
		addTab(instrument, "MAX_DAILY_SIZE", pl, UiUtils.TABLES[UiUtils.INSTRUMENT_CUMULATIVE_SIZE]);
	}
	else {
	TabbedPanel sideTabInstrumentSize = createSideTab(pl,
			UiUtils.TABLES[UiUtils.INSTRUMENT_SIDE_NET_SIZE],
			UiUtils.TABLES[UiUtils.INSTRUMENT_CUMULATIVE_SIZE],
			instrument);
	addTab(instrument, ResourceBundleRegistry.getString(bundleName, "MAX_DAILY_SIZE"), sideTabInstrumentSize, sideTabInstrumentSize);
	}
	

	GTable t20 = UiUtils.TABLES[UiUtils.INSTRUMENT_ORDER_AMOUNT];
	t20.addMouseListener(pl);
	JScrollPane jsc20 = new JScrollPane(t20);
	jsc20.addMouseListener(pl);
	addTab(instrument, ResourceBundleRegistry.getString(bundleName, "MAX_ORDER_AMOUNT_INSTR"), jsc20, t20);
	
	if(!Constants.isLegacyLayout()) {
		addTab(instrument, "MAX_DAILY_AMOUNT_INSTR", pl, UiUtils.TABLES[UiUtils.INSTRUMENT_CUMULATIVE_AMOUNT]);
	} else {
	TabbedPanel sideTabInstrumentAmount = createSideTab(pl,
			UiUtils.TABLES[UiUtils.INSTRUMENT_SIDE_NET_AMOUNT],
			UiUtils.TABLES[UiUtils.INSTRUMENT_CUMULATIVE_AMOUNT],
			instrument);
	addTab(instrument, ResourceBundleRegistry.getString(bundleName, "MAX_DAILY_AMOUNT_INSTR"), sideTabInstrumentAmount, sideTabInstrumentAmount);
	}
	
	}

	/**
	 * Appends the component as the last tab, records where the table (or nested panel) lives in
	 * maps, and adds the same labeled entry under parent in excelTreeModel, so the export tree
	 * mirrors the tabs.
	 */
	private void addTab(TabbedPanel parent, String title, Component tb, JComponent table) {
		int index = parent.getTabCount();
		parent.insertTab(title, null, tb, null, index);
		maps.put(table, new TabEntry(parent,index, title));
		excelTreeModel.addComponent(parent, new LabeledComponent(table, title));
	}

	/**
	 * The side-net table gets index 0 under its localized title and the cumulative table index 1,
	 * added through the helper that wraps it in a scroll pane.
	 */
	private TabbedPanel createSideTab(MouseAdapter pl, GTable tbl1, GTable tb1, TabbedPanel parent) {
		final String bundleName = this.getToolIdentifier().getToolId();
		TabbedPanel sideTab = new TabbedPanel("sideNetVsSideCumulative");

		tbl1.addMouseListener(pl);
		JScrollPane jsc = new JScrollPane(tbl1);
		jsc.addMouseListener(pl);

		addTab(sideTab, ResourceBundleRegistry.getString(bundleName, "SIDE_NET_VS_SIDE_CUMULATIVE"), jsc, tbl1);

		addTab(sideTab, "CUMULATIVE", pl, tb1);
		

		return sideTab;
	}

	// in the legacy layout the title is always NET_VS_CUMULATIVE
	private void addTab(TabbedPanel parent, String titleKey, MouseAdapter pl, GTable table) {
		// Attaches the popup listener to the table and its new scroll pane, then adds the pane as
		// a tab.
		final String bundleName = this.getToolIdentifier().getToolId();
		table.addMouseListener(pl);
		JScrollPane jsc = new JScrollPane(table);
		jsc.addMouseListener(pl);
		// Outside the legacy layout titleKey is resolved from the bundle.
		addTab(parent, ResourceBundleRegistry.getString(bundleName, !Constants.isLegacyLayout() ? titleKey : "NET_VS_CUMULATIVE"), jsc, table);
	}

	public void onLinkStatusChanged(TrspEvent event) {
		// Only the "LNK_DOWN" event id locks the status bar; every other id unlocks it, each with
		// the event's description.
		if ("LNK_DOWN".equals(event.getEventId())) {
			this.setStatusBarLocked(true,event.getDescription());
		} else {
			this.setStatusBarLocked(false,event.getDescription());
		}
	}
	public void reInit() {
		// Re-runs the inherited initialize.
		initialize();

	}
	
	final void exportToExcel(ActionEvent e) {
		// Exports every non-empty table, following the tab tree, as rows of "Title=value" cells.
		// Bold cells hold the node path and tab labels; normal cells hold the values.
		BoldStyleFormatter bsf = new BoldStyleFormatter(this);
		NormalStyleFormatter nsf = new NormalStyleFormatter(this);
		
		Object[] elements = tree.getSelectionPath().getPath();
		StringBuilder buff = new StringBuilder();
		
		// The export title is the selected node's slash-joined path, also written bold in cell 0
		// of row 0.
		buff.append(((AuthNode)elements[0]).getValue());
		for (int i=1; i < elements.length; i++) {
			buff.append('/').append(((AuthNode)elements[i]).getValue());
		}
		ExcelExportData exportData = new ExcelExportData(buff.toString());

		List leafPath = excelTreeModel.getLeafPaths();

		// maxPath is the deepest tab path among tables with rows; shorter paths are padded with
		// empty labels so value cells start in the same column everywhere.
		int maxPath = 0;
		for (int leaf = 0; leaf < leafPath.size(); leaf++) {
			TreePath tb = (TreePath) leafPath.get(leaf);
			GTable table = (GTable) ((LabeledComponent)tb.getLastPathComponent()).component;
			if(table.getRowCount() > 0) {
				maxPath = Math.max(maxPath, tb.getPathCount());
			}
		}

		// Row numbers grow by one per data row and by one more after each table, leaving a gap.
		// For example, tables with 2 and 1 rows give rows 0 (header), 1, 2 and 4, with row 3
		// unused.
		int counter = 0;
		ExcelRow theRow = new ExcelRow(counter++);
		exportData.rows.add(theRow);
		theRow.cells.add(new CellValue3(0, bsf, buff.toString()));

		for (int leaf = 0; leaf < leafPath.size(); leaf++) {
			TreePath tb = (TreePath) leafPath.get(leaf);
			LabeledComponent lcf = (LabeledComponent)tb.getLastPathComponent(); 
			GTable table = (GTable) lcf.component;
			if(table.getRowCount() > 0) {
				Object[] oggetti = tb.getPath();

				List elms = new ArrayList();

				// Every label on the tab path is written, root included.
				for (int posizione = 0; posizione < oggetti.length; posizione++) {
					LabeledComponent lc = (LabeledComponent) oggetti[posizione];
					String text = lc.txt;
					elms.add(text);
				}
				for (int i = oggetti.length; i < maxPath; i++) {
					elms.add("");
				}


				// Columns follow the table's current order, minus the excluded names.
				List columnNames = table.getColumnsOrder();

				List modNam = new ArrayList();
				for (int col = 0; col < columnNames.size(); col++) {
					String col2Name = (String) columnNames.get(col);
					if (!colNotIncludedInExcelExport.contains(col2Name)) {
						modNam.add(col2Name);
					}
				}

				for (int row = 0; row < table.getRowCount(); row++) {

					int cellCounter = 1;
					theRow = new ExcelRow(counter);
					exportData.rows.add(theRow);

					// QUI STAMPO I VARI LIVELLI

					for (int t = 0; t < elms.size(); t++) {
						theRow.cells.add(new CellValue3(cellCounter++, bsf, elms.get(t)));
					}

					Object sKey = table.getRowController().convertRowViewToRowKey( row );
					for (int viewCol = 0; viewCol  < modNam.size(); viewCol++) {
						String modelName = (String) modNam.get(viewCol);

						String niceName = table.getColumnController().getColumnTitle(modelName);
						Object valueAt = table.getValueAt(row , viewCol );

						// The view value is used only when the cell has an override; otherwise the
						// visible value is looked up by row key and column name.
						Object override= table.getViewSettings().getCellOverride(sKey, Integer.valueOf(viewCol));
						if(override== null){
							valueAt = table.getVisibleValue(sKey, modelName);
						}

						StringBuilder cell = new StringBuilder();
						cell.append(niceName);
						cell.append('=');
						cell.append(valueAt != null ? valueAt.toString() : "");
						
						theRow.cells.add(new CellValue3(cellCounter++, nsf, cell.toString()));

					}
					counter++;
				}
				counter++;
			}
		}
		

		XlsExporter.export(this, ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "EXCEL_EXPORT"), exportData);
	}

	@Override
	protected void showStatusBar(boolean b) {
		// The status bar stays visible whatever the caller asks for.
		super.showStatusBar(true);
	}

	/**
	 * Adds a product-type row and returns its key, or null when the user was warned or nothing was
	 * added. The id comes from UiUtils.parseProductTypeId, and keys include the market's
	 * sub-market name.
	 */
	final String updateCell(GTable table, int tableIndex,
			String category, String instrument, Market mm, String cmpKey,
			AuthNode aue, int tableID) {
		String rowKey = null;
		
		String instrId = UiUtils.parseProductTypeId(instrument);
		if (instrId == null) {
			return null;
		}
		String tmpKey = UiUtils.varRowKey(mm.marketName,mm.subMarketName,Integer.valueOf(instrId).intValue(), aue, cmpKey);

		// Price rows get the running counter suffix, so one product type can appear in several
		// price rows.
		if (tableIndex == UiUtils.PRODUCT_TYPE_PRICE_VAR) {
			rowKey = tmpKey + (counterRowKey++);
		} else {
			rowKey = tmpKey;
		}

		KeyedTableModel model = (KeyedTableModel) table.getModel();

		int rowP = model.getRowByKey(rowKey);		
		MarketValue m = new MarketValue(mm, true, true);
		
		// Index 0 makes findExistingRow compare the Category column, which holds the product type
		// here.
		int index = 0;
		String r = findExistingRow(table, cmpKey, instrument, m, index);
		if(r != null) {
			return showIncompatibleOrderTypes(table,r,cmpKey, addProductTypeToTableDialog);
		}
		// se non ha trovato riga la aggiungo
		if (rowP == -1) {

			// Unlike the group and instrument adds, no position defaults are set, and the product
			// type goes into Category.
			Map defaultData = new HashMap();
			defaultData.put("keyColumn",rowKey);

			defaultData.put("FilterStatus","On");
			defaultData.put("OrderType", cmpKey);
			defaultData.put("Category", instrument);
			defaultData.put("InstrumentID",instrId);
			
			defaultData.put("Market",m);
			defaultData.put("xxx",tmpKey);
			defaultData.put("FilterColumn",aue.getFilterColumn());
			defaultData.put("TableID",String.valueOf(tableIndex));


			// VarType is shared by xxx as in the other adds: a fresh "2" for the first row, a copy
			// for later ones, and a refusal when the tenth would be reached.
			if (tableIndex == UiUtils.PRODUCT_TYPE_PRICE_VAR) {
				RowController3 rcont = table.getRowController();
				int	row3 = UiUtils.indexOfValue((EditableColumnTable) table, rcont.getRowCount(), "xxx", (Object)tmpKey);

				if (row3 == -1) {
					// riempio coi prezzi nuovi
					defaultData.put(
							"VarType",
							UiUtils.createVarType("2", null));
				} else {
					int num = UiUtils.countValues((EditableColumnTable) table, rcont.getRowCount(), "xxx",tmpKey);

					if(num >= 10){
						MessageDialog mDialog = ToolFrame.getMessagePane(AuthorizationServiceToolFrame.this, false, 
								"Warning", 
								"Max Var Price per Product Type upper limit reached <10>",
								JOptionPane.WARNING_MESSAGE,
								JOptionPane.DEFAULT_OPTION);

						mDialog.setLocationRelativeTo(this);
						mDialog.setVisible(true);
						return null;
					}else{
						// riempio i prezzi con quelli già esistenti
						String rowkey = (String) rcont.convertRowViewToRowKey(row3);
						defaultData.put("VarType", model.getValueAt(rowkey, "VarType"));
					}
				}
			}


			try {
				((KeyedTableModel) table.getModel()).addRow(defaultData);

				listener.applyColumnVisibility(rowKey, 
						mm.marketName, 
						(EditableColumnTable)table,
						tableIndex);
				aue.addPendingRow(rowKey, tableIndex, RowAction.ADD);
			} catch (TableException e) {
				e.printStackTrace();
			}
		} else if (tableIndex == UiUtils.PRODUCT_TYPE_PRICE_VAR) {
			
			
			int matches = 0;
			RowController3 ctrl = table.getRowController();
			String newKey = mm.marketName + instrument + ctrl.getRowCount();

			for (int i = 0; i < ctrl.getRowCount(); i++) {
				String key1 = (String) ctrl.convertRowViewToRowKey(i);
				Object mkt1 = model.getValueAt(key1, "Market");
				MarketValue mv1 = (MarketValue) (UiUtils.isWrapper(mkt1) ? UiUtils.unwrap(mkt1) : mkt1);
				Object gt1 = model.getValueAt(key1, "Category");
				Object ord1 = model.getValueAt(key1, "OrderType");

				if (mv1.getMarket().equals(mm) && instrument.equals(gt1) && cmpKey.equals(ord1)) {
					matches++;
				}
			}

			if(matches < 10){
				rowKey = addRowIfAbsent(newKey, aue, tableID, tableIndex, cmpKey);				
				if (rowKey != null) {
					Map values = new HashMap();
					values.put("Category",instrument);
					values.put("Market",m);
					values.put("xxx", UiUtils.varRowKey(mm.marketName,mm.subMarketName, 0, aue, cmpKey));
					try {
						model.update(rowKey, values);	
					} catch (TableException e) {
						e.printStackTrace();
					}
				}
			}else{
				return null;
			}
		}else{
			return showAlreadyPresent(table,rowP, ToolInstance.getI18NString(getToolIdentifier(), "PRODUCT_TYPE"),addProductTypeToTableDialog);	
		}
		return rowKey;
	}
	
	/**
	 * Delegates to UiUtils.updateMarketEntry for selectedTable, so showTablePopup sets
	 * selectedTable before any call. The caller then checks whether the set became empty.
	 */
	private void refreshMarketEntry(OrderTypeSet ots, MarketValue mv) {
		boolean refreshCell = UiUtils.updateMarketEntry(selectedTable, ots, mv, true); 
	}
}
