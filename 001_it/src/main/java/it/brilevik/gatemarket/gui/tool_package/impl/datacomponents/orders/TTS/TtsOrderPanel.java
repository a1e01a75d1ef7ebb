/*
 * Builds and drives a Swing order-entry form for peg, discretionary, minimum-volume, visibility,
 * valid-from, size and clearing settings on top of AbstractOrderPanel. The constructor runs
 * initComponents, which places small label-over-widget sub-panels on rootPane in a four-column
 * grid. Callers reach every widget through string field names: setFieldValue decodes incoming
 * values into widgets, getFieldValue encodes widget state back through FixValueEncoder, and
 * setFieldEnabled toggles them. buildOrderFields collects these values into one order map,
 * choosing the order type and adding conditional groups only when their condition is active.
 * setInstrument adapts size precision and visibility choices to the instrument, and a lazily
 * created calendar popup returns dates through dateSelected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;
import unnamed.FieldFormatter;
import unnamed.FixValueEncoder;
import unnamed.LifeTimeType;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumberParser;
import unnamed.NumericSpinner;
import unnamed.UiSizes;

@SuppressWarnings("serial")
public class TtsOrderPanel extends AbstractOrderPanel implements DateSelectionListener {

	/**
	 * Listener given to the constructor; setFieldValue("ExecInst") uses it to clear the Price
	 * field before switching the price condition.
	 */
	private CancelButtonListener gPanelListner;

	private JPanel pnClearingMember;
	private JLabel lbClearingMember;
	private LimitedTextField clearingMember;

	private JPanel pnValidFrom;
	/**
	 * Valid-from combo box; its selected LifeTimeType carries both the code and any chosen date,
	 * and getFieldValue reads it for both ValidFrom and ValidFromData.
	 */
	DictionaryListener validFrom;
	private JLabel lbValidFrom;

	/**
	 * Calendar popup created on first use by ensureCalendar and kept for later openings.
	 */
	CalendarPopup validDateFromSelector;
	/**
	 * Selection that dateSelected restores when the calendar returns no date; when it is null, the
	 * first valid-from item is restored instead.
	 */
	LifeTimeType oldValidFrom;
	/**
	 * Shared by every instance of this panel because it is static; only the Good From Time entry
	 * gets the HH:mm:ss date pattern.
	 */
	protected static LifeTimeType[] validFromItems;
	static {
		LifeTimeType goodFrom = LifeTimeType.fromCode("Good From Time");
		goodFrom.setDatePattern("HH:mm:ss");
		validFromItems = new LifeTimeType[] { 
				LifeTimeType.fromCode("Immediate"), 
				goodFrom, 
				LifeTimeType.fromCode("Good From Next Automatch")
				};
	}

	private JPanel pnPriceCondition;
	private JLabel lbPriceCondition;
	private MatchingComboBox priceCondition;
	/**
	 * Index 0 is the empty choice, meaning no peg; indexes 1 and 2 are the two peg choices that
	 * the ExecInst branch of setFieldValue selects between.
	 */
	static String[] priceConditions = { "", "Market Peg", "Mid-Price Peg" };

	private JPanel pnPegMarketPlace;
	private JLabel lbPegMarketPlace;
	private MatchingComboBox pegMarketPlace;
	/**
	 * Index 0 is the value setDefaultValues restores.
	 */
	static String[] pegMarketPlaces = { "TBBO", "EBBO" };

	private JPanel pnPegOffset;
	private TPFormattedTextField pegOffset;
	private JLabel lbPegOffset;
	private TPFormattedTextField pegOffsetTick;
	private TPFormattedTextField referencePegOffset;
	private NumericSpinner btPegOffset;
	
	private JPanel pnPegCapPrice;
	private TPFormattedTextField pegCapPrice;
	private JLabel lbPegCapPrice;
	
	private TPFormattedTextField pegCapPriceTick;
	private TPFormattedTextField referencePegCapPrice;
	private NumericSpinner btPegCapPrice;

	
	/**
	 * Shared preferred size (118 by 21) for several combo boxes and text fields that use it
	 * instead of UiSizes.FIELD_SIZE.
	 */
	private Dimension mPreferredSize = new Dimension(118, 21);

	private JPanel pnDiscretionaryPegOffset;
	private TPFormattedTextField discretionaryPegOffset;
	private JLabel lbDiscretionaryPegOffset;
	private TPFormattedTextField discretionaryPegOffsetTick;
	private TPFormattedTextField referenceDiscretionaryPegOffset;
	private NumericSpinner btDiscretionaryPegOffset;

	private JPanel pnDiscretionaryCondition;
	private JLabel lbDiscretionaryCondition;
	private MatchingComboBox discretionaryCondition;
	
	private JPanel pnMinimumVolumeCondition;
	private MatchingComboBox minimumVolumeCondition;
	private JLabel lbMinimumVolumeCondition;

	/**
	 * Index 0 of each array is the neutral choice; setDefaultValues resets the minimum volume
	 * combo to MinimumVolumeConditions[0].
	 */
	static String[] DiscretionaryConditions = { "None", "Fixed" };
	static String[] MinimumVolumeConditions = { "None", "Multiple Orders" };

	private JPanel pnVisibility;
	private MatchingComboBox visibility;
	private JLabel lbVisibility;

	/**
	 * Order matters: index 0 (Transparent) is the default written by setDefaultValues and the
	 * first entry of the full choice list in updateVisibilityChoices.
	 */
	private static String[] Visibilitys = { "Transparent", "Dark" };

	protected TPFormattedTextField dispSize;
	protected JLabel lbDispSize;
	protected JLabel lbMinsize;
	protected TPFormattedTextField minSize;
	protected JPanel pnDispSize;
	protected JPanel pnMinSize;
	
	private NumericSpinner btDisplaySize;
	private NumericSpinner btMinSize;
	
	
	
	/**
	 * A null instrument clears the current one and resets the form; the same instrument is ignored
	 * so user input stays. For a new instrument the MinimumOrderLot property sets the fraction
	 * digits of both size fields and becomes the step and minimum used by their spinners. When
	 * that property is missing or empty the method returns early, so visibility choices and
	 * applyInstrument are not updated for that instrument.
	 */
	@Override
	public void setInstrument(Instrument inf, boolean reset) {
		if (inf == null) {
			instrument = inf;
			setDefaultValues();
			return;
		}
		if (inf.equals(instrument)) {
			return;
		}
		instrument = inf;
		if (reset) {
			setDefaultValues();
		}
		String multiplier = inf.getProperty("MinimumOrderLot");
		if (multiplier == null || multiplier.length() == 0) {
			return;
		}
		dispSize.setMaximumFractionDigitsFromText(multiplier);
		minSize.setMaximumFractionDigitsFromText(multiplier);
		sizeTick.setMaximumFractionDigitsFromText(multiplier);
		minLot.setMaximumFractionDigitsFromText(multiplier);
		sizeTick.setText(multiplier);
		minLot.setText(multiplier);
		updateVisibilityChoices(inf);
		applyInstrument(inf);
	}

	/**
	 * A value of exactly "Dark" in OnlyTransparentFlag limits the choice to Dark; null or any
	 * other value keeps both options. Replacing the model drops the previous selection, since a
	 * DefaultComboBoxModel built from an array selects its first element.
	 */
	private void updateVisibilityChoices(Instrument inf) {
		String onlyDark = inf.getProperty("OnlyTransparentFlag");
		String[] choices = null;
		if (onlyDark == null || !onlyDark.equals("Dark")) {
			choices = Visibilitys;
		} else {
			choices = new String[] { "Dark" };
		}
		visibility.setModel(new DefaultComboBoxModel(choices));

	}

	/**
	 * Resets only the listed fields; peg offset, price condition, discretionary condition and
	 * valid-from keep their current values. AutomaticRemoval "N" unticks the box because
	 * setFieldValue ticks it only for "Y" or "1".
	 */
	@Override
	protected void setDefaultValues() {
		String zeroSize = "";
		setFieldValue("MinSize", zeroSize);
		setFieldValue("DisplayedSize", zeroSize);
		setFieldValue("SecondaryOrderID", "");
		setFieldValue("Note", "");
		setFieldValue("Portfolio", "");
		setFieldValue("AutomaticRemoval", "N");

		setFieldValue("Customer", "");
		setFieldValue("Active", "Y");
		setFieldValue("ClearingFirm", "");
		setFieldValue("PegCapPrice", "");
		setFieldValue("PegMarketPlace", pegMarketPlaces[0]);
		setFieldValue("DiscretionaryPegOffset", "");
		setFieldValue("Visibility", Visibilitys[0]);

		setFieldValue("MinimumVolumeCondition", MinimumVolumeConditions[0]);

	}

	@Override
	public void initComponents() {
		// The sub-panels are added to rootPane, so initRootPane must run first and rootPane is the
		// only child added to this panel.
		this.setLayout(new FlowLayout());

		initRootPane();
		layoutCustomer(3, 0);
		layoutCustomerCode(2, 0);

		// Each create or layout call receives its grid cell; column restarts at 0 and line grows
		// by one for each of the four rows.
		int column = 0;
		int line = 0;
		createPriceConditionPanel(column++, line);
		createPegMarketPlacePanel(column++, line);
		createPegOffsetPanel(column++, line);
		createPegCapPricePanel(column++, line);

		column = 0;
		line++;
		// Min size is built before display size, so createMinSizePanel creates the shared sizeTick
		// and minLot fields and createDispSizePanel reuses them.
		createMinVolumeConditionPanel(column++, line);
		createMinSizePanel(column++, line);
		createDiscretionaryConditionPanel(column++, line);
		createDiscretionaryPegOffsetPanel(column++, line);

		column = 0;
		line++;
		createValidFromPanel(column++, line);
		createDispSizePanel(column++, line);
		layoutOrderRef(column++, line);
		createClearingMemberPanel(column++, line);

		column = 0;
		line++;
		createVisibilityPanel(column++, line);
		layoutPortfolio(column++, line);
		layoutAutoRemoval(column++, line);
		layoutActivationFlag(column++, line);

		// The note row spans all four columns with a 455 by 21 field.
		line++;
		layoutNote(0, line, 4, new Dimension(455, 21));

		this.add(rootPane);
	}

	/**
	 * Adds only the common preferred size to the portfolio widget built by the superclass.
	 */
	@Override
	protected void layoutPortfolio(int column, int line) {
		super.layoutPortfolio(column, line);
		portfolio.setPreferredSize(mPreferredSize);

	}


	/**
	 * The price field and its step and reference fields share the formatter from TypeRegistry type
	 * (2, 19). The panel starts disabled through setFieldEnabled, which must run after
	 * btPegCapPrice exists because that call also disables the spinner.
	 */
	private void createPegCapPricePanel(int column, int line) {
		pnPegCapPrice = new JPanel();

		pegCapPrice = new TPFormattedTextField((NumberFormatter2) TypeRegistry
				.getInstance().getType(2, 19).getFormatter());
		pegCapPrice.setHorizontalAlignment(JTextField.RIGHT);

		lbPegCapPrice = new JLabel("Peg Cap Price");

		pnPegCapPrice.setLayout(new GridBagLayout());

		pegCapPrice.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints constraints = new GridBagConstraints();
		pnPegCapPrice.add(lbPegCapPrice, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		pnPegCapPrice.add(pegCapPrice, constraints);

		pegCapPriceTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry
				.getInstance().getType(2, 19).getFormatter());
		// Step and reference both start at "1" and are not changed by setInstrument.
		pegCapPriceTick.setText("1");
		
		referencePegCapPrice = new TPFormattedTextField((NumberFormatter2) TypeRegistry
				.getInstance().getType(2, 19).getFormatter());
		referencePegCapPrice.setText("1");
		
		btPegCapPrice=new NumericSpinner(pegCapPrice,pegCapPriceTick,referencePegCapPrice,1,1,UiSizes.SPINNER_SIZE);
		
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		pnPegCapPrice.add(btPegCapPrice, constraints);
		
		
		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;

		setFieldEnabled("PegCapPrice", false);
		rootPane.add(pnPegCapPrice, constraints);
	}

	/**
	 * The combo starts with both choices; updateVisibilityChoices may later replace its model for
	 * a given instrument.
	 */
	private void createVisibilityPanel(int column, int line) {
		pnVisibility = new JPanel();
		lbVisibility = new JLabel();
		visibility = new MatchingComboBox(Visibilitys);

		pnVisibility.setLayout(new GridBagLayout());

		lbVisibility.setText("Visibility");
		pnVisibility.add(lbVisibility, new GridBagConstraints());

		visibility.setPreferredSize(UiSizes.FIELD_SIZE);


		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnVisibility.add(visibility, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;
		rootPane.add(pnVisibility, constraints);
	}

	/**
	 * The BookEntry item listener is registered before the panel is laid out, so it also sees
	 * selections made by setDefaultValues.
	 */
	private void createMinVolumeConditionPanel(int column, int line) {
		pnMinimumVolumeCondition = new JPanel();
		lbMinimumVolumeCondition = new JLabel();
		minimumVolumeCondition = new MatchingComboBox(MinimumVolumeConditions);
		minimumVolumeCondition.addItemListener(new BookEntry(this));


		pnMinimumVolumeCondition.setLayout(new GridBagLayout());

		lbMinimumVolumeCondition.setText("Min Volume Condition");
		pnMinimumVolumeCondition.add(lbMinimumVolumeCondition,
				new GridBagConstraints());

		minimumVolumeCondition.setPreferredSize(UiSizes.FIELD_SIZE);


		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnMinimumVolumeCondition.add(minimumVolumeCondition, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;
		rootPane.add(pnMinimumVolumeCondition, constraints);
	}

	
	
	/**
	 * Built enabled with its own item listener; only its offset field starts disabled.
	 */
	private void createDiscretionaryConditionPanel(int column, int line) {
		pnDiscretionaryCondition = new JPanel();
		lbDiscretionaryCondition = new JLabel();
		discretionaryCondition = new MatchingComboBox(DiscretionaryConditions);
		discretionaryCondition
				.addItemListener(new DiscretionaryConditionListener(this));
		pnDiscretionaryCondition.setLayout(new GridBagLayout());
		lbDiscretionaryCondition.setText("Discr. Condition");
		pnDiscretionaryCondition.add(lbDiscretionaryCondition,
				new GridBagConstraints());

		discretionaryCondition.setPreferredSize(mPreferredSize);


		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnDiscretionaryCondition.add(discretionaryCondition, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;

		rootPane.add(pnDiscretionaryCondition, constraints);
	}

	/**
	 * The offset uses TypeRegistry type 2 with zero fraction digits and allows negatives, so it
	 * holds whole offsets such as -3; its step and reference fields use type (2, 19) set to "1".
	 */
	private void createDiscretionaryPegOffsetPanel(int column, int line) {
		pnDiscretionaryPegOffset = new JPanel();
		
		discretionaryPegOffset = new TPFormattedTextField((NumberFormatter2) TypeRegistry
				.getInstance().getType(2).getFormatter());
		discretionaryPegOffset.setMaximumFractionDigits(0);
		discretionaryPegOffset.setHorizontalAlignment(JTextField.RIGHT);
		
		discretionaryPegOffset.setNegativeValue(true);
		lbDiscretionaryPegOffset = new JLabel("Discr. Peg Offset");


		pnDiscretionaryPegOffset.setLayout(new GridBagLayout());

		discretionaryPegOffset.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints constraints = new GridBagConstraints();
		pnDiscretionaryPegOffset.add(lbDiscretionaryPegOffset, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		pnDiscretionaryPegOffset.add(discretionaryPegOffset, constraints);

		discretionaryPegOffsetTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry
				.getInstance().getType(2, 19).getFormatter());
		discretionaryPegOffsetTick.setText("1");
		
		referenceDiscretionaryPegOffset = new TPFormattedTextField((NumberFormatter2) TypeRegistry
				.getInstance().getType(2, 19).getFormatter());
		referenceDiscretionaryPegOffset.setText("1");
		
		btDiscretionaryPegOffset=new NumericSpinner(discretionaryPegOffset,discretionaryPegOffsetTick,referenceDiscretionaryPegOffset,1,1,UiSizes.SPINNER_SIZE);
		
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		pnDiscretionaryPegOffset.add(btDiscretionaryPegOffset, constraints);
		
		
		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;
		// Runs after btDiscretionaryPegOffset is created because disabling this field also
		// disables its spinner.
		setFieldEnabled("DiscretionaryPegOffset", false);
		rootPane.add(pnDiscretionaryPegOffset, constraints);
	}


	/**
	 * Same structure as the discretionary offset: whole, possibly negative values stepped by a
	 * spinner whose step and reference are "1".
	 */
	private void createPegOffsetPanel(int column, int line) {
		pnPegOffset = new JPanel();
		
		pegOffset = new TPFormattedTextField((NumberFormatter2) TypeRegistry
				.getInstance().getType(2).getFormatter());
		pegOffset.setMaximumFractionDigits(0);
		pegOffset.setHorizontalAlignment(JTextField.RIGHT);
		
		pegOffset.setNegativeValue(true);
		lbPegOffset = new JLabel("Peg Offset");


		pnPegOffset.setLayout(new GridBagLayout());

		pegOffset.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints constraints = new GridBagConstraints();
		pnPegOffset.add(lbPegOffset, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		pnPegOffset.add(pegOffset, constraints);

		pegOffsetTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry
				.getInstance().getType(2, 19).getFormatter());
		pegOffsetTick.setText("1");
		
		referencePegOffset = new TPFormattedTextField((NumberFormatter2) TypeRegistry
				.getInstance().getType(2, 19).getFormatter());
		referencePegOffset.setText("1");
		
		btPegOffset=new NumericSpinner(pegOffset,pegOffsetTick,referencePegOffset,1,1,UiSizes.SPINNER_SIZE);
		
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		pnPegOffset.add(btPegOffset, constraints);
		
		
		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;
		// Starts disabled; setFieldEnabled("PegOffset") turns both the field and its spinner back
		// on.
		setFieldEnabled("PegOffset", false);
		rootPane.add(pnPegOffset, constraints);
	}


	/**
	 * Starts disabled while the price condition, built in the same row, stays enabled.
	 */
	private void createPegMarketPlacePanel(int column, int line) {
		pnPegMarketPlace = new JPanel();
		lbPegMarketPlace = new JLabel();
		pegMarketPlace = new MatchingComboBox(pegMarketPlaces);


		pnPegMarketPlace.setLayout(new GridBagLayout());

		lbPegMarketPlace.setText("Peg Market Place");
		pnPegMarketPlace.add(lbPegMarketPlace, new GridBagConstraints());

		pegMarketPlace.setPreferredSize(mPreferredSize);


		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnPegMarketPlace.add(pegMarketPlace, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;

		setFieldEnabled("PegMarketPlace", false);
		rootPane.add(pnPegMarketPlace, constraints);
	}


	/**
	 * The only peg-related widget built enabled; its selection decides in buildOrderFields whether
	 * the peg fields are sent.
	 */
	private void createPriceConditionPanel(int column, int line) {
		pnPriceCondition = new JPanel();
		lbPriceCondition = new JLabel();
		priceCondition = new MatchingComboBox(priceConditions);
		// Registered before any value is set, so it also sees selections made by
		// setFieldValue("ExecInst").
		priceCondition.addItemListener(new ActionEntry(this));


		pnPriceCondition.setLayout(new GridBagLayout());
		lbPriceCondition.setText("Price Condition");
		pnPriceCondition.add(lbPriceCondition, new GridBagConstraints());

		priceCondition.setPreferredSize(UiSizes.FIELD_SIZE);


		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnPriceCondition.add(priceCondition, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;
		rootPane.add(pnPriceCondition, constraints);
	}





	// The customer code panel is built but not placed in the root pane.
	@Override
	protected void layoutCustomerCode(int column, int line) {
		pnCstmCode = new JPanel();
		lbCstcode = new JLabel();
		cstmCode = new MatchingComboBox();
		cstmCodeEditor = new TextFieldComboBoxEditor();
		// Typed codes are capped at six characters, the same length that setCustomerCodes
		// truncates to.
		cstmCodeEditor.setMaxChars(6);
		cstmCode.setEditor(cstmCodeEditor);
		cstmCode.setEditable(true);
		// Fills the list from the registry once at build time; setCustomerCodes replaces it later.
		ArrayList codes = CustomerCodeRegistry.getCustomerCodes();
		for (int i = 0; i < codes.size(); i++) {
			cstmCode.addItem(codes.get(i));
		}
		// Starts blank, so getFieldValue("CustomerCode") returns an empty string until a code is
		// typed or chosen.
		cstmCode.setSelectedItem("");

		pnCstmCode.setLayout(new GridBagLayout());
		lbCstcode.setText("Cstm Code");
		pnCstmCode.add(lbCstcode, new GridBagConstraints());

		cstmCode.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnCstmCode.add(cstmCode, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;
	}

	/**
	 * Keeps the current selection across the reload: the old item is read first, the list is
	 * rebuilt, then the item is selected again.
	 */
	@Override
	public void setCustomerCodes(List codes) {
		Object cod = cstmCode.getSelectedItem();
		cstmCode.removeAllItems();
		for (int i = 0; i < codes.size(); i++) {
			String c = (String) codes.get(i);
			// Codes longer than six characters are cut, for example "ABCDEFGH" becomes "ABCDEF";
			// null entries are added unchanged.
			if (c != null && c.length() > 6)
				c = c.substring(0, 6);
			cstmCode.addItem(c);
		}
		// Restored through setFieldValue, so an old value that is no longer in the list can still
		// be shown because the combo is editable.
		if (cod != null) {
			setFieldValue("CustomerCode", (String) cod);
		}
	}


	/**
	 * Uses the common field size and caps the secondary order reference at eight characters.
	 */
	@Override
	protected void layoutOrderRef(int column, int line) {
		super.layoutOrderRef(column, line);

		orderRef.setPreferredSize(mPreferredSize);
		
		
		orderRef.setMaxChars(8);
	}


	/**
	 * Returns null for unknown names. Text fields map null to an empty string; combo choices are
	 * encoded with FixValueEncoder, so callers get codes, not labels, for ExecInst, conditions,
	 * market place, visibility and ValidFrom.
	 */
	@Override
	public String getFieldValue(String fieldName) {
		String ris = null;
		if (fieldName.equals("MinSize")) {
			ris = minSize.getText();
			if (ris == null) {
				ris = "";
			}
		} else if (fieldName.equals("DisplayedSize")) {
			ris = dispSize.getText();
			if (ris == null) {
				ris = "";
			}
		} else if (fieldName.equals("SecondaryOrderID")) {
			ris = orderRef.getText();
			if (ris == null) {
				ris = "";
			}
		} else if (fieldName.equals("Note")) {
			ris = note.getText();
			if (ris == null) {
				ris = "";
			}
		} else if (fieldName.equals("CustomerCode")) {
			// Reads the editor rather than the selection so typed but unconfirmed text is
			// included, with surrounding spaces trimmed.
			Object item = cstmCodeEditor.getItem();
			if (item == null)
				ris = "";
			else
				ris = item.toString().trim();
		} else if (fieldName.equals("Portfolio")) {
			Object item;

			// An empty or missing selection falls back to GuiConstants.DEFAULT_PORTFOLIO, so this
			// field never returns an empty string.
			item = portfolio.getSelectedItem();
			if (item == null || item.toString().length() == 0) {
				ris = GuiConstants.DEFAULT_PORTFOLIO;
			} else {
				ris = item.toString();
			}
		} else if (fieldName.equals("AutomaticRemoval")) {
			// Returns "1" or "0", which setFieldValue reads back correctly because it accepts "1"
			// as ticked.
			ris = autoRemoval.isSelected() ? "1" : "0";
		} else if (fieldName.equals("Active")) {
			ris = activationflag.isSelected() ? "Y" : "N";
		} else if (fieldName.equals("Customer")) {
			Object item;

			// When the customer combo is editable, the typed text is read from its editor instead
			// of the selected item.
			if (customer.isEditable()) {
				item = customerEditor.getItem();
			} else {
				item = customer.getSelectedItem();
			}
			if (item == null)
				ris = "";
			else
				ris = item.toString();
		} else if (fieldName.equals("ClearingFirm")) {
			ris = clearingMember.getText();

			if (ris == null) {
				ris = "";
			}
		} else if (fieldName.equals("ExecInst")) {
			// The empty first choice is still encoded, so buildOrderFields compares the encoded
			// result against "P" and "M".
			ris = (String) priceCondition.getSelectedItem();
			if (ris == null) {
				ris = "";
			} else {
				ris = FixValueEncoder.encodeExecInst(ris);
			}
		} else if (fieldName.equals("MinimumVolumeCondition")) {
			ris = (String) minimumVolumeCondition.getSelectedItem();
			if (ris == null) {
				ris = "";
			} else {
				ris = FixValueEncoder.encodeMinimumVolumeCondition(ris);
			}
		} else if (fieldName.equals("DiscretionaryCondition")) {
			ris = (String) discretionaryCondition.getSelectedItem();
			if (ris == null) {
				ris = "";
			} else {
				ris = FixValueEncoder.encodeDiscretionaryCondition(ris);
			}
		} else if (fieldName.equals("PegMarketPlace")) {
			ris = (String) pegMarketPlace.getSelectedItem();
			if (ris == null) {
				ris = "";
			} else {
				ris = FixValueEncoder.encodePegMarketPlace(ris);
			}
		} else if (fieldName.equals("PegCapPrice")) {
			ris = pegCapPrice.getText();
			if (ris == null) {
				ris = "";
			}
		} else if (fieldName.equals("PegOffset")) {
			ris = pegOffset.getText();
			if (ris == null) {
				ris = "";
			}
		} else if (fieldName.equals("DiscretionaryPegOffset")) {
			ris = discretionaryPegOffset.getText();
			if (ris == null) {
				ris = "";
			}
		} else if (fieldName.equals("Visibility")) {
			ris = (String) visibility.getSelectedItem();
			if (ris == null) {
				ris = "";
			} else {
				ris = FixValueEncoder.encodeVisibility(ris);
			}
		} else if (fieldName.equals("ValidFrom")) {
			// Maps a missing selection or a null code to an empty string before encoding.
			LifeTimeType anElement = (LifeTimeType) validFrom.getSelectedItem();
			ris = anElement == null ? "" : anElement.getCode();
			ris = FixValueEncoder.encodeValidFrom(ris == null ? "" : ris);
		} else if (fieldName.equals("ValidFromData")) {

			// Returns the expire date held by the selected LifeTimeType, or an empty string when
			// nothing is selected.
			LifeTimeType anElement = (LifeTimeType) validFrom.getSelectedItem();
			ris = anElement == null ? "" : anElement.getExpireDate();

		}
		return ris;
	}

	/**
	 * Unknown names are ignored. Text fields use setEditable so their text stays readable and
	 * selectable, while combos and peg fields use setEnabled; the size and peg fields also toggle
	 * their spinner.
	 */
	@Override
	public void setFieldEnabled(String field, boolean enabled) {
		if (field.equals("MinSize")) {
			minSize.setEditable(enabled);
			btMinSize.setEnabled(enabled);
		} else if (field.equals("DisplayedSize")) {
			dispSize.setEditable(enabled);
			btDisplaySize.setEnabled(enabled);
		} else if (field.equals("SecondaryOrderID")) {
			orderRef.setEditable(enabled);
		} else if (field.equals("Note")) {
			note.setEditable(enabled);
		} else if (field.equals("CustomerCode")) {
			cstmCode.setEnabled(enabled);
		} else if (field.equals("Portfolio")) {
			portfolio.setEnabled(enabled);
		} else if (field.equals("AutomaticRemoval")) {
			autoRemoval.setEnabled(enabled);
		} else if (field.equals("Customer")) {
			customer.setEnabled(enabled);
		} else if (field.equals("Active")) {
			activationflag.setEnabled(enabled);
		} else if (field.equals("ClearingFirm")) {
			clearingMember.setEditable(enabled);
		} else if (field.equals("PegOffset")) {
			pegOffset.setEnabled(enabled);
			btPegOffset.setEnabled(enabled);
		} else if (field.equals("PegCapPrice")) {
			pegCapPrice.setEnabled(enabled);
			btPegCapPrice.setEnabled(enabled);
		} else if (field.equals("PegMarketPlace")) {
			pegMarketPlace.setEnabled(enabled);
		} else if (field.equals("DiscretionaryCondition")) {
			discretionaryCondition.setEnabled(enabled);
		} else if (field.equals("DiscretionaryPegOffset")) {
			discretionaryPegOffset.setEnabled(enabled);
			btDiscretionaryPegOffset.setEnabled(enabled);
		} else if (field.equals("Visibility")) {
			visibility.setEnabled(enabled);
		} else if (field.equals("MinimumVolumeCondition")) {
			minimumVolumeCondition.setEnabled(enabled);
		}
	}

	/**
	 * Unknown names are ignored. ValidFromData depends on the current ValidFrom selection, so
	 * ValidFrom must be set first.
	 */
	@Override
	public void setFieldValue(String fieldName, String value) {
		if (fieldName.equals("MinSize")) {
			minSize.setText(value);
		} else if (fieldName.equals("DisplayedSize")) {
			dispSize.setText(value);
		} else if (fieldName.equals("SecondaryOrderID")) {
			orderRef.setText(value);
		} else if (fieldName.equals("Note")) {
			note.setText(value);
		} else if (fieldName.equals("CustomerCode")) {
			cstmCode.setSelectedItem(value);
		} else if (fieldName.equals("Portfolio")) {
			portfolio.setSelectedItem(value);
		} else if (fieldName.equals("AutomaticRemoval")) {
			// Null is treated as unticked; only "Y" or "1" ticks the box.
			autoRemoval.setSelected(value != null
					&& (value.equals("Y") || value.equals("1")));
		} else if (fieldName.equals("Customer")) {
			customer.setSelectedItem(value);
		} else if (fieldName.equals("Active")) {
			// value must not be null here, and only "Y" ticks the flag.
			activationflag.setSelected(value.equals("Y"));
		} else if (fieldName.equals("ClearingFirm")) {
			clearingMember.setText(value);
		} else if (fieldName.equals("PegOffset")) {
			// An incoming offset is divided by 10 for display, so 30 is shown as 3;
			// buildOrderFields multiplies by 10 again. A parse failure is swallowed and leaves the
			// field unchanged.
			try {
				String valueConverted = value;				
				if (value != null && valueConverted.length() != 0) {
					valueConverted = "" + NumberParser.parseNumber(value) / 10;
				}
				pegOffset.setText(valueConverted);
			} catch (Exception ex) {
			}
		} else if (fieldName.equals("PegCapPrice")) {
			pegCapPrice.setText(value);
		} else if (fieldName.equals("PegMarketPlace")) {
			pegMarketPlace.setSelectedItem(FieldFormatter.decodePegMarketPlace(value));
		} else if (fieldName.equals("DiscretionaryCondition")) {
			discretionaryCondition.setSelectedItem(FieldFormatter.decodeDiscretionaryCondition(value));
		} else if (fieldName.equals("DiscretionaryPegOffset")) {

			// Unlike PegOffset, the discretionary offset is shown as received, with no scaling.
			try {
				discretionaryPegOffset.setText(value);
			} catch (Exception ex) {
			}
		} else if (fieldName.equals("Visibility")) {
			visibility.setSelectedItem(FieldFormatter.decodeVisibility(value));
		} else if (fieldName.equals("MinimumVolumeCondition")) {
			minimumVolumeCondition.setSelectedItem(FieldFormatter
					.decodeMinimumVolumeCondition(value));
		} else if (fieldName.equals("ValidFrom")) {

			// Unknown codes decode to null and leave the selection unchanged. Good From Time gets
			// the same HH:mm:ss pattern as the static item.
			String nType = FieldFormatter.decodeValidFrom(value);
			if (nType == null)
				return;
			LifeTimeType v = LifeTimeType.fromCode(nType);
			if (nType.equals("Good From Time")) {
				v.setDatePattern("HH:mm:ss");
			}
			validFrom.setSelectedItem(v);
		} else if (fieldName.equals("ValidFromData")) {
			// Copies the selected code into a fresh LifeTimeType, so the shared static items are
			// never given a date.
			Object t = validFrom.getSelectedItem();
			if (t instanceof LifeTimeType) {
				LifeTimeType v = new LifeTimeType(((LifeTimeType) t).getCode());

				// An empty or null value clears the date; a value that fails to parse prints the
				// error and keeps the old selection.
				try {
					v
							.setDate(value == null || value.length() == 0 ? null : v
									.parse(value));

					validFrom.setSelectedItem(v);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				System.err.println("Invalid Valid From "+t);
			}
			
		} else if (fieldName.equals("ExecInst")) {
			gPanelListner.updateField("Price", "");
			// value must not be null here. The code of "Market Peg" selects "Market Peg" and every
			// other value selects "Mid-Price Peg". The Price field is cleared through the listener
			// first.
			priceCondition.setSelectedItem(value.equals(FixValueEncoder.encodeExecInst(priceConditions[1])) ? priceConditions[1]
					: priceConditions[2]);
		}
	}

	/**
	 * The size fields use TypeRegistry type (2, 20) and follow the size multiplier setting from
	 * DisplaySettings.
	 */
	protected void createDispSizePanel(int column, int line) {
		pnDispSize = new JPanel();
		lbDispSize = new JLabel();
		
		NumberFormatter2 anyway = (NumberFormatter2) TypeRegistry.getInstance()
				.getType(2, 20).getFormatter();
		
		dispSize = new TPFormattedTextField(anyway);
		dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
		dispSize.setHorizontalAlignment(JTextField.RIGHT);
		


		pnDispSize.setLayout(new GridBagLayout());
		lbDispSize.setText("Disp Size");
		pnDispSize.add(lbDispSize, new GridBagConstraints());

		dispSize.setPreferredSize(UiSizes.FIELD_SIZE);


		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		pnDispSize.add(dispSize, constraints);

		// sizeTick and minLot are shared by the display-size and min-size spinners; whichever
		// panel is built first creates them, and setInstrument later sets both to the instrument's
		// minimum lot.
		if(sizeTick==null){
			sizeTick = new TPFormattedTextField(anyway);
		}
		if(minLot == null){
			minLot = new TPFormattedTextField(anyway);	
		}
		
		btDisplaySize=new NumericSpinner(dispSize,sizeTick,minLot,1,1,UiSizes.SPINNER_SIZE);
		
		// Reuses the constraints object from the field, changing only its cell and fill for the
		// spinner.
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.BOTH;
		pnDispSize.add(btDisplaySize, constraints);
		
		
		
		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;

		rootPane.add(pnDispSize, constraints);

		// Runs after btDisplaySize exists because disabling DisplayedSize also disables its
		// spinner.
		setFieldEnabled("DisplayedSize", false);
	}

		
	/**
	 * Mirrors createDispSizePanel and shares the same step and minimum fields with it.
	 */
	protected void createMinSizePanel(int column, int line) {
		pnMinSize = new JPanel();
		lbMinsize = new JLabel();
		
		NumberFormatter2 any = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter();
		minSize=new TPFormattedTextField(any);
		minSize.setSizeType(DisplaySettings.useSizeMultiplier);
		minSize.setHorizontalAlignment(JTextField.RIGHT);
		

		pnMinSize.setLayout(new GridBagLayout());
		lbMinsize.setText("Min Size");
		pnMinSize.add(lbMinsize, new GridBagConstraints());

		minSize.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnMinSize.add(minSize, constraints);

		if(sizeTick==null){
			sizeTick  = new TPFormattedTextField(any);
		}
		if(minLot==null){
			minLot = new TPFormattedTextField(any);
		}
		btMinSize = new NumericSpinner(minSize,sizeTick,minLot,1,1,UiSizes.SPINNER_SIZE);
		
		
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.BOTH;
		pnMinSize.add(btMinSize, constraints);
		
		
		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;
		rootPane.add(pnMinSize, constraints);
		
		// Starts disabled.
		setFieldEnabled("MinSize", false);
	}
	


	/**
	 * gPanelListner is stored before initComponents so every widget is built with the listener
	 * already in place.
	 */
	public TtsOrderPanel(String name, CancelButtonListener gPanelListner) {
		super(name);
		this.gPanelListner = gPanelListner;
		initComponents();
	}

	/**
	 * The returned map is new, but the caller's map loses its ExpireDate entry. Conditional groups
	 * are added only when their encoded condition is active; the remaining fields are always
	 * added.
	 */
	@Override
	public Map buildOrderFields(Instrument instr, Map cat) {
		Map results = new HashMap();

		// An encoded price condition of "P" or "M" makes a peg order of type "P" with offset,
		// market place and cap price. Otherwise the type is market when cat has no Price and limit
		// when it does.
		String executionInst = getFieldValue("ExecInst");
		if (executionInst != null
				&& (executionInst.equals("P") || executionInst.equals("M"))) {
			results.put(GuiConstants.ORDER_TYPE, "P");
			results.put("ExecInst", executionInst);
			// Undoes the display division by 10 from setFieldValue, so a shown offset of 3 is sent
			// as 30.
			String baseOffset = getFieldValue("PegOffset");
			baseOffset = NumberParser.multiply(baseOffset, "10", 0);
			results.put("PegOffset", baseOffset);
			results.put("PegMarketPlace", getFieldValue("PegMarketPlace"));
			results.put("PegCapPrice", getFieldValue("PegCapPrice"));
		} else {
			String priceExec = (String) cat.get("Price");
			results
					.put(GuiConstants.ORDER_TYPE,
							((priceExec == null || priceExec.length() == 0) ? GuiConstants.ORDER_TYPE_MARKET
									: GuiConstants.ORDER_TYPE_LIMIT));
		}

		// Accepts either the encoded "1" or the label "Fixed"; only then are the condition and the
		// discretionary offset sent.
		String discretionaryCond = getFieldValue("DiscretionaryCondition");
		if (discretionaryCond != null
				&& (discretionaryCond.equals("1") || discretionaryCond
						.equals("Fixed"))) {
			results.put("DiscretionaryCondition", discretionaryCond);
			results.put("DiscretionaryPegOffset",
					getFieldValue("DiscretionaryPegOffset"));
		}
		// Min size is sent only with an active volume condition, "1" or "Multiple Orders".
		String volumeCond = getFieldValue("MinimumVolumeCondition");
		if (volumeCond != null
				&& (volumeCond.equals("1") || volumeCond
						.equals("Multiple Orders"))) {
			results.put("MinimumVolumeCondition", volumeCond);

			results.put("MinSize", getFieldValue("MinSize"));
		}

		// The valid-from date is sent only for Good From Time, as its label or as code "4".
		String sVD = getFieldValue("ValidFrom");
		results.put("ValidFrom",getFieldValue("ValidFrom"));
		if (sVD.equals("Good From Time") || sVD.equals("4")) {
			results.put("ValidFromData", getFieldValue("ValidFromData"));
		}

		// Removing the entry consumes ExpireDate from the caller's map; a non-empty value is sent
		// under the key ExpireTime.
		String endBookDate = (String) cat.remove("ExpireDate");
		if (endBookDate != null && endBookDate.length()!=0) {
			results.put("ExpireTime", endBookDate);
		}

		results.put("Visibility", getFieldValue("Visibility"));

		results.put("Portfolio", getFieldValue("Portfolio"));
		results.put("DisplayedSize", getFieldValue("DisplayedSize"));


		results.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));

		results.put("SecondaryOrderID", getFieldValue("SecondaryOrderID"));

		results.put("Note", getFieldValue("Note"));
		results.put("Active", getFieldValue("Active"));
		results.put("Customer", getFieldValue("Customer"));

		results.put("ClearingFirm", getFieldValue("ClearingFirm"));

		return results;
	}


	/**
	 * The clearing member field uses the common size and its cell is anchored to the west edge of
	 * the grid.
	 */
	private void createClearingMemberPanel(int column, int line) {
		pnClearingMember = new JPanel();
		lbClearingMember = new JLabel();
		clearingMember = new LimitedTextField();


		pnClearingMember.setLayout(new GridBagLayout());

		lbClearingMember.setText("Clearing Member");
		pnClearingMember.add(lbClearingMember, new GridBagConstraints());

		clearingMember.setPreferredSize(mPreferredSize);


		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnClearingMember.add(clearingMember, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;

		constraints.anchor = GridBagConstraints.WEST;
		rootPane.add(pnClearingMember, constraints);
	}



	/**
	 * The combo starts with the shared static items, so Immediate is selected first. Selection
	 * changes are handled by a BookEntryComparator item listener.
	 */
	private void createValidFromPanel(int column, int line) {

		pnValidFrom = new JPanel();
		
		
		validFrom=new DictionaryListener(this);
		validFrom.setModel(new DefaultComboBoxModel(validFromItems));
		validFrom.setPreferredSize(UiSizes.FIELD_SIZE);
		setFieldEnabled("LifeTime", false);
		BookEntryComparator aItemListener = new BookEntryComparator(this);
		validFrom.addItemListener(aItemListener);

		lbValidFrom = new JLabel();
		pnValidFrom.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		pnValidFrom.add(validFrom, constraints);

		lbValidFrom.setText("Valid From");
		pnValidFrom.add(lbValidFrom, new GridBagConstraints());

		constraints = new GridBagConstraints();
		constraints.gridx = column;
		constraints.gridy = line;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		rootPane.add(pnValidFrom, constraints);
	}


	
	/**
	 * Acts only when the popup exists and is showing; detaching this panel first keeps later
	 * selections in the popup from reaching dateSelected.
	 */
	final void hideCalendar() {
		if (validDateFromSelector != null
				&& validDateFromSelector.getDialog().isVisible()) {
			validDateFromSelector.removeListener(this);
			validDateFromSelector.getDialog().setVisible(false);
		} else {
			return;
		}
	}

	/**
	 * Turns a screen point into panel coordinates and shifts it down by UiSizes.dimLT.height. For
	 * example, a point (500, 300), a panel at (400, 200) and a height of 21 give (100, 121).
	 * translate changes the caller's Point, since spot2Show is the same object.
	 */
	private void showValidDateCalendar(final Point point) {

		final Point spot2Show = point;
		spot2Show.translate(-getLocationOnScreen().x,
				-getLocationOnScreen().y + UiSizes.dimLT.height);
		ensureCalendar();
		// The popup opens on the date already held by the selected item, or with no date.
		Object value = validFrom.getSelectedItem();
		Date d = null;
		if (value instanceof LifeTimeType) {
			LifeTimeType lt = (LifeTimeType) value;
			d = lt.getDate();
		}
		// The listener is added just before showing; dateSelected removes it again on every
		// result.
		validDateFromSelector.addListener(this);
		validDateFromSelector.showDialog(this, spot2Show, d, "Valid Time From", true, true,
				false, true, true, false);
	}


	/**
	 * Creates and styles the popup once; the component listener on the owner component is also
	 * registered only on that first call.
	 */
	private void ensureCalendar() {
		if (validDateFromSelector == null) {
			CalendarStyle styleCal = new CalendarStyle();

			styleCal.displayMode = 3;
			styleCal.weekStyle = 2;
			styleCal.hasShadow = true;
			validDateFromSelector = new CalendarPopup();
			validDateFromSelector.setResources(styleCal);
			
			 getOwnerComponent().addComponentListener(
					new MarketTables(this));
			 
		}
	}

	/**
	 * Removes this panel as a listener first so each opening produces at most one callback here.
	 */
	@Override
	public void dateSelected(Date date) {
		validDateFromSelector.removeListener(this);
		if (date == null) {

			// A null date is treated as a cancel and restores the earlier selection, or the first
			// item when none was saved.
			validFrom.setSelectedItem(oldValidFrom == null ? validFrom
					.getItemAt(0) : oldValidFrom);
			return;
		}
		LifeTimeType lt = (LifeTimeType) validFrom.getSelectedItem();

		// Builds a new item from the selected code instead of changing the selected one, so the
		// shared static items keep no date; the selection must be a LifeTimeType or the cast
		// fails.
		LifeTimeType newlt = new LifeTimeType(lt.getCode());
		newlt.setDate(date);
		validFrom.setSelectedItem(newlt);
		return;
	}

	
	
}
