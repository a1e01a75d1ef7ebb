/*
 * Drives one transaction history window: openDialog shows the dialog disabled and sends a request
 * for one transaction id through the listener, which must be a ReportingListener. onReply
 * re-enables the window and shows an error dialog on failure; onNotify parses each notification's
 * semicolon-separated data into properties and hands rows to the dialog under a
 * transaction-plus-sequence key. Closing the dialog calls destroy, which tells the listener the
 * report is closed and drops both references.
 */
package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFrame;

public class TransactionHistoryController extends DataComponent {

	/**
	 * Set by openDialog and cleared by destroy; onReply and processTransactions use it between
	 * those two calls.
	 */
	public TransactionHistoryDialog dialog;
	private static final String CLASS_NAME = "TransactionsHistoryController::";
	/**
	 * Static, so one value is shared by every controller; destroy writes it from the dialog being
	 * closed, if any.
	 */
	public static Dimension size;

	public TransactionHistoryController(String nodeName, DataComponentListener listener, ToolIdentifier session) {
		super(nodeName, listener, session.copy());
	}

	public void openDialog(String transactionId, String updateTime, JFrame parentFrame, TableDescriptor[] columns, String tableName) {

		// The adapter subclass makes disposing the dialog call destroy here; the dialog
		// constructor already makes it visible before this assignment completes.
		this.dialog = new TransactionHistoryDialogAdapter(this,
				parentFrame,
				transactionId,
				updateTime,
				columns,
				tableName);
		// Input stays blocked until onReply re-enables the window.
		ToolFrame.setWindowEnabled(dialog, false);
		// Throws ClassCastException if the listener given to the constructor is not a
		// ReportingListener.
		ReportingListener cr = ((ReportingListener) listener);
		cr.refreshReport(this);
		// refreshReport runs before the request, which carries the inherited unit, the member
		// found for the listener's member code, and the transaction id.
		cr.submitRequest(this, unit, cr.findMember(cr.getMemberCode()), transactionId);
	}

	/**
	 * Called from the adapter's dispose before the dialog itself is disposed, so the dialog size
	 * can still be read here.
	 */
	final void destroy() {
		// Null checks let a repeated call skip closeReport and the size capture once both
		// references have been cleared.
		if (listener != null) {
			((ReportingListener)listener).closeReport(this);
		}
		if (dialog != null) {
			size= dialog.getSize();
		}
		listener = null;
		dialog = null;
	}

	@Override
	public void onReply(Inquire reply) {

		// The reply text is built only when INFO logging is enabled.
		if (listener.isLoggable(Level.INFO)) {
			StringBuffer sb = new StringBuffer(reply.toString());
			listener.log(Level.INFO, sb.toString());
		}
		super.onReply(reply);
		boolean success = reply.isResult();
		// Re-enabled whether the reply succeeded or not, undoing openDialog's disable.
		ToolFrame.setWindowEnabled(dialog, true);
		if (!success) {

			// On failure the transaction id from the reply properties is stored under its
			// forward-mapped field name and shown, with the reply specification as text, in a
			// dialog over the history window.
			String transactionId = reply.getProperties().getProperty(ReportingConstants.TRX_ID_FIELD);
			HashMap data = new HashMap();
			data.put(FieldNameMapper.toForwardName(ReportingConstants.TRX_ID_FIELD), transactionId);
			ReportingConstants.showDialog(dialog,
					"Transaction History",
					data,
					reply.getSpecification(),
					0,
					-1);
		}
	}

	@Override
	public void onNotify(InquireData notify) {

		if (listener.isLoggable(Level.INFO)) {
			StringBuffer sb = new StringBuffer(notify.toString());
			listener.log(Level.INFO, sb.toString());
		}
		String data = notify.getData();
		// Notifications without data are dropped without logging beyond the INFO line above.
		if (data == null) {
			return;
		}
		// Data is split on semicolons into a property map, which processTransactions then extends.
		Map properties = PropertyParser.parse(data, Constants.semicolonSign);
		processTransactions(properties);
	}

	private void processTransactions(Map properties) {

		String transactionID = (String) properties.get(ReportingConstants.TRX_ID_FIELD);
		// A row missing the transaction id or the event sequence number is logged as SEVERE and
		// not passed to the dialog.
		if (transactionID == null) {
			StringBuffer sb = new StringBuffer(CLASS_NAME).append("onNotifyTransactions");
			sb.append(". Missing field <").append(ReportingConstants.TRX_ID_FIELD).append(">. Data: ").append(properties.toString());
			listener.log(Level.SEVERE, sb.toString());
			return;
		}
		String evtSeqNum = (String) properties.get(ReportingConstants.EVT_SEQ_NUM_FIELD);
		if (evtSeqNum == null) {
			StringBuffer sb = new StringBuffer(CLASS_NAME).append("onNotifyTransactions");
			sb.append(". Missing field <EvtSeqNum>. ").append(properties.toString());
			listener.log(Level.SEVERE, sb.toString());
			return;
		}
		// Row key is the transaction id, ReportingConstants.SEP and the sequence number, e.g. T1
		// and 3 give T1, SEP, 3; it is also stored under KeyID in the row.
		StringBuffer keyBuf = new StringBuffer(transactionID);
		keyBuf.append(ReportingConstants.SEP).append(evtSeqNum);
		String sfs = keyBuf.toString();
		properties.put("KeyID", sfs);
		dialog.updateTransactions(sfs, properties);
	}
}
