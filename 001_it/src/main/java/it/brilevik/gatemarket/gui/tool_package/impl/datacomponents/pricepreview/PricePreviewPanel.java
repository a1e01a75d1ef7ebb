/*
 * Builds a price-preview form: the user picks an instrument, enters a rate, a size and an optional
 * spot price, and Preview sends them as one field/value request through the ActionEntry given to
 * the constructor. Results come back through setFieldValues, which writes them into the read-only
 * Classic and BuySellBack fields found by component name in the components map. Selector callbacks
 * route to selectInstrument, which stores the instrument and its extra info and then refreshes the
 * size and rate tick labels, the companion fields and the spinner enablement. Build order matters:
 * initLayout creates the components map before any init method, because each one registers fields
 * into it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import unnamed.ToolDescriptor;
import unnamed.UiSizes;
import unnamed.NumericSpinner;
import unnamed.Constants;
import unnamed.ItemSelectionListener2;
import unnamed.InstrumentSelectorPanel2;

/**
 * Implements ItemSelectionListener2 so the InstrumentSelectorPanel2 created in initEntryPanel with
 * this panel as its listener can report selections through itemPreselected and itemsCommitted.
 */
public class PricePreviewPanel extends JPanel implements
		ItemSelectionListener2 {

	/**
	 * Used as the Clear button's text in initSizePanel; changing it later does not relabel a
	 * button that already exists.
	 */
	public String CLEAR_ACTION = "Clear";
	/**
	 * Labels and result fields of the Classic grid; initClassicPanel names each field, and
	 * addToPanel registers it in components under that name and makes it read-only.
	 */
	private JLabel jLabel_Classic_AccrInterest;
	private JLabel jLabel_Classic_Amount;
	private JLabel jLabel_Classic_CleanPrice;
	private JLabel jLabel_Classic_DirtyPrice;
	private JLabel jLabel_Classic_RepoInterest;
	private JPanel jPanel_Classic;
	private TPFormattedTextField jTextField_Classic_TermAccrInterest;

	private TPFormattedTextField jTextField_Classic_RepoInterest;
	private TPFormattedTextField jTextField_Classic_SettlCleanPrice;
	private TPFormattedTextField jTextField_Classic_SettlAccrInterest;
	private TPFormattedTextField jTextField_Classic_SettlAmount;
	private TPFormattedTextField jTextField_Classic_SettlDirtyPrice;
	private TPFormattedTextField jTextField_Classic_TermlCleanPrice;
	private TPFormattedTextField jTextField_Classic_TermAmount;
	private TPFormattedTextField jTextField_Classic_TermDirtyPrice;
	/**
	 * Labels and result fields of the BuySellBack grid, named and registered the same way as the
	 * Classic ones.
	 */
	private JLabel jLabel_BuySellBack_AccrInterest;
	private JLabel jLabel_BuySellBack_Amount;
	private JLabel jLabel_BuySellBack_CleanPrice;
	private JLabel jLabel_BuySellBack_DirtyPrice;
	private JPanel jPanel_BuySellBack;
	private TPFormattedTextField jTextField_BuySellBack_TermAccrInterest;
	private TPFormattedTextField jTextField_BuySellBack_SettlCleanPrice;
	private TPFormattedTextField jTextField_BuySellBack_SettlAccrInterest;
	private TPFormattedTextField jTextField_BuySellBack_SettlAmount;
	private TPFormattedTextField jTextField_BuySellBack_SettlDirtyPrice;
	private TPFormattedTextField jTextField_BuySellBack_TermlCleanPrice;
	private TPFormattedTextField jTextField_BuySellBack_TermAmount;
	private TPFormattedTextField jTextField_BuySellBack_TermDirtyPrice;

	/**
	 * Instrument selector placed on the top row of the entry grid; setInstrumentAndInfo and
	 * applyState push selections back into it.
	 */
	private InstrumentSelectorPanel2 instr;
	private JPanel entryPanel;
	private JLabel lbRate;
	private TPFormattedTextField rate;
	private JLabel lbSize;
	/**
	 * Package-visible and read by previewPrice as the quantity; it is registered in components
	 * under F_QTY, so setFieldValues can overwrite it too.
	 */
	TPFormattedTextField size;
	private JLabel lbSpotPrice;
	private TPFormattedTextField jTextField_SpotPrice;
	private JPanel centerPanel;
	private JPanel buttonPanel;
	private JButton preview;
	private JButton close;
	/**
	 * Receives notifyFrame calls and the preview message built by previewPrice, together with the
	 * instrument code.
	 */
	private ActionEntry pricePreviewFrame;

	/**
	 * Current selection; null means no usable selection, which makes setEnabledIfInstrument
	 * disable every gated control and makes setSizeBackground use the inactive colour.
	 */
	Instrument instrument;

	/**
	 * Selector info for the current instrument; previewPrice reads the start and end duration
	 * values from it.
	 */
	private Map extraInfo;
	/**
	 * Maps a component name to its JTextField. initSizePanel and initRatePanel put entries in
	 * directly, while addToPanel and addComponentToPanel add only named text fields;
	 * setFieldValues looks fields up here.
	 */
	private Map components;
	private JPanel pnSize;
	private JPanel pnButtonSize;
	/**
	 * Size spinner built over the size field, with sizeTick and minimumOrderQty as its companion
	 * fields.
	 */
	private NumericSpinner btSize;
	private JButton btSize500;
	private JButton btClear;
	private JButton btSize100;
	private JButton btSize10;
	private JButton btSize5;
	private JButton btSize1;
	private NumberFormatter2 sizeFormatter;
	/**
	 * sizeTick and minimumOrderQty are never added to a panel; they are only handed to the btSize
	 * spinner and kept current by updateSizeFields.
	 */
	TPFormattedTextField sizeTick;
	private TPFormattedTextField minimumOrderQty;
	/**
	 * Label-like components after the Size caption: one shows " (" plus the minimum order size,
	 * the other shows the tick plus ")".
	 */
	private SecurityKey lbMinOrderQty;
	private SecurityKey lbSizeTick;
	/**
	 * Created at declaration because initSizePanel fills this panel instead of creating it.
	 */
	private JPanel sizePanel = new JPanel();
	private JPanel pnRate;
	private NumberFormatter2 rateFormatter;
	private SecurityKey lbRateReference;
	/**
	 * The reference label shows " (" plus the reference rate and the tick label shows the tick
	 * plus ")", so together they read as Rate (reference tick).
	 */
	private SecurityKey lbRateTick;
	/**
	 * Hidden companion fields for the btRate spinner; updateRateTick and setReferenceRate keep
	 * them current.
	 */
	private TPFormattedTextField rateTick;
	private TPFormattedTextField referenceRate;
	private NumericSpinner btRate;
	private JPanel pnSpotPrice;
	private NumberFormatter2 spotPriceFormatter;
	/**
	 * Plain companion fields for the spot price spinner, both fixed at "1" in initSpotPricePanel.
	 */
	private JTextField spotPriceTick;
	private JTextField referenceSpotPrice;
	private NumericSpinner btSpotPrice;

	/**
	 * Rebuilt for each new selection in selectInstrument with the keys "NoTicks", "Tick#n" and
	 * "LPB#n"; in this class only "Tick#1" is read back.
	 */
	private Map ticksValues = new HashMap();

	/**
	 * The whole layout is built at once; after that, the panel only needs instrument selections
	 * and setFieldValues calls.
	 */
	public PricePreviewPanel(ActionEntry pricePreviewFrame) {
		initLayout(pricePreviewFrame);
	}

	/**
	 * The components map must exist before the init methods run, because each one writes into it.
	 * The entry panel is built first because initEntryPanel also creates the button, rate, spot
	 * price and size panels.
	 */
	private void initLayout(ActionEntry pricePreviewFrame) {
		components = new HashMap();
		this.pricePreviewFrame = pricePreviewFrame;
		setLayout(new BorderLayout());
		centerPanel = new JPanel();
		initEntryPanel();
		initClassicPanel();
		initBuySellBackPanel();
		// The two result grids go in rows 1 and 2 of the center grid, with a 5 pixel top inset
		// from the shared Insets; row 0 is left empty.
		centerPanel.setLayout(new GridBagLayout());
		Insets ins = new Insets(5, 0, 0, 0);
		GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
		gridBagConstraints0.gridx = 0;
		gridBagConstraints0.gridy = 1;
		gridBagConstraints0.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints0.insets = ins;
		addToPanel(centerPanel, jPanel_Classic, gridBagConstraints0);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = ins;
		addToPanel(centerPanel, jPanel_BuySellBack, gridBagConstraints1);
		// The entry panel is wrapped in a left-aligned FlowLayout so it keeps its preferred size
		// instead of stretching across the full width of BorderLayout.NORTH.
		JPanel meNorth=new JPanel();
		meNorth.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
		meNorth.add(entryPanel);
		add(meNorth, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Stacks Preview over Close in a 2x1 grid with 5 pixel gaps; both listeners receive this
	 * panel. Neither button is a text field, so addComponentToPanel registers nothing.
	 */
	private void initButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(2, 1, 5, 5));
		preview = new JButton("Preview");
		preview.addActionListener(new PreviewActionListener(this));
		close = new JButton("Close");
		close.addActionListener(new ColumnGroup(this));

		addComponentToPanel(buttonPanel, preview);
		addComponentToPanel(buttonPanel, close);
	}

	/**
	 * Package-visible hook that forwards to the ActionEntry's handlePanelAction.
	 */
	final void notifyFrame() {
		pricePreviewFrame.handlePanelAction();
	}

	/**
	 * Checks the inputs in a fixed order and stops at the first failure with a dialog, without
	 * sending anything. The order is: a selected instrument and extra info, a non-empty size, a
	 * size that parses to a non-zero number, a spot price that is either empty or parses to a
	 * non-zero number, and a non-empty rate. Only after all checks pass does it build and send the
	 * request.
	 */
	final void previewPrice() {
		if (instrument == null || extraInfo == null) {
			JOptionPane
					.showMessageDialog(
							this,
							MessageUtil
									.missingFieldMessage("Instrument"),
							"GC", JOptionPane.WARNING_MESSAGE);
			return;
		}
		String size_ = size.getText();
		if (size_ == null || size_.length() == 0) {
			JOptionPane.showMessageDialog(this, MessageUtil
					.missingFieldMessage("Size"), "GC",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			// Only zero is rejected, so "-5" passes while "0", "0.0" and "-0" all compare equal to
			// 0.0 and show the invalid-value warning; "abc" throws and shows the exception message
			// as an error.
			double sizeValue = Double.parseDouble(size_);
			if (sizeValue == 0.0d) {
				JOptionPane.showMessageDialog(this, MessageUtil.invalidValueMessage(
						"Size", size_, "0"),
						"GC", JOptionPane.WARNING_MESSAGE);
				return;
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			JOptionPane.showMessageDialog(this, nfe.getMessage(), "GC",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// An empty spot price is allowed and is still sent as a field with an empty value.
		String spotPrice = jTextField_SpotPrice.getText();
		if (spotPrice == null || spotPrice.length() == 0) {
			spotPrice = "";
		} else {
			try {
				double sp = Double.parseDouble(spotPrice);
				if (sp == 0.0d) {
					JOptionPane.showMessageDialog(this, MessageUtil.invalidValueMessage(
							"Spot Price", spotPrice, "0"), "GC",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				JOptionPane.showMessageDialog(this, nfe.getMessage(), "GC",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// The rate is only checked for emptiness here; it is passed to the request as typed.
		String rate_ = rate.getText();
		if (rate_ == null || rate_.length() == 0) {
			JOptionPane.showMessageDialog(this, MessageUtil
					.missingFieldMessage("Rate"), "GC",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Each field is written as its name, VALUE_SEPARATOR, its value and then FIELD_SEPARATOR,
		// so the last field also ends with a separator. StringBuffer.append turns a missing extra
		// info value into the text "null".
		StringBuffer msg = new StringBuffer();
		
		// The instrument code is written into the message and also passed on its own to
		// sendPreviewRequest.
		String isin = instrument.getProperty("InstrumentCode");
		msg.append(EnterKeyListener.F_InstrumentCode).append(Constants.VALUE_SEPARATOR).append(isin).append(
				Constants.FIELD_SEPARATOR);
		msg.append(EnterKeyListener.F_FloatRateCode).append(Constants.VALUE_SEPARATOR).append(
				instrument
						.getProperty(Instrument.FLOAT_RATE_CODE_KEY)).append(
				Constants.FIELD_SEPARATOR);
		// The start and end durations come from the selector's extra info map, not from any field
		// on this panel.
		msg
				.append(EnterKeyListener.F_StartDuration).append(Constants.VALUE_SEPARATOR).append(
						extraInfo.get(EnterKeyListener.F_StartDuration))
				.append(Constants.FIELD_SEPARATOR);
		msg
				.append(EnterKeyListener.F_EndDuration).append(Constants.VALUE_SEPARATOR).append(
						extraInfo.get(EnterKeyListener.F_EndDuration)).append(
						Constants.FIELD_SEPARATOR);
		msg.append(EnterKeyListener.F_Rate).append(Constants.VALUE_SEPARATOR).append(rate_).append(
				Constants.FIELD_SEPARATOR);
		msg.append(EnterKeyListener.F_QTY).append(Constants.VALUE_SEPARATOR).append(size_).append(
				Constants.FIELD_SEPARATOR);
		msg.append(EnterKeyListener.F_SPOT_PRICE).append(Constants.VALUE_SEPARATOR).append(spotPrice).append(
				Constants.FIELD_SEPARATOR);
		// The last two fields are constants: SpotPriceTime is always empty and GKMarket is always
		// "MMF".
		msg.append("SpotPriceTime").append(Constants.VALUE_SEPARATOR).append("").append(
				Constants.FIELD_SEPARATOR);
		msg.append("GKMarket").append(Constants.VALUE_SEPARATOR).append("MMF").append(
				Constants.FIELD_SEPARATOR);
		// The request is sent only after every check above has passed.
		pricePreviewFrame.sendPreviewRequest(msg, isin);
	}

	/**
	 * With no instrument selected, the requested colour is replaced by the look-and-feel's
	 * inactive text field background.
	 */
	final void setSizeBackground(Color color) {
		if (instrument == null)
			color = UIManager.getColor("TextField.inactiveBackground");
		size.setBackground(color);
	}

	/**
	 * Forces the component off whenever no instrument is selected, so calls with true only take
	 * effect after this.instrument has been set.
	 */
	private void setEnabledIfInstrument(JComponent c, boolean b) {
		if (instrument == null) {
			b = false;
		}
		c.setEnabled(b);
	}

	/**
	 * Stores the selection and echoes it back to the selector with false as the last argument,
	 * while applyState uses true. The window title becomes "Price Preview" followed by the
	 * instrument description. It is set only when the ancestor window is a JFrame, so a panel
	 * inside a dialog or one not yet shown keeps its current title.
	 */
	private void setInstrumentAndInfo(Instrument instrument_, Map extraInfo_) {
		this.instrument = instrument_;
		this.extraInfo = extraInfo_;
		instr.setSelectedItems(new Instrument[] { instrument_ },
				extraInfo_, false);
		
		Window w = SwingUtilities.getWindowAncestor(this);

		if (w != null && w instanceof JFrame) {
			StringBuilder builder = new StringBuilder("Price Preview");
			if (this.instrument != null) {
				builder.append(' ').append(
						this.instrument.getProperty(Instrument.DESCRIPTION));
			}
			((JFrame) w).setTitle(builder.toString());
		}
	}

	/**
	 * Returns true only when the instruments are equal and the extra info maps are equal or both
	 * null. Both local flags hold equality results, so true means the values match. The caller
	 * guarantees instrument_ is non-null. Example: the same instrument with the old map null and
	 * the new map non-null gives false, so the selection is applied again.
	 */
	private boolean isSameSelection(Instrument instrument_, Map extraInfo_) {
		boolean differentInstrument = instrument_.equals(instrument);
		boolean differentExtraInfo;
		if (!differentInstrument)
			return differentInstrument;
		differentExtraInfo = true;
		if (extraInfo_ == null && extraInfo != null) {
			differentExtraInfo = false;
		} else if (extraInfo_ != null && extraInfo == null) {
			differentExtraInfo = false;
		} else if (extraInfo_ == null && extraInfo == null) {
			return differentInstrument;
		} else
			differentExtraInfo = extraInfo_.equals(extraInfo);
		return differentExtraInfo;
	}

	/**
	 * Rejects a map in which any String value is empty, for example a start duration of "", by
	 * showing a dialog. Non-String values and a null map are accepted.
	 */
	private boolean validateExtraInfo(Map extraInfo_) {
		if (extraInfo_ != null) {
			boolean valid = true;
			for (Object value : extraInfo_.values()) {
				if (value instanceof String) {
					if (((String) value).length() == 0) {
						valid = false;
						break;
					}
				}
			}
			if (!valid) {
				JOptionPane.showMessageDialog(this,
						"Invalid instrument selection");
				return false;
			}
		}
		return true;
	}

	/**
	 * Central selection handler. A map rejected by validateExtraInfo turns the call into a clear.
	 * An unchanged selection returns early. Otherwise it refreshes the minimum size and size tick,
	 * rebuilds the tick table and sets the reference rate.
	 */
	public void selectInstrument(Instrument instrument_, Map extraInfo_) {
		if (!validateExtraInfo(extraInfo_))
			instrument_ = null;
		Color nullBkColor = Color.WHITE;
		// Clearing sets this.instrument to null before updateRateTick and updateMinOrderSize, so
		// the enable helpers switch the spinners and size buttons off.
		if (instrument_ == null) {
			setSizeBackground(nullBkColor);
			this.instrument = instrument_;
			this.extraInfo = null;
			setPreviewEnabled(false);
			updateRateTick(null);
			updateMinOrderSize(null, null);
			setInstrumentAndInfo(instrument_, extraInfo_);
			return;
		}
		if (isSameSelection(instrument_, extraInfo_))
			return;// no change
		// setInstrumentAndInfo has to run before the updates below, because setEnabledIfInstrument
		// only enables controls once this.instrument is non-null.
		setSizeBackground(nullBkColor);
		setInstrumentAndInfo(instrument_, extraInfo_);
		setPreviewEnabled(true);
		// update minimum size and size tick
		String minOrderLot = instrument
				.getProperty("MinimumOrderLot");
		String sizeTick = instrument
				.getProperty("SizeTick");
		// Without a SizeTick property, the minimum order lot is used as the tick. For example,
		// MinimumOrderLot "100" with no tick gives a tick of "100"; this also keeps the tick
		// non-null for updateSizeFields.
		if (sizeTick == null || sizeTick.length() == 0)
			sizeTick = minOrderLot;
		updateMinOrderSize(minOrderLot, sizeTick);
		// update tick rates
		setRateButtonsEnabled(true);
		String noTicks = instrument
				.getProperty("NoTicks");
		// Without NoTicks, the table holds a single tick taken from the "Tick" property and stored
		// as "Tick#1".
		if (noTicks == null || noTicks.length() == 0) {
			// no ticks
			ticksValues.clear();
			ticksValues.put("NoTicks", "1");
			ticksValues.put("Tick#1", instrument
					.getProperty("Tick"));
		} else {
			// With NoTicks "3", it copies LPB#1 to LPB#3 and Tick#1 to Tick#3 from the
			// instrument's properties. "0" copies nothing, so Tick#1 stays null. A non-numeric
			// count clears the table and disables the rate spinner.
			try {
				int numOfTicks = Integer.parseInt(noTicks);
				ticksValues.clear();
				ticksValues.put("NoTicks", noTicks);
				for (int i = 1; i <= numOfTicks; i++) {
					String key = new StringBuffer()
							.append("LPB#")
							.append(i).toString().intern();
					ticksValues.put(key, instrument
							.getProperty(key));
					key = new StringBuffer().append("Tick#").append(i)
							.toString().intern();
					ticksValues.put(key, instrument
							.getProperty(key));
				}

			} catch (NumberFormatException nfe) {
				ticksValues.clear();
				setRateButtonsEnabled(false);
			}
		}

		// The first tick drives the rate field formatting; a null value from an empty table makes
		// updateRateTick clear the tick label and disable the spinner.
		String initialSubject = (String) ticksValues.get("Tick#1");
		updateRateTick(initialSubject);
		// An empty, zero or unparseable ReferencePrice falls back to the first tick. For example,
		// "0" with Tick#1 "0.01" gives a reference of "0.01".
		String referenceRate_ = instrument
				.getProperty("ReferencePrice");
		if (referenceRate_ == null || referenceRate_.length() == 0) {
			referenceRate_ = initialSubject;
		} else {
			try {
				double currentTick = Double.parseDouble(referenceRate_);

				if (currentTick == 0.0d) {
					referenceRate_ = initialSubject;
				}
			} catch (NumberFormatException nfe) {
				referenceRate_ = initialSubject;
			}
		}
		setReferenceRate(referenceRate_);

	}

	private void setPreviewEnabled(boolean b) {
	}

	/**
	 * Any enabling still depends on an instrument being selected, through setEnabledIfInstrument.
	 */
	protected void setRateButtonsEnabled(boolean b) {
		setEnabledIfInstrument(btRate, b);
	}

	/**
	 * Stores the value in the hidden reference field and shows it, formatted, after " (" in the
	 * label and tooltip. An empty or null value shows empty text and disables the rate spinner.
	 */
	public void setReferenceRate(String referenceRate_) {
		referenceRate.setText(referenceRate_);
		boolean emptyValue = referenceRate_ == null
				|| referenceRate_.length() == 0;
		String refValue = emptyValue ? "" : rateFormatter
				.format(referenceRate_);
		lbRateReference.setText(" (" + refValue);
		lbRateReference.setToolTipText("Reference : <" + refValue + '>');
		setRateButtonsEnabled(!emptyValue);
	}

	/**
	 * Blank or null minimum lot clears both labels and companion fields and disables the size
	 * buttons. Otherwise both values are parsed; a value that fails to parse stays 0.0 after the
	 * stack trace is printed. The larger of the two values is shown in blue and decides the
	 * warning colour of the size field. An empty size is always white.
	 */
	private void updateMinOrderSize(String minOrderLot, String sizeTick) {
		if (minOrderLot == null || minOrderLot.trim().length() == 0) {
			setSizeButtonsEnabled(false);
			lbSizeTick.setText("");
			lbSizeTick.setToolTipText("Tick: <>");
			lbMinOrderQty.setText("");
			lbMinOrderQty.setToolTipText("Minimum Order Size: <>");
			this.sizeTick.setText("");
			this.minimumOrderQty.setText("");
			return;
		}
		double ton = 0.0d;
		try {
			ton = Double.parseDouble(sizeTick);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		double mol = 0.0d;
		try {
			mol = Double.parseDouble(minOrderLot);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		String minOrderStr = sizeFormatter.format(minOrderLot);
		String sizeTickStr = sizeFormatter.format(sizeTick);
		lbMinOrderQty.setText(" (" + minOrderStr);
		lbMinOrderQty
				.setToolTipText("Minimum Order Size: <" + minOrderStr + '>');
		lbSizeTick.setText(' ' + sizeTickStr + ')');
		lbSizeTick.setToolTipText("Tick: <" + sizeTickStr + '>');

		// Minimum lot "100" with tick "50": the minimum is the larger value, so it is shown in
		// blue and a size of "80" turns the field orange.
		if (mol >= ton) {
			lbMinOrderQty.setForeground(Color.BLUE);
			lbSizeTick.setForeground(Color.RED);
			updateSizeFields(minOrderLot, sizeTick);
			String sizeStr = size.getText();
			if (sizeStr == null || sizeStr.length() == 0) {
				setSizeBackground(Color.WHITE);
				return;
			}
			double size_ = 0.0d;
			try {
				size_ = Double.parseDouble(sizeStr);
			} catch (NumberFormatException nfe) {
				// A size that fails to parse counts as 0.0, so it is below any positive threshold
				// and gets the warning colour.
				nfe.printStackTrace();
			}
			if (size_ < mol) {
				setSizeBackground(Color.ORANGE);
			} else {
				setSizeBackground(Color.WHITE);
			}
		} else {
			lbMinOrderQty.setForeground(Color.RED);
			lbSizeTick.setForeground(Color.BLUE);
			updateSizeFields(minOrderLot, sizeTick);
			String sizeStr = size.getText();
			if (sizeStr == null || sizeStr.length() == 0) {
				setSizeBackground(Color.WHITE);
				return;
			}
			double size_ = 0.0d;
			try {
				size_ = Double.parseDouble(sizeStr);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
			if (size_ < ton) {
				setSizeBackground(Color.YELLOW);
			} else {
				setSizeBackground(Color.WHITE);
			}
		}
	}

	/**
	 * Empty or null tick disables the rate spinner and clears the label. Otherwise the same tick
	 * text is passed to all three rate fields, so the visible rate, the tick and the reference are
	 * formatted alike, and the label shows the formatted tick followed by ")".
	 */
	private void updateRateTick(String rateTick_) {
		if (rateTick_ == null || rateTick_.length() == 0) {
			setRateButtonsEnabled(false);
			lbRateTick.setText("");
			lbRateTick.setToolTipText("Tick");
			return;
		}
		setRateButtonsEnabled(true);
		rate.setMaximumFractionDigitsFromTextOnly(rateTick_);
		rateTick.setMaximumFractionDigitsFromTextOnly(rateTick_);
		referenceRate.setMaximumFractionDigitsFromTextOnly(rateTick_);
		rateTick.setText(rateTick_);
		String t = rateFormatter.format(rateTick_);
		String tickLabel = ' ' + t + ')';
		lbRateTick.setText(tickLabel);
		lbRateTick.setToolTipText("Tick: <" + t + '>');
	}

	/**
	 * Covers the spinner and the five numeric size buttons; the Clear button is not included, so
	 * its enabled state is never changed here.
	 */
	private void setSizeButtonsEnabled(boolean b) {
		setEnabledIfInstrument(btSize, b);
		setEnabledIfInstrument(btSize1, b);
		setEnabledIfInstrument(btSize10, b);
		setEnabledIfInstrument(btSize100, b);
		setEnabledIfInstrument(btSize5, b);
		setEnabledIfInstrument(btSize500, b);
	}

	/**
	 * Both arguments must be non-null because equals is called on them. The tick text sets the
	 * formatting of all three size fields, and the text is rewritten only when it changed.
	 */
	final void updateSizeFields(String minimumOrderQty_, String sizeTick_) {
		size.setMaximumFractionDigitsFromTextOnly(sizeTick_);
		sizeTick.setMaximumFractionDigitsFromTextOnly(sizeTick_);
		minimumOrderQty.setMaximumFractionDigitsFromTextOnly(sizeTick_);
		if (!sizeTick_.equals(sizeTick.getText())) {
			sizeTick.setText(sizeTick_);
		}
		if (!minimumOrderQty_.equals(minimumOrderQty.getText())) {
			minimumOrderQty.setText(minimumOrderQty_);
		}
		setSizeButtonsEnabled(true);
	}

	/**
	 * One listener instance, given this panel, handles all six size buttons. The buttons are 33x21
	 * pixels with no margin and no focus painting.
	 */
	private void initSizePanel() {

		pnSize = new JPanel();
		pnButtonSize = new JPanel();

		ActionListener al = new CellRendererWrapper(this);

		btSize1 = new JButton();
		btSize1.addActionListener(al);
		btSize5 = new JButton();
		btSize5.addActionListener(al);
		btSize10 = new JButton();
		btSize10.addActionListener(al);
		btSize100 = new JButton();
		btSize100.addActionListener(al);
		btClear = new JButton();
		btClear.addActionListener(al);
		btSize500 = new JButton();
		btSize500.addActionListener(al);

		btSize1.setFocusPainted(false);
		btSize5.setFocusPainted(false);
		btSize10.setFocusPainted(false);
		btSize100.setFocusPainted(false);
		btSize500.setFocusPainted(false);
		btClear.setFocusPainted(false);
		
		Insets insets=new Insets(0,0,0,0);
		btSize1.setMargin(insets);
		btSize5.setMargin(insets);
		btSize10.setMargin(insets);
		btSize100.setMargin(insets);
		btSize500.setMargin(insets);
		btClear.setMargin(insets);
		
		Dimension dimension = new Dimension(33, 21);
		btSize1.setPreferredSize(dimension);
		btSize5.setPreferredSize(dimension);
		btSize10.setPreferredSize(dimension);
		btSize100.setPreferredSize(dimension);
		btSize500.setPreferredSize(dimension);
		btClear.setPreferredSize(dimension);

		// The size field and both of its companions share this formatter taken from the type
		// registry.
		sizeFormatter = (NumberFormatter2) TypeRegistry
				.getInstance().getType(
						2,
						20)
				.getFormatter();
		// The size field goes straight into pnSize, not through addToPanel, so it stays editable
		// even though it is registered in components under F_QTY.
		size = new TPFormattedTextField(sizeFormatter);
		BookEntry listener4 = new BookEntry(this);
		size.addValueChangeListener(listener4);
		size.setName(EnterKeyListener.F_QTY);
		components.put(EnterKeyListener.F_QTY, size);
		size.setSizeType(DisplaySettings.useSizeMultiplier);
		size.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeTick = new TPFormattedTextField(sizeFormatter);
		minimumOrderQty = new TPFormattedTextField(sizeFormatter);

		btSize = new NumericSpinner(size, sizeTick,
				minimumOrderQty, 1, 1, UiSizes.SPINNER_SIZE);

		// Caption row of the size panel: "Size", then the minimum label, then the tick label,
		// packed with no gaps.
		JPanel pnlabelIcons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lbSize = new JLabel();
		lbMinOrderQty = new SecurityKey();
		lbMinOrderQty.setHorizontalAlignment(SwingConstants.LEFT);
		lbSizeTick = new SecurityKey();
		lbSizeTick.setHorizontalAlignment(SwingConstants.LEFT);
		lbMinOrderQty.setMaximumSize(UiSizes.LABEL_SIZE);
		lbSizeTick.setMaximumSize(UiSizes.LABEL_SIZE);
		pnlabelIcons.add(lbSize);
		pnlabelIcons.add(lbMinOrderQty);
		pnlabelIcons.add(lbSizeTick);

		pnSize.setLayout(new GridBagLayout());
		pnButtonSize.setLayout(new GridBagLayout());

		// The buttons form a 3x2 grid: 1, 5 and 10 on the first row, and 100, Clear and 500 on the
		// second.
		btSize1.setText("1");
		GridBagConstraints gridBagConstraints55 = new GridBagConstraints();
		gridBagConstraints55.gridx = 0;
		gridBagConstraints55.gridy = 1;
		gridBagConstraints55.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize1, gridBagConstraints55);
		btSize5.setText("5");
		GridBagConstraints gridBagConstraints550 = new GridBagConstraints();
		gridBagConstraints550.gridx = 1;
		gridBagConstraints550.gridy = 1;
		gridBagConstraints550.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize5, gridBagConstraints550);
		btSize10.setText("10");
		GridBagConstraints gridBagConstraints5500 = new GridBagConstraints();
		gridBagConstraints5500.gridx = 2;
		gridBagConstraints5500.gridy = 1;
		gridBagConstraints5500.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize10, gridBagConstraints5500);
		btSize100.setText("100");
		GridBagConstraints gridBagConstraints55000 = new GridBagConstraints();
		gridBagConstraints55000.gridx = 0;
		gridBagConstraints55000.gridy = 2;
		gridBagConstraints55000.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize100, gridBagConstraints55000);
		btClear.setText(CLEAR_ACTION);
		GridBagConstraints gridBagConstraints55001 = new GridBagConstraints();
		gridBagConstraints55001.gridx = 1;
		gridBagConstraints55001.gridy = 2;
		gridBagConstraints55001.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btClear, gridBagConstraints55001);

		btSize500.setText("500");
		GridBagConstraints gridBagConstraints550010 = new GridBagConstraints();
		gridBagConstraints550010.gridx = 2;
		gridBagConstraints550010.gridy = 2;
		gridBagConstraints550010.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize500, gridBagConstraints550010);
		size.setPreferredSize(UiSizes.FIELD_SIZE);
		GridBagConstraints gridBagConstraints48 = new GridBagConstraints();
		gridBagConstraints48.gridx = 0;
		gridBagConstraints48.gridy = 1;
		gridBagConstraints48.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints48.anchor = GridBagConstraints.NORTH;
		pnSize.add(size, gridBagConstraints48);
		GridBagConstraints gridBagConstraints50 = new GridBagConstraints();
		gridBagConstraints50.gridx = 1;
		gridBagConstraints50.gridy = 1;
		gridBagConstraints50.fill = GridBagConstraints.HORIZONTAL;
		pnSize.add(btSize, gridBagConstraints50);
		lbSize.setText("Size");
		GridBagConstraints gridBagConstraints60 = new GridBagConstraints();
		gridBagConstraints60.gridx = 0;
		gridBagConstraints60.gridy = 0;
		gridBagConstraints60.gridwidth = 2;
		gridBagConstraints60.fill = GridBagConstraints.HORIZONTAL;
		pnSize.add(pnlabelIcons, gridBagConstraints60);
		// sizePanel stacks the field and spinner block above the button grid, with the button grid
		// anchored west.
		sizePanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints60__ = new GridBagConstraints();
		gridBagConstraints60__.gridx = 0;
		gridBagConstraints60__.gridy = 0;
		sizePanel.add(pnSize, gridBagConstraints60__);
		GridBagConstraints gridBagConstraints60_0 = new GridBagConstraints();
		gridBagConstraints60_0.gridx = 0;
		gridBagConstraints60_0.gridy = 1;
		gridBagConstraints60_0.anchor = GridBagConstraints.WEST;
		sizePanel.add(pnButtonSize, gridBagConstraints60_0);

	}

	/**
	 * The selector is built over EnterKeyListener.instruments. The sub-panels are created before
	 * the grid is laid out. Row 0 holds the selector across three columns. Column 0 holds rate
	 * over spot price. The size block and the Preview/Close buttons each span rows 1 and 2, and
	 * the buttons are anchored south-east.
	 */
	private void initEntryPanel() {
		instr = new InstrumentSelectorPanel2(this,
				EnterKeyListener.instruments);
		instr.setInstrumentPreferredSize(new Dimension(240, 20));
		instr.setButtonPreferredSize(new Dimension(70, 20));
		instr.setExtendedMode(true);


		entryPanel = new JPanel();
		initButtonPanel();

		initSpotPricePanel();

		initRatePanel();

		initSizePanel();

		entryPanel.setLayout(new GridBagLayout());

		Insets insets = new Insets(5, 5, 0, 0);

		GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
		gridBagConstraints51.gridx = 0;
		gridBagConstraints51.gridy = 0;
		gridBagConstraints51.gridwidth = 3;
		gridBagConstraints51.anchor = GridBagConstraints.WEST;
		gridBagConstraints51.insets = insets;
		addToPanel(entryPanel, instr, gridBagConstraints51);

		GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
		gridBagConstraints52.gridx = 0;
		gridBagConstraints52.gridy = 1;
		gridBagConstraints52.insets = insets;
		gridBagConstraints52.anchor = GridBagConstraints.WEST;
		addToPanel(entryPanel, pnRate, gridBagConstraints52);

		GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
		gridBagConstraints53.gridx = 0;
		gridBagConstraints53.gridy = 2;
		gridBagConstraints53.insets = insets;
		gridBagConstraints53.anchor = GridBagConstraints.WEST;
		addToPanel(entryPanel, pnSpotPrice, gridBagConstraints53);

		GridBagConstraints gridBagConstraints54 = new GridBagConstraints();
		gridBagConstraints54.gridx = 1;
		gridBagConstraints54.gridy = 1;
		gridBagConstraints54.insets = insets;
		gridBagConstraints54.anchor = GridBagConstraints.WEST;
		gridBagConstraints54.gridheight = 2;
		addToPanel(entryPanel, sizePanel, gridBagConstraints54);

		GridBagConstraints gridBagConstraints55 = new GridBagConstraints();
		gridBagConstraints55.gridx = 2;
		gridBagConstraints55.gridy = 1;
		gridBagConstraints55.insets = insets;
		gridBagConstraints55.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints55.gridheight = 2;
		addToPanel(entryPanel, buttonPanel, gridBagConstraints55);
	}

	/**
	 * The rate field accepts negative values and is registered under F_Rate directly, so it stays
	 * editable and can still be filled by setFieldValues.
	 */
	private void initRatePanel() {
		pnRate = new JPanel();

		rateFormatter = (NumberFormatter2) TypeRegistry
				.getInstance().getType(
						2,
						19)
				.getFormatter();
		rate = new TPFormattedTextField(rateFormatter);
		rate.setNegativeValue(true);
		components.put(EnterKeyListener.F_Rate, rate);
		rate.setHorizontalAlignment(SwingConstants.RIGHT);

		JPanel prPn = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lbRate = new JLabel();
		lbRateReference = new SecurityKey();
		lbRate.setText("Rate");

		lbRateTick = new SecurityKey();
		lbRateReference.setMaximumSize(UiSizes.LABEL_SIZE);
		lbRateTick.setMaximumSize(UiSizes.LABEL_SIZE);
		lbRateTick.setForeground(Color.BLUE);
		lbRateReference.setForeground(Color.RED);

		lbRateReference.setHorizontalAlignment(SwingConstants.LEFT);
		lbRateTick.setHorizontalAlignment(SwingConstants.LEFT);

		prPn.add(lbRate);
		prPn.add(lbRateReference);
		prPn.add(lbRateTick);

		pnRate.setLayout(new GridBagLayout());
		rate.setPreferredSize(UiSizes.FIELD_SIZE);
		GridBagConstraints gridBagConstraints5100 = new GridBagConstraints();
		gridBagConstraints5100.gridx = 0;
		gridBagConstraints5100.gridy = 1;
		gridBagConstraints5100.fill = GridBagConstraints.HORIZONTAL;
		pnRate.add(rate, gridBagConstraints5100);
		rateTick = new TPFormattedTextField(rateFormatter);
		referenceRate = new TPFormattedTextField(rateFormatter);
		// Spinner over the rate field, with the hidden tick and reference fields as its
		// companions.
		btRate = new NumericSpinner(rate, rateTick,
				referenceRate, 1, 1, UiSizes.SPINNER_SIZE);

		GridBagConstraints gridBagConstraints5110 = new GridBagConstraints();
		gridBagConstraints5110.gridx = 1;
		gridBagConstraints5110.gridy = 1;
		gridBagConstraints5110.fill = GridBagConstraints.HORIZONTAL;
		pnRate.add(btRate, gridBagConstraints5110);
		GridBagConstraints gridBagConstraints5120 = new GridBagConstraints();
		gridBagConstraints5120.gridx = 0;
		gridBagConstraints5120.gridy = 0;
		gridBagConstraints5120.gridwidth = 2;
		gridBagConstraints5120.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5120.anchor = GridBagConstraints.WEST;
		pnRate.add(prPn, gridBagConstraints5120);
	}

	/**
	 * The spot price uses the same registry type as the rate. It is not registered in components,
	 * so only typing or applyState can set it.
	 */
	private void initSpotPricePanel() {
		pnSpotPrice = new JPanel();
		spotPriceFormatter = (NumberFormatter2) TypeRegistry
				.getInstance().getType(
						2,
						19)
				.getFormatter();
		jTextField_SpotPrice = new TPFormattedTextField(spotPriceFormatter);

		jTextField_SpotPrice.setHorizontalAlignment(SwingConstants.RIGHT);

		JPanel priceLbPn = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lbSpotPrice = new JLabel();
		lbSpotPrice.setText("Spot Price");
		priceLbPn.add(lbSpotPrice);
		pnSpotPrice.setLayout(new GridBagLayout());
		jTextField_SpotPrice.setPreferredSize(UiSizes.FIELD_SIZE);
		GridBagConstraints spotPriceGridBagConstraints = new GridBagConstraints();

		spotPriceGridBagConstraints.gridx = 0;
		spotPriceGridBagConstraints.gridy = 1;
		spotPriceGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnSpotPrice.add(jTextField_SpotPrice, spotPriceGridBagConstraints);

		// Both companion fields for the spot price spinner start as "1" and nothing in this class
		// changes them.
		spotPriceTick=new JTextField("1");
		referenceSpotPrice=new JTextField("1");
		btSpotPrice = new NumericSpinner(jTextField_SpotPrice,spotPriceTick,referenceSpotPrice, 1, 1, UiSizes.SPINNER_SIZE);
		
		spotPriceGridBagConstraints = new GridBagConstraints();

		spotPriceGridBagConstraints.gridx = 1;
		spotPriceGridBagConstraints.gridy = 1;
		spotPriceGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnSpotPrice.add(btSpotPrice, spotPriceGridBagConstraints);
		spotPriceGridBagConstraints = new GridBagConstraints();
		spotPriceGridBagConstraints.gridx = 0;
		spotPriceGridBagConstraints.gridy = 0;
		spotPriceGridBagConstraints.gridwidth = 2;
		spotPriceGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		spotPriceGridBagConstraints.anchor = GridBagConstraints.WEST;
		pnSpotPrice.add(priceLbPn, spotPriceGridBagConstraints);
	}

	/**
	 * Adds the component with its constraints. As a side effect, a text field that has a non-empty
	 * name becomes read-only and is registered in components. A repeated name replaces the earlier
	 * entry. Labels and panels are only added.
	 */
	private void addToPanel(JPanel pnl, Component c,
			GridBagConstraints constraint) {
		pnl.add(c, constraint);
		String compoName = c.getName();
		if (c instanceof JTextField && compoName != null
				&& compoName.length() != 0) {
			JTextField tf = (JTextField) c;
			tf.setEditable(false);
			components.put(compoName, tf);
		}
	}

	/**
	 * Builds a titled grid with the Settlement and Termination headers on row 0 and four rows
	 * below them: clean price, accrued interest, amount and dirty price. Labels go in column 0,
	 * settlement values in column 1 and termination values in column 2.
	 */
	private void initBuySellBackPanel() {
		jPanel_BuySellBack = new JPanel();

		jLabel_BuySellBack_CleanPrice = new JLabel("Clean Price");
		jLabel_BuySellBack_Amount = new JLabel("Amount");
		jLabel_BuySellBack_DirtyPrice = new JLabel("Dirty Price");
		jLabel_BuySellBack_AccrInterest = new JLabel("Accr. Interest");

		// Every result field in this grid uses the formatter of this one registry type.
		TypeDefinition priceType = TypeRegistry
				.getInstance().getType(2, 25);
		TypeRegistry
				.getInstance().getType(2, 26);
		Dimension dim = new Dimension(130, 20);

		// Each field is 130x20 pixels, and its name is the key that setFieldValues uses to fill
		// it.
		jTextField_BuySellBack_SettlCleanPrice = new TPFormattedTextField((NumberFormatter2) priceType
				.getFormatter());
		jTextField_BuySellBack_SettlCleanPrice.setPreferredSize(dim);
		jTextField_BuySellBack_SettlCleanPrice
				.setName("BuySellBack_SpotPrice");
		jTextField_BuySellBack_SettlAccrInterest = new TPFormattedTextField((NumberFormatter2) priceType
				.getFormatter());
		jTextField_BuySellBack_SettlAccrInterest.setPreferredSize(dim);
		jTextField_BuySellBack_SettlAccrInterest
				.setName("BuySellBack_SpotAccIntFact");
		jTextField_BuySellBack_SettlAmount = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_BuySellBack_SettlAmount.setPreferredSize(dim);
		jTextField_BuySellBack_SettlAmount.setName("BuySellBack_SpotCollLoan");
		jTextField_BuySellBack_SettlDirtyPrice = new TPFormattedTextField(
				(NumberFormatter2) priceType.getFormatter());
		jTextField_BuySellBack_SettlDirtyPrice.setPreferredSize(dim);
		jTextField_BuySellBack_SettlDirtyPrice
				.setName("BuySellBack_SpotTelQuel");
		jTextField_BuySellBack_TermlCleanPrice = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_BuySellBack_TermlCleanPrice.setPreferredSize(dim);
		jTextField_BuySellBack_TermlCleanPrice.setName("BuySellBack_EndPrice");
		jTextField_BuySellBack_TermAccrInterest = new TPFormattedTextField(
				(NumberFormatter2) priceType.getFormatter());
		jTextField_BuySellBack_TermAccrInterest.setPreferredSize(dim);
		jTextField_BuySellBack_TermAccrInterest
				.setName("BuySellBack_EndAccIntFactor");
		jTextField_BuySellBack_TermAmount = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_BuySellBack_TermAmount.setPreferredSize(dim);
		jTextField_BuySellBack_TermAmount.setName("BuySellBack_EndCollLoan");
		jTextField_BuySellBack_TermDirtyPrice = new TPFormattedTextField(
				(NumberFormatter2) priceType.getFormatter());
		jTextField_BuySellBack_TermDirtyPrice.setPreferredSize(dim);
		jTextField_BuySellBack_TermDirtyPrice.setName("BuySellBack_EndTelQuel");

		// Setting Layout.
		jPanel_BuySellBack.setLayout(new GridBagLayout());
		jPanel_BuySellBack
				.setBorder(javax.swing.BorderFactory.createTitledBorder("BuySellBack"));

		// All cells share one 5 pixel top and left inset.
		GridBagConstraints constraintBuySellBackSettlPriceLabel = new GridBagConstraints();
		constraintBuySellBackSettlPriceLabel.gridx = 1;
		constraintBuySellBackSettlPriceLabel.gridy = 0;
		constraintBuySellBackSettlPriceLabel.fill = GridBagConstraints.HORIZONTAL;
		Insets ins = new Insets(5, 5, 0, 0);
		constraintBuySellBackSettlPriceLabel.insets = ins;
		JLabel label = new JLabel("Settlement");
		label.setHorizontalAlignment(JLabel.CENTER);
		addToPanel(jPanel_BuySellBack, label, constraintBuySellBackSettlPriceLabel);

		GridBagConstraints constraintBuySellBackTermPriceLabel = new GridBagConstraints();
		constraintBuySellBackTermPriceLabel.gridx = 2;
		constraintBuySellBackTermPriceLabel.gridy = 0;
		constraintBuySellBackTermPriceLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackTermPriceLabel.insets = ins;

		JLabel label2 = new JLabel("Termination");
		label2.setHorizontalAlignment(JLabel.CENTER);
		addToPanel(jPanel_BuySellBack, label2, constraintBuySellBackTermPriceLabel);

		GridBagConstraints constraintBuySellBackCleanPriceLabel = new GridBagConstraints();
		constraintBuySellBackCleanPriceLabel.gridx = 0;
		constraintBuySellBackCleanPriceLabel.gridy = 1;
		constraintBuySellBackCleanPriceLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackCleanPriceLabel.insets = ins;
		addToPanel(jPanel_BuySellBack, jLabel_BuySellBack_CleanPrice,
				constraintBuySellBackCleanPriceLabel);

		GridBagConstraints constraintBuySellBackSettlCleanPriceValue = new GridBagConstraints();
		constraintBuySellBackSettlCleanPriceValue.gridx = 1;
		constraintBuySellBackSettlCleanPriceValue.gridy = 1;
		constraintBuySellBackSettlCleanPriceValue.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackSettlCleanPriceValue.insets = ins;
		addToPanel(jPanel_BuySellBack, jTextField_BuySellBack_SettlCleanPrice,
				constraintBuySellBackSettlCleanPriceValue);

		GridBagConstraints constraintBuySellBackTermlCleanPriceValue = new GridBagConstraints();
		constraintBuySellBackTermlCleanPriceValue.gridx = 2;
		constraintBuySellBackTermlCleanPriceValue.gridy = 1;
		constraintBuySellBackTermlCleanPriceValue.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackTermlCleanPriceValue.insets = ins;
		addToPanel(jPanel_BuySellBack, jTextField_BuySellBack_TermlCleanPrice,
				constraintBuySellBackTermlCleanPriceValue);

		GridBagConstraints constraintBuySellBackAccrInterestLabel = new GridBagConstraints();
		constraintBuySellBackAccrInterestLabel.gridx = 0;
		constraintBuySellBackAccrInterestLabel.gridy = 2;
		constraintBuySellBackAccrInterestLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackAccrInterestLabel.insets = ins;
		addToPanel(jPanel_BuySellBack, jLabel_BuySellBack_AccrInterest,
				constraintBuySellBackAccrInterestLabel);

		GridBagConstraints constraintBuySellBackSettlAccrInterestValue = new GridBagConstraints();
		constraintBuySellBackSettlAccrInterestValue.gridx = 1;
		constraintBuySellBackSettlAccrInterestValue.gridy = 2;
		constraintBuySellBackSettlAccrInterestValue.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackSettlAccrInterestValue.insets = ins;
		addToPanel(jPanel_BuySellBack, jTextField_BuySellBack_SettlAccrInterest,
				constraintBuySellBackSettlAccrInterestValue);

		GridBagConstraints constraintBuySellBackTermAccrInterestValue = new GridBagConstraints();
		constraintBuySellBackTermAccrInterestValue.gridx = 2;
		constraintBuySellBackTermAccrInterestValue.gridy = 2;
		constraintBuySellBackTermAccrInterestValue.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackTermAccrInterestValue.insets = ins;
		addToPanel(jPanel_BuySellBack, jTextField_BuySellBack_TermAccrInterest,
				constraintBuySellBackTermAccrInterestValue);

		GridBagConstraints constraintBuySellBackAmountLabel = new GridBagConstraints();
		constraintBuySellBackAmountLabel.gridx = 0;
		constraintBuySellBackAmountLabel.gridy = 3;
		constraintBuySellBackAmountLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackAmountLabel.insets = ins;
		addToPanel(jPanel_BuySellBack, jLabel_BuySellBack_Amount,
				constraintBuySellBackAmountLabel);

		GridBagConstraints constraintBuySellBackSettlAmountValue = new GridBagConstraints();
		constraintBuySellBackSettlAmountValue.gridx = 1;
		constraintBuySellBackSettlAmountValue.gridy = 3;
		constraintBuySellBackSettlAmountValue.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackSettlAmountValue.insets = ins;
		addToPanel(jPanel_BuySellBack, jTextField_BuySellBack_SettlAmount,
				constraintBuySellBackSettlAmountValue);

		GridBagConstraints constraintBuySellBackTermAmountValue = new GridBagConstraints();
		constraintBuySellBackTermAmountValue.gridx = 2;
		constraintBuySellBackTermAmountValue.gridy = 3;
		constraintBuySellBackTermAmountValue.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackTermAmountValue.insets = ins;
		addToPanel(jPanel_BuySellBack, jTextField_BuySellBack_TermAmount,
				constraintBuySellBackTermAmountValue);

		GridBagConstraints constraintBuySellBackDirtyPriceLabel = new GridBagConstraints();
		constraintBuySellBackDirtyPriceLabel.gridx = 0;
		constraintBuySellBackDirtyPriceLabel.gridy = 4;
		constraintBuySellBackDirtyPriceLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackDirtyPriceLabel.insets = ins;
		addToPanel(jPanel_BuySellBack, jLabel_BuySellBack_DirtyPrice,
				constraintBuySellBackDirtyPriceLabel);

		GridBagConstraints constraintBuySellBackSettlDirtyPriceValue = new GridBagConstraints();
		constraintBuySellBackSettlDirtyPriceValue.gridx = 1;
		constraintBuySellBackSettlDirtyPriceValue.gridy = 4;
		constraintBuySellBackSettlDirtyPriceValue.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackSettlDirtyPriceValue.insets = ins;
		addToPanel(jPanel_BuySellBack, jTextField_BuySellBack_SettlDirtyPrice,
				constraintBuySellBackSettlDirtyPriceValue);

		GridBagConstraints constraintBuySellBackTermDirtyPriceValue = new GridBagConstraints();
		constraintBuySellBackTermDirtyPriceValue.gridx = 2;
		constraintBuySellBackTermDirtyPriceValue.gridy = 4;
		constraintBuySellBackTermDirtyPriceValue.fill = GridBagConstraints.HORIZONTAL;
		constraintBuySellBackTermDirtyPriceValue.insets = ins;
		addToPanel(jPanel_BuySellBack, jTextField_BuySellBack_TermDirtyPrice,
				constraintBuySellBackTermDirtyPriceValue);
	}

	/**
	 * Same registration rule as addToPanel, for containers that take no constraints, such as the
	 * GridLayout of the button panel.
	 */
	private void addComponentToPanel(JPanel panel, Component c) {
		panel.add(c);
		String compoName = c.getName();
		if (c instanceof JTextField && compoName != null
				&& compoName.length() != 0) {
			JTextField tf = (JTextField) c;
			tf.setEditable(false);
			components.put(compoName, tf);
		}
	}

	/**
	 * Builds a titled grid like the BuySellBack one, but with five rows. The first row shows Repo
	 * Interest, with a value only in the Settlement column. The next rows are clean price, accrued
	 * interest, amount and dirty price, each with Settlement and Termination values.
	 */
	private void initClassicPanel() {
		TypeDefinition priceType = TypeRegistry
				.getInstance().getType(2, 25);
		TypeRegistry
				.getInstance().getType(2, 26);

		jPanel_Classic = new JPanel();

		jLabel_Classic_CleanPrice = new JLabel("Clean Price");
		jLabel_Classic_Amount = new JLabel("Amount");
		jLabel_Classic_DirtyPrice = new JLabel("Dirty Price");
		jTextField_Classic_RepoInterest = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_Classic_RepoInterest.setName("Classic_RepoInterest");
		jLabel_Classic_RepoInterest = new JLabel("Repo Interest");
		jLabel_Classic_AccrInterest = new JLabel("Accr. Interest");

		jTextField_Classic_SettlCleanPrice = new TPFormattedTextField((NumberFormatter2) priceType
				.getFormatter());
		Dimension dim = new Dimension(130, 20);
		jTextField_Classic_SettlCleanPrice.setPreferredSize(dim);
		jTextField_Classic_SettlCleanPrice.setName("Classic_SpotPrice");
		jTextField_Classic_SettlAccrInterest = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_Classic_SettlAccrInterest.setPreferredSize(dim);
		jTextField_Classic_SettlAccrInterest.setName("Classic_SpotAccIntFact");
		jTextField_Classic_SettlAmount = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_Classic_SettlAmount.setPreferredSize(dim);
		jTextField_Classic_SettlAmount.setName("Classic_SpotCollLoan");
		jTextField_Classic_SettlDirtyPrice = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_Classic_SettlDirtyPrice.setPreferredSize(dim);
		jTextField_Classic_SettlDirtyPrice.setName("Classic_SpotTelQuel");
		jTextField_Classic_TermlCleanPrice = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_Classic_TermlCleanPrice.setPreferredSize(dim);
		jTextField_Classic_TermlCleanPrice.setName("Classic_EndPrice");
		jTextField_Classic_TermAccrInterest = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_Classic_TermAccrInterest.setPreferredSize(dim);
		jTextField_Classic_TermAccrInterest.setName("Classic_EndAccIntFactor");
		jTextField_Classic_TermAmount = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_Classic_TermAmount.setPreferredSize(dim);
		jTextField_Classic_TermAmount.setName("Classic_EndCollLoan");
		jTextField_Classic_TermDirtyPrice = new TPFormattedTextField((NumberFormatter2) priceType.getFormatter());
		jTextField_Classic_TermDirtyPrice.setName("Classic_EndTelQuel");
		jTextField_Classic_TermDirtyPrice.setPreferredSize(dim);

		// Setting Layout.
		jPanel_Classic.setLayout(new GridBagLayout());
		jPanel_Classic.setBorder(javax.swing.BorderFactory.createTitledBorder("Classic"));

		GridBagConstraints constraintClassicSettlPriceLabel = new GridBagConstraints();
		constraintClassicSettlPriceLabel.gridx = 1;
		constraintClassicSettlPriceLabel.gridy = 0;
		constraintClassicSettlPriceLabel.fill = GridBagConstraints.HORIZONTAL;
		Insets ins = new Insets(5, 5, 0, 0);
		constraintClassicSettlPriceLabel.insets = ins;
		JLabel label = new JLabel("Settlement");
		label.setHorizontalAlignment(JLabel.CENTER);
		addToPanel(jPanel_Classic, label, constraintClassicSettlPriceLabel);

		GridBagConstraints constraintClassicTermPriceLabel = new GridBagConstraints();
		constraintClassicTermPriceLabel.gridx = 2;
		constraintClassicTermPriceLabel.gridy = 0;
		constraintClassicTermPriceLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicTermPriceLabel.insets = ins;

		JLabel label2 = new JLabel("Termination");
		label2.setHorizontalAlignment(JLabel.CENTER);
		addToPanel(jPanel_Classic, label2, constraintClassicTermPriceLabel);

		GridBagConstraints constraintClassicCleanPriceLabel = new GridBagConstraints();
		constraintClassicCleanPriceLabel.gridx = 0;
		constraintClassicCleanPriceLabel.gridy = 1;
		constraintClassicCleanPriceLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicCleanPriceLabel.insets = ins;
		// Row 1 holds the Repo Interest label and its single value; the Termination column of this
		// row stays empty.
		addToPanel(jPanel_Classic, jLabel_Classic_RepoInterest,
				constraintClassicCleanPriceLabel);

		GridBagConstraints constraintClassicSettlCleanPriceValue = new GridBagConstraints();
		constraintClassicSettlCleanPriceValue.gridx = 1;
		constraintClassicSettlCleanPriceValue.gridy = 1;
		constraintClassicSettlCleanPriceValue.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicSettlCleanPriceValue.insets = ins;
		addToPanel(jPanel_Classic, jTextField_Classic_RepoInterest,
				constraintClassicSettlCleanPriceValue);

		GridBagConstraints constraintClassicCCleanPriceLabel = new GridBagConstraints();
		constraintClassicCCleanPriceLabel.gridx = 0;
		constraintClassicCCleanPriceLabel.gridy = 2;
		constraintClassicCCleanPriceLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicCCleanPriceLabel.insets = ins;
		// From row 2 on, the rows hold clean price, accrued interest, amount and dirty price, each
		// with a settlement and a termination value.
		addToPanel(jPanel_Classic, jLabel_Classic_CleanPrice,
				constraintClassicCCleanPriceLabel);

		GridBagConstraints constraintClassicMSettlCleanPriceValue = new GridBagConstraints();
		constraintClassicMSettlCleanPriceValue.gridx = 1;
		constraintClassicMSettlCleanPriceValue.gridy = 2;
		constraintClassicMSettlCleanPriceValue.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicMSettlCleanPriceValue.insets = ins;
		addToPanel(jPanel_Classic, jTextField_Classic_SettlCleanPrice,
				constraintClassicMSettlCleanPriceValue);

		GridBagConstraints constraintClassicTermlCleanPriceValue = new GridBagConstraints();
		constraintClassicTermlCleanPriceValue.gridx = 2;
		constraintClassicTermlCleanPriceValue.gridy = 2;
		constraintClassicTermlCleanPriceValue.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicTermlCleanPriceValue.insets = ins;
		addToPanel(jPanel_Classic, jTextField_Classic_TermlCleanPrice,
				constraintClassicTermlCleanPriceValue);

		GridBagConstraints constraintClassicAccrInterestLabel = new GridBagConstraints();
		constraintClassicAccrInterestLabel.gridx = 0;
		constraintClassicAccrInterestLabel.gridy = 3;
		constraintClassicAccrInterestLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicAccrInterestLabel.insets = ins;
		addToPanel(jPanel_Classic, jLabel_Classic_AccrInterest,
				constraintClassicAccrInterestLabel);

		GridBagConstraints constraintClassicSettlAccrInterestValue = new GridBagConstraints();
		constraintClassicSettlAccrInterestValue.gridx = 1;
		constraintClassicSettlAccrInterestValue.gridy = 3;
		constraintClassicSettlAccrInterestValue.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicSettlAccrInterestValue.insets = ins;
		addToPanel(jPanel_Classic, jTextField_Classic_SettlAccrInterest,
				constraintClassicSettlAccrInterestValue);

		GridBagConstraints constraintClassicTermAccrInterestValue = new GridBagConstraints();
		constraintClassicTermAccrInterestValue.gridx = 2;
		constraintClassicTermAccrInterestValue.gridy = 3;
		constraintClassicTermAccrInterestValue.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicTermAccrInterestValue.insets = ins;
		addToPanel(jPanel_Classic, jTextField_Classic_TermAccrInterest,
				constraintClassicTermAccrInterestValue);

		GridBagConstraints constraintClassicAmountLabel = new GridBagConstraints();
		constraintClassicAmountLabel.gridx = 0;
		constraintClassicAmountLabel.gridy = 4;
		constraintClassicAmountLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicAmountLabel.insets = ins;
		addToPanel(jPanel_Classic, jLabel_Classic_Amount,
				constraintClassicAmountLabel);

		GridBagConstraints constraintClassicSettlAmountValue = new GridBagConstraints();
		constraintClassicSettlAmountValue.gridx = 1;
		constraintClassicSettlAmountValue.gridy = 4;
		constraintClassicSettlAmountValue.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicSettlAmountValue.insets = ins;
		addToPanel(jPanel_Classic, jTextField_Classic_SettlAmount,
				constraintClassicSettlAmountValue);

		GridBagConstraints constraintClassicTermAmountValue = new GridBagConstraints();
		constraintClassicTermAmountValue.gridx = 2;
		constraintClassicTermAmountValue.gridy = 4;
		constraintClassicTermAmountValue.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicTermAmountValue.insets = ins;
		addToPanel(jPanel_Classic, jTextField_Classic_TermAmount,
				constraintClassicTermAmountValue);

		GridBagConstraints constraintClassicDirtyPriceLabel = new GridBagConstraints();
		constraintClassicDirtyPriceLabel.gridx = 0;
		constraintClassicDirtyPriceLabel.gridy = 5;
		constraintClassicDirtyPriceLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicDirtyPriceLabel.insets = ins;
		addToPanel(jPanel_Classic, jLabel_Classic_DirtyPrice,
				constraintClassicDirtyPriceLabel);

		GridBagConstraints constraintClassicSettlDirtyPriceValue = new GridBagConstraints();
		constraintClassicSettlDirtyPriceValue.gridx = 1;
		constraintClassicSettlDirtyPriceValue.gridy = 5;
		constraintClassicSettlDirtyPriceValue.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicSettlDirtyPriceValue.insets = ins;
		addToPanel(jPanel_Classic, jTextField_Classic_SettlDirtyPrice,
				constraintClassicSettlDirtyPriceValue);

		GridBagConstraints constraintClassicTermDirtyPriceValue = new GridBagConstraints();
		constraintClassicTermDirtyPriceValue.gridx = 2;
		constraintClassicTermDirtyPriceValue.gridy = 5;
		constraintClassicTermDirtyPriceValue.fill = GridBagConstraints.HORIZONTAL;
		constraintClassicTermDirtyPriceValue.insets = ins;
		addToPanel(jPanel_Classic, jTextField_Classic_TermDirtyPrice,
				constraintClassicTermDirtyPriceValue);
	}

	/**
	 * Shows the panel alone in a bare JFrame; because the ancestor is a JFrame, selections also
	 * update its title.
	 */
	public static void main(String args[]) {
		PricePreviewPanel p = new PricePreviewPanel(new BookEntryComparator());

		JFrame frame = new JFrame();
		frame.add(p);
		frame.pack();
		frame.setVisible(true);

	}

	@Override
	public void itemPreselected(Instrument itm, Map info) {
		selectInstrument(itm, info);
	}

	/**
	 * Expects at least one element; only the first is used, and an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void itemsCommitted(Instrument[] itm, Map info) {
		selectInstrument(itm[0], info);
	}

	/**
	 * Returns the shared settings object held by EnterKeyListener.
	 */
	@Override
	public ToolDescriptor getDictionarySettings() {
		return EnterKeyListener.dictionarySettings;
	}

	/**
	 * For each entry, looks up the field registered under the key and sets its text. Unknown keys
	 * are ignored. Keys and values must be Strings, or the casts throw. Example:
	 * {"Classic_SpotPrice" -> "101.2"} fills the Classic settlement clean price. F_QTY and F_Rate
	 * keys overwrite the editable size and rate fields.
	 */
	public void setFieldValues(Map values) {
		for (Iterator itr = values.entrySet().iterator(); itr.hasNext();) {
			Entry e = (Entry) itr.next();
			String componentName = (String) e.getKey();
			JTextField tf = (JTextField) components.get(componentName);
			if (tf != null) {
				tf.setText((String) e.getValue());
			}
		}

	}

	/**
	 * A null state does nothing. The selector is updated only when both the instrument and its
	 * extra info are present, and this method does not set this.instrument itself. Rate, size and
	 * spot price are each applied only when non-null, so an empty string clears a field while null
	 * leaves it as it is.
	 */
	public void applyState(PositionData state) {
		if (state == null) {
			return;
		}
		Instrument stateInstrument = state.getInstrument();
		Map stateExtraInfo = state.getExtraInfo();
		if (stateInstrument != null && stateExtraInfo != null) {
			instr.setSelectedItems(new Instrument[] { stateInstrument },
					stateExtraInfo, true);
		}
		String cmp = state.getRate();
		if (cmp != null) {
			rate.setText(cmp);
		}
		cmp = state.getSize();
		if (cmp != null) {
			size.setText(cmp);
		}
		cmp = state.getSpotPrice();
		if (cmp != null) {
			jTextField_SpotPrice.setText(cmp);
		}
	}

}
