package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.LSEG_DER;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.UiSizes;

/**
 * The derivatives markets' member order panel: account type, order reference, portfolio, notes,
 * automatic removal and the active flag, with the customer the entry shows; its choices come from
 * its controller.
 */
public class DictionaryListener extends OboOrderPanel {

    protected final CancelButtonListener source;
    protected JComboBox accountType;

    public DictionaryListener(String side, CancelButtonListener source) {
        super(side);
        this.source = source;
        initComponents();
    }

    /** The market the panel is named after. */
    protected String getMarketName() {
        return "LSEG_DER";
    }

    public void initComponents() {
        setName(getMarketName());
        initRootPane();
        setLayout(new BorderLayout());
        add(rootPane, BorderLayout.CENTER);
        JPanel pnAccount = new JPanel(new GridBagLayout());
        pnAccount.add(new JLabel("Account Type"), new GridBagConstraints());
        accountType = new JComboBox(source.getAccountTypes());
        accountType.setSelectedItem(source.getDefaultAccountType());
        accountType.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        pnAccount.add(accountType, c);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        rootPane.add(pnAccount, c);
        addOrderRef(1, 0);
        addPortfolio(2, 0);
        addAutoRemoval(3, 0);
        addActivationFlag(4, 0);
        addNote(0, 1, 5, UiSizes.NOTE_SIZE);
        addCustomer(0, 0);
    }

    /** Enables or disables the panel's fields. */
    protected void setFieldsEnabled(boolean enabled) {
        accountType.setEnabled(enabled);
        orderRef.setEnabled(enabled);
        portfolio.setEnabled(enabled);
        autoRemoval.setEnabled(enabled);
        activationflag.setEnabled(enabled);
        note.setEnabled(enabled);
    }

    public void setInstrument(Instrument instrument, boolean fix) {
        this.instrument = instrument;
        setFieldsEnabled(instrument != null);
        if (instrument != null && fix) {
            loadDefaults(instrument);
        }
    }

    public Map fillDefaults(Instrument myInstr, Map elements) {
        put(elements, "AccountType", (String) accountType.getSelectedItem());
        put(elements, "OrderRef", orderRef.getText());
        put(elements, "Portfolio", getDefaultValue("Portfolio"));
        put(elements, "Note", note.getText());
        put(elements, "Customer", getDefaultValue("Customer"));
        elements.put("AutomaticRemoval", autoRemoval.isSelected() ? "Y" : "N");
        elements.put("Active", activationflag.isSelected() ? "Y" : "N");
        return elements;
    }

    private static void put(Map elements, String key, String value) {
        if (value != null && value.length() != 0) {
            elements.put(key, value);
        }
    }

    public void setFieldValue(String fieldName, String value) {
        if ("AccountType".equals(fieldName)) {
            accountType.setSelectedItem(value);
        } else if ("OrderRef".equals(fieldName)) {
            orderRef.setText(value);
        } else if ("Portfolio".equals(fieldName)) {
            portfolio.setSelectedItem(value);
        } else if ("Note".equals(fieldName)) {
            note.setText(value);
        } else if ("Customer".equals(fieldName)) {
            customer.setSelectedItem(value);
        } else if ("AutomaticRemoval".equals(fieldName) || "Active".equals(fieldName)) {
            setFlag(fieldName, "Y".equals(value));
        }
    }

    public String getDefaultValue(String fieldName) {
        Object value = null;
        if ("AccountType".equals(fieldName)) {
            value = accountType.getSelectedItem();
        } else if ("OrderRef".equals(fieldName)) {
            value = orderRef.getText();
        } else if ("Portfolio".equals(fieldName)) {
            value = portfolio.getSelectedItem();
        } else if ("Note".equals(fieldName)) {
            value = note.getText();
        } else if ("Customer".equals(fieldName)) {
            value = customer.getSelectedItem();
        } else if ("AutomaticRemoval".equals(fieldName)) {
            value = autoRemoval.isSelected() ? "Y" : "N";
        } else if ("Active".equals(fieldName)) {
            value = activationflag.isSelected() ? "Y" : "N";
        }
        return value == null ? strEmpty : value.toString();
    }

    public void setFlag(String fieldName, boolean selection) {
        if ("AutomaticRemoval".equals(fieldName)) {
            autoRemoval.setSelected(selection);
        } else if ("Active".equals(fieldName)) {
            activationflag.setSelected(selection);
        }
    }

    protected void clearFields() {
        accountType.setSelectedItem(source.getDefaultAccountType());
        orderRef.setText(strEmpty);
        note.setText(strEmpty);
        autoRemoval.setSelected(false);
        activationflag.setSelected(true);
    }
}
