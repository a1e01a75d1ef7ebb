/*
 * Holds shared string keys, message-type codes, QAO message names, paging labels and a dialog
 * height, plus one helper that grows a MessageDialog's text. appendToMessageDialog reads the
 * message of the dialog's option pane. The first call wraps the old message and the new text into
 * a read-only text area inside a scroll pane, then resizes the dialog. Later calls find that
 * scroll pane and append to its text area.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.core.MessageDialog;

public class DialogMessages {

	public static final String MKT_ORD_ID = "mktOrdID";
	public static final String COMPANY_SUPERVISION = "Company Supervision";

	// **** MESSAGE TYPES ****
	public static final String MSG_TYPE_21 = "21";
	public static final String MSG_TYPE_22 = "22";
	public static final String MSG_TYPE_24 = "24";
	public static final String MSG_TYPE_25 = "25";
	public static final String MSG_TYPE_26 = "26";

	/** QAO Messages */
	public static final String INQUIRE_QAO_ORDER_DETAILS = "Inquire.MM.QAOOrderDetails";
	public static final String NOTIFY_QAO_ORDER_DETAILS = "Notify.MM.QAOOrderDetails";
	public static final String INQUIRE_QAO_ORDER_INSTRUMENT_SUMMARY = "Inquire.MM.QAOOrderInstrumentSummary";
	public static final String NOTIFY_QAO_ORDER_INSTRUMENT_SUMMARY = "Notify.MM.QAOOrderInstrumentSummary";
	public static final String INQUIRE_QAO_DEAL_INSTRUMENT_SUMMARY = "Inquire.MM.QAODealInstrumentSummary";
	public static final String NOTIFY_QAO_DEAL_INSTRUMENT_SUMMARY = "Notify.MM.QAODealInstrumentSummary";
	public static final String SUBMIT_QAO_REMOVE_SINGLE_ORDER = "Submit.MM.QAORemoveSingleOrder";
	public static final String SUBMIT_QAO_REMOVE_SINGLE_ORDER_ALT = "Submit.MM.QAORemoveSingleOrder";
	public static final String SUBMIT_QAO_REMOVE_ORDERS = "Submit.MM.QAORemoveOrders";
	public static final String NOTIFY_QAO_REMOVE_ORDERS = "Notify.MM.QAORemoveOrders";

	public static final String MSG_TYPE_23 = "23";

	// **** OTHERS ****
	public static final String REWIND_LABEL = "<<";
	public static final String FORWARD_LABEL = ">>";
	public static final String PAGE_UP = "D";
	public static final String PAGE_DOWN = "U";

	// **** Frame/Dialog size ****
	public static final int DIALOG_HEIGHT = 200;

	/**
	 * Appends the given text to the message of the dialog, moving the message
	 * into a scrollable text area the first time.
	 * @param md the dialog
	 * @param sb the text to append
	 */
	public static void appendToMessageDialog(MessageDialog md, StringBuffer sb) {
		JOptionPane op = md.getOptionPane();
		Object om = op.getMessage();
		// A JScrollPane message means an earlier call already converted the message, so its view
		// is the JTextArea built in the else branch.
		if (om instanceof JScrollPane) {
			JTextArea text = (JTextArea) ((JScrollPane) om).getViewport().getView();
			text.append("\n" + sb.toString());
		}
		else {
			// The old message object's toString comes first, then a newline, then the new text.
			StringBuilder sb2 = new StringBuilder().append(om).append('\n').append(sb);
			JTextArea newMessage = new JTextArea();
			newMessage.setEditable(false);
			newMessage.setOpaque(false);
			// The label font and foreground, with no editing and no opaque background, make the
			// text area look like the plain label message it replaces.
			newMessage.setFont(UIManager.getFont("Label.font"));
			newMessage.setForeground(UIManager.getColor("Label.foreground"));
			newMessage.setText(sb2.toString());
			op.setMessage(new JScrollPane(newMessage));
			// resize the dialog to fit the scroll pane
			Dimension size = md.getSize();
			// with scroll pane
			size.width += 20;
			// The height becomes DIALOG_HEIGHT whatever it was, so a 150-pixel dialog grows to 200
			// and a 300-pixel one shrinks to 200; longer text scrolls.
			size.height = DIALOG_HEIGHT;
			md.setSize(size);

		}
	}
}
