/*
 * Main window of the admin tool: a toolbar above a split pane, with an AdminTreePanel on the left
 * and, on the right, an InfoPanel built over that same tree panel. Nearly every public method is a
 * one-line delegate. Tree queries and tree changes go to treePanel, and requests to show something
 * go to infoPanel, so callers reach both panels through this frame. Methods that open a member,
 * group, tool or user dialog first put the frame into its wait state with setInteractive(false);
 * within this class the state is lifted only when the frame is hidden. copyTools and pasteTools
 * share the copiedToolList field.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.AdminTool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.AdminUpdate;
import unnamed.Constants;
import unnamed.GroupDialog;
import unnamed.GroupInfo;
import unnamed.GroupMember;
import unnamed.HoverIconButton;
import unnamed.LinkEvent;
import unnamed.MemberDialog;
import unnamed.MemberToolInfo;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolsDialog;
import unnamed.UserDialog;
import unnamed.UserRecord;

public class AdminToolFrame extends ToolFrame {

    /**
     * Package-visible owner of this frame; it supplies the tool unit's id, the tool list for
     * ToolsDialog, submitMemberTool and hideProgress.
     */
    AdminTool tool;

    /**
     * Key for every ResourceLoader and ResourceBundleRegistry lookup in this class, so icons,
     * tooltips and dialog titles are all fetched under this tool's id.
     */
    private String toolId;
    private ImageIcon toolLogo;

    private JToolBar toolBar;
    private HoverIconButton refreshButton;
    private HoverIconButton findInTree;

    /**
     * Left side of the split pane; InfoPanel receives it in its constructor and reads its root
     * from it.
     */
    AdminTreePanel treePanel;
    private InfoPanel infoPanel;

    private JSplitPane splitPane;

    /**
     * Each dialog field holds the most recent dialog of its kind; every open creates a fresh
     * dialog rather than reusing the old one.
     */
    private MemberDialog memberDialog;
    private GroupDialog groupDialog;
    private UserDialog userDialog;
    private ToolsDialog toolsDialog;

    /**
     * Filled by copyTools and read by pasteTools; it starts null, so a paste needs an earlier
     * copy.
     */
    private List copiedToolList = null;

    private HoverIconButton upButton;

    public AdminToolFrame(String title, AdminTool tool) {
        super();
        // The status bar is created first; onLinkEvent later locks and unlocks it.
        createStatusBar();
        
        setTitle(title);
        
        this.tool = tool;
        toolId = this.tool.getToolUnit().getToolId();
        toolLogo = Constants.ADMIN_TOOL_LOGO;

        // create tree pane
        treePanel = new AdminTreePanel(this);
        // Built after treePanel because its constructor reads treePanel.root for the tree overview
        // grid.
        infoPanel = new InfoPanel(this, treePanel);

        // wrap panels in a split pane
        splitPane = new JSplitPane();
        splitPane.setLeftComponent(treePanel);
        splitPane.setRightComponent(infoPanel);
        // A proportional location only takes effect once the pane has a size, which is why
        // setVisible applies it again; on a 1000-pixel-wide pane, 0.3 puts the divider near pixel
        // 300.
        splitPane.setDividerLocation(0.3);

        // create toolbar and add buttons
        toolBar = new JToolBar();

        refreshButton = new HoverIconButton((ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader.getProperty(toolId, "gif_REFRESH"));
        refreshButton.setToolTipText(ResourceBundleRegistry.getString(toolId, "REFRESH_BUTTON_TOOLTIP"));
        // The refresh button is handled by a FrameActionListener that is given this frame.
        refreshButton.addActionListener(new FrameActionListener(this));
        toolBar.add(refreshButton);

        toolBar.addSeparator();

        findInTree = new HoverIconButton((ImageIcon) it.brilevik.gatemarket.gui.util.ResourceLoader.getProperty(toolId, "gif_FIND"));
        findInTree.setToolTipText(ResourceBundleRegistry.getString(toolId, "FIND_IN_TREE_BUTTON_TOOLTIP"));
        // One listener instance serves both the find button and the Alt+F3 shortcut below, so both
        // trigger the same action.
        TreePanelRefreshListener treeRefreshListener = new TreePanelRefreshListener(this);
        findInTree.addActionListener(treeRefreshListener);
        toolBar.add(findInTree);
        Container contentPane = getContentPane();
        JComponent jca = (JComponent) contentPane;
        // The true argument makes Alt+F3 fire on key release, and WHEN_IN_FOCUSED_WINDOW makes it
        // fire wherever focus sits inside this window.
        jca.registerKeyboardAction(treeRefreshListener, KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.ALT_MASK, true), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // add content to this frame
        contentPane.setLayout(new BorderLayout());
        // The toolbar runs across the top and the split pane fills the rest.
        contentPane.add(toolBar, BorderLayout.PAGE_START);
        contentPane.add(splitPane, BorderLayout.CENTER);
    }

    @Override
    public void setVisible(boolean visible) {
        // The divider is reset after showing, once the pane has a real width, so the 30 percent
        // split holds each time the frame appears.
        super.setVisible(visible);
        splitPane.setDividerLocation(0.3);
        // Hiding the frame lifts any wait state left by a dialog and hides the tool's progress
        // display, so the frame reopens usable.
        if (!visible) {
            setInteractive(true);
            tool.hideProgress();
        }
    }

    /**
     * Refreshes the tree and then reloads its owner; applyAdminUpdate reuses this same pair of
     * calls.
     */
    public void reloadTree() {
        treePanel.refreshTree();
        treePanel.reloadOwner();
    }

    /** An update of the console's data: the tree is shown anew, as after a member's or group's change. */
    public void applyAdminUpdate(AdminUpdate update) {
        reloadTree();
    }

    public void onActivated() {
    }

    public void onDeactivated() {
    }

    public void onClosed() {
    }

    public Icon getLogo() {
        return (toolLogo);
    }

    public AdminTool getTool() {
        return (tool);
    }

    /**
     * This lookup and the others down to getUser are answered entirely by treePanel from the data
     * it holds.
     */
    @SuppressWarnings("unchecked")
    public List getMembers() {
        return treePanel.getCompanies();
    }

    public GroupMember getMember(String username) {
        return treePanel.getCompany(username);
    }

    public GroupInfo getGroup(String username, String groupname) {
        return treePanel.getGroup(username, groupname);
    }

    @SuppressWarnings("unchecked")
    public Set getMemberIds(String tooltype) {
        return treePanel.getGroups(tooltype);
    }

    @SuppressWarnings("unchecked")
    public List getToolsOf(String username) {
        return treePanel.getExtGroupUsers(username);
    }

    @SuppressWarnings("unchecked")
    public List getUsersOf(String groupname) {
        return treePanel.getTpGroupUsers(groupname);
    }

    public UserRecord getUser(String toolname, String username) {
        return treePanel.getUser(toolname, username);
    }

    public DefaultMutableTreeNode findNode(String groupname, String toolname, String username) {
        return treePanel.findUserNode(groupname, toolname, username);
    }

    /**
     * Returns null when no node matches; otherwise it returns the node's user object, which must
     * be a UserRecord for the cast to succeed.
     */
    public UserRecord findUser(String groupname, String toolname, String username) {
        UserRecord ur = null;
        DefaultMutableTreeNode node = treePanel.findUserNode(groupname, toolname, username);
        if (node != null) {
            ur = (UserRecord) node.getUserObject();
        }
        return ur;
    }

    /**
     * Every dialog method below follows the same steps: wait state on, a new dialog titled from
     * the bundle, placed relative to this frame, then shown.
     */
    public void addMember() {
        setInteractive(false);
        memberDialog = new MemberDialog(this, ResourceBundleRegistry.getString(toolId, "MEMBER_ADD_TITLE"));
        memberDialog.setLocationRelativeTo(this);
        memberDialog.setVisible(true);
    }

    public void modifyMember(GroupMember member) {
        setInteractive(false);
        memberDialog = new MemberDialog(this, ResourceBundleRegistry.getString(toolId, "MEMBER_MODIFY_TITLE"), member);
        memberDialog.setLocationRelativeTo(this);
        memberDialog.setVisible(true);
    }

    /**
     * groupType and isTP pass straight to GroupDialog for the new group.
     */
    public void addGroup(String groupType, boolean isTP) {
        setInteractive(false);
        groupDialog = new GroupDialog(this, ResourceBundleRegistry.getString(toolId, "GROUP_ADD_TITLE"), groupType, isTP);
        groupDialog.setLocationRelativeTo(this);
        groupDialog.setVisible(true);
    }

    public void modifyGroup(GroupInfo group) {
        setInteractive(false);
        groupDialog = new GroupDialog(this, ResourceBundleRegistry.getString(toolId, "GROUP_MODIFY_TITLE"), group);
        groupDialog.setLocationRelativeTo(this);
        groupDialog.setVisible(true);
    }

    public void modifyTools(String groupId, String groupName, List grantedTools) {
        setInteractive(false);
        String title = ResourceBundleRegistry.getString(toolId, "TOOLS_MODIFY_TITLE");
        // The dialog receives the tool's full tool list together with the group's grantedTools,
        // both read at the moment it opens.
        toolsDialog = new ToolsDialog(this, title, getTool().getToolList(), groupId, groupName, grantedTools);
        toolsDialog.setLocationRelativeTo(this);
        toolsDialog.setVisible(true);
    }

    /**
     * Resubmits the group's current tools at positions 0 to n-1, then appends each copied tool,
     * retargeted to this groupId and groupName; copyTools must have run first.
     */
    public void pasteTools(String groupId, String groupName, List grantedTools) {
        int i;
        for (i = 0; i < grantedTools.size(); i++) {
            MemberToolInfo mti = (MemberToolInfo) grantedTools.get(i);
            getTool().submitMemberTool(mti, i);
        }
        // After the loop, i equals grantedTools.size(), which is the first free position.
        int start = i;
        for (int k = 0; k < copiedToolList.size(); k++) {
            MemberToolInfo mti = (MemberToolInfo) copiedToolList.get(k);
            // Only the copied tool's id, functionality level and readonly flag carry over; the
            // group fields come from the paste target, and the fifth argument is an empty string.
            MemberToolInfo newMti = new MemberToolInfo(groupId, groupName, mti.getToolId(), mti.getFunctionalityLevel(), "", mti.getReadonly());
            // Copied tools go in at positions start onward. With 3 granted tools, the copies
            // land at 3, 4, and so on.
            getTool().submitMemberTool(newMti, k + start);
        }
    }

    public void copyTools(String groupId, String groupname, List grantedTools) {
        // Stores the caller's list object itself rather than a copy, so any change made to that
        // list before a paste is what gets pasted.
        this.copiedToolList = grantedTools;
    }

    public void addUser(String memberId, String groupId, String groupName) {
        setInteractive(false);
        userDialog = new UserDialog(this, ResourceBundleRegistry.getString(toolId, "USER_ADD_TITLE"), memberId, groupId, groupName);
        userDialog.setLocationRelativeTo(this);
        userDialog.setVisible(true);
    }

    public void modifyUser(UserRecord user) {
        setInteractive(false);
        userDialog = new UserDialog(this, ResourceBundleRegistry.getString(toolId, "USER_MODIFY_TITLE"), user);
        userDialog.setLocationRelativeTo(this);
        userDialog.setVisible(true);
    }

    public void enableUser(UserRecord user) {
        setInteractive(false);
        // Differs from modifyUser only in its title key and the extra true argument passed to
        // UserDialog.
        userDialog = new UserDialog(this, ResourceBundleRegistry.getString(toolId, "USER_ENABLE_TITLE"), user, true);
        userDialog.setLocationRelativeTo(this);
        userDialog.setVisible(true);
    }

    /** The server confirmed the member's removal. */
    public void removeMember(String memberCode) {
        treePanel.removeCompany(memberCode);
    }

    public void addMemberNode(GroupMember group) {
        treePanel.selectTpGroups(group);
    }

    public void removeMemberNode(GroupMember group) {
        treePanel.selectExtGroups(group);
    }

    public void addGroupNode(GroupInfo group) {
        treePanel.selectToolsNode(group);
    }

    public void removeGroupNode(GroupInfo group) {
        treePanel.selectUsersNode(group);
    }

    public void removeMemberById(String id) {
        treePanel.selectCompany(id);
    }

    public void updateMemberNode(GroupMember group, boolean isTP) {
        treePanel.updateCompany(group, isTP);
    }

    public void updateMemberById(String id, GroupMember group) {
        treePanel.modifyCompany(id, group);
    }

    public void updateGroupNode(GroupInfo group, boolean modal) {
        treePanel.updateGroup(group, modal);

    }

    public void updateUserNode(UserRecord user, boolean modal) {
        treePanel.updateUser(user, modal);
    }

    public void onUserDeleted(String groupId, String groupname, String username) {
    }

    public void removeUserFromTree(String groupId, String groupName, String toolName) {
        treePanel.removeUser(groupId, groupName, toolName);
    }

    public void removeGroupMember(String extGroupName, String tpName, String groupGroupName) {
        treePanel.updateGroupField(extGroupName, tpName, groupGroupName);
        GroupInfo group = getGroup(extGroupName, tpName);
        // The group is read back after updateGroupField, so the tool list shown reflects the
        // change; getGroup must find a group for these names.
        infoPanel.showToolList(group, group.getTools());
    }

    public void removeToolFromTree(String groupId, String toolId) {
        treePanel.removeGroup(groupId, toolId);
    }

    public void refreshMemberById(String id) {
        treePanel.selectCompany(id);
    }

    public void updateToolEntry(String tool, String name, String status, String id, String disabled) {
        treePanel.addGroup(tool, name, status, id, disabled);
    }

    public void addUserNode(String groupId, String groupName, String toolId, String description, String homepage) {
        treePanel.addCompany(groupId, groupName, toolId, description, homepage);
    }

    public void updateUserDetails(
            String toolId, String toolName, String firstName, String lastName,
            String fax, String email, String phone, String webpage,
            String linkName, String linkEmail, String linkPhone,
            boolean enabled, String description, Date expdate, String caller) {

        treePanel.addUser(toolId, toolName, firstName, lastName, fax, email, phone,
                webpage, linkName, linkEmail, linkPhone, enabled, description,
                expdate, caller);
    }

    public void updateTool(MemberToolInfo mti) {
        // a turn of the event thread later, as updateGroupNode puts the group's node in the tree
        javax.swing.SwingUtilities.invokeLater(() -> treePanel.selectUsersNodeOf(mti));
    }

    /**
     * Unlike updateTool, this selects at once and then shows the group's tool list; mti's member
     * and group must name a group the tree holds.
     */
    public void addTool(MemberToolInfo mti) {
        treePanel.selectUsersNodeOf(mti);
        GroupInfo group = getGroup(mti.getMember(), mti.getGroup());
        infoPanel.showToolList(group, group.getTools());
    }

    public void showUserInfo(UserRecord ur) {
        infoPanel.showUserInfo(ur);
    }

    @SuppressWarnings("unchecked")
    public void showMemberList(List membersList) {
        infoPanel.showMemberList(membersList);
    }

    @SuppressWarnings("unchecked")
    public void showGroupList(List grousList, String tooltype, String groupname) {
        infoPanel.showGroupList(grousList, tooltype, groupname);
    }

    public void showGroupInfo(DefaultMutableTreeNode selectedNode, GroupInfo group) {
        infoPanel.showGroupInfo(selectedNode);
    }

    public void showMemberInfo(DefaultMutableTreeNode selectedNode, GroupMember member) {
        infoPanel.showMemberInfo(selectedNode);
    }

    @SuppressWarnings("unchecked")
    public void showUserList(List toolsList, String tooltype, String username, String groupname) {
        infoPanel.showUserList(toolsList, tooltype, username, groupname);
    }

    @SuppressWarnings("unchecked")
    public void showToolList(GroupInfo group, List toolsList) {
        infoPanel.showToolList(group, toolsList);
    }

    public void onLinkEvent(LinkEvent bke) {
        // Only the event "LNK_DOWN" locks the status bar; any other value, null included, unlocks
        // it, and the detail text is passed in both cases.
        if ("LNK_DOWN".equals(bke.getEvent())) {
            setStatusBarLocked(true, bke.getDetail());
        } else {
            setStatusBarLocked(false, bke.getDetail());
        }
    }

    public void resetTree() {
        treePanel.initState();
    }

    /**
     * false puts the frame into its wait state and true lifts it, both through setWaitState.
     */
    public void setInteractive(boolean status) {
        setWaitState(this, status);
    }

    public void removeTreeNode(DefaultMutableTreeNode node) {
        treePanel.selectNode(node);
    }

    public void removeUserById(String toolname, String tpname, String username) {
        treePanel.selectGroup(toolname, tpname, username);
    }

    public void showSystemTabs() {
        infoPanel.showSystemTabs();
    }

    /**
     * The set methods for system data fill InfoPanel's system panels without switching the view;
     * showSystemTabs and showCalendar are what switch it.
     */
    @SuppressWarnings("unchecked")
    public void setSystemInfo(Map icwsSettings) {
        infoPanel.setSystemInfo(icwsSettings);
    }

    @SuppressWarnings("unchecked")
    public void setSystemStatus(Map ccgSettings) {
        infoPanel.setSystemStatus(ccgSettings);
    }

    public void setNodeExpanded(String company, boolean expand) {
        treePanel.setCompanyEnabled(company, expand);
    }

    public void addGroupToTree(String category, String name, String id, String userOwner, String groupOwner) {
        treePanel.addGroup(category, name, id, userOwner, groupOwner);
    }

    public void showCalendar() {
        infoPanel.showCalendar();
    }

    @SuppressWarnings("unchecked")
    public void setCalendarData(Map calendarList) {
        infoPanel.setCalendarData(calendarList);
    }

    @SuppressWarnings("unchecked")
    public void setSystemLabels(Map riskGroups) {
        infoPanel.setSystemLabels(riskGroups);
    }

    @SuppressWarnings("unchecked")
    public void setSystemValues(Map stopList) {
        infoPanel.setSystemValues(stopList);
    }

    /**
     * Clears the stop-button settings in the system tabs; the visible view stays as it is.
     */
    public void showSystemPanel() {
        infoPanel.showSystemPanel();
    }

    @SuppressWarnings("unchecked")
    public void setSystemFlags(Map flagsMap) {
        infoPanel.setSystemFlags(flagsMap);
    }

    @SuppressWarnings("unchecked")
    public void setSystemLimits(Map limitsMap) {
        infoPanel.setSystemLimits(limitsMap);
    }

    /**
     * Puts the tree overview grid back in the info area.
     */
    public void showTree() {
        infoPanel.showTree();
    }
}
