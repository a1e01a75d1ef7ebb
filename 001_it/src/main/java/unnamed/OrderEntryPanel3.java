/*
 * A Swing panel for entering one order on one instrument: size, price, expiry date, portfolio,
 * customer, note, account type, clearing instruction and order reference, with Buy and Sell
 * buttons. setInstrument drives most of the state: it enables the fields, derives the size and
 * price ticks and the reference price from the instrument's string properties, and then applies
 * the saved defaults for the current side. Field values move in and out as strings keyed by names
 * such as "Price" or "Customer", through getFieldValue and setFieldValue. Each setFieldValue call
 * ends by rebuilding the one-line order summary and its tooltip. Instrument selection events from
 * the embedded selector are passed on unchanged to the DictionaryListener given to the
 * constructor.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstrRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstructionListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Acts as the selection listener of its own instrument selector, forwarding each event to
 * gPanelListner, and as a ClearingInstrRegistry listener that swaps in new clearing instruction
 * lists while keeping the current choice.
 */
public class OrderEntryPanel3 extends JPanel implements ItemSelectionListener2, ClearingInstructionListener {
	
	/**
	 * These five formatted fields have no visible place in rootPanel; they hold tick, minimum-lot
	 * and reference values as formatted text, are handed to the two ArrowNumericSpinner instances,
	 * and supply the viewing text shown in the blue and red info labels.
	 */
	protected TPFormattedTextField minimumOrderQty;
	protected TPFormattedTextField sizeTick;
	protected TPFormattedTextField referencePrice;
	protected TPFormattedTextField priceTick;
	protected TPFormattedTextField decPriceTick;
	
	/**
	 * Reused by updateOrderDetail for the summary text and emptied at the start of every call
	 * rather than reallocated.
	 */
	private StringBuffer detail = new StringBuffer();
	
	/**
	 * The instrument currently shown, or null when none is selected; setInstrument compares
	 * against it so that reselecting the same instrument keeps what the user typed.
	 */
	Instrument instrument;
	
	private JButton btBuy;
	private JButton btClear;
	private JButton btSell;
	private JButton btSize1;
	private JButton btSize10;
	private JButton btSize100;
	private JButton btSize5;
	private JButton btSize500;
	private JPanel  rootPanel;
	private JLabel orderDetail;
	private JLabel lbLifeTime;
	private JLabel lbPrice;
	private JLabel lbSize;
	private InstrumentSelectorPanel2 pnInstrumentSelector;
	private JPanel pnExpireDate;
	private JPanel pnPrice;
	private JPanel pnSize;
	private JPanel pnbuttons;
	private TPFormattedTextField price;
	TPFormattedTextField size;
	private ArrowNumericSpinner btPrice;
	private ArrowNumericSpinner btSize;
	
	private static Date today;
	/**
	 * Caption of the size panel's clear button.
	 */
	public String CLEAR_ACTION = "Clear";
	protected DictionaryListener gPanelListner;
	
	private Window parentWindow;
	private JPanel pnButtonSize;
	private String side;
	/**
	 * Price tick table built by setInstrument: "NoTicks" holds the level count and "LPB#n" and
	 * "Tick#n" hold the per-level values for n from 1 to that count; updateTickLevels passes the
	 * whole map to FieldMapBuilder.computeTicks.
	 */
	private Map ticksValues;
	/**
	 * Created in the constructor and attached to this panel there; addListeners and
	 * removeListeners put the same instance on or take it off nested containers.
	 */
	public ContainerListener m_containerListener;
	private KeyListener m_keyListener;
	/**
	 * When false the selector is built with its inverted flag and refreshInstruments does nothing.
	 */
	private boolean enableIstrumentSelector = true;
	CalendarField expireDate;
	private ValueLabel lbMinOrderQty;
	private ValueLabel lbSizeTick;
	private ValueLabel lbPriceReference;
	private ValueLabel lbPriceTick;
	private StringBuffer toolTipDetail;
	protected JLabel lbCustomer;
	protected JPanel pnCustomer;
	protected MatchingComboBox customer;
	protected TextFieldComboBoxEditor customerEditor;
	protected JPanel pnPortfolio;
	protected MatchingComboBox portfolio;
	protected JLabel lbPortfolio;
	protected JLabel lbNote;
	protected LimitedTextField note;
	protected JPanel pnNote;
	public JCheckBox jCheckBox_applyExpToCh;
	/**
	 * The account type control, read and written through the "OwnThirdParty" key and reconfigured
	 * per market by updateAccountTypes.
	 */
	private StgyParam accountType;
	AutoCompletion autoCompletion;
	private JPanel pnClearingInstruction;
	private JLabel lbClearingInstruction;
	private MatchingComboBox clearingInstruction;
	private TextFieldComboBoxEditor clearingInstructionEditor;

	private JPanel pnOrdRef;
	private JLabel lbOrderRef;
	private LimitedTextField orderRef;

	{
		// Instance initializers run before the constructor body, so this buffer and ticksValues
		// exist before initComponents starts.
		toolTipDetail = new StringBuffer();		
	}
	
	static { 
		today = new java.util.Date(); 
	}

	{ ticksValues = new HashMap(); }
	
	/**
	 * The key and container handlers must exist before initComponents, and the side is applied
	 * only after it, because updateSideButtons touches buttons that initComponents creates. With a
	 * null side both buttons stay visible, side stays null, loadSideDefaults falls back to the Buy
	 * dataset and fireSideAction does nothing.
	 */
	public OrderEntryPanel3(DictionaryListener gPanelListner2, String side, boolean enableIstrumentSelector) {

		this.enableIstrumentSelector = enableIstrumentSelector;

		this.gPanelListner = gPanelListner2;
		
		m_keyListener = new OrderEntryKeyHandler(this);
		m_containerListener = new ContainerHandler(this);
		
		addContainerListener(m_containerListener);

		initComponents();
		
		// updateSideButtons calls equals on the side, so a null side must not reach it.
		if (side == null)
			return;

		this.side = side;
		updateSideButtons(side);
	}
	
	/**
	 * Accepts only "Price", "Size" and "Instrument"; null or any other key is ignored, and a
	 * disabled target gets no focus.
	 */
	public void focusField(final String field) {
		
		if (field == null)
			return;
		
		if (field.equals("Price")) {
			requestFocusIfEnabled(price);
		
		} else if (field.equals("Size"))
			requestFocusIfEnabled(size);
		  else if (field.equals("Instrument"))
			requestFocusIfEnabled(pnInstrumentSelector.getSelectorField());
	}

	/**
	 * requestFocusInWindow only asks for focus within the active window, so nothing happens if the
	 * window is not focused.
	 */
	private void requestFocusIfEnabled(final JComponent component) {
		
		if (component != null && component.isEnabled())
			component.requestFocusInWindow();
	}

	/**
	 * Does nothing while no side has been set.
	 */
	final void fireSideAction() {
		
		if (side == null)
			return;
		
		if (side.equals("Buy"))
			gPanelListner.onCancel();
		else if (side.equals("Sell"))
				gPanelListner.onConfirm();
	}
	
	/**
	 * Recursively puts the shared container and key listeners on a container and every descendant,
	 * skipping the instrument selector field and everything under it. Each child is cast to
	 * Container, so the walk relies on every child being a Container, as every Swing JComponent
	 * is.
	 */
	void addListeners(Container container) {
		
		// the instrument selector field and its children are left out
		if (pnInstrumentSelector.getSelectorField() != null && container.equals(pnInstrumentSelector.getSelectorField()))
			return;

		container.addContainerListener(m_containerListener);
		container.addKeyListener(m_keyListener);

		for (int c = 0, l = container.getComponents().length; c < l; c++)
			this.addListeners((Container) container.getComponents()[c]);
	}
	
