/*
 * Builds the Euronext-specific part of an order entry panel: a grid of size, order-type, account,
 * clearing and flag controls placed in the inherited rootPane. The constructor runs
 * initComponents, whose helpers create each control, so every other method assumes those controls
 * already exist. Values come in through setFieldValue, which turns wire codes into combo labels
 * via FixFieldDecoder. They go out through getFieldValue, which turns labels back into codes via
 * OrderFieldConverter, and buildOrderFields gathers every field into one map. setInstrument and
 * updateOrderTypeModel change the size precision and the order types on offer as the instrument
 * and the entered price change.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT;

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
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import unnamed.UiSizes;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumericSpinner;
import unnamed.OrderFieldConverter;
import unnamed.FixFieldDecoder;
import unnamed.OrderMessage;

/**
 * Fields used but not declared here, such as rootPane, note, portfolio, customer, autoRemoval,
 * activationflag, sizeTick and minLot, are inherited from AbstractOrderPanel or its ancestors.
 */
public class EuronextOrderForm extends AbstractOrderPanel {

    /**
     * Account type labels; getFieldValue encodes the selected label and setFieldValue turns codes
     * back into these labels, so the text must match OrderFieldConverter and FixFieldDecoder.
     */
    private static Object itemsAccountType[] = { "Client Order", "Non Client Order", "Realated Party Order", "Liquidity Provider" };
    /**
     * Order types offered when no price is entered; this is also the initial model built by
     * addOrderTypeField.
     */
    private static Object itemsPriceTypeSenzaPrezzo[] = { GuiConstants.ORDER_TYPE_WITHOUT_PRICE, "Market To Limit", "Opening Price" };
    /**
     * Single order type offered by updateOrderTypeModel once a price is entered.
     */
    private static Object itemsPriceTypeConPrezzo[] = { GuiConstants.ORDER_TYPE_WITH_PRICE };
    /**
     * The leading empty string gives the combo a blank choice, and that blank is what
     * setDefaultValues selects by passing "".
     */
    private static Object itemsClearingOpMode[] = { "", "Manual mode","Automatic extraction","Automatic allocation" };
    /**
     * As with the clearing modes, the first entry is blank so that no posting action can be
     * chosen.
     */
    private static Object itemsPostingAction[] = { "", "Open","Close" };
    /**
     * Labels for the technical origin combo; getFieldValue maps the chosen label through
     * OrderFieldConverter.convertOrderCategory.
     */
    private static Object itemsTechnicalOrdType[] = {
            "Other orders"
            ,"Program trading arbitrage on index"
            ,"Portfolio strategy"
            , "Unwind order for automatic counterparty handled by the member firm’s automatic client order system"
            ,"Cross margining"

    };
    /**
     * Listener handed in by the constructor and kept package-visible.
     */
    DictionaryListener gPanelListner;

    /**
     * Each optional field below is built as a panel holding a label in grid row 0 and its input in
     * grid row 1.
     */
    private javax.swing.JPanel pnTraderOrderNo;
    private javax.swing.JLabel lbTraderOrderNo;
    private LimitedTextField traderOrderNo;

    private javax.swing.JPanel pnGiveupMember;
    private javax.swing.JLabel lbGiveupMember;
    /**
     * Its text is read and written under the field name "ClearingFirm", not under a give-up name.
     */
    private LimitedTextField giveupMember;

    private javax.swing.JPanel pnClearingOpMode;
    private javax.swing.JLabel lbClearingOpMode;
    private MatchingComboBox clearingOpMode;

    private javax.swing.JPanel pnPostingAction;
    private javax.swing.JLabel lbPostingAction;
    private MatchingComboBox postingAction;

    /**
     * Read as "1" or "0" under "ConfIndicator"; setFieldValue ticks it for "Y" or "1".
     */
    private javax.swing.JCheckBox confirmorder;

    private javax.swing.JPanel pnOrderType;
    private javax.swing.JLabel lbOrderType;
    private MatchingComboBox orderType;

    private javax.swing.JPanel pnTechnicalOrdType;
    private javax.swing.JLabel lbTechnicalOrdType;
    private MatchingComboBox technicalOrdType;

    /**
     * Ticked by default; getFieldValue reports a ticked box as "0" and an unticked one as "1".
     */
    private javax.swing.JCheckBox procInPreOpening;

