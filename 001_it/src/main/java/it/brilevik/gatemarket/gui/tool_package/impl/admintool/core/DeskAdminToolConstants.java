/*
 * Holds the shared constants of the desk admin tool: string forms of the ToolInstance
 * functionality levels, Inquire, Notify and Submit message names, message field keys, digit codes,
 * a Swing font and table colors, plus four static helpers. Two helpers walk a JTree from a given
 * path and expand or collapse the nodes below it, either every non-leaf descendant or only those
 * within a depth limit. The other two translate trader group types between the names "TraderPath"
 * and "BTS" and the codes "1" and "2". Any other value passes through them unchanged. All fields
 * get their values when the class is initialized.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Every member is static, so callers reach everything through the class name. The implicit public
 * constructor still exists, but an instance would carry no state of its own.
 */
public class DeskAdminToolConstants {
    /**
     * Uses the Java logical font family "Dialog", which the runtime maps to a real font on every
     * platform. It is plain style at 12 points. Font objects are immutable, so this one instance
     * can be shared by any number of components.
     */
    public static final Font DIALOG_FONT  = new Font("Dialog", Font.PLAIN , 12);
    /**
     * The flag constants hold the digits "0", "1" and "2" as strings, and several of them share a
     * value. Each constant can be changed on its own, so editing one does not change the others
     * that hold the same digit.
     */
    public static final String FLAG_OFF_R = "0";
    /**
     * Each level constant is the String.valueOf of the matching ToolInstance level, computed at
     * class initialization. Because this is a method call and not a constant expression, the
     * compiler does not inline these strings into other classes; they are read from this class at
     * run time.
     */
    public static final String USER_LEVEL = String.valueOf(ToolInstance.FUNCTIONALITY_LEVEL_USER);
    public static final String FLAG_ON_P = "1";
    public static final String FLAG_TWO = "2";

    /**
     * These are built the same way as USER_LEVEL. A caller that compares a level string against
     * these must hold the same decimal form that String.valueOf produces for the ToolInstance
     * value.
     */
    public static final String MEMBER_LEVEL = String.valueOf(ToolInstance.FUNCTIONALITY_LEVEL_MEMBER);
    public static final String APPROVAL_LEVEL = String.valueOf(ToolInstance.FUNCTIONALITY_LEVEL_APPROVAL);
    public static final String ALL_LEVEL = String.valueOf(ToolInstance.FUNCTIONALITY_LEVEL_ALL);
    public static final String FLAG_ON_S = "1";
    public static final String FLAG_OFF_T = "0";
    public static final String FLAG_ON_U = "1";

    /**
     * These are four more string forms of ToolInstance levels, built the same way as the ones
     * above. Their order here says nothing about their numeric values, which come from
     * ToolInstance.
     */
    public static final String SYSTEM_OBOM_LEVEL = String.valueOf(ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM);
    public static final String BITOP_PDDC_LEVEL = String.valueOf(ToolInstance.FUNCTIONALITY_LEVEL_BITOP_PDDC);
    public static final String BITOP_MM_SUPERVISION_LEVEL = String.valueOf(ToolInstance.FUNCTIONALITY_LEVEL_BITOP_MM_SUPERVISION);
    public static final String BITOP_BOTH_LEVEL = String.valueOf(ToolInstance.FUNCTIONALITY_LEVEL_BITOP_BOTH);



    /**
     * Same pattern as the other flag pairs above: "0" and "1" under separate names.
     */
    public static final String FLAG_OFF_D = "0";
    public static final String FLAG_ON_E = "1";

    /**
     * String.valueOf here yields "0" to "3", the same text as the literals "0" to "3". Like the
     * level constants, these are not compile-time constants because they come from a method call.
     */
    public static final String LEVEL_INDEX_0 = String.valueOf(0);
    public static final String LEVEL_INDEX_1 = String.valueOf(1);
    public static final String LEVEL_INDEX_2 = String.valueOf(2);
    public static final String LEVEL_INDEX_3 = String.valueOf(3);

    /**
     * From here the message names follow a dotted "Kind.Area.Name" form. Each Inquire name in this
     * block has a Notify name with the same suffix. Matching between names is by exact,
     * case-sensitive String text, so renaming one side of a pair breaks that match.
     */
    public static final String INQUIRE_SYSTEM_SERVICES_ALLOCATION = "Inquire.System.ServicesAllocation";
    public static final String NOTIFY_SYSTEM_SERVICES_ALLOCATION = "Notify.System.ServicesAllocation";

    public static final String INQUIRE_SYSTEM_MARKETS = "Inquire.System.Markets";
    public static final String NOTIFY_SYSTEM_MARKETS = "Notify.System.Markets";

    public static final String INQUIRE_SYSTEM_TRX_INSTALLED_SERVERS = "Inquire.System.TRXInstalledServers";
    public static final String NOTIFY_SYSTEM_TRX_INSTALLED_SERVERS = "Notify.System.TRXInstalledServers";
    public static final String INQUIRE_SYSTEM_DS_INSTALLED_SERVERS = "Inquire.System.DSInstalledServers";
    public static final String NOTIFY_SYSTEM_DS_INSTALLED_SERVERS = "Notify.System.DSInstalledServers";

    public static final String INQUIRE_SYSTEM_DS_MARKET_CONNECTIONS = "Inquire.System.DSMarketConnections";
    public static final String NOTIFY_SYSTEM_DS_MARKET_CONNECTIONS = "Notify.System.DSMarketConnections";
    public static final String INQUIRE_SYSTEM_TRX_MARKET_CONNECTIONS = "Inquire.System.TRXMarketConnections";
    public static final String NOTIFY_SYSTEM_TRX_MARKET_CONNECTIONS = "Notify.System.TRXMarketConnections";
    public static final String INQUIRE_SYSTEM_MEMBER_MARKET_CONNECTIONS = "Inquire.System.MemberMarketConnections";
    public static final String NOTIFY_SYSTEM_MEMBER_MARKET_CONNECTIONS = "Notify.System.MemberMarketConnections";
    public static final String INQUIRE_SYSTEM_TRX_MEMBER_AVAILABLE_SERVERS = "Inquire.System.TRXMemberAvailableServers";
    public static final String NOTIFY_SYSTEM_TRX_MEMBER_AVAILABLE_SERVERS = "Notify.System.TRXMemberAvailableServers";
    public static final String INQUIRE_SYSTEM_DS_AVAILABLE_SERVERS = "Inquire.System.DSAvailableServers";
    public static final String NOTIFY_SYSTEM_DS_AVAILABLE_SERVERS = "Notify.System.DSAvailableServers";

    public static final String INQUIRE_SYSTEM_TOOLS = "Inquire.System.Tools";
    public static final String NOTIFY_SYSTEM_TOOLS = "Notify.System.Tools";

