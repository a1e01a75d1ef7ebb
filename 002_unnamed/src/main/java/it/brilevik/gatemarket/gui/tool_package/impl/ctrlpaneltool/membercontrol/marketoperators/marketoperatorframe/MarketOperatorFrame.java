/*
 * Opens a separate non-modal window showing the same member's operators as the control-panel
 * node's tree table. It builds a new TreeTable over the node's model and tree renderer. It borrows
 * the panel table's renderers, toggle editor, column model and both selection models, so selection
 * and column layout are shared with the panel. A toolbar activates or deactivates everything for
 * the member. At member or full functionality a popup acts on the selected row. All actions go
 * through the one MktOperatorsModel that both views display.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe;

import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelContext;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelTool;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.MktOperatorsModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.ui.toolbar.ToolBarPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Constants;
import unnamed.ToolBarButton;

public class MarketOperatorFrame extends ToolFrameOnTop
{
    private ToolBarPanel pnlToolBarPrinc;
    /**
     * Read from the node, so it is the same model object the panel registered, not a copy.
     */
    MktOperatorsModel treeTableModel;
    String member;
    private ToolBarButton buttonToolBar_DeactiveAllMemebers;
    private ToolBarButton buttonToolBar_ActiveAllMembers;
    JPopupMenu popUPMenu;
    private JMenuItem popUPMenu_ActivateOperators;
    private JMenuItem popUPMenu_DeactivateOperators;
    TreeTable treeTable;
    /**
     * Prefix for the window type. It is joined to the member name with Constants.equalChar, giving
     * one type per member.
     */
    public static String MEMBER = "MARKET_MEMBER_WINDOW";

    /**
     * The node must already hold a table and model, as MarketOperatorsPanel registers them.
     * createTreeTable runs before the model field is set and reads both from the node.
     */
    public MarketOperatorFrame(CtrlPanelNode ctrlNode, String member, CtrlPanelContext context)
    {
        super();
        setType(MEMBER + Constants.equalChar + member);
        this.member = member;
        treeTable = createTreeTable(ctrlNode);
        treeTableModel = (MktOperatorsModel) ctrlNode.getTreeModel();
        JScrollPane scrollPanel = new JScrollPane(treeTable);
        getContentPane().add(scrollPanel);
        initToolBar();
        setIcon(CtrlPanelTool.ICON_MARKET_MEMBERS);
        // The title uses the node's parent tree node, so the node needs a parent.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) ctrlNode.getTreeNode().getParent();
        setTitle(parent.toString() + " - " + ctrlNode.getName());
        setModal(false);
        setSize(600, 200);
        setInCenterOfScreen();
        int functionalityLevel = context.getFunctionalityLevel();
        // Same rule as the panel: below member or full level, popUPMenu stays null and no popup
        // listener is attached.
        if (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER || functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
            popUPMenu = new JPopupMenu();
            popUPMenu_ActivateOperators = new JMenuItem("Activate All Market Operators");
            popUPMenu_ActivateOperators.addActionListener(new ActivateOperatorsAction(this));
            popUPMenu.add(popUPMenu_ActivateOperators);
            popUPMenu_DeactivateOperators = new JMenuItem("Deactivate All Market Operators");
            popUPMenu_DeactivateOperators.addActionListener(new DeactivateOperatorsAction(this));
            popUPMenu.add(popUPMenu_DeactivateOperators);
            treeTable.addMouseListener(new FramePopupListener(this));
        }
    }

    /**
     * The tree's selection model is the one shared with the panel, so the selected node may have
     * been picked in either view. A row must be selected.
     */
    final void activateSelectedOperators() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTable.getTree().getSelectionPath().getLastPathComponent();
        treeTableModel.activateOperators(node, member);
    }

    final void deactivateSelectedOperators() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTable.getTree().getSelectionPath().getLastPathComponent();
        treeTableModel.deactivateOperators(node, member);
    }

    /**
     * The switch-off button deactivates, and the switch-on button activates, everything for this
     * frame's member through the shared model.
     */
    private void initToolBar()
    {
        pnlToolBarPrinc = new ToolBarPanel();
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolBar.setName(CtrlPanelTool.NODE_NAME_MARKET_OPERATORS);
        buttonToolBar_DeactiveAllMemebers = new ToolBarButton(CtrlPanelTool.ICON_SWITCH_OFF);
        buttonToolBar_DeactiveAllMemebers.setToolTipText(CtrlPanelTool.MNU_DEACTIVE_ALL_MEMBERS);
        buttonToolBar_DeactiveAllMemebers.addActionListener(new DeactivateAllMembersAction(this));
        toolBar.add(buttonToolBar_DeactiveAllMemebers);
        buttonToolBar_ActiveAllMembers = new ToolBarButton(CtrlPanelTool.ICON_SWITCH_ON);
        buttonToolBar_ActiveAllMembers.setToolTipText(CtrlPanelTool.MNU_ACTIVE_ALL_MEMBERS);
        buttonToolBar_ActiveAllMembers.addActionListener(new ActivateAllMembersAction(this));
        toolBar.add(buttonToolBar_ActiveAllMembers);
        pnlToolBarPrinc.add(toolBar);
        getContentPane().add(pnlToolBarPrinc, BorderLayout.NORTH);
    }

    /**
     * The panel table's tree, a TableTreeRenderer, serves as the renderer for the new table's tree
     * column. The panel table's String and toggle renderers and its toggle editor are reused as
     * well.
     */
    private TreeTable createTreeTable(CtrlPanelNode ctrlNode)
    {
        DefaultTreeTableModel model = ctrlNode.getTreeModel();
        TreeTable treeTable = ctrlNode.getTreeTable();
        TableTreeRenderer treeRenderer = (TableTreeRenderer) treeTable.getTree();
        TreeTable newTable = new TreeTable(model, treeRenderer);
        System.out.println("MarketOperatorFrame. Init SelectionModel " + newTable.getTree().getSelectionModel());
        // The listener is added before the tree's selection model is replaced below. That
        // replacement fires a selectionModel property change, which the listener logs.
        newTable.getTree().addPropertyChangeListener("selectionModel", new SelectionChangeListener(this, newTable));
        newTable.setDefaultRenderer(String.class, treeTable.getDefaultRenderer(String.class));
        newTable.setDefaultRenderer(TreeNodeColumn.class, treeRenderer);
        newTable.setDefaultRenderer(JToggleButton.class, treeTable.getDefaultRenderer(JToggleButton.class));
        newTable.setDefaultEditor(JToggleButton.class, treeTable.getDefaultEditor(JToggleButton.class));
        newTable.setColumnEditable(1);
        // the new table shares selection and columns with the panel's table
        newTable.setSelectionModel(treeTable.getSelectionModel());
        newTable.getTree().setSelectionModel(treeTable.getTree().getSelectionModel());
        // Sharing the column model means column widths and order follow the panel's table.
        // packAllColumns below resizes that shared model.
        newTable.setColumnModel(treeTable.getColumnModel());
        newTable.getTableHeader().setReorderingAllowed(false);
        newTable.setRootVisible(true);
        newTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        newTable.packAllColumns();
        return newTable;
    }
}
