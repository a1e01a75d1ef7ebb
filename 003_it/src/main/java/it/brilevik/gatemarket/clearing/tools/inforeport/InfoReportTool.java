/*
 * Keeps the per-tool state that ties asynchronous server replies back to user actions. fileReqs
 * holds each requested ZippedReport under its key, and downloadReport also sets that key as the
 * FileName property so ReportOpenTask can find the report again. availableDates caches one
 * ReportIndex per business date so each date is inquired only once. interruptedIds marks aborted
 * inquiries so that later replies for them are dropped. _onInquireData routes each reply by its
 * request key, and the user-setting replies chain: the frame reply triggers the data inquiry.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import unnamed.ToolDeliveryKey;
import unnamed.ProgressDialog;
import unnamed.ResourceBundleRegistry;
import unnamed.BrokerMessage;
import unnamed.Message;
import unnamed.MessageCallback;
import unnamed.ToolEventListener;
import unnamed.RequestStopper;
import unnamed.MarketEntry;
import unnamed.TradeLogger;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * Client tool that lists clearing reports by business date and downloads them from the server;
 * server callbacks arrive off the Swing thread and are handed to the event dispatch thread with
 * GuiConstants.runOnEdt.
 */
public class InfoReportTool extends ClearingAdapterToolInstance implements ToolEventListener {
  InfoReportToolFrame infoReportToolFrame;
  private JMenuItem menuItem_ClearingReport_Report;
  ProgressDialog progView;
  /**
   * Keys are eight-digit yyyyMMdd strings; an entry is made before the server answers, so
   * selecting a pending date again sends nothing new.
   */
  Map availableDates;
  SimpleDateFormat internalDateFormat = new SimpleDateFormat("yyyyMMdd");
  boolean firstTime = true;
  boolean idemConnected = true;
  private String loggerName;
  /**
   * Entries are added by downloadReport and removed by ReportOpenTask once the final chunk, or a
   * null chunk, arrives.
   */
  Map fileReqs;
  /**
   * Ids of aborted inquiries; _onInquireNotify checks requestId against it, _onInquireData checks
   * messageId, and ReportOpenTask removes an id when it meets it.
   */
  Set interruptedIds = new HashSet();
  String currSaveDir = null;
  /**
   * Static, so OBJ_ID values stay distinct across all instances in the process: the first
   * subscription gets "1", the next "2".
   */
  private static long objIdSubscrCounter = 0;
  /**
   * Identifier and delivery of the latest subscription, reused by unsubscribeReportAvail.
   */
  private ToolDeliveryKey subscrRepAvailMInfo;
  Map members; // <Code, Description>
  DownloadProgressDialog downStatusDialog;
  RequestStopper stopper;
  /**
   * abortDownload sends this key to the server and adds the id below to interruptedIds.
   */
  String requestKeyDownloading;
  long requestMessageIdDownloading;
  /**
   * Raw payload of the last Notify.UserSetting.Frame reply.
   */
  StringBuilder frameSettings;

public InfoReportTool() {
}

@Override
public void initialize() {
  // The reader is located first with minimum major version 9; lower versions are ignored unless
  // their folder is Reader DC.
  AcrobatReader.locate(new Integer(9));
  availableDates = new HashMap();
  // Members must be loaded before the frame is built, because the frame makes one tab per member
  // code.
  loadMembers();
  fileReqs = new HashMap();
  setSaveFrameAvaiable(true);
  loggerName = "Info Report Tool";
  Level level = TradeLogger.getLogLevel(getToolUnit().getToolId());
  _initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), loggerName, level);
  startupMessage("Starting Trade Report tool");
  infoReportToolFrame = new InfoReportToolFrame(
      ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), members, this);
  // Sent only after the frame exists; the reply comes back through _onInquireData as
  // Notify.CS.ReportList.
  requestReportList();
  menuItem_ClearingReport_Report = getMenuItem(new String[] { "CLEARING_REPORT", "REPORT_INFO_REPORT" });
  menuItem_ClearingReport_Report.addActionListener(new OpenToolListener(this));
}