    public static final String INQUIRE_SYSTEM_MEMBERS = "Inquire.System.Members";
    public static final String NOTIFY_SYSTEM_MEMBERS = "Notify.System.Members";
    public static final String INQUIRE_SYSTEM_MARKET_OPERATORS = "Inquire.System.MarketOperators";
    public static final String NOTIFY_SYSTEM_MARKET_OPERATORS = "Notify.System.MarketOperators";
    public static final String INQUIRE_SYSTEM_MEMBER_GROUPS = "Inquire.System.MemberGroups";
    public static final String NOTIFY_SYSTEM_MEMBER_GROUPS = "Notify.System.MemberGroups";
    public static final String INQUIRE_CS_MEMBER_SUB_CUSTOMER = "Inquire.CS.MemberSubCustomer";
    public static final String NOTIFY_CS_MEMBER_SUB_CUSTOMER = "Notify.CS.MemberSubCustomer";
    /**
     * The "Ex" suffix is part of the name as it stands and must be kept exactly when these strings
     * are compared.
     */
    public static final String INQUIRE_SYSTEM_MEMBER_TOOL_EX = "Inquire.System.MemberToolEx";
    public static final String NOTIFY_SYSTEM_MEMBER_TOOL_EX = "Notify.System.MemberToolEx";

    public static final String INQUIRE_SYSTEM_MEMBERUSERS = "Inquire.System.MemberUsers";
    public static final String NOTIFY_SYSTEM_MEMBERUSERS = "Notify.System.MemberUsers";
    public static final String INQUIRE_SYSTEM_USER_PORTFOLIO_ADMIN = "Inquire.System.UserPortfolioAdmin";
    public static final String NOTIFY_SYSTEM_USER_PORTFOLIO_ADMIN = "Notify.System.UserPortfolioAdmin";
    public static final String INQUIRE_SYSTEM_USER_MARKET_OPERATORS = "Inquire.System.UserMarketOperators";
    public static final String NOTIFY_SYSTEM_USER_MARKET_OPERATORS = "Notify.System.UserMarketOperators";

    public static final String INQUIRE_SYSTEM_MEMBER_INFO = "Inquire.System.MemberInfo";
    public static final String NOTIFY_SYSTEM_MEMBER_INFO = "Notify.System.MemberInfo";

    public static final String INQUIRE_SYSTEM_GROUP_INFO = "Inquire.System.GroupInfo";
    public static final String NOTIFY_SYSTEM_GROUP_INFO = "Notify.System.GroupInfo";

    public static final String INQUIRE_SYSTEM_USER_INFO = "Inquire.System.UserInfo";
    public static final String NOTIFY_SYSTEM_USER_INFO = "Notify.System.UserInfo";

    /**
     * Unlike the names above, this Notify name has no Inquire name with the same suffix in this
     * class.
     */
    public static final String NOTIFY_USER_SETTING_FRAME = "Notify.UserSetting.Frame";

    /**
     * This is the literal text "No Data". Unlike the constants around it, it does not use the
     * dotted message-name form.
     */
    public static final String NO_DATA_TEXT = "No Data";

    /**
     * The Submit names use the same dotted form. Most sit under "Submit.System.", but
     * SUBMIT_CS_PARENT_CUSTOMER and SUBMIT_ADD_MARKET_CONTEXT further down use "Submit.CS.".
     */
    public static final String SUBMIT_SYSTEM_MODIFY_SERVICE_ALLOCATION = "Submit.System.ModifyServiceAllocation";
    public static final String SUBMIT_SET_TRX_MEMBER_AVAILABLE_SERVERS = "Submit.System.SetTRXMemberAvailableServers";
    public static final String SUBMIT_SET_DS_AVAILABLE_SERVERS = "Submit.System.SetDSAvailableServers";
    public static final String SUBMIT_REMOVE_DS_MARKET_CONNECTION = "Submit.System.RemoveDSMarketConnection";
    public static final String SUBMIT_SET_DS_MARKET_CONNECTION = "Submit.System.SetDSMarketConnection";
    public static final String SUBMIT_REMOVE_TRX_MARKET_CONNECTION = "Submit.System.RemoveTRXMarketConnection";
    public static final String SUBMIT_SET_TRX_MARKET_CONNECTION = "Submit.System.SetTRXMarketConnection";

    public static final String SUBMIT_CREATE_MEMBER = "Submit.System.CreateMember";
    public static final String SUBMIT_REMOVE_MEMBER = "Submit.System.RemoveMember";
    public static final String SUBMIT_MODIFY_MEMBER = "Submit.System.ModifyMember";

    public static final String SUBMIT_CREATE_MEMBER_GROUP = "Submit.System.CreateMemberGroup";
    public static final String SUBMIT_REMOVE_MEMBER_GROUP = "Submit.System.RemoveMemberGroup";
    public static final String SUBMIT_MODIFY_MEMBER_GROUP = "Submit.System.ModifyMemberGroup";

    public static final String SUBMIT_CREATE_USER = "Submit.System.CreateUser";
    /**
     * This string differs from SUBMIT_CREATE_USER only by its "Pwd" suffix. Likewise
     * SUBMIT_MODIFY_USER_PWD differs from SUBMIT_MODIFY_USER only by that suffix, so the two in
     * each pair are distinct names.
     */
    public static final String SUBMIT_CREATE_USER_PWD = "Submit.System.CreateUserPwd";
    public static final String SUBMIT_REMOVE_USER = "Submit.System.RemoveUser";
    public static final String SUBMIT_MODIFY_USER = "Submit.System.ModifyUser";
    public static final String SUBMIT_MODIFY_USER_PWD = "Submit.System.ModifyUserPwd";
    public static final String SUBMIT_CHANGE_USER_GROUP = "Submit.System.ChangeUserGroup";
    public static final String SUBMIT_SET_MEMBER_TOOL = "Submit.System.SetMemberTool";
    public static final String SUBMIT_REMOVE_MEMBER_TOOL = "Submit.System.RemoveMemberTool";
    public static final String SUBMIT_SET_USER_PORTFOLIO = "Submit.System.SetUserPortfolio";
    public static final String SUBMIT_USER_SCOPE = "Submit.System.UserScope";
    public static final String SUBMIT_SET_USER_MARKET_OPERATOR = "Submit.System.SetUserMarketOperator";
    public static final String SUBMIT_REMOVE_USER_MARKET_OPERATOR = "Submit.System.RemoveUserMarketOperator";

    public static final String SUBMIT_CREATE_PORTFOLIO = "Submit.System.CreatePortfolio";
    public static final String SUBMIT_REMOVE_PORTFOLIO = "Submit.System.RemovePortfolio";
    public static final String SUBMIT_MODIFY_PORTFOLIO = "Submit.System.ModifyPortfolio";

