/*
 * Keeps a tree table of login status whose rows are members, users and server logins, with service
 * and market leaves under each server row in TP mode. setCtrlInterface must come first, and
 * buildColumns then chooses the columns from the functionality level. updateFromProperties parses
 * a status message and finds each level of its path by a nodeIdKey id made by joining names with
 * doubleSlash. It creates the levels that are missing and updates the status flag of the
 * LoginEntry held by the server row. Rows inserted through the overridden addNodeAt are placed
 * among their siblings in case-insensitive order, and resetStatuses walks the tree to set each
 * server row's login entry status to 2.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.loginstatus;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Constants;
import it.brilevik.gatemarket.util.PropertyParser;

/**
 * Below the root, ALL level builds member, user and server rows, MEMBER level builds user and
 * server rows, and TP mode adds service/market rows under the server rows.
 */
public class LoginStatusModel extends DefaultTreeTableModel {
	/**
	 * Column label keys in display order; index i here matches index i in columnClasses and
	 * columnKeys, which addColumns receives together.
	 */
	private List columns;
	private List defaultRows;
	private List columnClasses;
	/**
	 * The first value is cast to Integer for the tree column, so it must be an Integer.
	 */
	private ArrayList columnKeys;
	/**
	 * buildColumns, addMarketNode and updateFromProperties read this without a null check, so
	 * setCtrlInterface must run before any of them.
	 */
	private CtrlPanelContext ctrlInterface;

	public LoginStatusModel() {
		super();
		// These lists belong to this instance; buildColumns appends, so calling it twice duplicates
		// columns.
		columns = new ArrayList();
		columnClasses = new ArrayList();
		columnKeys = new ArrayList();
		defaultRows = new ArrayList();
		// The single default row, passed to addKeys with the nodeIdKey key list in buildColumns.
		defaultRows.add(new LoginStatusUnwrapper());
	} /* END LoginStatusModel( ) */

	public void buildColumns() {
		// ALL gives five base columns starting at the member label with thresholdB; MEMBER drops
		// the member column and starts at the user with thresholdC; any other level adds none
		// here.
		int mode = this.ctrlInterface.getFunctionalityLevel();
		if (mode == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
			columns.add(CtrlPanelConstants.memberLabelKey);
			columns.add(CtrlPanelConstants.userKey);
			columns.add(CtrlPanelConstants.loginStatusLabelKey);
			columns.add(CtrlPanelConstants.serverKey);
			columns.add(CtrlPanelConstants.serverLoginKey);

			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);

			columnKeys.add(CtrlPanelConstants.thresholdB);
			columnKeys.add(CtrlPanelConstants.thresholdC);
			columnKeys.add(CtrlPanelConstants.thresholdD);
			columnKeys.add(CtrlPanelConstants.thresholdE);
			columnKeys.add(CtrlPanelConstants.thresholdF);
		} /* END if( ALL FUNCTIONALITIES VIEW ) */
		else if (mode == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
			columns.add(CtrlPanelConstants.userKey);
			columns.add(CtrlPanelConstants.loginStatusLabelKey);
			columns.add(CtrlPanelConstants.serverKey);
			columns.add(CtrlPanelConstants.serverLoginKey);

			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);