final void loadMembers() {
  members = new HashMap();
  Collection codes = it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore
      .getInstance().getSortedSeries();
  Set set = new HashSet();
  for (Iterator i = codes.iterator(); i.hasNext();) {
    MarketEntry item = (MarketEntry) i.next();
    set.add(item);
  }
  // Series are first de-duplicated by MarketEntry equality; series sharing a parent code collapse
  // to one member, and which description wins depends on HashSet iteration order.
  for (Iterator i = set.iterator(); i.hasNext();) {
    MarketEntry item = (MarketEntry) i.next();
    members.put(item.getParentCode(), item.getDescription());
  }
}

public boolean hasTwoVisibleRows() {
  // True only when the functionality level is exactly 2.
  return (1 + 1) == getToolFunctionalityLevel();
}

@Override
public void _onSubscribeNotify(ToolIdentifier message, Delivery session, boolean result, String specification, String className, long msgId, long messageId, ReceiveMessage msgListener) {
}

@Override
public void _onUnsubscribeNotify(ToolIdentifier message, Delivery session, boolean result, String specification, long sessionId, long messageId, ReceiveMessage msgListener) {
}

@Override
public void _onSubscribeData(ToolIdentifier message, Delivery session, boolean result, String propertyName, String propertyValue, String instrument, long reportId, long messageId, ReceiveMessage msgListener) {
  // A push with a null instrument is ignored; otherwise instrument holds key/value pairs split by
  // FIELD_SEPARATOR.
  if (instrument != null) {
    // Pushed reports are filed under today's date in yyyyMMdd form, not under a date taken from
    // the message.
    String operationDate = internalDateFormat.format(new Date());
    Properties p = PropertyParser.parse(instrument, Constants.FIELD_SEPARATOR);
    String infoType = p.getProperty("InfoType");
    String fileType = p.getProperty("FileType");
    String fileSize = p.getProperty("FileSize");
    String partecipantCode = p.getProperty("PartecipantCode");
    String gcClearingCode = p.getProperty("GCPartecipantCode");
    GuiConstants.runOnEdt(new ReportUpdateTask(this, operationDate, infoType, fileType, fileSize,
        partecipantCode, gcClearingCode));
  }
}

@Override
public void _onInquireNotify(ToolIdentifier message, Delivery session, boolean result, String specification, String className, long requestId, long messageId, ReceiveMessage msgListener) {
  // The notify for an aborted request is dropped; any other notify goes to ErrorHandlingTask with
  // its result flag.
  if (interruptedIds.contains(requestId)) {
    return;
  }
  GuiConstants.runOnEdt(new ErrorHandlingTask(this, className, result, message, specification));
}

@Override
public void _onInquireData(ToolIdentifier message, Delivery session, boolean result, String propertyName, String requestKey, String objectList, boolean complete, long requestId, long messageId, ReceiveMessage callback) {
  if (interruptedIds.contains(messageId)) {
    return;
  }
  // Dispatch uses equals on requestKey, so it must not be null; the two user-setting keys are
  // tested before the No Data check, so a No Data reply for them stays in their own branches.
  if (requestKey.equals("Notify.UserSetting.Frame")) {
    if (objectList != null) {
      this.frameSettings = new StringBuilder(objectList);
      Properties p = PropertyParser.parse(objectList, ';');
      String wndObjId = p.getProperty("wndID");
      // wndID must be present and numeric, or parseLong throws; the id is sent back with the user
      // name in the data inquiry.
      final long objId = Long.parseLong(wndObjId);
      loadUserSettings(
          "Inquire.UserSetting.Data",
          new StringBuffer().append("user").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR)
              .append("wndID").append(Constants.KEY_VALUE_SEPARATOR).append(objId).append(Constants.FIELD_SEPARATOR).toString());
    }
  } else if (requestKey.equals("Notify.UserSetting.Data")) {
    if (objectList != null && objectList.length() != 0) {
      Properties p = PropertyParser.parse(objectList, Constants.FIELD_SEPARATOR);
      String tableMap = p.getProperty("Data");
      String componentName = p.getProperty("Item");
      // Item names the component and Data carries its saved state; setFrameData treats names
      // starting with TABLE_ as table state.
      infoReportToolFrame.setFrameData(componentName, tableMap);
    }
  } else {
    if (propertyName != null && propertyName.equals("No Data")) {
      // The property name lands in the parameter named inforeportType and the request key in the
      // one named propertyName.
      handleNoData(message, propertyName, requestKey);
      return;
    } else if (requestKey.equals("NotifyReportSent")) {
      handleReportSent(message, objectList, complete);
    } else if (requestKey.equals("NotifyZipReportData")) {
      // messageId (the id of the inquiry answered) is passed on, so ReportOpenTask can match the
      // final chunk against interruptedIds.
      handleZipReportData(message, objectList, complete, messageId);
    } else if (requestKey.equals("Notify.CS.ReportList")) {
      // Data replies with any other request key are ignored.
      this.showReportList(objectList, complete);
    }
  }
}

