package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.dictionary.DictionaryContext;
import it.brilevik.gatemarket.gui.dictionary.GroupNode;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import unnamed.BrokerMessage;
import unnamed.DataComponent;
import unnamed.Messages2;

/**
 * The dictionary's tree: the markets of the tool the dictionary serves, each with the instrument
 * groups the service tool collected while loading (GroupNode). Each node keeps the filter of the
 * table rows under it.
 */
class TreeDataComponent extends DataComponent {

    private DockedView treeView;

    /** The service's group nodes the tree was last built from. */
    private final Set known = Collections.newSetFromMap(new IdentityHashMap());

    TreeDataComponent(String name, DictionaryContext context, ToolIdentifier unit) {
        super(name, context, unit);
    }

    void init() {
        JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode(new TreeNodeData("", DayCountingComboHandler.ALL_ROWS_FILTER))));
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        treeView = new DockedView(tree);
    }

    DockedView getTreeView() {
        return treeView;
    }

    /**
     * Builds the tree of the tool's markets and groups as they stand now and shows it in the view,
     * its root selected.
     */
    TreeModel getTreeModel(int toolId) {
        List names = new ArrayList();
        List markets = service.getMarkets(toolId);
        if (markets != null) {
            for (Iterator it = markets.iterator(); it.hasNext();) {
                String name = ((Market) it.next()).marketName;
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new TreeNodeData(Messages2.translate("MARKETS"),
                names.isEmpty() ? DayCountingComboHandler.ALL_ROWS_FILTER : new PropertyFilter("Market", names)));
        List groups = service.getDictionaryDialogInstrumentGrouping();
        known.clear();
        for (Iterator g = groups.iterator(); g.hasNext();) {
            collect((GroupNode) g.next(), known);
        }
        // A tool with no markets of its own (the service tool) sees every market of the dictionary.
        if (names.isEmpty()) {
            KeyedTableModel rows = DayCountingComboHandler.dictionaryPanel.tableModel;
            for (int i = 0; i < rows.getRowCount(); i++) {
                Object name = rows.getValueAt(rows.getRowKey(i), "Market");
                if (name != null && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        for (Iterator it = names.iterator(); it.hasNext();) {
            String name = (String) it.next();
            List one = new ArrayList();
            one.add(name);
            DefaultMutableTreeNode marketNode = new DefaultMutableTreeNode(new TreeNodeData(name, new PropertyFilter("Market", one)));
            root.add(marketNode);
            for (Iterator g = groups.iterator(); g.hasNext();) {
                GroupNode group = (GroupNode) g.next();
                if (name.equals(group.getMarket())) {
                    addGroup(marketNode, group);
                }
            }
        }
        DefaultTreeModel model = new DefaultTreeModel(root);
        treeView.tree.setModel(model);
        // The whole dictionary is selected at first, so the text filter applies from the start; after
        // the caller has counted the rows, so that the count label reads the root's count.
        javax.swing.SwingUtilities.invokeLater(() -> treeView.tree.setSelectionRow(0));
        return model;
    }

    private static void collect(GroupNode group, Set into) {
        into.add(group);
        for (Iterator it = group.getChildren().iterator(); it.hasNext();) {
            collect((GroupNode) it.next(), into);
        }
    }

    /** True when the group, or a group under it, came after the tree was last built. */
    boolean isNew(GroupNode group) {
        if (!known.contains(group)) {
            return true;
        }
        for (Iterator it = group.getChildren().iterator(); it.hasNext();) {
            if (isNew((GroupNode) it.next())) {
                return true;
            }
        }
        return false;
    }

    /** A group with no instruments and no subgroups is left out, with its subtree. */
    private static void addGroup(DefaultMutableTreeNode parent, GroupNode group) {
        if (group.isFlagged() && group.getChildren().isEmpty()) {
            return;
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new TreeNodeData(group.getGroupName(),
                new PropertyFilter(group.getPropertyName(), group.getValues())));
        parent.add(node);
        for (Iterator it = group.getChildren().iterator(); it.hasNext();) {
            addGroup(node, (GroupNode) it.next());
        }
    }

    /**
     * The path of nodes, from the root, of the deepest node whose rows hold the instrument of an
     * "updateInstrument" message; null when the tree has no node for it.
     */
    TreeNode[] findNodePath(BrokerMessage message) {
        Instrument instr = (Instrument) message.get("instr");
        if (instr == null) {
            return null;
        }
        Map row = DayCountingComboHandler.dictionaryPanel.tableModel.getRow(DayCountingComboHandler.instrumentKey(instr));
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeView.tree.getModel().getRoot();
        if (row == null || !((TreeNodeData) node.getUserObject()).getFilter().accept(row, null, null)) {
            return null;
        }
        boolean found = true;
        while (found) {
            found = false;
            for (int i = 0; !found && i < node.getChildCount(); i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
                if (((TreeNodeData) child.getUserObject()).getFilter().accept(row, null, null)) {
                    node = child;
                    found = true;
                }
            }
        }
        return node.getPath();
    }

    void destroy() {
        treeView = null;
    }

    /** Keeps the rows whose instrument has one of the values in the property ("" for none). */
    static class PropertyFilter implements TableFilter {
        private final String property;
        private final List values;

        PropertyFilter(String property, List values) {
            this.property = property;
            this.values = values;
        }

        public boolean accept(Map row, Object key, GTable table) {
            Instrument instr = (Instrument) row.get("INSTRUMENT");
            String value = instr != null ? instr.getProperty(property) : null;
            return values.contains(value != null ? value : "");
        }
    }
}
