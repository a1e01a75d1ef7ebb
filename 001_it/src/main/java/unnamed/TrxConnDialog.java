package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The desk admin tool's form of a market's trading connection: its activation type, the member
 * and operators it serves, its default server and the user and password it logs in with.
 */
public class TrxConnDialog extends DeskFormDialog {

	private final Market market;
	private final String connectionId;
	private final JTextField activationTypeField;
	private final JTextField memberField;
	private final JTextField operatorsField;
	private final JTextField defaultServerField;
	private final JTextField userField;
	private final JPasswordField passwordField = new JPasswordField(25);

	public TrxConnDialog(DeskAdminToolFrame owner, String title, Market market, String connectionId) {
		super(owner, title);
		this.market = market;
		this.connectionId = connectionId;
		Server c = market.getServer(connectionId);
		activationTypeField = field("CONN_ACTIVATION_TYPE_LABEL", c == null ? "" : c.getActivationType(), false);
		memberField = field("MEMBER_ID_LABEL", c == null ? "" : c.getMemberCode(), false);
		operatorsField = field("CONN_OPERATORS_LABEL", c == null ? "" : c.getOperators(), false);
		defaultServerField = field("CONN_DEFAULT_SERVER_LABEL", c == null ? "" : c.getDefaultServer(), true);
		userField = field("CONN_USER_LABEL", c == null ? "" : c.getUserName(), false);
		row("CONN_PASSWORD_LABEL", passwordField);
		done();
	}

	void confirm() {
		owner.getTool().setTrxMarketConnection(market.getId(), connectionId, activationTypeField.getText(), memberField.getText(),
				operatorsField.getText(), defaultServerField.getText(), userField.getText(), new String(passwordField.getPassword()));
	}
}
