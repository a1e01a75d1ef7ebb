/*
 * Shows a two-row grid of read-only fields for an instrument's opening state, with eight labels on
 * top and their values beneath in the same columns. The apply methods copy values out of
 * Properties sets into the fields. resetFields, applyControlPrice, applyOpeningData and
 * applyStatus then recompute the derived Valid and Dev fields from the status, the theoretical
 * opening price, the control price and two stored control bounds. applyMessage colours and tags
 * the same two field groups that resetFields clears, chosen by messageType. The font always
 * follows the owner's bid table, and a font change also resizes the enclosing summary scroll pane.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class StatusPanel extends JPanel {

	
	/**
	 * Supplies the bid table font and the summaryScroll to resize; it must be set before
	 * initComponents runs, since that method dereferences it.
	 */
	final OboOrderBookPanel owner;

	public StatusPanel(OboOrderBookPanel owner) {
		super();
		this.owner = owner;
		// Runs after owner is assigned because initComponents ends by reading owner.bidTable; any
		// font set earlier by the superclass constructor takes the owner == null branches.
		this.initComponents();
		
		
	}

	/**
	 * The font always follows the owner's bid table, whatever was set before (the panel's own font
	 * while JPanel's constructor, before the owner is set, installs the look and feel's).
	 */
	public Font getFont() {
		return owner == null ? super.getFont() : owner.bidTable.getFont();
	}

	public void setFont(Font aFont) {
		// While owner is still null the requested font is used; afterwards the argument is ignored
		// and the bid table's font wins, so callers cannot give this panel a font of its own.
		Font myFont = owner == null ? aFont : owner.bidTable.getFont();
		Component[] c = this.getComponents();
		// Every child is given the font explicitly so the labels and fields change together with
		// the panel.
		for (Component cc : c) {
			cc.setFont(myFont);
		}
		// font is applied. Now the parent must be revalidated as well.
		JViewport p = (JViewport) this.getParent();
		// The parent is cast to JViewport, so the panel is meant to sit directly in a viewport;
		// with no parent yet the scroll pane update is skipped.
		if (p != null) {
			owner.summaryScroll.updatePreferredSize(p.getView());
			owner.summaryScroll.invalidate();
			owner.summaryScroll.revalidate();
		}
		
		// The panel's own font is stored last, after the children and the scroll pane have been
		// updated.
		super.setFont(myFont);
	}


	private void initComponents() {
		// Row 0 holds the eight labels in columns 0 to 7 and row 1 the matching value fields in
		// the same columns, each filling its cell horizontally.
		this.setLayout(new GridBagLayout());
		GridBagConstraints labelStatus_gbc = new GridBagConstraints();
		labelStatus_gbc.gridx = 0;
		labelStatus_gbc.gridy = 0;
		labelStatus_gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel labelStatus = new JLabel("Status");
		labelStatus.setHorizontalAlignment(SwingConstants.CENTER);
		labelStatus.setVerticalAlignment(SwingConstants.BOTTOM);
		this.add(labelStatus, labelStatus_gbc);

		GridBagConstraints labelTheoOpnPrice_gbc = new GridBagConstraints();
		labelTheoOpnPrice_gbc.gridx = 1;
		labelTheoOpnPrice_gbc.gridy = 0;
		labelTheoOpnPrice_gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel labelTheoOpnPrice = new JLabel("TheorOpnPrc");
		labelTheoOpnPrice.setHorizontalAlignment(SwingConstants.CENTER);
		labelTheoOpnPrice.setVerticalAlignment(SwingConstants.BOTTOM);
		this.add(labelTheoOpnPrice, labelTheoOpnPrice_gbc);

		GridBagConstraints labelImbalance_gbc = new GridBagConstraints();
		labelImbalance_gbc.gridx = 2;
		labelImbalance_gbc.gridy = 0;
		labelImbalance_gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel labelImbalance = new JLabel("ImbalanceAtOpng");
		labelImbalance.setHorizontalAlignment(SwingConstants.CENTER);
		labelImbalance.setVerticalAlignment(SwingConstants.BOTTOM);
		this.add(labelImbalance, labelImbalance_gbc);

		GridBagConstraints labelTheoOpnSize_gbc = new GridBagConstraints();
		labelTheoOpnSize_gbc.gridx = 3;
		labelTheoOpnSize_gbc.gridy = 0;
		labelTheoOpnSize_gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel labelTheoOpnSize = new JLabel("TheorOpnSize");
		labelTheoOpnSize.setHorizontalAlignment(SwingConstants.CENTER);
		labelTheoOpnSize.setVerticalAlignment(SwingConstants.BOTTOM);
		this.add(labelTheoOpnSize, labelTheoOpnSize_gbc);

		GridBagConstraints labelControlPrice_gbc = new GridBagConstraints();
		labelControlPrice_gbc.gridx = 4;
		labelControlPrice_gbc.gridy = 0;
		labelControlPrice_gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel labelControlPrice = new JLabel("ControlPrc");
		labelControlPrice.setHorizontalAlignment(SwingConstants.CENTER);
		labelControlPrice.setVerticalAlignment(SwingConstants.BOTTOM);
		this.add(labelControlPrice, labelControlPrice_gbc);

		GridBagConstraints labelDev_gbc = new GridBagConstraints();
		labelDev_gbc.gridx = 5;
		labelDev_gbc.gridy = 0;
		labelDev_gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel labelDev = new JLabel("Dev");
		labelDev.setHorizontalAlignment(SwingConstants.CENTER);
		labelDev.setVerticalAlignment(SwingConstants.BOTTOM);
		this.add(labelDev, labelDev_gbc);

		GridBagConstraints labelValid_gbc = new GridBagConstraints();
		labelValid_gbc.gridx = 6;
		labelValid_gbc.gridy = 0;
		labelValid_gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel labelValid = new JLabel("Valid");
		labelValid.setHorizontalAlignment(SwingConstants.CENTER);
		labelValid.setVerticalAlignment(SwingConstants.BOTTOM);
		this.add(labelValid, labelValid_gbc);
		
		GridBagConstraints labelLastTradePrice_gbc = new GridBagConstraints();
		labelLastTradePrice_gbc.gridx = 7;
		labelLastTradePrice_gbc.gridy = 0;
		labelLastTradePrice_gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel labelLastTradePrice = new JLabel("LastTradePrc");
		labelLastTradePrice.setHorizontalAlignment(SwingConstants.CENTER);
		labelLastTradePrice.setVerticalAlignment(SwingConstants.BOTTOM);
		this.add(labelLastTradePrice, labelLastTradePrice_gbc);
		

		// The second row begins here
		Color bg = UIManager.getColor("TextField.background");
		
		// The status text shown here is compared with two pre-opening strings by
		// updateDerivedValues to decide whether Valid is filled.
		instrumentStatus = new JTextField(15);
		instrumentStatus.setEditable(false);
		instrumentStatus.setBackground(bg);

		GridBagConstraints instrumentStatus_gbc = new GridBagConstraints();
		instrumentStatus_gbc.gridx = 0;
		instrumentStatus_gbc.gridy = 1;
		instrumentStatus_gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(instrumentStatus, instrumentStatus_gbc);

		// The price fields here, imbalance, controlPrice and lastTradePrice share the formatter
		// the type registry returns for 2, 19, while theoOpnSize uses the one for 2, 20.
		theoOpnPrice = new TheoOpnPriceField(this, 10,
				(NumberFormatter2) TypeRegistry.getInstance()
						.getType(2, 19)
						.getFormatter());
		theoOpnPrice.setEditable(false);
		theoOpnPrice.setBackground(bg);

		GridBagConstraints theoOpnPrice_gbc = new GridBagConstraints();
		theoOpnPrice_gbc.gridx = 1;
		theoOpnPrice_gbc.gridy = 1;
		theoOpnPrice_gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(theoOpnPrice, theoOpnPrice_gbc);

		imbalance = new TPFormattedTextField(10,
				(NumberFormatter2) TypeRegistry.getInstance()
						.getType(2, 19)
						.getFormatter());
		imbalance.setEditable(false);
		imbalance.setBackground(bg);
		imbalance.setNegativeValue(true);

		GridBagConstraints imbalance_gbc = new GridBagConstraints();
		imbalance_gbc.gridx = 2;
		imbalance_gbc.gridy = 1;
		imbalance_gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(imbalance, imbalance_gbc);

		theoOpnSize = new TPFormattedTextField(10,
				(NumberFormatter2) TypeRegistry.getInstance()
						.getType(2, 20)
						.getFormatter());
		theoOpnSize.setEditable(false);
		theoOpnSize.setBackground(bg);

		GridBagConstraints theoOpnSize_gbc = new GridBagConstraints();
		theoOpnSize_gbc.gridx = 3;
		theoOpnSize_gbc.gridy = 1;
		theoOpnSize_gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(theoOpnSize, theoOpnSize_gbc);

		controlPrice = new TPFormattedTextField(10,
				(NumberFormatter2) TypeRegistry.getInstance()
						.getType(2, 19)
						.getFormatter());
		controlPrice.setEditable(false);
		controlPrice.setBackground(bg);

		GridBagConstraints controlPrice_gbc = new GridBagConstraints();
		controlPrice_gbc.gridx = 4;
		controlPrice_gbc.gridy = 1;
		controlPrice_gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(controlPrice, controlPrice_gbc);

		// Dev and Valid are plain text fields written only by updateDerivedValues.
		dev = new JTextField(8);
		dev.setHorizontalAlignment(SwingConstants.RIGHT);
		dev.setEditable(false);
		dev.setBackground(bg);

		GridBagConstraints dev_gbc = new GridBagConstraints();
		dev_gbc.gridx = 5;
		dev_gbc.gridy = 1;
		dev_gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(dev, dev_gbc);

		valid = new ValidField(this, 1);
		valid.setEditable(false);
		valid.setBackground(bg);
		valid.setHorizontalAlignment(SwingConstants.CENTER);

		GridBagConstraints valid_gbc = new GridBagConstraints();
		valid_gbc.gridx = 6;
		valid_gbc.gridy = 1;
		valid_gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(valid, valid_gbc);

		lastTradePrice = new LastTradePriceField(this, 10,
				(NumberFormatter2) TypeRegistry.getInstance()
						.getType(2, 19)
						.getFormatter());
		lastTradePrice.setEditable(false);
		lastTradePrice.setBackground(bg);

		GridBagConstraints lastTradePrice_gbc = new GridBagConstraints();
		lastTradePrice_gbc.gridx = 7;
		lastTradePrice_gbc.gridy = 1;
		lastTradePrice_gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(lastTradePrice, lastTradePrice_gbc);

		// Applies the bid table font to all sixteen components at once; it has to come after the
		// last field is added or the later fields would miss it.
		setFont(owner.bidTable.getFont());
		
	}

	// messageType 0 for all
	// 1 for control price fields
	// 2 for the others
	public void resetFields(int messageType) {
		if (messageType == 1 || messageType == 0) {
			// Reset fields containing the Control price
			controlPrice.setText("");
			// Dropping both bounds makes Valid empty on the recompute below until
			// applyControlPrice supplies new ones.
			CBTradeVSControlAbove = null;
			CBTradeVSControlBelow = null;
		}
		if (messageType == 2 || messageType == 0) {
			// Reset fields not containing Control price
			theoOpnPrice.setText("");
			theoOpnSize.setText("");
			imbalance.setText("");
			// Clearing the status alone is already enough to blank Valid, since Valid is filled
			// only in the two pre-opening states.
			instrumentStatus.setText("");
			lastTradePrice.setText(""); 
		}
		// Recomputes from what is left: after a type 1 reset the empty control price blanks Dev,
		// and after a type 2 reset the cleared theoretical price blanks both Dev and Valid.
		updateDerivedValues();

	}

	public void applyOpeningData(Properties control) {
		theoOpnPrice.setText(control.getProperty(DictionaryListener.THEO_OPEN_PRICE));
		theoOpnSize.setText(control.getProperty(DictionaryListener.THEO_OPEN_SIZE));
		imbalance.setText(control.getProperty(DictionaryListener.IMBALANCE_AT_OPEN));

		// The theoretical opening price feeds both Valid and Dev, so they are recomputed at once.
		updateDerivedValues();
	}
	
	public void applyLastTrade(Properties control) {
		String lastPrice = control.getProperty("31");
		// Only a non-empty value overwrites the field, so a message without it keeps the previous
		// price; Valid and Dev do not depend on it and are not recomputed.
		if (lastPrice != null && lastPrice.length()>0) {
			lastTradePrice.setText(lastPrice);
		}
	}

	
	// This method derives the values for the validity and deviation
	// fields
	private void updateDerivedValues() {
		// Valid and Dev come only from the current field texts and the two stored bounds, never
		// from the Properties that filled them.
		String istr = instrumentStatus.getText();
		String strthPrice = theoOpnPrice.getText();
		String strcontrolPrice = controlPrice.getText();
		// Values are retrieved from the Strings
		Double thPrice = null;
		// Empty or unparsable text leaves the value null; a parse failure is only printed, and a
		// null value blanks each derived field that needs it.
		if (strthPrice != null && strthPrice.length() > 0) {
			try {
				thPrice = Double.parseDouble(strthPrice);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// This local Double shadows the controlPrice field for the rest of the method.
		Double controlPrice = null;
		if (strcontrolPrice != null && strcontrolPrice.length() > 0) {
			try {
				controlPrice = Double.parseDouble(strcontrolPrice);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// Valid derivation
		String valstr = "";
		// Valid is computed only in the two pre-opening states and only when the theoretical price
		// and both bounds are known; otherwise it stays empty.
		if (istr != null && (
				istr.equals("Pre-opening")
				|| istr.equals("Reserved Pre-opening"))
				&& thPrice != null 
				&&	CBTradeVSControlAbove != null 
				&& CBTradeVSControlBelow != null) {
					// Both bounds are inclusive: with below 95 and above 105, a theoretical price
					// of 105 gives Y and 105.5 gives N.
					valstr = (double) thPrice >= (double) CBTradeVSControlBelow && (double) thPrice <= (double) CBTradeVSControlAbove ? "Y"	: "N";
		}
		
		valid.setText(valstr);

		// Deviation derivation
		String devstr = "";
		// Dev needs both prices and is the difference as a fraction of the control price, for
		// example theoretical 102 and control 100 give 2 / 100 = 0.02.
		if (thPrice != null && controlPrice != null) {
			double theo = (double) thPrice;
			double ctrl = (double) controlPrice;
			double deltaPrices = theo - ctrl;
			double percentage = 0;
			// The else pairs with the inner if: equal prices give 0 whatever the control price,
			// while a non-zero difference over a zero control price gives 100, for example
			// theoretical 5 and control 0.
			if (deltaPrices != 0d)
				if (ctrl != 0d)
					percentage = deltaPrices / ctrl;
				else
					percentage = 100;
			
			// Turning the number into text is left to the static OboOrderBookPanel.instance.
			devstr = OboOrderBookPanel.instance.format(percentage);
			
		}
		dev.setText(devstr);
	}

	public void dispose() {
		// Detaches every label and field from the panel; the stored bounds are left as they are.
		this.removeAll();
		
	}

	public void applyControlPrice(Properties control) {
		// The control price text is shown as given, while the above and below values are parsed
		// into the bounds that Valid checks against.
		String string = control.getProperty(DictionaryListener.CONTROL_PRICE);
		controlPrice.setText(string);
		string = control.getProperty(DictionaryListener.CONTROL_ABOVE);
		// An empty, missing or unparsable bound becomes null, and a single null bound is enough to
		// leave Valid empty.
		if (string != null && string.length() > 0) {
			try {
				CBTradeVSControlAbove = Double.parseDouble(string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				CBTradeVSControlAbove = null;
			}
		} else {
			CBTradeVSControlAbove = null;
		}

		string = control.getProperty(DictionaryListener.CONTROL_BELOW);
		if (string != null && string.length() > 0) {
			try {
				CBTradeVSControlBelow = Double.parseDouble(string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				CBTradeVSControlBelow = null;
			}
		} else {
			CBTradeVSControlBelow = null;
		}
		// Recomputing once after both bounds are replaced keeps Valid from mixing an old bound
		// with a new one.
		updateDerivedValues();
		
	}

	public void applyMessage(String message, Color color, int messageType) {
		// Type 1 marks controlPrice, dev and valid; type 0 marks both groups with the same text
		// and colour.
		if (messageType == 1 || messageType == 0) {
			// Formatted fields take the tooltip through setToolTipTextRaw, plain text fields
			// through setToolTipText.
			controlPrice.setToolTipTextRaw(message);
			dev.setToolTipText(message);
			valid.setToolTipText(message);
			
			controlPrice.setBackground(color);
			dev.setBackground(color);
			valid.setBackground(color);
			
		}
		// The colour set here stays until the next applyMessage, since resetFields clears only
		// text.
		if (messageType == 2 || messageType == 0) {
			theoOpnPrice.setToolTipTextRaw(message);
			theoOpnSize.setToolTipTextRaw(message);
			imbalance.setToolTipTextRaw(message);
			lastTradePrice.setToolTipTextRaw(message);

			instrumentStatus.setToolTipText(message);
			
			theoOpnPrice.setBackground(color);
			theoOpnSize.setBackground(color);
			imbalance.setBackground(color);
			instrumentStatus.setBackground(color);
			lastTradePrice.setBackground(color);
			
		}
		
	}

	public void applyStatus(Properties properties) {
		String string = properties.getProperty("10440");
		// Only a non-empty status replaces the shown one, yet Valid and Dev are recomputed either
		// way.
		if (string != null && string.length() > 0) {
			instrumentStatus.setText(string);
		}
		updateDerivedValues();
		
	}

	// ----- / DATA -----
	private TPFormattedTextField lastTradePrice;

	private TPFormattedTextField theoOpnPrice;

	private TPFormattedTextField imbalance;

	private TPFormattedTextField theoOpnSize;

	private TPFormattedTextField controlPrice;

	private JTextField dev;

	private JTextField valid;

	private JTextField instrumentStatus;

	/**
	 * Bounds for the theoretical opening price, set only by applyControlPrice and cleared by a
	 * type 0 or 1 reset; null means unknown.
	 */
	private Double CBTradeVSControlAbove = null;
	private Double CBTradeVSControlBelow = null;
}
