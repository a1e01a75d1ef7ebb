/*
 * Receives transaction activity data, both batched inquiry replies and live subscription updates,
 * and parses each semicolon-separated payload into a property map. Each row is keyed by date plus
 * message id and stored in a KeyedTableModel for its member. Models, open-request counts and
 * delivery entries live in static synchronized maps, so every controller for one member shares
 * them. setCaption must come before setLimit for a member. setCaption counts a request and may
 * register an entry. setLimit lowers the count, and at zero it unsubscribes, hands the entry back,
 * and either empties or discards the shared model.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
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

public class TransactionActivityController2 extends ReportingDataComponent
{
    /**
     * Equal to the message id field name, so the model's key column is the field that
     * handleNotification overwrites with the unescaped composite id.
     */
    public static final String COL_KEY = TransactionReportingConfig.fTransactionActivityMessageId;
    
    public final String CLASS_NAME = "TransactionActivityController::";
    
    /**
     * Per-instance buffer of decoded batched rows waiting to be flushed; it is created lazily and
     * set to null after the last notification.
     */
    private ArrayList tmpfiles;
    /**
     * Member to open-request count, raised in setCaption and lowered in setLimit.
     */
    private static Map requests = Collections.synchronizedMap(new HashMap());
    /**
     * Member to a map of caption to delivery entry.
     */
    private static Map units = Collections.synchronizedMap(new HashMap());
    private static Map models = Collections.synchronizedMap(new HashMap());
    
    public TransactionActivityController2(String name, ComponentListener2 listener, ToolIdentifier toolWindowState, ServiceMember member, boolean autoCreateView)
    {
        super(name, listener, toolWindowState, member, autoCreateView);
    }

    /**
     * Both the notify and the inquire class names update the last-one flag; any other class name
     * is ignored.
     */
    @Override
    public void onInquireNotify(InquireMessageNotify inquire)
    {
        if(listener.isLog(Level.INFO))
            listener.log(Level.INFO, (new StringBuffer()).append(inquire.toString()).toString());
        
        String callName = inquire.getClassName();
        
        if(callName.equals(TransactionReportingConfig.notifyCsTransactionActivity) || callName.equals(TransactionReportingConfig.inquireCsTransactionActivity))
        {
           setActIsLastOne(inquire.isLastOne());
        }
    }

    @Override
    public void onInquireData(InquireMessageData inquiryData)
    {
        if(listener.isLog(Level.INFO))
            listener.log(Level.INFO, (new StringBuffer()).append(inquiryData.toString()).toString());
        
        if(inquiryData.getClassName().equals(TransactionReportingConfig.notifyCsTransactionActivity))
        {
            
            // The flag is set before the null-data check, so a final message without data still
            // marks the batch as complete.
            boolean lastData = inquiryData.isLastOne();
            setActIsLastOne(lastData);
            
            String data = inquiryData.getData();
            if(data == null)
            {
                String err = (new StringBuffer()).append("Data is null. ").append(inquiryData.toString()).toString();
                listener.log(Level.SEVERE, err);
                return;
            }
            
            Map properties = PropertyParser.parse(data, Constants.semicolonSign);
            
            // Batched path: the message's own last-one flag decides when the buffered rows are
            // flushed.
            handleNotification(properties, true, lastData);
        }
    }

    @Override
    public void onSubscribeData(SubscribeMessageData subscribeData)
    {
        
        if(listener.isLog(Level.INFO))
            listener.log(Level.INFO, (new StringBuffer()).append(subscribeData.toString()).toString());
                
        if(subscribeData.getClassName().equals(TransactionReportingConfig.notifyTrsTransactionActivity))
        {
            
            String data = subscribeData.getData();
            if(data == null)
            {
                String err = (new StringBuffer()).append("Data is null. ").append(subscribeData.toString()).toString();
                listener.log(Level.SEVERE, err);
                return;
            }
            
            Map properties = PropertyParser.parse(data, Constants.semicolonSign);
            
            // Live updates are never batched and always count as last, so each one goes straight
            // to a single cell update.
            handleNotification(properties, false, true);
        }
    }
    
    /**
     * Requires the Member, message id and Date fields; if any one is missing, it is logged as
     * SEVERE and the notification is dropped.
     */
    private void handleNotification(Map properties, boolean isBatched, boolean lastNotification)
    {
        String requestedMember = (String) properties.get("Member");
        if(requestedMember == null)
        {
            String err = "onNotifyTransactionsActivity" + ". Missing field <RequestedMember>. " + properties.toString();
            listener.log(Level.SEVERE, err);
            return;
        }
        
        String mid = (String) properties.get(TransactionReportingConfig.fTransactionActivityMessageId);
        if(mid == null)
        {
            String err = "onNotifyTransactionsActivity" + ". Missing field <MessageID>. " + properties.toString();
            listener.log(Level.SEVERE, err);
            return;
        }
        
        String date = (String)properties.get(TransactionReportingConfig.fDate);
        if(date == null)
        {
            String err = "onNotifyTransactionsActivity" + ". Missing field <Date>. " + properties.toString();
            listener.log(Level.SEVERE, err);
            return;
        }
        
        
        // With date D and id M, the key is D, SEP and M joined in that order. The unescaped form
        // then overwrites the same field, because COL_KEY names that field, so rows are keyed by
        // the unescaped id.
        String msgId = (new StringBuffer()).append(date).append(TransactionReportingConfig.SEP).append(mid).toString();
        properties.put(TransactionReportingConfig.fTransactionActivityMessageId, msgId);
        String fmid = FieldCodeMapper.unescapeValue(msgId);
        properties.put(COL_KEY, fmid);
      
        if(isBatched)
        {
            KeyedTableModel model = (KeyedTableModel)models.get(getMember(requestedMember));
            
            if(tmpfiles == null)
                tmpfiles = new ArrayList();
            
            // A row is queued only when the member's model exists and has no row under this key,
            // so repeated batches do not duplicate rows.
            if(model != null && model.getRow(fmid) == null)
                tmpfiles.add(FieldCodeMapper.decodeMap(properties));
            
            // Rows are flushed in batches of 100 or at the last notification
            if(lastNotification || tmpfiles.size() >= 100)
            {
                // The buffer is cleared only after a successful update, so a failed flush keeps
                // its rows for the next attempt. With 250 new rows and the last one flagged,
                // flushes happen at 100, at 200 and for the final 50.
                if(updateTableRows(model, requestedMember, tmpfiles))
                    tmpfiles.clear();
                                
                // After the last notification the buffer is dropped even if the final flush
                // failed; the next batched message creates a new one.
                if(lastNotification)
                    tmpfiles = null;
            }
        }
        else
        {
            // Passes the composite id as it was before unescaping, while the properties already
            // hold the unescaped key.
            updateTableCell(models, requestedMember, msgId, properties, isBatched);
        }
        
    }

    @Override
    public void onSubscribeNotify(SubscribeMessageNotify subscribeData)
    {
        if(listener.isLog(Level.INFO))
            listener.log(Level.INFO, (new StringBuffer()).append(subscribeData.toString()).toString());
                
        String callName = subscribeData.getClassName();
        // Reloads actions after a subscription acknowledgement, but only when
        // isLastFiveDaysAlreadyLoaded returns true for the member.
        if((callName.equals(TransactionReportingConfig.subscribeTrsTransactionActivity) || callName.equals(TransactionReportingConfig.notifyTrsTransactionActivity))
                && requestedMember.isLastFiveDaysAlreadyLoaded())
        {
           loadActions(this, unit, requestedMember);
        }
    }
    
    
    //
    // TABLE VIEW
    //
    
    @Override
    public void loadContent(boolean hidePanel)
    {
        createViewer(0, this, createTableModel(), hidePanel);
    }
    
    @Override
    protected KeyedTableModel createTableModel()
    {
        // Get-or-create keyed by member, so every controller for one member writes to and displays
        // the same model.
        KeyedTableModel model = (KeyedTableModel)models.get(requestedMember);
        if (model ==  null)
        {
            model = new KeyedTableModel(COL_KEY);
            models.put(requestedMember, model);
        }
        
        return model;
    }
    
    @Override
    public void setCaption(String caption)
    {
        //
        // Counts open requests per member; the first one registers a delivery entry
        //
        
        Integer reqs = (Integer)requests.get(requestedMember);
        int reqseq = reqs == null ? 1 : reqs.intValue()+1;
        requests.put(requestedMember, reqseq);
        
        KeyedTableModel tbmModel;
        
        tbmModel = (KeyedTableModel)models.get(requestedMember);
        
        if(tbmModel == null)
        {
            tbmModel = new KeyedTableModel(COL_KEY);
            models.put(requestedMember, tbmModel);
        }
        
        
        
        // Two controllers calling this for one member leave the count at 2 and a single entry,
        // stored under the first caption.
        if(reqseq == 1)
        {
            Map entries = (Map)units.get(requestedMember);
            if(entries == null)
            {
                entries = Collections.synchronizedMap(new HashMap());
                units.put(requestedMember, entries);
            }
            
            if(entries.isEmpty())
            entries.put(caption, ((ReportingDataListener)listener).newEntry(this, unit, requestedMember));
        }
    }
    
    @Override
    protected String getClassName()
    {
        return "TransactionActivityController::";
    }
    
    @Override
    protected void releaseResources()
    {
    }
    
    /**
     * Ignored when the caption is null or the member has no open request. Each call removes one
     * request: a count of 2 drops to 1 and nothing else happens, and teardown runs only when the
     * count reaches 0.
     */
    @Override
    public void setLimit(String caption, Integer rowCount)
    {
        if(caption == null)
            return;
        
        Integer reqseq = (Integer)requests.get(requestedMember);
        
        if(reqseq == null || reqseq.intValue() == 0) 
            return;
        
        int reqs = reqseq.intValue() - 1;
        
        if(reqs <= 0)
            requests.remove(requestedMember);
        else
            requests.put(requestedMember, reqs);
        
        if(reqs == 0)
        {
            // All of the member's entries are removed at once; if there were none, the method
            // returns before it touches the model.
            Map entries = (Map)units.remove(requestedMember);
            
            if(entries == null || entries.isEmpty())
                return;
  
            
            // Only an entry registered under this same caption is unsubscribed and handed back to
            // the listener; entries under other captions are just cleared.
            UnitDeliveryKey ude = (UnitDeliveryKey)entries.remove(caption);
            
            if(ude != null)
            {
                requestedMember.unsubscribe(caption);
                ((ReportingDataListener)listener).addEntry(this, ude);
                ude = null;
            }
            
            entries.clear();
            
            // rowCount must be non-null at this point. A value of 4 keeps the shared model and
            // removes its rows from the first index to the last. Any other value removes the model
            // from the map and releases its internal structure.
            if(rowCount.intValue() == 4)
            {
                KeyedTableModel model = (KeyedTableModel)models.get(requestedMember);
                int rc = model.getRowCount();
                if(rc > 0)
                    model.removeRow(0, rc-1);
            }
            else
            {
               KeyedTableModel model = (KeyedTableModel)models.remove(requestedMember);
               if(model != null)
               {
                   model.removeInternalStruct();
                   model = null;
               }
            }
        }
    }
    
    
    @Override
    public void refreshView()
    {
        // Same reload call as onSubscribeNotify, but made without any condition.
        loadActions(this, unit, requestedMember);
    }
}
