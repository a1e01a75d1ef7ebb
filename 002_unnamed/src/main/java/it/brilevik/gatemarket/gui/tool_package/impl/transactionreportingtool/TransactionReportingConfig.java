/*
 * Holds the transaction reporting tool's shared configuration as static fields, plus small static
 * helpers that the tool's screens call. A static initializer fills the currency code list when the
 * class loads. Everything else stays null until load(prefix) runs. It first reads colour entries
 * from the tool's properties file, then fills request names, labels and value strings from the
 * resource bundle for that prefix, then builds the choice lists and the type icon map from those
 * strings, and last calls FieldCodeMapper.load(). The other helpers build keys, serialise and
 * empty maps, find an enclosing MemberView, and open message windows and option dialogs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.AlignmentRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.Constants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.MemberView;
import unnamed.ResourceBundleRegistry;
import unnamed.TradeConstants;

/**
 * All state is static and shared by every user of the class, so one load(prefix) call sets the
 * values seen everywhere. A second call with another prefix overwrites the strings and lists, and
 * adds to the colour maps.
 */
public class TransactionReportingConfig extends TradeConstants
{
  //******************************
  //declare external configuration objects
  //******************************
  public static String[] currencyCodes;
  /**
   * Runs once when the class is first used, before and independently of load(prefix), so
   * currencyCodes is usable even if load is never called.
   */
  static
  {
    // Raw list that collects distinct ISO 4217 codes, one per currency found among the JVM's
    // available locales.
    List list = new ArrayList();
    // Many locales share a currency, and some have no country at all, so both duplicates and
    // failures are expected here.
    Locale[] locales = Locale.getAvailableLocales();
    for(int i=0; i < locales.length; i++) {
      // Currency.getInstance(Locale) throws for locales it cannot map to a country currency, such
      // as language-only locales; those are skipped by the empty catch.
      try {
        String code = Currency.getInstance(locales[i]).toString();
        // A linear contains check keeps each code once; e.g. several euro-area locales all yield
        // "EUR" but only the first is added.
        if(!list.contains(code))
          list.add(code);
      }
      catch(Exception exc) {
        //do nothing
      }
    }
    // Natural String order, so the codes appear alphabetically in any combo box built from the
    // array.
    Collections.sort(list);
    // One extra slot so index 0 can hold an empty entry. With N distinct codes the array has N+1
    // elements and the codes sit at 1..N.
    currencyCodes = new String[list.size()+1];
    // The blank first entry lets a currency selector show "no currency chosen" before the sorted
    // codes.
    currencyCodes[0] = "";
    int idx = 1;
    // Copies the sorted codes after the blank slot, so idx ends at list.size()+1.
    for(Iterator it = list.iterator(); it.hasNext();) {
      currencyCodes[idx] = (String) it.next();
      idx++;
    }
  }

  /**
   * This and the request and notification names below are read by load(prefix) from the resource
   * bundle under keys of a similar name; they are null until then.
   */
  public static String inquireSystemMembers;

  public static String notifySystemMembers;

  //Transaction Reporting configuration keys
  public static String inquireCsTransactions;

  public static String notifyCsTransactions;

  public static String subscribeTrsTransactions;

  public static String notifyTrsTransactions;

  public static String inquireCsTransactionHistory;

  public static String notifyCsTransactionHistory;

  public static String inquireCsTransactionActivity;

  public static String notifyCsTransactionActivity;

  public static String subscribeTrsTransactionActivity;

  public static String notifyTrsTransactionActivity;

  public static String inquireCsFiles;

  public static String notifyCsFiles;

  public static String subscribeTrsFiles;

  public static String notifyTrsFiles;

  public static String inquireCsFileHistory;

  public static String inquireCsTasks;

  public static String notifyCsFileHistory;

  public static String subscribeTrsServiceStatus;
  public static String notifyTrsServiceStatus;

  public static String submitTrsManualReport;

  public static String submitTrsFileReport;

  public static String submitTrsSchedule;

  /**
   * Private: read only through getServiceId(), which picks between this value and
   * btsTransactionServiceId.
   */
  private static String tpTransactionServiceId;

  private static String btsTransactionServiceId;

  public static String transactionLoggerName;

  public static String transactionReportingMktId;

  /**
   * fType, fFile and the other f* fields are bundle values read by load() under F_* keys,
   * alongside the TRS field and message names.
   */
  public static String fType;

  public static String fFile;

  //file extension names
  public static String txt;

  /**
   * Read by load() from bundle keys named like the extension itself ("log", "csv", "xls", "xml");
   * compare with getFileExtension, which returns the extension lower-cased.
   */
  public static String extensionLog;
  public static String extensionCsv;
  public static String extensionXls;
  public static String extensionXml;

  public static String tabTransactionsViewer;

  public static String tabFilesViewer;

  public static String tabTransactionActivityViewer;

  /**
   * The fix* fields hold bundle values read by load() under FIX_* keys; they pair with the lb*
   * label fields of matching names.
   */
  public static String fixAccount;

  public static String fixAcctIdSource;

  public static String fixTradeDate;

  public static String fixTransactTime;

  public static String fixTimezoneOffset;

  public static String fixSide;

  public static String fixOrderCapacity;

  public static String fixSecurityId;

  public static String fixSecurityIdSource;

  public static String fixLastPx;

  public static String fixPriceType;

  public static String fixCurrency;

  public static String fixLastQty;

  public static String fixPartyId;

  public static String fixPartyIdSource;

  public static String fixLastMkt;

  public static String fixLastMktSource;

  public static String fixExecId;

  public static String fixTradeReportTransType;

  public static String fixStatus;

  public static String fixSource;

  public static String operationAdd;

  public static String operationDelete;

  public static String operationRestore;

  /**
   * A single backslash character (the Java literal escapes it); buildKey puts it between the parts
   * of a composite key.
   */
  public static String SEP = "\\";

  public static String fServiceId;

  public static String fOperation;

  public static String fTradeStatus;

  public static String fTransactionActivityMessageId;

  public static String fTransactionActivityId;

  public static String fDate;

  public static String fTime;

  public static String fUser;

  public static String fServer;

  public static String fMessage;

  /**
   * Labels and filter texts read by load(); viewFilterOn and viewFilterOff are set from separate
   * keys.
   */
  public static String lbDataCheck;
  public static String lbType;
  public static String viewFilterOn;
  public static String viewFilterOff;

  public static String usrDataChkOk;
  public static String usrDataChkWarning;
  public static String usrDataChkError;

  public static String svrDataChkOk;
  public static String svrDataChkWarning;
  public static String svrDataChkError;

  /**
   * Blank entry placed first in several choice lists built by load() (account source, capacity,
   * security source, side, derivative type), so a form can show no selection.
   */
  public static String emptyValue = "";

  public static String usrAccountIdSourceBic;
  public static String usrAccountIdSourceOther;

  public static String svrAccountIdSourceBic;
  public static String svrAccountIdSourceOther;

  public static String usrSideBuy;
  public static String usrSideSell;

  public static String svrSideBuy;
  public static String svrSideSell;

  public static String usrOrderCapacityAgency;
  public static String usrOrderCapacityPrincipal;

  public static String svrOrderCapacityAgency;
  public static String svrOrderCapacityPrincipal;

  public static String usrSecuritySourceIdIsin;
  public static String usrSecuritySourceIdSymbol;

  public static String svrSecuritySourceIdIsin;
  public static String svrSecuritySourceIdSymbol;

  public static String usrPartySourceIdBic;
  public static String usrPartySourceIdMic;
  public static String usrPartySourceIdProprietary;

  public static String svrPartySourceIdBic;
  public static String svrPartySourceIdMic;
  public static String svrPartySourceIdProprietary;


  public static String usrTransactionTypeNew;

  public static String usrTransactionTypeCancel;

  public static String svrTransactionTypeNew;

  public static String svrTransactionTypeCancel;

  public static String usrTypeInformation;
  public static String usrTypeWarning;
  public static String usrTypeError;

  public static String svrTypeInformation;
  public static String svrTypeWarning;
  public static String svrTypeError;

  /**
   * Maps each usr* type string (information, warning, error) to its ImageIcon; built by loadIcons
   * at the end of load(), so it is null before then.
   */
  public static Map typeIcons;

  public static String usrSourceManual;
  public static String usrSourceFile;
  public static String usrSourceFileSftp;
  public static String usrSourceFix;
  public static String usrSourceService;