    public static final String SUBMIT_CS_PARENT_CUSTOMER = "Submit.CS.ParentCustomer";
    public static final String SUBMIT_SYSTEM_CREATECUSTOMER = "Submit.System.CreateCustomer";
    public static final String SUBMIT_REMOVE_CUSTOMER = "Submit.System.RemoveCustomer";
    public static final String SUBMIT_MODIFY_CUSTOMER = "Submit.System.ModifyCustomer";
    public static final String SUBMIT_ADD_CUSTOMER_TO_MEMBER = "Submit.System.AddCustomerToMember";
    public static final String SUBMIT_ADD_CUSTOMER_TO_GROUP = "Submit.System.AddCustomerToGroup";
    public static final String SUBMIT_ADD_CUSTOMER_TO_USER = "Submit.System.AddCustomerToUser";
    public static final String SUBMIT_MEMBER_CUSTOMER_SCOPE = "Submit.System.MemberCustomerScope";
    public static final String SUBMIT_GROUP_CUSTOMER_SCOPE = "Submit.System.GroupCustomerScope";
    public static final String SUBMIT_USER_CUSTOMER_SCOPE = "Submit.System.UserCustomerScope";

    public static final String SUBMIT_CREATE_MARKET_OPERATOR = "Submit.System.CreateMarketOperator";
    public static final String SUBMIT_REMOVE_MARKET_OPERATOR = "Submit.System.RemoveMarketOperator";
    public static final String SUBMIT_MODIFY_MARKET_OPERATOR = "Submit.System.ModifyMarketOperator";

    /**
     * This is a field key used as it stands. Its value "wndID" must match the key text exactly,
     * including case.
     */
    public static final String WINDOW_ID_FIELD = "wndID";

    /**
     * From here on, the *_FIELD constants are field key strings grouped by block. Many blocks
     * repeat the same key under a letter suffix, such as MARKET_ID_FIELD_B through _P, all
     * "MarketID". Those copies are separate constants, so changing one leaves its equal-valued
     * siblings untouched.
     */
    public static final String SERVER_NAME_FIELD = "ServerName";
    public static final String SERVICE_ID_FIELD = "ServiceID";
    public static final String SERVICE_NAME_FIELD = "ServiceName";
    public static final String MARKET_ID_FIELD = "MarketID";
    public static final String MARKET_NAME_FIELD = "MarketName";
    public static final String IS_ACTIVE_FIELD = "IsActive";

    /**
     * These repeat the values of SERVER_NAME_FIELD and SERVICE_ID_FIELD exactly. The two constants
     * in each pair can be used interchangeably wherever only the string value matters.
     */
    public static final String SERVER_NAME_FIELD_B = "ServerName";
    public static final String SERVICE_ID_FIELD_B = "ServiceID";

    public static final String MARKET_ID_FIELD_B = "MarketID";
    public static final String IS_ACTIVE_FIELD_B = "IsActive";

    /**
     * This block adds three market descriptor keys, MarketDescription, MarketType and
     * MarketCurrency, next to a repeat of the ID and name keys.
     */
    public static final String MARKET_ID_FIELD_C = "MarketID";
    public static final String MARKET_NAME_FIELD_B = "MarketName";
    public static final String MARKET_DESCRIPTION_FIELD = "MarketDescription";
    public static final String MARKET_TYPE_FIELD = "MarketType";
    public static final String MARKET_CURRENCY_FIELD = "MarketCurrency";

    public static final String MARKET_ID_FIELD_D = "MarketID";
    public static final String MARKET_NAME_FIELD_C = "MarketName";
    public static final String INSTALLED_SERVERS_FIELD = "InstalledServers";

    public static final String MARKET_ID_FIELD_E = "MarketID";
    public static final String MARKET_NAME_FIELD_D = "MarketName";
    public static final String INSTALLED_SERVERS_FIELD_B = "InstalledServers";

    public static final String MARKET_ID_FIELD_F = "MarketID";
    public static final String MARKET_NAME_FIELD_E = "MarketName";
    public static final String MEMBER_FIELD = "Member";
    public static final String AVAILABLE_SERVERS_FIELD = "AvailableServers";

    public static final String MARKET_ID_FIELD_G = "MarketID";
    public static final String REQUESTED_MEMBER_FIELD = "RequestedMember";
    public static final String AVAILABLE_SERVERS_FIELD_B = "AvailableServers";

    public static final String MARKET_ID_FIELD_H = "MarketID";
    public static final String MARKET_NAME_FIELD_F = "MarketName";
    public static final String AVAILABLE_SERVERS_FIELD_C = "AvailableServers";

    public static final String MARKET_ID_FIELD_I = "MarketID";
    public static final String AVAILABLE_SERVERS_FIELD_D = "AvailableServers";

    public static final String MARKET_ID_FIELD_J = "MarketID";
    public static final String MARKET_NAME_FIELD_G = "MarketName";
    public static final String CONNECTION_ID_FIELD = "ConnectionID";
    public static final String CONNECTION_DS_FIELD = "ConnectionDS";
    public static final String USER_NAME_FIELD = "UserName";
    /**
     * Several blocks carry a Password key next to UserName, each as its own constant with the
     * identical value "Password".
     */
    public static final String PASSWORD_FIELD = "Password";
    public static final String DEFAULT_SERVER_FIELD = "DefaultServer";

    public static final String MARKET_ID_FIELD_K = "MarketID";
    public static final String CONNECTION_ID_FIELD_B = "ConnectionID";

    public static final String MARKET_ID_FIELD_L = "MarketID";
    public static final String CONNECTION_ID_FIELD_C = "ConnectionID";
    public static final String DEFAULT_SERVER_FIELD_B = "DefaultServer";
    public static final String USER_NAME_FIELD_B = "UserName";
    public static final String PASSWORD_FIELD_B = "Password";

    public static final String MARKET_ID_FIELD_M = "MarketID";
    public static final String MARKET_NAME_FIELD_H = "MarketName";
    public static final String CONNECTION_ID_FIELD_D = "ConnectionID";
    public static final String CONNECTION_DS_FIELD_B = "ConnectionDS";
    public static final String CONNECTION_TYPE_FIELD = "ConnectionType";
    public static final String ACTIVATION_TYPE_FIELD = "ActivationType";
    public static final String USER_NAME_FIELD_C = "UserName";
    public static final String PASSWORD_FIELD_C = "Password";

    public static final String MARKET_ID_FIELD_N = "MarketID";
    public static final String CONNECTION_ID_FIELD_E = "ConnectionID";

    public static final String MARKET_ID_FIELD_O = "MarketID";
    public static final String CONNECTION_ID_FIELD_F = "ConnectionID";
    public static final String ACTIVATION_TYPE_FIELD_B = "ActivationType";

    /**
     * This block holds only the RequestedMember key. The constant appears over thirty times under
     * different suffixes, always with the same text.
     */
    public static final String REQUESTED_MEMBER_FIELD_B = "RequestedMember";

    public static final String OPERATORS_FIELD = "Operators";
    public static final String DEFAULT_SERVER_FIELD_C = "DefaultServer";
    public static final String USER_NAME_FIELD_D = "UserName";
    public static final String PASSWORD_FIELD_D = "Password";

