/*
 * Builds a Swing order-entry panel for a cross between a buy side (west) and a sell side (east),
 * with a south strip holding CrossID, cross type, portfolio and notes. Three mutually exclusive
 * checkboxes (Buyer, Seller, Both) sit in the border titles; changing them enables or disables
 * each side's controls and passes the chosen side to the shared header panel. The header panel
 * supplies the instrument, price, size and trader for both the validation and the message
 * building. validateOrder writes a "Cross" body carrying both sides' fields, while canSubmit
 * writes an "IB" body carrying one side's fields with the side prefix removed. In canSubmit,
 * prefixSecondaryFields must fill secondaryFields before that field is appended.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.GridBagPanel;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowApi;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.ComponentTitledBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Receives item events from the three side checkboxes; each event is turned back into a side
 * string by getDefaultValue.
 */
public class CrossTradePanel extends TradingOrderPanel implements ItemListener {

    /**
     * When selected, the cross type is "5" in validateOrder's message and "7" in canSubmit's; when
     * BTF is selected, the values are "6" and "8".
     */
    protected JRadioButton rbCross;
    private JRadioButton rbBTF;
    /**
     * The CrossID label and field start disabled and stay disabled while Both is selected;
     * onOrderChanged enables them for a single side.
     */
    private JLabel lbCrossID;
    private LimitedTextField txtCrossID;
    private JCheckBox buyer;
    private JCheckBox seller;
    /**
     * Created already selected, so the panel opens in Both mode.
     */
    protected JCheckBox both;
    /**
     * Written by prefixSecondaryFields and read only in canSubmit, which calls the former first so
     * the value belongs to the current order.
     */
    private String secondaryFields;


    public CrossTradePanel(TradingWindowApi window, OrderEntryPanel header) {
        super(window, header);
        // Panels and checkboxes are built here rather than lazily, because the border setup in
        // init needs the buy, sell and south panels to exist.
        init();
    }

    private void init() {
        initPanels();
        initSellPanel();
        // Despite its name, this call builds the south strip (CrossID, cross type, portfolio,
        // notes), not the buy panel.
        initBuyPanel();

        // The group makes the three checkboxes mutually exclusive, so getDefaultValue sees at most
        // one of them selected.
        ButtonGroup group = new RepaintingButtonGroup(this);
        buyer = new JCheckBox("Buyer", false);
        buyer.addItemListener(this);
        // Because it is constructed already selected, no item event fires for it during
        // construction; the disabled CrossID controls created earlier already match Both mode.
        both = new JCheckBox("Both", true);
        both.addItemListener(this);

        seller = new JCheckBox("Seller", false);
        seller.addItemListener(this);
        group.add(buyer);
        group.add(seller);
        group.add(both);
        // Each checkbox is drawn as the title of a border: Buyer on the buy panel, Both on the
        // whole panel and Seller on the sell panel.
        buyPanel.setBorder(new ComponentTitledBorder(buyer, buyPanel, BorderFactory.createEtchedBorder(), 0));
        setBorder(new ComponentTitledBorder(both, this, BorderFactory.createEtchedBorder(), 0));
        sellPanel.setBorder(new ComponentTitledBorder(seller, sellPanel, BorderFactory.createEtchedBorder(), 0));
    }

     protected void createCrossIdControls() {
        lbCrossID = new JLabel("CrossID");
        txtCrossID = new LimitedTextField();
        // CrossID input is capped at 20 characters.
        txtCrossID.setMaxChars(20);
        txtCrossID.setHorizontalAlignment(JTextField.LEFT);
        txtCrossID.setPreferredSize(new Dimension(150, 20));
        txtCrossID.setName("CrossID");
        // Both controls start disabled to match the initial Both selection.
        lbCrossID.setEnabled(false);
        txtCrossID.setEnabled(false);
    }

    @Override
    protected void initFreeInfo() {
        lbFreeInfo = new JLabel("Notes");
        txtFreeInfo = new LimitedTextField();
        txtFreeInfo.setHorizontalAlignment(JTextField.LEFT);
        txtFreeInfo.setPreferredSize(new Dimension(120, 20));
        txtFreeInfo.setName("Notes");
    }