  public static String svrSourceManual;
  public static String svrSourceFile;
  public static String svrSourceFileSftp;
  public static String svrSourceFix;
  public static String svrSourceService;

  public static String usrTransactionStatusProcessing;
  public static String usrTransactionStatusDeleted;
  public static String usrTransactionStatusStored;
  public static String usrTransactionStatusWaitingResp;
  public static String usrTransactionStatusOk;
  public static String usrTransactionStatusErrorOnTarget;
  public static String usrTransactionStatusErrorOnService;

  public static String svrTransactionStatusProcessing;
  public static String svrTransactionStatusDeleted;
  public static String svrTransactionStatusStored;
  public static String svrTransactionStatusWaitingResp;
  public static String svrTransactionStatusOk;
  public static String svrTransactionStatusErrorOnTarget;
  public static String svrTransactionStatusErrorOnService;


  /**
   * Choice lists rebuilt as new ArrayLists on each load() call; a caller holding an old reference
   * keeps the previous contents.
   */
  public static List accountSourceIds;
  public static List accountCapacityIds;
  /**
   * Filled by load() with 26 offset strings, "-12" to "-01" and then "+00" to "+13".
   */
  public static List timezoneOffsets;

  public static List securityIdSourceIds;
  public static List sideValues;
  public static List partySourceIds;
  public static List usrSourceList;
  public static List fileSourceList;
  public static List usrTypeList;

  public static List priceTypeValues;
  public static List transactionTypeValues;

  public static String lbTransactionsId;

  public static String lbLastUpDate;
  public static String lbLastUpTime;

  //not set by load()
  public static String spareLabel;
  public static String spareTitle;
  public static String spareText;
  public static String spareKey;
  public static String spareValue;

  public static String lbInsertDate;
  public static String lbInsertTime;

  public static String lbAccount;
  public static String lbAcctIdSource;

  public static String lbSource;
  public static String lbStatus;

  public static String lbExecId;
  public static String lbLastMkt;
  public static String lbLastPx;
  public static String lbPriceType;
  public static String lbLastQty;

  public static String lbOrderCapacity;
  public static String lbPartyId;
  public static String lbPartyIdSource;
  public static String lbSecurityId;
  public static String lbSecurityIdSource;
  public static String lbSide;
  public static String lbTimezoneOffset;

  public static String lbTradeDate;
  public static String lbTransactTime;
  public static String lbTradeReportTransType;

  public static String lbCurrency;

  public static String lbOk;

  public static String lbCancel;

  public static String lbKeepWndOpened;

  public static String usrPriceTypeCurrency;
  public static String usrPriceTypePercent;

  public static List usrStatusList;

  public static List dataCheckList;

  public static String submitTrsSendNow;

  public static String fixSeqNo;

  /**
   * Literal flag values that do not depend on load().
   */
  public static final String flagOn = "1";
  public static final String flagOff = "0";
  /**
   * Fixed property names and a toolbar type tag, available before load().
   */
  public static String toolbarType = "TB";

  public static String toggleViewProperty = "TOGGLE_VIEW";
  public static String WINDOW_PROPERTY = "WINDOW_PROPERTY";
  public static String splitLocationProperty = "SPLIT_LOCATION";
  public static final String filterType = "FLT";

  /**
   * Prepended by putFixColor to each colour name, so fixColorMap keys look like "F//" + name and
   * cannot collide with colorMap keys.
   */
  public static String fixColorPrefix = "F//";

  /**
   * Stays null until loadConfiguration meets a COL_ entry; a tool file without such entries leaves
   * both colour maps null.
   */
  public static Map fixColorMap;
  /**
   * Plain colour per entry name, parsed from the second ';' part of each COL_ property value.
   */
  public static Map colorMap;

  /**
   * Only properties whose key starts with this prefix are parsed as colour entries; other keys in
   * the tool file are ignored here.
   */
  private static final String colorKeyPrefix = "COL_";

  public static ImageIcon rootIcon;
  public static ImageIcon memberIcon;
  public static ImageIcon memberIcon2;

  public static String lbSaveAsTemplate;

  /**
   * Holds the bundle key that load() uses to fill inquireCsTasks, not the loaded value itself.
   */
  public static String Inquire_CS_Tasks = "Inquire_CS_Tasks";

  public static String usrScheduleFreqNever;
  public static String usrScheduleFreqOnce;
  public static String usrScheduleFreqDaily;
  public static String usrScheduleFreqWeekly;
  public static String usrScheduleFreqAtStartup;

  public static String svrScheduleFreqNever;
  public static String svrScheduleFreqOnce;
  public static String svrScheduleFreqDaily;
  public static String svrScheduleFreqWeekly;
  public static String svrScheduleFreqAtStartup;

  /**
   * Built by load() as a five-slot array in a fixed order: never, once, daily, weekly, at service
   * startup.
   */
  public static String[] scheduleFreqTypes;

  public static String lbScheduleTask;
  public static String lbStartTime;
  public static String lbStartDate;
  public static String lbEndDate;
  public static String lbEvery;
  public static String lbScheduleTaskDaily;
  public static String lbDays;
  public static String lbRunOn;
  public static String lbScheduleTaskOnce;
  public static String lbScheduleTaskWeekly;
  public static String lbMon;
  public static String lbTue;
  public static String lbWed;
  public static String lbThu;
  public static String lbFri;
  public static String lbSat;
  public static String lbSun;
  public static String fixFreqType;
  public static String fixStartDate;
  public static String fixStartTime;
  public static String fixEndDate;
  public static String fixEndTime;
  public static String fixFreqInterval;
  public static String lbEndTime;
  public static String lbRecoveryAttempts;
  public static String lbRecoveryInterval;
  public static String fixRecoveryAttempts;
  public static String fixRecoveryInterval;
  public static String fieldTaskName;
  public static String fieldActive;
  public static String fieldCommand;
  /**
   * Fixed request names used without the resource bundle, unlike inquireSystemMembers and
   * notifySystemMembers.
   */
  public static final String inquireSystemCsServers = "Inquire.System.ClientServiceServers";
  public static final String notifySystemCsServers = "Notify.System.ClientServiceServers";
  public static String fieldTaskDs;
  public static String fieldTaskId;
  /**
   * One-letter action codes, constant and independent of load().
   */
  public static final String actionAdd = "A";
  public static final String actionRemove = "R";


  public static String fixEvtSeqNum;

  /**
   * Type tags with fixed literal values.
   */
  public static final String fileType = "File";
  public static final String messageType = "Message";

  public static String dataCheckName = "DataCheck";

  /**
   * Counter names; the svr* versions below hold the same literal strings.
   */
  public static String usrTrxTotal = "TrxTot";
  public static String usrTrxWait = "TrxWait";
  public static String usrTrxOk = "TrxOk";
  public static String usrTrxErrS = "TrxErrS";
  public static String usrTrxErrT = "TrxErrT";

  /**
   * Same literals as the usr* counters, so either set matches the same names.
   */
  public static String svrTrxTotal = "TrxTot";
  public static String svrTrxWait = "TrxWait";
  public static String svrTrxOk = "TrxOk";
  public static String svrTrxErrS = "TrxErrS";
  public static String svrTrxErrT = "TrxErrT";

  public static String fixExchangeCode;
  public static String lbExchangeCode;
  public static String fixMaturityDate;
  public static String lbMaturityDate;
  public static String fixStrikePrice;
  public static String lbStrikePrice;
  public static String fixCfiCode;
  public static String lbCfiCode;

  public static String usrDerivativeTypeOptionPut;
  public static String usrDerivativeTypeOptionCall;
  public static String usrDerivativeTypeFuture;
  /**
   * Built by load() with a blank first entry followed by future, put and call, in that order.
   */
  public static List derivativeTypeValues;
  public static String svrDerivativeTypeFuture;
  public static String svrDerivativeTypeOptionCall;
  public static String svrDerivativeTypeOptionPut;

  /**
   * Uses the usr* type strings as keys, so it needs those fields set first. Called after them in
   * load(); if they were null, all three puts would share the null key and only the error icon
   * would be kept.
   */
  private static void loadIcons(String prefix) {
    typeIcons = new HashMap();
    typeIcons.put(usrTypeError, (ImageIcon)ResourceLoader.getProperty(prefix, "gif_ICON_Error"));
    typeIcons.put(usrTypeWarning, (ImageIcon)ResourceLoader.getProperty(prefix, "gif_ICON_Warning"));
    typeIcons.put(usrTypeInformation, (ImageIcon) ResourceLoader.getProperty(prefix, "gif_ICON_Information"));
  }

