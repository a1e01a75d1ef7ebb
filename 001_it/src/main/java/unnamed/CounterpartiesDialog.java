package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * The counterparties of a market: the market's firms and the market members they stand for, as
 * the server sends them (Inquire.System.MarketFirms, asked when the dialog opens), and the outcome
 * of each change sent from here.
 */
public class CounterpartiesDialog extends JDialog {

	final DeskAdminToolFrame owner;
	final String toolId;
	final Market market;
	final DefaultTableModel firms;
	final JTextArea results = new JTextArea(4, 40);

	public CounterpartiesDialog(DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title, false);
		this.owner = owner;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		this.market = market;
		firms = new DefaultTableModel(new Object[] { ResourceBundleRegistry.getString(toolId, "FIRM_ID_COLUMN_HEADER"),
				ResourceBundleRegistry.getString(toolId, "MKT_MEMBER_ID_COLUMN_HEADER"),
				ResourceBundleRegistry.getString(toolId, "MKT_MEMBER_DESCR_COLUMN_HEADER") }, 0);
		results.setEditable(false);
		JButton closeButton = new JButton(ResourceBundleRegistry.getString(toolId, "CLOSE_BUTTON"));
		closeButton.addActionListener(e -> dispose());
		JPanel south = new JPanel(new BorderLayout());
		south.add(new JScrollPane(results), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(new JScrollPane(new JTable(firms)), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setWaitState(true);
		owner.setToolCode(market.getName(), 0);
	}

	public void setWaitState(boolean waiting) {
		setCursor(waiting ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	/** One firm of the market, as a row of the server's answer gives it. */
	public void addFirm(Properties firm) {
		firms.addRow(new Object[] { firm.getProperty("FirmID"), firm.getProperty("MktMemberID"), firm.getProperty("MktMemberDescription") });
		setWaitState(false);
	}

	/** The outcome of a change, one line each; a refusal is also shown in the error dialog. */
	public void showResult(boolean done, String text) {
		results.append(text + "\n");
		setWaitState(false);
		if (!done) {
			owner.getTool().showErrorDialog(text);
		}
	}
}
