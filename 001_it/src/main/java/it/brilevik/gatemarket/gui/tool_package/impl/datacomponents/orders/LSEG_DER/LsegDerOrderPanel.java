/*
 * Supplies the extra order-entry fields for orders on this market: minimum and displayed size with
 * spinners, account type, position effect, clearing instruction, trader or member id, and the
 * inherited portfolio, customer, note and flag fields. initComponents builds the sub-panels into
 * rootPane in a fixed order, and getLayoutSlots with placeComponents later inserts the panels that
 * are built but not placed there. setInstrument reacts to an instrument change by resetting
 * defaults, refreshing the trader list when the market changes and rebuilding the position-effect
 * choices from the leg count. getFieldValue and setFieldValue map string field keys to widgets,
 * and buildOrderFields gathers those values into the outgoing order map. State shared across calls
 * includes traderIDValue, which overrides the trader combo, and the listener, which supplies
 * defaults and flags.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSEG_DER;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ.PlaceholderComboBox;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderComponentSlot;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstrRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstructionListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Market;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.text.JTextComponent;

import unnamed.FixValueEncoder;
import unnamed.OrderFieldConverter;
import unnamed.FieldFormatter;
import unnamed.FixFieldDecoder;
import unnamed.InterbankPanel;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.FilteredComboBoxModel2;
import unnamed.MemberConfig;
import unnamed.MemberEntry;
import unnamed.NumericSpinner;
import unnamed.OrderEntryController2;
import unnamed.OrderFieldsHost;
import unnamed.OrderMessage;
import unnamed.PortfolioRegistry;
import unnamed.SecurityMarketLookup;
import unnamed.TraderConfigManager;
import unnamed.TraderListModel;
import unnamed.UiSizes;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;
import unnamed.InstrumentRegistry;

/**
 * LsegDerOrderPanel custom fields for LSEG_DER orders
 */
public class LsegDerOrderPanel extends AbstractOrderPanel implements OrderFieldsHost, ClearingInstructionListener
{

	/**
	 * Clearing instruction widgets; the combo is editable, and createClearingInstructionPanel
	 * limits its editor to 12 characters.
	 */
	private javax.swing.JPanel pnClearingInstruction;
	private javax.swing.JLabel lbClearingInstruction;
	private MatchingComboBox clearingInstruction;
	private TextFieldComboBoxEditor clearingInstructionEditor;

	/**
	 * Trader or member panel; createTraderIdPanel does not add it to rootPane, and it is exposed
	 * only through getTraderIdPanel.
	 */
	private javax.swing.JPanel pnTraderID;
	public javax.swing.JLabel lbTraderID;
	private InstrComboBox traderID;
	
	/**
	 * Minimum size field and spinner; the spinner shares the sizeTick and minLot fields with the
	 * displayed-size spinner.
	 */
	private JPanel pnMinSize;
	private JLabel lbMinsize;
	private TPFormattedTextField MinSize;
	private NumericSpinner btMinSize;
	
	private JPanel pnDispSize;
	private JLabel lbDispSize;
	private TPFormattedTextField dispSize;	
	private NumericSpinner btDisplaySize;

	private JPanel pnAccountType;
	private JLabel lbAccountType;
	private MatchingComboBox accountType;

	private JPanel pnPositionEffect;
	private JLabel lbPositionEffect;
	private MatchingComboBox positionEffect;

	/**
	 * Single-instrument choices; they are the default in setDefaultValues and the fallback in
	 * getPositionEffectItems.
	 */
	private static String[] positionEffectItems =
	{ "Open", "Close" };
	/**
	 * The multi-leg lists give every open/close combination except all-open and all-close, so an
	 * n-leg list has 2^n - 2 entries: 2 for two legs, 6 for three and 14 for four.
	 */
	private static String[] positionEffectItems_2_Legged_Strategy =
	{ "1st Leg Open, 2nd Leg Close", "1st Leg Close, 2nd Leg Open" };
	private static String[] positionEffectItems_3_Legged_Strategy =
	{ "1st Leg Open, 2nd Leg Open, 3rd Leg Close", "1st Leg Open, 2nd Leg Close, 3rd Leg Open", "1st Leg Open, 2nd Leg Close, 3rd Leg Close",
			"1st Leg Close, 2nd Leg Open, 3rd Leg Open", "1st Leg Close, 2nd Leg Open, 3rd Leg Close", "1st Leg Close, 2nd Leg Close, 3rd Leg Open" };
	private static String[] positionEffectItems_4_Legged_Strategy =
	{ "1st Leg Open, 2nd Leg Open, 3rd Leg Open, 4th Leg Close", "1st Leg Open, 2nd Leg Open, 3rd Leg Close, 4th Leg Open",
			"1st Leg Open, 2nd Leg Open, 3rd Leg Close, 4th Leg Close", "1st Leg Open, 2nd Leg Close, 3rd Leg Open, 4th Leg Open",
			"1st Leg Open, 2nd Leg Close, 3rd Leg Open, 4th Leg Close", "1st Leg Open, 2nd Leg Close, 3rd Leg Close, 4th Leg Open",
			"1st Leg Open, 2nd Leg Close, 3rd Leg Close, 4th Leg Close", "1st Leg Close, 2nd Leg Open, 3rd Leg Open, 4th Leg Open",
			"1st Leg Close, 2nd Leg Open, 3rd Leg Open, 4th Leg Close", "1st Leg Close, 2nd Leg Open, 3rd Leg Close, 4th Leg Open",
			"1st Leg Close, 2nd Leg Open, 3rd Leg Close, 4th Leg Close", "1st Leg Close, 2nd Leg Close, 3rd Leg Open, 4th Leg Open",
			"1st Leg Close, 2nd Leg Close, 3rd Leg Open, 4th Leg Close", "1st Leg Close, 2nd Leg Close, 3rd Leg Close, 4th Leg Open" };