    public static final String MARKET_ID_FIELD_P = "MarketID";
    public static final String CONNECTION_ID_FIELD_G = "ConnectionID";
    public static final String MEMBER_FIELD_B = "Member";
    public static final String OPERATORS_FIELD_B = "Operators";
    public static final String DEFAULT_SERVER_FIELD_D = "DefaultServer";

    /**
     * These are tool-related keys. FUNCTIONALITY_LEVELS_FIELD is plural here, while
     * FUNCTIONALITY_LEVEL_FIELD further down is singular, so the two strings differ.
     */
    public static final String TOOL_ID_FIELD = "ToolID";
    public static final String TOOL_NAME_FIELD = "ToolName";
    public static final String TOOL_DS_FIELD = "ToolDS";
    public static final String AVAILABLE_MARKETS_FIELD = "AvailableMarkets";
    public static final String FUNCTIONALITY_LEVELS_FIELD = "FunctionalityLevels";

    /**
     * MEMBER_NAME_FIELD_B has no unsuffixed MEMBER_NAME_FIELD in this class.
     * MEMBER_NAME_FIELD_NAME below carries the same "MemberName" value.
     */
    public static final String MEMBER_NAME_FIELD_B = "MemberName";
    public static final String MEMBER_CODE_FIELD = "MemberCode";
    public static final String DESCRIPTION_FIELD = "Description";

    public static final String REQUESTED_MEMBER_FIELD_C = "RequestedMember";

    public static final String NEW_MEMBER_NAME_FIELD = "NewMemberName";

    public static final String REQUESTED_MEMBER_FIELD_D = "RequestedMember";

    public static final String NEW_MEMBER_FIELD = "NewMember";
    public static final String NEW_DESCRIPTION_FIELD = "NewDescription";

    /**
     * Despite the different naming style, these values match earlier keys: MEMBER_AUTH_FIELD_NAME
     * equals MEMBER_FIELD ("Member"), and MEMBER_DESCR_FIELD_NAME equals DESCRIPTION_FIELD
     * ("Description").
     */
    public static final String MEMBER_ID_FIELD_NAME = "MemberID";
    public static final String MEMBER_NAME_FIELD_NAME = "MemberName";
    public static final String MEMBER_AUTH_FIELD_NAME = "Member";
    public static final String CUSTOMERS_FIELD = "Customers";
    public static final String PORTFOLIOS_FIELD = "Portfolios";
    public static final String MEMBER_DESCR_FIELD_NAME = "Description";

    public static final String MEMBER_CUSTOMER_LIST_FIELD = "MemberCustomerList";

    public static final String REQUESTED_MEMBER_FIELD_E = "RequestedMember";
    public static final String MEMBER_FIELD_C = "Member";
    public static final String MARKET_NAME_FIELD_I = "MarketName";
    public static final String OPERATOR_LIST_FIELD = "OperatorList";

    public static final String REQUESTED_MEMBER_FIELD_F = "RequestedMember";
    public static final String GROUP_FIELD = "Group";
    public static final String TYPE_FIELD = "Type";
    public static final String DESCRIPTION_FIELD_B = "Description";

    public static final String REQUESTED_MEMBER_FIELD_G = "RequestedMember";
    public static final String GROUP_FIELD_B = "Group";

    public static final String REQUESTED_MEMBER_FIELD_H = "RequestedMember";
    public static final String GROUP_FIELD_C = "Group";

    public static final String NEW_GROUP_NAME_FIELD = "NewGroupName";
    public static final String NEW_DESCRIPTION_FIELD_B = "NewDescription";

    public static final String REQUESTED_MEMBER_FIELD_I = "RequestedMember";
    public static final String MEMBER_FIELD_D = "Member";
    public static final String GROUP_FIELD_D = "Group";
    public static final String GROUP_TYPE_FIELD = "GroupType";
    public static final String GROUP_DS_FIELD = "GroupDS";
    public static final String AVAILABLE_MARKETS_FIELD_B = "AvailableMarkets";
    public static final String GROUP_CUSTOMER_LIST_FIELD = "GroupCustomerList";

    public static final String REQUESTED_MEMBER_FIELD_J = "RequestedMember";
    /**
     * Its value starts with a lowercase "t", unlike TOOL_ID_FIELD and the other ToolID keys.
     * String comparison is case-sensitive, so this key and "ToolID" are not interchangeable.
     */
    public static final String TOOL_ID_FIELD_B = "toolID";
    public static final String MEMBER_FIELD_E = "Member";
    public static final String GROUP_FIELD_E = "Group";

    public static final String TOOL_ID_FIELD_C = "ToolID";
    public static final String FUNCTIONALITY_LEVEL_FIELD = "FunctionalityLevel";
    public static final String MARKETS_FIELD = "Markets";
    public static final String READONLY_FIELD = "Readonly";
    public static final String ENVIRONMENT_FIELD = "Environment";

    public static final String REQUESTED_MEMBER_FIELD_K = "RequestedMember";
    public static final String GROUP_FIELD_F = "Group";

    public static final String TOOL_ID_FIELD_D = "ToolID";
    public static final String FUNCTIONALITY_LEVEL_FIELD_B = "FunctionalityLevel";
    public static final String MARKETS_FIELD_B = "Markets";
    public static final String READONLY_FIELD_B = "Readonly";
    public static final String ENVIRONMENT_FIELD_B = "Environment";

    public static final String REQUESTED_MEMBER_FIELD_L = "RequestedMember";
    public static final String GROUP_FIELD_G = "Group";

    public static final String TOOL_ID_FIELD_E = "ToolID";
    public static final String ENVIRONMENT_FIELD_C = "Environment";

    public static final String REQUESTED_MEMBER_FIELD_M = "RequestedMember";
    public static final String GROUP_FIELD_H = "Group";

    /**
     * These are the keys for user attributes, with FIRST_NAME_FIELD_B and LAST_NAME_FIELD_B
     * repeated further down. The Password key is also repeated here.
     */
    public static final String USER_NAME_FIELD_E = "UserName";
    public static final String FIRST_NAME_FIELD = "FirstName";
    public static final String LAST_NAME_FIELD = "LastName";
    public static final String DESCRIPTION_FIELD_C = "Description";
    public static final String PASSWORD_FIELD_E = "Password";
    public static final String VALIDITY_FIELD = "Validity";

    public static final String REQUESTED_MEMBER_FIELD_N = "RequestedMember";
    public static final String GROUP_FIELD_I = "Group";
    public static final String USER_NAME_FIELD_F = "UserName";

    public static final String REQUESTED_MEMBER_FIELD_O = "RequestedMember";
    public static final String GROUP_FIELD_J = "Group";
    public static final String USER_NAME_FIELD_G = "UserName";

