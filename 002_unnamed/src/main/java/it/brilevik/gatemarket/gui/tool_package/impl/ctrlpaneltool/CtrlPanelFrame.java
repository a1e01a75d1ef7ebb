/*
 * The control panel window. It puts a ControlPanel in place, where the tree on the left picks the
 * detail component shown on the right, and adds status nodes according to the tool's functionality
 * level, next to a menu bar and a group-by toolbar button. Most public methods hand server data on
 * to CtrlPanelTree. Those that get raw message text first parse it into Properties, and the login
 * and context updates move their work onto the Swing event thread. Window state (divider, grouping
 * mode, selected node, expanded nodes) is written by getFrameData and read back by setFrameData
 * under the same key names. GroupingItemListener sets groupingMode and reads byMarket, byServer
 * and ctrlTree directly.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServiceMarketEntry;
import unnamed.MarketConnection;
import it.brilevik.gatemarket.gui.ui.toolbar.ToolBarPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Constants;
import unnamed.LinkEvent;
import unnamed.LogEntry;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ToolBarButton;
import unnamed.TradeConstants;

public class CtrlPanelFrame extends ToolFrameOnTop {
	private CtrlPanelContext ctrlInterface;
	public CtrlPanelTree ctrlTree;
	private ToolBarPanel pnlToolBarPrinc;
	ToolBarButton buttonToolBar_groupBy;
	JMenu groupItem;
	private ButtonGroup lafGroup;
	JCheckBoxMenuItem byServer;
	JCheckBoxMenuItem byMarket;
	private JMenuBar menuBar;
	private JMenu menuServiceStatus; // ServiceMarketStatus
	private ControlPanel controlPanel;
	/**
	 * Key names of the saved window state, shared by buildStateBuffer and restoreWindowState; they
	 * are static but not final.
	 */
	private static String DIV_POSITION = "DIV_POSITION";
	public static String WINDOW_PROPERTY = "WINDOW_PROPERTY";
	/**
	 * "0" means grouped by market and "1" by server; it starts at "0" to match byMarket being
	 * selected first.
	 */
	String groupingMode = String.valueOf(0);
	private static String GROUPING_MODE = "GROUPING_MODE";
	private static String SELECTED_NODE = "SELECTED_NODE";
	private static String EXPANDED_NODES = "EXPANDED_NODES";
	/**
	 * selectedNode and listOfExpandedNodes get values only while saved state is restored, and stay
	 * null until then.
	 */
	private String selectedNode = null;
	private List listOfExpandedNodes = null;
	private JMenu menuMarketMemberControl;
	private JMenuItem itemDeactiveAllMembers;
	private JMenuItem itemActiveAllMembers;
	/**
	 * Labels of the two context nodes, added only in ADMIN mode.
	 */
	public static final String NODE_NAME_TRX_MARKET_CONTEXTS = "TRX Market Contexts";
	public static final String NODE_NAME_DS_MARKET_CONTEXTS = "Dissemination Market Contexts";

	/*
	 * Albero iniziale: nodo system monitor con i nodi di stato
	 * in base al livello di funzionalità
	 */
	public CtrlPanelFrame(CtrlPanelContext ctrlInterface) {
		createStatusBar();
		this.ctrlInterface = ctrlInterface;
		setIcon(CtrlPanelTool.ICON_CONTROL_PANEL);
		setTitle(CtrlPanelTool.TREE_ROOT);
		// The tree is created inside ControlPanel, so ctrlTree can be read from it only after
		// this; the menu and toolbar set-up in between does not use the tree.
		controlPanel = new ControlPanel(this);
		getContentPane().add(controlPanel);
		initMenuBar();
		initToolBarPanel();
		setModal(false);
		setSize(900, 450);
		setInCenterOfScreen();
		ctrlTree = controlPanel.getCtrlTree();
		/* [1] system monitor */
		DefaultMutableTreeNode node = ctrlTree.addNode(
				CtrlPanelTool.NODE_NAME_SYSTEM_MONITOR, 
				CtrlPanelTool.NODE_NAME_SYSTEM_MONITOR, 
				ctrlTree.getRootNode(), // parent
				true,
				1);
		/* [1] sotto system-monitor: [2] market's */
		ctrlTree.addNode(
				CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION,
				CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION,
				node, // system monitor
				false,
				2); 
		/* [1] sotto system monitor: [2] loginStatus, loadStatus */
		int i = ctrlInterface.getFunctionalityLevel();
		// The login status node needs the ALL or MEMBER level, and the load node needs TP mode as
		// well.
		if (i == ToolInstance.FUNCTIONALITY_LEVEL_ALL || i == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
			ctrlTree.addNode(
					CtrlPanelTool.NODE_NAME_LOGIN_STATUS,
					CtrlPanelTool.NODE_NAME_LOGIN_STATUS,
					node, // system monitor
					false,
					3); 
			if (Constants.isTpMode()) { 
				ctrlTree.addNode(
						CtrlPanelTool.NODE_NAME_LOAD,
						CtrlPanelTool.NODE_NAME_LOAD,
						node, // system monitor
						false,
						4); 
			}
		}
		// The market context nodes are shown only in ADMIN mode, at the ALL and MEMBER levels.
		if (Constants.isAdminMode() && (i == ToolInstance.FUNCTIONALITY_LEVEL_ALL || i == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)) {
			ctrlTree.addNode(
					NODE_NAME_TRX_MARKET_CONTEXTS,
					NODE_NAME_TRX_MARKET_CONTEXTS,
					node, // system monitor
					false,
					9);
			ctrlTree.addNode(
					NODE_NAME_DS_MARKET_CONTEXTS,
					NODE_NAME_DS_MARKET_CONTEXTS,
					node, // system monitor
					false,
					10);
		}
		// The system log node exists only at the ALL level, under the root.
		if (i == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
			ctrlTree.addNode(
					CtrlPanelTool.NODE_NAME_SYSTEM_LOGS,
					CtrlPanelTool.NODE_NAME_SYSTEM_LOGS,
					ctrlTree.getRootNode(),
					false,
					8);
		}
		/* Seleziono il nodo radice */
		ctrlTree.selectTreeNode(ctrlTree.getRootNode());
	}

	/**
	 * Labels parsed from the saved EXPANDED_NODES value, or null if none were restored.
	 */
	public List getExpandedNodes() {
		return listOfExpandedNodes;
	}

	public String getSelectedNode() {
		return selectedNode;
	}

	/**
	 * The market member menu exists only in TP mode, so menuMarketMemberControl may be null, which
	 * setFunctionalityLevel checks before each use.
	 */
	private void initMenuBar() {
		menuBar = new JMenuBar();
		/* 1. Menu stato servizi/mercati */
		initServiceStatusMenu();
		/* 2. Menu market operators: market-member-control */
		if (Constants.isTpMode()) {
			initMarketMemberMenu();
		}
		setJMenuBar(menuBar);
	}

	private void initServiceStatusMenu() {
		// Stays disabled unless setFunctionalityLevel receives 2.
		menuServiceStatus = new JMenu(CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION);
		/* Disabilito il menu, poi lo attivio in base al livello di funzionalità */
		menuServiceStatus.setEnabled(false);
		groupItem = new JMenu(CtrlPanelTool.MNU_GROUP_BY);
		menuServiceStatus.add(groupItem);
		// The ButtonGroup keeps the two grouping items exclusive. byMarket is selected before the
		// listener is added, so this first selection does not reach GroupingItemListener.
		lafGroup = new ButtonGroup();
		byMarket = new JCheckBoxMenuItem(CtrlPanelTool.MNU_GROUP_BY_MARKET);
		byServer = new JCheckBoxMenuItem(CtrlPanelTool.MNU_GROUP_BY_SERVER);
		lafGroup.add(byMarket); 
		lafGroup.add(byServer);
		byMarket.setSelected(true);
		groupItem.add(byMarket); 
		groupItem.add(byServer);
		// One listener serves both items and tells them apart by comparing the event source.
		GroupingItemListener groupItemListener = new GroupingItemListener(this);
		byMarket.addItemListener(groupItemListener);
		byServer.addItemListener(groupItemListener);
		/* Aggiungo il menu nella barra dei menu */
		menuBar.add(menuServiceStatus);
	}

	private void initToolBarPanel () {
		pnlToolBarPrinc = new ToolBarPanel();
		initButtonToolBar();
		getContentPane().add(pnlToolBarPrinc, BorderLayout.NORTH);
	}

	private void initMarketMemberMenu() {
		/* Si definisce il menu marketMemberControl */
		menuMarketMemberControl = new JMenu(CtrlPanelTool.NODE_NAME_MARKET_OPERATORS);
		/* Metto la voce disattiva market operators */
		itemDeactiveAllMembers = new JMenuItem();
		itemDeactiveAllMembers = new JMenuItem(CtrlPanelTool.MNU_DEACTIVE_ALL_MEMBERS);
		itemDeactiveAllMembers.addActionListener(new ResetOperatorListener(this));
		menuMarketMemberControl.add(itemDeactiveAllMembers);
		/* Metto la voce attiva market operators */
		itemActiveAllMembers = new JMenuItem();
		itemActiveAllMembers = new JMenuItem(CtrlPanelTool.MNU_ACTIVE_ALL_MEMBERS);
		itemActiveAllMembers.addActionListener(new RefreshOperatorListener(this));
		menuMarketMemberControl.add(itemActiveAllMembers);
		menuMarketMemberControl.addSeparator();
		menuBar.add(menuMarketMemberControl);
	}

	private void initButtonToolBar ()	{
		JToolBar pnlToolBar_x = new JToolBar(JToolBar.HORIZONTAL);
		pnlToolBar_x.setLayout(new FlowLayout(FlowLayout.LEFT));
		pnlToolBar_x.setName(CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION);
		// Disabled like the service status menu, and enabled by the same level.
		buttonToolBar_groupBy = new ToolBarButton(CtrlPanelTool.ICON_GROUP_BY);
		buttonToolBar_groupBy.setEnabled(false);
		buttonToolBar_groupBy.setToolTipText(CtrlPanelTool.MNU_GROUP_BY + "...");
		buttonToolBar_groupBy.addActionListener(new GroupByMenuListener(this));
		buttonToolBar_groupBy.addMouseListener(new GroupByMouseAdapter(this));
		pnlToolBar_x.add(buttonToolBar_groupBy);
		pnlToolBarPrinc.add(pnlToolBar_x);
	}

	public CtrlPanelTree getCtrlTree() {
		return ctrlTree;
	}

	public CtrlPanelContext getCtrlInterface() {
		return ctrlInterface;
	}

	public static void main(String[] args) {
		new CtrlPanelFrame(null).setVisible(true);
	}

	public void addTreeNode(String strMemberName, String strMarketName, byte status, boolean isLeaf, byte type) {
		ctrlTree.updateMktConnection(strMemberName, strMarketName, status, isLeaf, type);
	}

	public void addServicesConnectionNode(ServiceMarketEntry marketWithMembers) {
		ctrlTree.applyMktConnectionData(marketWithMembers);
	}

	public void forwardMktConnectionEvent(MarketConnection mkt) {
		ctrlTree.forwardMktConnectionEvent(mkt);
	}

	public void expandNode(String loginStatus) {
		ctrlTree.updateLoginStatus(loginStatus);
	}

	/**
	 * Shows a user's login status on a server in the users' table of the Login Status panel.
	 */
	public void updateLoginStatus(String serverMessage) {
		// A null message is ignored before the properties are parsed.
		if (serverMessage == null) {
			return;
		}
		// Keys are taken out as raw values and cast to String, so each field must be text in the
		// parsed result.
		Properties properties = PropertyParser.parse(serverMessage, Constants.semicolonSign);

		String memberName = (String) properties.get(CtrlPanelConstants.memberNameKey);
		String gmOperator = (String) properties.get(CtrlPanelConstants.gmOperatorKey);
		String gmServer = (String) properties.get(CtrlPanelConstants.serverNameKey);
		// When LoginStatus is missing or not numeric, the error is printed and no task is built.
		int status;
		try {
			status = Integer.parseInt((String) properties.get(CtrlPanelConstants.loginStatusKey));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		String clientIP = (String) properties.get(CtrlPanelConstants.PROP_CLIENT_IP);
		String clientVersion = (String) properties.get(CtrlPanelConstants.PROP_CLIENT_VERSION);
		String lastLoginDateTime = (String) properties.get(CtrlPanelConstants.PROP_LAST_LOGIN_DATE_TIME);
		String userType = (String) properties.get(CtrlPanelConstants.FIELD_USER_TYPE);

		if (serverMessage != null) {
			Runnable task = new LoginStatusTask(this, memberName, gmOperator, gmServer, status, clientIP,
					clientVersion, lastLoginDateTime, userType);
			// The task touches Swing components, so it runs at once on the event thread and is
			// queued there from any other thread.
			if (SwingUtilities.isEventDispatchThread()) {
				task.run();
			} else {
				SwingUtilities.invokeLater(task);
			}
		}
	}

	public void selectNode(String node_label) {
		/* Cerco il nodo attraverso il label e lo seleziono */
		ctrlTree.selectNodeByName(node_label);
	}

	/*
	 * Abilita menu e toolbar in base al livello di funzionalità
	 */
	public void setFunctionalityLevel(int functionalityLevel) {
		// Only level 2 enables the service status menu and the group-by button, and only level 7
		// enables the market member menu; every other listed level disables all three. A value
		// outside 0 to 7 matches no case and leaves them as they were.
		switch (functionalityLevel) {
		case 0 :
			if (this.menuMarketMemberControl != null)
				this.menuMarketMemberControl.setEnabled(false);
			this.menuServiceStatus.setEnabled(false);
			this.buttonToolBar_groupBy.setEnabled(false); 
			break;
		case 1 :
			if (this.menuMarketMemberControl != null)
				this.menuMarketMemberControl.setEnabled(false);
			this.menuServiceStatus.setEnabled(false);// ServiceMarketStatus
			this.buttonToolBar_groupBy.setEnabled(false); 
			break;
		case 2 :
			if (this.menuMarketMemberControl != null)
				this.menuMarketMemberControl.setEnabled(false);
			this.menuServiceStatus.setEnabled(true);// ServiceMarketStatus
			this.buttonToolBar_groupBy.setEnabled(true);
			break;
		case 3 :
			if (this.menuMarketMemberControl != null)
				this.menuMarketMemberControl.setEnabled(false);
			this.menuServiceStatus.setEnabled(false); // ServiceMarketStatus
			this.buttonToolBar_groupBy.setEnabled(false); 
			break;
		case 4 :
			if (this.menuMarketMemberControl != null)
				this.menuMarketMemberControl.setEnabled(false);
			this.menuServiceStatus.setEnabled(false); // ServiceMarketStatus
			this.buttonToolBar_groupBy.setEnabled(false); 
			break;
		case 5 :
			if (this.menuMarketMemberControl != null)
				this.menuMarketMemberControl.setEnabled(false);
			this.menuServiceStatus.setEnabled(false); // ServiceMarketStatus
			this.buttonToolBar_groupBy.setEnabled(false); 
			break;
		case 6 :
			if (this.menuMarketMemberControl != null)
				this.menuMarketMemberControl.setEnabled(false);
			this.menuServiceStatus.setEnabled(false); // ServiceMarketStatus
			this.buttonToolBar_groupBy.setEnabled(false); 
			break;
		case 7 :
			if (this.menuMarketMemberControl != null)
				this.menuMarketMemberControl.setEnabled(true);
			this.menuServiceStatus.setEnabled(false); // ServiceMarketStatus
			this.buttonToolBar_groupBy.setEnabled(false); 
			break;
		}
	}

	public void resetTree() {
		ctrlTree.refreshLoginStatus();
	}

	public void removeNode(String sysName) {
		ctrlTree.updateSystemLoad(sysName);
	}

	/**
	 * The same properties go first to addMember and then to updateMarketOperatorProps.
	 */
	public void restoreTreeState(Properties props) {
		ctrlTree.addMember(props);
		ctrlTree.updateMarketOperatorProps(props);
	}

	/**
	 * Reopens a member's operators window saved in the user settings: the frame of the member's
	 * market-operators node is created if needed and takes the saved settings.
	 */
	public void openWindow(String memberName, String settings) {
		// An unknown member name leaves everything unchanged.
		DefaultMutableTreeNode memberNode = ctrlTree.getNode(memberName);
		if (memberNode == null) {
			return;
		}
		// Only direct children are searched, and each child's user object must be a CtrlPanelNode
		// or null, or the cast fails.
		for (int i = 0; i < memberNode.getChildCount(); i++) {
			CtrlPanelNode node = (CtrlPanelNode) ((DefaultMutableTreeNode) memberNode.getChildAt(i)).getUserObject();
			if (node != null && node.getType() == 7) {
				// The first child of type 7 gets its frame, created if needed, and the settings;
				// any later match is ignored.
				ctrlTree.getOrCreateOperatorFrame(node, true).applySettings(settings);
				return;
			}
		}
	}

	public void forwardNodeStatus(String memberName, String status) {
		ctrlTree.forwardMarketOperatorValue(memberName, status);
	}	

	@Override
	public String[] getFrameData() {
		/* Salvo le proprietà della finestra */
		List chain = new ArrayList();
		// The chain holds a single buffer, so the loop runs once and marks it with CHAIN_KEY -1.
		chain.add(buildStateBuffer());
		String[] result = new String[chain.size()];
		for(int i = 0; i < chain.size(); i++) {
			StringBuffer stateBuffer = (StringBuffer) chain.get(i);
			// The marker shows where an entry sits in the chain: with three entries the first gets
			// 1, the middle 2 and the last 0; a lone entry gets -1.
			if (i == 0) {
				/* Marcatore che indica la prima entry di una sequenza di entry */
				if (chain.size() == 1) {
					stateBuffer.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("-1").append(Constants.semicolonSign);
				} else {
					stateBuffer.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("1").append(Constants.semicolonSign);
				}
			} else if (i == chain.size()-1) {
				/* Marcatore che indica l'ultima entry di una sequenza di entry */
				stateBuffer.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("0").append(Constants.semicolonSign);
			} else {
				stateBuffer.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("2").append(Constants.semicolonSign);
			}
			result[i] = stateBuffer.toString();
		}
		return result;
	}

	private StringBuffer buildStateBuffer() {
		// The window state is built with equalChar and semicolonChar and then stored whole as the
		// DATA_LOWER_KEY value of an outer record that uses equalsSign and semicolonSign. With the
		// divider at 220 and grouping by server, the inner part starts with DIV_POSITION and 220,
		// then GROUPING_MODE and 1.
		String strUserName = getToolFrameListener().getUserName();
		long lWinId = getToolFrameSerialNumber();
		// JSplitPane reports the divider position in pixels, which restoreDividerLocation sets
		// back as an int.
		int dividerLoc = controlPanel.getSplitPane().getDividerLocation();
		StringBuffer strBuf_x = new StringBuffer();
		/* Inserisco la posizione del divisore */
		strBuf_x.append(DIV_POSITION).append(Constants.equalChar).append(dividerLoc).append(Constants.semicolonChar);
		strBuf_x.append(GROUPING_MODE).append(Constants.equalChar).append(groupingMode).append(Constants.semicolonChar);
		/* Inserisco la selezione sull'albero */
		appendSelectedNode(strBuf_x);
		/* Richiedo l'elenco dei nodi aperti sull'albero */
		appendExpandedNodes(strBuf_x);
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign).append(strUserName).append(Constants.semicolonSign);
		strBuf.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(lWinId).append(Constants.semicolonSign);
		strBuf.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign).append(WINDOW_PROPERTY).append(Constants.semicolonSign);
		strBuf.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign).append(strBuf_x.toString()).append(Constants.semicolonSign);
		return strBuf;
	}

	private void appendExpandedNodes(StringBuffer strBuf_x) {
		// The key is written before the check, so when no expanded descendants are returned the
		// key stays with no value and no closing semicolonChar.
		strBuf_x.append(EXPANDED_NODES).append(Constants.equalChar);
		/* Ottengo l'espansione del nodo o i nodi */
		TreePath path = new TreePath(ctrlTree.getRootNode().getPath());
		Enumeration enumb = ctrlTree.getExpandedDescendants(path);
		if (enumb == null) {
			return;
		}
		/* Appendo l'elenco dei nodi espansi */
		while (enumb.hasMoreElements()) {
			TreePath tree_path = (TreePath) enumb.nextElement();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree_path.getLastPathComponent();
			Object object = node.getUserObject();
			if (object != null && object instanceof CtrlPanelNode) {
				CtrlPanelNode ctrlPanelNode = (CtrlPanelNode) object;
				String strNodeName = ctrlPanelNode.getDescription();
				// Each label is followed by commaChar, the separator restoreExpandedNodes splits
				// on. A description holding commaChar or semicolonChar would therefore be split
				// when read back.
				strBuf_x.append(strNodeName).append(Constants.commaChar);
			}
		}
		strBuf_x.append(Constants.semicolonChar);
	}

	/**
	 * With no selection, or a selected node without a CtrlPanelNode, the key is left out, and
	 * restoreSelectedNode then leaves selectedNode null.
	 */
	private void appendSelectedNode(StringBuffer strBuf_x) {
		TreePath path = ctrlTree.getSelectionPath();
		if (path != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object object = node.getUserObject();
			if (object != null && object instanceof CtrlPanelNode) {
				String strNode = ((CtrlPanelNode) object).getDescription();
				strBuf_x.append(SELECTED_NODE).append(Constants.equalChar).append(strNode).append(Constants.semicolonChar);
			}
		}
	}

	/**
	 * Pone nelle variabili della finestra i valori letti nella property.
	 */
	@Override
	public void setFrameData(String item, String value) {
		// Any other item is ignored; item must not be null, since equals is called on it.
		if (item.equals(WINDOW_PROPERTY)) {
			/* Ripristino le proprieta' della finestra */
			restoreWindowState(value);
			return;
		}
	}

	/* Pone nei componenti della Gui i valori letti nella stringa parsata */
	private void restoreWindowState(String value) {
		// The divider position, the grouping mode, the selected node and the expanded nodes are
		// restored here.
		Properties props = PropertyParser.parse(value, Constants.equalChar, Constants.semicolonChar);
		/* Ricerco la stringa "DIV_POSITION" nel dizionario */
		restoreDividerLocation(props);
		/* Mi occupo del GROUPING_MODE */
		restoreGroupingMode(props);
		restoreSelectedNode(props);
		restoreExpandedNodes(props);
	}

	private void restoreExpandedNodes(Properties props) {
		String strExpandedNodesLabels = props.getProperty(EXPANDED_NODES);
		if (strExpandedNodesLabels == null) {
			return;
		}
		/* Devo restituire il valore da aprire nell'albero */
		listOfExpandedNodes = PropertyParser.split(strExpandedNodesLabels, Constants.commaChar);
		int nodeNum = listOfExpandedNodes.size();
		for (int i = 0; i < nodeNum; i++) {
			String strNode = (String) listOfExpandedNodes.get(i);
			// Each label is handed to the tree to find and expand by name.
			ctrlTree.expandNode(strNode);
		}
	}

	/* Recupero le informazioni sul grouping mode */
	private void restoreGroupingMode(Properties props) {
		// "0" selects byMarket and "1" selects byServer; any other value changes nothing. A
		// changed selection fires GroupingItemListener, so groupingMode and the tree's grouping
		// follow.
		String strOrientation = props.getProperty(GROUPING_MODE);
		if (strOrientation != null) {
			if (this.groupItem == null) {
				return;
			}
			JPopupMenu popUp = this.groupItem.getPopupMenu();
			if (popUp == null) {
				return;
			}
			Component[] subMenus = popUp.getComponents();
			if (subMenus == null) {
				return;
			}
			for (int i = 0; i < subMenus.length; i++) {
				// Every popup child is cast, so groupItem must hold only check box items, as
				// initServiceStatusMenu builds it.
				JCheckBoxMenuItem menu = (JCheckBoxMenuItem) subMenus[i];
				if (strOrientation.equals(String.valueOf(0)))
				{
					if (menu.equals(byMarket)) {
						menu.setSelected(true);
					}
				} else if (strOrientation.equals(String.valueOf(1)))
				{
					if (menu.equals(byServer)) {
						menu.setSelected(true);
					}
				}
			}
		}
	}

	/* Ripristino il nodo selezionato */
	private void restoreSelectedNode(Properties props) {
		/* Recupero il nome del nodo selezionato */
		selectedNode = props.getProperty(SELECTED_NODE);
		// Only a saved label triggers a search in the tree for a node to select.
		if (selectedNode != null) {
			selectNode(selectedNode);
		}
	}

	private void restoreDividerLocation(Properties props) {
		String divLoc_x = props.getProperty(DIV_POSITION);
		if (divLoc_x != null) {
			int dl_xi;
			try {
				// A non-numeric value prints the stack trace and leaves the divider where it is.
				dl_xi = Integer.parseInt(divLoc_x);
				/* setta la divider location */
				controlPanel.setDividerLocation(dl_xi);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public void showError(String aggrMember, String aggrMarket, String marketMemberId) {
		// marketMemberId is not used; the group is updated with a null operator and the error
		// status text.
		ctrlTree.updateMarketOperatorGroup(aggrMember, aggrMarket, null, CtrlPanelConstants.error);
	}

	public void showMemberError(String member, String marketMemberId) {
		ctrlTree.updateMarketOperatorEntry(member, marketMemberId, CtrlPanelConstants.error);
	}

	/*
	 * Gestione degli eventi del Link
	 */
	/** Opens a link of the links panel in the system's browser. */
	public void openLink(String url) {
		try {
			// Failures are printed and otherwise ignored: a malformed URL, a platform without
			// Desktop support, or a browser that cannot be launched.
			java.awt.Desktop.getDesktop().browse(new java.net.URI(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onLinkStatusChanged(LinkEvent event) {
		// LNK_DOWN locks the status bar and any other event text unlocks it; the detail is shown
		// in both cases.
		if ("LNK_DOWN".equals(event.getEvent())) {
			setStatusBarLocked(true, event.getDetail());
		} else {
			setStatusBarLocked(false, event.getDetail());
		}
	}

	/*
	 * Aggiorna lo stato del member nel singolo mercato
	 */
	public void updateMarketMemberStatus(String textTail) {
		System.out.println("updateMarketMemberStatus " + textTail);
		// Fields are checked in order: RequestedMember, its mapped label, GKMarket, then Status.
		// The first one missing logs an error and stops the update.
		Properties prop = PropertyParser.parse(textTail, Constants.semicolonSign);
		String strResMember = (String) prop.get("RequestedMember");
		if (strResMember == null) {
			ctrlInterface.logError("ERROR GETTING <RequestedMember> field: " + textTail);
			return;
		}
		// The requested member is mapped to the label its node carries in the tree.
		String rootLabel = ctrlInterface.getMarketOperatorName(strResMember);
		if (rootLabel == null) {
			ctrlInterface.logError("ERROR GETTING <MemberName> field from mapOfMembers");
			return;
		}
		/* GKMarket se non trovato, errore */
		String marketMember = (String) prop.get("GKMarket");
		if (marketMember == null) {
			ctrlInterface.logError("ERROR GETTING <GKMarket> field: " + textTail);
			return;
		}
		String status = (String) prop.get(CtrlPanelConstants.statusKey);
		if (status == null) {
			ctrlInterface.logError("ERROR GETTING <Status> field: " + textTail);
			return;
		}
		/* update del nodo market member status */
		ctrlTree.updateMarketOperatorEntry(
				rootLabel, 
				marketMember, 
				status);
	}

	public void setMemberStatus(String rootLabel, String marketMember, String status) {
		ctrlTree.updateMarketOperatorEntry(
				rootLabel, 
				marketMember, 
				status);
	}

	/*
	 * Aggiorna lo stato dell'operator del member nel singolo mercato
	 */
	public void updateMarketOperatorStatus(String textTail) {
		// Same checks as updateMarketMemberStatus, with Operator checked first and OperatorStatus
		// checked last.
		Properties prop = PropertyParser.parse(textTail, Constants.semicolonSign);		
		String operator = (String) prop.get(CtrlPanelConstants.operatorKey);
		if (operator == null) {
			ctrlInterface.logError("ERROR GETTING <Operator> field: " + textTail);
			return;
		}
		String strResMember = (String) prop.get("RequestedMember");
		if (strResMember == null) {
			ctrlInterface.logError("ERROR GETTING <Member> field: " + textTail);
			return;
		}
		String rootLabel = ctrlInterface.getMarketOperatorName(strResMember);
		if (rootLabel == null) {
			ctrlInterface.logError("ERROR GETTING <MemberName> field from mapOfMembers");
			return;
		}
		/* GKMarket se non trovato, errore */
		String marketMember = (String) prop.get("GKMarket");
		if (marketMember == null) {
			ctrlInterface.logError("ERROR GETTING <GKMarket> field: " + textTail);
			return;
		}
		/* Per il livello USER accetto solo il proprio operator */
		String operatorMember = ctrlInterface.getMemberDescription(marketMember);
		// At USER level, updates for any operator other than the one described for this market are
		// dropped, and the status bar shows the mismatch.
		if (ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER && !operator.equals(operatorMember)) {
			ctrlInterface.showStatus("Operator["+operator+"] !=my operator["+operatorMember);
			return;
		}
		/* Modifico lo stato del <Operator> */
		String operatorStatus = (String) prop.get(CtrlPanelConstants.operatorStatusKey);
		if (operatorStatus == null) {
			ctrlInterface.logError("ERROR GETTING <OperatorStatus> field: " + textTail);
			return;
		}
		ctrlTree.updateMarketOperatorGroup(
				rootLabel, 
				marketMember, 
				operator, 
				operatorStatus);
	}

	public void setServiceStatus(String operator, String marketConnection, String operatorStatus) {
		ctrlTree.updateMarketOperatorItem(
				operator, 
				marketConnection, 
				operatorStatus);
	}

	public void setLoadStatus(String operator, String operatorStatus) {
		ctrlTree.updateMarketOperator(
				operator, 
				operatorStatus);
	}

	public void addDetailedNode(String memberName, String marketMember, String memberId, String node_label, boolean isLeaf, boolean hasActivatedAllAvailableServices, String brokerGK_Server) {
		ctrlTree.updateOperatorDetails(memberName, marketMember, memberId, node_label, isLeaf, hasActivatedAllAvailableServices, brokerGK_Server);
	}

	public void addNodeWithLabel(String memberName, String marketMember, String memberId, boolean isLeaf, String brokerGK_Server) {
		ctrlTree.updateOperatorFlag(memberName, marketMember, memberId, isLeaf, brokerGK_Server);
	}

	/** Shows a market's dissemination context in Dissemination Market Contexts. */
	public void setContextStatus(final String market, final String context, final String status, final String recoveryAttempts) {
		// Context updates run on the event thread through runOnEdt, like the other context methods
		// below.
		runOnEdt(new Runnable() {
			public void run() {
				ctrlTree.setContextStatus(market, context, status, recoveryAttempts);
			}
		});
	}

	/** Shows a member's transaction context on a market in TRX Market Contexts. */
	public void setRequestedMemberStatus(final String member, final String market, final String context, final String serviceID,
			final String memberStatus, final String recoveryAttempts, final String availableContexts) {
		runOnEdt(new Runnable() {
			public void run() {
				ctrlTree.setMemberContextStatus(member, market, context, serviceID, memberStatus, recoveryAttempts, availableContexts);
			}
		});
	}

	/**
	 * The answer to a member context's recovery attempts: refused, the value shown before
	 * (recoveryAttempts) comes back and the status bar tells why.
	 */
	public void updateRecoveryAttempts(final String member, final String market, final String context, final String recoveryAttempts,
			final boolean success, final String specification) {
		runOnEdt(new Runnable() {
			public void run() {
				// A success does nothing; only a refusal puts the earlier value back in the tree.
				if (!success) {
					ctrlTree.setMemberRecoveryAttempts(member, market, context, recoveryAttempts);
					setStatusBarText(specification);
				}
			}
		});
	}

	/** The same for a market's dissemination context. */
	public void updateDSRecoveryAttempts(final String market, final String context, final String recoveryAttempts,
			final boolean success, final String specification) {
		runOnEdt(new Runnable() {
			public void run() {
				if (!success) {
					ctrlTree.setDSRecoveryAttempts(market, context, recoveryAttempts);
					setStatusBarText(specification);
				}
			}
		});
	}

	/**
	 * Runs at once on the event thread and is queued there from any other thread.
	 */
	private static void runOnEdt(Runnable runnable) {
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void addSystemLog(LogEntry entry) {
		ctrlTree.addSystemLog(entry);
	}

	/** Sends a component's changed log level to the tool. */
	public void forwardLog(LogEntry entry) {
		// Goes to the context object, not to the tree.
		ctrlInterface.forwardLog(entry);
	}

	public void resetSystemLogs() {
		ctrlTree.resetSystemLogs();
	}

	public void addTreeItem(String memberName, String marketMember, String memberId, boolean isLeaf, String brokerGK_Server) {
		ctrlTree.setOperatorFlag(memberName, marketMember, memberId, isLeaf, brokerGK_Server);
	}

}
