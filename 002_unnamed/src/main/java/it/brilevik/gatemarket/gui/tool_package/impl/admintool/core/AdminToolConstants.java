/*
 * Holds the admin tool's message names (Inquire, Notify and Submit), the field names read and
 * written in their records, and many small code values. It also holds the localized headers,
 * labels and code-to-label maps that the member screens show. loadColumnHeaders(bName) fills the
 * header and label strings from a resource bundle, builds each code-to-label map and then derives
 * the display lists from those maps. It must therefore run before any label getter, and before
 * formatTypology gets a code with bit 1 or 2 set. Most getters return a code's label and fall back
 * to the code itself, or to an empty string for null. Two recursive helpers expand or collapse the
 * branches under a JTree path.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.ResourceBundleRegistry;

/**
 * Everything is static and there is no instance state. Every caller shares the label fields, maps
 * and lists, and each loadColumnHeaders call replaces them whole.
 */
public class AdminToolConstants {
    /**
     * Zero-based indexes for choosing among three options. Code that compares an int against them
     * relies on exactly these values, 0, 1 and 2.
     */
    public static final int FIRST_OPTION = 0;
    public static final int SECOND_OPTION = 1;
    public static final int THIRD_OPTION = 2;
    
    // Client preference
    public static String WINDOW_PROPERTY = "WINDOW_PROPERTY";
    /**
     * WINDOW_PROPERTY, SPLIT_LOCATION_KEY and TOOLBAR_KEY are not final, so an assignment anywhere
     * changes the key every later reader uses. FILTER_KEY beside them is fixed.
     */
    public static String SPLIT_LOCATION_KEY = "SPLIT_LOCATION";
    public static final String FILTER_KEY = "FLT";
    public static String TOOLBAR_KEY = "TB";
    /** The members table title ends with these words when a filter is set, and when none is. */
    public static final String FILTERED_SUFFIX = " Filtered";
    public static final String UNFILTERED_SUFFIX = " Unfiltered";
    /**
     * Plain 12-point Dialog. Dialog is a logical font name that Java maps to a platform font, so
     * the glyphs on screen differ from system to system.
     */
    public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
    /**
     * These suffixes start with a space and a dash so they can be appended straight to a title,
     * e.g. "Members" + FILTER_ON_SUFFIX gives "Members - Filter ON". Both fields are non-final.
     */
    public static String FILTER_OFF_SUFFIX = " - Filter OFF";
    public static String FILTER_ON_SUFFIX = " - Filter ON";
    /**
     * State, flag, level, permission and access values are strings, not numbers, and many share
     * the same text. For example STATE_ENABLED, SERVICE_FLAG_ON, MARKET_FLAG_ON,
     * PERMISSION_GRANTED and ACCESS_GRANTED are all "1", so equals() can only tell which text a
     * value has, not which constant produced it.
     */
    public static final String STATE_ENABLED = "1";
    public static final String STATE_DISABLED = "2";
    /**
     * STATE_NONE is "0", beside "1" for enabled and "2" for disabled, so the three states are told
     * apart only by these digits.
     */
    public static final String STATE_NONE = "0";
    public static final String SERVICE_FLAG_ON = "1";
    public static final String SERVICE_FLAG_OFF = "0";
    public static final String MARKET_FLAG_ON = "1";
    public static final String MARKET_FLAG_OFF = "0";
    /**
     * Only two levels are named here, "1" and "2". LEVEL_READ_WRITE holds the same text as the
     * granted flags above.
     */
    public static final String LEVEL_READ_WRITE  = "1";
    public static final String LEVEL_ADMIN = "2";
    public static final String PERMISSION_NONE = "0";
    public static final String PERMISSION_GRANTED = "1";
    public static final String ACCESS_NONE = "0";
    public static final String ACCESS_GRANTED = "1";
    // TRS_Admin
    public static final String INQUIRE_SERVICES_ALLOCATION = "Inquire.System.ServicesAllocation";
    public static final String NOTIFY_SERVICES_ALLOCATION = "Notify.System.ServicesAllocation";
    public static final String INQUIRE_MARKETS = "Inquire.System.Markets";
    public static final String NOTIFY_MARKETS = "Notify.System.Markets";
    public static final String INQUIRE_TRX_INSTALLED_SERVERS = "Inquire.System.TRXInstalledServers";
    public static final String NOTIFY_TRX_INSTALLED_SERVERS = "Notify.System.TRXInstalledServers";
    public static final String INQUIRE_DS_INSTALLED_SERVERS = "Inquire.System.DSInstalledServers";
    public static final String NOTIFY_DS_INSTALLED_SERVERS  = "Notify.System.DSInstalledServers";
    public static final String INQUIRE_DS_MARKET_CONNECTIONS = "Inquire.System.DSMarketConnections";
    public static final String NOTIFY_DS_MARKET_CONNECTIONS = "Notify.System.DSMarketConnections";
    public static final String INQUIRE_TRX_MARKET_CONNECTIONS = "Inquire.System.TRXMarketConnections";
    public static final String NOTIFY_TRX_MARKET_CONNECTIONS = "Notify.System.TRXMarketConnections";
    /**
     * The member-connection pair follows the same System area as the DS and TRX pairs above, so
     * the word after System is what tells the three apart.
     */
    public static final String INQUIRE_MEMBER_MARKET_CONNECTIONS = "Inquire.System.MemberMarketConnections";
    public static final String NOTIFY_MEMBER_MARKET_CONNECTIONS = "Notify.System.MemberMarketConnections";
    public static final String INQUIRE_TRX_MEMBER_AVAILABLE_SERVERS = "Inquire.System.TRXMemberAvailableServers";
    public static final String NOTIFY_TRX_MEMBER_AVAILABLE_SERVERS = "Notify.System.TRXMemberAvailableServers";
    public static final String INQUIRE_DS_AVAILABLE_SERVERS = "Inquire.System.DSAvailableServers";
    public static final String NOTIFY_DS_AVAILABLE_SERVERS = "Notify.System.DSAvailableServers";
    
    public static final String INQUIRE_TOOLS = "Inquire.System.Tools";
    public static final String NOTIFY_TOOLS  = "Notify.System.Tools";

    /**
     * Members exist under two areas, System and TRS. These two pairs differ in the middle word as
     * well as in the first word.
     */
    public static final String INQUIRE_MEMBERS = "Inquire.System.Members";
    public static final String NOTIFY_MEMBERS  = "Notify.System.Members";
    public static final String INQUIRE_TRS_MEMBERS = "Inquire.TRS.Members";
    public static final String NOTIFY_TRS_MEMBERS  = "Notify.TRS.Members";

    public static final String INQUIRE_MARKET_OPERATORS  = "Inquire.System.MarketOperators";
    public static final String NOTIFY_MARKET_OPERATORS = "Notify.System.MarketOperators";
    public static final String INQUIRE_MEMBER_GROUPS = "Inquire.System.MemberGroups";
    public static final String NOTIFY_MEMBER_GROUPS = "Notify.System.MemberGroups";
    /**
     * This Inquire name is the partner of NOTIFY_MEMBER_TOOL_EX, which follows the blank line. The
     * Ex suffix is part of both texts.
     */
    public static final String INQUIRE_MEMBER_TOOL_EX = "Inquire.System.MemberToolEx";

    public static final String NOTIFY_MEMBER_TOOL_EX = "Notify.System.MemberToolEx";
    public static final String INQUIRE_MEMBER_USERS = "Inquire.System.MemberUsers";
    public static final String NOTIFY_MEMBER_USERS = "Notify.System.MemberUsers";
    /**
     * The user-level pairs (portfolio admin and market operators) keep the System area like the
     * member-level ones.
     */
    public static final String INQUIRE_USER_PORTFOLIO_ADMIN  = "Inquire.System.UserPortfolioAdmin";
    public static final String NOTIFY_USER_PORTFOLIO_ADMIN  = "Notify.System.UserPortfolioAdmin";
    public static final String INQUIRE_USER_MARKET_OPERATORS  = "Inquire.System.UserMarketOperators";
    public static final String NOTIFY_USER_MARKET_OPERATORS  = "Notify.System.UserMarketOperators";
    /**
     * Notify.UserSetting.Frame uses its own area word, and no Inquire name in this class has the
     * same remainder.
     */
    public static final String NOTIFY_USER_SETTING_FRAME  = "Notify.UserSetting.Frame";

    /**
     * A literal string that is not read from the resource bundle. It stays the same whatever
     * bundle name loadColumnHeaders receives.
     */
    public static final String NO_DATA_MESSAGE = "No Data";
    // Submit for Services allocation panel
    public static final String SUBMIT_MODIFY_SERVICE_ALLOCATION  = "Submit.System.ModifyServiceAllocation";
    public static final String SUBMIT_SET_TRX_MEMBER_AVAILABLE_SERVERS  = "Submit.System.SetTRXMemberAvailableServers";
    public static final String SUBMIT_SET_DS_AVAILABLE_SERVERS = "Submit.System.SetDSAvailableServers";
    public static final String SUBMIT_REMOVE_DS_MARKET_CONNECTION = "Submit.System.RemoveDSMarketConnection";
    public static final String SUBMIT_SET_DS_MARKET_CONNECTION = "Submit.System.SetDSMarketConnection";
    public static final String SUBMIT_REMOVE_TRX_MARKET_CONNECTION = "Submit.System.RemoveTRXMarketConnection";
    public static final String SUBMIT_SET_TRX_MARKET_CONNECTION = "Submit.System.SetTRXMarketConnection";

