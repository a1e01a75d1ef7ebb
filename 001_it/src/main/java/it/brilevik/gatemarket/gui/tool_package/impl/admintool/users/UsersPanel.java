/*
 * Shows users in a ten-column table above two trees, in a vertical split pane. fillTable clears
 * and reloads the table from a list of User objects, moves the divider to the bottom and empties
 * both trees. updateScopeTrees refills the trees for one user, placing the groups and users in
 * that user's scope under their trader groups. Each row is a map from userToRow, which also stores
 * the linked group and user ids under keys 10 and 11 and derives the check-box column 9 from them.
 * The divider and row selection listeners are given this panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminTreeCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.GroupTreeNode;
import unnamed.ResourceBundleRegistry;
import unnamed.TraderGroup2;
import unnamed.User;
import unnamed.UserTreeNode;

/**
 * Panel listing the users, with trees of the groups and users in the scope
 * of the selected user.
 *  
 */
public class UsersPanel extends JPanel
{

	DeskAdminToolFrame owner;
	private String toolId;
	
	private GTable table;
	/**
	 * Built with "2", the key under which userToRow stores user.getId(); rows are maps keyed by
	 * column id.
	 */
	KeyedTableModel tableModel;
	private ElementComparator comparator;
	
	/**
	 * Watched by the DividerLocationListener added in the constructor; fillTable moves its
	 * divider.
	 */
	JSplitPane split;

	// lists panel
	private JPanel panelLists;

	// tree for groups
	JTree scopeGroupsTree;

	// tree for local users
	JTree scopeUsersTree; 
	
	private JScrollPane jspTable;
	
	int splitDividerLocation = 300;

	/**
	 * Constructor.
	 */
	public UsersPanel(DeskAdminToolFrame owner)
	{
		super();
		this.owner = owner;
		toolId = this.owner.getTool().getToolUnit().getToolId();
		
		// Order matters: createTable needs toolId for its headers, and both table and panelLists
		// must exist before the split pane wraps them.
		createTable();
		createLists();
		
		setLayout(new BorderLayout());
		jspTable = new JScrollPane(table);
		split =
			new JSplitPane(
				JSplitPane.VERTICAL_SPLIT,
				true,
				jspTable,
				new JScrollPane(panelLists));
		split.addPropertyChangeListener(
			JSplitPane.DIVIDER_LOCATION_PROPERTY,
			new DividerLocationListener(this));
		add(split);
	}
	
	/**
	 * Create the lists panel.
	 */
	private void createLists()
	
