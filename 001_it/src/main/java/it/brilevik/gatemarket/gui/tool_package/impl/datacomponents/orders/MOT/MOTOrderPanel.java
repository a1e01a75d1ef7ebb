/*
 * Swing panel that holds the MOT-specific order fields, laid out as small label-plus-widget
 * sub-panels on a grid of columns and rows inside rootPane. Each field is read, written and
 * enabled through a string name such as "MinSize" or "Active", and combo selections are converted
 * to and from order field codes on the way, so the controller and buildOrderFields never touch the
 * widgets directly. The price-instruction and specialist combos take their items from
 * GMOTOrderPanelController's static arrays. The minimum-size and displayed-size spinners share the
 * sizeTick and minLot fields, which setInstrument loads from the instrument's minimum order lot.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.MOT;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Color;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import unnamed.CustomerFieldNames;
import unnamed.UiSizes;
import unnamed.NumericSpinner;
import unnamed.OrderFieldConverter;
import unnamed.FixFieldDecoder;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;

public class MOTOrderPanel extends AbstractOrderPanel {

	/**
	 * Controller passed to the constructor; MinSizeListener calls into it when the minimum size
	 * changes.
	 */
	MarketTables gPanelListner;

	protected MatchingComboBox cstmType;

	protected MatchingComboBox priceInstr;

	protected TPFormattedTextField dispSize;

	protected TPFormattedTextField minSize;

	protected CalendarField orderRefDate;

	protected JLabel lbCstmType;

	protected JLabel lbPriceInstr;

	protected JLabel lbDispSize;

	protected JLabel lbMinsize;

	protected JLabel lbOrderRefDate;

	protected JPanel pnCstmType;

	protected JPanel pnDispSize;

	protected JPanel pnMinSize;

	protected JPanel pnOrdRefDate;

	protected JPanel pnSpecialist;

	protected JPanel pnPriceInstr;

	protected JLabel lbSpecialist;

	protected MatchingComboBox specialist;

	private NumericSpinner btDisplaySize;

	private NumericSpinner btMinSize;

	@Override
	public void setInstrument(Instrument instrument, boolean resetFields) {

		// A null instrument is stored and resets every field to its default, whatever resetFields
		// says. An instrument equal to the current one returns at once, so its fields are not
		// reset even when resetFields is true.
		if (instrument == null) {
			this.instrument = instrument;
			setDefaultValues();
			return;
		} else if (instrument.equals(this.instrument))
			return;

		this.instrument = instrument;

		if (resetFields)
			setDefaultValues();

		String minLot = instrument
				.getProperty("MinimumOrderLot");
		// With a minimum lot such as "0.5", the size fields take their fraction digits from that
		// text, and sizeTick and minLot, the fields both spinners were built with, are set to it.
		// An empty or missing lot leaves them as they were.
		if (minLot != null && minLot.length() != 0) {
			dispSize
					.setMaximumFractionDigitsFromTextOnly(minLot);
			minSize.setMaximumFractionDigitsFromTextOnly(minLot);
			sizeTick
					.setMaximumFractionDigitsFromTextOnly(minLot);
			this.minLot
					.setMaximumFractionDigitsFromTextOnly(minLot);
			sizeTick.setText(minLot);
			this.minLot.setText(minLot);
		}
		
		applyInstrument(instrument);

	}

	@Override
	protected void setDefaultValues() {
		String emptyString = "";
		setFieldValue("MinSize", emptyString);
		setFieldValue("DisplayedSize", emptyString);
		setFieldValue("SecondaryOrderID", emptyString);
		setFieldValue("Note", emptyString);
		setFieldValue("PriceInstr", emptyString);
		// Null clears the reference date; it is the only field for which setFieldValue accepts
		// null.
		setFieldValue("SecondaryOrderIDDate", null);
		setFieldValue("CustomerCode", emptyString);
		setFieldValue("CustomerType", emptyString);
		setFieldValue("Portfolio", emptyString);
		setFieldValue("OrderRestriction", emptyString);
		// "N" leaves the automatic-removal box unchecked, and "Y" below checks the activation
		// flag.
		setFieldValue("AutomaticRemoval", "N");
		setFieldValue("Customer", emptyString);
		setFieldValue("Active", "Y");
	}

	@Override
	public void initComponents() {
		setLayout(new FlowLayout());

		initRootPane();

		// Grid cells are given as (column, row). Row 0 holds min size, price instruction and
		// customer code, with the activation flag in column 3. Min size is laid out before
		// displayed size, and whichever of the two runs first creates the shared sizeTick and
		// minLot fields.
		layoutActivationFlag(3, 0);
		layoutMinSize(0, 0);
		layoutPriceInstr(1, 0);
		layoutCustomerCode(2, 0);

		layoutDispSize(0, 1);
		layoutCstmType(2, 1);

		layoutOrderRef(0, 2);
		layoutOrderRefDate(1, 2);
		layoutCustomer(2, 2);

		layoutSpecialist(0, 3);
		layoutPortfolio(1, 3);
		layoutAutoRemoval(2, 3);

		layoutNote(0, 4, 3, UiSizes.NOTE_SIZE);

		// rootPane is added last, after every sub-panel has been placed in it.
		add(rootPane);

	}

	@Override
	protected void layoutCustomerCode(int x, int y) {
		pnCstmCode = new JPanel();
		lbCstcode = new JLabel();
		cstmCode = new MatchingComboBox();
		cstmCodeEditor = new TextFieldComboBoxEditor();
		// Typed customer codes are capped at six characters, the same length setCustomerCodes
		// truncates list entries to.
		cstmCodeEditor.setMaxChars(6);
		cstmCode.setEditor(cstmCodeEditor);
		cstmCode.setEditable(true);
		// The list is seeded from the registry, and the empty entry starts selected.
		ArrayList customerCodes = CustomerCodeRegistry.getCustomerCodes();
		for (int i = 0; i < customerCodes.size(); i++)
			cstmCode.addItem(customerCodes.get(i));
		cstmCode.setSelectedItem("");

		pnCstmCode.setLayout(new java.awt.GridBagLayout());

		lbCstcode.setText("Cstm Code");
		pnCstmCode.add(lbCstcode, new java.awt.GridBagConstraints());

		cstmCode.setPreferredSize(UiSizes.FIELD_SIZE);
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		pnCstmCode.add(cstmCode, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		rootPane.add(pnCstmCode, gridBagConstraints);
	}

	@Override
	public void setCustomerCodes(List ccs) {
		// The current selection is saved before the items are replaced and reapplied afterwards,
		// so a code already chosen survives a list refresh.
		Object selectedItem = cstmCode.getSelectedItem();
		cstmCode.removeAllItems();
		for (int i = 0; i < ccs.size(); i++) {
			String cc = (String) ccs.get(i);
			// Example: "ABCDEFGH" is added as "ABCDEF"; shorter codes and null entries are added
			// as they are.
			if (cc != null && cc.length() > 6)
				cc = cc.substring(0, 6);
			cstmCode.addItem(cc);
		}
		if (selectedItem != null)
			setFieldValue("CustomerCode", (String) selectedItem);
	}

	@Override
	protected void layoutOrderRef(int x, int y) {
		super.layoutOrderRef(x, y);
		// Order references are limited to eight characters.
		this.orderRef.setMaxChars(8);
	}

	@Override
	public String getFieldValue(String field) {
		// Field names not handled below leave cmp null, so callers get null for them; the text
		// fields return an empty string instead of null.
		String cmp = null;
		if (field.equals("MinSize")) {
			String size = this.minSize.getText();
			cmp = (size == null ? "" : size);
		} else if (field.equals("DisplayedSize")) {
			String size = this.dispSize.getText();
			cmp = (size == null ? "" : size);
		} else if (field.equals("SecondaryOrderID")) {
			String text = this.orderRef.getText();
			cmp = (text == null ? "" : text);
		} else if (field.equals("Note")) {
			String text = this.note.getText();
			cmp = (text == null ? "" : text);
		} else if (field.equals("PriceInstr")) {
			Object o = this.priceInstr.getSelectedItem();
			cmp = OrderFieldConverter.convertPriceInstruction((o == null ? ""
					: o.toString().trim()));
		} else if (field.equals("SecondaryOrderIDDate")) {
			String text = this.orderRefDate.getText();
			cmp = (text == null ? "" : text.trim());
		} else if (field.equals("CustomerCode")) {
			// The editor's item is read, so text typed into the editable combo counts even when no
			// list entry is selected.
			Object o = this.cstmCodeEditor.getItem();
			cmp = (o == null ? "" : o.toString().trim());
		} else if (field.equals("CustomerType")) {
			Object o = this.cstmType.getSelectedItem();
			cmp = OrderFieldConverter
					.convertCustomerType((o == null ? "" : o.toString().trim()));
		} else if (field.equals("Portfolio")) {
			Object o = this.portfolio.getSelectedItem();
			// An empty or null portfolio falls back to GuiConstants.DEFAULT_PORTFOLIO.
			cmp = (o == null || o.toString().length() == 0 ? GuiConstants.DEFAULT_PORTFOLIO
					: o.toString());
		} else if (field.equals("OrderRestriction")) {
			Object o = this.specialist.getSelectedItem();
			// With no specialist selected the restriction is "0"; otherwise the label is converted
			// by OrderFieldConverter.
			cmp = (o == null ? "0" : OrderFieldConverter
					.convertMarketMakerType(o.toString().trim()));
		} else if (field.equals("AutomaticRemoval"))
			cmp = (this.autoRemoval.isSelected() ? "1" : "0");
		else if (field.equals("Active"))
			cmp = (this.activationflag.isSelected() ? "Y" : "N");
		else if (field.equals("Customer")) {
			Object o = null;
			// An editable customer combo is read from its editor so typed text is picked up, and a
			// non-editable one from its selection.
			if (customer.isEditable())
				o = customerEditor.getItem();
			else
				o = customer.getSelectedItem();
			cmp = (o == null ? "" : o.toString());
		}
		return cmp;
	}

	@Override
	public void setFieldEnabled(String field, boolean enable) {
		// The size fields keep their enabled state and only switch editability, while their
		// spinners are enabled or disabled. Field names not handled here are ignored.
		if (field.equals("MinSize")) {
			this.minSize.setEditable(enable);
			btMinSize.setEnabled(enable);
		} else if (field.equals("DisplayedSize")) {
			this.dispSize.setEditable(enable);
			btDisplaySize.setEnabled(enable);
		} else if (field.equals("SecondaryOrderID")) {
			this.orderRef.setEditable(enable);
		} else if (field.equals("Note")) {
			this.note.setEditable(enable);
		} else if (field.equals("PriceInstr")) {
			this.priceInstr.setEnabled(enable);
			// Disabling the price instruction also clears it, so no selection stays set while the
			// combo cannot be changed.
			if (!enable)
				setFieldValue("PriceInstr", "");
		} else if (field.equals("SecondaryOrderIDDate")) {
			this.orderRefDate.setEnabled(enable);
		} else if (field.equals("CustomerCode")) {
			this.cstmCode.setEnabled(enable);
		} else if (field.equals("CustomerType")) {
			this.cstmType.setEnabled(enable);
		} else if (field.equals("Portfolio")) {
			this.portfolio.setEnabled(enable);
		} else if (field.equals("OrderRestriction")) {
			this.specialist.setEnabled(enable);
		} else if (field.equals("AutomaticRemoval")) {
			this.autoRemoval.setEnabled(enable);
		} else if (field.equals("Customer")) {
			this.customer.setEnabled(enable);
		} else if (field.equals("Active")) {
			this.activationflag.setEnabled(enable);
		}
	}

	@Override
	public void setFieldValue(String field, String value) {

		// only the order reference date accepts null (clears the date)
		if (value == null && !field.equals("SecondaryOrderIDDate"))
			return;

		if (field.equals("MinSize")) {
			this.minSize.setText(value);
		} else if (field.equals("DisplayedSize")) {
			this.dispSize.setText(value);
		} else if (field.equals("SecondaryOrderID")) {
			this.orderRef.setText(value);
		} else if (field.equals("Note")) {
			this.note.setText(value);
		} else if (field.equals("PriceInstr")) {
			// Incoming codes are decoded to combo labels by FixFieldDecoder before selection, and
			// getFieldValue converts labels back with OrderFieldConverter.
			this.priceInstr.setSelectedItem(FixFieldDecoder
					.decodePriceInstr(value));
		} else if (field.equals("SecondaryOrderIDDate")) {
			try {
				// The text is parsed with the field's pattern, dd/MM/yyyy as set in
				// layoutOrderRefDate, and an empty value clears the date. Text that fails to parse
				// prints a stack trace and leaves the date unchanged.
				DatePattern editor = this.orderRefDate.getDateFormat();
				Date date = (value == null || value.length() == 0 ? null
						: editor.parse(value.toString()));
				this.orderRefDate.setDate(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (field.equals("CustomerCode")) {
			this.cstmCode.setSelectedItem(value);
		} else if (field.equals("CustomerType")) {
			this.cstmType.setSelectedItem(FixFieldDecoder
					.decodeCustomerType(value));
		} else if (field.equals("Portfolio")) {
			this.portfolio.setSelectedItem(value);
		} else if (field.equals("OrderRestriction")) {
			this.specialist.setSelectedItem(value);
		} else if (field.equals("AutomaticRemoval")) {
			// Both "Y" and "1" check the box, so the default "N" and the "1"/"0" that
			// getFieldValue returns both load correctly.
			this.autoRemoval.setSelected((value == null ? false
					: (value.equals("Y") || value.equals("1"))));
		} else if (field.equals("Customer")) {
			this.customer.setSelectedItem(value);
		} else if (field.equals("Active")) {
			// Only "Y" checks the activation flag; any other value unchecks it.
			this.activationflag.setSelected((value.equals("Y")));
		}
	}

	protected void layoutSpecialist(int x, int y) {
		pnSpecialist = new JPanel();
		lbSpecialist = new JLabel();
		// The items come from the controller's static array, so initDefaults must have filled it
		// before this panel is constructed.
		specialist = new MatchingComboBox(GMOTOrderPanelController.specialistItems);
		pnSpecialist.setLayout(new java.awt.GridBagLayout());

		lbSpecialist.setText("Specialist");
		pnSpecialist.add(lbSpecialist, new java.awt.GridBagConstraints());

		specialist.setPreferredSize(UiSizes.FIELD_SIZE);
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		pnSpecialist.add(specialist, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		rootPane.add(pnSpecialist, gridBagConstraints);
	}

	protected void layoutOrderRefDate(int x, int y) {
		pnOrdRefDate = new JPanel();
		lbOrderRefDate = new JLabel();

		orderRefDate = new CalendarField();

		// creo uno stile di calendario
        CalendarStyle style = new CalendarStyle();
        style.displayMode = 3;
        style.weekStyle = 2;
        style.hasShadow = true;
        style.selectionMode = 1;
        orderRefDate = new CancelButtonListener(this);
        orderRefDate.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        orderRefDate.setDate(null);
        // setFieldValue also uses this pattern to parse incoming reference dates.
        orderRefDate.setDatePattern(new DatePattern("dd/MM/yyyy"));
        UIManager.getDefaults();
        orderRefDate.setStyle(style);
		// The date text cannot be typed into; the value changes through setDate.
		orderRefDate.setEditable(false);

		pnOrdRefDate.setLayout(new java.awt.GridBagLayout());

		lbOrderRefDate.setText("Ord Ref Date");
		pnOrdRefDate.add(lbOrderRefDate, new java.awt.GridBagConstraints());

		orderRefDate.setPreferredSize(UiSizes.FIELD_SIZE);
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		pnOrdRefDate.add(orderRefDate, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		rootPane.add(pnOrdRefDate, gridBagConstraints);
	}

	protected void layoutPriceInstr(int x, int y) {
		pnPriceInstr = new JPanel();
		lbPriceInstr = new JLabel();
		// The items come from GMOTOrderPanelController.priceInstrItems, which must be set before
		// this runs; setPriceInstrItems can replace them later.
		priceInstr = new MatchingComboBox(GMOTOrderPanelController.priceInstrItems);
		pnPriceInstr.setLayout(new java.awt.GridBagLayout());

		lbPriceInstr.setText("Price Instr");
		pnPriceInstr.add(lbPriceInstr, new java.awt.GridBagConstraints());

		priceInstr.setPreferredSize(UiSizes.FIELD_SIZE);
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		pnPriceInstr.add(priceInstr, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		rootPane.add(pnPriceInstr, gridBagConstraints);
	}

	protected void layoutDispSize(int x, int y) {
		pnDispSize = new JPanel();
		lbDispSize = new JLabel();

		// This is the same registry formatter lookup the minimum-size field uses, so both size
		// fields are formatted alike.
		NumberFormatter2 frfmt = (NumberFormatter2) TypeRegistry
				.getInstance().getType(2, 20).getFormatter();

		dispSize = new TPFormattedTextField(frfmt);
		dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
		dispSize.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

		pnDispSize.setLayout(new java.awt.GridBagLayout());

		lbDispSize.setText("Disp Size");
		pnDispSize.add(lbDispSize, new java.awt.GridBagConstraints());

		dispSize.setPreferredSize(UiSizes.FIELD_SIZE);
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		pnDispSize.add(dispSize, gridBagConstraints1);

		// sizeTick and minLot are created only if layoutMinSize has not already made them, so both
		// spinners share one of each.
		if (sizeTick == null)
			sizeTick = new TPFormattedTextField(
					frfmt);
		if (minLot == null)
			minLot = new TPFormattedTextField(
					frfmt);
		btDisplaySize = new NumericSpinner(dispSize, sizeTick,
				minLot, 1, 1, UiSizes.SPINNER_SIZE);
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		pnDispSize.add(btDisplaySize, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		rootPane.add(pnDispSize, gridBagConstraints);

		// Starts disabled; the controller's updateDisplaySizeState enables it once a size is
		// entered.
		setFieldEnabled("DisplayedSize", false);
	}

	protected void layoutCstmType(int x, int y) {
		pnCstmType = new JPanel();
		lbCstmType = new JLabel();
		cstmType = new MatchingComboBox(CustomerFieldNames.itemsCustomerType);
		pnCstmType.setLayout(new java.awt.GridBagLayout());

		lbCstmType.setText("Cstm Type");
		pnCstmType.add(lbCstmType, new java.awt.GridBagConstraints());

		cstmType.setPreferredSize(UiSizes.FIELD_SIZE);
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		pnCstmType.add(cstmType, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		rootPane.add(pnCstmType, gridBagConstraints);
	}

	protected void layoutMinSize(int x, int y) {
		pnMinSize = new JPanel();
		lbMinsize = new JLabel();

		NumberFormatter2 frfmt = (NumberFormatter2) TypeRegistry
				.getInstance().getType(2, 20).getFormatter();

		minSize = new TPFormattedTextField(frfmt);
		minSize.setSizeType(DisplaySettings.useSizeMultiplier);
		minSize.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

		pnMinSize.setLayout(new java.awt.GridBagLayout());

		lbMinsize.setText("MinSize");
		pnMinSize.add(lbMinsize, new java.awt.GridBagConstraints());

		minSize.setPreferredSize(UiSizes.FIELD_SIZE);
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		pnMinSize.add(minSize, gridBagConstraints1);

		if (sizeTick == null)
			sizeTick = new TPFormattedTextField(
					frfmt);
		if (minLot == null)
			minLot = new TPFormattedTextField(
					frfmt);
		btMinSize = new NumericSpinner(minSize, sizeTick, minLot,
				1, 1, UiSizes.SPINNER_SIZE);
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		pnMinSize.add(btMinSize, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		rootPane.add(pnMinSize, gridBagConstraints);

		// Each change to the minimum size reaches the controller through MinSizeListener.
		minSize.addValueChangeListener(new MinSizeListener(this));

		// Starts disabled, like the displayed size, until the controller enables it for a
		// non-empty size.
		setFieldEnabled("MinSize", false);
	}

	public MOTOrderPanel(String subject, MarketTables tablesListener) {
		super(subject);
		// initComponents builds every widget inside the constructor, so the controller's static
		// item arrays must already be filled when this runs.
		this.gPanelListner = tablesListener;
		initComponents();
	}

	@Override
	public Map buildOrderFields(Instrument instr, Map fieldBag) {
		// Only Size is taken from fieldBag, to compute SizeInstr; every other entry is read from
		// the panel's widgets.
		String size = (String) fieldBag.get("Size");
		String minSize = getFieldValue("MinSize");

		// A new map is made on each call, so the controller can remove entries from it without
		// changing panel state.
		Map orderParams = new HashMap();
		orderParams.put("Portfolio", getFieldValue("Portfolio"));
		orderParams.put("MinSize", minSize);
		orderParams.put("DisplayedSize", getFieldValue("DisplayedSize"));
		orderParams.put("SizeInstr", GMOTOrderPanelController
				.computeSizeInstr(size, minSize));
		orderParams.put("PriceInstr", getFieldValue("PriceInstr"));
		orderParams.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
		orderParams.put("CustomerCode", getFieldValue("CustomerCode"));
		orderParams.put("OrderRestriction", getFieldValue("OrderRestriction"));
		orderParams.put("CustomerType", getFieldValue("CustomerType"));
		orderParams.put("SecondaryOrderID", getFieldValue("SecondaryOrderID"));
		orderParams.put("SecondaryOrderIDDate",
				getFieldValue("SecondaryOrderIDDate"));
		orderParams.put("Note", getFieldValue("Note"));
		orderParams.put("Active", getFieldValue("Active"));
		orderParams.put("Customer", getFieldValue("Customer"));

		return orderParams;
	}

	public void setPriceInstrItems(Object[] items) {
		// The selected label is saved and reselected after the model is swapped for the new items.
		String selItem = (String) priceInstr.getSelectedItem();
		priceInstr.removeAllItems();
		priceInstr.setModel(new DefaultComboBoxModel(items));
		if (selItem != null)
			priceInstr.setSelectedItem(selItem);
	}

}
