package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.ResourceBundleRegistry;

/**
 * The Class AdminToolColumns.
 * 
 */
public class AdminToolColumns {
    /**
     * Shared plain 12-point dialog font, created once when the class loads and reused by every
     * caller.
     */
    public static final Font DIALOG_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

    /**
     * Column ids and headers of the member, group and user tables, read from the tool's messages
     * when the tool starts (AdminTool.initialize).
     */
    public static String MEMBER_NAME_COLUMN_HEADER, MEMBER_AUTHCODE_COLUMN_HEADER, MEMBER_TYPE, CCG_USERNAME, CCG_PASSWORD;
    public static String GROUP_TYPE_COLUMN_HEADER, GROUP_DESCR_COLUMN_HEADER, GROUP_ID_COLUMN_HEADER;
    public static String USERS_MEMBERID_COLUMN_HEADER, USERS_GROUPID_COLUMN_HEADER, USERS_ID_COLUMN_HEADER,
        USERS_FIRSTNAME_COLUMN_HEADER, USERS_LASTNAME_COLUMN_HEADER, USERS_PWD_STATE_COLUMN_HEADER,
        USERS_PWD_VALIDITY_COLUMN_HEADER, USERS_PWD_EXPIRY_DATE_COLUMN_HEADER, USERS_NOTE_COLUMN_HEADER;

    /** The member type: client */
    public static final String MEMBER_TYPE_CLIENT_CODE = "1";
    /** The member type: supervisor */
    public static final String MEMBER_TYPE_SUPERVISOR_CODE = "2";

    /** The functionality level value for user. */
    public static final String FUNCTIONALITY_LEVEL_USER_VALUE = String
	    .valueOf(ToolInstance.FUNCTIONALITY_LEVEL_USER);
    /** The functionality level value for member. */
    public static final String FUNCTIONALITY_LEVEL_MEMBER_VALUE = String
	    .valueOf(ToolInstance.FUNCTIONALITY_LEVEL_MEMBER);
    /** The functionality level value for all. */
    public static final String FUNCTIONALITY_LEVEL_ALL_VALUE = String
	    .valueOf(ToolInstance.FUNCTIONALITY_LEVEL_ALL);
    /** The no level value. */
    public static final String NO_LEVEL_VALUE = "0";
    /** The value ONE. */
    public static final String VALUE_ONE = "1";

