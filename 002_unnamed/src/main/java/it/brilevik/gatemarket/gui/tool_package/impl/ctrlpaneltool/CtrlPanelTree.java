/*
 * Builds the control-panel navigation tree and keeps the panels behind its nodes. Each addNode
 * call wraps a CtrlPanelNode whose integer type picks the panel to build and the parent panel that
 * gets a link to it. The tree node is then indexed in mapOfNodes under the caller's key. Selecting
 * a node passes its CtrlPanelNode to the NodeAction listener and sets the frame's functionality
 * level to the node type. Status, login, load, log and operator updates arrive through the public
 * methods and go to the panel fields kept here. init must run before any node is added, system
 * monitor (1) before types 2, 3, 4, 9 and 10, and member (5) before 6 and 7, because those
 * creators add links to panels built earlier.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load.LoadPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.loginstatus.LoginStatusPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.automaticservices.AutomaticServicesScrollPane;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.MarketOperatorsPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe.MarketOperatorFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServiceMarketEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServicesMktConnectionPanel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.CtrlPanelLinkGridPane;
import unnamed.CtrlPanelLinksPane;
import unnamed.LogEntry;
import unnamed.MarketConnection;
import unnamed.LogPanel;
import unnamed.QuickLinkPane;
import unnamed.ServerLoginPanel;
import unnamed.ServerStatusPanel;

/**
 * Tree of control-panel nodes. Each node's type (0 root, 1 system monitor, 2 market connection, 3
 * login status, 4 load, 5 member, 6 automatic services, 7 market operators, 8 system logs, 9 TRX
 * market contexts, 10 dissemination market contexts) decides which panel is
 * built and which link is added to its parent panel.
 */
public class CtrlPanelTree extends JTree implements TreeSelectionListener {

   /**
    * Receives the node on every selection whose node has a component; while null, selections only
    * update the functionality level.
    */
   private NodeAction treeListener;
   /**
    * Set by createRootNode during init and null before it, so addMember needs init to have run.
    */
   private DefaultMutableTreeNode rootNode;
   private CtrlPanelFrame frame;
   /**
    * Keys are the memberName given to addNode: the member name for type 5, and member +
    * doubleSlash + child name for types 6 and 7. getNode, selectNodeByName and expandNode look
    * them up here. A second addNode with the same key replaces the entry; addMember skips members
    * already present.
    */
   private Map mapOfNodes = new HashMap();

   private ServicesMktConnectionPanel servicesMktConnectionPanel;
   private ServerStatusPanel serverStatusPanel;
   private LoginStatusPanel loginStatusPanel;
   private ServerLoginPanel serverLoginPanel;
   public LoadPanel systemLoadPanel;
   private LogPanel systemLogsPanel;
   /**
    * Both context panels stay null unless a type 9 or 10 node was added, and the setter methods
    * then drop their updates.
    */
   private MarketContextsPanel trxContextsPanel;
   private MarketContextsPanel dsContextsPanel;
   /**
    * Created by the type 1 node; nodes of types 2, 3, 4, 9 and 10 add their links to it, so it
    * must exist first.
    */
   public QuickLinkPane systemMonitorPanel;
   /**
    * Link grid for the root node, built in init; member, system monitor and system log nodes add
    * links to it.
    */
   private CtrlPanelLinkGridPane rootPanel;
   /**
    * Member name to that member's links pane, created on the first member; types 6 and 7 look up
    * their parent's name here.
    */
   private Map mapOfMemberControlPanel;
   /**
    * Member name to its MarketOperatorsPanel, created on the first type 7 node; the methods that
    * index it need that node to exist.
    */
   private Map mapOfMktOperatorsPanel;

   /**
    * Built by createPopupMenu with one item that opens the operator frame of the selected node.
    */
   JPopupMenu popUPCPMenu;
   private JMenuItem popUPMenu_ShowFrame;

   /**
    * Attaches the renderer and popup menu only; the model, root and selection listener come from
    * init.
    */
   public CtrlPanelTree(CtrlPanelFrame frame) {
      super();
      this.frame = frame;
      setCellRenderer(new CtrlTreeCellRenderer(this));
      createPopupMenu();
      addMouseListener(new PopupMouseAdapter(this));
   }

