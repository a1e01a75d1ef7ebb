/*
 * Builds and runs a Swing order-entry form for one order side on the BIT_NTI market, adding
 * display size, anonymity, trader group, trader ID, order source, account type and account inputs
 * to the common fields of AbstractOrderPanel. Values move through getFieldValue and setFieldValue,
 * which switch on a field name and turn combo box texts into the coded values an order carries and
 * back again. When an order is built, buildOrderFields reads those values into a new map and adds
 * cross-order data when the interbank panel reports a cross. The controller passed to the
 * constructor supplies the market, the edit mode and whether order types are remapped, so it must
 * be set before the components are built. Trader groups are reloaded when the instrument changes
 * and are offered only when the anonymity choice allows a group.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BIT_NTI;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ.PlaceholderComboBox;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import unnamed.InterbankPanel;
import unnamed.CustomerFieldNames;
import unnamed.UiSizes;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumericSpinner;
import unnamed.FixValueEncoder;
import unnamed.OrderFieldConverter;
import unnamed.FieldFormatter;
import unnamed.FixFieldDecoder;
import unnamed.OrderMessage;
import unnamed.PortfolioRegistry;

/**
 * Widgets such as orderRef, note, portfolio, customer, autoRemoval, activationflag, sizeTick,
 * minLot and rootPane, and the current instrument, are not declared here and come from
 * AbstractOrderPanel; the methods below override its layout and field hooks.
 */
public class BitNtiOrderPanel extends AbstractOrderPanel {

    //--components
    private JPanel pnTraderID;
    public JLabel lbTraderID;
    private LimitedTextField traderID;
    private JPanel pnOrderSource;
    private JLabel lbOrderSource;
    private MatchingComboBox orderSource;
    private JPanel pnDispSize;
    private JLabel lbDispSize;
    /**
     * Display size field; its fraction digits follow the instrument's MinimumOrderLot and
     * btDisplaySize steps it.
     */
    private TPFormattedTextField dispSize;
    /**
     * Spinner built over dispSize, sizeTick and minLot in addDisplaySizePanel.
     */
    private NumericSpinner btDisplaySize;
    private JPanel pnAccountType;
    private JLabel lbAccountType;
    private MatchingComboBox accountType;
    /**
     * Display texts for account type; index 0 is the default set by setDefaultValues, and
     * getFieldValue converts the chosen text through OrderFieldConverter.
     */
    private static String[] itemsAccountType = {"Client Order", "House Trader"};
    /**
     * The empty first entry is the default order source, and getFieldValue returns "" for it
     * instead of encoding it.
     */
    private static String[] itemsOrderSource = {"", "Authorized Direct Member","Institutional Client Interconnected","Private Client Interconnected","Branch of Bank","Online Retail Trading"};
    private JPanel pnAccount;
    private JLabel lbAccount;
    private LimitedTextField account;

    //--Anonymity
    protected JPanel pnAnonymity;
    protected JLabel lbAnonymity;
    protected MatchingComboBox anonymity;
    /**
     * Display items, not codes: index 0 is the default, and updateTraderGroups compares the
     * selected item with ANONYMITY_ITEM_NO_GROUP to decide whether groups are offered.
     */
    protected static String[] itemsAnonymity = {GuiConstants.ANONYMITY_ITEM_NO_GROUP, GuiConstants.ANONYMITY_ITEM_GROUP};

    //--Counterparty
    private String crossType = "";
    private String partyID = "";
    private String crossID = "";

    private MatchingComboBox cmbTraderGroup;
    private JPanel pnTraderGroup;
    private JLabel lbTraderGroup;
    /**
     * Controller from the constructor; supplies the edit mode, the type remapping switch and the
     * market, and is set to null by close.
     */
    protected CancelButtonListener gPanelListner;
    /**
     * Holds counterparty data and decides isCrossOrder; created at the end of initComponents and
     * not added to rootPane there.
     */
    protected InterbankPanel pnInterbank;