  /**
   * Picks tpTransactionServiceId when isTestEnvironment() is true, i.e. when Constants.isTpMode()
   * is false, and btsTransactionServiceId otherwise; both are null before load().
   */
  public static String getServiceId() {
    return (isTestEnvironment()) ? tpTransactionServiceId : btsTransactionServiceId;
  }

  /**
   * Negates Constants.isTpMode(), so it reports true exactly when that mode is off.
   */
  public static boolean isTestEnvironment() {
    return !Constants.isTpMode();
  }

  /**
   * Shared mutable Dimension; changing its width or height changes it for every caller that reads
   * this field.
   */
  public static Dimension defaultDialogSize = new Dimension(500,200);
  public static boolean autoRefresh = false;
  public static String manualWindowId = "MANUAL_WND_ID";

  /**
   * Returns the text after the last dot, lower-cased using the default locale, or null when there
   * is none. E.g. "Report.CSV" gives "csv", while ".profile", "data." and "data" all give null.
   */
  public static String getFileExtension(File f) {
    String ext = null;
    String s = f.getName();
    int i = s.lastIndexOf('.');
    // i > 0 rejects names that only start with a dot; i < length-1 rejects a trailing dot. For
    // "a.b", i=1 and length-1=2, so "b" is returned.
    if (i > 0 && i < s.length() - 1) {
        ext = s.substring(i + 1).toLowerCase();
    }
    return ext;
  }

  /**
   * Nulls every value and then empties the map. A null map returns at once.
   */
  public static void clearMap(Map map) {
    if(map == null) return;
    Iterator it = map.entrySet().iterator();
    while(it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      // setValue may throw, e.g. UnsupportedOperationException on a map that does not support it;
      // such failures are ignored so the loop goes on to the next entry.
      try {
        entry.setValue(null);
      }
      catch(Exception exc) {
        //do nothing
      }
    }
    // Empties the caller's map; after this the map has size 0.
    map.clear();
    map = null;
  }

  /**
   * Joins the three parts with SEP, e.g. label "Trx", instrType "EQ", marketId 7 gives "Trx\EQ\7".
   * A null label or instrType appears as "null"; a null marketId throws NullPointerException from
   * toString().
   */
  public static String buildKey(final String label, final String instrType, final Object marketId) {
    return new StringBuffer().append(label).append(SEP).
        append(instrType).append(SEP).append(marketId.toString()).toString();
  }

  /**
   * Appends every entry as key, keySep, value, recSep in the map's iteration order, then empties
   * the map. E.g. {"Qty"="10"} with '=' and ';' appends "Qty=10;".
   */
  public static void appendMapEntries(Map map, StringBuffer sb,
      final char keySep, final char recSep) {
    Iterator it = map.entrySet().iterator();
    while(it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      // Keys and values must be Strings, otherwise ClassCastException. A null value is appended as
      // the text "null".
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();
      sb.append(key).append(keySep).append(value).append(recSep);
    }
    // Side effect: the caller's map ends up empty, so it cannot be reused after this call.
    clearMap(map);
  }

  /**
   * Looks up typeIcons, so it throws NullPointerException before load() and returns null for keys
   * other than the three usr* type strings.
   */
  public static Icon getIcon(String key) {
    return (Icon) typeIcons.get(key);
  }