    /**
     * These "New"-prefixed keys are distinct strings from the plain ones above, such as
     * "NewUserName" versus "UserName". A key from one set will not match a field named with the
     * other.
     */
    public static final String NEW_USER_NAME_FIELD = "NewUserName";
    public static final String NEW_FIRST_NAME_FIELD = "NewFirstName";
    public static final String NEW_LAST_NAME_FIELD = "NewLastName";
    public static final String NEW_DESCRIPTION_FIELD_C = "NewDescription";
    public static final String NEW_PASSWORD_FIELD = "NewPassword";
    public static final String NEW_STATE_FIELD = "NewState";
    public static final String NEW_VALIDITY_FIELD = "NewValidity";
    /**
     * This is the only key in this block without the "New" prefix.
     */
    public static final String EXPIRY_DATE_FIELD = "ExpiryDate";

    public static final String USER_NAME_FIELD_H = "UserName";
    public static final String NEW_GROUP_NAME_FIELD_B = "NewGroupName";

    public static final String REQUESTED_MEMBER_FIELD_P = "RequestedMember";

    public static final String REQUESTED_MEMBER_FIELD_Q = "RequestedMember";
    public static final String MEMBER_FIELD_F = "Member";
    public static final String GROUP_FIELD_K = "Group";
    public static final String USER_FIELD = "User";
    public static final String FIRST_NAME_FIELD_B = "FirstName";
    public static final String LAST_NAME_FIELD_B = "LastName";
    public static final String NOTE_FIELD = "Note";
    /**
     * These password-state keys carry a "Pwd" prefix, so "PwdValidity" and "Validity" are
     * different keys.
     */
    public static final String PWD_STATE_FIELD = "PwdState";
    public static final String PWD_VALIDITY_FIELD = "PwdValidity";
    public static final String PWD_EXPIRY_DATE_FIELD = "PwdExpiryDate";
    public static final String SCOPE_USER_LIST_FIELD = "ScopeUserList";
    public static final String SCOPE_GROUP_LIST_FIELD = "ScopeGroupList";
    public static final String USER_CUSTOMER_LIST_FIELD = "UserCustomerList";

    public static final String REQUESTED_MEMBER_FIELD_R = "RequestedMember";
    public static final String USER_NAME_FIELD_I = "UserName";

    public static final String USER_NAME_FIELD_J = "UserName";
    public static final String PORTFOLIO_LIST_FIELD = "PortfolioList";

    public static final String REQUESTED_MEMBER_FIELD_S = "RequestedMember";
    public static final String USER_NAME_FIELD_K = "UserName";
    public static final String PORTFOLIO_LIST_FIELD_B = "PortfolioList";

    public static final String REQUESTED_MEMBER_FIELD_T = "RequestedMember";
    /**
     * The key is used as it stands. The "GM" in "RequestedGMOperator" is part of the text and is
     * not expanded.
     */
    public static final String REQUESTED_GM_OPERATOR_FIELD = "RequestedGMOperator";
    public static final String SCOPE_USER_LIST_FIELD_B = "ScopeUserList";
    public static final String SCOPE_GROUP_LIST_FIELD_B = "ScopeGroupList";

    public static final String REQUESTED_MEMBER_FIELD_U = "RequestedMember";
    public static final String REQUESTED_GM_OPERATOR_FIELD_B = "RequestedGMOperator";
    public static final String GM_OPERATOR_FIELD = "GMOperator";
    public static final String MARKET_NAME_FIELD_J = "MarketName";

    public static final String MARKET_OPERATOR_FIELD = "MarketOperator";
    public static final String REQUESTED_MEMBER_FIELD_V = "RequestedMember";
    public static final String MARKET_NAME_FIELD_K = "MarketName";
    public static final String USER_NAME_FIELD_L = "UserName";
    public static final String OPERATOR_NAME_FIELD = "OperatorName";

    public static final String REQUESTED_MEMBER_FIELD_W = "RequestedMember";
    public static final String MARKET_NAME_FIELD_L = "MarketName";
    public static final String USER_NAME_FIELD_M = "UserName";

    public static final String REQUESTED_MEMBER_FIELD_X = "RequestedMember";
    public static final String PORTFOLIO_NAME_FIELD = "PortfolioName";
    public static final String PORTFOLIO_DESCRIPTION_FIELD = "PortfolioDescription";

    public static final String REQUESTED_MEMBER_FIELD_Y = "RequestedMember";
    public static final String PORTFOLIO_NAME_FIELD_B = "PortfolioName";

    public static final String REQUESTED_MEMBER_FIELD_Z = "RequestedMember";
    public static final String PORTFOLIO_NAME_FIELD_C = "PortfolioName";
    public static final String NEW_PORTFOLIO_NAME_FIELD = "NewPortfolioName";
    public static final String NEW_PORTFOLIO_DESCRIPTION_FIELD = "NewPortfolioDescription";

    public static final String REQUESTED_MEMBER_FIELD_AA = "RequestedMember";
    /**
     * This block pairs the CustomerName key with a ParentCustomer key.
     */
    public static final String CUSTOMER_NAME_FIELD = "CustomerName";                // customer name
    public static final String PARENT_CUSTOMER_FIELD = "ParentCustomer";

    public static final String REQUESTED_MEMBER_FIELD_AB = "RequestedMember";
    public static final String CUSTOMER_NAME_FIELD_B = "CustomerName";
    public static final String CUSTOMER_DESCRIPTION_FIELD = "CustomerDescription";
    public static final String CUSTOMER_GROUP_ID_FIELD = "CustomerGroupId";
    public static final String CUSTOMER_USER_ID_FIELD = "CustomerUserId";
    public static final String CUSTOMER_ASSOCIATE_FIELD = "CustomerAssociate";

    public static final String REQUESTED_MEMBER_FIELD_AC = "RequestedMember";
    public static final String CUSTOMER_NAME_FIELD_C = "CustomerName";
    public static final String CUSTOMER_DESCRIPTION_FIELD_B = "CustomerDescription";

    public static final String REQUESTED_MEMBER_FIELD_AD = "RequestedMember";
    public static final String CUSTOMER_NAME_FIELD_D = "CustomerName";
    public static final String CUSTOMER_DESCRIPTION_FIELD_C = "CustomerDescription";
    public static final String GROUP_NAME_FIELD = "GroupName";

    public static final String REQUESTED_MEMBER_FIELD_AE = "RequestedMember";
    public static final String CUSTOMER_NAME_FIELD_E = "CustomerName";
    public static final String CUSTOMER_DESCRIPTION_FIELD_D = "CustomerDescription";
    public static final String REQUESTED_GM_OPERATOR_FIELD_C = "RequestedGMOperator";

    public static final String REQUESTED_MEMBER_FIELD_AF = "RequestedMember";
    public static final String CUSTOMER_NAME_FIELD_F = "CustomerName";

    public static final String REQUESTED_MEMBER_FIELD_AG = "RequestedMember";
    public static final String CUSTOMER_NAME_FIELD_G = "CustomerName";
    public static final String NEW_CUSTOMER_NAME_FIELD = "NewCustomerName";
    public static final String NEW_CUSTOMER_DESCRIPTION_FIELD = "NewCustomerDescription";

