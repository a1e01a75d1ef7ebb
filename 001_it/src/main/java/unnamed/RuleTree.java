/*
 * Shows a JTree with a root and three category nodes, each holding rule nodes, and turns user
 * actions on them into binding updates sent to a TreeListener. Right-click menus are chosen by the
 * type of the selected node. The edit and remove methods then act on that node, or on the rows
 * selected in its panel, or on the values selected under a category. The notifyAdded,
 * notifyUpdated and notifyRemoved callbacks compare a backup map of rows with the rows now in a
 * node's panel and issue remove, add or modify calls. State is shared through fields. showPopup
 * sets popupComponent, which the edit and remove methods read. rememberSelection must run before
 * restoreSelection. destroy consumes what addButtonAction stores.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FindFrame;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Receives mouse events from itself, registered in the constructor, and trade events through the
 * four overridden TradeEventListener methods.
 */
public class RuleTree extends JTree implements TradeEventListener, MouseListener {

    /**
     * Raw list read back as Runnable in destroy, so only the Runnables returned by
     * ListenerBinding.bind go in. destroy runs them, clears the list and sets it to null.
     */
    private List listOfRemovableObject = new ArrayList();

    /**
     * Set by createTreeModel and set to null by destroy. The edit methods pass each category's
     * getChildNames() to the dialogs they open.
     */
    public CategoryNode psrsNode;
    public CategoryNode pqrsNode;
    public CategoryNode mmsNode;
    public CategoryNode root;

    /**
     * Receives every updatePsrBinding, updatePqrBinding and updateMmBinding call made here, and
     * supplies the ToolIdentifier used for translations, titles and getSessionInfo. destroy sets
     * it to null.
     */
    public TreeListener treeListener;

    /**
     * Insertions and removals go through this model rather than through the nodes directly, so the
     * tree's view receives the change events.
     */
    private GuardedTreeModel defaultTreeModel;

    /**
     * Six menus in three pairs. Each category node has an "add" menu, and each rule node has a
     * modify/remove menu. showPopup chooses among them by node class.
     */
    private JPopupMenu popupPSRs;
    private JMenuItem addPSR;

    private JPopupMenu popuPSR;
    private JMenuItem modifyPSR;
    private JMenuItem removePSR;

    private JPopupMenu popupPQRs;
    private JMenuItem addPQR;

    private JPopupMenu popupPQR;
    private JMenuItem modifyPQR;
    private JMenuItem removePQR;

    private JPopupMenu popupMMs;
    private JMenuItem addMM;

    private JPopupMenu popupMM;
    private JMenuItem modifyMM;
    private JMenuItem removeMM;

    private ActionListener addPSRAction;
    private ActionListener modifyPSRAction;
    private ActionListener removePSRAction;

    private ActionListener addPQRAction;
    private ActionListener modifyPQRAction;
    private ActionListener removePQRAction;

    private ActionListener addMMAction;
    private ActionListener modifyMMAction;
    private ActionListener removeMMAction;

    /**
     * The component whose popup trigger was last handled. When it is this tree, the edit and
     * remove methods work on all rows of a node (NodePanel.ALL). When it is another component,
     * they use only the rows selected in the node's panel (NodePanel.SELECTION), and for
     * price-quotation panels the component also determines the data type.
     */
    private Component popupComponent;

    /**
     * Snapshot taken by rememberSelection and consumed by restoreSelection. Matching uses the
     * path's string form, so a rebuilt node with the same labels counts as the same.
     */
    private DefaultMutableTreeNode lastSelectedNode;
    private TreePath lastSelectedPath;

    /**
     * Created lazily by openFindFrame and reused until destroy.
     */
    private FindFrame findFrame;

    /**
     * The model is built first, so root and the three category fields exist before anything else
     * runs. Single selection means getLastSelectedPathComponent names exactly the one node every
     * menu action works on.
     */
    public RuleTree( TreeListener listener ) {
        super();
        setModel(createTreeModel());
        treeListener = listener;
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer( new TreeIconRenderer(this) );
        initPopupMenus();
        addMouseListener(this);
    }

    /**
     * The window ancestor is cast to JFrame, so this requires the tree to sit inside a JFrame or
     * in no window at all. The title is looked up only when the frame is first created. Later
     * calls just make the existing frame visible again.
     */
    public void openFindFrame() {
        Window owner = SwingUtilities.getWindowAncestor( RuleTree.this );
        if (findFrame == null) {
            findFrame = new FindFrame((JFrame) owner, this);
            findFrame.setTitle(ResourceBundleRegistry.getString( treeListener.getToolIdentifier().getToolId(), "FIND" ));
        }
        if (!findFrame.isVisible()) findFrame.setVisible(true);
    }

