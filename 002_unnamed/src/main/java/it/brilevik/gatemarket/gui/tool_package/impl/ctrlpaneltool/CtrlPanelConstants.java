/*
 * Holds the control panel's shared values: log level names, three panel size numbers, message type
 * names, the property keys read from semicolon-separated server messages, status texts and tree
 * node keys. Message names follow a Verb.Area.Name pattern, and each Inquire or Subscribe name has
 * a Notify name with the same area and name part, for example Inquire.System.Members and
 * Notify.System.Members. Fields without final are plain public statics, so any code may reassign
 * them at runtime and every later reader sees the new value. The key texts are used as Properties
 * keys, so each must match the message text exactly, including case.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

/**
 * Only static fields; nothing here is computed beyond the Integer parsing at class load.
 */
public class CtrlPanelConstants {
	
	/* Livelli di log */
	public static String infoLevel = "INFO";
	/**
	 * Together with infoLevel, the three log level names as plain text.
	 */
	public static String errorLevel = "ERROR";
	public static String warningLevel = "WARNING";
	
	/**
	 * Non-final ints, so a reassignment anywhere changes what every later reader gets.
	 */
	public static int panelWidth = 150;
	public static int panelHeight = 180;
	public static int dividerSize = 21;
	
	/*
	 * Tipi di messaggi
	 */
	public static String inquireMembers = "Inquire.System.Members";
	/**
	 * Notify twin of inquireMembers; the pairs below follow the same pattern.
	 */
	public static String notifyMembers = "Notify.System.Members";
	public static String inquireUserMarketOperators = "Inquire.System.UserMarketOperators";
	public static String notifyUserMarketOperators = "Notify.System.UserMarketOperators";

	/**
	 * From here on the message names are final and cannot be reassigned.
	 */
	public static final String inquireMarketWithMembers = "Inquire.System.MarketWithMembers";
	public static final String notifyMarketWithMembers = "Notify.System.MarketWithMembers";

	public static final String inquireServerActivityMonitor = "Inquire.System.ServerActivityMonitor";
	public static final String notifyServerActivityMonitor = "Notify.System.ServerActivityMonitor";

	public static final String subscribeServiceMarketStatus = "Subscribe.System.ServiceMarketStatus";
	public static final String notifyServiceMarketStatus = "Notify.System.ServiceMarketStatus";
	public static final String subscribeLoginStatus = "Subscribe.System.LoginStatus";
	public static final String notifyLoginStatus = "Notify.System.LoginStatus";
	public static final String subscribeLoad = "Subscribe.System.Load";
	public static final String notifyLoad = "Notify.System.Load";
	
	/**
	 * The MM area names differ from the System ones only in the middle part.
	 */
	public static final String subscribeMarketMemberStatus = "Subscribe.MM.MarketMemberStatus";
	public static final String notifyMarketMemberStatus = "Notify.MM.MarketMemberStatus";
	
	public static final String subscribeMarketOperatorStatus = "Subscribe.MM.MarketOperatorStatus";
	public static final String notifyMarketOperatorStatus = "Notify.MM.MarketOperatorStatus";

	/**
	 * CtrlPanelFrame.updateLoginStatus reads the member name out of a parsed message with this
	 * key, next to gmOperatorKey, serverNameKey and loginStatusKey below.
	 */
	public static String memberNameKey = "MemberName";
	/**
	 * memberKey, memberLabelKey and memberNodeKey all hold the text Member but are separate
	 * fields, so changing one leaves the others as they are.
	 */
	public static String memberKey = "Member";
	public static String gmOperatorKey = "GMOperator";
	public static String serverNameKey = "ServerName";
	/**
	 * Same text as loginStatusLabelKey; the same holds for statusKey and statusLabelKey.
	 */
	public static String loginStatusKey = "LoginStatus";
	public static String serviceNameKey = "ServiceName";
	public static String marketNameKey = "MarketName";
	public static String operatorListKey = "OperatorList";
	public static String marketOperatorKey = "MarketOperator";
	public static String statusKey = "Status";
	public static String operatorKey = "Operator";
	public static String operatorStatusKey = "OperatorStatus";
	public static String spaceSeparator = " ";
	public static String serverLoginKey = "ServerLogin";
	public static String serverKey = "Server";
	public static String loginStatusLabelKey = "LoginStatus";
	public static String userKey = "User";
	/**
	 * These four final keys are the extra login fields that updateLoginStatus copies into its
	 * task.
	 */
	public static final String FIELD_USER_TYPE = "UserType";
	public final static String PROP_CLIENT_IP = "ClientIP";
	public final static String PROP_CLIENT_VERSION = "ClientVersion";
	public final static String PROP_LAST_LOGIN_DATE_TIME = "LastLoginDateTime";
	public static String memberLabelKey = "Member";
	public static String serviceKey = "Service";
	public static String marketKey = "Market";
	public static String memberStatusLabel = "Member Status";
	public static String operatorLabel = "Operator";
	public static String operatorStatusLabel = "Operator Status";
	public static String doubleSpace = "  ";
	public static String statusLabelKey = "Status";
	public static String activationTypeKey = "ActivationType";
	