	/**
	 * Filtered model over the trader list; its flags decide which entries show, and
	 * refreshTraderList sets them per market.
	 */
	private FilteredComboBoxModel2 traderIDModel;
	/**
	 * When non-null, getFieldValue("TraderID") returns this text as is instead of reading the
	 * combo. It is set only by setFieldValue at system functionality level in entry mode 1, and
	 * cleared by setDefaultValues and close.
	 */
	private String traderIDValue;
	protected InterbankPanel pnInterbank;
	private JPanel emptyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private JPanel emptyPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	/**
	 * Computed once at class load. It is true only when tool 50 is available and its
	 * ToolFunctionalityLevel property equals FUNCTIONALITY_LEVEL_SYSTEM_OBOM. The trader methods
	 * below query InstrumentRegistry again on each call instead of reading this flag.
	 */
	private static boolean systemOBOM = false;
	static
	{
		if (ToolFrame.service.isToolAvailable(50))
		{
			Integer functionalityId = (Integer) ToolFrame.service.getToolProperty("ToolFunctionalityLevel", 50);
			systemOBOM = functionalityId != null && functionalityId.intValue() == ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM;
		}
	}

	/**
	 * Supplies the default account type, account types, entry mode, size-disabled flag, current
	 * instrument and market. close sets it to null, so every method that dereferences it must run
	 * before close.
	 */
	protected LsegDerPanelListener gPanelListner;

	// -------------------------------------------------------
	/**
	 * @param ordType String
	 * @param gPanelListner LsegDerPanelListener
	 */
	public LsegDerOrderPanel(String ordType, LsegDerPanelListener gPanelListner)
	{

		// The listener must be assigned before initComponents, because createAccountTypePanel and
		// createInterbankPanel call it.
		super(ordType);

		this.gPanelListner = gPanelListner;

		initComponents();

	}
	
@Override

    protected void setDefaultValues() {

        // traderIDValue is cleared first, so a later TraderID read goes through the combo again.
        String defaultValue = "";

        traderIDValue = null;

        setFieldValue("SecondaryOrderID", defaultValue); //$NON-NLS-1$

        setFieldValue("Customer", defaultValue);

        setFieldValue("Portfolio", defaultValue);

        // "N" unchecks the box, because setFieldValue checks it only for "Y" or "1".
        setFieldValue("AutomaticRemoval", "N"); //$NON-NLS-1$

        setFieldValue("Note", defaultValue);

        setFieldValue("Active", "Y"); //$NON-NLS-1$

        setFieldValue("MinSize", "");
        setFieldValue("DisplayedSize", "");

        setFieldValue("ClearingInstruction", ""); //$NON-NLS-1$

        // The listener's default goes through FixFieldDecoder.decodeAccountType inside
        // setFieldValue, like any other AccountType value.
        setFieldValue("AccountType", gPanelListner.getDefaultAccountType());

        // positionEffectItems[0] is "Open"; setFieldValue passes it through decodePositionEffect
        // before selecting it.
        setFieldValue("PositionEffect", positionEffectItems[0]);

    }

	//	-------------------------------------------------------
	/**
	 * Reset to the initial panel state
	 */
	@Override
	public void reset()
	{
		// TraderID is cleared only with an instrument present, because the TraderID branch of
		// setFieldValue reads instrument.getMarketId().
		super.reset();
		if (instrument != null)
			setFieldValue("TraderID", ""); //$NON-NLS-1$ //$NON-NLS-2$

	}//EOM

	//--------------------------------------------------
	private void resetTraderIdModel()
	{
		// Clears the model's flags only at system functionality level and does nothing otherwise;
		// refreshTraderList then flags the entries for the new market.
		Integer functionalityLevel = InstrumentRegistry.getFunctionalityLevel(50);

		boolean isPlatformExecution = functionalityLevel != null
				&& functionalityLevel.intValue() == ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM;

		if (isPlatformExecution)
		{
			traderIDModel.clearFlags();
		}//EOF

	}

	// -----------------------------------------------------
	@Override
	public void setFieldEnabled(final String prefix, boolean enabled)
	{//---------------------

		// Dispatches on the field key, and unknown keys are ignored. SecondaryOrderID and Note
		// toggle editability rather than the enabled state.
		if (prefix.equals("SecondaryOrderID"))
		{

			orderRef.setEditable(enabled);

		} else if (prefix.equals("Note"))
		{

			note.setEditable(enabled);

		} else if (prefix.equals("Portfolio"))
		{

			portfolio.setEnabled(enabled);

		} else if (prefix.equals("AutomaticRemoval"))
		{

			autoRemoval.setEnabled(enabled);
		} else if (prefix.equals("Customer"))
		{

			customer.setEnabled(enabled);

		} else if (prefix.equals("Active"))
		{

			activationflag.setEnabled(enabled);
		} else if (prefix.equals("TraderID"))
		{

			traderID.setEnabled(enabled);
		} else if (prefix.equals("ClearingInstruction"))
		{

			clearingInstruction.setEnabled(enabled);
		} else if (prefix.equals("MinSize"))
		{

			// The size fields stay disabled while the listener reports sizes as disabled, whatever
			// was requested; the spinner always follows its field.
			enabled = enabled && !gPanelListner.isSizeDisabled();

			MinSize.setEnabled(enabled);
			btMinSize.setEnabled(enabled);

		} else if (prefix.equals("DisplayedSize"))
		{

			enabled = enabled && !gPanelListner.isSizeDisabled();

			dispSize.setEnabled(enabled);
			btDisplaySize.setEnabled(enabled);

		} else if (prefix.equals("AccountType"))
		{
			accountType.setEnabled(enabled);
		} else if (prefix.equals("PositionEffect"))
		{

			positionEffect.setEnabled(enabled);
		}//EOIFE

	}//EOM
 
@Override

