package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The protection data dialog's panel: the trader and the underlying, the instrument group kinds
 * (pTypes, filled for the underlying chosen), Basic or Advanced protection, the protection values
 * (one row a ProtectionField) and OK / Cancel.
 */
class ProtectionDataPanel extends JPanel {

	final JTextField traders = new JTextField(12);
	final UnderlyingSelector underlying = new UnderlyingSelector();
	final TitledBorder tTraders = BorderFactory.createTitledBorder("");
	final TitledBorder tUnderlying = BorderFactory.createTitledBorder("");
	final JPanel pTypes = new JPanel(new FlowLayout(FlowLayout.LEFT));
	final JRadioButton basic = new JRadioButton("Basic");
	final JRadioButton advanced = new JRadioButton("Advanced");
	final JButton bttOk = new JButton();
	final JButton bttCancel = new JButton();

	ProtectionDataPanel(List fields) {
		super(new BorderLayout());
		JPanel top = new JPanel(new GridLayout(0, 1));
		JPanel pTrader = new JPanel(new BorderLayout());
		pTrader.setBorder(tTraders);
		pTrader.add(traders);
		JPanel pUnderlying = new JPanel(new BorderLayout());
		pUnderlying.setBorder(tUnderlying);
		pUnderlying.add(underlying);
		JPanel pProtection = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pProtection.add(basic);
		pProtection.add(advanced);
		top.add(pTrader);
		top.add(pUnderlying);
		top.add(pTypes);
		top.add(pProtection);
		JPanel values = new JPanel(new GridLayout(0, 2));
		for (int i = 0; i < fields.size(); i++) {
			ProtectionField pf = (ProtectionField) fields.get(i);
			values.add(new JLabel(pf.name));
			values.add(pf.field);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(bttOk);
		buttons.add(bttCancel);
		add(top, BorderLayout.NORTH);
		add(values, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/** The underlyings' selector; its selection listeners are told of each underlying chosen. */
	static final class UnderlyingSelector extends JComboBox {

		void initContent(List content) {
			setModel(new DefaultComboBoxModel(content.toArray()));
		}

		void addSelectionListener(ItemListener listener) {
			addItemListener(listener);
		}

		void removeSelectionListener(ItemListener listener) {
			removeItemListener(listener);
		}
	}
}