    private javax.swing.JPanel pnAccount;
    private javax.swing.JLabel lbAccount;

    /**
     * Limited to 12 characters by addAccountField; its text is trimmed when read.
     */
    private LimitedTextField account;
    /**
     * Display and minimum size fields use the same number formatter and get their fraction digits
     * from the instrument's minimum lot.
     */
    protected TPFormattedTextField dispSize;
    protected MatchingComboBox accountType;

    protected javax.swing.JLabel lbAccountType;
    protected javax.swing.JLabel lbDispSize;
    protected javax.swing.JLabel lbMinsize;

    protected TPFormattedTextField minSize;
    protected javax.swing.JPanel pnAccountType;

    protected javax.swing.JPanel pnDispSize;
    protected javax.swing.JPanel pnMinSize;

    /**
     * Step buttons for the two size fields; they are enabled and disabled together with their text
     * fields in setFieldEnabled.
     */
    private unnamed.NumericSpinner btDisplaySize;
    private unnamed.NumericSpinner btMinSize;


    /**
     * Switching to a new instrument can reset defaults, then copies the instrument's
     * "MinimumOrderLot" text into the size step and min lot fields and uses it to set the fraction
     * digits of every size field.
     */
    @Override
    public void setInstrument(Instrument instrument, boolean resetDefaults) {
        // A null instrument always clears the form to defaults, whatever resetDefaults says.
        if (instrument == null) {
            this.instrument = instrument;
            setDefaultValues();
            return;
        }

        // Re-selecting the same instrument returns early, so edits the user has made are kept.
        if (instrument.equals(this.instrument)) {
            return;
        }

        this.instrument = instrument;

        if (resetDefaults) {
            setDefaultValues();
        }

        String minLot = instrument.getProperty("MinimumOrderLot");

        // Without a minimum lot the method returns before applyInstrument, so the precision and
        // the shared size fields keep their earlier values.
        if (minLot == null || minLot.length() == 0) {
            return;
        }

        // Fraction digits come from the text, so a lot of "0.5" lets each size field accept one
        // decimal place.
        dispSize.setMaximumFractionDigitsFromTextOnly(minLot);
        minSize.setMaximumFractionDigitsFromTextOnly(minLot);
        sizeTick.setMaximumFractionDigitsFromTextOnly(minLot);
        this.minLot.setMaximumFractionDigitsFromTextOnly(minLot);

        // sizeTick and minLot are the shared fields both NumericSpinners read, so setting them
        // here changes the step of both size spinners.
        sizeTick.setText(minLot);
        this.minLot.setText(minLot);

        applyInstrument(instrument);
    }

    /**
     * Each default goes through setFieldValue, so codes are decoded the same way as incoming order
     * data; the box states that follow are Active ticked, AutomaticRemoval and ConfIndicator
     * unticked, and ProcInPreOpening ticked.
     */
    @Override
    protected void setDefaultValues() {

        String defaultSize = "";
        setFieldValue("MinSize", defaultSize);
        setFieldValue("DisplayedSize", defaultSize);

        setFieldValue("Note", "");
        setFieldValue("AccountType", "Client Order");
        setFieldValue("Portfolio", "");
        setFieldValue("AutomaticRemoval", "N");
        setFieldValue("Customer", "");
        setFieldValue("Active", "Y");

        setFieldValue("TraderID", "");
        setFieldValue("PositionEffect", "");
        setFieldValue("ClearingOperationMode", "");
        setFieldValue("TechnicalOrdType", "Program trading arbitrage on index");
        setFieldValue("ConfIndicator", "N");
        setFieldValue("ProcInPreOpening", "Y");
        setFieldValue("Account", "");
        setFieldValue("ClearingFirm", "");
    }

