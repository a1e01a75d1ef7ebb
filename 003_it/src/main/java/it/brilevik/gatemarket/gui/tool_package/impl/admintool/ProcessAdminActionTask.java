/*
 * Applies the result of an admin action to the admin tool's view. run first hides the progress
 * indicator, then shows the message in an error dialog on failure. On success it picks a branch by
 * matching the action string exactly, reads that request's fields from params by key, and adds,
 * updates or removes member, group, user and tool nodes in tool.frame, or confirms stored
 * settings. The "ForceLogout" branch shares the processedServers counter on AdminTool with other
 * tasks, so each server's reply needs its own task run.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.GroupInfo;
import unnamed.GroupMember;
import unnamed.MemberToolInfo;
import unnamed.RtfConnectionParams;
import unnamed.SailConnectionParams;
import unnamed.UserRecord;

class ProcessAdminActionTask implements Runnable {
    /**
     * When false, run shows the message and skips every action branch, whatever the action is.
     */
    final boolean succeeded;
    final String message;
    /**
     * Matched by exact equals against the names below; it must be non-null when succeeded is true.
     * A name that matches no branch leads to no change.
     */
    final String action;
    /**
     * Every field used by the branches below is read from this object by key with getProperty.
     */
    final ToolIdentifier params;
    final AdminTool tool;

    ProcessAdminActionTask(AdminTool tool, boolean succeeded, String message, String action, ToolIdentifier params) {
        this.tool = tool;
        this.succeeded = succeeded;
        this.message = message;
        this.action = action;
        this.params = params;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Done before any branching, so the progress indicator is cleared on failure as well as on
        // success.
        this.tool.hideProgress();
        if (!this.succeeded) {
            this.tool.showErrorDialog(this.message);
        } else if (this.action.equals("Submit.System.CreateMember")) {
            // The new member is built from the submitted create fields, with EmailDomains as its
            // last argument.
            String memberName = this.params.getProperty("MemberName");
            String memberCode = this.params.getProperty("MemberCode");
            String memberType = this.params.getProperty("MemberType");
            String ccgUsername = this.params.getProperty("CcgUsername");
            String ccgPassword = this.params.getProperty("CcgPassword");
            this.tool.frame.updateMemberNode(new GroupMember(memberName, memberCode, memberType, ccgUsername, ccgPassword, this.params.getProperty("EmailDomains")), true);
        } else if (this.action.equals("Submit.System.RemoveMember")) {
            this.tool.frame.removeMember(this.params.getProperty("RequestedMember"));
        } else if (this.action.equals("Submit.System.ModifyMember")) {
            // RequestedMember names the existing member, and the New* values replace it. The
            // credential keys here are spelt "NewCCGUsername" and "NewCCGPassword", not "Ccg" as
            // in the create branch.
            String newMemberName = this.params.getProperty("NewMemberName");
            String requestedMember = this.params.getProperty("RequestedMember");
            String newMember = this.params.getProperty("NewMember");
            String newMemberType = this.params.getProperty("NewMemberType");
            String newCcgUsername = this.params.getProperty("NewCCGUsername");
            String newCcgPassword = this.params.getProperty("NewCCGPassword");
            this.tool.frame.updateMemberById(requestedMember, new GroupMember(newMemberName, newMember, newMemberType, newCcgUsername, newCcgPassword, this.params.getProperty("EmailDomains")));
        } else if (this.action.equals("Submit.System.CreateMemberGroup")) {
            String requestedMember = this.params.getProperty("RequestedMember");
            String group = this.params.getProperty("Group");
            String type = this.params.getProperty("Type");
            String description = this.params.getProperty("Description");
            String groupFunctionality = this.params.getProperty("GroupFunctionality");
            this.tool.frame.updateGroupNode(new GroupInfo(requestedMember, group, type, description, groupFunctionality), true);
        } else if (this.action.equals("Submit.System.RemoveMemberGroup")) {
            String requestedMember = this.params.getProperty("RequestedMember");
            String group = this.params.getProperty("Group");
            this.tool.frame.removeToolFromTree(requestedMember, group);
        } else if (this.action.equals("Submit.System.ModifyMemberGroup")) {
            // The old group name and NewGroupName are both passed, so the frame can locate the
            // group and rename it.
            String requestedMember = this.params.getProperty("RequestedMember");
            String group = this.params.getProperty("Group");
            String newGroupName = this.params.getProperty("NewGroupName");
            String newDescription = this.params.getProperty("NewDescription");
            String groupFunctionality = this.params.getProperty("GroupFunctionality");
            this.tool.frame.addGroupToTree(requestedMember, group, newGroupName, newDescription, groupFunctionality);
        } else if (this.action.equals("Submit.System.CreateUserPwd")) {
            String requestedMember = this.params.getProperty("RequestedMember");
            String group = this.params.getProperty("Group");
            String userName = this.params.getProperty("UserName");
            String firstName = this.params.getProperty("FirstName");
            String lastName = this.params.getProperty("LastName");
            String description = this.params.getProperty("Description");
            String password = this.params.getProperty("Password");
            // A new user starts in DEFAULT_STATE, or in GROUP_TYPE_2_STATE when its group's type
            // is "2". This expects getGroup to find the group already present in the frame.
            String state = UserRecord.DEFAULT_STATE;
            if ("2".equals(this.tool.frame.getGroup(requestedMember, group).getType())) {
                state = UserRecord.GROUP_TYPE_2_STATE;
            }
            String validity = this.params.getProperty("Validity");
            // dd-MM-yyyy gives a two-digit day and month and a four-digit year, joined by dashes.
            // The same string fills both date slots of the UserRecord, with "" in the slot before
            // them.
            String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            this.tool.frame.updateUserNode(new UserRecord(requestedMember, group, userName, firstName, lastName, description, password, state, validity, "", today, today, this.tool.getUserName()), true);
        } else if (this.action.equals("Submit.System.RemoveUser")) {
            String requestedMember = this.params.getProperty("RequestedMember");
            String group = this.params.getProperty("Group");
            String userName = this.params.getProperty("UserName");
            this.tool.frame.removeUserFromTree(requestedMember, group, userName);
        } else if (this.action.equals("Submit.System.RemoveUserSettings")) {
            String requestedMember = this.params.getProperty("RequestedMember");
            String group = this.params.getProperty("Group");
            String userName = this.params.getProperty("UserName");
            this.tool.frame.onUserDeleted(requestedMember, group, userName);
        } else if (!this.action.equals("Submit.System.ModifyUserPwd") && !this.action.equals("Submit.System.EnableMemberUser")) {
            if (this.action.equals("ForceLogout")) {
                // TOTAL_SERVERS must parse as an int. With "3", the first two replies only raise
                // processedServers to 1 and 2, and the third reaches 3 and adds the user node.
                // This code never resets the counter, so it must be 0 before a logout round
                // starts; a fourth reply would make it 4 and update nothing.
                int totalServers = Integer.parseInt(this.params.getProperty("TOTAL_SERVERS"));
                // the view is updated only once every server has answered
                AdminTool adminTool = this.tool;
                int processed = adminTool.processedServers + 1;
                adminTool.processedServers = processed;
                if (processed == totalServers) {
                    String requestedMember = this.params.getProperty("RequestedMember");
                    String group = this.params.getProperty("Group");
                    String userName = this.params.getProperty("UserName");
                    this.tool.frame.addUserNode(requestedMember, group, userName, new SimpleDateFormat("dd-MM-yyyy").format(new Date()), this.tool.getUserName());
                }
            } else if (this.action.equals("Submit.System.SetMemberTool")) {
                String requestedMember = this.params.getProperty("RequestedMember");
                String group = this.params.getProperty("Group");
                String toolId = this.params.getProperty("ToolID");
                String functionalityLevel = this.params.getProperty("FunctionalityLevel");
                String markets = this.params.getProperty("Markets");
                // Readonly must be present. Exactly "1" gives true, and any other value gives
                // false.
                Boolean readonly = Boolean.FALSE;
                if (this.params.getProperty("Readonly").equals("1")) {
                    readonly = Boolean.TRUE;
                }
                this.tool.frame.addTool(new MemberToolInfo(requestedMember, group, toolId, functionalityLevel, markets, readonly));
            } else if (this.action.equals("Submit.System.RemoveMemberTool")) {
                String requestedMember = this.params.getProperty("RequestedMember");
                String group = this.params.getProperty("Group");
                String toolId = this.params.getProperty("ToolID");
                this.tool.frame.removeGroupMember(requestedMember, group, toolId);
            } else if (this.action.equals("Submit.System.CCGRealtimeConfig") || this.action.equals("Submit.System.ICWSCCGConnectionParams") || this.action.equals("Submit.System.RiskManUpdateConfig") || this.action.equals("Submit.System.Calendar")) {
                // These four settings actions share one confirmation: an info dialog, then the
                // frame is made interactive again.
                this.tool.showInfoDialogWithPane("Settings correctly stored").setVisible(true);
                this.tool.frame.setInteractive(true);
            } else if (this.action.equals("Submit.System.SuspendMember")) {
                // Status is the member's state after the change (AdminTool.suspendMember): "true"
                // enabled. parseBoolean yields false for anything but "true", including null.
                boolean enabled = Boolean.parseBoolean(this.params.getProperty("Status"));
                this.tool.frame.setNodeExpanded(this.params.getProperty("MemberID"), enabled);
            } else if (this.action.equals("Submit.System.SolaFirmRTFConfig")) {
                String ip = this.params.getProperty("IP");
                // With an IP present, the reply is passed on as a one-element list to
                // submitRtfConfig instead of being confirmed. Without one, the settings are
                // confirmed directly.
                if (ip != null) {
                    RtfConnectionParams rtfConnectionParams = new RtfConnectionParams(ip, this.params.getProperty("Port"), this.params.getProperty("LinkIdentifier"), this.params.getProperty("Priority"));
                    ArrayList configs = new ArrayList(1);
                    configs.add(rtfConnectionParams);
                    this.tool.submitRtfConfig(configs);
                } else {
                    this.tool.showInfoDialogWithPane("Settings correctly stored").setVisible(true);
                    this.tool.frame.setInteractive(true);
                }
            } else if (this.action.equals("Submit.System.SolaFirmSailConfig")) {
                String ip = this.params.getProperty("IP");
                if (ip != null) {
                    // parseBoolean makes SavePwd true only for "true", ignoring case; a missing
                    // value gives false.
                    SailConnectionParams sailConnectionParams = new SailConnectionParams(ip, this.params.getProperty("Port"), this.params.getProperty("Username"), this.params.getProperty("Password"), this.params.getProperty("Priority"), Boolean.parseBoolean(this.params.getProperty("SavePwd")));
                    ArrayList configs = new ArrayList(1);
                    configs.add(sailConnectionParams);
                    this.tool.submitSailConfig(configs);
                } else {
                    this.tool.showInfoDialogWithPane("Settings correctly stored").setVisible(true);
                    // Unlike the RTF case, the system panel is brought up before the frame is made
                    // interactive again.
                    this.tool.frame.showSystemPanel();
                    this.tool.frame.setInteractive(true);
                }
            } else if (this.action.equals("Submit.System.Config")) {
                // Boolean.valueOf is true only for "true", ignoring case. For any other NOTIFY
                // value nothing is shown, and this branch does not make the frame interactive
                // again.
                if (Boolean.valueOf(this.params.getProperty("NOTIFY")).booleanValue()) {
                    this.tool.showInfoDialogWithPane("Settings correctly stored").setVisible(true);
                    this.tool.frame.setInteractive(true);
                }
            } else if (this.action.equals("Submit.System.ForceLogout")) {
                if (!this.succeeded) {
                    this.tool.showErrorDialog(this.message);
                } else {
                    this.tool.showInfoDialog(this.message);
                }
            }
        } else {
            // This is reached only for ModifyUserPwd and EnableMemberUser: all user fields are
            // replaced in a single updateUserDetails call.
            String requestedMember = this.params.getProperty("RequestedMember");
            String group = this.params.getProperty("Group");
            String userName = this.params.getProperty("UserName");
            String newUserName = this.params.getProperty("NewUserName");
            String newFirstName = this.params.getProperty("NewFirstName");
            String newLastName = this.params.getProperty("NewLastName");
            String newDescription = this.params.getProperty("NewDescription");
            String newPassword = this.params.getProperty("NewPassword");
            String newState = this.params.getProperty("NewState");
            String newValidity = this.params.getProperty("NewValidity");
            String expiryDate = this.params.getProperty("ExpiryDate");
            // A Status of "3" marks the user disabled. Any other value, including a missing one,
            // gives enabled = true.
            boolean enabled = !"3".equals(this.params.getProperty("Status"));
            String creationDate = this.params.getProperty("CreationDate");
            // The change is stamped with the current time and with the admin name returned by
            // getUserName.
            this.tool.frame.updateUserDetails(requestedMember, group, userName, newUserName, newFirstName, newLastName, newDescription, newPassword, newState, newValidity, expiryDate, enabled, creationDate, new Date(), this.tool.getUserName());
        }
    }
}
