/*
 * Builds a nine-row, six-column grid form of order-default fields and adapts it to the market
 * chosen for it. The constructor fills per-market option tables and then creates every field,
 * registering each in a map under the name it gives the field. applyMarket later splits a market
 * code, swaps combo contents from those tables, enables or disables fields by market rules, and
 * reloads trader groups when the sub-market or instrument changes. setComponentValue and
 * setComponentChecked find fields by name, set them, and write them through
 * DefaultSetup.storeComponentValue with the settings tree and sign. Customer-code and
 * clearing-instruction lists are rebuilt when the two registries call back into the panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstructionListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstrRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.NumericComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import unnamed.CheckBoxField;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;
import unnamed.CustomerFieldNames;
import unnamed.CustomerListCache;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.GridBagPanel;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.PortfolioRegistry;
import unnamed.SecurityMarketLookup;
import unnamed.SubMarketInfo;
import unnamed.SubMarketLookup;
import unnamed.TableDescriptor;
import unnamed.TransparentLabel;

/**
 * Holds all fields as state that the init methods, applyMarket and the setters share; the
 * constructor always builds every field through initComponents before any other method can run.
 */
public class EditorPanel
    extends GridBagPanel
    implements ClearingInstructionListener, CustomerCodeListener {
    /**
     * Market name from the last applyMarket call. It starts empty, so the first call with a
     * non-empty name always runs the market-change block. onCustomerCodesChanged and
     * initCustomerCode also read it to decide on the six-character cut.
     */
    public String MarketName = "";
    /**
     * Sub-market code from the last applyMarket call; the trader-group reload runs when this
     * changes or when an instrument is passed in.
     */
    public String SubMarket  = "";
    private TransparentLabel lbSize;
    private TransparentLabel lbPrice;
    private TransparentLabel lbMinSize;
    private TransparentLabel lbDisplaySize;
    private TransparentLabel lbPriceIstr;
    private TransparentLabel lbCustomerCode;
    private TransparentLabel lbCustomerType;
    private MatchingComboBox cmbPriceIstr;
    private MatchingComboBox cmbLifeTime;
    private MatchingComboBox cmbCustomerType;
    private MatchingComboBox txtCustomerCode;
    private TPFormattedTextField txtSize;
    NumericComboBox              txtPrice;
    private TPFormattedTextField  txtMinSize;
    private TPFormattedTextField  txtDisplaySize;
    protected TransparentLabel    lbSpecialist;
    protected MatchingComboBox    cmbSpecialist;
    private CheckBoxField         chAutomaticRemoval;
    private CheckBoxField         chActive;
    /**
     * Shared preferred sizes: combos use the wider one, plain text and number fields the narrower
     * one.
     */
    private Dimension             comboPreferredSize     = new Dimension(100, 20);
    private Dimension             textFieldPreferredSize = new Dimension(82, 20);
    /**
     * One shared instance of each listener is created with this panel before any field is built,
     * because the init methods attach them.
     */
    private FieldKeyListener textKeyListener;
    /**
     * Passed together with the settings tree to every DefaultSetup.storeComponentValue call in
     * this class.
     */
    String                 sign;
    /**
     * Tables keyed by market name that hold Object arrays of combo choices. initMarketValueMaps
     * fills them once and only applyMarket reads them; there, a missing key disables and empties
     * the matching combo.
     */
    private Map            mapOfMarketLifeTimeValues;
    private Map            mapOfMarketCustomerTypeValues;
    private Map            mapOfMarketPriceIstrValues;
    private ComboBoxItemListener comboItemListener;
    private CheckBoxItemListener chItemListener;
    CalendarField dateOrderReferenceDate;
    private TransparentLabel      lbOrderRefernceDate;
    private TransparentLabel lbOrderRefernce;
    private LimitedTextField       txtOrderReference;
  /**
   * Supplies the settings tree handed to every store call in setComponentValue,
   * setComponentChecked, setPositionEffect and setOwnThirdParty.
   */
  it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup.ToolConstants          listener;
    /**
     * Captured once at construction, so isOrderReferenceDateValid compares against the day the
     * panel was built, not the current clock.
     */
    protected Date                today = new Date();
    private TransparentLabel lbFreeInfo;
    private LimitedTextField       txtFreeInfo;
    private TransparentLabel lbCustomer;
    private MatchingComboBox        cmbCustomer;
    private HashMap                 mapOfMarketSpecialistVaules;
    /**
     * Supplies the number formatters for size, displayed size, minimum size and price. The
     * constructor assigns it first because initComponents reads it.
     */
    private TableDescriptor         fieldDescriptor;
    private TransparentLabel lbLifeTime;
    CalendarField                      expireDate;
    /**
     * Set as the date pattern of both calendar fields, so the expire date and the order reference
     * date show dates the same way.
     */
    public DatePattern                 dateFormat           = new DatePattern("dd/MM/yyyy");
    private TransparentLabel lbExpireDate;
    /**
     * Name-to-component registry. Each init method adds its field under the same string it passes
     * to setName, and setComponentValue and setComponentChecked look fields up here. The map is
     * raw, so values come back as Object and are type-checked where they are used.
     */
    private HashMap                    components           = new HashMap();
    private TransparentLabel lbPositionEffect;
    CapacityMenu          ownThirParty;
    private JLabel                     lbOwnThirParty;
    /**
     * Fixed choices offered by the price combo. The array is static and public, so every panel
     * shares it.
     */
    public static Object[]  priceItems           = {"First Limit", "Best First"};
    private TransparentLabel lbAccountType;
    private MatchingComboBox       cmbAccountType;
    private MatchingComboBox positionEffect;
    private TransparentLabel lbPortfolio;
    private MatchingComboBox       cmbPortfolio;
    private TransparentLabel lbTraderID;
    private MatchingComboBox       cmbTraderID;
    private TransparentLabel lbTraderGroup;
    private MatchingComboBox       cmbTraderGroup;
    private TransparentLabel lbSettlementVenue;
    private MatchingComboBox       cmbSettlementVenue;
    private TransparentLabel lbSettlementAccount;
    private MatchingComboBox       cmbSettlementAccount;
    private LimitedTextField       account;
    private TransparentLabel lbAccount;
    private LimitedTextField       counterparty;
    private TransparentLabel lbCounterparty;
    private TransparentLabel lbClearingInstruction;
    private MatchingComboBox       clearingInstruction;
    private Map            mapOfPositionEffectValues;
    private Map            mapOfAccountTypeValues;
    private TransparentLabel lbTMCTradergroup;
    private LimitedTextField       txtTMCTradergroup;

    /**
     * Order matters here. The option maps and the three listeners must exist before the init
     * methods run, because those methods attach the listeners and applyMarket relies on the maps.
     * Both branches of the type check end in initComponents, because initMarketComponents only
     * delegates to it.
     */
    public EditorPanel(
            ToolConstants listener, String type, String sign,
            TableDescriptor fieldDescriptor) {
        this.fieldDescriptor = fieldDescriptor;
        this.listener        = listener;
        initMarketValueMaps();
        this.sign            = sign;
        textKeyListener      = new FieldKeyListener(this);
        comboItemListener    = new ComboBoxItemListener(this);
        chItemListener       = new CheckBoxItemListener(this);
        if (type.equals(DefaultSetupPanel.MARKET_TYPE)) {
            initMarketComponents();
        } else {
            initComponents();
        }
    }

    public HashMap getComponentMap() {
        return components;
    }

    /**
     * Rebuilds the customer-code list from the registry's new list and keeps the user's selection.
     * DefaultSetup.enabled is false for the whole rebuild and is set back to true at the end. For
     * example, on MTA with 'ABCDEFGH' selected, both the entry and the selection become 'ABCDEF',
     * so setSelectedItem still finds a match. On other markets the codes stay whole.
     */
    @Override
    public void onCustomerCodesChanged(List list) {
        DefaultSetup.enabled = false;
        String selectedItem = (String) txtCustomerCode.getSelectedItem();
        txtCustomerCode.removeAllItems();
        txtCustomerCode.addItem("");
        for (int i = 0; i < list.size(); i++) {
            String customerCode = (String) list.get(i);

            // MTA Customer Code: max 6 chars
           if (MarketName.equals("MTA") && customerCode != null && customerCode.length() > 6) {
               if (customerCode.equals(selectedItem))
                   selectedItem = selectedItem.substring(0, 6);
              customerCode = customerCode.substring(0, 6);
          }

            txtCustomerCode.addItem(customerCode);
      }

        // A null selection falls back to the empty first entry.
        txtCustomerCode.setSelectedItem(selectedItem == null ? "" : selectedItem);
        DefaultSetup.enabled = true;
    }

    /**
     * Each table maps a market name to the choices in display order; markets that use GuiConstants
     * arrays share those arrays. For example, 'XSAU' gives Validity DAY, IOC, GTD and Account Type
     * Client Order, Non Client Order. A name found in no table, such as 'EGX', leaves every
     * market-driven combo disabled and empty.
     */
    private void initMarketValueMaps() {
        mapOfAccountTypeValues = new HashMap();
        mapOfAccountTypeValues.put("BIT_DER", new Object[] { "Agent Account", "House Trader", "Market Maker" });
        mapOfAccountTypeValues.put("LSEG_DER", new Object[] { "Agent Account", "House Trader", "Market Maker" });
        mapOfAccountTypeValues.put(
                "EUREX",
                new Object[] {
                    "Automatic Give-up", "Agent Account", "Explicit Give-up", "Market Maker", "Market Maker 2",
                    "Proprietary 1", "Proprietary 2" });
        mapOfAccountTypeValues.put(
            "EURONEXT",
            new Object[] { "Client Order", "Non Client Order", "Realated Party Order", "Liquidity Provider" });
        mapOfAccountTypeValues.put("LSE_NTI", new Object[] { "Client Order", "House Trader"});
        mapOfAccountTypeValues.put("BIT_NTI", new Object[] { "Client Order", "House Trader"});
        mapOfAccountTypeValues.put("TQ", new Object[] { "Client Order", "House Trader" });
        mapOfAccountTypeValues.put(
                "XETRA",
                new Object[] {
                    "Automatic Give-up", "Agent Account", "Explicit Give-up", "Market Maker", "Market Maker 2",
                    "Proprietary 1",
                    "Proprietary 2" });
        mapOfAccountTypeValues.put("XSAU", new Object[] { "Client Order", "Non Client Order" });
        mapOfPositionEffectValues = new HashMap();
        mapOfPositionEffectValues.put("BIT_DER", new Object[] { "Open", "Close" });
        mapOfPositionEffectValues.put("LSEG_DER", new Object[] { "Open", "Close" });
        mapOfPositionEffectValues.put("EUREX", new Object[] { "Close", "Open", "Rolled" });
        mapOfPositionEffectValues.put("XETRA", new Object[] { "Close", "Open", "Rolled" });
        mapOfPositionEffectValues.put("TLX", new Object[] { "Normal", "Open", "Close", "Mandatory close" });
        // EURONEXT lists an empty choice first, so the position effect can be left blank there.
        mapOfPositionEffectValues.put("EURONEXT", new Object[] { "" ,"Open", "Close" });
        mapOfMarketLifeTimeValues = new HashMap();
        mapOfMarketLifeTimeValues.put("BIT_DER", new Object[] { "DAY", "GTC", "IOC", "FOK", "GTD", "GTS" });
        mapOfMarketLifeTimeValues.put("LSEG_DER", new Object[] { "DAY", "GTC", "IOC", "FOK", "GTD", "GTS" });
        mapOfMarketLifeTimeValues.put("MTA", GuiConstants.LIFE_TIME_VALUES_MTA);
        mapOfMarketLifeTimeValues.put("IDEM", GuiConstants.LIFE_TIME_VALUES_IDEM);
        mapOfMarketLifeTimeValues.put("MMF", new Object[] { "IOC", "FOK" });
        mapOfMarketLifeTimeValues.put("MTF", new Object[] { "GTC", "GTD", "IOC", "FOK" } );
        mapOfMarketLifeTimeValues.put("XETRA", new Object[] { "GTC", "GTD", "IOC", "FOK" });
        mapOfMarketLifeTimeValues.put("MTATEST", new Object[] { "GTC", "GTD", "IOC", "FOK" } );
        mapOfMarketLifeTimeValues.put("TEST", new Object[] { "GTC", "GTD", "IOC", "FOK" });
        mapOfMarketLifeTimeValues.put("EE1", new Object[] { "GTC", "GTD", "IOC", "FOK" });
        mapOfMarketLifeTimeValues.put("XSAU",new Object[] { "DAY", "IOC", "GTD" });
        mapOfMarketLifeTimeValues.put("CHI-X",new Object[] { "DAY", "FOK", "IOC", "GTT" });
        mapOfMarketLifeTimeValues.put("LSE_NTI",new Object[] { "DAY", "OPG", "IOC", "FOK", "GTD", "ATC", "GTT", "GFX", "GFA" });
        mapOfMarketLifeTimeValues.put("BIT_NTI", new Object[] {"DAY", "GTC", "OPG", "IOC", "FOK", "GTD", "GTT", "ATC", "GFA", "CPX"});
        mapOfMarketLifeTimeValues.put("TQ", new Object[] {"DAY", "IOC", "FOK", "GTT", "GFA"});

        // Customer type, price instruction and specialist choices exist only for 'MTA'. On any
        // other market, applyMarket disables and empties those three combos.
        mapOfMarketCustomerTypeValues = new HashMap();
        mapOfMarketCustomerTypeValues.put("MTA", GuiConstants.itemsCustomerType);

        mapOfMarketPriceIstrValues = new HashMap();
        mapOfMarketPriceIstrValues.put("MTA", GuiConstants.itemsPriceIstr);

        mapOfMarketSpecialistVaules = new HashMap();
        mapOfMarketSpecialistVaules.put("MTA", GuiConstants.SPECIALIST_VALUES_MTA);
    }

    /**
     * Places the array left to right on the given row, with the array index used as the grid
     * column. JLabel instances are anchored EAST, toward their field, and all other components are
     * anchored WEST. Every cell is one by one with zero weights.
     */
    private void addComponentRow(Component[] components, int row) {
        for (int i = 0; i < components.length; i++) {
                   if (components[i] instanceof JLabel)
                       addComponentWeighted(components[i], i, row,
                           GridBagConstraints.EAST,
                           1, 1, 0, 0);
                   else
                       addComponentWeighted(components[i], i, row,
                               GridBagConstraints.WEST,
                               1, 1, 0, 0);

        }
    }

    /**
     * Builds an eight-character text field. applyMarket sets its enabled state on every call from
     * the functionality level and the special-market test.
     */
    protected void initTmcTradergroupField() {
        lbTMCTradergroup     = new TransparentLabel("TM Member");
        txtTMCTradergroup = new LimitedTextField();
        txtTMCTradergroup.setMaxChars(8);
        txtTMCTradergroup.setHorizontalAlignment(SwingConstants.LEFT);
        txtTMCTradergroup.setPreferredSize(textFieldPreferredSize);
        txtTMCTradergroup.setName("TM Member");
        components.put("TM Member", txtTMCTradergroup);
        txtTMCTradergroup.addKeyListener(textKeyListener);
    }

    /**
     * Starts with an eight-character limit. applyMarket lowers it to six for EUREX and IDEM and
     * restores eight only in its default branch.
     */
    protected void initOrderReferenceField() {
        lbOrderRefernce     = new TransparentLabel("Order Ref.");
        txtOrderReference = new LimitedTextField();
        txtOrderReference.setMaxChars(8);
        txtOrderReference.setHorizontalAlignment(SwingConstants.LEFT);
        txtOrderReference.setPreferredSize(textFieldPreferredSize);
        txtOrderReference.setName("Order Ref.");
        components.put("Order Ref.", txtOrderReference);
        txtOrderReference.addKeyListener(textKeyListener);
    }

    /**
     * lbExpireDate must be created before setExpireDateEnabled(false) runs, because that call
     * disables both the label and the field and clears the date. The field therefore starts empty
     * and disabled, and it is set non-editable so its text cannot be typed.
     */
    protected void initExpireDateField() {
        lbExpireDate = new TransparentLabel("Expire Date");
        CalendarStyle calendarStyle = new CalendarStyle();
        // Uses the same style values as initOrderReferenceDateField, so both calendars look and
        // select alike.
        calendarStyle.displayMode = 3;
        calendarStyle.weekStyle   = 2;
        calendarStyle.hasShadow   = true;
        calendarStyle.selectionMode    = 1;
        expireDate              = new ConfirmDialogListener(this);
        expireDate.setBorder(BorderFactory.createEtchedBorder());
        setExpireDateEnabled(false);
        expireDate.setDatePattern(dateFormat);
        expireDate.addCalendarListener(new FrameDeleteActionListener(this));
        expireDate.setStyle(calendarStyle);
        expireDate.setEditable(false);
        expireDate.setPreferredSize(new Dimension(99, 20));
        expireDate.setName("Expire Date");
        components.put("Expire Date", expireDate);
    }

    /**
     * Null or empty text counts as valid. Any other text is valid only if the field's own date
     * format parses it, so a malformed entry returns false instead of throwing.
     */
    protected boolean isExpireDateValid() {
        String text = expireDate.getText();
        if ((text == null) || (text.length() == 0))
            return true;
        try {
            expireDate.getDateFormat().parse(text);
            return true;
        } catch (ParseException ex) {
            return false;
        }
    }

    /**
     * Every init method runs before any addComponentRow call, because the rows refer to the fields
     * and labels those methods create; adding a row earlier would pass null components. The nine
     * rows fill grid rows 1 to 9 with three label-and-field pairs each. Row 5 is the exception:
     * its last two cells hold the two check boxes, which have no labels.
     */
    private void initComponents() {
        initPrice();
        initActive();
        initAutomaticRemoval();
        initCustomerCode();
        initCustomerType();
        initOrderReferenceField();
        initTmcTradergroupField();
        initOrderReferenceDateField();
        initDisplaySize();
        initNotesField();
        initCustomer();
        initPositionEffect();
        initLifeTime();
        initExpireDateField();
        initMinSize();
        initSize();
        initPriceIstr();
        initSpecialist();
        initOwnThirdParty();
        initAccountType();
        initClearingInstruction();
        initPortfolio();
        initSettlementAccount();
        initSettlementVenue();
        initTraderGroup();
        initTraderId();
        initAccount();
        initCounterparty();
        addComponentRow(
                new Component[] { lbLifeTime, cmbLifeTime, lbSize, txtSize, lbPrice, txtPrice}, 1);
        addComponentRow(new Component[]{lbExpireDate, expireDate, lbDisplaySize, txtDisplaySize, lbPriceIstr, cmbPriceIstr}, 2);
        addComponentRow(new Component[]{lbOrderRefernce, txtOrderReference, lbMinSize, txtMinSize, lbFreeInfo, txtFreeInfo}, 3);
        addComponentRow(new Component[]{ lbOrderRefernceDate, dateOrderReferenceDate, lbCounterparty, counterparty, lbCustomerCode, txtCustomerCode}, 4);

        addComponentRow(new Component[] { lbSpecialist, cmbSpecialist, lbCustomerType, cmbCustomerType, chActive, chAutomaticRemoval }, 5);
        addComponentRow(new Component[]{ lbAccountType, cmbAccountType, lbOwnThirParty, ownThirParty, lbCustomer, cmbCustomer}, 6);
        addComponentRow(new Component[]{ lbAccount, account, lbTMCTradergroup, txtTMCTradergroup, lbClearingInstruction, clearingInstruction}, 7);
        addComponentRow(new Component[]{ lbSettlementVenue, cmbSettlementVenue, lbSettlementAccount, cmbSettlementAccount, lbPositionEffect, positionEffect}, 8);
        addComponentRow(new Component[]{ lbTraderGroup, cmbTraderGroup, lbTraderID, cmbTraderID, lbPortfolio, cmbPortfolio }, 9);

    }

    /**
     * Unlike the expire date, this field starts enabled and empty. applyMarket enables it only in
     * its default branch and disables it for EUREX, IDEM, MMF and special markets.
     */
    protected void initOrderReferenceDateField() {
        lbOrderRefernceDate     = new TransparentLabel("Order Ref. Date");
        CalendarStyle calendarStyle = new CalendarStyle();
        calendarStyle.displayMode = 3;
        calendarStyle.weekStyle   = 2;
        calendarStyle.hasShadow   = true;
        calendarStyle.selectionMode    = 1;
        dateOrderReferenceDate = new FrameDeleteListener(this);
        dateOrderReferenceDate.addCalendarListener(new CalendarListener(this));
        dateOrderReferenceDate.setDatePattern(dateFormat);
        dateOrderReferenceDate.setBorder(BorderFactory.createEtchedBorder());
        dateOrderReferenceDate.setStyle(calendarStyle);
        dateOrderReferenceDate.setEditable(false);
        dateOrderReferenceDate.setPreferredSize(new Dimension(99, 20));
        dateOrderReferenceDate.setName("Order Ref. Date");
        dateOrderReferenceDate.setDate(null);
        components.put("Order Ref. Date", dateOrderReferenceDate);
    }

    /**
     * A missing field or empty text is valid, and so is any parsed date that falls on a different
     * day from today. A date on today's day starts a FrameRefreshListener with the text and
     * returns false. Unparseable text also returns false, but starts nothing.
     */
    protected boolean isOrderReferenceDateValid() {
        if (dateOrderReferenceDate == null)
            return true;
        String text = dateOrderReferenceDate.getText();
                if (text == null || text.length() == 0)
                    return true;
        try {
            Date       date       = dateOrderReferenceDate.getDateFormat().parse(text);
            if (DateUtil.isSameDay(date, today) == false)
                return true;
            // the date is handed to a background task and rejected here
            Runnable refreshRunnable = new FrameRefreshListener(this, text);
            // The thread is started and never joined, so the method returns false while the
            // runnable may still be running.
            Thread   refreshThread   = new Thread(refreshRunnable);
            refreshThread.start();
            return false;
        } catch (ParseException ex) {
            return false;
        }
    }

    protected TransparentLabel createLabel() {
        return new TransparentLabel();
    }

    /**
     * Market-type panels get exactly the same fields and layout as any other panel.
     */
    private void initMarketComponents() {
        initComponents();
    }

    /**
     * The notes field takes nine characters, one more than the starting order-reference limit.
     */
    protected void initNotesField() {
        lbFreeInfo     = new TransparentLabel("Notes");
        txtFreeInfo = new LimitedTextField();
        txtFreeInfo.setMaxChars(9);
        txtFreeInfo.setHorizontalAlignment(SwingConstants.LEFT);
        txtFreeInfo.setPreferredSize(textFieldPreferredSize);
        txtFreeInfo.setName("Notes");
        txtFreeInfo.addKeyListener(textKeyListener);
        components.put("Notes", txtFreeInfo);
    }

    /**
     * Its starting flags are nullable, editable, not required and trading capacity hidden.
     * applyMarket later overrides the required flag and trading-capacity visibility for each
     * market. The label comes from the CapacityMenu itself, so it is made non-opaque here rather
     * than created as a TransparentLabel.
     */
    protected void initOwnThirdParty() {
        ownThirParty = new CapacityMenu(this);
        ownThirParty.setNullable(true);
        ownThirParty.setEditable(true);
        ownThirParty.setRequired(false);
        ownThirParty.setTradingCapacityVisible(false);
        lbOwnThirParty = ownThirParty.getLabel();
        lbOwnThirParty.setOpaque(false);
        // The Java literal holds a single backslash. Lookups in components must use that same key.
        ownThirParty.setName("O\\T");
        components.put("O\\T", ownThirParty);
    }

    /**
     * Starts empty; applyMarket fills it from mapOfAccountTypeValues.
     */
    protected void initAccountType() {
        lbAccountType = new TransparentLabel("Account Type");
        cmbAccountType = new MatchingComboBox();
        cmbAccountType.setName("Account Type");
        cmbAccountType.addItemListener(comboItemListener);
        cmbAccountType.setPreferredSize(comboPreferredSize);
        components.put("Account Type", cmbAccountType);
    }

    /**
     * No character limit is set here, unlike the account field. applyMarket enables it only for
     * EGX.
     */
    private void initCounterparty() {
        lbCounterparty = new TransparentLabel("Counterparty");
        counterparty = new LimitedTextField();
        counterparty.setName("Counterparty");
        counterparty.setPreferredSize(textFieldPreferredSize);
        counterparty.addKeyListener(textKeyListener);
        components.put("Counterparty", counterparty);
    }

    /**
     * Takes twelve characters. applyMarket enables it only for EGX.
     */
    private void initAccount() {
        lbAccount = new TransparentLabel("Account");
        account = new LimitedTextField();
        account.setMaxChars(12);
        account.setName("Account");
        account.setPreferredSize(textFieldPreferredSize);
        account.addKeyListener(textKeyListener);
        components.put("Account", account);
    }

    /**
     * The editor's 12-character limit matches the 12-character cut applied to listed codes, so
     * typed and listed values share one maximum length. For example, a 15-character registry entry
     * appears as its first 12 characters. Registering with ClearingInstrRegistry sends later lists
     * to setClearingInstructionList.
     */
    private void initClearingInstruction() {
        lbClearingInstruction= new TransparentLabel("ClearInstr");
        clearingInstruction = new MatchingComboBox();
        TextFieldComboBoxEditor editor = new TextFieldComboBoxEditor();
        editor.setMaxChars(12);
        clearingInstruction.setEditor(editor);
        clearingInstruction.setEditable(true);

        // Clearing Instruction
        ArrayList list = ClearingInstrRegistry.getClearingInstructions();
        // The empty first entry allows no instruction to be chosen.
        clearingInstruction.addItem("");
        for (int i = 0; i < list.size(); i++) {
            String clearingInstr= (String) list.get(i);

            if (clearingInstr != null && clearingInstr.length() > 12) {
                clearingInstr= clearingInstr.substring(0, 12);
            }

            clearingInstruction.addItem(clearingInstr);
        }
        clearingInstruction.setPreferredSize(comboPreferredSize);
        clearingInstruction.setName("Clearing Instr");
        components.put("Clearing Instr", clearingInstruction);
        // The listener is attached only after the list is filled, so the initial addItem calls do
        // not reach comboItemListener.
        clearingInstruction.addItemListener(comboItemListener);
        ClearingInstrRegistry.addListener(this);
    }

    /**
     * Choices are read once from PortfolioRegistry at construction; nothing in this panel reloads
     * them.
     */
    protected void initPortfolio() {
        lbPortfolio = new TransparentLabel("Portfolio");
        cmbPortfolio = new MatchingComboBox(PortfolioRegistry.getPortfolios().toArray());
        cmbPortfolio.setName("Portfolio");
        cmbPortfolio.addItemListener(comboItemListener);
        cmbPortfolio.setPreferredSize(comboPreferredSize);
        components.put("Portfolio", cmbPortfolio);

    }

    /**
     * Uses fixed choices from GuiConstants. The DataSet key serves as both the component name and
     * the map key.
     */
    protected void initSettlementAccount() {
        lbSettlementAccount = new TransparentLabel();
        cmbSettlementAccount = new MatchingComboBox(GuiConstants.SETTLEMENT_ACCOUNT_VALUES);
        cmbSettlementAccount.setPreferredSize(comboPreferredSize);
        lbSettlementAccount.setHorizontalAlignment(SwingConstants.CENTER);
        lbSettlementAccount.setText(CustomerFieldNames.SETTLEMENT_ACCOUNT_LABEL);
        cmbSettlementAccount.addItemListener(comboItemListener);
        cmbSettlementAccount.setName(DataSet.SETT_ACCOUNT);
        components.put(DataSet.SETT_ACCOUNT, cmbSettlementAccount);
    }

    /**
     * Editable and starting empty, so values are typed or set by name. applyMarket enables it only
     * when accountNotRequired is true.
     */
    protected void initSettlementVenue() {
        lbSettlementVenue     = new TransparentLabel();
        cmbSettlementVenue = new MatchingComboBox();
        cmbSettlementVenue.setEditable(true);
        cmbSettlementVenue.setPreferredSize(comboPreferredSize);
        lbSettlementVenue.setHorizontalAlignment(SwingConstants.CENTER);
        lbSettlementVenue.setText(CustomerFieldNames.SETTLEMENT_VENUE_LABEL);
        cmbSettlementVenue.addItemListener(comboItemListener);
        cmbSettlementVenue.setName("Sett. Venue");
        components.put("Sett. Venue", cmbSettlementVenue);
    }

    /**
     * Starts empty; the sub-market stage of applyMarket fills its list.
     */
    protected void initTraderGroup() {
        lbTraderGroup = new TransparentLabel();
        cmbTraderGroup = new MatchingComboBox();
        cmbTraderGroup.setEditable(true);
        cmbTraderGroup.setName(DataSet.TRADER_GROUP);
        cmbTraderGroup.setPreferredSize(comboPreferredSize);
        lbTraderGroup.setHorizontalAlignment(SwingConstants.CENTER);
        lbTraderGroup.setText(CustomerFieldNames.TRADER_GROUP_LABEL);
        cmbTraderGroup.addItemListener(comboItemListener);
        components.put(DataSet.TRADER_GROUP, cmbTraderGroup);
    }

    /**
     * Editable. applyMarket fills it from SecurityMarketLookup, but only when accountNotRequired
     * is true.
     */
    protected void initTraderId() {
        lbTraderID = new TransparentLabel();
        cmbTraderID = new MatchingComboBox();
        cmbTraderID.setEditable(true);
        cmbTraderID.setPreferredSize(comboPreferredSize);
        cmbTraderID.addItemListener(comboItemListener);
        lbTraderID.setHorizontalAlignment(SwingConstants.CENTER);
        lbTraderID.setText(CustomerFieldNames.TRADER_ID_LABEL);
        cmbTraderID.setName(DataSet.TRADER_ID);
        components.put(DataSet.TRADER_ID, cmbTraderID);
    }

    /**
     * Choices are a one-time snapshot of CustomerListCache taken at construction.
     */
    protected void initCustomer() {
        lbCustomer     = new TransparentLabel("Customer");
        cmbCustomer = new MatchingComboBox(CustomerListCache.getCustomers().toArray());
        cmbCustomer.setName("Customer");
        cmbCustomer.addItemListener(comboItemListener);
        cmbCustomer.setPreferredSize(comboPreferredSize);
        components.put("Customer", cmbCustomer);
    }

    /**
     * The label text and the component name differ; lookups by name must use 'Position Effect'.
     */
    protected void initPositionEffect() {
        lbPositionEffect     = new TransparentLabel("PosEffect");
        positionEffect = new MatchingComboBox();
        positionEffect.setName("Position Effect");
        positionEffect.addItemListener(comboItemListener);
        positionEffect.setPreferredSize(comboPreferredSize);
        components.put("Position Effect", positionEffect);
    }

    /**
     * Starts checked, while Auto Removal starts unchecked. Both report changes to chItemListener.
     */
    private void initActive() {
        chActive = new CheckBoxField("Active", true);
        chActive.addItemListener(chItemListener);
        chActive.setName("Active");
        components.put("Active", chActive);
    }

    private void initAutomaticRemoval() {
        chAutomaticRemoval = new CheckBoxField("Auto Removal", false);
        chAutomaticRemoval.addItemListener(chItemListener);
        chAutomaticRemoval.setName("Auto Removal");
        components.put("Auto Removal", chAutomaticRemoval);
    }

    /**
     * MarketName is still empty while the constructor runs, so the MTA cut cannot apply here.
     * Codes are listed whole until a market is applied or the registry calls back. The item
     * listener is added after the fill, so the initial entries do not reach it.
     */
    private void initCustomerCode() {
        lbCustomerCode     = new TransparentLabel("Customer Code");
        txtCustomerCode = new MatchingComboBox();
        txtCustomerCode.setEditable(true);
        ArrayList list = CustomerCodeRegistry.getCustomerCodes();
        txtCustomerCode.addItem("");
        for (int i = 0; i < list.size(); i++) {
            String customerCode = (String) list.get(i);

            // MTA Customer Code: max 6 chars
            if (MarketName.equals("MTA") && customerCode != null && customerCode.length() > 6) {
                customerCode = customerCode.substring(0, 6);
            }

            txtCustomerCode.addItem(customerCode);
        }

        txtCustomerCode.setPreferredSize(comboPreferredSize);
        txtCustomerCode.setName("Customer Code");
        components.put("Customer Code", txtCustomerCode);
        txtCustomerCode.addItemListener(comboItemListener);
        // This registers the panel, so later code lists arrive through onCustomerCodesChanged.
        CustomerCodeRegistry.addListener(this);
    }

    /**
     * Starts empty; applyMarket fills it only for MTA.
     */
    private void initCustomerType() {
        lbCustomerType     = new TransparentLabel("Customer Type");
        cmbCustomerType = new MatchingComboBox();
        cmbCustomerType.addItemListener(comboItemListener);
        cmbCustomerType.setPreferredSize(comboPreferredSize);
        cmbCustomerType.setName("Customer Type");
        components.put("Customer Type", cmbCustomerType);
    }

    /**
     * The formatter is read from fieldDescriptor under 'Displayed Size' and cast to
     * NumberFormatter2. A non-null format of another type makes construction fail with
     * ClassCastException.
     */
    private void initDisplaySize() {
        lbDisplaySize     = new TransparentLabel("Displayed Size");
        NumberFormatter2 formatter = (NumberFormatter2) fieldDescriptor.getFormat("Displayed Size");
        txtDisplaySize = new TPFormattedTextField(formatter);
        txtDisplaySize.setHorizontalAlignment(SwingConstants.RIGHT);
        txtDisplaySize.setPreferredSize(textFieldPreferredSize);
        txtDisplaySize.setName("Displayed Size");
        components.put("Displayed Size", txtDisplaySize);
        txtDisplaySize.addKeyListener(textKeyListener);
    }

    /**
     * Two item listeners are attached: the shared comboItemListener and a BookTableUtils built on
     * this panel. The field is labelled 'Validity' but named 'Life Time', and the name is the map
     * key.
     */
    private void initLifeTime() {
        lbLifeTime     = new TransparentLabel("Validity");
        cmbLifeTime = new MatchingComboBox();
        cmbLifeTime.addItemListener(comboItemListener);
        cmbLifeTime.setPreferredSize(comboPreferredSize);
        cmbLifeTime.setName("Life Time");
        cmbLifeTime.addItemListener(new BookTableUtils(this));
        components.put("Life Time", cmbLifeTime);
    }

    /**
     * Disabling also clears the date, so a disabled expire field holds no date. Enabling leaves
     * the field empty until a date is chosen.
     */
    protected void setExpireDateEnabled(boolean enabled) {
        expireDate.setEnabled(enabled);
        if (!enabled)
            expireDate.setDate(null);
        lbExpireDate.setEnabled(enabled);
    }

    /**
     * Follows the same formatter rule as the displayed size, using the key 'Minimum Size'.
     */
    private void initMinSize() {
        lbMinSize     = new TransparentLabel("Minimum Size");
        NumberFormatter2 formatter = (NumberFormatter2) fieldDescriptor.getFormat("Minimum Size");
        txtMinSize = new TPFormattedTextField(formatter);
        txtMinSize.setHorizontalAlignment(SwingConstants.RIGHT);
        txtMinSize.setPreferredSize(textFieldPreferredSize);
        txtMinSize.setName("Minimum Size");
        components.put("Minimum Size", txtMinSize);
        txtMinSize.addKeyListener(textKeyListener);
    }

    /**
     * txtPrice is a FrameCloseAdapter, which is assignable to NumericComboBox. It receives
     * priceItems and the 'Price' formatter, and it takes the combo size rather than the text-field
     * size.
     */
    private void initPrice() {
        lbPrice       = new TransparentLabel("Price");
        NumberFormatter2 formatter = (NumberFormatter2) fieldDescriptor.getFormat("Price");
        txtPrice = new FrameCloseAdapter(this, priceItems, formatter);
        txtPrice.setPreferredSize(comboPreferredSize);
        txtPrice.setName("Price");
        components.put("Price", txtPrice);
        txtPrice.addItemListener(comboItemListener);
    }

    private void initPriceIstr() {
        lbPriceIstr     = new TransparentLabel("Price Instr");
        cmbPriceIstr = new MatchingComboBox();
        cmbPriceIstr.addItemListener(comboItemListener);
        cmbPriceIstr.setPreferredSize(comboPreferredSize);
        cmbPriceIstr.setName("Price Instr");

        components.put("Price Instr", cmbPriceIstr);
    }

    private void initSize() {
        lbSize     = new TransparentLabel("Size");
        NumberFormatter2 formatter = (NumberFormatter2) fieldDescriptor.getFormat("Size");
        txtSize = new TPFormattedTextField(formatter);
        // Receives DisplaySettings.useSizeMultiplier as it stands when the panel is built.
        txtSize.setSizeType(DisplaySettings.useSizeMultiplier);
        txtSize.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSize.setPreferredSize(textFieldPreferredSize);
        txtSize.setName("Size");
        components.put("Size", txtSize);
        txtSize.addKeyListener(textKeyListener);
    }

    /**
     * Not editable. setComponentValue maps stored 'Y' and 'N' values onto this combo's choices.
     */
    private void initSpecialist() {
        lbSpecialist     = new TransparentLabel("Specialist");
        cmbSpecialist = new MatchingComboBox();
        cmbSpecialist.addItemListener(comboItemListener);
        cmbSpecialist.setPreferredSize(comboPreferredSize);
        cmbSpecialist.setPreferredSize(comboPreferredSize);
        cmbSpecialist.setEditable(false);
        cmbSpecialist.setName("Specialist");
        components.put("Specialist", cmbSpecialist);
    }

    /**
     * Encodes the check box as '1' when checked and '0' otherwise, and also returns '0' when the
     * box was never built.
     */
    public String getAutomaticRemovalValue() {
        if (chAutomaticRemoval == null)
            return "0";
        if (chAutomaticRemoval.isSelected())
            return "1";
        return "0";
    }

    /**
     * Returns the trimmed selection. Null, blank and missing-field cases all give an empty string.
     * The selected item is cast to String.
     */
    public String getCustomerCode() {
        if (txtCustomerCode == null)
            return "";
        String value = (String) txtCustomerCode.getSelectedItem();
        if (value == null)
            return "";
        value = value.trim();
        if (value.length() == 0)
            return "";
        return value;
    }

    /**
     * Unlike the other getters, this value is not trimmed: it is the item's toString, or an empty
     * string.
     */
    public String getCustomerType() {
        if (cmbCustomerType == null)
            return "";
        Object value = cmbCustomerType.getSelectedItem();
        if (value == null)
            return "";
        return value.toString();
    }

    /**
     * Returns the trimmed text of the selected validity, or an empty string when nothing is
     * selected or the text is blank.
     */
    public String getLifeTime() {
        if (cmbLifeTime == null)
            return "";
        Object value = cmbLifeTime.getSelectedItem();
        if (value == null)
            return "";
        String strValue = value.toString();
        strValue = strValue.trim();
        if (strValue.length() == 0)
            return "";
        return strValue;
    }

    /**
     * Trimmed, with no separate blank check; blank text still comes back as an empty string.
     */
    public String getPriceIstr() {
        if (cmbPriceIstr == null)
            return "";
        Object value = cmbPriceIstr.getSelectedItem();
        if (value == null)
            return "";
        String strValue = value.toString().trim();
        return strValue;
    }

    /**
     * Returns the raw trimmed text of the size field, not a parsed number.
     */
    public String getSizeText() {
        if (txtSize == null)
            return "";
        String strValue = txtSize.getText();
        if (strValue == null)
            return "";
        strValue = strValue.trim();
        return strValue;
    }

    public void setAutomaticRemovalEnabled(boolean b) {
        if (chAutomaticRemoval == null)
            return;
        chAutomaticRemoval.setEnabled(b);
    }

    /**
     * Sets the check state directly without storing it. setComponentChecked is the path that also
     * writes to the settings tree.
     */
    public void setAutomaticRemovalSelected(boolean b) {
        if (chAutomaticRemoval == null)
            return;
        chAutomaticRemoval.setSelected(b);
    }

    /**
     * Selects the code and shows it as the tooltip. Nothing is written to the settings tree,
     * unlike setPositionEffect and setOwnThirdParty.
     */
    public void setCustomerCode(String customerCode) {
        if (txtCustomerCode == null)
            return;
        txtCustomerCode.setSelectedItem(customerCode);
        txtCustomerCode.setToolTipText(customerCode);
    }

    /**
     * The label follows the field's enabled state so both grey out together. The other enabling
     * setters in this class follow the same pattern.
     */
    public void setCustomerCodeEnabled(boolean b) {
        if (txtCustomerCode == null)
            return;
        txtCustomerCode.setEnabled(b);
        lbCustomerCode.setEnabled(b);
    }

    public void setCustomerType(String customerType) {
        if (cmbCustomerType == null)
            return;
        cmbCustomerType.setSelectedItem(customerType);
        cmbCustomerType.setToolTipText(customerType);
    }

    public void setDisplaySizeEnabled(boolean b) {
        if (txtDisplaySize == null)
            return;
        txtDisplaySize.setEnabled(b);
        lbDisplaySize.setEnabled(b);
    }

    /**
     * Sets the text as given, with no format check in this method; the tooltip mirrors it.
     */
    public void setDisplaySize(String displaySize) {
        if (txtDisplaySize == null)
            return;
        txtDisplaySize.setText(displaySize);
        txtDisplaySize.setToolTipText(displaySize);
    }

    public void setLifeTimeEnabled(boolean b) {
        if (cmbLifeTime == null)
            return;
        cmbLifeTime.setEnabled(b);
        lbLifeTime.setEnabled(b);
    }

    public void setLifeTimeEditable(boolean b) {
        if (cmbLifeTime == null)
            return;
        cmbLifeTime.setEditable(b);
    }

    /**
     * Null or empty input leaves the current choice unchanged. For a read-only combo, the method
     * makes it editable for the duration of the call, so setSelectedItem can take a value the
     * market's list may not hold, and then makes it read-only again. An editable combo is set
     * directly.
     */
    public void setLifeTime(String lifeTime) {
        if (cmbLifeTime == null)
            return;
        if (lifeTime == null || lifeTime.length() == 0)
            return;
        if (cmbLifeTime.isEditable() == false) {
            cmbLifeTime.setEditable(true);
            cmbLifeTime.setSelectedItem(lifeTime);
            cmbLifeTime.setToolTipText(lifeTime);
            cmbLifeTime.setEditable(false);
        } else {
            cmbLifeTime.setSelectedItem(lifeTime);
            cmbLifeTime.setToolTipText(lifeTime);
        }
    }

    public void setMinSize(String minSize) {
        if (txtMinSize == null)
            return;
        txtMinSize.setText(minSize);
        txtMinSize.setToolTipText(minSize);
    }

    public void setPriceIstrEnabled(boolean b) {
        if (cmbPriceIstr == null)
            return;
        cmbPriceIstr.setEnabled(b);
        lbPriceIstr.setEnabled(b);
    }

    public void setPriceIstrEditable(boolean b) {
        if (cmbPriceIstr == null)
            return;
        cmbPriceIstr.setEditable(b);
    }

    public void setPriceIstr(String priceIstr) {
        if (cmbPriceIstr == null)
            return;
        cmbPriceIstr.setSelectedItem(priceIstr);
        cmbPriceIstr.setToolTipText(priceIstr);
    }

    /**
     * Sets the combo's text rather than selecting one of priceItems.
     */
    public void setPrice(String price) {
        if (txtPrice == null)
            return;
        txtPrice.setText(price);
        txtPrice.setToolTipText(price);
    }

    public void setSize(String size) {
        if (txtSize == null)
            return;
        txtSize.setText(size);
        txtSize.setToolTipText(size);
    }

    public void setSpecialistEnabled(boolean b) {
        if (cmbSpecialist == null)
            return;
        cmbSpecialist.setEnabled(b);
        lbSpecialist.setEnabled(b);
    }

    /**
     * Splits fullCode with GuiConstants.splitMarketCode into a market name at index 0 and a
     * sub-market code at index 1, then works in three stages. Market lists and enabling run only
     * when the name changed. The TM Member check runs on every call. Trader groups reload when the
     * sub-market changed or an instrument is given. Calling twice with the same code and no
     * instrument changes nothing but the TM Member state.
     */
    public void applyMarket(String fullCode, Instrument instr) {
        String[] marketCode = GuiConstants.splitMarketCode(fullCode);
        String   marketName = marketCode[0];
        if (MarketName.equals(marketName) == false) {
            MarketName = marketName;
            // All six lookups follow one rule. A missing entry disables the combo and empties it.
            // A present entry enables it and installs a new DefaultComboBoxModel, which selects
            // the array's first element, so the previous selection is not carried over.
            Object[] values = (Object[]) mapOfMarketCustomerTypeValues.get(marketName);
            if (values == null) {
                setCustomerTypeEnabled(false);
                cmbCustomerType.removeAllItems();
            } else {
                setCustomerTypeEnabled(true);
                cmbCustomerType.setModel(new DefaultComboBoxModel(values));
            }
            values = (Object[]) mapOfMarketLifeTimeValues.get(marketName);
            if (values == null) {
                setLifeTimeEnabled(false);
                cmbLifeTime.removeAllItems();
            } else {
                setLifeTimeEnabled(true);
                cmbLifeTime.setModel(new DefaultComboBoxModel(values));
            }
            values = (Object[]) mapOfPositionEffectValues.get(marketName);
            if (values == null) {
                setPositionEffectEnabled(false);
                positionEffect.removeAllItems();
            } else {
                setPositionEffectEnabled(true);
                positionEffect.setModel(new DefaultComboBoxModel(values));
            }

            values = (Object[]) mapOfMarketPriceIstrValues.get(marketName);
            if (values == null) {
                setPriceIstrEnabled(false);
                cmbPriceIstr.removeAllItems();
            } else {
                setPriceIstrEnabled(true);
                cmbPriceIstr.setModel(new DefaultComboBoxModel(values));
            }
            values = (Object[]) mapOfMarketSpecialistVaules.get(marketName);
            if (values == null) {
                setSpecialistEnabled(false);
                cmbSpecialist.removeAllItems();
            } else {
                setSpecialistEnabled(true);
                cmbSpecialist.setModel(new DefaultComboBoxModel(values));
            }
            values = (Object[]) mapOfAccountTypeValues.get(marketName);
            if (values == null) {
                setAccountTypeEnabled(false);
                cmbAccountType.removeAllItems();
            } else {
                setAccountTypeEnabled(true);
                cmbAccountType.setModel(new DefaultComboBoxModel(values));
            }
            // Rebuilds customer codes, applying the MTA cut based on the new market name. The new
            // model selects its first entry, the empty one.
            reloadCustomerCodes(marketName);
            // MMF locks the price and the order reference; all other markets unlock them.
            boolean isMMF = marketName.equals("MMF");
            txtPrice.setEditable(!isMMF);
            txtPrice.setEditable(!isMMF);
            setOrderReferenceEditable(!isMMF);
            setOrderReferenceEnabled(!isMMF);
            // Account and counterparty are enabled only for EGX; every other market disables them.
            boolean isEGX = "EGX".equals(marketName);
            setAccountEnabled(isEGX);
            setCounterpartyEnabled(isEGX);
            // Customer code and the own/third-party control are enabled here first, so only the
            // special-market branch below turns them off.
            boolean isSpecialMarket = GuiConstants.isSpecialMarket(marketName);
            setClearingInstructionEnabled(isSpecialMarket);
            setOrderReferenceEnabled(!isMMF);
            setCustomerCodeEnabled(true);
            lbOwnThirParty.setEnabled(true);
            ownThirParty.setEnabled(true);
            // The branches are exclusive and tested in order, so EUREX, IDEM and MMF never reach
            // the special-market branch. Only EUREX and IDEM set the reference limit to six, and
            // only the final branch sets it back to eight. MMF and special markets keep whatever
            // limit the previous market left, and the special branch also leaves both size fields
            // as they were.
            if (marketName.equals("EUREX")) {
                setOrderReferenceDateEnabled(false);
                txtOrderReference.setMaxChars(6);
                // Overrides the earlier setOrderReferenceEnabled(!isMMF) calls, so EUREX always
                // ends with the reference disabled.
                setOrderReferenceEnabled(false);
                setDisplaySizeEditable(false);
                setDisplaySizeEnabled(false);
                setMinSizeEnabled(false);
                setMinSizeEditable(false);
            } else if (marketName.equals("IDEM")) {
                setOrderReferenceDateEnabled(false);
                txtOrderReference.setMaxChars(6);
                setDisplaySizeEditable(false);
                setDisplaySizeEnabled(false);
                setMinSizeEnabled(false);
                setMinSizeEditable(false);
            } else if (marketName.equals("MMF")) {
                setOrderReferenceDateEnabled(false);
                setDisplaySizeEditable(false);
                setDisplaySizeEnabled(false);
                setMinSizeEnabled(false);
                setMinSizeEditable(false);
            } else if (isSpecialMarket) {
                setOrderReferenceDateEnabled(false);
                setCustomerCodeEnabled(false);
                lbOwnThirParty.setEnabled(false);
                ownThirParty.setEnabled(false);
            } else {
                setOrderReferenceDateEnabled(true);
                txtOrderReference.setMaxChars(8);
                setDisplaySizeEditable(true);
                setDisplaySizeEnabled(true);
                setMinSizeEnabled(true);
                setMinSizeEditable(true);
            }
            // accountNotRequired enables the own/third-party check option and both settlement
            // fields. With extra conditions it also enables the trader group (segmented markets
            // too) and the trader ID (special markets and EGX too). The account requirement and
            // trading-capacity visibility come from separate GuiConstants tests.
            boolean accountNotRequired =
            GuiConstants.isTraderGroupMarket(marketName) ||
            GuiConstants.isRestrictedMarket(marketName);
            ownThirParty.setCheckedEnabled(accountNotRequired);
            ownThirParty.setRequired(GuiConstants.isAccountMarket(marketName) || GuiConstants.isRestrictedMarket(marketName));
            ownThirParty.setTradingCapacityVisible(GuiConstants.isOmnibusMarket(marketName));
            setSettlementAccountEnabled(accountNotRequired);
            setSettlementVenueEnabled(accountNotRequired);
            setTraderGroupEnabled(accountNotRequired || GuiConstants.isSegmentedMarket(marketName));
            setTraderIdEnabled(accountNotRequired || isSpecialMarket || isEGX);
            // Trader IDs are loaded only in this branch. A market that enables the ID combo only
            // through isSpecialMarket or EGX gets an enabled but empty list.
            if (accountNotRequired) {
                List traderIDs = SecurityMarketLookup.findTraderIds(
                        ToolFrame.service.getMemberName(), marketName);
                cmbTraderID.setModel(new DefaultComboBoxModel(traderIDs.toArray()));
            } else {
                cmbTraderID.setModel(new DefaultComboBoxModel());
            }
        }

        // Runs on every call. TM Member is enabled only when the ToolFunctionalityLevel property
        // equals FUNCTIONALITY_LEVEL_SYSTEM_OBOM and the market is special. A null property counts
        // as no match, and the cast requires an Integer.
        Integer objLevel             = (Integer) ToolFrame.service.getToolProperty("ToolFunctionalityLevel", 50);
        boolean isSystemOBOM = (objLevel != null &&
                                objLevel.intValue() ==
                                ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM);

        setTmcTradergroupEnabled(isSystemOBOM && GuiConstants.isSpecialMarket(marketName));


        String marketSubCode = marketCode[1];
        // Passing an instrument forces the reload even when the sub-market is unchanged, because
        // trader groups then depend on the instrument's SegmentCode property.
        if(SubMarket.equals(marketSubCode) == false || instr != null) {
            SubMarket = marketSubCode;
            boolean hasTraderGroups = GuiConstants.isTraderGroupMarket(marketName);
            boolean isSegmentedMarket = GuiConstants.isSegmentedMarket(marketName);
            if (hasTraderGroups || isSegmentedMarket) {
                List traderGroupsObj = null;

                // Segmented markets query trader groups at level 8 and other trader-group markets
                // at level 1; the value is passed to TraderGroupsDataComponent as is.
                int level = isSegmentedMarket ? 8 : 1;

                if (instr != null) {
                    // With an instrument, the trimmed SegmentCode is used as the segment to query.
                    // A missing SegmentCode empties the trader-group list.
                    String clientSegment = instr.getProperty("SegmentCode");
                    if (clientSegment != null) {
                        traderGroupsObj = TraderGroupsDataComponent.getTraderGroups(ToolFrame.service.getMemberName(), marketName, clientSegment.trim(), level);
                        cmbTraderGroup.setModel(new DefaultComboBoxModel(traderGroupsObj.toArray()));
                    } else {
                        // clear combos
                        cmbTraderGroup.setModel(new DefaultComboBoxModel());
                    }
                } else {
                    // Without an instrument, a known sub-market is queried by its looked-up code,
                    // and an unknown one falls back to the raw sub-market code. For the MTA
                    // sub-market of a trader-group market, the OPA sub-market's groups are
                    // appended at level 1, so both sets appear in one list.
                    SubMarketInfo subMarketInfo = SubMarketLookup.find(marketName, marketSubCode);
                    if (subMarketInfo != null) {
                        traderGroupsObj = TraderGroupsDataComponent.getSubMarketTraderGroups(ToolFrame.service.getMemberName(), marketName, subMarketInfo.getCode(), level);
                        // add OPA trader groups for MTA
                        if(hasTraderGroups && marketSubCode.equals("MTA")) {
                            SubMarketInfo subMarketInfo2 = SubMarketLookup.find(marketName, "OPA");
                            if (subMarketInfo2 != null)
                                traderGroupsObj.addAll(TraderGroupsDataComponent.getSubMarketTraderGroups(ToolFrame.service.getMemberName(), marketName, subMarketInfo2.getCode(), 1L));
                        }
                    } else
                        traderGroupsObj = TraderGroupsDataComponent.getTraderGroups(ToolFrame.service.getMemberName(), marketName, marketSubCode, level);
                    cmbTraderGroup.setModel(new DefaultComboBoxModel(traderGroupsObj.toArray()));
                }
            } else {
                // Markets with neither trader groups nor segments get an empty trader-group list.
                cmbTraderGroup.setModel(new DefaultComboBoxModel());
            }
        }
    }

    /**
     * These private enabling setters have no null checks, unlike most of the public ones, so they
     * depend on the fields built in initComponents.
     */
    private void setTraderIdEnabled(boolean b) {
        cmbTraderID.setEnabled(b);
        lbTraderID.setEnabled(b);
    }

    private void setTraderGroupEnabled(boolean b) {
        cmbTraderGroup.setEnabled(b);
        lbTraderGroup.setEnabled(b);
    }

    private void setSettlementVenueEnabled(boolean b) {
        cmbSettlementVenue.setEnabled(b);
        lbSettlementVenue.setEnabled(b);
    }

    private void setSettlementAccountEnabled(boolean b) {
        cmbSettlementAccount.setEnabled(b);
        lbSettlementAccount.setEnabled(b);
    }

    private void setClearingInstructionEnabled(boolean enabled) {
        clearingInstruction.setEnabled(enabled);
        lbClearingInstruction.setEnabled(enabled);
    }

    private void setCounterpartyEnabled(boolean enabled) {
        counterparty.setEnabled(enabled);
        lbCounterparty.setEnabled(enabled);
    }

    private void setAccountEnabled(boolean enabled) {
        account.setEnabled(enabled);
        lbAccount.setEnabled(enabled);
    }

    private void setAccountTypeEnabled(boolean enabled) {
        cmbAccountType.setEnabled(enabled);
        lbAccountType.setEnabled(enabled);
    }

    private void setPositionEffectEnabled(boolean enabled) {
        if (positionEffect == null)
            return;
        positionEffect.setEnabled(enabled);
        lbPositionEffect.setEnabled(enabled);
    }

    /**
     * Builds a new list with the empty entry first and the registry codes after it, cutting codes
     * to six characters when marketCode is 'MTA'. For example, 'ABCDEFGH' becomes 'ABCDEF' on MTA
     * and stays whole elsewhere.
     */
    private void reloadCustomerCodes(String marketCode) {
        ArrayList   list   = CustomerCodeRegistry.getCustomerCodes();
        ArrayList   list2  = new ArrayList();
        list2.add("");
        String selectedValue = (String) txtCustomerCode.getSelectedItem();
        for (int i = 0; i < list.size(); i++) {
            String customerCode = (String) list.get(i);

            // MTA Customer Code: max 6 chars
            if (marketCode.equals("MTA") &&
                customerCode != null && customerCode.length() > 6) {
                if (customerCode.equals(selectedValue))
                    selectedValue = selectedValue.substring(0, 6);
                customerCode = customerCode.substring(0, 6);
            }
            list2.add(customerCode);
        }

        // Unlike onCustomerCodesChanged, which edits the items in place, this installs a whole new
        // model.
        txtCustomerCode.setModel(new DefaultComboBoxModel(list2.
                toArray()));
    }

    private void setMinSizeEditable(boolean b) {
        if (txtMinSize == null)
            return;
        txtMinSize.setEditable(b);
    }

    private void setOrderReferenceEditable(boolean b) {
        if (txtOrderReference == null)
            return;
        txtOrderReference.setEditable(b);
    }

    private void setMinSizeEnabled(boolean b) {
        if (txtMinSize == null)
            return;
        txtMinSize.setEnabled(b);
        lbMinSize.setEnabled(b);
    }

    private void setOrderReferenceEnabled(boolean b) {
        if (txtOrderReference == null)
            return;
        txtOrderReference.setEnabled(b);
        lbOrderRefernce.setEnabled(b);
    }

    /**
     * Disabling greys the field and its label but leaves any typed text in place.
     */
    private void setTmcTradergroupEnabled(boolean b) {
        if (txtTMCTradergroup == null)
            return;
        txtTMCTradergroup.setEnabled(b);
        lbTMCTradergroup.setEnabled(b);
    }

    private void setOrderReferenceDateEnabled(boolean b) {
        if (dateOrderReferenceDate == null)
            return;
        dateOrderReferenceDate.setEnabled(b);
        lbOrderRefernceDate.setEnabled(b);
    }

    public void setCustomerTypeEnabled(boolean b) {
        if (cmbCustomerType == null)
            return;
        cmbCustomerType.setEnabled(b);
        lbCustomerType.setEnabled(b);
    }

    /**
     * Looks the field up by its registered name; an unknown key does nothing. The type checks run
     * in the order text field, combo box, calendar, CapacityMenu, so a component matching several
     * types is handled by the first match, and one matching none is left unchanged. Each branch
     * then writes the component through DefaultSetup.storeComponentValue with the settings tree
     * and sign.
     */
    public void setComponentValue(String key, String value) {
        Object component = components.get(key);
        if (component == null)
            return;
        if (component instanceof JTextField) {
            JTextField textField = (JTextField) component;
            textField.setText(value);
            textField.setToolTipText(value);
            DefaultSetup.storeComponentValue(textField, listener.getSettingsTree(), sign);
        } else if (component instanceof JComboBox) {
            // Stored specialist flags map to display values: 'Y' becomes 'Specialist' and 'N'
            // becomes the empty string; other values pass through unchanged. For this key, value
            // must not be null, because equals is called on it.
            if (key.equals("Specialist")) {
                if (value.equals("Y"))
                    value = "Specialist";
                else if (value.equals("N"))
                    value = "";
            }
            JComboBox comboBox = (JComboBox) component;
            comboBox.setSelectedItem(value);
            comboBox.setToolTipText(value);
            DefaultSetup.storeComponentValue(comboBox, listener.getSettingsTree(), sign);
        } else if (component instanceof CalendarField) {
            CalendarField calendarField = (CalendarField) component;
            try {
                // An empty or null value clears the date; otherwise the field's own format parses
                // it. A parse failure prints the stack trace and skips the store call.
                if (value == null || value.length() == 0) {
                    calendarField.setDate(null);
                } else {
                    Date date = calendarField.getDateFormat().parse(value);
                    calendarField.setDate(date);
                }

                DefaultSetup.storeComponentValue(calendarField, listener.getSettingsTree(), sign);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        } else if (component instanceof CapacityMenu) {
            CapacityMenu capacityMenu = (CapacityMenu) component;
            capacityMenu.setValue(value);
            DefaultSetup.storeComponentValue(capacityMenu, listener.getSettingsTree(), sign);
        }
    }

    /**
     * Only check boxes react. JCheckBox is tested before CheckBoxField, and either branch stores
     * the new state. Unknown keys and other component types are ignored.
     */
    public void setComponentChecked(String key, boolean state) {
        Object component = components.get(key);
        if (component == null)
            return;
        if (component instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox) component;
            checkBox.setSelected(state);
            DefaultSetup.storeComponentValue(checkBox, listener.getSettingsTree(), sign);
        } else if (component instanceof CheckBoxField) {
            CheckBoxField checkbox = (CheckBoxField) component;
            checkbox.setSelected(state);
            DefaultSetup.storeComponentValue(checkbox, listener.getSettingsTree(), sign);
        }
    }

    public void setDisplaySizeEditable(boolean b) {
        if (txtDisplaySize == null)
            return;
        txtDisplaySize.setEditable(b);
    }

    /**
     * Unlike the plain setters, this method and setOwnThirdParty also store the new value in the
     * settings tree.
     */
    public void setPositionEffect(String posEffect) {
        if (positionEffect == null)
            return;
        positionEffect.setSelectedItem(posEffect);
        DefaultSetup.storeComponentValue(positionEffect, listener.getSettingsTree(), sign);
    }

    public void setOwnThirdParty(String ownThirdParty) {
        if (ownThirParty == null)
            return;
        ownThirParty.setValue(ownThirdParty);
        DefaultSetup.storeComponentValue(ownThirParty, listener.getSettingsTree(), sign);
    }

    /**
     * Callback from ClearingInstructionListener, for which initClearingInstruction registered this
     * panel. DefaultSetup.enabled stays false while the list is rebuilt.
     */
    @Override
    public void setClearingInstructionList(List list) {
        DefaultSetup.enabled = false;
        // This mirrors onCustomerCodesChanged with a 12-character cut for every market. A selected
        // value longer than 12 characters is shortened with its list entry so the selection
        // survives.
        String selectedValue = (String) clearingInstruction.getSelectedItem();
        clearingInstruction.removeAllItems();
        clearingInstruction.addItem("");
        for (int i = 0; i < list.size(); i++) {
            String clearingInstr= (String) list.get(i);

            if (clearingInstr != null && clearingInstr.length() > 12) {
                if (clearingInstr.equals(selectedValue))
                        selectedValue = selectedValue.substring(0, 12);
                clearingInstr= clearingInstr.substring(0, 12);
            }

            clearingInstruction.addItem(clearingInstr);
        }
        // A null selection falls back to the empty first entry, as in onCustomerCodesChanged.
        clearingInstruction.setSelectedItem(selectedValue == null ? "" : selectedValue);
        DefaultSetup.enabled = true;
    }

}