	/**
	 * Integer.valueOf parses each text at class load. Every threshold is 100 except thresholdM at
	 * 60 and thresholdN at 65.
	 */
	public static Integer thresholdB = Integer.valueOf("100");
	public static Integer thresholdC = Integer.valueOf("100");
	public static Integer thresholdD = Integer.valueOf("100");
	public static Integer thresholdE = Integer.valueOf("100");
	public static Integer thresholdF = Integer.valueOf("100");
	public static Integer thresholdG = Integer.valueOf("100");
	public static Integer thresholdH = Integer.valueOf("100");
	public static Integer thresholdI = Integer.valueOf("100");
	public static Integer thresholdJ = Integer.valueOf("100");
	public static Integer thresholdK = Integer.valueOf("100");
	public static Integer thresholdL = Integer.valueOf("100");
	public static Integer thresholdM = Integer.valueOf("60");
	public static Integer thresholdN = Integer.valueOf("65");
	public static Integer thresholdO = Integer.valueOf("100");
	public static Integer thresholdP = Integer.valueOf("100");
	public static Integer thresholdQ = Integer.valueOf("100");

	public static String nodeIdKey = "NodeID";
	public static String typeKey = "Type";
	public static String memberNodeKey = "Member";
	public static String userNodeKey = "User";
	public static String rootKey = "Root";
	public static String marketNodeKey = "Market";
	public static String servicesAllocationKey = "ServicesAllocation";
	public static String submitKey = "Submit";
	/**
	 * notifyKey and notifyTopicKey share the text Notify, just as submitKey and submitTopicKey
	 * share Submit.
	 */
	public static String notifyKey = "Notify";
	public static String serverNodeKey = "Server";
	public static String servicesMktKey = "ServicesMkt";
	public static String notifyTopicKey = "Notify";
	public static String submitTopicKey = "Submit";	
	public static String doubleSlash = "//";

	/**
	 * Status texts; error is what showError and showMemberError pass to the tree.
	 */
	public static final String active = "Active";
	public static final String inactive = "Inactive";
	public static final String error = "Error";
	public static final String waitingForResponse = "Waiting for response";
	public static final String logoff = "Logoff";
	public static final String logged = "Logged";
	
	/**
	 * Submit names for changing member and operator status and for turning contexts on or off.
	 */
	public static final String submitModifyMarketMemberStatus = "Submit.MM.ModifyMarketMemberStatus";
	public static final String submitModifyMarketOperatorStatus = "Submit.MM.ModifyMarketOperatorStatus";
	public static final String logon = "Logon";
	public static final String submitDisableContext = "Submit.System.DisableContext";
	public static final String submitEnableContext = "Submit.System.EnableContext";

	/* Contesti di mercato (solo ADMIN) */
	public static final String INQUIRE_MARKET_CONTEXT = "Inquire.System.MarketContextStatus";
	/**
	 * Upper-case names belong to the market context messages; REQUESTED_MEMBER has the same text
	 * that updateMarketMemberStatus reads as a literal.
	 */
	public static final String NOTIFY_CONTEXT_STATUS = "Notify.System.MarketContextStatus";
	public static final String INQUIRE_MEMBER_CONTEXT = "Inquire.System.MemberMarketContextStatus";
	public static final String NOTIFY_MEMBER_STATUS = "Notify.System.MemberMarketContextStatus";
	public static final String submitSetRecoveryAttempts = "Submit.System.SetRecoveryAttempts";
	public static final String submitSetDSRecoveryAttempts = "Submit.System.SetDSRecoveryAttempts";
	public static final String CONTEXT = "ContextName";
	public static final String CONTEXT_STATUS = "ContextStatus";
	public static final String RECOVERY_ATTEMPTS = "RecoveryAttempts";
	public static final String REQUESTED_MEMBER = "RequestedMember";
	public static final String ADMIN_CONTEXT = "AdminContext";
	

}
