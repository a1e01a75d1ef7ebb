package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFrame;

/**
 * Opens a history dialog for one transaction and feeds it notification rows until the dialog is
 * closed.
 */
public class TransactionHistoryController2 extends DataComponent
{

    public TransactionHistoryController2(String componentID, ComponentListener2 componentListener, ToolIdentifier unit)
    {
        // Works on a copy of the unit so the caller's state is not shared.
        super(componentID, componentListener, unit.copy());
    }

    public void openDialog(String trxID, String evtSeqNum, JFrame owner, TableDescriptor[] columnsCfg,String tableModelID)
    {
        dialog = new ControlledHistoryDialog(this,owner,trxID,evtSeqNum, columnsCfg, tableModelID);
        // The window stays disabled until onResponse re-enables it.
        ToolFrame.setWaitState(dialog, false);

        // The listener must be a ReportingDataListener or this cast fails.
        ReportingDataListener dl = (ReportingDataListener)super.listener;
        dl.attachTo(this);
        dl.notifyStatus(this, unit, dl.getMember(dl.getMemberName()), trxID);
    }


    /**
     * called from the dialog when you try to close it.
     */
     final void destroy()
     {
        ReportingDataListener dl = (ReportingDataListener)super.listener;
        if(dl != null)
        {
            dl.closeView(this);
        }

        if(dialog != null)
        {
            // Keeps the last dialog size in a static field that all controllers share.
            size = dialog.getSize();
        }

        super.listener = null;

        dialog = null;
     }


    /**
     * Invoked asincronously from DataListener, when data are arrieved.
     * Notify a new transaction.
     *
     * @param inquireData
     */
    @Override
    public void onInquireData(InquireMessageData inquireData)
    {
        // After destroy() the listener is null, so a notification that arrives late would throw
        // here.
        if(super.listener.isLog(Level.INFO))
        {
            String msg = inquireData.toString();
            super.listener.log(Level.INFO, msg);
        }
        String dataMessage = inquireData.getData();
        if(dataMessage == null)
            return;

        // The payload is a list of key=value properties separated by semicolons.
        Map message = PropertyParser.parse(dataMessage, Constants.semicolonSign);
        onNotifyTransactions(message);
    }

    @Override
	public void onInquireNotify(InquireMessageNotify response) 
	{
    	if(super.listener.isLog(Level.INFO))
        {
            String msg = response.toString();
            super.listener.log(Level.INFO, msg);
        }
    	super.onInquireNotify(response);
    	
		boolean result = response.isResult();		
		// Re-enabled whatever the result, so a failed request does not leave the window locked.
		ToolFrame.setWaitState(dialog, true);
		
		if(!result)
		{
			// The error text is read from the transaction id property and shown under that field's
			// alias.
			String errMsg = response.getUnit().getProperty(RemitTransactionReportingTool.TRX_ID_FIELD);
			Map errProps = new HashMap();
			errProps.put(FieldNameMapper.toAlias(RemitTransactionReportingTool.TRX_ID_FIELD), errMsg);
			RemitTransactionReportingTool.showDetailDialog(dialog, "Transaction History", errProps, response.getSpecification(), 0, -1);
		}
		
	}

    /**
     * Notify the arrivial of a history message.
     *
     * @param oMsg
     */
    private void onNotifyTransactions(Map oMsg)
    {
        String trxID = (String)oMsg.get(RemitTransactionReportingTool.TRX_ID_FIELD);
        if(trxID == null)
        {
            String sTMP = CLASS_NAME + "onNotifyTransactions. Missing field <" + RemitTransactionReportingTool.TRX_ID_FIELD + ">. Data: " + oMsg.toString();
            super.listener.log(Level.SEVERE, sTMP);
            return;
        }

        String evtSeqNum = (String)oMsg.get(RemitTransactionReportingTool.eventSeqNumField);
        if(evtSeqNum == null)
        {
            String sTMP = CLASS_NAME + "onNotifyTransactions. Missing field <EvtSeqNum>. " + oMsg.toString();
            super.listener.log(Level.SEVERE, sTMP);
            return;
        }
        // The key is the transaction id, the separator, then the sequence number; for example
        // "T1", a separator "|" and "7" give "T1|7".
        String key = new StringBuffer(trxID).append(RemitTransactionReportingTool.SEP).append(evtSeqNum).toString();
        oMsg.put("KeyID", key);

        dialog.updateRows(key, oMsg);
    }


    public TransactionHistoryDialog2 dialog;

    /**
     * Current class name
     */
    private final static String CLASS_NAME = "TransactionsHistoryController::";

    /**
     * The dialog's size.
     */
    public static Dimension size ;
}