    public Map buildOrderFields(Instrument instrument, Map globalMap) {

        // Also changes the caller's globalMap: Currency is removed and OwnThirdParty is added. The
        // market-specific fields go into a separate map that is returned.
        globalMap.remove("Currency");

        // OwnThirdParty is "101" for the account types "Agent Account" and "Non-Segregated
        // Client", and "1" otherwise, including when nothing is selected.
        globalMap.put("OwnThirdParty", getFieldValue("OwnThirdParty"));

        Map retMap = new HashMap();

        retMap.put("Portfolio", getFieldValue("Portfolio"));

        retMap.put("AutomaticRemoval", getFieldValue("AutomaticRemoval")); //$NON-NLS-1$

        retMap.put("Note", getFieldValue("Note"));

        retMap.put("Active", getFieldValue("Active"));

        retMap.put("Customer", getFieldValue("Customer"));

        retMap.put("SecondaryOrderID", getFieldValue("SecondaryOrderID")); //$NON-NLS-1$

        retMap.put("TraderID", getFieldValue("TraderID"));

        retMap.put("ClearingInstruction", getFieldValue("ClearingInstruction"));
        retMap.put("MinSize", getFieldValue("MinSize"));
        retMap.put("DisplayedSize", getFieldValue("DisplayedSize"));
        retMap.put("AccountType", getFieldValue("AccountType"));

        // These three entries are fixed: empty clearing member and operation mode, and HedgeSpec
        // "H".
        retMap.put("ClearingMember", "");
        retMap.put("ClearingOperationMode", "");
        retMap.put("PositionEffect", getFieldValue("PositionEffect"));
        retMap.put("HedgeSpec", "H");

        // For an interbank order the counterparty comes from the interbank panel. The trading
        // account is moved out of globalMap and replaced in the returned map by the STP no-assign
        // constant.
        if (isInterbankOrder()) {
            retMap.put("Counterparty", getFieldValue("Counterparty"));
            globalMap.remove(GuiConstants.TAG_TRADING_ACCOUNT);
            retMap.put(GuiConstants.TAG_TRADING_ACCOUNT, GuiConstants.STP_TRADING_ACCOUNT_NO_ASSIGN);
        }

        return retMap;

    }

	// -----------------------------------------------------
	@Override
	public void setInstrument(Instrument instrument, boolean reset)
	{

		// A null instrument resets the defaults, clears the trader flags, hides interbank
		// handling, disables every field and returns early.
		if (instrument == null)
		{
			this.instrument = instrument;
			setDefaultValues();
			resetTraderIdModel();
			updateInterbankPanel(false);
			setFieldsEnabled(false);
			return;
		}

		// Setting the same instrument again is a no-op, so values the user typed are kept.
		if (instrument.equals(this.instrument))
			return;

		// Fields are enabled before defaults are applied, so each later setFieldValue acts on live
		// widgets.
		setFieldsEnabled(true);

		if (reset)
			setDefaultValues();

		Market newMarket = instrument != null ? instrument.getMarket() : null;
		Market oldMarket = this.instrument != null ? this.instrument.getMarket() : null;

		// The trader list is refreshed only when the market changes or is null. For example,
		// switching between two instruments on the same market keeps the current trader selection.
		if (newMarket == null || !newMarket.equals(oldMarket))
		{
			refreshTraderList(newMarket);
		}//EOF

		// Assigned only after oldMarket has been read from the previous instrument; assigning
		// earlier would make the markets always compare equal.
		this.instrument = instrument;

		updateInterbankPanel(true);

		// MinimumOrderLot sets the fraction digits of all four size fields, and its text is stored
		// in sizeTick and minLot, which both spinners read.
		String lot = instrument.getProperty("MinimumOrderLot");

		if (lot != null && lot.length() != 0)
		{

			dispSize.setMaximumFractionDigitsFromTextOnly(lot);
			MinSize.setMaximumFractionDigitsFromTextOnly(lot);
			sizeTick.setMaximumFractionDigitsFromTextOnly(lot);
			minLot.setMaximumFractionDigitsFromTextOnly(lot);

			// memorizza il valore della sizeTick e minLot (reset del comp.)
			sizeTick.setText(lot);
			minLot.setText(lot);

		}//EOI

		// Items are removed before the new model is set. When a multi-leg instrument's NoLegs is
		// missing, empty or not a number, the combo stays empty; a parse failure only prints the
		// stack trace.
		positionEffect.removeAllItems();

		if (this.instrument.hasLegs())
		{
			String numLegs = this.instrument.getProperty("NoLegs"); //$NON-NLS-1$
			if (numLegs != null && numLegs.length() != 0)
			{
				String[] items;

				try
				{

					// Example: NoLegs "3" selects the six three-leg combinations.
					items = this.getPositionEffectItems(Integer.parseInt(numLegs));
					positionEffect.setModel(new DefaultComboBoxModel(items));

				} catch (NumberFormatException e)
				{
					e.printStackTrace();
				}//EOPEC

			}//EOIF
		} else
		{
			positionEffect.setModel(new DefaultComboBoxModel(positionEffectItems));
		}//EOIFE

		// applyInstrument runs last, after the lot and the position-effect model are set.
		applyInstrument(instrument);

	}//EOM

	/**
	 * Maps 2, 3 and 4 legs to their lists; any other count, such as 1 or 5, falls back to the
	 * plain Open/Close pair.
	 */
	private String[] getPositionEffectItems(int numLeg)
	{

		String[] items = LsegDerOrderPanel.positionEffectItems;

		switch (numLeg)
		{
			case 2:
				items = LsegDerOrderPanel.positionEffectItems_2_Legged_Strategy;

				break;

			case 3:
				items = LsegDerOrderPanel.positionEffectItems_3_Legged_Strategy;
				break;

			case 4:
				items = LsegDerOrderPanel.positionEffectItems_4_Legged_Strategy;
				break;
		}

		return items;

	}

	// ----------------------------------------------------

	/**
	 * @param gX int
	 * @param gY int
	 */
	@Override
	protected void layoutOrderRef(int gX, int gY)
	{

		// Builds the order reference panel with a 40-character cap but does not add it to
		// rootPane; getLayoutSlots places it for the default order type only.
		pnOrdRef = new JPanel();
		lbOrderRef = new JLabel();
		orderRef = new LimitedTextField();
		orderRef.setMaxChars(40);

		pnOrdRef.setLayout(new GridBagLayout());

		lbOrderRef.setText("Ord Ref"); //$NON-NLS-1$

		pnOrdRef.add(lbOrderRef, new GridBagConstraints());

		orderRef.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		pnOrdRef.add(orderRef, gridBagConstraints2);

	}//EOM

