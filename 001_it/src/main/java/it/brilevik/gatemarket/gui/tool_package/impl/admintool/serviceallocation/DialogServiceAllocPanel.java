/*
 * Shows service allocations as a three-level tree table of servers, services and markets, with
 * check boxes in the service and market columns, and converts between that tree and
 * ServiceAllocation records. Records go in through addRecord, which finds or creates each level by
 * matching names and ids, so repeated entries share one node; getRecords reads the edited state
 * back out. The constructor must finish building the model before any record is added, because the
 * header strings it loads are also the attribute keys every row stores. The remaining public
 * methods take a CheckableElement, locate the service node holding it, and adjust the check state
 * of that service or its markets.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.TreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.ServiceAllocation;
import unnamed.ResourceBundleRegistry;

public class DialogServiceAllocPanel extends JPanel {
    /**
     * Read only in the constructor, to reach the tool id.
     */
    private DeskAdminToolFrame owner;
    /**
     * Key for every resource bundle, icon and image lookup made by this panel and its tree
     * renderer.
     */
    private String toolId;
    /**
     * Header text of the tree column, and also the attribute key under which server node names are
     * stored, so the lookups in findOrCreateServerNode and getRecords depend on the same string.
     */
    private String colServiceAllRoot;
    private String colService;
    /**
     * Used only as an attribute key for the service id; it is not among the column names given to
     * the model, so the id is stored on the row but has no column of its own.
     */
    private String colServiceId;
    private String colMarket;
    /**
     * Attribute key for the market id, kept on market rows without a visible column, like
     * colServiceId.
     */
    private String colMarketId;
    private TreeTable treeTable;
    private DefaultTreeTableModel model;
    /**
     * Comparator installed as the sorter of the tree column in initTableModel.
     */
    private ElementComparator defaultTreeTableComparator;

    public DialogServiceAllocPanel(DeskAdminToolFrame owner) {
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.colServiceAllRoot = ResourceBundleRegistry.getString(this.toolId, "SRVALLOC_DIAL_ROOT_COLUMN_HEADER");
        this.colService = ResourceBundleRegistry.getString(this.toolId, "SRVALLOC_DIAL_SERVICE_COLUMN_HEADER");
        this.colServiceId = ResourceBundleRegistry.getString(this.toolId, "SRVALLOC_DIAL_SERVICEID_COLUMN_HEADER");
        this.colMarket = ResourceBundleRegistry.getString(this.toolId, "SRVALLOC_DIAL_MARKET_COLUMN_HEADER");
        this.colMarketId = ResourceBundleRegistry.getString(this.toolId, "SRVALLOC_DIAL_MARKETID_COLUMN_HEADER");

        // The factory is given class names as strings and returns the tree table and its model
        // together, already wired to each other.
        TreeTableResult stcs = TreeTableFactory.createTreeTableWithTableClass(DefaultTreeTableModel.class.getName(), DialogServiceAllocTreeTreeTableCellRenderer.class.getName(), TreeTableCellRenderer.class.getName(), TreeTable.class.getName());
        treeTable = stcs.getTreeTable();
        model = stcs.getModel();

        // This cast relies on the factory having been given the dialog renderer class name above
        // as the renderer for TreeNodeColumn. Its icons are loaded here, before the table is
        // added to the panel.
        DialogServiceAllocTreeTreeTableCellRenderer dialogRenderer = (DialogServiceAllocTreeTreeTableCellRenderer)treeTable.getDefaultRenderer(TreeNodeColumn.class);
        dialogRenderer.loadIcons(toolId);

        String colNameDefaultSort = "";
        String rootColumnName = colServiceAllRoot;
        // Parallel to the classes array: index 0 is the tree column, and indexes 1 and 2 are the
        // check box columns that configureTable makes editable.
        String[] names = {colServiceAllRoot, colService, colMarket};
        Class[] classes = new Class[]{String.class, JCheckBox.class, JCheckBox.class};

        configureTable(treeTable);
        // Passes rootVisible true and multipleSelection false, so the root row is shown and only
        // single-interval selection is allowed.
        initTableModel(treeTable, this.model, names, classes, rootColumnName, true, false);
        setLayout(new BorderLayout());
        add(new JScrollPane(treeTable), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

        // getProperty returns an Object, so a resource that is not an ImageIcon fails at this
        // cast.
        HoverActionButton expandButton = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(toolId,"gif_EXPAND_ALL"));
        expandButton.setToolTipText(unnamed.ResourceBundleRegistry.getString(toolId, "TOOLS_EXPAND_BUTTON"));
        expandButton.addActionListener(new ExpandPanelListener(this));
        buttonPanel.add(expandButton);

        HoverActionButton collapseButton = new HoverActionButton((ImageIcon)ResourceLoader.getProperty(toolId, "gif_COLLAPSE_ALL"));
        collapseButton.setToolTipText(unnamed.ResourceBundleRegistry.getString(toolId, "TOOLS_COLLAPSE_BUTTON"));
        collapseButton.addActionListener(new CollapsePanelListener(this));
        buttonPanel.add(collapseButton);

        add(buttonPanel, BorderLayout.WEST);
    }

    /**
     * Walks the whole tree from the root path, so every server, service and market row is opened
     * or closed in one call.
     */
    public void setExpanded(boolean expand) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.model.getRoot();
        TreePath p = new TreePath(root);
        DeskAdminToolConstants.setExpandedRecursively(this.treeTable.getTree(), p, expand);
    }

    /**
     * The renderer and editor are registered by class, so they apply to every column whose class
     * is JCheckBox, which here means columns 1 and 2.
     */
    private void configureTable(TreeTable treetable) {
        ElementCellRenderer renderer = new ElementCellRenderer();
        treetable.setDefaultRenderer(JCheckBox.class, renderer);
        treetable.setColumnEditable(1);
        treetable.setColumnEditable(2);
        CheckBoxCellEditor editor = new CheckBoxCellEditor();
        treetable.setDefaultEditor(JCheckBox.class, editor);
    }

    /**
     * columnClasses must be at least as long as columnNames, or the copy loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initTableModel(TreeTable treeTable, DefaultTreeTableModel treeTableModel, String[] columnNames, Class[] columnClasses, String rootColumnName, boolean rootVisible, boolean multipleSelection) {
        List columnNamesList = new ArrayList();
        List columnClassesList = new ArrayList();
        List values = new ArrayList();

        int i = 0;
        for(i = 0; i < columnNames.length; ++i) {
            columnNamesList.add(columnNames[i]);
            columnClassesList.add(columnClasses[i]);
            // One Integer 0 per column is passed to addColumns alongside each name and class.
            values.add(new Integer(0));
        }

        // Column 0 becomes the tree column, and its first header is reused as the label written on
        // the root node below.
        treeTableModel.setTreeColumn(rootColumnName, columnNames[0], columnNames[0], 0);
        treeTableModel.addColumns(columnNamesList, columnClassesList, values);
        treeTableModel.setNodeValueByName(rootColumnName, treeTableModel.getRoot(), columnNames[0]);
        DefaultMutableTreeNode node = null;

        // The count of 3 is fixed rather than taken from columnNames, so the column model must
        // hold at least three columns or getColumn throws.
        for(i = 0; i < 3; ++i) {
            treeTable.getColumnModel().getColumn(i).setPreferredWidth(150);
        }

        // With auto-resize off, the 150-pixel widths set above are kept and the enclosing
        // JScrollPane scrolls sideways instead of squeezing the columns.
        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.defaultTreeTableComparator = new ElementComparator();
        treeTableModel.setSorter(columnNames[0], this.defaultTreeTableComparator);
        treeTable.setDragAndDropEnabled(false, false);
        treeTable.setShowGrid(true);
        treeTable.setRootVisible(rootVisible);
        treeTable.setRowHeight(18);
        if (multipleSelection) {
            treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            treeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        }

    }

    /**
     * Example: records (srvA, svc1/id7, mktX) and (srvA, svc1/id7, mktY) produce one srvA node and
     * one svc1 node with two market children, because each level is matched before anything is
     * created.
     */
    public void addRecord(ServiceAllocation r) {
        DefaultMutableTreeNode serverNode = this.findOrCreateServerNode(this.model, r.getServerName());
        DefaultMutableTreeNode serviceNode = this.findOrCreateServiceNode(this.model, serverNode, r.getServiceName(), r.getServiceId());
        this.findOrCreateMarketNode(this.model, serviceNode, r.getMarketName(), r.getMarketId(), r.getMarketFlag());
    }

    private DefaultMutableTreeNode findOrCreateServerNode(DefaultTreeTableModel model, String serverName) {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
        for(int i = 0; i < model.getChildCount(rootNode); ++i) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(rootNode, i);
            TreeRowData data = (TreeRowData)child.getUserObject();
            // The stored name is the receiver of equals, so a null serverName simply matches
            // nothing and adds another server node; a child without this attribute would throw.
            if (((String)data.getAttributes().get(this.colServiceAllRoot)).equals(serverName)) {
                return child;
            }
        }

        HashMap attrs = new HashMap();
        attrs.put(this.colServiceAllRoot, serverName);
        // Server nodes are created without a parent node argument, unlike service and market
        // nodes.
        return model.addNode(attrs, null, false);
    }

    private DefaultMutableTreeNode findOrCreateServiceNode(DefaultTreeTableModel model, DefaultMutableTreeNode rootNode, String serviceName, String serviceId) {
        for(int i = 0; i < model.getChildCount(rootNode); ++i) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(rootNode, i);
            TreeRowData data = (TreeRowData)child.getUserObject();
            Map attrs = data.getAttributes();
            // Both name and id must match, so the same service name with a different id gets its
            // own node; a null serviceName throws here as soon as one child exists.
            if (serviceName.equals(((CheckableElement)attrs.get(this.colService)).getElementName()) && serviceId.equals(attrs.get(this.colServiceId))) {
                return child;
            }
        }

        HashMap newAttrs = new HashMap();
        // New service elements start unchecked with no parent element; the panel itself is handed
        // to each element.
        CheckableElement element = new CheckableElement(serviceName, false, null, this);
        newAttrs.put(this.colService, element);
        newAttrs.put(this.colServiceId, serviceId);
        return model.addNode(newAttrs, rootNode, false);
    }

    private DefaultMutableTreeNode findOrCreateMarketNode(DefaultTreeTableModel model, DefaultMutableTreeNode rootNode, String marketName, String marketId, String marketFlag) {
        for(int i = 0; i < model.getChildCount(rootNode); ++i) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)model.getChild(rootNode, i);
            TreeRowData data = (TreeRowData)child.getUserObject();
            Map attrs = data.getAttributes();
            // Markets are matched by name and id within one service only, so the same market under
            // another service is a separate node.
            if (marketName.equals(((CheckableElement)attrs.get(this.colMarket)).getElementName()) && marketId.equals(attrs.get(this.colMarketId))) {
                return child;
            }
        }

        HashMap newAttrs = new HashMap();
        // Here rootNode is the service node, and its CheckableElement becomes the parent element
        // of the new market.
        TreeRowData serviceData = (TreeRowData)rootNode.getUserObject();
        Map serviceAttrs = serviceData.getAttributes();
        CheckableElement elService = (CheckableElement)serviceAttrs.get(this.colService);
        CheckableElement element;
        // Only the exact string "1" counts as checked; any other value gives an unchecked market,
        // and a null flag throws. A matching market returns before this point, so a duplicate
        // record's flag is ignored.
        if (marketFlag.equals("1")) {
            // a checked market also marks its service as checked
            if (!elService.isSelected()) {
                elService.setDefaultSelected(true);
            }

            element = new CheckableElement(marketName, true, elService, this);
        } else {
            element = new CheckableElement(marketName, false, elService, this);
        }

        newAttrs.put(this.colMarket, element);
        newAttrs.put(this.colMarketId, marketId);
        return model.addNode(newAttrs, rootNode, false);
    }

    /**
     * Flattens the tree back into one ServiceAllocation per enabled market; servers or services
     * without market children add nothing to the list.
     */
    public List getRecords() {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.model.getRoot();
        ArrayList result = new ArrayList();

        for(int i = 0; i < this.model.getChildCount(rootNode); ++i) {
            DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode)this.model.getChild(rootNode, i);
            TreeRowData serverData = (TreeRowData)serverNode.getUserObject();
            Map serverAttrs = serverData.getAttributes();
            String serverName = (String)serverAttrs.get(this.colServiceAllRoot);

            for(int j = 0; j < this.model.getChildCount(serverNode); ++j) {
                DefaultMutableTreeNode serviceNode = (DefaultMutableTreeNode)this.model.getChild(serverNode, j);
                TreeRowData serviceData = (TreeRowData)serviceNode.getUserObject();
                Map serviceAttrs = serviceData.getAttributes();
                CheckableElement serviceElement = (CheckableElement)serviceAttrs.get(this.colService);
                String serviceId = (String)serviceAttrs.get(this.colServiceId);
                String serviceName = serviceElement.getElementName();

                CheckableElement currentMkt;
                for(int k = 0; k < this.model.getChildCount(serviceNode); ++k) {
                    DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)this.model.getChild(serviceNode, k);
                    TreeRowData marketData = (TreeRowData)marketNode.getUserObject();
                    Map marketAttrs = marketData.getAttributes();
                    currentMkt = (CheckableElement)marketAttrs.get(this.colMarket);
                    // Markets whose element is not enabled are left out of the result entirely,
                    // not reported as "0".
                    if (currentMkt.isEnabled()) {
                        ServiceAllocation r;
                        String marketFlag = null;
                        // Maps the check state back to the same "1"/"0" convention that
                        // findOrCreateMarketNode reads, so an untouched checked record comes back
                        // with "1".
                        if (currentMkt.isSelected()) {
                            marketFlag = "1";
                        } else {
                            marketFlag = "0";
                        }

                        String marketName = currentMkt.getElementName();
                        String marketId = (String)marketAttrs.get(this.colMarketId);
                        // Argument order is flag, market name, market id, service name, service
                        // id, server name.
                        r = new ServiceAllocation(marketFlag, marketName, marketId, serviceName, serviceId, serverName);
                        result.add(r);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Unchecks every market under each service whose element equals the argument, despite the
     * parameter's name; all servers are scanned, so every equal service element is handled.
     */
    public void clearServiceSelection(CheckableElement marketToBeChecked) {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.model.getRoot();

        for(int i = 0; i < this.model.getChildCount(rootNode); ++i) {
            DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode)this.model.getChild(rootNode, i);

            for(int j = 0; j < this.model.getChildCount(serverNode); ++j) {
                DefaultMutableTreeNode serviceNode = (DefaultMutableTreeNode)this.model.getChild(serverNode, j);
                TreeRowData serviceData = (TreeRowData)serviceNode.getUserObject();
                Map serviceAttrs = serviceData.getAttributes();
                CheckableElement element = (CheckableElement)serviceAttrs.get(this.colService);
                // Uses equals on CheckableElement, so which services match depends on how that
                // class defines equality.
                if (element.equals(marketToBeChecked)) {
                    for(int k = 0; k < this.model.getChildCount(serviceNode); ++k) {
                        DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)this.model.getChild(serviceNode, k);
                        TreeRowData marketData = (TreeRowData)marketNode.getUserObject();
                        Map marketAttrs = marketData.getAttributes();
                        // element is reused for each market here; the next pass of the service
                        // loop reloads it from the service row, so the comparison above always
                        // uses a service element.
                        element = (CheckableElement)marketAttrs.get(this.colMarket);
                        if (element.isSelected()) {
                            element.setSelected(false);
                        }
                    }
                }
            }
        }

    }

    // Checks the first market of the given service when none of its markets is checked.
    public void selectFirstMarket(CheckableElement marketCheckableElement) {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.model.getRoot();

        for(int i = 0; i < this.model.getChildCount(rootNode); ++i) {
            DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode)this.model.getChild(rootNode, i);

            for(int j = 0; j < this.model.getChildCount(serverNode); ++j) {
                DefaultMutableTreeNode serviceNode = (DefaultMutableTreeNode)this.model.getChild(serverNode, j);
                TreeRowData serviceData = (TreeRowData)serviceNode.getUserObject();
                Map serviceAttrs = serviceData.getAttributes();
                CheckableElement element = (CheckableElement)serviceAttrs.get(this.colService);
                if (element.equals(marketCheckableElement)) {
                    DefaultMutableTreeNode firstMarket = null;

                    for(int k = 0; k < this.model.getChildCount(serviceNode); ++k) {
                        DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)this.model.getChild(serviceNode, k);
                        TreeRowData marketData = (TreeRowData)marketNode.getUserObject();
                        Map marketAttrs = marketData.getAttributes();
                        element = (CheckableElement)marketAttrs.get(this.colMarket);
                        if (element.isSelected()) {
                            // This return leaves the whole method, so once a matching service has
                            // a checked market, no later server or service is visited.
                            return;
                        }
                    }

                    // The first child in the model's current order is chosen, which is the row
                    // shown first under the service.
                    firstMarket = (DefaultMutableTreeNode)this.model.getChild(serviceNode, 0);
                    // Guards the case where getChild returned nothing for a service without
                    // markets.
                    if (firstMarket != null) {
                        TreeRowData marketData = (TreeRowData)firstMarket.getUserObject();
                        Map marketAttrs = marketData.getAttributes();
                        element = (CheckableElement)marketAttrs.get(this.colMarket);
                        if (!element.isSelected()) {
                            element.setSelected(true);
                        }
                    }
                }
            }
        }

    }

    // Unchecks the given service when none of its markets is checked.
    public void deselectMarkets(CheckableElement marketToBeUnchecked) {
        // Compares the argument with service elements, not market elements, in spite of the
        // parameter's name.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.model.getRoot();

        for(int i = 0; i < this.model.getChildCount(rootNode); ++i) {
            DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode)this.model.getChild(rootNode, i);

            for(int j = 0; j < this.model.getChildCount(serverNode); ++j) {
                DefaultMutableTreeNode serviceNode = (DefaultMutableTreeNode)this.model.getChild(serverNode, j);
                TreeRowData serviceData = (TreeRowData)serviceNode.getUserObject();
                Map serviceAttrs = serviceData.getAttributes();
                CheckableElement element = (CheckableElement)serviceAttrs.get(this.colService);
                if (element.equals(marketToBeUnchecked)) {
                    DefaultMutableTreeNode marketNode = null;
                    CheckableElement marketCheckableElement = null;

                    for(int k = 0; k < this.model.getChildCount(serviceNode); ++k) {
                        marketNode = (DefaultMutableTreeNode)this.model.getChild(serviceNode, k);
                        TreeRowData marketData = (TreeRowData)marketNode.getUserObject();
                        Map marketAttrs = marketData.getAttributes();
                        marketCheckableElement = (CheckableElement)marketAttrs.get(this.colMarket);
                        if (marketCheckableElement.isSelected()) {
                            // Any checked market ends the whole method, leaving the service
                            // checked and skipping every later server and service.
                            return;
                        }
                    }

                    // Reached only when the matching service has no checked market, including when
                    // it has no markets at all.
                    if (element.isSelected()) {
                        element.setSelected(false);
                    }
                }
            }
        }

    }
}
