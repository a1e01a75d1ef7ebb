/*
 * Builds and runs the admin tool's navigation tree: a root holding a member container and, at full
 * functionality level, system and calendar nodes, plus right-click popup menus whose items are
 * wired to listeners that get this panel. Selection changes are dispatched by the type of each
 * node's user object to the owning AdminToolFrame, which shows the matching list or detail view.
 * Lookups walk a fixed shape: the member container, a company node, the TP-groups and
 * external-groups containers found by their localized label, group nodes, then a users or tools
 * container. Most change requests are queued onto the event thread, while refreshTree and
 * initState save and later reapply expanded and selected paths by their text form.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FindFrame;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.GroupInfo;
import unnamed.GroupMember;
import unnamed.MemberToolInfo;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolTreeNode;
import unnamed.CalendarTreeNode;
import unnamed.CompaniesTreeNode;
import unnamed.MembersTreeNode;
import unnamed.EmptyTreeNode;
import unnamed.SysInfoTreeNode;
import unnamed.UserRecord;

/**
 * The panel is its own expansion and selection listener, so it reacts to every node a user or code
 * opens or selects. Fields without a private modifier, such as the popups and some menu items, can
 * be reached by other classes in this package.
 */
public class AdminTreePanel extends JPanel implements TreeExpansionListener, TreeSelectionListener {
   AdminToolFrame owner;
   String toolId;
   JTree tree;
   protected DefaultMutableTreeNode root;
   DefaultMutableTreeNode companies;

   JPopupMenu companiesPopup;
   private JMenuItem addMemberMenuItem;

   JPopupMenu memberPopup;
   private JMenuItem modifyMemberMenuItem;
   private JMenuItem removeMemberMenuItem;
   JMenuItem manageMemberStatus;

   JPopupMenu tpGroupsPopup;
   private JMenuItem addGroupMenuItem;

   JPopupMenu groupPopup;
   private JMenuItem modifyGroupMenuItem;
   private JMenuItem removeGroupMenuItem;

   JPopupMenu toolsPopup;
   private JMenuItem selectToolsMenuItem;
   private JMenuItem copyToolsMenuItem;
   JMenuItem pasteToolsMenuItem;

   JPopupMenu usersPopup;
   private JMenuItem addUserMenuItem;

   JPopupMenu userPopup;
   JMenuItem disableUserMenuItem;
   private JMenuItem forceLogoutMenuItem;
   JMenuItem enableUserMenuItem;
   private JMenuItem modifyUserMenuItem;
   private JMenuItem removeUserMenuItem;
   private JMenuItem removeUserSettingsMenuItem;
   private FindFrame findFrame;
   /**
    * Holds TreePath.toString() texts, not TreePath objects, so they still match after the model
    * reload has replaced the node instances; two paths whose labels print the same are treated as
    * one.
    */
   private List expandedTreeObjects;
   /**
    * The selection saved by refreshTree, which restoreNodeState compares by text when initState
    * runs.
    */
   private TreePath tmpSelectedPath;