	// ----------------------------------------------------
	/**
	 * @param prefix String
	 * @return String
	 */
	@Override
	public String getFieldValue(final String prefix)
	{

		// An unrecognised key returns null.
		String value = null;

		if (prefix.equals("SecondaryOrderID"))
		{

			String str = orderRef.getText();

			if (str == null)
			{

				str = ""; //$NON-NLS-1$
			}

			value = str;

		} else if (prefix.equals("Note"))
		{

			String str = note.getText();

			if (str == null)
			{

				value = ""; //$NON-NLS-1$

			} else
			{

				value = GuiConstants.normalizeText(str);
			}
		} else if (prefix.equals("Portfolio"))
		{

			Object value2 = portfolio.getSelectedItem();

			// An empty or missing selection yields GuiConstants.DEFAULT_PORTFOLIO rather than an
			// empty string.
			if (value2 == null || value2.toString().length() == 0)
			{
				value = GuiConstants.DEFAULT_PORTFOLIO;
			} else
			{
				value = value2.toString();
			}//EOIFE

		} else if (prefix.equals("AutomaticRemoval"))
		{

			// Writes "1"/"0", while setFieldValue accepts "Y" or "1" for the same field.
			if (this.autoRemoval.isSelected())
			{
				value = "1"; //$NON-NLS-1$
			} else
			{
				value = "0"; //$NON-NLS-1$
			}

		} else if (prefix.equals("Active"))
		{

			value = this.activationflag.isSelected() ? "Y" : "N"; //$NON-NLS-1$ //$NON-NLS-2$

		} else if (prefix.equals("Customer"))
		{

			Object item = null;

			// When the combo is editable, the editor item is read so that typed, uncommitted text
			// is picked up; otherwise the selection is used.
			if (customer.isEditable())
			{
				item = customerEditor.getItem();

			} else
			{
				item = customer.getSelectedItem();
			} // EOIF

			value = item != null ? item.toString() : ""; //$NON-NLS-1$
		} else if (prefix.equals("TraderID"))
		{

			if (traderIDValue != null)
			{
				value = traderIDValue;
			} else
			{
				Object item = traderID.getSelectedItem();

				String traderIDString;

				// For a selected MemberEntry, the result is the member id followed by the first
				// trader that TraderConfigManager lists for that member and market. For example,
				// member "ABCD" with first trader "01" gives "ABCD01". With no list, the result is
				// the member id alone.
				if (item != null && item instanceof MemberEntry)
				{

					MemberEntry selectedTraderID = (MemberEntry) item;

					// This local String shadows the traderID combo field only inside this block.
					String traderID = selectedTraderID.getMemberId();
					Market market = selectedTraderID.getMarket();

					ListModel traderList = TraderConfigManager.getInstance(null, null, null).getTraderList(market, traderID);

					if (traderList != null)
					{
						Object firstTrader = traderList.getElementAt(0);
						traderIDString = traderID + (firstTrader != null ? firstTrader : ""); //$NON-NLS-1$
					} else
					{

						traderIDString = traderID;
					}//EOIF

				} else
				{

					// Outside the block above, traderID again refers to the combo, so typed text
					// that matched no MemberEntry is returned.
					traderIDString = traderID.getEditorText();
				}//EOIFE

				value = traderIDString != null ? traderIDString : "";
			}//EOIFE

		} else if (prefix.equals("ClearingInstruction"))
		{

			Object item = null;

			if (clearingInstruction.isEditable())
			{
				item = clearingInstructionEditor.getItem();

			} else
			{
				item = clearingInstruction.getSelectedItem();
			} // EOIF

			value = item != null ? item.toString() : ""; //$NON-NLS-1$
		} else if (prefix.equals("MinSize"))
		{

			String str = MinSize.getText();

			value = str != null ? str : "";

		} else if (prefix.equals("DisplayedSize"))
		{

			String str = dispSize.getText();

			value = str != null ? str : "";

		} else if (prefix.equals("AccountType"))
		{

			Object item = accountType.getSelectedItem();
			// The displayed account type is encoded through FixValueEncoder before it leaves the
			// panel; setFieldValue decodes it on the way in.
			value = item != null ? FixValueEncoder.encodeAccountType(item.toString()) : "";

		} else if (prefix.equals("PositionEffect"))
		{

			Object item = positionEffect.getSelectedItem();
			// Same round trip for position effect: converted here, decoded in setFieldValue.
			value = item != null ? OrderFieldConverter.convertPositionEffect(item.toString()) : "";

		} else if (prefix.equals("OwnThirdParty"))
		{

			// Compared against the displayed combo text, not the encoded account type value.
			Object item = accountType.getSelectedItem();
			if (item == null)
			{
				value = "1";
			} else
			{
				if (item.equals("Agent Account") || item.equals("Non-Segregated Client"))
				{
					value = "101";
				} else
				{
					value = "1";
				}
			}
		} else if (prefix.equals("Counterparty"))
		{
			// Counterparty belongs to the interbank panel, so both reading and writing it are
			// delegated.
			value = pnInterbank.getFieldValue(prefix);
		}

		return value;
	}// ---------------------------------------------------------------------------------

	// ---------------------------------------------------

