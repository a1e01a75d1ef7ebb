/*
 * Builds a Swing form for entering a cross order. It has a Buyer column of clearing, posting,
 * account, trader, give-up and memo fields on the west, a matching Seller column on the east, and
 * a south strip holding the portfolio, technical origin, confirm order and pre-opening controls.
 * validateOrder runs canSendOrder and checks both cross headers. It then formats the header, buyer
 * and seller fields through OrderMessage.formatFields and stores their concatenation as the
 * message body. Combo labels become message values through OrderFieldConverter, while the parent's
 * customer, reference, date and free-info hooks are left empty, returning empty strings or true.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.GridBagPanel;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowApi;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;

public class CrossOrderPanel extends TradingOrderPanel {
	
	//buyPanel

	private JLabel lbBuyTraderOrderNo = null;

	private LimitedTextField txtBuyTraderOrderNo = null;

	private JLabel lbBuyGiveupMember = null;

	private LimitedTextField txtBuyGiveupMember = null;

	private JLabel lbBuyClearingMode = null;

	private MatchingComboBox cmbBuyClearingMode;

	private JLabel lbBuyPostingAction = null;

	private MatchingComboBox cmbBuyPostingAction;

	private JLabel lbBuyAccountType = null;

	private MatchingComboBox cmbBuyAccountType;

	private JLabel lbBuyMemo;

	//sellPanel

	private JLabel lbSellPostingAction = null;

	private MatchingComboBox cmbSellPostingAction;

	private JLabel lbSellClearingMode = null;

	private MatchingComboBox cmbSellClearingMode;

	private JLabel lbSellGiveupMember = null;

	private LimitedTextField txtSellGiveupMember =
			null;

	private JLabel lbSellTraderOrderNo = null;

	private LimitedTextField txtSellTraderOrderNo = null;

	private JLabel lbSellAccountType = null;

	private MatchingComboBox cmbSellAccountType;

	private LimitedTextField txtBuyMemo;

	private JLabel lbSellMemo = null;
	private LimitedTextField txtSellMemo = null;

	/**
	 * Technical origin selector in the south strip; technicalOrdTypeValue converts its selected
	 * label with OrderFieldConverter.convertOrderCategory.
	 */
	private JLabel lbTechnicalOrdType;

	private MatchingComboBox technicalOrdType;

	/**
	 * Display labels for the account type combos. OrderFieldConverter.convertAccountType receives the
	 * trimmed label, so editing this text changes what the encoder is given.
	 */
	private static Object[] itemsAccountType = { "Client Order",
			"Non Client Order", "Realated Party Order", "Liquidity Provider" };

	/**
	 * The leading strEmpty entry lets the clearing mode be left unset. Labels go unchanged to
	 * OrderFieldConverter.convertAllocationMode, so renaming one changes the value that is encoded.
	 */
	private static Object[] itemsClearingOpMode = { strEmpty, "Manual mode",
			"Automatic extraction", "Automatic allocation" };

	/**
	 * The leading strEmpty entry lets the posting action be left unset. Labels go to
	 * OrderFieldConverter.convertPositionEffect as shown.
	 */
	private static Object[] itemsPostingAction = { strEmpty, "Open", "Close" };
	/**
	 * There is no blank entry, so this combo starts with an item selected unless the combo behaves
	 * otherwise. Labels go to OrderFieldConverter.convertOrderCategory and must match what it
	 * expects.
	 */
	private static Object[] itemsTechnicalOrdType = {
			"Program trading arbitrage on index",
			"Portfolio strategy",
			"Unwind order for automatic counterparty handled by the member firm\u2019s automatic client order system",
			"Other orders", "Cross margining" };

	/**
	 * Label texts are read when each create method builds its JLabel, so reassigning one of these
	 * public fields afterwards does not relabel a panel that is already built.
	 */
	public java.lang.String LB_GIVE_UP_MEMBER = "Give-up Member";

	public java.lang.String LB_CLEARING_MODE = "Clearing Mode";

	public java.lang.String LB_TRADER_No = "Trader No";

	public java.lang.String LB_ACCOUNT = "Account";

	public java.lang.String LB_POSTING_ACTION = "Posting Action";

	public java.lang.String LB_CSTM_CODE = "Customer Code";

	private String LB_ACCOUNT_TYPE = "Account Type";
	private String LB_MEMO = "Memo";

	/**
	 * Each south cell is a small panel with its label in the first row and its control below it;
	 * initBuyPanel places the four cells side by side.
	 */
	public  JPanel pnTechnicalOrdType;
	
	private JPanel pnPortfolio;

	/**
	 * confirmorder starts unchecked and procInPreOpening starts checked, and their check state is
	 * encoded in opposite ways; see confirmOrderValue and procInPreOpeningValue.
	 */
	private JPanel pnConfirmOrder;
	private JLabel lbConfirmOrder;
	private JCheckBox confirmorder;

	private JPanel pnProcInPreOpening;
	private JLabel lbProcInPreOpening;
	private JCheckBox procInPreOpening;

	private JLabel lbBuyAccount;
	private LimitedTextField txtBuyAccount;

	private JLabel lbSellAccount;
	private LimitedTextField txtSellAccount;
	
	/**
	 * The calls decide which region each part fills: initPanels builds the Buyer panel at WEST,
	 * initSellPanel builds the Seller panel at EAST, and initBuyPanel builds the south strip,
	 * whatever their names suggest.
	 */
	public CrossOrderPanel(TradingWindowApi tradingApiOrderPanel,
			OrderEntryPanel orderEntryPanel) {
		super(tradingApiOrderPanel, orderEntryPanel);

		initPanels();
		initSellPanel();
		initBuyPanel();

	}

	/**
	 * The customer, customer code, order reference, note and info setters below are empty; this
	 * panel has no fields for those values, so anything passed in is dropped.
	 */
	@Override
	protected void setSellCustomer(String value) {

	}

	@Override
	protected void setSellCustomerCode(String value) {

	}

	@Override
	protected void setSellOrderReference(String value) {

	}

	@Override
	protected void setBuyCustomer(String value) {

	}

	@Override
	protected void setBuyCustomerCode(String value) {

	}

	@Override
	protected void setSellOrderNote(String value) {

	}

	@Override
	protected void setBuyOrderReference(String value) {

	}

	/**
	 * Date checks always pass because the cross form has no date fields.
	 */
	@Override
	protected boolean isBuyOrderDateValid() {

		return true;
	}

	@Override
	protected boolean isSellOrderDateValid() {

		return true;
	}

	/**
	 * The customer, customer type, reference and date getters return empty strings, so callers get
	 * an empty value rather than null.
	 */
	@Override
	public String getSellCustomer() {

		return "";
	}

	@Override
	protected String getSellCustomerType() {

		return "";
	}

	@Override
	protected String getSellOrderReference() {

		return "";
	}

	@Override
	protected String getSellOrderDate() {

		return "";
	}

	@Override
	public String getBuyCustomer() {

		return "";
	}

	@Override
	protected String getBuyCustomerType() {

		return "";
	}

	@Override
	protected String getBuyOrderReference() {

		return "";
	}

	@Override
	protected String getBuyOrderDate() {

		return "";
	}

	/**
	 * The parent's per-field init hooks are empty here; the widgets this panel shows are built in
	 * initPanels, initSellPanel and initBuyPanel instead.
	 */
	@Override
	protected void initSellCustomer() {

	}

	@Override
	protected void initSellCustomerType() {

	}

	@Override
	protected void initSellOrderDate() {

	}

	@Override
	protected void initSellOrderReference() {

	}

	@Override
	protected void initBuyCustomer() {

	}

	@Override
	protected void initBuyCustomerType() {

	}

	@Override
	protected void initBuyOrderDate() {

	}

	@Override
	protected void initBuyOrderReference() {

	}

	/**
	 * Nothing to clear, since this panel has no free-info field.
	 */
	@Override
	public void clearFreeInfo() {

	}

	@Override
	protected void setBuyCustomerInfo(String value) {

	}

	@Override
	protected void setBuyOrderNote(String value) {

	}

	@Override
	protected void setSellCustomerInfo(String value) {

	}

	@Override
	public void initPanels() {

		this.buyPanel = new GridBagPanel();
		Border border = BorderFactory.createEtchedBorder();
		buyPanel.setBorder(BorderFactory.createTitledBorder(border, "Buyer",
				TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));

		createBuyTraderOrderNo();
		createBuyGiveupMember();
		createBuyClearingMode();
		createBuyPostingAction();
		createBuyAccount();
		createBuyAccountType();

		createBuyMemo();
		
		layoutComponents(new Component[] { lbBuyClearingMode,
				cmbBuyClearingMode }, 0, buyPanel);
		layoutComponents(new Component[] { lbBuyPostingAction,
				cmbBuyPostingAction }, 1, buyPanel);
		layoutComponents(new Component[] { lbBuyAccount,
				txtBuyAccount }, 2, buyPanel);
		layoutComponents(new Component[] { lbBuyAccountType,
				cmbBuyAccountType }, 3, buyPanel);
		layoutComponents(new Component[] { lbBuyTraderOrderNo,
				txtBuyTraderOrderNo }, 4, buyPanel);
		layoutComponents(new Component[] { lbBuyGiveupMember,
				txtBuyGiveupMember }, 5, buyPanel);
		
		layoutComponents(new Component[] { lbBuyMemo,
				txtBuyMemo }, 6, buyPanel);
		

		add(buyPanel, BorderLayout.WEST);
	}

	/**
	 * Focusable, editable, left-aligned field; black disabled text keeps the value readable if the
	 * field is disabled. The give-up and trader fields are built the same way.
	 */
	private void createBuyAccount() {
		lbBuyAccount = new JLabel(LB_ACCOUNT);
		txtBuyAccount = new LimitedTextField();
		
		txtBuyAccount.setHorizontalAlignment(SwingConstants.LEFT);
		txtBuyAccount.setPreferredSize(textFieldPreferredSize);
		txtBuyAccount.setFocusable(true);
		txtBuyAccount.setEditable(true);
		txtBuyAccount.setDisabledTextColor(Color.BLACK);
	}
	
	private void createSellAccount() {
		lbSellAccount = new JLabel(LB_ACCOUNT);
		txtSellAccount = new LimitedTextField();
		
		txtSellAccount.setHorizontalAlignment(SwingConstants.LEFT);
		txtSellAccount.setPreferredSize(textFieldPreferredSize);
		txtSellAccount.setFocusable(true);
		txtSellAccount.setEditable(true);
		txtSellAccount.setDisabledTextColor(Color.BLACK);
	}
	
	
	/**
	 * Buyer and seller account type combos are both built from the itemsAccountType labels.
	 */
	private void createSellAccountType() {
		lbSellAccountType = new JLabel(LB_ACCOUNT_TYPE);
		cmbSellAccountType = new MatchingComboBox(itemsAccountType);
		cmbSellAccountType.setPreferredSize(comboPreferredSize);
		
	}

	private void createBuyAccountType() {

		lbBuyAccountType = new JLabel(LB_ACCOUNT_TYPE);
		cmbBuyAccountType = new MatchingComboBox(itemsAccountType);
		cmbBuyAccountType.setPreferredSize(comboPreferredSize);
		
	}


	/**
	 * Unlike the other text fields, the memo fields keep the default focus, editability and
	 * disabled text colour.
	 */
	private void createBuyMemo() {
		lbBuyMemo = new JLabel(LB_MEMO);
		txtBuyMemo = new LimitedTextField();
		
		txtBuyMemo.setHorizontalAlignment(SwingConstants.LEFT);
		txtBuyMemo.setPreferredSize(textFieldPreferredSize);


	}
	private void createSellMemo() {
		
		lbSellMemo = new JLabel(LB_MEMO);
		txtSellMemo = new LimitedTextField();
		
		txtSellMemo.setHorizontalAlignment(SwingConstants.LEFT);
		txtSellMemo.setPreferredSize(textFieldPreferredSize);


	}


	@Override
	protected void initBuyCustomerCode() {

	}

	@Override
	protected void initSellCustomerCode() {

	}


	/**
	 * List updates are ignored by this panel.
	 */
	@Override
	public void updateList(List list) {

	}

	protected void createSellPostingAction() {

		lbSellPostingAction = new JLabel(LB_POSTING_ACTION);
		cmbSellPostingAction = new MatchingComboBox(itemsPostingAction);
		cmbSellPostingAction.setPreferredSize(comboPreferredSize);
		
	}

	protected void createSellClearingMode() {

		lbSellClearingMode = new JLabel(LB_CLEARING_MODE);
		cmbSellClearingMode = new MatchingComboBox(itemsClearingOpMode);
		cmbSellClearingMode.setPreferredSize(comboPreferredSize);
		
	}

	private void createSellGiveupMember() {
		lbSellGiveupMember = new JLabel(LB_GIVE_UP_MEMBER);
		txtSellGiveupMember = new LimitedTextField();
		
		txtSellGiveupMember.setHorizontalAlignment(SwingConstants.LEFT);
		txtSellGiveupMember.setPreferredSize(textFieldPreferredSize);
		txtSellGiveupMember.setFocusable(true);
		txtSellGiveupMember.setEditable(true);
		txtSellGiveupMember.setDisabledTextColor(Color.BLACK);

	}

	private void createSellTraderOrderNo() {
		lbSellTraderOrderNo = new JLabel(LB_TRADER_No);
		txtSellTraderOrderNo = new LimitedTextField();
		

		txtSellTraderOrderNo.setHorizontalAlignment(SwingConstants.LEFT);
		txtSellTraderOrderNo.setPreferredSize(textFieldPreferredSize);
		txtSellTraderOrderNo.setFocusable(true);
		txtSellTraderOrderNo.setEditable(true);
		txtSellTraderOrderNo.setDisabledTextColor(Color.BLACK);

	}

	protected void createBuyPostingAction() {

		lbBuyPostingAction = new JLabel(LB_POSTING_ACTION);
		cmbBuyPostingAction = new MatchingComboBox(itemsPostingAction);
		cmbBuyPostingAction.setPreferredSize(comboPreferredSize);
	
	}

	protected void createBuyClearingMode() {

		lbBuyClearingMode = new JLabel(LB_CLEARING_MODE);
		cmbBuyClearingMode = new MatchingComboBox(itemsClearingOpMode);
		cmbBuyClearingMode.setPreferredSize(comboPreferredSize);
		
	}

	private void createBuyGiveupMember() {
		lbBuyGiveupMember = new JLabel(LB_GIVE_UP_MEMBER);
		txtBuyGiveupMember = new LimitedTextField();
		
		txtBuyGiveupMember.setHorizontalAlignment(SwingConstants.LEFT);
		txtBuyGiveupMember.setPreferredSize(textFieldPreferredSize);
		txtBuyGiveupMember.setFocusable(true);
		txtBuyGiveupMember.setEditable(true);
		txtBuyGiveupMember.setDisabledTextColor(Color.BLACK);

	}

	private void createBuyTraderOrderNo() {
		lbBuyTraderOrderNo = new JLabel(LB_TRADER_No);
		txtBuyTraderOrderNo = new LimitedTextField();
		
		
		txtBuyTraderOrderNo.setHorizontalAlignment(SwingConstants.LEFT);
		txtBuyTraderOrderNo.setPreferredSize(textFieldPreferredSize);
		txtBuyTraderOrderNo.setFocusable(true);
		txtBuyTraderOrderNo.setEditable(true);
		txtBuyTraderOrderNo.setDisabledTextColor(Color.BLACK);

	}

	/**
	 * initFreeInfo and setFreeInfo do nothing and getFreeInfo returns an empty string, because the
	 * cross form has no free-info field.
	 */
	@Override
	protected void initFreeInfo() {

	}

	@Override
	protected String getFreeInfo() {

		return "";
	}

	@Override
	protected void setFreeInfo(String value) {

	}

	/**
	 * Builds the south panel with portfolio, technical origin, confirm order
	 * and pre-opening processing.
	 */
	@Override
	public void initBuyPanel() {
		
		southPanel = new GridBagPanel();
		southPanel.setBorder(BorderFactory.createEtchedBorder());
		
		// Each of these calls assigns a cell panel that addGridCell uses below, so all four must
		// run before the layout lines.
		initPortfolio();
		
		createTechnicalOrdTypePanel();
		
		createConfirmOrderPanel();
		
		createProcInPreOpeningPanel();

		// Four cells on row 0, in columns 0 to 3.
		addGridCell(pnPortfolio, southPanel, 0, 0);
		addGridCell(pnTechnicalOrdType, southPanel, 1, 0);
		addGridCell(pnConfirmOrder, southPanel, 2, 0);
		addGridCell(pnProcInPreOpening, southPanel, 3, 0);
		
		add(southPanel, BorderLayout.SOUTH);
	}
	
	protected void createConfirmOrderPanel() {
		pnConfirmOrder = new JPanel();
		
		lbConfirmOrder = new JLabel("Confirm Order");
		
		
		// Unchecked by default, which confirmOrderValue sends as "0".
		confirmorder = new JCheckBox();
		confirmorder.setSelected(false);
		
		pnConfirmOrder.setLayout(new GridBagLayout());
		pnConfirmOrder.add(lbConfirmOrder, new GridBagConstraints());
		
		GridBagConstraints c = new GridBagConstraints();
		// The label gets default constraints and lands in the first cell; the check box goes to
		// gridx 0, gridy 1, directly under it.
		c.gridx = 0;
		c.gridy = 1;
		pnConfirmOrder.add(confirmorder, c);
		
	}

	protected void createProcInPreOpeningPanel() {
		pnProcInPreOpening = new JPanel();

		lbProcInPreOpening = new JLabel("Proc Pre-Opening");
		
		procInPreOpening = new JCheckBox();
		// Checked by default, which procInPreOpeningValue sends as "0".
		procInPreOpening.setSelected(true);
		
		pnProcInPreOpening.setLayout(new GridBagLayout());
		pnProcInPreOpening.add(lbProcInPreOpening, new GridBagConstraints());
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		pnProcInPreOpening.add(procInPreOpening, c);
		
		
	}

	@Override
	protected void initPortfolio() {
		// Runs the inherited setup first, then wraps lbPortfolio over cmbPortfolio, so the panel
		// gets whatever that setup has assigned to them.
		super.initPortfolio();
		
		pnPortfolio = new JPanel();
		pnPortfolio.setLayout(new GridBagLayout());
		pnPortfolio.add(lbPortfolio, new GridBagConstraints());
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		pnPortfolio.add(cmbPortfolio, c);
		
	}

	/**
	 * _x is the column and _y the row in the container's GridBagLayout; the component gets 5
	 * pixels of space on its left and right and stretches to the width of its cell.
	 */
	private void addGridCell(Component _component, Container _cont, int _x, int _y) {
		
		GridBagConstraints _gbc = new GridBagConstraints();
		_gbc = new GridBagConstraints();
		_gbc.gridx = _x;
		_gbc.gridy = _y;
		_gbc.insets = new Insets(0, 5, 0, 5);
		_gbc.fill = GridBagConstraints.HORIZONTAL;
		_cont.add(_component, _gbc);

	}
	
	protected void createTechnicalOrdTypePanel() {

		lbTechnicalOrdType = new JLabel("Technical Origin");
		technicalOrdType = new MatchingComboBox(itemsTechnicalOrdType);
		technicalOrdType.setPreferredSize(comboPreferredSize);
		
		pnTechnicalOrdType = new JPanel();
		pnTechnicalOrdType.setLayout(new GridBagLayout());
		pnTechnicalOrdType.add(lbTechnicalOrdType, new GridBagConstraints());
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		pnTechnicalOrdType.add(technicalOrdType, c);
	}

	@Override
	public void initSellPanel() {

		this.sellPanel = new GridBagPanel();
		Border border = BorderFactory.createEtchedBorder();

		this.sellPanel.setBorder(BorderFactory.createTitledBorder(border,
				"Seller", TitledBorder.CENTER,
				TitledBorder.DEFAULT_POSITION));

		createSellTraderOrderNo();
		createSellGiveupMember();
		createSellClearingMode();
		createSellPostingAction();
		createSellAccount();
		createSellAccountType();

		createSellMemo();
		
		layoutComponents(new Component[] { lbSellClearingMode,
				cmbSellClearingMode }, 0, sellPanel);
		layoutComponents(new Component[] { lbSellPostingAction,
				cmbSellPostingAction }, 1, sellPanel);
		layoutComponents(new Component[] { lbSellAccount,
				txtSellAccount }, 2, sellPanel);
		layoutComponents(new Component[] { lbSellAccountType,
				cmbSellAccountType }, 3, sellPanel);
		layoutComponents(new Component[] { lbSellTraderOrderNo,
				txtSellTraderOrderNo }, 4, sellPanel);
		layoutComponents(new Component[] { lbSellGiveupMember,
				txtSellGiveupMember }, 5, sellPanel);
		layoutComponents(new Component[] { lbSellMemo,
				txtSellMemo }, 6, sellPanel);

		

		add(this.sellPanel, BorderLayout.EAST);

	}

	@Override
	public boolean validateOrder(OrderMessage _orderMessage) {

		if (false == canSendOrder()) {

			return false;
		}

		String buyCrossHeader = getBuyCrossHeader();

		if ( (buyCrossHeader == null) || (buyCrossHeader.length() == 0)) {

			return false;
		}

		_orderMessage.setProperty(OrderMessage.ORDER_TYPE, "Cross");

		String sellCrossHeader = getSellCrossHeader();

		if (sellCrossHeader.length() == 0) {

			return false;
		}

		String price = crossHeaderPanel.getPriceText();
		String size = crossHeaderPanel.getSizeText();
		String buy = buildBuyFields(null, _orderMessage);
		String sell = buildSellFields(null, _orderMessage);

		String minQty = "";

		// The instrument must not be null here, because its Market property is read when the
		// values are assembled.
		Instrument i = crossHeaderPanel.getInstrument();

		String technicalorig = technicalOrdTypeValue();
		String confirmorder = confirmOrderValue();
		String procinpreopening = procInPreOpeningValue();
		
		// Names and values pair by index, so both arrays must keep the same length and order;
		// InstrumentID takes the buy cross header and Instrument takes the sell cross header.
		String[] _arguments = new String[] { "InstrumentID", "Market",
		
		"Portfolio", "Instrument", "Price", "Size",
		
		"TechnicalOrdType", "ConfIndicator", "ProcInPreOpening"};

		String[] _argValues = new String[] { buyCrossHeader,
		
		i.getProperty("Market"),
		
		getPortfolio(), sellCrossHeader, price, size, technicalorig, confirmorder, procinpreopening };

		String header = _orderMessage.formatFields(_arguments, _argValues);
		
		header += buy;
		header += sell;
		
		if (header == null) {
			return false;
		}

		_orderMessage.setBody(header);

		return true;
	}

	// A selected check box is sent as "0".
	private String procInPreOpeningValue() {

		boolean value = procInPreOpening.isSelected();
		
		return value?"0":"1";
	}

	/**
	 * Encoded the opposite way to pre-opening: a selected box gives "1", so the default unchecked
	 * state sends "0".
	 */
	private String confirmOrderValue() {
		boolean value = confirmorder.isSelected();
		
		return value?"1":"0";
		
	}

	/**
	 * Returns an empty string when nothing is selected; otherwise the shown label goes to
	 * OrderFieldConverter.convertOrderCategory.
	 */
	private String technicalOrdTypeValue() {

		Object selectedItem = technicalOrdType.getSelectedItem();
		
		if(selectedItem==null)
			return "";
		
		String ordtype =selectedItem.toString();
		
		return OrderFieldConverter.convertOrderCategory(ordtype);
	}

	/**
	 * Gathers the seven buyer values and formats them under Buy-prefixed names; each name pairs
	 * with the value at the same index, so both arrays must change together.
	 */
	private String buildBuyFields(String _valueTemp, OrderMessage _orderMessage) {
		
		String clearingMode = buyClearingModeValue();

		String posting = buyPostingActionValue();
		
		String customerCode = getBuyCustomerCode();
		
		String account = getBuyAccountType();
		
		String traderno = buyTraderNoText();

		String giveup = buyGiveupMemberText();

		String memo = buyMemoText();

		String [] _args = new String [] {
				"BuyClearingOperationMode", "BuyPositionEffect",
				"BuyCustomerCode", "BuyAccountType", "BuyTraderID", "BuyClearingFirm", "BuyNote"
		};
		
		String [] _argsV = new String [] {
				clearingMode, posting, customerCode, account, traderno, giveup, memo
		};
		
		String valueFinal = _orderMessage.formatFields(_args, _argsV);
		
		return valueFinal;
		
	}

	/**
	 * These text getters turn a null text into an empty string so that formatFields never receives
	 * null.
	 */
	private String buyMemoText() {

		String text = txtBuyMemo.getText();
		
		text = text == null ? "" : text;

		return text;
	}
	
	private String sellMemoText() {

		String text = txtSellMemo.getText();
		
		text = text == null ? "" : text;

		return text;
	}
	

	@Override
	public String getBuyAccountType() {

		Object selectedItem = cmbBuyAccountType.getSelectedItem();
		
		selectedItem = selectedItem == null ? "" : selectedItem;

		String aux = selectedItem.toString().trim();
		
		return OrderFieldConverter.convertAccountType(aux);
	}

	@Override
	public String getSellAccountType() {

		Object selectedItem = cmbSellAccountType.getSelectedItem();

		selectedItem = selectedItem == null ? "" : selectedItem;
		
		String aux = selectedItem.toString().trim();
		return OrderFieldConverter.convertAccountType(aux);
	}

	
	/**
	 * No selection yields an empty string without calling the converter; any selected label, the
	 * blank strEmpty entry included, goes to convertPositionEffect.
	 */
	private String buyPostingActionValue() {

		Object selectedItem = cmbBuyPostingAction.getSelectedItem();

		if ( selectedItem == null) {

			return "";
		}

		String item = selectedItem.toString();

		return OrderFieldConverter.convertPositionEffect(item);
	}

	private String sellPostingActionValue() {

		Object selectedItem = cmbSellPostingAction.getSelectedItem();

		if (selectedItem == null) {

			return "";
		}

		String item = selectedItem.toString();

		return OrderFieldConverter.convertPositionEffect(item);
	}

	/**
	 * Same pattern for clearing mode through convertAllocationMode: only null is caught, so
	 * picking the blank strEmpty entry still passes that entry to the converter.
	 */
	private String buyClearingModeValue() {

		Object selectedItem = cmbBuyClearingMode.getSelectedItem();

		if (selectedItem == null) {

			return "";
		}

		String item = selectedItem.toString();

		return OrderFieldConverter.convertAllocationMode(item);
	}

	private String sellClearingModeValue() {

		Object selectedItem = cmbSellClearingMode.getSelectedItem();

		if ( selectedItem == null) {

			return "";
		}

		String item = selectedItem.toString();

		return OrderFieldConverter.convertAllocationMode(item);
	}

	private String buyGiveupMemberText() {

		String text = txtBuyGiveupMember.getText();
		text = text == null ? "" : text;

		return text;
	}

	private String sellGiveupMemberText() {

		String text = txtSellGiveupMember.getText();
		text = text == null ? "" : text;

		return text;
	}
	
	private String buyTraderNoText() {

		String text = txtBuyTraderOrderNo.getText();
		text = text == null ? "" : text;

		return text;
	}
	

	private String sellTraderNoText() {

		String text = txtSellTraderOrderNo.getText();
		text = text == null ? "" : text;

		return text;
	}
	
	
	/**
	 * Seller counterpart of buildBuyFields, using Sell-prefixed names in the same order as the
	 * buyer fields.
	 */
	private String buildSellFields(String _scanSellTemp, OrderMessage _orderMessage) {
		
		
		String clearingMode = sellClearingModeValue();

		String posting = sellPostingActionValue();
		
		String customerCode = getSellCustomerCode();
		
		String account = getSellAccountType();
		
		String traderno = sellTraderNoText();

		String giveup = sellGiveupMemberText();

		String memo = sellMemoText();

		String [] _args = new String [] {
				"SellClearingOperationMode", "SellPositionEffect",
				"SellCustomerCode", "SellAccountType", "SellTraderID", "SellClearingFirm", "SellNote"
		};
		
		String [] _argsV = new String [] {
				clearingMode, posting, customerCode, account , traderno, giveup, memo
		};
		
		String valueFinal = _orderMessage.formatFields(_args, _argsV);
		
		return valueFinal;
		

	}

	@Override
	public boolean canSendOrder() {

		if (false == crossHeaderPanel.isTradable) {

			showMessage("Trading not allowed for current instrument");

			return false;
		}

		String sellCrossHeader = getSellCrossHeader();

		if (sellCrossHeader.length() == 0) {

			return false;
		}

		String sizeText = crossHeaderPanel.getSizeText();
		String _sizeInc = crossHeaderPanel.getMinOrderSizeText();
		String sizeIncr = crossHeaderPanel.getSizeTickText();
		
		if (!validateSize(sizeText, _sizeInc, sizeIncr, true)) {

			return false;
		}

		String price = crossHeaderPanel.price.getText().trim();
		String priceIncr = crossHeaderPanel.getPriceTickText();

		if (!validateNumber(price, priceIncr, crossHeaderPanel.price, "",
				"")) {

			return false;
		}

		return true;
	}

	

}
