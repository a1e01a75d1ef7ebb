package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The desk admin tool's form of a market's data connection: its default server and the user and
 * password it logs in with.
 */
public class DsConnDialog extends DeskFormDialog {

	private final Market market;
	private final String connectionId;
	private final JTextField defaultServerField;
	private final JTextField userField;
	private final JPasswordField passwordField = new JPasswordField(25);

	public DsConnDialog(DeskAdminToolFrame owner, String title, Market market, String connectionId) {
		super(owner, title);
		this.market = market;
		this.connectionId = connectionId;
		Server connection = market.getTradingServer(connectionId);
		defaultServerField = field("CONN_DEFAULT_SERVER_LABEL", connection.getSessionId() == null ? "" : connection.getSessionId(), true);
		userField = field("CONN_USER_LABEL", connection.getUserName() == null ? "" : connection.getUserName(), false);
		row("CONN_PASSWORD_LABEL", passwordField);
		done();
	}

	void confirm() {
		owner.getTool().setDsMarketConnection(market.getId(), connectionId, defaultServerField.getText(), userField.getText(),
				new String(passwordField.getPassword()));
	}
}
