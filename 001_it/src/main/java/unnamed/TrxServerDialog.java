package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import javax.swing.JTextField;

/**
 * The desk admin tool's form of the trading servers a member's connections may use on a market.
 */
public class TrxServerDialog extends DeskFormDialog {

	private final Market market;
	private final JTextField memberField;
	private final JTextField serversField;

	public TrxServerDialog(DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title);
		this.market = market;
		memberField = field("MEMBER_ID_LABEL", "", true);
		serversField = field("AVAILABLE_SERVERS_LABEL", "", false);
		done();
	}

	void confirm() {
		owner.getTool().setTrxMemberAvailableServers(market.getId(), memberField.getText(), serversField.getText());
	}
}