    //======================================================================
    // Constructors / Initializers
    //======================================================================
    public BitNtiOrderPanel(String side, CancelButtonListener controller) {
        super(side);
        // Assigned before initComponents because createInterbankPanel reads the controller's
        // market while the form is built.
        gPanelListner = controller;
        initComponents();

        // Attached only after initComponents, since the anonymity combo box is created there.
        anonymity.addItemListener(new DictionaryListener(this));
    }

    //----------------------------------------------------------------------
    // Default Values Initialization
    //----------------------------------------------------------------------
    protected void setDefaultValues() {
        // Resets the form through setFieldValue, so each default takes the same decoding path as a
        // loaded value; CrossID, CrossType and PartyID become empty strings rather than staying
        // null.
        String n = "";
        setFieldValue("CrossID", n);
        setFieldValue("CrossType", n);
        setFieldValue("PartyID", n);
        setFieldValue("SecondaryOrderID", n);
        setFieldValue("Customer", n);
        setFieldValue("Portfolio", n);
        // "N" leaves auto removal unchecked, because setFieldValue checks it only for "Y" or "1";
        // the "Y" given for Active below checks the activation flag.
        setFieldValue("AutomaticRemoval", "N");
        setFieldValue("Note", n);
        setFieldValue("Active", "Y");
        setFieldValue("Account", n);
        setFieldValue("DisplayedSize", n);
        setFieldValue("AccountType", itemsAccountType[0]);
        setFieldValue(OrderMessage.ANONYMITY, itemsAnonymity[0]);
        setFieldValue("OrderSource", itemsOrderSource[0]);
        setFieldValue("TraderGroup", n);
        setFieldValue("TraderID", n);
    }

    //----------------------------------------------------------------------
    // Components Enabling/Disabling
    //----------------------------------------------------------------------
    public void setFieldEnabled(String name, boolean state) {
        // Text fields are switched with setEditable, other widgets with setEnabled, and names with
        // no branch are ignored. The trader group combo box is enabled only when state is true and
        // the controller's edit mode is 0; with state false the && stops early and the controller
        // is not read.
        if (name.equals("SecondaryOrderID"))
            orderRef.setEditable(state);
        else if (name.equals("Note"))
            note.setEditable(state);
        else if (name.equals("Portfolio"))
            portfolio.setEnabled(state);
        else if (name.equals("AutomaticRemoval"))
            autoRemoval.setEnabled(state);
        else if (name.equals("Customer"))
            customer.setEnabled(state);
        else if (name.equals("Active"))
            activationflag.setEnabled(state);
        else if (name.equals("TraderID"))
            traderID.setEnabled(state);
        else if (name.equals("OrderSource"))
            orderSource.setEnabled(state);
        else if (name.equals("DisplayedSize")){
            // The display size field and its spinner are switched together so the spinner is
            // locked along with the field.
            dispSize.setEnabled(state);
            btDisplaySize.setEnabled(state);
        }
        else if (name.equals("AccountType"))
            accountType.setEnabled(state);
        else if (name.equals("Account"))
            account.setEnabled(state);
        else if (name.equals(OrderMessage.ANONYMITY))
            anonymity.setEnabled(state);
        else if (name.equals("TraderGroup"))
            cmbTraderGroup.setEnabled(state && gPanelListner.getEditMode()==0);
    }

