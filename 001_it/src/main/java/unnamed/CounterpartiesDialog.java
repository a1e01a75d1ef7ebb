package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The counterparties of a market: the market's firms and the market members they stand for, as
 * the server sends them (Inquire.System.MarketFirms, asked when the dialog opens), in a
 * CounterpartiesPanel whose popup adds, modifies and removes them, and the outcome of each change
 * sent from here.
 */
public class CounterpartiesDialog extends JDialog {

	final DeskAdminToolFrame owner;
	final String toolId;
	final Market market;
	final CounterpartiesPanel panel;

	public CounterpartiesDialog(DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title, false);
		this.owner = owner;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		this.market = market;
		panel = new CounterpartiesPanel(new it.brilevik.gatemarket.util.Market(market.getName(), Integer.parseInt(market.getId())), this);
		JButton closeButton = new JButton(ResourceBundleRegistry.getString(toolId, "CLOSE_BUTTON"));
		closeButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setWaitState(true);
		owner.setToolCode(market.getName(), 0);
	}

	public void setWaitState(boolean waiting) {
		setCursor(waiting ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	/** One firm of the market, as a row of the server's answer gives it. */
	public void addFirm(Properties firm) {
		panel.updateRow(firm);
		setWaitState(false);
	}

	/** Sends a counterparty of the market added (ComboBoxPanel.ADD), changed (MODIFY) or removed (REMOVE). */
	public void handleCounterparty(String marketName, String firmId, String marketMemberId, String description, int operation) {
		setWaitState(true);
		owner.getTool().updateMarketFirm(marketName, firmId, marketMemberId, description, operation);
	}

	/** Sends a counterparty of the market for a member's user (the operation as handleCounterparty takes it). */
	public void addCounterparty(String memberCode, String userId, String marketName, String firmId, String marketMemberId,
			String description, int operation) {
		setWaitState(true);
		owner.getTool().updateUserMarketFirm(memberCode, userId, marketName, firmId, marketMemberId, description, operation);
	}

	/** A counterparty's details, shown in the title (as the info panel's update shows a node's). */
	public void update(boolean readOnly, String userName, String title, String description, String marketName,
			String serverName, String code, String email, String phone) {
		setTitle(title + " - " + description + " (" + marketName + ", " + serverName + ", " + userName + ", " + code + ", "
				+ email + ", " + phone + ")" + (readOnly ? " " + ResourceBundleRegistry.getString(toolId, "READ_ONLY_LABEL") : ""));
	}

	/** The outcome of a change; the market's firms are asked again. */
	public void showResult(boolean done, String text) {
		setWaitState(false);
		panel.showMessage(done, market.getName(), text);
	}

	@Override
	public void dispose() {
		panel.destroy();
		super.dispose();
	}
}
