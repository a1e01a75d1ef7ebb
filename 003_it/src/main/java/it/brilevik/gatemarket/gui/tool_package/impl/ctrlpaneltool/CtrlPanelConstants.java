/*
 * Holds the shared keys and values of the control panel tool: field names, log level names, panel
 * sizes, message topic names, message property keys and display labels. It extends GuiConstants,
 * so these sit alongside the inherited GUI constants. CtrlPanelFrame.updateLoginStatus looks up a
 * parsed login status message through the PROP_ keys and FIELD_USER_TYPE, so those strings must
 * match the keys the message carries.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * CtrlPanelConstants
 */
public class CtrlPanelConstants extends GuiConstants
{
  /**
   * Member
   */
  static public final String FIELD_MEMBER = "Member";
  
  /**
   * Code Member
   */
  static public final String FIELD_MEMBER_CODE = "MemberCode";

  /**
   * User
   */
  static public final String FIELD_USER = "User";

  /**
   * Status
   */
  static public final String FIELD_STATUS = "Status";

  /**
   * User type
   */
  static public final String FIELD_USER_TYPE = "UserType";

  /**
   * Key
   */
  static public final String FIELD_KEY = "Key";

  /**
   * Server
   */
  static public final String FIELD_SERVER = "Server";

  /**
   * ComponentID
   */
  static public final String FIELD_COMPONENT_ID = "ComponentID";

  /**
   * ComponentName
   */
  static public final String FIELD_COMPONENT_NAME = "ComponentName";

  /**
   * LogKey
   */
  static public final String FIELD_LOG_KEY = "LogKey";

  /**
   * LogLevel
   */
  static public final String FIELD_LOG_LEVEL = "LogLevel";

  /**
   * Not final, unlike the FIELD_ keys above, so the value can be reassigned at runtime; the same
   * holds for the other fields here declared without final.
   */
  public static String LEVEL_INFO = "INFO";

  public static String LEVEL_WARNING = "WARNING";

  /* Sizes */
  public static int PANEL_WIDTH_SMALL = 150;
  public static int PANEL_WIDTH_LARGE = 180;

  public static int ROW_HEIGHT = 21;

  // topic
  static public String INQUIRE_MEMBERS_TOPIC = "Inquire.System.Members";

  /**
   * Topic names follow Verb.System.Subject and are paired by subject, Inquire or Subscribe with
   * Notify; only the set-log-level subject has a single Submit topic.
   */
  static public String NOTIFY_MEMBERS_TOPIC = "Notify.System.Members";

  static public final String INQUIRE_SERVER_ACTIVITY_TOPIC = "Inquire.System.ServerActivityMonitor";

  static public final String NOTIFY_SERVER_ACTIVITY_TOPIC = "Notify.System.ServerActivityMonitor";

  static public final String SUBSCRIBE_SERVICE_MARKET_STATUS_TOPIC = "Subscribe.System.ServiceMarketStatus";

  static public final String NOTIFY_SERVICE_MARKET_STATUS_TOPIC = "Notify.System.ServiceMarketStatus";

  static public final String SUBSCRIBE_LOGIN_STATUS_TOPIC = "Subscribe.System.LoginStatus";

  static public final String NOTIFY_LOGIN_STATUS_TOPIC = "Notify.System.LoginStatus";

  static public final String INQUIRE_ALL_LOG_LEVELS_TOPIC = "Inquire.System.AllLogLevels";

  static public final String NOTIFY_ALL_LOG_LEVELS_TOPIC = "Notify.System.AllLogLevels";

  static public final String SUBMIT_SET_LOG_LEVEL_TOPIC = "Submit.System.SetLogLevel";

  /**
   * Login status key, read with GMOperator, ServerName, LoginStatus (parsed as an int), ClientIP,
   * ClientVersion and LastLoginDateTime.
   */
  static public String PROP_MEMBER_NAME = "MemberName";

  /**
   * PROP_MEMBER and PROP_MEMBER_ALT both reuse FIELD_MEMBER, so all three hold the same text.
   */
  static public String PROP_MEMBER = FIELD_MEMBER;

  static public String PROP_GM_OPERATOR = "GMOperator";

  static public String PROP_SERVER_NAME = "ServerName";

  static public String PROP_LOGIN_STATUS = "LoginStatus";

  static public String PROP_TYPE = "Type";

  static public String PROP_MEMBER_ALT = FIELD_MEMBER;

  static public String PROP_MARKET = "Market";

  /**
   * Same text as FIELD_SERVER, held as a separate literal.
   */
  static public String PROP_SERVER = "Server";

  static public String COMMENT_MARKER = "//"; //$NON-NLS-1$

  /**
   * Display labels, each matching the PROP_ key below with the same name part, such as Client IP
   * with ClientIP.
   */
  public final static String LABEL_CLIENT_IP = "Client IP";

  public final static String LABEL_CLIENT_VERSION = "Client Version";

  public final static String LABEL_LAST_LOGIN = "Last Login";

  public final static String PROP_CLIENT_IP = "ClientIP";

  public final static String PROP_CLIENT_VERSION = "ClientVersion";

  public final static String PROP_LAST_LOGIN_DATE_TIME = "LastLoginDateTime";
}