	/**
	 * @param prefix String
	 * @param value String
	 */
	@Override
	public void setFieldValue(final String prefix, final String value)
	{

		// Null values are dropped before dispatch; only the key SecondaryOrderIDDate is exempt
		// from this check.
		if ((value == null) && !prefix.equals("SecondaryOrderIDDate"))
			return;

		//---------------

		if (prefix.equals("SecondaryOrderID"))
		{//------------------------------------------

			orderRef.setText(value);

		} else if (prefix.equals("Note"))
		{//---------------------------------------

			note.setText(value);

		} else if (prefix.equals("Portfolio"))
		{//-----------------------------------

			// An empty portfolio selects the first entry when the combo has any.
			if (value.length() == 0)
			{

				if (portfolio.getItemCount() > 0)
				{
					portfolio.setSelectedIndex(0);
				}

			} else
			{
				portfolio.setSelectedItem(value);

			}
		} else if (prefix.equals("AutomaticRemoval"))
		{

			autoRemoval.setSelected(value != null && (value.equals("Y") || value.equals("1"))); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (prefix.equals("Customer"))
		{//---------------------------------

			customer.setSelectedItem(value);

		} else if (prefix.equals("Active"))
		{//-------------------------------------

			// Only exactly "Y" checks the box; "1" leaves it unchecked, unlike AutomaticRemoval.
			activationflag.setSelected(value.equals("Y")); //$NON-NLS-1$

		} else if (prefix.equals("TraderID"))
		{//-------------------------------------

			// At system functionality level, a value longer than 4 characters is looked up by its
			// first 4 characters as a member prefix. For example, "ABCD01" is looked up as "ABCD",
			// and entry mode 1 also keeps "ABCD01" in traderIDValue. Shorter values are looked up
			// by exact code and clear the override.
			Integer functionalityLevel = InstrumentRegistry.getFunctionalityLevel(50);

			boolean jbossFunctionality = functionalityLevel != null
					&& functionalityLevel.intValue() == ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM;

			if (jbossFunctionality)
			{

				// Single-slot output array; a successful find stores the matching entry at index
				// 0.
				MemberEntry[] traders = new MemberEntry[1];

				boolean tradeFound;

				if (value != null && value.length() > 4)
				{

					String memberID = value.substring(0, 4);

					traderIDValue = gPanelListner.getEntryMode() == 1 ? value : null;

					tradeFound = MemberConfig.getInstance(null, null, null).findByPrefix(memberID, traders, instrument.getMarketId());
				} else
				{

					traderIDValue = null;

					tradeFound = MemberConfig.getInstance(null, null, null).findByCode(value, traders, instrument.getMarketId());
				}//EOIFE

				// If neither lookup finds the member, whatever getMember returns for the full
				// value is selected instead.
				if (tradeFound)
				{
					traderID.setSelectedItem(traders[0]);
				} else
				{

					MemberEntry me = MemberConfig.getInstance(null, null, null).getMember(value, instrument.getMarketId());
					traderID.setSelectedItem(me);
				}//EOIFE

			} else
			{
				// Below system level, traderIDValue is left unchanged and the member is resolved
				// directly.
				MemberEntry me = MemberConfig.getInstance(null, null, null).getMember(value, instrument.getMarketId());
				traderID.setSelectedItem(me);
			}//EOIFE

		} else if (prefix.equals("ClearingInstruction"))
		{

			clearingInstruction.setSelectedItem(value);

		} else if (prefix.equals("MinSize"))
		{

			MinSize.setText(value);

		} else if (prefix.equals("DisplayedSize"))
		{

			dispSize.setText(value);
		} else if (prefix.equals("AccountType"))
		{

			accountType.setSelectedItem(FixFieldDecoder.decodeAccountType(value));
		} else if (prefix.equals("PositionEffect"))
		{
			positionEffect.setSelectedItem(FixFieldDecoder.decodePositionEffect(value));
		} else if (prefix.equals("Counterparty"))
		{
			pnInterbank.setFieldValue(prefix, value);
		}//EOFE
	}//EOM

	//---------------------------------------------------
	@Override
	public void initComponents()
	{

		// rootPane must exist before the create and layout calls, because they add into it. Sizes
		// go in row 0, flags in row 2, account type and customer in row 3, and the note in row 4.
		// The trader, clearing instruction, order reference and position effect panels are only
		// built here and placed elsewhere.
		this.setLayout(new FlowLayout());

		initRootPane();
		createMinSizePanel(0, 0);
		createDispSizePanel(1, 0);

		layoutPortfolio(2, 0);

		layoutAutoRemoval(0, 2);
		layoutActivationFlag(1, 2);
		createAccountTypePanel(0, 3);
		layoutCustomer(1, 3);

		createTraderIdPanel(2, 3);

		layoutNote(0, 4, 3, new Dimension(300, 21));
		
		// Built before rootPane is added; its market comes from the listener.
		createInterbankPanel();
		//--------------------
		this.add(rootPane);
		//--------------------

		createClearingInstructionPanel();

		layoutOrderRef(0, 0);

		createPositionEffectPanel();

	}//EOM
	private void createInterbankPanel() {
		pnInterbank = new InterbankPanel(gPanelListner.getMarket());
	}

	//--------------------------------------------------
	/**
	 * @param gX int
	 * @param gY int
	 * @param filler int
	 * @param dim Dimension
	 */
	@Override
	protected void layoutNote(int gX, int gY, int filler, Dimension dim)
	{

		super.layoutNote(gX, gY, filler, dim);

	}//EOM

	//---------------------------------------------------
	@Override
	public void showAdvancedFields(boolean show)
	{

		super.showAdvancedFields(show);
	}//EOM

	//--------------------------------------------------
	/**
	 * Close dialog instance
	 */
	@Override
	public void close()
	{
		// Clears the state and closes the interbank panel. It then unregisters from
		// ClearingInstrRegistry, which createClearingInstructionPanel registered with, so the
		// registry stops calling setClearingInstructionList on this panel.
		super.close();
		traderIDValue = null;
		gPanelListner = null;
		if (pnInterbank != null) {
			pnInterbank.close();
			pnInterbank = null;
		}
		ClearingInstrRegistry.removeListener(this);
	}//EOM

	//--------------------------------------------------
	private void refreshTraderList(Market market)
	{

		// Does work only at system functionality level: it clears the flags, flags the entries for
		// the given market and reapplies the display pattern.
		Integer functionalityLevel = InstrumentRegistry.getFunctionalityLevel(50);

		boolean jbossFunctionality = functionalityLevel != null
				&& functionalityLevel.intValue() == ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM;

		if (jbossFunctionality)
		{
			this.resetTraderIdModel();
			traderIDModel.setItemFlag(market, true);

			traderID.setPatternMatch(MemberConfig.getInstance(null, null, null).getDisplayFormat());

			String traderID2 = traderID.getEditorText();

			// Typed text that is not in the filtered model is cleared from both the selection and
			// the editor; text that is in the model is kept selected.
			if (traderID2 != null && traderIDModel.getIndexOf(traderID2) == -1)
			{

				traderID.setSelectedItem(null);

				((JTextComponent) traderID.getEditor().getEditorComponent()).setText("");

			} else
			{
				traderIDModel.setSelectedItem(traderID2);
			}//EOIFE

	}//EOF

	}

	protected void createTraderIdPanel(int gX, int gY)
	{

		pnTraderID = new JPanel();
		lbTraderID = new JLabel();

		// At system level the combo lists every member under the label "Member". Otherwise it
		// lists a single entry built from this market's member code, or an empty code when the
		// lookup returns null, flagged in sub-market 0.
		Integer functionalityLevel = InstrumentRegistry.getFunctionalityLevel(50);

		boolean jbossFunctionality = functionalityLevel != null
				&& functionalityLevel.intValue() == ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM;

		MemberConfig gr = MemberConfig.getInstance(null, null, null);

		ListModel tlm;

		String traderLabel;

		if (jbossFunctionality)
		{

			tlm = gr.getMemberModel();
			traderLabel = "Member"; //$NON-NLS-1$
		} else
		{

			traderLabel = GuiConstants.TRADER_LABEL;

			String marketCode = SecurityMarketLookup.getMemberCode(getMarketCode());

			tlm = new TraderListModel();

			String mc = marketCode != null ? marketCode : ""; //$NON-NLS-1$
			MemberEntry e = new MemberEntry(mc, null);

			e.setInSubMarket(0, true);
			((DefaultListModel) tlm).addElement(e);
		}//EOIFE

		//----------------------------------

		traderID = new InstrComboBox();

		traderIDModel = new FilteredComboBoxModel2(this, tlm);

		traderID.setModel(traderIDModel);

		traderID.setPatternMatch(gr.getDisplayFormat());

		// When the functionality level is known but not system, the single entry is flagged and
		// preselected; with no level at all, nothing is flagged or selected.
		if (functionalityLevel != null && !jbossFunctionality)
		{

			traderIDModel.setIndexFlag(0, true);

			traderID.setPatternMatch(MemberConfig.getInstance(null, null, null).getDisplayFormat());

			traderID.setSelectedIndex(0);
		}//EOIF

		//----------------------------

		traderID.setEditable(true);

		pnTraderID.setLayout(new GridBagLayout());

		lbTraderID.setText(traderLabel);

		pnTraderID.add(lbTraderID, new GridBagConstraints());

		traderID.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		pnTraderID.add(traderID, gridBagConstraints2);

	}//EOM

	/**
	 * Market code used to look up the member code for the non-system trader list.
	 */
	protected String getMarketCode()
	{

		return "LSEG_DER";
	}

	//---------------------------------------------------
	protected void createClearingInstructionPanel()
	{

		// The combo starts with the registry's current instructions and an empty selection. It
		// registers as a listener so that later registry changes reach setClearingInstructionList.
		// The panel is not added to rootPane here.
		pnClearingInstruction = new JPanel();
		lbClearingInstruction = new JLabel();

		clearingInstruction = new MatchingComboBox();

		clearingInstructionEditor = new TextFieldComboBoxEditor();
		clearingInstructionEditor.setMaxChars(12);

		clearingInstruction.setEditor(clearingInstructionEditor);
		clearingInstruction.setEditable(true);

		ArrayList sR = ClearingInstrRegistry.getClearingInstructions();

		for (int i = 0; i < sR.size(); i++)
		{
			clearingInstruction.addItem(sR.get(i));
		}//EOF

		clearingInstruction.setSelectedItem("");

		ClearingInstrRegistry.addListener(this);

		pnClearingInstruction.setLayout(new GridBagLayout());
		lbClearingInstruction.setText("ClearInstr");
		pnClearingInstruction.add(lbClearingInstruction, new GridBagConstraints());
		clearingInstruction.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		pnClearingInstruction.add(clearingInstruction, gridBagConstraints2);

	}//EOM

	//-------------------------------------------------
	protected void createMinSizePanel(int gX, int gY)
	{
		
		pnMinSize = new JPanel();
		lbMinsize = new JLabel();
		
		NumberFormatter2 numberFormatter = (NumberFormatter2) TypeRegistry.getInstance()
				.getType(2, 20).getFormatter();
		
		MinSize = new TPFormattedTextField(numberFormatter);
		MinSize.setSizeType(DisplaySettings.useSizeMultiplier);
		MinSize.setHorizontalAlignment(JTextField.TRAILING);
		
		pnMinSize.setLayout(new GridBagLayout());

		lbMinsize.setText("Min Size");

		pnMinSize.add(lbMinsize, new GridBagConstraints());

		MinSize.setPreferredSize(UiSizes.FIELD_SIZE);
		
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		pnMinSize.add(MinSize, gridBagConstraints2);
		
		// sizeTick and minLot are created only when absent, so whichever size panel is built first
		// creates them and both spinners share the same instances.
		if (sizeTick == null)
		{
			sizeTick = new TPFormattedTextField(numberFormatter);
		}//EOIF

		if (minLot == null)
		{
			minLot = new TPFormattedTextField(numberFormatter);
		}//EOIF

		btMinSize = new NumericSpinner(MinSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);

		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		pnMinSize.add(btMinSize, gridBagConstraints2);
		
		GridBagConstraints gbcPnMinSize = new GridBagConstraints();
		gbcPnMinSize.gridx = gX;
		gbcPnMinSize.gridy = gY;
		
		rootPane.add(pnMinSize, gbcPnMinSize);
		
	}//EOM

	//-------------------------------------------------
	protected void createDispSizePanel(int gX, int gY)
	{

		pnDispSize = new JPanel();
		lbDispSize = new JLabel();
		
		NumberFormatter2 numberFormatter = (NumberFormatter2) TypeRegistry.getInstance()
				.getType(2, 20).getFormatter();
		
		dispSize = new TPFormattedTextField(numberFormatter);
		dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
		dispSize.setHorizontalAlignment(JTextField.TRAILING);
		
		pnDispSize.setLayout(new GridBagLayout());

		lbDispSize.setText("Disp Size");

		pnDispSize.add(lbDispSize, new GridBagConstraints());

		dispSize.setPreferredSize(UiSizes.FIELD_SIZE);
		
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		pnDispSize.add(dispSize, gridBagConstraints2);
		
		if (sizeTick == null)
		{
			sizeTick = new TPFormattedTextField(numberFormatter);
		}//EOIF

		if (minLot == null)
		{
			minLot = new TPFormattedTextField(numberFormatter);
		}//EOIF

		btDisplaySize = new NumericSpinner(dispSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);

		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		pnDispSize.add(btDisplaySize, gridBagConstraints2);
		
		GridBagConstraints gbcPnDispSize = new GridBagConstraints();
		gbcPnDispSize.gridx = gX;
		gbcPnDispSize.gridy = gY;
		gbcPnDispSize.anchor = GridBagConstraints.WEST;
		
		rootPane.add(pnDispSize, gbcPnDispSize);
		
	}//EOM

	//--------------------------------------------------
	protected void createAccountTypePanel(int gX, int gY)
	{

		pnAccountType = new JPanel();
		lbAccountType = new JLabel();

		// Account type choices come from the listener when the panel is built.
		accountType = new MatchingComboBox(this.gPanelListner.getAccountTypes());

		pnAccountType.setLayout(new GridBagLayout());

		lbAccountType.setText("Account Type");

		pnAccountType.add(lbAccountType, new GridBagConstraints());

		accountType.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		pnAccountType.add(accountType, gridBagConstraints2);

		GridBagConstraints gbcPnAccountType = new GridBagConstraints();
		gbcPnAccountType.gridx = gX;
		gbcPnAccountType.gridy = gY;
		gbcPnAccountType.anchor = GridBagConstraints.WEST;

		rootPane.add(pnAccountType, gbcPnAccountType);

	}//EOM

	//--------------------------------------------------
	protected void createPositionEffectPanel()
	{

		pnPositionEffect = new JPanel();
		lbPositionEffect = new JLabel();

		// Starts with the single-leg choices; setInstrument replaces the model per instrument.
		positionEffect = new MatchingComboBox(positionEffectItems);

		pnPositionEffect.setLayout(new GridBagLayout());

		lbPositionEffect.setText("PosEffect");

		pnPositionEffect.add(lbPositionEffect, new GridBagConstraints());

		positionEffect.setPreferredSize(UiSizes.dimLT);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		pnPositionEffect.add(positionEffect, gridBagConstraints2);
	}//EOM

	/**
	 * Adds no optional panel for this market.
	 */
	@Override
	protected void createOptionalPanel(int gX, int gY)
	{

	}

	@Override
	public void setItems(List orderFields)
	{
	}

	//-------------------------------------------------
	@Override
	protected void layoutPortfolio(int gridx, int gridy)
	{

		pnPortfolio = new JPanel();
		lbPortfolio = new JLabel();

		// Portfolio choices are read from PortfolioRegistry once, when the panel is built.
		portfolio = new PlaceholderComboBox(this, PortfolioRegistry.getPortfolios().toArray());

		pnPortfolio.setLayout(new GridBagLayout());

		lbPortfolio.setText(LB_PORTFOLIO);

		pnPortfolio.add(lbPortfolio, new GridBagConstraints());

		portfolio.setPreferredSize(UiSizes.FIELD_SIZE);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		pnPortfolio.add(portfolio, gridBagConstraints2);

		GridBagConstraints gbcPnPortfolio = new GridBagConstraints();
		gbcPnPortfolio.gridx = gridx;
		gbcPnPortfolio.gridy = gridy;
		gbcPnPortfolio.anchor = GridBagConstraints.WEST;

		rootPane.add(pnPortfolio, gbcPnPortfolio);

	}//EOM
@Override

    public JPanel getTraderIdPanel() {

        // Returns the trader panel at system functionality level or for the default order type;
        // otherwise returns null, so no trader field is offered.
        if (systemOBOM) {
            return pnTraderID;
        }
        if (gPanelListner.getType() == OrderEntryController2.DEFAULT.intValue()) {
            return pnTraderID;
        }

        return null;

    }

	public JPanel getExtraPanel()
	{

		return null;
	}//EOM

@Override

    public void setExtraVisible(boolean visible) {

        // Visibility of the extra area is handled by the listener, not by this panel.
        gPanelListner.setPanelVisible(visible);

    }

	//--------------------------------------------------
	/**
	 * Reload model with new list
	 *
	 * @param list List
	 */
	@Override
	public void setClearingInstructionList(List list)
	{

		// The current selection is saved before the items are rebuilt and reapplied afterwards, so
		// a list refresh keeps the user's choice.
		Object selected = clearingInstruction.getSelectedItem();

		clearingInstruction.removeAllItems();

		for (int i = 0; i < list.size(); i++)
		{
			clearingInstruction.addItem(list.get(i));
		}//EOF

		//	----------------------

		if (selected != null)
		{
			setFieldValue("ClearingInstruction", (String) selected); //$NON-NLS-1$
		}//EOIF

	}//EOM
	
@Override

    public boolean isInterbankOrder() {

        // True only for a cross order whose current instrument's market name GuiConstants treats
        // as interbank; buildOrderFields then adds the counterparty and swaps the trading account.
        boolean forceAccountType = false;

        if (pnInterbank.isCrossOrder()) {

            Instrument instrument = gPanelListner.getCurrentInstrument();
            if (instrument != null) {
                Market market = instrument.getMarket();
                if (market != null) {
                    forceAccountType = GuiConstants.isInterbankMarket(market.marketName);
                }
            }
        }
        return forceAccountType;

    }

@Override

    public void resetPanel() {

        super.resetPanel();

        // Besides the base reset, the interbank panel is hidden and its fields are cleared.
        pnInterbank.setVisible(false);
        pnInterbank.clearFields();

    }

@Override

    public void setPanelEnabled(boolean enabled) {

        super.setPanelEnabled(enabled);

        pnInterbank.setPanelEnabled(enabled);

    }

    @Override
    public void clearPanel() {

        super.clearPanel();

        pnInterbank.clearFields();

    }

	protected void updateInterbankPanel(boolean isVisible)
	{
		// Attaches the interbank panel to this host, then takes it out of rootPane and revalidates
		// so the layout is recomputed.
		pnInterbank.attach(this);
		
		rootPane.remove(pnInterbank);

		rootPane.invalidate();
		rootPane.revalidate();
	}

	@Override
	public List getLayoutSlots(int orderType)
	{
		// The clearing instruction slot goes to (2,4) for the default order type. For other types
		// it goes to (3,2) at system level and to (2,2) otherwise. Only the default type also gets
		// the order reference at (0,4) and the position effect at (1,4).
		boolean notDefaultOrdType = orderType != OrderEntryController2.DEFAULT.intValue();
		List components = new ArrayList();
		
		GridBagConstraints gbCST = new GridBagConstraints();
		if (systemOBOM)
		{
			gbCST.gridx = notDefaultOrdType ? 3 : 2;
			gbCST.gridy = notDefaultOrdType ? 2 : 4;
			gbCST.anchor = GridBagConstraints.SOUTHWEST;
		}else{
			gbCST.gridx = 2;
			gbCST.gridy = notDefaultOrdType ? 2 : 4;
			gbCST.anchor = GridBagConstraints.SOUTHWEST;
		}
		
		components.add(new OrderComponentSlot(pnClearingInstruction, gbCST));

		if (! notDefaultOrdType)
		{
			GridBagConstraints gbORF = new GridBagConstraints();
			gbORF.gridx = 0;
			gbORF.gridy = 4;
			gbORF.anchor = GridBagConstraints.WEST;
			components.add(new OrderComponentSlot(pnOrdRef, gbORF));

			GridBagConstraints gbPE = new GridBagConstraints();
			gbPE.gridx = 1;
			gbPE.gridy = 4;
			gbPE.anchor = GridBagConstraints.WEST;
			components.add(new OrderComponentSlot(pnPositionEffect, gbPE));
		}//EOIF

		return components;
	}//EOM

	//--------------------------------------------------------------------
	/**
	 * Applies the instrument defaults for the current side.
	 */
	@Override
	public void applyInstrumentDefaults()
	{
		// With no side, Buy defaults are used, and a saved Active value of "N" returns without
		// touching any field. With an explicit side, that side's defaults are used with no Active
		// check. Without an instrument or defaults, the fallback values are applied.
		DataSet instrumentDefaults = null;

		if (instrument != null)
		{
			if (this.side == null)
			{
				// default (buy)
				instrumentDefaults = DataSet.getDataSet(instrument, "Buy");
				if (instrumentDefaults != null)
				{
					String enabled = instrumentDefaults.getSavedValue(DataSet.ACTIVE);
					if (enabled != null && enabled.equals("N"))
						return;
				}//EOIF
			}//EOIFE
			else
			{
				// side sell/buy
				String side = this.side;
				instrumentDefaults = DataSet.getDataSet(instrument, side);
			}//EOIFE
			
		}//EOIF

		if (instrumentDefaults != null)
		{
			String val;

			val = instrumentDefaults.getSavedValue("Minimum Size");
			setFieldValue("MinSize", val != null ? val : "");

			val = instrumentDefaults.getSavedValue("Displayed Size");
			setFieldValue("DisplayedSize", val != null ? val : "");

			val = instrumentDefaults.getSavedValue("Active");
			setFieldValue("Active", val != null ? val : "Y");

			val = instrumentDefaults.getSavedValue("Auto Removal");
			setFieldValue(OrderMessage.TAG_AUTO_REMOVAL, val != null ? val : "N");// Auto Removal
			// Counterparty is cleared in both branches, so a new instrument never keeps the
			// previous counterparty.
			setFieldValue("Counterparty", "");
		} else {
			
			setFieldValue("MinSize", "");
			setFieldValue("DisplayedSize", "");
			setFieldValue("Active", "Y");
			setFieldValue(OrderMessage.TAG_AUTO_REMOVAL, "N");
			setFieldValue("Counterparty", "");
		}//EOIFE

	}// EOM

	@Override
	public JPanel getHeaderPanel() {
		return null;
	}

	@Override
	protected void layoutCustomer(int gridx, int gridy)
	{
		// The base method builds pnCustomer; here it is added to rootPane with horizontal fill at
		// the given cell.
		super.layoutCustomer(gridx, gridy);
		
		GridBagConstraints gbcPnCust = new GridBagConstraints();
		gbcPnCust.gridx = gridx;
		gbcPnCust.gridy = gridy;
		gbcPnCust.fill = GridBagConstraints.HORIZONTAL;
		gbcPnCust.anchor = GridBagConstraints.WEST;
		rootPane.add(pnCustomer, gbcPnCust);
	}
@Override

    public boolean placeComponents(List orderComponents) {

        // Adds each non-null slot component that is not already a child of rootPane, using the
        // slot's constraints. It repaints and returns true only if something was added. Any
        // exception is printed and also reported as true.
        try {
            boolean result = false;

            JComponent component;

            for (OrderComponentSlot componentSlot : (List<OrderComponentSlot>) orderComponents) {

                if (componentSlot != null) {

                    component = componentSlot.getComponent();
                    if (component != null && component.getParent() != rootPane) {

                        result = true;
                        rootPane.add(component, componentSlot.getConstraints());
                    }
                }
            }//EOF

            if (result)
                this.repaint();

            return result;
        } catch (Exception ex) {
		  ex.printStackTrace();
		  return true;
		}
	}

	private void setFieldsEnabled(boolean enabled)
	{
		try{
			// Clearing instruction and order reference also get their editability set directly,
			// because setFieldEnabled changes only their enabled state or only their editability.
			// The null checks allow a call before those widgets are built.
			if(clearingInstruction != null)
			{
				clearingInstruction.setEnabled(enabled);
				clearingInstruction.setEditable(enabled);
			}
	
			if(orderRef != null)
			{
				orderRef.setEnabled(enabled);
				orderRef.setEditable(enabled);
			}
	
			if(positionEffect != null)
			{
				positionEffect.setEnabled(enabled);
			}
	
			setFieldEnabled("Note", enabled);
			setFieldEnabled("Portfolio", enabled);
			setFieldEnabled("AutomaticRemoval", enabled);
			setFieldEnabled("Customer", enabled);
			setFieldEnabled("Active", enabled);
			setFieldEnabled("TraderID", enabled);
			setFieldEnabled("ClearingInstruction", enabled);
			setFieldEnabled("MinSize", enabled);
			setFieldEnabled("DisplayedSize", enabled);
			setFieldEnabled("AccountType", enabled);
			setFieldEnabled("PositionEffect", enabled);
		}catch(Exception e){
			e.printStackTrace();
		}
	}//EOM
	@Override
	public void setSizeFieldsLocked(boolean enable)
	{
		// The flag is inverted, so locking disables the two size fields; unlocking still respects
		// the listener's size-disabled flag.
		enable = !enable;
		setFieldEnabled("MinSize", enable);
		setFieldEnabled("DisplayedSize", enable);
	}//EOM

}//EOC