	/**
	 * Mirror of addListeners without the selector exclusion; removing a listener that was never
	 * added is a no-op in AWT, so walking the selector subtree here does no harm.
	 */
	final void removeListeners(final Container container) {
		
		container.removeContainerListener(m_containerListener);
		container.removeKeyListener(m_keyListener);

		for (int c = 0, l = container.getComponents().length; c < l; c++)
			this.removeListeners((Container) container.getComponents()[c]);
	}

	/**
	 * Loads an order message into the panel. A customer unknown to CustomerRegistry is registered
	 * first and the combo model rebuilt, so the later setFieldValue call can select it. A present
	 * clearing instruction reloads the combo from ClearingInstrRegistry. Properties that are null
	 * are skipped by setFieldValue and leave their fields unchanged.
	 */
	public void loadProperties(OrderMessage om) {
		
		String customerStr = om.getProperty("Customer");
		if ((customerStr!=null) && (customerStr.length()!=0)) {
			if (!CustomerRegistry.getCustomers().contains(customerStr)) {
				CustomerRegistry.addCustomer(customerStr);
				// Copies the registry list and drops its first entry, as createCustomerPanel does;
				// the list cannot be empty here because the customer was just added.
				ArrayList customerList = new ArrayList(CustomerRegistry.getCustomers());
				customerList.remove(0);
				customer.setModel(new DefaultComboBoxModel(customerList.toArray()));			
			}
		}
		
		String clearingInstructionStr = om.getProperty("ClearingInstruction");
		if ((clearingInstructionStr!=null) && (clearingInstructionStr.length()!=0)) {
			ArrayList clearingInstrList = ClearingInstrRegistry.getClearingInstructions();
			clearingInstruction.setModel(new DefaultComboBoxModel(clearingInstrList.toArray()));
		}
		
		
		// Size is set before Price; each call refreshes the order summary as it goes.
		setFieldValue("Size", om.getProperty("Size"));
		setFieldValue("ExpireDate", om.getProperty("ExpireDate"));
		setFieldValue("Price", om.getProperty("Price"));
		setFieldValue("Customer", customerStr);
		setFieldValue("ClearingInstruction", clearingInstructionStr);
		setFieldValue("Portfolio", om.getProperty("Portfolio"));
		setFieldValue("Note", om.getProperty("Note"));
		setFieldValue("PropExp", om.getProperty("PropExp"));
		setFieldValue("OwnThirdParty", om.getProperty("OwnThirdParty"));
		setFieldValue("SecondaryOrderID", om.getProperty("SecondaryOrderID"));
	}

	/**
	 * Builds the map of field values under the same keys loadProperties reads, plus InstrumentID
	 * and Market taken from the instrument argument rather than this.instrument, so that argument
	 * must not be null. "Tick" is readable through getFieldValue but is not included.
	 */
	public Map getFieldValues(final Instrument instrument, final Map drto) {
		
		final Map values = new HashMap();

		values.put("InstrumentID", instrument.getProperty("InstrumentID"));
		values.put("Market", instrument.getProperty("Market"));
		values.put("Price", getFieldValue("Price"));
		values.put("Size", getFieldValue("Size"));
		values.put("ExpireDate", getFieldValue("ExpireDate"));
		values.put("Customer", getFieldValue("Customer"));
		values.put("Portfolio", getFieldValue("Portfolio"));
		values.put("Note", getFieldValue("Note"));
		values.put("PropExp", getFieldValue("PropExp"));
		values.put("OwnThirdParty", getFieldValue("OwnThirdParty"));
		values.put("ClearingInstruction", getFieldValue("ClearingInstruction"));
		values.put("SecondaryOrderID", getFieldValue("SecondaryOrderID"));
		return values;
	}

	/**
	 * Returns the current value for a field key, or null for an unknown key. Text fields give ""
	 * instead of null, and portfolio and account type fall back to fixed defaults when empty.
	 */
	public String getFieldValue(final String field) {

		String value = null;
		
		if (field.equals("Price")) {
			value = price.getText();
			value = value == null ? "" : value;
			
		} else if (field.equals("Size")) {
			value = size.getText();
			value = value == null ? "" : value;
			
		  } else if (field.equals("ExpireDate")) {
	
			  value = expireDate.getText();
			  value = value == null ? "" : value; 
			  
		  } else if (field.equals("Tick")) {
				  value = priceTick.getText();
				  value = value == null ? "" : value;
				  
			} else if (field.equals("Portfolio")) {
					// The selected portfolio is cast to String, so the portfolio combo's items
					// must be Strings.
					value = (String) portfolio.getSelectedItem();
					
					// An empty or missing selection yields GuiConstants.DEFAULT_PORTFOLIO, so this
					// key never returns "".
					value = (value == null) || (value.length() == 0) ? GuiConstants.DEFAULT_PORTFOLIO: value;
					
			  } else if (field.equals("Customer")) {
					  
						Object item;
						// When the combo is editable the editor's item is read, so text the user
						// has typed but not yet committed to the selection is included.
						if (customer.isEditable())
							item = customerEditor.getItem();
						else
							item = customer.getSelectedItem();
						
						value = (item == null) ? "" : item.toString();
						
				} else if (field.equals("Note")) {
					
							value = note.getText();
							value = (value == null) ? "" : value;
							
					  } else if (field.equals("PropExp")) {
						  
								// Encodes the checkbox as "Y" or "N", the same values
								// setFieldValue accepts for this key.
								value = jCheckBox_applyExpToCh.isSelected() ? "Y" : "N";
								value = (value == null) ? "" : value;
								
						} else if (field.equals("OwnThirdParty")) {
							
								// Falls back to "101" when the account type control reports no
								// value.
								value = accountType.getValue();
								value = (value == null) ? "101" : value;
								
							  } else if (field.equals("ClearingInstruction")) {
								  
										Object item;
										// Same editor-first rule as the customer field, since the
										// clearing instruction combo is created editable.
										if (clearingInstruction.isEditable())
											item = clearingInstructionEditor.getItem();
										else
											item = clearingInstruction.getSelectedItem();
										value = (item == null) ? "" : item.toString();
										
									  } else if (field.equals("SecondaryOrderID")) {
										  
												value = orderRef.getText();
												value = (value == null) ? "" : value;
												
				}

		return value;
	}

	
	/**
	 * Writes a string into the field for a key. A null value returns at once without touching the
	 * summary; an unknown key changes no field but still refreshes the summary.
	 */
	public void setFieldValue(final String field, final String value) {
		
		if (value == null)
			return;
		
		if (field.equals("Price"))
			price.setText(value);
		else if (field.equals("Size"))
			size.setText(value);
		  else if (field.equals("ExpireDate")) {
			
				try {
					// An empty string means today; otherwise the text is parsed with the date
					// field's own format, as set by setDatePattern in createExpireDatePanel.
					Date date = (value.length() == 0) ? new java.util.Date() : expireDate.getDateFormat().parse(value);
					expireDate.setDate(date);
				} catch (ParseException pe) {
					// Unparsable text also falls back to the current date rather than leaving the
					// old one.
					expireDate.setDate(new Date());
				}
			} else if (field.equals("Customer")) {
				customer.setSelectedItem(value);
			  } else if (field.equals("Portfolio"))
					portfolio.setSelectedItem(value);
			    else if (field.equals("Note"))
					 note.setText(value);
				  else if (field.equals("PropExp")) {
					  // Only the exact text "Y" ticks the checkbox; any other value clears it.
					  jCheckBox_applyExpToCh.setSelected(value != null && value.equals("Y"));
				    } else if (field.equals("OwnThirdParty")) {
						 accountType.setValue(value);
					  } else if (field.equals("ClearingInstruction"))
							clearingInstruction.setSelectedItem(value);
			  			else if (field.equals("SecondaryOrderID"))
								orderRef.setText(value);

		// Every successful call ends here, so clearFields, for example, rebuilds the summary four
		// times.
		updateOrderDetail();
	}

