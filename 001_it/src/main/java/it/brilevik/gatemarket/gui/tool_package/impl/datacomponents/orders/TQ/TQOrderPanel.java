/*
 * Builds and drives the TQ order-entry form: initComponents lays labelled field panels into
 * rootPane by grid cell, and a field-name string is the key shared by setFieldEnabled,
 * setFieldValue and getFieldValue. getFieldValue encodes combo selections through FixValueEncoder
 * or OrderFieldConverter, and setFieldValue decodes incoming values through FieldFormatter or
 * FixFieldDecoder before selecting them, so combo fields move between display text and encoded
 * form. buildOrderFields gathers those encoded values, plus an order type that simplified routing
 * may merge, into a new map. setInstrument resets defaults when the symbol changes and pushes the
 * instrument's minimum lot into the size fields and the shared sizeTick and minLot fields.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ;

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

import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.FieldFormatter;
import unnamed.FixFieldDecoder;
import unnamed.OrderMessage;
import unnamed.FixValueEncoder;
import unnamed.OrderFieldConverter;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumericSpinner;
import unnamed.PortfolioRegistry;
import unnamed.UiSizes;
import javax.swing.SwingConstants;

public class TQOrderPanel	extends AbstractOrderPanel
{
	private javax.swing.JPanel pnTraderID;
	public javax.swing.JLabel lbTraderID;
	private LimitedTextField traderID;

	private JPanel pnExecInstr;
	private JLabel lbExecInstr;
	private MatchingComboBox execInstr;
    /**
     * The leading empty entry lets no execution instruction be chosen; getFieldValue turns an
     * empty selection into "" without calling the encoder.
     */
    private Object[] itemsExecInst =
        new Object[] { "", "Continuous and periodic uncrossing", "Periodic uncrossing only", "Continuous only" };	

	private JPanel pnDispSize;
	private JLabel lbDispSize;
	private TPFormattedTextField dispSize;
	private NumericSpinner btDisplaySize;
	
	private JPanel pnAccountType;
	private JLabel lbAccountType;
	private MatchingComboBox accountType;
    /**
     * Entry 0, "Client Order", is the default chosen by setDefaultValues; getFieldValue passes the
     * shown text through OrderFieldConverter.
     */
    private static String[] itemsAccountType     = new String[] { "Client Order", "House Trader"};

    private JPanel pnAccount;
	private JLabel lbAccount;
	private LimitedTextField account;
	
	private JPanel pnRoutingInst;
	private JLabel lbRoutingInst;
	private MatchingComboBox routingInst;
    /**
     * Entry 0, "Book", is the default routing chosen by setDefaultValues.
     */
    private static String[] itemsRountigInst = new String[] { "Book", "Hidden Order" };

	private JPanel pnMinSize;
	private JLabel lbMinsize;
	private TPFormattedTextField MinSize;
	private NumericSpinner btMinSize;

    private JPanel pnOrderSubType;
    private JLabel lbOrderSubType;
    private MatchingComboBox orderSubType;
    /**
     * The leading empty entry means no sub type; buildOrderFields then leaves the OrderSubType key
     * out of the map altogether.
     */
    private static String[] itemsOrderSubType = new String[] { "", GuiConstants.FIRST_ORDER_SUB_TYPE, GuiConstants.SECOND_ORDER_SUB_TYPE };

    private JPanel pnPassiveOnlyOrder;
    private JLabel lbPassiveOnlyOrder;
    private MatchingComboBox passiveOnlyOrder;
    /**
     * Unlike the other lists there is no empty entry, yet setDefaultValues passes "" for this
     * field, which goes through decodePassiveOnlyOrder before being selected.
     */
    private static String[] passiveOnlyOrderItems =
        new String[] { 
        "No constraint", 
        "No match with visible contra order", 
        "Setting/joining BBO", 
        "Setting new visible BBO", 
        "Within 1 visible price-point", 
        "Within 2 visible price-points"
    };
	
	// listener
	protected OrderPanelListener gPanelListner;

	/**
	 * The listener is stored here and cleared by close(); buildOrderFields reads it, so that
	 * method needs a live listener.
	 */
	public TQOrderPanel(String name, OrderPanelListener gPanelListner)
	{
		super(name);
		this.gPanelListner = gPanelListner;
		initComponents();
	}

	/**
	 * Every field is reset through setFieldValue, so defaults pass through the same decoding as
	 * values loaded from an order; TraderID is not among the fields reset here.
	 */
	@Override
	protected void setDefaultValues()
	{
		String StDefault = "";
		setFieldValue("SecondaryOrderID", StDefault);
		setFieldValue("Customer", StDefault);
		setFieldValue("Portfolio", StDefault);
		// "N" leaves the checkbox cleared, because setFieldValue ticks it only for "Y" or "1".
		setFieldValue("AutomaticRemoval", "N");
		setFieldValue("Note", StDefault);
		setFieldValue("Active", "Y");
		setFieldValue("ExecInst", "");
		setFieldValue("Account", "");
		setFieldValue("RoutingInst", itemsRountigInst[0]);
		setFieldValue("DisplayedSize", "");
		setFieldValue("MinSize","");
		
		setFieldValue("AccountType", itemsAccountType[0]);
        setFieldValue("OrderSubType", itemsOrderSubType[0]);
        
        setFieldValue("PassiveOnlyOrder", "");
	}

	@Override
	public void setFieldEnabled(String field, boolean value) {
		// The field name must be non-null, since equals is called on it; names matching no branch
		// are ignored.
		if (field.equals("SecondaryOrderID"))
			orderRef.setEditable(value);
		else if (field.equals("Note"))
			note.setEditable(value);
		else if (field.equals("Portfolio"))
			portfolio.setEnabled(value);
		else if (field.equals("AutomaticRemoval"))
			autoRemoval.setEnabled(value);
		else if (field.equals("Customer")) {
			customer.setEnabled(value);
		} else if (field.equals("Active")) {
			activationflag.setEnabled(value);
		} else if (field.equals("TraderID")) {
			traderID.setEnabled(value);
		} else if (field.equals("ExecInst")) {
			execInstr.setEnabled(value);
		} else if (field.equals("DisplayedSize")) {
			// Size fields disable their spinner too, so the value cannot be stepped while the text
			// field is locked.
			dispSize.setEnabled(value);
			btDisplaySize.setEnabled(value);
		} else if (field.equals("AccountType")) {
			accountType.setEnabled(value);
		} else if (field.equals("Account")) {
			account.setEnabled(value);
		} else if (field.equals("RoutingInst")) {
			routingInst.setEnabled(value);
		} else if(field.equals("MinSize")){
			MinSize.setEnabled(value);
			btMinSize.setEnabled(value);
		} else if (field.equals("OrderSubType")) {
			orderSubType.setEnabled(value);
		} else if (field.equals("PassiveOnlyOrder")) {
			passiveOnlyOrder.setEnabled(value);
		}
	}

	@Override
	public Map buildOrderFields(Instrument instrument, Map orderMap) {
		// orderMap is changed in place, losing Currency and the order type; none of its other
		// entries are copied into the returned map.
		orderMap.remove("Currency");

		// If the caller's map holds no order type, StType is null, matches none of the group
		// constants below, and is stored as null.
		String StType = (String) orderMap.remove(GuiConstants.ORDER_TYPE);
		// With simplified routing, both the main and alternative type of each group become that
		// group's simple type; for example FIRST_GROUP_ALT_TYPE becomes FIRST_GROUP_SIMPLE_TYPE,
		// and any other value passes through unchanged.
		if(gPanelListner.isSimplifiedRouting()) {
			if(GuiConstants.FIRST_GROUP_MAIN_TYPE.equals(StType) || GuiConstants.FIRST_GROUP_ALT_TYPE.equals(StType)) {
				StType = GuiConstants.FIRST_GROUP_SIMPLE_TYPE;
			} else if(GuiConstants.SECOND_GROUP_MAIN_TYPE.equals(StType) || GuiConstants.SECOND_GROUP_ALT_TYPE.equals(StType)) {
				StType = GuiConstants.SECOND_GROUP_SIMPLE_TYPE;
			}
		}

		// Each value below comes from getFieldValue, so combo fields arrive already encoded and
		// empty text fields as "".
		Map map = new HashMap();

		map.put("Portfolio", getFieldValue("Portfolio"));
		map.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
		
		map.put("Note",this.getFieldValue("Note"));
		map.put("Active", this.getFieldValue("Active"));
		
		map.put("Customer", this.getFieldValue("Customer"));
		map.put(OrderMessage.ORDER_TYPE, StType);
		map.put("SecondaryOrderID", this.getFieldValue("SecondaryOrderID"));
		map.put("TraderID", this.getFieldValue("TraderID"));
		map.put("ExecInst", this.getFieldValue("ExecInst"));
		map.put("MinSize", this.getFieldValue("MinSize"));
		map.put("RoutingInst", this.getFieldValue("RoutingInst"));
		map.put("Account", this.getFieldValue("Account"));
		map.put("DisplayedSize", this.getFieldValue("DisplayedSize"));
		map.put("AccountType", this.getFieldValue("AccountType"));
		
		// OrderSubType is added only when a sub type is chosen, whereas PassiveOnlyOrder is always
		// added, even as "".
		String orderSubType = this.getFieldValue("OrderSubType");
		if(orderSubType != null &&  orderSubType.length() > 0) {
			map.put("OrderSubType", orderSubType);
		}
		
		map.put("PassiveOnlyOrder", this.getFieldValue("PassiveOnlyOrder"));
		
		return map;
	}

	@Override
	public void setInstrument(Instrument instrument, boolean hasSymbolChanged) {
		// A null instrument is stored and the form reset to defaults, without touching size
		// precision or calling applyInstrument.
		if (instrument == null) {
			this.instrument = instrument;
			setDefaultValues();
			return;
		}
		// Selecting the instrument already shown returns at once, so values the user typed are
		// kept.
		if (instrument.equals(this.instrument))
			return;

		// Defaults are reset before the new instrument is stored, so a symbol change starts from a
		// clean form.
		if (hasSymbolChanged)
			setDefaultValues();

		this.instrument = instrument;

		// When MinimumOrderLot is missing or empty, precision and the sizeTick and minLot texts
		// keep their previous values.
		String sMinLot = instrument.getProperty("MinimumOrderLot");

		if (sMinLot != null && sMinLot.length() != 0) {
			// Both size fields and the sizeTick and minLot fields take their fraction digits from
			// the lot text, and the last two also take the lot as their value; both spinners were
			// built over these same two fields.
			MinSize.setMaximumFractionDigitsFromText(sMinLot);
			dispSize.setMaximumFractionDigitsFromText(sMinLot);
			sizeTick.setMaximumFractionDigitsFromText(sMinLot);
			minLot.setMaximumFractionDigitsFromText(sMinLot);
			
			sizeTick.setText(sMinLot);
			minLot.setText(sMinLot);
		}

		// Runs last, after this.instrument already refers to the new instrument.
		applyInstrument(instrument);

	}

	/**
	 * Caps the secondary order ID at 10 characters once the base layout has run, the same limit as
	 * the trader ID and account fields.
	 */
	@Override
	protected void layoutOrderRef(int nColumns, int nRows) {
		super.layoutOrderRef(nColumns, nRows);

		orderRef.setMaxChars(10);
	}

	/**
	 * Returns null for an unknown field name; every known text field yields "" rather than null.
	 */
	@Override
	public String getFieldValue(String field) {
		String value = null;

		if (field.equals("SecondaryOrderID")) {
			String str = orderRef.getText();
			if (str == null)
				str = "";
			value = str;
		} else if (field.equals("Note")) {
			Object note = this.note.getText();
			value = (note == null) ? "" : GuiConstants.normalizeText((String) note);
		} else if (field.equals("Portfolio")) {
			// An empty or null portfolio reads as NO_SELECTION; fed back through setFieldValue,
			// PlaceholderComboBox shows it as the empty entry, so the value round-trips.
			Object item = portfolio.getSelectedItem();
			String s = (item != null && item.toString().length() != 0) ? item.toString(): GuiConstants.NO_SELECTION;
			value = s;
		} else if (field.equals("AutomaticRemoval")) {
			// Yields "1" or "0", and setFieldValue accepts "1", so the flag round-trips even
			// though the default is written as "N".
			value = (autoRemoval.isSelected()) ? "1" : "0";
		} else if (field.equals("Active")) {
			value =  activationflag.isSelected() ? "Y" : "N";
		} else if (field.equals("Customer")) {
			// An editable customer combo is read from its editor, so typed text counts even before
			// it is committed as a selection.
			Object item = customer.isEditable() ? customerEditor.getItem()
					: customer.getSelectedItem();
			if (item == null)
				item = "";
			value = item.toString();
		} else if (field.equals("TraderID")) {
			String str = traderID.getText();
			if (str == null || str.length() == 0)
				str = "";
			value = str;
		} else if (field.equals("ExecInst")) {
			Object item = execInstr.getSelectedItem();
			// An empty selection yields "" and skips the encoder; ExecInst, RoutingInst,
			// OrderSubType and PassiveOnlyOrder all follow this rule.
			String s = (item != null && item.toString().length() != 0) ? FixValueEncoder
					.encodeExecInst(item.toString()) : "";
			value = s;
		} else if (field.equals("RoutingInst")) {
			Object item = routingInst.getSelectedItem();
			String s = (item != null && item.toString().length() != 0) ? FixValueEncoder
					.encodeRoutingInst(item.toString()) : "";
			value = s;
		} else if (field.equals("DisplayedSize")) {
			String str = dispSize.getText();
			if (str == null)
				str = "";
			value = str;
		} else if (field.equals("AccountType")) {
			Object type = accountType.getSelectedItem();
			// Only a null selection becomes ""; an empty string still goes through
			// convertAccountType.
			String nType = (type == null) ? "" : OrderFieldConverter
					.convertAccountType(type.toString());
			value = nType;
		} else if (field.equals("Account")) {
			String str = account.getText();
			if (str == null)
				str = "";
			value = str;
		} else if (field.equals("MinSize")) {
			String str = MinSize.getText();
			if (str == null)
				str = "";
			value = str;
		} else if (field.equals("OrderSubType")) {
			Object item = orderSubType.getSelectedItem();
			String s = (item != null && item.toString().length() != 0) ? FixValueEncoder.encodeOrderSubType(item.toString()) : "";
			value = s;
		} else if (field.equals("PassiveOnlyOrder")) {
			Object item = passiveOnlyOrder.getSelectedItem();
			String s = (item != null && item.toString().length() != 0) ? FixValueEncoder.encodePassiveOnlyOrder(item.toString()) : "";
			value = s;
		}
		return value;
	}

	@Override
	public void setFieldValue(String field, String value) {
		// A null value leaves the widget untouched for every field except SecondaryOrderIDDate,
		// which then matches none of the branches below.
		if (value == null && !field.equals("SecondaryOrderIDDate"))
			return;

		if (field.equals("SecondaryOrderID"))
			orderRef.setText(value);
		else if (field.equals("Note"))
			note.setText(value);
		else if (field.equals("Portfolio"))
			portfolio.setSelectedItem(value);
		else if (field.equals("AutomaticRemoval"))
			autoRemoval.setSelected((value != null) && (value.equals("Y") || value.equals("1")));
		else if (field.equals("Customer"))
			customer.setSelectedItem(value);
		else if (field.equals("Active"))
			activationflag.setSelected(value.equals("Y"));
		else if (field.equals("TraderID"))
			traderID.setText(value);
		else if (field.equals("RoutingInst"))
			routingInst.setSelectedItem(FieldFormatter.decodeRoutingInst(value));
		else if (field.equals("Account"))
			account.setText(value);
		else if (field.equals("ExecInst"))
			execInstr.setSelectedItem(FieldFormatter.decodeExecInst(value));
		else if (field.equals("DisplayedSize"))
			dispSize.setText(value);
		else if (field.equals("AccountType"))
			accountType.setSelectedItem(FixFieldDecoder.decodeAccountType(value));
		else if (field.equals("MinSize"))
			MinSize.setText(value);
		else if (field.equals("OrderSubType"))
			orderSubType.setSelectedItem(FieldFormatter.decodeOrderSubType(value));
		else if (field.equals("PassiveOnlyOrder"))
			passiveOnlyOrder.setSelectedItem(FieldFormatter.decodePassiveOnlyOrder(value));
	}
	
	/**
	 * Layout changes are ignored; the grid stays as initComponents built it.
	 */
	@Override
	protected void onLayoutChanged(int layoutMode, int nColumns) {
	}
	
	@Override
	public void initComponents() {
		// The outer panel uses a FlowLayout holding only rootPane, which carries the GridBagLayout
		// cells.
		FlowLayout flowLayout1 = new FlowLayout();

		setLayout(flowLayout1);

		// rootPane must exist before the builders below, since each of them adds its panel to it.
		initRootPane();

		this.layoutCustomer(2, 0);
		// Min size is built before displayed size: whichever runs first creates sizeTick and
		// minLot, and the second reuses them, so both spinners share those two fields.
		this.buildMinSizePanel(0, 0);
		this.buildDispSizePanel(1, 0);
		this.buildExecInstPanel(2, 0);
		this.buildTraderIdPanel(2, 0);
		
		this.buildOrderSubTypePanel(0, 1);
		this.buildRoutingInstPanel(1, 1);
		this.buildPassiveOnlyPanel(2, 1);
		
		// Row 2 holds account type, account and portfolio; rows 0 and 1 hold the size,
		// instruction, sub type, routing and passive-only fields.
		this.buildAccountTypePanel(0, 2);
		this.buildAccountPanel(1, 2);
		this.layoutPortfolio(2, 2);

		
		// The base grid fills row 3 from column 0, then the auto removal and active flags take the
		// middle and right cells of that row; this also applies the orderRef length limit.
		this.layoutOrderRef(0, 3);
		
		this.layoutAutoRemoval(1, 3);
		this.layoutActivationFlag(2, 3);

		// Runs after buildAccountTypePanel, because it copies that combo's border onto the trader
		// ID field.
		traderID.setBorder(accountType.getBorder());

		// The note spans all three columns of row 4 at a preferred size of 335 by 21.
		this.layoutNote(0, 4, 3, new Dimension(335, 21));

		// rootPane is added last, once all its cells are filled.
		add(rootPane);
	}

	@Override
	protected void layoutNote(int startCol, int startRow, int maxCols, Dimension fputsize)	{
	    super.layoutNote(startCol, startRow, maxCols, fputsize);
	}

	@Override
	public void close() {
		// The base close runs first; the listener is then dropped, so buildOrderFields fails with
		// a NullPointerException if called after close.
		super.close();
		gPanelListner = null;
	}

	// the trader ID panel is built but not placed in rootPane; it is exposed through getTraderIdPanel()
	protected void buildTraderIdPanel(int col, int row) {
		pnTraderID = new JPanel();
		lbTraderID = new JLabel("TraderID");

		traderID = new LimitedTextField();
		// Trader IDs are limited to 10 characters, like the account and order reference fields.
		traderID.setMaxChars(10);
		
		pnTraderID.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		// lbTraderID
		gridBagConstraints = new GridBagConstraints();
		pnTraderID.add(lbTraderID, gridBagConstraints);

		// traderID
		traderID.setPreferredSize(new Dimension(80, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnTraderID.add(traderID, gridBagConstraints);

	}
	
	/**
	 * Fixed code identifying this panel's order type family.
	 */
	protected String getTypeCode() {
		return "TQ";
	}

	protected void buildExecInstPanel(int col, int row) {
		pnExecInstr = new JPanel();
		lbExecInstr = new JLabel();
		execInstr = new MatchingComboBox(itemsExecInst);

		pnExecInstr.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		// lbExecInstr
		lbExecInstr.setText("Exec Instr");
		gridBagConstraints = new GridBagConstraints();
		pnExecInstr.add(lbExecInstr, gridBagConstraints);

		// execInstr
		execInstr.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnExecInstr.add(execInstr, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = col;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPane.add(pnExecInstr, gridBagConstraints);
	}
	
	protected void buildDispSizePanel(int col, int row) {
		pnDispSize = new JPanel();
		lbDispSize = new JLabel();
		
		// The cast expects the registry to return a NumberFormatter2 for this type; any other
		// formatter throws ClassCastException.
		NumberFormatter2 formatter = (NumberFormatter2)TypeRegistry.getInstance().getType(2, 20).getFormatter();
		dispSize   = new TPFormattedTextField(formatter);
		// The field follows the size-multiplier display setting and right-aligns its numbers.
		dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
		dispSize.setHorizontalAlignment(SwingConstants.RIGHT);
		

		pnDispSize.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		// lbDispSize
		lbDispSize.setText("Disp Size");
		gridBagConstraints = new GridBagConstraints();
		pnDispSize.add(lbDispSize, gridBagConstraints);

		// dispSize
		dispSize.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnDispSize.add(dispSize, gridBagConstraints);

		// sizeTick and minLot are created only if still null, so the first size panel built owns
		// them; this class places neither of them in any panel.
		if( sizeTick == null) sizeTick   = new TPFormattedTextField(formatter);
		if( minLot == null) minLot   = new TPFormattedTextField(formatter);
	
		// The spinner works over dispSize together with the shared sizeTick and minLot fields,
		// which setInstrument later fills from the instrument's minimum lot.
		this.btDisplaySize = new NumericSpinner(this.dispSize, this.sizeTick, this.minLot, 1, 1, UiSizes.SPINNER_SIZE);
		
		gridBagConstraints = new GridBagConstraints();
		// The spinner sits in column 1 next to the field and fills its cell in both directions.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		pnDispSize.add(this.btDisplaySize, gridBagConstraints);
		

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = col;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPane.add(pnDispSize, gridBagConstraints);
	}
	
	protected void buildAccountTypePanel(int col, int row) {
		pnAccountType = new JPanel();
		lbAccountType = new JLabel();
		// Items are the display strings; getFieldValue converts them, and setFieldValue decodes
		// incoming values back to them.
		accountType = new MatchingComboBox(itemsAccountType);

		pnAccountType.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		// lbAccountType
		lbAccountType.setText("Account Type");
		gridBagConstraints = new GridBagConstraints();
		pnAccountType.add(lbAccountType, gridBagConstraints);

		// accountType
		accountType.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnAccountType.add(accountType, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = col;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPane.add(pnAccountType, gridBagConstraints);
	}
	
	protected void buildRoutingInstPanel(int col, int row) {
		pnRoutingInst = new JPanel();
		lbRoutingInst = new JLabel();
		// Entry 0, "Book", is what setDefaultValues selects.
		routingInst = new MatchingComboBox(itemsRountigInst);

		pnRoutingInst.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		// lbRoutingInst
		lbRoutingInst.setText("Routing Inst");
		gridBagConstraints = new GridBagConstraints();
		pnRoutingInst.add(lbRoutingInst, gridBagConstraints);

		// routingInst
		routingInst.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnRoutingInst.add(routingInst, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = col;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPane.add(pnRoutingInst, gridBagConstraints);
	}

	/**
	 * Item lists are ignored; every combo here is filled from static arrays or the portfolio
	 * registry at build time.
	 */
	@Override
	public void setItems(List list) {
	}
	
	@Override
	protected void layoutPortfolio(int col, int row) {
        pnPortfolio = new JPanel();
        lbPortfolio = new JLabel();
        // The portfolio list is read once, when the panel is built, and PlaceholderComboBox turns
        // a NO_SELECTION value back into the empty entry.
        portfolio   = new PlaceholderComboBox(this, PortfolioRegistry.getPortfolios().toArray());

        pnPortfolio.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;

        // lbPortfolio
        lbPortfolio.setText(LB_PORTFOLIO);
        gridBagConstraints = new GridBagConstraints();
        pnPortfolio.add(lbPortfolio, gridBagConstraints);

        // Portfolio
        portfolio.setPreferredSize(UiSizes.FIELD_SIZE);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx  = 0;
        gridBagConstraints.gridy  = 1;
        pnPortfolio.add(portfolio, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx  = col;
        gridBagConstraints.gridy  = row;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        rootPane.add(pnPortfolio, gridBagConstraints);
    }
	
	/**
	 * Always non-null after construction, since the constructor runs initComponents, which builds
	 * this panel.
	 */
	@Override
	public JPanel getTraderIdPanel() {
		return pnTraderID;
	}
	
	protected void buildAccountPanel(int col, int row) {
		pnAccount = new JPanel();
		lbAccount = new JLabel();

		account = new LimitedTextField();
		// Account text is limited to 10 characters.
		account.setMaxChars(10);

		pnAccount.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		// lbAccount
		lbAccount.setText("Account");
		gridBagConstraints = new GridBagConstraints();
		pnAccount.add(lbAccount, gridBagConstraints);

		// Account
		account.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnAccount.add(account, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = col;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPane.add(pnAccount, gridBagConstraints);

	}
	
	protected void buildMinSizePanel(int col, int row) {
		pnMinSize = new JPanel();
		lbMinsize = new JLabel();
		
		NumberFormatter2 formatter = (NumberFormatter2)TypeRegistry.getInstance().getType(2, 20).getFormatter();
		MinSize = new TPFormattedTextField(formatter);
		MinSize.setSizeType(DisplaySettings.useSizeMultiplier);
		MinSize.setHorizontalAlignment(SwingConstants.RIGHT);

		pnMinSize.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;
		lbMinsize.setText("Min Size");
		gridBagConstraints = new GridBagConstraints();
		pnMinSize.add(lbMinsize, gridBagConstraints);

		// MinSize
		MinSize.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnMinSize.add(MinSize, gridBagConstraints);
		
		// Reuses sizeTick and minLot if the displayed-size panel created them first, so both
		// spinners stay bound to the same fields.
		if( sizeTick == null) sizeTick = new TPFormattedTextField(formatter);
		if( minLot   == null) minLot   = new TPFormattedTextField(formatter);
		
		this.btMinSize = new NumericSpinner(this.MinSize, this.sizeTick, this.minLot, 1, 1, UiSizes.SPINNER_SIZE);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		pnMinSize.add(btMinSize, gridBagConstraints);

		// Unlike the other panels no WEST anchor is set, so this panel keeps the default centered
		// placement in its cell.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = col;
		gridBagConstraints.gridy = row;
		rootPane.add(pnMinSize, gridBagConstraints);
	}
	
	protected void buildOrderSubTypePanel(int col, int row) {
		pnOrderSubType = new JPanel();
		lbOrderSubType = new JLabel();
		orderSubType = new MatchingComboBox(itemsOrderSubType);

		pnOrderSubType.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		// lbOrderSubType
		lbOrderSubType.setText("Order Sub Type");
		gridBagConstraints = new GridBagConstraints();
		pnOrderSubType.add(lbOrderSubType, gridBagConstraints);

		// orderSubType
		orderSubType.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnOrderSubType.add(orderSubType, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = col;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPane.add(pnOrderSubType, gridBagConstraints);
	}
	
	protected void buildPassiveOnlyPanel(int col, int row) {
		pnPassiveOnlyOrder = new JPanel();
		lbPassiveOnlyOrder = new JLabel();
		// This list has no empty entry; getFieldValue still maps an empty or null selection to ""
		// without calling the encoder.
		passiveOnlyOrder = new MatchingComboBox(passiveOnlyOrderItems);

		pnPassiveOnlyOrder.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		// lbPassiveOnlyOrder
		lbPassiveOnlyOrder.setText("PassiveOnlyOrder");
		gridBagConstraints = new GridBagConstraints();
		pnPassiveOnlyOrder.add(lbPassiveOnlyOrder, gridBagConstraints);

		// passiveOnlyOrder
		passiveOnlyOrder.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnPassiveOnlyOrder.add(passiveOnlyOrder, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = col;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPane.add(pnPassiveOnlyOrder, gridBagConstraints);
	}
}