    // Submit for Members panel
    public static final String INQUIRE_TRS_CREATE_MEMBER = "Inquire.System.TRS.CreateMember";
    public static final String NOTIFY_TRS_CREATE_MEMBER = "Notify.System.TRS.CreateMember";
    public static final String INQUIRE_TRS_MODIFY_MEMBER = "Inquire.System.TRS.ModifyMember";
    public static final String NOTIFY_TRS_MODIFY_MEMBER = "Notify.System.TRS.ModifyMember";
    /**
     * Member removal and the member-group operations are Submit names, unlike create and modify
     * member just above, which come as Inquire/Notify pairs.
     */
    public static final String SUBMIT_REMOVE_MEMBER = "Submit.System.RemoveMember";
    public static final String SUBMIT_CREATE_MEMBER_GROUP  = "Submit.System.CreateMemberGroup";
    public static final String SUBMIT_REMOVE_MEMBER_GROUP = "Submit.System.RemoveMemberGroup";
    public static final String SUBMIT_MODIFY_MEMBER_GROUP = "Submit.System.ModifyMemberGroup";

    // Submit for MembersGroup panel
    public static final String SUBMIT_CREATE_USER = "Submit.System.CreateUser";
    public static final String SUBMIT_REMOVE_USER = "Submit.System.RemoveUser";
    public static final String SUBMIT_MODIFY_USER = "Submit.System.ModifyUser";
    public static final String SUBMIT_SET_MEMBER_TOOL = "Submit.System.SetMemberTool";

    // Submit for Users panel
    public static final String SUBMIT_REMOVE_MEMBER_TOOL = "Submit.System.RemoveMemberTool";
    public static final String SUBMIT_SET_USER_PORTFOLIO  = "Submit.System.SetUserPortfolio";
    public static final String SUBMIT_SET_USER_MARKET_OPERATOR  = "Submit.System.SetUserMarketOperator";
    public static final String SUBMIT_REMOVE_USER_MARKET_OPERATOR = "Submit.System.RemoveUserMarketOperator";

    // Add / Remove portfolio
    public static final String SUBMIT_CREATE_PORTFOLIO = "Submit.System.CreatePortfolio";
    public static final String SUBMIT_REMOVE_PORTFOLIO = "Submit.System.RemovePortfolio";
    public static final String SUBMIT_MODIFY_PORTFOLIO = "Submit.System.ModifyPortfolio";

    // Add / Remove customer
    public static final String SUBMIT_CREATE_CUSTOMER = "Submit.System.CreateCustomer";
    public static final String SUBMIT_REMOVE_CUSTOMER = "Submit.System.RemoveCustomer";
    public static final String SUBMIT_MODIFY_CUSTOMER = "Submit.System.ModifyCustomer";

    // Add / Edit / Remove Market Operator
    public static final String SUBMIT_CREATE_MARKET_OPERATOR  = "Submit.System.CreateMarketOperator";
    public static final String SUBMIT_REMOVE_MARKET_OPERATOR = "Submit.System.RemoveMarketOperator";
    public static final String SUBMIT_MODIFY_MARKET_OPERATOR = "Submit.System.ModifyMarketOperator";

    // Fields name
    public static final String WND_ID_KEY = "wndID";
    public static final String SERVER_NAME_KEY = "ServerName";
    public static final String SERVICE_ID_KEY  = "ServiceID";
    public static final String SERVICE_NAME_KEY = "ServiceName";
    public static final String MARKET_ID_KEY = "MarketID";
    public static final String MARKET_NAME_KEY = "MarketName";
    public static final String IS_ACTIVE_KEY = "IsActive";
    /**
     * These hold the same texts as SERVER_NAME_KEY, SERVICE_ID_KEY and IS_ACTIVE_KEY above, so
     * either set of constants names the same field.
     */
    public static final String SERVER_NAME_FIELD = "ServerName";
    public static final String SERVICE_ID_FIELD  = "ServiceID";
    public static final String MARKET_ID_FIELD  = "MarketID";
    public static final String IS_ACTIVE_FIELD  = "IsActive";
    public static final String MARKET_ID_CONNECTION_FIELD  = "MarketID";
    public static final String MARKET_NAME_MARKET_FIELD = "MarketName";
    public static final String MARKET_DESCRIPTION_FIELD = "MarketDescription";
    public static final String MARKET_TYPE_FIELD = "MarketType";
    public static final String MARKET_CURRENCY_FIELD = "MarketCurrency";
    public static final String MARKET_ID_INSTALLED_FIELD  = "MarketID";
    /**
     * INSTALLED_SERVERS_FIELD and DS_INSTALLED_SERVERS_FIELD both hold "InstalledServers". Only
     * the surrounding message tells the two uses apart.
     */
    public static final String INSTALLED_SERVERS_FIELD = "InstalledServers";
    public static final String MARKET_ID_DS_INSTALLED_FIELD  = "MarketID";
    public static final String DS_INSTALLED_SERVERS_FIELD = "InstalledServers";
    public static final String MARKET_ID_CONNECTION_ROW_FIELD = "MarketID";
    public static final String MARKET_NAME_CONNECTION_FIELD = "MarketName";
    public static final String MEMBER_FIELD = "Member";
    public static final String AVAILABLE_SERVERS_FIELD = "AvailableServers";
    public static final String MARKET_ID_REQUEST_FIELD = "MarketID";
    /**
     * Every REQUESTED_MEMBER_ constant in this class holds this same text "RequestedMember", under
     * a separate name per operation.
     */
    public static final String REQUESTED_MEMBER_FIELD = "RequestedMember";
    public static final String AVAILABLE_SERVERS_REQUEST_FIELD = "AvailableServers";
    public static final String MARKET_ID_AVAILABLE_FIELD  = "MarketID";
    public static final String MARKET_NAME_AVAILABLE_FIELD = "MarketName";

    // Submit for Inquire.System.TRXMemberAvailableServers fields name
    public static final String AVAILABLE_SERVERS_TRX_FIELD = "AvailableServers";
    public static final String MARKET_ID_TRX_FIELD  = "MarketID";
    public static final String AVAILABLE_SERVERS_DS_FIELD = "AvailableServers";
    public static final String MARKET_ID_DS_FIELD  = "MarketID";
    public static final String MARKET_NAME_DS_FIELD  = "MarketName";
    /**
     * "ConnectionID" recurs as CONNECTION_ID_USER_FIELD, CONNECTION_ID_LINK_FIELD,
     * CONNECTION_ID_ACTIVATION_FIELD and others, all the same key.
     */
    public static final String CONNECTION_ID_FIELD  = "ConnectionID";

    // Inquire.System.DSAvailableServers e Inquire.System.DSMarketConnections fields name
    public static final String CONNECTION_DS_FIELD  = "ConnectionDS";
    /**
     * "UserName" and "Password" recur under many constant names, e.g. USER_NAME_LINK_FIELD,
     * USER_NAME_ACTIVATION_FIELD and PASSWORD_OPERATOR_FIELD, each with identical text.
     */
    public static final String USER_NAME_FIELD  = "UserName";
    public static final String PASSWORD_FIELD  = "Password";
    public static final String DEFAULT_SERVER_FIELD  = "DefaultServer";
    public static final String MARKET_ID_USER_FIELD  = "MarketID";
    public static final String CONNECTION_ID_USER_FIELD  = "ConnectionID";

    /**
     * The LINK set repeats the texts of the USER set just above one for one, including
     * "DefaultServer".
     */
    public static final String MARKET_ID_LINK_FIELD  = "MarketID";
    public static final String CONNECTION_ID_LINK_FIELD  = "ConnectionID";
    public static final String DEFAULT_SERVER_LINK_FIELD  = "DefaultServer";
    public static final String USER_NAME_LINK_FIELD  = "UserName";
    public static final String PASSWORD_LINK_FIELD  = "Password";

    /**
     * Member connection fields pair "ConnectionID" with "ConnectionDS". The two keys differ after
     * "Connection", and CONNECTION_TYPE_FIELD adds a third.
     */
    public static final String MARKET_ID_MEMBER_FIELD  = "MarketID";
    public static final String MARKET_NAME_MEMBER_FIELD  = "MarketName";
    public static final String CONNECTION_ID_MEMBER_FIELD  = "ConnectionID";
    public static final String CONNECTION_DS_MEMBER_FIELD  = "ConnectionDS";
    public static final String CONNECTION_TYPE_FIELD = "ConnectionType";
    // Notify.System.TRXMemberAvailableServers fields name
    public static final String ACTIVATION_TYPE_FIELD  = "ActivationType";
    public static final String USER_NAME_ACTIVATION_FIELD  = "UserName";
    public static final String PASSWORD_ACTIVATION_FIELD  = "Password";
    public static final String MARKET_ID_ACTIVATION_FIELD  = "MarketID";
    public static final String CONNECTION_ID_ACTIVATION_FIELD  = "ConnectionID";

