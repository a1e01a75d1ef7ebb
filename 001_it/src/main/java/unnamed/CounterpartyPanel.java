package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ArrayComboBoxModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;

/**
 * Combo of counterparty firms for one market, kept in step with FirmsQuery events. It starts
 * disabled.
 */
public class CounterpartyPanel extends JPanel implements FirmListener {

	private JLabel lbCounterparty;

	private InstrComboBox counterparty;

	private String market;

	private DefaultComboBoxModel comboBoxModel;

	public CounterpartyPanel(String market) {
		this.market = market;
		init();
	}

	private void init() {

		Map firms = FirmsQuery.getFirms(market, true);

		comboBoxModel = new ArrayComboBoxModel(firms.values().toArray());

		counterparty = new InstrComboBox();
		counterparty.setPreferredSize(UiSizes.dimLT);
		counterparty.setPatternMatch(new ObjectStringMatcher(this));
		counterparty.setModel(comboBoxModel);
		counterparty.setSelectedItem(null);

		FirmsQuery fq = FirmsQuery.getInstance(null, null, null);
		if (fq != null) {
			fq.addListener(this);
		}

		setLayout(new GridBagLayout());

		lbCounterparty = new JLabel("Counterparty");
		add(lbCounterparty);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		add(counterparty, c);

		// Disabling also clears both the selection and the editor text.
		setCounterpartyEnabled(false);
	}

	/**
	 * Permette di impostare lo stato dei componenti di questa classe
	 * 
	 * @param enabled
	 */
	private void setCounterpartyEnabled(boolean enabled) {
		super.setEnabled(enabled);

		applyFieldState("Counterparty", enabled);
	}

	/**
	 * Permette di ritornare il valore di un campo di questa classe
	 * 
	 * @param containerKey
	 *            il campo a cui si vuole ritornare il valore
	 * 
	 * @return il valore del campo
	 */
	public String getValue(String containerKey) {

		String val = null;

		if (containerKey.equals("Counterparty")) {

			Object selected = counterparty.getSelectedItem();
			String name = null;
			if (selected == null) {
				name = counterparty.getEditorText();
			} else {
				FirmInfo fi = (FirmInfo) selected;
				name = fi.getName();
			}
			val = name == null ? "" : name;
		}

		return val;
	}

	/**
	 * Permette di impostare il valore di un campo di questa classe
	 * 
	 * @param containerKey
	 *            il nome del campo a cui si vuole assegnare il valore
	 * @param value
	 *            il valore da assegnare al campo
	 */
	public void setValue(String containerKey, String value) {

		FirmInfo fi;

		boolean valset = false;

		if (containerKey.equals("Counterparty")) {
			fi = FirmsQuery.findFirm(market, value);
			boolean editable = counterparty.isEditable();
			if (!editable) {
				counterparty.setEditable(true);
			}
			counterparty.setSelectedItem(fi);
			counterparty.setEditable(editable);
			if (value != null && value.length() != 0) {
				valset = true;
			}
		}
	}

	/**
	 * Permette di eseguire le operazioni di deallocazzione dei componenti di
	 * questa classe
	 */
	public void close() {
		FirmsQuery fq = FirmsQuery.getInstance(null, null, null);
		if (fq != null) {
			fq.removeListener(this);
		}
		if (comboBoxModel != null) {
			comboBoxModel.removeAllElements();
			comboBoxModel = null;
		}
		removeAll();
	}

	/**
	 * Any change of state also clears the current selection.
	 */
	public void applyFieldState(String fieldCode, boolean visible) {

		if (fieldCode.equals("Counterparty")) {
			counterparty.setEditable(visible);
			counterparty.setEnabled(visible);
			lbCounterparty.setEnabled(visible);
			counterparty.setSelectedItem(null);

			ComboBoxEditor editor = counterparty.getEditor();
			if (editor != null) {
				editor.setItem(null);
			}
		}
	}

	@Override
	public void clearFirms() {
		comboBoxModel.removeAllElements();
		counterparty.setModel(comboBoxModel);
	}

	/**
	 * Firms that belong to the panel's own market, or that have a null name, are not offered as
	 * counterparties.
	 */
	@Override
	public void firmAdded(String firm, FirmInfo biAccount) {

		if (firm == null || firm.equals(market)) {
			
		} else {
			comboBoxModel.addElement(biAccount);
			counterparty.setModel(comboBoxModel);
		}
	}
}