	/**
	 * Walks up the parent chain to the first Window and caches it. While the panel is not yet in a
	 * window the result is null and the walk is retried on the next call; once cached, a later
	 * reparenting is not noticed.
	 */
	public Window getParentWindow() {
		
		if (parentWindow == null) {
			Container container = this.getParent();
			
			while (!(container instanceof Window) && container != null)
				container = container.getParent();
			
			if (container != null && container instanceof Window)
				parentWindow = (Window) container;
		}
		
		return parentWindow;
	}

	/**
	 * A null instrument clears and disables everything. The same instrument returns early. A new
	 * one enables the fields, adjusts market-dependent controls, syncs the selector, clears the
	 * fields, derives ticks and the reference price, and finally applies the side defaults so they
	 * are formatted with the new precision.
	 */
	public void setInstrument(final Instrument instrument) {
		
		
		// The null path also turns off negative prices and clears the tick and reference labels
		// through the null-tolerant setters.
		if (instrument == null) {
			this.instrument = instrument;
			clearFields();
			setFieldsEnabled(false);
			setSizeTicks(null, null);
			setPriceTicks(null, null);
			setReferencePrice(null);
			updateAccountTypes();

			price.setNegativeValue(false);
			return;
		}
		
		// Relies on Instrument.equals, so an equal but separate instance also keeps the current
		// field values.
		if (instrument.equals(this.instrument))
			return;

		this.instrument = instrument;

		// setFieldsEnabled enables both spinners here; setSizeTicks, setPriceTicks and
		// setReferencePrice below may switch them off again, so this call has to come first.
		setFieldsEnabled(true);
		updateExpireDateEnabled();
		updateAccountTypes();
		
		// Keeps the selector showing the same instrument when it is set from outside.
		pnInstrumentSelector.selectInstrument(this.instrument, false);
		
		clearFields();
		updateOrderRefLength();
		
		// The NoLegs property decides whether negative prices are allowed: "2" allows them, while
		// "1", an empty or missing value, or unparsable text do not.
		String temp = this.instrument.getProperty("NoLegs");
		
		if (temp != null && temp.length() > 0) {
			try {
				price.setNegativeValue(Double.parseDouble(temp) > 1);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				price.setNegativeValue(false);
			}
		} else
			price.setNegativeValue(false);

		String minimumOrderLot = instrument.getProperty("MinimumOrderLot");
		
		String sizeTick = instrument.getProperty("SizeTick");
		// Example: SizeTick missing and MinimumOrderLot "100" gives a size tick of "100"; it can
		// only be null here if MinimumOrderLot is null too, which setSizeTicks rejects before
		// parsing.
		sizeTick = (sizeTick == null || sizeTick.length() == 0) ? minimumOrderLot : sizeTick;

		setSizeTicks(minimumOrderLot, sizeTick);
		setPriceButtonsEnabled(true);

		String sNoTicks = instrument.getProperty("NoTicks");
		
		// Example: NoTicks "2" fills NoTicks, LPB#1, Tick#1, LPB#2 and Tick#2 from the instrument.
		// Unparsable text empties the table and disables the price spinner; a missing NoTicks
		// builds a single level from the "Tick" property.
		if ((sNoTicks != null) && (sNoTicks.length() != 0)) {
			
			try {
				int i = Integer.parseInt(sNoTicks);
				
				ticksValues.clear();
				ticksValues.put("NoTicks", sNoTicks);

				for (int tick = 1; tick <= i; tick++) {
					String lpb = ("LPB#" + tick).intern();
					String tickNo = ("Tick#" + tick).intern();
					
					ticksValues.put(lpb, instrument.getProperty(lpb));
					ticksValues.put(tickNo, instrument.getProperty(tickNo));
				}

			} catch (NumberFormatException nfe) {
				ticksValues.clear();
				setPriceButtonsEnabled(false);
			}

		} else {
			ticksValues.clear();
			ticksValues.put("NoTicks", "1");
			ticksValues.put("Tick#1", instrument.getProperty("Tick"));
		}

		// The first level's tick is the starting value for both the price tick and the decimal
		// tick; updateTickLevels can later replace them.
		String priceTick = (String) ticksValues.get("Tick#1");
		setPriceTicks(priceTick, priceTick);
		
		// sNoTicks is reused here to hold the reference price text.
		sNoTicks = instrument.getProperty("ReferencePrice");
		
		if (((sNoTicks != null) && (sNoTicks.length() != 0))) {
			try {
				// A missing, zero or unparsable reference price is replaced by the price tick, so
				// "0" with tick "0.01" shows "0.01" as the reference.
				if (Double.parseDouble(sNoTicks) == 0) {
					sNoTicks = priceTick;
				}
			} catch (NumberFormatException nfe) {
				sNoTicks = priceTick;
			}
		} else {
			sNoTicks = priceTick;
		}
	
		// setReferencePrice runs after setPriceTicks and makes the final choice on the price
		// spinner: enabled exactly when the resulting reference text is non-empty.
		setReferencePrice(sNoTicks);
		loadSideDefaults(instrument);
		updateOrderDetail();
	}

	/**
	 * The account type is selectable on third-party, riskless and secondary riskless markets; the
	 * client account option is enabled only on the two riskless kinds, and the extended account
	 * option has its own market test. Without an instrument all three are off.
	 */
	private void updateAccountTypes () {
		
		if (this.instrument != null) {
			String market = this.instrument.getProperty("Market");
		
			accountType.setSelectable(GuiConstants.isThirdPartyMarket(market) || GuiConstants.isRisklessMarket(market) || GuiConstants.isSecondaryRisklessMarket(market));
			accountType.setClientAccountEnabled(GuiConstants.isRisklessMarket(market) || GuiConstants.isSecondaryRisklessMarket(market));
			
			accountType.setExtendedAccountEnabled(GuiConstants.isExtendedAccountMarket(market));
		}  else {
			accountType.setSelectable(false);
			accountType.setClientAccountEnabled(false);
			
			accountType.setExtendedAccountEnabled(false);
		}
	}
	
	/**
	 * Controls only the "Apply to child orders" checkbox, not the date field itself.
	 */
	private void updateExpireDateEnabled () {
		
		boolean enabled = false;
		
		if (this.instrument != null) {
			String market = this.instrument.getProperty("Market");
		
			// Enabled only when a market is known and it is none of the nine market codes listed
			// below.
			enabled = (market != null) && 
			          (!market.equals("EBM")) &&
			          (!market.equals("EURONEXT")) &&
			          (!market.equals("MMF")) &&
			          (!market.equals("MTF")) &&
			          (!market.equals("EE1")) &&
			          (!market.equals("XETRA")) &&
			          (!market.equals("MTATEST")) &&
			          (!market.equals("TLX")) &&
			          (!market.equals("ETLX"));
		}
		
		jCheckBox_applyExpToCh.setEnabled(enabled);
	}
	
