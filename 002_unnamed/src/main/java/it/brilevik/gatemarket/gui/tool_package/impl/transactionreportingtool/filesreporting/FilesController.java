/*
 * Feeds the files reporting table from server messages and keeps a reference count per requested
 * member. Static maps keyed by that member hold its shared table model, its count and its delivery
 * keys, so all controllers for one member share them. Inquiry data, parsed from
 * semicolon-separated properties, is buffered in tmpfiles and pushed to the model in batches,
 * while subscription data goes straight to updateTableCell. setCaption and setLimit raise and
 * lower the count, registering the delivery entry on first use and tearing it down on last.
 * importFile remembers files by name until onSubmitNotify reports the result and, on success,
 * imports again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.ComponentListener2;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ServiceMember;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.UnitDeliveryKey;
import unnamed.DescriptorException;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;
import it.brilevik.gatemarket.gui.util.TableFactory;

public class FilesController extends ReportingDataComponent{
    /**
     * Same key as TransactionReportingConfig.fFile, so the unescaped name written under it
     * replaces the raw value in the row map.
     */
    private static final String COL_KEY = TransactionReportingConfig.fFile;
    /**
     * Per requested member, a map from member name to the delivery key made in setCaption.
     */
    private static Map units;
    /**
     * Per requested member, the count kept by setCaption and setLimit; absent means zero.
     */
    private static Map requests = Collections.synchronizedMap(new HashMap());
    /**
     * One shared KeyedTableModel per requested member, created in createTableModel.
     */
    private static Map models;
    protected static final String CLASS_NAME = "FilesController::";
    /**
     * Filled by importFile when w is false and read back by name in onSubmitNotify; files with the
     * same name replace each other.
     */
    private static HashMap files = new HashMap();
    /**
     * Rows waiting to be pushed during an inquiry; null once the last message is handled.
     */
    private ArrayList tmpfiles;
    /**
     * Member of the rows held in tmpfiles.
     */
    private String tmpMember;
    static{
        units = Collections.synchronizedMap(new HashMap());
        models = Collections.synchronizedMap(new HashMap());
    }

    public FilesController(String name, ComponentListener2 dataListener, ToolIdentifier unit, ServiceMember requestedMember, boolean isAdmin) {
		super(name, dataListener, unit, requestedMember, isAdmin);
	}


    @Override
    public void onUnitStatusData(ToolIdentifierStatusData status){

    }

    @Override
    public void onInquireData(InquireMessageData data)
	{
        if (listener.isLog(Level.INFO)){
            String message = (new StringBuffer())
            					.append(data.toString()).toString();
            listener.log(Level.INFO, message);                            
        }    
        if (data.getClassName().equals(TransactionReportingConfig.notifyCsFiles)) {
            // A failed result also ends the load; for example, isLastOne false with isResult false
            // still gives true.
            boolean lastOne = (data.isLastOne() || !data.isResult());
            this.setFileIsLastOne(lastOne);
            String msg = data.getData();
            if (msg != null) {
                Map fields = PropertyParser.parse(msg, Constants.semicolonSign);
                this.handleFileData(fields, true, lastOne);
            }
            else {
                // A last message without data still flushes any buffered rows, using the member of
                // the last buffered row.
                if (lastOne && tmpfiles != null) {
                    if (!tmpfiles.isEmpty())
                        updateTableRows((KeyedTableModel) models.get(getMember(tmpMember)), tmpMember, tmpfiles);
                    tmpfiles = null;
                }
                String message = (new StringBuffer())
                    .append("Data is null: ").append(data.toString()).toString();
                listener.log(Level.SEVERE, message);
            }
        }
    }

    @Override
    public void onInquireNotify(InquireMessageNotify inquire){
        if (listener.isLog(Level.INFO)){
            String message = (new StringBuffer())
                                .append(inquire.toString()).toString();
            listener.log(Level.INFO, message);
        }
        String cls = inquire.getClassName();
        if (cls.equals(TransactionReportingConfig.notifyCsFiles)||
        	cls.equals(TransactionReportingConfig.inquireCsFiles)) {
        	// A failed notify marks the file load as finished; a successful one marks it as not
        	// finished.
        	boolean isSuccessful = inquire.isResult();
            this.setFileIsLastOne(!isSuccessful);
        }

    }

    @Override
    public void onSubscribeData(SubscribeMessageData data){
        if (listener.isLog(Level.INFO)){
            String message = (new StringBuffer())
                                .append(data.toString()).toString();
            listener.log(Level.INFO, message);
        }
        if (data.getClassName().equals(TransactionReportingConfig.notifyTrsFiles)) {
            String msg = data.getData();
            if (msg != null) {
                this.handleFileData(PropertyParser.parse(msg, Constants.semicolonSign), false, true);
            }
            else {
                String message = (new StringBuffer())
                    .append("Data is null: ").append(data.toString()).toString();
                listener.log(Level.SEVERE, message);
            }
        }

    }

    /**
     * Validates and normalises one file's properties. It then either batches them for an inquiry
     * (isControlServer) or hands them on at once for a subscription.
     */
    private void handleFileData(Map fields, boolean isControlServer, boolean isLastOne){
            String requestedMemberName = (String) fields.get("RequestedMember");
            // Messages without RequestedMember or File are logged and dropped.
            if(requestedMemberName==null){
                String message = (new StringBuffer())
                                .append("Missing field <RequestedMember>. ")
                                .append(fields.toString()).toString();
                listener.log(Level.SEVERE, message);
                return;
            }
            String fileName = (String) fields.get(TransactionReportingConfig.fFile);
            if(fileName==null){
                String message = ("onNotifyTRSFiels")
                                .concat(". Missing field <File>. ")
                                .concat(fields.toString());
                listener.log(Level.SEVERE, message);
                return;
            }
            String file=FieldCodeMapper.unescapeValue(fileName);
            fields.put(COL_KEY, file);
            if(isControlServer){
                ServiceMember member = getMember(requestedMemberName);
                KeyedTableModel myModel=(KeyedTableModel) models.get(member);
                if(tmpfiles==null){
                    tmpfiles=new ArrayList();
                }
                // Rows are buffered only when the member's model exists and has no row for this
                // file yet, so files already shown are skipped. tmpMember records whose batch it
                // is, for the flush when data is missing.
                if(myModel!=null && myModel.getRow(file)==null){
                    tmpfiles.add(FieldCodeMapper.decodeMap(fields));
                    tmpMember = requestedMemberName;
                }
                // rows are pushed in batches of 100 or when the last message arrives
                if(isLastOne || tmpfiles.size()>=100){
                    // The buffer is cleared only when the push reports success, so a failed batch
                    // is retried at the next flush. For example, 250 new files are pushed at the
                    // 100th and 200th rows and the remaining 50 with the last message. On the last
                    // message the buffer is dropped either way.
                    if( updateTableRows(myModel,requestedMemberName,tmpfiles)){
                        tmpfiles.clear();
                    }
                    if(isLastOne){
                        tmpfiles=null;
                    }
                }
            }
            else{
                // Subscription data is not batched; it goes with the shared models map straight to
                // updateTableCell.
                updateTableCell(models,requestedMemberName ,fileName,fields,isControlServer);
            }


    }

    @Override
    public void onSubscribeNotify(SubscribeMessageNotify subscribe){
        if (listener.isLog(Level.INFO)){
            String message = (new StringBuffer())
                                .append(subscribe.toString()).toString();
            listener.log(Level.INFO, message);
        }
        String cls = subscribe.getClassName();
        if(cls.equals(TransactionReportingConfig.notifyTrsFiles)||cls.equals(TransactionReportingConfig.subscribeTrsFiles)){
            // Runs on any notify for these classes, whatever its result.
            loadFiles(this,this.unit,requestedMember);
        }
    }

    @Override
    public void onSubmitBinaryNotify(SubmitBinaryMessageNotify binData){
        if (listener.isLog(Level.INFO)){
            String message = (new StringBuffer())
                                .append(binData.toString()).toString();
            listener.log(Level.INFO, message);
        }
        boolean isSuccessful = binData.isResult();
        String message = binData.getSpecification();
        String fileName=binData.getUnit().getProperty(TransactionReportingConfig.fFile);
        // The viewer must be a FilesReportingTool; the last argument is true here and false in
        // onSubmitNotify.
        FilesReportingTool filesReportingTool=(FilesReportingTool)viewer;
        filesReportingTool.notifyFileSent(fileName,isSuccessful,message, true);
    }

	@Override
	public void onSubmitNotify(SubmitMessageNotify submit) {
        if (listener.isLog(Level.INFO)){
            String message = (new StringBuffer())
                                .append(submit.toString()).toString();
            listener.log(Level.INFO, message);
        }
        if (submit.getClassName().equals(TransactionReportingConfig.submitTrsFileReport)) {
            boolean isSuccessful = submit.isResult();
            String message = submit.getSpecification();
            String fileName=submit.getUnit().getProperty(TransactionReportingConfig.fFile);
            // Looks up by the unit's file property, so it finds the File only when that equals the
            // File.getName() key importFile stored; otherwise file is null.
            File file=(File) files.remove(fileName);
            FilesReportingTool filesReportingTool=(FilesReportingTool)viewer;
            filesReportingTool.notifyFileSent(fileName,isSuccessful,message, false);
            if(isSuccessful) {
               // On success the file is imported again with w true, so importFile does not store
               // it in files a second time.
               importFile(this, this.requestedMember, file, true, unit, "");
            }
        }
    }


    @Override
    public void loadContent(boolean block){
      createViewer(2, this, this.createTableModel(), block);
    }

    @Override
    protected KeyedTableModel createTableModel() {
        // Every controller for the same requested member gets the same model, created on first use
        // with the File column as key.
        KeyedTableModel keyedTableModel = (KeyedTableModel)FilesController.models.get(requestedMember);
        if (keyedTableModel==null) {
            keyedTableModel = new KeyedTableModel(COL_KEY);
            FilesController.models.put(requestedMember, keyedTableModel);
        }
        return keyedTableModel;
    }

    @Override
    public void setCaption(String requestedMemberName) {
        // Counts one more reference for this requested member. Only the first registers a delivery
        // entry, and only if none is stored yet; for example, two calls give counts 1 then 2, with
        // a single newRemovedEntry call.
        Integer ref = (Integer)FilesController.requests.get(requestedMember);
        if (ref==null) {
            ref = new Integer(1);
        }
        else {
            ref =  new Integer( ref.intValue() + 1);
        }
        FilesController.requests.put(requestedMember, ref);
        if (ref.intValue()==1) {
            Map subscritptions = (Map)FilesController.units.get(requestedMember);
            if (subscritptions==null) {
                subscritptions = Collections.synchronizedMap(new HashMap());
                FilesController.units.put(requestedMember, subscritptions);
            }
            if (subscritptions.isEmpty()) {
                UnitDeliveryKey key = ((ReportingDataListener)listener).newRemovedEntry(this, unit, requestedMember);
                // Stored under the member name so setLimit can find it with the same name.
                subscritptions.put(requestedMemberName, key);
            }
        }
    }

    @Override
    protected String getClassName() {
        // Same text as CLASS_NAME.
        return "FilesController::";
    }

    @Override
    protected void releaseResources() {
    }



    @Override
    public void setLimit(String member, Integer filter) {
        // A null member is ignored before the count changes.
        if (member == null) return;
        Integer count = (Integer) FilesController.requests.get(requestedMember);
        // Nothing to undo when no reference was counted.
        if ((count == null) || (count.intValue() == 0)) {
            return;
        }
        int number = count.intValue();
        number -= 1;
        if (number <= 0) {
            FilesController.requests.remove(requestedMember);
        }
        else {
            FilesController.requests.put(requestedMember, new Integer(number));
        }
        // Teardown happens only at the last reference. For example, count 2 becomes 1 and stops
        // here, and the next call reaches 0.
        if (number == 0) {
            Map subscriptions = (Map) FilesController.units.remove(requestedMember);
            // The rest runs only if a non-empty subscription map was registered; otherwise the
            // model is kept.
            if((subscriptions!=null)&&(!subscriptions.isEmpty())){
                UnitDeliveryKey deliveryKey = (UnitDeliveryKey) subscriptions.remove(member);
                if (deliveryKey!=null) {
                    ((ReportingDataListener)listener).removeEntry(this,deliveryKey);
                    deliveryKey = null;
                    // Removes the delivery entry and unsubscribes only when a key was stored under
                    // this member name.
                    requestedMember.unsubscribe(member);
                }
                subscriptions.clear();
                // With 4 the shared model is kept but emptied of all rows; any other value removes
                // the model and releases its internal structures.
                if (filter.intValue() == 4) {
                    KeyedTableModel model = (KeyedTableModel) FilesController.models.get(requestedMember);
                    int len = model.getRowCount();
                    if (len>0) model.removeRow(0, len-1);
                }
                else {
                    KeyedTableModel model = (KeyedTableModel) FilesController.models.remove(requestedMember);
                    if (model!=null) {
                        model.removeInternalStruct();
                        model = null;
                    }
                }
            }
        }
    }

    @Override
    public void refreshView(){
    }



    @Override
    public void importFile(DataComponent source, ServiceMember owner,
                           File file, boolean w, ToolIdentifier unit,
                           String s) {
        // Only first submissions (w false) are remembered, keyed by File.getName(), for
        // onSubmitNotify.
        if(!w&&file!=null){
            files.put(file.getName(),file);
        }
        super.importFile(source, owner, file, w, unit, s);
    }

    /** The columns of the fixed part of the files' split table (the server's layout). */
    public TableDescriptor getFixedTableDescriptor() {
        return descriptor(TableLayoutCache.FX_FILE_REPORTING_TABLE);
    }

    /** The columns of the scrolling part of the files' split table (the server's layout). */
    public TableDescriptor getScrollableTableDescriptor() {
        return descriptor(TableLayoutCache.TP_FILE_REPORTING_TABLE);
    }

    /** The columns of the server's layout of that table; none when the server has not given it. */
    private static TableDescriptor descriptor(String[] layout) {
        try {
            return TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(layout));
        } catch (DescriptorException e) {
            return TableFactory.createDescriptor(new ArrayList());
        }
    }
}
