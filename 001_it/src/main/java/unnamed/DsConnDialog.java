package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The desk admin tool's form of a market's data connection: its default server, picked among the
 * market's available servers (OK only while one is picked), and the user and password it logs in
 * with. OK asks first; Yes sends the connection (LoginDialogPropertyListener).
 */
public class DsConnDialog extends DeskFormDialog {

	final Market market;
	final Server conn;
	final JComboBox defSrvComboBox;
	final JTextField mktUserTextField;
	final JPasswordField pwdTextField = new JPasswordField(25);

	public DsConnDialog(DeskAdminToolFrame owner, String title, Market market, String connectionId) {
		super(owner, title, false);
		this.market = market;
		this.conn = market.getTradingServer(connectionId);
		defSrvComboBox = new JComboBox(new Vector(market.getAvailableServers()));
		// the saved default server, if the market still offers it
		defSrvComboBox.setSelectedItem(conn.getSessionId());
		defSrvComboBox.addItemListener(new LoginDialogItemListener(this));
		row("CONN_DEFAULT_SERVER_LABEL", defSrvComboBox);
		mktUserTextField = field("CONN_USER_LABEL", conn.getUserName() == null ? "" : conn.getUserName(), false);
		pwdTextField.setText(conn.getPassword());
		row("CONN_PASSWORD_LABEL", pwdTextField);
		okButton.addActionListener(new LoginDialogOtherListener(this));
		cancelButton.addActionListener(new LoginDialogOkListener(this));
		addWindowListener(new LoginDialogWindowAdapter(this));
		done();
		okButton.setEnabled(defSrvComboBox.getSelectedItem() != null);
	}

	/** Asks before sending; the form waits hidden for the answer. */
	final void submitDialog() {
		owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(toolId, "INFO_DIALOG_REMINDER"))
				.addPropertyChangeListener(new LoginDialogPropertyListener(this));
		setVisible(false);
	}

	/** Closes the form and gives the frame back. */
	final void closeDialog() {
		close();
	}

	void confirm() {
		submitDialog();
	}
}