    //----------------------------------------------------------------------
    // Order Data Strategy
    //----------------------------------------------------------------------
    public Map buildOrderFields(Instrument instrument, Map ob) {

        // The caller's map is changed in place: Currency and the order type key are taken out of
        // it, and the result is a new map rather than ob.
        ob.remove("Currency");

        //the order type chosen by the user is remapped when the listener requires it
        String sideType = (String) ob.remove(GuiConstants.ORDER_TYPE_KEY);
        // Example: with mapped types on, TYPE_SIDE_TWO or TYPE_SIDE_TWO_EXT becomes
        // TYPE_SIDE_TWO_MAPPED, and the SIDE_ONE pair likewise; any other value, including null,
        // passes through unchanged.
        if (gPanelListner.usesMappedTypes()) {
            if (GuiConstants.TYPE_SIDE_TWO_EXT.equals(sideType)
                    || GuiConstants.TYPE_SIDE_TWO.equals(sideType))
                sideType = GuiConstants.TYPE_SIDE_TWO_MAPPED;
            else if (GuiConstants.TYPE_SIDE_ONE_EXT.equals(sideType)
                    || GuiConstants.TYPE_SIDE_ONE.equals(sideType))
                sideType = GuiConstants.TYPE_SIDE_ONE_MAPPED;
        }

        // Every value below is read back through getFieldValue, so it is already encoded or
        // defaulted, for example Portfolio falling back to DEFAULT_PORTFOLIO when nothing is
        // selected.
        Map data = new HashMap();
        data.put("Portfolio", getFieldValue("Portfolio"));
        data.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
        data.put("Note", getFieldValue("Note"));
        data.put("Active", getFieldValue("Active"));

        data.put("Customer", getFieldValue("Customer"));

        data.put(OrderMessage.ORDER_TYPE, sideType);
        data.put("SecondaryOrderID",
                getFieldValue("SecondaryOrderID"));

        data.put("TraderID",
                getFieldValue("TraderID"));

        data.put("Account",
                getFieldValue("Account"));

        // The encoded anonymity value, not the display text, is stored and then tested below
        // against ANONYMITY_CODE_GROUP.
        final String anonimityValue = getFieldValue(OrderMessage.ANONYMITY);
        data.put(GuiConstants.ANONYMITY_KEY, anonimityValue);

        data.put("DisplayedSize",
                getFieldValue("DisplayedSize"));

        data.put("AccountType",
                getFieldValue("AccountType"));

        data.put("OrderSource",
                getFieldValue("OrderSource"));

        // TraderGroup is sent only for the group anonymity code with a non-empty selection;
        // otherwise the key is left out of the map.
        if (GuiConstants.ANONYMITY_CODE_GROUP.equals(anonimityValue)) {
            String traderGroup = getFieldValue("TraderGroup");
            if (traderGroup != null && traderGroup.length() > 0)
                data.put("TraderGroup", traderGroup);
        }


        // For a cross the order type key is set to TYPE_CROSS and the counterparty comes from the
        // interbank panel, while CrossType, CrossID and PartyID come from the fields kept by
        // setFieldValue.
        if (isCrossOrder()) {
            data.put("Counterparty", getFieldValue("Counterparty"));
            ob.remove(GuiConstants.ORDER_TYPE_KEY);
            data.put(GuiConstants.ORDER_TYPE_KEY, GuiConstants.TYPE_CROSS);
            data.put("CrossType", crossType);
            data.put("CrossID", crossID);
            data.put("PartyID", partyID);
        }

        return data;
    }

    //----------------------------------------------------------------------
    // OrderPanel-Instrument binding
    //----------------------------------------------------------------------
    public void setInstrument(Instrument instr, boolean autoEnabling) {
        // A null instrument is stored before updateTraderGroups runs, so the group combo box is
        // emptied and disabled, and then the form is reset to defaults.
        if (instr == null) {
            this.instrument = instr;
            updateTraderGroups();
            setDefaultValues();
            return;
        }
        // Passing the current instrument again leaves the form untouched, even when autoEnabling
        // is true.
        if (instr.equals(instrument))
            return;

        if (autoEnabling)
            setDefaultValues();
        // Must be assigned before updateTraderGroups, which reads the instrument's SegmentCode.
        instrument = instr;
        String minimumOrderLotValue = instr.getProperty("MinimumOrderLot");
        // When MinimumOrderLot is present, its text sets the fraction digits of the three size
        // fields and becomes the tick and minimum lot the spinner works with; an absent or empty
        // property leaves earlier values in place.
        if (minimumOrderLotValue != null && minimumOrderLotValue.length() != 0) {

            dispSize.setMaximumFractionDigitsFromTextOnly(minimumOrderLotValue);
            sizeTick.setMaximumFractionDigitsFromTextOnly(minimumOrderLotValue);
            minLot.setMaximumFractionDigitsFromTextOnly(minimumOrderLotValue);
            sizeTick.setText(minimumOrderLotValue);
            minLot.setText(minimumOrderLotValue);
        }

        // Runs for each new instrument so the group list matches its segment.
        updateTraderGroups();

        applyInstrument(instr);
    }