    /**
     * Lays out five grid rows: sizes, order type and technical origin; account, account type and
     * portfolio; trader, give-up, clearing mode and posting action; a note four columns wide; then
     * the four flag check boxes.
     */
    @Override
    public void initComponents() {

        setLayout(new FlowLayout());

        // rootPane is built before any add helper runs, because each helper adds its panel to it.
        initRootPane(0, 1);

        int row=0;

        int col=0;
        // The size fields come first because they create sizeTick and minLot when these are null,
        // and both spinners then share those same instances.
        addMinSizeField(col++, row);
        addDispSizeField(col++, row);
        addOrderTypeField(col++, row);
        addTechnicalOrdTypeField(col, row);

        row++;
        col=0;
        addAccountField(col++, row);
        addAccountTypeField(col++, row);
        layoutPortfolio(col++, row);


        row++;
        col=0;
        addTraderOrderNoField(col++, row);
        addGiveupMemberField(col++, row);
        addClearingOpModeField(col++, row);
        addPostingActionField(col, row);

        row++;
        col=0;
        layoutNote(col, row, 4, UiSizes.NOTE_SIZE);

        row++;
        col=0;
        addProcInPreOpeningCheckBox(col++, row);
        addConfirmOrderCheckBox(col++, row);
        layoutAutoRemoval(col++, row);
        // After three increments col is already 3; the explicit value pins the activation flag to
        // the last column.
        col=3;
        layoutActivationFlag(col, row);




        // The form itself uses a FlowLayout and holds only rootPane, so the GridBag rows set the
        // visible layout.
        add(rootPane);

    }

