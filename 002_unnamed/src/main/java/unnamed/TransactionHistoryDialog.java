/*
 * Non-modal window that shows transaction history rows in a table panel built by
 * TransactionPanelFactory. Its size and screen position come from SettingsStore, defaulting to 800
 * by 400 centred on the parent, and are written back there whenever the dialog is hidden. The
 * constructor shows the dialog itself, so subclass fields assigned after super are still unset at
 * that point. updateTransactions forwards each row to the panel until dispose destroys and drops
 * it.
 */
package unnamed;

import it.brilevik.gatemarket.util.SettingsStore;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class TransactionHistoryDialog extends JDialog {

	private String trxID;
	private String tradeDate;
	private TransactionPanel panel;

	public TransactionHistoryDialog(final Frame parent, final String trxID, final String date,
			TableDescriptor[] columns, String tableName) {
		// Title is the transaction id and date; the false argument makes the dialog non-modal.
		super(parent, "Transaction History " + trxID + " " + date, false);
		this.trxID = trxID;
		this.tradeDate = date;
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.panel = TransactionPanelFactory.create(columns, tableName);
		Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(panel, BorderLayout.CENTER);
		// Restores the size saved by setVisible(false); the cast needs a Dimension under that key.
		Dimension size = (Dimension) SettingsStore.get("TRANSACTION_HISTORY_SIZE");
		if (size != null) {
			this.setSize(size);
		} else {
			this.setSize(new Dimension(800, 400));
		}
		Point loc = (Point) SettingsStore.get("TRANSACTION_HISTORY_LOCATION");
		if (loc != null) {
			this.setLocation(loc);
		} else {
			this.setLocationRelativeTo(parent);
		}
		// Both Escape and Enter close the dialog
		JRootPane rp = this.getRootPane();
		InputMap iMap = rp.getInputMap();
		// The true argument triggers the stroke on key release rather than key press.
		KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		String esc_name = "Esc";
		iMap.put(esc, esc_name);
		ActionMap aMap = rp.getActionMap();
		EscapeAction3 ea3 = new EscapeAction3(this, esc_name);
		aMap.put(esc_name, ea3);
		// The no-argument getInputMap is the WHEN_FOCUSED map, so this extra registration also
		// fires the action when any descendant of the root pane has focus.
		rp.registerKeyboardAction(ea3, esc, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
		String enter_name = "Enter";
		iMap.put(enter, enter_name);
		EnterAction3 actEnter = new EnterAction3(this, enter_name);
		aMap.put(enter_name, actEnter);
		rp.registerKeyboardAction(actEnter, enter, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		this.setVisible(true);
	}

	public String getTransactionKey() {
		// Joins id and date with a single backslash, e.g. T1 and D give T1\D.
		StringBuffer sb = new StringBuffer(this.trxID).append("\\").append(this.tradeDate);
		return sb.toString();
	}

	@Override
	public void setVisible(boolean visible) {

		// getLocationOnScreen throws when the dialog is not showing; the exception is printed and
		// hiding still goes ahead.
		try {
			if (!visible) {
				SettingsStore.put("TRANSACTION_HISTORY_SIZE", this.getSize());
				SettingsStore.put("TRANSACTION_HISTORY_LOCATION", this.getLocationOnScreen());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.setVisible(visible);
	}

	@Override
	public void dispose() {

		// Null check makes a second dispose skip panel cleanup and go straight to the JDialog
		// disposal.
		if (panel != null) {
			panel.destroy();
			panel.removeAll();
			panel = null;
		}
		super.dispose();
	}

	public void updateTransactions(String fs, Map sf) {

		// The panel inserts the row, or updates the row with that key if insertion fails.
		panel.displayRecord(fs, sf);
	}
}