public void handleZipReportData(final ToolIdentifier message, final String objectList, final boolean complete, final long messageId) {
  GuiConstants.runOnEdt(new ReportOpenTask(this, message, objectList, complete, messageId));
}

public void showReportList(final String infoType, boolean complete) {
  GuiConstants.runOnEdt(new ReportPropertiesLoader(this, infoType, complete));
}

//Messaggio di risultato query su reportsent
public void handleReportSent(ToolIdentifier message, String objectList, boolean complete) {
  GuiConstants.runOnEdt(new ReportDateLoader(this, objectList, message, complete));
}

public void handleNoData(final ToolIdentifier message, final String inforeportType, final String propertyName) {
  GuiConstants.runOnEdt(new DownloadNotifyHandler(this, propertyName, message, inforeportType));
}

@Override
public void _onSubmitNotify(ToolIdentifier message, Delivery session, boolean result, String specification, String className, long requestId, long messageId, ReceiveMessage msgListener) {
  GuiConstants.runOnEdt(new DownloadFailureHandler(this, result, specification, message));
}

final void refreshFrame() {
  GuiConstants.runOnEdt(new ToolReloadTask(this));
}
/*
 * Tool methods
 */
@Override
public void downloadReport(String infoType, String partecipantCode, String reportType, String fileType,
    String gcCode, java.util.Date date, boolean checkSize) {
  final String internalDate = internalDateFormat.format(date);
  final ZippedReport report = new ZippedReport(infoType, internalDate, reportType, partecipantCode,
      gcCode, checkSize);
  // The report goes into fileReqs under this key before anything is sent, so even the first reply
  // chunk can find it.
  final String internalKey = report.getKey();
  //add report to open request
  fileReqs.put(internalKey, report);
  // Shows the progress dialog and disables the frame until downloadDialogClosed enables it again.
  startDownload(infoType, fileType);
  final StringBuffer args = new StringBuffer();
  args.append("GKMarket=").append("CCG").append(";");
  args.append("Date").append(Constants.KEY_VALUE_SEPARATOR).append(internalDate).append(Constants.FIELD_SEPARATOR);
  args.append("InfoType").append(Constants.KEY_VALUE_SEPARATOR).append(infoType).append(Constants.FIELD_SEPARATOR);
  // reportType, not fileType, is sent under the FileType key; fileType goes out as the FileSize
  // property and to the dialog.
  args.append("FileType").append(Constants.KEY_VALUE_SEPARATOR).append(reportType).append(Constants.FIELD_SEPARATOR);
  args.append("PartecipantCode").append(Constants.KEY_VALUE_SEPARATOR).append(partecipantCode).append(
      Constants.FIELD_SEPARATOR);
  // An empty gcCode falls back to the participant code, so gcCode "" with participant "A1" sends
  // A1; a null gcCode is appended as the text null.
  args.append("GCPartecipantCode").append(Constants.KEY_VALUE_SEPARATOR).append(
      ("".equals(gcCode)) ? partecipantCode : gcCode).append(Constants.FIELD_SEPARATOR);
  final String[] params = new String[] { "InquireZipReportData", args.toString(), "1" };
  final ToolIdentifier message = getToolUnit();
  // ReportOpenTask reads FileName back from the reply's identifier to find the report in fileReqs.
  message.setProperty("FileName", internalKey);
  message.setProperty("FileSize", fileType);
  message.setProperty("InfoType", infoType);
  final InquireMessage request = new InquireMessage(getToolUnit(), //
      params, true, true, true, this);
  request.setDelivery(new Delivery("100", "CCG", null));
  request.setBlocking(false);
  sendMessageToServer(request);
}

