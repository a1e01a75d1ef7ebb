/*
 * Shows one member's market operators in a scrollable tree table and passes edits and state
 * updates to the operators model. The constructor builds the table through the factory, choosing a
 * cell renderer by functionality level. It then sets up the toggle-button renderer and the shared
 * editor, and registers the table, model and panel on the control-panel node. At member or full
 * functionality level, a popup on the table offers activating or deactivating the operators under
 * the selected row. Outside callers push user, operator, market and member changes into the model.
 * The operator and status updates then call updateUI, and the failure callbacks ask the model to
 * revert or restore state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class MarketOperatorsPanel extends JScrollPane implements CellEditorListener
{
    /**
     * Package-visible so OperatorsPopupListener can map a click point to a row and show the menu
     * over this table.
     */
    TreeTable treeTable;
    MktOperatorsModel treeTableModel;
    private CtrlPanelFrame owner;
    private String member;
    /**
     * Stays null unless the functionality level is member or full. In that case no popup listener
     * is attached either.
     */
    JPopupMenu popUPMenu;
    private JMenuItem popUPMenu_ActivateOperators;
    private JMenuItem popUPMenu_DeactivateOperators;
    /**
     * The tree's selection model, captured in initTreeTable. The activate, deactivate and editing
     * handlers read the selected node from it.
     */
    public TreeSelectionModel selectionModel;

    /**
     * Order matters here: initTreeTable reads the functionality level through owner, so owner must
     * be set first. registerNode needs treeTable and treeTableModel, which initTreeTable creates.
     */
    public MarketOperatorsPanel(CtrlPanelFrame ctrlPanelFrame, CtrlPanelNode ctrlPanelNode, String member)
    {
        super();
        this.owner = ctrlPanelFrame;
        this.member = member;
        initTreeTable();
        registerNode(ctrlPanelNode);
        Font f = new Font("Dialog", Font.BOLD, 20);
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ctrlPanelNode.getName(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, f));
        setPreferredSize(new Dimension(100, 100));
        int functionalityLevel = owner.getCtrlInterface().getFunctionalityLevel();
        // Only the member and full levels get the popup. At user level nothing is created, so
        // right-clicking the table shows no menu.
        if (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER || functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
            popUPMenu = new JPopupMenu();
            popUPMenu_ActivateOperators = new JMenuItem("Activate All Market Operators");
            popUPMenu_ActivateOperators.addActionListener(new ActivateOperatorsListener(this));
            popUPMenu.add(popUPMenu_ActivateOperators);
            popUPMenu_DeactivateOperators = new JMenuItem("Deactivate All Market Operators");
            popUPMenu_DeactivateOperators.addActionListener(new DeactivateOperatorsListener(this));
            popUPMenu.add(popUPMenu_DeactivateOperators);
            treeTable.addMouseListener(new OperatorsPopupListener(this));
        }
    }

    /**
     * Acts on the last component of the tree selection path, so a row must be selected.
     * OperatorsPopupListener selects the clicked row before it shows the menu.
     */
    final void activateSelectedOperators() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionModel.getSelectionPath().getLastPathComponent();
        treeTableModel.activateOperators(node, member);
    }

    final void deactivateSelectedOperators() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionModel.getSelectionPath().getLastPathComponent();
        treeTableModel.deactivateOperators(node, member);
    }

    /**
     * Stores the table, model and this panel on the node. MarketOperatorFrame later reads the
     * table and model back from the node to build its own view.
     */
    private void registerNode(CtrlPanelNode ctrlPanelNode)
    {
        ctrlPanelNode.setTreeTable(treeTable);
        ctrlPanelNode.setTreeModel(treeTableModel);
        ctrlPanelNode.setComponent(this);
    }

    /**
     * User level gets MktOperatorsTableCellRenderer and every other level gets
     * MktMemberTableCellRenderer. Both use MktOperatorsModel and GrayRowRenderer. The model
     * receives the control interface before initColumns runs, and the table goes into the viewport
     * last.
     */
    private void initTreeTable() {
        TreeTableResult treeTableResult = null;
        int functionalityLevel = owner.getCtrlInterface().getFunctionalityLevel();
        if (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
            treeTableResult = TreeTableFactory.createTreeTable(MktOperatorsModel.class.getName(), GrayRowRenderer.class.getName(),  MktOperatorsTableCellRenderer.class.getName());
        } else {
            treeTableResult = TreeTableFactory.createTreeTable(MktOperatorsModel.class.getName(), GrayRowRenderer.class.getName(),  MktMemberTableCellRenderer.class.getName());
        }
        treeTable = treeTableResult.getTreeTable();
        selectionModel = treeTable.getTree().getSelectionModel();
        initRenderers();
        treeTableModel = (MktOperatorsModel) treeTableResult.getModel();
        treeTableModel.setCtrlInterface(owner.getCtrlInterface());
        treeTableModel.initColumns();
        setViewportView(treeTable);
    }

    /**
     * Renders and edits JToggleButton cells through the shared CheckButtonRenderer and
     * CheckButtonEditor instances, and makes column 1 editable.
     */
    private void initRenderers() {
        CheckButtonRenderer cellRenderer = CheckButtonRenderer.getInstance();
        treeTable.setDefaultRenderer(JToggleButton.class, cellRenderer);
        treeTable.setColumnEditable(1);
        boolean isEditable;

        int functionalityLevel = owner.getCtrlInterface().getFunctionalityLevel();
        if (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL || functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
            isEditable = true;
        } else {
            isEditable = false;
        }
        final CheckButtonEditor cellEditor = CheckButtonEditor.getInstance();
        // The editor is one shared instance, so each panel registers itself and editingStopped
        // filters events by table.
        cellEditor.addCellEditorListener(this);
        // Only changes in displayability matter. Removing first and re-adding only while
        // displayable keeps at most one registration per panel. It also stops a hidden or disposed
        // table from receiving editor events.
        treeTable.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) == 0)
                    return;
                cellEditor.removeCellEditorListener(MarketOperatorsPanel.this);
                if (treeTable.isDisplayable())
                    cellEditor.addCellEditorListener(MarketOperatorsPanel.this);
            }
        });
        treeTable.setDefaultEditor(JToggleButton.class, cellEditor);
        treeTable.getTableHeader().setReorderingAllowed(false);
        treeTable.setShowGrid(true);
        treeTable.setRootVisible(true);
        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Single selection keeps a single selected row, which the selection-path lookups rely on.
        treeTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        treeTable.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Unlike the operator and status updates below, this does not call updateUI afterwards.
     */
    public void addMarketUser(Properties properties) {
        treeTableModel.addMarketUser(properties);
    }

    /**
     * updateUI runs after each model change so the table is repainted with the new state.
     */
    public void addMarketUserOperator(String user, String operator) {
        treeTableModel.addMarketUserOperator(user, operator);
        updateUI();
    }

    public void updateMarketOperatorStatus(String marketName, String userName, String logonStatus)
    {
        treeTableModel.updateMarketOperatorStatus(marketName, userName, logonStatus);
        updateUI();
    }

    public void updateMarketStatus(String marketName, String marketStatus)
    {
        treeTableModel.updateMarketStatus(marketName, marketStatus);
        updateUI();
    }

    /**
     * The member parameter shadows the field, so the caller's member is sent to the model rather
     * than this panel's own.
     */
    public void updateMemberStatus(String member, String memberStatus) {
        treeTableModel.updateMemberStatus(member, memberStatus);
        updateUI();
    }

    /**
     * Uses the caller's member, not the panel's field. No repaint is requested here.
     */
    public void deactivateAll(String member) {
        treeTableModel.deactivateAll(member);
    }

    public void activateAll(String member) {
        treeTableModel.activateAll(member);
    }

    /**
     * Applies the edited toggle to the node on the tree selection path. The editor is shared by
     * every member's panel, so only the panel whose table was edited applies it.
     */
    @Override
    public void editingStopped(ChangeEvent changeEvent) {
        if (((CheckButtonEditor) changeEvent.getSource()).getTable() != treeTable)
            return;
        // Applies the edit to the tree's selected node under this panel's member.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionModel.getSelectionPath().getLastPathComponent();
        treeTableModel.syncOperatorStatus(node, member);
    }

    /**
     * A cancelled edit leaves the model unchanged, so nothing is done.
     */
    @Override
    public void editingCanceled(ChangeEvent changeEvent) {
    }

    /**
     * Failure callbacks only delegate to the model and do not call updateUI here.
     */
    public void revertStatusOnFailure(String marketName, String userName, String selectedState, boolean isLastOkStateSelected, boolean comingFromRightClick, String userError) {
        treeTableModel.revertStatusOnFailure(marketName, userName, selectedState, isLastOkStateSelected, comingFromRightClick, userError);
    }

    public void setOperatorLogoffOnFailure(String marketName, String userName, boolean comingFromRightClick, String userError)
    {
        treeTableModel.setOperatorLogoffOnFailure(marketName, userName, comingFromRightClick, userError);
    }

    /**
     * This member parameter also shadows the field and is passed through unchanged.
     */
    public void restoreOperatorLogged(String marketName, String member, boolean comingFromRightClick, String userError) {
        treeTableModel.restoreOperatorLogged(marketName, member, comingFromRightClick, userError);
    }
}