    /**
     * Each menu item is wired through addButtonAction, so its binding Runnable is kept for
     * destroy. Each action object is built with this tree as its only argument.
     */
    private void initPopupMenus() {

        popupPSRs = new JPopupMenu();

        addPSR = new JMenuItem(
                AdminConstants.ADD_PSR_TEXT );
        addPSRAction = new AddPsrAction(this);
        addButtonAction(addPSR, addPSRAction);
        popupPSRs.add(addPSR);

        popuPSR = new JPopupMenu();

        modifyPSR = new JMenuItem(
                AdminConstants.MODIFY_PSR_TEXT );
        modifyPSRAction = new ModifyPsrAction(this);
        addButtonAction(modifyPSR, modifyPSRAction);

        removePSR = new JMenuItem(
                AdminConstants.REMOVE_PSR_TEXT );
        removePSRAction = new RemovePsrAction(this);
        addButtonAction(removePSR, removePSRAction);

        popuPSR.add(modifyPSR);
        popuPSR.add(removePSR);

        popupPQRs = new JPopupMenu();

        addPQR = new JMenuItem(
                AdminConstants.ADD_PQR_TEXT );
        addPQRAction = new AddPqrAction(this);
        addButtonAction(addPQR, addPQRAction);
        popupPQRs.add(addPQR);

        popupPQR = new JPopupMenu();

        modifyPQR = new JMenuItem(
                AdminConstants.MODIFY_PQR_TEXT );
        modifyPQRAction = new ModifyPqrAction(this);
        addButtonAction(modifyPQR, modifyPQRAction);

        removePQR = new JMenuItem(
                AdminConstants.REMOVE_PQR_TEXT );
        removePQRAction = new RemovePqrAction(this);
        addButtonAction(removePQR, removePQRAction);

        popupPQR.add(modifyPQR);
        popupPQR.add(removePQR);

        popupMMs = new JPopupMenu();

        addMM = new JMenuItem(
                AdminConstants.ADD_MM_TEXT );
        addMMAction = new AddMmAction(this);
        addButtonAction(addMM, addMMAction);
        popupMMs.add(addMM);

        popupMM = new JPopupMenu();

        modifyMM = new JMenuItem(
                AdminConstants.MODIFY_MM_TEXT );
        modifyMMAction = new ModifyMmAction(this);
        addButtonAction(modifyMM, modifyMMAction);

        removeMM = new JMenuItem(
                AdminConstants.REMOVE_MM_TEXT );
        removeMMAction = new RemoveMmAction(this);
        addButtonAction(removeMM, removeMMAction);

        popupMM.add(modifyMM);
        popupMM.add(removeMM);

    }

    /**
     * A rule node opens a single PsrEditDialog in ACTION_MODIFY mode. Otherwise the selection is
     * treated as a category whose user object is a SelectionHolder, and one bulk editor is opened
     * per selected value, always with scope ALL.
     */
    final void editMmsForSelection() {
        final Object selPath = getLastSelectedPathComponent();
        if (selPath instanceof PanelTreeNode) {
            PanelTreeNode mmsTestNode = (PanelTreeNode) selPath;
            PsrEditDialog dlg = new PsrEditDialog(SwingUtilities.getWindowAncestor(this), this);
            // Chooses ALL when the popup came from the tree itself and SELECTION when it came from
            // a component inside the node's panel.
            int scope = popupComponent == this ? NodePanel.ALL : NodePanel.SELECTION;
            dlg.openEditor(AdminConstants.ACTION_MODIFY, mmsTestNode, psrsNode.getChildNames(), pqrsNode.getChildNames(), mmsNode.getChildNames(), scope, null );
        } else {
            SelectionHolder p = (SelectionHolder) ((CategoryNode) selPath).getUserObject();
            Object[] children = p.getSelectedValues();
            // The selected values are copied first, so the loop walks a fixed snapshot even if
            // opening editors changes the holder's selection.
            Object[] copy = new Object[children.length];
            System.arraycopy(children, 0, copy, 0, children.length);

            // Single-element arrays are shared by reference among all the bulk editors in this
            // loop, so they can update one common counter and total. For example, with three
            // values selected, three PsrBulkEditor instances receive the same two arrays.
            int[] count = new int[] { 0 };
            int[] total = new int[] { 0 };
            for (Object aCopy : copy) {
                PanelTreeNode clonedNewPanelTestNode = (PanelTreeNode) aCopy;
                PsrBulkEditor dlg = new PsrBulkEditor(this, SwingUtilities.getWindowAncestor(this), this, count, total);
                dlg.openEditor(AdminConstants.ACTION_MODIFY, clonedNewPanelTestNode, psrsNode.getChildNames(), pqrsNode.getChildNames(), mmsNode.getChildNames(), NodePanel.ALL, null );
            }
        }
    }

