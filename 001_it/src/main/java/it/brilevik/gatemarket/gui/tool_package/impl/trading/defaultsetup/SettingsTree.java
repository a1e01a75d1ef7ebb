package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSetRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.InstrumentRegistry;

/**
 * The user's markets and their instruments, each node holding its buy and sell default values: the
 * markets' from the defaults' registry, the instruments' from the instruments. Selecting a node
 * shows its values in the window; saving sends the changed ones to the server through the tool
 * (Submit.System.SetDefaultValues), removing asks the server to drop the selected node's
 * (Submit.System.RemoveDefaultValues).
 */
public class SettingsTree extends JTree implements TreeSelectionListener {

    private final TradingWindowTool tool;
    private final DSWindow window;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Markets");
    private volatile boolean saving;

    SettingsTree(TradingWindowTool tool, DSWindow window) {
        this.tool = tool;
        this.window = window;
        setModel(new DefaultTreeModel(root));
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addTreeSelectionListener(this);
        reset();
    }

    public DSWindow getToolWindow() {
        return window;
    }

    /** Whether no save is running, so the values may be edited and saved. */
    public boolean isReady() {
        return !saving;
    }

    /** Builds the tree again from the markets of the tool and the defaults they hold now. */
    public void reset() {
        root.removeAllChildren();
        for (Iterator markets = tool.getMarketList().iterator(); markets.hasNext();) {
            Market market = (Market) markets.next();
            SettingsNode marketNode = new SettingsNode(DefaultSetupPanel.MARKET_TYPE, market.marketName, market.subMarketName, null);
            marketNode.setBuySettings(copy(DataSetRegistry.getBuy(marketNode.getWindowId()), null));
            marketNode.setSellSettings(copy(DataSetRegistry.getSell(marketNode.getWindowId()), null));
            DefaultMutableTreeNode marketTreeNode = new DefaultMutableTreeNode(marketNode);
            for (Iterator instruments = InstrumentRegistry.filter(market, null).iterator(); instruments.hasNext();) {
                Instrument instrument = (Instrument) instruments.next();
                SettingsNode node = new SettingsNode(DefaultSetupPanel.INSTRUMENT_TYPE, market.marketName, market.subMarketName, instrument);
                node.setBuySettings(copy(instrument.getBuyDefaults(), marketNode.getBuySettings()));
                node.setSellSettings(copy(instrument.getSellDefaults(), marketNode.getSellSettings()));
                marketTreeNode.add(new DefaultMutableTreeNode(node));
            }
            root.add(marketTreeNode);
        }
        ((DefaultTreeModel) getModel()).reload();
        expandRow(0);
        window.showNode(null);
    }

    /** A working copy of the saved set, so edits stay apart from the registry's until they are saved. */
    private static DataSet copy(DataSet saved, DataSet parent) {
        if (saved == null) {
            return null;
        }
        DataSet set = new DataSet(saved.toQueryString());
        set.setParent(parent);
        return set;
    }

    /** Drops the edits of every node. */
    public void restoreAll() {
        for (Enumeration nodes = root.breadthFirstEnumeration(); nodes.hasMoreElements();) {
            discard((DefaultMutableTreeNode) nodes.nextElement());
        }
        window.showNode(getSelectedNode());
    }

    /** Drops the edits of the selected node. */
    public void restoreSelected() {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
        if (treeNode != null) {
            discard(treeNode);
            window.showNode(getSelectedNode());
        }
    }

    private static void discard(DefaultMutableTreeNode treeNode) {
        if (!(treeNode.getUserObject() instanceof SettingsNode)) {
            return;
        }
        SettingsNode node = (SettingsNode) treeNode.getUserObject();
        DataSet[] sets = { node.getBuySettings(), node.getSellSettings() };
        for (int i = 0; i < sets.length; i++) {
            if (sets[i] != null) {
                sets[i].discardChanges();
                sets[i].setSaved(true);
            }
        }
    }

    SettingsNode getSelectedNode() {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
        return treeNode == null || !(treeNode.getUserObject() instanceof SettingsNode) ? null : (SettingsNode) treeNode.getUserObject();
    }

    /**
     * Sends every node's changed values to the server, one request a node (the tool waits for each
     * answer), and keeps them as the markets' and instruments' defaults. Runs on a thread of its own.
     */
    public void save() {
        final List changed = new ArrayList();
        for (Enumeration nodes = root.breadthFirstEnumeration(); nodes.hasMoreElements();) {
            Object node = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
            if (node instanceof SettingsNode && (unsaved(((SettingsNode) node).getBuySettings()) || unsaved(((SettingsNode) node).getSellSettings()))) {
                changed.add(node);
            }
        }
        if (changed.isEmpty()) {
            return;
        }
        saving = true;
        new Thread("DefaultSetupSave") {
            public void run() {
                try {
                    for (Iterator nodes = changed.iterator(); nodes.hasNext();) {
                        save((SettingsNode) nodes.next());
                    }
                } finally {
                    saving = false;
                    // the saved node now holds defaults to remove
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            window.showNode(getSelectedNode());
                        }
                    });
                }
            }
        }.start();
    }

    private static boolean unsaved(DataSet set) {
        return set != null && (!set.isSaved() || set.isModified());
    }

    private void save(SettingsNode node) {
        DataSet buy = commit(node.getBuySettings());
        DataSet sell = commit(node.getSellSettings());
        tool.placeOrder(node.market, node.getInstrumentID(), buy == null ? "" : buy.toQueryString(),
                sell == null ? "" : sell.toQueryString(), node.subMarket);
        if (node.instrument == null) {
            register(node.getWindowId(), buy, sell);
        } else {
            DefaultSetup.bindBuySettings(node.instrument, buy == null ? null : new DataSet(buy.toQueryString()));
            DefaultSetup.bindSellSettings(node.instrument, sell == null ? null : new DataSet(sell.toQueryString()));
        }
    }

    private static DataSet commit(DataSet set) {
        if (set != null) {
            set.commitChanges();
            set.setSaved(true);
        }
        return set;
    }

    private static void register(String windowId, DataSet buy, DataSet sell) {
        if (buy != null) {
            DataSetRegistry.putBuy(windowId, new DataSet(buy.toQueryString()));
        }
        if (sell != null) {
            DataSetRegistry.putSell(windowId, new DataSet(sell.toQueryString()));
        }
    }

    /** Asks the server to drop the selected node's values, and forgets them here. */
    public void removeSelectedDefaults() {
        SettingsNode node = getSelectedNode();
        if (node == null) {
            return;
        }
        tool.removeDefaultValues(node.market, node.getInstrumentID(), node.subMarket);
        if (node.instrument == null) {
            DataSetRegistry.removeBuy(node.getWindowId());
            DataSetRegistry.removeSell(node.getWindowId());
        } else {
            DefaultSetup.unbindSettings(node.instrument);
        }
    }

    /** Selects the first node whose name begins with the text; nothing when none does. */
    void find(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (Enumeration nodes = root.preorderEnumeration(); nodes.hasMoreElements();) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodes.nextElement();
            if (treeNode != root && treeNode.toString().toUpperCase().startsWith(text.toUpperCase())) {
                TreePath path = new TreePath(treeNode.getPath());
                setSelectionPath(path);
                scrollPathToVisible(path);
                return;
            }
        }
    }

    public void valueChanged(TreeSelectionEvent e) {
        window.showNode(getSelectedNode());
    }
}