    /**
     * Unlike most field panels here, this one fills its grid cell horizontally instead of
     * anchoring west.
     */
    private void addAccountField(int xcol, int yrow) {

        pnAccount = new JPanel();
        lbAccount = new JLabel();
        account = new LimitedTextField();

        account.setMaxChars(12);
        pnAccount.setLayout(new GridBagLayout());
        lbAccount.setText("Account");
        pnAccount.add(lbAccount, new GridBagConstraints());

        account.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnAccount.add(account, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = xcol;
        gridBagConstraints1.gridy = yrow;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        rootPane.add(pnAccount, gridBagConstraints1);

    }

    /**
     * Reuses the inherited note layout and then relabels it, so the note text is still read and
     * written under "Note".
     */
    @Override
    protected void layoutNote(int col, int row, int width, Dimension size) {
        super.layoutNote(col, row, width, size);
        lbNote.setText("Memo");
    }

    protected void addConfirmOrderCheckBox(int col, int row) {

        confirmorder = new JCheckBox("Confirm Order");

        // The text is centred above the box so the check boxes line up with the labelled panels
        // above them.
        confirmorder.setHorizontalTextPosition(SwingConstants.CENTER);
        confirmorder.setVerticalTextPosition(SwingConstants.TOP);
        confirmorder.setSelected(false);


        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = col;
        constraints.gridy = row;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        rootPane.add(confirmorder, constraints);
    }

    protected void addProcInPreOpeningCheckBox(int col, int row) {

        procInPreOpening = new JCheckBox("Proc Pre-Opening");

        procInPreOpening.setHorizontalTextPosition(SwingConstants.CENTER);
        procInPreOpening.setVerticalTextPosition(SwingConstants.TOP);
        // The selection is set here as well as in setDefaultValues, so the box is ticked even
        // before any defaults are applied.
        procInPreOpening.setSelected(true);


        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = col;
        constraints.gridy = row;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        rootPane.add(procInPreOpening, constraints);
    }

    private void addTraderOrderNoField(int col, int row) {

        pnTraderOrderNo = new javax.swing.JPanel();
        lbTraderOrderNo = new javax.swing.JLabel();
        traderOrderNo = new LimitedTextField();

        pnTraderOrderNo.setLayout(new GridBagLayout());

        lbTraderOrderNo.setText("Trader No");
        pnTraderOrderNo.add(lbTraderOrderNo, new GridBagConstraints());

        traderOrderNo.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnTraderOrderNo.add(traderOrderNo, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = col;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        rootPane.add(pnTraderOrderNo, gridBagConstraints1);

    }

    private void addGiveupMemberField(int col, int row) {

        pnGiveupMember = new javax.swing.JPanel();
        lbGiveupMember = new javax.swing.JLabel();
        giveupMember = new LimitedTextField();

        pnGiveupMember.setLayout(new GridBagLayout());

        lbGiveupMember.setText("Give-up Member");
        pnGiveupMember.add(lbGiveupMember, new GridBagConstraints());

        giveupMember.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnGiveupMember.add(giveupMember, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = col;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        rootPane.add(pnGiveupMember, gridBagConstraints1);

    }


    /**
     * Returns the value of one field encoded for the order message; any field name not listed here
     * yields null.
     */
    @Override
    public String getFieldValue(final String fieldName) {

        String value = null;

        if (fieldName.equals("MinSize")) {
            String val = minSize.getText();
            value = (val == null) ? "" : val;

        } else if (fieldName.equals("DisplayedSize")) {
            String val = dispSize.getText();
            value = (val == null) ? "" : val;
        } else if (fieldName.equals("Note")) {
            String val = note.getText();
            value = (val == null) ? "" : val;
        } else if (fieldName.equals("AccountType")) {
            Object val = accountType.getSelectedItem();
            // The label is trimmed before conversion, and an empty selection is converted from ""
            // rather than skipped.
            value = OrderFieldConverter.convertAccountType((val == null) ? "" : val.toString().trim());
        } else if (fieldName.equals("Portfolio")) {
            Object val = portfolio.getSelectedItem();
            // An empty portfolio selection falls back to GuiConstants.DEFAULT_PORTFOLIO, so this
            // field never returns "".
            value = (val != null && val.toString().length() != 0) ? val.toString() : GuiConstants.DEFAULT_PORTFOLIO;

        } else if (fieldName.equals("AutomaticRemoval")) {
            value = (autoRemoval.isSelected()) ? "1" : "0";
        } else if (fieldName.equals("Active")) {
            value = (activationflag.isSelected()) ? "Y" : "N";
        } else if (fieldName.equals("Customer")) {
            // When the customer combo is editable the typed editor text is read, because
            // getSelectedItem may not yet hold what was typed.
            Object val = customer.isEditable() ? customerEditor.getItem() : customer.getSelectedItem();

            value = (val == null) ? "" : val.toString();

        } else if (fieldName.equals(OrderMessage.ORDER_TYPE)) {
            Object val = orderType.getSelectedItem();
            // Unlike the account type, a null selection here returns "" without calling the
            // converter.
            value = (val == null) ? "" : OrderFieldConverter.convertOrderType(val.toString());

        } else if (fieldName.equals("TraderID")) {
            String val = traderOrderNo.getText();
            value = (val == null) ? "" : val;
        } else if (fieldName.equals("PositionEffect")) {
            Object val = postingAction.getSelectedItem();
            value = (val == null) ? "" : OrderFieldConverter.convertPositionEffect(val.toString());
        } else if (fieldName.equals("ClearingOperationMode")) {
            Object val = clearingOpMode.getSelectedItem();
            value = (val == null) ? "" : OrderFieldConverter.convertAllocationMode(val.toString());
        } else if (fieldName.equals("TechnicalOrdType")) {
            Object val = technicalOrdType.getSelectedItem();
            value = (val == null) ? "" : OrderFieldConverter.convertOrderCategory(val.toString());
        } else if (fieldName.equals("ConfIndicator")) {
            value = (confirmorder.isSelected()) ? "1" : "0";

        } else if (fieldName.equals("ProcInPreOpening")) {
            // Encoded the other way round from the other boxes: with the default ticked box this
            // returns "0".
            value = (procInPreOpening.isSelected()) ? "0" : "1";

        } else if (fieldName.equals("Account")) {
            String val = account.getText();
            value = (val == null) ? "" : val.toString().trim();
        } else if (fieldName.equals("ClearingFirm")) {
            String val = giveupMember.getText();
            value = (val == null) ? "" : val;
        }

        return value;
    }

    /**
     * Toggles whether a named field accepts input; text fields use setEditable so their text stays
     * readable, while combos and check boxes are enabled or disabled, and an unknown name does
     * nothing.
     */
    @Override
    public void setFieldEnabled(String fieldName, boolean enabled) {
        if (fieldName.equals("MinSize")) {
            minSize.setEditable(enabled);
            // The spinner is switched together with its text field, so it cannot change a size the
            // user is not allowed to edit.
            btMinSize.setEnabled(enabled);

        } else if (fieldName.equals("DisplayedSize")) {
            dispSize.setEditable(enabled);
            btDisplaySize.setEnabled(enabled);
        } else if (fieldName.equals("Note")) {
            note.setEditable(enabled);
        } else if (fieldName.equals("AccountType")) {
            accountType.setEnabled(enabled);
        } else if (fieldName.equals("Portfolio")) {
            portfolio.setEnabled(enabled);

        } else if (fieldName.equals("AutomaticRemoval")) {
            autoRemoval.setEnabled(enabled);
        } else if (fieldName.equals("Customer")) {
            customer.setEnabled(enabled);
        } else if (fieldName.equals("Active")) {
            activationflag.setEnabled(enabled);
        } else if (fieldName.equals("TraderID")) {
            traderOrderNo.setEditable(enabled);
        } else if (fieldName.equals("PositionEffect")) {
            postingAction.setEnabled(enabled);
        } else if (fieldName.equals("ClearingOperationMode")) {
            clearingOpMode.setEnabled(enabled);
        } else if (fieldName.equals("TechnicalOrdType")) {
            technicalOrdType.setEnabled(enabled);
        } else if (fieldName.equals("ConfIndicator")) {
            confirmorder.setEnabled(enabled);
        } else if (fieldName.equals("ProcInPreOpening")) {
            procInPreOpening.setEnabled(enabled);
        } else if (fieldName.equals("ClearingFirm")) {
            giveupMember.setEditable(enabled);
        }
    }

    /**
     * Loads a value into a named field; a null value returns at once, so it never clears a field,
     * and coded fields are decoded into the labels their combos hold.
     */
    @Override
    public void setFieldValue(String fieldName, String value) {
        if (value == null)
            return;

        if (fieldName.equals("MinSize")) {
            minSize.setText(value);
        } else if (fieldName.equals("DisplayedSize")) {
            dispSize.setText(value);

        } else if (fieldName.equals("Note")) {
            note.setText(value);
        } else if (fieldName.equals("AccountType")) {
            // The decoded label must match an entry of itemsAccountType for the combo to show it.
            accountType.setSelectedItem(FixFieldDecoder.decodeAccountType(value));

        } else if (fieldName.equals("Portfolio")) {
            portfolio.setSelectedItem(value);
        } else if (fieldName.equals("AutomaticRemoval")) {
            // Both "Y" and "1" tick the box, so either the default "N" style or the "1"/"0" style
            // written by getFieldValue can be loaded.
            autoRemoval.setSelected(value != null && (value.equals("Y") || value.equals("1")));

        } else if (fieldName.equals("Customer")) {
            customer.setSelectedItem(value);
        } else if (fieldName.equals("Active")) {
            // Only an exact "Y" ticks the activation box; "1" or "y" untick it.
            activationflag.setSelected(value.equals("Y"));
        } else if (fieldName.equals(OrderMessage.ORDER_TYPE)) {
            orderType.setSelectedItem(FixFieldDecoder.decodeOrderTypeExt(value));
        } else if (fieldName.equals("TraderID")) {
            traderOrderNo.setText(value);
        } else if (fieldName.equals("PositionEffect")) {
            postingAction.setSelectedItem(FixFieldDecoder.decodePositionEffect(value));
        } else if (fieldName.equals("ClearingOperationMode")) {
            clearingOpMode.setSelectedItem(FixFieldDecoder.decodeClearingMode(value));
        } else if (fieldName.equals("TechnicalOrdType")) {
            technicalOrdType.setSelectedItem(FixFieldDecoder.decodeTechnicalOrdType(value));
        } else if (fieldName.equals("ConfIndicator")) {
            confirmorder.setSelected(value != null && (value.equals("Y") || value.equals("1")));
        } else if (fieldName.equals("ProcInPreOpening")) {
            // Any value other than "N" ticks the box, so "Y", "0", "1" and "" all leave it ticked.
            procInPreOpening.setSelected(value==null ||  !(value.equals("N")));
         } else if (fieldName.equals("Account")) {
             account.setText(value);
        } else if (fieldName.equals("ClearingFirm")) {
            giveupMember.setText(value);
        }
    }

    /**
     * Builds the display size field with a number formatter and a spinner, and starts it disabled.
     */
    protected void addDispSizeField(int col, int row) {

        pnDispSize = new javax.swing.JPanel();
        lbDispSize = new javax.swing.JLabel();
        // The formatter is cast to NumberFormatter2 because TPFormattedTextField is built from
        // that type.
        NumberFormatter2 numberformatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter();
        dispSize = new TPFormattedTextField(numberformatter);
        dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
        dispSize.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        pnDispSize.setLayout(new GridBagLayout());

        lbDispSize.setText("Disp Size");
        pnDispSize.add(lbDispSize, new GridBagConstraints());

        dispSize.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        pnDispSize.add(dispSize, gridBagConstraints);

        // Only the first size helper to run creates sizeTick and minLot; later helpers reuse them
        // so both spinners follow one step.
        if (sizeTick == null) {
            sizeTick = new TPFormattedTextField(numberformatter);
        }

        if (minLot == null) {
            minLot = new TPFormattedTextField(numberformatter);
        }

        // The spinner steps dispSize using the shared sizeTick and minLot fields.
        btDisplaySize = new unnamed.NumericSpinner(dispSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnDispSize.add(btDisplaySize, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = col;
        gridBagConstraints1.gridy = row;
        rootPane.add(pnDispSize, gridBagConstraints1);

        // Must come after the spinner is built, because setFieldEnabled also switches
        // btDisplaySize.
        setFieldEnabled("DisplayedSize", false);
    }

    protected void addAccountTypeField(int col, int row) {

        pnAccountType = new javax.swing.JPanel();
        lbAccountType = new javax.swing.JLabel();

        // Items come from itemsAccountType, so the labels setDefaultValues and setFieldValue
        // select must appear in that array.
        accountType = new MatchingComboBox(itemsAccountType);

        pnAccountType.setLayout(new GridBagLayout());

        lbAccountType.setText("Account Type");
        pnAccountType.add(lbAccountType, new GridBagConstraints());

        accountType.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnAccountType.add(accountType, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = col;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        rootPane.add(pnAccountType, gridBagConstraints1);
    }

    /**
     * Builds the technical origin combo from itemsTechnicalOrdType, read and written under
     * "TechnicalOrdType".
     */
    protected void addTechnicalOrdTypeField(int col, int row) {

        pnTechnicalOrdType = new javax.swing.JPanel();
        lbTechnicalOrdType = new javax.swing.JLabel();

        technicalOrdType = new MatchingComboBox(itemsTechnicalOrdType);

        pnTechnicalOrdType.setLayout(new GridBagLayout());

        lbTechnicalOrdType.setText("Technical Origin");
        pnTechnicalOrdType.add(lbTechnicalOrdType, new GridBagConstraints());

        technicalOrdType.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnTechnicalOrdType.add(technicalOrdType, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = col;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        rootPane.add(pnTechnicalOrdType, gridBagConstraints1);

    }

    /**
     * Builds the posting action combo, read and written under "PositionEffect" through the
     * position effect converter and decoder.
     */
    protected void addPostingActionField(int col, int row) {

        pnPostingAction = new javax.swing.JPanel();
        lbPostingAction = new javax.swing.JLabel();

        postingAction = new MatchingComboBox(itemsPostingAction);

        pnPostingAction.setLayout(new GridBagLayout());

        lbPostingAction.setText("Posting Action");
        pnPostingAction.add(lbPostingAction, new GridBagConstraints());

        postingAction.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnPostingAction.add(postingAction, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = col;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        rootPane.add(pnPostingAction, gridBagConstraints1);

    }

    /**
     * Starts with the no-price order types; updateOrderTypeModel later swaps the model as a price
     * is entered or cleared.
     */
    protected void addOrderTypeField(int col, int row) {

        pnOrderType = new javax.swing.JPanel();
        lbOrderType = new javax.swing.JLabel();

        orderType = new MatchingComboBox(itemsPriceTypeSenzaPrezzo);

        pnOrderType.setLayout(new GridBagLayout());

        lbOrderType.setText("Order Type");
        pnOrderType.add(lbOrderType, new GridBagConstraints());

        orderType.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnOrderType.add(orderType, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = col;
        gridBagConstraints1.gridy = row;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        rootPane.add(pnOrderType, gridBagConstraints1);

    }

    /**
     * The clearing mode panel has no anchor, so it is centred in its cell, unlike its neighbours
     * in the same row.
     */
    protected void addClearingOpModeField(int col, int row) {

        pnClearingOpMode = new javax.swing.JPanel();
        lbClearingOpMode = new javax.swing.JLabel();

        clearingOpMode = new MatchingComboBox(itemsClearingOpMode);

        pnClearingOpMode.setLayout(new GridBagLayout());

        lbClearingOpMode.setText("Clearing Mode");
        pnClearingOpMode.add(lbClearingOpMode, new GridBagConstraints());

        clearingOpMode.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnClearingOpMode.add(clearingOpMode, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = col;
        gridBagConstraints1.gridy = row;
        rootPane.add(pnClearingOpMode, gridBagConstraints1);

    }

    /**
     * Builds the minimum size field like the display size field, and also listens for changes to
     * its value.
     */
    protected void addMinSizeField(int col, int row) {

        pnMinSize = new javax.swing.JPanel();
        lbMinsize = new javax.swing.JLabel();
        NumberFormatter2 numberformatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter();
        minSize = new TPFormattedTextField(numberformatter);
        minSize.setSizeType(DisplaySettings.useSizeMultiplier);
        minSize.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        pnMinSize.setLayout(new GridBagLayout());

        lbMinsize.setText("Min Size");
        pnMinSize.add(lbMinsize, new GridBagConstraints());

        minSize.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnMinSize.add(minSize, gridBagConstraints);

        if (sizeTick == null) {
            sizeTick = new TPFormattedTextField(numberformatter);
        }

        if (minLot == null) {
            minLot = new TPFormattedTextField(numberformatter);
        }

        btMinSize = new unnamed.NumericSpinner(minSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnMinSize.add(btMinSize, gridBagConstraints);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = col;
        gridBagConstraints1.gridy = row;
        rootPane.add(pnMinSize, gridBagConstraints1);

        // Value changes in minSize notify a MinSizeListener that is given this form.
        minSize.addValueChangeListener(new MinSizeListener(this));
        // Starts disabled; this call must follow the spinner's creation because it also switches
        // btMinSize.
        setFieldEnabled("MinSize", false);
    }

    /**
     * The listener is stored before initComponents runs, and all controls exist once the
     * constructor returns.
     */
    public EuronextOrderForm(final String title, final DictionaryListener gPanelListner) {
        super(title);

        this.gPanelListner = gPanelListner ;

        initComponents();

    }

    /**
     * Returns a new map of 17 entries holding encoded values, not labels, for every field; it
     * reads only the form's controls, not the instrument or ec arguments.
     */
    @Override
    public Map buildOrderFields(final Instrument instrument, final Map ec) {

        // MinSize is read first into a local, then put under the same key as the other fields.
        String minQty = this.getFieldValue("MinSize");

        Map am = new HashMap();
        am.put("MinSize", minQty);
        am.put("DisplayedSize", this.getFieldValue("DisplayedSize"));
        // The order type is read and stored under OrderMessage.ORDER_TYPE; the other keys keep
        // their field names.
        am.put(OrderMessage.ORDER_TYPE, this.getFieldValue(OrderMessage.ORDER_TYPE));
        am.put("AccountType", this.getFieldValue("AccountType"));
        am.put("TraderID", this.getFieldValue("TraderID"));
        am.put("PositionEffect", this.getFieldValue("PositionEffect"));
        am.put("ClearingOperationMode", this.getFieldValue("ClearingOperationMode"));
        am.put("TechnicalOrdType", this.getFieldValue("TechnicalOrdType"));
        am.put("ClearingFirm", this.getFieldValue("ClearingFirm"));
        am.put("ConfIndicator", this.getFieldValue("ConfIndicator"));
        am.put("ProcInPreOpening", this.getFieldValue("ProcInPreOpening"));
        am.put("Note", this.getFieldValue("Note"));
        am.put("Active", this.getFieldValue("Active"));
        am.put("Customer", this.getFieldValue("Customer"));
        am.put("Portfolio", this.getFieldValue("Portfolio"));
        am.put("Account", this.getFieldValue("Account"));
        am.put("AutomaticRemoval", this.getFieldValue("AutomaticRemoval"));

        return am;
    }

    /**
     * Combo contents here come from the static arrays, so this method leaves the form unchanged.
     */
    @Override
    public void setItems(final List list) {
    }


    // The offered order types depend on whether a price is entered; the current selection is kept.
    public void updateOrderTypeModel(final int side, final String ep) {
        // The selection is saved first because replacing the model discards the current selection.
        final Object orderTypeVal = this.orderType.getSelectedItem();
        // A null or empty price string counts as no price, so the three no-price order types are
        // offered.
        if (ep!= null && ep.length() != 0) {
            this.orderType.setModel(new DefaultComboBoxModel(EuronextOrderForm.itemsPriceTypeConPrezzo));
        } else {
            this.orderType.setModel(new DefaultComboBoxModel(EuronextOrderForm.itemsPriceTypeSenzaPrezzo));
        }
        if (orderTypeVal != null) {
            // The earlier choice is restored only if something was selected.
            this.orderType.setSelectedItem(orderTypeVal);
        }
    }
}
