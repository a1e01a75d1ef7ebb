package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * Feeds the transactions table for one member; the tables, request counts and subscriptions are
 * static and shared by every instance for the same member.
 */
public class TransactionsController3
    extends ReportingDataComponent {
  public final static String COL_KEY = TransactionReportingConfig.lbTransactionsId;
  /**
   * Per-member maps, keyed by requested member, shared across instances and wrapped so that single
   * get and put calls are synchronized.
   */
  private static Map units = Collections.synchronizedMap(new HashMap());
  private static Map requests = Collections.synchronizedMap(new HashMap());
  private static Map models = Collections.synchronizedMap(new HashMap());
  private final static String CLASS_NAME = "TransactionsController::";
  /**
   * Buffer for cached rows until the batch is flushed; created lazily and set back to null after
   * the last message.
   */
  private ArrayList tmpTransactions;

  public TransactionsController3(String uniqueComponentName,
                         ComponentListener2 listener,
                         ToolIdentifier key,
                         ServiceMember member, boolean hasBeenCreated) {
    super(uniqueComponentName, listener, key, member, hasBeenCreated);
  }

  @Override
  protected String getClassName() {
    return CLASS_NAME;
  }

  @Override
  protected void releaseResources() {
  }

  @Override
  public void loadContent(boolean hasBeenCreated) {
    KeyedTableModel outputModel = createTableModel();
    createViewer(1, this, outputModel,
                 hasBeenCreated);
  }

  @Override
  protected KeyedTableModel createTableModel() {
    // Reuses the member's existing model so every view of the same member shares one table.
    KeyedTableModel tableModel = (KeyedTableModel) models.get(
        this.requestedMember);
    if (tableModel == null) {
      tableModel = new KeyedTableModel(COL_KEY);
      models.put(this.requestedMember, tableModel);
    }
    return tableModel;
  }

  @Override
  public void setCaption(String caption) {
    // Counts how many views requested this member; only the first one subscribes.
    Integer numberOfUnits = (Integer)requests.get(this.requestedMember);
    int n = 1;
    if(numberOfUnits == null){
      n=1;
    }else{
      n=numberOfUnits.intValue(); 
      n++;
    }
    requests.put(this.requestedMember, Integer.valueOf(n));
    if(n==1){
      
    Map subscribedUnits = (Map) units.get(this.requestedMember);
    if(subscribedUnits==null){
      subscribedUnits=Collections.synchronizedMap(new HashMap());
      units.put(this.requestedMember, subscribedUnits);
    }
    // Subscribes once per member; later captions reuse the existing subscription.
    if(subscribedUnits.isEmpty()){
    UnitDeliveryKey uIdk = ( ( ReportingDataListener) listener).newUpdatedEntry(this, this.unit,
        this.requestedMember);
    subscribedUnits.put(caption, uIdk);
    }
    }
  }
  @Override
  public void setLimit(String caption, Integer command){
    if(caption==null)return;
    Integer numberOfUnits = (Integer)requests.get(this.requestedMember);
    // Returns early if there was no matching setCaption, so the counter never goes below zero.
    if(numberOfUnits==null || numberOfUnits.intValue() == 0 ) return;
    int n = numberOfUnits.intValue();
    n--;
    if(n<=0){
      requests.remove(this.requestedMember);
    }else{
      requests.put(this.requestedMember, Integer.valueOf(n)); 
    }
    // Cleanup runs only when the last view for the member is released.
    if(n==0){
      ReportingDataListener listener = (ReportingDataListener)this.listener;
      Map subscribedUnits = (Map) units.remove(this.requestedMember);
      if (subscribedUnits == null || subscribedUnits.isEmpty()) return;
      UnitDeliveryKey uIdk = (UnitDeliveryKey)subscribedUnits.remove(caption);
      if(uIdk!=null){
        listener.updateEntry(this,uIdk);
        uIdk=null;
        this.requestedMember.unsubscribe(caption);
      }
      subscribedUnits.clear();
      // Command 4 empties the rows but keeps the shared model; any other command drops and clears
      // it.
      if(command.intValue()==4){
        KeyedTableModel tableModel = (KeyedTableModel)models.get(this.requestedMember);
      int u = tableModel.getRowCount();
      if(u>0)tableModel.removeRow(0,u-1);
      }else{
        KeyedTableModel tableModel = (KeyedTableModel) models.remove(this.
            requestedMember);
      if(tableModel!=null){
        tableModel.removeInternalStruct();
        tableModel=null;
      }
      }
      

    }
  }
  @Override
  public void refreshView(){
    loadTransactions(this,unit,requestedMember);
  }


  @Override
  public void onInquireData(final InquireMessageData notify) {
    if (this.listener.isLog(Level.INFO)) {
      StringBuffer sb = new StringBuffer().append(notify.toString());
      this.listener.log(Level.INFO, sb.toString());
    }
    if(notify.getClassName().equals(TransactionReportingConfig.notifyCsTransactions)){
      // Treats a failed result as the final message so buffered rows still get flushed.
      boolean isLastOne = notify.isLastOne() || !notify.isResult();
      this.setTrxIsLastOne(isLastOne);
    Object data = notify.getData();
      if (data == null) {
        StringBuffer sb = new StringBuffer();
        sb.append("Data is null. ").append(notify.toString());
        listener.log(Level.SEVERE, sb.toString());
        return;
      }
      // The payload is parsed as semicolon-separated properties; a non-string payload fails the
      // cast.
      Map parsedProperties = PropertyParser.parse( (String) data, Constants.semicolonChar);
      processTransactions(parsedProperties, true,isLastOne );
    }
  }
  @Override
  public void onSubscribeData(final SubscribeMessageData message) {
    if (this.listener.isLog(Level.INFO)) {
      StringBuffer sb = new StringBuffer().append(message.toString());
      this.listener.log(Level.INFO, sb.toString());
    }
    if(message.getClassName().equals(TransactionReportingConfig.notifyTrsTransactions)){
      Object data = message.getData();
      if (data == null) {
        StringBuffer sb = new StringBuffer();
        sb.append("Data is null. ").append(message.toString());
        listener.log(Level.SEVERE, sb.toString());
        return;
      }
      Map parsedProperties = PropertyParser.parse( (String) data, Constants.semicolonChar);
      processTransactions(parsedProperties, false,true );
    }
  }

  @Override
  public void onSubscribeNotify(final SubscribeMessageNotify message) {
    if (this.listener.isLog(Level.INFO)) {
      StringBuffer sb = new StringBuffer().append(message.toString());
      this.listener.log(Level.INFO, sb.toString());
    }
    String className = message.getClassName();
    if(className.equals(TransactionReportingConfig.
       notifyTrsTransactions)||className.equals(TransactionReportingConfig.subscribeTrsTransactions)){
      // Reloads only after the initial history has been loaded.
      if(this.requestedMember.isLastFiveDaysAlreadyLoaded()){
        loadTransactions(this,this.unit,this.requestedMember);
      }
    }
  }
  @Override
  public void onInquireNotify(final InquireMessageNotify message) {
    if (this.listener.isLog(Level.INFO)) {
      StringBuffer sb = new StringBuffer().append(message.toString());
      this.listener.log(Level.INFO, sb.toString());
    }
    String className = message.getClassName();
    if(className.equals(TransactionReportingConfig.notifyCsTransactions)||
       className.equals(TransactionReportingConfig.inquireCsTransactions)){
      // Any failed reply ends the batch.
      boolean isLastOne = !message.isResult();
      this.setTrxIsLastOne(isLastOne);
    }
  }
  @Override
  public void onSubmitNotify(final SubmitMessageNotify submit) {
    if (this.listener.isLog(Level.INFO)) {
      StringBuffer sb = new StringBuffer().append(submit.toString());
      this.listener.log(Level.INFO, sb.toString());
    }
    if(submit.getClassName().equals(TransactionReportingConfig.submitTrsManualReport)){
boolean result = submit.isResult();
      String errorText = submit.getSpecification();
      ToolIdentifier requestedUnit = submit.getUnit();
      String execId = requestedUnit.getProperty(TransactionReportingConfig.fixExecId);
      String tradeDate = requestedUnit.getProperty(TransactionReportingConfig.fixTradeDate);
      ( (TransactionReportingTool) viewer).
          updateTransactionDialog(requestedUnit.getProperty(TransactionReportingConfig.manualWindowId),
                                  result, execId, tradeDate, errorText);
    }
  }
  /**
   * Validates the member, exec id and trade date; the row key is date, separator, exec id, e.g.
   * date D and id E give "D" + SEP + "E".
   */
  private void processTransactions(Map parsedProperties,boolean isCachingChanges, boolean isLastOne){
    String requestedMember = (String) parsedProperties.get("Member");
      if (requestedMember == null) {
        StringBuffer sb = new StringBuffer();
        sb.append("onNotifyTransactions").append(".")
            .append(" Missing field <RequestedMember>. ").
            append(parsedProperties.
                   toString());
        listener.log(Level.SEVERE, sb.toString());
        return;
      }
      String file = (String) parsedProperties.get(TransactionReportingConfig.fixExecId);
      if (file == null) {
        StringBuffer sb = new StringBuffer();
        sb.append("onNotifyTransactions").append(".")
            .append(" Missing field <File>. ").
            append(parsedProperties.toString());
        listener.log(Level.SEVERE, sb.toString());
        return;
      }
      String date = (String) parsedProperties.get(TransactionReportingConfig.
          fixTradeDate);
      if (date == null) {
        StringBuffer sb = new StringBuffer();
        sb.append("onNotifyTransactions").append(".")
            .append(" Missing field <Date>. ").
            append(parsedProperties.toString());
        listener.log(Level.SEVERE, sb.toString());
        return;
      }
      StringBuffer sb3= new StringBuffer().append(date).append(TransactionReportingConfig.
              SEP).append(file);
         String transId = FieldCodeMapper.unescapeValue(sb3.toString());
      parsedProperties.put(COL_KEY, transId);
      if(isCachingChanges){
        KeyedTableModel model = (
             KeyedTableModel) models.get(this.getMember(requestedMember));
      if (this.tmpTransactions == null) {
        this.tmpTransactions = new ArrayList();
      }
              // Only rows not already in the table are buffered, and nothing is buffered when the
              // member has no model.
              if (model != null && model.getRow(transId) == null) {
        tmpTransactions.add(FieldCodeMapper.decodeMap(parsedProperties));
      }
      // Flushes in batches of 100 or at the end; on failure the buffer is kept for the next flush.
      if (isLastOne || tmpTransactions.size() >= 100) {
        boolean ok = this.updateTableRows(model, requestedMember, tmpTransactions);
        if (ok) {
          tmpTransactions.clear();
        }
        if (isLastOne) {
          tmpTransactions = null;
        }
      }
      }else{
       // Live updates skip the buffer and update the cell directly.
       updateTableCell(models, requestedMember, sb3.toString(), parsedProperties, isCachingChanges);
      }
  }

}