    /**
     * Nothing is sent unless the user confirms. After that there are three cases. A rule node
     * whose popup came from the tree removes everything with wildcard trader and group. A rule
     * node whose popup came from its panel removes one binding per selected row. A category
     * removes everything for each selected value.
     */
    final void removeMmsConfirmed() {
        String msg = ActionFactory.translate("REMOVE_MM_CONFIRMATION", treeListener.getToolIdentifier());
        int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), msg);
        // showConfirmDialog returns YES_OPTION only on "Yes". No, Cancel and closing the
        // dialog all abort the removal.
        if (result != JOptionPane.YES_OPTION) return;

        // The selection is read after the modal dialog closes, so it is the selection current when
        // the user confirmed.
        final Object selPath = getLastSelectedPathComponent();
        if (selPath instanceof PanelTreeNode) {
            final PanelTreeNode node = (PanelTreeNode) selPath;

            if (popupComponent == this) {
                removeMmBindings(node, AdminConstants.WILDCARD, AdminConstants.WILDCARD);

            } else {
                // Each returned row is a Map keyed by column name. TraderID and GroupID become the
                // narrower key of the removal.
                final List lst = node.getDefaultPanel().findRows(null,
                                                                           NodePanel.SELECTION);
                for (Iterator it = lst.iterator(); it.hasNext();) {
                    Map m = (Map) it.next();
                    String traderID = (String) m.get( "TraderID" );
                    String groupID  = (String) m.get( "GroupID"  );
                    removeMmBindings(node, traderID, groupID);
                }
            }

        } else {
            CategoryNode categoryNode = (CategoryNode) selPath;
            SelectionHolder p = (SelectionHolder) categoryNode.getUserObject();
            Object[] children = p.getSelectedValues();
            Object[] copy = new Object[children.length];
            System.arraycopy(children, 0, copy, 0, children.length);

            for (Object aCopy : copy) {
                final PanelTreeNode node = (PanelTreeNode) aCopy;
                removeMmBindings(node, AdminConstants.WILDCARD, AdminConstants.WILDCARD);
            }
        }
    }

    /**
     * The firm ID comes from the node's NodePanel user object. The fourth argument is always the
     * wildcard, so a removal matches any value in that position.
     */
    private void removeMmBindings(PanelTreeNode node, String traderID, String groupID) {
        NodePanel nodePanel = (NodePanel) node.getUserObject();
        final String FirmID = nodePanel.getID();

        treeListener.updateMmBinding(
                                                                FirmID, traderID, groupID,
                AdminConstants.WILDCARD,
                                                                AdminConstants.ACTION_REMOVE);
    }

    /**
     * Same three-way structure as removeMmsConfirmed. The difference is that removal from a panel
     * needs the data type of the component the popup came from.
     */
    final void removePqrsConfirmed() {
        String msg = ActionFactory.translate("REMOVE_PQR_CONFIRMATION", treeListener.getToolIdentifier());
        int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), msg);
        if (result != JOptionPane.YES_OPTION) return;

        final Object selPath = getLastSelectedPathComponent();
        if (selPath instanceof PanelTreeNode) {
            final PanelTreeNode node = (PanelTreeNode) selPath;

            if (popupComponent == this) {
                removePqrBinding(AdminConstants.WILDCARD, node,
                                                    AdminConstants.WILDCARD,
                                                    AdminConstants.WILDCARD,
                                                    AdminConstants.WILDCARD);

            } else {
                PriceQuotationPanel2 panel = (PriceQuotationPanel2) node.getDefaultPanel();

                // A null type means the popup component does not map to a data type. The method
                // then logs the problem and returns without removing anything, even though the
                // user confirmed.
                String qrType = panel.dataTypeOf(popupComponent);
                if (qrType == null) {
                    System.err.println( "removePQRPerfomed. Invalid Data Type" );
                    return;
                }
                // Only selected rows of that data type are returned. Their three expiration fields
                // form the key of each removal.
                final List lst = panel.findRows(qrType,
                                                                          NodePanel.SELECTION);
                for (Iterator it = lst.iterator(); it.hasNext();) {
                    Map m = (Map) it.next();
                    String LowerExpiration = (String) m.get( "LowerExpiration" );
                    String UpperExpiration = (String) m.get( "UpperExpiration" );
                    String DayBeforeFrontExp = (String) m.get( "DayBeforeFrontExp" );
                    removePqrBinding(qrType, node, LowerExpiration, UpperExpiration, DayBeforeFrontExp);
                }
            }

        } else {

            CategoryNode categoryNode = (CategoryNode) selPath;
            SelectionHolder p = (SelectionHolder) categoryNode.getUserObject();
            Object[] children = p.getSelectedValues();
            Object[] copy = new Object[children.length];
            System.arraycopy(children, 0, copy, 0, children.length);

            for (Object aCopy : copy) {
                final PanelTreeNode node = (PanelTreeNode) aCopy;
                removePqrBinding(AdminConstants.WILDCARD, node,
                                                    AdminConstants.WILDCARD,
                                                    AdminConstants.WILDCARD,
                                                    AdminConstants.WILDCARD);
            }

        }
    }

    /**
     * The argument order matches notifyUpdated. The key fields are qrType, firm ID and the three
     * expiration fields. The nine wildcards stand in the positions of MinimumVolume, SpreadRuleID,
     * StrikesIN, StrikesATM, StrikesOut, MMType, SupervisionTime_sec, QuoteLifetime_sec and
     * AlternativePQRID, followed by ACTION_REMOVE.
     */
    private void removePqrBinding(String qrType, PanelTreeNode node, String LowerExpiration, String UpperExpiration, String DayBeforeFrontExp) {
        NodePanel nodePanel = (NodePanel) node.getUserObject();
        final String FirmID = nodePanel.getID();

        treeListener.updatePqrBinding(
                                                                qrType, FirmID,
            LowerExpiration, UpperExpiration, DayBeforeFrontExp, AdminConstants.WILDCARD, AdminConstants.WILDCARD,
            AdminConstants.WILDCARD, AdminConstants.WILDCARD, AdminConstants.WILDCARD,
            AdminConstants.WILDCARD, AdminConstants.WILDCARD, AdminConstants.WILDCARD,
            AdminConstants.WILDCARD,
                                                                AdminConstants.ACTION_REMOVE);
    }

    /**
     * Like the other edit methods, except that a single node also passes the data type of the
     * popup component to the dialog. The bulk path passes the wildcard as the data type, so each
     * editor covers all types.
     */
    final void editPqrsForSelection() {
        final Object selPath = getLastSelectedPathComponent();
        if (selPath instanceof PanelTreeNode) {
            PanelTreeNode mmsTestNode = (PanelTreeNode) selPath;
            PqrEditDialog dlg = new PqrEditDialog(SwingUtilities.getWindowAncestor(this), this);
            int scope = popupComponent == this ? NodePanel.ALL : NodePanel.SELECTION;
            PriceQuotationPanel2 panel = (PriceQuotationPanel2) mmsTestNode.getDefaultPanel();

            String dataType = panel.dataTypeOf(popupComponent);
            dlg.openEditor(AdminConstants.ACTION_MODIFY, mmsTestNode, psrsNode.getChildNames(), pqrsNode.getChildNames(), mmsNode.getChildNames(), scope, dataType);
        } else {

            CategoryNode categoryNode = (CategoryNode) selPath;
            SelectionHolder p = (SelectionHolder) categoryNode.getUserObject();
            Object[] children = p.getSelectedValues();
            Object[] copy = new Object[children.length];
            System.arraycopy(children, 0, copy, 0, children.length);

            int[] count = new int[] { 0 };
            int[] total = new int[] { 0 };
            for (Object aCopy : copy) {
                PanelTreeNode clonedNewPanelTestNode = (PanelTreeNode) aCopy;
                PqrBulkEditor dlg = new PqrBulkEditor(this, SwingUtilities.getWindowAncestor(this), this, count, total);
                dlg.openEditor(AdminConstants.ACTION_MODIFY, clonedNewPanelTestNode, psrsNode.getChildNames(), pqrsNode.getChildNames(), mmsNode.getChildNames(), NodePanel.ALL,
                             AdminConstants.WILDCARD);
            }
        }
    }

    /**
     * Same shape as editMmsForSelection, but it uses MmEditDialog for one node and MmBulkEditor
     * per selected value.
     */
    final void editPsrsForSelection() {
        final Object selPath = getLastSelectedPathComponent();
        if (selPath instanceof PanelTreeNode) {
            PanelTreeNode mmsTestNode = (PanelTreeNode) selPath;
            MmEditDialog dlg = new MmEditDialog(SwingUtilities.getWindowAncestor(this), this);
            int scope = popupComponent == this ? NodePanel.ALL : NodePanel.SELECTION;
            dlg.openEditor(AdminConstants.ACTION_MODIFY, mmsTestNode, psrsNode.getChildNames(), pqrsNode.getChildNames(), mmsNode.getChildNames(), scope, null );
        } else {

            CategoryNode categoryNode = (CategoryNode) selPath;
            SelectionHolder p = (SelectionHolder) categoryNode.getUserObject();
            Object[] children = p.getSelectedValues();
            Object[] copy = new Object[children.length];
            System.arraycopy(children, 0, copy, 0, children.length);

            int[] count = new int[] { 0 };
            int[] total = new int[] { 0 };
            for (Object aCopy : copy) {
                PanelTreeNode clonedNewPanelTestNode = (PanelTreeNode) aCopy;
                MmBulkEditor dlg = new MmBulkEditor(this, SwingUtilities.getWindowAncestor(this), this, count, total);
                dlg.openEditor(AdminConstants.ACTION_MODIFY, clonedNewPanelTestNode, psrsNode.getChildNames(), pqrsNode.getChildNames(), mmsNode.getChildNames(), NodePanel.ALL, null );
            }
        }
    }

    /**
     * Follows the confirm-then-remove pattern of the other remove methods. Panel rows are keyed by
     * BidLowerLimit and BidUpperLimit, and the whole-node cases use wildcards for both limits.
     */
    final void removePsrsConfirmed() {
        String msg = ActionFactory.translate( "REMOVE_PSR_CONFIRMATION", treeListener.getToolIdentifier());
        int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), msg);
        if (result != JOptionPane.YES_OPTION) return;

        final Object selPath = getLastSelectedPathComponent();
        if (selPath instanceof PanelTreeNode) {
            final PanelTreeNode node = (PanelTreeNode) selPath;

            if (popupComponent == this) {
                removePsrBinding(node, AdminConstants.WILDCARD, AdminConstants.WILDCARD);
            } else {
                final List lst = node.getDefaultPanel().findRows( null,
                                                                           NodePanel.SELECTION);
                for (Iterator it = lst.iterator(); it.hasNext();) {
                    Map m = (Map) it.next();
                    String BidLowerLimit = (String) m.get( "BidLowerLimit" );
                    String BidUpperLimit = (String) m.get( "BidUpperLimit" );
                    removePsrBinding(node, BidLowerLimit, BidUpperLimit);
                }
            }

        } else {

            CategoryNode categoryNode = (CategoryNode) selPath;
            SelectionHolder p = (SelectionHolder) categoryNode.getUserObject();
            Object[] children = p.getSelectedValues();
            Object[] copy = new Object[children.length];
            System.arraycopy(children, 0, copy, 0, children.length);

            for (Object aCopy : copy) {
                final PanelTreeNode node = (PanelTreeNode) aCopy;
                removePsrBinding(node, AdminConstants.WILDCARD, AdminConstants.WILDCARD);
            }

        }
    }

    /**
     * Sends ACTION_REMOVE with the wildcard in the fourth position. That is the same position
     * where notifyAdded sends the Active value.
     */
    private void removePsrBinding(PanelTreeNode node, String BidLowerLimit, String BidUpperLimit) {
        NodePanel nodePanel = (NodePanel) node.getUserObject();
        final String FirmID = nodePanel.getID();

        treeListener.updatePsrBinding(
                                                          FirmID, BidLowerLimit, BidUpperLimit,
                AdminConstants.WILDCARD,
                                                          AdminConstants.ACTION_REMOVE);
    }

    /**
     * Called from the constructor and assigns the four node fields as a side effect. The add order
     * fixes the display order as psrs, pqrs, mms. An override must still fill these fields,
     * because nearly every other method reads them.
     */
    protected TreeModel createTreeModel() {
        root = new RootNode2( this );
        psrsNode = new PsrCategoryNode( this );
        pqrsNode = new PqrCategoryNode( this );
        mmsNode  = new MmCategoryNode( this );
        root.add(psrsNode);
        root.add(pqrsNode);
        root.add(mmsNode);
        defaultTreeModel = new GuardedTreeModel(this, root);
        return defaultTreeModel;
    }

    /**
     * The order matters. clearAllNodes needs defaultTreeModel and the node fields, so it runs
     * before the nodes are destroyed and set to null. Every step checks for null or is repeatable,
     * so a second call skips the parts already released.
     */
    public void destroy() {

        if (findFrame != null) {
            findFrame.destroy();
            findFrame = null;
        }

        lastSelectedNode = null;
        lastSelectedPath = null;

        this.removeMouseListener(this);

        popupComponent = null;

        // Each Runnable runs in its own try block, so one failure is printed and the remaining
        // bindings still run.
        if (listOfRemovableObject != null) {
            for (Iterator it = listOfRemovableObject.iterator(); it.hasNext();) {
                Runnable runnable = (Runnable) it.next();
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listOfRemovableObject.clear();
            listOfRemovableObject = null;
        }

        treeListener = null;

        setCellRenderer( null );
        clearAllNodes();
        if (root != null) {
            root.destroy();
            root = null;
        }
        if (psrsNode != null) {
            psrsNode.destroy();
            psrsNode = null;
        }
        if (pqrsNode != null) {
            pqrsNode.destroy();
            pqrsNode = null;
        }
        if (mmsNode != null) {
            mmsNode.destroy();
            mmsNode = null;
        }
    }

    /**
     * The children are copied before the loop because removeNodeFromParent changes the category's
     * child list while it is being iterated. Removing through the model fires removal events.
     * removeAllChildren then empties anything left on the node itself.
     */
    public void clearCategoryNodes() {
        if (psrsNode != null) {
            Collection c = new ArrayList(psrsNode.getChildren());
            for (Iterator it = c.iterator(); it.hasNext();) {
                MutableTreeNode node = (MutableTreeNode) it.next();
                defaultTreeModel.removeNodeFromParent(node);
            }
            psrsNode.removeAllChildren();
        }

        if (pqrsNode != null) {
            Collection c = new ArrayList(pqrsNode.getChildren());
            for (Iterator it = c.iterator(); it.hasNext();) {
                MutableTreeNode node = (MutableTreeNode) it.next();
                defaultTreeModel.removeNodeFromParent(node);
            }
            pqrsNode.removeAllChildren();
        }

        if (mmsNode != null) {
            Collection c = new ArrayList(mmsNode.getChildren());
            for (Iterator it = c.iterator(); it.hasNext();) {
                MutableTreeNode node = (MutableTreeNode) it.next();
                defaultTreeModel.removeNodeFromParent(node);
            }
            mmsNode.removeAllChildren();
        }
    }

    /**
     * The category nodes are detached from root first. Their own children are cleared afterwards,
     * which still works because the fields keep referring to the detached nodes.
     */
    public void clearAllNodes() {
        if (root != null) {
            Collection c = new ArrayList(root.getChildren());
            for (Iterator it = c.iterator(); it.hasNext();) {
                MutableTreeNode node = (MutableTreeNode) it.next();
                defaultTreeModel.removeNodeFromParent(node);
            }
            root.removeAllChildren();
        }
        clearCategoryNodes();
    }

    /**
     * kind 0, 1 and 2 select the psrs, pqrs and mms category; any other kind returns null. An
     * existing child with the same text only gets new values and is returned in place. Otherwise a
     * node of the matching class is created, appended and scrolled into view. For example, kind 1
     * with text "X" absent appends a new PqrNode as the last child. FirmID is used only when
     * creating a node.
     */
    public DefaultMutableTreeNode addOrUpdateNode( String FirmID, String text, Properties properties, int kind ) {
        CategoryNode categoryNode = null;
        PanelTreeNode node = null;
        switch( kind ) {
            case 0:
                categoryNode = psrsNode;
                node = (PanelTreeNode) categoryNode.findChild(text);
                if( node != null ) {
                    node.applyValues(properties);
                    return node;
                }
                node = new PsrNode(this, FirmID, text, properties );
                break;
            case 1:
                categoryNode = pqrsNode;
                node = (PanelTreeNode) categoryNode.findChild(text);
                if( node != null ) {
                    node.applyValues(properties);
                    return node;
                }
                node = new PqrNode(this, FirmID, text, properties );
                break;
            case 2:
                categoryNode = mmsNode;
                node = (PanelTreeNode) categoryNode.findChild(text);
                if( node != null ) {
                    node.applyValues(properties);
                    return node;
                }
                node = new WildcardTask(this, FirmID, text, properties );
                break;
            default:
                return null;
        }

        return insertNode( categoryNode, node, properties, true );
    }

    /**
     * The node is always appended at index getChildCount(), which is the end of the category. The
     * selected flag only controls scrolling; the node is never selected here.
     */
    private DefaultMutableTreeNode insertNode( CategoryNode categoryNode, PanelTreeNode node, Properties properties, boolean selected ) {
        defaultTreeModel.insertNodeInto( node, categoryNode, categoryNode.getChildCount() );
        if( selected ) scrollPathToVisible( new TreePath( node.getPath() ) );
        return node;
    }

    /**
     * With single selection this replaces any previous selection.
     */
    public void selectNode( DefaultMutableTreeNode node ) {
        setSelectionPath( new TreePath( node.getPath() ) );
    }

    /**
     * The kind chooses the category and the property that names the node. A missing property or an
     * unknown node is logged and the call is ignored. If the node accepts the properties, it is
     * removed and its category is selected; otherwise its panel applies them as settings.
     */
    public void updateOrRemoveNode( int kind, Properties properties ) {
        CategoryNode categoryNode = null;
        String key = null;
        switch( kind ) {
            case 0:
                categoryNode = psrsNode;
                key = "SpreadRuleID";
                break;
            case 1:
                categoryNode = pqrsNode;
                key = "PQRID";
                break;

            case 2:
                categoryNode = mmsNode;
                key = "FirmID";
                break;
            default:
                return;
        }

        String text = properties.getProperty( key );
        if( text == null ) {
            System.err.println( "Value not found for "
                                + key + " <" + properties + ">" );
            return;
        }

        // For kind 2 the FirmID value is first passed through parseFirmId, and the resulting node
        // key is used for the lookup.
        if (kind == 2) {
            text = AdminConstants.parseFirmId(text).getNodeKey();
        }

        PanelTreeNode node = (PanelTreeNode) categoryNode.findChild(text);
        if( node == null ) {
            System.err.println( "Node " + text + " not found" );
            return;
        }

        if (node.accepts(properties)) {
            defaultTreeModel.removeNodeFromParent( node );
            setSelectionPath( new TreePath( categoryNode.getPath() ) );

        } else {
            node.getDefaultPanel().applySettings( properties );
        }
    }

    /**
     * With no current node, every backup row is sent as ACTION_ADD, taking the rule ID from
     * SpreadRuleID. With a node, it is a diff on TB_KEY, which is also the key of the backup map.
     * First, panel rows within the scope that are absent from the backup are removed. Then each
     * backup row is added if the panel lacks it, or modified if its Active value differs. Example:
     * panel keys A and B, and backup keys A (same Active) and C. B is removed, A is skipped and C
     * is added.
     */
    @Override
    public void notifyAdded(Map mapOfbackup, PanelTreeNode currentPanelNode, int currentScope) {
        final Collection backuppedRows = mapOfbackup.values();
        if ( currentPanelNode == null ) {
            final String action = AdminConstants.ACTION_ADD;
            for (Iterator it = backuppedRows.iterator(); it.hasNext();) {
                Map map = (Map) it.next();
                String BidLowerLimit = (String) map.get( "BidLowerLimit" );
                String BidUpperLimit = (String) map.get( "BidUpperLimit" );
                String FirmID = (String) map.get( "SpreadRuleID" );
                String Active = (String) map.get(AdminConstants.ACTIVE_KEY);
                treeListener.updatePsrBinding(
                        FirmID, BidLowerLimit, BidUpperLimit,
                        Active,
                        action );
            }

        } else {
            NodePanel panel = currentPanelNode.getDefaultPanel();
            final String FirmID = panel.getID();
            final List bindings = panel.findRows(null, currentScope);
            // rimuovo i bindings del pannello assenti dal backup
            for (Iterator it = bindings.iterator(); it.hasNext();) {
                Map map = (Map) it.next();
                String TB_KEY = (String) map.get("TB_KEY");
                String BidLowerLimit = (String) map.get( "BidLowerLimit" );
                String BidUpperLimit = (String) map.get( "BidUpperLimit" );
                if (mapOfbackup.get(TB_KEY) == null) {
                    treeListener.updatePsrBinding( FirmID, BidLowerLimit, BidUpperLimit,
                                                                  AdminConstants.WILDCARD,
                                                                  AdminConstants.ACTION_REMOVE);
                }
            }
            // ora aggiorno i vari bindings
            for (Iterator it = backuppedRows.iterator(); it.hasNext();) {
                Map map = (Map) it.next();
                String BidLowerLimit = (String) map.get( "BidLowerLimit" );
                String BidUpperLimit = (String) map.get( "BidUpperLimit" );
                String TB_KEY = (String) map.get("TB_KEY");
                // controllo se esiste nel pannello corrente
                final Map couple = panel.lookupValues(null, TB_KEY);
                final String newState = (String) map.get(AdminConstants.ACTIVE_KEY);

                final String action;
                if (couple == null) {
                    action = AdminConstants.ACTION_ADD;
                } else {
                    String oldState = (String) couple.get( AdminConstants.ACTIVE_KEY );
                    // The Active states are compared as parsed ints rather than as strings. Equal
                    // values mean no call is sent for that row.
                    int i = NumberParser.toInt(newState);
                    int j = NumberParser.toInt(oldState);
                    if (i == j) continue;
                    action = AdminConstants.ACTION_MODIFY;
                }
                treeListener.updatePsrBinding( FirmID, BidLowerLimit, BidUpperLimit,
                                                              newState,
                                                              action);
            }
        }
    }

    /**
     * Works like notifyAdded for price-quotation rows, but FirmID and qrType come from the caller
     * and are used for every call. Panel rows are filtered and looked up by qrType. The removal
     * pass sends the panel row's own values. The update pass sends the backup row's values with
     * ACTION_ADD or ACTION_MODIFY.
     */
    @Override
    public void notifyUpdated(Map mapOfbackup, String FirmID, String qrType, PanelTreeNode currentPanelNode, int currentScope) {
        final Collection backuppedRows = mapOfbackup.values();
        if (currentPanelNode == null) {
            final String action = AdminConstants.ACTION_ADD;
            for (Iterator it = backuppedRows.iterator(); it.hasNext();) {
                Map map = (Map) it.next();
                String QuoteLifetime_sec = (String) map.get( "QuoteLifetime_sec" );
                String SupervisionTime_sec = (String) map.get( "SupervisionTime_sec" );
                String StrikesATM  = (String) map.get( "StrikesATM" );
                String MinimumVolume = (String) map.get( "MinimumVolume" );
                String LowerExpiration = (String) map.get( "LowerExpiration" );
                String AlternativePQRID = (String) map.get( "AlternativePQRID" );
                String StrikesOut = (String) map.get( "StrikesOut" );
                String DayBeforeFrontExp = (String) map.get( "DayBeforeFrontExp" );
                String UpperExpiration = (String) map.get( "UpperExpiration" );
                String MMType = (String) map.get( "MMType" );
                String SpreadRuleID = (String) map.get( "SpreadRuleID" );
                String StrikesIN = (String) map.get( "StrikesIN" );
                treeListener.updatePqrBinding(qrType, FirmID,
                    LowerExpiration, UpperExpiration, DayBeforeFrontExp, MinimumVolume,
                                                                      SpreadRuleID,
                    StrikesIN, StrikesATM, StrikesOut, MMType,
                                                                      SupervisionTime_sec,
                                                                      QuoteLifetime_sec,
                                                                      AlternativePQRID,
                                                                      action );
            }

        } else {
            NodePanel panel = currentPanelNode.getDefaultPanel();
            final List bindings = panel.findRows(qrType, currentScope);
            // rimuovo i bindings del pannello assenti dal backup
            for (Iterator it = bindings.iterator(); it.hasNext();) {
                Map map = (Map) it.next();
                String TB_KEY = (String) map.get("TB_KEY");
                if (mapOfbackup.get(TB_KEY) == null) {
                    treeListener.updatePqrBinding(qrType, FirmID,
                       (String) map.get( "LowerExpiration" ),
                       (String) map.get( "UpperExpiration" ),
                       (String) map.get( "DayBeforeFrontExp" ),
                       (String) map.get( "MinimumVolume" ),
                       (String) map.get( "SpreadRuleID" ),
                       (String) map.get( "StrikesIN" ),
                       (String) map.get( "StrikesATM" ),
                       (String) map.get( "StrikesOut" ),
                       (String) map.get( "MMType" ),
                       (String) map.get( "SupervisionTime_sec" ),
                       (String) map.get( "QuoteLifetime_sec" ),
                       (String) map.get( "AlternativePQRID" ),
                       AdminConstants.ACTION_REMOVE);
                }
            }
            // ora aggiorno i vari bindings
            for (Iterator it = backuppedRows.iterator(); it.hasNext();) {
                Map map = (Map) it.next();
                String TB_KEY = (String) map.get("TB_KEY");
                // controllo se esiste nel pannello corrente
                final Map couple = panel.lookupValues(qrType, TB_KEY);
                final String action;

                if (couple == null) {
                    action = AdminConstants.ACTION_ADD;
                } else {
                    // Which fields count as a change depends on qrType. A row is skipped only when
                    // every compared field is equal; the first difference makes it ACTION_MODIFY.
                    if (AdminConstants.SUPERVISION_QR_TYPE.equals(qrType)) {

                        String oldSupervisionTime = (String) couple.get( "SupervisionTime_sec" );
                        int i = NumberParser.toInt( (String) map.get("SupervisionTime_sec"));
                        int j = NumberParser.toInt(oldSupervisionTime);
                        // For the supervision type the order is SupervisionTime_sec, then
                        // QuoteLifetime_sec, then MMType. Example: both times are 30, but the
                        // lifetimes are 10 and 20, so the row is modified.
                        if (i != j) action = AdminConstants.ACTION_MODIFY;
                        else {
                            String oldQuoteLifetime = (String) couple.get( "QuoteLifetime_sec" );
                            int newLifetime = NumberParser.toInt( (String) map.get("QuoteLifetime_sec"));
                            int oldLifetime = NumberParser.toInt(oldQuoteLifetime);
                            if (newLifetime == oldLifetime) {
                                String oldMMType = (String) couple.get( "MMType" );
                                String currentMMType = (String) map.get("MMType");
                                // This is a null-safe equality test. Both values null, or a new
                                // value equal to the old one, means unchanged.
                                if (currentMMType == null && oldMMType == null ) continue;
                                if (currentMMType != null && currentMMType.equals(oldMMType)) continue;
                            }
                            action = AdminConstants.ACTION_MODIFY;
                        }

                    } else if (AdminConstants.ALTERNATIVE_QR_TYPE.equals(qrType)) {

                        // For the alternative type only AlternativePQRID is compared, using the
                        // same null-safe test.
                        String oldValue = (String) couple.get( "AlternativePQRID" );
                        String newValue = (String) map.get("AlternativePQRID");
                        if (newValue == null && oldValue == null) continue;
                        if (newValue != null && newValue.equals(oldValue)) continue;

                        action = AdminConstants.ACTION_MODIFY;

                    } else {
                        // For any other type the chain is MinimumVolume, SpreadRuleID, StrikesIN,
                        // StrikesATM, StrikesOut. The numbers are compared as ints and
                        // SpreadRuleID is compared as a string.
                        String oldValue = (String) couple.get("MinimumVolume");
                        int i = NumberParser.toInt( (String) map.get("MinimumVolume"));
                        int j = NumberParser.toInt(oldValue);
                        if (i == j) {
                            oldValue = (String) couple.get( "SpreadRuleID" );
                            String newValue = (String) map.get("SpreadRuleID");
                            // && binds tighter than ||, so this reads as "both null, or new
                            // non-null and equal to old".
                            if (newValue == null && oldValue == null || newValue != null && newValue.equals(oldValue)) {
                                oldValue = (String) couple.get( "StrikesIN" );
                                i = NumberParser.toInt( (String) map.get("StrikesIN"));
                                j = NumberParser.toInt(oldValue);
                                if( i == j ) {
                                    oldValue = (String) couple.get( "StrikesATM" );

                                    i = NumberParser.toInt( (String) map.get("StrikesATM"));
                                    j = NumberParser.toInt(oldValue);
                                    if( i == j ) {
                                        oldValue = (String) couple.get( "StrikesOut" );
                                        i = NumberParser.toInt( (String) map.get("StrikesOut"));
                                        j = NumberParser.toInt(oldValue);
                                        if( i == j ) continue;
                                    }
                                }
                            }
                        }
                        action = AdminConstants.ACTION_MODIFY;
                    }
                }

                // The whole backup row is sent, so a modify carries every field, not only the ones
                // that changed.
                treeListener.updatePqrBinding(qrType, FirmID,
                   (String) map.get( "LowerExpiration" ),
                   (String) map.get( "UpperExpiration" ),
                   (String) map.get( "DayBeforeFrontExp" ),
                   (String) map.get( "MinimumVolume" ),
                   (String) map.get( "SpreadRuleID" ),
                   (String) map.get( "StrikesIN" ),
                   (String) map.get( "StrikesATM" ),
                   (String) map.get( "StrikesOut" ),
                   (String) map.get( "MMType" ),
                   (String) map.get( "SupervisionTime_sec" ),
                   (String) map.get( "QuoteLifetime_sec" ),
                   (String) map.get( "AlternativePQRID" ),
                   action);

            }
        }
    }

    /**
     * The same diff pattern is applied to the FirmID/TraderID/GroupID bindings. Without a current
     * node, each backup row supplies its own FirmID and PQRID and is sent as ACTION_ADD. With a
     * node, the panel's ID is the firm, and a row counts as changed only when its PQRID string
     * differs.
     */
    @Override
    public void notifyRemoved(Map mapOfbackup, PanelTreeNode currentPanelNode, int currentScope) {
        final Collection backuppedRows = mapOfbackup.values();
        if ( currentPanelNode == null ) {
            final String action = AdminConstants.ACTION_ADD;
            for (Iterator it = backuppedRows.iterator(); it.hasNext();) {
                Map map = (Map) it.next();
                String FirmID = (String) map.get( "FirmID" );
                String TraderID = (String) map.get( "TraderID" );
                String GroupID = (String) map.get( "GroupID" );
                String PQRID = (String) map.get( "PQRID" );
                treeListener.updateMmBinding(FirmID, TraderID, GroupID, PQRID, action );
            }

        } else {
            NodePanel panel = currentPanelNode.getDefaultPanel();
            final String FirmID = panel.getID();
            final List bindings = panel.findRows(null, currentScope);
            // rimuovo i bindings del pannello assenti dal backup
            for (Iterator it = bindings.iterator(); it.hasNext();) {
                Map map = (Map) it.next();
                String TB_KEY = (String) map.get("TB_KEY");
                String TraderID = (String) map.get( "TraderID" );
                String GroupID = (String) map.get( "GroupID" );
                if (mapOfbackup.get(TB_KEY) == null) {
                    treeListener.updateMmBinding(FirmID, TraderID, GroupID,
                                                                    AdminConstants.WILDCARD,
                                                                    AdminConstants.ACTION_REMOVE);
                }
            }
            // ora aggiorno i vari bindings
            for (Iterator it = backuppedRows.iterator(); it.hasNext();) {
                Map map = (Map) it.next();
                String TraderID = (String) map.get( "TraderID" );
                String GroupID = (String) map.get( "GroupID" );
                String TB_KEY = (String) map.get("TB_KEY");
                // controllo se esiste nel pannello corrente
                final Map couple = panel.lookupValues(null, TB_KEY);
                final String newState = (String) map.get("PQRID");

                final String action;
                if (couple == null) {
                    action = AdminConstants.ACTION_ADD;
                } else {
                    String oldPQRID = (String) couple.get( "PQRID" );
                    if (newState.equals(oldPQRID)) continue;
                    action = AdminConstants.ACTION_MODIFY;
                }
                treeListener.updateMmBinding( FirmID, TraderID, GroupID,
                                                                    newState,
                                                                    action);
            }
        }
    }

    /**
     * Delegates to the listener, so the tool identity is the one the listener reports.
     */
    @Override
    public ToolIdentifier getSessionInfo() {
        return treeListener.getToolIdentifier();
    }

    /**
     * Stores the selected node and its full path, or clears both when nothing is selected. Call
     * this before the tree is rebuilt and restoreSelection afterwards.
     */
    public void rememberSelection() {
        if (getSelectionModel() == null) return;
        lastSelectedNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
        if (lastSelectedNode != null) {
            lastSelectedPath = new TreePath(lastSelectedNode.getPath());
        } else {
            lastSelectedNode = null;
            lastSelectedPath = null;
        }
    }

    /**
     * nodeStructureChanged tells the view that the whole tree under root changed. The three
     * categories are then expanded explicitly. The remembered node's class decides which node's
     * children are searched. The match compares path strings, so a rebuilt node with the same
     * labels on its path is found. If nothing matches, the parent category is selected. Both
     * snapshot fields are cleared at the end, so a second call without rememberSelection selects
     * nothing.
     */
    public void restoreSelection() {
        defaultTreeModel.nodeStructureChanged( root );

        expandPath( new TreePath( psrsNode.getPath() ) );
        expandPath( new TreePath( pqrsNode.getPath() ) );
        expandPath( new TreePath( mmsNode.getPath() ) );

        if (lastSelectedNode != null) {
            CategoryNode categoryNode = null;

            // The checks run in order and the first match wins. A remembered category, or root, is
            // searched among root's children. If root itself was remembered, no child path equals
            // it, so root ends up selected.
            if (lastSelectedNode instanceof WildcardTask) categoryNode = mmsNode;
            else if (lastSelectedNode instanceof PqrNode) categoryNode = pqrsNode;
            else if (lastSelectedNode instanceof PsrNode) categoryNode = psrsNode;
            else if (lastSelectedNode instanceof CategoryNode) categoryNode = root;
            else {
                lastSelectedNode = null;
                lastSelectedPath = null;
                return;
            }

            Collection children = categoryNode.getChildren();
            boolean matched = false;

            for (Iterator it = children.iterator(); it.hasNext();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) it.next();
                TreePath path = new TreePath(node.getPath());
                String a = path.toString();
                String b = lastSelectedPath.toString();
                if (a.equals(b)) {
                    setSelectionPath(path);
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                setSelectionPath(  new TreePath( categoryNode.getPath() ) );
            }
            lastSelectedNode = null;
            lastSelectedPath = null;
        }
    }

    /**
     * destroy later runs the Runnable that ListenerBinding.bind returns for this pair. Calling
     * this after destroy fails, because the list is then null.
     */
    protected void addButtonAction(AbstractButton button, ActionListener actionListener) {
        button.addActionListener(actionListener);
        listOfRemovableObject.add( ListenerBinding.bind(button, actionListener) );
    }

    /**
     * popupComponent is recorded before anything else, even when no menu is shown, because the
     * edit and remove methods read it later to choose the scope and data type. Category classes
     * are tested before rule-node classes. isPanelPQR only toggles the remove item on the pqr
     * menu, and this tree's own mouse handlers always pass true. A null node or any other class
     * shows no menu.
     */
    public void showPopup(MouseEvent e, DefaultMutableTreeNode node, final boolean isPanelPQR) {

        popupComponent = e.getComponent();

        if (node instanceof PqrCategoryNode) {
            popupPQRs.show( popupComponent, e.getX(), e.getY() );

        } else if (node instanceof PsrCategoryNode) {
            popupPSRs.show( popupComponent, e.getX(), e.getY() );

        } else if (node instanceof MmCategoryNode) {
            popupMMs.show( popupComponent, e.getX(), e.getY() );

        } else if (node instanceof WildcardTask) {
            popupMM.show( popupComponent, e.getX(), e.getY() );

        } else if (node instanceof PqrNode) {
            removePQR.setVisible( isPanelPQR );
            popupPQR.show( popupComponent, e.getX(), e.getY() );

        } else if (node instanceof PsrNode) {
            popuPSR.show( popupComponent, e.getX(), e.getY() );
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Which mouse event counts as the popup trigger depends on the platform, so press, release and
     * click are all checked. The menu works on the current selection, not on the node under the
     * cursor, because nothing here selects the node that was clicked.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if( e.isPopupTrigger() ) {
            showPopup( e, (DefaultMutableTreeNode) getLastSelectedPathComponent(), true );
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if( e.isPopupTrigger() ) {
            showPopup( e,  (DefaultMutableTreeNode) getLastSelectedPathComponent(), true );
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if( e.isPopupTrigger() ) {
            showPopup( e, (DefaultMutableTreeNode) getLastSelectedPathComponent(), true );
        }
    }
}