    protected void layoutOrderRef(int x, int y) {
        super.layoutOrderRef(x, y);
        // Limits the inherited order reference to 10 characters, applied after the base layout has
        // run.
        orderRef.setMaxChars(10);
    }

    //----------------------------------------------------------------------
    // Components data getter
    //----------------------------------------------------------------------
    public String getFieldValue(String name) {
        // Returns null for any name with no branch; the plain text fields turn a null text into
        // "".
        String value = null;
        if (name.equals("SecondaryOrderID")) {
            String itemText = orderRef.getText();
            if (itemText == null)
                itemText = "";
            value = itemText;
        } else if (name.equals("Note")) {
            String itemText = note.getText();
            // Note text is passed through GuiConstants.normalizeText before use.
            value = itemText == null ? "" : GuiConstants.normalizeText(itemText);
        } else if (name.equals("Portfolio")) {
            Object item = portfolio.getSelectedItem();
            // A missing or empty portfolio selection yields DEFAULT_PORTFOLIO, never "".
            if (item != null && item.toString().length() != 0)
                value = item.toString();
            else
                value = GuiConstants.DEFAULT_PORTFOLIO;
        } else if (name.equals("AutomaticRemoval")) {
            // Encoded as "1" or "0", and setFieldValue accepts "1" back, so the value round-trips.
            value = autoRemoval.isSelected() ? "1" : "0";
        } else if (name.equals("Active")) {
            value = activationflag.isSelected() ? "Y" : "N";
        } else if (name.equals("Customer")) {
            Object item = null ;
            // When the customer box is editable the value comes from customerEditor, so typed text
            // is returned instead of the selected item.
            if (customer.isEditable())
                item = customerEditor.getItem();
            else
                item = customer.getSelectedItem();
            value = item == null ? "" : item.toString();
        } else if (name.equals("TraderID")) {
            String traderId = traderID.getText();
            if (traderId == null || traderId.length() == 0)
                value = "";
            else
                value = traderId;
        } else if (name.equals("OrderSource")) {
            Object item = orderSource.getSelectedItem();
            // The blank entry maps to "" without calling the encoder; other texts are encoded with
            // FixValueEncoder.
            value = (item == null || item.toString().length() == 0) ? "" : FixValueEncoder.encodeOrderSource(item.toString());
        } else if (name.equals("DisplayedSize")) {
            String itemText = dispSize.getText();
            if (itemText == null)
                itemText = "";
            value = itemText;
        } else if (name.equals("AccountType")) {
            Object item = accountType.getSelectedItem();
            // Only a null selection gives ""; any selected text, including the default first item,
            // goes through OrderFieldConverter.
            value = (item == null) ? "" : OrderFieldConverter.convertAccountType(item.toString());
        } else if (name.equals("Account")) {
            String itemText = account.getText();
            if (itemText == null)
                itemText = "";
            value = itemText;
        } else if (name.equals(OrderMessage.ANONYMITY)) {
            Object item = anonymity.getSelectedItem();
            // Same rule as order source: empty or missing gives "", otherwise the display item is
            // encoded.
            value = (item == null || item.toString().length() == 0) ? "" : FixValueEncoder.encodeAnonymity(item.toString());
        } else if (name.equals("Counterparty")) {
            // Counterparty is owned by the interbank panel and read from it by name.
            value = pnInterbank.getFieldValue(name);
        } else if (name.equals("TraderGroup")) {
            Object item = cmbTraderGroup.getSelectedItem();
            value = item == null ? "" : item.toString();
        }
        return value;
    }

