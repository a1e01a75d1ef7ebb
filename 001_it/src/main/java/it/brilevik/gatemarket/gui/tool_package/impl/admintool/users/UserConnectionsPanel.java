/*
 * Builds a tree table with a visible root, one child per market passed to addMarket, and under
 * each market one row per connection, with a check box showing whether the user is among that
 * connection's user ids. Each node carries an attribute map keyed by the column header strings,
 * and the Server object itself is kept in that map so it can be read back later.
 * getSelectedConnections walks the root's children and then their children, and for every check
 * box whose state changed it updates the Server's user list and operators string, then returns
 * those servers. The constructor must finish building the table and loading icons before addMarket
 * is called, since addMarket writes into the same model.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.TreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import unnamed.ItemComparator;
import unnamed.Constants;
import unnamed.Market;
import unnamed.ResourceBundleRegistry;
import unnamed.Server;
import unnamed.User;

/**
 * This panel shows a tree of the markets and their connections, with a check box
 * for each connection, and buttons to expand or collapse the whole tree.
 */
public class UserConnectionsPanel extends JPanel {
  /**
   * Header texts come from the resource bundle and double as keys in each node's attribute map;
   * colConnection and colMarketId are used only as attribute keys, since neither is among the two
   * displayed column names.
   */
  private String colServiceAllRoot;
  private String colConnectionDesc;
  private String colConnection;
  private String colMarket;
  private String colMarketId;
  private unnamed.User user;

  private String toolId;
  /**
   * Used by addMarket to order each market's connections before their nodes are added.
   */
  private ItemComparator sortComparator;

  private TreeTable treeTable;
  private DefaultTreeTableModel model;
  /**
   * Installed as the sorter of the tree column in configureTable.
   */
  private ElementComparator comparator;

  public UserConnectionsPanel(String toolId, unnamed.User user) {
    super();
    this.user = user;
    this.toolId = toolId;
    sortComparator = new ItemComparator();
    colServiceAllRoot = ResourceBundleRegistry.getString(this.toolId, "MKTCONN_DIAL_ROOT_COLUMN_HEADER");
    colConnectionDesc = ResourceBundleRegistry.getString(this.toolId, "MKTCONN_DIAL_DESC_COLUMN_HEADER");
    colConnection = ResourceBundleRegistry.getString(this.toolId, "MKTCONN_DIAL_OBJ_COLUMN_HEADER");
    colMarketId = ResourceBundleRegistry.getString(this.toolId, "MKTCONN_DIAL_MKTID_COLUMN_HEADER");
    // The factory is given class names for the model, tree renderer, table renderer and table; the
    // cast below only holds because the tree renderer named here is
    // DialogMktConnTreeTreeTableCellRenderer, registered for TreeNodeColumn.
    TreeTableResult tableComponents = TreeTableFactory.createTreeTableWithTableClass(
        DefaultTreeTableModel.class.getName(),
        DialogMktConnTreeTreeTableCellRenderer.class.getName(),
        TreeTableCellRenderer.class.getName(),
        TreeTable.class.getName());
    treeTable = tableComponents.getTreeTable();
    model = tableComponents.getModel();
    ((DialogMktConnTreeTreeTableCellRenderer)treeTable.getDefaultRenderer(
      TreeNodeColumn.class)).loadIcons(toolId);
    String firstColumn = "";
    firstColumn = colServiceAllRoot;
    // Two visible columns: the tree column as String and the check box column as JCheckBox, whose
    // class selects the renderer and editor registered in setupTable.
    String[] columnNames = new String[] {colServiceAllRoot, colConnectionDesc};
    Class[] classes = new Class[] {java.lang.String.class, JCheckBox.class};
    setupTable(treeTable);
    // Root is visible and selection is single-node, since the last flag is false.
    configureTable(treeTable, model, columnNames, classes, firstColumn, true, false);
    setLayout(new BorderLayout());
    JScrollPane scrollPane = new JScrollPane(treeTable);
    add(scrollPane, BorderLayout.CENTER);
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    // Expand and collapse buttons sit in a vertical box at the west edge; each listener receives
    // this panel.
    HoverActionButton expandButton = new HoverActionButton(((ImageIcon)
      ResourceLoader.getProperty(this.toolId, "gif_EXPAND_ALL")));
    expandButton.setToolTipText(ResourceBundleRegistry.getString(this.toolId, "TOOLS_EXPAND_BUTTON"));
    expandButton.addActionListener(new EnableActionListener(this));
    panel.add(expandButton);
    HoverActionButton collapseButton = new HoverActionButton(((ImageIcon)
      ResourceLoader.getProperty(this.toolId, "gif_COLLAPSE_ALL")));
    collapseButton.setToolTipText(ResourceBundleRegistry.getString(this.toolId, "TOOLS_COLLAPSE_BUTTON"));
    collapseButton.addActionListener(new DisableActionListener(this));
    panel.add(collapseButton);
    add(panel, BorderLayout.WEST);
  }

