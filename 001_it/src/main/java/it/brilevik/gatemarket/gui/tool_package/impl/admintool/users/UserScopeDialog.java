/*
 * Edits which groups and users make up a user's scope. Construction indexes the supplied users and
 * groups into three maps and builds a left tree of every group with its users. It then fills two
 * right trees, selected groups and selected users, from the user's stored scope ids. addSelections
 * copies picks from the left tree into the right ones and the two remove methods take them out,
 * each keeping a tree in step with the id lists selectedGroups and selectedUsers. confirm sends
 * those lists to the tool's setUserScope, and every tree level is kept sorted by case-insensitive
 * id.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminTreeCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.ResourceBundleRegistry;
import unnamed.User;
import unnamed.GroupTreeNode;
import unnamed.UserTreeNode;
import unnamed.TraderGroup2;

@SuppressWarnings({"rawtypes", "serial", "unchecked"})
public class UserScopeDialog extends JDialog {
    
    private DeskAdminToolFrame owner;
    private String toolId;
    // Every user offered in the left tree; populateAllGroups indexes these into userIdToUser and
    // buckets them into groupNameToUsers.
    private List/*<User>*/ allUsers;
    // Groups shown at the top level of the left tree, one node each, including groups that have no
    // users.
    private Set/*<TraderGroup>*/ allGroups;
    // Keyed by each user's getGroupName but looked up with a group's getId, so a user appears
    // under a group only when the two strings are equal. Users whose group name matches no group
    // id never show in the left tree.
    private HashMap/*<String, List<User>>*/ groupNameToUsers;
    // Resolves the user's scope user ids to User objects when the selected-users tree is first
    // filled.
    private HashMap/*<String, User>*/ userIdToUser;
    // Resolves a group id, or a user's group name, to its group; it holds only groups from
    // allGroups.
    private HashMap/*<String, TraderGroup>*/ groupNameToGroup;
    
    private User user;
    // Working copies of the scope's group ids and user ids, taken from the user in initComponents
    // and changed by addSelections and the remove methods. confirm sends these lists, not the
    // user's own.
    private List/*<String>*/ selectedGroups;
    private List/*<String>*/ selectedUsers;
    
    private JPanel mainPanel;
    
     private JButton addButton;
     private JTree allGroupsTree;
     private JScrollPane jScrollPane1;
     private JScrollPane jScrollPane2;
     private JScrollPane jScrollPane3;
     private JButton removeGroupsButton;
     private JButton removeUsersButton;
     private JTree selectedGroupsTree;
     private JTree selectedUsersTree;
    
    JPanel buttonPanel;
    JButton okButton;
    JButton cancelButton;
    
    CheckBoxList serverList;        
    
    // allUsers, allGroups and the user's scope ids must agree, because populateSelectedTrees looks
    // every scope id up in maps built only from allUsers and allGroups.
    public UserScopeDialog(DeskAdminToolFrame owner, String title, List/*<User>*/ allUsers, Set/*<TraderGroup>*/ allGroups, User user) {
        
        super(owner, title, false);
        
        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        this.allUsers = allUsers;
        this.allGroups = allGroups;
        this.user = user;
        
        initComponents();
    }
    
    private void initComponents() {
        
        addWindowListener(new UserSetupWindowListener(this));
        
        /** crea bottoni */
        okButton = new JButton(ResourceBundleRegistry.getString(toolId,"USER_SCOPE_DIALOG_OK_BUTTON"));
        okButton.setPreferredSize(new Dimension(73, 26));
        okButton.addActionListener(new CloseListener(this));
        cancelButton = new JButton(ResourceBundleRegistry.getString(toolId,"USER_SCOPE_DIALOG_CANCEL_BUTTON"));
        cancelButton.setPreferredSize(new Dimension(73, 26));
        cancelButton.addActionListener(new ResetListener(this));
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        mainPanel = new JPanel(new GridBagLayout());
        
                // Each JTree is built on a bare root node, which the JTree(TreeNode) constructor
                // wraps in a DefaultTreeModel. That is why later code can cast getModel() to
                // DefaultTreeModel and insert nodes through it.
                DefaultMutableTreeNode root = new DefaultMutableTreeNode();
                jScrollPane1 = new JScrollPane();
                allGroupsTree = new JTree(root);
                addButton = new JButton();
                jScrollPane2 = new JScrollPane();
                DefaultMutableTreeNode root20 = new DefaultMutableTreeNode();
                selectedGroupsTree = new JTree(root20);
                jScrollPane3 = new JScrollPane();
                DefaultMutableTreeNode root21 = new DefaultMutableTreeNode();
                selectedUsersTree = new JTree(root21);
                removeGroupsButton = new JButton();
                removeUsersButton = new JButton();

                allGroupsTree.setCellRenderer(new AdminTreeCellRenderer());
                selectedGroupsTree.setCellRenderer(new AdminTreeCellRenderer());
                selectedUsersTree.setCellRenderer(new AdminTreeCellRenderer());

                jScrollPane1.setMinimumSize(new Dimension(180, 230));
                jScrollPane1.setPreferredSize(new Dimension(180, 230));
                jScrollPane1.setViewportView(allGroupsTree);

                // Column 0: the all-groups tree spans four rows so it sits beside both right-hand
                // trees and their buttons, and it stretches only vertically.
                GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
                gridBagConstraints5.gridheight = 4;
                gridBagConstraints5.fill = GridBagConstraints.VERTICAL;

                mainPanel.add(jScrollPane1, gridBagConstraints5);

                addButton.setText(ResourceBundleRegistry.getString(toolId,"USER_SCOPE_DIALOG_ADD_BUTTON"));
                // The add button also spans the four rows. Placed relatively, it lands in column 1
                // between the two sides, with 6 pixels of space on its left and right.
                GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
                gridBagConstraints7.gridheight = 4;
                gridBagConstraints7.insets = new Insets(0, 6, 0, 6);

                mainPanel.add(addButton, gridBagConstraints7);
                addButton.addActionListener(new ReloadListener(this));

                jScrollPane2.setMinimumSize(new Dimension(180, 115));
                jScrollPane2.setPreferredSize(new Dimension(180, 115));
                jScrollPane2.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(toolId,"USER_SCOPE_DIALOG_SELECTED_GROUPS")));
                jScrollPane2.setViewportView(selectedGroupsTree);
                
                // With gridx and gridy left relative, this scroll pane follows the add button in
                // row 0. It therefore sits at column 2, row 0, above its remove button at row 1.
                GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
                gridBagConstraints8.fill = GridBagConstraints.BOTH;

                mainPanel.add(jScrollPane2, gridBagConstraints8);

                jScrollPane3.setMinimumSize(new Dimension(180, 115));
                jScrollPane3.setPreferredSize(new Dimension(180, 115));
                jScrollPane3.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(toolId,"USER_SCOPE_DIALOG_SELECTED_USERS")));
                jScrollPane3.setViewportView(selectedUsersTree);

                // Selected users go to column 2, row 2, with their remove button below at row 3.
                // Fill BOTH lets both right-hand trees take any extra space.
                GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
                gridBagConstraints9.gridx = 2;
                gridBagConstraints9.gridy = 2;
                gridBagConstraints9.fill = GridBagConstraints.BOTH;

                mainPanel.add(jScrollPane3, gridBagConstraints9);

                removeGroupsButton.setText(ResourceBundleRegistry.getString(toolId,"USER_SCOPE_DIALOG_REMOVE_BUTTON"));
                // Right-aligned under the selected-groups tree, with a 2-pixel gap below it.
                GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
                gridBagConstraints6.gridx = 2;
                gridBagConstraints6.gridy = 1;
                gridBagConstraints6.anchor = GridBagConstraints.EAST;
                gridBagConstraints6.insets = new Insets(0, 0, 2, 0);

                mainPanel.add(removeGroupsButton, gridBagConstraints6);
                removeGroupsButton.addActionListener(new SaveListener(this));

                removeUsersButton.setText(ResourceBundleRegistry.getString(toolId,"USER_SCOPE_DIALOG_REMOVE_BUTTON"));
                GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
                gridBagConstraints4.gridx = 2;
                gridBagConstraints4.gridy = 3;
                gridBagConstraints4.anchor = GridBagConstraints.EAST;

                mainPanel.add(removeUsersButton, gridBagConstraints4);
                removeUsersButton.addActionListener(new DeleteListener(this));

            // The maps must exist and be filled by populateAllGroups before populateSelectedTrees
            // runs, since that method resolves every scope id through them.
            groupNameToUsers = new HashMap();
            userIdToUser = new HashMap();
            groupNameToGroup = new HashMap();
            populateAllGroups();
            populateSelectedTrees();
        // The id lists are copied into new LinkedLists, so add and remove edits change only this
        // dialog's state until confirm sends them.
        selectedGroups = new LinkedList(user.getScopeGroups());
        selectedUsers = new LinkedList(user.getScopeUsers());
        
        getContentPane().add(mainPanel, BorderLayout.CENTER);        
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        pack();
    }
    
    // Clears the three lookup maps and empties all three trees, reloading each model so the views
    // redraw. selectedGroups and selectedUsers keep their ids, and nothing is repopulated.
    public void reset() {
        groupNameToUsers.clear();
        userIdToUser.clear();
        groupNameToGroup.clear();
        
        DefaultTreeModel model = (DefaultTreeModel) allGroupsTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) allGroupsTree.getModel().getRoot();
        root.removeAllChildren();
        model.reload();
        
        model = (DefaultTreeModel) selectedGroupsTree.getModel();
        root = (DefaultMutableTreeNode) selectedGroupsTree.getModel().getRoot();
        root.removeAllChildren();
        model.reload();
        
        model = (DefaultTreeModel) selectedUsersTree.getModel();
        root = (DefaultMutableTreeNode) selectedUsersTree.getModel().getRoot();
        root.removeAllChildren();
        model.reload();
    }
    
    // Works in two passes. The first buckets every user under its group name and indexes it by id;
    // the second inserts one node per group at its sorted place, with that group's users beneath
    // it, also sorted. For groups beta and Alpha in that order, beta goes in at 0, then Alpha
    // sorts before beta and also goes in at 0, giving Alpha, beta.
    private void populateAllGroups() {
        DefaultTreeModel model = (DefaultTreeModel) allGroupsTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) allGroupsTree.getModel().getRoot();
        
        /** popola l'albero a partire dalla lista degli utenti */
        for(Iterator userIter = this.allUsers.iterator(); userIter.hasNext(); ) {
            User tmpUser = (User) userIter.next();
            String group = tmpUser.getGroupName();
            List/*<User>*/ tmpUsers = (List) this.groupNameToUsers.get(group);
            // The first user of a group creates that group's list; later users of the same group
            // append to it.
            if(tmpUsers == null) {
                tmpUsers = new LinkedList();
                this.groupNameToUsers.put(group, tmpUsers);
            }            
            this.userIdToUser.put(tmpUser.getId(), tmpUser);
            tmpUsers.add(tmpUser);            
        }
        
        for(Iterator groupIter = this.allGroups.iterator(); groupIter.hasNext(); ) {
            TraderGroup2 tmpGroup = (TraderGroup2) groupIter.next();
            DefaultMutableTreeNode groupNode = new GroupTreeNode(tmpGroup);
            model.insertNodeInto(groupNode, root, findGroupInsertIndex(root, tmpGroup));
            List/*<User>*/ tmpUsers = (List) this.groupNameToUsers.get(tmpGroup.getId());
            // A group with no users still gets a node, just without children.
            if(tmpUsers != null) {
                for(Iterator tmpUserIter = tmpUsers.iterator(); tmpUserIter.hasNext(); ) {
                    User tmpUser = (User) tmpUserIter.next();
                    DefaultMutableTreeNode userNode = new UserTreeNode(tmpUser);
                    model.insertNodeInto(userNode, groupNode, findUserInsertIndex(groupNode, tmpUser));
                }
                
            }
            this.groupNameToGroup.put(tmpGroup.getId(), tmpGroup);
        }
        // reload redraws the whole tree from the root once all inserts are done.
        model.reload();
    }
    
    // Scans linearly for the first child whose lower-cased id sorts after the new group's, and
    // returns the child count to append when none does. Children alpha and Gamma with new group
    // beta give 1, since gamma is the first greater id. An equal id goes after its match, and
    // every child must hold a TraderGroup2.
    private int findGroupInsertIndex(DefaultMutableTreeNode parent, TraderGroup2 group) {
        for(int i=0; i<parent.getChildCount(); i++) {
            DefaultMutableTreeNode tmpChild = (DefaultMutableTreeNode) parent.getChildAt(i);
            String tmpId = ((TraderGroup2)tmpChild.getUserObject()).getId().toLowerCase();
            if(tmpId.compareTo(group.getId().toLowerCase()) > 0) {
                return i;
            }
        }
        return parent.getChildCount();
    }
    
    // Uses the same ordering as findGroupInsertIndex but on user ids. Every child of parent must
    // hold a User, so it is only called on group nodes.
    private int findUserInsertIndex(DefaultMutableTreeNode parent, User user) {
        for(int i=0; i<parent.getChildCount(); i++) {
            DefaultMutableTreeNode tmpChild = (DefaultMutableTreeNode) parent.getChildAt(i);
            String tmpId = ((User)tmpChild.getUserObject()).getId().toLowerCase(); 
            if(tmpId.compareTo(user.getId().toLowerCase()) > 0) {
                return i;
            }
        }
        return parent.getChildCount();
    }    
    
    // Fills the right trees from the user's stored scope. Each scope group is added with every
    // user of that group, not only the scope users. Each scope user is placed under its group in
    // the selected-users tree, and the group node is created the first time one of its users
    // appears.
    private void populateSelectedTrees() {
        DefaultTreeModel model = (DefaultTreeModel) this.selectedGroupsTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.selectedGroupsTree.getModel().getRoot();

        for(Iterator grpIter = user.getScopeGroups().iterator(); grpIter.hasNext(); ) {
            TraderGroup2 tmpGroup = (TraderGroup2) groupNameToGroup.get(grpIter.next());
            DefaultMutableTreeNode groupNode = new GroupTreeNode(tmpGroup);
            model.insertNodeInto(groupNode, root, findGroupInsertIndex(root, tmpGroup));
            List/*<User>*/ tmpUsers = (List) this.groupNameToUsers.get(tmpGroup.getId());
            if(tmpUsers != null) {
                for(Iterator tmpUserIter = tmpUsers.iterator(); tmpUserIter.hasNext(); ) {
                    User tmpUser = (User) tmpUserIter.next();
                    DefaultMutableTreeNode userNode = new UserTreeNode(tmpUser);
                    model.insertNodeInto(userNode, groupNode, findUserInsertIndex(groupNode, tmpUser));
                }

            }
        }
        model.reload();
        
        model = (DefaultTreeModel) this.selectedUsersTree.getModel();
        root = (DefaultMutableTreeNode) this.selectedUsersTree.getModel().getRoot();
        
        for(Iterator userIter = user.getScopeUsers().iterator(); userIter.hasNext(); ) {
            User tmpUser = (User) userIdToUser.get(userIter.next());

            /** cerca il gruppo */
            TraderGroup2 tmpGroup = (TraderGroup2) groupNameToGroup.get(tmpUser.getGroupName());
            boolean groupNodeFound = false;
            DefaultMutableTreeNode tmpGroupNode = null;
            // Searches the top level linearly for the user's group by id. When nothing matches,
            // tmpGroupNode is left at the last child checked, so groupNodeFound, not the variable,
            // decides whether a new node is needed.
            for(int i=0; i<root.getChildCount(); i++) {
                TreeNode tmpNode = root.getChildAt(i);
                if(tmpNode instanceof DefaultMutableTreeNode) {
                    tmpGroupNode = (DefaultMutableTreeNode) tmpNode;
                    if(((TraderGroup2)tmpGroupNode.getUserObject()).getId().equals(tmpGroup.getId())) {
                        groupNodeFound = true;
                        break;
                    }
                }
            }
            if(!groupNodeFound) {
                tmpGroupNode = new GroupTreeNode(tmpGroup);
                model.insertNodeInto(tmpGroupNode, root, findGroupInsertIndex(root, tmpGroup));
            }

            model.insertNodeInto(new UserTreeNode(tmpUser), tmpGroupNode, findUserInsertIndex(tmpGroupNode, tmpUser));
        }
        model.reload();
    }
    
    // Copies each node selected in the all-groups tree into the matching right tree. A user node
    // goes into the selected-users tree under its group, whose node is found or created. Any other
    // node is treated as a group and goes into the selected-groups tree with all its users. Ids
    // already in selectedUsers or selectedGroups are skipped, so repeated adds create no
    // duplicates, and adding a group does not add its users to selectedUsers.
    final void addSelections() {

        DefaultTreeModel selectedGroupsModel = (DefaultTreeModel) this.selectedGroupsTree.getModel();
        DefaultMutableTreeNode selectedGroup = (DefaultMutableTreeNode) this.selectedGroupsTree.getModel().getRoot();

        DefaultTreeModel allUsersModels = (DefaultTreeModel) selectedUsersTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectedUsersTree.getModel().getRoot();

        TreePath[] selections = this.allGroupsTree.getSelectionPaths();
        // getSelectionPaths returns null, not an empty array, when nothing is selected.
        if(selections == null) {
            return;
        }
        for (TreePath tmpSelection : selections) {
            /** recupera il nodo */
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tmpSelection.getLastPathComponent();
            Object userObject = node.getUserObject();
            if(userObject instanceof User) {
                /** se è un utente */
                User tmpUser = (User) userObject;

                if(! selectedUsers.contains(tmpUser.getId())) {

                    /** cerca il gruppo */
                    TraderGroup2 tmpGroup = (TraderGroup2) groupNameToGroup.get(tmpUser.getGroupName());
                    boolean groupNodeFound = false;
                    DefaultMutableTreeNode tmpGroupNode = null;
                    for(int i=0; i<root.getChildCount(); i++) {
                        TreeNode tmpNode = root.getChildAt(i);
                        if(tmpNode instanceof DefaultMutableTreeNode) {
                            tmpGroupNode = (DefaultMutableTreeNode) tmpNode;
                            if(((TraderGroup2)tmpGroupNode.getUserObject()).getId().equals(tmpGroup.getId())) {
                                groupNodeFound = true;
                                break;
                            }
                        }
                    }
                    if(!groupNodeFound) {
                        tmpGroupNode = new GroupTreeNode(tmpGroup);
                        allUsersModels.insertNodeInto(tmpGroupNode, root, findGroupInsertIndex(root, tmpGroup));
                    }

                    allUsersModels.insertNodeInto(new UserTreeNode(tmpUser), tmpGroupNode, findUserInsertIndex(tmpGroupNode, tmpUser));
                    // Expanding the root keeps the top-level group nodes visible; the group node
                    // itself is not expanded here.
                    this.selectedUsersTree.expandPath(new TreePath(root));
                    this.selectedUsers.add(tmpUser.getId());
                }
            } else {
                /** se è un gruppo */
                TraderGroup2 tmpGroup = (TraderGroup2)userObject;
                if(! selectedGroups.contains(tmpGroup.getId())) {
                    DefaultMutableTreeNode groupNode = new GroupTreeNode(tmpGroup);
                    selectedGroupsModel.insertNodeInto(groupNode, selectedGroup, findGroupInsertIndex(selectedGroup, tmpGroup));
                    List/*<User>*/ tmpUsers = (List) this.groupNameToUsers.get(tmpGroup.getId());
                    if(tmpUsers != null) {
                        for(Iterator tmpUserIter = tmpUsers.iterator(); tmpUserIter.hasNext(); ) {
                            User tmpUser = (User) tmpUserIter.next();
                            DefaultMutableTreeNode userNode = new UserTreeNode(tmpUser);
                            selectedGroupsModel.insertNodeInto(userNode, groupNode, findUserInsertIndex(groupNode, tmpUser));
                        }

                    }

                    // Refreshes the new group's subtree, which was placed at its sorted index.
                    selectedGroupsModel.nodeStructureChanged(groupNode);
                    this.selectedGroupsTree.expandPath(new TreePath(selectedGroup));
                    this.selectedGroups.add(tmpGroup.getId());
                }
            }
        }        
    }
    
    // Removes each selected group from the selected-groups tree and its id from selectedGroups.
    // Only paths ending at a group node act, so a selected user beneath a group is ignored. The
    // group is found again at the top level by id rather than taken straight from the path, and
    // its users leave with it because they exist only as its children.
    final void removeSelectedGroups() {
        DefaultTreeModel model = (DefaultTreeModel) selectedGroupsTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectedGroupsTree.getModel().getRoot();        
            
        TreePath[] selections = selectedGroupsTree.getSelectionPaths();
        if(selections != null) {
            for(TreePath tmpSelection : selections) {
                /** recupera il gruppo */
                DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) tmpSelection.getLastPathComponent();
                Object userObject = groupNode.getUserObject();
                if(userObject instanceof TraderGroup2) {
                    TraderGroup2 tmpGroup = (TraderGroup2) userObject;

                    /** cerca il gruppo */
                    boolean groupNodeFound = false;
                    DefaultMutableTreeNode tmpGroupNode = null;
                    for(int i=0; i<root.getChildCount(); i++) {
                        TreeNode tmpNode = root.getChildAt(i);
                        if(tmpNode instanceof DefaultMutableTreeNode) {
                            tmpGroupNode = (DefaultMutableTreeNode) tmpNode;
                            if(((TraderGroup2)tmpGroupNode.getUserObject()).getId().equals(tmpGroup.getId())) {
                                selectedGroups.remove(((TraderGroup2)tmpGroupNode.getUserObject()).getId());
                                model.removeNodeFromParent(tmpGroupNode);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    
    // Removes picks from the selected-users tree and their ids from selectedUsers. A selected
    // group removes all its users' ids and the group node. A selected user is removed alone, or
    // together with its group node when it is the group's only child. With group G holding u1 and
    // u2, removing u1 leaves G with u2, and removing u2 next drops G.
    final void removeSelectedUsers() {
        DefaultTreeModel model = (DefaultTreeModel) this.selectedUsersTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.selectedUsersTree.getModel().getRoot();

        TreePath[] selections = selectedUsersTree.getSelectionPaths();
        if(selections != null) {
            for(TreePath tmpSelection : selections) {
                /** recupera il nodo */
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tmpSelection.getLastPathComponent();
                Object userObject = node.getUserObject();
                if(userObject instanceof TraderGroup2) {

                    /** cerca il gruppo */
                    TraderGroup2 tmpGroup = (TraderGroup2) userObject;
                    boolean groupNodeFound = false;
                    DefaultMutableTreeNode tmpGroupNode = null;
                    for(int i=0; i<root.getChildCount(); i++) {
                        TreeNode tmpNode = root.getChildAt(i);
                        if(tmpNode instanceof DefaultMutableTreeNode) {
                            tmpGroupNode = (DefaultMutableTreeNode) tmpNode;
                            if(((TraderGroup2)tmpGroupNode.getUserObject()).getId().equals(tmpGroup.getId())) {
                                groupNodeFound = true;
                                break;
                            }
                        }
                    }

                    if(groupNodeFound) {
                        DefaultMutableTreeNode/*<User>*/ tmpUserNode = null;
                        for(int i=0; i<tmpGroupNode.getChildCount(); i++) {
                            TreeNode tmpNode = tmpGroupNode.getChildAt(i);
                            if(tmpNode instanceof DefaultMutableTreeNode) {
                                tmpUserNode = (DefaultMutableTreeNode) tmpNode;
                                User tmpUser = (User) tmpUserNode.getUserObject();
                                this.selectedUsers.remove(tmpUser.getId());
                            }
                        }
                        /** elimina il gruppo */
                        model.removeNodeFromParent(tmpGroupNode);
                    }
                } else {
                    /** cerca il gruppo */
                    User tmpUser = (User) userObject;
                    TraderGroup2 tmpGroup = (TraderGroup2) groupNameToGroup.get(tmpUser.getGroupName());
                    boolean groupNodeFound = false;
                    DefaultMutableTreeNode tmpGroupNode = null;
                    for(int i=0; i<root.getChildCount(); i++) {
                        TreeNode tmpNode = root.getChildAt(i);
                        if(tmpNode instanceof DefaultMutableTreeNode) {
                            tmpGroupNode = (DefaultMutableTreeNode) tmpNode;
                            if(((TraderGroup2)tmpGroupNode.getUserObject()).getId().equals(tmpGroup.getId())) {
                                groupNodeFound = true;
                                break;
                            }
                        }
                    }

                    // A group node already removed earlier in this loop is not found, and the user
                    // is skipped; the branch that removed it has already dropped this user's id.
                    if(groupNodeFound) {
                        // A lone child must be this user, since the user's node sits in this
                        // group, so the whole group node is removed instead of searching for the
                        // user.
                        if(tmpGroupNode.getChildCount() == 1) {
                            /** unico utente del gruppo: elimina il gruppo */
                            model.removeNodeFromParent(tmpGroupNode);
                        } else {
                            /** cerca l'utente */
                            DefaultMutableTreeNode/*<User>*/ tmpUserNode = null;
                            for(int i=0; i<tmpGroupNode.getChildCount(); i++) {
                                TreeNode tmpNode = tmpGroupNode.getChildAt(i);
                                if(tmpNode instanceof DefaultMutableTreeNode) {
                                    tmpUserNode = (DefaultMutableTreeNode) tmpNode;
                                    if(tmpUser.getId().equals(((User)tmpUserNode.getUserObject()).getId())) {
                                        /** elimina l'utente */
                                        model.removeNodeFromParent(tmpUserNode);
                                        break;
                                    }
                                }
                            }
                        }
                        this.selectedUsers.remove(tmpUser.getId());
                    }
                }
            }
        }
    }
    
    // Passes the user's member id, the user id and the working lists of scope group and user ids
    // to the tool's setUserScope, then closes.
    final void confirm() {
        this.owner.getTool().setUserScope(this.user.getMemberId(), this.user.getId(), this.selectedGroups, this.selectedUsers);
        close();
    }
    
    final void cancel() {
        close();
    }
    
    // Hides the dialog, re-enables and raises the owner frame, then releases the dialog's window
    // resources. cancel also goes through here, which discards all edits to the working lists.
    final void close() {
        setVisible(false);
        owner.setEnabled(true);
        owner.toFront();
        dispose();
    }
}