    /** The force logout key. */
    public static final String FORCE_LOGOUT_KEY = "ForceLogout";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY = "RequestedMember";
    /** The requested GM operator key. */
    public static final String REQUESTED_GM_OPERATOR_KEY = "RequestedGMOperator";
    // ------------------------------- TOOLS
    // -----------------------------------------------------
    /** The inquire system tools. */
    public static final String INQUIRE_SYSTEM_TOOLS = "Inquire.System.Tools";
    /** The notify system tools. */
    public static final String NOTIFY_SYSTEM_TOOLS = "Notify.System.Tools";
    // ------------------------------- MEMBERS
    // -------------------------------------------------
    /** The inquire system members. */
    public static final String INQUIRE_SYSTEM_MEMBERS = "Inquire.System.Members";
    /** The notify system members. */
    public static final String NOTIFY_SYSTEM_MEMBERS = "Notify.System.Members";
    // ------------------------------- MEMBER GROUPS
    // -----------------------------------
    /** The inquire system member groups. */
    public static final String INQUIRE_SYSTEM_MEMBER_GROUPS = "Inquire.System.MemberGroups";
    /** The notify system member groups. */
    public static final String NOTIFY_SYSTEM_MEMBER_GROUPS = "Notify.System.MemberGroups";
    // ------------------------------- MEMBER_TOOLS
    // ---------------------------------------
    /** The inquire system member tool ex. */
    public static final String INQUIRE_SYSTEM_MEMBER_TOOL_EX = "Inquire.System.MemberToolEx";
    /** The notify system member tool ex. */
    public static final String NOTIFY_SYSTEM_MEMBER_TOOL_EX = "Notify.System.MemberToolEx";
    // ------------------------------- MEMBER USERS --------------------------------------
    /** The inquire system member users. */
    public static final String INQUIRE_SYSTEM_MEMBER_USERS = "Inquire.System.MemberUsers";
    /** The notify system member users. */
    public static final String NOTIFY_SYSTEM_MEMBER_USERS = "Notify.System.MemberUsers";
    // ------------------------------- USER SETTINGS
    // ---------------------------------------
    /** The notify user setting frame. */
    public static final String NOTIFY_USER_SETTING_FRAME = "Notify.UserSetting.Frame";
    /** The no data. */
    public static final String NO_DATA = "No Data";
    /** The submit create member. */
    public static final String SUBMIT_CREATE_MEMBER = "Submit.System.CreateMember";
    /** The submit remove member. */
    public static final String SUBMIT_REMOVE_MEMBER = "Submit.System.RemoveMember";
    /** The submit modify member. */
    public static final String SUBMIT_MODIFY_MEMBER = "Submit.System.ModifyMember";
    /** The submit create member group. */
    public static final String SUBMIT_CREATE_MEMBER_GROUP = "Submit.System.CreateMemberGroup";
    /** The submit remove member group. */
    public static final String SUBMIT_REMOVE_MEMBER_GROUP = "Submit.System.RemoveMemberGroup";
    /** The submit modify member group. */
    public static final String SUBMIT_MODIFY_MEMBER_GROUP = "Submit.System.ModifyMemberGroup";
    /** The submit create user pwd. */
    public static final String SUBMIT_CREATE_USER_PWD = "Submit.System.CreateUserPwd";
    /** The submit remove user. */
    public static final String SUBMIT_REMOVE_USER = "Submit.System.RemoveUser";
    /**
     * Message name sent to modify a user password; like the other Submit, Inquire and Notify
     * names, it must match the string the other side expects exactly, including case.
     */
    public static final String SUBMIT_MODIFY_USER_PWD = "Submit.System.ModifyUserPwd";
    /** The submit remove user settings. */
    public static final String SUBMIT_REMOVE_USER_SETTINGS = "Submit.System.RemoveUserSettings";
    /**
     * Message name for enabling a member user; it follows the same Submit.System naming as its
     * neighbours.
     */
    public static final String SUBMIT_ENABLE_MEMBER_USER = "Submit.System.EnableMemberUser";
    // ------------------------------- TOOLS
    // ---------------------------------------
    public static final String SUBMIT_SET_MEMBER_TOOL = "Submit.System.SetMemberTool";
    /** The submit remove member tool. */
    public static final String SUBMIT_REMOVE_MEMBER_TOOL = "Submit.System.RemoveMemberTool";
    /** The submit force logout. */
    public static final String SUBMIT_FORCE_LOGOUT = "Submit.System.ForceLogout";

    /** The wnd ID key. */
    public static final String WND_ID_KEY = "wndID";

    /** The toolNotify tool ID key. */
    public static final String TOOL_ID_KEY = "ToolID";
    /** The toolNotify tool name key. */
    public static final String TOOL_NAME_KEY = "ToolName";
    /** The tool ds key. */
    public static final String TOOL_DS_KEY = "ToolDS";
    /** The available markets key. */
    public static final String AVAILABLE_MARKETS_KEY = "AvailableMarkets";

    /** The functionality levels key. */
    public static final String FUNCTIONALITY_LEVELS_KEY = "FunctionalityLevels";

    /** The member name key. */
    public static final String MEMBER_NAME_KEY = "MemberName";
    /** The member code key. */
    public static final String MEMBER_CODE_KEY = "MemberCode";
    /** The CCG username key. */
    public static final String CCG_USERNAME_KEY = "CcgUsername";
    /** The CCG password key. */
    public static final String CCG_PASSWORD_KEY = "CcgPassword";

    /** The member type key. */
    public static final String MEMBER_TYPE_KEY = "MemberType";

    /** The email domains key. */
    public static final String EMAIL_DOMAINS_KEY = "EmailDomains";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_2 = "RequestedMember";
    /** The new member name key. */
    public static final String NEW_MEMBER_NAME_KEY = "NewMemberName";

    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_3 = "RequestedMember";
    /** The new member key. */
    public static final String NEW_MEMBER_KEY = "NewMember";
    /** The new member type key. */
    public static final String NEW_MEMBER_TYPE_KEY = "NewMemberType";
    /** The new CCG username key. */
    public static final String NEW_CCG_USERNAME_KEY = "NewCCGUsername";
    /** The new CCG password key. */
    public static final String NEW_CCG_PASSWORD_KEY = "NewCCGPassword";
    /** The member ID key. */
    public static final String MEMBER_ID_KEY = "MemberID";
    /** The member name key. */
    public static final String MEMBER_NAME_KEY_2 = "MemberName";
    /** The member key. */
    public static final String MEMBER_KEY = "Member";