    public void setFieldValue(String name, String value) {
        // Null values are ignored, so a missing field never clears a widget; the exempt name
        // SecondaryOrderIDDate has no branch below, so it also changes nothing.
        if (value == null && !name.equals("SecondaryOrderIDDate"))
            return;

        if (name.equals("SecondaryOrderID")) {
            orderRef.setText(value);
        } else if (name.equals("Note")) {
            note.setText(value);
        } else if (name.equals("Portfolio")) {
            // An empty value selects the first portfolio when the list has any, instead of an
            // empty selection.
            if (value.length() == 0) {
                if (portfolio.getItemCount() > 0)
                    portfolio.setSelectedIndex(0);
            } else
                portfolio.setSelectedItem(value);
        } else if (name.equals("AutomaticRemoval")) {
            // Both "Y" and "1" check the box, so the "1" produced by getFieldValue round-trips;
            // any other text unchecks it.
            autoRemoval.setSelected(value != null &&
                    (value.equals("Y") ||
                            value.equals("1")));

        } else if (name.equals("Customer")) {
            customer.setSelectedItem(value);

        } else if (name.equals("Active")) {
            // Only "Y" activates; a "1" would leave the flag unchecked.
            activationflag.setSelected(value.equals("Y"));

        } else if (name.equals("TraderID")) {
            traderID.setText(value);
        } else if (name.equals("Account")) {
            account.setText(value);
        } else if (name.equals("OrderSource")) {
            // The coded value is decoded to a display text before it is selected in the combo box.
            orderSource.setSelectedItem(FieldFormatter.decodeOrderSource(value));
        } else if (name.equals("DisplayedSize")) {
            dispSize.setText(value);
        } else if (name.equals("AccountType")) {
            accountType.setSelectedItem(FixFieldDecoder.decodeAccountType(value));
        } else if (name.equals(OrderMessage.ANONYMITY)) {
            anonymity.setSelectedItem(FieldFormatter.decodeAnonymity(value));
        } else if (name.equals("Counterparty")) {
            pnInterbank.setFieldValue(name, value);
        } else if (name.equals("CrossType")) {
            // Cross values only update these fields; no widget shows them.
            crossType = value;
        } else if (name.equals("PartyID")) {
            partyID = value;
        } else if (name.equals("CrossID")) {
            crossID = value;
        } else if (name.equals("TraderGroup")) {
            cmbTraderGroup.setSelectedItem(value);
        }
    }

    public void initComponents() {
        // The panel itself holds only rootPane; each section is placed in rootPane by
        // GridBagConstraints built from its x and y arguments.
        setLayout(new FlowLayout());

        // Must run first, since every section below adds to rootPane.
        initRootPane();
        addPriceSizePanel(2, 0);
        // Creates sizeTick and minLot when still null, which setInstrument later fills from the
        // instrument.
        addDisplaySizePanel(0, 0);   //disp size
        addAnonymityPanel(1, 0);      //Anonymity
        addTraderGroupPanel(2, 0);    //Trader group
        // Builds the trader ID panel without adding it to rootPane; other code reaches it through
        // getTraderIdPanel.
        createTraderIdPanel(2, 0);        //Trader id
        layoutPortfolio(0, 1);        //portfolio
        layoutOrderRef(1, 1);
        addOrderSourcePanel(2, 1);        //Order Source

        addAccountTypePanel(0, 2);        //Account Type
        addAccountPanel(1, 2);          //Account
        layoutCustomer(2, 1);
        addOptionsPanel(2, 2);


        // Auto removal and activation checkboxes are grouped in their own panel placed at column
        // 2, row 2.
        JPanel pnExtra = new JPanel();
        pnExtra.add(autoRemoval);
        pnExtra.add(activationflag);

        GridBagConstraints gridCstr = new GridBagConstraints();
        gridCstr.gridx = 2;
        gridCstr.gridy = 2;
        rootPane.add(pnExtra, gridCstr);

        // Must follow addAccountTypePanel, since it copies accountType's border, and
        // createTraderIdPanel, which creates traderID.
        traderID.setBorder(accountType.getBorder());

        layoutNote(0, 3, 3, new Dimension(335, 21));
        // Needs gPanelListner for the market, so the constructor sets the controller before this
        // runs.
        createInterbankPanel();
        add(rootPane);
    }

    protected void layoutNote(int gridx, int gridy, int wx, Dimension fieldDimension) {
        // Only delegates to the base layout.
        super.layoutNote(gridx, gridy, wx, fieldDimension);
    }

    public void close() {
        // Afterwards gPanelListner and pnInterbank are null, so methods that read them, such as
        // isCrossOrder, cannot run on a closed panel.
        super.close();
        gPanelListner = null;
        if (pnInterbank != null) {
            pnInterbank.close();
            pnInterbank = null;
        }
    }