    public static final String MARKET_ID_OPERATOR_FIELD = "MarketID";
    public static final String CONNECTION_ID_OPERATOR_FIELD = "ConnectionID";
    public static final String ACTIVATION_TYPE_OPERATOR_FIELD = "ActivationType";
    public static final String REQUESTED_MEMBER_OPERATOR_FIELD = "RequestedMember";
    /**
     * "Operators" is also the value of OPERATORS_MEMBER_FIELD. "OperatorList" under
     * OPERATOR_LIST_FIELD is a different key.
     */
    public static final String OPERATORS_FIELD = "Operators";
    public static final String DEFAULT_SERVER_OPERATOR_FIELD = "DefaultServer";
    public static final String USER_NAME_OPERATOR_FIELD = "UserName";
    public static final String PASSWORD_OPERATOR_FIELD = "Password";
    public static final String MARKET_ID_MEMBER_OPERATOR_FIELD = "MarketID";
    public static final String CONNECTION_ID_MEMBER_OPERATOR_FIELD = "ConnectionID";

    /**
     * These repeat "Member", "Operators" and "DefaultServer" from the operator set above under
     * member-scoped names.
     */
    public static final String MEMBER_OPERATOR_FIELD = "Member";
    public static final String OPERATORS_MEMBER_FIELD = "Operators";
    public static final String DEFAULT_SERVER_MEMBER_FIELD = "DefaultServer";

    // Notify.System.Tools fields name
    public static final String TOOL_ID_FIELD  = "ToolID";
    public static final String TOOL_NAME_FIELD = "ToolName";
    public static final String TOOL_DS_FIELD = "ToolDS";
    public static final String AVAILABLE_MARKETS_FIELD  = "AvailableMarkets";
    /**
     * "FunctionalityLevels" ends in s, so it is a different key from "FunctionalityLevel" under
     * FUNCTIONALITY_LEVEL_FIELD.
     */
    public static final String FUNCTIONALITY_LEVELS_FIELD = "FunctionalityLevels";
    // Notify.System.Members fields name
    public static final String MEMBER_NAME_FIELD = "MemberName";
    public static final String MEMBER_CODE_FIELD = "MemberCode";
    public static final String DESCRIPTION_FIELD = "Description";
    public static final String MEMBER_TYPOLOGY_FIELD = "MemberTypology";
    public static final String IS_CCP_FIELD = "IsCCP";
    /**
     * The DP field names are used as record keys exactly as written. No method in this class maps
     * them to labels.
     */
    public static final String DP02_FIELD = "DP02";
    public static final String DP06_FIELD = "DP06";
    public static final String DP07_FIELD = "DP07";
    public static final String DP16_FIELD = "DP16";
    public static final String ACTIVATION_STATUS_FIELD = "ActivationStatus";
    public static final String USE_CCP_DATA_FIELD = "UseCCPData";
    public static final String CCP_FIRM_ID_FIELD = "CCPFirmID";
    public static final String REQUESTED_MEMBER_CCP_FIELD  = "RequestedMember";
    // Request for Inquire.System.TRSCreateMember fields name
    public static final String MEMBER_NAME_UPDATE_FIELD  = "MemberName";
    /**
     * "OldMemberCode" appears only in this update set, next to MEMBER_CODE_UPDATE_FIELD. The list
     * and detail sets have no such key.
     */
    public static final String OLD_MEMBER_CODE_FIELD  = "OldMemberCode";
    public static final String MEMBER_CODE_UPDATE_FIELD  = "MemberCode";
    public static final String DESCRIPTION_UPDATE_FIELD  = "Description";
    public static final String MEMBER_TYPOLOGY_UPDATE_FIELD = "MemberTypology";
    public static final String IS_CCP_UPDATE_FIELD  = "IsCCP";
    public static final String DP02_UPDATE_FIELD  = "DP02";
    public static final String DP06_UPDATE_FIELD  = "DP06";
    public static final String DP07_UPDATE_FIELD  = "DP07";
    public static final String DP16_UPDATE_FIELD  = "DP16";
    public static final String ACTIVATION_STATUS_UPDATE_FIELD  = "ActivationStatus";
    public static final String USE_CCP_DATA_UPDATE_FIELD  = "UseCCPData";
    public static final String CCP_FIRM_ID_UPDATE_FIELD  = "CCPFirmID";

    /**
     * "MemberID" and "MemberBIC" appear only in the detail set. The other detail names repeat
     * texts already defined above.
     */
    public static final String MEMBER_ID_FIELD = "MemberID";
    public static final String MEMBER_NAME_DETAIL_FIELD = "MemberName";
    public static final String MEMBER_DETAIL_FIELD = "Member";
    public static final String CUSTOMERS_FIELD = "Customers";
    public static final String PORTFOLIOS_FIELD = "Portfolios";
    public static final String DESCRIPTION_DETAIL_FIELD = "Description";
    public static final String MEMBER_BIC_FIELD = "MemberBIC";
    public static final String MEMBER_TYPOLOGY_DETAIL_FIELD = "MemberTypology";
    public static final String IS_CCP_DETAIL_FIELD = "IsCCP";
    public static final String ACTIVATION_STATUS_DETAIL_FIELD = "ActivationStatus";
    public static final String USE_CCP_DATA_DETAIL_FIELD = "UseCCPData";
    public static final String DP02_DETAIL_FIELD = "DP02";
    public static final String DP06_DETAIL_FIELD = "DP06";
    public static final String DP07_DETAIL_FIELD = "DP07";
    public static final String DP16_DETAIL_FIELD = "DP16";
    public static final String CCP_FIRM_ID_DETAIL_FIELD = "CCPFirmID";

    /**
     * Single-letter member coding codes. CODING_BIC, CODING_LEI and CODING_ACER near the end hold
     * the same letters, and loadColumnHeaders keys codingTypeLabels with those, so a value taken
     * from either set finds the same label.
     */
    public static final String MEMBER_CODING_BIC = "B";
    public static final String MEMBER_CODING_LEI = "L";
    public static final String MEMBER_CODING_ACER = "A";
    // Notify.System.MemberGroups request fileds name
    public static final String REQUESTED_MEMBER_GROUP_FIELD = "RequestedMember";
    public static final String MEMBER_GROUP_FIELD = "Member";
    public static final String MARKET_NAME_GROUP_FIELD = "MarketName";
    // Notify.System.MarketOperators request fileds name
    public static final String OPERATOR_LIST_FIELD = "OperatorList";
    public static final String REQUESTED_MEMBER_LIST_FIELD = "RequestedMember";
    // Notify.System.MemberGroup fileds name
    public static final String GROUP_FIELD = "Group";
    public static final String GROUP_TYPE_FIELD = "Type";
    public static final String DESCRIPTION_GROUP_FIELD  = "Description";