public void openReport(final ZippedReport report, final ToolIdentifier message) {
  if ("P".equals(report.getFileFormat())) {
    // PDFs are unpacked and passed to Acrobat; with no located reader openPdf does nothing, yet
    // the dialog still shows Completed.
    if (report.unzipData(null, null)) {
      AcrobatReader.openPdf(report.getFilePath());
      downStatusDialog.setState("Completed");
    } else {
      downStatusDialog.setStateWithDetail("Error", getI18NString(message, "FLUSH_ERROR")
          + " " + report.getFileName());
    }
  } else if ("T".equals(report.getFileFormat()) || "X".equals(report.getFileFormat())) {
    //visualizza tabella
    java.util.Date date = null;
    try {
      date = internalDateFormat.parse(report.getBusinessDate());
    } catch (ParseException e) {
      e.printStackTrace();
    }
    ReportViewerFrame reportViewerFrame = null;
    try {
      // A RuntimeException while building the viewer is reported as a too-big report and no window
      // opens; formats other than P, T and X change nothing.
      reportViewerFrame = new ReportViewerFrame(report, getToolUnit().getToolId());
      downStatusDialog.setState("Completed");
    } catch (RuntimeException rex) {
      rex.printStackTrace();
      downStatusDialog.setStateWithDetail("Error", "Report too big");
    }
    if (reportViewerFrame != null) {
      reportViewerFrame.setLocationRelativeTo(null);
      reportViewerFrame.setVisible(true);
    }
  }
}

@Override
public void brokerMessage(final BrokerMessage eventMessage) {
  if ("MARKET_STATUS".equals(eventMessage.getType())) {
    this.handleMarketStatus(eventMessage);
  } else if (eventMessage.getType().equals("OnBehalfOf")) {
    this.handleOnBehalfOf((String) eventMessage.get("OnBehalfOfAbiCode"));
  }
}

public void handleMarketStatus(final BrokerMessage eventMessage) {
  GuiConstants.runOnEdt(new TitleUpdateTask(this, eventMessage));
}

private void handleOnBehalfOf(final String code) {
  // On-behalf-of changes cause a reload only in the two-row mode.
  if (hasTwoVisibleRows()) {
    GuiConstants.runOnEdt(new ReloadTask(this));
  }
}

public void unsubscribeReportAvail() {
  // Nothing is sent if no subscription was made.
  if (subscrRepAvailMInfo != null) {
    UnsubscribeMessage request = new UnsubscribeMessage(
        subscrRepAvailMInfo.toolIdentifier);
    request.setDelivery(subscrRepAvailMInfo.delivery);
    this.sendMessageToServer(request);
  }
}

public void subscribeReportAvail() {
  StringBuffer argsBuffer = new StringBuffer();
  argsBuffer.append("GKMarket=")
      .append("CCG").append(";");
  // OBJ_ID is set on the identifier returned by copy(), not on getToolUnit() itself, and the
  // counter gives each subscription its own id.
  ToolIdentifier m = getToolUnit().copy();
  objIdSubscrCounter++;
  m.setProperty("OBJ_ID", "" + objIdSubscrCounter);
  Delivery s = new Delivery();
  s.setServiceID("100");
  s.setMarketID("CCG");
  this.subscrRepAvailMInfo = new ToolDeliveryKey(m, s);
  String[] params = { "SubscribeReport", argsBuffer.toString(), "1" };
  SubscribeMessage request = new SubscribeMessage(m, params);
  request.setDelivery(s);
  this.sendMessageToServer(request);
}