    /** The member type key. */
    public static final String MEMBER_TYPE_KEY_2 = "MemberType";

    /** The CCG username key. */
    public static final String CCG_USERNAME_KEY_2 = "CCGUsername";
    /** The CCG password key. */
    public static final String CCG_PASSWORD_KEY_2 = "CCGPassword";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_4 = "RequestedMember";
    /** The group key. */
    public static final String GROUP_KEY = "Group";
    /** The group type key. */
    public static final String TYPE_KEY = "Type";
    /** The group description key. */
    public static final String DESCRIPTION_KEY = "Description";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_5 = "RequestedMember";
    /** The group key. */
    public static final String GROUP_KEY_2 = "Group";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_6 = "RequestedMember";
    /** The group key. */
    public static final String GROUP_KEY_3 = "Group";
    /** The new group name key. */
    public static final String NEW_GROUP_NAME_KEY = "NewGroupName";
    /** The new description key. */
    public static final String NEW_DESCRIPTION_KEY = "NewDescription";
    /** The group functionality key. */
    public static final String GROUP_FUNCTIONALITY_KEY = "GroupFunctionality";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_7 = "RequestedMember";

    /** The member key. */
    public static final String MEMBER_KEY_2 = "Member";

    /** The group key. */
    public static final String GROUP_KEY_4 = "Group";

    /** The group type key. */
    public static final String GROUP_TYPE_KEY = "GroupType";

    /** The group ds key. */
    public static final String GROUP_DS_KEY = "GroupDS";
    /** The available markets key. */
    public static final String AVAILABLE_MARKETS_KEY_2 = "AvailableMarkets";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_8 = "RequestedMember";
    /** The tool ID key. */
    public static final String TOOL_ID_KEY_2 = "toolID";
    /** The member key. */
    public static final String MEMBER_KEY_3 = "Member";
    /** The group key. */
    public static final String GROUP_KEY_5 = "Group";
    /** The tool ID key. */
    public static final String TOOL_ID_KEY_3 = "ToolID";
    /** The functionality level key. */
    public static final String FUNCTIONALITY_LEVEL_KEY = "FunctionalityLevel";
    /** The markets key. */
    public static final String MARKETS_KEY = "Markets";
    /** The readonly key. */
    public static final String READONLY_KEY = "Readonly";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_9 = "RequestedMember";
    /** The group key. */
    public static final String GROUP_KEY_6 = "Group";
    /** The tool ID key. */
    public static final String TOOL_ID_KEY_4 = "ToolID";
    /** The functionality level key. */
    public static final String FUNCTIONALITY_LEVEL_KEY_2 = "FunctionalityLevel";
    /** The markets key. */
    public static final String MARKETS_KEY_2 = "Markets";
    /** The readonly key. */
    public static final String READONLY_KEY_2 = "Readonly";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_10 = "RequestedMember";
    /** The group key. */
    public static final String GROUP_KEY_7 = "Group";
    /** The tool ID key. */
    public static final String TOOL_ID_KEY_5 = "ToolID";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_11 = "RequestedMember";
    /** The group key. */
    public static final String GROUP_KEY_8 = "Group";
    /** The user name key. */
    public static final String USER_NAME_KEY = "UserName";
    /** The first name key. */
    public static final String FIRST_NAME_KEY = "FirstName";
    /** The last name key. */
    public static final String LAST_NAME_KEY = "LastName";
    /** The description key. */
    public static final String DESCRIPTION_KEY_2 = "Description";
    /** The password key. */
    public static final String PASSWORD_KEY = "Password";
    /** The validity key. */
    public static final String VALIDITY_KEY = "Validity";

    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_12 = "RequestedMember";
    /** The group key. */
    public static final String GROUP_KEY_9 = "Group";
    /** The user name key. */
    public static final String USER_NAME_KEY_2 = "UserName";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_13 = "RequestedMember";
    /** The group key. */
    public static final String GROUP_KEY_10 = "Group";
    /** The user name key. */
    public static final String USER_NAME_KEY_3 = "UserName";
    /** The new user name key. */
    public static final String NEW_USER_NAME_KEY = "NewUserName";
    /** The new first name key. */
    public static final String NEW_FIRST_NAME_KEY = "NewFirstName";
    /** The new last name key. */
    public static final String NEW_LAST_NAME_KEY = "NewLastName";
    /** The new description key. */
    public static final String NEW_DESCRIPTION_KEY_2 = "NewDescription";
    /** The new password key. */
    public static final String NEW_PASSWORD_KEY = "NewPassword";
    /** The new state key. */
    public static final String NEW_STATE_KEY = "NewState";
    /** The new validity key. */
    public static final String NEW_VALIDITY_KEY = "NewValidity";
    /** The expiry date key. */
    public static final String EXPIRY_DATE_KEY = "ExpiryDate";
    /** The requested member key. */
    public static final String REQUESTED_MEMBER_KEY_14 = "RequestedMember";
    /** The member key. */
    public static final String MEMBER_KEY_4 = "Member";
    /** The group key. */
    public static final String GROUP_KEY_11 = "Group";
    /** The user key. */
    public static final String USER_KEY = "User";
    /** The first name key. */
    public static final String FIRST_NAME_KEY_2 = "FirstName";
    /** The last name key. */
    public static final String LAST_NAME_KEY_2 = "LastName";
    /** The note key. */
    public static final String NOTE_KEY = "Note";
    /** The pwd state key. */
    public static final String PWD_STATE_KEY = "PwdState";
    /** The pwd validity key. */
    public static final String PWD_VALIDITY_KEY = "PwdValidity";
    /** The pwd expiry date key. */
    public static final String PWD_EXPIRY_DATE_KEY = "PwdExpiryDate";
    /** The status key. */
    public static final String STATUS_KEY = "Status";
    /** The creation date key. */
    public static final String CREATION_DATE_KEY = "CreationDate";
    /** The last change date key. */
    public static final String LAST_CHANGE_DATE_KEY = "LastChangeDate";
    /** The last change by key. */
    public static final String LAST_CHANGE_BY_KEY = "LastChangeBy";
    /** The value ZERO. */
    public static final String VALUE_ZERO = "0";
    // CCG Connection Params keys