    public static final String REQUESTED_MEMBER_GROUP_EDIT_FIELD  = "RequestedMember";
    public static final String GROUP_EDIT_FIELD  = "Group";
    public static final String REQUESTED_MEMBER_GROUP_REMOVE_FIELD  = "RequestedMember";
    public static final String GROUP_REMOVE_FIELD  = "Group";
    /**
     * "NewDescription" is also the value of NEW_DESCRIPTION_USER_FIELD, so group and user
     * modifications share that key text.
     */
    public static final String NEW_GROUP_NAME_FIELD = "NewGroupName";
    public static final String NEW_DESCRIPTION_FIELD = "NewDescription";
    public static final String REQUESTED_MEMBER_GROUP_MODIFY_FIELD  = "RequestedMember";
    public static final String MEMBER_GROUP_MODIFY_FIELD  = "Member";
    public static final String GROUP_MODIFY_FIELD  = "Group";
    public static final String GROUP_TYPE_MODIFY_FIELD= "GroupType";
    public static final String GROUP_DS_FIELD = "GroupDS";
    public static final String AVAILABLE_MARKETS_GROUP_FIELD  = "AvailableMarkets";
    // Notify.System.MemberToolEx request fileds name
    public static final String REQUESTED_MEMBER_TOOL_FIELD = "RequestedMember";
    /**
     * Lowercase "toolID" differs from "ToolID" in case only, and a case-sensitive lookup treats
     * the two as unrelated.
     */
    public static final String TOOL_ID_LOWER_FIELD= "toolID";
    // Notify.System.MemberToolEx fileds name
    public static final String MEMBER_TOOL_FIELD = "Member";
    public static final String GROUP_TOOL_FIELD = "Group";
    public static final String TOOL_ID_SET_FIELD = "ToolID";
    /**
     * Singular "FunctionalityLevel", unlike FUNCTIONALITY_LEVELS_FIELD. Set and modify requests
     * use this singular form.
     */
    public static final String FUNCTIONALITY_LEVEL_FIELD  = "FunctionalityLevel";
    public static final String MARKETS_FIELD = "Markets";
    public static final String READONLY_FIELD = "Readonly";
    // Request for Submit.System.SetMemberTool fields name
    public static final String REQUESTED_MEMBER_TOOL_MODIFY_FIELD  = "RequestedMember";
    public static final String GROUP_TOOL_MODIFY_FIELD  = "Group";
    public static final String TOOL_ID_MODIFY_FIELD  = "ToolID";
    public static final String FUNCTIONALITY_LEVEL_MODIFY_FIELD  = "FunctionalityLevel";
    public static final String MARKETS_MODIFY_FIELD  = "Markets";
    public static final String READONLY_MODIFY_FIELD  = "Readonly";
    // Request for Submit.System.RemoveMemberTool fields name
    public static final String REQUESTED_MEMBER_TOOL_REMOVE_FIELD  = "RequestedMember";
    public static final String GROUP_TOOL_REMOVE_FIELD  = "Group";
    public static final String TOOL_ID_REMOVE_FIELD  = "ToolID";
    public static final String REQUESTED_MEMBER_USER_FIELD  = "RequestedMember";
    public static final String GROUP_USER_FIELD  = "Group";
    /**
     * Create-user keys. "UserName" here is the same text as in the remove and modify sets further
     * on.
     */
    public static final String USER_NAME_CREATE_FIELD = "UserName";
    public static final String FIRST_NAME_FIELD = "FirstName";
    public static final String LAST_NAME_FIELD = "LastName";
    public static final String DESCRIPTION_USER_FIELD  = "Description";
    public static final String PASSWORD_CREATE_FIELD  = "Password";
    public static final String REQUESTED_MEMBER_USER_MODIFY_FIELD = "RequestedMember";
    public static final String GROUP_USER_MODIFY_FIELD  = "Group";
    public static final String USER_NAME_REMOVE_FIELD  = "UserName";
    public static final String REQUESTED_MEMBER_USER_REMOVE_FIELD  = "RequestedMember";
    public static final String GROUP_USER_REMOVE_FIELD  = "Group";
    public static final String USER_NAME_MODIFY_FIELD  = "UserName";
    /**
     * The New-prefixed names sit beside USER_NAME_MODIFY_FIELD in the modify-user set. Each one is
     * distinct from its unprefixed counterpart.
     */
    public static final String NEW_USER_NAME_FIELD = "NewUserName";
    public static final String NEW_FIRST_NAME_FIELD  = "NewFirstName";
    public static final String NEW_LAST_NAME_FIELD = "NewLastName";
    public static final String NEW_DESCRIPTION_USER_FIELD  = "NewDescription";
    public static final String NEW_PASSWORD_FIELD  = "NewPassword";
    // Notify.System.MembersUserPortfolioAdmin fields name
    public static final String REQUESTED_MEMBER_USER_PORTFOLIO_FIELD = "RequestedMember";
    public static final String MEMBER_USER_PORTFOLIO_FIELD = "Member";
    public static final String GROUP_USER_PORTFOLIO_FIELD = "Group";
    /**
     * "User" and "UserName" are different keys. This portfolio-admin set uses "User".
     */
    public static final String USER_FIELD = "User";
    public static final String FIRST_NAME_PORTFOLIO_FIELD = "FirstName";
    public static final String LAST_NAME_PORTFOLIO_FIELD = "LastName";
    public static final String NOTE_FIELD  = "Note";
    // Inquire.System.UserMarketOperators fields name
    public static final String REQUESTED_MEMBER_USER_MARKET_FIELD  = "RequestedMember";
    public static final String USER_NAME_MARKET_FIELD  = "UserName";
    // Inquire.System.UserPortfolioAdmin fields name
    public static final String USER_NAME_PORTFOLIO_FIELD = "UserName";
    public static final String PORTFOLIO_LIST_FIELD = "PortfolioList";
    public static final String REQUESTED_MEMBER_PORTFOLIO_FIELD  = "RequestedMember";
    // Submit.System.SetUserPortfolio fields name
    public static final String USER_NAME_PORTFOLIO_SET_FIELD  = "UserName";
    public static final String PORTFOLIO_LIST_SET_FIELD = "PortfolioList";
    public static final String REQUESTED_MEMBER_PORTFOLIO_SET_FIELD  = "RequestedMember";
    // Notify.System.UserMarketOperators fields name
    public static final String REQUESTED_GM_OPERATOR_FIELD = "RequestedGMOperator";
    public static final String GM_OPERATOR_FIELD = "GMOperator";
    public static final String MARKET_NAME_OPERATOR_FIELD  = "MarketName";
    public static final String MARKET_OPERATOR_FIELD = "MarketOperator";
    // Request for Submit.System.SetUserMarketOperator fields name
    public static final String REQUESTED_MEMBER_OPERATOR_MARKET_FIELD  = "RequestedMember";
    public static final String MARKET_NAME_OPERATOR_SET_FIELD  = "MarketName";
    public static final String USER_NAME_OPERATOR_SET_FIELD  = "UserName";
    public static final String OPERATOR_NAME_FIELD  = "OperatorName";
    public static final String REQUESTED_MEMBER_OPERATOR_SET_FIELD  = "RequestedMember";
    // Submit.System.RemoveUserMarketOperator fields name
    public static final String MARKET_NAME_OPERATOR_REMOVE_FIELD  = "MarketName";
    public static final String USER_NAME_OPERATOR_REMOVE_FIELD  = "UserName";
    // Submit.System.CreatePortfolio fields name
    public static final String REQUESTED_MEMBER_PORTFOLIO_CREATE_FIELD = "RequestedMember";
    /**
     * Portfolio names and descriptions carry a "Portfolio" prefix, unlike the bare "Description"
     * used for members and users.
     */
    public static final String PORTFOLIO_NAME_FIELD = "PortfolioName";
    public static final String PORTFOLIO_DESCRIPTION_FIELD  = "PortfolioDescription";
    // Submit.System.RemovePortfolio fields name
    public static final String REQUESTED_MEMBER_PORTFOLIO_REMOVE_FIELD  = "RequestedMember";
    public static final String PORTFOLIO_NAME_REMOVE_FIELD  = "PortfolioName";
    // Submit.System.ModifyPortfolio fields name
    public static final String REQUESTED_MEMBER_PORTFOLIO_MODIFY_FIELD  = "RequestedMember";
    public static final String PORTFOLIO_NAME_MODIFY_FIELD  = "PortfolioName";
    /**
     * The modify-portfolio request carries both "PortfolioName" and these New-prefixed keys.
     */
    public static final String NEW_PORTFOLIO_NAME_FIELD  = "NewPortfolioName";
    public static final String NEW_PORTFOLIO_DESCRIPTION_FIELD  = "NewPortfolioDescription";
    // Submit.System.CreateCustomer fields name
    public static final String REQUESTED_MEMBER_CUSTOMER_FIELD  = "RequestedMember";
    /**
     * Customer keys carry a "Customer" prefix. The set and remove variants repeat
     * "RequestedMember" and "CustomerName".
     */
    public static final String CUSTOMER_NAME_FIELD  = "CustomerName";
    public static final String CUSTOMER_DESCRIPTION_FIELD  = "CustomerDescription";
    public static final String REQUESTED_MEMBER_CUSTOMER_SET_FIELD  = "RequestedMember";
    public static final String CUSTOMER_NAME_SET_FIELD  = "CustomerName";
    public static final String REQUESTED_MEMBER_CUSTOMER_REMOVE_FIELD  = "RequestedMember";
    public static final String CUSTOMER_NAME_REMOVE_FIELD  = "CustomerName";
    // Submit.System.ModifyCustomer fields name
    public static final String NEW_CUSTOMER_NAME_FIELD  = "NewCustomerName";
    public static final String NEW_CUSTOMER_DESCRIPTION_FIELD  = "NewCustomerDescription";
    // Inquire.System.MarketOperators fields name
    public static final String REQUESTED_MEMBER_MARKET_OPERATOR_FIELD  = "RequestedMember";
    /**
     * Market-operator keys. "OperatorDescription" has only a New-prefixed counterpart, below.
     */
    public static final String OPERATOR_NAME_MARKET_FIELD  = "OperatorName";
    public static final String OPERATOR_DESCRIPTION_FIELD  = "OperatorDescription";
    public static final String MARKET_NAME_MARKET_OPERATOR_FIELD  = "MarketName";
    public static final String REQUESTED_MEMBER_MARKET_OPERATOR_SET_FIELD  = "RequestedMember";
    public static final String OPERATOR_NAME_SET_FIELD  = "OperatorName";
    public static final String MARKET_NAME_SET_FIELD  = "MarketName";
    // Submit.System.RemoveMarketOperator fields name
    public static final String REQUESTED_MEMBER_MARKET_OPERATOR_REMOVE_FIELD  = "RequestedMember";
    public static final String OPERATOR_NAME_REMOVE_FIELD  = "OperatorName";
    // Request for Submit.System.ModifyMarketOperator fields name
    public static final String NEW_OPERATOR_NAME_FIELD   = "NewOperatorName";
    public static final String NEW_OPERATOR_DESCRIPTION_FIELD  = "NewOperatorDescription";
    /**
     * The text is plain "MarketName" with no New prefix, the same as MARKET_NAME_SET_FIELD,
     * despite NEW in the constant's name.
     */
    public static final String MARKET_NAME_NEW_FIELD  = "MarketName";
    