  //this method loads static configuration fields.
  public static void load(String prefix)
  {
    //load the presentation configuration
    loadConfiguration(prefix);

    // Runs after loadConfiguration. If the configuration file is missing or unreadable, that call
    // throws, and none of the fields below are set.
    fixEvtSeqNum = ResourceBundleRegistry.getString(prefix, "FIX_EvtSeqNum");
    lbSaveAsTemplate = ResourceBundleRegistry.getString(prefix, "LB_SAVE_AS_TEMPLATE");
    // Icons come from the gui.util ResourceLoader under the same prefix; the cast assumes each
    // property holds an ImageIcon.
    rootIcon = (ImageIcon)ResourceLoader.getProperty(prefix, "gif_ICON_ROOT");
    memberIcon = (ImageIcon)ResourceLoader.getProperty(prefix, "gif_ICON_MEMBER");
    memberIcon2 = (ImageIcon)ResourceLoader.getProperty(prefix, "gif_ICON_MEMBER2");

    subscribeTrsServiceStatus = ResourceBundleRegistry.getString(prefix, "Subscribe_TRS_ServiceStatus");
    notifyTrsServiceStatus = ResourceBundleRegistry.getString(prefix, "Notify_TRS_ServiceStatus");
    submitTrsSendNow = ResourceBundleRegistry.getString(prefix, "Submit_TRS_SendNow");
    fixSeqNo = ResourceBundleRegistry.getString(prefix, "FIX_SeqNo");

    lbTransactionsId = ResourceBundleRegistry.getString(prefix, "LB_TRANSACTIONS_ID");

    lbLastUpDate = ResourceBundleRegistry.getString(prefix, "LB_LastUpDate");
    lbLastUpTime = ResourceBundleRegistry.getString(prefix, "LB_LastUpTime");

    lbKeepWndOpened = ResourceBundleRegistry.getString(prefix, "LB_KeepWndOpened");
    lbCancel = ResourceBundleRegistry.getString(prefix, "LB_Cancel");
    lbOk = ResourceBundleRegistry.getString(prefix, "LB_Ok");

    lbCurrency = ResourceBundleRegistry.getString(prefix, "LB_CURRENCY");

    lbAccount = ResourceBundleRegistry.getString(prefix, "LB_Account");
    lbAcctIdSource = ResourceBundleRegistry.getString(prefix, "LB_AcctIDSource");
    lbSource = ResourceBundleRegistry.getString(prefix, "LB_Source");
    lbInsertDate = ResourceBundleRegistry.getString(prefix, "LB_InsertDate");
    lbInsertTime = ResourceBundleRegistry.getString(prefix, "LB_InsertTime");
    lbStatus = ResourceBundleRegistry.getString(prefix, "LB_Status");
    lbExecId = ResourceBundleRegistry.getString(prefix, "LB_ExecID");

    lbLastMkt = ResourceBundleRegistry.getString(prefix, "LB_LastMkt");
    lbLastPx = ResourceBundleRegistry.getString(prefix, "LB_LastPx");
    lbPriceType = ResourceBundleRegistry.getString(prefix, "LB_PriceType");
    lbLastQty = ResourceBundleRegistry.getString(prefix, "LB_LastQty");
    lbOrderCapacity = ResourceBundleRegistry.getString(prefix, "LB_OrderCapacity");
    lbPartyId = ResourceBundleRegistry.getString(prefix, "LB_PartyID");
    lbPartyIdSource = ResourceBundleRegistry.getString(prefix, "LB_PartyIDSource");
    lbSecurityId = ResourceBundleRegistry.getString(prefix, "LB_SecurityID");
    lbSecurityIdSource = ResourceBundleRegistry.getString(prefix, "LB_SecurityIDSource");
    lbSide = ResourceBundleRegistry.getString(prefix, "LB_Side");
    lbTimezoneOffset = ResourceBundleRegistry.getString(prefix, "LB_TimezoneOffset");
    lbTradeDate = ResourceBundleRegistry.getString(prefix, "LB_TradeDate");
    lbTradeReportTransType = ResourceBundleRegistry.getString(prefix, "LB_TradeReportTransType");
    lbTransactTime = ResourceBundleRegistry.getString(prefix, "LB_TransactTime");

    inquireSystemMembers = ResourceBundleRegistry.getString(prefix, "INQUIRE_SYSTEM_MEMBERS");

    notifySystemMembers = ResourceBundleRegistry.getString(prefix, "NOTIFY_SYSTEM_MEMBERS");

    inquireCsTransactions = ResourceBundleRegistry.getString(prefix, "Inquire_CS_Transactions");
    notifyCsTransactions = ResourceBundleRegistry.getString(prefix, "Notify_CS_Transactions");
    subscribeTrsTransactions = ResourceBundleRegistry.getString(prefix, "Subscribe_TRS_Transactions");
    notifyTrsTransactions = ResourceBundleRegistry.getString(prefix, "Notify_TRS_Transactions");

    inquireCsTransactionHistory = ResourceBundleRegistry.getString(prefix, "Inquire_CS_TransactionHistory");
    notifyCsTransactionHistory = ResourceBundleRegistry.getString(prefix, "Notify_CS_TransactionHistory");

    inquireCsTransactionActivity = ResourceBundleRegistry.getString(prefix, "Inquire_CS_TransactionActivity");
    notifyCsTransactionActivity = ResourceBundleRegistry.getString(prefix, "Notify_CS_TransactionActivity");

    subscribeTrsTransactionActivity = ResourceBundleRegistry.getString(prefix, "Subscribe_TRS_TransactionActivity");
    notifyTrsTransactionActivity = ResourceBundleRegistry.getString(prefix, "Notify_TRS_TransactionActivity");

    inquireCsFiles = ResourceBundleRegistry.getString(prefix, "Inquire_CS_Files");
    notifyCsFiles = ResourceBundleRegistry.getString(prefix, "Notify_CS_Files");
    subscribeTrsFiles = ResourceBundleRegistry.getString(prefix, "Subscribe_TRS_Files");
    notifyTrsFiles = ResourceBundleRegistry.getString(prefix, "Notify_TRS_Files");

    inquireCsFileHistory = ResourceBundleRegistry.getString(prefix, "Inquire_CS_FileHistory");
    inquireCsTasks = ResourceBundleRegistry.getString(prefix, "Inquire_CS_Tasks");
    notifyCsFileHistory = ResourceBundleRegistry.getString(prefix, "Notify_CS_FileHistory");

    submitTrsManualReport = ResourceBundleRegistry.getString(prefix, "Submit_TRS_ManualReport");
    submitTrsFileReport = ResourceBundleRegistry.getString(prefix, "Submit_TRS_FileReport");

    // Both service ids are read every time; getServiceId chooses between them at call time.
    tpTransactionServiceId = ResourceBundleRegistry.getString(prefix, "TP_TRANSACTION_SERVICE_ID");
    btsTransactionServiceId = ResourceBundleRegistry.getString(prefix, "BTS_TRANSACTION_SERVICE_ID");

    fTradeStatus = ResourceBundleRegistry.getString(prefix, "F_TRADE_STATUS");
    transactionLoggerName = ResourceBundleRegistry.getString(prefix, "TRANSACTION_LOGGER_NAME");

    fOperation = ResourceBundleRegistry.getString(prefix, "F_OPERATION");
    transactionReportingMktId = ResourceBundleRegistry.getString(prefix, "TRANSACTION_REPORTING_MKT_ID");
    fServiceId = ResourceBundleRegistry.getString(prefix, "F_SERVICE_ID");
    operationAdd = ResourceBundleRegistry.getString(prefix, "OPERATION_ADD");
    operationDelete = ResourceBundleRegistry.getString(prefix, "OPERATION_DELETE");
    operationRestore = ResourceBundleRegistry.getString(prefix, "OPERATION_RESTORE");

    fType = ResourceBundleRegistry.getString(prefix, "F_TYPE");
    fFile = ResourceBundleRegistry.getString(prefix, "F_FILE");
    txt = ResourceBundleRegistry.getString(prefix, "txt");

    extensionLog = ResourceBundleRegistry.getString(prefix, "log");
    extensionCsv = ResourceBundleRegistry.getString(prefix, "csv");
    extensionXls = ResourceBundleRegistry.getString(prefix, "xls");
    extensionXml = ResourceBundleRegistry.getString(prefix, "xml");

    tabTransactionsViewer = ResourceBundleRegistry.getString(prefix, "TAB_TRANSACTIONS_VIEWER");
    tabFilesViewer = ResourceBundleRegistry.getString(prefix, "TAB_FILES_VIEWER");
    tabTransactionActivityViewer = ResourceBundleRegistry.getString(prefix, "TAB_TRANSACTION_ACTIVITY_VIEWER");

    fixAccount = ResourceBundleRegistry.getString(prefix, "FIX_Account");
    fixAcctIdSource = ResourceBundleRegistry.getString(prefix, "FIX_AcctIDSource");
    fixTradeDate = ResourceBundleRegistry.getString(prefix, "FIX_TradeDate");
    fixTransactTime = ResourceBundleRegistry.getString(prefix, "FIX_TransactTime");
    fixTimezoneOffset = ResourceBundleRegistry.getString(prefix, "FIX_TimezoneOffset");
    fixSide = ResourceBundleRegistry.getString(prefix, "FIX_Side");
    fixOrderCapacity = ResourceBundleRegistry.getString(prefix, "FIX_OrderCapacity");
    fixSecurityId = ResourceBundleRegistry.getString(prefix, "FIX_SecurityID");
    fixSecurityIdSource = ResourceBundleRegistry.getString(prefix, "FIX_SecurityIDSource");
    fixLastPx = ResourceBundleRegistry.getString(prefix, "FIX_LastPx");
    fixPriceType = ResourceBundleRegistry.getString(prefix, "FIX_PriceType");
    fixCurrency = ResourceBundleRegistry.getString(prefix, "FIX_Currency");
    fixLastQty = ResourceBundleRegistry.getString(prefix, "FIX_LastQty");
    fixPartyId = ResourceBundleRegistry.getString(prefix, "FIX_PartyID");
    fixPartyIdSource = ResourceBundleRegistry.getString(prefix, "FIX_PartyIDSource");
    fixLastMkt = ResourceBundleRegistry.getString(prefix, "FIX_LastMkt");
    fixLastMktSource = ResourceBundleRegistry.getString(prefix, "FIX_LastMktSource");
    fixExecId = ResourceBundleRegistry.getString(prefix, "FIX_ExecID");
    fixTradeReportTransType = ResourceBundleRegistry.getString(prefix, "FIX_TradeReportTransType");
    fixStatus = ResourceBundleRegistry.getString(prefix, "FIX_Status");
    fixSource = ResourceBundleRegistry.getString(prefix, "FIX_Source");

    fTransactionActivityMessageId = ResourceBundleRegistry.getString(prefix, "F_TRANSACTION_ACTIVITY_MESSAGE_ID");
    fTransactionActivityId = ResourceBundleRegistry.getString(prefix, "F_TRANSACTION_ACTIVITY_ID");
    fDate = ResourceBundleRegistry.getString(prefix, "F_DATE");
    fTime = ResourceBundleRegistry.getString(prefix, "F_TIME");
    fUser = ResourceBundleRegistry.getString(prefix, "F_USER");
    fServer = ResourceBundleRegistry.getString(prefix, "F_SERVER");
    fMessage = ResourceBundleRegistry.getString(prefix, "F_MESSAGE");

    lbDataCheck = ResourceBundleRegistry.getString(prefix, "LB_DataCheck");
    lbType = ResourceBundleRegistry.getString(prefix, "LB_Type");
    viewFilterOn = ResourceBundleRegistry.getString(prefix, "VIEW_FILTER_ON");
    viewFilterOff = ResourceBundleRegistry.getString(prefix, "VIEW_FILTER_OFF");
    usrDataChkOk = ResourceBundleRegistry.getString(prefix, "USR_DATA_CHK_Ok");
    usrDataChkWarning = ResourceBundleRegistry.getString(prefix, "USR_DATA_CHK_WARNING");
    usrDataChkError = ResourceBundleRegistry.getString(prefix, "USR_DATA_CHK_ERROR");
    svrDataChkOk = ResourceBundleRegistry.getString(prefix, "SVR_DATA_CHK_Ok");
    svrDataChkWarning = ResourceBundleRegistry.getString(prefix, "SVR_DATA_CHK_WARNING");
    svrDataChkError = ResourceBundleRegistry.getString(prefix, "SVR_DATA_CHK_ERROR");

    usrAccountIdSourceBic = ResourceBundleRegistry.getString(prefix, "USR_ACCOUNT_ID_SOURCE_BIC");
    usrAccountIdSourceOther = ResourceBundleRegistry.getString(prefix, "USR_ACCOUNT_ID_SOURCE_OTHER");
    svrAccountIdSourceBic = ResourceBundleRegistry.getString(prefix, "SVR_ACCOUNT_ID_SOURCE_BIC");
    svrAccountIdSourceOther = ResourceBundleRegistry.getString(prefix, "SVR_ACCOUNT_ID_SOURCE_OTHER");

    usrSideBuy = ResourceBundleRegistry.getString(prefix, "USR_SIDE_BUY");
    usrSideSell = ResourceBundleRegistry.getString(prefix, "USR_SIDE_SELL");
    svrSideBuy = ResourceBundleRegistry.getString(prefix, "SVR_SIDE_BUY");
    svrSideSell = ResourceBundleRegistry.getString(prefix, "SVR_SIDE_SELL");

    usrOrderCapacityAgency = ResourceBundleRegistry.getString(prefix, "USR_ORDERCAPACITY_AGENCY");
    usrOrderCapacityPrincipal = ResourceBundleRegistry.getString(prefix, "USR_ORDERCAPACITY_PRINCIPAL");
    svrOrderCapacityAgency = ResourceBundleRegistry.getString(prefix, "SVR_ORDERCAPACITY_AGENCY");
    svrOrderCapacityPrincipal = ResourceBundleRegistry.getString(prefix, "SVR_ORDERCAPACITY_PRINCIPAL");

    usrSecuritySourceIdIsin = ResourceBundleRegistry.getString(prefix, "USR_SECURITY_SOURCE_ID_ISIN");
    usrSecuritySourceIdSymbol = ResourceBundleRegistry.getString(prefix, "USR_SECURITY_SOURCE_ID_SYMBOL");
    svrSecuritySourceIdIsin = ResourceBundleRegistry.getString(prefix, "SVR_SECURITY_SOURCE_ID_ISIN");
    svrSecuritySourceIdSymbol = ResourceBundleRegistry.getString(prefix, "SVR_SECURITY_SOURCE_ID_SYMBOL");

    usrPartySourceIdBic = ResourceBundleRegistry.getString(prefix, "USR_PARTY_SOURCE_ID_BIC");
    usrPartySourceIdMic = ResourceBundleRegistry.getString(prefix, "USR_PARTY_SOURCE_ID_MIC");
    usrPartySourceIdProprietary = ResourceBundleRegistry.getString(prefix, "USR_PARTY_SOURCE_ID_PROPRIETARY");
    svrPartySourceIdBic = ResourceBundleRegistry.getString(prefix, "SVR_PARTY_SOURCE_ID_BIC");
    svrPartySourceIdMic = ResourceBundleRegistry.getString(prefix, "SVR_PARTY_SOURCE_ID_MIC");
    svrPartySourceIdProprietary = ResourceBundleRegistry.getString(prefix, "SVR_PARTY_SOURCE_ID_PROPRIETARY");

    usrTransactionTypeNew = ResourceBundleRegistry.getString(prefix, "USR_TRANSACTION_TYPE_NEW");
    usrTransactionTypeCancel = ResourceBundleRegistry.getString(prefix, "USR_TRANSACTION_TYPE_CANCEL");
    svrTransactionTypeNew = ResourceBundleRegistry.getString(prefix, "SVR_TRANSACTION_TYPE_NEW");
    svrTransactionTypeCancel = ResourceBundleRegistry.getString(prefix, "SVR_TRANSACTION_TYPE_CANCEL");

    usrTypeInformation = ResourceBundleRegistry.getString(prefix, "USR_TYPE_INFORMATION");
    usrTypeWarning = ResourceBundleRegistry.getString(prefix, "USR_TYPE_WARNING");
    usrTypeError = ResourceBundleRegistry.getString(prefix, "USR_TYPE_ERROR");
    svrTypeInformation = ResourceBundleRegistry.getString(prefix, "SVR_TYPE_INFORMATION");
    svrTypeWarning = ResourceBundleRegistry.getString(prefix, "SVR_TYPE_WARNING");
    svrTypeError = ResourceBundleRegistry.getString(prefix, "SVR_TYPE_ERROR");

    usrSourceManual = ResourceBundleRegistry.getString(prefix, "USR_SOURCE_MANUAL");
    usrSourceFile = ResourceBundleRegistry.getString(prefix, "USR_SOURCE_FILE");
    usrSourceFix = ResourceBundleRegistry.getString(prefix, "USR_SOURCE_FIX");
    usrSourceFileSftp = ResourceBundleRegistry.getString(prefix, "USR_SOURCE_FILE_SFTP");
    usrSourceService = ResourceBundleRegistry.getString(prefix, "USR_SOURCE_SERVICE");

    svrSourceManual = ResourceBundleRegistry.getString(prefix, "SVR_SOURCE_MANUAL");
    svrSourceFile = ResourceBundleRegistry.getString(prefix, "SVR_SOURCE_FILE");
    svrSourceFix = ResourceBundleRegistry.getString(prefix, "SVR_SOURCE_FIX");
    svrSourceFileSftp = ResourceBundleRegistry.getString(prefix, "SVR_SOURCE_FILE_SFTP");
    svrSourceService = ResourceBundleRegistry.getString(prefix, "SVR_SOURCE_SERVICE");

    usrTransactionStatusDeleted = ResourceBundleRegistry.getString(prefix, "USR_TRANSACTION_STATUS_Deleted");
    usrTransactionStatusProcessing = ResourceBundleRegistry.getString(prefix, "USR_TRANSACTION_STATUS_Processing");
    usrTransactionStatusStored = ResourceBundleRegistry.getString(prefix, "USR_TRANSACTION_STATUS_Stored");
    usrTransactionStatusWaitingResp = ResourceBundleRegistry.getString(prefix, "USR_TRANSACTION_STATUS_Waiting_resp");
    usrTransactionStatusOk = ResourceBundleRegistry.getString(prefix, "USR_TRANSACTION_STATUS_Ok");
    usrTransactionStatusErrorOnTarget = ResourceBundleRegistry.getString(prefix, "USR_TRANSACTION_STATUS_Error_on_target");
    usrTransactionStatusErrorOnService = ResourceBundleRegistry.getString(prefix, "USR_TRANSACTION_STATUS_Error_on_service");

    svrTransactionStatusProcessing = ResourceBundleRegistry.getString(prefix, "SVR_TRANSACTION_STATUS_Processing");
    svrTransactionStatusDeleted = ResourceBundleRegistry.getString(prefix, "SVR_TRANSACTION_STATUS_Deleted");
    svrTransactionStatusStored = ResourceBundleRegistry.getString(prefix, "SVR_TRANSACTION_STATUS_Stored");
    svrTransactionStatusWaitingResp = ResourceBundleRegistry.getString(prefix, "SVR_TRANSACTION_STATUS_Waiting_resp");
    svrTransactionStatusOk = ResourceBundleRegistry.getString(prefix, "SVR_TRANSACTION_STATUS_Ok");
    svrTransactionStatusErrorOnTarget = ResourceBundleRegistry.getString(prefix, "SVR_TRANSACTION_STATUS_Error_on_target");
    svrTransactionStatusErrorOnService = ResourceBundleRegistry.getString(prefix, "SVR_TRANSACTION_STATUS_Error_on_service");

    fixExchangeCode = ResourceBundleRegistry.getString(prefix, "FIX_ExchangeCode");
    lbExchangeCode = ResourceBundleRegistry.getString(prefix, "LB_ExchangeCode");
    fixMaturityDate = ResourceBundleRegistry.getString(prefix, "FIX_MaturityDate");
    lbMaturityDate = ResourceBundleRegistry.getString(prefix, "LB_MaturityDate");
    fixStrikePrice = ResourceBundleRegistry.getString(prefix, "FIX_StrikePrice");
    lbStrikePrice = ResourceBundleRegistry.getString(prefix, "LB_StrikePrice");
    fixCfiCode = ResourceBundleRegistry.getString(prefix, "FIX_CFI_CODE");
    lbCfiCode = ResourceBundleRegistry.getString(prefix, "LB_CFI_CODE");

    usrDerivativeTypeOptionPut = ResourceBundleRegistry.getString(prefix, "USR_DerivativeType_Option_Put");
    usrDerivativeTypeOptionCall = ResourceBundleRegistry.getString(prefix, "USR_DerivativeType_Option_Call");
    usrDerivativeTypeFuture = ResourceBundleRegistry.getString(prefix, "USR_DerivativeType_Future");
    svrDerivativeTypeOptionPut = ResourceBundleRegistry.getString(prefix, "SVR_DerivativeType_Option_Put");
    svrDerivativeTypeOptionCall = ResourceBundleRegistry.getString(prefix, "SVR_DerivativeType_Option_Call");
    svrDerivativeTypeFuture = ResourceBundleRegistry.getString(prefix, "SVR_DerivativeType_Future");

    // The lists below are built only after all the strings they contain have been read; moving a
    // list above its getString calls would fill it with nulls.
    dataCheckList = new ArrayList();
    dataCheckList.add(usrDataChkOk);
    dataCheckList.add(usrDataChkWarning);
    dataCheckList.add(usrDataChkError);

    usrStatusList = new ArrayList();
    usrStatusList.add(usrTransactionStatusProcessing);
    usrStatusList.add(usrTransactionStatusStored);
    usrStatusList.add(usrTransactionStatusWaitingResp);
    usrStatusList.add(usrTransactionStatusOk);
    usrStatusList.add(usrTransactionStatusErrorOnTarget);
    usrStatusList.add(usrTransactionStatusErrorOnService);
    usrStatusList.add(usrTransactionStatusDeleted);

    usrSourceList = new ArrayList();
    usrSourceList.add(usrSourceManual);
    usrSourceList.add(usrSourceFile);
    usrSourceList.add(usrSourceFileSftp);
    usrSourceList.add(usrSourceFix);
    usrSourceList.add(usrSourceService);

    fileSourceList = new ArrayList();
    fileSourceList.add(usrSourceFile);
    fileSourceList.add(usrSourceFileSftp);

    usrTypeList = new ArrayList();
    usrTypeList.add(usrTypeInformation);
    usrTypeList.add(usrTypeWarning);
    usrTypeList.add(usrTypeError);

    accountSourceIds = new ArrayList();
    // Blank first entry, so the account source list has three entries: "", BIC, other.
    accountSourceIds.add(emptyValue);
    accountSourceIds.add(usrAccountIdSourceBic);
    accountSourceIds.add(usrAccountIdSourceOther);

    // Negative offsets use pattern "00", which puts the locale's minus sign before two digits,
    // e.g. -12 gives "-12" and -1 gives "-01".
    timezoneOffsets = new ArrayList();
    DecimalFormat df = new DecimalFormat("00");
    String item = null;
    // Covers -12 up to -1 inclusive: twelve entries.
    for(int i=-12; i < 0; i++) {
      item = df.format(i);
      timezoneOffsets.add(item);
    }
    // The literal '+' in the pattern prefixes non-negative values, e.g. 0 gives "+00" and 13 gives
    // "+13": fourteen entries, 26 in total.
    df = new DecimalFormat("+00");
    for(int i=0; i <= 13; i++) {
      item = df.format(i);
      timezoneOffsets.add(item);
    }

    accountCapacityIds = new ArrayList();
    accountCapacityIds.add(emptyValue);
    accountCapacityIds.add(usrOrderCapacityAgency);
    accountCapacityIds.add(usrOrderCapacityPrincipal);

    securityIdSourceIds = new ArrayList();
    securityIdSourceIds.add(emptyValue);
    securityIdSourceIds.add(usrSecuritySourceIdIsin);
    securityIdSourceIds.add(usrSecuritySourceIdSymbol);

    sideValues = new ArrayList();
    sideValues.add(emptyValue);
    sideValues.add(usrSideBuy);
    sideValues.add(usrSideSell);

    derivativeTypeValues = new ArrayList();
    derivativeTypeValues.add(emptyValue);
    derivativeTypeValues.add(usrDerivativeTypeFuture);
    derivativeTypeValues.add(usrDerivativeTypeOptionPut);
    derivativeTypeValues.add(usrDerivativeTypeOptionCall);

    // Unlike the lists above, party source ids and transaction types have no blank first entry.
    partySourceIds = new ArrayList();
    partySourceIds.add(usrPartySourceIdBic);
    partySourceIds.add(usrPartySourceIdMic);
    partySourceIds.add(usrPartySourceIdProprietary);

    transactionTypeValues = new ArrayList();
    transactionTypeValues.add(usrTransactionTypeNew);
    transactionTypeValues.add(usrTransactionTypeCancel);

    usrPriceTypeCurrency = ResourceBundleRegistry.getString(prefix, "USR_PRICE_TYPE_CURRENCY");
    usrPriceTypePercent = ResourceBundleRegistry.getString(prefix, "USR_PRICE_TYPE_PERCENT");

    // The price type strings are read just above, so this list, unlike the others, sits right
    // after its own getString calls; it uses a "" literal rather than emptyValue.
    priceTypeValues = new ArrayList();
    priceTypeValues.add("");
    priceTypeValues.add(usrPriceTypeCurrency);
    priceTypeValues.add(usrPriceTypePercent);

    usrScheduleFreqNever = ResourceBundleRegistry.getString(prefix, "USR_SCHEDULE_FREQ_TYPEs_NEVER");
    usrScheduleFreqOnce = ResourceBundleRegistry.getString(prefix, "USR_SCHEDULE_FREQ_TYPEs_ONCE");
    usrScheduleFreqDaily = ResourceBundleRegistry.getString(prefix, "USR_SCHEDULE_FREQ_TYPEs_DAILY");
    usrScheduleFreqWeekly = ResourceBundleRegistry.getString(prefix, "USR_SCHEDULE_FREQ_TYPEs_WEEKLY");
    usrScheduleFreqAtStartup = ResourceBundleRegistry.getString(prefix, "USR_SCHEDULE_FREQ_TYPEs_AT_SERVICE_STARTUP");

    svrScheduleFreqNever = ResourceBundleRegistry.getString(prefix, "SVR_SCHEDULE_FREQ_TYPEs_NEVER");
    svrScheduleFreqOnce = ResourceBundleRegistry.getString(prefix, "SVR_SCHEDULE_FREQ_TYPEs_ONCE");
    svrScheduleFreqDaily = ResourceBundleRegistry.getString(prefix, "SVR_SCHEDULE_FREQ_TYPEs_DAILY");
    svrScheduleFreqWeekly = ResourceBundleRegistry.getString(prefix, "SVR_SCHEDULE_FREQ_TYPEs_WEEKLY");
    svrScheduleFreqAtStartup = ResourceBundleRegistry.getString(prefix, "SVR_SCHEDULE_FREQ_TYPEs_AT_SERVICE_STARTUP");

    // Filled by index, so callers that use a position in this array depend on this order.
    scheduleFreqTypes = new String[5];
    scheduleFreqTypes[0] = usrScheduleFreqNever;
    scheduleFreqTypes[1] = usrScheduleFreqOnce;
    scheduleFreqTypes[2] = usrScheduleFreqDaily;
    scheduleFreqTypes[3] = usrScheduleFreqWeekly;
    scheduleFreqTypes[4] = usrScheduleFreqAtStartup;

    lbScheduleTask = ResourceBundleRegistry.getString(prefix, "LB_Schedule_Task");
    lbStartTime = ResourceBundleRegistry.getString(prefix, "LB_Start_time");
    lbStartDate = ResourceBundleRegistry.getString(prefix, "LB_Start_Date");
    lbEndDate = ResourceBundleRegistry.getString(prefix, "LB_End_Date");
    lbEvery = ResourceBundleRegistry.getString(prefix, "LB_Every");
    lbScheduleTaskDaily = ResourceBundleRegistry.getString(prefix, "LB_Schedule_Task_Daily");
    lbDays = ResourceBundleRegistry.getString(prefix, "LB_days");
    lbRunOn = ResourceBundleRegistry.getString(prefix, "LB_Run_on");
    lbScheduleTaskOnce = ResourceBundleRegistry.getString(prefix, "LB_Schedule_Task_Once");
    lbScheduleTaskWeekly = ResourceBundleRegistry.getString(prefix, "LB_Schedule_Task_Weekly");
    lbMon = ResourceBundleRegistry.getString(prefix, "LB_Mon");
    lbTue = ResourceBundleRegistry.getString(prefix, "LB_Tue");
    lbWed = ResourceBundleRegistry.getString(prefix, "LB_Wed");
    lbThu = ResourceBundleRegistry.getString(prefix, "LB_Thu");
    lbFri = ResourceBundleRegistry.getString(prefix, "LB_Fri");
    lbSat = ResourceBundleRegistry.getString(prefix, "LB_Sat");
    lbSun = ResourceBundleRegistry.getString(prefix, "LB_Sun");
    lbEndTime = ResourceBundleRegistry.getString(prefix, "LB_End_Time");
    lbRecoveryAttempts = ResourceBundleRegistry.getString(prefix, "LB_Recovery_Attempts");
    lbRecoveryInterval = ResourceBundleRegistry.getString(prefix, "LB_Recovery_Interval");

    fieldActive = ResourceBundleRegistry.getString(prefix, "FIELD_ACTIVE");
    fieldCommand = ResourceBundleRegistry.getString(prefix, "FIELD_Command");
    fieldTaskDs = ResourceBundleRegistry.getString(prefix, "FIELD_TASK_DS");
    fieldTaskId = ResourceBundleRegistry.getString(prefix, "FIELD_TASK_ID");

    fixRecoveryAttempts = ResourceBundleRegistry.getString(prefix, "FIX_Recovery_Attempts");
    fixRecoveryInterval = ResourceBundleRegistry.getString(prefix, "FIX_Recovery_Interval");
    fixFreqType = ResourceBundleRegistry.getString(prefix, "FIX_FreqType");
    fixFreqInterval = ResourceBundleRegistry.getString(prefix, "FIX_FreqInterval");
    fixStartDate = ResourceBundleRegistry.getString(prefix, "FIX_StartDate");
    fixStartTime = ResourceBundleRegistry.getString(prefix, "FIX_StartTime");
    fixEndDate = ResourceBundleRegistry.getString(prefix, "FIX_EndDate");
    fixEndTime = ResourceBundleRegistry.getString(prefix, "FIX_EndTime");

    fieldTaskName = ResourceBundleRegistry.getString(prefix, "FIELD_TASK_NAME");
    submitTrsSchedule = ResourceBundleRegistry.getString(prefix, "Submit_TRS_Schedule");

    //load icons
    loadIcons(prefix);

    // Called last, after every field above is set.
    FieldCodeMapper.load();
  }