    @Override
    public boolean validateFields() {

        if (crossHeaderPanel.getInstrument() == null) {
            showMessage("Invalid instrument");
            return false;
        }
        if (!crossHeaderPanel.isTradable) {
            showMessage("Trading not allowed for current instrument");
            return false;
        }

        // The sell cross header is checked before size and price, so an empty one ends validation
        // without any message.
        if (getSellCrossHeader().length() == 0)
            return false;

        if (! validateSize(crossHeaderPanel.getSizeText(), crossHeaderPanel.getMinOrderSizeText(),
                           crossHeaderPanel.getSizeTickText(), true))
            return false;

        // The price is checked against the header's price tick and its price value; the two empty
        // strings are passed through unchanged.
        if (! validateNumber(crossHeaderPanel.getPriceText(), crossHeaderPanel.getPriceTickText(),
                             crossHeaderPanel.price, "", ""))
            return false;


        String trader = crossHeaderPanel.getTraderText();
        // A null or empty trader is reported as a missing field, with the header's trader label
        // used in the message.
        if (trader == null || trader.length() == 0) {
            showMessage(MessageUtil.missingFieldMessage(crossHeaderPanel.lbTraderID.getText()));
            return false;
        }

        if (GuiConstants.containsAnyOf(trader, GuiConstants.INVALID_CHARS)) {
            showMessage(MessageUtil.invalidCharsMessage(crossHeaderPanel.lbTraderID.getText(), GuiConstants.INVALID_CHARS));
            return false;
        }

        // When isDefaultValue() holds, the references and customers of both sides are checked for
        // invalid characters, and neither a counterparty nor a CrossID is required.
        if (isDefaultValue()) {

            if (GuiConstants.containsAnyOf(lookupFieldValue("BuySecondaryOrderID"), GuiConstants.INVALID_CHARS)) {
                showMessage(MessageUtil.invalidCharsMessage("Buyer Order Ref.", GuiConstants.INVALID_CHARS));
                return false;
            }

            if (GuiConstants.containsAnyOf(lookupFieldValue(GuiConstants.BUY_CUSTOMER), GuiConstants.INVALID_CHARS)) {
                showMessage(MessageUtil.invalidCharsMessage("Buyer Customer", GuiConstants.INVALID_CHARS));
                return false;
            }

            if (GuiConstants.containsAnyOf(lookupFieldValue("SellSecondaryOrderID"), GuiConstants.INVALID_CHARS)) {
                showMessage(MessageUtil.invalidCharsMessage("Seller Order Ref.", GuiConstants.INVALID_CHARS));
                return false;
            }

            if (GuiConstants.containsAnyOf(lookupFieldValue(GuiConstants.SELL_CUSTOMER), GuiConstants.INVALID_CHARS)) {
                showMessage(MessageUtil.invalidCharsMessage("Seller Customer", GuiConstants.INVALID_CHARS));
                return false;
            }

        } else {
            // Outside the isDefaultValue branch, a non-empty counterparty with no invalid
            // characters is required.
            String counterparty = crossHeaderPanel.pnInterbank.getValue("Counterparty");
            if (counterparty == null || counterparty.length() == 0) {
                showMessage(MessageUtil.missingFieldMessage("Counterparty"));
                return false;
            }
            if (GuiConstants.containsAnyOf(counterparty, GuiConstants.INVALID_CHARS)) {
                showMessage(MessageUtil.invalidCharsMessage("Counterparty", GuiConstants.INVALID_CHARS));
                return false;
            }

            // Only the selected side is checked: "Buy" checks the buyer's fields, and any other
            // value (for example "Sell") checks the seller's.
            if (getDefaultValue().equals("Buy")) {
                if (GuiConstants.containsAnyOf(lookupFieldValue("BuySecondaryOrderID"), GuiConstants.INVALID_CHARS)) {
                    showMessage(MessageUtil.invalidCharsMessage("Buyer Order Ref.", GuiConstants.INVALID_CHARS));
                    return false;
                }

                if (GuiConstants.containsAnyOf(lookupFieldValue(GuiConstants.BUY_CUSTOMER), GuiConstants.INVALID_CHARS)) {
                    showMessage(MessageUtil.invalidCharsMessage("Buyer Customer", GuiConstants.INVALID_CHARS));
                    return false;
                }
            } else {
                if (GuiConstants.containsAnyOf(lookupFieldValue("SellSecondaryOrderID"), GuiConstants.INVALID_CHARS)) {
                    showMessage(MessageUtil.invalidCharsMessage("Seller Order Ref.", GuiConstants.INVALID_CHARS));
                    return false;
                }

                if (GuiConstants.containsAnyOf(lookupFieldValue(GuiConstants.SELL_CUSTOMER), GuiConstants.INVALID_CHARS)) {
                    showMessage(MessageUtil.invalidCharsMessage("Seller Customer", GuiConstants.INVALID_CHARS));
                    return false;
                }
            }

            // A non-empty CrossID is required only in this single-side branch, which matches it
            // being enabled only for Buy or Sell.
            String crossID = txtCrossID.getText();
            if (crossID == null || crossID.length() == 0) {
                showMessage(MessageUtil.missingFieldMessage("CrossID"));
                return false;
            }
            if (GuiConstants.containsAnyOf(crossID, GuiConstants.INVALID_CHARS)) {
                showMessage(MessageUtil.invalidCharsMessage("CrossID", GuiConstants.INVALID_CHARS));
                return false;
            }
        }

        // The portfolio is checked for invalid characters in every mode.
        if (GuiConstants.containsAnyOf(getPortfolio(), GuiConstants.INVALID_CHARS)) {
            showMessage(MessageUtil.invalidCharsMessage("Portfolio", GuiConstants.INVALID_CHARS));
            return false;
        }

        return true;
    }