    public static final String INQUIRE_SYSTEM_ICWS_CCG_CONNECTION_PARAMS = "Inquire.System.ICWSCCGConnectionParams";
    /**
     * Request and reply names for the CCG connection parameters and realtime configuration. Each
     * Inquire has a matching Notify, and each Submit uses the same suffix.
     */
    public static final String INQUIRE_SYSTEM_CCG_REALTIME_CONFIG = "Inquire.System.CCGRealtimeConfig";
    public static final String NOTIFY_SYSTEM_ICWS_CCG_CONNECTION_PARAMS = "Notify.System.ICWSCCGConnectionParams";
    public static final String NOTIFY_SYSTEM_CCG_REALTIME_CONFIG = "Notify.System.CCGRealtimeConfig";
    /**
     * The Submit names reuse the Inquire suffixes, so renaming one side of a pair means renaming
     * all three.
     */
    public static final String SUBMIT_SYSTEM_ICWS_CCG_CONNECTION_PARAMS = "Submit.System.ICWSCCGConnectionParams";
    public static final String SUBMIT_SYSTEM_CCG_REALTIME_CONFIG = "Submit.System.CCGRealtimeConfig";

    /** The priority key. */
    public static final String PRIORITY_KEY = "Priority";
    /** The IP key. */
    public static final String IP_KEY = "IP";
    /** The port key. */
    public static final String PORT_KEY = "Port";
    /** The link identifier key. */
    public static final String LINK_IDENTIFIER_KEY = "LinkIdentifier";

