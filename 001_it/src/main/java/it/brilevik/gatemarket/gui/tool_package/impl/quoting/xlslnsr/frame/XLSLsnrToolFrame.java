/*
 * Swing frame for browsing subscriptions in a tree and editing the selected leaf's data source
 * name, workbook file name and range rows, then sending those edits as record strings through an
 * XLSLsnrListener. initialize6 must run first, because it builds the menu bar, tree and center
 * panel whose fields every other method reads. Selecting a leaf makes its SubscriptionClass the
 * current one, moves its SelectionTable into the shared scroll pane and filters rows by the value
 * ValueConverter.buildFilterValue derives from the member and user. Package-private actions such
 * as saveDataSource, applyChanges and addNewRow start requests. The public callbacks onSaveResult,
 * onNewDataSource and resetPanelState set panelState to 0, 1, 2 or 3, and row add, row remove and
 * drops are enabled only in states 1 and 3.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import unnamed.ValueConverter;
import unnamed.ResourceBundleRegistry;
import unnamed.XLSTreeNode;
import unnamed.TableTransferHandler2;
import unnamed.SubscriptionClass;
import unnamed.SelectionTable;
import unnamed.Constants;
import unnamed.ColumnFilter2;
import unnamed.XLSTreeModel;
import unnamed.BooleanIndexListener;
import unnamed.TableDropListener;
import unnamed.EditableColumnTable;

/**
 * Registers itself on the bound table as its list-selection, boolean-index and drop listener, so
 * table events come back to updateSelectionState and applyRowsFromMaps.
 */
public class XLSLsnrToolFrame extends OptionListenerToolFrame implements BooleanIndexListener, TableDropListener, ListSelectionListener {
	/**
	 * Target of every outgoing request: lock, unlock, new data source, saveConfig, refresh and
	 * reload.
	 */
	private XLSLsnrListener listener;

	/**
	 * Loaded once in initialize6; no method in this class reads them afterwards.
	 */
	ImageIcon iconGroup, iconUser, iconRoot, iconLeaf, iconGroupStar, iconUserStar, iconRootStar, iconLeafStar;

	JTree tree;
	
	private ToolIdentifier unit;

	private static final Dimension LABEL_PREFERRED_SIZE = new Dimension(110, 24);

	private static final Dimension TEXT_PREFERRED_SIZE = new Dimension(400, 24);

	/**
	 * Half the label width, 110 >> 1 = 55 pixels, used as the right-hand strut after each text
	 * field.
	 */
	private static final int BOX_WIDTH = LABEL_PREFERRED_SIZE.width >> 1;

	JTextField textBook, textDataSourceName;

	private JScrollPane scrollTable;

	/**
	 * One-element array reused for every applyFilter call; its value list is replaced each time
	 * before the filter is applied.
	 */
	private ColumnFilter2[] textValuesFilters;

	JMenuItem menuItemRefresh;

	private SubscriptionClass currentSubscriptionClass;

	JToggleButton enableButton;

	JButton applyButton;

	/**
	 * Run at most once, by runPendingAction, after onError or onDataSourceRemoved, and then
	 * cleared.
	 */
	Runnable runnableAfterApplyPerformed;

	private JButton cancelButton;

	JToggleButton removeDataSourceButton;

	private JPanel panelCenter;

	/**
	 * Set together with currentSubscriptionClass when a leaf is selected; its isNewDataSource flag
	 * chooses between the lock and new-data-source paths.
	 */
	private XLSTreeNode currentTreeElemNode;

	static final Point ORIGIN = new Point(0, 0);

	private static final Dimension BUTTON_SIZE = new Dimension(100, 24);

	private static final Insets BUTTON_MARGIN = new Insets(2, 2, 2, 2);

	public MouseAdapter mouseAdapter;

	public JPopupMenu popup;

	public JMenuItem popupItemAdd;

	public JMenuItem popupItemRemoveRow;

	/**
	 * 0 after resetPanelState, 2 after onNewDataSource, 3 after a save result of "0", and 1 after
	 * any other save result.
	 */
	public int panelState;

	/**
	 * 1 when the popup opened over a cell, so addNewRow also inserts the new row at the selected
	 * position; 0 otherwise.
	 */
	public int addRowPolicy;

	public Map mapOfHiddenRows;

	public TableTransferHandler2 newHandler;

	/**
	 * When false, the status bar shows the red message and notifyListener schedules an auto
	 * update.
	 */
	private boolean autoUpdateAvaialable;

	/**
	 * Static, so each call to initialize6 overwrites the text for all instances.
	 */
	private static String updateNotAvailable;

	public JMenuItem menuItemAddRow;

	public JMenuItem menuItemRemoveRow;

	JCheckBox jCheckBox;

	/**
	 * Builds every component in a fixed order. createMenuBar runs before createCenterPanel because
	 * updateButtons, called from inside createCenterPanel, touches menuItemRefresh and the menu
	 * row items. The filter array must exist before any tree selection applies it.
	 */
	public void initialize6 (XLSTreeModel xlsTreeModel, int settingNumber, XLSLsnrListener listener, ToolIdentifier unit, boolean isAvailable) {
		setSaveEnabled(false);
		resetPanelState();
		addRowPolicy = 0;
		newHandler = new TableTransferHandler2(this);
		createStatusBar();
		this.listener = listener;
		this.unit = unit.copy();
		// The column name has to match the "FilterColumn" key that rows are created with in
		// addNewRow and applyRowsFromMaps.
		ColumnFilter2 filter = new ColumnFilter2();
		filter.setColumnName("FilterColumn");
		textValuesFilters = new ColumnFilter2[] { filter };
		setJMenuBar(createMenuBar());
		JPanel paneContent = (JPanel) getContentPane();
		paneContent.setLayout(new BorderLayout());

		iconGroup = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_group");
		iconUser = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_user");
		iconRoot = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_Auth");
		iconLeaf = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_leaf");
		iconGroupStar = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_group_star");
		iconUserStar = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_user_star");
		iconRootStar = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_Auth_star");
		iconLeafStar = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_leaf_star");
		
		// The message has to be loaded before setAutoUpdateAvailable, which may put it in the
		// status bar.
		updateNotAvailable = ToolInstance.getI18NString(getToolIdentifier(), "AUTO_UPDATE_NOT_AVAILABLE");
		// Seeding true makes setAutoUpdateAvailable(true) just clear the status bar rather than
		// schedule an update, because the previous state is then already true.
		autoUpdateAvaialable = true;
		setAutoUpdateAvailable(isAvailable);

		createTree(xlsTreeModel);
		JScrollPane treeView = new JScrollPane(tree);
		paneContent.add(treeView, BorderLayout.WEST);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setLeftComponent(treeView);
		splitPane.setRightComponent(createCenterPanel());
		splitPane.setDividerLocation(250);
		paneContent.add(splitPane, BorderLayout.CENTER);

		// Selecting the first row fires the listeners registered in createTree, so the center
		// panel is first set up through the same path as a user selection.
		tree.setSelectionPath(tree.getPathForRow(0));
	}