	/**
	 * Applies saved defaults for the instrument and side. Without a side the Buy dataset is used,
	 * and its ACTIVE value "N" blocks the defaults entirely. With no dataset the fields are left
	 * as they are; otherwise they are cleared and each non-empty saved value is set through
	 * setFieldValue after OrderMessage.toFieldName maps its key.
	 */
	public void loadSideDefaults(final Instrument instrument) {

		if (instrument == null)
			return;

		DataSet defaults = null;

		if (this.side == null) {
			
			defaults = DataSet.getDataSet(instrument, "Buy");
			
			if (defaults != null) {
				String allowBuySell = defaults.getSavedValue(DataSet.ACTIVE);
				if ((allowBuySell != null) && (allowBuySell.equals("N")))
					return;
			}
		} else
			defaults = DataSet.getDataSet(instrument, this.side);

		// Returns before clearFields, so a missing dataset keeps whatever the fields already hold.
		if (defaults == null)
			return;

		this.clearFields();

		Map mDefaults = defaults.getSavedData();
		
		Iterator itProps = mDefaults.keySet().iterator();
		
		while (itProps.hasNext()) {
			
			String key = (String) itProps.next();
			String value = (String) mDefaults.get(key);
			
			if (value != null && (value.length() != 0)) {
				
				// Keys that map to no name setFieldValue knows change nothing but still refresh
				// the summary.
				key = OrderMessage.toFieldName(key);
				this.setFieldValue(key, value);
			}
		}
	}

	/**
	 * Resets only price, size, expiry (to today) and the child-order checkbox; portfolio,
	 * customer, note, clearing instruction and order reference keep their values.
	 */
	protected void clearFields() {
		
		final String empty = ""; 
		setFieldValue("Price", empty);
		setFieldValue("Size", empty);
		setFieldValue("ExpireDate", empty);
		setFieldValue("PropExp", "N");
	}
	
	/**
	 * Stores the reference price in its hidden field and shows it in the red label as " ("
	 * followed by the viewing text; lbPriceTick supplies the closing bracket, so reference 100.5
	 * and tick 0.01 read " (100.5" and " 0.01)". A null or empty value blanks the label and
	 * disables the price spinner.
	 */
	public void setReferencePrice(final String refPrice) {
		
		referencePrice.setText(refPrice);
		
		boolean empty = refPrice == null || refPrice.length() == 0;
		
		final String viewingText =
			empty ?
			"" :
			(" (" + referencePrice.getViewingText());
		
		lbPriceReference.setText(viewingText);
		setPriceButtonsEnabled(!empty);
	}
	
	/**
	 * Switches both the spinner component and its buttons, through setEnabled and
	 * setButtonsEnabled.
	 */
	protected void setPriceButtonsEnabled(final boolean condition) {
		
		btPrice.setEnabled(condition);
		btPrice.setButtonsEnabled(condition);
	}
	
	private void setSizeButtonsEnabled(final boolean condition) {
		
		btSize.setEnabled(condition);
		btSize.setButtonsEnabled(condition);
	}
	
	/**
	 * An empty tick disables the price spinner and leaves a single space in the label. Otherwise
	 * the fraction digits of price, priceTick and referencePrice are derived from the tick text
	 * before any text is set, so the new values are formatted with the new precision; decPriceTick
	 * takes its digits from its own value through setMaximumFractionDigitsFromText.
	 */
	private void setPriceTicks(final String sPriceTick, final String sDecPriceTick) {
		
		if (sPriceTick == null || sPriceTick.length() == 0) {
			setPriceButtonsEnabled(false);
			
			lbPriceTick.setText(" ");
			return;
		}

		setPriceButtonsEnabled(true);
		price.setMaximumFractionDigitsFromTextOnly(sPriceTick);
		priceTick.setMaximumFractionDigitsFromTextOnly(sPriceTick);
		referencePrice.setMaximumFractionDigitsFromTextOnly(sPriceTick);
		decPriceTick.setMaximumFractionDigitsFromText(sDecPriceTick);
		decPriceTick.setText(sDecPriceTick);
		priceTick.setText(sPriceTick);
		
		// The tick label closes the bracket opened by the reference label, for example " 0.01)".
		String viewingText = priceTick.getViewingText();
		viewingText = ' ' + viewingText + ')';
		
		lbPriceTick.setText(viewingText);
	}
	
	/**
	 * A blank minimum lot disables the size spinner and clears the labels and hidden fields.
	 * Otherwise both values are parsed, with unparsable text counting as 0, and the smaller of the
	 * two is used as the tick: minimum "100" with tick "10" keeps tick "10", while minimum "1"
	 * with tick "5" uses "1" as the tick.
	 */
	private void setSizeTicks(final String sMinOrderQty, final String sSizeTick) {
		
		if (sMinOrderQty == null || (sMinOrderQty.trim().length() == 0)) {
			setSizeButtonsEnabled(false);

			lbSizeTick.setText("");
			lbMinOrderQty.setText("");

			sizeTick.setText("");
			minimumOrderQty.setText("");
			return;
		}

		double dSizeTick = 0d;
		try { dSizeTick = Double.parseDouble(sSizeTick); } catch (NumberFormatException nfe) { nfe.printStackTrace(); }
		double dMinOrderQty = 0d;
		try { dMinOrderQty = Double.parseDouble(sMinOrderQty); } catch (NumberFormatException nfe) { nfe.printStackTrace(); }
		
		if (dMinOrderQty >= dSizeTick)
			setSizeValues(sMinOrderQty, sSizeTick);
		  else
			setSizeValues(sMinOrderQty, sMinOrderQty);

		// The labels bracket the pair, for example " (100" in blue and " 10)" in red.
		String c0 = minimumOrderQty.getViewingText();
		String c1 = sizeTick.getViewingText();
		
		lbMinOrderQty.setText(" (" + c0);
		lbSizeTick.setText(' ' + c1 + ')');
	}
	
	/**
	 * Both arguments must be non-null. The tick text sets the fraction digits of the size field
	 * and both hidden fields before they are filled, and a hidden field is rewritten only when its
	 * text actually differs.
	 */
	final void setSizeValues(final String sMinOrderQty, final String sSizeTick) {
		
		size.setMaximumFractionDigitsFromTextOnly(sSizeTick);
		sizeTick.setMaximumFractionDigitsFromTextOnly(sSizeTick);
		minimumOrderQty.setMaximumFractionDigitsFromTextOnly(sSizeTick);

		if (!sSizeTick.equals(sizeTick.getText()))
			sizeTick.setText(sSizeTick);

		if (!sMinOrderQty.equals(minimumOrderQty.getText()))
			minimumOrderQty.setText(sMinOrderQty);

		// Runs last so the size spinner is enabled only once its step and minimum are in place.
		setSizeButtonsEnabled(true);
	}
	
	/**
	 * Rebuilds the summary label as "size @ price expiry", for example "100 @ 12.5 " followed by
	 * the date text, and a three-paragraph HTML tooltip with the same values. Until the first call
	 * the label shows "0 @ 0" from createInstrumentPanel.
	 */
	final void updateOrderDetail() {
		
		int tam = detail.length();

		if (tam > 0)
			detail.delete(0, tam);

		tam = toolTipDetail.length();

		if (tam > 0)
			toolTipDetail.delete(0, tam);

		// The opening and closing html tags make Swing render the tooltip as HTML with one
		// paragraph per value.
		toolTipDetail.append("<html>");

		String sizeText = size.getViewingText();
		detail.append(sizeText);
		
		toolTipDetail.append("<p>").append("Size: ").append(sizeText).append("</p>");
		detail.append(" @ ");
		String priceText = price.getViewingText();
		detail.append(priceText);
		
		toolTipDetail.append("<p>").append("Price: ").append(priceText).append("</p>");
		
		detail.append(' ');
		String expireDateText = expireDate.getText();
		expireDateText = expireDateText == null ? "" : expireDateText;
		expireDateText = expireDateText == null ? "" : expireDateText;
		
		detail.append(expireDateText);
		orderDetail.setText(detail.toString());

		toolTipDetail.append("<p>").append("Expire Date: ").append(
				expireDateText).append("</p>");
		toolTipDetail.append("</html>");
		orderDetail.setToolTipText(toolTipDetail.toString());
	}
	
