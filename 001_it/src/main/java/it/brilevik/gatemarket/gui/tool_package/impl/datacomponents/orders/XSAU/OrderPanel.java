/*
 * Swing form for one market's order fields. It adds its own minimum size with a spinner, execution
 * instruction, account type, account and settlement portfolio to the inherited portfolio,
 * customer, active flag, note and automatic removal widgets, all laid out on the inherited
 * rootPane. Values move by field name: getFieldValue reads a widget and encodes it as the string
 * sent with the order, setFieldValue decodes such a string back into the widget, and
 * setFieldEnabled toggles it. Names none of them handle are ignored, and getFieldValue returns
 * null for them. The constructor runs initComponents, so every widget exists before setInstrument,
 * setDefaultValues or the controller touch it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.XSAU;

import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.FieldFormatter;
import unnamed.FixFieldDecoder;
import unnamed.FixValueEncoder;
import unnamed.OrderFieldConverter;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumericSpinner;
import unnamed.UiSizes;

/**
 * note, portfolio, customer, customerEditor, activationflag, autoRemoval, sizeTick, minLot and
 * rootPane are inherited from AbstractOrderPanel and used here by name.
 */
public class OrderPanel extends AbstractOrderPanel {

    /**
     * Display strings; getValue turns the selection into a wire value through OrderFieldConverter and
     * setFieldValue maps it back through FixFieldDecoder.
     */
    private static Object[] itemsAccountType = { "Client Order", "Non Client Order" };

    private OrderPanelListener gPanelListner;

    // for minsize
    private JPanel                         pnMinSize;
    private JLabel                         lbMinsize;
    /**
     * Steps minQty using the values held in sizeTick and minLot.
     */
    private NumericSpinner                 btMinSize;
    /**
     * Read and written under the field name "MinSize"; it starts non-editable until
     * setFieldEnabled turns it on.
     */
    private TPFormattedTextField           minQty;

    // for Account
    private JPanel                         pnAccount;
    private JLabel                         lbAccount;
    private LimitedTextField               account;

    // for AccountType
    private JPanel                         pnAccountType;
    private JLabel                         lbAccountType;
    private MatchingComboBox               accountType;

    // for ExecInst
    private JPanel                         pnExecInst;
    private JLabel                         lbExecInst;
    private MatchingComboBox               execInst;
    /**
     * The empty first entry lets the user pick no instruction; getFieldValue encodes the choice
     * through FixValueEncoder and setFieldValue decodes through FieldFormatter.
     */
    private Object[]                       itemsExceInst = { "", "All or none" };

    // for Settlement Portfolio
    private JPanel                         pnSettlementPortfolio;
    private JLabel                         lbSettlementPortfolio;
    private LimitedTextField               settlementPortfolio;

    @Override
    public void setInstrument(Instrument instrument,
                              boolean reset) {
        // A null instrument clears the reference and restores every default, whatever reset is.
        if (instrument == null) {
            this.instrument = instrument;
            setDefaultValues();
            return;
        }
        // Passing an instrument equal to the current one does nothing, so even with reset true the
        // fields are not restored.
        if (instrument.equals(this.instrument)) {
            return;
        }
        this.instrument = instrument;
        if (reset) {
            setDefaultValues();
        }
        String lot = instrument
                .getProperty("MinimumOrderLot");
        // Without a MinimumOrderLot property the fraction digits and the tick and lot values from
        // the previous instrument stay in place.
        if (lot == null || lot.length() == 0) {
            // nothing
        } else {
            // The lot text sets the fraction digits of all three size fields and becomes both the
            // spinner step and the minimum lot.
            minQty.setMaximumFractionDigitsFromText(lot);
            sizeTick.setMaximumFractionDigitsFromText(lot);
            minLot.setMaximumFractionDigitsFromText(lot);
            sizeTick.setText(lot);
            minLot.setText(lot);
        }
        // Runs after the lot settings so the inherited handling sees the updated size fields.
        applyInstrument(instrument);
    }

