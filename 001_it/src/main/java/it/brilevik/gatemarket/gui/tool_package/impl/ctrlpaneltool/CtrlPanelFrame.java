package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection.ServiceConnection;
import it.brilevik.gatemarket.gui.ui.toolbar.ToolBarPanel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.Component;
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
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Constants;
import it.brilevik.trsp.TrspEvent;

/**
 * This component represents the Control Panel Tool
 */
public class CtrlPanelFrame extends ToolFrameOnTop {

	/** INTERFACE */
	private ControlPanelInterface ctrlInterface;

	/** CONTROL PANEL TREE */
	public ColumnRenderer ctrlTree;

	/** MAIN TOOLBAR. */
	private ToolBarPanel pnlToolBarPrinc;

	// "GROUP BY" MENU ITEM
	private JMenu groupItem;

	// "GROUP BY" MENU: BUTTON GROUP
	private ButtonGroup lafGroup;

	// "GROUP BY" MENU: CHECKBOX ITEMS
	JCheckBoxMenuItem byServer;
	JCheckBoxMenuItem byMarket;

	private JMenuBar menuBar;
	private JMenu menuServiceStatus;
	private CancelButtonListener controlPanel;

	private static String DIV_POSITION = "DIV_POSITION";

	public static String WINDOW_PROPERTY = "WINDOW_PROPERTY";

	// Grouping mode (0 = by market)
	String groupingMode = String.valueOf(0);

	private static String GROUPING_MODE = "GROUPING_MODE";

	private static String SELECTED_NODE = "SELECTED_NODE";

	private static String EXPANDED_NODES = "EXPANDED_NODES";

	// selected node of the treePanel
	private String selectedNode = null;

	/*** MARKET & MEMBER CONTROL ***/
	private JMenu menuMarketMemberControl;
	private JMenuItem itemDeactiveAllMembers;
	private JMenuItem itemActiveAllMembers;