   // NOTE: listener on tree selection
   public void valueChanged(TreeSelectionEvent e) {
      // Clearing the selection also fires this event, and then there is no node.
      DefaultMutableTreeNode dmt = (DefaultMutableTreeNode) getLastSelectedPathComponent();
      if (dmt == null) {
         return;
      }

      CtrlPanelNode node = (CtrlPanelNode) dmt.getUserObject();
      // A node whose panel never set a component is not acted on: the listener is not called and
      // the functionality level stays as it was.
      if (node.getComponent() == null) {
         return;
      }

      if (treeListener != null) {
         treeListener.onNodeAction(node);
      }
      // The node type itself is used as the functionality level; selecting a login status node
      // passes 3.
      frame.setFunctionalityLevel(node.getType());
   }

   public void setTreeListener(NodeAction listener) {
      treeListener = listener;
   }

   public void init(String tarReceiverThreadName) {
      // With single selection, getLastSelectedPathComponent is always the one selected node.
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      addTreeSelectionListener(this);
      createRootNode(tarReceiverThreadName);
   }

   private DefaultMutableTreeNode createRootNode(String tarReceiverThreadName) {
      CtrlPanelNode rootNodeObject = new CtrlPanelNode(tarReceiverThreadName, 0);
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootNodeObject, true);
      rootNodeObject.setTreeNode(rootNode);
      this.rootNode = rootNode;
      // asksAllowsChildren is true, so a node's leaf look comes from allowsChildren: members show
      // as folders even when empty, and types 6 and 7 show as leaves.
      setModel(new DefaultTreeModel(this.rootNode, true));
      rootNodeObject.setDescription("ROOT");
      // The root panel must exist before any member, system monitor or system log node is added,
      // since their creators call rootPanel.addLink.
      createRootPanel(rootNodeObject);
      return rootNode;
   }

   // NOTE: pannello root, ha come link i control dei su componenti
   private void createRootPanel(CtrlPanelNode rootNodeObject) {
      rootPanel = new CtrlPanelLinkGridPane(rootNodeObject, frame);
   }

   public DefaultMutableTreeNode getRootNode() {
      return this.rootNode;
   }

   // NOTE: aggiunta nodo e pannello
   public DefaultMutableTreeNode addNode(String memberName, String nodeName, DefaultMutableTreeNode parentNode, boolean allowsChildren, int nodeType) {
      // nodeName is the label shown in the tree; memberName is the map key, and it is stored as
      // the description only at the end.
      CtrlPanelNode newNodeObject = new CtrlPanelNode(nodeName, nodeType);
      newNodeObject.setName(nodeName);
      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(newNodeObject, allowsChildren);
      newNodeObject.setTreeNode(newNode);
      ((DefaultTreeModel) getModel()).insertNodeInto(newNode, parentNode, parentNode.getChildCount());
      // Types 1 to 8 call their creators. Types 9 and 10 each build one MarketContextsPanel, with
      // true for transaction contexts and false for dissemination contexts. Any other type gets a
      // node with no panel.
      if (nodeType == 2) {
         createServicesMktConnectionPanel(newNodeObject);
      } else if (nodeType == 3) {
         createLoginStatusPanel(newNodeObject);
      } else if (nodeType == 1) {
         createSystemMonitorPanel(newNodeObject);
      } else if (nodeType == 4) {
         createSystemLoadPanel(newNodeObject);
      } else if (nodeType == 5) {
         createMemberPanel(newNodeObject);
      } else if (nodeType == 6) {
         createAutomaticServicesPanel(newNodeObject);
      } else if (nodeType == 7) {
         createMarketOperatorsPanel(newNodeObject);
      } else if (nodeType == 8) {
         createSystemLogsPanel(newNodeObject);
      } else if (nodeType == 9) {
         trxContextsPanel = new MarketContextsPanel(newNodeObject, frame, true);
         systemMonitorPanel.addLink(CtrlPanelTool.ICON_MKT_CONNECTION, nodeName);
      } else if (nodeType == 10) {
         dsContextsPanel = new MarketContextsPanel(newNodeObject, frame, false);
         systemMonitorPanel.addLink(CtrlPanelTool.ICON_MKT_CONNECTION, nodeName);
      }

      // Registered before the selection and expansion steps, because both look the node up by this
      // key.
      mapOfNodes.put(memberName, newNode);
      // Brings back state the frame remembers: if this key was the selected node, the new node is
      // selected as soon as it exists.
      String selectedNode = frame.getSelectedNode();
      if (selectedNode != null && selectedNode.equals(memberName)) {
         selectNodeByName(selectedNode);
      }
      // In the same way, a key in the frame's expanded list is expanded again; this only takes
      // effect once the node has children.
      List listOfNodeNamesToBeExpanded = frame.getExpandedNodes();
      if (listOfNodeNamesToBeExpanded != null) {
         if (listOfNodeNamesToBeExpanded.contains(memberName)) {
            expandNode(memberName);
         }
      }
      newNodeObject.setDescription(memberName);
      return newNode;
   }

   private void createMarketOperatorsPanel(CtrlPanelNode node) {
      // The parent node's toString gives the member name. It must equal the name createMemberPanel
      // used as key, or the lookup below returns null.
      String marketMemberName = ((DefaultMutableTreeNode) node.getTreeNode().getParent()).toString();
      String name = node.getName();
      // For member M the long name is M + doubleSlash + name, the same form addMember uses for map
      // keys.
      String longopername = marketMemberName + CtrlPanelConstants.doubleSlash + name;
      CtrlPanelLinksPane st = (CtrlPanelLinksPane) mapOfMemberControlPanel.get(marketMemberName);
      st.addLink(CtrlPanelTool.ICON_MARKET_MEMBERS, name, longopername);
      // Stored per member; a second type 7 node under the same member replaces the earlier panel.
      MarketOperatorsPanel mmo = new MarketOperatorsPanel(frame, node, marketMemberName);
      if (mapOfMktOperatorsPanel == null) {
         mapOfMktOperatorsPanel = new HashMap();
      }
      mapOfMktOperatorsPanel.put(marketMemberName, mmo);
   }

   private void createAutomaticServicesPanel(CtrlPanelNode node) {
      String marketMemberName = ((DefaultMutableTreeNode) node.getTreeNode().getParent()).toString();
      String name = node.getName();
      String longopername = marketMemberName + CtrlPanelConstants.doubleSlash + name;
      CtrlPanelLinksPane st = (CtrlPanelLinksPane) mapOfMemberControlPanel.get(marketMemberName);
      st.addLink(CtrlPanelTool.ICON_AUTOMATIC_SERVICES, name, longopername);
      // The pane is not stored in a field, so no method of this class can reach it later.
      new AutomaticServicesScrollPane(node, frame);
   }

   private void createMemberPanel(CtrlPanelNode node) {
      CtrlPanelLinksPane st = new CtrlPanelLinksPane(node, frame);
      rootPanel.addLink(CtrlPanelTool.ICON_MEMBER32, node.getName());

      if (mapOfMemberControlPanel == null) {
         mapOfMemberControlPanel = new HashMap();
      }
      // Keyed by node name, which addMember passes as the member name.
      mapOfMemberControlPanel.put(node.getName(), st);
   }

   private void createSystemLoadPanel(CtrlPanelNode node) {
      systemLoadPanel = new LoadPanel(node, frame);
      systemMonitorPanel.addLink(CtrlPanelTool.ICON_LOAD, CtrlPanelTool.NODE_NAME_LOAD);
   }

   private void createSystemLogsPanel(CtrlPanelNode node) {
      systemLogsPanel = new LogPanel(node, frame);
      rootPanel.addLink(CtrlPanelTool.ICON_SYSTEM_LOGS, CtrlPanelTool.NODE_NAME_SYSTEM_LOGS);
   }

   /**
    * The market context updates are dropped while their nodes are not shown (ADMIN mode only).
    */
   public void setContextStatus(String market, String context, String status, String recoveryAttempts) {
      if (dsContextsPanel != null) {
         // Dissemination contexts are per market only, so member, serviceID and availableContexts
         // are passed as null.
         dsContextsPanel.setContext(null, market, context, null, status, recoveryAttempts, null);
      }
   }

   public void setMemberContextStatus(String member, String market, String context, String serviceID, String status,
         String recoveryAttempts, String availableContexts) {
      if (trxContextsPanel != null) {
         trxContextsPanel.setContext(member, market, context, serviceID, status, recoveryAttempts, availableContexts);
      }
   }

   public void setMemberRecoveryAttempts(String member, String market, String context, String recoveryAttempts) {
      if (trxContextsPanel != null) {
         trxContextsPanel.setRecoveryAttempts(member, market, context, recoveryAttempts);
      }
   }

   public void setDSRecoveryAttempts(String market, String context, String recoveryAttempts) {
      if (dsContextsPanel != null) {
         dsContextsPanel.setRecoveryAttempts(null, market, context, recoveryAttempts);
      }
   }

   /** Adds an entry to the system logs panel (created at the ALL level only). */
   public void addSystemLog(LogEntry entry) {
      systemLogsPanel.addEntry(entry);
   }

   /** Clears the log levels shown on the panel. */
   public void resetSystemLogs() {
      systemLogsPanel.reset();
   }

   private void createSystemMonitorPanel(CtrlPanelNode node) {
      systemMonitorPanel = new QuickLinkPane(node, frame);
      rootPanel.addLink(CtrlPanelTool.ICON_SYSTEM_MONITOR, CtrlPanelTool.NODE_NAME_SYSTEM_MONITOR);
   }

   /**
    * Returns null for a key never passed to addNode.
    */
   public DefaultMutableTreeNode getNode(String memberName) {
      return (DefaultMutableTreeNode) mapOfNodes.get(memberName);
   }

   private void createLoginStatusPanel(CtrlPanelNode node) {
      loginStatusPanel = new LoginStatusPanel(node, frame.getCtrlInterface());
      serverLoginPanel = new ServerLoginPanel(node, frame);
      // The node shows the member tree above the users' table with their counts.
      JSplitPane loginPanes = new JSplitPane(JSplitPane.VERTICAL_SPLIT, loginStatusPanel, serverLoginPanel);
      // Weight 0.5 shares extra height equally between the upper and lower panes.
      loginPanes.setResizeWeight(.5);
      node.setComponent(loginPanes);
      systemMonitorPanel.addLink(CtrlPanelTool.ICON_LOGIN_STATUS, CtrlPanelTool.NODE_NAME_LOGIN_STATUS);
   }

   private void createServicesMktConnectionPanel(CtrlPanelNode node) {
      servicesMktConnectionPanel = new ServicesMktConnectionPanel(node, frame);
      serverStatusPanel = new ServerStatusPanel(node, frame);
      // The node shows the connections by market or by server above their flat table with its filters.
      JSplitPane connectionPanes = new JSplitPane(JSplitPane.VERTICAL_SPLIT, servicesMktConnectionPanel, serverStatusPanel);
      connectionPanes.setResizeWeight(.5);
      node.setComponent(connectionPanes);
      systemMonitorPanel.addLink(CtrlPanelTool.ICON_MKT_CONNECTION, CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION);
   }

   public void applyMktConnectionData(ServiceMarketEntry entry) {
      servicesMktConnectionPanel.addService(entry);
   }

   /** Adds the market connection to the connections' table, or shows its new status there. */
   public void forwardMktConnectionEvent(MarketConnection mkt) {
      serverStatusPanel.addOrUpdate(mkt);
   }

   public void updateMktConnection(String name, String status, byte level, boolean mmlogin, byte isserver) {
      servicesMktConnectionPanel.updateMarketStatus(name, status, level, mmlogin, isserver);
   }

   public void setMktConnectionLevel(byte level) {
      servicesMktConnectionPanel.setDisplayMode(level);
   }

   public void updateLoginStatus(String aLoginSummary) {
      loginStatusPanel.setFilterText(aLoginSummary);
   }

   /** Shows a user's login status on a server in the users' table. */
   public void updateLoginStatus(String userName, String operator, String server, int loggedIn, String clientIP,
         String clientVersion, String lastLogin, String type) {
      serverLoginPanel.recordLogin(userName, operator, server, loggedIn, clientIP, clientVersion, lastLogin, type);
   }

   /**
    * Unknown names are ignored. Selecting a node fires valueChanged, which calls the listener and
    * updates the functionality level.
    */
   public void selectNodeByName(String nodeName) {
      DefaultMutableTreeNode nodeToBeSelected = getNode(nodeName);
      if (nodeToBeSelected == null) {
         return;
      }
      TreePath path = new TreePath(nodeToBeSelected.getPath());
      setSelectionPath(path);
   }

   /**
    * The node must not be null; it must belong to this tree for the selection to show.
    */
   public void selectTreeNode(DefaultMutableTreeNode toBeSelected) {
      TreePath path = new TreePath(toBeSelected.getPath());
      setSelectionPath(path);
   }

   public void refreshLoginStatus() {
      loginStatusPanel.reload();
   }

   public void updateSystemLoad(String aLoadSummary) {
      if (systemLoadPanel != null) {
         systemLoadPanel.filterUsers(aLoadSummary);
      }
   }

   /**
    * Adding the same member name again does nothing.
    */
   public void addMember(Properties prop) {
      String memberName = prop.getProperty(CtrlPanelConstants.memberNameKey);

      if (mapOfNodes.get(memberName) != null) {
         return;
      }

      DefaultMutableTreeNode newMemberNode = addNode(memberName, memberName, getRootNode(), true, 5);
      // At ALL or MEMBER level the member gets automatic services followed by market operators; at
      // any other level it gets market operators only.
      int functionalityLevel = frame.getCtrlInterface().getFunctionalityLevel();

      if (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL || functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
         addNode(memberName + CtrlPanelConstants.doubleSlash + CtrlPanelTool.NODE_NAME_AUTOMATIC_SERVICES, CtrlPanelTool.NODE_NAME_AUTOMATIC_SERVICES, newMemberNode, false, 6);
         addNode(memberName + CtrlPanelConstants.doubleSlash + CtrlPanelTool.NODE_NAME_MARKET_OPERATORS, CtrlPanelTool.NODE_NAME_MARKET_OPERATORS, newMemberNode, false, 7);
      } else {
         addNode(memberName + CtrlPanelConstants.doubleSlash + CtrlPanelTool.NODE_NAME_MARKET_OPERATORS, CtrlPanelTool.NODE_NAME_MARKET_OPERATORS, newMemberNode, false, 7);
      }
   }

   public void updateMarketOperator(String marketMemberName, String operatorName) {
      // Same key form addMember builds for the market operators node; for a member that was never
      // added the update is ignored.
      DefaultMutableTreeNode memberNode = getNode(marketMemberName + CtrlPanelConstants.doubleSlash + CtrlPanelTool.NODE_NAME_MARKET_OPERATORS);
      if (memberNode == null) {
         return;
      }
      CtrlPanelNode st = (CtrlPanelNode) memberNode.getUserObject();
      // Creates the frame if needed but keeps a new one hidden and an open one shown; updates
      // arriving in the background never pop up or hide a window.
      MarketOperatorFrame existing = st.getMarketOperatorFrame();
      // If the frame exists and is open, true keeps it shown; if the frame is missing or hidden,
      // false creates it or keeps it hidden.
      MarketOperatorFrame mof = getOrCreateOperatorFrame(st, existing != null && existing.isVisible());
      mof.applySettings(operatorName);
   }

   public void updateMarketOperatorProps(Properties prop) {
      String marketMemberName = prop.getProperty(CtrlPanelConstants.memberNameKey);
      // Needs an operators panel for this member; the map is null until some type 7 node exists.
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.get(marketMemberName);
      mmo.addMarketUser(prop);
   }

   public void forwardMarketOperatorValue(String marketTarget, String oper) {
      // Uses the first panel returned by the map's value iterator, which with one member is that
      // member's panel; the map must not be empty.
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.values().iterator().next();
      mmo.addMarketUserOperator(marketTarget, oper);
   }

   public void expandNode(String nodeName) {
      DefaultMutableTreeNode memberNode = getNode(nodeName);
      if (memberNode == null) {
         return;
      }
      // JTree.expandPath has no effect when the node is a leaf.
      expandPath(new TreePath(memberNode.getPath()));
   }

   public void updateMarketOperatorGroup(String marketTarget, String className, String marketMemberName, String paramList) {
      // marketTarget must be a member name that createMarketOperatorsPanel stored, as in the next
      // update methods.
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.get(marketTarget);
      mmo.updateMarketOperatorStatus(className, marketMemberName, paramList);
   }

   public void updateMarketOperatorItem(String marketTarget, String className, String operName) {
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.get(marketTarget);
      mmo.updateMarketStatus(className, operName);
   }

   public void updateMarketOperatorEntry(String marketTarget, String operName, String operEntry) {
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.get(marketTarget);
      mmo.updateMemberStatus(operName, operEntry);
   }

   /**
    * Returns the operator frame of the given node, creating it and registering it with the control interface the first
    * time it is requested, and sets its visibility.
    * 
    * @param aCtrlPanelNode
    * @param setVisible
    * @return the created or already existing MarketOperatorFrame
    */
   final MarketOperatorFrame getOrCreateOperatorFrame(CtrlPanelNode aCtrlPanelNode, boolean setVisible) {
      // The frame is cached on the node, so each node gets at most one frame.
      MarketOperatorFrame mof = aCtrlPanelNode.getMarketOperatorFrame();
      if (mof == null) {
         // The parent's string form serves as the member name, as in createMarketOperatorsPanel.
         String marketMemberName = aCtrlPanelNode.getTreeNode().getParent().toString();
         mof = new MarketOperatorFrame(aCtrlPanelNode, marketMemberName, frame.getCtrlInterface());
         // Registration happens only when the frame is created, so the control interface receives
         // each frame once.
         frame.getCtrlInterface().registerOperatorFrame(mof);

         aCtrlPanelNode.setMarketOperatorFrame(mof);
      }
      // Visibility is applied on every call, for a new frame and for an existing one.
      mof.setVisible(setVisible);
      return mof;
   }

   private void createPopupMenu() {
      popUPCPMenu = new JPopupMenu();

      popUPMenu_ShowFrame = new JMenuItem(CtrlPanelTool.MNU_SHOW_WINDOW);
      popUPCPMenu.add(popUPMenu_ShowFrame);
      popUPMenu_ShowFrame.addActionListener(new ShowWindowListener(this));
   }

   /**
    * Acts only when the selected node is a market operators node (type 7). Every missing link on
    * the way back to its member's panel ends the call silently.
    */
   public void refreshSelectedOperator() {
      final TreePath path = getSelectionPath();
      if (path == null) {
         return;
      }
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
      if (node == null) {
         return;
      }
      CtrlPanelNode cpn = (CtrlPanelNode) node.getUserObject();
      if (cpn == null) {
         return;
      }
      if (cpn.getType() != 7) {
         return;
      }
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
      if (parentNode == null) {
         return;
      }
      CtrlPanelNode parentCpn = (CtrlPanelNode) parentNode.getUserObject();
      if (parentCpn == null) {
         return;
      }
      // This key comes from the parent's getName, while createMarketOperatorsPanel used the
      // parent's toString; the two must give the same member name.
      String marketMemberName = parentCpn.getName();
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.get(marketMemberName);
      if (mmo == null) {
         return;
      }
      // Activates every operator of that member through its panel.
      mmo.activateAll(marketMemberName);
   }

   /**
    * Follows the same checks as refreshSelectedOperator but deactivates all operators of the
    * member.
    */
   public void resetSelectedOperator() {
      final TreePath path = getSelectionPath();
      if (path == null) {
         return;
      }
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
      if (node == null) {
         return;
      }
      CtrlPanelNode cpn = (CtrlPanelNode) node.getUserObject();
      if (cpn == null) {
         return;
      }
      if (cpn.getType() != 7) {
         return;
      }
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
      if (parentNode == null) {
         return;
      }
      CtrlPanelNode parentCpn = (CtrlPanelNode) parentNode.getUserObject();
      if (parentCpn == null) {
         return;
      }
      String marketMemberName = parentCpn.getName();
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.get(marketMemberName);
      if (mmo == null) {
         return;
      }
      mmo.deactivateAll(marketMemberName);
   }

   /**
    * Needs a panel for marketTarget; the details are applied through revertStatusOnFailure.
    */
   public void updateOperatorDetails(String marketTarget, String operName, String className, String paramList, boolean sessionRequired, boolean userAuthCompliant, String operPath) {
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.get(marketTarget);
      mmo.revertStatusOnFailure(operName, className, paramList, sessionRequired, userAuthCompliant, operPath);
   }

   /**
    * Sets the logoff-on-failure flag through the member's panel.
    */
   public void updateOperatorFlag(String marketTarget, String operName, String feature, boolean ktAlert, String operPath) {
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.get(marketTarget);
      mmo.setOperatorLogoffOnFailure(operName, feature, ktAlert, operPath);
   }

   /**
    * Restores the operator's logged state through the member's panel.
    */
   public void setOperatorFlag(String marketTarget, String operName, String feature, boolean set, String operPath) {
      MarketOperatorsPanel mmo = (MarketOperatorsPanel) mapOfMktOperatorsPanel.get(marketTarget);
      mmo.restoreOperatorLogged(operName, feature, set, operPath);
   }

}
