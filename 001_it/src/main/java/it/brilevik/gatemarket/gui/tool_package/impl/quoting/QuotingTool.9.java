package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts.AlertEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverKind;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XLSLsnrToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XLSLsnrToolListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import test.CellRenderer;
import test.HeaderRenderer;
import unnamed.BmsNode;
import unnamed.Constants;
import unnamed.ContribClass;
import unnamed.EditableColumnTable;
import unnamed.Message2;
import unnamed.NumberParser;
import unnamed.PriceInfoRow;
import unnamed.Quote2;
import unnamed.QuoteEventListener;
import unnamed.SelectionTable;
import unnamed.SessionChannel;
import unnamed.SubmitRequest;
import unnamed.SubscribeMessage;
import unnamed.ToolRequest;
import unnamed.ValueConverter;
import unnamed.XLSTreeModel;
import unnamed.XLSTreeNode;

public class QuotingTool extends ToolInstance
      implements QuoteEventListener, HandOverListener, XLSLsnrToolListener, SessionChannel {

   private static String          userName;

   private Map                       mapOfQuoteOutbounHandOverFrame = new HashMap();

   private Map                       mapOfQuoteInbounHandOverFrame  = new HashMap();

   private int                          startupSeq;
   private XLSLsnrToolFrame             excelListenerTool;
   private Lock                         startupLock;

   // listener data structures ------------- begin --------------
   private XLSTreeNode                     root;
   private XLSTreeModel          xlsLsnrTreeModel;
   private Map                          mapOfClasses;
   private Map                            mapOfTable;
   private Runnable                          run;
   private Lock                        tableLock;
   private boolean                 updateOnGoing;
   private Map                mapOfRefreshCounter;
   // listener data structures ------------- end ---------------

   private static List                  tmpQIds = new ArrayList();

   /** Update GMOperator.
    */
   public void updateGMOperator(String nsid, String marketId,
                                String quoteId) {
      StringBuffer quotePropTable = new StringBuffer();
      // Property table is key, separator, value, field separator for each entry; MarketOperator is
      // sent empty.
      quotePropTable.append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(quoteId).append(Constants.FIELD_SEPARATOR);
      quotePropTable.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR);
      quotePropTable.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketId).append(Constants.FIELD_SEPARATOR);
      quotePropTable.append("MarketOperator").append(Constants.KEY_VALUE_SEPARATOR).append("").append(Constants.FIELD_SEPARATOR);

      ToolIdentifier toolId = getToolUnit().createToolIdentifier();
      toolId.setProperty("QID",      quoteId);
      toolId.setProperty("OBJ_ID",
                         "Submit.QTS.UpdateGMOperator\\" + quotePropTable.toString());

      String[] objSpec = new String [] {
         "Submit.QTS.UpdateGMOperator", quotePropTable.toString()
      };
      SubmitRequest msg  = new SubmitRequest(toolId, objSpec);
      ServerKey dlv  = new ServerKey();

      // Service 120 handles quote submits; the market key is applied next, and an explicit server
      // name, when non-empty, overrides routing.
      dlv.setServiceID("120");
      applyQuoteKey(dlv, marketId);

      if (nsid != null && nsid.length() > 0)
         dlv.setServerName(nsid);

      msg.setDelivery(dlv);
      sendMessageToServer(msg);

      if (isLoggable(Level.INFO))
         logQuotingMessage(Level.INFO,
                           "SUBMIT_Q            ",
                           msg.toString());
   }

   @Override
   public void removeHandOverFrame(String type, String key) {
      // Compared by reference, so type must be the HandOverKind constant itself, not an equal
      // string.
      if (type == HandOverKind.OUTBOUND)
         mapOfQuoteOutbounHandOverFrame.remove(key);
      else if (type == HandOverKind.INBOUND)
         mapOfQuoteInbounHandOverFrame.remove(key);
   }

   @Override
   public void sendInboundHandOverResponse(String objId) {
      ToolRequest request = createToolRequest("Message.MS.QuoteInboundHandOverResponseEx");

      ToolIdentifier toolId = request.toolIdentifier;
      ServerKey dlv    = request.delivery;

      String[] objSpec = new String [] {
         "Message.MS.QuoteInboundHandOverResponseEx", objId
      };
      SubmitRequest msg = new SubmitRequest(toolId, objSpec);
      msg.setDelivery(dlv);
      sendMessageToServer(msg);

      if (isLoggable(Level.INFO))
         logQuotingMessage(Level.INFO,
                           "SUBMIT_Q            ",
                           msg.toString());

   }

   public void sendAutomaticRecovery(Quote2 q, String value) {
      StringBuffer quotePropTable = new StringBuffer();
      quotePropTable.append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(q.getQuoteId()).append(Constants.FIELD_SEPARATOR);
      quotePropTable.append("AutomaticRecovery").append(Constants.KEY_VALUE_SEPARATOR).append(value).append(Constants.FIELD_SEPARATOR);

      ToolIdentifier toolId = getToolUnit().createToolIdentifier();

      toolId.setProperty("OBJ_ID",             q.getQuoteId());
      toolId.setProperty("QID",                q.getQuoteId());
      toolId.setProperty("AutomaticRecovery",  value);

      String[] objSpec = new String [] {
         "Submit.QTS.AutomaticRecovery", quotePropTable.toString()
      };
      SubmitRequest msg = new SubmitRequest(toolId, objSpec);
      ServerKey dlv  = new ServerKey();

      dlv.setServiceID("120");
      applyQuoteServer(dlv, q);

      msg.setDelivery(dlv);
      sendMessageToServer(msg);

      if (isLoggable(Level.INFO))
         logQuotingMessage(Level.INFO,
                           "SUBMIT_Q            ",
                           msg.toString());
   }

   /**
    * Static and synchronized because the list is shared by every instance; the null check means
    * nothing is added if the list is ever null.
    */
   public static synchronized void addTmpQId(Quote2 q) {
      if (tmpQIds != null) {
         tmpQIds.add(q);
      }
   }

   public void ignoreQuoteMessage(String message) {
   }

   public void ignoreQuoteEvent(String type, String subtype, String errorMsg, String quoteId) {
   }

   public void addAlertNode(AlertEntry entry) {
      String type = entry.getType();
      // Alert types 4 and 21 are not added to the alert tree when service 50 is enabled.
      if (type.equals("4") || type.equals("21")) {
         if (service.isEnabled(50)) {
            return;
         }
      }
      String nodeName = entry.getMarket();
      String code = entry.getType();
      AlertsManager.addAlertPath(new TreePath(new String [] {getToolUnit().getToolName(), nodeName, code}));
   } //addAlertNode()

   public void linkDataSourceToExcel(QuotingFrame quotingFrame, DataSource dataSource, String marketName, ContribClass publicContributor, String publicQuote) {
      // A data source already registered is not sent again; the instrument inquiry goes out only
      // on first registration.
      if (!DataSourceRegistry.register(dataSource, marketName, publicContributor, quotingFrame)) {
         System.err.println("linkToExcel. DataSource already exists in tmp map");
         return;
      }
      String sDataSourceId = dataSource.getId();
      StringBuilder sb = new StringBuilder();
      sb.append("DSID").append(Constants.KEY_VALUE_SEPARATOR).append(sDataSourceId).append(Constants.FIELD_SEPARATOR);
      ToolIdentifier toolId = getToolUnit().createToolIdentifier();
      toolId.setProperty("DSID", sDataSourceId);
      toolId.setProperty("ContribClassName", publicContributor.getClassName());
      toolId.setProperty("MarketName", marketName);
      toolId.setProperty("PublicQuote", publicQuote);
      String[] objSpec = new String[] {"Inquire.QTS.XLSInstruments", sb.toString()};
      PriceInfoRow msg = new PriceInfoRow(toolId, objSpec, false);
      sendMessageToServer(msg);
      if (isLoggable(Level.INFO)) {
         logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
      }
   }

   protected boolean isInquireClassMessage(String objName) {
      return objName.equals("Inquire.Listener.UserClasses")
          || objName.equals("Inquire.Listener.ClassRanges")
          || objName.equals("Inquire.Listener.ClassFieldColumnMapping")
          || objName.equals("Inquire.UserManager.GetGroups")
          || objName.equals("Inquire.XLSConfigTool.ClassFields")
          || objName.equals("Inquire.XLSConfigTool.Classes");
   }

   protected boolean isNotifyClassMessage(String objName) {
      return objName.equals("Notify.Listener.UserClasses")
          || objName.equals("Notify.Listener.ClassRanges")
          || objName.equals("Notify.Listener.ClassFieldColumnMapping")
          || objName.equals("Notify.UserManager.GetGroups")
          || objName.equals("Notify.XLSConfigTool.ClassFields")
          || objName.equals("Notify.XLSConfigTool.Classes");
   }

   protected void initializeListener() {
      run = new ListenerStartupTask(this);
      // Counts one outstanding startup step for the listener; finishStartup must be called once to
      // balance it before the ready task replaces the startup task.
      adjustStartupSeq(1);
      // User-level tools build only their own member and user node locally; other levels ask the
      // server for all groups and build the tree from the GetGroups notifications.
      if (getToolFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
         XLSTreeNode parentNode = getOrCreateMemberNode(getMemberName());
         // The child node is keyed by the static userName, which is shared by every QuotingTool
         // instance.
         String childNodeName = userName;
         String label = "";
         addClassNode(getMemberName(), childNodeName, label, parentNode);
         refreshClassTree();
      }
      else {
         String[] objSpec = new String[] {"Inquire.UserManager.GetGroups", ""};
         sendLoggedMessage(new PriceInfoRow(getToolUnit().createToolIdentifier(), objSpec));
      }
   }

   protected void reloadDataSource() {
      ToolIdentifier toolId = getToolUnit().createToolIdentifier();
      toolId.setProperty("OBJ_ID", "ReloadDataSource");
      toolId.setProperty("CLS", "Message.MS.ReloadDataSource");
      ServerKey dlv = new ServerKey();
      // Subscribes across all markets with wildcard filters for member, user, class and data
      // source, refreshed at RELOAD_PERIOD.
      dlv.setMarketID("ALL");
      dlv.setServiceID("40");
      StringBuilder sb = new StringBuilder();
      sb.append("CurMember").append("=*;");
      sb.append("CurUser").append("=*;");
      sb.append("ClassName").append("=*;");
      sb.append("DSID").append("=*;");
      String filter = sb.toString();
      String[] objSpec = new String[] {"Message.MS.ReloadDataSource", filter, String.valueOf(Constants.RELOAD_PERIOD)};
      SubscribeMessage subscribeMessage = new SubscribeMessage(toolId, objSpec);
      subscribeMessage.setDelivery(dlv);
      sendLoggedMessage(subscribeMessage);
   }

   protected void sendLoggedMessage(Message2 msg) {
      if (isLoggable(Level.INFO)) {
         logQuoting(Level.INFO, msg.toString());
      }
      sendMessageToServer(msg);
   }

   public void finishStartup() {
      decrementStartupSeq();
      // Reads startupSeq outside startupLock; the switch to ListenerReadyTask happens only when
      // this call sees the count reach exactly zero.
      if (startupSeq == 0) {
         run = new ListenerReadyTask(this);
      }
   }

   public void adjustStartupSeq(int delta) {
      synchronized (startupLock) {
         startupSeq += delta;
      }
   }

   public void incrementStartupSeq() {
      synchronized (startupLock) {
         ++startupSeq;
      }
   }

   protected void decrementStartupSeq() {
      synchronized (startupLock) {
         --startupSeq;
      }
   }
   protected void logInquireNotifyResult(boolean result, String objName, String spec, long msgId, ServerKey dlv, ToolIdentifier toolId, long cbackId) {
      // Nothing is logged or recovered unless service 4050 is enabled; with it off, a failed
      // inquire does not run the pending task or finish the refresh here.
      if (!service.isEnabled(4050)) {
         return;
      }
      Level level = Level.INFO;
      if (LogFrameUtils.isLoggingEnabled() && !result) {
         StringBuffer msg = new StringBuffer();
         msg.append("On Inquire Notify ").append(objName).append(" FAILED ").append(spec);
         LogFrameUtils.log(getToolUnit().getToolName(), LogPanel.ERROR, msg.toString(), false);
         level = Level.SEVERE;
      }
      if (AppLogger.isLoggable("QUOTING", level)) {
         StringBuffer sb = new StringBuffer();
         sb.append("msgID <").append(msgId).append("> result <").append(result?"OK":"KO").append("> ");
         sb.append("className <").append(objName).append("> ");
         sb.append("dlv [").append(dlv).append("] ");
         sb.append("unit [").append(toolId).append(']');
         sb.append(" spec <").append(spec).append("> ");
         sb.append("cBackMsgID <").append(cbackId).append('>');
         logQuoting(level, sb.toString());
      }
      if (!result) {
         // On a failed inquire or notify the pending startup or ready task still runs, so a
         // failure never leaves the startup sequence or listener waiting for a reply that will not
         // come.
         run.run();
         String filterValue = toolId.getProperty("FilterColumn");
         String className = toolId.getProperty("ClassName");
         if (objName.equals("Inquire.Listener.UserClasses")) {
            // Every branch finishes the refresh under tableLock, the same lock the notify handlers
            // hold while editing table rows, so counters and rows change together.
            synchronized (tableLock) {
               finishRefresh(filterValue, className);
            }
         }
         else if (objName.equals("Inquire.Listener.ClassRanges")) {
            synchronized (tableLock) {
               finishRefresh(filterValue, className);
            }
         }
         else if (objName.equals("Inquire.Listener.ClassFieldColumnMapping")) {
            synchronized (tableLock) {
               finishRefresh(filterValue, className);
            }
         }
      }
   }

   protected void onNotifyDataResult(boolean result, String objName, String spec, long msgId, String objData, ServerKey dlv, ToolIdentifier toolId, long cbackId, boolean isLast) {
      Level level = Level.INFO;
      if (LogFrameUtils.isLoggingEnabled() && !result) {
         StringBuffer msg = new StringBuffer();
         msg.append("On Inquire Data ").append(objName).append(" FAILED ").append(spec);
         LogFrameUtils.log(getToolUnit().getToolName(), LogPanel.ERROR, msg.toString(), false);
         level = Level.SEVERE;
      }
      if (AppLogger.isLoggable("QUOTING", level)) {
         StringBuffer sb = new StringBuffer();
         sb.append("msgID <").append(msgId).append("> result <").append(result?"OK":"KO").append("> ");
         sb.append("data <").append(objData).append("> ");
         sb.append("className <").append(objName).append("> ");
         sb.append("dlv [").append(dlv).append("] ");
         sb.append("unit [").append(toolId).append(']');
         sb.append(" spec <").append(spec).append("> ");
         sb.append("cBackMsgID <").append(cbackId).append('>');
         logQuoting(level, sb.toString());
      }
      if (objName.equals("Notify.UserManager.GetGroups")) {
         if (result) {
            Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
            String memberName = p.getProperty("Member");
            XLSTreeNode parentNode = getOrCreateMemberNode(memberName);
            String label = appendBracketed(memberName, "").toString();
            List users = PropertyParser.split(p.getProperty("Users"), Constants.LIST_SEPARATOR);
            for (int i = 0; i < users.size(); i++) {
               String userDescr = (String)users.get(i);
               int pos = userDescr.indexOf(Constants.USER_SEPARATOR);
               // Entries without the user separator are skipped silently.
               if (pos != -1) {
                  String childNodeName = userDescr.substring(0, pos);
                  // Label is the text after the separator; the ternary guards the case where the
                  // separator is the last character, giving an empty label.
                  String label2 = userDescr.substring((pos == userDescr.length()? userDescr.length(): pos+1));
                  addClassNode(label, childNodeName, label2, parentNode);
               }
            }
            // The tree is reloaded, and the class fields requested, only once the last GetGroups
            // record arrives, not once per record.
            if (isLast) {
               refreshClassTree();
            }
         }
         else {
            runPendingCallback(objName);
         }
      }
      else if (objName.equals("Notify.XLSConfigTool.ClassFields")) {
         if (result) {
            Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
            String fieldName = p.getProperty("FieldName");
            String xlsColumn = p.getProperty("FieldCode");
            String xlsColumnIdx = p.getProperty("FieldID");
            String xlsSheet = p.getProperty("NotClassID");
            String isKeyStr = p.getProperty("FieldIsKey");
            // Tables are keyed by the notification class id, so every field of the same sheet adds
            // a column to one shared table.
            SelectionTable table = (SelectionTable)mapOfTable.get(xlsSheet);
            boolean isKey = ValueConverter.toBoolean(isKeyStr);
            // First field for this sheet: create the table with the fixed key, filter, status,
            // sheet and row columns before adding the field column below.
            if (table == null){
               KeyedTableModel tableModel = new KeyedTableModel("ColKey");
               tableModel.addColumn("FilterColumn");
               tableModel.addColumn("Status");
               table = new SelectionTable(tableModel, new HeaderRenderer(), new CellRenderer());
               NumberParser.setRowHeight(table, 27);
               addQuoteColumn(table, "SheetName", "Sheet", false, true, false, null, false, false);
               addQuoteColumn(table, "FirstRow", "First Row", false, true, false, null, true, false);
               addQuoteColumn(table, "LastRow", "Last Row", false, true, false, null, true, false);
               CancelButtonListener buttonListener = new CancelButtonListener();
               table.addButtonListener(buttonListener);
               int selectionMode = ListSelectionModel.SINGLE_INTERVAL_SELECTION;
               table.getSelectionModel().setSelectionMode(selectionMode);
               table.getColumnModel().getSelectionModel().setSelectionMode(selectionMode);
               mapOfTable.put(xlsSheet, table);
            }
            addQuoteColumn(table, xlsColumn, fieldName, isKey, true, true, xlsColumnIdx, false, false);
            // The Classes inquiry is sent only after the last field arrives, because the Classes
            // handler attaches these tables to class nodes and skips ids with no table.
            if (isLast) {
               String[] objSpec = new String[] {"Inquire.XLSConfigTool.Classes", ""};
               sendLoggedMessage(new PriceInfoRow(getToolUnit().createToolIdentifier(), objSpec));
            }
         }
         else {
            runPendingCallback(objName);
         }
      }
      else if (objName.equals("Notify.XLSConfigTool.Classes")) {
         if (result) {
            Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
            String sub_id = p.getProperty("SubscrCLID");
            String not_id = p.getProperty("NotifCLID");
            String sub_name = p.getProperty("SubscrCLName");
            String not_name = p.getProperty("NotifCLName");
            // Each class is inserted under every known user node; classes whose notification id
            // has no table are skipped.
            for (XLSTreeNode userNode : (Collection<XLSTreeNode>)mapOfClasses.values()) {
               SelectionTable table = (SelectionTable)mapOfTable.get(not_id);
               if (table != null) {
                  BmsNode bms = new BmsNode(sub_id, not_id, sub_name, not_name);
                  bms.setToolUnit(getToolUnit());
                  bms.setTable(table);
                  bms.setUser(userNode.getNodeData().toString());
                  bms.setMember(userNode.getParent().getNodeData().toString());
                  xlsLsnrTreeModel.insertNode(userNode, new XLSTreeNode(bms, 3));
               }
            }
            // After the last class, user-level tools refresh only their own member and user; other
            // levels pass null to refresh every user.
            if (isLast) {
               if (getToolFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
                  refreshTable(getMemberName(), getUserName(), true);
               }
               else {
                  refreshTable(null, null, true);
               }
            }
         }
         else {
            runPendingCallback(objName);
         }
      }
      else if (objName.equals("Notify.Listener.UserClasses")) {
         if (result) {
            synchronized (tableLock) {
               Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
               String memberName = p.getProperty("RequestedMember");
               String operator = p.getProperty("RequestedGMOperator");
               XLSTreeNode userNode = (XLSTreeNode)mapOfClasses.get(ValueConverter.userKey(memberName, operator));
               if (userNode == null) {
                  if (excelListenerTool != null) {
                     ToolFrame.setWaitState(excelListenerTool, true);
                  }
                  StringBuilder sb = new StringBuilder();
                  sb.append("user doesn't <").append(operator).append("> exist <").append(objName).append("> ");
                  sb.append("<").append(objData).append('>');
                  logQuoting(Level.SEVERE, sb.toString());
                  // Deliberate failure when the reply names a member/operator pair absent from
                  // mapOfClasses; the wait state is set first so the listener frame shows the
                  // problem before the exception leaves the tableLock block.
                  throw new NullPointerException();
               }
               String username = p.getProperty("ClassName");
               int idx = xlsLsnrTreeModel.getIndexOfChild(userNode, username);
               // A class name not found under the user node is ignored, but isLast still runs the
               // pending task below.
               if (idx != -1) {    // matching class node found
                  XLSTreeNode classNode = (XLSTreeNode)xlsLsnrTreeModel.getChild(userNode, idx);
                  String filename = p.getProperty("FileName");
                  String dsId = p.getProperty("DSID");
                  String dsName = p.getProperty("DSName");
                  BmsNode bms = (BmsNode)classNode.getNodeData();
                  bms.setFileName(filename);
                  bms.setDataSourceName(dsName);
                  bms.setDataSourceId(dsId);
                  classNode.setDirty(false);
                  TreeNode[] aNode = xlsLsnrTreeModel.getPathToRoot(classNode);
                  TreePath treePath = new TreePath(aNode);
                  xlsLsnrTreeModel.valueForPathChanged(treePath, classNode);
                  // Clearing the dirty flag and firing valueForPathChanged makes the tree redraw
                  // the node before its column mapping is requested.
                  requestClassMapping(memberName, operator, username);
               }
               if (isLast) {
                  run.run();
               }
            }
         }
         else {
            runPendingCallback(objName);
            // A failed user-class reply leaves updateOnGoing true while any refresh counter
            // entries remain, so pending refreshes keep the update flag raised.
            updateOnGoing = !mapOfRefreshCounter.isEmpty();
            if (excelListenerTool != null) {
               ToolFrame.setWaitState(excelListenerTool, true);
            }
         }
      }
      else if (objName.equals("Notify.Listener.ClassRanges")) {
         String filterValue = toolId.getProperty("FilterColumn");
         String className = toolId.getProperty("ClassName");
         if (result) {
            synchronized (tableLock) {
               Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
               BmsNode bms = findBmsChild(filterValue, className);
               if (bms != null) {
                  EditableColumnTable table = bms.getTable();
                  String sTmp = p.getProperty("RangeSeqNo");
                  // Row key combines the filter value and range sequence number, normalized so
                  // ClassRanges and ClassFieldColumnMapping records for the same range land on the
                  // same row.
                  String key = ValueConverter.normalize(ValueConverter.rangeKey(filterValue, sTmp));
                  Map map = new HashMap();
                  map.put("ColKey", key);
                  map.put("FilterColumn", filterValue);
                  map.put("Status", ValueConverter.DEFAULT_STATUS);

                  boolean isUpdate = false;
                  KeyedTableModel tableModel = (KeyedTableModel)table.getModel();
                  int idx = tableModel.getRowByKey(key);
                  // Existing row: values go through putWithConfirm and the row is updated in
                  // place; a new row is inserted with the raw values.
                  if (idx != -1) {
                     isUpdate = true;
                     putWithConfirm(map, tableModel, key,
                                    "SheetName",
                                    p.getProperty("SheetName"));
                     putWithConfirm(map, tableModel, key,
                                    "FirstRow",
                                    p.getProperty("FirstRow"));
                     putWithConfirm(map, tableModel, key,
                                    "LastRow",
                                    p.getProperty("LastRow"));
                  }
                  else {
                     map.put("SheetName", p.getProperty("SheetName"));
                     map.put("FirstRow",  p.getProperty("FirstRow"));
                     map.put("LastRow",   p.getProperty("LastRow"));
                  }
                  updateTableRow(tableModel, key, map, isUpdate);
               }
               if (isLast) {
                  // Finishes the refresh for this filter and class only on the last record; a
                  // failed reply finishes it at once, so the refresh is closed either way.
                  finishRefresh(filterValue, className);
               }
            }
         }
         else {
            runPendingCallback(objName);
            finishRefresh(filterValue, className);
         }
      }
      else if (objName.equals("Notify.Listener.ClassFieldColumnMapping")) {
         String filterValue = toolId.getProperty("FilterColumn");
         String className = toolId.getProperty("ClassName");
         if (result) {
            synchronized (tableLock) {
               Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
               BmsNode bms = findBmsChild(filterValue, className);
               if (bms != null) {
                  EditableColumnTable table = bms.getTable();
                  String sTmp = p.getProperty("RangeSeqNo");
                  String key = ValueConverter.normalize(ValueConverter.rangeKey(filterValue, sTmp));
                  KeyedTableModel tableModel = (KeyedTableModel)table.getModel();
                  Map map = new HashMap();
                  map.put("ColKey", key);
                  map.put("FilterColumn", filterValue);
                  map.put("Status", ValueConverter.DEFAULT_STATUS);

                  boolean isUpdate = false;
                  int idx = tableModel.getRowByKey(key);
                  if (idx != -1) {
                     isUpdate = true;
                     putWithConfirm(map, tableModel, key,
                                    p.getProperty("ClassFieldName"),
                                    p.getProperty("XlsColumn"));
                  }
                  else {
                     // The column name comes from the record itself, so each mapping record fills
                     // one field column of the range row.
                     map.put(p.getProperty("ClassFieldName"),
                             p.getProperty("XlsColumn"));
                  }
                  updateTableRow(tableModel, key, map, isUpdate);
               }
               if (isLast) {
                  finishRefresh(filterValue, className);
               }
            }
         }
         else {
            runPendingCallback(objName);
            finishRefresh(filterValue, className);
         }
      }
   }

   protected void refreshClassTree() {
      xlsLsnrTreeModel.reloadNode(root);
      int childCount = xlsLsnrTreeModel.getChildCount(root);
      for (int i = 0; i < childCount; ++i) {
         XLSTreeNode child = (XLSTreeNode)xlsLsnrTreeModel.getChild(root, i);
         xlsLsnrTreeModel.reloadNode(child);
      }
      // The wildcard filter asks for the fields of every notification class; this starts the
      // ClassFields, then Classes, chain.
      String[] objSpec = new String[] {"Inquire.XLSConfigTool.ClassFields", "NotClassID=*"};
      sendLoggedMessage(new PriceInfoRow(getToolUnit().createToolIdentifier(), objSpec));
   }

   protected XLSTreeNode addClassNode(String user, String classname, String label2, XLSTreeNode parentNode) {
      String label = appendBracketed(classname, label2).toString();
      XLSTreeNode node = new XLSTreeNode(classname, label, XLSTreeNode.USER_NODE);
      node.setDirty(false);
      xlsLsnrTreeModel.insertNode(parentNode, node);
      // Registers the node under the user and class key so later UserClasses notifications can
      // find it; a repeated key replaces the earlier entry.
      mapOfClasses.put(ValueConverter.userKey(user, classname), node);
      return node;
   }

   protected XLSTreeNode getOrCreateMemberNode(String memberName) {
      XLSTreeNode parentNode;
      String label = appendBracketed(memberName, "").toString();
      // Member nodes are matched by their bracketed label, the same label used at creation, so
      // repeated GetGroups records reuse one node.
      int idx = xlsLsnrTreeModel.getIndexOfChild(root, label);
      if (idx == -1) {
         parentNode = new XLSTreeNode(memberName, label, XLSTreeNode.MEMBER_NODE);
         parentNode.setDirty(false);
         xlsLsnrTreeModel.insertNode(root, parentNode);
      }
      else {
         parentNode = (XLSTreeNode)xlsLsnrTreeModel.getChild(root, idx);
      }
      return parentNode;
   }

   /**
    * The request name is not used; any pending task runs regardless of which reply failed, and
    * nothing happens when no task is set.
    */
   protected void runPendingCallback(String request) {
      if (run != null) {
         run.run();
      }
   }

}