    /** The queue from market key. */
    public static final String QUEUE_FROM_MARKET_KEY = "QueueFromMarket";
    /** The queue manager from market key. */
    public static final String QUEUE_MANAGER_FROM_MARKET_KEY = "QueueManagerFromMarket";
    /** The channel from market key. */
    public static final String CHANNEL_FROM_MARKET_KEY = "ChannelFromMarket";
    /** The queue to market key. */
    public static final String QUEUE_TO_MARKET_KEY = "QueueToMarket";
    /** The queue manager to market key. */
    public static final String QUEUE_MANAGER_TO_MARKET_KEY = "QueueManagerToMarket";
    /** The channel to market key. */
    public static final String CHANNEL_TO_MARKET_KEY = "ChannelToMarket";

    /** The status key. */
    public static final String STATUS_KEY_2 = "Status";
    /**
     * Submit name for suspending a member; STATUS_KEY_2 above has the same "Status" value as
     * STATUS_KEY.
     */
    public static final String SUBMIT_SUSPEND_MEMBER = "Submit.System.SuspendMember";

    // CALENDAR
    /** The inquire system calendar. */
    public static final String INQUIRE_SYSTEM_CALENDAR = "Inquire.System.Calendar";
    /**
     * The calendar Notify and Submit names share the Inquire suffix "Calendar".
     */
    public static final String NOTIFY_SYSTEM_CALENDAR = "Notify.System.Calendar";
    public static final String SUBMIT_SYSTEM_CALENDAR = "Submit.System.Calendar";
    // RISKMAN TOOL CONFIGURATION
    public static final String SUBMIT_RISK_MAN_UPDATE_CONFIG = "Submit.System.RiskManUpdateConfig";
    /**
     * Inquire and Notify names for the risk configuration share the suffix "RiskManGetConfigInfo",
     * while the update is submitted under a different suffix.
     */
    public static final String INQUIRE_RISK_MAN_GET_CONFIG_INFO = "Inquire.System.RiskManGetConfigInfo";
    public static final String NOTIFY_RISK_MAN_GET_CONFIG_INFO = "Notify.System.RiskManGetConfigInfo";
    /**
     * Field keys for the risk limits. They are compared as exact strings, so their case matters.
     */
    public static final String MAX_TRADE_LIMITS_KEY = "MaxTradeLimits";
    public static final String MAX_POSITION_LIMITS_KEY = "MaxPositionLimits";
    public static final String MAX_STANDARD_PORTFOLIOS_KEY = "MaxStandardPortfolios";
    public static final String LOGIN_ATTEMPT_LIMIT_KEY = "LoginAttemptLimit";
    public static final String MASSIVE_UPLOAD_LINES_LIMIT_KEY = "MassiveUploadLinesLimit";
    public static final String MASSIVE_UPLOAD_FILE_SIZE_KEY = "MassiveUploadFileSize";
    public static final String MAX_CUSTOM_PORTFOLIOS_KEY = "MaxCustomPortfolios";
    
    // SYSTEM CONFIG
    public static final String SUBMIT_SYSTEM_CONFIG = "Submit.System.Config";
    
// ---------- SOLA FIRM TOOL
    public static final String INQUIRE_SYSTEM_SOLA_FIRM_RTF_CONFIG = "Inquire.System.SolaFirmRTFConfig";
    /**
     * SolaFirm RTF and Sail configuration messages. The inquire and notify names carry "NoPwd",
     * but the Sail submit name does not.
     */
    public static final String NOTIFY_SYSTEM_SOLA_FIRM_RTF_CONFIG = "Notify.System.SolaFirmRTFConfig";
    public static final String INQUIRE_SYSTEM_SOLA_FIRM_SAIL_CONFIG_NO_PWD = "Inquire.System.SolaFirmSailConfigNoPwd";
    public static final String NOTIFY_SYSTEM_SOLA_FIRM_SAIL_CONFIG_NO_PWD = "Notify.System.SolaFirmSailConfigNoPwd";
    public static final String SUBMIT_SYSTEM_SOLA_FIRM_RTF_CONFIG = "Submit.System.SolaFirmRTFConfig";
    public static final String SUBMIT_SYSTEM_SOLA_FIRM_SAIL_CONFIG = "Submit.System.SolaFirmSailConfig";
    /**
     * USERNAME_KEY is "Username", which differs in case from "UserName" in USER_NAME_KEY, so the
     * two keys are not interchangeable.
     */
    public static final String USERNAME_KEY = "Username";
    public static final String PASSWORD_KEY_2 = "Password";
    public static final String PRIORITY_KEY_2 = "Priority";
    /**
     * Each RTF and Sail endpoint has a base key and numbered variants 1 and 2, each as an IP and
     * Port pair.
     */
    public static final String IP_RTF_KEY = "IPRTF";
    public static final String PORT_RTF_KEY = "PortRTF";
    public static final String IP_RTF_1_KEY = "IPRTF1";
    public static final String PORT_RTF_1_KEY = "PortRTF1";
    public static final String IP_RTF_2_KEY = "IPRTF2";
    public static final String PORT_RTF_2_KEY = "PortRTF2";
    public static final String IP_SAIL_KEY = "IPSail";
    public static final String PORT_SAIL_KEY = "PortSail";
    public static final String IP_SAIL_1_KEY = "IPSail1";
    public static final String PORT_SAIL_1_KEY = "PortSail1";
    public static final String IP_SAIL_2_KEY = "IPSail2";
    public static final String PORT_SAIL_2_KEY = "PortSail2";
    /**
     * SavePwd, Item and Value keys used by the SolaFirm and system configuration messages.
     */
    public static final String SAVE_PWD_KEY = "SavePwd";
    public static final String ITEM_KEY = "Item";
    public static final String VALUE_KEY = "Value";