    // TRS_EMIR_Broker
    public static final String INQUIRE_EMIR_TRS_CREATE_DELEGATED_LEI  = "Inquire.EMIRTRS.CreateDelegatedLEI";
    public static final String NOTIFY_EMIR_TRS_CREATE_DELEGATED_LEI  = "Notify.EMIRTRS.CreateDelegatedLEI";
    public static final String INQUIRE_EMIR_TRS_MODIFY_DELEGATED_LEI  = "Inquire.EMIRTRS.ModifyDelegatedLEI";
    public static final String NOTIFY_EMIR_TRS_MODIFY_DELEGATED_LEI  = "Notify.EMIRTRS.ModifyDelegatedLEI";
    public static final String INQUIRE_EMIR_TRS_GET_DELEGATED_LEIS  = "Inquire.EMIRTRS.GetDelegatedLEIs";
    public static final String NOTIFY_EMIR_TRS_GET_DELEGATED_LEIS  = "Notify.EMIRTRS.GetDelegatedLEIs";
    public static final String SUBMIT_EMIR_TRS_DELETE_DELEGATED_LEI  = "Submit.EMIRTRS.DeleteDelegatedLEI";

    /**
     * Several groups below reuse the same small decimal texts, e.g. CODE_1, TYPE_CODE_1 and
     * STATUS_CODE_1 are all "1".
     */
    public static final String LEVEL_0  = "0";
    public static final String LEVEL_1  = "1";

    /* Codes Levels 0 */
    public static final String CODE_0 = "0";
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_8 = "8";
    public static final String CODE_9 = "9";

    /* Codes Levels 1 */
    public static final String TYPE_CODE_0 = "0";
    /**
     * Holds the same "0" as TYPE_CODE_0 and is not read in this class.
     */
    public static final String TYPE_CODE_0_ALT = "0";
    public static final String TYPE_CODE_1 = "1";
    public static final String TYPE_CODE_2 = "2";
    public static final String TYPE_CODE_3 = "3";
    public static final String TYPE_CODE_4 = "4";
    public static final String TYPE_CODE_5 = "5";

    /**
     * Status codes 0 to 18 as decimal strings. Compared as text, "10" sorts before "2" in natural
     * String order.
     */
    public static final String STATUS_CODE_0 = "0";
    public static final String STATUS_CODE_1 = "1";
    public static final String STATUS_CODE_2 = "2";
    public static final String STATUS_CODE_3 = "3";
    public static final String STATUS_CODE_4 = "4";
    public static final String STATUS_CODE_5 = "5";
    public static final String STATUS_CODE_6 = "6";
    public static final String STATUS_CODE_7 = "7";
    public static final String STATUS_CODE_8 = "8";
    public static final String STATUS_CODE_9 = "9";
    public static final String STATUS_CODE_10 = "10";
    public static final String STATUS_CODE_11 = "11";
    public static final String STATUS_CODE_12 = "12";
    public static final String STATUS_CODE_13 = "13";
    public static final String STATUS_CODE_14 = "14";
    public static final String STATUS_CODE_15 = "15";
    public static final String STATUS_CODE_16 = "16";
    public static final String STATUS_CODE_17 = "17";
    public static final String STATUS_CODE_18 = "18";

    /* Headers Colonne */

    public static String MEMBER_ID_HEADER;
    public static String MEMBER_NAME_HEADER;
    public static String MEMBER_AUTHCODE_HEADER;
    public static String MEMBER_DESCR_HEADER;
    public static String MEMBER_CUSTOMERS_HEADER;
    public static String MEMBER_PORTFOLIOS_HEADER;
    public static String MEMBER_BIC_HEADER;
    public static String MEMBER_TYPOLOGY_HEADER;
    public static String MEMBER_ISCCP_HEADER;
    public static String MEMBER_COUNTERPARTY_ID_HEADER;
    public static String MEMBER_COUNTERPARTY_NAME_HEADER;
    public static String MEMBER_COUNTERPARTY_OFFICE_HEADER;
    public static String MEMBER_BRANCH_COUNTRY_HEADER;
    public static String MEMBER_CORPORATE_SECTOR_HEADER;
    public static String MEMBER_FINANCIAL_STATUS_HEADER;
    public static String MEMBER_CLEARING_THRESHOLD_HEADER;
    public static String MEMBER_ACTIVATION_STATUS_HEADER;
    public static String MEMBER_REPORT_TYPE_HEADER;

    /* Labels */
    public static String MEMBER_CCP_FIRM_ID_LABEL;
    public static String MEMBER_IS_DWH_LABEL;
    public static String MEMBER_CODING_TYPE_LABEL;
    public static String MARKET_PARTICIPANT_CODE_LABEL;
    public static String REMIT_ACTIVATION_STATUS_LABEL;
    public static String REPORT_TO_LABEL;
    public static String REMIT_TARGET_CODE_TYPE_LABEL;
    public static String REMIT_TARGET_CODE_LABEL;

    // EMIR
    public static final String LEI_FIELD = "LEI";
    public static final String OLD_LEI_FIELD = "OldLEI";
    public static final String NEW_LEI_FIELD = "NewLEI";
    public static final String DELEGATED_ID_FIELD = "DelegatedID";
    public static final String FIRM_CORPORATE_NAME_FIELD = "FirmCorporateName";
    public static final String NEW_FIRM_CORPORATE_NAME_FIELD = "NewFirmCorporateName";
    public static final String FIRM_REGISTERED_OFFICE_FIELD = "FirmRegisteredOffice";
    public static final String NEW_FIRM_REGISTERED_OFFICE_FIELD = "NewFirmRegisteredOffice";
    
    /* Activation Code Members */
    public static final String REMIT_CODE_0 = "0";
    public static final String REMIT_CODE_1 = "1";

    /* Report_To Code Members */
    public static final String REMIT_CODE_2 = "2";
    public static final String REMIT_CODE_3 = "3";
    public static final String REMIT_CODE_4 = "4";

    /* Report_Code Members */
    public static final String REPORT_CODE_0 = "0";
    public static final String REPORT_CODE_1 = "1";
    public static final String REPORT_CODE_2 = "2";
    public static final String REPORT_CODE_3 = "3";
    public static final String REPORT_CODE_4 = "4";
    public static final String REPORT_CODE_8 = "8";

    /* Active_Code Members */
    public static final String ACTIVE_CODE_0 = "0";
    public static final String ACTIVE_CODE_1 = "1";

    /* CCP_Code Members */
    public static final String CCP_CODE_0 = "0";
    public static final String CCP_CODE_1 = "1";

    public static final String DELEGATE_CODE_0 = "0";
    public static final String DELEGATE_CODE_1 = "1";
    public static final String DELEGATE_CODE_2 = "2";

    public static final String GENERIC_CODE_0 = "0";
    public static final String GENERIC_CODE_1 = "1";

    // Select Rows
    public static Color SELECTION_BACKGROUND = UIManager.getColor("Table.selectionBackground");
    public static Color SELECTION_FOREGROUND = UIManager.getColor("Table.selectionForeground");
    /**
     * Plain white and black. These fields are non-final and lowercase unlike the other fields
     * here, and reassigning one changes it for every reader.
     */
    public static Color background   = Color.white;
    public static Color foreground   = Color.black;

    // Inquire.System.MarketSegments 

    // Request fields
    public static final String INQUIRE_MARKET_SEGMENTS = "Inquire.System.MarketSegments";
    
    // Notify fields
    public static final String NOTIFY_MARKET_SEGMENTS = "Notify.System.MarketSegments";

    /**
     * "SegmentGroupID" is also the value of SEGMENT_GROUP_ID_TRADER_FIELD, so segment and
     * trader-group records share that key.
     */
    public static final String MARKET_NAME_SEGMENT_FIELD = "MarketName"; 
    public static final String SEGMENT_GROUP_ID_FIELD = "SegmentGroupID"; 
    public static final String SEGMENT_GROUP_NAME_FIELD = "SegmentGroupName";
    public static final String SEGMENT_LIST_FIELD = "SegmentList";

    // Inquire.System.MemberTraderGroup

    // Request fields
    public static final String INQUIRE_MEMBER_TRADER_GROUP = "Inquire.System.MemberTraderGroup";

    // Notify fields
    public static final String NOTIFY_MEMBER_TRADER_GROUP = "Notify.System.MemberTraderGroup";

    // Inquire.System.UserTraderGroup

    // Request fields
    public static final String INQUIRE_USER_TRADER_GROUP = "Inquire.System.UserTraderGroup";

