package unnamed;

import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of one counterparty of a market (its firm id, the member code it has on the market and
 * that member's description), opened by the counterparties panel to add one (ADD) or to change the
 * selected one (MODIFY, its firm id fixed); OK sends it through the counterparties dialog
 * (operation ADD, MODIFY; REMOVE is the panel's own) and closes the form.
 */
public class ComboBoxPanel extends JDialog {

	public static final int ADD = 0;
	public static final int MODIFY = 1;
	public static final int REMOVE = 2;

	final CounterpartiesDialog owner;
	final Market market;
	final int modus;
	final JTextField firmField = new JTextField(20);
	final JTextField memberField = new JTextField(20);
	final JTextField descriptionField = new JTextField(20);
	final JButton okButton;

	public ComboBoxPanel(CounterpartiesDialog owner, String title, Market market, int modus, String toolId, boolean modifiable) {
		super(owner, title, false);
		this.owner = owner;
		this.market = market;
		this.modus = modus;
		JPanel fields = new JPanel(new GridLayout(0, 2));
		fields.add(new JLabel(ResourceBundleRegistry.getString(toolId, "FIRM_ID_COLUMN_HEADER")));
		fields.add(firmField);
		fields.add(new JLabel(ResourceBundleRegistry.getString(toolId, "MKT_MEMBER_ID_COLUMN_HEADER")));
		fields.add(memberField);
		fields.add(new JLabel(ResourceBundleRegistry.getString(toolId, "MKT_MEMBER_DESCR_COLUMN_HEADER")));
		fields.add(descriptionField);
		firmField.setEditable(modus == ADD);
		memberField.setEditable(modifiable);
		descriptionField.setEditable(modifiable);
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "OK_BUTTON"));
		okButton.addActionListener(e -> confirm());
		JButton cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "CANCEL_BUTTON"));
		cancelButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** The counterparty to change: its firm id, market member code and description. */
	public void setData(String firmId, String marketMemberId, String description, Object member, Object user) {
		firmField.setText(firmId);
		memberField.setText(marketMemberId);
		descriptionField.setText(description);
	}

	public void setWaitState(boolean waiting) {
		okButton.setEnabled(!waiting);
		setCursor(waiting ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	final void confirm() {
		if (firmField.getText().trim().length() == 0 || memberField.getText().trim().length() == 0) {
			return;
		}
		setWaitState(true);
		owner.handleCounterparty(market.toString(), firmField.getText().trim(), memberField.getText().trim(), descriptionField.getText(), modus);
		dispose();
	}
}
