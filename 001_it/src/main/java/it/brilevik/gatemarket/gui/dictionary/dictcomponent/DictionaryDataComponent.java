/*
 * Keeps a group tree, a split instrument table and a filter panel in step with one another.
 * Selecting a tree node combines the filters of every node on its path, plus an optional regex
 * filter on the chosen radio column, into one row filter for the table, then rebuilds the
 * breadcrumb and count labels. Each tree node caches how many table rows its path filter accepts.
 * These counts are recomputed on init, refresh and expansion, and adjusted along the ancestor
 * chain when a broker reports a changed instrument. Listener registrations push cleanup objects
 * onto removables, which destroy runs as Runnables. getSettings and applySettings save and restore
 * the view, storing tree paths as child-index arrays.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.dictionary.DictionaryContext;
import it.brilevik.gatemarket.gui.dictionary.ResultListener;
import it.brilevik.gatemarket.gui.dictionary.GroupNode;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.BrokerListener;
import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.ListItem;
import unnamed.MarketTables;
import unnamed.ResourceBundleRegistry;
import unnamed.Messages2;
import unnamed.EventBus;

/**
 * One instance serves as every listener it needs: tree and table selection, table user settings,
 * radio item changes, key releases, the debounce timer, tree expansion and event-bus messages. It
 * therefore tells sources apart by event type, not by separate listener objects.
 */
public class DictionaryDataComponent extends DataComponent implements BrokerListener, UserSettingsListener, ActionListener, ItemListener, KeyListener, ListSelectionListener, TreeExpansionListener, TreeSelectionListener {
    /**
     * Cleanup entries, each run as a Runnable by destroy. The list is nulled afterwards, and that
     * is what makes a second destroy call do nothing.
     */
    private List removables;
    /**
     * Fires "component", "table" and "dictionaryselected" changes to outside listeners.
     */
    PropertyChangeSupport pcs;
    private AbstractSetupPanel dictionaryUiComponent;
    ClearButtonHandler tableDataComponent;
    TreeDataComponent treeDataComponent;
    private RadioPanelController filterDataComponent;
    private ListenerAction actionIsin;
    private ListenerAction actionSymbol;
    private ListenerAction actionDesc;
    private ListenerAction actionMktInstrID;
    /**
     * Null while the filter text is empty or "*". Otherwise it is a regex filter on the column
     * named by the selected radio button, and buildRowFilter appends it after the node filters.
     */
    private TableFilter columnFilter;
    /**
     * Holds one radio button per filterable column. The selected button's action command is the
     * column ID used for filtering, coloring and enabling.
     */
    ButtonGroup buttonGroup;
    /**
     * A single-shot 150 ms timer that each key release restarts, so filtering runs once, 150 ms
     * after the last keystroke.
     */
    Timer timer;
    /**
     * When true, row counts also honour the column filter, and applyFilters recounts the root
     * after every filter change.
     */
    private boolean boolComputeAll = false;
    private JButton clearFilter;
    /**
     * Scaled copy of the filter icon, shown on the title label while a column filter is active.
     */
    private ImageIcon filterIcon;

    /**
     * Only the cleanup list and change support are created here; init builds all UI parts, which
     * must happen before any other method is called.
     */
    public DictionaryDataComponent(String name, DictionaryContext context, ToolIdentifier parent) {
        super(name, context, parent);
        this.removables = new ArrayList();
        this.pcs = new PropertyChangeSupport(this);
    }