    // Notify fields
    public static final String NOTIFY_USER_TRADER_GROUP = "Notify.System.UserTraderGroup";

    // Submit.System.StoreMemberTradergroup

    // Request fields 

    public static final String SUBMIT_STORE_MEMBER_TRADERGROUP = "Submit.System.StoreMemberTradergroup";
    /**
     * The store/remove names write "Tradergroup" with a lowercase g, whereas
     * Inquire.System.MemberTraderGroup writes "TraderGroup". Each name must be used exactly as
     * spelled here.
     */
    public static final String SUBMIT_REMOVE_MEMBER_TRADERGROUP = "Submit.System.RemoveMemberTradergroup";
    public static final String SUBMIT_STORE_USER_TRADERGROUP = "Submit.System.StoreUserTradergroup";
    public static final String SUBMIT_REMOVE_USER_TRADERGROUP = "Submit.System.RemoveUserTradergroup";

    // Inquire.System.UsersWithPrivateTraderGroups
    // Request fields
    public static final String INQUIRE_USERS_WITH_PRIVATE_TRADER_GROUPS = "Inquire.System.UsersWithPrivateTraderGroups"; 

    // Notify fields
    public static final String NOTIFY_USERS_WITH_PRIVATE_TRADER_GROUPS = "Notify.System.UsersWithPrivateTraderGroups"; 
    /**
     * "MarketName" once more, under a trader-specific constant name.
     */
    public static final String MARKET_NAME_TRADER_FIELD = "MarketName";

    /**
     * "TradergroupCode" has a lowercase g while "TraderGroupRole" has an uppercase one. They are
     * two separate spellings, not one key.
     */
    public static final String TRADERGROUP_CODE_FIELD = "TradergroupCode"; 
    public static final String TRADER_GROUP_ROLE_FIELD = "TraderGroupRole";
    public static final String PRIORITY_FIELD = "Priority";
    public static final String SEGMENT_GROUP_ID_TRADER_FIELD = "SegmentGroupID";
    public static final String TYPE_OF_CODING_FIELD = "TypeOfCoding";

    /**
     * REMIT member field names. The matching display labels, REMIT_ACTIVATION_STATUS_LABEL,
     * REPORT_TO_LABEL and the target-code labels, are loaded separately by loadColumnHeaders.
     */
    public static final String MARKET_PARTICIPANT_CODE_FIELD = "MarketParticipantCode";
    public static final String REMIT_ACTIVATION_STATUS_FIELD = "RemitActivationStatus";
    public static final String REPORT_TO_FIELD = "ReportTo";
    public static final String TARGET_CODE_TYPE_FIELD = "TargetCodeType";
    public static final String TARGET_CODE_FIELD = "TargetCode";
    public static final String IS_DWH_FIELD = "IsDWH";

    /**
     * The same texts as FLAG_TRUE and FLAG_FALSE. Only the latter pair keys maps in this class.
     */
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";

    /**
     * Code-to-label maps, package-private and raw-typed, so each getter casts its result to
     * String. All of them are null until loadColumnHeaders assigns them, and every getter except
     * for a null code depends on that.
     */
    static Map typologyLabels;
    static Map isCcpLabels;
    static Map activationLabels;
    static Map corporateSectorLabels;
    static Map financialStatusLabels;
    static Map clearingThresholdLabels;
    static Map reportTypeLabels;
    static Map reportToLabels;
    static Map targetCodeTypeLabels;
    static Map codingTypeLabels;
    static Map remitActivationLabels;

    /**
     * Display lists built by loadColumnHeaders. They are public and mutable, so a caller that adds
     * or removes entries changes them for every other reader until the next load replaces them.
     */
    public static List typologyList;
    public static List isCcpList;
    public static List corporateSectorList;
    public static List financialStatusList;
    public static List clearingThresholdList;
    public static List activationList;
    public static List reportTypeList;
    public static List codingTypeList;
    public static List remitActivationList;
    public static List reportToList;
    public static List targetCodeTypeList;

    /**
     * FLAG_TRUE "1" and FLAG_FALSE "0" key both isCcpLabels and activationLabels.
     */
    public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";

    /**
     * Same texts as FLAG_FALSE and FLAG_TRUE. Not read in this class.
     */
    public static final String FLAG_FALSE_ALT = "0";
    public static final String FLAG_TRUE_ALT = "1";

    public static final String CODE_2_ALT = "2";

    public static final String CODE_1_ALT = "1";

    public static final String CODE_2_BIS = "2";
    public static final String CODE_3_BIS = "3";

    /**
     * The two keys of targetCodeTypeLabels. They are letter codes, unlike most code sets here.
     */
    public static final String TARGET_TYPE_ACE = "ACE";
    public static final String TARGET_TYPE_LEI = "LEI";

    public static final String EMPTY_STRING = "";

    /**
     * Letter sector codes. Together with the decimal codes and EMPTY_VALUE they form the 30 keys
     * of corporateSectorLabels.
     */
    public static final String SECTOR_A = "A";
    public static final String SECTOR_C = "C";
    public static final String SECTOR_F = "F";
    public static final String SECTOR_I = "I";
    public static final String SECTOR_L = "L";
    public static final String SECTOR_O = "O";
    public static final String SECTOR_R = "R";
    public static final String SECTOR_U = "U";

    /**
     * The decimal sector texts key the same map as the letters. Matching is on exact text, so "01"
     * does not find the entry stored under "1".
     */
    public static final String SECTOR_CODE_1 = "1";
    public static final String SECTOR_CODE_2 = "2";
    public static final String SECTOR_CODE_3 = "3";
    public static final String SECTOR_CODE_4 = "4";
    public static final String SECTOR_CODE_5 = "5";
    public static final String SECTOR_CODE_6 = "6";
    public static final String SECTOR_CODE_7 = "7";
    public static final String SECTOR_CODE_8 = "8";
    public static final String SECTOR_CODE_9 = "9";
    public static final String SECTOR_CODE_10 = "10";
    public static final String SECTOR_CODE_11 = "11";
    public static final String SECTOR_CODE_12 = "12";
    public static final String SECTOR_CODE_13 = "13";
    public static final String SECTOR_CODE_14 = "14";
    public static final String SECTOR_CODE_15 = "15";
    public static final String SECTOR_CODE_16 = "16";
    public static final String SECTOR_CODE_17 = "17";
    public static final String SECTOR_CODE_18 = "18";
    public static final String SECTOR_CODE_19 = "19";
    public static final String SECTOR_CODE_20 = "20";
    public static final String SECTOR_CODE_21 = "21";

    /**
     * The three keys of financialStatusLabels.
     */
    public static final String FINANCIAL_STATUS_F = "F";
    public static final String FINANCIAL_STATUS_N = "N";
    public static final String FINANCIAL_STATUS_X = "X";

    /**
     * Used as the blank key of corporateSectorLabels, so an empty sector code has a bundle text of
     * its own. EMPTY_STRING above holds the same text but is not read here.
     */
    public static final String EMPTY_VALUE = "";

    /**
     * "N" and "X" also key financialStatusLabels, but the maps are separate, so each getter
     * returns its own map's text.
     */
    public static final String CLEARING_THRESHOLD_Y = "Y";
    public static final String CLEARING_THRESHOLD_N = "N";
    public static final String CLEARING_THRESHOLD_X = "X";

    /**
     * The keys of codingTypeLabels, matching MEMBER_CODING_BIC, MEMBER_CODING_LEI and
     * MEMBER_CODING_ACER letter for letter.
     */
    public static final String CODING_LEI = "L";
    public static final String CODING_BIC = "B";
    public static final String CODING_ACER = "A";