	{
		final FlowLayout fl =
			new FlowLayout(FlowLayout.LEFT);

		panelLists = new JPanel(fl);

		// Each tree gets its own empty root; later code only replaces the root's children, never
		// the root itself.
		final DefaultMutableTreeNode rootNodeG =
			new DefaultMutableTreeNode();
		scopeGroupsTree = new JTree(rootNodeG);

		final DefaultMutableTreeNode rootNodeU =
			new DefaultMutableTreeNode();
		scopeUsersTree = new JTree(rootNodeU);

		scopeGroupsTree.setCellRenderer(new AdminTreeCellRenderer());
		scopeUsersTree.setCellRenderer(new AdminTreeCellRenderer());
		
		JScrollPane pane =
			new JScrollPane(scopeGroupsTree);
		pane.setMinimumSize(new Dimension(180, 200));
		pane.setPreferredSize(new Dimension(180, 200));
		pane.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(
						toolId,
						"USERS_INFO_SCOPE_GROUPS")));
		panelLists.add(pane);
		

		pane =
			new JScrollPane(scopeUsersTree);
		pane.setMinimumSize(new Dimension(180, 200));
		pane.setPreferredSize(new Dimension(180, 200));
		pane.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(
						toolId,
						"USERS_INFO_SCOPE_USERS")));
		panelLists.add(pane);		
	}
	
	/**
	 * Create layout for a table.
	 */
	private void createTable() 
	{
		// Column ids are the strings "0" to "9"; they must match the ids in the ColumnInfo list
		// below and the keys userToRow fills.
		List ids = new LinkedList();

		ids.add("0");
		ids.add("1");
		ids.add("2");
		ids.add("3");
		ids.add("4");
		ids.add("5");
		ids.add("6");
		ids.add("7");
		ids.add("8");
		ids.add("9");

		List columnInfos = new LinkedList();
		columnInfos.add(new ColumnInfo("0", ResourceBundleRegistry.getString(toolId, "USERS_MEMBERID_COLUMN_HEADER"), 150));
		columnInfos.add(new ColumnInfo("1", ResourceBundleRegistry.getString(toolId, "USERS_GROUPID_COLUMN_HEADER"), 150));
		columnInfos.add(new ColumnInfo("2", ResourceBundleRegistry.getString(toolId, "USERS_ID_COLUMN_HEADER"), 150));
		columnInfos.add(new ColumnInfo("3", ResourceBundleRegistry.getString(toolId, "USERS_FIRSTNAME_COLUMN_HEADER"), 150));
		columnInfos.add(new ColumnInfo("4", ResourceBundleRegistry.getString(toolId, "USERS_LASTNAME_COLUMN_HEADER"), 150));
		columnInfos.add(new ColumnInfo("5", ResourceBundleRegistry.getString(toolId, "USERS_PWD_STATE_COLUMN_HEADER"), 150));
		columnInfos.add(new ColumnInfo("6", ResourceBundleRegistry.getString(toolId, "USERS_PWD_VALIDITY_COLUMN_HEADER"), 150));
		columnInfos.add(new ColumnInfo("7", ResourceBundleRegistry.getString(toolId, "USERS_PWD_EXPIRY_DATE_COLUMN_HEADER"), 150));
		columnInfos.add(new ColumnInfo("8", ResourceBundleRegistry.getString(toolId, "USERS_NOTE_COLUMN_HEADER"), 150));
		columnInfos.add(new ColumnInfo("9", ResourceBundleRegistry.getString(toolId, "USERS_SCOPE_COLUMN_HEADER"), 150));
									
		tableModel = new KeyedTableModel("2");
		table = new GTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
		// Sorting on header click is off; setSortable is still called below with the comparator
		// for columns 2, 3, 4 and 8.
		table.setSortOnClickEnabled(false);

		tableModel.addColumns(ids);
		table.addColumns(columnInfos);

		table.setAutoResizeMode(GTable.AUTO_RESIZE_OFF);

		comparator = new ElementComparator();
		table.setSortable("2", comparator);
		table.setSortable("3", comparator);
		table.setSortable("4", comparator);
		table.setSortable("8", comparator);

		table.show("2", true);
		table.show("3", true);
		table.show("4", true);
		table.show("5", true);
		table.show("6", true);
		table.show("7", true);
		table.show("8", true);
		table.show("9", true);

		// Column 5 goes through the password status renderer; column 9 holds the Boolean from
		// userToRow, which CheckBoxCellRenderer shows as a ticked or clear box.
		table.setColumnCellRenderer("5", new PasswordStatusRenderer(toolId));
		table.setColumnCellRenderer("9", new CheckBoxCellRenderer());
		table.addChangeSelectionListener(new RowSelectionListener(this));
	}
	
	// ------------------------------------------------------
	// UPDATE LISTS
	// ------------------------------------------------------
	
	final void updateScopeTrees(User user, Set groups, List users)
	{
		// Three lookups are built first: trader-group id to the users in it, user id to User, and
		// group id to TraderGroup2.
		HashMap groupsUsers = new HashMap();
		HashMap usersMap = new HashMap();
		HashMap groupsMap = new HashMap();
		
		// for each user in the dialog box
		Iterator itUsers = users.iterator();
		// Every user in users is indexed and listed under its own trader group id; a null group id
		// is just another HashMap key.
		while(itUsers.hasNext())
		{
			User usr = (User) itUsers.next();
			// for each group to which user belongs
			String groupId = usr.getTraderGroupId();
			// retrieve the list of associated users
			List trusts = (List) groupsUsers.get(groupId);
			if(trusts == null)
			{
				trusts = new LinkedList();
				groupsUsers.put(groupId, trusts);
			}
			// add the user
			
			usersMap.put(usr.getId(), usr); 
			trusts.add(usr);
		}
		
		// for each group
		Iterator itGroups = groups.iterator();
		while(itGroups.hasNext())
		{
			TraderGroup2 group = (TraderGroup2) itGroups.next();
			groupsMap.put(group.getId(), group);
		}
		
		// builds the groups tree
		DefaultTreeModel model = (DefaultTreeModel) scopeGroupsTree.getModel();
		DefaultMutableTreeNode root =
					(DefaultMutableTreeNode) scopeGroupsTree.getModel().getRoot();
		
		// Old nodes are dropped, so repeated calls rebuild the tree instead of appending to it.
		root.removeAllChildren();
		
		Iterator itGroupsId = user.getGroupIds().iterator();
		// for each group of user
		while(itGroupsId.hasNext())
		{
			Object groupId = itGroupsId.next();
			// Precondition: each of the user's group ids must be in groups; a missing id yields
			// null, and group.getId() below throws NullPointerException.
			TraderGroup2 group = (TraderGroup2) groupsMap.get(groupId);
			
			// creates a node for the group
			DefaultMutableTreeNode groupNode =
										new GroupTreeNode(group);
			root.add(groupNode);
					
			// gets the users controlled by that group
			List trusts = (List) groupsUsers.get(group.getId());
			// A group with no users in users still gets a node, just without children.
			if(trusts != null)
			{
				// for each controlled user
				Iterator itTrusts = trusts.iterator();
				while(itTrusts.hasNext())
				{
					// add the user under the controlling group
					Object trust = itTrusts.next();
					DefaultMutableTreeNode trustNode =
												new UserTreeNode(trust);
					groupNode.add(trustNode);
				}
			}
		}
		
		// The nodes were edited directly, so reload() is needed for the tree to show them;
		// expanding the root then reveals the group level.
		model.reload();
		scopeGroupsTree.expandPath(new TreePath(root));
		
		
		// builds the users tree
		model = (DefaultTreeModel) scopeUsersTree.getModel();
		root = (DefaultMutableTreeNode) scopeUsersTree.getModel().getRoot();
		
		root.removeAllChildren();
		Iterator itUsersId = user.getUserIds().iterator();
		
		// for each user linked to that user
		while(itUsersId.hasNext())
		{
			Object userId = itUsersId.next();
			// Precondition: each linked user id must be in users and that user's trader group in
			// groups, or a NullPointerException can follow.
			User trustedUser = (User) usersMap.get(userId);
			String trustedGroupId = trustedUser.getTraderGroupId();
			TraderGroup2 group = (TraderGroup2) groupsMap.get(trustedGroupId);
			// The scan below reuses an existing top-level node for the same group, so users of one
			// group share a node: linked users u1 and u2 in group G and u3 in H give G with u1 and
			// u2, then H with u3.
			boolean groupPresent = false;
			DefaultMutableTreeNode groupNode = null;
			
			// for each existing group node
			for(int i = 0; i < root.getChildCount(); i++)
			{
				// checks if it's a group node
				Object childObj = root.getChildAt(i);
				if(childObj instanceof DefaultMutableTreeNode)
				{
					groupNode = (DefaultMutableTreeNode) childObj;
					TraderGroup2 userGroup = (TraderGroup2) groupNode.getUserObject();
					if(userGroup.getId().equals(group.getId()))
					{
						groupPresent = true;
						break;
					}
				}
			}
			
			// if group node has not been created yet...
			if(!groupPresent)
			{
				// ...creates one and adds it to root
				groupNode = new GroupTreeNode(group);
				root.add(groupNode);
			}
			
			// adds user to group
			DefaultMutableTreeNode userNode =
										new UserTreeNode(trustedUser);
			groupNode.add(userNode);
		}
		
		model.reload();
		scopeUsersTree.expandPath(new TreePath(root));
	}
	
	public void fillTable(List users)
	{
		// All rows are removed in one range call, which is skipped when the table is already
		// empty.
		if (tableModel.getRowCount() > 0)
		{
			// remove all rows from the table
			tableModel.removeRow(0, tableModel.getRowCount() - 1);
		}

		Iterator itUsers = users.iterator();
		while (itUsers.hasNext())
		{
			// The try covers one user at a time, so a TableException is printed and the remaining
			// users are still added.
			try {
				User user = (User) itUsers.next();

				// fill the row data with the user's attributes
				Map row = userToRow(user);
				// add the user at the end of the table
				tableModel.addRow(row);
			}
			catch (TableException te) {
				te.printStackTrace();
			}
		}

		// pack all columns in the table
		table.packAllColumns();

		// expand the lists at the bottom of the split
		split.setDividerLocation(Integer.MAX_VALUE);

		// Both trees are emptied and reloaded, so no scope data of a previous user stays shown
		// after the table is refilled.
		DefaultMutableTreeNode root =
			(DefaultMutableTreeNode) scopeGroupsTree.getModel().getRoot();
		root.removeAllChildren();
		((DefaultTreeModel) scopeGroupsTree.getModel()).reload();
		root = (DefaultMutableTreeNode) scopeUsersTree.getModel().getRoot();
		root.removeAllChildren();
		((DefaultTreeModel) scopeUsersTree.getModel()).reload();
	}
	
	private Map userToRow(final User user)
	
	{
		// Keys 0 to 8 follow the column ids; 10 and 11 hold the group and user id sets, which have
		// no column in createTable.
		Map output = new HashMap();

		output.put("0", user.getMemberId());
		output.put("1", user.getTraderGroupId());
		output.put("2", user.getId());
		output.put("3", user.getFirstName());
		output.put("4", user.getLastName());
		output.put("5", user.getPwdState());
		output.put("6", user.getPwdValidity());
		output.put("7", user.getPwdExpiryDate());
		output.put("8", user.getNote());

		output.put("11", user.getUserIds());
		output.put("10", user.getGroupIds());

		// counts the linked users/groups
		int controlled = 0;
		// Null sets count as zero: 2 group ids and 1 user id give 3, so column 9 is TRUE, while
		// none at all gives FALSE.
		Set groups = user.getGroupIds();
		if(groups != null)
		{
			controlled += groups.size();
		}
		Set users = user.getUserIds();
		if(users != null)
		{
			controlled += users.size();
		}

		// if there are no linked users/groups, the check box is not checked
		output.put("9", controlled == 0 ?
				Boolean.FALSE : Boolean.TRUE);

		return output;
	}	
	
}