    /** The inquire system config. */
    public static final String INQUIRE_SYSTEM_CONFIG = "Inquire.System.Config";
    /** The notify system config. */
    public static final String NOTIFY_SYSTEM_CONFIG = "Notify.System.Config";
    /**
     * Public static mutable fields. Every frame and panel in the JVM shares one copy, so a value
     * written by one is seen by all.
     */
    public static String cachedTool;
    public static String cachedGroup;
    public static String cachedMember;
    public static String cachedUser;
    public static String cachedProfile;

    /** The value SEVEN. */
    public static final String VALUE_SEVEN = "7";
    /** The value EIGHT. */
    public static final String VALUE_EIGHT = "8";
    /** The exceptions year key. */
    public static final String EXCEPTIONS_YEAR_KEY = "ExceptionsYear";
    /** The default holidays key. */
    public static final String DEFAULT_HOLIDAYS_KEY = "DefaultHolidays";
    /** The exceptions key. */
    public static final String EXCEPTIONS_KEY = "Exceptions";
    /** The value ZERO. */
    public static final String VALUE_ZERO_2 = "0";
    /**
     * Calendar selections are shared statically in the same way as the cached fields above.
     */
    public static String cachedCalendar;
    public static String cachedHoliday;
    public static String cachedException;

    /** The value FIVE. */
    public static final String VALUE_FIVE = "5";
    /** The value SIX. */
    public static final String VALUE_SIX = "6";
    /** The cached trade limit. */
    public static String cachedTradeLimit;
    /** The cached position limit. */
    public static String cachedPositionLimit;
    /** The cached standard portfolios. */
    public static String cachedStandardPortfolios;
    /** The cached login attempts. */
    public static String cachedLoginAttempts;
    /** The cached upload lines. */
    public static String cachedUploadLines;
    /** The cached upload file size. */
    public static String cachedUploadFileSize;
    /** The cached custom portfolios. */
    public static String cachedCustomPortfolios;
    /** The cached configuration item. */
    public static String cachedConfigItem;
    /** The cached configuration value. */
    public static String cachedConfigValue;

    /** The value NINE. */
    public static final String VALUE_NINE = "9";
    /** The value TEN. */
    public static final String VALUE_TEN = "10";
    /** The value ZERO. */
    public static final String VALUE_ZERO_3 = "0";
    /** The value THREE. */
    public static final String VALUE_THREE = "3";
    /** The value TWO. */
    public static final String VALUE_TWO = "2";
    /** The background. */
    public static Color background = UIManager
	    .getColor("Table.background");
    /** The foreground. */
    public static Color foreground = UIManager
	    .getColor("Table.foreground");
    /** The value ONE. */
    public static final String VALUE_ONE_2 = "1";

    /** The value TWO. */
    public static final String VALUE_TWO_2 = "2";
    /** The value THREE. */
    public static final String VALUE_THREE_2 = "3";