    @Override
    protected void setDefaultValues() {
        String _defaultValue = "";

        setFieldValue("Note", _defaultValue);
        setFieldValue("CustomerCode", _defaultValue);
        setFieldValue("Portfolio", _defaultValue);
        // Automatic removal starts off and the order starts active, so validateFields accepts an
        // order with no price by default.
        setFieldValue("AutomaticRemoval", "N");
        setFieldValue("Customer", _defaultValue);
        setFieldValue("Active", "Y");
        setFieldValue("SettlementPortfolio", "");
        setFieldValue("AccIDSource", "");
        setFieldValue("Account", "");
        // Must match an entry of itemsAccountType after FixFieldDecoder decoding, or the combo box
        // will not show it.
        setFieldValue("AccountType", "Client Order");
        setFieldValue("ExecInst", "");
    }

    @Override
    public void initComponents() {
        // Row 0 holds min size, exec instruction, account type and account; row 1 holds settlement
        // portfolio, portfolio, customer and the activation flag.
        this.setLayout(new FlowLayout());
        initRootPane();
        initMinSizePanel(0, 0);
        initExecInstPanel(1, 0);
        initAccountTypePanel(2, 0);
        initAccountPanel(3, 0);

        initSettlementPortfolioPanel(0, 1);
        layoutPortfolio(1, 1);
        layoutCustomer(2, 1);
        layoutActivationFlag(3, 1);

        addPanel(0, 2, 4, new Dimension(420, 21)); // for
                                                   // spacing
        // The note and the automatic removal the order carries share the last row.
        layoutNote(0, 3, 3, UiSizes.NOTE_SIZE);
        layoutAutoRemoval(3, 3);
        // rootPane is added only after all sub-panels are placed on it.
        this.add(rootPane);

    }