    protected void createTraderIdPanel(int gridx, int gridy) {
        pnTraderID = new JPanel();
        lbTraderID = new JLabel("TraderID");
        traderID = new LimitedTextField();
        // Trader ID takes at most 10 characters; the label sits in the default cell with the field
        // in row 1 below it.
        traderID.setMaxChars(10);

        pnTraderID.setLayout(new GridBagLayout());
        pnTraderID.add(lbTraderID, new GridBagConstraints());
        traderID.setPreferredSize(new Dimension(80, 21));
        GridBagConstraints gridCstr = new GridBagConstraints();
        gridCstr.gridx = 0;
        gridCstr.gridy = 1;
        pnTraderID.add(traderID, gridCstr);
    }

    protected String getMarketCode() {
        // Market code of this panel, returned to the base class.
        return "BIT_NTI";
    }

    protected void addOrderSourcePanel(int gridx, int gridy) {
        pnOrderSource = new JPanel();
        lbOrderSource = new JLabel();
        // Built from itemsOrderSource, whose empty first entry stands for no source.
        orderSource = new MatchingComboBox(itemsOrderSource);

        pnOrderSource.setLayout(new GridBagLayout());
        lbOrderSource.setText("Order Source");
        pnOrderSource.add(lbOrderSource, new GridBagConstraints());
        orderSource.setPreferredSize(new Dimension(137, 21));

        GridBagConstraints gridCstr = new GridBagConstraints();
        gridCstr.gridx = 0;
        gridCstr.gridy = 1;
        pnOrderSource.add(orderSource, gridCstr);

        gridCstr = new GridBagConstraints();
        gridCstr.gridx = gridx;
        gridCstr.gridy = gridy;
        gridCstr.anchor = GridBagConstraints.WEST;
        rootPane.add(pnOrderSource, gridCstr);
    }

    protected void addDisplaySizePanel(int gridx, int gridy) {
        pnDispSize = new JPanel();
        lbDispSize = new JLabel();
        // One formatter from the type registry is shared by dispSize and, when created here,
        // sizeTick and minLot.
        NumberFormatter2 fmt = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter();
        dispSize = new TPFormattedTextField(fmt);
        // Size display follows the global size multiplier setting.
        dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
        dispSize.setHorizontalAlignment(SwingConstants.RIGHT);

        pnDispSize.setLayout(new GridBagLayout());
        lbDispSize.setText("Disp Size");
        pnDispSize.add(lbDispSize, new GridBagConstraints());
        dispSize.setPreferredSize(UiSizes.FIELD_SIZE);

        GridBagConstraints gridCstr = new GridBagConstraints();
        gridCstr.gridx = 0;
        gridCstr.gridy = 1;
        gridCstr.fill = GridBagConstraints.HORIZONTAL;
        pnDispSize.add(dispSize, gridCstr);

        // sizeTick and minLot are created only when the base class has not already done so,
        // otherwise the existing fields are reused.
        if (sizeTick == null)
            sizeTick = new TPFormattedTextField(fmt);
        if (minLot == null)
            minLot = new TPFormattedTextField(fmt);
        // The spinner steps dispSize using sizeTick and minLot, which setInstrument fills from
        // MinimumOrderLot.
        btDisplaySize = new NumericSpinner(dispSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);
        // gridCstr is reused, so the spinner sits at column 1 beside the field with fill switched
        // to BOTH.
        gridCstr.gridx = 1;
        gridCstr.gridy = 1;
        gridCstr.fill = GridBagConstraints.BOTH;
        pnDispSize.add(btDisplaySize, gridCstr);

        gridCstr = new GridBagConstraints();
        gridCstr.gridx = gridx;
        gridCstr.gridy = gridy;
        gridCstr.anchor = GridBagConstraints.WEST;
        rootPane.add(pnDispSize, gridCstr);
    }

