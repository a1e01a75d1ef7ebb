/*
 * Builds an order-entry form and maps field names to its widgets. The fields are min size, display
 * size, exec and handling instructions, account, counterparty and trader ID, on top of the base
 * panel's customer, portfolio, note, activation and auto-removal widgets. getFieldValue,
 * setFieldValue and setFieldEnabled dispatch on the same name strings, and buildOrderFields reads
 * them all into one map. The constructor stores the listener and then builds every widget, so
 * widgets exist before any value is set. setInstrument later adapts the size fields to the
 * instrument's minimum lot.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.KYBELE;

import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.FieldFormatter;
import unnamed.FixValueEncoder;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumericSpinner;
import unnamed.SecurityMarketLookup;
import unnamed.UiSizes;
import javax.swing.SwingConstants;

public class KybeleOrderFieldsPanel extends AbstractOrderPanel {
	/**
	 * Stores the controller that created this panel; ExecInstListener reads the order's "Size"
	 * through it.
	 */
	PanelListener gPanelListner;
	private JPanel pnMinSize;
	private JLabel lbMinsize;
	private NumericSpinner btMinSize;
	private TPFormattedTextField minQty;
	private JPanel pnAccount;
	private JLabel lbAccount;
	private LimitedTextField account;
	private JPanel pnExecInst;
	private JLabel lbExecInst;
	/**
	 * Package-visible so that ExecInstListener can read the current selection.
	 */
	MatchingComboBox execInst;
	/**
	 * ExecInstListener compares the selection to "All or none" literally, so that entry's text and
	 * the listener must stay in step.
	 */
	private Object[] itemsExceInst = { "",  "All or none"};
	private JPanel pnDispSize;
	private JLabel lbDispSize;
	private TPFormattedTextField dispSize;
	private NumericSpinner btDisplaySize;
	private JPanel pnTraderID;
	private InstrComboBox traderID;
	private JLabel lbTraderID;
	private DefaultComboBoxModel traderIDModel;
	private JPanel pnCounterparty;
	private JLabel lbCounterparty;
	private LimitedTextField counterparty;
	private JPanel pnHandlInst;
	private JLabel lbHandlInst;
	private MatchingComboBox handlInst;
	private Object[] itemsHandlInst = { "", "No Broker", "Broker", "Manual" };
		
	/**
	 * Sets the instrument of the form.
	 * @param inst {Instrument}
	 * @param isNewOrder {boolean}
	 */
	@Override
	public void setInstrument(Instrument inst, boolean isNewOrder) {
		// A null instrument clears the stored instrument and resets defaults whether or not the
		// order is new.
		if (inst == null) {
			this.instrument = inst;
			setDefaultValues();
			return;
		}
		// Reselecting the current instrument returns here, so the defaults and fraction digits
		// stay as they are.
		if (inst.equals(this.instrument))
			return;
		this.instrument = inst;
		// Defaults are reset only for a new order, so an existing order keeps the values loaded by
		// setOrderMessage.
		if (isNewOrder)
			setDefaultValues();
		// When the instrument gives a minimum lot, its text sets the fraction digits of all four
		// size fields and pre-fills the two fields shared by both spinners; without it they stay
		// as they were.
		String minLotProp = inst.getProperty("MinimumOrderLot");
		if (minLotProp != null && minLotProp.length() != 0) {
			// update all of the size controls to handle fractions
			dispSize.setMaximumFractionDigitsFromTextOnly(minLotProp);
			minQty.setMaximumFractionDigitsFromTextOnly(minLotProp);
			sizeTick.setMaximumFractionDigitsFromTextOnly(minLotProp);
			minLot.setMaximumFractionDigitsFromTextOnly(minLotProp);
			// pre-fill the values
			sizeTick.setText(minLotProp);
			minLot.setText(minLotProp);
		}
		applyInstrument(inst);
	}
	
	@Override
	protected void setDefaultValues() {
		// MinSize and DisplayedSize are not reset here, so they keep their previous text.
		String empty = "";
		setFieldValue("Note", empty);
		setFieldValue("CustomerCode", empty);
		setFieldValue("Portfolio", empty);
		// "N" leaves auto-removal unselected, because setFieldValue selects it only for "Y" or
		// "1".
		setFieldValue("AutomaticRemoval", "N");
		setFieldValue("Customer", empty);
		setFieldValue("Active", "Y");
		setFieldValue("Account", "");
		setFieldValue("ExecInst", "");
		setFieldValue("HandlInst", "");
	}

	/** Initializes the components. */
	@Override
	public void initComponents()
	{
		// The order of the steps matters. The root pane must exist before any sub-panel is added
		// to it. The size panels create the shared sizeTick and minLot before their spinners use
		// them. addMinSizePanel calls setFieldEnabled, which needs btMinSize to be set.
		setLayout( new FlowLayout());
		initRootPane();
		
		//row 1
		layoutCustomer(0, 0); 
		addMinSizePanel(0, 0);
		addDispSizePanel(1, 0);
		addExecInstPanel(2, 0);
		// The trader-ID panel is only built here; getTraderIdPanel hands it to callers for
		// placement.
		addTraderIdPanel(1, 0);
		
		// row 2
		addAccountPanel(0, 1);
		layoutPortfolio(1, 1);
		// The activation flag sits at column 2, row 2, which is the third visual row.
		layoutActivationFlag( 2, 2);
		addHandlInstPanel(2, 1);

		// row 3
		addCounterpartyPanel(0, 2);
		// The note spans three columns in row 3, below every other field.
		layoutNote( 0, 3, 3, new Dimension(340,21));
		layoutAutoRemoval(1, 2);
		add(rootPane);
	}

	protected void addDispSizePanel(int gridx, int gridy) {
		pnDispSize= new JPanel();
		lbDispSize = new JLabel();
		// The display size uses the same registry formatter as the min size, so both fields show
		// numbers the same way.
		NumberFormatter2 numberFormatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2,20).getFormatter();
		dispSize = new TPFormattedTextField(numberFormatter);
		dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
		dispSize.setHorizontalAlignment(SwingConstants.RIGHT);
		pnDispSize.setLayout(new GridBagLayout());
		// control name
		lbDispSize.setText("Disp Size");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		pnDispSize.add(lbDispSize, gridBagConstraints3);
		// control drop down
		dispSize.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		pnDispSize.add(dispSize, gridBagConstraints3);
		// add spinner button (optional)
		if (sizeTick==null)
			sizeTick = new TPFormattedTextField(numberFormatter);
		if (minLot==null)
			minLot = new TPFormattedTextField(numberFormatter);
		btDisplaySize = new NumericSpinner(dispSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		pnDispSize.add(btDisplaySize, gridBagConstraints3);
		// add to root
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx=gridx;
		gridBagConstraints3.gridy=gridy;
		gridBagConstraints3.anchor= GridBagConstraints.WEST;
		rootPane.add( pnDispSize, gridBagConstraints3);
	}

	/**
	 * create traderID panel; it is not added to the root pane
	 * @param col
	 * @param row
	 */
	protected void addTraderIdPanel(int col, int row) {
		pnTraderID= new JPanel();
		lbTraderID = new JLabel();
		final String label = GuiConstants.TRADER_ID_LABEL ;
		// The model is seeded with a single entry taken from SecurityMarketLookup; the box is
		// editable, so the user can type other values.
		String iym = SecurityMarketLookup.lookup("IYM");

		traderID = new InstrComboBox();
		traderIDModel = new DefaultComboBoxModel();
		traderIDModel.addElement(iym);
		traderID.setModel(traderIDModel);
		// ValueMatcher decides how typed text is matched against the items in the box.
		traderID.setPatternMatch(new ValueMatcher(this));
		// The guard avoids selecting an index when the model has no items.
		if (traderID.getItemCount() > 0) 
			traderID.setSelectedIndex(0);
		traderID.setEditable(true);
		pnTraderID.setLayout(new GridBagLayout());
		// control name
		lbTraderID.setText(label);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		pnTraderID.add(lbTraderID, gridBagConstraints3);
		// control drop down
		traderID.setPreferredSize(new Dimension(80,21));
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		pnTraderID.add(traderID, gridBagConstraints3);
	}
	
	private void addHandlInstPanel(int col, int row) {
		pnHandlInst= new JPanel();
		lbHandlInst = new JLabel();
		// Items are shown as labels and encoded to protocol values only when read in
		// getFieldValue.
		handlInst = new MatchingComboBox(itemsHandlInst);
		pnHandlInst.setLayout(new GridBagLayout());
		// control name
		lbHandlInst.setText("Handl Instr");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		pnHandlInst.add(lbHandlInst, gridBagConstraints3);
		// control drop down
		handlInst.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		pnHandlInst.add(handlInst, gridBagConstraints3);
		// add to root
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx=col;
		gridBagConstraints3.gridy=row;
		rootPane.add( pnHandlInst, gridBagConstraints3);
	}
	
	private void addExecInstPanel(int col, int row) {
		pnExecInst= new JPanel();
		lbExecInst = new JLabel();
		execInst = new MatchingComboBox(itemsExceInst);
		// The listener is attached as soon as the box is created, so every later selection change
		// updates the MinSize field.
		execInst.addItemListener(new ExecInstListener(this));
		pnExecInst.setLayout(new GridBagLayout());
		// control name
		lbExecInst.setText("Exec Instr");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		pnExecInst.add(lbExecInst, gridBagConstraints3);
		// control drop down
		execInst.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		pnExecInst.add(execInst, gridBagConstraints3);
		// add to root
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx=col;
		gridBagConstraints3.gridy=row;
		rootPane.add( pnExecInst, gridBagConstraints3);
	}
	
	private void addCounterpartyPanel(int col, int row) {
		pnCounterparty= new JPanel();
		lbCounterparty = new JLabel();
		counterparty = new LimitedTextField();
		pnCounterparty.setLayout(new GridBagLayout());
		// control name
		lbCounterparty.setText("Counterparty");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		pnCounterparty.add(lbCounterparty, gridBagConstraints3);
		// control drop down
		counterparty.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		pnCounterparty.add(counterparty, gridBagConstraints3);
		// add to root
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx=col;
		gridBagConstraints3.gridy=row;
		gridBagConstraints3.anchor= GridBagConstraints.WEST;
		rootPane.add( pnCounterparty, gridBagConstraints3);
	}

	@Override
	protected void layoutPortfolio(int col, int row) {
		// The base class builds pnPortfolio; this override adds it to the root pane at the given
		// cell, aligned left.
		super.layoutPortfolio(col, row);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx=col;
		gridBagConstraints3.gridy=row;
		gridBagConstraints3.anchor= GridBagConstraints.WEST;
		rootPane.add( pnPortfolio, gridBagConstraints3);
	}
	
	private void addAccountPanel(int col, int row) {
		pnAccount= new JPanel();
		lbAccount = new JLabel();
		account = new LimitedTextField();
		// Limits the account field to 12 characters.
		account.setMaxChars(12);
		pnAccount.setLayout(new GridBagLayout());
		// control name
		lbAccount.setText("Account");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		pnAccount.add(lbAccount, gridBagConstraints3);
		// control drop down
		account.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		pnAccount.add(account, gridBagConstraints3);
		// add to root
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx=col;
		gridBagConstraints3.gridy=row;
		gridBagConstraints3.anchor= GridBagConstraints.WEST;
		rootPane.add( pnAccount, gridBagConstraints3);
	}


	protected void addMinSizePanel(int gridx, int gridy) {
		pnMinSize= new JPanel();
		lbMinsize = new JLabel();
		// Fetches the same formatter as the display-size panel, so the min size and the display
		// size format alike.
		NumberFormatter2 numberFormatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2,20).getFormatter();
		minQty = new TPFormattedTextField(numberFormatter);
		minQty.setSizeType(DisplaySettings.useSizeMultiplier);
		minQty.setHorizontalAlignment(SwingConstants.RIGHT);
		pnMinSize.setLayout(new GridBagLayout());
		// control name
		lbMinsize.setText("MinSize");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		pnMinSize.add(lbMinsize, gridBagConstraints3);
		// control drop down
		minQty.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		pnMinSize.add(minQty, gridBagConstraints3);
		// add spinner button (optional)
		if (sizeTick==null)
			sizeTick = new TPFormattedTextField(numberFormatter);
		if (minLot==null)
			minLot = new TPFormattedTextField(numberFormatter);
		btMinSize = new NumericSpinner(minQty, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		pnMinSize.add(btMinSize, gridBagConstraints3);
		// add to root
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx=gridx;
		gridBagConstraints3.gridy=gridy;
		rootPane.add( pnMinSize, gridBagConstraints3);
		// MinSize starts locked. It is unlocked later by ExecInstListener, or by the controller's
		// updateDisplaySizeState when an account is given.
		setFieldEnabled("MinSize", false);
	}


	/** Retrieves values entered in the dialog. */
	@Override
	public String getFieldValue(String fieldName) {
		// An unknown field name falls through every branch and returns null.
		String value = null;
		if (fieldName.equals("Note")) {
			String noteStr = note.getText();
			value = (noteStr == null) ? "" : noteStr;
		}else if (fieldName.equals("Portfolio")) {
			Object  item= portfolio.getSelectedItem();
			// An empty or missing portfolio falls back to GuiConstants.DEFAULT_PORTFOLIO, so the
			// result is never blank.
			value = (item != null && item.toString().length() !=0) ? item.toString() : GuiConstants.DEFAULT_PORTFOLIO;
		} else if (fieldName.equals("AutomaticRemoval")){
			// Returns "1" or "0". setFieldValue accepts "1" as well as "Y", so values read here
			// can be written back.
			value = (autoRemoval.isSelected() ? "1" : "0");
		}else if (fieldName.equals("Active")) {
			value = (activationflag.isSelected() ? "Y" : "N");
		} else if (fieldName.equals("Customer")) {
			// An editable customer box is read from its editor, so typed text counts even when it
			// is not in the list.
			Object  item = customer.isEditable() ? customerEditor.getItem() : customer.getSelectedItem();
			value = (item == null) ? "" : item.toString();
		}else if (fieldName.equals("MinSize")) {
			String minQtyStr = minQty.getText();
			value = (minQtyStr == null) ? "" : minQtyStr;
		} else if (fieldName.equals("Account")) {
			String acc = account.getText();
			value = (acc == null) ? "" : acc.toString().trim();
		} else if (fieldName.equals("ExecInst")) {
			Object  item = execInst.getSelectedItem();
			value = (item == null) ? "" : item.toString().trim();
			// The shown label is turned into its protocol value. setFieldValue decodes it back
			// through FieldFormatter, so the two must agree.
			value = FixValueEncoder.encodeExecInst(value);
		} else if (fieldName.equals("HandlInst")) {
			Object  item = handlInst.getSelectedItem();
			value = (item == null) ? "" : item.toString().trim();
			value = FixValueEncoder.encodeHandlInst(value);
		} else if (fieldName.equals("DisplayedSize")) {
			String dispQtyStr = dispSize.getText();
			value = (dispQtyStr == null) ? "" : dispQtyStr;
		} else if (fieldName.equals("TraderID")) {
			Object selectedItem = traderID.getSelectedItem();
			// When nothing is selected, the typed editor text is used instead.
			if (selectedItem == null)
				selectedItem = traderID.getEditorText();
			value = (selectedItem == null) ? "" : selectedItem.toString();
		} else if (fieldName.equals("Counterparty")) {
			String counterpartyStr = counterparty.getText();
			value = (counterpartyStr == null) ? "" : counterpartyStr.toString();
		}
		return value;
	}

	/** Sets the whether the field is enabled or disabled. */
	@Override
	public void setFieldEnabled(String fieldName, boolean status) {
		// An unknown field name is ignored without error.
		if (fieldName.equals("Note"))
			note.setEditable(status);
		else if (fieldName.equals("Portfolio"))
			portfolio.setEnabled(status);
		else if (fieldName.equals("AutomaticRemoval"))
			autoRemoval.setEnabled(status);
		else if (fieldName.equals("Customer"))
			customer.setEnabled(status);
		else if (fieldName.equals("Active"))
			activationflag.setEnabled(status);
		else if (fieldName.equals("MinSize")) {
			// The MinSize text is made read-only rather than disabled, and its spinner is disabled
			// too.
			minQty.setEditable(status);
			btMinSize.setEnabled(status);
		} else if (fieldName.equals("Account")) {
			account.setEnabled(status);
		} else if (fieldName.equals("ExecInst")) {
			execInst.setEnabled(status);
		} else if (fieldName.equals("HandlInst")) {
			handlInst.setEnabled(status);
		} else if (fieldName.equals("DisplayedSize")) {
			dispSize.setEnabled(status);
			btDisplaySize.setEnabled(status);
		} else if (fieldName.equals("TraderID")) {
			traderID.setEnabled(status);
		} else if (fieldName.equals("Counterparty")) {
			counterparty.setEnabled(status);
		}
	}

	/**
	 * Sets the value of the named field; null values are ignored.
	 */
	@Override
	public void setFieldValue(String variable, String value) {
		// Null values return early, so the caller can pass in fields that may be missing without
		// clearing the widgets.
		if (value == null)
			return;
		if (variable.equals("Note"))
			note.setText(value);
		else if (variable.equals("Portfolio"))
			portfolio.setSelectedItem(value);
		else if (variable.equals("AutomaticRemoval")){
			// Only "Y" or "1" selects the box; any other value clears it.
			boolean sel = value != null && (value.equals("Y") || value.equals("1"));
			autoRemoval.setSelected(sel);
		} else if (variable.equals("Customer"))
			customer.setSelectedItem(value);
		else if (variable.equals("Active"))
			activationflag.setSelected(value.equals("Y"));
		else if (variable.equals("MinSize"))
			minQty.setText(value);
		else if (variable.equals("Account"))
			account.setText(value);
		else if (variable.equals("ExecInst")) {
			// Decodes a protocol value into the label shown in the box. Changing the selection
			// here can fire ExecInstListener.
			execInst.setSelectedItem(FieldFormatter.decodeExecInst(value));
		} else if (variable.equals("HandlInst")) {
			handlInst.setSelectedItem(FieldFormatter.decodeHandlInst(value));
		} else if (variable.equals("DisplayedSize"))
			dispSize.setText(value);
		else if (variable.equals("TraderID"))
			traderID.setSelectedItem(value);
		else if (variable.equals("Counterparty"))
			counterparty.setText(value);
	}

	public KybeleOrderFieldsPanel(String side, PanelListener par) {
		// The side goes to the base panel; the listener is stored before the widgets are built,
		// since ExecInstListener reaches it through this panel.
		super(side);
		gPanelListner = par;
		this.initComponents();
	}

	/**
	 * Builds the order map with the data entered in the dialog. The
	 * returned map uses String keys and the values stored
	 * in the map are Strings.
	 */
	@Override
	public Map buildOrderFields(Instrument inst, Map formParams) {
		// Reads all twelve fields through getFieldValue, so the instructions arrive encoded and
		// the sizes arrive as their displayed text. The controller then adds the order type and
		// may remove entries.
		Map map = new HashMap();
		map.put("Portfolio", getFieldValue("Portfolio"));
		map.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
		map.put("Note", getFieldValue("Note"));
		map.put("Active", getFieldValue("Active"));
		map.put("Customer", getFieldValue("Customer"));
		map.put("MinSize", getFieldValue("MinSize"));
		map.put("DisplayedSize", getFieldValue("DisplayedSize"));
		map.put("ExecInst", getFieldValue("ExecInst"));
		map.put("Account", getFieldValue("Account"));
		map.put("TraderID", getFieldValue("TraderID"));
		map.put("Counterparty", getFieldValue("Counterparty"));
		map.put("HandlInst", getFieldValue("HandlInst") );
		return map;
	}

	/**
	 * @return Returns the traderPanel.
	 */
	@Override
	public JPanel getTraderIdPanel() {
		// Returns null if called before initComponents has built the panel.
		return pnTraderID;
	}

}