  /**
   * Parses "r,g,b" into a Color and stores it under key, creating colorMap on first use. A null
   * value stores nothing.
   */
  private static void putColor(String key, String value) {
    // Lazy creation: the map is not reset here, so repeated loads keep earlier entries unless a
    // key is overwritten.
    if(colorMap == null) colorMap = new HashMap();
    if(value != null) {
      StringTokenizer st = new StringTokenizer(value, ",");
      Color color = null;
      // Each part is trimmed, so "255, 128, 0" parses to Color(255,128,0). Fewer than three parts
      // throw NoSuchElementException, which is not caught; values outside 0..255 make the Color
      // constructor throw IllegalArgumentException, also not caught.
      try {
        int r = Integer.parseInt(st.nextToken().trim());
        int g = Integer.parseInt(st.nextToken().trim());
        int b = Integer.parseInt(st.nextToken().trim());
        color = new Color(r, g, b);
      }
      catch(NumberFormatException exc) {
        // A non-numeric part prints the stack trace and leaves color null, so the key is still
        // put, mapped to null.
        exc.printStackTrace();
      }
      colorMap.put(key, color);
    }
  }

  /**
   * Same parsing as putColor, but into fixColorMap and under a prefixed key.
   */
  private static void putFixColor(String fixName, String value) {
    // E.g. name "Buy" is stored as "F//Buy".
    fixName = fixColorPrefix + fixName;
    if(fixColorMap == null) fixColorMap = new HashMap();
    if(value != null) {
      StringTokenizer st = new StringTokenizer(value, ",");
      Color color = null;
      try {
        int r = Integer.parseInt(st.nextToken().trim());
        int g = Integer.parseInt(st.nextToken().trim());
        int b = Integer.parseInt(st.nextToken().trim());
        color = new Color(r, g, b);
      }
      catch(NumberFormatException exc) {
        exc.printStackTrace();
      }
      fixColorMap.put(fixName, color);
    }
  }