    /**
     * Runs every cleanup even when one throws, since each failure is only printed. The
     * sub-components are destroyed only after all cleanups have run.
     */
    public void destroy() {
        if (this.removables != null) {
            for (Runnable r : (List<Runnable>) this.removables) {
                try {
                    r.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.removables.clear();
            this.removables = null;
            this.tableDataComponent.destroy();
            this.treeDataComponent.destroy();
            this.filterDataComponent.destroy();
            this.listener = null;
            this.columnFilter = null;
            this.tableDataComponent = null;
            this.treeDataComponent = null;
            this.filterDataComponent = null;
        }
    }

    /**
     * Each registration also stores an entry built from this component and the listener in
     * removables, to be run by destroy.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.pcs.addPropertyChangeListener(listener);
        BookEntryComparator entry = new BookEntryComparator(this, listener);
        this.removables.add(entry);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        this.pcs.addPropertyChangeListener(propertyName, listener);
        ActionEntry entry = new ActionEntry(this, propertyName, listener);
        this.removables.add(entry);
    }

    /**
     * Only detaches from the change support; the entry recorded when the listener was added stays
     * in removables and still runs at destroy.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.pcs.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        this.pcs.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Swaps the tree view and moves the tree-selection listener from the old tree to the new one.
     * Filters are reapplied for the new tree's selection only once a table exists, because
     * applyFilters reads the table view.
     */
    public void setTreeComponent(DockedView treeComponentNew) {
        DockedView treeComponent = this.dictionaryUiComponent.treeComponent;
        this.dictionaryUiComponent.setTreeComponent(treeComponentNew);
        DictionaryDataComponent self = this;
        // The old tree is null on the first call from setupComponents, so there is nothing to
        // detach.
        if (treeComponent != null) {
            treeComponent.tree.getSelectionModel().removeTreeSelectionListener(self);
        }
        treeComponentNew.tree.getSelectionModel().addTreeSelectionListener(self);
        this.removables.add(new ColumnGroup(this, treeComponentNew, self));
        if (this.dictionaryUiComponent.tableComponent != null) {
            applyFilters(treeComponentNew.tree.getSelectionPath());
        }
        // Listeners receive both the old and the new view; an old view of null means this is the
        // first one.
        this.pcs.firePropertyChange("component", treeComponent, treeComponentNew);
    }

    /**
     * Mirrors setTreeComponent for the table. Filters are reapplied first, and only when a tree is
     * already set. After that, the selection and the two user-settings listeners ("Background" and
     * "Columns") move from the old table to the new one.
     */
    public void setTableComponent(MarketTables tableComponentNew) {
        MarketTables tableComponent = this.dictionaryUiComponent.tableComponent;
        this.dictionaryUiComponent.setTableComponent(tableComponentNew);
        if (this.dictionaryUiComponent.treeComponent != null) {
            applyFilters(this.dictionaryUiComponent.treeComponent.tree.getSelectionPath());
        }
        DictionaryDataComponent self = this;
        DictionaryDataComponent settingsListener = this;
        if (tableComponent != null) {
            tableComponent.table.getSelectionModel().removeListSelectionListener(self);
            tableComponent.table.removeUserSettingsListener("Background", settingsListener);
            tableComponent.table.removeUserSettingsListener("Columns", settingsListener);
        }
        tableComponentNew.table.getSelectionModel().addListSelectionListener(self);
        tableComponentNew.table.addUserSettingsListener("Background", settingsListener);
        tableComponentNew.table.addUserSettingsListener("Columns", settingsListener);
        // The same wrapper object is given to the cleanup entry, so the mouse listener added here
        // can be removed at destroy.
        CellRendererWrapper renderer = new CellRendererWrapper(this);
        tableComponentNew.table.addMouseListener(renderer);
        this.removables.add(new TableSelectionCleanup(this, tableComponentNew, self, settingsListener, renderer));
        this.pcs.firePropertyChange("table", tableComponent, tableComponentNew);
    }

    /**
     * OK, Try and Apply all apply the setting at once. Cancel leaves the current state untouched.
     */
    public void onOk(String key, Object value) {
        this.applyUserSetting(key, value);
    }

    public void onCancel(String key, Object value) {
    }

    public void onTry(String key, Object value) {
        this.applyUserSetting(key, value);
    }

    public void onApply(String key, Object value) {
        this.applyUserSetting(key, value);
    }

    /**
     * A "Columns" value is a list of ListItem. Their internal names form the set of columns shown,
     * and only radio buttons whose column is in that set stay enabled. Any other key is treated as
     * a color map, and it is applied only when color filtering is on.
     */
    private void applyUserSetting(String key, Object value) {
        if (key.equals("Columns")) {
            List list = (List) value;
            Set set = new HashSet();
            for (ListItem item : (List<ListItem>) list) {
                set.add(item.getInternalName());
            }
            // Needs a tree view, since the current selection is passed on in case the filter must
            // be reapplied.
            this.updateFilterButtons(set, this.dictionaryUiComponent.treeComponent.tree.getSelectionPath());
        } else if (Constants.COLOR_FILTER_ENABLED) {
            Map newColors = (Map) value;
            JTextField tField = this.filterDataComponent.getComponent().tField;
            // The field takes the new colors only while it holds real filter text; otherwise
            // setFieldColors falls back to the look-and-feel defaults.
            boolean boolHasFilterText = hasFilterText(tField.getText());
            this.setFieldColors(tField, (Color) newColors.get("XXX"), (Color) newColors.get("YYY"), boolHasFilterText);
        }
    }

    /**
     * Key releases in the filter field drive the debounce timer; the panel itself is handed to the
     * UI component afterwards.
     */
    private void setupFilterField(CollapsibleRadioPanel filterField) {
        DictionaryDataComponent self = this;
        filterField.tField.addKeyListener(self);
        this.removables.add(new BookEntry(this, filterField, self));
        this.dictionaryUiComponent.setupFilterField(filterField);
    }

    /**
     * Only the title changes, because it shows how many rows are selected.
     */
    public void valueChanged(ListSelectionEvent event) {
        this.updateTitle();
    }

    /**
     * The actions must exist before setupComponents, which builds the radio buttons from them.
     */
    public void init(boolean visible, ListenerAction flushAction) {
        this.initActions();
        this.setupComponents(visible, flushAction);
    }

    private void initActions() {
        // Looks up each column first in one descriptor and then in the other. The four actions
        // later become the radio buttons, in this order.
        this.actionIsin = ActionFactory.createAction(findColumnInfo("ISIN").getEntry(), null, "ISIN", this, this.removables);
        this.actionSymbol = ActionFactory.createAction(findColumnInfo("Symbol").getEntry(), null, "Symbol", this, this.removables);
        this.actionDesc = ActionFactory.createAction(findColumnInfo("Description").getEntry(), null, "Description", this, this.removables);
        this.actionMktInstrID = ActionFactory.createAction(findColumnInfo("InstrumentCode").getEntry(), null, "InstrumentCode", this, this.removables);
        ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_FILTER_ADD");
        // Scale hint 4 is Image.SCALE_SMOOTH; the icon is shrunk to 12 by 12 pixels.
        this.filterIcon = new ImageIcon(icon.getImage().getScaledInstance(12, 12, 4));
    }

    /**
     * Returns null when neither descriptor knows the column ID.
     */
    private ColumnInfo findColumnInfo(String columnInfoID) {
        ColumnInfo columnInfo = DayCountingComboHandler.firstDescriptor.getColumn(columnInfoID);
        if (columnInfo == null) {
            columnInfo = DayCountingComboHandler.secondDescriptor.getColumn(columnInfoID);
        }

        return columnInfo;
    }

    /**
     * Only the debounce timer's events are handled. The filter is applied to the column of the
     * currently selected radio button, so a selection must exist; setupComponents selects the
     * first button.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.timer) {
            if (this.timer != null) {
                this.timer.stop();
            }

            JTextField tField = this.filterDataComponent.getComponent().tField;
            this.onFilterInput(this.buttonGroup.getSelection().getActionCommand(), tField);
        }

    }

    /**
     * Counts rows for the whole model, then listens for expansions so that child counts are filled
     * in as nodes open.
     */
    private void initTreeModel(SplitTable table, TreeModel model) {
        this.populateRows(table, model);
        DictionaryDataComponent self = this;
        this.treeDataComponent.getTreeView().tree.addTreeExpansionListener(self);
        this.removables.add(new ColumnGroupListener(this, self));
    }

    /**
     * The UI is disabled while counts are rebuilt from the tool's tree model and filters are
     * reapplied to the current selection. It is enabled again only after both steps finish.
     */
    public void refreshView() {
        ActionFactory.setEnabled(this.getDictionaryUiComponent(), false);
        this.populateRows(this.tableDataComponent.getTableView().table, this.treeDataComponent.getTreeModel(((DictionaryContext) this.listener).getToolId()));
        this.applyFilters(this.getDictionaryUiComponent().treeComponent.tree.getSelectionPath());
        ActionFactory.setEnabled(this.getDictionaryUiComponent(), true);
    }

    /**
     * The root's count is the number of table rows its own path filter accepts; the column filter
     * counts too only when boolComputeAll is true. nodeChanged makes the tree repaint the new
     * count. Then the root's direct children are counted, if they are visible.
     */
    private void populateRows(SplitTable table, TreeModel model) {

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        long time = System.currentTimeMillis();
        TreePath path = new TreePath(root.getPath());
        int count = this.countRowsForPath(path, table);
        TreeNodeData data = (TreeNodeData) root.getUserObject();
        data.setRowCount(count);
        ((DefaultTreeModel) this.getDictionaryUiComponent().treeComponent.tree.getModel()).nodeChanged(root);
        this.expandPathTimed(path, this.getDictionaryUiComponent().treeComponent.tree, table);
        DayCountingComboHandler.logElapsed("rows-", time);
    }

    /**
     * Only the direct children of the expanded node are counted. Deeper nodes get their counts
     * when they are expanded in turn.
     */
    public void treeExpanded(TreeExpansionEvent event) {
        ActionFactory.setEnabled(this.getDictionaryUiComponent(), false);
        TreePath path = event.getPath();
        SplitTable table = this.getDictionaryUiComponent().tableComponent.table;
        this.expandPathTimed(path, (JTree) event.getSource(), table);
        ActionFactory.setEnabled(this.getDictionaryUiComponent(), true);
    }

    private void expandPathTimed(TreePath path, JTree tree, SplitTable table) {
        long time = System.currentTimeMillis();
        this.expandChildRows(path, tree, table);
        DayCountingComboHandler.logElapsed("expand tree", time);
    }

    /**
     * Counts every tree row between the first and the last child. Example: children at rows 5, 6
     * and 7 give three paths. If an earlier child is itself expanded, its visible descendants also
     * fall in that range and each gets its own count.
     */
    private void expandChildRows(TreePath path, JTree tree, SplitTable table) {
        DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        int childCount = lastNode.getChildCount();
        if (childCount > 0) {
            TreePath firstPath = path.pathByAddingChild((DefaultMutableTreeNode) lastNode.getChildAt(0));
            TreePath lastPath = path.pathByAddingChild((DefaultMutableTreeNode) lastNode.getChildAt(childCount - 1));
            // Both rows must be visible, meaning the node is expanded; a hidden child gives -1 and
            // then no child rows are counted.
            int firstRow = tree.getRowForPath(firstPath);
            int lastRow = tree.getRowForPath(lastPath);
            if (firstRow == -1 || lastRow == -1) {
                return;
            }
            // Both arrays are indexed by tree row minus firstRow.
            TreePath[] childPaths = new TreePath[lastRow - firstRow + 1];
            int[] childRowCounts = new int[lastRow - firstRow + 1];
            for (int i = 0; i < childRowCounts.length; i++) {
                childRowCounts[i] = 0;
            }

            for (int i = firstRow; i <= lastRow; i++) {
                childPaths[i - firstRow] = tree.getPathForRow(i);
            }

            // One scan over the table fills the counts for all paths at once, rather than one scan
            // per child.
            this.countVisibleRows(childPaths, table, childRowCounts);
            for (int i = 0; i < childPaths.length; i++) {
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) childPaths[i].getLastPathComponent();
                TreeNodeData data = (TreeNodeData) childNode.getUserObject();
                data.setRowCount(childRowCounts[i]);
                ((DefaultTreeModel) this.getDictionaryUiComponent().treeComponent.tree.getModel()).nodeChanged(childNode);
            }
        }

    }

    public void treeCollapsed(TreeExpansionEvent event) {
    }

    /**
     * The order matters. Table and tree are built before the filter panel, and the timer exists
     * before the filter field starts restarting it. setTableComponent runs before
     * setTreeComponent, so the tree's applyFilters finds a table, and counts are computed only
     * after both views are attached.
     */
    private void setupComponents(boolean visible, ListenerAction flushAction) {
        long time = System.currentTimeMillis();
        this.dictionaryUiComponent = new AbstractSetupPanel();
        this.dictionaryUiComponent.init(visible, flushAction);
        this.tableDataComponent = new ClearButtonHandler("tableDataComp", (DictionaryContext) this.listener, unit.copy());
        this.tableDataComponent.init();
        time = DayCountingComboHandler.logElapsed("table", time);
        this.treeDataComponent = new TreeDataComponent("treeDataComp", (DictionaryContext) this.listener, unit.copy());
        this.treeDataComponent.init();
        time = DayCountingComboHandler.logElapsed("tree ", time);
        this.filterDataComponent = new RadioPanelController("filterDataComp", this.listener, unit.copy());
        // Buttons are created in the order ISIN, Symbol, Description, InstrumentCode; the first
        // one becomes the default selection below.
        JRadioButton[] filterButtons = this.createRadioButtons(this.actionIsin, this.actionSymbol, this.actionDesc, this.actionMktInstrID);
        this.clearFilter = new JButton((ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_FILTER_DELETE"));
        this.clearFilter.setToolTipText("Remove Filter");
        this.filterDataComponent.buildComponent(filterButtons, this.clearFilter);
        PositionData dataPanel = new PositionData(this);
        this.clearFilter.addActionListener(dataPanel);
        // The clear button's handler is bound through ListenerBinding, and the result is kept for
        // destroy.
        this.removables.add(ListenerBinding.bind(this.clearFilter, dataPanel));
        time = DayCountingComboHandler.logElapsed("flter", time);
        DictionaryDataComponent self = this;
        // brokerMessage tells the two subscribed event types apart by the message type.
        EventBus.subscribe("updateInstrument", self);
        EventBus.subscribe("addGrouping", self);
        this.removables.add(new CancelEvent(this, self));
        DictionaryDataComponent timerListener = this;
        this.timer = new Timer(150, timerListener);
        this.timer.setRepeats(false);
        this.removables.add(new TimerCleanup(this, timerListener));
        this.setupFilterField(this.filterDataComponent.getComponent());
        this.setTableComponent(this.tableDataComponent.getTableView());
        this.setTreeComponent(this.treeDataComponent.getTreeView());
        // The pane is collapsed and expanded again with animation off, then animation is turned
        // back on, so it ends expanded without playing an animation.
        this.filterDataComponent.getComponent().collapsiblePane.setAnimated(false);
        this.filterDataComponent.getComponent().collapsiblePane.setCollapsed(true);
        this.filterDataComponent.getComponent().collapsiblePane.setCollapsed(false);
        this.filterDataComponent.getComponent().collapsiblePane.setAnimated(true);
        // The first button is selected before any item listener is attached, so this default
        // choice does not trigger filtering.
        if (filterButtons.length > 0) {
            filterButtons[0].setSelected(true);
            filterButtons[0].getAction().putValue("selected", true);
        }

        for (JRadioButton button : filterButtons) {
            DictionaryDataComponent itemListener = this;
            button.addItemListener(itemListener);
            this.removables.add(new RadioItemCleanup(this, button, itemListener));
        }

        // Initial counts need both the table data and the attached tree view, so they come last.
        this.populateRows(this.tableDataComponent.getTableView().table, this.treeDataComponent.getTreeModel(((DictionaryContext) this.listener).getToolId()));
        time = DayCountingComboHandler.logElapsed("rows ", time);
        this.treeDataComponent.getTreeView().tree.setCellRenderer(MarketTreeCellRenderer.getRenderer());
        time = DayCountingComboHandler.logElapsed("rend ", time);
    }

    /**
     * An instrument update is handled only when the table reports that it applied it. The path to
     * the instrument's node is walked from the root and stops at the first collapsed node, or at
     * the full path if none is collapsed. That node is recounted, and the difference is added to
     * each of its ancestors.
     */
    public void brokerMessage(BrokerMessage broker) {
        if (broker.getType().equals("updateInstrument") && this.tableDataComponent != null &&
                this.tableDataComponent.updateInstrument(broker)) {
            TreeNode[] node = this.treeDataComponent.findNodePath(broker);
            JTree tree = this.getDictionaryUiComponent().treeComponent.tree;
            if (node != null) {
                List path = new ArrayList();
                // The path is rebuilt from a fresh array at each step, so clearing the list
                // afterwards does not affect p.
                TreePath p = null;
                for (int i = 0; i < node.length; i++) {
                    path.add(node[i]);
                    p = new TreePath(path.toArray());
                    if (tree.isCollapsed(p)) {
                        break;
                    }
                }
                path.clear();
                if (p != null) {
                    TreeNodeData nodeData = (TreeNodeData) ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
                    int oldRowCount = nodeData.getRowCount();
                    int newRowCount = this.countRowsForPath(p, this.getDictionaryUiComponent().tableComponent.table);
                    // Example: if the old count was 10 and the new count is 12, every ancestor's
                    // count rises by 2 without a rescan.
                    int deltaRowCount = newRowCount - oldRowCount;
                    nodeData.setRowCount(newRowCount);
                    if (p.getParentPath() != null) {
                        Object[] seg = p.getParentPath().getPath();

                        for (int i = 0; i < seg.length; ++i) {
                            DefaultMutableTreeNode stepNode = (DefaultMutableTreeNode) seg[i];
                            TreeNodeData nodeStepData = (TreeNodeData) stepNode.getUserObject();
                            nodeStepData.setRowCount(nodeStepData.getRowCount() + deltaRowCount);
                            ((DefaultTreeModel) this.getDictionaryUiComponent().treeComponent.tree.getModel()).nodeChanged(stepNode);
                        }
                    }

                    ((DefaultTreeModel) this.getDictionaryUiComponent().treeComponent.tree.getModel()).nodeChanged((TreeNode) p.getLastPathComponent());
                }
            }
        } else if (broker.getType().equals("addGrouping") && this.treeDataComponent != null
                && this.treeDataComponent.isNew((GroupNode) broker.get("group"))) {
            // A group the tree does not show yet: the tree is built again from the service's groups.
            this.refreshView();
        }
    }

    /**
     * Changing the selection in a button group fires a DESELECTED event for the old button and a
     * SELECTED event for the new one. The old column loses its filter colors, and the current text
     * is then applied to the new column. The action's "selected" value is kept in step in both
     * cases.
     */
    public void itemStateChanged(ItemEvent e) {
        boolean itemSelected = e.getStateChange() == ItemEvent.SELECTED;
        AbstractButton button = (AbstractButton) e.getSource();
        String actionCommand = button.getActionCommand();
        button.getAction().putValue("selected", itemSelected);
        if (itemSelected) {
            this.onFilterInput(actionCommand, this.filterDataComponent.getComponent().tField);
        } else {
            this.setColumnColors(this.tableDataComponent.getTableView().table, actionCommand, false);
        }

    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Every key release resets the 150 ms delay, so fast typing triggers only one filter pass.
     */
    public void keyReleased(KeyEvent e) {
        this.timer.restart();
    }

    /**
     * Each button takes its text and state from its action. All of them share one group, so
     * exactly one can be selected once any is, and each gets a cleanup entry.
     */
    private JRadioButton[] createRadioButtons(Action... actions) {
        this.buttonGroup = new ButtonGroup();
        JRadioButton[] buttons = new JRadioButton[actions.length];

        for (int i = 0; i < actions.length; ++i) {
            JRadioButton button = new JRadioButton(actions[i]);
            this.buttonGroup.add(button);
            this.removables.add(new ButtonRemover(this, button));
            buttons[i] = button;
        }

        return buttons;
    }

    /**
     * Nothing happens while the field is disabled, which updateFilterButtons arranges when no
     * filter column is available. Colors are set before the filter is applied.
     */
    private void onFilterInput(String actionCommand, JTextComponent tField) {
        if (tField.isEnabled()) {
            Object result = null;
            String text = tField.getText();
            this.applyColorsForFilter(actionCommand, tField);
            this.applyColumnFilter(actionCommand, text);
        }

    }

    /**
     * Coloring needs the color-filter switch, a column and a table. The field uses the same color
     * keys that the table's view settings hold for the highlighted column.
     */
    private void applyColorsForFilter(String columnID, JTextComponent tField) {
        if (Constants.COLOR_FILTER_ENABLED) {
            boolean hasText = hasFilterText(tField.getText());
            SplitTable table = this.tableDataComponent.getTableView().table;
            if (columnID != null && table != null) {
                this.setColumnColors(table, columnID, hasText);
                this.setFieldColors(tField, (Color) table.getViewSettings().getColorProperties().get("XXX"), (Color) table.getViewSettings().getColorProperties().get("YYY"), hasText);
            }
        }

    }

    /**
     * Without filter text the field goes back to the look-and-feel's standard text-field colors.
     */
    private void setFieldColors(JTextComponent tField, Color backgroundColor, Color foregroundColor, boolean hasText) {
        if (hasText) {
            tField.setBackground(backgroundColor);
            tField.setForeground(foregroundColor);
        } else {
            tField.setBackground(UIManager.getColor("TextField.background"));
            tField.setForeground(UIManager.getColor("TextField.foreground"));
        }

    }

    /**
     * Passing null removes the column's highlight colors.
     */
    private void setColumnColors(SplitTable table, String columnID, boolean hasText) {
        if (hasText) {
            table.setColumnBackgroundColor(columnID, "XXX");
            table.setColumnForegroundColor(columnID, "YYY");
        } else {
            table.setColumnBackgroundColor(columnID, null);
            table.setColumnForegroundColor(columnID, null);
        }

    }

    /**
     * Examples: null, "" and "*" mean no filter, while "AB" or "**" count as filter text.
     */
    private static boolean hasFilterText(String text) {
        return text != null && text.length() > 0 && !text.equals("*");
    }

    public AbstractSetupPanel getDictionaryUiComponent() {
        return this.dictionaryUiComponent;
    }

    /**
     * A cleared selection gives a null lead path, and applyRowFilter then shows all rows.
     */
    public void valueChanged(TreeSelectionEvent event) {
        TreePath oldpath = event.getOldLeadSelectionPath();
        TreePath newpath = event.getNewLeadSelectionPath();
        this.applyFilters(newpath);
    }

    /**
     * The title icon shows whether a column filter is active. Filters are then reapplied under the
     * current tree selection.
     */
    private void applyColumnFilter(String columnID, String text) {
        if (!hasFilterText(text)) {
            this.columnFilter = null;
        } else {
            this.columnFilter = new RegexColumnFilter(columnID, text);
        }

        this.dictionaryUiComponent.lblTitle.setIcon(this.columnFilter != null ? this.filterIcon : null);
        this.applyFilters(this.dictionaryUiComponent.treeComponent.tree.getSelectionPath());
    }

    /**
     * Disables the UI, installs the combined row filter on the table, recounts the root when
     * boolComputeAll is set, repaints and refreshes the title. The column-visibility step runs
     * only when countVisibleRows is true.
     */
    private void applyFilters(TreePath filterPath) {
        ActionFactory.setEnabled(this.getDictionaryUiComponent(), false);
        long startTime = System.currentTimeMillis();
        SplitTable table = this.dictionaryUiComponent.tableComponent.table;
        boolean countVisibleRows = false;
        CompositeColumnFilter rowFilter = this.applyRowFilter(filterPath, table, countVisibleRows);
        if (this.boolComputeAll) {
            this.populateRows(this.getDictionaryUiComponent().tableComponent.table, this.getDictionaryUiComponent().treeComponent.tree.getModel());
        }

        Object result = null;
        if (countVisibleRows) {
            Set visibleColumns = rowFilter.getMatchedColumns();
            applyColumnVisibility(table, visibleColumns);
            this.updateFilterButtons(visibleColumns, filterPath);
        }

        table.repaintTable();
        this.updateTitle();
        DayCountingComboHandler.logElapsed("filter apply", startTime);
        ActionFactory.setEnabled(this.getDictionaryUiComponent(), true);
    }

    /**
     * Builds one filter per path and tests each table row against all of them in a single pass.
     * Counts are added to with +=, so the caller must pass a zeroed array of the same length as
     * the paths.
     */
    private void countVisibleRows(TreePath[] filterPaths, SplitTable table, int[] counts) {
        if (filterPaths != null) {
            CompositeColumnFilter[] filters = new CompositeColumnFilter[counts.length];

            for (int k = 0; k < filters.length; ++k) {
                filters[k] = this.buildRowFilter(filterPaths[k], this.boolComputeAll ? this.columnFilter : null, false);
            }

            KeyedTableModel model = table.getModel();
            int rowCount = model.getRowCount();

            for (int r = 0; r < rowCount; ++r) {
                Object rowKey = model.getRowKey(r);
                Map row = model.getRow(rowKey);

                for (int k = 0; k < counts.length; ++k) {
                    counts[k] += filters[k].accept(row, rowKey, table.getRightTable()) ? 1 : 0;
                }
            }

        }
    }

    /**
     * Returns 0 for a null path. Rows are tested against the right-hand table.
     */
    private int countRowsForPath(TreePath filterPath, SplitTable table) {
        int count = 0;
        if (filterPath != null) {
            CompositeColumnFilter filter = this.buildRowFilter(filterPath, this.boolComputeAll ? this.columnFilter : null, false);
            KeyedTableModel model = table.getModel();
            int rowCount = model.getRowCount();

            for (int r = 0; r < rowCount; ++r) {
                Object rowKey = model.getRowKey(r);
                count += filter.accept(model.getRow(rowKey), rowKey, table.getRightTable()) ? 1 : 0;
            }
        }

        return count;
    }

    /**
     * Acts only when the instrument's key exists in the table model. With a column filter active,
     * the row must also pass the root path's filters plus the column filter. Otherwise
     * "dictionaryselected" fires with null values, which PropertyChangeSupport still delivers
     * because both sides are null.
     */
    public void onInstrumentSelected(Instrument instrument) {
        String rowKey = DayCountingComboHandler.instrumentKey(instrument);
        if (this.getDictionaryUiComponent().tableComponent.table.getModel().getRowByKey(rowKey) != -1) {
            boolean rowExists = this.columnFilter == null;
            if (!rowExists) {
                Object root = this.getDictionaryUiComponent().treeComponent.tree.getModel().getRoot();
                GTable table = this.getDictionaryUiComponent().tableComponent.table.getRightTable();
                Map row = ((KeyedTableModel) table.getModel()).getRow(rowKey);
                rowExists = this.buildRowFilter(new TreePath(root), this.columnFilter, false).accept(row, rowKey, table);
            }

            if (rowExists) {
                this.selectRow(rowKey);
            } else {
                this.pcs.firePropertyChange("dictionaryselected", (Object) null, (Object) null);
            }
        }

    }

    /**
     * Descends from the root, choosing at each level the child whose path filter accepts the row.
     */
    private void selectRow(Object rowKey) {
        JTree tree = this.getDictionaryUiComponent().treeComponent.tree;
        TreeModel model = tree.getModel();
        Object root = model.getRoot();
        GTable table = this.getDictionaryUiComponent().tableComponent.table.getRightTable();
        KeyedTableModel tableModel = (KeyedTableModel) table.getModel();
        Map row = tableModel.getRow(rowKey);
        this.expandAndSelect(table, rowKey, row, model, root, new TreePath(root), tree);
    }

    /**
     * Recurses through the tree, expanding each matching node until it reaches a leaf, and stops
     * quietly when no child matches. At the leaf it records each table half's scroll position as a
     * fraction of its height, then animates the tree toward the leaf and passes those fractions
     * on. Example: a visible top of 300 in a table 1200 high gives 0.25.
     */
    private void expandAndSelect(GTable table, Object rowKey, Map row, TreeModel model, Object parent, TreePath parentPath, JTree tree) {
        Object node = this.findChild(table, rowKey, row, model, parent, parentPath);
        if (node != null) {
            TreePath curPath = parentPath.pathByAddingChild(node);
            if (!tree.isExpanded(curPath)) {
                tree.expandPath(curPath);
            }

            if (!model.isLeaf(node)) {
                this.expandAndSelect(table, rowKey, row, model, node, curPath, tree);
            } else {
                Rectangle visibleRect = tree.getVisibleRect();
                Rectangle rect = tree.getPathBounds(curPath);
                long startTime = System.currentTimeMillis();
                GTable tr = this.getDictionaryUiComponent().tableComponent.table.getLeftTable();
                double startTy = tr.getVisibleRect().getY();
                double tyh = tr.getBounds().getHeight();
                startTy /= tyh;
                tr = this.getDictionaryUiComponent().tableComponent.table.getRightTable();
                double startY = tr.getVisibleRect().getY();
                tyh = tr.getBounds().getHeight();
                startY /= tyh;
                ItemPositionTask treeScrollTask = new ItemPositionTask(this, rowKey, startTy, startY);
                double startX = visibleRect.getX();
                double startY2 = visibleRect.getY();
                double targetX = rect.getX();
                double targetY = rect.getY();
                double wInc = rect.getWidth();
                double hInc = rect.getHeight();
                this.animate(startTime, new TreeExpandAnimation(this, startX, targetX, startY2, targetY, wInc, hInc, tree, curPath), treeScrollTask);
            }
        }

    }

    /**
     * The key is turned into a view row after filtering, and -1 means the row is filtered out. On
     * a match the row is selected, and both halves scroll from their start fractions to the row's
     * top divided by their height. The selection event fires when the animation ends.
     */
    void scrollToRow(Object key, double startcy, double startcy2) {
        int selIndex = this.getDictionaryUiComponent().tableComponent.table.getRowController().convertRowKeyToRowView(key);
        if (selIndex != -1) {
            this.getDictionaryUiComponent().tableComponent.table.setSelectionInterval(selIndex, selIndex);
            GTable tr = this.getDictionaryUiComponent().tableComponent.table.getLeftTable();
            Rectangle currentRect = tr.getCellRect(selIndex, 0, true);
            currentRect.setLocation(tr.getVisibleRect().x, currentRect.y);
            double endY1 = currentRect.getY();
            double yh = tr.getBounds().getHeight();
            endY1 /= yh;
            GTable tr2 = this.getDictionaryUiComponent().tableComponent.table.getRightTable();
            Rectangle currentRect2 = tr2.getCellRect(selIndex, 0, true);
            currentRect2.setLocation(tr2.getVisibleRect().x, currentRect2.y);
            double endY2 = currentRect2.getY();
            yh = tr2.getBounds().getHeight();
            endY2 /= yh;
            RowScrollAnimation animation = new RowScrollAnimation(this, startcy, endY1, startcy2, endY2, tr, tr2, currentRect, currentRect2);
            SelectionEventFirer task = new SelectionEventFirer(this);
            this.animate(System.currentTimeMillis(), animation, task);
        } else {
            this.pcs.firePropertyChange("dictionaryselected", (Object) null, (Object) null);
        }

    }

    /**
     * Same target as scrollToRow but without animation, and the current horizontal position is
     * kept. When no column is under the visible corner, column 0 is used. "dictionaryselected"
     * fires whether or not the row was found.
     */
    private void scrollToRowImmediate(Object key, double startcy, double startcy2) {
        int selIndex = this.getDictionaryUiComponent().tableComponent.table.getRowController().convertRowKeyToRowView(key);
        if (selIndex != -1) {
            this.getDictionaryUiComponent().tableComponent.table.setSelectionInterval(selIndex, selIndex);
            GTable tr = this.getDictionaryUiComponent().tableComponent.table.getLeftTable();
            Rectangle visibleRect = tr.getVisibleRect();
            int column = tr.columnAtPoint(visibleRect.getLocation());
            Rectangle currentRect = tr.getCellRect(selIndex, column != -1 ? column : 0, true);
            Point topLeft = currentRect.getLocation();
            currentRect.setLocation(visibleRect.getLocation().x, topLeft.y);
            tr.scrollRectToVisible(currentRect);
            tr = this.getDictionaryUiComponent().tableComponent.table.getRightTable();
            visibleRect = tr.getVisibleRect();
            column = tr.columnAtPoint(visibleRect.getLocation());
            Rectangle currentRect2 = tr.getCellRect(selIndex, column != -1 ? column : 0, true);
            topLeft = currentRect2.getLocation();
            currentRect2.setLocation(visibleRect.getLocation().x, topLeft.y);
            visibleRect.setSize(currentRect2.getSize());
            tr.scrollRectToVisible(currentRect2);
        }

        this.pcs.firePropertyChange("dictionaryselected", (Object) null, (Object) null);
    }

    void animate(long startTime, LevelSetter target, Runnable onFinish) {
        // Progress follows 1 - exp(-t / 0.1). At t = 0.1 s it is about 0.632, and it passes 0.99
        // at about t = 0.46 s, since ln 100 is about 4.6.
        double currentTime = ((double) (System.currentTimeMillis() - startTime)) / 1000.0;
        double timeSpan = 0.1;
        double state = 1.0 - Math.exp(-currentTime / timeSpan);
        // The animation ends at full level once progress reaches 0.99 or 5 seconds have passed.
        // Otherwise it sets the partial level and queues DelayedCallback on the event thread, with
        // the same start time, target and finish task.
        if (!(currentTime < 5.0) || !(state < 1.0 - Math.pow(10.0, -2.0))) {
            target.setLevel(1.0, true);
            SwingUtilities.invokeLater(new OptionalRunnable(this, onFinish));
        } else {
            target.setLevel(state, false);
            SwingUtilities.invokeLater(new DelayedCallback(this, startTime, target, onFinish));
        }

    }

    /**
     * Linear blend: an index of 0 gives start and 1 gives end. Example: start 10, end 20 and index
     * 0.5 give 15.
     */
    static double interpolate(double start, double end, double index) {
        return start + (end - start) * index;
    }

    /**
     * Returns the first child whose full path filter accepts the row, or null when none does. The
     * column filter plays no part here.
     */
    private Object findChild(GTable table, Object rowKey, Map rowValues, TreeModel model, Object parent, TreePath parentPath) {
        Object node = null;
        boolean found = false;

        for (int i = 0; !found && i < model.getChildCount(parent); ++i) {
            node = model.getChild(parent, i);
            CompositeColumnFilter filter = this.buildRowFilter(parentPath.pathByAddingChild(node), (TableFilter) null, false);
            if (filter.accept(rowValues, rowKey, table)) {
                found = true;
            }
        }

        return found ? node : null;
    }

    /**
     * With no tree selection only the all-rows filter is installed, and the column filter is not
     * part of it. Otherwise the path's node filters plus the column filter replace the table's row
     * filter.
     */
    private CompositeColumnFilter applyRowFilter(TreePath filterPath, SplitTable table, boolean countVisible) {
        CompositeColumnFilter rowFilter;
        if (filterPath == null) {
            rowFilter = new CompositeColumnFilter(new TableFilter[] { DayCountingComboHandler.ALL_ROWS_FILTER }, (TableFilter) null, countVisible);
            table.getRowController().applyFilter(new TableFilter[] { rowFilter });
        } else {
            rowFilter = this.buildRowFilter(filterPath, this.columnFilter, countVisible);
            table.getRowController().applyFilter(new TableFilter[] { rowFilter });
        }

        return rowFilter;
    }

    /**
     * Example: a path of root, A, B, C gives the order 0, 3, 2, 1, so the filters come as root, C,
     * B, A. Each node's filter comes from its TreeNodeData.
     */
    private CompositeColumnFilter buildRowFilter(TreePath filterPath, TableFilter additional, boolean countVisible) {
        Object[] seg = filterPath.getPath();
        TableFilter[] filter = new TableFilter[filterPath.getPathCount()];
        int[] order = new int[seg.length];

        // root first, then the remaining nodes from the deepest upwards
        order[0] = 0;
        int i;
        for (i = 1; i < order.length; ++i) {
            order[i] = order.length - i;
        }

        for (i = 0; i < seg.length; ++i) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) seg[order[i]];
            TreeNodeData nodeData = (TreeNodeData) node.getUserObject();
            filter[i] = nodeData.getFilter();
        }

        return new CompositeColumnFilter(filter, additional, countVisible);
    }

    /**
     * Both halves of the split table get the same set of visible columns.
     */
    private static void applyColumnVisibility(SplitTable table, Set filteredColumnIDs) {
        setColumnsVisible(table.getLeftTable(), filteredColumnIDs);
        setColumnsVisible(table.getRightTable(), filteredColumnIDs);
    }

    /**
     * Each column is shown only if its ID is in the set, then visible columns are moved to the
     * front in controller order. Example: columns A, B, C with the set {C, A} put A at 0 and C at
     * 1.
     */
    private static void setColumnsVisible(GTable gt, Set filtered) {
        List columns = gt.getColumnController().getColumns();

        String column;
        for (int i = 0; i < columns.size(); ++i) {
            column = (String) columns.get(i);
            gt.show(column, filtered.contains(column));
        }

        columns = gt.getColumnController().getColumns();
        int targetPosition = 0;

        for (int i = 0; i < columns.size(); ++i) {
            column = (String) columns.get(i);
            if (gt.isColumnVisible(column)) {
                int currentPosition = gt.getColumnIndex(column);
                gt.moveColumn(currentPosition, targetPosition++);
            }
        }

    }

    /**
     * Enables each button's action only when its column is in the set. If the selected button
     * stays enabled, nothing else changes. Otherwise the text is cleared and a new enabled button
     * is selected. With none enabled, the column filter is dropped and the field is disabled.
     */
    private void updateFilterButtons(Set filteredColumnIDs, TreePath selectionPath) {
        List enabledButtons = new ArrayList();
        Enumeration buttons = this.buttonGroup.getElements();
        while (buttons.hasMoreElements()) {
            AbstractButton button = (AbstractButton) buttons.nextElement();
            boolean filtered = filteredColumnIDs.contains(button.getActionCommand());
            button.getAction().setEnabled(filtered);
            if (filtered) {
                enabledButtons.add(button);
            }
        }

        AbstractButton button = null;
        boolean bSelected = false;

        // The loop stops at a selected button. When none is selected, button ends up as the last
        // enabled one, not the first. Example: with ISIN and Symbol enabled and neither selected,
        // Symbol gets selected.
        for (Iterator iterator = enabledButtons.iterator(); iterator.hasNext() && !bSelected; bSelected = button.isSelected()) {
            button = (AbstractButton) iterator.next();
        }

        // The text is cleared before the new selection, so the item event from setSelected filters
        // with empty text if the field is enabled.
        if (!bSelected) {
            this.filterDataComponent.getComponent().tField.setText("");
        }

        if (!bSelected && button != null) {
            button.setSelected(true);
        }

        if (!bSelected && button == null) {
            this.columnFilter = null;
            // Filters are reapplied only when the field was still enabled, so repeated calls with
            // no available column do not filter again.
            if (this.filterDataComponent.getComponent().tField.isEnabled()) {
                this.filterDataComponent.getComponent().tField.setEnabled(false);
                this.applyFilters(selectionPath);
            }
        }

        this.filterDataComponent.getComponent().tField.setEnabled(bSelected || button != null);
    }

    /**
     * The first label shows the selected path as a breadcrumb that starts with a backslash, with
     * each non-root node in bold followed by " \ ". The second label shows the counts.
     */
    private void updateTitle() {
        SplitTable table = this.getDictionaryUiComponent().tableComponent.table;
        TreePath selectionPath = this.getDictionaryUiComponent().treeComponent.tree.getSelectionPath();
        Object[] path = selectionPath != null ? selectionPath.getPath() : new Object[0];
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        if (path.length > 0) {
            sb.append("\\ ");
        }

        for (int i = 1; i < path.length; ++i) {
            DefaultMutableTreeNode segment = (DefaultMutableTreeNode) path[i];
            TreeNodeData segmentData = (TreeNodeData) segment.getUserObject();
            String internalID = segmentData.getValue();
            String pathSegment = "DICTIONARY_TREE_NODE_" + internalID;
            // The string is looked up under the node's value with the DICTIONARY_TREE_NODE_
            // prefix. The raw value is shown when the registry returns the very key object passed
            // in.
            String localized = ResourceBundleRegistry.getString(service.getToolNameById(((DictionaryContext) this.listener).getToolId()), pathSegment);
            sb.append("<B>").append(localized == pathSegment ? internalID : localized).append("</B>");
            sb.append(" \\ ");
        }

        sb.append("</html>");
        this.getDictionaryUiComponent().label.setText(sb.toString());
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) (selectionPath != null ? selectionPath.getLastPathComponent() : null);
        // -1 means nothing is selected, and then the count text stays empty.
        int count = selNode != null ? ((TreeNodeData) selNode.getUserObject()).getRowCount() : -1;
        String text = "";
        if (count != -1) {
            // all is the filtered view row count and count is the node's cached total. Example: 40
            // visible out of 120 with 3 selected gives the arguments 3, 40, 120.
            int all = table.getRowController().getRowCount();
            int selected = table.getLeftTable().getSelectedRowCount();
            if (selected == 0) {
                text = Messages2.format("LABEL_VISIBLE_ALL", new String[] { String.valueOf(all), String.valueOf(count) });
            } else {
                text = Messages2.format("LABEL_SELECTED_VISIBLE_ALL", new String[] { String.valueOf(selected), String.valueOf(all), String.valueOf(count) });
            }
        }

        sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<B>").append(text).append("</B>");
        sb.append("</html>");
        this.dictionaryUiComponent.lblTitle.setText(sb.toString());
    }

    /**
     * Compares nodes by identity from the root. Returns null when either path is null or empty, or
     * when their first nodes differ. Example: root, A, B and root, A, C give root, A.
     */
    private static TreePath commonPrefix(TreePath pathA, TreePath pathB) {
        Object[] pathASegments = pathA == null ? new Object[0] : pathA.getPath();
        Object[] pathBSegments = pathB == null ? new Object[0] : pathB.getPath();
        TreePath commonPrefix = null;
        boolean proceed = true;

        for (int i = 0; i < pathASegments.length && i < pathBSegments.length && proceed; ++i) {
            Object node = pathASegments[i];
            proceed = node == pathBSegments[i];
            if (proceed) {
                if (commonPrefix == null) {
                    commonPrefix = new TreePath(node);
                } else {
                    commonPrefix = commonPrefix.pathByAddingChild(node);
                }
            }
        }

        return commonPrefix;
    }

    public TreeModel getTreeModel(int i) {
        return this.treeDataComponent.getTreeModel(i);
    }

    public void addResultListener(ResultListener resultListener) {
        this.tableDataComponent.addResultListener(resultListener);
    }

    /**
     * Stores the table settings, the divider location, the expanded paths, the selection and
     * whether the filter pane is collapsed. Tree paths are kept as child-index arrays from the
     * root, so they can be replayed on a model with the same shape. The root path gives no indices
     * and is skipped.
     */
    public Map getSettings() {
        Map result = new HashMap();
        result.put("table", this.dictionaryUiComponent.tableComponent.table.getGTableSettings());
        result.put("dl", this.dictionaryUiComponent.splitPane.getDividerLocation());
        JTree tree = this.dictionaryUiComponent.treeComponent.tree;
        List expanded = new ArrayList();
        TreeModel model = tree.getModel();
        Enumeration enumeration = tree.getExpandedDescendants(new TreePath(model.getRoot()));
        if (enumeration != null) {
            while(enumeration.hasMoreElements()) {
                TreePath path = (TreePath)enumeration.nextElement();
                int[] indices = this.pathToIndices(model, path);
                if (indices != null) {
                    expanded.add(indices);
                }
            }
        }

        result.put("tree", expanded);
        TreePath voice = tree.getSelectionPath();
        if (voice != null) {
            int[] indices = this.pathToIndices(model, voice);
            if (indices != null) {
                result.put("sel", indices);
            }
        }

        result.put("collapsed", this.dictionaryUiComponent.filterComponent.collapsiblePane.isCollapsed());
        return result;
    }

    /**
     * Example: root, then A at child index 2, then B at index 0, gives [2, 0]. A path with only
     * the root, or with a node that is not a child of the one before it, gives null.
     */
    private int[] pathToIndices(TreeModel model, TreePath path) {
        Object[] chain = path.getPath();
        int descendants[] = new int[chain.length - 1];
        int[] result = null;
        if (descendants.length > 0) {
            boolean success = true;
            Object parent = chain[0];

            for(int i = 1; i < chain.length && success; ++i) {
                Object child = chain[i];
                int index = model.getIndexOfChild(parent, child);
                success = index != -1;
                if (success) {
                    descendants[i - 1] = index;
                    parent = child;
                }
            }

            result = success ? descendants : null;
        }

        return result;
    }

    /**
     * Table settings are applied as found. The divider is set only when stored, and expanded paths
     * are replayed in saved order, skipping any that no longer fit the model. The selection is
     * restored last, which fires tree selection and so reapplies filters. A missing "collapsed"
     * entry leaves the filter pane collapsed.
     */
    public void applySettings(Map settings) {
        String tableSettings = (String)settings.get("table");
        this.dictionaryUiComponent.tableComponent.table.setGTableSettings(tableSettings);
        Integer dlx = (Integer)settings.get("dl");
        if (dlx != null) {
            this.dictionaryUiComponent.splitPane.setDividerLocation(dlx);
        }

        List expanded = (List)settings.get("tree");
        if (expanded != null) {
            JTree tree = this.dictionaryUiComponent.treeComponent.tree;
            TreeModel model = tree.getModel();
            Iterator iterator = expanded.iterator();

            while(iterator.hasNext()) {
                int[] selection = (int[])iterator.next();
                TreePath selectionPath = indicesToPath(model, selection);
                if (selectionPath != null) {
                    tree.expandPath(selectionPath);
                }
            }
        }

        int[] selection = (int[])settings.get("sel");
        if (selection != null) {
            JTree tree = this.dictionaryUiComponent.treeComponent.tree;
            TreePath selectionPath = indicesToPath(tree.getModel(), selection);
            if (selectionPath != null) {
                tree.setSelectionPath(selectionPath);
            }
        }

        Boolean collapsed = (Boolean)settings.get("collapsed");
        this.dictionaryUiComponent.filterComponent.collapsiblePane.setCollapsed(collapsed == null || collapsed);
    }

    /**
     * Follows the indices from the root and returns null as soon as an index is at or beyond the
     * parent's child count. An empty array gives the root path.
     */
    private static TreePath indicesToPath(TreeModel model, int[] indices) {
        TreePath path = new TreePath(model.getRoot());
        boolean success = true;

        for(int i = 0; i < indices.length && success; ++i) {
            Object parent = path.getLastPathComponent();
            int index = indices[i];
            success = index < model.getChildCount(parent);
            if (success) {
                Object child = model.getChild(parent, index);
                path = path.pathByAddingChild(child);
            }
        }

        return success ? path : null;
    }

    /**
     * Walks every node of the model depth-first, descending even under collapsed children. It adds
     * the index array of each expanded child to paths.
     */
    private void collectExpandedPaths(JTree tree, TreePath parentPath, int[] parentIndices, List paths) {
        Object parent = parentPath.getLastPathComponent();
        TreeModel model = tree.getModel();
        int count = model.getChildCount(parent);

        for(int i = 0; i < count; ++i) {
            Object child = model.getChild(parent, i);
            int[] childIndices = new int[parentIndices.length + 1];
            System.arraycopy(parentIndices, 0, childIndices, 0, parentIndices.length);
            childIndices[parentIndices.length] = i;
            TreePath childPath = parentPath.pathByAddingChild(child);
            if (tree.isExpanded(childPath)) {
                paths.add(childIndices);
            }

            this.collectExpandedPaths(tree, childPath, childIndices, paths);
        }

    }

    /**
     * Setting null text clears the field, so hasFilterText is false and the column filter is
     * removed under the current selection.
     */
    final void resetFilter() {
        this.filterDataComponent.getComponent().tField.setText((String)null);
        JTextField tField = this.filterDataComponent.getComponent().tField;
        this.onFilterInput(this.buttonGroup.getSelection().getActionCommand(), tField);

    }
}
