/*
 * Builds and validates a two-sided cross order ticket: a buy panel on the west, a sell panel on
 * the east and a portfolio and notes strip at the south. Each side holds an account type, clearing
 * instruction, position effect, order reference and customer. Three grouped check boxes, shown as
 * border titles, choose whether both sides or one side is entered, and each change re-enables the
 * chosen panels and updates the counterparty in the header panel. validateOrder writes a "Cross"
 * body with header fields plus every buy and sell field, while canSubmit writes an "IB" body with
 * header fields, the counterparty and the fields of the side named by the message's SIDE property.
 * Both paths read values through getFieldValue, and the clearing instruction lists follow
 * ClearingInstrRegistry through a listener that is added while the panels are built and removed in
 * destroy.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.GridBagPanel;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstructionListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstrRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.ComponentTitledBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Acts as the item listener for the three side check boxes and as the clearing instruction
 * listener for both combo boxes, so one registration with the registry serves the whole ticket.
 */
public class CrossTradeTicket extends TradingOrderPanel implements ClearingInstructionListener,
		ItemListener {
	private JLabel lbSellClearingInstruction;

	private MatchingComboBox sellClearingInstruction;

	private TextFieldComboBoxEditor sellClearingInstructionEditor;

	private JLabel lbBuyClearingInstruction;

	private MatchingComboBox buyClearingInstruction;

	private TextFieldComboBoxEditor buyClearingInstructionEditor;

	private JLabel lbSellPositionEffect;

	private MatchingComboBox sellPositionEffect;

	/**
	 * Shared by the buy and sell position effect combo boxes. getFieldValue converts the selected
	 * label with OrderFieldConverter.convertPositionEffect, and onCustomerChanged maps incoming
	 * codes back to these labels through FixFieldDecoder.
	 */
	private static String[] positionEffectItems = { "Open", "Close" };

	private JLabel lbBuyPositionEffect;

	private MatchingComboBox buyPositionEffect;

	private JLabel lbSellAccountType;

	private MatchingComboBox sellAccountTypeEx;

	/**
	 * Account type labels used when GuiConstants.isDerivativeMarket is false for the market.
	 * getFieldValue passes the chosen label through FixValueEncoder.encodeAccountType before it
	 * goes into a message.
	 */
	private static String[] itemsAccountType = { "Agent Account",
			"House Trader", "Market Maker" };

	/**
	 * Used in place of itemsAccountType when GuiConstants.isIdemMarket is true for the market, so
	 * "Market Maker" is not offered there.
	 */
	private static String[] idemAccountTypes = { "Agent Account",
			"House Trader" };

	private JLabel lbBuyAccountType;

	private MatchingComboBox buyAccountTypeEx;

	/**
	 * Selecting this makes the ticket buy-only, and onOrderChanged then disables the sell panel.
	 */
	private JCheckBox buyer;

	private JCheckBox seller;

	/**
	 * Created selected, so a new ticket starts as a two-sided cross with both panels enabled; it
	 * is the title component of the whole ticket's border.
	 */
	protected JCheckBox both;

	/**
	 * Market code from the constructor, read only by the two account type builders to choose a
	 * label list.
	 */
	private String market;

	/** Formatted fields of the selected side, set by clearSideProperties for a one-sided order. */
	private String sideBody;

	public CrossTradeTicket(TradingWindowTool tradingTool,
			OrderEntryPanel orderEntryPanel, String marketCode) {
		super(tradingTool, orderEntryPanel);
		// Must be assigned before init, because initBuyAccountType2 and initSellAccountType2 read
		// it while the panels are built.
		this.market = marketCode;
		init();
	}

	/**
	 * Builds the buy, sell and south panels first, then creates the side check boxes and uses them
	 * as border titles: both on the whole ticket, buyer on the buy panel and seller on the sell
	 * panel.
	 */
	private void init() {
		initPanels();
		initSellPanel();
		initBuyPanel();

		// All three boxes share one button group, and each has this ticket as its item listener,
		// so every selection change reaches itemStateChanged.
		ButtonGroup side = new SideButtonGroup(this);

		buyer = new JCheckBox("Buyer", false);
		buyer.addItemListener(this);
		both = new JCheckBox("Both", true);
		both.addItemListener(this);
		seller = new JCheckBox("Seller", false);
		seller.addItemListener(this);

		side.add(buyer);
		side.add(seller);
		side.add(both);

		Border thickBorder = BorderFactory.createEtchedBorder();
		this.setBorder(new ComponentTitledBorder(both, this, thickBorder, 0));
		buyPanel.setBorder(new ComponentTitledBorder(buyer, buyPanel,
				thickBorder, 0));
		sellPanel.setBorder(new ComponentTitledBorder(seller, sellPanel,
				thickBorder, 0));
	}

	/**
	 * Replaces the inherited free-info field with a limited text field labelled and named Notes,
	 * which initBuyPanel places in the south strip.
	 */
	@Override
	protected void initFreeInfo() {

		lbFreeInfo = new JLabel("Notes");
		txtFreeInfo = new LimitedTextField();
		txtFreeInfo.setHorizontalAlignment(JTextField.LEFT);
		txtFreeInfo.setPreferredSize(textFieldPreferredSize);
		txtFreeInfo.setName("Notes");
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one message and returning
	 * false: tradable flag, instrument, sell cross header, size and price, trader ID, side fields,
	 * then portfolio.
	 */
	@Override
	public boolean validateFields() {
		if (!crossHeaderPanel.isTradable) {
			showMessage("Trading not allowed for current instrument");
			return false;
		}
		if (crossHeaderPanel.getInstrument() == null) {
			showMessage("Invalid instrument");
			return false;
		}
		// An empty sell cross header is reported with the same message as a null instrument.
		String visibleCode = getSellCrossHeader();
		if (visibleCode.length() == 0) {
			showMessage("Invalid instrument");
			return false;
		}

		if (!validateSize(crossHeaderPanel.getSizeText(),
				crossHeaderPanel.getMinOrderSizeText(),
				crossHeaderPanel.getSizeTickText(), true)
				|| !validateNumber(crossHeaderPanel.getPriceText(),
						crossHeaderPanel.getPriceTickText(),
						crossHeaderPanel.price, "", ""))
			return false;
		String traderText = crossHeaderPanel.getTraderText();
		if (traderText == null || traderText.length() == 0) {
			showMessage(MessageUtil.missingFieldMessage(crossHeaderPanel.lbTraderID.getText()));
			return false;
		}
		if (GuiConstants.containsAnyOf(traderText, GuiConstants.INVALID_CHARS)) {
			showMessage(MessageUtil.invalidCharsMessage(crossHeaderPanel.lbTraderID
					.getText(), GuiConstants.INVALID_CHARS));
			return false;
		}

		// When isDefaultValue is false, a counterparty is required and only one side's clearing
		// instruction, order reference and customer are checked: the buy side when getDefaultValue
		// returns Buy, and the sell side for any other value.
		if (!isDefaultValue()) {
			String customer = crossHeaderPanel.pnInterbank
					.getValue("Counterparty");
			if (customer == null || customer.length() == 0) {
				showMessage(MessageUtil.missingFieldMessage("Counterparty"));
				return false;
			} else if (GuiConstants.containsAnyOf(customer, GuiConstants.INVALID_CHARS)) {
				showMessage(MessageUtil.invalidCharsMessage("Counterparty", GuiConstants.INVALID_CHARS));
				return false;
			}

			if (getDefaultValue().equals("Buy")) {
				if (GuiConstants.containsAnyOf(getFieldValue("BuyClearingInstruction"), GuiConstants.INVALID_CHARS)) {
					showMessage(MessageUtil.invalidCharsMessage("Buyer ClearInstr", GuiConstants.INVALID_CHARS));
					return false;
				} else if (GuiConstants.containsAnyOf(getFieldValue("BuySecondaryOrderID"), GuiConstants.INVALID_CHARS)) {
					showMessage(MessageUtil.invalidCharsMessage("Buyer Order Ref.", GuiConstants.INVALID_CHARS));
					return false;
				} else if (GuiConstants.containsAnyOf(getFieldValue(GuiConstants.BUY_CUSTOMER), GuiConstants.INVALID_CHARS)) {
					showMessage(MessageUtil.invalidCharsMessage("Buyer Customer", GuiConstants.INVALID_CHARS));
					return false;
				}
			} else {
				if (GuiConstants.containsAnyOf(getFieldValue("SellClearingInstruction"),
						GuiConstants.INVALID_CHARS)) {
					showMessage(MessageUtil.invalidCharsMessage("Seller ClearInstr", GuiConstants.INVALID_CHARS));
					return false;
				} else if (GuiConstants.containsAnyOf(getFieldValue("SellSecondaryOrderID"), GuiConstants.INVALID_CHARS)) {
					showMessage(MessageUtil.invalidCharsMessage("Seller Order Ref.", GuiConstants.INVALID_CHARS));
					return false;
				} else if (GuiConstants.containsAnyOf(getFieldValue(GuiConstants.SELL_CUSTOMER), GuiConstants.INVALID_CHARS)) {
					showMessage(MessageUtil.invalidCharsMessage("Seller Customer", GuiConstants.INVALID_CHARS));
					return false;
				}
			}
		} else {
			// Otherwise both sides are checked with buy fields first, so a bad buy field is
			// reported even when a sell field is also bad.
			if (GuiConstants.containsAnyOf(getFieldValue("BuyClearingInstruction"), GuiConstants.INVALID_CHARS)) {
				showMessage(MessageUtil.invalidCharsMessage("Buyer ClearInstr", GuiConstants.INVALID_CHARS));
				return false;
			} else if (GuiConstants.containsAnyOf(getFieldValue("BuySecondaryOrderID"), GuiConstants.INVALID_CHARS)) {
				showMessage(MessageUtil.invalidCharsMessage("Buyer Order Ref.", GuiConstants.INVALID_CHARS));
				return false;
			} else if (GuiConstants.containsAnyOf(getFieldValue(GuiConstants.BUY_CUSTOMER), GuiConstants.INVALID_CHARS)) {
				showMessage(MessageUtil.invalidCharsMessage("Buyer Customer", GuiConstants.INVALID_CHARS));
				return false;
			} else if (GuiConstants.containsAnyOf(getFieldValue("SellClearingInstruction"),
					GuiConstants.INVALID_CHARS)) {
				showMessage(MessageUtil.invalidCharsMessage("Seller ClearInstr", GuiConstants.INVALID_CHARS));
				return false;
			} else if (GuiConstants.containsAnyOf(getFieldValue("SellSecondaryOrderID"), GuiConstants.INVALID_CHARS)) {
				showMessage(MessageUtil.invalidCharsMessage("Seller Order Ref.", GuiConstants.INVALID_CHARS));
				return false;
			} else if (GuiConstants.containsAnyOf(getFieldValue(GuiConstants.SELL_CUSTOMER), GuiConstants.INVALID_CHARS)) {
				showMessage(MessageUtil.invalidCharsMessage("Seller Customer", GuiConstants.INVALID_CHARS));
				return false;
			}

		}

		// Portfolio is checked on every path, after the side fields.
		if (GuiConstants.containsAnyOf(getPortfolio(), GuiConstants.INVALID_CHARS)) {
			showMessage(MessageUtil.invalidCharsMessage("Portfolio", GuiConstants.INVALID_CHARS));
			return false;
		}

		return true;
	}

	/**
	 * Builds the two-sided cross body: header fields, then all buy fields, then all sell fields.
	 * It returns false with no message when the buy cross header is empty, and ORDER_CATEGORY is
	 * already set to Cross on result if a later step returns false.
	 */
	@Override
	public boolean validateOrder(OrderMessage result) {

		if (!validateFields())
			return false;
		String buyCrossHeader = getBuyCrossHeader();
		if (buyCrossHeader == null || buyCrossHeader.length() == 0) {
			return false;
		}
		result.setProperty(OrderMessage.ORDER_CATEGORY,
				"Cross");
		String visibleCode = getSellCrossHeader();
		if (visibleCode.length() == 0)
			return false;
		String price = crossHeaderPanel.getPriceText();
		String traderId = crossHeaderPanel.getTraderText();
		Instrument instrument = crossHeaderPanel
				.getInstrument();
		String size = crossHeaderPanel.getSizeText();

		String sbValue = buildBuyFields(null, result);
		String sellValue = buildSellFields(null, result);
		// The buy cross header is sent as InstrumentID and the sell cross header as Instrument,
		// while Market comes from the selected instrument's properties.
		String newValue = result.formatFields(new String[] { "TraderID", "InstrumentID",
				"Market", "Portfolio", "Instrument", "Price", "Size", "Note" },
				new String[] { traderId, buyCrossHeader,
						instrument.getProperty("Market"), getPortfolio(),
						visibleCode, price, size, getFreeInfo() });

		newValue += sbValue;
		newValue += sellValue;
		if (newValue == null) {
			return false;
		}
		result.setBody(newValue);

		return true;
	}

	/**
	 * Creates the buy panel and lays out its five label and field pairs in rows 0 to 4, from
	 * account type at the top to customer at the bottom. The row comes from the index argument and
	 * not from the order of the init calls, and it matches the sell panel; the panel goes in the
	 * WEST slot.
	 */
	@Override
	public void initPanels() {
		buyPanel = new GridBagPanel();

		initBuyClearingInstruction();
		initBuyPositionEffect();
		initBuyOrderReference();
		initBuyAccountType2();
		initBuyCustomer();
		layoutComponents(new Component[] { lbBuyAccountType, buyAccountTypeEx },
				0, buyPanel);
		layoutComponents(new Component[] { lbBuyClearingInstruction,
				buyClearingInstruction }, 1, buyPanel);
		layoutComponents(new Component[] { lbBuyPositionEffect,
				buyPositionEffect }, 2, buyPanel);
		layoutComponents(
				new Component[] { lbBuyOrderRefernce, txtBuyOrderReference }, 3,
				buyPanel);
		layoutComponents(new Component[] { lbBuyCustomer, cmbBuyCustomer }, 4,
				buyPanel);

		this.add(buyPanel, BorderLayout.WEST);
	}

	/**
	 * Builds the south strip rather than a side panel: portfolio and notes share row 1 of one grid
	 * panel under an etched border, and both values go into the message header for either side
	 * choice.
	 */
	@Override
	public void initBuyPanel() {
		southPanel = new GridBagPanel();

		Border thickBorder = BorderFactory.createEtchedBorder();
		southPanel.setBorder(thickBorder);
		initPortfolio();
		initFreeInfo();
		layoutComponents(new Component[] { lbPortfolio, cmbPortfolio,
				lbFreeInfo, txtFreeInfo }, 1, southPanel);
		this.add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * Sell counterpart of initPanels with the same row order, placed in the EAST slot.
	 */
	@Override
	public void initSellPanel() {
		sellPanel = new GridBagPanel();
		initSellClearingInstruction();
		initSellPositionEffect();
		initSellAccountType2();
		initSellOrderReference();
		initSellCustomer();

		layoutComponents(new Component[] { lbSellAccountType, sellAccountTypeEx }, 0,
				sellPanel);
		layoutComponents(new Component[] { lbSellClearingInstruction,
				sellClearingInstruction }, 1, sellPanel);
		layoutComponents(new Component[] { lbSellPositionEffect,
				sellPositionEffect }, 2, sellPanel);
		layoutComponents(
				new Component[] { lbSellOrderRefernce, txtSellOrderReference },
				3, sellPanel);
		layoutComponents(new Component[] { lbSellCustomer, cmbSellCustomer }, 4,
				sellPanel);
		this.add(sellPanel, BorderLayout.EAST);
	}

	/**
	 * Caps the sell order reference at 40 characters; the inherited setup runs first so that the
	 * field exists before it is configured.
	 */
	@Override
	protected void initSellOrderReference() {
		super.initSellOrderReference();
		txtSellOrderReference.setMaxChars(40);
		txtSellOrderReference.setPreferredSize(UiSizes.FIELD_DIMENSION);
	}

	/**
	 * Buy counterpart with the same 40-character cap.
	 */
	@Override
	protected void initBuyOrderReference() {
		super.initBuyOrderReference();
		txtBuyOrderReference.setMaxChars(40);
		txtBuyOrderReference.setPreferredSize(UiSizes.FIELD_DIMENSION);
	}

	/**
	 * Fills the combo box from the registry's current list, starts with an empty selection and
	 * makes it editable with a 12-character editor so that a code not in the list can be typed.
	 */
	protected void initBuyClearingInstruction() {
		lbBuyClearingInstruction = new JLabel();
		buyClearingInstruction = new MatchingComboBox();
		ArrayList list = ClearingInstrRegistry.getClearingInstructions();
		for (int i = 0; i < list.size(); i++) {
			buyClearingInstruction.addItem(list.get(i));
		}
		buyClearingInstruction.setSelectedItem("");
		// one registration refreshes both the buy and the sell combo boxes
		ClearingInstrRegistry.addListener(this);
		buyClearingInstructionEditor = new TextFieldComboBoxEditor();
		buyClearingInstructionEditor.setMaxChars(12);
		buyClearingInstruction.setEditor(buyClearingInstructionEditor);
		buyClearingInstruction.setEditable(true);
		lbBuyClearingInstruction.setText("ClearInstr");
		this.buyClearingInstruction.setPreferredSize(UiSizes.FIELD_DIMENSION);
	}

	/**
	 * Same as initBuyClearingInstruction, except that it adds no registry listener.
	 */
	protected void initSellClearingInstruction() {
		lbSellClearingInstruction = new JLabel();
		sellClearingInstruction = new MatchingComboBox();
		ArrayList list = ClearingInstrRegistry.getClearingInstructions();
		for (int i = 0; i < list.size(); i++) {
			sellClearingInstruction.addItem(list.get(i));
		}
		sellClearingInstruction.setSelectedItem("");
		sellClearingInstructionEditor = new TextFieldComboBoxEditor();
		sellClearingInstructionEditor.setMaxChars(12);
		sellClearingInstruction.setEditor(sellClearingInstructionEditor);
		sellClearingInstruction.setEditable(true);
		lbSellClearingInstruction.setText("ClearInstr");
		this.sellClearingInstruction.setPreferredSize(UiSizes.FIELD_DIMENSION);
	}

	protected void initSellPositionEffect() {
		lbSellPositionEffect = new JLabel();
		sellPositionEffect = new MatchingComboBox(positionEffectItems);
		lbSellPositionEffect.setText("PosEffect");
		sellPositionEffect.setPreferredSize(UiSizes.FIELD_DIMENSION);
	}

	protected void initBuyPositionEffect() {
		lbBuyPositionEffect = new JLabel();
		buyPositionEffect = new MatchingComboBox(positionEffectItems);
		lbBuyPositionEffect.setText("PosEffect");
		buyPositionEffect.setPreferredSize(UiSizes.FIELD_DIMENSION);
	}

	/**
	 * On derivative markets the shorter list without Market Maker is offered; the choice is fixed
	 * once, from the market code, when the panel is built.
	 */
	protected void initSellAccountType2() {
		lbSellAccountType = new JLabel();
		sellAccountTypeEx = new MatchingComboBox(
				GuiConstants.isDerivativeMarket(market) ? idemAccountTypes
						: itemsAccountType);
		lbSellAccountType.setText("Account Type");
		sellAccountTypeEx.setPreferredSize(UiSizes.FIELD_DIMENSION);
	}

	/**
	 * Makes the same choice as the sell side, so both sides always offer the same account types.
	 */
	protected void initBuyAccountType2() {
		lbBuyAccountType = new JLabel();
		buyAccountTypeEx = new MatchingComboBox(
				GuiConstants.isDerivativeMarket(market) ? idemAccountTypes
						: itemsAccountType);
		lbBuyAccountType.setText("Account Type");
		buyAccountTypeEx.setPreferredSize(UiSizes.FIELD_DIMENSION);
	}

	/**
	 * Reads the eight buy values through getFieldValue and formats them under their full
	 * Buy-prefixed names, so the cross body can hold both sides without name clashes.
	 */
	private String buildBuyFields(String prefix, OrderMessage result) {
		String[] defaults = { "BuySecondaryOrderID", "BuyClearingInstruction",
				"BuyAccountType", "BuyClearingOperationMode",
				"BuyClearingMember", "BuyPositionEffect", "BuyHedgeSpec",
				CustomerFieldNames.BUY_CUSTOMER };

		int size = defaults.length;
		String[] values = new String[size];
		for (int i = 0; i < size; i++) {

			values[i] = getFieldValue(defaults[i]);
		}
		return result.formatFields(defaults, values);
	}

	/**
	 * Sell counterpart of buildBuyFields; its names carry the Sell prefix.
	 */
	private String buildSellFields(String prefix, OrderMessage result) {
		String[] defaults = { "SellSecondaryOrderID",
				"SellClearingInstruction", "SellAccountType",
				"SellClearingOperationMode", "SellClearingMember",
				"SellPositionEffect", "SellHedgeSpec", CustomerFieldNames.SELL_CUSTOMER };
		int size = defaults.length;
		String[] values = new String[size];
		for (int i = 0; i < size; i++) {

			values[i] = getFieldValue(defaults[i]);
		}
		return result.formatFields(defaults, values);
	}

	/**
	 * Formats only the side named by result's SIDE property into sideBody, with the prefixes
	 * removed. A SIDE of Buy picks the buy fields, and any other value picks the sell fields.
	 */
	private void clearSideProperties(OrderMessage result) {
		String orderMessage = result.getProperty(OrderMessage.SIDE);
		String[] defaults = null;
		if (orderMessage.equals("Buy")) {
			String[] sideFields = { "BuySecondaryOrderID", "BuyClearingInstruction",
					"BuyAccountType", "BuyClearingOperationMode",
					"BuyClearingMember", "BuyPositionEffect", "BuyHedgeSpec",
					CustomerFieldNames.BUY_CUSTOMER };
			defaults = sideFields;
		} else {
			String[] sideFields = { "SellSecondaryOrderID", "SellClearingInstruction",
					"SellAccountType", "SellClearingOperationMode",
					"SellClearingMember", "SellPositionEffect", "SellHedgeSpec",
					CustomerFieldNames.SELL_CUSTOMER };
			defaults = sideFields;
		}
		// The prefix cut is the length of the SIDE value: Buy has 3 characters, so
		// BuyClearingInstruction becomes ClearingInstruction, and Sell has 4, so SellHedgeSpec
		// becomes HedgeSpec.
		int size = defaults.length;
		String[] values = new String[size];
		for (int i = 0; i < size; i++) {

			values[i] = getFieldValue(defaults[i]);
			// the message carries the field names without the side prefix
			defaults[i] = defaults[i].substring(orderMessage.length());
		}
		sideBody = result.formatFields(defaults, values);
	}

	/**
	 * Maps a Buy- or Sell-prefixed field name to the value sent in a message, and any name not
	 * listed returns null. Clearing operation mode and clearing member are always empty, and hedge
	 * spec is always H.
	 */
	public String getFieldValue(String property) {
		String value = null;
		if (property.equals("BuySecondaryOrderID")) {
			value = getBuyOrderReference();
		} else if (property.equals("SellSecondaryOrderID")) {
			value = getSellOrderReference();
		} else if (property.equals("BuyClearingInstruction")) {
			Object o;
			// While the combo box is editable, the editor's text is used, so a typed code counts
			// even if it was never committed as the selection. onOrderChanged turns editing off
			// for a side that is not chosen, and the selected item is read instead.
			if (buyClearingInstruction.isEditable()) {
				o = buyClearingInstructionEditor.getItem();
			} else {
				o = buyClearingInstruction.getSelectedItem();
			}
			value = o == null ? strEmpty : o.toString();
		} else if (property.equals("SellClearingInstruction")) {
			Object o;
			if (sellClearingInstruction.isEditable()) {
				o = sellClearingInstructionEditor.getItem();
			} else {
				o = sellClearingInstruction.getSelectedItem();
			}
			value = o == null ? strEmpty : o.toString();
		} else if (property.equals("BuyAccountType")) {
			Object o = buyAccountTypeEx.getSelectedItem();
			// Display labels become message codes here, and a null selection gives an empty value.
			value = o == null ? strEmpty : FixValueEncoder.encodeAccountType(o
					.toString());
		} else if (property.equals("SellAccountType")) {
			Object o = sellAccountTypeEx.getSelectedItem();
			value = o == null ? strEmpty : FixValueEncoder.encodeAccountType(o
					.toString());
		} else if (property.equals("BuyClearingOperationMode")) {
			value = strEmpty;
		} else if (property.equals("SellClearingOperationMode")) {
			value = strEmpty;
		} else if (property.equals("SellClearingMember")) {
			value = strEmpty;
		} else if (property.equals("BuyClearingMember")) {
			value = strEmpty;
		} else if (property.equals("BuyPositionEffect")) {
			Object o = buyPositionEffect.getSelectedItem();
			value = o == null ? strEmpty : OrderFieldConverter.convertPositionEffect(o
					.toString());
		} else if (property.equals("SellPositionEffect")) {
			Object o = sellPositionEffect.getSelectedItem();
			value = o == null ? strEmpty : OrderFieldConverter.convertPositionEffect(o
					.toString());
		} else if (property.equals("BuyHedgeSpec")) {
			value = "H";
		} else if (property.equals("SellHedgeSpec")) {
			value = "H";
		} else if (property.equals(GuiConstants.BUY_CUSTOMER)) {
			value = getBuyCustomer();
		} else if (property.equals(GuiConstants.SELL_CUSTOMER)) {
			value = getSellCustomer();
		}

		return value;
	}

	/**
	 * Rebuilds both lists from the registry's new list. Each selection is saved first because
	 * removeAllItems clears it, and it is restored after the new items are added.
	 */
	@Override
	public void setClearingInstructionList(List ci) {
		Object o = buyClearingInstruction.getSelectedItem();
		buyClearingInstruction.removeAllItems();
		for (int i = 0; i < ci.size(); i++) {
			buyClearingInstruction.addItem(ci.get(i));
		}
		if (o != null) {
			buyClearingInstruction.setSelectedItem((String) o);
		}

		o = sellClearingInstruction.getSelectedItem();
		sellClearingInstruction.removeAllItems();
		for (int i = 0; i < ci.size(); i++) {
			sellClearingInstruction.addItem(ci.get(i));
		}
		if (o != null) {
			sellClearingInstruction.setSelectedItem((String) o);
		}
	}

	/**
	 * Unregisters from ClearingInstrRegistry before the inherited teardown, undoing the
	 * registration made in initBuyClearingInstruction.
	 */
	@Override
	public void destroy() {
		ClearingInstrRegistry.removeListener(this);
		super.destroy();
	}

	/**
	 * Copies a value into the matching field: side 0 fills buy fields, side 1 fills sell fields,
	 * and any other side or a null value is ignored. Free info, portfolio and trader ID are
	 * updated only for side 0. Account type and position effect arrive as codes and are turned
	 * back into display labels before selection.
	 */
	@Override
	public void onCustomerChanged(String side, String property, String value) {
		if (value == null)
			return;
		if ("0".equals(side)) {
			if (property.equals("SecondaryOrderID")) {
				txtBuyOrderReference.setText(value);
			} else if (property.equals("Customer")) {
				cmbBuyCustomer.setSelectedItem(value);
			} else if (property.equals("ClearingInstruction")) {
				buyClearingInstruction.setSelectedItem(value);
			} else if (property.equals("AccountType")) {
				buyAccountTypeEx.setSelectedItem(FieldFormatter.formatAccountType(value));
			} else if (property.equals("PositionEffect")) {
				buyPositionEffect
						.setSelectedItem(FixFieldDecoder.decodePositionEffect(value));
			} else if (property.equals(OrderMessage.FREE_INFO)) {
				txtFreeInfo.setText(value);
			} else if (property.equals("Portfolio")) {
				cmbPortfolio.setSelectedItem(value);
			} else if ("TraderID".equals(property)) {
				crossHeaderPanel.setTrader(value);
			}
		} else if ("1".equals(side)) {
			if (property.equals("SecondaryOrderID")) {
				txtSellOrderReference.setText(value);
			} else if (property.equals("Customer")) {
				cmbSellCustomer.setSelectedItem(value);
			} else if (property.equals("ClearingInstruction")) {
				sellClearingInstruction.setSelectedItem(value);
			} else if (property.equals("AccountType")) {
				sellAccountTypeEx.setSelectedItem(FieldFormatter.formatAccountType(value));
			} else if (property.equals("PositionEffect")) {
				sellPositionEffect
						.setSelectedItem(FixFieldDecoder.decodePositionEffect(value));
			}
		}
	}

	/**
	 * SIDE_BOTH enables every component of both panels, Buy disables the sell panel, and any other
	 * value disables the buy panel. Editability of the clearing instruction combo boxes and order
	 * reference fields is set separately, and this decides whether getFieldValue reads the editor
	 * text or the selected item.
	 */
	@Override
	public void onOrderChanged(String property) {
		if (property.equals(GuiConstants.SIDE_BOTH)) {
			Component[] sellComponents = sellPanel.getComponents();
			for (Component c : sellComponents) {
				c.setEnabled(true);
			}
			Component[] buyComponents = buyPanel.getComponents();
			for (Component c : buyComponents) {
				c.setEnabled(true);
			}
			if (buyClearingInstruction != null) {
				buyClearingInstruction.setEditable(true);
			}
			if (txtBuyOrderReference != null) {
				txtBuyOrderReference.setEditable(true);
			}
			if (sellClearingInstruction != null) {
				sellClearingInstruction.setEditable(true);
			}
			if (txtSellOrderReference != null) {
				txtSellOrderReference.setEditable(true);
			}
		} else if (property.equals("Buy")) {
			Component[] sellComponents = sellPanel.getComponents();
			for (Component c : sellComponents) {
				c.setEnabled(false);
			}
			if (sellClearingInstruction != null) {
				sellClearingInstruction.setEditable(false);
			}
			if (txtSellOrderReference != null) {
				txtSellOrderReference.setEditable(false);
			}
			Component[] buyComponents = buyPanel.getComponents();
			for (Component c : buyComponents) {
				c.setEnabled(true);
			}
			if (buyClearingInstruction != null) {
				buyClearingInstruction.setEditable(true);
			}
			if (txtBuyOrderReference != null) {
				txtBuyOrderReference.setEditable(true);
			}
		} else {
			Component[] sellComponents = sellPanel.getComponents();

			for (Component c : sellComponents) {
				c.setEnabled(true);
			}
			if (sellClearingInstruction != null) {
				sellClearingInstruction.setEditable(true);
			}
			if (txtSellOrderReference != null) {
				txtSellOrderReference.setEditable(true);
			}
			Component[] buyComponents = buyPanel.getComponents();
			for (Component c : buyComponents) {
				c.setEnabled(false);
			}
			if (buyClearingInstruction != null) {
				buyClearingInstruction.setEditable(false);
			}
			if (txtBuyOrderReference != null) {
				txtBuyOrderReference.setEditable(false);
			}
		}

	}

	/**
	 * Builds a one-sided interbank body with ORDER_CATEGORY IB: header fields and the
	 * counterparty, followed by sideBody. Unlike validateOrder, InstrumentID and Instrument come
	 * from the instrument's own properties rather than from the cross headers.
	 */
	@Override
	public boolean canSubmit(OrderMessage result) {
		if (!validateFields()) {
			return false;
		}

		Instrument instrument = crossHeaderPanel.getInstrument();

		String customer = crossHeaderPanel.pnInterbank
				.getValue("Counterparty");
		result.setProperty(OrderMessage.ORDER_CATEGORY, "IB");

		String price = crossHeaderPanel.getPriceText();
		String traderId = crossHeaderPanel.getTraderText();
		String qty = crossHeaderPanel.getSizeText();

		// Must run before the body is formatted, because it sets the sideBody that is appended
		// below.
		clearSideProperties(result);

		result.setBody(result.formatFields(new String[] { "TraderID", "InstrumentID", "Market",
				"Portfolio", "Instrument", "Price", "Size", "Note",
				"Counterparty" }, new String[] { traderId,
				instrument.getProperty("InstrumentID"),
				instrument.getProperty("Market"), getPortfolio(),
				instrument.getProperty("VisibleCode"), price, qty,
				getFreeInfo(), customer }) + sideBody);

		return true;
	}

	/**
	 * Checks both, then buyer, then seller, and falls back to SIDE_BOTH when no box is selected,
	 * so callers always get one of three values.
	 */
	@Override
	public String getDefaultValue() {
		if (both.isSelected()) {
			return GuiConstants.SIDE_BOTH;
		} else if (buyer.isSelected()) {
			return "Buy";
		} else if (seller.isSelected()) {
			return "Sell";
		}
		return GuiConstants.SIDE_BOTH;
	}

	/**
	 * Runs for every selection and deselection event of the three boxes. Each call reads the
	 * current state through getDefaultValue, so the panels and the counterparty end up matching
	 * the final selection.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		String defaultValue = getDefaultValue();
		onOrderChanged(defaultValue);
		crossHeaderPanel.setCounterparty(defaultValue);
	}

}