			columnKeys.add(CtrlPanelConstants.thresholdC);
			columnKeys.add(CtrlPanelConstants.thresholdD);
			columnKeys.add(CtrlPanelConstants.thresholdE);
			columnKeys.add(CtrlPanelConstants.thresholdF);
		} /* END if( MEMBER VIEW ) */

		// Service and market columns are appended after the base ones, so ALL in TP mode yields
		// seven columns and MEMBER six.
		if (unnamed.Constants.isTpMode()) {
			columns.add(CtrlPanelConstants.serviceKey);
			columnClasses.add(String.class);
			columnKeys.add(CtrlPanelConstants.thresholdG);

			columns.add(CtrlPanelConstants.marketKey);
			columnClasses.add(String.class);
			columnKeys.add(CtrlPanelConstants.thresholdH);
		} /* END if( TP ) */

		/* Set Tree column */
		String name = (String) columns.get(0);
		// The first column becomes the tree column, so the list needs at least one entry: the
		// level must be ALL or MEMBER, or TP mode must be on.
		this.setTreeColumn(name, name, name, ((Integer) columnKeys.get(0)).intValue());
		/* Add columns into the model */
		this.addColumns(columns, columnClasses, columnKeys);

		// Every lookup below searches by nodeIdKey, the key registered here along with the default
		// row.
		List keys = new ArrayList();
		keys.add(CtrlPanelConstants.nodeIdKey);
		this.addKeys(keys, defaultRows);
	} /* END buildColumns( ) */

	/**
	 * Adds new node.
	 */
	public void addMarketNode(LoginEntry theEntry, int memberLevel, String servicesAllocation) {
		// The status text is built only when INFO is loggable.
		if (this.ctrlInterface.isLoggable(Level.INFO)) {
			this.ctrlInterface.showStatus("ADDING NEW MARKET ON SERVICE STATUS MONITOR GRID. "
					+ ", NodeID: " + theEntry.getTitle()
					+ ", Status: " + theEntry.getStatusText()
					+ ", Status Code: " + theEntry.getStatus());
		}
		Map nodeAttributes = new HashMap();
		String theUser = theEntry.getUser();
		String theServer = theEntry.getServer();

		// MEMBER level: the user is a top-level row, and its server row gets the id user +
		// doubleSlash + server.
		if (memberLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
			DefaultMutableTreeNode userNode = createStatusNode(nodeAttributes, theEntry,
					CtrlPanelConstants.userKey, theUser);
			String nodeID = theUser + CtrlPanelConstants.doubleSlash + theServer;
			addStatusNode(userNode, nodeID, theUser, theServer, String.valueOf(theEntry.getStatus()),
					servicesAllocation);
		} else {
			// ALL level: the member is top-level, and addChildRecord adds the user row (member +
			// doubleSlash + user) and the server row beneath it. Other levels add nothing and only
			// log.
			if (memberLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
				String theMember = theEntry.getMember();
				DefaultMutableTreeNode memNode = createStatusNode(nodeAttributes, theEntry,
						CtrlPanelConstants.memberLabelKey, theMember);
				String nodeID = theMember + CtrlPanelConstants.doubleSlash + theUser;
				addChildRecord(memNode, nodeID, theMember, theUser, theServer,
						String.valueOf(theEntry.getStatus()), servicesAllocation);
			}
		}
	} /* END addMarketNode( ) */

	/**
	 * The map is filled in and handed to addNode with a null parent, which makes a top-level row;
	 * its nodeIdKey is the entry title, the value that later lookups match against rootID.
	 */
	private DefaultMutableTreeNode createStatusNode(Map attrs, LoginEntry theEntry, String objectKey, String objectValue) {
		if (objectKey.equals(CtrlPanelConstants.memberLabelKey)) {
			attrs.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.memberNodeKey);
		} else {
			attrs.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.userNodeKey);
		}
		attrs.put(CtrlPanelConstants.nodeIdKey, theEntry.getTitle());
		attrs.put(objectKey, objectValue);
		return addNode(attrs, null, false);
	} /* END createStatusNode( ) */

	/**
	 * The LoginEntry itself is stored under serverLoginKey; setEntryStatus and resetNodeStatuses
	 * read it back under that key to change its status.
	 */
	private DefaultMutableTreeNode createEntryNode(DefaultMutableTreeNode parent, LoginEntry theEntry, boolean isLeaf) {
		Map attrs = new HashMap();
		attrs.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.serverNodeKey);
		attrs.put(CtrlPanelConstants.nodeIdKey, theEntry.getTitle());
		attrs.put(CtrlPanelConstants.serverKey, theEntry.getServer());
		attrs.put(CtrlPanelConstants.serverLoginKey, theEntry);
		return addNode(attrs, parent, isLeaf);
	} /* END createEntryNode( ) */

	private DefaultMutableTreeNode createUserNode(DefaultMutableTreeNode parent, LoginEntry theEntry, boolean isLeaf) {
		Map attrs = new HashMap();
		attrs.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.userNodeKey);
		attrs.put(CtrlPanelConstants.nodeIdKey, theEntry.getTitle());
		attrs.put(CtrlPanelConstants.userKey, theEntry.getUser());
		return addNode(attrs, parent, isLeaf);
	} /* END createUserNode( ) */

	/**
	 * Builds the same attributes as createEntryNode; addStatusNode uses this one for MEMBER-level
	 * server rows.
	 */
	private DefaultMutableTreeNode createServiceNode(DefaultMutableTreeNode parent, LoginEntry theEntry, boolean isLeaf) {
		Map attrs = new HashMap();
		attrs.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.serverNodeKey);
		attrs.put(CtrlPanelConstants.nodeIdKey, theEntry.getTitle());
		attrs.put(CtrlPanelConstants.serverKey, theEntry.getServer());
		attrs.put(CtrlPanelConstants.serverLoginKey, theEntry);
		return addNode(attrs, parent, isLeaf);
	} /* END createServiceNode( ) */

	/**
	 * Update Entry basing on infoStr.
	 *
	 * @param infoStr
	 */
	public void updateFromProperties(String infoStr) {
		// The message is parsed with semicolonSign; the gmOperatorKey value fills server and the
		// serverNameKey value fills user.
		int memberLevel = this.ctrlInterface.getFunctionalityLevel();
		Properties prop = PropertyParser.parse(infoStr, unnamed.Constants.semicolonSign);
		String server = (String) prop.get(CtrlPanelConstants.gmOperatorKey);
		String user = (String) prop.get(CtrlPanelConstants.serverNameKey);
		String status = (String) prop.get(CtrlPanelConstants.loginStatusKey);
		String servicesAllocation = (String) prop.get(CtrlPanelConstants.servicesAllocationKey);
		// Because addMarketNodeAt takes user before server, the gmOperatorKey value lands at the
		// user level and the serverNameKey value at the server level.
		if (memberLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
			String member = (String) prop.get(CtrlPanelConstants.memberNameKey);
			addMarketNodeAt(member, server, user, status, servicesAllocation, memberLevel);
		} else if (memberLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
			// The memberKey value must be present, since equals is called on it; messages for any
			// member other than the one selected in the panel are dropped.
			String member = (String) prop.get(CtrlPanelConstants.memberKey);
			String selectedMember = this.ctrlInterface.getSelectedNodeName();
			if (member.equals(selectedMember)) {
				addOrUpdateNode(server, user, status, servicesAllocation, memberLevel);
			}
		}
	} /* END updateFromProperties( ) */

	private void addOrUpdateNode(String rootID, String serviceID, String info, String servicesAllocation, int memberLevel) {
		// rootNode --> serviceID--> servicesAllocation
		DefaultMutableTreeNode rootNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey, rootID);
		if (rootNode == null) {
			// A missing root is created together with its server row through addMarketNode, so one
			// message builds the whole path.
			addMarketNode(new LoginEntry(rootID, rootID, serviceID, info), memberLevel, servicesAllocation);
			return;
		}
		String nodeID = rootID + CtrlPanelConstants.doubleSlash + serviceID;
		DefaultMutableTreeNode pairNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey,
				nodeID);
		if (pairNode == null) {
			addStatusNode(rootNode, nodeID, rootID, serviceID, info, servicesAllocation);
		} else {
			// An existing row only has its flag refreshed and, in TP mode, its service/market
			// children rebuilt.
			setInitialFlag(pairNode, info);
			replaceAttributes(pairNode, servicesAllocation);
		}
	} /* END addOrUpdateNode( ) */

	private void setInitialFlag(DefaultMutableTreeNode pairNode, String info) {
		int flag = 0;
		// Example: info "1" gives flag 1, while "0", "2" or any other text gives 0; info must not
		// be null.
		if (info.equals(String.valueOf(1))) {
			flag = 1;
		}
		setEntryStatus(pairNode, CtrlPanelConstants.serverLoginKey, (byte) flag);
		// setEntryStatus notifies only the ancestors, so the changed row itself is notified here.
		this.fireNodeChanged(pairNode);
	} /* END setInitialFlag( ) */

	private void addStatusNode(DefaultMutableTreeNode rootNode, String nodeID, String rootID, String serviceID,
			String info, String servicesAllocation) {
		LoginEntry theEntry = new LoginEntry(nodeID, rootID, serviceID, info);
		boolean isLeaf = true;
		// In TP mode the server row is a branch holding one service/market child per allocation
		// token; otherwise it is a leaf and servicesAllocation is ignored.
		if (unnamed.Constants.isTpMode()) {
			isLeaf = false;
		}
		DefaultMutableTreeNode node = createServiceNode(rootNode, theEntry, isLeaf);
		if ((!isLeaf) && (servicesAllocation != null)) {
			applyAttributes(node, servicesAllocation);
		}
	} /* END addStatusNode( ) */

	private void applyAttributes(DefaultMutableTreeNode node, String attributes) {
		// StringTokenizer skips empty tokens, so repeated or trailing semicolonChar adds no
		// children. Each token splits at its first fieldNameSeparator, with the service before it
		// and the market after it; a token without the separator makes indexOf return -1 and
		// substring throw.
		StringTokenizer tokenizer = new StringTokenizer(attributes, String.valueOf(unnamed.Constants.semicolonChar));
		while (tokenizer.hasMoreTokens()) {
			String aStatusMKt = tokenizer.nextToken();
			int sep = aStatusMKt.indexOf(unnamed.Constants.fieldNameSeparator);
			String aService = aStatusMKt.substring(0, sep);
			String aMarket = aStatusMKt.substring(sep + 1);
			addAttribute(node, aService, aMarket);
		}
	} /* END applyAttributes( ) */

	private void addAttribute(DefaultMutableTreeNode theNode, String service, String market) {
		Map newAttributes = new HashMap();
		TreeRowData rd = (TreeRowData) theNode.getUserObject();
		Map theNodeAttrs = rd.getAttributes();
		// With a parent id P, the child id is P + doubleSlash + service + doubleSlash + market; a
		// parent without nodeIdKey yields a child without an id, which nodeIdKey lookups cannot
		// find.
		Object marketGroupID = theNodeAttrs.get(CtrlPanelConstants.nodeIdKey);
		String marketID = null;
		if (marketGroupID != null) {
			marketID = marketGroupID + CtrlPanelConstants.doubleSlash + service 
					+ CtrlPanelConstants.doubleSlash + market;
			newAttributes.put(CtrlPanelConstants.nodeIdKey, marketID);
		}
		newAttributes.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.servicesMktKey);
		newAttributes.put(CtrlPanelConstants.serviceKey, service);
		newAttributes.put(CtrlPanelConstants.marketKey, market);
		// Added as a leaf; computeInsertIndex appends servicesMktKey rows after the existing
		// children instead of sorting them.
		addNode(newAttributes, theNode, true);
	} /* END addAttribute( ) */

	/**
	 * Adds new node at the edge of the tree.
	 */
	private void addMarketNodeAt(String rootID, String user, String server,
			String status, String servicesAllocation, int memberLevel) {
		// Three-level path at ALL level. Example: rootID M, user U and server S give the ids M, M
		// + doubleSlash + U, and that id + doubleSlash + S; the first missing level decides how
		// much is created.
		DefaultMutableTreeNode rootNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey, rootID);
		if (rootNode == null) {
			// Missing member: addMarketNode builds the member, user and server rows in one go.
			addMarketNode(new LoginEntry(rootID, rootID, user, server, status), memberLevel, servicesAllocation);

			return;
		} /* END if( !rootExist ) */
		String nodeID = rootID + CtrlPanelConstants.doubleSlash + user;
		DefaultMutableTreeNode userNode = getNodeByKey2(
				CtrlPanelConstants.nodeIdKey, nodeID);
		if (userNode == null) {
			// The member exists but the user is missing: addChildRecord adds the user row and its
			// server row.
			addChildRecord(rootNode, nodeID, rootID, user, server, status, servicesAllocation);
		} else {
			nodeID += CtrlPanelConstants.doubleSlash + server;
			DefaultMutableTreeNode serverNode = getNodeByKey2(
					CtrlPanelConstants.nodeIdKey, nodeID);
			if (serverNode == null) {
				// The user exists but the server is missing: only the server row is added under
				// it.
				addRecordNode(userNode, nodeID, rootID, user, server, status, servicesAllocation);
			} else {
				// The whole path exists: only the flag and, in TP mode, the allocation children
				// change.
				setActiveFlag(serverNode, status);
				replaceAttributes(serverNode, servicesAllocation);
			}
		}
	} /* END addMarketNodeAt( ) */

	private void replaceAttributes(DefaultMutableTreeNode serverNode, String servicesAllocation) {
		// Outside TP mode server rows are leaves with no allocation children, so nothing is done.
		if (!unnamed.Constants.isTpMode()) {
			return;
		}
		// All old children are dropped before the new allocation is applied, so a null
		// servicesAllocation leaves the row with no children.
		removeChildren(serverNode);
		if (servicesAllocation != null) {
			applyAttributes(serverNode, servicesAllocation);
		}
	} /* END replaceAttributes( ) */

	private void removeChildren(DefaultMutableTreeNode parent) {
		// Removes from the end; the loop ends only because each removeNode call detaches the child
		// from parent.
		while (parent.getChildCount() != 0) {
			removeNode((DefaultMutableTreeNode) parent.getLastChild());
		}
	} /* END removeChildren( ) */

	private void setActiveFlag(DefaultMutableTreeNode serverNode, String status) {
		int flag = 0;
		// Same mapping as setInitialFlag: status "1" sets 1, and anything else sets 0.
		if (status.equals(String.valueOf(1))) {
			flag = 1;
		}
		setEntryStatus(serverNode, CtrlPanelConstants.serverLoginKey, (byte) flag);
		this.fireNodeChanged(serverNode);
	} /* END setActiveFlag( ) */

	private void addRecordNode(DefaultMutableTreeNode userNode, String nodeID, String rootID,
			String member, String user, String server, String servicesAllocation) {
		// The arguments go to LoginEntry in the order received; in TP mode the server row becomes
		// a branch for allocation children, as in addStatusNode.
		LoginEntry theEntry = new LoginEntry(nodeID, rootID, member, user, server);
		boolean isLeaf = true;
		if (unnamed.Constants.isTpMode()) {
			isLeaf = false;
		}
		DefaultMutableTreeNode serverNode = createEntryNode(userNode, theEntry, isLeaf);
		if ((!isLeaf) && (servicesAllocation != null)) {
			applyAttributes(serverNode, servicesAllocation);
		}
	} /* END addRecordNode( ) */

	private void addChildRecord(DefaultMutableTreeNode memberNode, String nodeID, String member, String user,
			String server, String status, String servicesAllocation) {
		LoginEntry theEntry = new LoginEntry(nodeID, member, user, server, status);
		// The user row is built as a non-leaf because a server row always goes beneath it; the
		// entry title becomes the user row's nodeIdKey.
		DefaultMutableTreeNode userNode = createUserNode(memberNode, theEntry, false);

		// The server row id extends the user id to member + doubleSlash + user + doubleSlash +
		// server, the id that addMarketNodeAt looks for.
		nodeID = nodeID + CtrlPanelConstants.doubleSlash + server;
		addRecordNode(userNode, nodeID, member, user, server, status, servicesAllocation);
	} /* END addChildRecord( ) */

	private void setEntryStatus(DefaultMutableTreeNode node, String entryKey, byte flag) {
		// A row without TreeRowData, or without an entry under entryKey, is left unchanged, but
		// its ancestors are still notified.
		TreeRowData rd = (TreeRowData) node.getUserObject();
		if (rd != null) {
			Object rec = rd.get(entryKey);
			if (rec != null) {
				((LoginEntry) rec).setStatus(flag);
			}
		}
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		// Notifies every ancestor up to the root; the node itself is not notified here, so callers
		// that need it do so themselves.
		while (parent != null) {
			this.fireNodeChanged(parent);
			parent = (DefaultMutableTreeNode) parent.getParent();
		}
	} /* END setEntryStatus( ) */

	public void setCtrlInterface(CtrlPanelContext mcm) {
		this.ctrlInterface = mcm;
	} /* END setCtrlInterface( ) */

	/**
	 * Resets status of all the nodes.
	 *
	 */
	public void resetStatuses() {
		// root comes from the base model and must carry TreeRowData, since resetNodeStatuses reads
		// its attributes directly.
		resetNodeStatuses((DefaultMutableTreeNode) this.root);
	} /* END resetStatuses( ) */
    /**
     * Sets the status of the server login entries below the given node to 2.
     */
	private void resetNodeStatuses(DefaultMutableTreeNode pNode) {
		TreeRowData rd = (TreeRowData) pNode.getUserObject();
		Map theAttr = rd.getAttributes();
		Object theType = theAttr.get(CtrlPanelConstants.typeKey);
		// Types are compared with ==, so a row matches only when it holds the very constant
		// object, as rows built in this class do. Rows with no type, the root, and member and user
		// rows are containers whose children are walked.
		if (theType == null || theType == CtrlPanelConstants.rootKey || theType == CtrlPanelConstants.memberNodeKey
				|| theType == CtrlPanelConstants.userNodeKey) {
			Enumeration en = pNode.children();
			while (en.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
				resetNodeStatuses(node);
			} /* END while( MORE ELEMENTS ) */
		} else {
			// Service/market rows hold no login entry, so the walk stops there.
			if (theType == CtrlPanelConstants.servicesMktKey) {
				return;
			}
			// A server row gets status 2 on its login entry, and setEntryStatus then notifies the
			// ancestors; the row's children are not visited.
			if (theType == CtrlPanelConstants.serverNodeKey) {
				Object msgsFlag = rd.get(CtrlPanelConstants.serverLoginKey);
				if (msgsFlag == null) {
					return;
				}
				if (msgsFlag instanceof LoginEntry) {
					((LoginEntry) msgsFlag).setStatus((byte) 2);
				}
				setEntryStatus(pNode, CtrlPanelConstants.serverLoginKey, (byte) 2);
				return;
			}
		}
	} /* END resetNodeStatuses( ) */

	/**
	 * Add a child node to be displayed in the tree.
	 *
	 * @param userObjects
	 *            the attributes of this node.
	 * @param parent
	 *            the parent of this node.
	 * @param isLeaf
	 *            is this node always leaf.
	 * @param insertIndex
	 *            the position used when the sorted one cannot be computed.
	 * @return new DefaultMutableTreeNode created.
	 */
	@Override
	public DefaultMutableTreeNode addNodeAt(Map userObjects, DefaultMutableTreeNode parent, boolean isLeaf, int insertIndex) {
		try {
			// The sorted index replaces the caller's insertIndex whenever it can be computed. A
			// map without typeKey makes computeInsertIndex throw; the exception is only printed,
			// and the caller's insertIndex is used.
			insertIndex = computeInsertIndex(userObjects, parent, isLeaf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.addNodeAt(userObjects, parent, isLeaf, insertIndex);
	} /* END addNodeAt( ) */

	private int computeInsertIndex(Map userObjects, DefaultMutableTreeNode parent, boolean isLeaf) throws Exception {
		Object nodeKey = null;
		// Picks the attribute that orders siblings: the member label for member rows, the user for
		// user rows, and the server for server rows.
		Object type = userObjects.get(CtrlPanelConstants.typeKey);
		if (type.equals(CtrlPanelConstants.memberNodeKey)) {
			nodeKey = CtrlPanelConstants.memberLabelKey;
		} else if (type.equals(CtrlPanelConstants.userNodeKey)) {
			nodeKey = CtrlPanelConstants.userKey;
		} else if (type.equals(CtrlPanelConstants.serverNodeKey)) {
			nodeKey = CtrlPanelConstants.serverKey;
		} /* END else if( SERVER ) */

		if (type == null) {
			throw new Exception("Invalid Type");
		}
		TreeRowData newObj = new TreeRowData(!isLeaf, this);
		newObj.putAll(userObjects);
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(newObj);
		DefaultMutableTreeNode theParent = null;
		// A null parent means a top-level row, so its siblings are the root's children.
		if (parent == null) {
			theParent = (DefaultMutableTreeNode) this.root;
		} else {
			theParent = parent;
		}
		// Service/market rows are appended in allocation order.
		if (type.equals(CtrlPanelConstants.servicesMktKey)) {
			return theParent.getChildCount();
		}
		/**
		 * Scan children push children attributes of the specified sort type in the
		 * list.
		 */
		int j = theParent.getChildCount();
		List list = new ArrayList(j + 1);
		// The new node's value is upper-cased like the sibling values, so ordering ignores case.
		String newGroup = (String) userObjects.get(nodeKey);
		if (newGroup != null) {
			newGroup = newGroup.toUpperCase();
		}
		// indexOf returns the first equal value, so a new row whose value equals a sibling's is
		// placed before that sibling.
		list.add(newGroup);
		for (int i = 0; i < j; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) theParent.getChildAt(i);
			TreeRowData rd = (TreeRowData) child.getUserObject();
			if (rd != null) {
				Map m = rd.getAttributes();
				Object aChild = m.get(nodeKey);
				// Siblings without the attribute are left out, so the index counts only the
				// siblings that carry it.
				if (aChild != null) {
					list.add(((String) aChild).toUpperCase());
				}
			}
		}

		/**
		 * Sort the generated list.
		 */
		try {
			// Example: siblings beta and Delta with new value charlie give [CHARLIE, BETA, DELTA],
			// sorted to [BETA, CHARLIE, DELTA], so the index is 1. This matches a child position
			// as long as the siblings are already in this order. A sort failure is only printed,
			// and indexOf then reads the list as it stands.
			Collections.sort(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int posi = list.indexOf(newGroup);
		list.clear();
		list = null;
		newGroup = null;
		return posi;
	} /* END computeInsertIndex( ) */
} /*
	 * END CLASS LoginStatusModel
	 */