  /**
   * Reads the tool's properties file for prefix and parses each COL_ entry into colorMap and
   * fixColorMap; load() calls it first.
   */
  public static void loadConfiguration(String prefix) {
    // Constants maps the prefix to a configuration file name; a null result stops loading with a
    // RuntimeException whose message shows "null".
    String cfgFile = Constants.getToolDescription(prefix);
    if(cfgFile == null) throw new RuntimeException("Unable to load configuration" +
        " : configuration file="+cfgFile);
    // Uses the ResourceLoader in the util package, not the gui.util one imported above; a null
    // result throws.
    Properties properties = it.brilevik.gatemarket.util.ResourceLoader.loadProperties(cfgFile);
    if(properties == null) throw new RuntimeException("Unable to load file "+cfgFile);
    Enumeration en = properties.keys();
    // Properties.keys() follows Hashtable order, so when two COL_ entries name the same colour,
    // which one wins is not defined.
    for(String key; en.hasMoreElements();) {
      key = (String) en.nextElement();
      String value = properties.getProperty(key);
      // Case-sensitive prefix test: "col_..." keys are skipped.
      if(key.startsWith(colorKeyPrefix)) {
        parseColorEntry(key, value);
      }
    }
  }

  //value format: name;r,g,b;r,g,b (color and fix color)
  private static void parseColorEntry(String key, String value) {
    // E.g. "Sell;200,0,0;120,0,0" gives colorMap "Sell"->(200,0,0) and fixColorMap
    // "F//Sell"->(120,0,0). The name comes from the value, not from the COL_ key. Fewer than three
    // ';' parts throw NoSuchElementException; extra parts are ignored.
    StringTokenizer st = new StringTokenizer(value, ";");
    String name = st.nextToken().trim();
    String color = st.nextToken().trim();
    String fixColor = st.nextToken().trim();
    putColor(name, color);
    putFixColor(name, fixColor);
  }