    protected void initAccountTypePanel(int xPanel,
                                        int yPanel) {
        pnAccountType = new JPanel();
        lbAccountType = new JLabel();
        // The combo box lists the static itemsAccountType display strings, not wire values.
        accountType = new MatchingComboBox(itemsAccountType);

        pnAccountType.setLayout(new GridBagLayout());
        lbAccountType.setText("Account Type");
        pnAccountType.add(lbAccountType, new GridBagConstraints());

        accountType.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnAccountType.add(accountType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = xPanel;
        gridBagConstraints.gridy = yPanel;
        rootPane.add(pnAccountType, gridBagConstraints);

    }

    private void initExecInstPanel(int xPanel,
                                   int yPanel) {
        pnExecInst = new JPanel();
        lbExecInst = new JLabel();
        execInst = new MatchingComboBox(itemsExceInst);

        pnExecInst.setLayout(new GridBagLayout());
        lbExecInst.setText("Exec Instr");
        pnExecInst.add(lbExecInst, new GridBagConstraints());

        execInst.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnExecInst.add(execInst, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = xPanel;
        gridBagConstraints.gridy = yPanel;
        rootPane.add(pnExecInst, gridBagConstraints);

    }

    private void initSettlementPortfolioPanel(int xPanel,
                                              int yPanel) {
        pnSettlementPortfolio = new JPanel();
        lbSettlementPortfolio = new JLabel();
        settlementPortfolio = new LimitedTextField();

        pnSettlementPortfolio.setLayout(new GridBagLayout());
        lbSettlementPortfolio
                .setText("Sett. Portfolio");
        pnSettlementPortfolio.add(lbSettlementPortfolio, new GridBagConstraints());

        settlementPortfolio.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnSettlementPortfolio.add(settlementPortfolio, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = xPanel;
        gridBagConstraints.gridy = yPanel;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        rootPane.add(pnSettlementPortfolio, gridBagConstraints);
    }

    private void initAccountPanel(int xPanel,
                                  int yPanel) {
        pnAccount = new JPanel();
        lbAccount = new JLabel();
        account = new LimitedTextField();
        // Account input is capped at 12 characters.
        account.setMaxChars(12);

        pnAccount.setLayout(new GridBagLayout());
        lbAccount.setText("Account");
        pnAccount.add(lbAccount, new GridBagConstraints());

        account.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnAccount.add(account, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = xPanel;
        gridBagConstraints.gridy = yPanel;
        // The account sub-panel stretches across its cell horizontally; the settlement portfolio
        // sub-panel is instead anchored west.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        rootPane.add(pnAccount, gridBagConstraints);
    }

    protected void initMinSizePanel(int xPanel,
                                    int yPanel) {
        pnMinSize = new JPanel();
        lbMinsize = new JLabel();

        // One formatter is shared by minQty and by sizeTick and minLot when this method creates
        // them, so all three format numbers the same way.
        NumberFormatter2 formatter = (NumberFormatter2) TypeRegistry.getInstance()
                .getType(2, 20).getFormatter();

        minQty = new TPFormattedTextField(formatter);
        minQty.setSizeType(DisplaySettings.useSizeMultiplier);
        minQty.setHorizontalAlignment(TPFormattedTextField.RIGHT);

        pnMinSize.setLayout(new GridBagLayout());
        lbMinsize.setText("MinSize");
        pnMinSize.add(lbMinsize, new GridBagConstraints());

        minQty.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnMinSize.add(minQty, gridBagConstraints);

        // sizeTick and minLot are created here only if the base class has not already done so;
        // otherwise the spinner uses the existing fields.
        if (sizeTick == null) {
            sizeTick = new TPFormattedTextField(formatter);
        }
        if (minLot == null) {
            minLot = new TPFormattedTextField(formatter);
        }
        btMinSize = new NumericSpinner(minQty, sizeTick,
                minLot, 1, 1, UiSizes.SPINNER_SIZE);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnMinSize.add(btMinSize, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = xPanel;
        gridBagConstraints.gridy = yPanel;
        rootPane.add(pnMinSize, gridBagConstraints);
        // Must come after btMinSize is created, because disabling MinSize also disables the
        // spinner; the controller's updateDisplaySizeState enables it later.
        setFieldEnabled("MinSize", false);
    }

    @Override
    public String getFieldValue(String fieldName) {
        String value = null;
        if (fieldName.equals("Note")) {
            value = note.getText();
            if (value == null) {
                value = "";
            }
        } else if (fieldName.equals("Portfolio")) {
            Object o = portfolio.getSelectedItem();
            // An empty or missing selection becomes GuiConstants.EMPTY_PORTFOLIO instead of "".
            if (o == null || o.toString().length() == 0) {
                value = GuiConstants.EMPTY_PORTFOLIO;
            } else {
                value = o.toString();
            }
        } else if (fieldName.equals("AutomaticRemoval")) {
            // Read back as "1" or "0"; setFieldValue treats both "1" and "Y" as selected, so this
            // value round-trips.
            value = autoRemoval.isSelected() ? "1" : "0";
        } else if (fieldName.equals("Active")) {
            value = activationflag.isSelected() ? "Y" : "N";
        } else if (fieldName.equals("Customer")) {
            Object customer_ = null;
            // An editable customer box is read from its editor text, so typed text counts even
            // before it is selected.
            if (customer.isEditable()) {
                customer_ = customerEditor.getItem();
            } else {
                customer_ = customer.getSelectedItem();
            }
            value = customer_ == null ? "" : customer_.toString();
        } else if (fieldName.equals("MinSize")) {
            value = minQty.getText();
            if (value == null) {
                value = "";
            }
        } else if (fieldName.equals("Account")) {
            value = account.getText();
            if (value == null) {
                value = "";
            } else {
                value = value.toString().trim();
            }
        } else if (fieldName.equals("AccountType")) {
            Object o = accountType.getSelectedItem();
            // The display string is converted to the wire value, and a null selection is converted
            // as "".
            value = OrderFieldConverter.convertAccountType(o == null ? "" : o
                    .toString().trim());
        } else if (fieldName.equals("ExecInst")) {
            Object o = execInst.getSelectedItem();
            value = FixValueEncoder.encodeExecInst(o == null ? "" : o
                    .toString().trim());
        } else if (fieldName.equals("SettlementPortfolio")) {
            value = settlementPortfolio.getText();
            if (value == null) {
                value = "";
            } else {
                value = value.toString().trim();
            }
        } else if (fieldName.equals("Spread")) {
            // Spread is always "0"; no widget backs it.
            value = "0";
        }
        return value;
    }

    @Override
    public void setFieldEnabled(String fieldName,
                                boolean b) {
        if (fieldName.equals("Note")) {
            note.setEditable(b);
        } else if (fieldName.equals("Portfolio")) {
            portfolio.setEnabled(b);
        } else if (fieldName.equals("AutomaticRemoval")) {
            autoRemoval.setEnabled(b);
        } else if (fieldName.equals("Customer")) {
            customer.setEnabled(b);
        } else if (fieldName.equals("Active")) {
            activationflag.setEnabled(b);
        } else if (fieldName.equals("MinSize")) {
            // Both the text field and the spinner follow the same flag, so the size can neither be
            // typed nor stepped while disabled.
            minQty.setEditable(b);
            btMinSize.setEnabled(b);
        } else if (fieldName.equals("Account")) {
            account.setEnabled(b);
        } else if (fieldName.equals("AccountType")) {
            accountType.setEnabled(b);
        } else if (fieldName.equals("ExecInst")) {
            execInst.setEnabled(b);
        } else if (fieldName
                .equals("SettlementPortfolio")) {
            settlementPortfolio.setEnabled(b);
        }
    }

    @Override
    public void setFieldValue(String fieldName,
                              String fieldValue) {
        // A null value leaves the widget unchanged, so a missing message field never clears what
        // is shown.
        if (fieldValue == null) {
            return;
        }
        if (fieldName.equals("Note")) {
            note.setText(fieldValue);
        } else if (fieldName.equals("Portfolio")) {
            portfolio.setSelectedItem(fieldValue);
        } else if (fieldName.equals("AutomaticRemoval")) {
            autoRemoval.setSelected((fieldValue == null)
                    ? false
                    : (fieldValue.equals("Y") || fieldValue.equals("1")));
        } else if (fieldName.equals("Customer")) {
            customer.setSelectedItem(fieldValue);
        } else if (fieldName.equals("Active")) {
            // Only exactly "Y" marks the order active; "1" or "y" leave it inactive.
            activationflag.setSelected(fieldValue.equals("Y"));
        } else if (fieldName.equals("MinSize")) {
            minQty.setText(fieldValue);
        } else if (fieldName.equals("Account")) {
            account.setText(fieldValue);
        } else if (fieldName.equals("AccountType")) {
            // The wire value is decoded to a display string; a result that is not in
            // itemsAccountType is not shown as selected.
            accountType
                    .setSelectedItem(FixFieldDecoder.decodeAccountType(fieldValue));
        } else if (fieldName.equals("ExecInst")) {
            execInst.setSelectedItem(FieldFormatter.decodeExecInst(fieldValue));
        } else if (fieldName
                .equals("SettlementPortfolio")) {
            settlementPortfolio.setText(fieldValue);
        }
    }

    public OrderPanel(String market,
                      OrderPanelListener gPanelListner) {

        super(market);
        this.gPanelListner = gPanelListner;
        // Runs after super(market), so the inherited widgets exist before this panel adds its own.
        initComponents();
    }

    @Override
    public Map buildOrderFields(Instrument instrument2,
                          Map iniMap) {
        // A new map on every call, so the controller can remove keys without affecting the panel;
        // it holds all eleven names getFieldValue handles.
        Map returnMap = new HashMap();
        returnMap.put("Portfolio", getFieldValue("Portfolio"));
        returnMap.put("AutomaticRemoval",
                      getFieldValue("AutomaticRemoval"));
        returnMap.put("Note", getFieldValue("Note"));
        returnMap.put("Active", getFieldValue("Active"));
        returnMap.put("Customer", getFieldValue("Customer"));

        returnMap.put("SettlementPortfolio",
                      getFieldValue("SettlementPortfolio"));

        returnMap.put("MinSize", getFieldValue("MinSize"));
        returnMap.put("ExecInst", getFieldValue("ExecInst"));
        returnMap.put("Spread", getFieldValue("Spread"));
        returnMap.put("Account", getFieldValue("Account"));
        returnMap.put("AccountType", getFieldValue("AccountType"));

        return returnMap;
    }
}