	/**
	 * Only a change from unavailable to available schedules an update. For example, true then true
	 * only clears the status text, and true then false shows the red message.
	 */
	public void setAutoUpdateAvailable(boolean autoUpdate) {
		boolean previousState = autoUpdateAvaialable;
		autoUpdateAvaialable = autoUpdate;
		if (!autoUpdateAvaialable) {
			setStatusBarText(updateNotAvailable, Color.RED, 1);
		} else {
			setStatusBarText("");
		}
		if (autoUpdateAvaialable && !previousState) {
			scheduleAutoUpdate();
		}
	}

	private void createTree(XLSTreeModel model) {
		tree = new JTree(model);
		// The custom selection model is installed before the selection listener is added, so the
		// listener at the end of this method is registered on the new model, not the default one.
		tree.setSelectionModel(new PositionData(this, this));
		model.addTreeModelListener(new TreeNodeChangeListener(this));
		tree.setCellRenderer(new XLSTreeCellRenderer(this));

		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionHandler(this));
	}

	/**
	 * Requires a lead selection whose node carries a SubscriptionClass. The subscription is
	 * reloaded first, hidden rows are restored, and then every visible row is walked to drop rows
	 * that were never saved and re-tag the subscribed ones.
	 */
	final void refreshCurrentSubscription() {
		XLSTreeNode leadSelection = (XLSTreeNode) tree.getLeadSelectionPath().getLastPathComponent();
		SubscriptionClass sub = (SubscriptionClass) leadSelection.getUserObject();
		// The subscription is reloaded before the text fields are filled from it, so the fields
		// show the reloaded values.
		sub.reloadSubscription();
		textDataSourceName.setText(sub.getDataSourceName());
		textBook.setText(sub.getFileName());
		resetHiddenRows(sub);
		SelectionTable table = sub.getTable();
		KeyedTableModel tableModel = (KeyedTableModel) table.getModel();
		RowController3 rowController = table.getRowController();
		// Walks from the last view row down, so removing a STATUS_NEW row does not shift the rows
		// still to be visited. With 3 rows, it visits 2, 1, 0.
		for (int i = rowController.getRowCount() - 1; i >= 0; i--) {
			Object colKey = rowController.convertRowViewToRowKey(i);
			Integer status = (Integer) ((KeyedTableModel) table.getModel()).getValueAt(colKey, "Status");

			if (status.equals(ValueConverter.STATUS_NEW)) {
				tableModel.removeRow(colKey);
			} else if (status.equals(ValueConverter.STATUS_SUBSCRIBED)) {
				try {
					String filterValue = ValueConverter.buildFilterValue(currentSubscriptionClass.getMemberId(), currentSubscriptionClass.getUser());
					((KeyedTableModel) table.getModel()).setValueAt(filterValue, colKey, "FilterColumn");
					List filterValues = new ArrayList();
					filterValues.add(filterValue);
					textValuesFilters[0].setList(filterValues);
					// The filter is reapplied after each subscribed row is re-tagged, so the view
					// matches the rewritten FilterColumn values.
					table.applyFilter(textValuesFilters);
				} catch (TableException exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	/**
	 * Works in two halves. It first detaches the previously selected leaf's table, then attaches
	 * the newly selected one. The checkbox is disabled up front and re-enabled only for a node of
	 * type 2.
	 */
	void onTreeSelectionChanged(TreeSelectionEvent e) {
		jCheckBox.setEnabled(false);
		
		TreePath oldPath = e.getOldLeadSelectionPath();
		if (oldPath != null) {
			XLSTreeNode oldLeadSelectionObject = (XLSTreeNode) oldPath.getLastPathComponent();
			if (tree.getModel().isLeaf(oldLeadSelectionObject)) {
				SubscriptionClass o = (SubscriptionClass) oldLeadSelectionObject.getUserObject();
				
				SelectionTable table = o.getTable();
				// The table's state is stored under a per-subscription key, which restoreState
				// uses when the same leaf is selected again.
				table.storeState(ValueConverter.keyFor(o));
				// Each listener and transfer handler removed here mirrors one added in the attach
				// branch below. Keeping them paired stops a table that is selected again from
				// notifying the frame twice.
				table.removeMouseListener(mouseAdapter);
				table.getSelectionModel().removeListSelectionListener(this);
				table.getColumnModel().getSelectionModel().removeListSelectionListener(this);

				table.removeRowSelectionListener(this);
				table.setTransferHandler(null);

				o.getHeaderTable().setTransferHandler(null);
				scrollTable.setTransferHandler(null);
				table.clearSelection();
				textDataSourceName.setText("");
				textBook.setText("");
				scrollTable.setViewportView(null);
				scrollTable.setRowHeaderView(null);
			}
		}

		TreePath leadPath = e.getNewLeadSelectionPath();
		if (leadPath != null) {
			XLSTreeNode leadSelectionObject = (XLSTreeNode) leadPath.getLastPathComponent();
			
			jCheckBox.setEnabled(leadSelectionObject != null && leadSelectionObject.getType() == 2);
			
			boolean isLeaf = tree.getModel().isLeaf(leadSelectionObject);
			Object userObj = leadSelectionObject.getUserObject();
			
			if (isLeaf && userObj instanceof SubscriptionClass) {
				currentSubscriptionClass = (SubscriptionClass) userObj;
				currentTreeElemNode = leadSelectionObject;
				textDataSourceName.setText(currentSubscriptionClass.getDataSourceName());
				textBook.setText(currentSubscriptionClass.getFileName());
				
				Component viewportView = scrollTable.getViewport().getView();
				SelectionTable table = currentSubscriptionClass.getTable();
				
				// The table is swapped into the viewport only when a different one is showing, and
				// it is made read-only on display until updateButtons enables editing.
				if (viewportView != table) {
					scrollTable.setViewportView(table);
					table.setEditable(false);
				}
				JTable tableHeader = currentSubscriptionClass.getHeaderTable();
				
				scrollTable.setRowHeaderView(tableHeader);
				
				// Restored before the listeners are attached, so restoring selection does not fire
				// updateSelectionState.
				table.restoreState(ValueConverter.keyFor(currentSubscriptionClass));
				table.addMouseListener(mouseAdapter);
				table.getSelectionModel().addListSelectionListener(this);
				table.getColumnModel().getSelectionModel().addListSelectionListener(this);
				
				table.addRowSelectionListener(this);
				newHandler.setTable(table);
				table.setTransferHandler(newHandler);
				tableHeader.setTransferHandler(newHandler);
				scrollTable.setTransferHandler(newHandler);
				scrollTable.setNextFocusableComponent(table);
				table.setNextFocusableComponent(cancelButton);
				
				table.requestFocus();
				applyButton.setEnabled(applyButton.isEnabled());
				
				// Shows only the rows tagged with this subscription's member and user value.
				List filterValues = new ArrayList();
				filterValues.add(ValueConverter.buildFilterValue(currentSubscriptionClass.getMemberId(), currentSubscriptionClass.getUser()));
				textValuesFilters[0].setList(filterValues);
				table.applyFilter(textValuesFilters);
				
				// A node still marked as a new data source labels the toggle NEW_DS and cannot be
				// removed.
				if (leadSelectionObject.isNewDataSource()) {
					enableButton.setText(ToolInstance.getI18NString(getToolIdentifier(), "NEW_DS"));
				} else {
					enableButton.setText(ToolInstance.getI18NString(getToolIdentifier(), "ENABLE"));
				}
				removeDataSourceButton.setEnabled(!leadSelectionObject.isNewDataSource());
				removeDataSourceButton.setText(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_DS"));
			} else {
				textDataSourceName.setText("");
				textBook.setText("");
				scrollTable.setViewportView(null);
				scrollTable.setRowHeaderView(null);
				applyButton.setEnabled(false);
				removeDataSourceButton.setEnabled(false);
			}
			// Refresh is offered only on a leaf with no pending edits, meaning apply is disabled.
			boolean enabled = isLeaf && !applyButton.isEnabled();
			menuItemRefresh.setEnabled(enabled);
			enableButton.setEnabled(isLeaf);
			Object[] nodes = leadPath.getPath();
			StringBuilder sb = new StringBuilder();
			// Joins the path names for the title suffix. With title "X" and path Root, A, B, the
			// suffix is " - Root/A/B"; with an empty title it is "Root/A/B".
			sb.append(getTitle().length() == 0 ? "" : " - ").append(((XLSTreeNode) nodes[0]).toString());
			for (int i = 1; i < nodes.length; i++) {
				sb.append('/').append(((XLSTreeNode) nodes[i]).toString());
			}
			
			setTitleSuffix(sb.toString());
		}
	}

	/**
	 * Builds the configuration menu and stores its items in fields, so updateButtons,
	 * setAddRowEnabled and setRemoveRowEnabled can toggle them later.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu(ToolInstance.getI18NString(getToolIdentifier(), "MENU_CONFIGURATION")); //$NON-NLS-1$
		menuBar.add(menu);

		menuItemRefresh = new JMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "REFRESH")); //$NON-NLS-1$

		menuItemRefresh.addActionListener(new RequestDataListener(this));
		menu.add(menuItemRefresh);
		
		menu.addSeparator();

		menuItemAddRow = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "ADD_ROW")); //$NON-NLS-1$
		menuItemAddRow.addActionListener(new AddRowListener(this));
		menu.add(menuItemAddRow);

		menuItemRemoveRow = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ROW")); //$NON-NLS-1$
		// The menu and popup remove items use the same handler type, MarketTables.
		menuItemRemoveRow.addActionListener(new MarketTables(this));
		menu.add(menuItemRemoveRow);

		return menuBar;
	}

	/**
	 * Add and remove items mirror the menu ones, and their enabled state is set together with them
	 * by setAddRowEnabled and setRemoveRowEnabled.
	 */
	private JPopupMenu createPopupMenu() {
		JPopupMenu popup = new JPopupMenu();

		popupItemAdd = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "ADD_ROW")); //$NON-NLS-1$
		popupItemAdd.addActionListener(new AddNewRowListener(this));
		popup.add(popupItemAdd);

		popupItemRemoveRow = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ROW")); //$NON-NLS-1$
		popupItemRemoveRow.addActionListener(new MarketTables(this));
		popup.add(popupItemRemoveRow);
		return popup;
	}

	/**
	 * Builds the toggle buttons, the two text fields, the range table scroll pane and the
	 * cancel/apply row. Both text fields are created here before any tree selection writes to
	 * them.
	 */
	private JPanel createCenterPanel() {
		enableButton = new JToggleButton(ToolInstance.getI18NString(getToolIdentifier(), "NEW_DS")); //$NON-NLS-1$
		removeDataSourceButton = new JToggleButton(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_DS")); //$NON-NLS-1$
		JPanel paneContent = new JPanel();

		JPanel paneDataSourceName = new JPanel();
		JPanel panelTopLabel = new JPanel();
		JLabel labelDataSourceName = new JLabel();
		textDataSourceName = new ValueField();

		JPanel paneBook = new JPanel();
		JLabel labelBook = new JLabel();
		textBook = new ValueField();

		JPanel panelPreferences = new JPanel();
		JLabel labelPreferences = new JLabel();

		scrollTable = new ResettingScrollPane();
		cancelButton = new JButton(ToolInstance.getI18NString(getToolIdentifier(), "CANCEL")); //$NON-NLS-1$
		applyButton = new JButton(ToolInstance.getI18NString(getToolIdentifier(), "APPLY")); //$NON-NLS-1$

		// Tab order runs enable, remove, name, book, scroll pane, then on to the table, cancel and
		// apply, and back to enable. The table links are set when a leaf is selected.
		enableButton.setNextFocusableComponent(removeDataSourceButton);
		removeDataSourceButton.setNextFocusableComponent(textDataSourceName);
		textDataSourceName.setNextFocusableComponent(textBook);
		textBook.setNextFocusableComponent(scrollTable);
		cancelButton.setNextFocusableComponent(applyButton);
		applyButton.setNextFocusableComponent(enableButton);

		// The popup must exist before updateButtons runs below, because setAddRowEnabled and
		// setRemoveRowEnabled enable its items.
		popup = createPopupMenu();
		mouseAdapter = new PopupMouseAdapter(this);
		scrollTable.addMouseListener(mouseAdapter);

		JPanel panelMain = new JPanel();
		panelMain.setLayout(new BorderLayout(5, 5));

		JPanel panelTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		enableButton.setPreferredSize(BUTTON_SIZE);
		enableButton.setMargin(BUTTON_MARGIN);
		enableButton.addItemListener(new SaveDataSourceItemListener(this));
		panelTop.add(enableButton);

		removeDataSourceButton.setPreferredSize(BUTTON_SIZE);
		removeDataSourceButton.setMargin(BUTTON_MARGIN);
		removeDataSourceButton.addItemListener(new ColumnRenderer(this));
		panelTop.add(removeDataSourceButton);

		panelMain.add(panelTop, BorderLayout.NORTH);

		paneContent.setLayout(new BorderLayout(5, 5));
		paneDataSourceName.setLayout(new BorderLayout(5, 5));

		labelDataSourceName.setText(ToolInstance.getI18NString(getToolIdentifier(), "DATA_SOURCE_NAME")); //$NON-NLS-1$
		labelDataSourceName.setPreferredSize(LABEL_PREFERRED_SIZE);
		JPanel panelLabelLeftAligned = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		panelLabelLeftAligned.add(labelDataSourceName);
		paneDataSourceName.add(panelLabelLeftAligned, BorderLayout.WEST);

		textDataSourceName.setPreferredSize(TEXT_PREFERRED_SIZE);
		paneDataSourceName.add(textDataSourceName, BorderLayout.CENTER);
		paneDataSourceName.add(Box.createHorizontalStrut(BOX_WIDTH), BorderLayout.EAST);
		paneContent.add(paneDataSourceName, BorderLayout.CENTER);

		paneBook.setLayout(new BorderLayout(5, 5));
		labelBook.setText(ToolInstance.getI18NString(getToolIdentifier(), "DATA_BOOK")); //$NON-NLS-1$
		labelBook.setPreferredSize(LABEL_PREFERRED_SIZE);
		JPanel panelLabelLeftAligned2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		panelLabelLeftAligned2.add(labelBook);
		paneBook.add(panelLabelLeftAligned2, BorderLayout.WEST);
		textBook.setPreferredSize(TEXT_PREFERRED_SIZE);
		paneBook.add(textBook, BorderLayout.CENTER);
		paneBook.add(Box.createHorizontalStrut(BOX_WIDTH), BorderLayout.EAST);
		paneContent.add(paneBook, BorderLayout.SOUTH);

		panelPreferences.setLayout(new BorderLayout());
		labelPreferences.setText(ToolInstance.getI18NString(getToolIdentifier(), "DATA_RANGES")); //$NON-NLS-1$
		panelTopLabel.setLayout(new BorderLayout(5, 5));
		JPanel panelLabelLeftAligned3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		panelLabelLeftAligned3.add(labelPreferences);
		panelTopLabel.add(panelLabelLeftAligned3, BorderLayout.WEST);

		panelPreferences.add(panelTopLabel, BorderLayout.NORTH);
		panelPreferences.add(scrollTable, BorderLayout.CENTER);
		panelCenter = new JPanel(new BorderLayout());
		panelCenter.add(paneContent, BorderLayout.NORTH);
		panelCenter.add(panelPreferences, BorderLayout.CENTER);

		panelMain.add(panelCenter, BorderLayout.CENTER);

		JPanel panelSouth = new JPanel(new BorderLayout());

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		cancelButton.addActionListener(new ApplyActionListener(this));
		panelButtons.add(cancelButton);

		applyButton.addActionListener(new ApplyListener(this));
		// Starts with no pending edits, so apply, cancel and the row items are disabled and
		// refresh is enabled.
		updateButtons(false, true);
		panelButtons.add(applyButton);
		panelSouth.add(panelButtons, BorderLayout.EAST);
		
		// Checkbox to set/unset the listener auto start
		JPanel panelCheckBox = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// A missing setting leaves the auto-start box checked.
		Boolean autoStart = (Boolean) SettingsStore.get("GKXlsLsnr");
		jCheckBox = new JCheckBox("Start listener", autoStart == null ? true : autoStart);
		jCheckBox.addItemListener(new ClearButtonHandler(this));
		// Stays disabled until onTreeSelectionChanged selects a node of type 2.
		jCheckBox.setEnabled(false);
		panelCheckBox.add(jCheckBox);
		panelSouth.add(panelCheckBox, BorderLayout.WEST);

		panelMain.add(panelSouth, BorderLayout.SOUTH);
		return panelMain;
	}

	/**
	 * Acts only on a popup trigger while a subscription is current. A trigger over a cell outside
	 * the selection first selects just that cell, so remove acts on the clicked row.
	 */
	final void showPopup(MouseEvent e) {
		if (e.isPopupTrigger() && getCurrentSubscription() != null) {
			SelectionTable table = getCurrentSubscription().getTable();
			int row = table.rowAtPoint(e.getPoint());
			int col = table.columnAtPoint(e.getPoint());
			if (row != -1 && col != -1) {
				if (!table.isCellSelected(row, col)) {
					table.getSelectionModel().setSelectionInterval(row, row);
					table.getColumnModel().getSelectionModel().setSelectionInterval(col, col);
				}
				// Over a cell, a new row is inserted at the selection. Outside any row or column,
				// addRowPolicy 0 makes it append and remove is disabled.
				addRowPolicy = 1;
				setRemoveRowEnabled(true);
			} else {
				addRowPolicy = 0;
				setRemoveRowEnabled(false);
			}
			// Adding is offered with zero or one selected row; both items are still gated by
			// panelState.
			setAddRowEnabled(table.getSelectedRowCount() <= 1);
			popup.show((Component) e.getSource(), e.getPoint().x, e.getPoint().y);
		}
	}

	/**
	 * variableChanged means edits are pending. For example, (true, false) from onNewDataSource
	 * enables apply and cancel, disables refresh, and leaves the add item and text fields
	 * non-editable.
	 */
	private void updateButtons(boolean variableChanged, boolean editable) {
		applyButton.setEnabled(variableChanged);
		// Remove starts disabled and is re-enabled by a later selection change or popup.
		setRemoveRowEnabled(false);
		setAddRowEnabled(variableChanged && editable);
		cancelButton.setEnabled(variableChanged);
		setTextFieldsEditable(panelCenter, variableChanged && editable);
		if (currentSubscriptionClass != null) {
			currentSubscriptionClass.getTable().setEditable(variableChanged);
		}
		menuItemRefresh.setEnabled(!variableChanged);
	}


	/**
	 * Stopping the active cell editor first commits its value to the model. Only then does the
	 * subscription reload, followed by command "3".
	 */
	final void applyEdits() {
		TableCellEditor cellEditor = currentSubscriptionClass.getTable().getCellEditor();
		if (cellEditor != null) {
			currentSubscriptionClass.getTable().editingStopped(new ChangeEvent(cellEditor));
		}
		refreshCurrentSubscription();
		sendCommand("3");
	}

	final void removeSelectedRows() {
		SubscriptionClass subscriptionClass = getCurrentSubscription();
		if (subscriptionClass != null) {
			SelectionTable table = subscriptionClass.getTable();
			int[] ixs = table.getSelectedRows();

			// Hides the highest view index first, so a deletion cannot shift selected rows still
			// to be processed. Selected [2, 5] hides 5, then 2.
			for (int iX = ixs.length - 1; iX >= 0; iX--) {
				hideRow(ixs[iX], subscriptionClass);
			}
			table.clearSelection();
		}
	}

	/**
	 * Reads the status before deleteRowAt, while the view index still maps to this row's key.
	 */
	private void hideRow(int row, SubscriptionClass sub) {
		SelectionTable table = sub.getTable();
		Object colKey = table.getRowController().convertRowViewToRowKey(row);

		KeyedTableModel tableModel = (KeyedTableModel) table.getModel();

		Integer status = (Integer) tableModel.getValueAt(colKey, "Status");
		sub.deleteRowAt(row);

		// A STATUS_HIDDEN row becomes STATUS_REMOVED with FilterColumn "Hidden", the marker
		// resetHiddenRows looks for. A STATUS_NEW row leaves the model entirely, and any other
		// status is only passed to deleteRowAt.
		if (status.equals(ValueConverter.STATUS_HIDDEN)) {
			try {
				tableModel.setValueAt(ValueConverter.STATUS_REMOVED, colKey, "Status");
				tableModel.setValueAt("Hidden", colKey, "FilterColumn");
			} catch (TableException exception) {
				exception.printStackTrace();
			}
		} else if (status.equals(ValueConverter.STATUS_NEW)) {
			tableModel.removeRow(colKey);
		}
	}

	/**
	 * Reverses the marker written by hideRow. Every model row, not just visible ones, whose
	 * FilterColumn is "Hidden" gets the subscription's filter value and STATUS_HIDDEN back, and is
	 * dropped from the row controller.
	 */
	private void resetHiddenRows(SubscriptionClass subscription) {
		SelectionTable table = subscription.getTable();
		KeyedTableModel model = (KeyedTableModel) table.getModel();

		String filterValue = ValueConverter.buildFilterValue(subscription.getMemberId(), subscription.getUser());
		// The row count is read once; the loop changes cell values but removes no model rows.
		for (int rowCount = model.getRowCount(), i = 0; i < rowCount; i++) {
			try {
				Object colKey = model.getRowKey(i);
				if ("Hidden".equals(model.getValueAt(colKey, "FilterColumn"))) {
					model.setValueAt(filterValue, colKey, "FilterColumn");
					model.setValueAt(ValueConverter.STATUS_HIDDEN, colKey, "Status");
					int ix = table.getRowController().convertRowKeyToRowView(colKey);
					table.getRowController().remove(ix);
				}
			} catch (TableException exception) {
				exception.printStackTrace();
			}
		}
		// The filter is reapplied once after all markers are restored, so restored rows are judged
		// by their new FilterColumn.
		List values = new ArrayList();
		values.add(filterValue);
		textValuesFilters[0].setList(values);
		table.applyFilter(textValuesFilters);
	}

	final void addNewRow() {
		SubscriptionClass subscriptionClass = getCurrentSubscription();
		if (subscriptionClass != null) {
			SelectionTable table = subscriptionClass.getTable();
			// The new key is the filter value plus a suffix from ValueConverter.newRowKeySuffix.
			// The row is tagged with the same filter value and STATUS_NEW, so
			// refreshCurrentSubscription or hideRow can discard it later.
			String subscriptionId = ValueConverter.buildFilterValue(subscriptionClass.getMemberId(), subscriptionClass.getUser());
			String colId = new StringBuffer().append(subscriptionId).append(ValueConverter.newRowKeySuffix()).toString();
			Map values = new HashMap();
			values.put("ColKey", colId);
			values.put("FilterColumn", subscriptionId);
			values.put("Status", ValueConverter.STATUS_NEW);

			KeyedTableModel rowController = (KeyedTableModel) table.getModel();
			try {
				// The selected view row is read before addRow changes the model.
				int selectedRow = table.getSelectedRow();
				rowController.addRow(values);

				// With policy 1 and a selection, the new row is also inserted at that view
				// position.
				if (addRowPolicy == 1 && selectedRow != -1) {
					table.insertRow(selectedRow, colId); 
				}
				table.clearSelection();
			} catch (TableException exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Sets the same editable flag on both text fields.
	 */
	private void setTextFieldsEditable(Container panel, boolean editable) {
		textBook.setEditable(editable);
		textDataSourceName.setEditable(editable);
	}

	/**
	 * The remove toggle is disabled while the request is out. A node marked as new goes through
	 * startNewDataSource, and any other goes through startLock.
	 */
	final void saveDataSource() {
		removeDataSourceButton.setEnabled(false);
		SubscriptionClass sub = getCurrentSubscription();
		if (!currentTreeElemNode.isNewDataSource()) {
			listener.startLock(sub.getMemberId(), sub.getUser(), sub.getClassId(), sub.getDsId());
		} else {
			listener.startNewDataSource(sub.getMemberId(), sub.getUser(), sub.getClassId(), sub.getDsId());
		}
	}

	/**
	 * The enable toggle stays disabled until a callback such as onError turns it back on.
	 */
	final void toggleListener() {
		enableButton.setEnabled(false);
		listener.startUnlock(currentSubscriptionClass.getMemberId(), currentSubscriptionClass.getUser(), currentSubscriptionClass.getClassId(), currentSubscriptionClass
				.getDsId());
	}

	/**
	 * Stops cell editing first so the last typed value is included. A new data source is saved
	 * with "0". An existing one is removed with "2" when the remove toggle is selected, or updated
	 * with "1". Removal skips validation.
	 */
	final void applyChanges() {
		TableCellEditor cellEditor = currentSubscriptionClass.getTable().getCellEditor();
		if (cellEditor != null) {
			currentSubscriptionClass.getTable().editingStopped(new ChangeEvent(cellEditor));
		}
		if (!currentTreeElemNode.isNewDataSource()) {
			if (removeDataSourceButton.isSelected()) {
				removeDataSourceRequest();
			} else {
				updateDataSource();
			}
		} else {
			saveNewDataSource();
		}
	}

	/**
	 * Builds messages from the current rows with no validation and sends them with operation "2".
	 */
	private void removeDataSourceRequest() {
		List messages = buildRequestMessages(getCurrentSubscription());
		listener.saveConfig(messages, "2");
	}

	/**
	 * Sends with operation "0" only when the fields and rows pass validation.
	 */
	private void saveNewDataSource() {
		SubscriptionClass subscription = getCurrentSubscription();
		if (validate(subscription.getTable())) {
			List messages = buildRequestMessages(subscription);
			listener.saveConfig(messages, "0");
		}
	}

	/**
	 * Same as saveNewDataSource but sends operation "1".
	 */
	private void updateDataSource() {
		SubscriptionClass subscription = getCurrentSubscription();
		if (validate(subscription.getTable())) {
			List messages = buildRequestMessages(subscription);
			listener.saveConfig(messages, "1");
		}
	}

	/**
	 * The window waits while the warning shows; answering or closing the warning ends the wait
	 * (EditorPanel). The dialog is not modal, so this returns false at once.
	 */
	private boolean validate(SelectionTable table) {
		// A non-null message from getValidationError means invalid; that message becomes the
		// warning text.
		String error = getValidationError(table);
		boolean valid = error == null;
		if (!valid) {
			setWaitState(false);
			MessageDialog frame = ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "WARNING"), error, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
			frame.setVisible(true);
			frame.getOptionPane().addPropertyChangeListener(new EditorPanel(this));
		}
		return valid;
	}

	/**
	 * Checks in a fixed order and stops at the first failure, focusing the offending field. For
	 * example, a 201-character name yields FIELD_DS_TOO_LONG and the book is not checked. The name
	 * and book must be non-empty and at most 200 characters, and the book must also pass the
	 * file-name and extension checks.
	 */
	private String getValidationError(SelectionTable table) {
		String errorMsg = null;
		String labelDataSourceName = textDataSourceName.getText();

		if (labelDataSourceName == null || labelDataSourceName.length() == 0) {
			textDataSourceName.requestFocus();
			errorMsg = MessageUtil.missingFieldMessage("Field 'Data Souce Name'");
		} else if (labelDataSourceName.length() > 200) {
			textDataSourceName.requestFocus();
			errorMsg = ToolInstance.getI18NString(getToolIdentifier(), "FIELD_DS_TOO_LONG");
		} else {

			String labelDataBook = textBook.getText();
			if (labelDataBook == null || labelDataBook.length() == 0) {
				textBook.requestFocus();
				errorMsg = MessageUtil.missingFieldMessage("Field 'Book'");
			} else if (labelDataBook.length() > 200) {
				textBook.requestFocus();
				errorMsg = ToolInstance.getI18NString(getToolIdentifier(), "FIELD_BOOK_TOO_LONG");

			} else if (!ValueConverter.isValidFileName(labelDataBook)) {
				textBook.requestFocus();
				errorMsg = ToolInstance.getI18NString(getToolIdentifier(), "XLS_VALID_FILE_NAME") + ValueConverter.FILE_NAME_HINT;

			} else if (!ValueConverter.hasValidExtension(labelDataBook)) {
				textBook.requestFocus();
				errorMsg = ToolInstance.getI18NString(getToolIdentifier(), "XLS_VALID_FILE_EXT");

			} else {

				RowController3 rowController = table.getRowController();
				int rowCount = rowController.getRowCount();
				// At least one visible range row is required.
				if (rowCount == 0) {
					errorMsg = ToolInstance.getI18NString(getToolIdentifier(), "AT_LEAST_A_RANGE");
				} else {
					KeyedTableModel tableModel = (KeyedTableModel) table.getModel();
					for (int irow = 0; irow < rowCount; irow++) {
						List cols = table.getColumnController().getColumns();

						Object colKey = rowController.convertRowViewToRowKey(irow);

						for (int jcol = 0; jcol < cols.size(); jcol++) {
							String colName = (String) cols.get(jcol);

							Object object = tableModel.getValueAt(colKey, colName);
							// Missing values and empty strings both count as empty, but only in
							// columns ValueConverter.isRequiredColumn marks as required. The first
							// such cell, scanning row by row and then column by column, is opened
							// for editing.
							if (object == null || object.toString().length() == 0) {
								if (ValueConverter.isRequiredColumn(table, colName)) {
									table.editCellAt(irow, jcol);
									errorMsg = ToolInstance.getI18NString(getToolIdentifier(), "EMPTY_FIELDS");
									return errorMsg;
								}
							}
						}
					}
				}
			}
		}
		return errorMsg;
	}

	/**
	 * Produces one message per visible row whose status is not STATUS_SUBSCRIBED, plus one closing
	 * message. Two new rows give three messages: range 1 with Chain 1, range 2 with Chain 2, and
	 * the closing message with Chain 0.
	 */
	private List buildRequestMessages(SubscriptionClass subscription) {
		List messages = new LinkedList();
		SelectionTable table = subscription.getTable();
		RowController3 rowController = table.getRowController();
		int rowCount = rowController.getRowCount();
		// Counts only emitted range messages, so RangeSeqNo stays 1, 2, 3 and so on even when
		// subscribed rows sit between them.
		int rangeSeqNo = 1;

		// Starting min at MAX_COLUMN_INDEX and max at -1 means the first accepted index replaces
		// both.
		int minColumnIndex = ValueConverter.MAX_COLUMN_INDEX, maxColumnIndex = -1;
		String firstColumnIndexStr = "";
		String lastColumnIndexStr = "";
		String filterValue = ValueConverter.buildFilterValue(subscription.getMemberId(), subscription.getUser());
		for (int iRow = 0; iRow < rowCount; iRow++) {
			Object colKey = rowController.convertRowViewToRowKey(iRow);
			// renumber the row keys in view order
			String rowNo = String.valueOf(iRow + 1);
			// Every visible row is renamed to filter value plus its 1-based view position,
			// including subscribed rows that emit no message.
			String newRowKey = ValueConverter.buildRowKey(filterValue, rowNo);
			if (!newRowKey.equals(colKey)) {
				ValueConverter.renameRowKey(newRowKey, (String) colKey);
			}

			Integer status = (Integer) ((KeyedTableModel) table.getModel()).getValueAt(colKey, "Status");
			if (!status.equals(ValueConverter.STATUS_SUBSCRIBED)) {
				minColumnIndex = ValueConverter.MAX_COLUMN_INDEX;
				maxColumnIndex = -1;
				firstColumnIndexStr = "";
				lastColumnIndexStr = "";
				StringBuilder sb = new StringBuilder();
				sb.append("RequestedMember").append(Constants.NAME_SEP).append(subscription.getMemberId()).append(Constants.RECORD_END);
				sb.append("RequestedGMOperator").append(Constants.NAME_SEP).append(subscription.getUser()).append(Constants.RECORD_END);
				sb.append("NotClassID").append(Constants.NAME_SEP).append(subscription.getClassId()).append(Constants.RECORD_END);

				sb.append("TipoOp").append(Constants.NAME_SEP).append('1').append(Constants.RECORD_END);
				
				sb.append("XLSData").append(Constants.NAME_SEP);

				List columnsKey = table.getColumnController().getColumns();
				int fieldSeqNo = 1;

				sb.append("RangeSeqNo").append(Constants.VALUE_SEP).append(rangeSeqNo).append(Constants.FIELD_END);
				for (Iterator i = columnsKey.iterator(); i.hasNext();) {
					String columnKey = (String) i.next();
					String fieldId = table.getFieldId(columnKey);
					Object valueObj = ((KeyedTableModel) table.getModel()).getValueAt(colKey, columnKey);
					String value = valueObj != null ? valueObj.toString() : "";
					// A column with a field id writes a numbered pair, ClFld#n with the id and
					// XlsCols#n with the cell value. Other columns are written under their own
					// key. n counts only columns that have an id.
					if (fieldId != null) {
						sb.append("ClFld#").append(fieldSeqNo).append(Constants.VALUE_SEP).append(fieldId).append(Constants.FIELD_END);
						sb.append("XlsCols#").append(fieldSeqNo).append(Constants.VALUE_SEP).append(value).append(Constants.FIELD_END);
						fieldSeqNo++;
					} else {
						sb.append(columnKey).append(Constants.VALUE_SEP).append(value).append(Constants.FIELD_END);
					}
					
					if (table.hasXlsColumn(columnKey) && value != null && value.length() > 0) {
						// The min and max are reset for each range row, so FirstColumn and
						// LastColumn cover only this range.
						int columnIndex = Integer.valueOf(value);
						// Zero is ignored. Values 3, 0 and 7 in the xls columns give FirstColumn 3
						// and LastColumn 7; if no value is accepted, both stay empty strings.
						if (columnIndex != 0) {
							if (columnIndex > maxColumnIndex) {
								lastColumnIndexStr = String.valueOf(columnIndex);
								maxColumnIndex = columnIndex;
							}
							if (columnIndex < minColumnIndex) {
								firstColumnIndexStr = String.valueOf(columnIndex);
								minColumnIndex = columnIndex;
							}
						}
					}
				}

				sb.append("FirstColumn").append(Constants.VALUE_SEP).append(firstColumnIndexStr)
						.append(Constants.FIELD_END);

				sb.append("LastColumn").append(Constants.VALUE_SEP).append(lastColumnIndexStr)
								.append(Constants.FIELD_END);

				
				sb.append(Constants.RECORD_END);

				// The first range is chained with '1' and each later one with '2'.
				sb.append("Chain").append(Constants.NAME_SEP).append(rangeSeqNo == 1 ? '1'
						: '2').append(Constants.RECORD_END);
				rangeSeqNo++;
				messages.add(sb.toString());
			}
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("RequestedMember").append(Constants.NAME_SEP).append(subscription.getMemberId()).append(Constants.RECORD_END);
		sb.append("RequestedGMOperator").append(Constants.NAME_SEP).append(subscription.getUser()).append(Constants.RECORD_END);
		sb.append("NotClassID").append(Constants.NAME_SEP).append(subscription.getClassId()).append(Constants.RECORD_END);
		// TipoOp is '1' when at least one range message was built, otherwise '2'.
		sb.append("TipoOp").append(Constants.NAME_SEP).append(rangeSeqNo > 1 ? '1' : '2').append(Constants.RECORD_END);

		sb.append("XLSData").append(Constants.NAME_SEP);
		String dsId = subscription.getDsId();
		// With ranges and a non-empty id, this sends DSID, DSName and FileName. With ranges and no
		// id, it sends only DSName and FileName. With no ranges, it sends DSID alone.
		if (rangeSeqNo > 1 && dsId != null && dsId.length()>0) {
			sb.append("DSID").append(Constants.VALUE_SEP).append(dsId).append(Constants.FIELD_END);
			sb.append("DSName").append(Constants.VALUE_SEP).append(textDataSourceName.getText()).append(Constants.FIELD_END);
			sb.append("FileName").append(Constants.VALUE_SEP).append(textBook.getText()).append(Constants.FIELD_END);
		} else {
			if (rangeSeqNo > 1) {
				sb.append("DSName").append(Constants.VALUE_SEP).append(textDataSourceName.getText()).append(Constants.FIELD_END);
				sb.append("FileName").append(Constants.VALUE_SEP).append(textBook.getText()).append(Constants.FIELD_END);
			} else {
				sb.append("DSID").append(Constants.VALUE_SEP).append(dsId).append(Constants.FIELD_END);
			}
		}
		
		sb.append(Constants.RECORD_END);
		sb.append("Chain").append(Constants.NAME_SEP).append('0').append(Constants.RECORD_END);
		
		messages.add(sb.toString());

		return messages;
	}

	/**
	 * Requires a current subscription; its four identifiers travel with the command.
	 */
	final void sendCommand(String command) {
		SubscriptionClass subscriptionClass = getCurrentSubscription();
		listener.onUnlockStatus(subscriptionClass.getMemberId(), subscriptionClass.getUser(), subscriptionClass.getClassId(), subscriptionClass.getDsId(), command);
	}

	/**
	 * Does nothing when no leaf subscription has been selected.
	 */
	final void requestData() {
		SubscriptionClass subscriptionClass = getCurrentSubscription();
		if (subscriptionClass != null) {
			listener.refreshTableDefault(subscriptionClass.getMemberId(), subscriptionClass.getUser());
		}
	}

	private SubscriptionClass getCurrentSubscription() {
		return currentSubscriptionClass;
	}

	/**
	 * Status "0" sets panelState to 3 and any other status sets 1. Either way editing is opened
	 * with updateButtons(true, true), and for 3 DataSourceInfo is queued on the event thread.
	 */
	public void onSaveResult(String status) {
		if (status.equals("0")) {
			panelState = 3;
		} else {
			panelState = 1;
		}
		enableButton.setEnabled(false);

		updateButtons(true, true);
		if (panelState == 3) {
			EventQueue.invokeLater(new DataSourceInfo(this));
		}
		currentSubscriptionClass.getTable().requestFocus();
		setWaitState(true);
	}

	/**
	 * Gated by panelState. With panelState 2, a request to enable still leaves both remove items
	 * disabled.
	 */
	public void setRemoveRowEnabled(boolean enabled) {
		boolean state = enabled && (panelState == 1 || panelState == 3);
		popupItemRemoveRow.setEnabled(state);
		menuItemRemoveRow.setEnabled(state);
	}

	public void setAddRowEnabled(boolean enabled) {
		boolean state = enabled && (panelState == 1 || panelState == 3);
		popupItemAdd.setEnabled(state);
		menuItemAddRow.setEnabled(state);
	}

	/**
	 * State 2 disables the row items, since neither setter accepts it. updateButtons(true, false)
	 * enables apply and cancel but keeps the text fields read-only.
	 */
	public void onNewDataSource() {
		panelState = 2;
		removeDataSourceButton.setEnabled(false);
		updateButtons(true, false);

		EditableColumnTable table = getCurrentSubscription().getTable();
		// The filter list holds a single empty string instead of the member/user value used
		// elsewhere.
		List filterValues = new ArrayList();
		filterValues.add("");
		textValuesFilters[0].setList(filterValues);
		table.applyFilter(textValuesFilters);
		textDataSourceName.setText(null);
		textBook.setText(null);

		setWaitState(true);
	}

	/**
	 * Returns the controls to idle: the enable toggle is re-enabled and deselected, no edits are
	 * pending, and any pending action runs.
	 */
	public void onError(String returnCode) {
		enableButton.setEnabled(true);
		enableButton.setSelected(false);
		updateButtons(false, true);
		enableButton.requestFocus();
		
		notifyListener(returnCode);
		runPendingAction();
		setWaitState(true);
	}

	public void resetPanelState() {
		panelState = 0;
	}

	/**
	 * A null status and "3" are ignored. Any other status reloads the data source, and schedules
	 * an auto update when it is marked unavailable.
	 */
	private void notifyListener(String status) {
		if (status != null && !status.equals("3")) {
			listener.reloadDataSource(status);
			if (!autoUpdateAvaialable) {
				scheduleAutoUpdate();
			}
		}
	}

	/**
	 * Queues AbstractSetupPanel on the event thread, so this returns before it runs.
	 */
	private void scheduleAutoUpdate() {
		EventQueue.invokeLater(new AbstractSetupPanel(this));
	}

	public void onDataSourceRemoved(String status) {
		// The remove toggle is re-enabled for ("3", state 2), ("1", state 1), ("3", state 1) and
		// ("0", state 3). For example, "0" in state 1 leaves it disabled. It is deselected in
		// every case.
		boolean enabled = 
				((status.equals("3") && panelState == 2)
				|| (status.equals("1") && panelState == 1)
				|| (status.equals("3") && panelState == 1)
				|| (status.equals("0") && panelState == 3));

		removeDataSourceButton.setEnabled(enabled);
		removeDataSourceButton.setSelected(false);
		updateButtons(false, false);

		notifyListener(status);
		runPendingAction();
		setWaitState(true);

	}

	/**
	 * Clearing after run keeps the action from running on a later callback.
	 */
	private void runPendingAction() {
		if (runnableAfterApplyPerformed != null) {
			runnableAfterApplyPerformed.run();
			runnableAfterApplyPerformed = null;
		}
	}

	/**
	 * When a new data source is required, every model row tagged with this subscription's filter
	 * value is removed. The file name, data source name and id are cleared, and the node is marked
	 * new and reported to the tree model so it repaints. Otherwise the filter is reapplied and the
	 * fields are reloaded from the subscription.
	 */
	public void onReset(boolean newDataSourceRequired) {
		SubscriptionClass subscription = getCurrentSubscription();
		EditableColumnTable table = subscription.getTable();
		String filterValue = ValueConverter.buildFilterValue(subscription.getMemberId(), subscription.getUser());
		if (newDataSourceRequired) {
			KeyedTableModel tableModel = (KeyedTableModel) table.getModel();
			// Removes from the last model row down, so removals do not shift rows still to be
			// visited.
			for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
				Object rowKey = tableModel.getRowKey(i);
				Object filterColumn = tableModel.getValueAt(rowKey, "FilterColumn");
				if (filterValue.equals(filterColumn)) {
					tableModel.removeRow(rowKey);
				}
			}
			subscription.setFileName(null);
			subscription.setDataSourceName(null);
			subscription.setDsId(null);
			TreePath currentPath = tree.getSelectionPath();
			XLSTreeNode currentNode = (XLSTreeNode) currentPath.getLastPathComponent();
			currentNode.setNewDataSource(true);
			tree.getModel().valueForPathChanged(currentPath, currentNode);
		} else {
			List filterValues = new ArrayList();
			filterValues.add(filterValue);
			textValuesFilters[0].setList(filterValues);
			table.applyFilter(textValuesFilters);
			textDataSourceName.setText(subscription.getDataSourceName());
			textBook.setText(subscription.getFileName());
		}
	}

	/**
	 * Does nothing when enabled is false. A commit rewrites replaceable cell values as their
	 * strings, commits the subscription and copies both text fields into it. An uncommitted "0"
	 * only restores the wait state; any other uncommitted command is sent as "3". For example,
	 * (false, true, "1") sends "3".
	 */
	public void handleApply(boolean applyCommited, boolean enabled, String command) {
		if (enabled) {
			if (applyCommited) {
				SubscriptionClass subscriptionClass = getCurrentSubscription();
				SelectionTable table = subscriptionClass.getTable();
				KeyedTableModel tableModel = (KeyedTableModel) table.getModel();
				RowController3 rowController = table.getRowController();
				for (int iRow = 0, n = rowController.getRowCount(); iRow < n; iRow++) {
					Object rowKey = rowController.convertRowViewToRowKey(iRow);
					List cols = table.getColumnController().getColumns();
					for (Iterator j = cols.iterator(); j.hasNext();) {
						String col = (String) j.next();
						Object object = tableModel.getValueAt(rowKey, col);
						try {
							if (ValueConverter.isReplaceable(object)) {
								tableModel.setValueAt(object.toString(), rowKey, col);
							}
						} catch (TableException exception) {
							exception.printStackTrace();
						}
					}
				}
				subscriptionClass.commitChanges();

				String tempDataSourceName = textDataSourceName.getText();
				subscriptionClass.setDataSourceName(tempDataSourceName);
				textDataSourceName.setText(tempDataSourceName);
				String book = textBook.getText();
				subscriptionClass.setFileName(book);
				textBook.setText(book);
			}
			if (command.equals("0") && !applyCommited) {
				setWaitState(true);
				return;
			}
			String cmd = applyCommited ? command : "3";
			sendCommand(cmd);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		updateSelectionState();
	}

	@Override
	public void onIndexToggled(int index, boolean value) {
		updateSelectionState();
	}

	/**
	 * Requires a current subscription. Zero selected rows enables only add, one enables both, and
	 * two or more enables only remove; each is still subject to panelState.
	 */
	private void updateSelectionState() {
		int count = getCurrentSubscription().getTable().getSelectedRowCount();
		setRemoveRowEnabled(count > 0);
		setAddRowEnabled(count <= 1);
	}

	@Override
	public boolean applyRowsFromMaps(Map[] map) {
		if (panelState != 1 && panelState != 3) {
			return false;
		} else if (map == null) {
			return false;
		} else {
			SelectionTable table = currentSubscriptionClass.getTable();
			int[] selected = table.getSelectedRows();
			int i = 0;
			for (; i < selected.length && i < map.length; i++) {
				Map currentRowMap = map[i];
				int row = selected[i];
				Object rowKey = table.getRowController().convertRowViewToRowKey(row);
				applyMapToRow(rowKey, table, currentRowMap);
			}

			for (int iRow = i; iRow < map.length; iRow++) {
				try {
					Map currentRowMap = map[iRow];
					String subscriptionId = ValueConverter.buildFilterValue(currentSubscriptionClass.getMemberId(), currentSubscriptionClass.getUser());
					String colId = new StringBuffer().append(subscriptionId).append(ValueConverter.newRowKeySuffix()).toString();
					Map values = new HashMap();
					values.put("ColKey", colId);
					values.put("FilterColumn", subscriptionId);
					values.put("Status", ValueConverter.STATUS_NEW);
					KeyedTableModel tableModel = (KeyedTableModel) table.getModel();
					tableModel.addRow(values);
					applyMapToRow(colId, table, currentRowMap);
				} catch (TableException exception) {
					exception.printStackTrace();
				}
			}
			// Returns true once the input is accepted, even when adding some rows failed and their
			// exceptions were only printed.
			return true;
		}
	}

	/**
	 * Map keys with no matching column are skipped. Values are cast to String and converted
	 * against the current cell value: numerically for xls columns, otherwise by convertValue,
	 * whose flag is false only for the "SheetName" column.
	 */
	private void applyMapToRow(Object rowKey, SelectionTable table, Map currentRowMap) {
		Set keySet = currentRowMap.keySet();
		for (Iterator i = keySet.iterator(); i.hasNext();) {
			String key = (String) i.next();
			try {
				if (table.getColumnController().existColumn(key)) {
					String mapValue = (String) currentRowMap.get(key);
					boolean hasXlsColumn = table.hasXlsColumn(key);
					Object cellValue = ((KeyedTableModel) table.getModel()).getValueAt(rowKey, key);
					Object value =
					hasXlsColumn ? ValueConverter.convertNumeric(mapValue, cellValue)
							: ValueConverter.convertValue(mapValue, cellValue, !key.equals("SheetName"));
					((KeyedTableModel) table.getModel()).setValueAt(value, rowKey, key);
				}
			} catch (TableException exception) {
				exception.printStackTrace();
			}
		}
	}

}
