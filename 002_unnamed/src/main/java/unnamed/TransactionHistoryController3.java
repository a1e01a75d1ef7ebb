/*
 * Drives one transaction-history dialog. open builds a TransactionHistoryDialogWrapper, attaches
 * to the ReportingDataListener and asks it, via notifyChange, for the history of a transaction ID
 * and trade date. Replies arrive through two handlers. onInquireNotify sets the dialog's wait
 * state and, on a failed result, opens a tool window showing the ID and date. onInquireData parses
 * each semicolon-separated record into a field map and adds or updates a table row. destroy runs
 * from the wrapper's dispose; it calls closeView, saves the dialog size in the static size field
 * and clears both references.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFrame;

public class TransactionHistoryController3 
    extends DataComponent 
{
    /**
     * Null until open and again after destroy; onInquireData sends rows to the panel through it.
     */
    public TransactionHistoryDialog3 dialog;
    private static final String CLASS_NAME = "TransactionsHistoryController::";
    /**
     * Static, so one size is shared by every controller; destroy writes it, and nothing in this
     * class reads it.
     */
    public static Dimension size;
    
    public TransactionHistoryController3(String member
        , ComponentListener2 listener
        , ToolIdentifier defaultSettings) 
    {
        super(member, listener, defaultSettings.copy());
    }
    
    public void open(String trxID
        , String tradeDate
        , JFrame owner
        , TableDescriptor[] columns
        , String key)
    {
        // The dialog's constructor already makes it visible, so it is on screen before attachTo
        // and notifyChange run.
        dialog = new TransactionHistoryDialogWrapper(this, owner, trxID, tradeDate, columns, key);
        ToolFrame.setWaitState(dialog, false);
        // The cast means this controller must be built with a ReportingDataListener. notifyChange
        // receives this controller, the unit, the member looked up by the listener's own member
        // name, and the ID and date.
        ReportingDataListener l = ((ReportingDataListener)listener);
        l.attachTo(this);
        l.notifyChange(this
            , unit
            , l.getMember(l.getMemberName())
            , trxID, tradeDate);
    }

    /**
     * TransactionHistoryDialogWrapper.dispose calls this before disposing the window, so the size
     * is read while the dialog still has its bounds. Both reply handlers call listener.isLog
     * first, so no reply may be delivered after this has run.
     */
    final void destroy()
    {
        if (listener != null) {
            ((ReportingDataListener)listener).closeView(this);
        }
        if (dialog != null) { 
            size = dialog.getSize();
        }
        listener = null;
        dialog = null;
    }
    
    @Override
    public void onInquireNotify(InquireMessageNotify res) {
        if (listener.isLog(Level.INFO)) {
            String msg = new StringBuffer().append(res.toString()).toString();
            listener.log(Level.INFO, msg);
        }
        
        // The inherited handling runs before the wait state changes and before the result is
        // checked.
        super.onInquireNotify(res);
        
        boolean ok = res.isResult();
        
        ToolFrame.setWaitState(dialog, true);
        // Only a failed result opens a window; on success this handler only sets the wait state.
        if(!ok) {

            // The ID and date come from the reply's own unit, not from the arguments given to
            // open, and are keyed by FieldCodeMapper display names.
            ToolIdentifier settings = res.getUnit();
            String rtxtStr = settings.getProperty(TransactionReportingConfig.fixExecId);
            String dateStr = settings.getProperty(TransactionReportingConfig.fixTradeDate);

            Map valueMap = new HashMap();
            valueMap.put(FieldCodeMapper.toDisplayName(TransactionReportingConfig.fixExecId), rtxtStr);
            valueMap.put(FieldCodeMapper.toDisplayName(TransactionReportingConfig.fixTradeDate), dateStr);
            
            TransactionReportingConfig.openToolWindow(dialog, "Transaction History", valueMap
                , res.getSpecification(), 0, -1);
        }       
    }
    
    @Override
    public void onInquireData(InquireMessageData notify) {
        if (listener.isLog(Level.INFO)) {
            String msg = new StringBuffer().append(notify.toString()).toString();
            listener.log(Level.INFO, msg);
        }
        
        String body = notify.getData();
        // A record with no data is ignored without logging; otherwise the body is split on the
        // semicolon separator into a field map.
        if (body == null) return;
        Map map = PropertyParser.parse(body, Constants.semicolonSign);
        
        processTransactionData(map);
    }
    
    /**
     * Four fields are required: exec ID, trade date, sequence number and event sequence number.
     * The first one found missing is logged as SEVERE along with the whole map, and the record is
     * dropped before any row is touched.
     */
    private void processTransactionData(Map map){
        String rtxt = (String) map.get(TransactionReportingConfig.fixExecId);
        if (rtxt == null) {
            String msg = new StringBuffer().append(CLASS_NAME)
                .append("onNotifyTransactions")
                .append(". Missing field <File>. ")
                .append(map.toString())
                .toString();
            listener.log(Level.SEVERE, msg);
            return;
         }
        String dateStr = (String) map.get(TransactionReportingConfig.fixTradeDate);
        if (dateStr == null) {
            String msg = new StringBuffer().append(CLASS_NAME)
            .append("onNotifyTransactions")
            .append(". Missing field <Date>. ")
            .append(map.toString())
            .toString();
            listener.log(Level.SEVERE, msg);
            return;
         }
        String nr = (String) map.get(TransactionReportingConfig.fixSeqNo);
        if (nr == null) {
            String msg = new StringBuffer().append(CLASS_NAME)
            .append("onNotifyTransactions")
            .append(". Missing field <SeqNum>. ")
            .append(map.toString())
            .toString();
            listener.log(Level.SEVERE, msg);
            return;
         }
        String eventTag = (String) map.get(TransactionReportingConfig.fixEvtSeqNum);
        if (eventTag == null) {
            String msg = new StringBuffer().append(CLASS_NAME)
            .append("onNotifyTransactions")
            .append(". Missing field <EvtSeqNum>. ")
            .append(map.toString())
            .toString();
            listener.log(Level.SEVERE, msg);
            return;
         }
        // The key joins date, exec ID, sequence number and event sequence number with SEP, in that
        // order. For example, date D, ID X, number 7 and event 2 give D, SEP, X, SEP, 7, SEP, 2
        // concatenated. Records differing in any of the four fields therefore get distinct keys.
        String key = new StringBuffer(dateStr)
                            .append(TransactionReportingConfig.SEP)
                            .append(rtxt)
                            .append(TransactionReportingConfig.SEP)
                            .append(nr)
                            .append(TransactionReportingConfig.SEP)
                            .append(eventTag)
                            .toString();
        
        // The key is also put into the map under TransactionsController3.COL_KEY, so the row
        // carries its own key.
        map.put(TransactionsController3.COL_KEY, key);
        dialog.addOrUpdateRow(key, map);
    }
}
