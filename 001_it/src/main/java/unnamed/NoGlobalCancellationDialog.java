package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The instrument groups of a market that a member's global cancellation leaves alone. The market
 * is named at the top; the groups' panel (InstrumentGroupPanel) goes in its centre.
 */
public class NoGlobalCancellationDialog extends JDialog {

	final DeskAdminToolFrame owner;
	final Market market;
	final InstrumentGroupPanel groupPanel;

	public NoGlobalCancellationDialog(DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title, false);
		this.owner = owner;
		this.market = market;
		String toolId = owner.getTool().getToolUnit().getToolId();
		JButton closeButton = new JButton(ResourceBundleRegistry.getString(toolId, "CLOSE_BUTTON"));
		closeButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		groupPanel = new InstrumentGroupPanel(new it.brilevik.gatemarket.util.Market(market.getId(), 0), this);
		getContentPane().add(new JLabel(market.getName()), BorderLayout.NORTH);
		getContentPane().add(groupPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Adds (InstrumentGroupDialog.ADD) or removes (2) the group on the market at the server. */
	public void applyInstrumentGroup(String group, int operation) {
		groupPanel.subscribe(group, operation);
	}

	public void setWaitState(boolean waiting) {
		ToolFrame.setWaitState(this, waiting);
	}

	@Override
	public void dispose() {
		CancellationMatcher.getInstance().removeListener(groupPanel);
		groupPanel.destroy();
		super.dispose();
	}
}