    public static final String REQUESTED_MEMBER_FIELD_AH = "RequestedMember";
    public static final String CUSTOMER_LIST_FIELD = "CustomerList";

    public static final String REQUESTED_MEMBER_FIELD_AI = "RequestedMember";
    public static final String GROUP_NAME_FIELD_B = "GroupName";
    public static final String CUSTOMER_LIST_FIELD_B = "CustomerList";

    public static final String REQUESTED_MEMBER_FIELD_AJ = "RequestedMember";
    public static final String REQUESTED_GM_OPERATOR_FIELD_D = "RequestedGMOperator";
    public static final String CUSTOMER_LIST_FIELD_C = "CustomerList";

    public static final String REQUESTED_MEMBER_FIELD_AK = "RequestedMember";
    public static final String OPERATOR_NAME_FIELD_B = "OperatorName";
    public static final String OPERATOR_DESCRIPTION_FIELD = "OperatorDescription";
    public static final String MARKET_NAME_FIELD_M = "MarketName";

    public static final String REQUESTED_MEMBER_FIELD_AL = "RequestedMember";
    public static final String OPERATOR_NAME_FIELD_C = "OperatorName";
    public static final String MARKET_NAME_FIELD_N = "MarketName";

    public static final String REQUESTED_MEMBER_FIELD_AM = "RequestedMember";
    public static final String OPERATOR_NAME_FIELD_D = "OperatorName";
    public static final String NEW_OPERATOR_NAME_FIELD = "NewOperatorName";
    public static final String NEW_OPERATOR_DESCRIPTION_FIELD = "NewOperatorDescription";
    public static final String MARKET_NAME_FIELD_O = "MarketName";

    public static final String REQUESTED_MEMBER_FIELD_AN = "RequestedMember";
    public static final String GROUP_NAME_FIELD_C = "GroupName";
    public static final String REQUESTED_GM_OPERATOR_FIELD_E = "RequestedGMOperator";

    public static final String MEMBER_FIELD_G = "Member";
    public static final String GROUP_FIELD_L = "Group";
    public static final String USER_FIELD_B = "User";
    public static final String CUSTOMER_LIST_FIELD_D = "CustomerList";

    /**
     * The CODE_* constants are the digits "0" to "11" as strings, and many share a value, such as
     * CODE_0_A through CODE_0_M, all "0". Only CODE_1_L and CODE_2_I are read by the trader group
     * helpers below. Changing any other constant does not affect them.
     */
    public static final String CODE_0_Z = "0";
    public static final String CODE_0_A = "0";
    public static final String CODE_1_A = "1";
    public static final String CODE_0_B = "0";
    public static final String CODE_1_B = "1";
    public static final String CODE_2_A = "2";
    public static final String CODE_3_A = "3";
    public static final String CODE_4_A = "4";
    public static final String CODE_5_A = "5";
    public static final String CODE_6_A = "6";
    public static final String CODE_7_A = "7";
    public static final String CODE_8_A = "8";
    public static final String CODE_9_A = "9";
    public static final String CODE_0_C = "0";
    public static final String CODE_0_D = "0";
    public static final String CODE_1_C = "1";
    public static final String CODE_2_B = "2";
    public static final String CODE_3_B = "3";
    public static final String CODE_4_B = "4";
    public static final String CODE_5_B = "5";
    public static final String CODE_0_E = "0";
    public static final String CODE_1_D = "1";
    public static final String CODE_2_C = "2";
    public static final String CODE_3_C = "3";
    public static final String CODE_4_C = "4";
    public static final String CODE_5_C = "5";
    public static final String CODE_0_F = "0";
    public static final String CODE_1_E = "1";
    public static final String CODE_2_D = "2";
    public static final String CODE_3_D = "3";
    public static final String CODE_4_D = "4";
    public static final String CODE_0_G = "0";
    public static final String CODE_1_F = "1";
    public static final String CODE_2_E = "2";
    public static final String CODE_3_E = "3";
    public static final String CODE_4_E = "4";
    public static final String CODE_5_D = "5";
    public static final String CODE_6_B = "6";
    public static final String CODE_7_B = "7";
    public static final String CODE_8_B = "8";
    public static final String CODE_9_B = "9";
    public static final String CODE_10 = "10";
    public static final String CODE_11 = "11";
    public static final String CODE_0_H = "0";
    public static final String CODE_1_G = "1";
    public static final String CODE_2_F = "2";
    public static final String CODE_0_I = "0";
    public static final String CODE_1_H = "1";
    public static final String CODE_0_J = "0";
    public static final String CODE_1_I = "1";
    public static final String CODE_2_G = "2";
    public static final String CODE_0_K = "0";
    public static final String CODE_1_J = "1";
    public static final String CODE_2_H = "2";
    public static final String CODE_3_F = "3";
    public static final String CODE_4_F = "4";
    public static final String CODE_0_L = "0";
    public static final String CODE_1_K = "1";
    public static final String CODE_0_M = "0";

    /**
     * This is the octal escape for the ASCII record separator control character, decimal 30. It is
     * a char, not a String, so callers must convert it before concatenating it or splitting on it.
     */
    public static final char RECORD_SEPARATOR_CHAR = '\036';
    /**
     * TRUE and FALSE are the strings "1" and "0", not booleans. Any string that is not exactly "1"
     * or "0", including "true", matches neither.
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";

    /**
     * Unlike most constants here, this field is not final. Any code may reassign it, and every
     * reader then sees the new value.
     */
    public static String COPY_USER_PROFILE_ACTION = "Submit.System.CopyUserProfile";

    public static final String CAPABILITY_LIST_FIELD = "CapabilityList";
    public static final String CAPABILITY_FIELD = "Capability";
    public static final String ENVIRONMENT_FIELD_D = "Environment";

    /**
     * These fields read the current look and feel's table selection colors once, when the class is
     * initialized. UIManager.getColor returns null if the key is absent. A look and feel installed
     * later is not reflected unless these non-final fields are reassigned.
     */
    public static Color TABLE_SELECTION_BACKGROUND = UIManager.getColor("Table.selectionBackground");
    public static Color TABLE_SELECTION_FOREGROUND = UIManager.getColor("Table.selectionForeground");

    /**
     * These fields are filled the same way from the table background and foreground keys. They are
     * also not final and are read only at class initialization.
     */
    public static Color background = UIManager.getColor("Table.background");
    public static Color foreground = UIManager.getColor("Table.foreground");

    /**
     * This is another Inquire/Notify pair with a matching suffix, followed by its own field keys.
     */
    public static final String INQUIRE_SYSTEM_MARKET_SEGMENTS = "Inquire.System.MarketSegments";
    public static final String NOTIFY_SYSTEM_MARKET_SEGMENTS = "Notify.System.MarketSegments";