    protected void addAccountTypePanel(int gridx, int gridy) {
        pnAccountType = new JPanel();
        lbAccountType = new JLabel();
        accountType = new MatchingComboBox(itemsAccountType);

        pnAccountType.setLayout(new GridBagLayout());
        lbAccountType.setText("Account Type");
        pnAccountType.add(lbAccountType, new GridBagConstraints());
        accountType.setPreferredSize(UiSizes.FIELD_SIZE);

        GridBagConstraints gridCstr = new GridBagConstraints();
        gridCstr.gridx = 0;
        gridCstr.gridy = 1;
        pnAccountType.add(accountType, gridCstr);

        gridCstr = new GridBagConstraints();
        gridCstr.gridx = gridx;
        gridCstr.gridy = gridy;
        gridCstr.anchor = GridBagConstraints.WEST;
        rootPane.add(pnAccountType, gridCstr);
    }

    /**
     * Broker input is not offered on this panel, so the base broker hooks do nothing here.
     */
    protected void addBrokerPanel(int gridx, int gridy) {
    }

    public void setBrokers(List brokers) {
    }

    protected void layoutPortfolio(int gridx, int gridy) {
        pnPortfolio = new JPanel();
        lbPortfolio = new JLabel();
        // Portfolio choices come from PortfolioRegistry when the panel is built;
        // PlaceholderComboBox also receives this panel.
        portfolio = new PlaceholderComboBox(this, PortfolioRegistry.getPortfolios().toArray());

        pnPortfolio.setLayout(new GridBagLayout());
        lbPortfolio.setText(LB_PORTFOLIO);
        pnPortfolio.add(lbPortfolio, new GridBagConstraints());
        portfolio.setPreferredSize(UiSizes.FIELD_SIZE);

        GridBagConstraints gridCstr = new GridBagConstraints();
        gridCstr.gridx = 0;
        gridCstr.gridy = 1;
        pnPortfolio.add(portfolio, gridCstr);

        gridCstr = new GridBagConstraints();
        gridCstr.gridx = gridx;
        gridCstr.gridy = gridy;
        gridCstr.anchor = GridBagConstraints.WEST;
        rootPane.add(pnPortfolio, gridCstr);
    }

    public JPanel getTraderIdPanel() {
        return pnTraderID;
    }

    protected void addAccountPanel(int gridx, int gridy) {

        pnAccount = new JPanel();
        lbAccount = new JLabel();
        account = new LimitedTextField();
        // Account takes at most 10 characters, the same limit as trader ID.
        account.setMaxChars(10);

        pnAccount.setLayout(new GridBagLayout());
        lbAccount.setText("Account");
        pnAccount.add(lbAccount, new GridBagConstraints());
        account.setPreferredSize(UiSizes.FIELD_SIZE);

        GridBagConstraints gridCstr = new GridBagConstraints();
        gridCstr.gridx = 0;
        gridCstr.gridy = 1;
        pnAccount.add(account, gridCstr);

        gridCstr = new GridBagConstraints();
        gridCstr.gridx = gridx;
        gridCstr.gridy = gridy;
        gridCstr.anchor = GridBagConstraints.WEST;
        rootPane.add(pnAccount, gridCstr);
    }

    protected void addAnonymityPanel(int gridx, int gridy) {
        pnAnonymity = new JPanel();
        lbAnonymity = new JLabel();
        // Built from itemsAnonymity, the display items that getFieldValue encodes and
        // setFieldValue decodes.
        anonymity = new MatchingComboBox(itemsAnonymity);

        pnAnonymity.setLayout(new GridBagLayout());
        lbAnonymity.setText("Anonymity");
        pnAnonymity.add(lbAnonymity, new GridBagConstraints());
        anonymity.setPreferredSize(UiSizes.FIELD_SIZE);

        GridBagConstraints gridCstr = new GridBagConstraints();
        gridCstr.gridx = 0;
        gridCstr.gridy = 1;
        pnAnonymity.add(anonymity, gridCstr);

        gridCstr = new GridBagConstraints();
        gridCstr.gridx = gridx;
        gridCstr.gridy = gridy;
        gridCstr.anchor = GridBagConstraints.WEST;
        rootPane.add(pnAnonymity, gridCstr);
    }

    //======================================================================
    // Message Management
    //======================================================================

    public void resetPanel() {
        // Besides the base reset, the interbank panel is hidden and its fields emptied.
        super.resetPanel();
        pnInterbank.setVisible(false);
        pnInterbank.clearFields();
    }