    /**
     * Walks the children of the node at the end of parent. For each child whose tree depth minus
     * level is at most order, it recurses first and then expands or collapses that child's path,
     * so descendants are handled before their ancestor. A child deeper than that is skipped
     * together with its whole subtree. Example with level 1 and order 2: a child at depth 3 gives
     * 3 - 1 = 2 and is handled, while one at depth 4 gives 3 and is skipped. The parent node
     * itself is never expanded or collapsed here.
     */
    public static void expandOrCollapseToLevel(JTree tree, TreePath parent, boolean expand, int order, int level) {
        // Both this cast and the one on each child throw ClassCastException unless the tree's
        // nodes are DefaultMutableTreeNode instances.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getLastPathComponent();
        int childCount = node.getChildCount();
        for(int i = 0; i < childCount; i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode)node.getChildAt(i);
            // getLevel counts edges from the root, so the cutoff depends on absolute depth, not on
            // distance from parent. Leaves pass this test too, and JTree.expandPath has no effect
            // on a leaf.
            if(!(n.getLevel()-level > order)) {
                // The child's path is built by extending parent, so it stays a valid path from the
                // same root for both the recursion and the JTree call.
                TreePath path = parent.pathByAddingChild(n);
                expandOrCollapseToLevel(tree, path, expand, order, level);
                // Recursing before acting makes collapsing run bottom-up. Inner branches end up
                // collapsed as well, rather than merely hidden under a collapsed ancestor.
                if (expand) {
                    tree.expandPath(path);
                }else {
                    tree.collapsePath(path);
                }
            }
        }
    }

    /**
     * Recursively expands or collapses every non-leaf descendant of the node at the end of parent,
     * deepest first. Leaves are skipped, and the parent itself is left as it is. Nodes are read
     * only through TreeNode, so any TreeNode implementation works here, unlike
     * expandOrCollapseToLevel. There is no depth limit, so the whole subtree is visited.
     */
    public static void expandOrCollapseAll(JTree tree, TreePath parent, boolean expand) {
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        int childCount = node.getChildCount();
        for(int i = 0; i<childCount; i++)
        {
            TreeNode n = node.getChildAt(i);
            // For DefaultMutableTreeNode, isLeaf means the node has no children, so a childless
            // node is skipped even if it looks like a folder.
            if(!n.isLeaf()) {
                TreePath path = parent.pathByAddingChild(n);
                // Children are handled before the path itself, which gives the same bottom-up
                // order as expandOrCollapseToLevel.
                expandOrCollapseAll(tree, path, expand);
                if (expand) {
                    tree.expandPath(path);
                }else {
                    tree.collapsePath(path);
                }
            }
        }
    }

    /**
     * Must run before the getters, formatTypology with a non-zero code, and the lists are used,
     * since they all read the state built here. It sets every header and label field from bundle
     * bName, then builds the code-to-label maps. typologyList is built only after typologyLabels
     * exists, because formatTypology reads that map. Calling this again replaces every map and
     * list with new objects, so references kept from an earlier call keep the old contents.
     */
    public static void loadColumnHeaders(String bName) {
        // Caricamento Colonne
        MEMBER_ID_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_ID_COLUMN_HEADER");
        MEMBER_NAME_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_NAME_COLUMN_HEADER");
        MEMBER_AUTHCODE_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_AUTHCODE_COLUMN_HEADER");
        MEMBER_DESCR_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_DESCR_COLUMN_HEADER");
        MEMBER_CUSTOMERS_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_CUSTOMERS_COLUMN_HEADER");
        MEMBER_PORTFOLIOS_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_PORTFOLIOS_COLUMN_HEADER");
        MEMBER_BIC_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_BIC_COLUMN_HEADER");
        MEMBER_TYPOLOGY_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_MEMBERTYOPOLGY_COLUMN_HEADER");
        MEMBER_ISCCP_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_ISCCP_COLUMN_HEADER");
        MEMBER_COUNTERPARTY_ID_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_COUNTERPARTY_ID_COLUMN_HEADER");
        MEMBER_COUNTERPARTY_NAME_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_COUNTERPARTY_NAME_COLUMN_HEADER");
        MEMBER_COUNTERPARTY_OFFICE_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_COUNTERPARTY_OFFICE_COLUMN_HEADER");
        MEMBER_BRANCH_COUNTRY_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_BRANCH_COUNTRY_CODE_COLUMN_HEADER");
        MEMBER_CORPORATE_SECTOR_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_CORPORATE_SECTOR_COLUMN_HEADER");
        MEMBER_FINANCIAL_STATUS_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_FINANCIAL_STATUS_COLUMN_HEADER");
        MEMBER_CLEARING_THRESHOLD_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_CLEARING_THRESHOLD_COLUMN_HEADER");
        MEMBER_ACTIVATION_STATUS_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_ACTIVATION_STATUS_COLUMN_HEADER");
        MEMBER_REPORT_TYPE_HEADER = ResourceBundleRegistry.getString(bName, "MEMBER_REPORT_TYPE_COLUMN_HEADER");
        /* Labels per Finestra */

        MEMBER_CCP_FIRM_ID_LABEL = ResourceBundleRegistry.getString(bName, "MEMBER_CCP_FIRM_ID");
        MEMBER_IS_DWH_LABEL = ResourceBundleRegistry.getString(bName, "MEMBER_IS_DWH");
        MEMBER_CODING_TYPE_LABEL = ResourceBundleRegistry.getString(bName, "MEMBER_CODING_TYPE");
        MARKET_PARTICIPANT_CODE_LABEL = ResourceBundleRegistry.getString(bName, "MARKET_PARTECIPANT_CODE");
        REMIT_ACTIVATION_STATUS_LABEL = ResourceBundleRegistry.getString(bName, "REMIT_ACTIVATION_STATUS");
        REPORT_TO_LABEL = ResourceBundleRegistry.getString(bName, "LB_TABLE_REPORT_TO");
        REMIT_TARGET_CODE_TYPE_LABEL = ResourceBundleRegistry.getString(bName, "LB_REMIT_TARGET_CODE_TYPE");
        REMIT_TARGET_CODE_LABEL = ResourceBundleRegistry.getString(bName, "LB_REMIT_TARGET_CODE");

        /* Inizializzazione Mappa fra CODICE -> Descrizione */
        // Caricamento topologia
        typologyLabels = new HashMap(3);
        typologyLabels.put(String.valueOf(TYPE_CODE_0), ResourceBundleRegistry.getString(bName, "MEMBER_TYPOLOGY_STND"));
        typologyLabels.put(String.valueOf(TYPE_CODE_1), ResourceBundleRegistry.getString(bName, "MEMBER_TYPOLOGY_EMIR"));
        typologyLabels.put(String.valueOf(TYPE_CODE_2), ResourceBundleRegistry.getString(bName, "MEMBER_TYPOLOGY_REMIT"));

        // Caricamento IsCCP
        isCcpLabels = new HashMap(2);
        isCcpLabels.put(FLAG_TRUE, ResourceBundleRegistry.getString(bName, "MEMBER_ISCPP_Y"));
        isCcpLabels.put(FLAG_FALSE, ResourceBundleRegistry.getString(bName, "MEMBER_ISCPP_N"));

        // Caricamento Activation Status
        activationLabels = new HashMap(2);
        activationLabels.put(FLAG_TRUE, ResourceBundleRegistry.getString(bName, "MEMBER_ACTIVATION_STATUS_ON"));
        activationLabels.put(FLAG_FALSE, ResourceBundleRegistry.getString(bName, "MEMBER_ACTIVATION_STATUS_OFF"));

        // Caricamento ReportType
        reportTypeLabels = new HashMap(3);
        reportTypeLabels.put(CODE_0, ResourceBundleRegistry.getString(bName, "REPORT_TYPE_NONE"));
        reportTypeLabels.put(CODE_1, ResourceBundleRegistry.getString(bName, "REPORT_TYPE_COMPLETE"));
        reportTypeLabels.put(CODE_2, ResourceBundleRegistry.getString(bName, "REPORT_TYPE_PARTIAL"));

        // Caricamento Settore
        corporateSectorLabels = new HashMap(30);
        // Because the empty code has its own bundle text, getCorporateSectorLabel("") returns that
        // text rather than an empty string.
        corporateSectorLabels.put(EMPTY_VALUE, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_BLANK"));
        corporateSectorLabels.put(SECTOR_A, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_A"));
        corporateSectorLabels.put(SECTOR_C, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_C"));
        corporateSectorLabels.put(SECTOR_F, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_F"));
        corporateSectorLabels.put(SECTOR_I, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_I"));
        corporateSectorLabels.put(SECTOR_L, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_L"));
        corporateSectorLabels.put(SECTOR_O, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_O"));
        corporateSectorLabels.put(SECTOR_R, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_R"));
        corporateSectorLabels.put(SECTOR_U, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_U"));

        corporateSectorLabels.put(SECTOR_CODE_1, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_1"));
        corporateSectorLabels.put(SECTOR_CODE_2, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_2"));
        corporateSectorLabels.put(SECTOR_CODE_3, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_3"));
        corporateSectorLabels.put(SECTOR_CODE_4, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_4"));
        corporateSectorLabels.put(SECTOR_CODE_5, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_5"));
        corporateSectorLabels.put(SECTOR_CODE_6, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_6"));
        corporateSectorLabels.put(SECTOR_CODE_7, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_7"));
        corporateSectorLabels.put(SECTOR_CODE_8, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_8"));
        corporateSectorLabels.put(SECTOR_CODE_9, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_9"));
        corporateSectorLabels.put(SECTOR_CODE_10, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_10"));
        corporateSectorLabels.put(SECTOR_CODE_11, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_11"));
        corporateSectorLabels.put(SECTOR_CODE_12, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_12"));
        corporateSectorLabels.put(SECTOR_CODE_13, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_13"));
        corporateSectorLabels.put(SECTOR_CODE_14, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_14"));
        corporateSectorLabels.put(SECTOR_CODE_15, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_15"));
        corporateSectorLabels.put(SECTOR_CODE_16, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_16"));
        corporateSectorLabels.put(SECTOR_CODE_17, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_17"));
        corporateSectorLabels.put(SECTOR_CODE_18, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_18"));
        corporateSectorLabels.put(SECTOR_CODE_19, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_19"));
        corporateSectorLabels.put(SECTOR_CODE_20, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_20"));
        corporateSectorLabels.put(SECTOR_CODE_21, ResourceBundleRegistry.getString(bName, "CORPORATE_SECTOR_21"));

        // Caricamento Stato Finanziario
        financialStatusLabels = new HashMap(3);
        financialStatusLabels.put(FINANCIAL_STATUS_F, ResourceBundleRegistry.getString(bName, "FINANCIAL_STATUS_F"));
        financialStatusLabels.put(FINANCIAL_STATUS_N, ResourceBundleRegistry.getString(bName, "FINANCIAL_STATUS_N"));
        financialStatusLabels.put(FINANCIAL_STATUS_X, ResourceBundleRegistry.getString(bName, "FINANCIAL_STATUS_X"));

        // Caricamento Sopra Soglia di Clearing
        clearingThresholdLabels = new HashMap(3);
        clearingThresholdLabels.put(CLEARING_THRESHOLD_Y, ResourceBundleRegistry.getString(bName, "ABOVE_CLEARING_THRESHOLD_Y"));
        clearingThresholdLabels.put(CLEARING_THRESHOLD_N, ResourceBundleRegistry.getString(bName, "ABOVE_CLEARING_THRESHOLD_N"));
        clearingThresholdLabels.put(CLEARING_THRESHOLD_X, ResourceBundleRegistry.getString(bName, "ABOVE_CLEARING_THRESHOLD_X"));

        // Caricamento Report To
        reportToLabels = new HashMap(3);
        reportToLabels.put(TYPE_CODE_2, ResourceBundleRegistry.getString(bName, "REPORT_TO_MEMBER"));
        reportToLabels.put(TYPE_CODE_1, ResourceBundleRegistry.getString(bName, "REPORT_TO_EFETNET"));
        reportToLabels.put(TYPE_CODE_3, ResourceBundleRegistry.getString(bName, "REPORT_TO_EFETNET_MEMBER"));

        // Caricamento Target Type Code
        targetCodeTypeLabels = new HashMap(2);
        targetCodeTypeLabels.put(TARGET_TYPE_ACE, ResourceBundleRegistry.getString(bName, "TARGET_CODE_TYPE_ACE"));
        targetCodeTypeLabels.put(TARGET_TYPE_LEI, ResourceBundleRegistry.getString(bName, "TARGET_CODE_TYPE_LEI"));

        // Caricamento codingTypeLabels
        codingTypeLabels = new HashMap(3);
        codingTypeLabels.put(CODING_BIC, ResourceBundleRegistry.getString(bName, "MEMBER_CODING_TYPE_BIC"));
        codingTypeLabels.put(CODING_LEI, ResourceBundleRegistry.getString(bName, "MEMBER_CODING_TYPE_LEI"));
        codingTypeLabels.put(CODING_ACER, ResourceBundleRegistry.getString(bName, "MEMBER_CODING_TYPE_ACER"));

        // Caricamento Activation Status REMIT
        remitActivationLabels = new HashMap(2);
        remitActivationLabels.put(ACTIVE_CODE_0, ResourceBundleRegistry.getString(bName, "MEMBER_REMIT_ACTIVATION_STATUS_OFF"));
        remitActivationLabels.put(ACTIVE_CODE_1, ResourceBundleRegistry.getString(bName, "MEMBER_REMIT_ACTIVATION_STATUS_ON"));

        /* Caricamento Liste */
        typologyList = new ArrayList(4);
        typologyList.add(formatTypology(String.valueOf(TYPE_CODE_0)));
        typologyList.add(formatTypology(String.valueOf(TYPE_CODE_1)));
        typologyList.add(formatTypology(String.valueOf(TYPE_CODE_2)));
        typologyList.add(formatTypology(String.valueOf(TYPE_CODE_3)));

        // Each list is copied from HashMap.values(), so its order follows the map's iteration
        // order, not the order of the puts above. A list position cannot be turned back into a
        // code by counting puts.
        isCcpList = new ArrayList(isCcpLabels.values());
        corporateSectorList = new ArrayList(corporateSectorLabels.values());
        financialStatusList = new ArrayList(financialStatusLabels.values());
        clearingThresholdList = new ArrayList(clearingThresholdLabels.values());
        activationList = new ArrayList(activationLabels.values());
        reportTypeList = new ArrayList(reportTypeLabels.values());
        codingTypeList = new ArrayList(codingTypeLabels.values());
        remitActivationList = new ArrayList(remitActivationLabels.values());
        reportToList = new ArrayList(reportToLabels.values());
        targetCodeTypeList = new ArrayList(targetCodeTypeLabels.values());
    }

    /**
     * Builds a typology text by treating the code as a bitmask. It starts from the literal
     * "Standard", not from a bundle text, then appends " - " plus the label under "1" when bit 1
     * is set and the label under "2" when bit 2 is set. Example: "3" is binary 11 and gives
     * "Standard - " + label "1" + " - " + label "2". "4" sets neither bit and gives plain
     * "Standard".
     */
    public static String formatTypology(String typeList) {
        String retVal = "Standard";
        // A null code yields "Standard" without touching typologyLabels, so this branch works even
        // before loadColumnHeaders has run.
        if (typeList == null) {
            return retVal;
        }else {
            // Integer.parseInt throws NumberFormatException for text that is not an integer,
            // including an empty string. Unlike the label getters, this method has no fallback.
            int typ = Integer.parseInt(typeList);
            // If loadColumnHeaders has not run, typologyLabels is null and either get throws
            // NullPointerException. A code with neither bit set, such as "0", never reaches these
            // lookups.
            if ((typ & 1) == 1) {
                retVal += " - " + typologyLabels.get(String.valueOf(TYPE_CODE_1));
            }
            if ((typ & 2) == 2) {
                retVal += " - " + typologyLabels.get(String.valueOf(TYPE_CODE_2));
            }
            return retVal;
        }
    }

    /**
     * A null code gives an empty string, and any other code is looked up in isCcpLabels. A code
     * with no entry yields null here, whereas the other label getters return the code itself in
     * that case. For non-null input, loadColumnHeaders must have run first or the lookup throws
     * NullPointerException.
     */
    public static String getIsCcpLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        return (String)isCcpLabels.get(codice);
    }

    /**
     * Follows the pattern every getter below shares. A null code gives "", a known code gives its
     * bundle text from activationLabels, and an unknown code comes back unchanged, e.g. "5"
     * returns "5".
     */
    public static String getActivationLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        retVal = (String)activationLabels.get(codice);
        // Returning the code itself means the result is non-null for any non-null input.
        if (retVal == null) {
            return codice;
        }
        return retVal;
    }

    /**
     * Only "0", "1" and "2" are mapped, so REPORT_CODE_3, REPORT_CODE_4 and REPORT_CODE_8 come
     * back as "3", "4" and "8".
     */
    public static String getReportTypeLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        retVal = (String)reportTypeLabels.get(codice);
        if (retVal == null) {
            return codice;
        }
        return retVal;
    }

    /**
     * Matches on exact text. "A" and "1" give their bundle texts, "" gives the blank text, and "a"
     * or "01" come back unchanged.
     */
    public static String getCorporateSectorLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        retVal = (String)corporateSectorLabels.get(codice);
        if (retVal == null) {
            return codice;
        }
        return retVal;
    }

    /**
     * Keys are "F", "N" and "X". A clearing-threshold code such as "Y" is not a key here and
     * returns "Y".
     */
    public static String getFinancialStatusLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        retVal = (String)financialStatusLabels.get(codice);
        if (retVal == null) {
            return codice;
        }
        return retVal;
    }

    /**
     * Keys are "Y", "N" and "X". Lookups are case-sensitive, so "y" returns "y".
     */
    public static String getClearingThresholdLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        retVal = (String)clearingThresholdLabels.get(codice);
        if (retVal == null) {
            return codice;
        }
        return retVal;
    }

    /**
     * The mapped codes are "1", "2" and "3", while "0" and "4" come back unchanged.
     */
    public static String getReportToLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        retVal = (String)reportToLabels.get(codice);
        if (retVal == null) {
            return codice;
        }
        return retVal;
    }

    /**
     * Maps "ACE" and "LEI". "ace" or any other text comes back exactly as given.
     */
    public static String getTargetCodeTypeLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        retVal = (String)targetCodeTypeLabels.get(codice);
        if (retVal == null) {
            return codice;
        }
        return retVal;
    }

    /**
     * Maps "B", "L" and "A", the same letters as the MEMBER_CODING_ constants, so codes built from
     * either set resolve to the same text.
     */
    public static String getCodingTypeLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        retVal = (String)codingTypeLabels.get(codice);
        if (retVal == null) {
            return codice;
        }
        return retVal;
    }

    /**
     * Reads remitActivationLabels, which is separate from activationLabels even though both use
     * "0" and "1". The same code therefore gives the REMIT-specific text here.
     */
    public static String getRemitActivationLabel (String codice) {
        String retVal = "";
        if (codice == null) {
            return retVal;
        }
        retVal = (String)remitActivationLabels.get(codice);
        if (retVal == null) {
            return codice;
        }
        return retVal;
    }

}