   public AdminTreePanel(AdminToolFrame owner) {
      super();
      this.owner = owner;
      // toolId must be set before buildTree, which reads it for the find frame title and for every
      // localized node label lookup.
      toolId = this.owner.getTool().getToolUnit().getToolId();
      // buildTree creates the JTree, so it must run before the scroll pane wraps it and before the
      // popup listener is attached to it.
      this.buildTree(); // creates tree
      this.setLayout(new BorderLayout());
      this.add(new JScrollPane(tree), BorderLayout.CENTER);
      
      // MEMBERS POPUP
      addMemberMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "ADD_MEMBER_POPUP")); //$NON-NLS-1$
      addMemberMenuItem.addActionListener(new ReloadActionListener(this));
      companiesPopup = new JPopupMenu();
      companiesPopup.add(addMemberMenuItem);

      // MEMBER POPUP
      modifyMemberMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MODIFY_MEMBER_POPUP")); //$NON-NLS-1$
      modifyMemberMenuItem.addActionListener(new TreeSelectionAction(this));
      removeMemberMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "REMOVE_MEMBER_POPUP"));
      removeMemberMenuItem.addActionListener(new DeleteMemberListener(this));
      // This item gets no text here; other classes in the package can reach manageMemberStatus and
      // label it.
      manageMemberStatus = new JMenuItem();
      manageMemberStatus.addActionListener(new DisableMemberListener(this));
      memberPopup = new JPopupMenu();
      memberPopup.add(modifyMemberMenuItem);
      memberPopup.add(removeMemberMenuItem);
      memberPopup.add(manageMemberStatus);
      
      // TP GROUPS POPUP
      addGroupMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "ADD_GROUP_POPUP")); //$NON-NLS-1$
      addGroupMenuItem.addActionListener(new GroupMembersListener(this));
      tpGroupsPopup = new JPopupMenu();
      tpGroupsPopup.add(addGroupMenuItem);
      
      // GROUP POPUP
      modifyGroupMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MODIFY_GROUP_POPUP")); //$NON-NLS-1$
      modifyGroupMenuItem.addActionListener(new EditGroupListener(this));
      removeGroupMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "REMOVE_GROUP_POPUP")); //$NON-NLS-1$
      removeGroupMenuItem.addActionListener(new DeleteGroupListener(this));
      groupPopup = new JPopupMenu();
      groupPopup.add(modifyGroupMenuItem);
      groupPopup.add(removeGroupMenuItem);
      
      // TOOLS POPUP
      selectToolsMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "SELECT_TOOLS_POPUP")); //$NON-NLS-1$
      selectToolsMenuItem.addActionListener(new RenameGroupListener(this));
      toolsPopup = new JPopupMenu();
      toolsPopup.add(selectToolsMenuItem);
      
      toolsPopup.addSeparator();
      copyToolsMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "COPY_TOOLS_POPUP")); //$NON-NLS-1$
      copyToolsMenuItem.addActionListener(new CopyGroupListener(this));
      toolsPopup.add(copyToolsMenuItem);
               
      pasteToolsMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "PASTE_TOOLS_POPUP")); //$NON-NLS-1$
      pasteToolsMenuItem.addActionListener(new EditNodeActionListener(this));
      toolsPopup.add(pasteToolsMenuItem);
      // Paste starts disabled; pasteToolsMenuItem is package-visible, so other classes in the
      // package can switch it on.
      pasteToolsMenuItem.setEnabled(false);
      
      // USERS POPUP
      addUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "ADD_USER_POPUP")); //$NON-NLS-1$
      addUserMenuItem.addActionListener(new AddEntryActionListener(this));
      usersPopup = new JPopupMenu();
      usersPopup.add(addUserMenuItem);

      // USER POPUP
      modifyUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MODIFY_USER_POPUP")); //$NON-NLS-1$
      modifyUserMenuItem.addActionListener(new DeleteNodeActionListener(this));
      removeUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "REMOVE_USER_POPUP"));
      removeUserMenuItem.addActionListener(new ConfirmDeleteActionListener(this));
      disableUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "DISABLE_USER_POPUP"));
      disableUserMenuItem.addActionListener(new ConfirmDisableUserActionListener(this));
      forceLogoutMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "FORCE_LOGOUT"));
      forceLogoutMenuItem.addActionListener(new ConfirmForceLogoutActionListener(this));
      enableUserMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "ENABLE_USER_POPUP"));
      enableUserMenuItem.addActionListener(new ApplyActionListener(this));

      removeUserSettingsMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "REMOVE_USER_SETTINGS_POPUP"));
      removeUserSettingsMenuItem.addActionListener(new ConfirmRemoveSettingsActionListener(this));
      
      userPopup = new JPopupMenu();
      userPopup.add(modifyUserMenuItem);
      userPopup.add(removeUserMenuItem);
      userPopup.add(disableUserMenuItem);
      userPopup.add(forceLogoutMenuItem);
      userPopup.add(enableUserMenuItem);
      
      userPopup.addSeparator();
      userPopup.add(removeUserSettingsMenuItem);
      
      // The listener gets this panel, so it can reach the package-visible popups and menu items
      // built above.
      TreePopupListener tpl = new TreePopupListener(this);
      tree.addMouseListener(tpl);
   }
   
   /**
    * JPanel.setEnabled does not pass the state on to child components, so the tree is disabled
    * explicitly along with the panel.
    */
   public void setEnabled(boolean value) {
      super.setEnabled(value);
      this.tree.setEnabled(value);
   }

   /**
    * Builds the fixed top of the tree; company, group and user nodes are not added here, so the
    * member container starts empty.
    */
   private void buildTree() {
      String treeToolId = owner.getTool().getToolUnit().getToolId();
      // ToolTreeNode.toolID is static, so it is shared by every tree node class that reads it; a
      // later panel with a different tool id would overwrite it for this one too.
      ToolTreeNode.toolID = treeToolId;
      // Member list
      companies = new CompaniesTreeNode(ResourceBundleRegistry.getString(treeToolId,"MEMBERS")); //$NON-NLS-1$
      // tree root
      root = new EmptyTreeNode(ResourceBundleRegistry.getString(treeToolId,"ROOT_NODE_DESCR")); //$NON-NLS-1$
      // company list
      root.add(companies);
      
      // System and calendar nodes exist only at FUNCTIONALITY_LEVEL_ALL; at any other level
      // valueChanged never sees their labels.
      if(owner.getTool().getToolFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
         SysInfoTreeNode systemTabsNode = new SysInfoTreeNode(ResourceBundleRegistry.getString(treeToolId,"SYSTEM_NODE_DESCR")); //$NON-NLS-1$
         root.add(systemTabsNode);
         CalendarTreeNode calendarTreeNode = new CalendarTreeNode(ResourceBundleRegistry.getString(treeToolId,"SYSTEM_CALENDAR")); //$NON-NLS-1$
         root.add(calendarTreeNode);      
      }
      
      tree = new JTree(root);
      tree.setCellRenderer(new TreeNodeRenderer());
      findFrame = new FindFrame(owner, tree);
      findFrame.setTitle(ResourceBundleRegistry.getString(toolId,"FIND_IN_TREE_BUTTON_TOOLTIP"));
      // The root is selected before the listeners below are added, so this first selection does
      // not reach valueChanged or the owner.
      selectNode(root);
      tree.addTreeExpansionListener(this);
      expandedTreeObjects = new ArrayList();
      
      tree.addTreeSelectionListener(this);

   }
   
   /**
    * Call order matters: save the selection and expanded paths, drop all company nodes, reload the
    * model, then select the root. Nothing in this method adds the companies back, and initState
    * must be called afterwards to reapply the saved state.
    */
   public void refreshTree() {
      tmpSelectedPath = tree.getSelectionPath();
      saveExpandedPaths(tree, true);
      reloadOwner();
      // Drops every company with its whole subtree of groups and users; nodes looked up earlier
      // are no longer in the tree.
      companies.removeAllChildren();
      // Both listeners are detached so the reload's collapse and selection changes fire no
      // valueChanged or treeExpanded calls while the tree is half rebuilt.
      tree.removeTreeExpansionListener(this);
      tree.removeTreeSelectionListener(this);
      ((DefaultTreeModel) tree.getModel()).reload();
      tree.addTreeExpansionListener(this);
      tree.addTreeSelectionListener(this);
      // Now that the listeners are back, this selection runs valueChanged for the root; its label
      // matches none of the known node labels, so the owner gets showTree unless the root's user
      // object is not a String, which ends in showTree as well.
      selectNode(root); 
   }
   
   /**
    * Clears the earlier snapshot first, so only paths that are expanded at this moment count; with
    * onlyVisible true, expanded nodes beneath a collapsed parent are left out.
    */
   public void saveExpandedPaths(final JTree tree, boolean onlyVisible){
     TreeNode root = (TreeNode)tree.getModel().getRoot();
     expandedTreeObjects.clear();
     collectExpandedPaths(tree, new TreePath(root), onlyVisible, expandedTreeObjects);
   }
   
   /**
    * Walks the tree depth-first from path and adds the text of each expanded path to
    * expandedPaths. Example: if Root and Members are expanded, the list gains "[Root, Members]"
    * and its parent path's text, written with the nodes' own labels.
    */
   public void collectExpandedPaths(final JTree tree, final TreePath path, boolean onlyVisible, final List expandedPaths){
     // A path is not visible when an ancestor is collapsed, so this stops the walk for the whole
     // hidden subtree.
     if(onlyVisible && ! tree.isVisible(path)) return;

     if(tree.isExpanded(path)) expandedPaths.add(path.toString());
     
     final TreeNode node = (TreeNode)path.getLastPathComponent();
     if(node.getChildCount() >= 0){
       for(Enumeration enumeration = node.children(); enumeration.hasMoreElements();){
         final TreeNode n = (TreeNode)enumeration.nextElement();
         final TreePath p = path.pathByAddingChild(n);
         collectExpandedPaths(tree, p, onlyVisible, expandedPaths);
       }
     }
   }   

   public void reloadOwner() {
      owner.showTree();
   }

   /**
    * The company must exist and have a TP-groups child, otherwise getPath is called on null and
    * throws a NullPointerException. Selecting the node runs valueChanged, which shows that
    * company's TP group list.
    */
   public void selectTpGroups(GroupMember tpMemberInfo) {
      DefaultMutableTreeNode tpGroupsNode = findCompanyNode(tpMemberInfo.getMemberCode());
      tpGroupsNode = findChildByName(tpGroupsNode, ResourceBundleRegistry.getString(toolId, "TP_GROUPS_NODE_DESCR"));
      setSelectionPath(new TreePath(tpGroupsNode.getPath()));
   }

   public void selectCompany(String companyId) {
      DefaultMutableTreeNode companyNode = findCompanyNode(companyId);
      setSelectionPath(new TreePath(companyNode.getPath()));
   }

   public void selectExtGroups(GroupMember extMemberInfo) {
      DefaultMutableTreeNode extGroupsNode = findCompanyNode(extMemberInfo.getMemberCode());
      extGroupsNode = findChildByName(extGroupsNode, ResourceBundleRegistry.getString(toolId, "EXT_GROUPS_NODE_DESCR"));
      setSelectionPath(new TreePath(extGroupsNode.getPath()));
   }

   public void selectToolsNode(GroupInfo groupInfo) {
      DefaultMutableTreeNode toolsNode = findGroupNode(groupInfo.getMember(), groupInfo.getId());
      toolsNode = findChildByName(toolsNode, ResourceBundleRegistry.getString(toolId, "TOOLS_NODE_DESCR"));
      setSelectionPath(new TreePath(toolsNode.getPath()));
   }

   public void selectUsersNode(GroupInfo tpGroupInfo) {
      DefaultMutableTreeNode usersNode = findGroupNode(tpGroupInfo.getMember(), tpGroupInfo.getId());
      usersNode = findChildByName(usersNode, ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR"));
      setSelectionPath(new TreePath(usersNode.getPath()));
   }
   
   /**
    * Returns the user objects of the company nodes, in tree order, in a new list, so changing the
    * list does not change the tree.
    */
   public List getCompanies() {
      return toList(companies.children());
   }
   
   /**
    * Expects the company to be in the tree; an unknown id gives a null node and a
    * NullPointerException.
    */
   public GroupMember getCompany(String companyId) {
      return (GroupMember) findCompanyNode(companyId).getUserObject();
   }

   public GroupInfo getGroup(String companyId, String groupId) {
      return (GroupInfo) findGroupNode(companyId, groupId).getUserObject();
   }
   
   public Set getGroups(String companyId) {
      return collectGroups(companyId);
   }

   /**
    * Gathers the user objects of every users container under the company's external groups. A user
    * who belongs to two groups appears twice; the result is a new Vector.
    */
   public List getExtGroupUsers(String companyId) {
      List users = new Vector();
      DefaultMutableTreeNode parent = findCompanyNode(companyId);
      DefaultMutableTreeNode extGroupsNode = parent;
      extGroupsNode = findChildByName(extGroupsNode, ResourceBundleRegistry.getString(toolId, "EXT_GROUPS_NODE_DESCR"));
      for (int i = 0; i < extGroupsNode.getChildCount(); i++) {
         DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) extGroupsNode.getChildAt(i);
         DefaultMutableTreeNode usersNode = groupNode;
         usersNode = findChildByName(usersNode, ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR"));
         users.addAll(toList(usersNode.children()));
      }
      // Natural ordering is used, so the user objects must be mutually Comparable or the sort
      // throws ClassCastException.
      Collections.sort(users);
      return users;
   }
   
   /**
    * Same walk as getExtGroupUsers but over the TP-groups container; groups without a users child
    * make findChildByName return null and the loop throw.
    */
   public List getTpGroupUsers(String companyId) {
      List users = new Vector();
      DefaultMutableTreeNode parent = findCompanyNode(companyId);
      DefaultMutableTreeNode tpGroupsNode = parent;
      tpGroupsNode = findChildByName(tpGroupsNode, ResourceBundleRegistry.getString(toolId, "TP_GROUPS_NODE_DESCR"));
      for (int i = 0; i < tpGroupsNode.getChildCount(); i++) {
         DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) tpGroupsNode.getChildAt(i);
         DefaultMutableTreeNode usersNode = groupNode;
         usersNode = findChildByName(usersNode, ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR"));
         users.addAll(toList(usersNode.children()));
      }
      Collections.sort(users);
      return users;
   }

   /**
    * Searches TP groups first, then external groups, and returns the first user with that id; the
    * company and user must exist, since the node is dereferenced without a check.
    */
   public UserRecord getUser(String companyId, String userId) {
      return (UserRecord) findUserNodeAnyGroup(companyId, userId).getUserObject();
   }
   
   /**
    * This method and the change methods below only queue a task on the event thread and return at once.
    * The tree changes later, not on return. The task class names do not match the method names, so
    * follow the constructor arguments.
    */
   public void updateCompany(GroupMember updMemberInfo, boolean isNew) {
      SwingUtilities.invokeLater(new InsertGroupsNodeTask(this, updMemberInfo, isNew));           
   }

   public void removeCompany(String removedCompanyId) {
      SwingUtilities.invokeLater(new RemoveNodeTask(this, removedCompanyId));
   }

   public void modifyCompany(String removedCompanyId, GroupMember addedCompany) {
      SwingUtilities.invokeLater(
            new MemberUpdateTask(this,removedCompanyId, addedCompany));
   }

   public void updateGroup(GroupInfo groupInfo, boolean isNew) {
      SwingUtilities.invokeLater(new GroupInsertTask(this, groupInfo, isNew));
   }

   public void removeGroup(String removedGroupCompanyId, String removedGroupId) {
      SwingUtilities.invokeLater(new GroupRemoveTask(this,removedGroupCompanyId, removedGroupId));
   }

   public void addCompany(final String companyId,final String newUserGroupId,final String newUserCompanyId,final String userId,
                          final String userDescr) {
      SwingUtilities.invokeLater(new MemberUpdateTask2(this,companyId, newUserGroupId, newUserCompanyId, userId, userDescr));
   }

   public void updateUser(UserRecord updUser, boolean isNew) {
      SwingUtilities.invokeLater(new UserInsertTask(this,updUser, isNew));
   }

   public void removeUser(String groupCompanyId, String groupId, String removedUserId) {
      SwingUtilities.invokeLater(new UserRemoveTask(this,groupCompanyId, groupId,
            removedUserId));
   }

   public void addUser(final String companyId,final String groupId,final String userCompanyId,final String userId,final String firstName,final String lastname,final String email,final String phone,final String fax,
                       final String mobile,final String city,final boolean nonStandardAddress,final String logoImage, final Date expiry, String language) {
      // The task takes the arguments in its own order: mobile and city come before fax, and
      // language comes before expiry.
      SwingUtilities.invokeLater(new UserUpdateTask(this,companyId, groupId, userCompanyId,
            userId, firstName, lastname, email, phone, mobile, city, fax,
            nonStandardAddress, logoImage, language,expiry));
      
   }

   /**
    * Adds sourceToolInfo to the tools of the group it names, changing the GroupInfo in place with
    * no event or repaint; any failure, including a missing group, is printed and ignored.
    */
   public void selectUsersNodeOf(MemberToolInfo sourceToolInfo) {
      DefaultMutableTreeNode nodoGroup;
      try {
         nodoGroup = findGroupNode(sourceToolInfo.getMember(), sourceToolInfo.getGroup());
         GroupInfo groupInfo = (GroupInfo) nodoGroup.getUserObject();
         groupInfo.addTool(sourceToolInfo);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Removes the tool named groupName from that group's GroupInfo in place; unlike the queued
    * methods it runs at once on the calling thread and gives no null check on a missing group.
    */
   public void updateGroupField(String companyId, String groupId, String groupName) {
      DefaultMutableTreeNode nodoGroup;
      nodoGroup = findGroupNode(companyId, groupId);
      GroupInfo groupInfo = (GroupInfo) nodoGroup.getUserObject();
      groupInfo.removeTool(groupName);
   }
   
   /**
    * Assumes every element is a DefaultMutableTreeNode and keeps only its user object, so callers
    * get domain objects or label strings, never nodes.
    */
   private List toList(Enumeration enumeration) {
      List list = new LinkedList();
      while (enumeration.hasMoreElements()) {
         DefaultMutableTreeNode element = (DefaultMutableTreeNode) enumeration
               .nextElement();
         list.add(element.getUserObject());
      }
      return list;
   }

   /**
    * Linear scan of the member container comparing getMemberCode; returns null if no company
    * matches. Each company node's user object must be a GroupMember or the cast throws.
    */
   final DefaultMutableTreeNode findCompanyNode(String companyId) {
      for (int i = 0; i < this.companies.getChildCount(); i++) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.companies
               .getChildAt(i);
         if (((GroupMember) node.getUserObject()).getMemberCode().equals(
               companyId))
            return node;
      }
      return null;
   }
   
   // group type "1" selects the TP groups node, any other the external groups node
   private DefaultMutableTreeNode findGroupNodeByType(String groupType, String companyId, String nodeId) {
      // Example: groupType "2", or null, selects the external groups label; "1".equals is used so
      // a null type does not throw.
      String nodeName = "1".equals(groupType)?"TP_GROUPS_NODE_DESCR":"EXT_GROUPS_NODE_DESCR";
      DefaultMutableTreeNode companyNode = findCompanyNode(companyId);
      DefaultMutableTreeNode groupsNode = findChildByName(companyNode, ResourceBundleRegistry.getString(toolId, nodeName));
      for (int i = 0; i < groupsNode.getChildCount(); i++) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) groupsNode
               .getChildAt(i);
         if (((GroupInfo) node.getUserObject()).getId().equals(nodeId))
            return node;
      }
      return null;
   }
   
   /**
    * TP groups are searched before external groups, so if both hold the same id the TP group wins.
    * Returns null for an unknown group, but a missing company or container throws because the
    * containers are not null-checked.
    */
   final DefaultMutableTreeNode findGroupNode(String companyId, String groupId) {
      DefaultMutableTreeNode companyNode = findCompanyNode(companyId);
      DefaultMutableTreeNode tpGroupsNode = findChildByName(companyNode, ResourceBundleRegistry.getString(toolId, "TP_GROUPS_NODE_DESCR"));
      DefaultMutableTreeNode extGroupsNode = findChildByName(companyNode, ResourceBundleRegistry.getString(toolId, "EXT_GROUPS_NODE_DESCR"));
      for (int i = 0; i < tpGroupsNode.getChildCount(); i++) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) tpGroupsNode
               .getChildAt(i);
         if (((GroupInfo) node.getUserObject()).getId().equals(groupId))
            return node;
      }
      for (int i = 0; i < extGroupsNode.getChildCount(); i++) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) extGroupsNode
               .getChildAt(i);
         if (((GroupInfo) node.getUserObject()).getId().equals(groupId))
            return node;
      }
      return null;
   }
   
   /**
    * A HashSet is used, so iteration order is unspecified and groups equal under GroupInfo.equals
    * collapse into one.
    */
   private Set collectGroups(String companyId) {
      Set groups = new HashSet();
      DefaultMutableTreeNode companyNode = findCompanyNode(companyId);
      DefaultMutableTreeNode tpGroupsNode = findChildByName(companyNode, ResourceBundleRegistry.getString(toolId, "TP_GROUPS_NODE_DESCR"));
      DefaultMutableTreeNode extGroupsNode = findChildByName(companyNode, ResourceBundleRegistry.getString(toolId, "EXT_GROUPS_NODE_DESCR"));
      for (int i = 0; i < tpGroupsNode.getChildCount(); i++){
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) tpGroupsNode.getChildAt(i);
         groups.add((GroupInfo) node.getUserObject());
      }
      for (int i = 0; i < extGroupsNode.getChildCount(); i++) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) extGroupsNode.getChildAt(i);
         groups.add((GroupInfo) node.getUserObject());
      }
      return groups;
   }

   /**
    * Unlike getUser this searches one group only; a missing group makes findChildByName return
    * null and the loop throw.
    */
   public DefaultMutableTreeNode findUserNode(final String groupCompanyId, final String groupId, final String userId) {
      final DefaultMutableTreeNode usersNode = findChildByName(findGroupNode(groupCompanyId, groupId), ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR"));
      for (int i = 0; i < usersNode.getChildCount(); i++) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) usersNode.getChildAt(i);
         if (((UserRecord) node.getUserObject()).getId().equals(userId))
            return node;
      }
      return null;
   }

   /**
    * The company must have both group containers and each group a users child, otherwise the loop
    * dereferences null.
    */
   private DefaultMutableTreeNode findUserNodeAnyGroup(final String groupCompanyId, final String userId) {
      final DefaultMutableTreeNode companyNode = findCompanyNode(groupCompanyId);
      final DefaultMutableTreeNode tpGroupsNode = findChildByName(companyNode, ResourceBundleRegistry.getString(toolId, "TP_GROUPS_NODE_DESCR"));
      final DefaultMutableTreeNode extGroupsNode = findChildByName(companyNode, ResourceBundleRegistry.getString(toolId, "EXT_GROUPS_NODE_DESCR"));   
      
      for (int i = 0; i < tpGroupsNode.getChildCount(); i++) {
         DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) tpGroupsNode.getChildAt(i);
         DefaultMutableTreeNode usersNode = findChildByName(tmpNode, ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR"));
         DefaultMutableTreeNode userNode = findUserNodeIn(usersNode,userId);
         if(userNode != null)
            return userNode;
      }
      
      for (int i = 0; i < extGroupsNode.getChildCount(); i++) {
         DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) extGroupsNode.getChildAt(i);
         DefaultMutableTreeNode usersNode = findChildByName(tmpNode, ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR"));
         DefaultMutableTreeNode userNode = findUserNodeIn(usersNode,userId);
         if(userNode != null)
            return userNode;
      }
      
      return null;
   }

   /**
    * Returns the first child whose UserRecord id equals userId, or null; the comparison is
    * case-sensitive.
    */
   private DefaultMutableTreeNode findUserNodeIn(DefaultMutableTreeNode usersNode, String userId) {
      for(int i = 0; i < usersNode.getChildCount(); i++) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) usersNode.getChildAt(i);
         if(((UserRecord) node.getUserObject()).getId().equals(userId))
            return node;
      }
      
      return null;
   }

   /**
    * Gives the position that keeps companies sorted by lowercased name, assuming they already are.
    * Example: children "alpha", "delta" and new "Beta": "alpha" compares below "beta", "delta"
    * above, so 1 is returned. An equal name goes after its twin, and an empty container gives 0.
    */
   int companyInsertIndex(GroupMember newCompany) {
      for (int i = 0; i < companies.getChildCount(); i++) {
         String elementCompanyName = ((GroupMember) ((DefaultMutableTreeNode) companies
               .getChildAt(i)).getUserObject()).getName().toLowerCase();
         int compare = elementCompanyName.compareTo(newCompany.getName()
               .toLowerCase());
         // Only a strictly greater name stops the scan, which is why equal names land after
         // existing ones.
         if (compare > 0) {
            return i;
         }
      }
      return companies.getChildCount();
   }
   
   /**
    * Same rule as companyInsertIndex but by lowercased group id among the children of parent,
    * which must all hold GroupInfo objects.
    */
   int groupInsertIndex(DefaultMutableTreeNode parent, GroupInfo group) {
      for (int i = 0; i < parent.getChildCount(); i++) {
         String elementGroupId = ((GroupInfo) ((DefaultMutableTreeNode) parent
               .getChildAt(i)).getUserObject()).getId().toLowerCase();
         int compare = elementGroupId.compareTo(group.getId()
               .toLowerCase());
         if (compare > 0) {
            return i;
         }
      }
      return parent.getChildCount();
   }
   
   /**
    * Same rule by lowercased user id; example: existing "ann", "zoe" and new "Max" gives 1.
    */
   int userInsertIndex(DefaultMutableTreeNode parent, UserRecord user) {
      for (int i = 0; i < parent.getChildCount(); i++) {
         String elementLoginId = ((UserRecord) ((DefaultMutableTreeNode) parent
               .getChildAt(i)).getUserObject()).getId().toLowerCase();
         int compare = elementLoginId.compareTo(user.getId()
               .toLowerCase());
         if (compare > 0) {
            return i;
         }
      }
      return parent.getChildCount();
   }

   /**
    * Finds a label child, such as a groups, users or tools container, by exact string match; a
    * null node or no match gives null, and any exception is printed and also gives null.
    */
   final DefaultMutableTreeNode findChildByName(DefaultMutableTreeNode node, String name) {
      if(node == null)
         return null;
      try {
         for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node
                  .getChildAt(i);
            // Children holding domain objects are skipped, so a group whose id prints like a label
            // can never be taken for a container.
            if (!(childNode.getUserObject() instanceof String))
               continue;
            if (((String) childNode.getUserObject()).equals(name))
               return childNode;
         }
         return null;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Routes the selected node to a view in the owner: String nodes by comparing with each
    * localized label in turn, other nodes by the class of their user object. The labels must
    * differ from one another, since the first match wins.
    */
   public void valueChanged(TreeSelectionEvent e) {
      final TreePath treePath = e.getPath();
      final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath
            .getLastPathComponent();
      Object obSelectedNode = selectedNode.getUserObject();
      if (obSelectedNode instanceof String) {
         String nodeName = (String) obSelectedNode;
         // Companies
         if (nodeName.equals(ResourceBundleRegistry.getString(toolId,"MEMBERS"))) { //$NON-NLS-1$
            owner.showMemberList(toList(selectedNode.children()));
         }
         // TP groups
         else if (nodeName.equals(ResourceBundleRegistry.getString(toolId,"TP_GROUPS_NODE_DESCR"))) { //$NON-NLS-1$
            MembersTreeNode companyNode = (MembersTreeNode) selectedNode.getParent();
            GroupMember companyInfo = (GroupMember) companyNode.getUserObject();
            String companyId = companyInfo.getMemberCode();           
            // The "1" and "2" passed here are the same group type codes that findGroupNodeByType
            // reads, "1" for TP and "2" for external.
            owner.showGroupList(toList(selectedNode.children()), companyId, "1");
         }
         // External groups
         else if (nodeName.equals(ResourceBundleRegistry.getString(toolId,"EXT_GROUPS_NODE_DESCR"))) { //$NON-NLS-1$
            MembersTreeNode companyNode = (MembersTreeNode) selectedNode.getParent();
            GroupMember companyInfo = (GroupMember) companyNode.getUserObject();
            String companyId = companyInfo.getMemberCode();           
            owner.showGroupList(toList(selectedNode.children()), companyId, "2");
            // Group users
         } else if (nodeName.equals(ResourceBundleRegistry.getString(toolId,"USERS_NODE_DESCR"))) { //$NON-NLS-1$
            DefaultMutableTreeNode selectedPathNode = (DefaultMutableTreeNode) selectedNode.getParent();
            GroupInfo groupInfo = (GroupInfo) selectedPathNode.getUserObject();
            String companyId = groupInfo.getMember();
            String groupType = groupInfo.getType();
            String groupId = groupInfo.getId();
            // The company id comes from the group's own getMember, not from walking up to the
            // company node as the two branches above do.
            owner.showUserList(toList(selectedNode.children()), companyId, groupId, groupType);
         } else if (nodeName.equals(ResourceBundleRegistry.getString(toolId,"TOOLS_NODE_DESCR"))) {
            // The tools container's parent is its group node; getParentPath gives the same node as
            // getParent would.
            DefaultMutableTreeNode selectedPathNode = (DefaultMutableTreeNode) treePath.getParentPath().getLastPathComponent();
            GroupInfo groupInfo = (GroupInfo) selectedPathNode.getUserObject();
            owner.showToolList(groupInfo, groupInfo.getTools());
         } 
         else if (nodeName.equals(ResourceBundleRegistry.getString(toolId,"SYSTEM_NODE_DESCR"))) {
            owner.showSystemTabs();
         } 
         else if (nodeName.equals(ResourceBundleRegistry.getString(toolId,"SYSTEM_CALENDAR"))) {
            owner.showCalendar();
         } else {
            owner.showTree();
         }
      } else if (obSelectedNode instanceof GroupMember) {
         owner.showMemberInfo(selectedNode, (GroupMember) obSelectedNode);
      } else if (obSelectedNode instanceof GroupInfo) {
         owner.showGroupInfo(selectedNode, (GroupInfo) obSelectedNode);
      } else if (obSelectedNode instanceof UserRecord) {
         owner.showUserInfo((UserRecord)obSelectedNode);
      } else {
         owner.showTree();
      }
   }

   /**
    * Makes the find frame visible only if it is hidden; a frame that is already showing is left as
    * it is.
    */
   public void showFindFrame() {
      if(!findFrame.isVisible())
         findFrame.setVisible(true);
   }
   
   /**
    * Reapplies the state saved by refreshTree to the current nodes; it must run after the tree has
    * been refilled, since paths that do not exist yet cannot match. Errors are printed and
    * ignored.
    */
   public void initState() {
      try {
         restoreNodeState(tree, new TreePath(root), null);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
   
   /**
    * Visits children before the node itself, depth-first; the root call passes a null parentNode,
    * so the root's own path is never expanded or selected here.
    */
   private void restoreNodeState(final JTree tree, final TreePath path, final DefaultMutableTreeNode parentNode){
     final TreeNode node = (TreeNode)path.getLastPathComponent();
     if(node.getChildCount() >= 0){
       for(Enumeration enumeration = node.children(); enumeration.hasMoreElements();){
         final DefaultMutableTreeNode n = (DefaultMutableTreeNode)enumeration.nextElement();
         final TreePath p = path.pathByAddingChild(n);
         restoreNodeState(tree, p, n);
       }
     }
      // Matching uses the printed path text, so a node whose labels equal a saved path is expanded
      // even if it is a different object.
      if(parentNode!=null){
         String nodeStr = path.toString();
         if(expandedTreeObjects.contains(nodeStr)) {
            tree.expandPath(path);
         }
         // When the saved selection is found it is scrolled into view and selected, which runs
         // valueChanged and shows that node's view in the owner.
         if(tmpSelectedPath != null && path.toString().equals(tmpSelectedPath.toString())) {
            tree.scrollPathToVisible(path);
            tree.setSelectionPath(path);
         }
     }
   }
   
   /**
    * When a company or group node is opened, its path, the flag true, 1 and the node's depth are
    * passed to AdminToolColumns.expandOrCollapseToLevel; label nodes and nodes with a null user
    * object get nothing. Exceptions are printed and ignored.
    */
   public void treeExpanded(TreeExpansionEvent event) {
      try {
         final DefaultMutableTreeNode node = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();
         final Object nodeInfo = node.getUserObject();
         if(nodeInfo==null)
            return;
         if(nodeInfo instanceof GroupMember || nodeInfo instanceof GroupInfo) {
            TreePath tp = event.getPath();
            AdminToolColumns.expandOrCollapseToLevel(tree, tp, true, 1, node.getLevel());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Collapsing needs no handling; expandedTreeObjects is filled only by saveExpandedPaths, not by
    * these events.
    */
   public void treeCollapsed(TreeExpansionEvent event) {
      
   }

   public void selectNode(DefaultMutableTreeNode selectedNode) {
      final TreePath tmpPath = new TreePath(selectedNode.getPath());
      setSelectionPath(tmpPath);
   }
   /**
    * Clearing first makes the selection model fire a change even when treePath is already
    * selected, so valueChanged runs again and the owner redraws its view.
    */
   final void setSelectionPath(TreePath treePath) {
      tree.setSelectionPath(null);
      tree.setSelectionPath(treePath);
      tree.scrollPathToVisible(treePath);
   }

   /**
    * Adds a listener to the inner JTree, not to this panel; it is called alongside the panel's own
    * valueChanged, and refreshTree leaves it attached.
    */
   public void addTreeSelectionListener(TreeSelectionListener treeSelectionListener) {
      tree.addTreeSelectionListener(treeSelectionListener);
   }

   /**
    * groupType is not used: findGroupNode searches both containers. An unknown group leaves the
    * selection as it is.
    */
   public void selectGroup(String groupType, String companyId, String groupId) {
      DefaultMutableTreeNode groupNode = findGroupNode(companyId, groupId);
      if(groupNode != null)
         setSelectionPath(new TreePath(groupNode.getPath()));

   }

   /**
    * Matches by getId, not by getMemberCode as findCompanyNode does, and updates every match in
    * place, at once on the calling thread.
    */
   public void setCompanyEnabled(String companyCompanyId, boolean enabled) {
      for (int i = 0; i < this.companies.getChildCount(); i++) {
         final DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.companies.getChildAt(i);
         final GroupMember member = (GroupMember) node.getUserObject();
         if(member.getId().equals(companyCompanyId))
            member.setEnabled(enabled);
      }
      // The flag lives only in the user object, so a repaint is needed for the renderer to show
      // the new state.
      tree.repaint();
   }

   /**
    * Queued like the other change methods; the task gets this panel and all five arguments in the
    * same order.
    */
   public void addGroup(String addedCompanyId, String addedGroupId,
         String addedGroupName, String addedGroupIAm, String groupType) {
      SwingUtilities.invokeLater(new GroupUpdateTask(this, addedCompanyId, addedGroupId,
            addedGroupName, addedGroupIAm, groupType));
      
   }

}