    @Override
    public boolean validateOrder(OrderMessage order) {
        if (!validateFields())
            return false;

        String sBuyCrossHeader = getBuyCrossHeader();
        if (sBuyCrossHeader != null) {

            if (sBuyCrossHeader.length() == 0)
                return false;

            order.setProperty(OrderMessage.ORDER_CATEGORY, "Cross");

            String sSellCrossHeader = getSellCrossHeader();
            if (sSellCrossHeader.length() == 0)
                return false;

            // The final result comes from completeCrossMessage, which replaces the order body.
            return completeCrossMessage(order, sBuyCrossHeader, sSellCrossHeader);
        }
        return (false);
    }

    /**
     * Builds one header of eleven fields, then appends the buy fields and the sell fields, each
     * with their "Buy"/"Sell" prefixes intact.
     */
    private boolean completeCrossMessage(OrderMessage order, String buyCrossHeader, String sellCrossHeader) {
        String sPrice = crossHeaderPanel.getPriceText();
        String sTraderID = crossHeaderPanel.getTraderText();
        Instrument inst = crossHeaderPanel.getInstrument();
        String sSizes = crossHeaderPanel.getSizeText();

        String buyCustomerBody = buildBuyFields(order);
        String sellCustomerHeader = null;
        String sellCustomerBody = buildSellFields(order);

        // For example, with Normal selected the type is "5"; with BTF selected it is "6".
        String crossType = rbCross.isSelected() ? "5" : "6";

        // The same trader fills both the buy and the sell trader IDs; the buy cross header goes in
        // InstrumentID and the sell cross header in Instrument, and Side is fixed at "2".
        sellCustomerHeader = order.formatFields(
                new String[] {
                        "CrossType", "Side", CustomerFieldNames.BUY_TRADER_ID,
                        CustomerFieldNames.SELL_TRADER_ID, "InstrumentID", "Market",
                        "Portfolio", "Instrument",
                        "Price", "Size", "Note"
                },
                new String[] {
                        crossType, "2", sTraderID,
                        sTraderID, buyCrossHeader, inst.getProperty("Market"),
                        getPortfolio(), sellCrossHeader, sPrice, sSizes, getFreeInfo()
                }
        );

        // The body order is header, then buy fields, then sell fields.
        String newMessage = new StringBuffer().append(sellCustomerHeader)
                .append(buyCustomerBody)
                .append(sellCustomerBody).toString();
        if (newMessage == null) {
            return false;
        } else {
            order.setBody(newMessage);
            return true;
        }
    }

