package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The instrument search's panel: type, market, instrument, underlying, currency, expiry and issuer
 * fields, each under its title, with the add and clear buttons, in a collapsible pane whose hide
 * handle sits above it.
 */
public class SearchPanel extends JPanel implements PropertyChangeListener {

	private static final Dimension FIELD_DIM = new Dimension(150, 21);

	public TitledBorder lblType;
	public TitledBorder lblMarket;
	public TitledBorder lblInstrument;
	public TitledBorder lblUnderlying;
	public TitledBorder lblCurrency;
	public TitledBorder lblExpiry;
	public TitledBorder lblIssuer;

	public JComboBox cmbType;
	public JComboBox cmbMarket;
	public InstrComboBox cmbInstrument;
	public InstrComboBox cmbUnderlying;
	public JComboBox cmbCurrency;
	public JComboBox cmbExpiry;
	public JTextField txtIssuer;

	public JButton bttAdd;
	public JButton bttClear;

	public CollapsiblePanel collapsiblePane;
	public JLabel bttHide;
	private BorderOwner hideButtonPanel;

	public void init() {
		setLayout(new BorderLayout());
		cmbType = new JComboBox();
		cmbMarket = new JComboBox();
		cmbInstrument = new InstrComboBox();
		cmbUnderlying = new InstrComboBox();
		cmbCurrency = new JComboBox();
		cmbExpiry = new JComboBox();
		txtIssuer = new JTextField();
		bttAdd = new JButton();
		bttClear = new JButton();

		JPanel fields = new JPanel(new GridLayout(0, 4, 2, 2));
		lblType = addField(fields, cmbType);
		lblMarket = addField(fields, cmbMarket);
		lblInstrument = addField(fields, cmbInstrument);
		lblUnderlying = addField(fields, cmbUnderlying);
		lblCurrency = addField(fields, cmbCurrency);
		lblExpiry = addField(fields, cmbExpiry);
		lblIssuer = addField(fields, txtIssuer);

		JPanel buttons = new JPanel(new AlignedFlowLayout());
		buttons.add(bttAdd);
		buttons.add(bttClear);

		JPanel content = new JPanel(new BorderLayout());
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);

		collapsiblePane = new CollapsiblePanel();
		collapsiblePane.add(content);
		collapsiblePane.addPropertyChangeListener("collapsed", this);
		add(collapsiblePane, BorderLayout.CENTER);

		hideButtonPanel = new BorderOwner();
		bttHide = hideButtonPanel.bttHide;
		add(hideButtonPanel, BorderLayout.NORTH);
	}

	private static TitledBorder addField(JPanel fields, JComponent field) {
		field.setPreferredSize(FIELD_DIM);
		TitledBorder title = BorderFactory.createTitledBorder("");
		JPanel cell = new JPanel(new BorderLayout());
		cell.setBorder(title);
		cell.add(field, BorderLayout.CENTER);
		fields.add(cell);
		return title;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if ("collapsed".equals(e.getPropertyName())) {
			// The hide handle shows as expanded exactly when the pane is not collapsed.
			hideButtonPanel.setExpanded(!((Boolean) e.getNewValue()).booleanValue());
		}
	}

	public void destroy() {
		collapsiblePane.removePropertyChangeListener("collapsed", this);
	}
}