    /**
     * These keys mix naming styles: the first constant uses upper case, and the rest keep the
     * key's own camel case in the name. INQ_SYSTEM_MARKET_SegmentGroupID has the same value as
     * SEGMENT_GROUP_ID_FIELD below.
     */
    public static final String INQ_SYSTEM_MARKET_SEGMENTS_MARKET = "MarketName";
    public static final String INQ_SYSTEM_MARKET_SegmentGroupID = "SegmentGroupID";
    public static final String INQ_SYSTEM_MARKET_SegmentGroupName = "SegmentGroupName";
    public static final String INQ_SYSTEM_MARKET_SegmentList = "SegmentList";

    public static final String INQUIRE_SYSTEM_MEMBER_TRADER_GROUP = "Inquire.System.MemberTraderGroup";
    public static final String NOTIFY_SYSTEM_MEMBER_TRADER_GROUP = "Notify.System.MemberTraderGroup";
    public static final String INQUIRE_SYSTEM_USER_TRADER_GROUP = "Inquire.System.UserTraderGroup";
    public static final String NOTIFY_SYSTEM_USER_TRADER_GROUP = "Notify.System.UserTraderGroup";

    /**
     * These Submit names spell "Tradergroup" with a lowercase "g", while the Inquire names above
     * spell "TraderGroup". Both spellings must be kept exactly as they stand.
     */
    public static final String SUBMIT_STORE_MEMBER_TRADERGROUP = "Submit.System.StoreMemberTradergroup";
    public static final String SUBMIT_REMOVE_MEMBER_TRADERGROUP = "Submit.System.RemoveMemberTradergroup";
    public static final String SUBMIT_STORE_USER_TRADERGROUP = "Submit.System.StoreUserTradergroup";
    public static final String SUBMIT_REMOVE_USER_TRADERGROUP = "Submit.System.RemoveUserTradergroup";

    public static final String INQUIRE_SYSTEM_USERS_WITH_PRIVATE_TRADER_GROUPS = "Inquire.System.UsersWithPrivateTraderGroups";
    public static final String NOTIFY_SYSTEM_USERS_WITH_PRIVATE_TRADER_GROUPS = "Notify.System.UsersWithPrivateTraderGroups";

    /**
     * These are the trader group keys. TRADER_GROUP_TYPE_FIELD is the key whose values the encode
     * and decode helpers below translate.
     */
    public static final String MARKET_NAME_FIELD_P = "MarketName";
    public static final String TRADERGROUP_CODE_FIELD = "TradergroupCode";
    public static final String TRADER_GROUP_ROLE_FIELD = "TraderGroupRole";
    public static final String PRIORITY_FIELD = "Priority";
    public static final String SEGMENT_GROUP_ID_FIELD = "SegmentGroupID";
    public static final String TRADER_GROUP_TYPE_FIELD = "TraderGroupType";
    /**
     * Despite the FIELD suffix, this value also serves as the trader group type name "TraderPath".
     * The encode helper maps it to CODE_1_L, and the decode helper maps that code back to it.
     */
    public static final String TRADER_PATH_FIELD = "TraderPath";
    /**
     * This is the second trader group type name used by the helpers. It is paired with CODE_2_I
     * ("2").
     */
    public static final String BTS_VALUE = "BTS";

    /**
     * These three codes sit next to the trader group keys. The helpers below map only "1" and "2".
     * For "3", both the encode and decode helpers return it as given.
     */
    public static final String CODE_1_L = "1";
    public static final String CODE_2_I = "2";
    public static final String CODE_3_G = "3";

    public static final String USER_LIST_FIELD = "UserList";

    public static final String OPERATION_TYPE_FIELD = "OperationType";

    public static final String CONNECTION_ID_FIELD_H = "ConnectionID";             // conn ID
    

    /**
     * This is a single Submit name with no field keys of its own in this class.
     */
    public static final String SUBMIT_RELOAD_TRADER_GROUP_CONTEXTS = "Submit.System.ReloadTraderGroupContexts";


    /**
     * These two Inquire names are grouped first, and their Notify counterparts with matching
     * suffixes follow.
     */
    public static final String INQUIRE_SYSTEM_MARKET_FIRMS = "Inquire.System.MarketFirms";
    public static final String INQUIRE_SYSTEM_ADMIN_USER_MARKET_FIRMS = "Inquire.System.AdminUserMarketFirms";

    public static final String NOTIFY_SYSTEM_MARKET_FIRMS = "Notify.System.MarketFirms";
    public static final String NOTIFY_SYSTEM_ADMIN_USER_MARKET_FIRMS = "Notify.System.AdminUserMarketFirms";


    /**
     * These are the market firm keys. The "Mkt" prefix is part of the key text.
     */
    public static final String FIRM_ID_FIELD = "FirmID";
    public static final String MKT_MEMBER_ID_FIELD = "MktMemberID";
    public static final String MKT_MEMBER_DESCRIPTION_FIELD = "MktMemberDescription";
       
    /**
     * Like COPY_USER_PROFILE_ACTION, these two Submit names are not final, so their values can be
     * reassigned at run time.
     */
    public static String SUBMIT_MARKET_FIRM = "Submit.System.MarketFirm";
    public static String SUBMIT_USER_MARKET_FIRM = "Submit.System.UserMarketFirm";

    /**
     * This block adds the SubCustomer and Customer keys next to RequestedMember.
     */
    public static final String REQUESTED_MEMBER_FIELD_AO = "RequestedMember";
    public static final String SUB_CUSTOMER_FIELD = "SubCustomer";
    public static final String CUSTOMER_FIELD = "Customer";
    
    public static final String MARKET_NAME_FIELD_Q = "MarketName";

	// Market context fields
	public static final String MEMBER_FIELD_H = "Member";
	/**
	 * This is the largest block of keys, most of them unique to it. KEEP_ALIVE_FREQUENCY_FIELD's
	 * value ends in "_sec", and that suffix is part of the key.
	 */
	public static final String CONTEXT_NAME_FIELD = "ContextName";
	public static final String CONTEXT_TYPE_FIELD = "ContextType";
	public static final String CONTEXT_DESCRIPTION_FIELD = "ContextDescription";
	public static final String GKX_CONTEXT_NAME_FIELD = "GKXContextName";
	public static final String MARKET_USER_NAME_FIELD = "MarketUserName";
	public static final String MARKET_PASSWORD_FIELD = "MarketPassword";
	public static final String GKX_PROG_ID_FIELD = "GKXProgID";
	public static final String ACTIVATION_KEY_FIELD = "ActivationKey";
	public static final String DEFAULT_SERVER_NAME_FIELD = "DefaultServerName";
	public static final String ACTIVATION_TYPE_FIELD_C = "ActivationType";
	public static final String KEEP_ALIVE_FREQUENCY_FIELD = "KeepAliveFrequency_sec";
	public static final String KEEP_ALIVE_TYPE_FIELD = "KeepAliveType";
	public static final String MANAGER_FIELD = "Manager";
	public static final String ACTIVATION_STATUS_FIELD = "ActivationStatus";
	public static final String ADMIN_CONTEXT_FIELD = "AdminContext";
	public static final String TCP_PORT_FIELD = "TCPPort";
	public static final String CONTEXT_GROUP_FIELD = "ContextGroup";
	public static final String SUB_MARKET_NAME_FIELD = "SubMarketName";
	public static final String USERS_FIELD = "Users";
	/**
	 * The Submit name for this block uses the "Submit.CS." prefix, not "Submit.System.".
	 */
	public static final String SUBMIT_ADD_MARKET_CONTEXT = "Submit.CS.AddMarketContext";