	/** Controller constructor */
	public CtrlPanelFrame(ControlPanelInterface ctrlInterface) {
		createStatusBar();
		this.ctrlInterface = ctrlInterface;
		//
		// INTERFACE CONFIGURATION
		//
		setIcon(CtrlPanelTool.ICON_CONTROL_PANEL);
		setTitle(CtrlPanelTool.TREE_ROOT);

		controlPanel = new CancelButtonListener(this);
		getContentPane().add(controlPanel);

		initMenuBar();
		setModal(false);

		setSize(900, 450);
		setInCenterOfScreen();

		// The tree is taken from the panel after the menu bar is built, so every node added below
		// goes into the panel's own tree rather than a new one.
		ctrlTree = controlPanel.getCtrlTree();

		//
		// SERVICES STATUS
		//
		DefaultMutableTreeNode systemMonitor = ctrlTree.addNode(
				CtrlPanelTool.NODE_NAME_SYSTEM_MONITOR,
				CtrlPanelTool.NODE_NAME_SYSTEM_MONITOR, ctrlTree.getRootNode(), true,
				1);

		ctrlTree.addNode(
				CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION,
				CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION,
				systemMonitor, false,
				2);

		// The functionality level decides which status nodes exist; USER level gets only the
		// services connection node.
		int functionality = ctrlInterface.getFunctionalityLevel();

		if ((functionality == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
				|| (functionality == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)) {
			ctrlTree.addNode(
					CtrlPanelTool.NODE_NAME_LOGIN_STATUS,
					CtrlPanelTool.NODE_NAME_LOGIN_STATUS,
					systemMonitor, false,
					3);
			
			// Without an if-block brace, only this addNode depends on admin mode; the login status
			// node above is added for any ALL or MEMBER level.
			if(Constants.isAdminMode())
			ctrlTree.addNode(
					CtrlPanelTool.NODE_NAME_LOAD,
					CtrlPanelTool.NODE_NAME_LOAD,
					systemMonitor, false,
					4);
			
		}

		// Market context nodes, visible ONLY for ADMIN
		if (Constants.isAdminMode()
				&& (functionality == ToolInstance.FUNCTIONALITY_LEVEL_ALL || functionality == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)) {
			// The numbers passed as the last argument jump from 4 to 8 and 9 here; these node ids
			// must stay distinct from those used above.
			ctrlTree.addNode(
					"TRX Market Contexts",
					"TRX Market Contexts",
					systemMonitor, false,
					8);
			ctrlTree.addNode(
					"Dissemination Market Contexts",
					"Dissemination Market Contexts",
					systemMonitor, false,
					9);
		}

		// Expanding the root after all nodes are added makes the system monitor branch visible on
		// first display.
		ctrlTree.expand(ctrlTree.getRootNode());
	}

	private void expandNode(DefaultMutableTreeNode originalNode) {
		Runnable runnable = new ActionEntry(this,
				originalNode);
		// Every public update method follows this pattern: run at once when already on the event
		// dispatch thread, otherwise queue it, so Swing components are only touched on that
		// thread.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * Returns the selected node.
	 * 
	 * @return the value of selectedNode.field
	 */
	public String getSelectedNode() {
		return selectedNode;
	}

	/**
	 * Menu bar initialization.
	 */
	private void initMenuBar() {
		menuBar = new JMenuBar();

		initServiceStatusMenu();

		// The market/member menu exists only in admin mode, so menuMarketMemberControl stays null
		// otherwise and setMenuState checks it before use.
		if(Constants.isAdminMode())
			initMarketMemberMenu();

		setJMenuBar(menuBar);
	}

	/**
	 * Initializes the "GROUP BY" menu.
	 */
	private void initServiceStatusMenu() {
		menuServiceStatus = new JMenu(
				CtrlPanelTool.NODE_NAME_SERVICES_MKT_CONNECTION);
		// The menu starts disabled; only setMenuState(2) enables it.
		menuServiceStatus.setEnabled(false);

		groupItem = new JMenu(CtrlPanelTool.MNU_GROUP_BY); // GROUP BY
		menuServiceStatus.add(groupItem);

		// Radio Button Group
		lafGroup = new ButtonGroup();

		byMarket = new JCheckBoxMenuItem(CtrlPanelTool.MNU_GROUP_BY_MARKET);
		byServer = new JCheckBoxMenuItem(CtrlPanelTool.MNU_GROUP_BY_SERVER);
		// The button group makes the two check box items mutually exclusive, so selecting one
		// deselects the other.
		lafGroup.add(byMarket);
		lafGroup.add(byServer);

		// default selection
		byMarket.setSelected(true);

		groupItem.add(byMarket);
		groupItem.add(byServer);

		// Mode selection listener
		SecurityKey itemListener = new SecurityKey(this);
		// One listener serves both items, so it is notified both for the item being selected and
		// for the one being deselected.
		byMarket.addItemListener(itemListener);
		byServer.addItemListener(itemListener);

		menuBar.add(menuServiceStatus);
	}

	/**
	 * Initializes the "MARKET/MEMBER CONTROL" menu.<br>
	 * Visible ONLY for ADMIN
	 */
	private void initMarketMemberMenu() {
		// Market-Members Menu
		menuMarketMemberControl = new JMenu(
				CtrlPanelTool.NODE_NAME_MARKET_OPERATORS);
		itemDeactiveAllMembers = new JMenuItem();
		// The first JMenuItem created above is discarded and replaced by this labelled one.
		itemDeactiveAllMembers = new JMenuItem(
				CtrlPanelTool.MNU_DEACTIVE_ALL_MEMBERS);
		itemDeactiveAllMembers.addActionListener(new ColumnGroup(this));

		menuMarketMemberControl.add(itemDeactiveAllMembers);

		itemActiveAllMembers = new JMenuItem();
		itemActiveAllMembers = new JMenuItem(
				CtrlPanelTool.MNU_ACTIVE_ALL_MEMBERS);
		itemActiveAllMembers.addActionListener(new CancelEvent(this));

		menuMarketMemberControl.add(itemActiveAllMembers);
		menuMarketMemberControl.addSeparator();

		menuBar.add(menuMarketMemberControl);
	}

	/**
	 * Returns the ctrlTree.
	 * 
	 * @return the value of ctrlTree.field
	 */
	public ColumnRenderer getCtrlTree() {
		return ctrlTree;
	}

	/**
	 * Returns the ctrlInterface.
	 * 
	 * @return the value of ctrlInterface.field
	 */
	public ControlPanelInterface getCtrlInterface() {
		return ctrlInterface;
	}

	/**
	 * Starts the control panel.
	 */
	public static void main(String[] args) {
		// Passing null here means any code that calls ctrlInterface, such as getFunctionalityLevel
		// in the constructor, throws NullPointerException.
		CtrlPanelFrame frame = new CtrlPanelFrame(null);
		frame.show();
	}

	/**
	 * Populates the services/market connection tree.
	 * @param memberName
	 * @param market
	 * @param serviceId
	 * @param status
	 * @param serviceState
	 */
	public void setServiceStatus(String memberName, String market,
			byte serviceId, boolean status, byte serviceState) {
		Runnable runnable = new PositionData(this, memberName, market,
				serviceId, status, serviceState);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * Refreshes the trees with the given connection status.
	 * 
	 * @param connection
	 *            an object containing informations about the Market/Service connection status.
	 */
	public void refreshConnection(ServiceConnection connection) {
		Runnable runnable = new BookEntry(this, connection);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * Updates the tree "Services/Market_Connections".
	 */
	public void updateMarketConnection(String toolMessage) {
		// local variables
		String handler;
		String market;
		String tcp;
		String connectionStatus;
		String heartbeat;
		String historical;

		// Missing tags come back as null and are passed as is to the runnable, which must accept
		// null values.
		Properties props = PropertyParser.parse(toolMessage,
				Constants.FIELD_SEPARATOR);

		handler = (String) props.get(ControlPanelConstants.TAG_HANDLER);
		market = (String) props.get(ControlPanelConstants.TAG_MARKET);
		tcp = (String) props.get(ControlPanelConstants.TAG_TCP);
		connectionStatus = (String) props.get(ControlPanelConstants.TAG_CONNECTION_STATUS);
		heartbeat = (String) props.get(ControlPanelConstants.TAG_HEARTBEAT);
		historical = (String) props.get(ControlPanelConstants.TAG_HISTORICAL);

		Runnable runnable = new BookEntryComparator(this, handler,
				market, tcp, connectionStatus, heartbeat, historical);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * Selects the node whose name is passed as argument.
	 * 
	 * @param nodeName
	 *            name of the node to be selected
	 */
	public void selectNode(String nodeName) {
		Runnable runnable = new CellRendererWrapper(this, nodeName);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * States 0 to 7 toggle the two menus: only state 2 enables the services menu and only state 7
	 * enables the market/member menu; all others disable both, and unknown states leave them as
	 * they are.
	 */
	public void setMenuState(int state) {
		switch (state) {
		case 0:
			if (menuMarketMemberControl != null)
				menuMarketMemberControl.setEnabled(false);
			menuServiceStatus.setEnabled(false);
			break;
		case 1:
			if (menuMarketMemberControl != null)
				menuMarketMemberControl.setEnabled(false);
			menuServiceStatus.setEnabled(false);

			break;
		case 2:
			if (menuMarketMemberControl != null)
				menuMarketMemberControl.setEnabled(false);
			menuServiceStatus.setEnabled(true);

			break;
		case 3:
			if (menuMarketMemberControl != null)
				menuMarketMemberControl.setEnabled(false);
			menuServiceStatus.setEnabled(false);

			break;
		case 4:
			if (menuMarketMemberControl != null)
				menuMarketMemberControl.setEnabled(false);
			menuServiceStatus.setEnabled(false);

			break;
		case 5:
			if (menuMarketMemberControl != null)
				menuMarketMemberControl.setEnabled(false);

			menuServiceStatus.setEnabled(false);
			break;
		case 6:
			if (menuMarketMemberControl != null)
				menuMarketMemberControl.setEnabled(false);

			menuServiceStatus.setEnabled(false);
			break;
		case 7:
			if (menuMarketMemberControl != null)
				menuMarketMemberControl.setEnabled(true);
			menuServiceStatus.setEnabled(false);

			break;
		default:
			break;
		}
	}

	public void notifyLoginStatusCrash() {
		Runnable runnable = new LoginStatusCrashRunnable(this);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * Shows informations about the market contexts currently loaded in memory.
	 * 
	 * @param dissInfoTool
	 */
	public void showDataSourceInfo(String dissInfoTool) {
		Runnable runnable = new DataSourceInfo(this,
				dissInfoTool);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * Updates the content of the editor.
	 * 
	 * @param contextData
	 *            context data to be displayed in the editor
	 */
	public void applyProperties(Properties contextData) {
		Runnable runnable = new EditorPanel(this, contextData);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void handleClear(String clearInfo, String windowMarketCombo) {
		Runnable runnable = new ClearButtonHandler(this, clearInfo, windowMarketCombo);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}
	
	/**
	 * Returns the layout information of this window.
	 * Each entry ends with its position token:
	 * <ul>
	 * <li>-1 = only one entry
	 * <li>1 = first entry, 0 = last entry, 2 = inner entry
	 * </ul>
	 */
	@Override
	public String[] getFrameData() {

		/*** Divider Position + GroupingMode */
		List windowPropertiesList = new ArrayList();
		// Only one entry is ever built here, so the loop below always takes the single-entry
		// branch and appends -1.
		StringBuffer controlPnlWindowProperty = buildFrameData();

		windowPropertiesList.add(controlPnlWindowProperty);

		String toReturn[] = new String[windowPropertiesList.size()];
		// Each entry gets a position token appended: with one entry it is -1; with three entries
		// the tokens are 1, 2, 0 in that order.
		for (int z = 0; z < windowPropertiesList.size(); z++) {
			StringBuffer sb = (StringBuffer) windowPropertiesList.get(z);
			// &KEY_POSITION=0

			if (z == 0) {
				if (windowPropertiesList.size() == 1) {
					// Last Token and Only One Information
					sb.append(GuiConstants.KEY_POSITION)
							.append(Constants.KEY_VALUE_SEPARATOR).append("-1")
							.append(Constants.FIELD_SEPARATOR);

				} else {
					// First Token =1
					sb.append(GuiConstants.KEY_POSITION)
							.append(Constants.KEY_VALUE_SEPARATOR).append('1')
							.append(Constants.FIELD_SEPARATOR);
				}

			} else {
				if (z == windowPropertiesList.size() - 1) {
					// Last Token =0;
					sb.append(GuiConstants.KEY_POSITION)
							.append(Constants.KEY_VALUE_SEPARATOR).append('0')
							.append(Constants.FIELD_SEPARATOR);
				} else {
					// Into Token =2;
					sb.append(GuiConstants.KEY_POSITION)
							.append(Constants.KEY_VALUE_SEPARATOR).append('2')
							.append(Constants.FIELD_SEPARATOR);
				}

			}

			toReturn[z] = sb.toString();
		}

		return toReturn;
	}

	/**
	 * Return the set of information inside frame windows<br>
	 * Feed back:
	 * <ul>
	 * <li>divider position
	 * <li>grouping mode
	 * <li>selected node and expanded nodes
	 * </ul>
	 */
	private StringBuffer buildFrameData() {
		// param
		String clientCode = getToolFrameListener()
				.getUserName();
		long serialWindow = getToolFrameSerialNumber();
		int divPos = controlPanel.getSplitPane()
				.getDividerLocation();

		// local var
		StringBuffer windowData;

		StringBuffer windowsInfo = new StringBuffer();

		windowsInfo.append(
				CtrlPanelFrame.DIV_POSITION).append(
				Constants.INNER_KEY_VALUE_SEPARATOR).append(divPos).append(
				Constants.INNER_FIELD_SEPARATOR);

		// Grouping mode is written as stored, "0" for market and "1" for server; applyGroupingMode
		// only recognises these two values.
		windowsInfo.append(
				CtrlPanelFrame.GROUPING_MODE).append(
				Constants.INNER_KEY_VALUE_SEPARATOR).append(groupingMode).append(
				Constants.INNER_FIELD_SEPARATOR);

		// The selected node is written before the expanded nodes; when nothing is selected the key
		// is omitted entirely, not written empty.
		appendSelectedNode(windowsInfo);
		appendExpandedNodes(windowsInfo);

		// The outer record uses the outer separators while the property data reuses the inner
		// ones, so the inner block nests inside one outer field without being split by the outer
		// parser.
		windowData = new StringBuffer().append(
				GuiConstants.KEY_USER).append(Constants.KEY_VALUE_SEPARATOR)
				.append(clientCode).append(Constants.FIELD_SEPARATOR);

		windowData.append(GuiConstants.KEY_SERIAL_NUMBER)
				.append(Constants.KEY_VALUE_SEPARATOR).append(serialWindow)
				.append(Constants.FIELD_SEPARATOR);

		windowData.append(GuiConstants.KEY_PROPERTY_NAME)
				.append(Constants.KEY_VALUE_SEPARATOR).append(WINDOW_PROPERTY)
				.append(Constants.FIELD_SEPARATOR);
		windowData.append(GuiConstants.KEY_PROPERTY_DATA)
				.append(Constants.KEY_VALUE_SEPARATOR).append(
						windowsInfo.toString()).append(
						Constants.FIELD_SEPARATOR);

		return windowData;
	}

	/**
	 * Writes the names of the expanded nodes joined by the list separator, each followed by one,
	 * and closes the entry with the inner field separator.
	 */
	private void appendExpandedNodes(StringBuffer windowsInfo) {
		// appending: | &KEY_EXP= treeName!
		windowsInfo.append(EXPANDED_NODES).append(Constants.INNER_KEY_VALUE_SEPARATOR);

		// get the tree
		DefaultMutableTreeNode root = ctrlTree.getRootNode();

		final TreePath REFERENCE_PATH = new TreePath(root.getPath());

		// getExpandedDescendants returns null when the root is collapsed; in that case the key and
		// the inner key-value separator are already written but the closing field separator is
		// not.
		Enumeration<TreePath> treePathEnum = ctrlTree.getExpandedDescendants(REFERENCE_PATH);

		// If the root is not expanded, there is no enumeration
		if (treePathEnum == null)
			return;
		while (treePathEnum.hasMoreElements()) {
			// get the next node
			TreePath currentPath = treePathEnum.nextElement();

			// get it's UserObject
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) currentPath.getLastPathComponent();
			// Nodes whose user object is not a ControlPanelNode are skipped, so only named
			// control-panel nodes are restored.
			Object userObject = currentNode.getUserObject();

			// This should never happen!
			if (userObject == null || !(userObject instanceof ControlPanelNode))
				continue;

			// get the name
			String nodeName = ((ControlPanelNode) userObject).getNodeName();

			// just append
			windowsInfo.append(nodeName).append(Constants.LIST_SEPARATOR);
		}
		// close the expanded nodes entry

		windowsInfo.append(Constants.INNER_FIELD_SEPARATOR);
	}

	/**
	 * Appends the selected node to the windowInfo argument: &KEY_SEL=nodeName&
	 * 
	 * @param windowsInfo
	 */
	private void appendSelectedNode(StringBuffer windowsInfo) {
		TreePath path = ctrlTree.getSelectionPath();
		// if no node is selected, the path is null
		if (path == null) {
			return;
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) path.getLastPathComponent();

		// get the underlying user object
		Object userObject = root.getUserObject();

		// this should never happen!
		if (userObject == null || !(userObject instanceof ControlPanelNode)) {
			return;
		}

		String nodeName = ((ControlPanelNode) userObject).getNodeName();

		windowsInfo.append(
				CtrlPanelFrame.SELECTED_NODE).append(
				Constants.INNER_KEY_VALUE_SEPARATOR).append(nodeName).append(
				Constants.INNER_FIELD_SEPARATOR);
	}

	/**
	 * Applies the properties given.
	 */
	@Override
	public void setFrameData(String key, String data) {
		// checks the value of key
		if (key.equals(CtrlPanelFrame.WINDOW_PROPERTY)) {
			// separates into their distinct values
			parseFrameData(data);
			return;
		}
	}

	/**
	 * Takes some window data and applies them.
	 * 
	 * @param windowsData
	 *            window data to be parsed
	 */
	private void parseFrameData(String windowsData) {
		// parses the input string
		Properties windowProperties = PropertyParser.parse(
				windowsData, Constants.INNER_KEY_VALUE_SEPARATOR,
				Constants.INNER_FIELD_SEPARATOR);

		// apply the settings
		applyDividerLocation(windowProperties);

		// The divider, grouping mode and selected node are restored here; the expanded nodes
		// written by buildFrameData are not read back by this method.
		applyGroupingMode(windowProperties);
		applySelectedNode(windowProperties);
	}

	/**
	 * Applies the grouping mode.
	 * 
	 * @param windowProperties
	 */
	private void applyGroupingMode(Properties windowProperties) {
		// retrieves the grouping mode
		String groupingMode = windowProperties.getProperty(CtrlPanelFrame.GROUPING_MODE);

		if (groupingMode != null) {
			// retrieve the JMenuItem whose name is group
			// checks if groupItem is null
			if (groupItem == null)
				return;

			// retrieve the popupMenu of groupItem
			JPopupMenu popupMenu = groupItem.getPopupMenu();

			// checks is popupMenu is null
			if (popupMenu == null)
				return;

			// retrieves the JMenuItems of popupMenu
			Component[] components = popupMenu.getComponents();

			// checks if components is null
			if (components == null)
				return;

			for (int k = 0; k < components.length; k++) {
				// The cast assumes every child of the GROUP BY popup is a check box item, as built
				// in initServiceStatusMenu; adding another component type there would throw
				// ClassCastException.
				JCheckBoxMenuItem currentItem = (JCheckBoxMenuItem) components[k];

				// Any value other than "0" or "1" leaves the current selection unchanged.
				if (groupingMode.equals(
						String.valueOf(0))) {
					if (currentItem.equals(byMarket)) {
						currentItem.setSelected(true);
					}
				} else {
					if (groupingMode.equals(
							String.valueOf(1))) {
						if (currentItem.equals(byServer)) {
							currentItem.setSelected(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the restored name in selectedNode even when null, so getSelectedNode reflects the
	 * last restore attempt.
	 */
	private void applySelectedNode(Properties windowsProperties) {
		selectedNode = windowsProperties.getProperty(CtrlPanelFrame.SELECTED_NODE);

		if (selectedNode != null) {
			selectNode(selectedNode);
		}
	}

	/**
	 * Applies the divider location.
	 * 
	 * @param windowProperties
	 *            window properties
	 */
	private void applyDividerLocation(Properties windowProperties) {
		String divPos = windowProperties.getProperty(CtrlPanelFrame.DIV_POSITION);

		if (divPos != null) {
			// checks if the string represents a number
			try {
				// A non-numeric divider position is printed and ignored, leaving the default
				// location.
				int divPosInt = Integer.parseInt(divPos);

				// apply the changes
				controlPanel.setDividerLocation(divPosInt);
			} // end try
			catch (NumberFormatException ne) {
				ne.printStackTrace();
			}
		} // end if
	}

	public void handleAlgorithm(String memberName, String market, String status) {
		// The status argument is not passed on to the runnable.
		Runnable runnable = new AlgorithmListener(this, memberName, market);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void refreshMarketMember(String member, String market) {
		Runnable runnable = new DayCountingComboHandler(this, member, market);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void updateStatusBar(final TrspEvent eventInfo) {
		// Only the "LNK_DOWN" event type locks the status bar; any other type unlocks it, and the
		// event's message is shown in both cases.
		if ("LNK_DOWN".equals(eventInfo.getEventId())) {
			setStatusBarLocked(true, eventInfo.getDescription());
		} else {
			setStatusBarLocked(false, eventInfo.getDescription());
		}
	}

	public void onMemberStatusMessage(String toolMessage) {
		/**
		 * Description of toolMessage - Constants:<br>
		 * 
		 * <table border="0">
		 * <tr>
		 * <td id="constant_header">Tag</td>
		 * <td id="constant_header">Description</td>
		 * </tr>
		 * <tr>
		 * <td id="constant_value">RequestedMember</td>
		 * <td id="constant_desc">Member Id requested by the ToolClient interface</td>
		 * </tr>
		 * <tr>
		 * <td id="constant_value">GKMarket</td>
		 * <td id="constant_desc">gateKeeper Market code</td>
		 * </tr>
		 * <tr>
		 * <td id="constant_value">Status</td>
		 * <td id="constant_desc">Status of the selected Market (from toolclient interface)</td>
		 * </tr>
		 */

		// local variables
		String gateKeeperMarket; // gateKeeperMarket code
		String requestedMember;
		String memberName;
		String requestedStatus; // status to set for the selected market (chosen from the TOOL interface)

		Properties props = PropertyParser.parse(toolMessage,
				Constants.FIELD_SEPARATOR);

		requestedMember = (String) props.get("RequestedMember");

		// Each required field is checked in turn and the first missing one is logged with the raw
		// message before returning, so no partial update is queued.
		if (requestedMember == null) {
			ctrlInterface.logError("ERROR GETTING <RequestedMember> field: "
					+ toolMessage);
			return;
		}

		// The member id from the message is mapped to a display name; an unknown id stops
		// processing.
		memberName = ctrlInterface.getMemberName(requestedMember);

		if (memberName == null) {
			ctrlInterface.logError("ERROR GETTING <MemberName> field from mapOfMembers");
			return;
		}

		gateKeeperMarket = (String) props.get("GKMarket");
		if (gateKeeperMarket == null) {
			ctrlInterface.logError("ERROR GETTING <GKMarket> field: "
					+ toolMessage);
			return;
		}

		requestedStatus = (String) props.get(ControlPanelConstants.TAG_STATUS);
		if (requestedStatus == null) {
			ctrlInterface.logError("ERROR GETTING <Status> field: "
					+ toolMessage);
			return;
		}

		Runnable runnable = new AlgorithmComboHandler(this, memberName,
				gateKeeperMarket, requestedStatus);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void onFrameClose(String httpIpStrip, String httpPortStrip,
			String internalContext) {
		Runnable runnable = new FrameCloseAdapter(this, httpIpStrip,
				httpPortStrip, internalContext);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void onOperatorStatusMessage(String toolMessage) {
		/**
		 * Description of toolMessage - Constants:<br>
		 * 
		 * <table border="0">
		 * <tr>
		 * <td id="constant_header">Tag</td>
		 * <td id="constant_header">Description</td>
		 * </tr>
		 * <tr>
		 * <td id="constant_value">RequestedMember</td>
		 * <td id="constant_desc">Member Id selected by the ToolClient interface</td>
		 * </tr>
		 * <tr>
		 * <td id="constant_value">GKMarket</td>
		 * <td id="constant_desc">gateKeeper Market code</td>
		 * </tr>
		 * <tr>
		 * <td id="constant_value">Operator</td>
		 * <td id="constant_desc">Operator selected by the ToolClient interface</td>
		 * </tr>
		 * <tr>
		 * <td id="constant_value">OperatorStatus</td>
		 * <td id="constant_desc">Status in which the selected operator has to be set</td>
		 * </tr>
		 */

		// local variables
		String gateKeeperMarket; // gateKeeperMarket code
		String memberId;
		String memberName;
		String requestedOperator;
		String myOperator = null; // operator associated with this ToolClient connection
		String newOperatorStatus;

		Properties props = PropertyParser.parse(toolMessage,
				Constants.FIELD_SEPARATOR);

		requestedOperator = (String) props
				.get(ControlPanelConstants.TAG_OPERATOR);
		if (requestedOperator == null) {
			ctrlInterface.logError("ERROR GETTING <Operator> field: "
					+ toolMessage);
			return;
		}

		memberId = (String) props.get("RequestedMember");
		if (memberId == null) {
			ctrlInterface.logError("ERROR GETTING <Member> field: "
					+ toolMessage);
			return;
		}

		memberName = ctrlInterface.getMemberName(memberId);

		if (memberName == null) {
			ctrlInterface.logError("ERROR GETTING <MemberName> field from mapOfMembers");
			return;
		}

		gateKeeperMarket = (String) props.get("GKMarket");
		if (gateKeeperMarket == null) {
			ctrlInterface.logError("ERROR GETTING <GKMarket> field: "
					+ toolMessage);
			return;
		}

		// For USER level the request is dropped unless the requested operator matches the operator
		// bound to this market; other levels accept any operator.
		myOperator = ctrlInterface.getOperatorForMarket(gateKeeperMarket);
		int functionality = ctrlInterface.getFunctionalityLevel();

		if (functionality == ToolInstance.FUNCTIONALITY_LEVEL_USER
				&& !requestedOperator.equals(myOperator)) {
			ctrlInterface.logWarning("Operator["
					+ requestedOperator + "] !=my operator[" + myOperator);
			return;
		}

		// The operator status is read only after the operator check, so a rejected request logs a
		// warning rather than a missing-field error.
		newOperatorStatus = (String) props
				.get(ControlPanelConstants.TAG_OPERATOR_STATUS);
		if (newOperatorStatus == null) {
			ctrlInterface.logError("ERROR GETTING <OperatorStatus> field: "
					+ toolMessage);
			return;
		}
		Runnable runnable = new BookTableUtils(this, memberName,
				gateKeeperMarket, requestedOperator, newOperatorStatus);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void refreshFrame(String refreshMarketCombo, String cmbRefreshMarketCombo, String layoutRefreshMarketCombo) {
		Runnable runnable = new FrameRefreshListener(this, refreshMarketCombo,
				cmbRefreshMarketCombo, layoutRefreshMarketCombo);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void openWindow(String checkButtonMarketCombo, String chooserTitle) {
		Runnable runnable = new FrameDeleteListener(this, checkButtonMarketCombo, chooserTitle);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void showConfirmDialog(String confirmDialog,
			String msgRemoveAllMarketFromTrxContext,
			String unsavedPropertiesThisContext, String internalContext,
			boolean eliminaMarketCombo, boolean isAddContext,
			String disseminationContext, String generix) {
		Runnable runnable = new ConfirmDialogListener(this, confirmDialog,
				msgRemoveAllMarketFromTrxContext,
				unsavedPropertiesThisContext, internalContext,
				eliminaMarketCombo, isAddContext, disseminationContext,
				generix);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void printTable(String printTable, String internalContext,
			String info, boolean isAddContext, String disseminationContext) {
		Runnable runnable = new TablePrinter(this, printTable, internalContext,
				info, isAddContext, disseminationContext);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void showCalendar(String internalContext, String message,
			String headerText, boolean isAddContext,
			String disseminationContext) {
		Runnable runnable = new CalendarListener(this, internalContext,
				message, headerText, isAddContext, disseminationContext);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void deleteFrame(String errorOnEmptyInputArgument, String trx,
			String headerText, String newTrxContextYes,
			String newTrxContextNo, String newEditedTrxContext,
			String openWindow) {
		Runnable runnable = new FrameDeleteActionListener(this,
				errorOnEmptyInputArgument, trx, headerText, newTrxContextYes,
				newTrxContextNo, newEditedTrxContext, openWindow);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}

	}

	public void applyParams(String trx, String type, String internalContext, String symbol, boolean isAddContext, String disseminationContext) {
		Runnable runnable = new ApplyParamsRunnable(this, trx, type, internalContext, symbol, isAddContext, disseminationContext);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}

	}

	public void showError(String internalContext, String message, String headerText, String trxContextCombo) {
		Runnable runnable = new ShowErrorRunnable(this, internalContext, message, headerText, trxContextCombo);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}
	
	public void setupParent(String marketName, String ctrlframeMonitorTitle, String symbolName, boolean isAddContext, String disseminationContext) {
		// Run code delegated to event dispatch thread if needed
		Runnable runnable = new ParentSetupView(this, marketName, ctrlframeMonitorTitle, symbolName, isAddContext, disseminationContext);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}		
	}

}
