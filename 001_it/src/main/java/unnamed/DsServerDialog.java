package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import javax.swing.JTextField;

/**
 * The desk admin tool's form of the data servers a market's connections may use.
 */
public class DsServerDialog extends DeskFormDialog {

	private final Market market;
	private final JTextField serversField;

	public DsServerDialog(DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title);
		this.market = market;
		serversField = field("AVAILABLE_SERVERS_LABEL", String.join(String.valueOf(Constants.LIST_SEPARATOR), market.getAvailableServers()), false);
		done();
	}

	void confirm() {
		owner.getTool().setDsAvailableServers(market.getId(), serversField.getText());
	}
}