public void requestReportList() {
  String[] params = { "Inquire.CS.ReportList", "GKMarket=CCG;", "1"};
  ToolIdentifier message = getToolUnit();
  // Unlike the other inquiries, this one sets no explicit Delivery.
  InquireMessage request = new InquireMessage(message, params, true, true);
  sendMessageToServer(request);
}

@Override
public void selectDate(java.util.Date date) {
  // Panels are reloaded first and then filled either from the cache or, for a new date, from the
  // later NotifyReportSent reply.
  infoReportToolFrame.reloadReport();
  String internalDate = internalDateFormat.format(date);
  // On first selection an empty index seeded with the member codes is stored before the inquiry,
  // so addReportEntry has a target as replies arrive.
  if (!availableDates.containsKey(internalDate)) {
    //add date
    availableDates.put(internalDate, new ReportIndex(members.keySet()));
    // The progress dialog appears only for dates other than today.
    if (!internalDate.equals(internalDateFormat.format(new Date()))) {
      showProgressView();
    }
    final StringBuffer args = new StringBuffer();
    args.append("GKMarket=").append("CCG").append(";");
    args.append("BusinessDate").append(Constants.KEY_VALUE_SEPARATOR).append(internalDate).append(Constants.FIELD_SEPARATOR);
    final String[] params = new String[] { "InquireReportSent", args.toString(), "1" };
    final ToolIdentifier message = getToolUnit();
    message.setProperty("Date", internalDate);
    final InquireMessage request = new InquireMessage(message, params, true, true);
    request.setDelivery(new Delivery("100", "CCG", null));
    sendMessageToServer(request);
  } else {
    //report already available, no server messages
    ReportIndex index = (ReportIndex) availableDates.get(internalDate);
    if (index != null) {
      infoReportToolFrame.applyIndex(index);
    }
  }
}

@Override
public boolean isConnected() {
  return this.idemConnected;
}

final void addReportEntry(String internalDate, String date, String partCode, String reportType,
    String fileSize, String partRange) {
  //add report entry to index
  ReportIndex index = (ReportIndex) availableDates.get(internalDate);
  // Entries for a date that was never selected are dropped.
  if (index != null) {
    index.addEntry(date, partCode, reportType, fileSize, partRange);
  }
}

@Override
public void handleProgress(final Message eventMessage, final RequestStopper reply) {
  GuiConstants.runOnEdt(new DownloadProgressTask(this, reply, eventMessage));
}

@Override
public void downloadDialogClosed() {
  infoReportToolFrame.setEnabled(true);
}

@Override
public void abortDownload() {
  // replies still arriving for the aborted request are ignored
  this.interruptedIds.add(this.requestMessageIdDownloading);
  final String args = "RequestKey" + Constants.KEY_VALUE_SEPARATOR + this.requestKeyDownloading + Constants.FIELD_SEPARATOR;
  final String[] param2 = { "SubmitAbortInquireZipReportData", "GKMarket=CCG;" + args, "1" };
  ToolIdentifier m = getToolUnit().copy();
  // A millisecond timestamp serves as the OBJ_ID of the abort submit.
  m.setProperty("OBJ_ID", new Long(System.currentTimeMillis()).toString());
  Delivery s = new Delivery();
  s.setServiceID("100");
  s.setMarketID("CCG");
  SubmitMessage request = new SubmitMessage(m, param2);
  request.setDelivery(s);
  this.sendMessageToServer(request);
}

public void startDownload(String infoType, String fileType) {
  // The dialog is built once and reused; later downloads only update its title suffix and size.
  if (this.downStatusDialog == null) {
    this.downStatusDialog = new DownloadProgressDialog(this.infoReportToolFrame,
        "Downloading report ");
  }
  this.downStatusDialog.setTitleSuffix(infoType);
  this.downStatusDialog.setFileSize(fileType);
  infoReportToolFrame.setEnabled(false);
  this.downStatusDialog.setVisible(true);
  this.downStatusDialog.start();
}

public void showProgressView() {
  // A new dialog is created on each call and made visible later on the event thread by
  // ShowProgressTask.
  progView = new ProgressDialog(infoReportToolFrame,
      ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"), null);
  SwingUtilities.invokeLater(new ShowProgressTask(this));
}
}