	/**
	 * This is an Inquire/Notify pair whose names end in "Ex". It is followed by the keys for the
	 * SetRecoveryAttemptsEx Submit name.
	 */
	public static final String INQUIRE_SYSTEM_MEMBER_MARKET_CONTEXT_STATUS_EX = "Inquire.System.MemberMarketContextStatusEx";
	public static final String NOTIFY_SYSTEM_MEMBER_MARKET_CONTEXT_STATUS_EX = "Notify.System.MemberMarketContextStatusEx";

    public static final String REQUESTED_MEMBER_FIELD_AP = "RequestedMember";
    public static final String MARKET_NAME_FIELD_R = "MarketName";
    public static final String CONTEXT_NAME_FIELD_B = "ContextName";
    public static final String RECOVERY_ATTEMPTS_FIELD = "RecoveryAttempts";

	public static final String SUBMIT_SET_RECOVERY_ATTEMPTS_EX = "Submit.System.SetRecoveryAttemptsEx";
	/**
	 * This is a key with the value "LastOne", declared after the Submit name it sits under.
	 */
	public static final String LAST_ONE_FIELD = "LastOne";


    /**
     * Expands or collapses every non-leaf descendant below the node at the end of parent. It
     * visits children in index order and handles each subtree before its root (post-order). The
     * node at parent itself is never expanded or collapsed. Trace for root → A → B → leaf C,
     * starting at root: recurse into A, recurse into B, skip C as a leaf, then act on B, then on
     * A.
     */
    public static void setExpandedRecursively(JTree tree, TreePath parent, boolean expand) {
        // The last path component must implement TreeNode, or the cast throws ClassCastException.
        // A null parent throws NullPointerException.
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        // The child count is read once before the loop. If the tree's model changes while the loop
        // runs, the loop still uses this count.
        int childCount = node.getChildCount();

        for (int i = 0; i < childCount; i++) {
            TreeNode n = node.getChildAt(i);

            // Leaves are skipped because expanding or collapsing them has no visible effect, and
            // they have no children to recurse into.
            if (n.isLeaf() == false) {

                // The child's path extends the parent path by one component, so it stays a valid
                // path from the same root that the JTree can resolve.
                TreePath path = parent.pathByAddingChild(n);

                // The recursion runs before this node is expanded or collapsed. Each deeper node
                // has therefore been handled first when expandPath or collapsePath is called on
                // its ancestor.
                setExpandedRecursively(tree, path, expand);

                if (expand) {
                    tree.expandPath(path);
                } else {
                    tree.collapsePath(path);
                }
            }
        }
    }

    /**
     * Expands or collapses the descendants of parent's node whose depth relative to startLevel is
     * at most level. Depth is DefaultMutableTreeNode.getLevel, with the model root at 0. Trace
     * with startLevel 0, level 1, from the root: children are at depth 1, 1 ≤ 1, so each is
     * visited and acted on. Grandchildren are at depth 2, 2 > 1, so they are skipped.
     */
    public static void setExpandedToLevel(JTree tree, TreePath parent, boolean expand, int level, int startLevel) {
        // Unlike setExpandedRecursively, this requires DefaultMutableTreeNode nodes, because it
        // needs getLevel. Any other node type fails the cast here or on a child below.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getLastPathComponent();
        int childCount = node.getChildCount();

        for (int i = 0; i < childCount; i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode)node.getChildAt(i);

            // Subtracting startLevel makes level relative. Passing the parent node's own getLevel
            // as startLevel makes its direct children depth 1, whatever their absolute depth in
            // the model.
            int nodeLevel = n.getLevel() - startLevel;
			  
            // A child past the limit is not visited, and neither is its subtree. That is correct
            // because depth only grows downward, so none of its descendants could qualify. Leaves
            // are not filtered here; JTree.expandPath has no effect on a leaf.
            if(nodeLevel <= level){
            	TreePath path = parent.pathByAddingChild(n);

            	// The level and startLevel values pass through unchanged, so every call measures
            	// depth against the same base. As in the other helper, descendants are handled
            	// before this node.
            	setExpandedToLevel(tree, path, expand, level, startLevel);

            	// The expand flag is fixed for the whole walk. Every qualifying node is expanded,
            	// or every qualifying node is collapsed.
            	if (expand) {
            		tree.expandPath(path);
            	} else {
            		tree.collapsePath(path);
            	}
			}
            
        }
    }
		
    
	/**
	 * Turns a trader group type name into its code: "TraderPath" becomes "1", "BTS" becomes "2",
	 * and anything else is returned unchanged. For example, "BTS" gives "2", while "3" gives "3".
	 * A null argument throws NullPointerException, because equals is called on it.
	 */
	public static String encodeTraderGroupType(String codeVal){
		
		String traderGroupTypeCode = null;
		
		// The equals comparisons are exact and case-sensitive, so "bts" or "traderpath" fall
		// through to the unchanged branch.
		if(codeVal.equals(TRADER_PATH_FIELD)){
			traderGroupTypeCode =CODE_1_L;
		}else if(codeVal.equals(BTS_VALUE)){
			traderGroupTypeCode =CODE_2_I;
		}
		else{
			// Passing unmatched values through means that an input that is already a code, such as
			// "1", comes back as "1". Decoding that result then gives "TraderPath".
			traderGroupTypeCode = codeVal ;
		}
		return traderGroupTypeCode;
	}
	
	/**
	 * This is the reverse of encodeTraderGroupType: "1" becomes "TraderPath", "2" becomes "BTS",
	 * and any other value is returned unchanged. The round trip holds for both names, for example
	 * encode("TraderPath") is "1" and decode("1") is "TraderPath". A null argument throws
	 * NullPointerException.
	 */
	public static String decodeTraderGroupType(String codeVal){
		
		String traderGroupTypeVal = null;
		
		// The codes are compared through CODE_1_L and CODE_2_I, the same constants the encoder
		// returns. Changing either constant moves both directions together.
		if(codeVal.equals(CODE_1_L)){
			traderGroupTypeVal =TRADER_PATH_FIELD;
		}else if(codeVal.equals(CODE_2_I)){
			traderGroupTypeVal =BTS_VALUE;
		}else{
			// Unmatched codes, such as "3" (CODE_3_G), pass through unchanged. This mirrors the
			// fallback in the encoder.
			traderGroupTypeVal = codeVal;
		}
		return traderGroupTypeVal;
	}
}