  /**
   * Calls the setExpandedRecursively() method with the root node.
   * @param expanded if true the root node and all the descendants are displayed as
   *      expanded, if false as collapsed.
   */
  public void setAllExpanded(boolean expanded) {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
    TreePath rootPath = new TreePath(root);
    // The tree is expanded or collapsed from the root path down through every descendant.
    DeskAdminToolConstants.setExpandedRecursively(treeTable.getTree(), rootPath, expanded);
  }

  private void setupTable(final TreeTable table) {
    ElementCellRenderer checkCellRenderer = new ElementCellRenderer();
    table.setDefaultRenderer(JCheckBox.class, checkCellRenderer);
    // Column index 1 is the check box column, the one the check box editor below serves.
    table.setColumnEditable(1);
    CheckBoxCellEditor checkEditor = new CheckBoxCellEditor();
    table.setDefaultEditor(JCheckBox.class, checkEditor);
  }

  private void configureTable(final TreeTable table,
                              DefaultTreeTableModel model,
                              String[] columnNames,
                              Class[] classes,
                              String firstColumn,
                              boolean rootVisible,
                              boolean multipleSelection) {
    // Three parallel lists with one entry per column name; classes must have at least as many
    // entries as columnNames, or classes[i] throws.
    List names = new ArrayList();
    List cls = new ArrayList();
    List tps = new ArrayList();
    for (int i = 0; i < columnNames.length; i++) {
      names.add(columnNames[i]);
      cls.add(classes[i]);
      tps.add(new Integer(0));
    }
    // The tree column is named firstColumn, which the constructor sets equal to columnNames[0].
    model.setTreeColumn(firstColumn, columnNames[0],
                           columnNames[0], 0);
    model.addColumns(names, cls, tps);
    // Stores the root header text as the root's value, so the visible root row shows that label.
    model.setNodeValueByName(firstColumn, model.getRoot(), columnNames[0]);
    // Fixed bound of 2 widens exactly the first two columns to 150 pixels, so the table must have
    // at least two columns.
    for (int i = 0; i < 2; i++) {
      table.getColumnModel().getColumn(i).setPreferredWidth(150);
    }
    // With auto resize off the 150-pixel widths stay as set and the scroll pane scrolls
    // horizontally when needed.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    comparator = new ElementComparator();
    model.setSorter(columnNames[0], comparator);
    table.setDragAndDropEnabled(false, false);
    table.setShowGrid(true);
    table.setRootVisible(rootVisible);
    // 18-pixel rows fit the 16x16 icons loaded by the renderer.
    table.setRowHeight(18);
    if (multipleSelection) {
      table.setSelectionMode (DefaultTreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
    } else {
      table.setSelectionMode (DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
    }
  }

  /**
   * Adds the market specified and the connections of it that the user may see to the tree.
   */
  public void addMarket(Market market) {
    DefaultMutableTreeNode marketNode = createMarketNode(model, market.getName(), market.getId());
    List connections = market.getConnections();
    // Collections.sort reorders the list object that getConnections returned, in place, so
    // connection rows appear in comparator order.
    Collections.sort(connections, sortComparator);
    for (int i = 0; i < connections.size(); i++) {
      Server connection = (Server) connections.get(i);
      // A connection is shown only when it has no member id or the user's member id, and its
      // activation type is "0". Example: member id null, activation "0", user id in getUserIds
      // gives a checked row; activation "1" gives no row at all.
      if ((connection.getMemberId() == null || connection.getMemberId().equals(user.getMemberId()))
          && connection.getActivationType().equals("0")) {
        // Initial check state is whether the user's id is already in the connection's user id
        // list.
        if (connection.getUserIds().contains(user.getId())) {
          addConnectionNode(model, marketNode, connection, true);
        } else {
          addConnectionNode(model, marketNode, connection, false);
        }
      }
    }
  }

  /**
   * Creates the node of a market, with its name and id, under the root.
   */
  private DefaultMutableTreeNode createMarketNode(DefaultTreeTableModel model,
                                                  String marketName, String marketId) {
    DefaultMutableTreeNode childNode;
    HashMap attributeMap = new HashMap();

    attributeMap.put(colServiceAllRoot, marketName);
    attributeMap.put(colMarketId, marketId);
    childNode = model.addNode(attributeMap, null, false);
    return childNode;
  }

  /**
   * Adds a node for the connection, with its check box, under the given market node.
   */
  private DefaultMutableTreeNode addConnectionNode(DefaultTreeTableModel model,
                                                   DefaultMutableTreeNode parent,
                                                   unnamed.Server connection,
                                                   boolean selected) {
    DefaultMutableTreeNode childNode;
    HashMap attributeMap = new HashMap();

    // The element keeps the connection id, the initial state and this panel;
    // getSelectedConnections later asks it whether the state was changed.
    CheckableElement elem = new CheckableElement(connection.getId(), selected, null, this);
    attributeMap.put(colConnectionDesc, elem);
    // The Server is stored under a key that is not a displayed column, only so
    // getSelectedConnections can fetch it back from the node.
    attributeMap.put(colConnection, connection);
    childNode = model.addNode(attributeMap, parent, false);
    return childNode;
  }

  /**
   * Returns the connections whose check box has been changed, after adding the user to
   * or removing the user from each of them.
   */
  public List getSelectedConnections() {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
    List connectionList = new ArrayList();
    // Assumes the shape built by addMarket: root children are markets and their children are
    // connections, each with a CheckableElement under colConnectionDesc.
    for (int i = 0; i < model.getChildCount(root); i++) {
      DefaultMutableTreeNode containerNode = (DefaultMutableTreeNode) model.getChild(root, i);
      for (int j = 0; j < model.getChildCount(containerNode); j++) {
        DefaultMutableTreeNode connectionNode = (DefaultMutableTreeNode)
                                                       model.getChild(containerNode, j);
        Map attributes = ((it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData)
                           connectionNode.getUserObject()).getAttributes();
        CheckableElement checkElem = (CheckableElement) attributes.get(colConnectionDesc);
        // Unchanged check boxes are skipped, so the result holds only connections whose state was
        // changed.
        if (checkElem.isModified()) {
          Server connection = (Server) attributes.get(colConnection);
          // The Server's own user id list is edited, so the change is visible to any holder of
          // that Server. Example: list [A], user U1 checked gives [A, U1]; unchecked from [A, U1]
          // gives [A].
          List opUserList = connection.getUserIds();
          if (checkElem.isSelected()) {
            opUserList.add(user.getId());
            // A connection with no member id takes the user's member id, which keeps it within the
            // addMarket filter for this user.
            if (connection.getMemberId() == null)
              connection.setMemberId(user.getMemberId());
          } else {
            opUserList.remove(user.getId());
          }

          // each id followed by the separator
          StringBuffer opUserListStr = new StringBuffer();
          // Example: ids [A, U1] give "A", separator, "U1", separator; an empty list gives an
          // empty string.
          for (int k = 0; k < opUserList.size(); k++) {
            opUserListStr.append(opUserList.get(k)).append(Constants.ID_SEPARATOR);
          }
          connection.setOperators(new String(opUserListStr));

          // The returned list holds the same Server objects changed above, in market then row
          // order.
          connectionList.add(connection);
        }
      }
    }
    return connectionList;
  }
}