  /**
   * Walks up the Swing container chain and returns the nearest ancestor that is a MemberView, or
   * null if none is found.
   */
  public static MemberView findParentPanel(JComponent comp)
  {
    // Starts at the parent, so comp itself is never returned even if it is a MemberView; a null
    // comp throws NullPointerException.
    Container c = comp.getParent();
    while (c != null)
    {
      if (c instanceof MemberView)
        return (MemberView)c;
      c = c.getParent();
    }
    return null;
  }


  /**
   * True for the usr* or svr* value of Stored, ErrorOnService, ErrorOnTarget, Ok and Deleted;
   * Processing and WaitingResp give false. Null gives false, and before load() every input gives
   * false, since equals(null) is false.
   */
  public static boolean isCompletedStatus(String status) {
    return (status != null && (
         status.equals(usrTransactionStatusStored)
      || status.equals(svrTransactionStatusStored)
      || status.equals(usrTransactionStatusErrorOnService)
      || status.equals(svrTransactionStatusErrorOnService)
      || status.equals(usrTransactionStatusErrorOnTarget)
      || status.equals(svrTransactionStatusErrorOnTarget)
      || status.equals(usrTransactionStatusOk)
      || status.equals(svrTransactionStatusOk)
      || status.equals(usrTransactionStatusDeleted)
      || status.equals(svrTransactionStatusDeleted)
      ));
  }

  /**
   * Narrower than isCompletedStatus: only Stored and ErrorOnService, in either usr* or svr* form;
   * ErrorOnTarget, Ok and Deleted give false.
   */
  public static boolean isStoredOrErrorStatus(String status) {
      return (status != null && (
           status.equals(usrTransactionStatusStored)
        || status.equals(svrTransactionStatusStored)
        || status.equals(usrTransactionStatusErrorOnService)
        || status.equals(svrTransactionStatusErrorOnService)
        ));
  }

  /**
   * Accepts every gate key, including null.
   */
  public static boolean acceptAll(final String gateKey) {
    return true;
  }

  /**
   * Wraps map and labelValue in an AlignmentRenderer, opens it in a message pane sized width x
   * height and shows it. Returns the pane, or null when no pane was created.
   */
  public static MessageDialog openToolWindow(Window owner, String title,
      Map map, String labelValue, int width, int height) {
    MessageDialog win = null;
    AlignmentRenderer toolView = new AlignmentRenderer(labelValue, map);
    // The null owner is cast to JFrame only to select the JFrame overload of getMessagePane.
    if(owner == null) {
      win = ToolFrame.getMessagePane((JFrame)null, false, title, toolView, width, height);
    }
    else if(owner instanceof JFrame) {
      win = ToolFrame.getMessagePane((JFrame)owner, false, title, toolView, width, height);
    }
    else if(owner instanceof JDialog){
      win = ToolFrame.getMessagePane((JDialog)owner, false, title, toolView, width, height);
    }
    // An owner that is neither JFrame nor JDialog, such as a JWindow, leaves win null, so nothing
    // is shown and null is returned.
    if(win != null) win.setVisible(true);
    return win;
  }

