/*
 * Right-hand panel of the admin window, showing one sub-panel at a time. Every sub-panel is
 * created once in the constructor and reused. Each show method clears this panel, loads data into
 * one sub-panel, adds it at CENTER, then validates and repaints. The set methods for system and
 * calendar data only load data into systemTabbedPanel or systemCalendarPanel. They can run before
 * or after showSystemTabs or showCalendar, because these panels are the same instances that those
 * methods display.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.GroupInfo;
import unnamed.GroupPanel;
import unnamed.GroupToolsPanel;
import unnamed.HolidayCalendarPanel;
import unnamed.MemberPanel;
import unnamed.SettingsTabsPanel;
import unnamed.SingleUserListPanel;
import unnamed.UserListPanel;
import unnamed.UserRecord;

public class InfoPanel extends JPanel {

    /**
     * Built once with the tree's root; showTree puts it back without rebuilding it.
     */
    protected NodeGridPanel treeInfoPanel;
    protected GroupToolsPanel toolsInfoPanel;
    private MemberPanel membersInfoPanel;
    /**
     * memberInfoPanel and groupInfoPanel start with no node; rebuild fills them from the selected
     * node each time they are shown.
     */
    private NodeGridPanel memberInfoPanel;
    private GroupPanel groupsInfoPanel;
    private NodeGridPanel groupInfoPanel;
    private UserListPanel usersInfoPanel;
    private SingleUserListPanel userInfoPanel;
    private AdminToolFrame owner;
    private SettingsTabsPanel systemTabbedPanel;
    private HolidayCalendarPanel systemCalendarPanel;

    public InfoPanel(AdminToolFrame owner, AdminTreePanel treePanel) {
        super();
        this.owner = owner;

        treeInfoPanel = new NodeGridPanel(this.owner, treePanel.root);
        membersInfoPanel = new MemberPanel(this.owner);
        memberInfoPanel = new NodeGridPanel(this.owner, null);
        groupsInfoPanel = new GroupPanel(this.owner);
        groupInfoPanel = new NodeGridPanel(this.owner, null);
        usersInfoPanel = new UserListPanel(this.owner);
        userInfoPanel = new SingleUserListPanel(this.owner);
        toolsInfoPanel = new GroupToolsPanel(this.owner);

        systemTabbedPanel = new SettingsTabsPanel(this.owner);
        systemCalendarPanel = new HolidayCalendarPanel(this.owner);

        // BorderLayout lets whichever sub-panel is added at CENTER fill the whole panel.
        setLayout(new BorderLayout());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @SuppressWarnings("unchecked")
    public void showMemberList(List membersList) {
        // removeAll runs first, so only one sub-panel is ever inside this panel.
        removeAll();
        membersInfoPanel.loadMembers(membersList);
        add(membersInfoPanel, BorderLayout.CENTER);
        // validate lays out the newly added child and repaint clears what the previous child drew;
        // without them the old view can remain on screen.
        validate();
        repaint();
    }

    public void showMemberInfo(DefaultMutableTreeNode selectedNode) {
        removeAll();
        // rebuild refills this one reused grid from whichever node is passed in.
        memberInfoPanel.rebuild(selectedNode, owner);
        add(memberInfoPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    @SuppressWarnings("unchecked")
    public void showGroupList(List groupsList, String tooltype, String username) {
        removeAll();
        groupsInfoPanel.loadGroups(groupsList, tooltype, username);
        add(groupsInfoPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    public void showGroupInfo(DefaultMutableTreeNode selectedNode) {
        removeAll();
        groupInfoPanel.rebuild(selectedNode, owner);
        add(groupInfoPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    @SuppressWarnings("unchecked")
    public void showUserList(List usersList, String tooltype, String username, String groupname) {
        removeAll();
        usersInfoPanel.loadUsers(usersList, tooltype, username, groupname);
        add(usersInfoPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    @SuppressWarnings("unchecked")
    public void showToolList(GroupInfo selectedGroup, List toolsList) {
        removeAll();
        // The same GroupToolsPanel instance is reloaded for every group, so it shows only the
        // group loaded last.
        toolsInfoPanel.loadGroup(selectedGroup, toolsList);
        add(toolsInfoPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    public void showUserInfo(UserRecord ur) {
        removeAll();
        userInfoPanel.addUserRow(ur);
        add(userInfoPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    public void showTree() {
        removeAll();
        add(treeInfoPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    public void showSystemTabs() {
        removeAll();
        add(systemTabbedPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    @SuppressWarnings("unchecked")
    public void setSystemInfo(Map icwsSettings) {
        // Loads data only; this and the other system setters leave the current view unchanged.
        systemTabbedPanel.loadIcwsSettings(icwsSettings);
    }

    @SuppressWarnings("unchecked")
    public void setSystemStatus(Map ccgSettings) {
        systemTabbedPanel.loadCcgSettings(ccgSettings);
    }

    public void showCalendar() {
        removeAll();
        add(systemCalendarPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    @SuppressWarnings("unchecked")
    public void setCalendarData(Map calendarList) {
        systemCalendarPanel.loadSettings(calendarList);
    }

    @SuppressWarnings("unchecked")
    public void setSystemLabels(Map riskGroups) {
        systemTabbedPanel.loadRiskSettings(riskGroups);
    }

    @SuppressWarnings("unchecked")
    public void setSystemValues(Map stopList) {
        systemTabbedPanel.loadStopButtonSettings(stopList);
    }

    public void showSystemPanel() {
        // Clears the stop-button settings and does not change which sub-panel is shown.
        systemTabbedPanel.clearStopButtonSettings();
    }

    @SuppressWarnings("unchecked")
    public void setSystemFlags(Map flagsList) {
        systemTabbedPanel.loadConnectionSettings(flagsList);
    }

    public void setSystemLimits(Map limitsList) {
        // The limits map goes to the upload settings of the same tabbed panel.
        systemTabbedPanel.loadUploadSettings(limitsList);
    }
}