    @Override
    public void initPanels() {
        buyPanel = new GridBagPanel();
        initBuyOrderReference();
        initBuyAccountType();
        initBuyCustomer();
        layoutComponents(new Component[] {
                buyAccountType.getLabel(), buyAccountType
        }, 0, buyPanel);

        layoutComponents(new Component[] {
                lbBuyOrderRefernce, txtBuyOrderReference
        }, 1, buyPanel);

        layoutComponents(new Component[] {
                lbBuyCustomer, cmbBuyCustomer
        }, 2, buyPanel);

        add(buyPanel, BorderLayout.WEST);

    }

    @Override
    public void initBuyPanel() {
        // Builds the south strip: CrossID on the first row, the Normal/BTF pair beside it, then
        // portfolio and notes on row 1.
        southPanel = new GridBagPanel();
        southPanel.setBorder(BorderFactory.createEtchedBorder());
        // The cross type buttons and CrossID controls must exist before addComponentSpanning
        // places them below.
        createCrossTypeButtons();
        createCrossIdControls();
        initPortfolio();
        initFreeInfo();
        JPanel crossTypePanel = new JPanel();
        // A one-row, two-column grid keeps Normal and BTF side by side in a single cell.
        crossTypePanel.setLayout(new GridLayout(1, 2));
        crossTypePanel.add(rbCross);
        crossTypePanel.add(rbBTF);
        southPanel.addComponentSpanning(lbCrossID, 0, 0, 13, 1, 1);
        southPanel.addComponentSpanning(txtCrossID, 1, 0, 17, 2, 1);
        southPanel.addComponentSpanning(crossTypePanel, 3, 0, 13, 2, 1);
        layoutComponents(new Component[]{
                lbPortfolio, cmbPortfolio, lbFreeInfo, txtFreeInfo
        }, 1, southPanel);

        add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * The buttons use their own group, so their selection is independent of the Buyer/Seller/Both
     * group; Normal starts selected.
     */
    private void createCrossTypeButtons() {
        rbCross = new JRadioButton("Normal", true);
        rbBTF = new JRadioButton("BTF", false);
        ButtonGroup group = new ButtonGroup();
        group.add(rbCross);
        group.add(rbBTF);
    }

    @Override
    public void initSellPanel() {
        sellPanel = new GridBagPanel();
        initSellAccountType();
        initSellOrderReference();
        initSellCustomer();
        layoutComponents(new Component[] {
                sellAccountType.getLabel(), sellAccountType
        }, 0, sellPanel);

        layoutComponents(new Component[] {
                lbSellOrderRefernce, txtSellOrderReference
        }, 1, sellPanel);

        layoutComponents(new Component[] {
                lbSellCustomer, cmbSellCustomer
        }, 2, sellPanel);

        add(sellPanel, BorderLayout.EAST);
    }

    @Override
    protected void initSellOrderReference() {
        // super runs first so that the field exists before the 10-character cap and the size are
        // applied.
        super.initSellOrderReference();
        txtSellOrderReference.setMaxChars(10);
        txtSellOrderReference.setPreferredSize(UiSizes.REFERENCE_FIELD_SIZE);
    }

    @Override
    protected void initBuyOrderReference() {
        super.initBuyOrderReference();
        txtBuyOrderReference.setMaxChars(10);
        txtBuyOrderReference.setPreferredSize(UiSizes.REFERENCE_FIELD_SIZE);
    }

    /**
     * Reads the order's SIDE property, not the checkboxes, to pick the field set, then strips the
     * side prefix from each name. For example, with side "Buy", "BuySecondaryOrderID" becomes
     * "SecondaryOrderID" via substring(3); with "Sell", substring(4) is used.
     */
    private void prefixSecondaryFields(OrderMessage orderMessage) {
        String[] sFields, sValues;
        String side = orderMessage.getProperty(OrderMessage.SIDE);
        // Any side other than "Buy" takes the sell field names.
        if (side.equals("Buy")) {
            sFields = buyFieldNames();
        } else {
            sFields = sellFieldNames();
        }
        int t = sFields.length;
        sValues = new String[t];
        for (int i = 0; i < t; ++i) {
            String fie = sFields[i];
            // The value is looked up with the prefixed name before the name is overwritten,
            // because lookupFieldValue only recognises the prefixed forms.
            sValues[i] = lookupFieldValue(fie);
            sFields[i] = fie.substring(side.length());
        }
        secondaryFields = orderMessage.formatFields(sFields, sValues);
    }

    /**
     * Unlike prefixSecondaryFields, this keeps the "Buy" prefixes on the field names.
     */
    private String buildBuyFields(OrderMessage orderMessage) {
        String[] sFields = buyFieldNames();
        int t = sFields.length;
        String[] sValues = new String[t];
        for (int i = 0; i < t; ++i) {
            String fie = sFields[i];
            sValues[i] = lookupFieldValue(fie);
        }
        return orderMessage.formatFields(sFields, sValues);
    }

    /**
     * Returns a new array on every call, because prefixSecondaryFields overwrites the names in
     * place; a shared array would hand stripped names to later callers.
     */
    private static String[] buyFieldNames() {
        return new String[] {"BuySecondaryOrderID", "BuyOwnThirdParty", CustomerFieldNames.BUY_CUSTOMER};
    }

    private static String[] sellFieldNames() {
        return new String[] {"SellSecondaryOrderID", "SellOwnThirdParty", CustomerFieldNames.SELL_CUSTOMER};
    }

    private String buildSellFields(OrderMessage orderMessage) {
        String[] sFields = sellFieldNames();
        int t = sFields.length;
        String[] sValues = new String[t];
        for (int i = 0; i < t; ++i) {
            String fie = sFields[i];
            sValues[i] = lookupFieldValue(fie);
        }
        return orderMessage.formatFields(sFields, sValues);
    }

    /**
     * Maps a prefixed field name to the current value of its control; an unrecognised name yields
     * null.
     */
    public String lookupFieldValue(String fieldName) {
        String value = null;
        if (fieldName.equals("BuySecondaryOrderID")) {
            value = getBuyOrderReference();
        } else if (fieldName.equals("SellSecondaryOrderID")) {
            value = getSellOrderReference();
        } else if (fieldName.equals("BuyOwnThirdParty")) {
            String type = buyAccountType.getSelectedType();
            // An account type with nothing selected becomes strEmpty; otherwise the type passes
            // through FixValueEncoder.
            value = (type == null) ? strEmpty : FixValueEncoder.encode(type.toString());
        } else if (fieldName.equals("SellOwnThirdParty")) {
            String type = sellAccountType.getSelectedType();
            value = (type == null) ? strEmpty : FixValueEncoder.encode(type.toString());
        } else if (fieldName.equals(GuiConstants.BUY_CUSTOMER)) {
            value = getBuyCustomer();
        } else if (fieldName.equals(GuiConstants.SELL_CUSTOMER)) {
            value = getSellCustomer();
        }

        return value;
    }


    @Override
    public void onCustomerChanged(String sideCode, String fieldName, String fieldValue) {
        if (fieldValue == null)
            return;

        if ("0".equals(sideCode)) {
            if (fieldName.equals("SecondaryOrderID")) {
                txtBuyOrderReference.setText(fieldValue);
            } else if (fieldName.equals("Customer")) {
                cmbBuyCustomer.setSelectedItem(fieldValue);
            } else if (fieldName.equals("OwnThirdParty")) {
                buyAccountType.setSelectedType(FieldFormatter.format(fieldValue));
            } else if (fieldName.equals(OrderMessage.FREE_INFO)) {
                txtFreeInfo.setText(fieldValue);
            } else if (fieldName.equals("Portfolio")) {
                cmbPortfolio.setSelectedItem(fieldValue);
            } else if ("TraderID".equals(fieldName)) {
                crossHeaderPanel.setTrader(fieldValue);
            }

        } else if ("1".equals(sideCode)) {
            if (fieldName.equals("SecondaryOrderID")) {
                txtSellOrderReference.setText(fieldValue);
            } else if (fieldName.equals("Customer")) {
                cmbSellCustomer.setSelectedItem(fieldValue);
            } else if (fieldName.equals("OwnThirdParty")) {
                sellAccountType.setSelectedType(FieldFormatter.format(fieldValue));
            }
        }
    }

    @Override
    public void onOrderChanged(String value) {
        // Both: the CrossID is disabled and both sides are enabled. "Buy": the CrossID is enabled
        // and the sell side disabled. Any other value: the CrossID is enabled and the buy side
        // disabled.
        if (value.equals(GuiConstants.SIDE_BOTH)) {
            lbCrossID.setEnabled(false);
            txtCrossID.setEnabled(false);
            Component[] comps = sellPanel.getComponents();
            // setEnabled reaches only the panel's direct children.
            for (Component c : comps) c.setEnabled(true);

            comps = buyPanel.getComponents();
            for (Component c : comps) c.setEnabled(true);

            // The reference fields are also made editable or read-only, alongside being enabled or
            // disabled.
            if (txtBuyOrderReference != null)
                txtBuyOrderReference.setEditable(true);
            if (txtSellOrderReference != null)
                txtSellOrderReference.setEditable(true);
        } else if (value.equals("Buy")) {
            lbCrossID.setEnabled(true);
            txtCrossID.setEnabled(true);
            Component[] comps = sellPanel.getComponents();
            for (Component c : comps) c.setEnabled(false);
            if (txtSellOrderReference != null)
                txtSellOrderReference.setEditable(false);

            comps = buyPanel.getComponents();
            for (Component c : comps) c.setEnabled(true);
            if (txtBuyOrderReference != null)
                txtBuyOrderReference.setEditable(true);
        } else {
            lbCrossID.setEnabled(true);
            txtCrossID.setEnabled(true);
            Component[] comps = sellPanel.getComponents();
            for (Component c : comps) c.setEnabled(true);
            if (txtSellOrderReference != null)
                txtSellOrderReference.setEditable(true);
            comps = buyPanel.getComponents();
            for (Component c : comps) c.setEnabled(false);
            if (txtBuyOrderReference != null)
                txtBuyOrderReference.setEditable(false);
        }
    }

    @Override
    public boolean canSubmit(OrderMessage orderMessage) {
        if (!validateFields())
            return (false);

        // IB order
        Instrument inst = crossHeaderPanel.getInstrument();
        String counterparty = crossHeaderPanel.pnInterbank.getValue("Counterparty");
        String crossID = txtCrossID.getText();
        orderMessage.setProperty(OrderMessage.ORDER_CATEGORY, "IB");
        String sPrice = crossHeaderPanel.getPriceText();
        String sTraderID = crossHeaderPanel.getTraderText();
        String sSizes = crossHeaderPanel.getSizeText();

        prefixSecondaryFields(orderMessage);

        // Normal gives "7"; BTF gives "8".
        String crossType = rbCross.isSelected() ? "7" : "8";
        // Unlike the cross message, this header uses the instrument's own InstrumentID and
        // VisibleCode, one PartyID, and adds CrossID and Counterparty.
        String header = orderMessage.formatFields(new String[]{
                "CrossID", "CrossType", "PartyID",
                "InstrumentID", "Market", "Portfolio",
                "Instrument", "Price", "Size",
                "Note", "Counterparty"
        },
                new String[]{
                crossID, crossType, sTraderID,
                inst.getProperty("InstrumentID"), inst.getProperty("Market"), getPortfolio(),
                inst.getProperty("VisibleCode"),
                sPrice, sSizes, getFreeInfo(), counterparty
        }
        );
        orderMessage.setBody(new StringBuffer().append(header).append(secondaryFields).toString());
        return (true);
    }

    @Override
    protected void initBuyAccountType() {
        // After the inherited setup, the own, third-party and client account types are all turned
        // off for the buy side.
        super.initBuyAccountType();
        // disable not allowed account types
        buyAccountType.setOwnAccountAllowed(false);
        buyAccountType.setThirdPartyAccountAllowed(false);
        buyAccountType.setClientAccountAllowed(false);
    }

    @Override
    protected void initSellAccountType() {
        // The sell side gets the same three restrictions as the buy side.
        super.initSellAccountType();
        // disable not allowed account types
        sellAccountType.setOwnAccountAllowed(false);
        sellAccountType.setThirdPartyAccountAllowed(false);
        sellAccountType.setClientAccountAllowed(false);
    }

    @Override
    public String getDefaultValue() {
        if (both.isSelected()) {
            return GuiConstants.SIDE_BOTH;
        } else if (buyer.isSelected()) {
            return "Buy";
        } else if (seller.isSelected()) {
            return "Sell";
        } else {
            return GuiConstants.SIDE_BOTH;
        }
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        String newValue = getDefaultValue();
        onOrderChanged(newValue);
        // The same side string is passed to the header panel's setCounterparty.
        crossHeaderPanel.setCounterparty(newValue);
    }
}