  //******************************
  //names, labels, value lists and request types of the members' reports, queries and forms
  //******************************
  public static boolean test = false;
  /**
   * Fixed request type names built from a verb, "TRS" and an operation; they do not depend on
   * load().
   */
  public static final String MEMBER_OPEN_TYPE = "Subscribe.TRS.MemberOpen";
  public static final String MEMBER_INFO_TYPE = "Inquire.TRS.MemberInfo";
  public static final String MEMBER_SUBSCRIBE_TYPE = "Subscribe.TRS.MemberInfo";
  public static final String MEMBER_ACTIVATE_TYPE = "Inquire.TRS.MemberActivate";
  public static final String MEMBER_FORCE_TYPE = "Inquire.TRS.MemberForce";
  public static final String MEMBER_SEND_TYPE = "Subscribe.TRS.MemberSend";
  public static final String PARAM_REQUEST_TYPE = "Inquire.TRS.ParamRequest";
  public static final String MEMBER_FIELD_TYPE = "Inquire.TRS.MemberField";
  public static final String MEMBER_CLOSE_TYPE = "Inquire.TRS.MemberClose";
  public static final String MEMBER_CLOSE_SUBSCRIBE_TYPE = "Subscribe.TRS.MemberClose";
  public static final String MEMBER_LIST_TYPE = "Inquire.TRS.MemberList";
  public static final String MAP_TYPE = "Inquire.TRS.Map";
  public static final String MEMBER_MAP_TYPE = "Submit.TRS.MemberMap";
  public static final String FILE_UPLOAD_TYPE = "Submit.TRS.FileUpload";
  public static final String MULTI_PARAM_TYPE = "Submit.TRS.MultiParam";
  public static final String SIMPLE_TYPE = "Submit.TRS.Simple";
  public static final String TRADE_MESSAGE_TYPE = "Trade";
  /**
   * Message field and parameter keys. Some share a value: KEY_NAME and NAME_KEY are both "Name",
   * and MARKET and MARKET_KEY are both "Market".
   */
  public static final String FIELD_NAME_KEY = "FieldName";
  public static final String FIELD_VALUE_KEY = "FieldValue";
  public static final String SCOPE_KEY = "Scope";
  public static final String PARAM_KEY = "Param";
  public static final String NAME_KEY = "Name";
  public static final String FIRST_PARAM_KEY = "FirstParam";
  public static final String SECOND_PARAM_KEY = "SecondParam";
  public static final String MARKET_KEY = "Market";
  public static final String SETTING_KEY = "Setting";
  public static final String REPORT_ID_KEY = "ReportID";
  public static final String REPORT_PARAMS_KEY = "ReportParams";
  public static final String FILE_NAME = "FileName";
  public static final String GTABLE_SETTINGS = "GTableSettings";
  public static final String FOREGROUND_KEY_PREFIX = "Foreground";
  public static final String USER_NAME = "UserName";
  public static final String TRX_ID = "TrxID";
  public static final String QTY = "Qty";
  public static final String PRICE = "Price";
  public static final String MARKET = "Market";
  public static final String CAPACITY = "Capacity";
  public static final String CANC_FLAG = "CancFlag";
  public static final String FROM_TO_COLUMN = "FromTo";
  public static final String SYMBOL_COLUMN = "Symbol";
  public static final String HIDDEN_SOURCE = "Hidden";
  public static final String EXCHANGE_SOURCE_VALUE = "Exchange";
  public static final String KEY_NAME = "Name";
  public static final String KEY_DESCRIPTION = "Description";
  public static final String KEY_FREQUENCY_TYPE = "FrequencyType";
  public static final String KEY_FREQUENCY_INTERVAL = "FrequencyInterval";
  public static final String KEY_SEND_MODE = "SendMode";
  /**
   * Five frequency names; FREQUENCY_TYPES lists them in this order.
   */
  public static final String FREQ_TYPE_IMMEDIATE = "Immediate";
  public static final String FREQ_TYPE_ONCE = "Once";
  public static final String FREQ_TYPE_DAILY = "Daily";
  public static final String FREQ_TYPE_WEEKLY = "Weekly";
  public static final String FREQ_TYPE_DISABLED = "Disabled";
  /**
   * Aliases: the interval types hold the same strings as the daily and weekly frequency types.
   */
  public static final String INTERVAL_TYPE_DAILY = FREQ_TYPE_DAILY;
  public static final String INTERVAL_TYPE_WEEKLY = FREQ_TYPE_WEEKLY;
  /**
   * Order: immediate, once, daily, weekly, disabled, so index 0 is FREQ_TYPE_IMMEDIATE.
   */
  public static final String[] FREQUENCY_TYPES = {FREQ_TYPE_IMMEDIATE, FREQ_TYPE_ONCE, FREQ_TYPE_DAILY, FREQ_TYPE_WEEKLY, FREQ_TYPE_DISABLED};
  /**
   * Dialog kinds given as plain int codes.
   */
  public static final int DEFAULT_DIALOG_TYPE = 0;
  public static final int ALTERNATE_DIALOG_TYPE = 1;
  // the member lists a member's reports ask (Inquire.TRS.MemberList Name)
  public static final String TRANSACTIONS_VIEW = "Transactions";
  public static final String TRANSACTIONS_ACTIVITY_VIEW = "Transactions activity";
  public static final String TRX_SUMMARY_VIEW = "Trx summary";
  public static final String FILES_VIEW = "Files";
  /**
   * Shared mutable Dimension, like defaultDialogSize; changes affect every reader.
   */
  public static final Dimension TABLE_PREFERRED_SIZE = new Dimension(600, 300);
  public static final String TRX_DATE = "Trx date";
  public static final String TITLE_DAILY_INTERVAL = "Daily interval";
  public static final String TITLE_WEEKLY_INTERVAL = "Weekly interval";
  /**
   * Arrays.asList gives a fixed-size list: set works, but add or remove throws
   * UnsupportedOperationException.
   */
  public static final List SIDES = Arrays.asList(new String[]{"Buy", "Sell"});
  /**
   * Same list object as SIDES, not a copy; the same holds for SECURITY_ID_SOURCE_VALUES and
   * CAPACITY_VALUES.
   */
  public static final List SIDE_VALUES = SIDES;
  public static final List SECURITY_ID_SOURCES = Arrays.asList(new String[]{"ISIN", "Symbol"});
  public static final List SECURITY_ID_SOURCE_VALUES = SECURITY_ID_SOURCES;
  public static final List ACCT_ID_SOURCES = Arrays.asList(new String[]{"BIC", "Other"});
  public static final List ORDER_CAPACITIES = Arrays.asList(new String[]{"Agency", "Principal"});
  public static final List CAPACITY_VALUES = ORDER_CAPACITIES;
  public static final List CANC_FLAG_VALUES = Arrays.asList(new String[]{"N", "Y"});
  /**
   * Seven source values, starting with EXCHANGE_SOURCE_VALUE and ending with HIDDEN_SOURCE.
   */
  public static final List SOURCE_VALUES = Arrays.asList(new String[]{EXCHANGE_SOURCE_VALUE, "Manual", "File", "FIX", "File sftp", "Service", HIDDEN_SOURCE});
  public static final List CFI_CODES = Arrays.asList(new String[]{"ESXXXX", "DBXXXX", "OCXXXX", "FFXXXX"});
  /**
   * Only the reference is final: this ArrayList is shared and can be added to or cleared by any
   * caller.
   */
  public static final List FILE_NAMES = new ArrayList();

  /** Shows the message and, under it, each parameter as "name: value" (JOptionPane message and option types). */
  public static void showMessage(Component owner, String caption, Map params, String message, int messageType, int optionType) {
    // A null message makes the StringBuffer constructor throw NullPointerException.
    StringBuffer text = new StringBuffer(message);
    // Each entry adds a line in map iteration order, e.g. message "Upload failed" with
    // {"File"="a.csv"} gives "Upload failed\nFile: a.csv".
    if (params != null) {
      for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
      }
    }
    // Modal: blocks until the user closes the dialog. The null icon, options and initial value let
    // JOptionPane pick the default icon for messageType and the buttons for optionType; the chosen
    // option is not returned.
    JOptionPane.showOptionDialog(owner, text.toString(), caption, optionType, messageType, null, null, null);
  }
}