    /**
     * Expands all the Node of the Tree from the Parent up to the last Child.
     * 
     * @param tree
     *                the tree.
     * @param parent
     *                the root of the Subtree to expand.
     * @param expand
     *                true if we have to expand, false to collapse.
     */
    public static void expandOrCollapseAll(JTree tree, TreePath parent,
	    boolean expand) {
	// Traverse children
	TreeNode node = (TreeNode) parent.getLastPathComponent();
	// The parent node itself is never expanded or collapsed here; only its non-leaf descendants
	// are.
	int nodeCount = node.getChildCount();
	for (int i = 0; i < nodeCount; i++) {
	    TreeNode child = node.getChildAt(i);
	    // Leaves are skipped because a JTree cannot expand or collapse a leaf path.
	    if (!child.isLeaf()) {
		// If not a leaf object, expand or collapse node
		TreePath path = parent.pathByAddingChild(child);
		// The recursion runs before the child's own expand or collapse, so deeper nodes are
		// handled first and the child is handled last.
		expandOrCollapseAll(tree, path, expand);
		if (expand) {
		    tree.expandPath(path);
		} else {
		    tree.collapsePath(path);
		}
	    }
	}
    }

    /**
     * Expands the tree until level or collapses it from.
     * 
     * @param tree
     *                the tree.
     * @param parent
     *                the root of the subtree to expand.
     * @param expand
     *                true if we have to expand false if we have to collapse.
     * @param level
     *                the level limit up to which we want to expand or collapse.
     * @param i
     *                the base level subtracted from the node levels.
     */
    public static void expandOrCollapseToLevel(JTree tree, TreePath parent,
	    boolean expand, int level, int i) {
	// Traverse children
	DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent
		.getLastPathComponent();
	// Both parent and children must be DefaultMutableTreeNode instances, or the casts throw
	// ClassCastException.
	int nodeCount = node.getChildCount();
	for (int k = 0; k < nodeCount; k++) {
	    DefaultMutableTreeNode child = (DefaultMutableTreeNode) node
		    .getChildAt(k);
	    // The level is measured relative to i. For example, with i = 0 and level = 1, children at
	    // depth 1 are processed, while nodes at depth 2 are neither processed nor descended into,
	    // so anything below the limit is left as it was.
	    if (child.getLevel() - i <= level) {

		TreePath path = parent.pathByAddingChild(child);
		// Unlike expandOrCollapseAll, leaves that fall within the level are also passed to
		// expandPath or collapsePath.
		expandOrCollapseToLevel(tree, path, expand, level, i);
		if (expand) {
		    tree.expandPath(path);
		} else {
		    tree.collapsePath(path);
		}

	    }
	}
    }

    /**
     * Convert member type. Converts the string code into a readable string or
     * viceversa
     * 
     * @param name
     *                the name or code to convert
     * @param display
     *                true to convert into the readable string, false to convert
     *                into the code.
     * @return the converted string
     */
    public static String convertMemberType(final String name,
	    final boolean display) {
	// Code "3" has no named constant and is compared as a literal in both directions.
	if (display) {
	    if (MEMBER_TYPE_CLIENT_CODE.equals(name)) {
		return ResourceBundleRegistry.getString("MEMBER_TYPE_CLIENT");
	    } else if (MEMBER_TYPE_SUPERVISOR_CODE.equals(name)) {
		return ResourceBundleRegistry.getString("MEMBER_TYPE_SUPERVISOR");
	    } else if ("3".equals(name)){
		return ResourceBundleRegistry.getString("MEMBER_TYPE_ADMIN");
	    }
	    // An unknown or null code is returned unchanged, so the result can be null.
	    return name;
	} else {
	    // The reverse lookup compares against the localized labels, so it only matches text
	    // produced for the current message bundle.
	    if (ResourceBundleRegistry.getString("MEMBER_TYPE_CLIENT").equals(name)) {
		return MEMBER_TYPE_CLIENT_CODE;
	    } else if (ResourceBundleRegistry.getString("MEMBER_TYPE_SUPERVISOR").equals(name)) {
		return MEMBER_TYPE_SUPERVISOR_CODE;
	    }else if (ResourceBundleRegistry.getString("MEMBER_TYPE_ADMIN").equals(name)) {
		return "3";
	    }
	    // Text that matches no label is returned as given, so callers can receive a code that was
	    // never converted.
	    return name;
	}

    }

}