	/**
	 * Builds the whole layout. rootPanel must exist first because most create methods add their
	 * panel to it directly. Grid rows: 0 is instrument and summary across three columns; 1 is
	 * size, price, portfolio; 2 is size buttons, expiry, account type; 3 is customer, clearing
	 * instruction, order reference; 4 is the note across two columns with Buy and Sell in column
	 * 2.
	 */
	public void initComponents() {

		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		
		// createClearingInstructionPanel and createOrderRefPanel have to run before
		// setFieldsEnabled below, which touches their fields.
		this.createRootPanel();
		this.createExpireDatePanel();
		this.createPricePanel();
		this.createButtonPanel();
		this.createInstrumentPanel();
		this.createSizePanel();
		this.createPortfolioPanel();
		this.createCustomerPanel();
		this.createNotePanel();
		this.createAccountType();
		this.createClearingInstructionPanel();
		this.createOrderRefPanel();

		JPanel sPanel = new JPanel();
		sPanel.setLayout(new GridBagLayout());
		{
			// The account type, customer and expiry panels are added here rather than by their
			// create methods.
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 2;
			constraints.gridy = 2;
			rootPanel.add(accountType,constraints);
		}
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 3;
			constraints.anchor = GridBagConstraints.WEST;
			rootPanel.add(this.pnCustomer,constraints);
		}				
		{
			GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			rootPanel.add(pnExpireDate,gridBagConstraints);
		}

		// Everything starts disabled until setInstrument is given a non-null instrument.
		this.setFieldsEnabled(false);
		this.add(rootPanel,BorderLayout.CENTER);
		
		// Tab order: selector, size, price, portfolio, expiry, checkbox, the three account type
		// buttons, customer, note; separately Buy leads to Sell and Sell back to the selector.
		pnInstrumentSelector.getSelectorField().setNextFocusableComponent( size );
		size.setNextFocusableComponent( price );
		price.setNextFocusableComponent( portfolio );
		portfolio.setNextFocusableComponent(expireDate);
		expireDate.setNextFocusableComponent( jCheckBox_applyExpToCh );
		jCheckBox_applyExpToCh.setNextFocusableComponent( accountType.own );
		accountType.own.setNextFocusableComponent( accountType.third );
		accountType.third.setNextFocusableComponent( accountType.riskless );
		accountType.riskless.setNextFocusableComponent( customer );
		customer.setNextFocusableComponent(note);
		