    public void setPanelEnabled(boolean enable) {
        super.setPanelEnabled(enable);
        // The interbank panel is enabled or disabled together with the rest of the form.
        pnInterbank.setPanelEnabled(enable);
    }

    public void clearPanel() {
        super.clearPanel();
        // Clears the interbank fields too, but unlike resetPanel leaves its visibility alone.
        pnInterbank.clearFields();
    }

    public boolean isCrossOrder() {
        // Cross status comes only from the interbank panel, and buildOrderFields adds cross data
        // based on it.
        return pnInterbank.isCrossOrder();
    }

    //======================================================================
    // Graphic Component Management
    //======================================================================

    protected void updateOutput(boolean out) {

    }

    private void createInterbankPanel() {
        pnInterbank = new InterbankPanel(gPanelListner.getMarket());
    }

    // reloads the trader groups for the instrument's segment; disabled when no group applies
    final void updateTraderGroups() {
        // Each early exit empties the group model and disables it: before the anonymity combo
        // exists, with no instrument, and for the no-group anonymity item.
        if (anonymity == null) {
            cmbTraderGroup.setModel(new DefaultComboBoxModel());
            setFieldEnabled("TraderGroup", false);
            return;
            }
        if (instrument == null) {
            cmbTraderGroup.setModel(new DefaultComboBoxModel());
            setFieldEnabled("TraderGroup", false);
            return;
        }
        Object anonimityValue = anonymity.getSelectedItem();
        // Compares the display item, whereas buildOrderFields tests the encoded anonymity code.
        if (GuiConstants.ANONYMITY_ITEM_NO_GROUP.equals(anonimityValue)) {
            cmbTraderGroup.setModel(new DefaultComboBoxModel());
            setFieldEnabled("TraderGroup", false);
            return;
        }

        String mmName = ToolFrame.service.getMemberName();
        String segment = instrument.getProperty("SegmentCode");
        // A null SegmentCode leaves the previous model and enabled state untouched.
        if (segment != null) {
            // Groups are looked up by the member name, the controller's market and the trimmed
            // segment code.
            final List list = TraderGroupsDataComponent.getTraderGroups(
                    mmName, gPanelListner.getMarket(), segment.trim(), 8L);

            cmbTraderGroup.setModel(
                    new DefaultComboBoxModel(list.toArray())
            );
            // Example: one group is shown but locked, two or more let the user choose;
            // setFieldEnabled also requires edit mode 0.
            setFieldEnabled("TraderGroup", list.size() > 1);
        }
    }


    protected void addTraderGroupPanel(int gridx, int gridy) {
        pnTraderGroup = new JPanel();

        lbTraderGroup = new JLabel();
        pnTraderGroup.setLayout(new GridBagLayout());
        GridBagConstraints gridaConstraints = new GridBagConstraints();
        gridaConstraints.gridx = 0;
        gridaConstraints.gridy = 1;
        // Starts with no items; updateTraderGroups supplies the model later.
        cmbTraderGroup = new MatchingComboBox();
        cmbTraderGroup.setEditable(false);
        cmbTraderGroup.setPreferredSize(new Dimension(137, 21));
        pnTraderGroup.add(cmbTraderGroup, gridaConstraints);
        lbTraderGroup.setHorizontalAlignment(SwingConstants.CENTER);
        lbTraderGroup.setText(CustomerFieldNames.TRADER_GROUP_LABEL);
        gridaConstraints = new GridBagConstraints();
        // The label spans two columns and fills them horizontally in its default cell.
        gridaConstraints.gridwidth = 2;
        gridaConstraints.fill = GridBagConstraints.HORIZONTAL;

        pnTraderGroup.add(lbTraderGroup, gridaConstraints);

        gridaConstraints = new GridBagConstraints();
        gridaConstraints.gridx = gridx;
        gridaConstraints.gridy = gridy;
        rootPane.add(pnTraderGroup, gridaConstraints);
        // Disabled at build time until updateTraderGroups finds more than one group.
        setFieldEnabled("TraderGroup", false);
    }



}