		btBuy.setNextFocusableComponent( btSell );
		btSell.setNextFocusableComponent( pnInstrumentSelector.getSelectorField() );
	}

	private void createAccountType()
	{
		// Constructor arguments of StgyParam are passed as given.
		accountType = new StgyParam(0, 1);
	}
	
	/**
	 * Builds the customer combo from CustomerRegistry minus its first entry, with filtered
	 * auto-completion and a text editor. It starts non-editable, which may drop a preselected
	 * customer that is not allowed.
	 */
	protected void createCustomerPanel() {
		
		pnCustomer = new JPanel();
		lbCustomer = new JLabel();
		pnCustomer.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;

		// Requires the registry list to have at least one entry, since remove(0) fails on an empty
		// list.
		ArrayList customerList = new ArrayList(CustomerRegistry.getCustomers());
		customerList.remove(0);
		customer = new MatchingComboBox(customerList.toArray());

		autoCompletion = new AutoCompletion(customer);
		((ComboBoxMatcher) autoCompletion.getMatcher()).setFilterEnabled(true);

		
		customerEditor = new TextFieldComboBoxEditor();
		customer.setEditor(customerEditor);
		
		// Needs customerEditor already set, because updateCustomerEditable reads the customer
		// field value.
		updateCustomerEditable(false);
		customer.setPreferredSize(UiSizes.FIELD_SIZE);
		pnCustomer.add(customer, gridBagConstraints);

		lbCustomer.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lbCustomer.setText("Customer");

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnCustomer.add(lbCustomer, gridBagConstraints);
	}
	
	/**
	 * Switching to non-editable removes a current customer that is not allowed and moves the
	 * selection: with allowed list [A, B] and current C, C is removed and A selected; an empty
	 * allowed list or a null one leaves nothing selected. Switching to editable only enables
	 * typing.
	 */
	private void updateCustomerEditable(final boolean isEditable) {

		if (!isEditable) {

			final String cust = this.getFieldValue("Customer");
			
			if ((cust != null) && (cust.length() != 0)) {
				final ArrayList al = CustomerRegistry.getAllowedCustomers();
				
				if (al == null) {
					customer.removeItem(cust);
					customer.setSelectedItem(null);

				} else if (!al.contains(cust)) {

					// removeItem takes the entry out of the combo list only; the registry is not
					// touched here.
					customer.removeItem(cust);
					
					if (!al.isEmpty())
						customer.setSelectedItem(al.get(0));
					else
						customer.setSelectedItem(null);
				}
			}
		}

		customer.setEditable(isEditable);
	}
	
	/**
	 * Portfolio combo from PortfolioRegistry, placed at column 2, row 1 of rootPanel.
	 */
	protected void createPortfolioPanel() {
		
		pnPortfolio = new JPanel();
		lbPortfolio = new JLabel();
		ArrayList al = new ArrayList(PortfolioRegistry.getPortfolios());
		portfolio = new MatchingComboBox(al.toArray());

		pnPortfolio.setLayout(new GridBagLayout());

		lbPortfolio.setText("Portfolio");
		pnPortfolio.add(lbPortfolio,new GridBagConstraints());
		portfolio.setPreferredSize(UiSizes.FIELD_SIZE);

		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			pnPortfolio.add(portfolio,constraints);
		}
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 2;
			constraints.gridy = 1;
			rootPanel.add(pnPortfolio,constraints);
		}
	}
	
	/**
	 * Note field limited to 200 characters, spanning two columns on row 4.
	 */
	protected void createNotePanel() {
					
		pnNote = new JPanel();
		lbNote = new JLabel();
		note = new LimitedTextField();
        note.setMaxChars(200);

		pnNote.setLayout(new GridBagLayout());

		lbNote.setText("Notes");
		pnNote.add(lbNote,new GridBagConstraints());
		note.setPreferredSize(UiSizes.NOTE_SIZE);

		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			pnNote.add(note,constraints);
		}
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 4;
			constraints.gridwidth = 2;
			rootPanel.add(pnNote,constraints);
		}
	}

	protected void createRootPanel() {
		
		rootPanel = new JPanel();	
		rootPanel.setLayout(new GridBagLayout());
		rootPanel.setBorder(BorderFactory.createEtchedBorder());
	}
	
	/**
	 * Builds the size field, its spinner, the blue and red info labels and six quick buttons laid
	 * out as 1, 5, 10 over 100, Clear, 500. All six buttons share one SizeStepListener, which
	 * tells them apart by the button itself.
	 */
	private void createSizePanel() {
		
		pnSize = new JPanel();
		pnButtonSize = new JPanel();
		
		SizeStepListener sizeButtonListener = new SizeStepListener (this);
		
		btSize1 = new JButton();
		btSize1.addActionListener(sizeButtonListener);
		
		btSize5 = new JButton();
		btSize5.addActionListener(sizeButtonListener);
		
		btSize10 = new JButton();
		btSize10.addActionListener(sizeButtonListener);
		
		btSize100 = new JButton();
		btSize100.addActionListener(sizeButtonListener);
		
		btClear = new JButton();
		btClear.addActionListener(sizeButtonListener);
		
		btSize500 = new JButton();
		btSize500.addActionListener(sizeButtonListener);

		btSize1.setFocusPainted(false);
		btSize5.setFocusPainted(false);
		btSize10.setFocusPainted(false);
		btSize100.setFocusPainted(false);
		btSize500.setFocusPainted(false);
		btClear.setFocusPainted(false);
		
		// The quick buttons cannot take focus, so clicking one leaves keyboard focus in the field
		// being edited.
		btSize1.setFocusable(false);
		btSize5.setFocusable(false);
		btSize10.setFocusable(false);
		btSize100.setFocusable(false);
		btSize500.setFocusable(false);
		btClear.setFocusable(false);
		
		Insets margin = new Insets(0,0,0,0);
		btSize1.setMargin(margin);
		btSize5.setMargin(margin);
		btSize10.setMargin(margin);
		btSize100.setMargin(margin);
		btSize500.setMargin(margin);
		btClear.setMargin(margin);

		Dimension buttonSize = new Dimension(33,21);
		btSize1.setPreferredSize(buttonSize);
		btSize5.setPreferredSize(buttonSize);
		btSize10.setPreferredSize(buttonSize);
		btSize100.setPreferredSize(buttonSize);
		btSize500.setPreferredSize(buttonSize);
		btClear.setPreferredSize(buttonSize);
		
		// Derived once from the first button's font and shared, so all six buttons use the same
		// plain 10-point face.
		Font font = btSize1.getFont().deriveFont(Font.PLAIN,10.0f);
		btSize1.setFont(font);
		btSize5.setFont(font);
		btSize10.setFont(font);
		btSize100.setFont(font);
		btSize500.setFont(font);
		btClear.setFont(font);

		// The size field and its two hidden companions use the same formatter type, so sizes,
		// ticks and minimums are formatted alike.
		size = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2,20).getFormatter());

		size.addValueChangeListener(new SizeValueListener(this));
		
		size.setSizeType(DisplaySettings.useSizeMultiplier);
		size.setHorizontalAlignment(JTextField.RIGHT);

		sizeTick = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2,20).getFormatter());
		minimumOrderQty = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2,20).getFormatter());

		// The spinner is given the size field together with the hidden tick and minimum fields
		// that setSizeValues fills.
		btSize = new ArrowNumericSpinner(size, sizeTick, minimumOrderQty, 1, 1, UiSizes.SPINNER_SIZE);

		JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		lbSize = new JLabel();
		lbMinOrderQty = new ValueLabel();
		lbMinOrderQty.setHorizontalAlignment(SwingConstants.LEFT);
		lbSizeTick = new ValueLabel();
		lbSizeTick.setHorizontalAlignment(SwingConstants.LEFT);
		// Colours come from the look and feel's "Blue" and "Red" keys.
		lbMinOrderQty.setForeground(UIManager.getColor("Blue"));
		lbSizeTick.setForeground(UIManager.getColor("Red"));
		lbMinOrderQty.setMaximumSize(UiSizes.LABEL_SIZE);
		lbSizeTick.setMaximumSize(UiSizes.LABEL_SIZE);
		infoPanel.add(lbSize);
		infoPanel.add(lbMinOrderQty);
		infoPanel.add(lbSizeTick);

		pnSize.setLayout(new GridBagLayout());
		pnButtonSize.setLayout(new GridBagLayout());

		btSize1.setText("1");
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.BOTH;
			pnButtonSize.add(btSize1,constraints);
		}

		btSize5.setText("5");
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.BOTH;
			pnButtonSize.add(btSize5,constraints);
		}

		btSize10.setText("10");
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 2;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.BOTH;
			pnButtonSize.add(btSize10,constraints);
		}

		btSize100.setText("100");
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 2;
			constraints.fill = GridBagConstraints.BOTH;
			pnButtonSize.add(btSize100,constraints);
		}

		btClear.setText(CLEAR_ACTION);
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 2;
			constraints.fill = GridBagConstraints.BOTH;
			pnButtonSize.add(btClear,constraints);
		}

		btSize500.setText("500");
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 2;
			constraints.gridy = 2;
			constraints.fill = GridBagConstraints.BOTH;
			pnButtonSize.add(btSize500,constraints);
		}

		size.setPreferredSize(UiSizes.FIELD_SIZE);
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.NORTH;
			pnSize.add(size,constraints);
		}

		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			pnSize.add(btSize,constraints);
		}

		lbSize.setText("Size");

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.HORIZONTAL;
			pnSize.add(infoPanel,c);
		}

		{
			// The size panel goes to column 0, row 1 and the quick buttons below it at row 2.
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			rootPanel.add(pnSize,constraints);
		}

		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 2;
			constraints.anchor = GridBagConstraints.WEST;
			rootPanel.add(pnButtonSize,constraints);
		}
	}
	
	/**
	 * Builds the instrument selector, passing it the inverse of enableIstrumentSelector, with the
	 * order summary label beneath it, spanning three columns on row 0.
	 */
	private void createInstrumentPanel() {
		
		pnInstrumentSelector = new InstrumentSelectorPanel2(this, null, !enableIstrumentSelector);		
		pnInstrumentSelector.setInstrumentPreferredSize(new Dimension(340, 20));
		// A zero preferred size gives the selector's button no requested space.
		pnInstrumentSelector.setButtonPreferredSize(new Dimension(0, 0));
		orderDetail = new JLabel("0 @ 0");
		orderDetail.setFocusable(false);
		orderDetail.setOpaque(true);
		// Preferred, minimum and maximum sizes are all the same, so the summary keeps a fixed size
		// whatever its text.
		orderDetail.setPreferredSize(UiSizes.DETAIL_SIZE);
		orderDetail.setMaximumSize(UiSizes.DETAIL_SIZE);
		orderDetail.setMinimumSize(UiSizes.DETAIL_SIZE);
		
		JPanel pnContainer = new JPanel();
		pnContainer.setLayout(new GridBagLayout());
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.WEST;
			pnContainer.add(pnInstrumentSelector, constraints);
		}
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			pnContainer.add(orderDetail, constraints);
		}
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 3;
			constraints.anchor = GridBagConstraints.WEST;
			rootPanel.add(pnContainer, constraints);
		}
	}

	/**
	 * Buy and Sell are stacked in one panel at column 2, row 4, each widened by 10 pixels and each
	 * given an EntrySideListener carrying its side string.
	 */
	private void createButtonPanel() {
		
		pnbuttons = new JPanel();
		btBuy = new JButton();
		btSell = new JButton();

		pnbuttons.setLayout(new GridBagLayout());
		btBuy.setBackground(GuiConstants.BUY_COLOR);
		btBuy.setForeground(Color.BLACK);
		btBuy.setText("Buy");
		// This local Dimension hides the btSize spinner field within this method.
		Dimension btSize = btBuy.getPreferredSize(); 
		btBuy.setPreferredSize(new Dimension(btSize.width + 10, btSize.height));
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.SOUTHEAST;
			btBuy.addActionListener(new EntrySideListener(this, "Buy"));
			pnbuttons.add(btBuy,constraints);
		}
		
		btSell.setBackground(GuiConstants.SELL_COLOR);
		btSell.setForeground(Color.BLACK);
		btSell.setText("Sell");
		
		btSize = btSell.getPreferredSize();
		btSell.setPreferredSize(new Dimension(btSize.width + 10, btSize.height));
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.SOUTHEAST;
			btSell.addActionListener(new EntrySideListener(this, "Sell"));
			pnbuttons.add(btSell,constraints);
		}
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 2;
			constraints.gridy = 4;
			constraints.anchor = GridBagConstraints.SOUTHEAST;
			constraints.insets = new Insets(0,0,5,5);
			rootPanel.add(pnbuttons, constraints);
		}
	}

	/**
	 * Recomputes the price tick when the instrument has several tick levels. It does nothing when
	 * NoTicks is missing, empty or unparsable, or parses to 1, so "1" and "1.0" both stop here.
	 * Otherwise FieldMapBuilder.computeTicks returns an array whose entries 1 and 2 are the tick
	 * and the decimal tick.
	 */
	final void updateTickLevels(final String reference, final String value) {
		
		if (ticksValues == null)
			return;
		
		String sNoTicks = (String) ticksValues.get("NoTicks");
		
		if (sNoTicks != null && sNoTicks.length() != 0) {
			
			// a single tick level never changes the price tick
			try {
				double dAmountTicks = Double.parseDouble(sNoTicks);
				
				if (dAmountTicks == 1) 
					return;
			} catch (NumberFormatException ex) { ex.printStackTrace(); return; }
			
			try {
				final String[] ticks = FieldMapBuilder.computeTicks(reference, value, reference, ticksValues);
				final String actualTick = this.priceTick.getText();
				final String actualDecTick = this.decPriceTick.getText();
				final String sTickValue  = ticks[1];
				final String sDecTickValue = ticks[2];
				
				// setPriceTicks runs only when either tick changed, avoiding a reformat of the
				// price fields on every call.
				if (!sTickValue.equals(actualTick) || !sDecTickValue.equals(actualDecTick))
					this.setPriceTicks(sTickValue, sDecTickValue);

			} catch(TickFormatException tfe) {
				// A TickFormatException leaves the ticks as they were but disables the price
				// spinner.
				setPriceButtonsEnabled(false);
			}
		}
	}
	
	/**
	 * Builds the price field and its spinner with the reference and tick labels above them, placed
	 * at column 1, row 1 of rootPanel.
	 */
	private void createPricePanel() {

		pnPrice = new JPanel();
		price = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2,19).getFormatter());
		price.addValueChangeListener(new PriceValueListener(this));
		price.setHorizontalAlignment(JTextField.RIGHT);

		JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

		lbPrice = new JLabel();
		lbPriceReference = new ValueLabel();
		lbPriceTick = new ValueLabel();
		lbPriceReference.setMaximumSize(UiSizes.LABEL_SIZE);
		lbPriceTick.setMaximumSize(UiSizes.LABEL_SIZE);
		lbPriceTick.setForeground(UIManager.getColor("Blue"));
		lbPriceReference.setForeground(UIManager.getColor("Red"));
		lbPriceReference.setHorizontalAlignment(SwingConstants.LEFT);
		lbPriceTick.setHorizontalAlignment(SwingConstants.LEFT);
		infoPanel.add(lbPrice);
		infoPanel.add(lbPriceReference);
		infoPanel.add(lbPriceTick);

		pnPrice.setLayout(new GridBagLayout());
		price.setPreferredSize(UiSizes.FIELD_SIZE);

		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			pnPrice.add(price,constraints);
		}

		priceTick = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2,19).getFormatter());
		decPriceTick = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2,19).getFormatter());
		referencePrice = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2,19).getFormatter());
		// Only the reference price allows negative values from the start; the price field's
		// setting is changed per instrument in setInstrument.
		referencePrice.setNegativeValue(true);
		// The spinner gets price, decimal tick, tick and reference, the fields setPriceTicks and
		// setReferencePrice keep up to date.
		btPrice = new ArrowNumericSpinner(price, decPriceTick, priceTick, referencePrice, 1, 1, UiSizes.SPINNER_SIZE);

		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			pnPrice.add(btPrice,constraints);
		}

		lbPrice.setText("Price");

		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			pnPrice.add(infoPanel, c);
		}

		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.SOUTH;
			rootPanel.add(pnPrice, constraints);
		}
	}
	
	/**
	 * Makes the new calendar a focus cycle root so tabbing stays inside it.
	 */
	protected CalendarPanel createCalendarPanel() {
		
		CalendarPanel cp = new CalendarPanel();
		cp.setFocusCycleRoot(true);
		return cp;
	}

	/**
	 * Shows a message dialog owned by the panel's frame or dialog, or by no owner when the panel
	 * is not yet in a window.
	 */
	public void showMessage(final String title, final String toDisplay) {
		
		Window window = getParentWindow();
		MessageDialog dialog;
		
		if (window != null && window instanceof JFrame)
				dialog = ToolFrame.getMessagePane((JFrame) window, false, title, toDisplay, 2, -1);
		else if (window != null && window instanceof JDialog)
				dialog = ToolFrame.getMessagePane((JDialog) window, false, title, toDisplay, 2, -1);
		  else
				dialog = ToolFrame.getMessagePane((JFrame) null, false, title, toDisplay, 2, -1);
		
		dialog.setVisible(true);
	}

	public static boolean isDateValid(final Date date) {
		
		return true;
	}
	
	/**
	 * Builds the expiry field with its label and the "Apply to child orders" checkbox. The field
	 * itself is not editable, so its date changes only through the calendar or setDate.
	 */
	private void createExpireDatePanel() {
		
		pnExpireDate = new JPanel();
		
		CalendarStyle style = new CalendarStyle();
		style.buttonStyle = 3;
		style.borderStyle = 2;
		style.hasShadow = true;
		style.shadowSize = 1;

		expireDate = new ExpireDateField(this);
		expireDate.setDatePattern(new DatePattern("dd/MM/yyyy"));
		// The cast below relies on the calendar field's second child being a JButton; another
		// layout of CalendarField would throw ClassCastException.
		UIDefaults uidefaults = UIManager.getDefaults();
		((JButton) expireDate.getComponents()[1]).setBackground(uidefaults.getColor("ComboBox.buttonBackground"));
		expireDate.setStyle(style);
		expireDate.setEditable(false);
		expireDate.setName("Expire Date");
		lbLifeTime = new JLabel();
		
		pnExpireDate.setLayout(new GridBagLayout());
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			pnExpireDate.add(expireDate, constraints);
		}
		{
			GridBagConstraints constraints = new java.awt.GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.CENTER;
			lbLifeTime.setText("Expiry Date");
			pnExpireDate.add(lbLifeTime,new GridBagConstraints());
		}

		{
			GridBagConstraints constraints = new java.awt.GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 2;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.CENTER;
			// The checkbox must exist before updateExpireDateEnabled runs at the end of this
			// method.
			jCheckBox_applyExpToCh = new JCheckBox("Apply to child orders");
			jCheckBox_applyExpToCh.setSelected(false);
			pnExpireDate.add(jCheckBox_applyExpToCh, constraints);
		}
		
		// No instrument is set yet, so this leaves the checkbox disabled.
		updateExpireDateEnabled();
	}

	/**
	 * Enables or disables every input at once. The clearing instruction is enabled only when the
	 * instrument's market supports it, and size, price and note are made read-only with
	 * setEditable rather than disabled. The child-order checkbox is left alone;
	 * updateExpireDateEnabled handles it.
	 */
	private void setFieldsEnabled(final boolean condition) {

		this.setBuySellEnabled(condition);

		// The spinners are switched here and then again by setSizeTicks and setPriceTicks, which
		// have the last word in setInstrument.
		btSize.setEnabled(condition);
		btPrice.setEnabled(condition);

		btSize1.setEnabled(condition);
		btSize10.setEnabled(condition);
		btSize100.setEnabled(condition);
		btSize5.setEnabled(condition);
		btSize500.setEnabled(condition);
		btClear.setEnabled(condition);

		size.setEditable(condition);
		btSize.setEnabled(condition);

		price.setEditable(condition);
		btPrice.setEnabled(condition);
		this.accountType.setEnabled(condition);
		customer.setEnabled(condition);
		clearingInstruction.setEnabled(condition && (instrument != null) && GuiConstants.supportsClearingInstruction(instrument.getProperty("Market")));
		orderRef.setEnabled(condition);
		portfolio.setEnabled(condition);
		expireDate.setEnabled(condition);
		note.setEditable(condition);
	}

	public void setBuySellEnabled(final boolean condition) {

		btBuy.setEnabled(condition); 
		btSell.setEnabled(condition);
	}
	
	/**
	 * The selection callbacks below only forward to gPanelListner, so they must not run after
	 * dispose has cleared it.
	 */
	@Override
	public ToolDescriptor getDictionarySettings() {
		
		return gPanelListner.getDictionarySettings();
	}
	
	@Override
	public void itemPreselected(final Instrument instrument, final Map drto) {
		
		gPanelListner.itemPreselected(instrument, drto);
	}

	@Override
	public void itemsCommitted(final Instrument[] instruments, final Map drto) {
		
		gPanelListner.itemsCommitted(instruments, drto);
	}
	
	/**
	 * Does nothing when the instrument selector was built disabled.
	 */
	public void refreshInstruments() {
		
		if (!enableIstrumentSelector)
			return;
		
		pnInstrumentSelector.refresh();
	}
	
	/**
	 * Passes the service and position straight to the instrument selector.
	 */
	public void setInstrumentAt(final MarketService service, final int position) {
		
		pnInstrumentSelector.configure(service, position);
	}
	
	/**
	 * Sets the two controls independently; a later setFieldsEnabled call overrides both.
	 */
	public void setAccountAndCustomerEnabled(final boolean statusAcc, final boolean statusCust) {
		
		accountType.setEnabled(statusAcc);
		customer.setEnabled(statusCust);
	}	 
	
	/**
	 * Switching to non-editable may remove a customer that is not allowed; see
	 * updateCustomerEditable.
	 */
	public void setCustomerEditable(final boolean isEditable) {
		
		updateCustomerEditable(isEditable);
	}	
	
	/**
	 * The new side must be non-null because updateSideButtons calls equals on it; it also changes
	 * which dataset loadSideDefaults reads.
	 */
	public void setSide(String newSide, boolean enabledBuy, boolean enabledSell) {
		
		this.side = newSide;
		updateSideButtons(newSide);
	}
	
	/**
	 * Shows only the matching button; a side other than "Buy" or "Sell" leaves both buttons as
	 * they were.
	 */
	private void updateSideButtons(final String side) {
	
		if (side.equals("Buy")) {
			btSell.setVisible(false);
			btBuy.setVisible(true);
			
		} else 
			if (side.equals("Sell")) {
				btBuy.setVisible(false);
				btSell.setVisible(true);
			}
	}

	/**
	 * Editable combo for clearing instructions, filled from ClearingInstrRegistry, at column 1,
	 * row 3 of rootPanel.
	 */
	protected void createClearingInstructionPanel() {
		
		pnClearingInstruction = new JPanel();
		lbClearingInstruction = new JLabel();

		clearingInstruction = new MatchingComboBox ();

		clearingInstructionEditor = new TextFieldComboBoxEditor();
		// Typed clearing instructions are limited to 12 characters by the editor.
		clearingInstructionEditor.setMaxChars(12);
		clearingInstruction.setEditor(clearingInstructionEditor);
		
		clearingInstruction.setEditable(true);

		ArrayList clearingInstrList = ClearingInstrRegistry.getClearingInstructions();
		for (int i = 0; i < clearingInstrList.size(); i++) {
			clearingInstruction.addItem(clearingInstrList.get(i));
		}
		// Starts with an empty selection rather than the first registry entry.
		clearingInstruction.setSelectedItem("");
		
		// This panel is registered with ClearingInstrRegistry so it receives
		// setClearingInstructionList calls.
		ClearingInstrRegistry.addListener(this);

		pnClearingInstruction.setLayout(new GridBagLayout());

		lbClearingInstruction.setText("ClearInstr");
		pnClearingInstruction.add(lbClearingInstruction,new GridBagConstraints());
		
		clearingInstruction.setPreferredSize(UiSizes.FIELD_SIZE);
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			pnClearingInstruction.add(clearingInstruction,constraints);
		}
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 3;
			constraints.anchor = GridBagConstraints.WEST;
			rootPanel.add(pnClearingInstruction,constraints);
		}
	}
	
	
	/**
	 * Replaces the combo's items with the new list and restores the previous choice through
	 * setFieldValue, which also refreshes the summary. The remembered selection is cast to String,
	 * so items and typed values must be Strings.
	 */
	@Override
	public void setClearingInstructionList( final List cim )
	{
		// Read before removeAllItems, which would otherwise clear the selection.
		final Object lastSelection = this.clearingInstruction.getSelectedItem();
		this.clearingInstruction.removeAllItems();
		for ( int i = 0; i < cim.size(); i++)
		{
			this.clearingInstruction.addItem( cim.get(i) );
		}
		if ( lastSelection != null )
		{
			this.setFieldValue( "ClearingInstruction", (String)lastSelection );
		}
	}	
	
	
	/**
	 * Order reference field at column 2, row 3; its maximum length is set per market by
	 * updateOrderRefLength.
	 */
	protected void createOrderRefPanel() {
		
		pnOrdRef = new JPanel();
		lbOrderRef = new JLabel();
		orderRef = new LimitedTextField();
		
		pnOrdRef.setLayout(new GridBagLayout());

		lbOrderRef.setText("Ord Ref");
		pnOrdRef.add(lbOrderRef, new GridBagConstraints());
		orderRef.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		pnOrdRef.add(orderRef,constraints);
		
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 3;
		constraints.anchor = GridBagConstraints.WEST;
		rootPanel.add(pnOrdRef,constraints);
	}

	/**
	 * Sets the order reference length by market, with the first match winning: no instrument gives
	 * 0, one specific market code 6, third-party markets 8, clearing-instruction markets 40,
	 * riskless markets 10, and all others 8. A market that is both third-party and
	 * clearing-instruction therefore gets 8.
	 */
	private void updateOrderRefLength() 
	{
		try
		{
			if (this.instrument == null)
			{
				orderRef.setMaxChars(0);
			}
			else
			{
				String market = this.instrument.getProperty("Market");
				if ("IDEM".equals(market))
				{
					orderRef.setMaxChars(6);
				}
				else if (GuiConstants.isThirdPartyMarket(market))
				{
					orderRef.setMaxChars(8);
				}
				else if (GuiConstants.supportsClearingInstruction(market))
				{
					orderRef.setMaxChars(40);
				}
				else if ( GuiConstants.isRisklessMarket(market) )
				{
					orderRef.setMaxChars(10);
				}
				else
				{
					orderRef.setMaxChars(8);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Clears only the listener reference; calls that forward to gPanelListner must not be made
	 * afterwards.
	 */
	public void dispose() {
		
		this.gPanelListner = null;
	}
	
}
