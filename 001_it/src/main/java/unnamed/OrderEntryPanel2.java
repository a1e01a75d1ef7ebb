package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.GOrderEntry;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSetRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarTextField;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderComponentSlot;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryDialog;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ListenerBinding;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The panel is itself the callback for instrument selection, calendar date selection, item changes
 * on the trigger and market toggle, and its own property changes, so those events all land in
 * methods of this class.
 */
public class OrderEntryPanel2 extends JPanel implements OrderEntryListener, FontProvider, ItemSelectionListener2,
                            DateSelectionListener, ItemListener, PropertyChangeListener, OtherButtonsHolder
{
	/**
	 * Formatted fields that are not added to any panel by this class: they hold the minimum lot,
	 * size tick, reference price and price ticks as numbers, are passed to the two
	 * ArrowNumericSpinner instances, and their getViewingText gives the formatted text shown in
	 * the status labels.
	 */
	protected TPFormattedTextField minimumOrderQty;
	protected TPFormattedTextField sizeTick;
	protected TPFormattedTextField referencePrice;
	protected TPFormattedTextField priceTick;
	protected TPFormattedTextField decPriceTick;

	//Sides
	//Buttons 
	private JButton btBuy, btClear, clearAll;
	/**
	 * Toggle labelled ">>" that opens the market controller's extra pane below the fields; its
	 * colours are also used to flag pending edits in that pane (see updateLabelColor and
	 * bindListeners).
	 */
	private JToggleButton marketProperties;
	private JButton btPrices;
	private JButton btSell;
	private JButton btSize1;
	private JButton btSize10;
	private JButton btSize100;
	private JButton btSize5;
	private JButton btSize500;

	/**
	 * Grid container for every form cell; it keeps a GridBagLayout until a "PanelType" property
	 * change swaps in a PanelLayout.
	 */
	private JPanel rootPanel;

	//Life time
	private JLabel lbLifeTime;
	public JLabel lbPrice;
	private JLabel lbSize;
	/**
	 * Holds LifeTimeType items; the selected item's code and expiry date are what getFieldValue
	 * returns for "LifeTime" and "ExpireDate".
	 */
	MatchingComboBox lifeTime;
	InstrumentSelectorPanel2 pnInstrumentSelector;
	private JPanel pnLifeTime;
	private JPanel pnPrice;
	private JPanel pnSize;
	public  JPanel pnbuttons;
	TPFormattedTextField price;
	TPFormattedTextField size;
	private ArrowNumericSpinner btPrice;
	private ArrowNumericSpinner btSize;

	/**
	 * Created on demand by ensureExpireSelector and set back to null by closeExpireSelector, so
	 * each opening of the expiry popup after a selection builds a new one.
	 */
	CalendarPopup expireDateSelector;
	/**
	 * The validity that was selected before the expiry popup opened; dateSelected restores it when
	 * the popup returns no date.
	 */
	public LifeTimeType oldLifeTime;
	private JCheckBox trigger;
	private JPanel pnButtonSize;
	/**
	 * Supplies the instrument, market service and order type for almost every method; close sets
	 * it to null, so the panel must not be used after close.
	 */
	protected OrderController gPanelListner;
	private Window parentWindow;
	/**
	 * Runnables that each undo one listener registration; close runs them all. Several methods
	 * remove a freshly built binding before adding it again, which only finds the earlier entry if
	 * those binding objects compare equal for the same target and listener.
	 */
	private List	              cleanupTasks;
	/**
	 * Built on the first moveMouseToComponent call and reused afterwards.
	 */
	private       Robot            robot;
	/**
	 * While true, a request to enable the price field is ignored; setInstrument sets it back to
	 * false for each instrument.
	 */
	private       boolean          priceDisabled;

	private StatusLabel lbMinOrderQty;
	private StatusLabel lbSizeTick;
	private StatusLabel lbPriceReference;
	private StatusLabel lbPriceTick;
	
	

	/**
	 * Ticking is cleared whenever the box is disabled (see setAutoCODisabled); a controller can
	 * move it to another grid cell through getMarketPanels.
	 */
	private JCheckBox autoCO;
	
	private JPanel instrumentPanel;
	private Component marketComponent;
	public JPanel instrumentAndDetailPanel;
	private JPanel localCustomerPane;
	public StgyParam accountType;
	public JPanel labelSize;
	public JPanel labelPrice;

	private JPanel pnOrderType;
	/**
	 * 80-pixel struts used as the alternative card for the Sell and Buy slots, so a hidden side
	 * button still leaves its width in the button row.
	 */
	private Component sellStruct;
	private Component buyStruct;
	JCheckBox anyPrice;
	JCheckBox marketOrder;

	public ButtonGroup buttonGroup;
	private JPanel     fieldsPane;

	private JPanel triggerPane;
	KeyStroke  onEnterReleased, onEnterPressed;
	String enterReleased = "EnterReleased";
	String enterPressed = "EnterPressed";

	
	JPanel sellPanel;
	JPanel buyPanel;

	/**
	 * Each side slot has two cards, BUTTON (the real button) and STRUCT (the strut); showSideCards
	 * picks which one shows.
	 */
	private CardLayout sellCardLayout;
	private CardLayout buyCardLayout;
	private static String BUTTON = "Button";
	private static String STRUCT = "Struct";
	JPanel sellButtonContainer;
	JPanel buyButtonContainer;
	private JPanel sizePanel;
	private Component sizeBox;

	/**
	 * Built in createOrderInfoComponent; it follows the selected instrument and is destroyed in
	 * close.
	 */
	private OrderInfoComponent orderInfoDataComponent;
	/**
	 * Set by changeFont whenever a non-null font is given; from then on addToRoot gives each newly
	 * placed component the price field's font.
	 */
	private boolean            fontSet = false;

	JCheckBox  marketToLimit;
		
	/**
	 * The steps run in a fixed order: the controller and cleanupTasks must exist before
	 * initLayout, because the init methods call setComponentEnabled and register removals, and the
	 * card layouts built in initButtons must exist before showSideCards. The field initializers
	 * (listeners, maps, T_PRICE) have already run when this body starts.
	 */
	public OrderEntryPanel2(OrderController gPanelListner, String side, boolean enableIstrumentSelector,
	                        SessionChannel sessionChannel, ToolIdentifier toolIdentifier)
	{
		// Listening to its own properties is what makes a "PanelType" change rebuild the layout in
		// propertyChange.
		addPropertyChangeListener(this);
		setBorder(BorderFactory.createEtchedBorder());
		this.enableIstrumentSelector = enableIstrumentSelector;
		this.gPanelListner           = gPanelListner;
		cleanupTasks = new ArrayList();
		
		// The handler's removal is registered right away, so close unhooks it with the rest.
		AncestorHandler ancestorHandler = new AncestorHandler(this);
		addAncestorListener(ancestorHandler);
		cleanupTasks.add(ListenerBinding.ancestorRemover(this, ancestorHandler));

		// side is still null while initLayout runs; it is assigned only afterwards.
		initLayout(sessionChannel, toolIdentifier);
		this.side = side;
		showSideCards(side);
	}

	/**
	 * A null side shows both buttons. "Buy" shows the Buy button and a strut for Sell, "Sell" does
	 * the opposite, and any other string shows struts in both slots.
	 */
	private void showSideCards(String side)
	{
		sellCardLayout.show(sellPanel, BUTTON);
		buyCardLayout.show(buyPanel, BUTTON);

		if (side != null)
		{
			if (side.equals("Buy"))
			{
				sellCardLayout.show(sellPanel, STRUCT);
				buyCardLayout.show(buyPanel, BUTTON);

			}
			else if (side.equals("Sell"))
			{
				sellCardLayout.show(sellPanel, BUTTON);
				buyCardLayout.show(buyPanel, STRUCT);

			}
			else
			{
				sellCardLayout.show(sellPanel, STRUCT);
				buyCardLayout.show(buyPanel, STRUCT);
			}
		}
	}

	/**
	 * Only "Price", "Size" and "Instrument" are recognised; any other name, like null, does
	 * nothing.
	 */
	public void focusField(String field)
	{
		if (field == null)
		{
			return;
		}

		if (field.equals("Price"))
		{
			requestFocus(price);
		}
		else if (field.equals("Size"))
		{
			requestFocus(size);
		}
		else if (field.equals("Instrument"))
		{
			requestFocus(pnInstrumentSelector.getSelectorField());
		}
	}

	/**
	 * Disabled components are skipped, so focus never lands on a field the gate has turned off.
	 */
	private void requestFocus(JComponent component)
	{
		if (component == null)
		{
			return;
		}

		if (component.isEnabled() == true)
		{
			component.requestFocusInWindow();
		}
	}

	/**
	 * Buttons can be named either by side text or by the codes "0" (Buy) and "1" (Sell); unknown
	 * names are ignored.
	 */
	public void moveMouseToField(String field)
	{
		if (field == null)
		{
			return;
		}

		if (field.equals("Price"))
		{
			moveMouseToComponent(price);
		}
		else if (field.equals("Size"))
		{
			moveMouseToComponent(size);
		}
		else if (field.equals("LifeTime"))
		{
			moveMouseToComponent(lifeTime);
		}
		else if (field.equals("0") || field.equals("Buy"))
		{
			moveMouseToComponent(btBuy);
		}
		else if (field.equals("1") || field.equals("Sell"))
		{
			moveMouseToComponent(btSell);
		}
		else if (field.equals("Instrument"))
		{
			moveMouseToComponent(pnInstrumentSelector.getSelectorField());
		}
	}

	/**
	 * The component must be showing on screen, because getLocationOnScreen needs that. The target
	 * is its top-left corner plus half its preferred size, not its actual size; for example, a
	 * preferred size of 80x25 places the pointer 40 pixels right and 12 down.
	 */
	private void moveMouseToComponent(JComponent component)
	{
		try
		{
			if (robot == null)
			{
				robot = new Robot();
			}

			Point p = component.getLocationOnScreen();

			Dimension size = component.getPreferredSize();
			int       x    = (int) size.getWidth() >> 1;
			int       y    = (int) size.getHeight() >> 1;

			robot.mouseMove(p.x + x, p.y + y);
		}
		catch (AWTException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each field name maps to the components that make up that field, and every change still
	 * passes through the market gate in setComponentEnabled or setTextFieldEditable. Field must
	 * not be null, and names that are not listed do nothing.
	 */
	public void setFieldEnabled(String field, boolean enabled)
	{
		if (field.equals("LifeTime"))
		{
			setComponentEnabled(lifeTime, enabled);
		}
		else if (field.equals("Price"))
		{
			// A panel whose price was disabled through setPriceDisabled refuses to turn it back on
			// until setInstrument clears the flag.
			if (enabled == true && priceDisabled == true)
			{
				return;
			}

			// The price stays read-only while any of the three order-type boxes is ticked,
			// whatever the caller asked for.
			enabled = enabled && !anyPrice.isSelected() && !marketOrder.isSelected() && !marketToLimit.isSelected();
			setTextFieldEditable(price, enabled);
			setComponentEnabled(btPrice, enabled);
		}
		else if (field.equals("0"))
		{
			setBuyEnabled(enabled);
		}
		else if (field.equals("1"))
		{
			setSellEnabled(enabled);
		}
		else if(field.equals("OwnThirdParty"))
		{
			setComponentEnabled(accountType,enabled);
		}
		else if (field.equals("Size"))
		{
			// The size field is made both non-editable and disabled, together with every keypad
			// button and the spinner.
			setTextFieldEditable(size, enabled);
			setComponentEnabled(size, enabled);
			setComponentEnabled(btSize1, enabled);
			setComponentEnabled(btSize10, enabled);
			setComponentEnabled(btSize100, enabled);
			setComponentEnabled(btSize5, enabled);
			setComponentEnabled(btSize500, enabled);
			setComponentEnabled(btClear, enabled);
			setComponentEnabled(btSize, enabled);
		}
		else if (field.equals(OrderMessage.ORDER_TYPE))
		{
			// Exactly one of the market-to-limit and any-price boxes is visible. Market-to-limit
			// shows only when enabling is requested and the instrument's market is a
			// market-to-limit market; in every other case, including disabling, any-price shows
			// instead.
			Instrument instrument = getCurrentItem();
			boolean anyPriceEnabled      = enabled;
			boolean marketToLimitEnabled = enabled;

			if (instrument != null)
			{
				Market market = instrument.getMarket();
				anyPriceEnabled      = enabled && market != null && GuiConstants.isAnyPriceMarket(market.marketName);
				marketToLimitEnabled = enabled && market != null && GuiConstants.isMarketToLimitMarket(market.marketName);
				marketToLimit.setVisible(marketToLimitEnabled);
				anyPrice.setVisible(!marketToLimitEnabled);
			}
			else
			{
				marketToLimit.setVisible(false);
				anyPrice.setVisible(true);
			}

			// Market-to-limit also stays disabled while a trigger order is ticked, matching
			// setTriggerSelected.
			setComponentEnabled(marketToLimit,  marketToLimitEnabled && !isTriggerSelected());
			setComponentEnabled(anyPrice, anyPriceEnabled);
			setComponentEnabled(marketOrder, enabled);
		}
	}

	/**
	 * Shares its gate with setComponentEnabled but changes only editability, so the field keeps
	 * its enabled look.
	 */
	private void setTextFieldEditable(JTextField tf, boolean enabled)
	{
		Instrument     instrument    = gPanelListner.getCurrentItem();
		MarketService  marketService = gPanelListner.getMarketService();
		enabled = (enabled && instrument != null && marketService.isMarketAvailable(50, instrument.getMarket()) == true && 
		           ((Integer) marketService.getToolProperty("ToolCapability", 50)).intValue() == 0);
		tf.setEditable(enabled);
	}

	/**
	 * The component is enabled only if the caller asks for it, an instrument is current, the
	 * market service reports that market available for 50, and the "ToolCapability" property for
	 * 50 is the Integer 0. Because && short-circuits, a null instrument yields false without
	 * touching the market service; that property must be a non-null Integer.
	 */
	private void setComponentEnabled(JComponent component, boolean enabled)
	{
		MarketService marketService = gPanelListner.getMarketService();
		Instrument    instrument    = gPanelListner.getCurrentItem();
		enabled = (enabled && instrument != null && marketService.isMarketAvailable(50, instrument.getMarket()) == true && 
		           ((Integer) marketService.getToolProperty("ToolCapability", 50)).intValue() == 0);
		component.setEnabled(enabled);
	}

	// setFieldValueLater ensures setting fields is thread-safe.
	public void setFieldValue(String field, String value)
	{
		// The value is handed to FieldUpdater, which does the field-specific parsing.
		setFieldValueLater(field, value);
	}

	/**
	 * Sets the orderMap values to their correspondent fields.
	 * 
	 * This method can be called from a different thread.
	 */
	public void applyOrderProperties(OrderMessage order)
	{
		// Fields are queued in the order written here; off the event thread, invokeLater runs them
		// in the same order.
		String price = order.getProperty("Price");
		setFieldValueLater("Price", price);
		setFieldValueLater("Size", order.getProperty("Size"));
		setFieldValueLater("RemCapacity", order.getProperty("RemCapacity"));
		setFieldValueLater("OwnThirdParty", order.getProperty("OwnThirdParty"));

		// The order type is copied only when the order has no price, so a priced order leaves the
		// order-type boxes as they are.
		if (price == null || price.length() == 0)
		{
			setFieldValueLater(OrderMessage.ORDER_TYPE, order.getProperty(OrderMessage.ORDER_TYPE));
		}

		String lifeTime = order.getProperty("LifeTime");
		if (lifeTime != null)
		{
			setFieldValueLater("LifeTime", lifeTime);

			// For "GTT" and "101" only a time of day is carried, so only ExpireTime is copied.
			if (lifeTime.equals("GTT") || lifeTime.equals("101"))
			{
				setFieldValueLater("ExpireTime", order.getProperty("ExpireTime"));
			}
			else
			{
				// Otherwise the date and time are joined with a space. When the time is missing
				// and the market is an expiry-time market, a date D becomes "D 23:59:59".
				String sExpireDate = order.getProperty("ExpireDate");
				if (sExpireDate != null)
				{
					String sExpireTime = order.getProperty("ExpireTime");
					if (sExpireTime != null)
					{
						sExpireDate = sExpireDate + ' ' + sExpireTime;
					}
					else
					{
						Instrument instrument = gPanelListner.getCurrentItem();
						if (instrument != null)
						{
							String market = instrument.getProperty("Market");
							if (GuiConstants.isExpiryTimeMarket(market))
							{
								sExpireDate = sExpireDate + " 23:59:59";
							}
						}
					}

					//Set expire date if present on file
					setFieldValueLater("ExpireDate", sExpireDate);
				}
			}
		}
	}

	/**
	 * Builds the map the order is sent from, using the current field values. The instrument must
	 * not be null.
	 */
	public Map buildOrderMap(Instrument instrument)
	{
		Map map = new HashMap();

		map.put("InstrumentID", instrument.getProperty("InstrumentID"));
		map.put("Market", instrument.getProperty("Market"));
		map.put("Price", getFieldValue("Price"));
		map.put(FieldNames.ORDER_TYPE, getFieldValue(OrderMessage.ORDER_TYPE));
		map.put("Size", getFieldValue("Size"));

		// ExpireDate is read only for the life-time codes "6", "101" and "102"; for every other
		// code it stays "".
		String lifeTime   = getFieldValue("LifeTime");
		String expireDate = "";
		boolean isGTT     = lifeTime.equals("101");
		if (lifeTime.equals("6") || isGTT || lifeTime.equals("102"))
		{
			expireDate = getFieldValue("ExpireDate");
		}

		map.put("LifeTime", lifeTime);

		// For "101" the selected value is a time of day. It is prefixed with CURRENT_DATE, given
		// to convertDate with the source pattern "dd/MM/yyyy HH:mm:ss", the target pattern
		// "HH:mm:ss" and the zone "UTC", and sent as ExpireTime, while ExpireDate becomes
		// CURRENT_DATE itself.
		if (isGTT == true)
		{
			map.put("ExpireTime", GuiConstants.convertDate(GuiConstants.CURRENT_DATE + " " + expireDate, true, "dd/MM/yyyy HH:mm:ss", "HH:mm:ss", "UTC"));
			map.put("ExpireDate", GuiConstants.CURRENT_DATE);
		}
		else
		{
			map.put("ExpireDate", expireDate);
		}

		map.put("OwnThirdParty", getFieldValue("OwnThirdParty"));

		// An instrument without a currency still produces the key, with an empty value.
		String sCurrency = instrument.getProperty("Currency");
		map.put("Currency", sCurrency == null ? "" : sCurrency);

		return map;
	}

	/**
	 * Returns null for names it does not know. Price, Size and Tick never come back null, and
	 * OwnThirdParty falls back to "101" when the selector has no value.
	 */
	public String getFieldValue(String field)
	{
		String sReturn = null;

		if (field.equals("Price"))
		{
			sReturn = price.getText();
			sReturn = (sReturn == null ? "" : sReturn);
		}
		else if (field.equals("Size"))
		{
			sReturn = size.getText();
			sReturn = (sReturn == null ? "" : sReturn);
		}
		else if (field.equals("LifeTime"))
		{
			// The life-time code is passed through FixValueEncoder.encode, so callers compare
			// against the encoded code.
			LifeTimeType lifeTimeType = (LifeTimeType) lifeTime.getSelectedItem();
			String lt           = (lifeTimeType == null ? "" : lifeTimeType.getCode());
			lt = (lt == null ? "" : lt);
			sReturn = FixValueEncoder.encode(lt);
		}
		else if (field.equals("ExpireDate"))
		{
			LifeTimeType lifeTimeType = (LifeTimeType) lifeTime.getSelectedItem();
			sReturn = (lifeTimeType == null ? "" : lifeTimeType.getExpireDate());
		}
		else if (field.equals("Tick"))
		{
			sReturn = priceTick.getText();
			sReturn = (sReturn == null ? "" : sReturn);
		}
		else if (field.equals("OwnThirdParty"))
		{
			sReturn = accountType.getValue();
			sReturn = (sReturn == null ? "101" : sReturn);
		}
		else if (field.equals(OrderMessage.ORDER_TYPE))
		{
			// The boxes are checked in a fixed order: any-price gives "W", then market order gives
			// ORDER_TYPE_MARKET, then market-to-limit gives "K", and with none ticked the result
			// is ORDER_TYPE_LIMIT.
			sReturn = (anyPrice.isSelected() ? "W" : (marketOrder.isSelected() ? GuiConstants.ORDER_TYPE_MARKET : (marketToLimit.isSelected() ? "K" : GuiConstants.ORDER_TYPE_LIMIT)));
		}

		return sReturn;
	}

	/**
	 * On the event thread the update runs at once, so a getFieldValue right after it sees the new
	 * value; from any other thread it is queued and appears later.
	 */
	public void setFieldValueLater(String field, String value)
	{
		Runnable runnable = new FieldUpdater(this, value, field);

		if (SwingUtilities.isEventDispatchThread() == true)
		{
			runnable.run();
		}
		else
		{
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * The first ancestor that is a Window is cached. A null result is not cached, so a later call
	 * retries; the cache is cleared only in close.
	 */
	public Window getParentWindow()
	{
		if (parentWindow == null)
		{
			Container parent = getParent();
			while (parent instanceof Window == false && parent != null)
			{
				parent = parent.getParent();
			}

			if (parent != null && parent instanceof Window == true)
			{
				parentWindow = (Window) parent;
			}
		}

		return parentWindow;
	}

	public void setPriceDisabled(boolean priceDisabled)
	{
		this.priceDisabled = priceDisabled;
	}

	/**
	 * A null instrument puts the panel back to empty: the account options are off, the controller
	 * component is dropped, fields are cleared, everything is disabled and the tick tables are
	 * emptied.
	 */
	public void setInstrument(Instrument instrument, boolean oldInstrumentCleared, Map params)
	{
		if (instrument == null)
		{
			setAutoCODisabled(true);
			setPriceLabel(T_PRICE);

			accountType.setSelectable(false);
			accountType.setClientAccountEnabled(false);
			accountType.setExtendedAccountEnabled(false);
			priceDisabled = false;
			setPriceBackground(Color.WHITE);
			setMarketOrderController(null);
			clearFields();
			setAllEnabled(false);
			setLifeTimeItems(null);
			setPriceTick(null, null);
			setSizeTick(null, null);
			// The selector is given a one-element array holding null, which clears the selection
			// it shows.
			setInstrumentSelection(instrument, params);
			price.setSizeType(false);
			return;
		}
		
		priceDisabled = false;
		setPriceBackground(Color.WHITE);

		String market = instrument.getProperty("Market");
		// The label text also switches the price field's mode (see setPriceLabel), but the rate
		// mode computed further down overrides that choice.
		setPriceLabel(market.equals("MMF") ? T_RATE : T_PRICE);

		// The account selector can be changed only on expiry-time, seconds-expiry or third-party
		// markets; client accounts exclude expiry-time-only markets.
		boolean ownThirdParty =  GuiConstants.isExpiryTimeMarket(market) || GuiConstants.isSecondsExpiryMarket(market) || GuiConstants.isThirdPartyMarket(market);
		accountType.setSelectable(ownThirdParty );
		accountType.setClientAccountEnabled(GuiConstants.isSecondsExpiryMarket(market) || GuiConstants.isThirdPartyMarket(market));
		accountType.setExtendedAccountEnabled(GuiConstants.isExtendedAccountMarket(market));
		
		// Auto CO is refused while a trigger is ticked, when the controller forbids it or lacks
		// it, for order type 1, or when the market is not available for 60.
		setAutoCODisabled(isTriggerSelected()||
		                 gPanelListner.isAutoCONotAllowed()||
		                 gPanelListner.isAutoCOUnavailable()||
		                 gPanelListner.getOrderType() == 1||
		                 !gPanelListner.getMarketService().isMarketAvailable(60, instrument.getMarket()));

		// Fields are cleared only when the caller says the previous instrument was cleared, so
		// switching instruments can keep typed values.
		setInstrumentSelection(instrument, params);
		if (oldInstrumentCleared == true)
		{
			clearFields();
		}

		// Everything is enabled first, so the tick setters below can turn the spinners off again
		// when their values are missing.
		setAllEnabled(true);

		// With no size tick the minimum lot is used as the step.
		String minOrderQuantity = instrument.getProperty("MinimumOrderLot");
		String sizeTick         = instrument.getProperty("SizeTick");
		if ((sizeTick == null || sizeTick.length() == 0))
		{
			sizeTick = minOrderQuantity;
		}

		setSizeTick(minOrderQuantity, sizeTick);
		setPriceButtonsEnabled(true);

		// ticksValues is rebuilt for each instrument. With no NoTicks there is one tier, "Tick#1".
		// With, say, NoTicks "3" it holds NoTicks plus LPB#1..3 and Tick#1..3, seven keys in all.
		String noTics = instrument.getProperty("NoTicks");

		if (noTics == null || noTics.length() == 0)
		{
			ticksValues.clear();
			ticksValues.put("NoTicks", "1");
			ticksValues.put("Tick#1", instrument.getProperty("Tick"));
		}
		else
		{
			try
			{
				int tickNumber = Integer.parseInt(noTics);
				ticksValues.clear();
				ticksValues.put("NoTicks", noTics);
				for (int i = 1 ; i <= tickNumber ; i++)
				{
					String keyLPB = new StringBuffer().append("LPB#").append(i).toString().intern();
					ticksValues.put(keyLPB, instrument.getProperty(keyLPB));

					String keyTick = new StringBuffer().append("Tick#").append(i).toString().intern();
					ticksValues.put(keyTick, instrument.getProperty(keyTick));
				}
			}
			catch (NumberFormatException e)
			{
				// A non-numeric NoTicks disables the price spinner and drops the earlier tick
				// values.
				ticksValues.clear();
				setPriceButtonsEnabled(false);
			}
		}

		// Rate mode is on when IsIntTMC is "Y", or else when NoLegs parses to more than 1; an
		// unparsable NoLegs leaves it off.
		String isInt     = instrument.getProperty("IsIntTMC");
		boolean rateMode = false;

		if (isInt != null && isInt.equals("Y"))
		{
			rateMode = true;
		}
		else
		{
			String noLegs = instrument.getProperty("NoLegs");
			if (noLegs != null && noLegs.length() > 0)
			{
				try
				{
					rateMode = Double.parseDouble(noLegs) > 1;
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}

		}
		price.setSizeType(rateMode);

		// The first tier's tick is used as both the price tick and the decimal tick until
		// updateTicks picks a tier from a price.
		String tick = (String) ticksValues.get("Tick#1");
		setPriceTick(tick, tick);

		// A reference price that is missing, zero or unparsable is replaced by the tick. For
		// example, ReferencePrice "0" with Tick#1 "0.01" makes the reference "0.01".
		String referencePrice = instrument.getProperty("ReferencePrice");

		if (referencePrice == null || referencePrice.length() == 0)
		{
			referencePrice = tick;
		}
		else
		{
			try
			{
				if (Double.parseDouble(referencePrice) == 0)
				{
					referencePrice = tick;
				}
			}
			catch (NumberFormatException ex)
			{
				referencePrice = tick;
			}
		}

		setReferencePrice(referencePrice);

		// Saved defaults are applied last, so they overwrite the values cleared or kept above.
		applyInstrumentDefaults(instrument);
	}

	final void setPriceBackground(Color c)
	{
		// No-op.
	}

	/**
	 * The order-info component, when present, follows the same instrument as the selector.
	 */
	public void setInstrumentSelection(Instrument instrument, Map params)
	{
		pnInstrumentSelector.setSelectedItems(new Instrument[]{instrument}, params, false);
		if (orderInfoDataComponent != null)
		{
			orderInfoDataComponent.setInstrument(instrument);
		}
	}

	/**
	 * Copies the saved default values for the current side into the fields. It does nothing when
	 * defaults are switched off, after markByFile, or without an instrument.
	 */
	public void applyInstrumentDefaults(Instrument instrument)
	{
		if (enableDefault == false)
		{
			System.out.println(" -------------------- GOrderPanel NO DEFAULT " + Thread.currentThread());
			return;
		}

		if (byFile == true)
		{
			return;
		}

		if (instrument == null)
		{
			return;
		}
		
		DataSet instrumentDefaults = null;
		
		// Without a side the "Buy" defaults are used, and an "Active" flag of "N" suppresses them
		// entirely.
		if(side == null)
		{
			instrumentDefaults = DataSet.getDataSet(instrument, "Buy");
			if(instrumentDefaults != null)
			{
				String DontOverwriteFlag = instrumentDefaults.getSavedValue(DataSet.ACTIVE);
				if(DontOverwriteFlag != null && DontOverwriteFlag.equals("N"))
				{
					return;
				}
			}
		}
		else
		{
			// With an explicit side the Active flag is not consulted.
			instrumentDefaults = DataSet.getDataSet(instrument, side);
		}

		if (instrumentDefaults == null)
		{
			return;
		}

		Map map = instrumentDefaults.getSavedData();
		for (Iterator iter = map.keySet().iterator(); iter.hasNext(); )
		{
			String attributeName = (String) iter.next();
			String value         = (String) map.get(attributeName);

			// Empty saved values are skipped so they cannot blank a field; each attribute name is
			// turned into a field name by OrderMessage.toFieldName.
			if (value != null && value.length() != 0)
			{
				setFieldValueLater(OrderMessage.toFieldName(attributeName), value);
			}
		}
	}

	/**
	 * Differs from resetFields in also blanking the four status labels; it leaves the Auto CO box
	 * alone.
	 */
	protected void clearFields()
	{
		buttonGroup.clearSelection();
		lbPriceTick.setText("");
		lbPriceReference.setText("");
		lbSizeTick.setText("");
		lbMinOrderQty.setText("");

		String sEmpty = "";
		setFieldValueLater("Price", sEmpty);
		// Account type goes back to "O" and the life time to the first combo item.
		setFieldValueLater("OwnThirdParty", "O");
		setFieldValueLater("Size", sEmpty);

		Object item = null;
		// An empty or odd model just means no life-time reset; any exception from getItemAt is
		// ignored.
		try
		{
			item = lifeTime.getItemAt(0);
		}	catch (Exception e)	{}

		if (item != null && item instanceof LifeTimeType)
		{
			setFieldValueLater("LifeTime", ((LifeTimeType) item).getCode());
		}		
	}

	/**
	 * Used by resetOrder: it clears the entered values and unticks Auto CO but keeps the tick and
	 * reference labels.
	 */
	protected void resetFields()
	{
		buttonGroup.clearSelection();

		String sEmpty = "";
		setFieldValueLater("Price", sEmpty);
		setFieldValueLater("Size", sEmpty);
		setFieldValueLater("OwnThirdParty", "O");

		Object item = null;
		try
		{
			item = lifeTime.getItemAt(0);
		}	catch (Exception e){}

		if (item != null && item instanceof LifeTimeType)
		{
			setFieldValueLater("LifeTime", ((LifeTimeType) item).getCode());
		}		
		
		if(autoCO != null)
		{
			autoCO.setSelected(false);
		}
	}

	// An empty reference price disables the price buttons.
	public void setReferencePrice(String referencePrice)
	{
		// The reference label opens a bracket and the tick label closes it, so together they read,
		// for example, "Prc (100.5 0.01)".
		this.referencePrice.setText(referencePrice);
		boolean priceButtonsEnabled = (referencePrice != null && referencePrice.length() != 0);

		if (priceButtonsEnabled == false)
		{
			lbPriceReference.setText("");
		}
		else
		{
			String refPrice = this.referencePrice.getViewingText();
			lbPriceReference.setText(" (" + refPrice);
		}
		setPriceButtonsEnabled(priceButtonsEnabled);
	}

	/**
	 * Passes through the market gate, so true does not guarantee an enabled spinner.
	 */
	protected void setPriceButtonsEnabled(boolean priceButtonsEnabled)
	{
		setComponentEnabled(btPrice, priceButtonsEnabled);
	}

	/**
	 * The Clear button is not in this group; only the "Size" branch of setFieldEnabled toggles it.
	 */
	private void setSizeButtonsEnabled(boolean sizeButtonsEnabled)
	{
		setComponentEnabled(btSize, sizeButtonsEnabled);
		setComponentEnabled(btSize1, sizeButtonsEnabled);
		setComponentEnabled(btSize10, sizeButtonsEnabled);
		setComponentEnabled(btSize100, sizeButtonsEnabled);
		setComponentEnabled(btSize5, sizeButtonsEnabled);
		setComponentEnabled(btSize500, sizeButtonsEnabled);
	}

	/**
	 * The controller is told about every change, including a null tick, before the fields are
	 * updated.
	 */
	private void setPriceTick(String priceTickValue, String decPriceTickValue)
	{
		gPanelListner.onPriceTickChanged(priceTickValue);
		if (priceTickValue == null || priceTickValue.length() == 0)
		{
			setPriceButtonsEnabled(false);
			lbPriceTick.setText("");
		}
		else
		{
			setPriceButtonsEnabled(true);
			// Price, tick and reference fields all take their fraction-digit limit from the tick
			// text, so they show the same precision.
			this.price.setMaximumFractionDigitsFromTextOnly(priceTickValue);
			this.priceTick.setMaximumFractionDigitsFromTextOnly(priceTickValue);
			referencePrice.setMaximumFractionDigitsFromTextOnly(priceTickValue);

			this.priceTick.setText(priceTickValue);
			this.decPriceTick.setMaximumFractionDigitsFromText(decPriceTickValue);
			this.decPriceTick.setText(decPriceTickValue);
			// The formatted tick is shown as " tick)", closing the bracket that the reference
			// label opens.
			String priceTick = this.priceTick.getViewingText();
			priceTick = " " + priceTick + ')';
			this.lbPriceTick.setText(priceTick);
		}
	}

	/**
	 * A missing minimum lot disables the keypad and blanks the size labels and hidden fields.
	 * sizeTickValue must be non-null when a minimum lot is given, because Double.parseDouble
	 * throws NullPointerException on null; setInstrument ensures this by falling back to the
	 * minimum lot.
	 */
	private void setSizeTick(String minimumOrderQuantityValue, String sizeTickValue)
	{
		if (minimumOrderQuantityValue == null || minimumOrderQuantityValue.trim().length() == 0)
		{
			setSizeButtonsEnabled(false);
			lbSizeTick.setText("");
			lbMinOrderQty.setText("");
			sizeTick.setText("");
			minimumOrderQty.setText("");
		}
		else
		{
			// Either parse can fail and leave 0, which then takes part in the comparison below.
			double st = 0;
			try
			{
				st = Double.parseDouble(sizeTickValue);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			double mo = 0;
			try
			{
				mo = Double.parseDouble(minimumOrderQuantityValue);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}

			// When the minimum lot is at least the tick, the tick is the step; for example,
			// minimum 100 and tick 10 gives step 10.
			if (mo >= st)
			{
				setSizeValues(minimumOrderQuantityValue, sizeTickValue);

				String sizeText = size.getText();
				if (sizeText == null || sizeText.length() == 0)
				{
					setPriceBackground(Color.WHITE);
				}
				else
				{
					double size = 0;
					try
					{
						size = Double.parseDouble(sizeText);
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}

					if (size < mo)
					{
						setPriceBackground(Color.ORANGE);
					}
					else
					{
						setPriceBackground(Color.WHITE);
					}
				}
			}
			else
			{
				// When the tick is larger than the minimum lot, the minimum lot is used for both;
				// for example, minimum 1 and tick 10 gives step 1, and SizeFieldListener switches
				// to 10 once the size reaches 10.
				setSizeValues(minimumOrderQuantityValue, minimumOrderQuantityValue);

				String sizeText = size.getText();
				if (sizeText == null || sizeText.length() == 0)
				{
					setPriceBackground(Color.WHITE);
				}
				else
				{
					double size = 0;
					try
					{
						size = Double.parseDouble(sizeText);
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}

					if (size < st)
					{
						setPriceBackground(Color.YELLOW);
					}
					else
					{
						setPriceBackground(Color.WHITE);
					}
				}
			}

			// The size labels follow the price labels' pattern: " (min" followed by " tick)".
			String mot = minimumOrderQty.getViewingText();
			String st2 = sizeTick.getViewingText();

			lbMinOrderQty.setText(" (" + mot);
			lbSizeTick.setText(' ' + st2 + ')');
		}
	}

	/**
	 * Called by setSizeTick and on each size change by SizeFieldListener. Text is rewritten only
	 * when it differs, and the keypad is re-enabled through the gate.
	 */
	final void setSizeValues(String minimumOrderQuantityValue, String sizeTickValue)
	{
		size.setMaximumFractionDigitsFromTextOnly(sizeTickValue);
		this.sizeTick.setMaximumFractionDigitsFromTextOnly(sizeTickValue);
		minimumOrderQty.setMaximumFractionDigitsFromTextOnly(sizeTickValue);

		String stt = sizeTick.getText();
		if (!sizeTickValue.equals(stt))
		{
			this.sizeTick.setText(sizeTickValue);
		}

		String mot = minimumOrderQty.getText();
		if (!minimumOrderQuantityValue.equals(mot))
		{
			minimumOrderQty.setText(minimumOrderQuantityValue);
		}

		setSizeButtonsEnabled(true);
	}

	/**
	 * The init calls must run in this order: each builds components that later steps or the final
	 * setAllEnabled use. The grid has the instrument in row 0 across three columns, size in column
	 * 0 over rows 1 and 2, price at (1,1), order type at (2,1), validity at (1,2), and account,
	 * customer and Auto CO in row 3.
	 */
	public void initLayout(SessionChannel sessionChannel, ToolIdentifier toolIdentifier)
	{
		setLayout(new BorderLayout());

		//The gridbaglayout corresponding to the main panel.
		initRootPanel();

		initAutoCO();

		initCustomerPane();
		
		initLifeTime();

		initPricePanel();

		initButtons();

		initInstrumentPanel(sessionChannel, toolIdentifier);

		initSizePanel();
		
		initAccountType();
        
        initOrderType();
		
		// Cell (1,1) is later swapped for a controller component, (1,3) for another customer pane,
		// and (2,2) takes the trader-ID panel.
		addToRoot(instrumentAndDetailPanel, 0, 0, 3, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, false);
		addToRoot(sizePanel, 0, 1, 1, 2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, false);
		addToRoot(pnPrice, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, false);
		addToRoot(pnOrderType, 2, 1, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, false);
		addToRoot(pnLifeTime, 1, 2, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, false);
		addToRoot(accountType, 0, 3, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, false);
		addToRoot(localCustomerPane, 1, 3, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, false);
		addToRoot(autoCO, 2, 3, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, false);

		// The panel starts fully disabled until setInstrument receives an instrument.
		setAllEnabled(false);
		
		// Root fields sit on top, the market controller pane in the centre and the trigger pane at
		// the bottom; itemStateChanged fills the last two.
		fieldsPane = new JPanel(new BorderLayout());
		JPanel marketProperties = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		marketProperties.add(rootPanel);
		marketPane = new JPanel(new BorderLayout());
		centerMarketPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		northMarketPane = new JPanel(new BorderLayout());
		marketPane.add(centerMarketPane, BorderLayout.CENTER);
		marketPane.add(northMarketPane, BorderLayout.NORTH);
		triggerPane = new JPanel(new BorderLayout(0, 5));
		fieldsPane.add(rootPanel, BorderLayout.NORTH);
		fieldsPane.add(marketPane, BorderLayout.CENTER);
		fieldsPane.add(triggerPane, BorderLayout.SOUTH);
		add(fieldsPane, BorderLayout.CENTER);

		// The Buy/Clear/Sell row sits under everything.
		add(pnbuttons, BorderLayout.SOUTH);
	}

	/**
	 * Starts with every account option off; setInstrument turns them on per market.
	 */
	private void initAccountType()
	{
		accountType = new StgyParam(0, 1);
		accountType.setSelectable(false);
		accountType.setClientAccountEnabled(false);			
		accountType.setExtendedAccountEnabled(false);			
		setFieldEnabled("OwnThirdParty", false);
	}
	
	/**
	 * The "verticalAlignment" argument is used as the anchor; every cell gets 1-pixel insets.
	 */
	private void addToRoot(Component component, int x, int y,
	                       int width, int height, int verticalAlignment, int

	                       fill, boolean revalidate)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.anchor = verticalAlignment;
		gbc.fill = fill;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.insets = new Insets(1, 1, 1, 1);

		addToRoot(component, gbc, revalidate);
	}

	/**
	 * All root insertions pass through here, so a font chosen through changeFont carries over to
	 * components added later.
	 */
	private void addToRoot(Component component, GridBagConstraints gbc, boolean revalidate)
	{
		// With revalidate set, the component is validated and repainted before it is added.
		if (revalidate == true)
		{
			component.invalidate();
			component.validate();
			component.repaint();
		}

		//Keep font
		if (fontSet == true)
		{
			Font font = getPriceFont();

			component.setFont(font);
			if (component instanceof Container)
			{
				applyFont((Container) component, font);
			}
		}

		// Adding a component that already sits in rootPanel moves it to the new constraints,
		// because a Swing component has only one parent.
		rootPanel.add(component, gbc);
	}

	protected void initRootPanel()
	{
		rootPanel = new JPanel();
		rootPanel.setLayout(new GridBagLayout());
	}

	/**
	 * Builds the size field, its spinner and the keypad below it. The field and spinner share a
	 * grid, with labels above.
	 */
	private void initSizePanel()
	{
		pnSize = new JPanel();
		pnButtonSize = new JPanel();
		// One listener serves all six keypad buttons, and each registration is paired with its
		// removal.
		KeypadListener sizeButtonListener = new KeypadListener(this);

		btSize1 = new JButton();
		btSize1.addActionListener(sizeButtonListener);
		cleanupTasks.add(ListenerBinding.actionRemover(btSize1, sizeButtonListener));

		btSize5 = new JButton();
		btSize5.addActionListener(sizeButtonListener);
		cleanupTasks.add(ListenerBinding.actionRemover(btSize5, sizeButtonListener));

		btSize10 = new JButton();
		btSize10.addActionListener(sizeButtonListener);
		cleanupTasks.add(ListenerBinding.actionRemover(btSize10, sizeButtonListener));

		btSize100 = new JButton();
		btSize100.addActionListener(sizeButtonListener);
		cleanupTasks.add(ListenerBinding.actionRemover(btSize100, sizeButtonListener));

		btClear = new JButton();
		btClear.addActionListener(sizeButtonListener);
		cleanupTasks.add(ListenerBinding.actionRemover(btClear, sizeButtonListener));


		btSize500 = new JButton();
		btSize500.addActionListener(sizeButtonListener);
		cleanupTasks.add(ListenerBinding.actionRemover(btSize500, sizeButtonListener));

		btSize1.setFocusPainted(false);
		btSize5.setFocusPainted(false);
		btSize10.setFocusPainted(false);
		btSize100.setFocusPainted(false);
		btSize500.setFocusPainted(false);
		btClear.setFocusPainted(false);

		// Keypad buttons take no focus, so clicking them leaves the caret in the size field.
		btSize1.setFocusable(false);
		btSize5.setFocusable(false);
		btSize10.setFocusable(false);
		btSize100.setFocusable(false);
		btSize500.setFocusable(false);
		btClear.setFocusable(false);

		Insets insets = new Insets(0, 0, 0, 0);

		btSize1.setMargin(insets);
		btSize5.setMargin(insets);
		btSize10.setMargin(insets);
		btSize100.setMargin(insets);
		btSize500.setMargin(insets);
		btClear.setMargin(insets);

		// Keypad buttons use a 10-point plain font derived from the button's own font.
		Font minimalFont = btSize1.getFont().deriveFont(Font.PLAIN, 10f);
		btSize1.setFont(minimalFont);
		btSize5.setFont(minimalFont);
		btSize10.setFont(minimalFont);
		btSize100.setFont(minimalFont);
		btSize500.setFont(minimalFont);
		btClear.setFont(minimalFont);

		// Size, tick and minimum-lot fields share one formatter type, so their digits are handled
		// alike.
		size = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2,20).getFormatter());
		SizeFieldListener focusListener = new SizeFieldListener(this);
		size.addValueChangeListener(focusListener);
		cleanupTasks.add(new ValueFieldBinding(size, focusListener));
			
		size.setSizeType(DisplaySettings.useSizeMultiplier);
		size.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2,20).getFormatter());
		minimumOrderQty = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2,20).getFormatter());

		// Size modified button
		btSize = new ArrowNumericSpinner(size, sizeTick, minimumOrderQty, 1, 1, UiSizes.SPINNER_SIZE);

		labelSize = new JPanel();
		labelSize.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lbSize = new JLabel();
		lbMinOrderQty = new StatusLabel();
		lbMinOrderQty.setHorizontalAlignment(SwingConstants.LEFT);
		lbSizeTick = new StatusLabel();
		lbSizeTick.setHorizontalAlignment(SwingConstants.LEFT);
		lbMinOrderQty.setForeground(UIManager.getColor("Blue"));
		lbSizeTick.setForeground(UIManager.getColor("Red"));

		lbMinOrderQty.setMaximumSize(UiSizes.LABEL_SIZE);
		lbSizeTick.setMaximumSize(UiSizes.LABEL_SIZE);
		
		labelSize.add(lbSize);
		labelSize.add(lbMinOrderQty);
		labelSize.add(lbSizeTick);

		pnSize.setLayout(new GridBagLayout());
		// Keypad grid is 2x3, filled row by row: 1, 5, 10, then 100, Clear, 500.
		pnButtonSize.setLayout(new GridLayout(2, 3));
		
		btSize1.setText("1");
		pnButtonSize.add(btSize1);

		btSize5.setText("5");
		pnButtonSize.add(btSize5);

		btSize10.setText("10");
		pnButtonSize.add(btSize10);

		btSize100.setText("100");
		pnButtonSize.add(btSize100);

		btClear.setText(CLEAR_ACTION);
		pnButtonSize.add(btClear);

		btSize500.setText("500");
		pnButtonSize.add(btSize500);

		size.setPreferredSize(UiSizes.FIELD_SIZE);
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		pnSize.add(size, c);

		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridx = 1;
		c1.gridy = 1;
		c1.fill = GridBagConstraints.HORIZONTAL;
		pnSize.add(btSize, c1);

		lbSize.setText("Size");
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = 0;
		c2.gridy = 0;
		c2.gridwidth = 2;
		c2.fill = GridBagConstraints.HORIZONTAL;
		pnSize.add(labelSize, c2);

		// The keypad hangs under the field, 6 pixels below it; a "PanelType" change removes both
		// the strut and the keypad.
		sizePanel = new JPanel();
		sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.Y_AXIS));
		sizePanel.add(pnSize);
		sizeBox = Box.createVerticalStrut(6);
		sizePanel.add(sizeBox);
		sizePanel.add(pnButtonSize);
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index)
	{
		super.addImpl(comp, constraints, index);
	}
	
	@Override
	public Component add(Component c)
	{
		return super.add(c);
	}

	/**
	 * Builds the instrument selector with the optional order-info component under it.
	 */
	private void initInstrumentPanel(SessionChannel sessionChannel, ToolIdentifier toolIdentifier)
	{
		JComponent orderInfoDataComponet = createOrderInfoComponent(sessionChannel, toolIdentifier);

		// The selector is given the inverse of enableIstrumentSelector as its third argument.
		pnInstrumentSelector = new InstrumentSelectorPanel2(this, null, !enableIstrumentSelector);
		Dimension dim = new Dimension(BaseOrderController.SELECTOR_SIZE);
		if(orderInfoDataComponet != null)
		{
			int width = orderInfoDataComponet.getPreferredSize().width;
			// The selector width follows the info component, 20 pixels narrower, but never below
			// SELECTOR_SIZE (an info component still empty when built would leave no room to type).
			dim.width = Math.max(dim.width, width - 20);
		}
		// For example, a 320-pixel info component gives a 300-pixel selector unless SELECTOR_SIZE
		// is wider.
		pnInstrumentSelector.setInstrumentPreferredSize(dim);
		pnInstrumentSelector.setButtonPreferredSize(BaseOrderController.SELECTOR_FIELD_SIZE);

		instrumentAndDetailPanel = new JPanel();
		instrumentAndDetailPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		instrumentPanel = new JPanel();
		instrumentPanel.setLayout(new BorderLayout());
		instrumentPanel.add(pnInstrumentSelector, BorderLayout.CENTER);
		
		instrumentAndDetailPanel.add(instrumentPanel,c);
		// Without an info component the detail panel holds only the selector row.
		if (orderInfoDataComponet != null)
		{
			GridBagConstraints cc = new GridBagConstraints();
			cc.gridx = 0;
			cc.gridy = 1;
			cc.fill = GridBagConstraints.HORIZONTAL;
			instrumentAndDetailPanel.add(orderInfoDataComponet,cc);
		}
	}
	
	/**
	 * Subclasses may override this; a null result leaves out the info row and keeps the default
	 * selector width.
	 */
	protected JComponent createOrderInfoComponent(SessionChannel sessionChannel, ToolIdentifier toolIdentifier)
	{
		orderInfoDataComponent = new OrderInfoComponent("OrderInfo", sessionChannel, toolIdentifier, this);
		return orderInfoDataComponent.getComponent();
	}
	
	/**
	 * Hands the selector's holder panel to the caller to place elsewhere.
	 */
	public JPanel detachInstrumentPanel()
	{
		instrumentAndDetailPanel.remove(instrumentPanel);
		
		if(instrumentAndDetailPanel.getComponentCount()==0){
			remove(instrumentAndDetailPanel);
		}
		
		return instrumentPanel;
	}
	
	/**
	 * The market service, type and capability go straight to the selector.
	 */
	public void setCapability(MarketService marketService, int type, Comparable capability)
	{
		pnInstrumentSelector.configure(marketService, type, capability);
	}

	/**
	 * The button row has Buy in the west slot, Clear All, Trigger and the market toggle in the
	 * centre, and Sell in the east slot; each side slot is a CardLayout that can show a strut
	 * instead.
	 */
	private void initButtons()
	{
		pnbuttons = new JPanel();
		pnbuttons.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		btBuy = new JButton();
		btSell = new JButton();

		pnbuttons.setLayout(new BorderLayout(2, 0));
		
		btBuy.setBackground(GuiConstants.BUY_COLOR);
		btBuy.setForeground(Color.BLACK);
		btBuy.setText("Buy");
		ActionListener buttonBuyListener = new BuyButtonListener(this);
		btBuy.addActionListener(buttonBuyListener);
		cleanupTasks.add(ListenerBinding.actionRemover(btBuy, buttonBuyListener));

		btSell.setBackground(GuiConstants.SELL_COLOR);
		btSell.setForeground(Color.BLACK);
		btSell.setText("Sell");
		ActionListener buttonSellListener = new SellButtonListener(this);
		btSell.addActionListener(buttonSellListener);
		cleanupTasks.add(ListenerBinding.actionRemover(btSell, buttonSellListener));

		trigger = new EnterTriggerCheckBox(this, "Trigger Order");
		trigger.setHorizontalAlignment(SwingConstants.CENTER);
		trigger.addItemListener(this);
		trigger.setOpaque(true);
		trigger.setMargin(new Insets(0, 0, 0, 0));

		marketProperties = new MarketPropertiesButton(this);
		marketProperties.addItemListener(this);
		marketProperties.setHorizontalAlignment(SwingConstants.CENTER);
		marketProperties.setText(">>");
		marketProperties.setMargin(new Insets(0, 0, 0, 0));
		// The market toggle is visible only for controllers of type DEFAULT.
		marketProperties.setVisible(gPanelListner.getType() == OrderEntryController2.DEFAULT.intValue());

		sellStruct = Box.createHorizontalStrut(80);
		buyStruct = Box.createHorizontalStrut(80);
		
		// Buy and Sell get 1.5 times the default font and a fixed 80-pixel width, with the height
		// taken from Buy's preferred height.
		Font boldFont = btBuy.getFont();
		boldFont = boldFont.deriveFont(boldFont.getSize2D() * 1.5f);
		
		btBuy.setFont(boldFont);
		Dimension buySize = btBuy.getPreferredSize();
		btBuy.setPreferredSize(new Dimension(80,buySize.height));
		
		btSell.setFont(boldFont);
		btSell.setPreferredSize(new Dimension(80,buySize.height));

		sellCardLayout = new CardLayout();
		sellPanel = new JPanel(sellCardLayout);
		sellButtonContainer = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		sellButtonContainer.add(btSell);
		sellPanel.add(sellButtonContainer,  BUTTON);
		sellPanel.add(sellStruct, STRUCT);
		sellCardLayout.show(sellPanel, BUTTON);
		pnbuttons.add(sellPanel, BorderLayout.EAST);
		// A strut as wide as the market toggle is kept in hMarketStruct.
		hMarketStruct = Box.createHorizontalStrut(marketProperties.getPreferredSize().width);

		clearAll = new JButton("Clear All");

		RefreshListener3 clearAllListener = new RefreshListener3(this);
		clearAll.addActionListener(clearAllListener);
		cleanupTasks.add(ListenerBinding.actionRemover(clearAll, clearAllListener));
		
		// The centre row's vertical gap centres Clear All against the taller Buy button; for
		// example, heights of 36 and 26 give a 5-pixel gap.
		marketButtonContainer = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, (btBuy.getPreferredSize().height - clearAll.getPreferredSize().height) / 2));
		marketButtonContainer.add(clearAll);
		marketButtonContainer.add(trigger);
		marketButtonContainer.add(marketProperties);
		pnbuttons.add(marketButtonContainer, BorderLayout.CENTER);
		buyCardLayout = new CardLayout();
		buyPanel = new JPanel(buyCardLayout);
		buyButtonContainer = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		buyButtonContainer.add(btBuy);
		buyPanel.add(buyButtonContainer, BUTTON);
		buyPanel.add(buyStruct,STRUCT);
		buyCardLayout.show(buyPanel,BUTTON);
		pnbuttons.add(buyPanel, BorderLayout.WEST);
	}


	/**
	 * Clears the entered values and then tells the controller.
	 */
	final void resetOrder()
	{
		resetFields();
		gPanelListner.onOrderReset();
	}

	/**
	 * Auto CO starts unticked and disabled; setInstrument decides later whether to enable it.
	 */
	private void initAutoCO()
	{
		autoCO = new JCheckBox("Auto CO");
		autoCO.setHorizontalTextPosition(SwingConstants.CENTER);
		autoCO.setVerticalTextPosition(SwingConstants.TOP);
		autoCO.getPreferredSize();
		autoCO.setSelected(false);
		setAutoCODisabled(true);
	}

	/**
	 * Picks the price tick for a price from a multi-tier table. Single-tier and unparsable tables
	 * return at once, keeping the first tier's tick set by setInstrument.
	 */
	public void updateTicks(String lpb, String side)
	{
		if (ticksValues == null)
		{
			return;
		}

		String noTicks = (String) ticksValues.get("NoTicks");
		if (noTicks == null || noTicks.length() == 0)
		{
			return;
		}
		else
		{
			try
			{
				double tickNumber = Double.parseDouble(noTicks);

				if (tickNumber == 1)
				{
					return;
				}
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				return;
			}
		}

		try
		{
			// Element 1 of the result is used as the price tick and element 2 as the decimal tick.
			String[] tick = FieldMapBuilder.computeTicks(lpb, side, lpb, ticksValues);

			String ticktCache    = priceTick.getText();
			String decTicktCache = decPriceTick.getText();

			String tickStr                   = tick[1];
			String decimalFractionDigitsTick = tick[2];

			// setPriceTick, and so the controller notification, runs only when either tick
			// actually changes.
			if (!tickStr.equals(ticktCache) || !decimalFractionDigitsTick.equals(decTicktCache))
			{
				setPriceTick(tickStr, decimalFractionDigitsTick);
			}
		}
		catch (TickFormatException e)
		{
			// A table that cannot be read turns the price spinner off.
			setPriceButtonsEnabled(false);
		}
	}

	/**
	 * The three boxes share a button group, so at most one is ticked; getFieldValue falls back to
	 * a limit order when none is.
	 */
	private void initOrderType()
	{
		buttonGroup = new OrderButtonGroup(this);
		marketToLimit = new DeselectOnHideCheckBox(this, "Market to limit");
		anyPrice  = new UncheckOnHideCheckBox(this, "At any price");
		marketOrder = new ClearOnHideCheckBox(this, "Market order    ");
		buttonGroup.add(anyPrice);
		buttonGroup.add(marketOrder);
		buttonGroup.add(marketToLimit);
		anyPrice.setMargin(new Insets(0,0,0,0));
		marketOrder.setMargin(new Insets(0,0,0,0));
		marketToLimit.setMargin(new Insets(0,0,0,0));
		pnOrderType = new JPanel();
		pnOrderType.setLayout(new BoxLayout(pnOrderType,BoxLayout.Y_AXIS));
		// Market-to-limit starts hidden and disabled until setFieldEnabled sees a market that
		// allows it.
		marketToLimit.setVisible(false);
		setComponentEnabled(marketToLimit, false);
		pnOrderType.add(marketToLimit);
		pnOrderType.add(anyPrice);
		pnOrderType.add(marketOrder);
	}

	/**
	 * Builds the price field, its spinner and labels in a small grid. The hidden tick and
	 * reference fields are created here too.
	 */
	private void initPricePanel()
	{
		pnPrice = new JPanel();
		price = new ReportingTextField(this, (NumberFormatter2) TypeRegistry.getInstance().getType(2,19).getFormatter());
		PriceFieldListener focusListener = new PriceFieldListener(this);
		price.addValueChangeListener(focusListener);
		cleanupTasks.add(new ValueFieldBinding(price, focusListener));
		price.setHorizontalAlignment(SwingConstants.RIGHT);

		labelPrice = new JPanel();
		labelPrice.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lbPrice = new JLabel();
		lbPriceReference = new StatusLabel();
		lbPriceTick = new StatusLabel();
		lbPriceReference.setMaximumSize(UiSizes.LABEL_SIZE);
		lbPriceTick.setMaximumSize(UiSizes.LABEL_SIZE);
		lbPriceTick.setForeground(UIManager.getColor("Red"));
		lbPriceReference.setForeground(UIManager.getColor("Blue"));
		lbPriceReference.setHorizontalAlignment(SwingConstants.LEFT);
		lbPriceTick.setHorizontalAlignment(SwingConstants.LEFT);

		labelPrice.add(lbPrice);
		labelPrice.add(lbPriceReference);
		labelPrice.add(lbPriceTick);

		pnPrice.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		price.setPreferredSize(UiSizes.FIELD_SIZE);

		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		pnPrice.add(price, c);

		priceTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2,19).getFormatter());
		decPriceTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2,19).getFormatter());
		referencePrice = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2,19).getFormatter());
		referencePrice.setSizeType(true);//Always rate

		// The spinner is given the price field plus the decimal tick, price tick and reference
		// fields.
		btPrice = new ArrowNumericSpinner(price, decPriceTick, priceTick, referencePrice, 1, 1, UiSizes.SPINNER_SIZE);

		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridx = 1;
		c1.gridy = 1;
		c1.anchor = GridBagConstraints.WEST;
		pnPrice.add(btPrice, c1);

		// T_PRICE is an instance field initialised before the constructor body, so it is already
		// set here.
		setPriceLabel(T_PRICE);

		//Price Layout
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = 0;
		c2.gridy = 0;
		c2.gridwidth = 2;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.anchor = GridBagConstraints.WEST;
		pnPrice.add(labelPrice, c2);
	}

	/**
	 * The label title doubles as the mode switch: only T_RATE puts the price field into size-type
	 * mode.
	 */
	public void setPriceLabel(String title)
	{
		lbPrice.setText(title);
		price.setSizeType(title.equals(T_RATE));
	}
	/**
	 * Public and mutable; changing these changes the labels and which title turns rate mode on.
	 */
	public String T_PRICE = "Prc";
	public String T_RATE  = "Rate";

	/**
	 * Focus cycles inside the returned panel.
	 */
	protected CalendarPanel createCalendarPanel()
	{
		CalendarPanel calendarPanel = new CalendarPanel();
		calendarPanel.setFocusCycleRoot(true);

		return calendarPanel;
	}

	/**
	 * The listener is removed before the dialog is disposed, and the field is reset to null so the
	 * next opening builds a new popup.
	 */
	final void closeExpireSelector()
	{
		if (expireDateSelector == null)
		{
			return;
		}

		expireDateSelector.removeListener(this);
		expireDateSelector.getDialog().setVisible(false);
		expireDateSelector.getDialog().dispose();
		expireDateSelector = null;
	}

	/**
	 * Opens the calendar below the validity combo. It starts from the current item's date and
	 * shows only a time for "GTT".
	 */
	private void showExpiryPopup(Point pos)
	{
		lifeTime.hidePopup();

		// Convert the screen position into coordinates relative to this panel, below the life time field.
		pos.translate(-getLocationOnScreen().x, -getLocationOnScreen().y + UiSizes.dimLT.height);

		// The popup may have been disposed by a previous selection, so it is built again if
		// needed.
		ensureExpireSelector();

		Date value = null;
		Object o = lifeTime.getSelectedItem();

		boolean showTimeOnly = false;
		if (o instanceof LifeTimeType)
		{
			LifeTimeType type = (LifeTimeType) o;
			value = type.getDate();
			String lifeTime = type.getCode();
			showTimeOnly = "GTT".equals(lifeTime);
		}

		expireDateSelector.addListener(this);

		Instrument i = gPanelListner.getCurrentItem();
		boolean validateSeconds = false;
		if (i != null)
		{
			String market = i.getProperty("Market");
			validateSeconds = GuiConstants.isExpiryTimeMarket(market);
		}

		// Titles follow the same cases: "Expiry Time" for GTT, date plus time on expiry-time
		// markets, otherwise just the date.
		expireDateSelector.showDialog(this, pos, value, (showTimeOnly ? "Expiry Time" :
		                                        (validateSeconds == true ? "Expiry Date And Expiry Time" : "Expiry Date")), true, true, false, showTimeOnly || validateSeconds, showTimeOnly, !showTimeOnly);
	}

	/**
	 * A single listener instance is added to the parent window, so it can be removed by identity.
	 */
	private ComponentListener windowResizeListener = new WindowResizeListener(this);

	/**
	 * Builds the popup with a fixed style and registers the resize listener on the parent window,
	 * removing it first so it is never added twice.
	 */
	private void ensureExpireSelector()
	{
		if (expireDateSelector == null)
		{
			CalendarStyle style = new CalendarStyle();
			style.displayMode = 3;
			style.position  = 2;
			style.hasShadow = true;
			expireDateSelector = new CalendarPopup();
			expireDateSelector.setResources(style);

			Window parentWindow = getParentWindow();
			// Assumes the panel already sits in a window; on a detached panel getParentWindow
			// returns null. The one listener is added once to each window.
			parentWindow.removeComponentListener(windowResizeListener);
			Runnable resizeBinding = ListenerBinding.componentRemover(parentWindow, windowResizeListener);
			cleanupTasks.remove(resizeBinding);
			parentWindow.addComponentListener(windowResizeListener);
			cleanupTasks.add(resizeBinding);
		}
	}

	/**
	 * Handles the calendar result. No date restores the earlier validity; an invalid date reopens
	 * the popup with a warning; a valid one replaces the selection with a new LifeTimeType of the
	 * same code carrying that date.
	 */
	@Override
	public void dateSelected(Date date)
	{
		// The popup is closed before anything else, so reopening below always builds a new one.
		closeExpireSelector();
		if (date == null)
		{
			// Selection cancelled: restore the previous life time.
			lifeTime.setSelectedItem(oldLifeTime == null ? lifeTime.getItemAt(0) : oldLifeTime);
			return;
		}

		// A valid date needs a LifeTimeType to be selected, because its code and format are used
		// below.
		LifeTimeType old = (LifeTimeType) lifeTime.getSelectedItem();

		Instrument i = gPanelListner.getCurrentItem();
		boolean validateSeconds = false;
		if (i != null)
		{
			String market = i.getProperty("Market");
			boolean gmm = GuiConstants.isExpiryTimeMarket(market);
			boolean orb = GuiConstants.isSecondsExpiryMarket(market);
			boolean mct = GuiConstants.isMarketToLimitMarket(market);
			// Seconds count on expiry-time and seconds-expiry markets, and always for GTT.
			validateSeconds = (gmm || orb);
		}

		boolean showTimeOnly = (old != null && "GTT".equals(old.getCode()));

		//Controllo la data selezionata
		if (isValidExpiry(date, showTimeOnly||validateSeconds) == false)
		{
			showExpiryPopup(lifeTime.getLocationOnScreen());

			showMessage("Warning", showTimeOnly ? MessageUtil.expireDateWarning("Expire Time", old.format(date)) : MessageUtil.expireDateWarning("Expire Date", old.format(date)));
			return;
		}

		// A new item is built rather than changing the selected one, so the combo sees a selection
		// change.
		LifeTimeType ltt = new LifeTimeType(old.getCode());
		ltt.setDate(date);
		lifeTime.setSelectedItem(ltt);
	}

	public void showMessage(String title, String msg)
	{
		OrderEntryController2.showMessage(getParentWindow(), title, msg);
	}

	/**
	 * The check is made against the time of the call.
	 */
	public static boolean isValidExpiry(Date date, boolean time)
	{
		return DateUtil.isValidExpiry(date, new Date(), time);
	}

	public void setOldLifeTime(LifeTimeType oldLifeTime)
	{
		this.oldLifeTime = oldLifeTime;
	}

	/**
	 * Builds the validity combo and its label. The combo starts disabled, and its item listener is
	 * registered along with its removal.
	 */
	private void initLifeTime()
	{
		pnLifeTime = new JPanel();
		lifeTime = new LifeTimeComboBox(this);
		lifeTime.setPreferredSize(UiSizes.dimLT);

		setFieldEnabled("LifeTime", false);

		// Registered after the initial disable, with its removal queued for close.
		LifeTimeItemListener focusChangeListener = new LifeTimeItemListener(this);
		lifeTime.addItemListener(focusChangeListener);
		cleanupTasks.add(ListenerBinding.itemRemover(lifeTime, focusChangeListener));

		lbLifeTime = new JLabel();
		pnLifeTime.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		pnLifeTime.add(lifeTime, c);

		lbLifeTime.setText("Validity");
		GridBagConstraints c1 = new GridBagConstraints();
		pnLifeTime.add(lbLifeTime, c1);
	}

	/**
	 * Builds a placeholder customer combo that is disabled and not editable. clearOrderEntry
	 * expects it to be the first child of this pane, which is why it is added before the label.
	 */
	private void initCustomerPane()
	{
		GridBagConstraints c = new GridBagConstraints();
		JPanel pnCustomer = new JPanel();
		JLabel lbCustomer = new JLabel();
		pnCustomer.setLayout(new GridBagLayout());
		c.gridx = 0;
		c.gridy = 1;
		MatchingComboBox customer = new MatchingComboBox();
		customer.setEnabled(false);
		customer.setEditable(false);
		customer.setPreferredSize(UiSizes.dimLT);
		pnCustomer.add(customer, c);

		lbCustomer.setHorizontalAlignment(SwingConstants.CENTER);
		lbCustomer.setText("Customer");
		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridwidth = 2;
		c1.fill = GridBagConstraints.HORIZONTAL;
		pnCustomer.add(lbCustomer, c1);
		localCustomerPane = pnCustomer;
	}

	/**
	 * The controller whose component is bound and may sit in the price cell; null means none.
	 */
	BaseOrderController lastMarketOrderPanelController = null; 

	/**
	 * Setting the same controller again returns at once. Otherwise the old controller's listeners
	 * are unbound, the new one is bound, the market pane is closed, and the price cell and
	 * selector are set up for the new controller.
	 */
	public void setMarketOrderController(BaseOrderController moc)
	{
		if (lastMarketOrderPanelController != null && lastMarketOrderPanelController == moc)
		{
			return;
		}

		//Unbind the controller component if present.
		if (lastMarketOrderPanelController != null)
		{
			unbindContainer(lastMarketOrderPanelController.getComponent());
		}

		lastMarketOrderPanelController = moc;

		//Bind new container component.
		if (lastMarketOrderPanelController != null)
		{
			bindContainer((Container)lastMarketOrderPanelController.getComponent());
			refreshMarketOrderPanel();
		}

		// simulate remembers that the pane was open, so the auto-open setting is checked again
		// after the swap.
		boolean simulate = false;

		if (moc != null && marketProperties.isSelected())
		{
			simulate = true;
		}

		if (marketProperties.isSelected())
		{
			marketProperties.setSelected(false);
		}

		// Without a controller the market toggle is off, the selector returns to its default
		// sizes, any extra instrument component is removed, and pnPrice goes back into the price
		// cell.
		if (moc == null)
		{
			setComponentEnabled(marketProperties, false);
			pnInstrumentSelector.setInstrumentPreferredSize(BaseOrderController.SELECTOR_SIZE);
			pnInstrumentSelector.setButtonPreferredSize(BaseOrderController.SELECTOR_FIELD_SIZE);

			if (instrumentPanel.getComponents().length > 1)
			{
				instrumentPanel.remove(1);
			}

			placeMarketComponent(marketComponent, pnPrice);
		}
		else
		{
			setComponentEnabled(marketProperties, true );
			
			pnInstrumentSelector.setInstrumentPreferredSize(moc.getSelectorSize());
			pnInstrumentSelector.setButtonPreferredSize(moc.getSelectorFieldSize());

			// The controller's extra instrument component is added on the east side only when it
			// is not already the second child.
			Component instrumentComponent = moc.getInstrumentComponent();
			if (instrumentComponent != null)
			{
				Component current = null;
				if (instrumentPanel.getComponents().length > 1)
				{
					current = instrumentPanel.getComponent(1);	
				}

				if (current == null || current.equals(instrumentComponent) == false)
				{
					instrumentPanel.add(instrumentComponent, BorderLayout.EAST);
				}
				
			}
			else if (instrumentPanel.getComponents().length > 1)
			{
				instrumentPanel.remove(1);
			}

			placeControllerComponent(moc, pnPrice);
		}

		// Whether the pane reopens still depends on the saved "Y" setting read in
		// applyAutoOpenSetting.
		if ((moc != null && moc.hasChanges()) || simulate == true)
		{
			applyAutoOpenSetting();
		}

		instrumentPanel.repaint();		
	}

	/**
	 * A controller replacement for pnPrice takes the price cell. Without one, any earlier market
	 * component is taken out and pnPrice is restored.
	 */
	private void placeControllerComponent(BaseOrderController moc, Component componentToPlace)
	{
		Component controllerComponent = moc.getReplacement(componentToPlace);
		if (controllerComponent != null)
		{
			placeMarketComponent(componentToPlace, controllerComponent);
		}
		else
		{
			placeMarketComponent(marketComponent, componentToPlace);
		}
	}
	
	/**
	 * Puts toPlace into cell (1,1) unless it already sits in the root. marketComponent keeps the
	 * last non-price component placed there, so the next swap knows what to remove.
	 */
	private void placeMarketComponent(Component toUnplace, Component toPlace)
	{
		if (containsInRoot(toPlace) == true)
		{
			return;
		}

		if (toUnplace != null)
		{
			rootPanel.remove(toUnplace);
		}

		addToRoot(toPlace, 1, 1, 1, 1, GridBagConstraints.SOUTHWEST,
		          GridBagConstraints.NONE, true);

		refreshLayout();

		if (toPlace != pnPrice)
		{
			marketComponent = toPlace;
		}
	}

	/**
	 * Looks only at the root's direct children and compares by identity.
	 */
	private boolean containsInRoot(Component component)
	{
		int count = rootPanel.getComponentCount();
		Component[] components = rootPanel.getComponents();

		boolean found = false;

		for (int i = 0; i < count; i++)
		{
			if (components[i] == component)
			{
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Every part passes through the market gate, so enabling can still leave parts disabled. The
	 * order-type boxes are handled last because they also depend on the trigger state.
	 */
	public void setAllEnabled(boolean enabled)
	{
		setBuyEnabled(enabled);
		setSellEnabled(enabled);

		setComponentEnabled(marketProperties, enabled);

		setSizeButtonsEnabled(enabled);
		setPriceButtonsEnabled(enabled);

		setFieldEnabled("Price", enabled);
		setFieldEnabled("Size", enabled);

		if (enabled == false)
		{
			setPriceBackground(price.getBackground());
		}

		setComponentEnabled(lifeTime, enabled);
		setComponentEnabled(accountType, enabled);
		setFieldEnabled(OrderMessage.ORDER_TYPE, enabled);
	}

	/**
	 * Goes through the same gate as the other components.
	 */
	public void setMarketPropertiesEnabled(boolean enabled)
	{
		setComponentEnabled(marketProperties, enabled);
	}

	public void setTriggerEnabled(boolean enabled)
	{
		// Enables or disables the trigger, still subject to the capability gate.
		setComponentEnabled(trigger, enabled);
	}

	/**
	 * Like setBuyEnabled, this is only a request checked against the market gate.
	 */
	public void setSellEnabled(boolean enabled)
	{
		setComponentEnabled(btSell, enabled);
	}

	public void setBuyEnabled(boolean enabled)
	{
		setComponentEnabled(btBuy, enabled);
	}

	/**
	 * Replaces the combo's model. The previous selection is restored only if an equal item is in
	 * the new list; otherwise the first item stays selected, as the DefaultComboBoxModel
	 * constructor selects it. Items must not be null, because each one is compared with equals.
	 */
	public void setLifeTimeItems(Object[] items)
	{
		if (items == null)
		{
			lifeTime.removeAllItems();
			return;
		}
		Object old = lifeTime.getSelectedItem();
		lifeTime.removeAllItems();
		ComboBoxModel cbm = new DefaultComboBoxModel(items);
		lifeTime.setModel(cbm);
		if (old == null)
		{
			return;
		}

		boolean found = false;
		for (int i = 0; i < items.length; i++)
		{
			Object item = items[i];
			if (item.equals(old))
			{
				found = true;
				break;
			}
		}
		if (found)
		{
			lifeTime.setSelectedItem(old);
		}
	}


	/**
	 * Ticking the trigger fires itemStateChanged when the state changes, which also disables Auto
	 * CO and shows the trigger pane.
	 */
	public void setTriggerSelected(boolean selected)
	{
		trigger.setSelected(selected);
		setComponentEnabled(marketToLimit, !selected);
	}

	/**
	 * The selector's callbacks are passed unchanged to the controller.
	 */
	@Override
	public void itemPreselected(Instrument instrument, Map params)
	{
		gPanelListner.itemPreselected(instrument, params);
	}

	@Override
	public void itemsCommitted(Instrument[] instrument, Map legsAndData)
	{
		gPanelListner.itemsCommitted(instrument, legsAndData);
	}

	@Override
	public ToolDescriptor getDictionarySettings()
	{
		return gPanelListner.getDictionarySettings();
	}

	/**
	 * Reports the fixed side to the controller by calling setBuyMode(false) for "Buy" and
	 * setSellMode(false) for "Sell"; other sides do nothing.
	 */
	final void notifySideChanged()
	{
		if (side == null)
		{
			return;
		}

		if (side.equals("Buy"))
		{
			gPanelListner.setBuyMode(false);
		}
		else if (side.equals("Sell"))
		{
			gPanelListner.setSellMode(false);
		}
	}

	/**
	 * Releases the panel. Registered removals run first, so emptying the validity combo afterwards
	 * no longer reaches its item listener; then maps, panes and references are cleared. Nothing
	 * here may be called again afterwards.
	 */
	public void close()
	{
		removePropertyChangeListener(this);
		currentPanels = null;
		gPanelListner   = null;

		// Runs the registered listener removals.
		for (Iterator iter = cleanupTasks.iterator(); iter.hasNext(); )
		{
			Runnable runnable = (Runnable) iter.next();
			runnable.run();
		}

		cleanupTasks.clear();
		cleanupTasks = null;

		lifeTime.removeAllItems();
		pnLifeTime.removeAll();
		lifeTime = null;

		parentWindow = null;

		//Pulizia documenti
		documentListener = null;
		// documents becomes null, which DocumentChangeListener checks before using it.
		documents.clear();
		documents = null;
		itemListener = null;

		labelSize.removeAll();
		pnSize.removeAll();
		labelPrice.removeAll();
		pnPrice.removeAll();

		lbSizeTick = null;
		lbPriceReference = null;
		lbPriceTick = null;

		pnbuttons.removeAll();

		if (trigger != null)
		{
			trigger.removeItemListener(this);
			trigger = null;
		}

		if (marketProperties != null)
		{
			marketProperties.removeItemListener(this);
			marketProperties = null;
		}

		// The selector is detached from this panel before it is disposed.
		pnInstrumentSelector.setListener(null);
		pnInstrumentSelector.dispose();

		//Pulizia Trader IDs
		currentTraderIDpanel = null;

		if (marketPane != null)
		{
			marketPane.removeAll();
			marketPane = null;
		}

		if (triggerPane != null)
		{
			triggerPane.removeAll();
			triggerPane = null;
		}

		if (marketButtonContainer != null)
		{
			marketButtonContainer.removeAll();
			marketButtonContainer = null;
		}

		if (centerMarketPane != null)
		{
			centerMarketPane.removeAll();
			centerMarketPane = null;
		}

		if (northMarketPane != null)
		{
			northMarketPane.removeAll();
			northMarketPane = null;
		}
		if (orderInfoDataComponent != null)
		{
			orderInfoDataComponent.destroy();
			orderInfoDataComponent = null;
		}
		// Emptied last, after every sub-pane has been cleared.
		removeAll();

		lastMarketOrderPanelController = null;
	}

	/**
	 * Does nothing while the selector is switched off through setInstrumentSelectorEnabled or the
	 * constructor flag.
	 */
	public void refreshInstrumentSelector()
	{
		if (enableIstrumentSelector == false)
		{
			return;
		}

		pnInstrumentSelector.refresh();
	}

	/**
	 * Stores the side, applies the two enable requests and switches the side cards to match.
	 */
	public void setSideState(String side, boolean buy, boolean sell)
	{
		this.side = side;
		setBuyEnabled(buy);
		setSellEnabled(sell);
		showSideCards(side);
	}

	/**
	 * Bypasses the market gate, and unticks before disabling so a disabled box is never left
	 * ticked.
	 */
	public void setAutoCODisabled(boolean disabled)
	{
		if(disabled)
		{
			autoCO.setSelected(false);
		}
		autoCO.setEnabled(!disabled);
	}

	public boolean isAutoCOSelected()
	{
		return autoCO.isSelected();
	}

	/** Whether the order is entered within a care order (its controller holds the care order id). */
	public boolean hasCareOrder()
	{
		return gPanelListner instanceof OrderEntryController2 && ((OrderEntryController2) gPanelListner).CID != null;
	}

	/**
	 * Tracks edits inside the dialog the same way as inside a controller panel.
	 */
	public void requestDialogFocus(JDialog dialog)
	{
		bindContainer(dialog.getContentPane());
	}

	/**
	 * Undoes bindContainer for the same container.
	 */
	void unbindContainer(Container container)
	{
		if (container == null)
		{
			return;
		}

		Component[] components = container.getComponents();
		// A container counts as a controller panel if it, or one of its direct children, is an
		// AbstractOrderPanel.
		boolean isControllerPanel = (container instanceof AbstractOrderPanel);

		if (isControllerPanel == false)
		{
			for (int i = 0; i < components.length; i++)
			{
				if (components[i] instanceof AbstractOrderPanel)
				{
					isControllerPanel = true;
					break;
				}
			}
		}

		if (isControllerPanel == true)
		{
			bindListeners(container, false);
		}
		else
		{
			// A plain container only had the container listener, so only that is removed.
			container.removeContainerListener(containerListener);
			cleanupTasks.remove(ListenerBinding.containerRemover(container, containerListener));
		}

	}

	/**
	 * For a controller panel, listeners are attached to its whole component tree. For any other
	 * container only the containerListener is attached, once, so later additions to it are
	 * reported.
	 */
	void bindContainer(Container container)
	{
		if (container == null)
		{
			return;
		}

		Component[] components = container.getComponents();
		boolean isControllerPanel = (container instanceof AbstractOrderPanel);

		if (isControllerPanel == false)
		{
			for (int i = 0; i < components.length; i++)
			{
				if (components[i] instanceof AbstractOrderPanel)
				{
					isControllerPanel = true;
					break;
				}
			}
		}

		if (isControllerPanel == true)
		{
			bindListeners(container, true);
		}
		else
		{
			container.removeContainerListener(containerListener);
			Runnable containerBinding = ListenerBinding.containerRemover(container, containerListener);
			cleanupTasks.remove(containerBinding);
			container.addContainerListener(containerListener);

			cleanupTasks.add(containerBinding);
		}
	}

	/**
	 * Shared listener instances created with the panel; bindListeners registers the same object on
	 * every component so it can be removed again.
	 */
	private ItemListener itemListener = new ItemChangeListener(this);

	private ContainerListener containerListener = new ContainerChangeListener(this);

	private CalendarChangeListener mChangeListener = new CalendarValueListener(this);

	/**
	 * A calendar field's value goes through the same changed-label check as a text field's.
	 */
	void refreshCalendarField(CalendarField field, Object value)
	{
		updateLabelColor((JComponent) field, value);
	}

	/**
	 * The field's current text is the value compared.
	 */
	void refreshFieldValue(JTextField tf)
	{
		if (tf == null)
		{
			return;
		}

		String value         = tf.getText();
		updateLabelColor(tf, value);
	}

	/**
	 * The value compared is the selected item for a combo, the text for a radio button, and the
	 * selected state for any other button.
	 */
	void updateComponentLabel(JComponent field, boolean selected)
	{
		Object valueText = selected;

		if (field instanceof JComboBox)
		{
			valueText = ((JComboBox) field).getSelectedItem();
		}
		else if (field instanceof JRadioButton)
		{
			JRadioButton radio = (JRadioButton) field;
			valueText = radio.getText();
		}

		updateLabelColor(field, valueText);
	}


	/**
	 * Finds the label for a field in a controller panel and marks it changed when the value
	 * differs from the order's original. The label is the first JLabel in the nearest enclosing
	 * JPanel, and its text is the key for getOriginalValue; without one, the field's name is the
	 * key.
	 */
	private void updateLabelColor(JComponent field, Object valueText)
	{
		Container    parent     = field.getParent();
		String       name       = field.getName();
		JLabel       label      = null;
		AbstractOrderPanel orderPanel = null;

		// When the direct parent is not a JPanel, the search climbs to the nearest one.
		if (parent != null && parent instanceof JPanel == false)
		{
			while (parent != null)
			{
				parent = parent.getParent();
				if (parent instanceof JPanel == true)
				{
					break;
				}
			}
		}

		if (parent != null && parent instanceof JPanel == true)
		{
			JPanel pn         = (JPanel) parent;
			Component[] comps = pn.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				Component orderPanelComponent = comps[i];
				if (orderPanelComponent instanceof JLabel == true)
				{
					label = (JLabel) orderPanelComponent;
					name = label.getText();
					break;
				}
			}
		}

		// The search continues upward to the enclosing AbstractOrderPanel; without one, nothing is
		// marked.
		while (parent != null)
		{
			parent = parent.getParent();
			if (parent instanceof AbstractOrderPanel == true)
			{
				break;
			}
		}

		if (parent != null && parent instanceof AbstractOrderPanel == true)
		{
			orderPanel = (AbstractOrderPanel) parent;
		}

		if (orderPanel != null)
		{
			Object valueFromOrder = orderPanel.getOriginalValue(name);
			// A null value never counts as changed.
			boolean changed = (valueText != null && valueText.equals(valueFromOrder) == false);

			if (label != null)
			{
				label.setForeground(UIManager.getColor("Red"));
				if (changed == true)
				{
					orderPanel.markChanged(label);
				}
				else
				{
					orderPanel.markUnchanged(label);
				}
			}
			// The toggle turns red with white text while the panel has any change, and returns to
			// the look-and-feel colours otherwise.
			boolean changes = orderPanel.hasChanges();
			marketProperties.setBackground(changes?UIManager.getColor("Red"):UIManager.getColor("ToggleButton.background"));
			marketProperties.setForeground(changes?Color.WHITE:UIManager.getColor("ToggleButton.foreground"));
		}
	}

	/**
	 * Maps each watched Document to its JTextField, so the document listener can find the field an
	 * event belongs to.
	 */
	private DocumentListener documentListener = new DocumentChangeListener(this);
	Map              documents        = new HashMap();

	/**
	 * Walks the whole component tree, attaching or removing the shared change listeners by
	 * component type. Each branch removes first, so binding the same tree twice never registers a
	 * listener twice; unbinding also resets the toggle colours.
	 */
	private void bindListeners(Component component, boolean bind)
	{
		if(bind == false)
		{
			marketProperties.setBackground(UIManager.getColor("ToggleButton.background"));
			marketProperties.setForeground(UIManager.getColor("ToggleButton.foreground"));
		}
		else
		{
			if(component != null && component instanceof AbstractOrderPanel)
			{
				boolean hasChanges = ((AbstractOrderPanel) component).hasChanges();
				marketProperties.setBackground
				(hasChanges?
				 UIManager.getColor("Red"):
				 UIManager.getColor("ToggleButton.background"));
				marketProperties.setForeground(hasChanges?Color.WHITE:UIManager.getColor("ToggleButton.foreground"));
			}
		}

		// CalendarTextField is kept out of this plain text branch.
		if (component instanceof JTextField && (component instanceof CalendarTextField) == false)
		{
			JTextField tf       = (JTextField) component;
			Document   document = tf.getDocument();

			Document docObject = document;

			// The old entry and listener are dropped first, and the field is put back only when
			// binding.
			documents.remove(docObject);
			document.removeDocumentListener(documentListener);
			DocumentBinding documentBinding = new DocumentBinding(document, documentListener);
			cleanupTasks.remove(documentBinding);

			if (bind == true)
			{
				documents.put(docObject, tf);
				document.addDocumentListener(documentListener);
				cleanupTasks.add(documentBinding);
				refreshFieldValue(tf);
			}
		}
		else if (component instanceof JComboBox)
		{
			// An editable combo's text editor is also tracked, so typed text is compared as well
			// as selections.
			JComboBox combo = (JComboBox) component;
			combo.removeItemListener(itemListener);

			Runnable comboBinding = ListenerBinding.itemRemover(combo, itemListener);
			cleanupTasks.remove(comboBinding);

			// Editor listener regsitration.
			ComboBoxEditor cbe = combo.getEditor();
			Component      tc  = null;
			DocumentBinding  docBinding = null;

			if (cbe != null)
			{
				tc = cbe.getEditorComponent();
				if (tc != null && tc instanceof JTextField == true)
				{
					Document document = ((JTextField) tc).getDocument();
					docBinding = new DocumentBinding(document, documentListener);

					Document docObject = document;
					documents.remove(docObject);
					document.removeDocumentListener(documentListener);
					cleanupTasks.remove(docBinding);
				}
			}

			if (bind == true)
			{
				combo.addItemListener(itemListener);
				cleanupTasks.add(comboBinding);
				updateComponentLabel(combo, false);

				if (cbe != null && docBinding != null)
				{
					JTextField tf = (JTextField) tc;
					Document document = tf.getDocument();
					document.addDocumentListener(documentListener);

					documents.put(document, tf);
					cleanupTasks.add(docBinding);

					refreshFieldValue(tf);
				}
			}
		}
		else if (component instanceof CalendarField)
		{
			// Reading the value may throw ParseException; the initial refresh is then skipped.
			CalendarField calendarField = (CalendarField) component;
			calendarField.removeChangeListener(mChangeListener);
			CalendarBinding binding = new CalendarBinding(calendarField, mChangeListener);
			cleanupTasks.remove(binding);

			if (bind == true)
			{
				calendarField.addChangeListener(mChangeListener);

				cleanupTasks.add(binding);
				try
				{
					Object value = calendarField.getValue();
					refreshCalendarField(calendarField, value);
				}
				catch (ParseException pex)
				{
				}
			}
		}
		else if (component instanceof JCheckBox || component instanceof JRadioButton)
		{
			// Check boxes and radio buttons report through the shared item listener.
			AbstractButton button = (AbstractButton) component;
			button.removeItemListener(itemListener);

			Runnable comboBinding = ListenerBinding.itemRemover(button, itemListener);
			cleanupTasks.remove(comboBinding);

			if (bind == true)
			{
				button.addItemListener(itemListener);
				boolean value = button.isSelected();
				updateComponentLabel(button, value);
				cleanupTasks.add(comboBinding);
			}
		}

		// Children are handled the same way, so the whole tree is covered.
		if (component instanceof Container)
		{
			Container container = (Container) component;
			Component[] comp = container.getComponents();

			for (int i = 0; i < comp.length; i++)
			{
				bindListeners(comp[i], bind);
			}
		}
	}

	/**
	 * Fills the customer cell (1,3). Passing the local pane restores it and forgets any outside
	 * pane. Otherwise the local pane is always removed and the given pane replaces the current
	 * one, and null leaves the cell empty.
	 */
	public void setCustomerPane(JPanel newCustomerPane)
	{
		if (newCustomerPane != null && newCustomerPane == localCustomerPane)
		{
			//Activating local pane.
			if (currentCustomerPane != null)
			{
				rootPanel.remove(currentCustomerPane);
				currentCustomerPane = null;
			}

			rootPanel.remove(localCustomerPane);
			addToRoot(newCustomerPane, 1, 3, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, true);
			refreshLayout();
			return;
		}

		// An outside pane never shares the cell with the local one.
		rootPanel.remove(localCustomerPane);

		if (newCustomerPane == null && currentCustomerPane == null)
		{
			return;
		}

		if (newCustomerPane == null && currentCustomerPane != null)
		{
			rootPanel.remove(currentCustomerPane);
			refreshLayout();
		}
		else if (newCustomerPane != null && currentCustomerPane == null)
		{
			addToRoot(newCustomerPane, 1, 3, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, true);
			refreshLayout();
		}
		else if (currentCustomerPane.equals(newCustomerPane) == false)
		{
			rootPanel.remove(currentCustomerPane);
			addToRoot(newCustomerPane, 1, 3, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, true);
			refreshLayout();
		}

		this.currentCustomerPane = newCustomerPane;
	}

	JPanel  currentTraderIDpanel;
	private JPanel  currentCustomerPane;
	List    currentPanels;

	/**
	 * Revalidates this panel and, when it has one, its root pane, so cell swaps show up at once.
	 */
	final void refreshLayout()
	{
		invalidate();
		revalidate();

		//Dire al root panel
		JRootPane root = getRootPane();
		if (root != null)
		{
			root.invalidate();
			root.revalidate();
		}
	}

	/**
	 * Returns the panel to its plain state: trigger unticked, market pane closed, size cleared,
	 * local customer pane and account type back, trader panel and controller panels removed, and
	 * Auto CO back in cell (2,3).
	 */
	public void clearOrderEntry()
	{
		if (trigger != null)
		{
			trigger.setSelected(false);
		}
		if (marketProperties != null)
		{
			marketProperties.setSelected(false);
		}
		// Only the size is cleared; price and validity keep their values.
		setFieldValueLater("Size", "");

		// Relies on the placeholder combo being the first child of the local customer pane.
		if (localCustomerPane != null)
		{
			Component[] customerComponents = localCustomerPane.getComponents();
			if (customerComponents.length > 0)
			{
				JComboBox local = (JComboBox) customerComponents[0];
				local.setEditable(false);
				local.setEnabled(false);
			}
		}
		setAccountTypeHidden(false);
		setTraderIdPanel(null);
		setMarketPanelsFromController(null);
		setCustomerPane(localCustomerPane);
		// Auto CO is put back when removing the controller's panels took it out of the root, which
		// happens after getMarketPanels moved it into a slot.
		if(autoCO != null)
		{
			if (autoCO.getParent() != rootPanel)
			{
				addToRoot(autoCO, 2, 3, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, false);
			}
		}
	}

	public void onClose()
	{
	
	}

	/**
	 * Once set by markByFile, instrument defaults are skipped; nothing here resets it.
	 */
	private boolean byFile = false;

	public void markByFile()
	{
		byFile = true;
	}

	public int getOrderType()
	{
		return gPanelListner.getOrderType();
	}

	public Instrument getCurrentItem()
	{
		return gPanelListner.getCurrentItem();
	}

	/**
	 * The current selection is saved first, so a cancelled popup can restore it.
	 */
	public void openLifeTimeExpiry()
	{
		setOldLifeTime((LifeTimeType) lifeTime.getSelectedItem());
		showExpiryPopup(lifeTime.getLocationOnScreen());
	}

	/**
	 * The parent checks make repeated calls with the same value harmless.
	 */
	public void setAccountTypeHidden(boolean hidden)
	{
		if (hidden == true)
		{
			if (accountType != null && accountType.getParent() == rootPanel)
			{
				rootPanel.remove(accountType);
				refreshLayout();
			}
		}
		else
		{
			if (accountType != null && accountType.getParent() == null)
			{
				addToRoot(accountType, 0, 3, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, true);
				refreshLayout();
			}
		}
	}

	/**
	 * Fills cell (2,2) with the trader-ID panel. Null removes the current one, and an equal panel
	 * changes nothing.
	 */
	public void setTraderIdPanel(JPanel newTraderIDpanel)
	{
		if (newTraderIDpanel == null && currentTraderIDpanel == null)
		{
			return;
		}

		if (newTraderIDpanel == null && currentTraderIDpanel != null)
		{
			rootPanel.remove(currentTraderIDpanel);
			refreshLayout();
		}
		else if (newTraderIDpanel != null && currentTraderIDpanel == null)
		{
			addToRoot(newTraderIDpanel, 2, 2, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, true);
			refreshLayout();
		}
		else if (newTraderIDpanel != null && currentTraderIDpanel != null && newTraderIDpanel.equals(currentTraderIDpanel) == false)
		{
			rootPanel.remove(currentTraderIDpanel);
			addToRoot(newTraderIDpanel, 2, 2, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, true);
			refreshLayout();
		}
		currentTraderIDpanel = newTraderIDpanel;
	}

	public void onPanelVisibility(boolean visible)
	{
		
	}

	/**
	 * Replaces the controller-supplied panels in the root with the ones for the controller's type.
	 * Returns true when the set changed or an exception occurred; for example, an old [A, B] and a
	 * new [C] removes A and B, adds C at its own constraints and returns true.
	 */
	public boolean setMarketPanelsFromController(BaseOrderController moc)
	{
		boolean colosseoVisible = false;
		try
		{
			// A null controller is handled like one that supplies no panels.
			List panels = moc!=null?moc.getPanels(gPanelListner.getType()):null;

			if (panels == null && currentPanels == null)
			{
				return colosseoVisible;
			}

			if (panels == null && currentPanels != null)
			{
				colosseoVisible = true;
				for (Iterator iter = currentPanels.iterator(); iter.hasNext(); )
				{
					OrderComponentSlot slot = (OrderComponentSlot) iter.next();
					if (slot != null)
					{
						rootPanel.remove(slot.getComponent());
					}
				}
				currentPanels.clear();
				refreshLayout();
			}
			else if (panels != null && currentPanels == null)
			{
				colosseoVisible = true;
				for (Iterator iter = panels.iterator(); iter.hasNext(); )
				{
					OrderComponentSlot slot = (OrderComponentSlot) iter.next();
					if (slot != null)
					{
						addToRoot(slot.getComponent(), slot.getConstraints(), true);
					}
				}

				refreshLayout();
			}
			else if (panels != null && currentPanels != null && panels.equals(currentPanels) == false)
			{
				colosseoVisible = true;
				for (Iterator iter = currentPanels.iterator(); iter.hasNext(); )
				{
					OrderComponentSlot slot = (OrderComponentSlot) iter.next();
					if (slot != null)
					{
						rootPanel.remove(slot.getComponent());
					}
				}

				currentPanels.clear();

				for (Iterator iter = panels.iterator(); iter.hasNext(); )
				{
					OrderComponentSlot slot = (OrderComponentSlot) iter.next();
					if (slot != null)
					{
						addToRoot(slot.getComponent(), slot.getConstraints(), true);
					}
				}

				refreshLayout();
			}

			// The new list is kept for the next comparison.
			currentPanels = panels;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			colosseoVisible = true;
		}

		return colosseoVisible;
	}

	/**
	 * Also decides whether refreshInstrumentSelector does anything.
	 */
	public void setInstrumentSelectorEnabled(boolean gmmEnabled)
	{
		this.enableIstrumentSelector = gmmEnabled;
		pnInstrumentSelector.setEditable(gmmEnabled);
	}

	public boolean isTriggerSelected()
	{
		return trigger.isSelected();
	}

	/**
	 * When iceberg is true, the trigger is unticked and disabled; otherwise it is only re-enabled.
	 */
	public void setTriggerMode(boolean iceberg)
	{
		if (iceberg == true)
		{
			setTriggerSelected(false);
			setTriggerEnabled(false);
		}
		else
		{
			setTriggerEnabled(true);
		}
	}

	/**
	 * Reads the Buy defaults for the current instrument's market. A "Y" opens the market pane by
	 * selecting the toggle, which fires itemStateChanged; any other value leaves the pane as it
	 * is, and this method never closes it.
	 */
	public void applyAutoOpenSetting()
	{
		Instrument instrument = gPanelListner.getCurrentItem();
		
		if (instrument == null)
		{
			return;
		}
		
		DataSet defaults = DataSetRegistry.getBuy(Market.describe(instrument.getMarket()));
		
		if (defaults == null)
		{
			return;
		}

		String value = defaults.getSavedValue("Auto-open Order Entry extension pane if not empty");
		
		if ("Y".equals(value) == true)
		{
			marketProperties.setSelected(true);
		}
	}

	/**
	  * Creates a default pane for the auto CO.
	  */
	public List getMarketPanels(Market market)
	{
		// On any-price markets Auto CO is handed out as a slot at (2,2), anchored west.
		if (market != null && GuiConstants.isAnyPriceMarket(market.marketName ))
		{
			List list = new ArrayList();

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 2;
			gbc.anchor = GridBagConstraints.WEST;

			list.add(new OrderComponentSlot(autoCO,gbc));
			return list;
		}
		
		// On other markets Auto CO is put back in its own cell, and null is returned, so
		// setMarketPanelsFromController removes any earlier panels.
		if (autoCO != null )
		{
			if (autoCO.getParent() != rootPanel)
			{
				addToRoot(autoCO, 2, 3, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, false);
				repaint();
			}
		}
		
		return null;
	}
	


	@Override
	public void setLayout(LayoutManager layout)
	{
		super.setLayout(layout);
	}

	/**
	 * A "PanelType" change turns the form into a compact layout in a single pass. The root gets a
	 * PanelLayout; the keypad, trigger pane, market pane, market toggle and Clear All are removed;
	 * and the root is placed directly in this panel. The new value must be a non-null Integer, and
	 * nothing here restores the full layout.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		if (propertyName == null)
		{
			return;
		}

		if ("PanelType".equals(propertyName) == true)
		{
			Integer value = (Integer) evt.getNewValue();

			PanelLayout rootLayout = new PanelLayout(this, 0, 5, 2);
			
			rootPanel.setLayout(rootLayout);
			rootPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 2));
			
			// The order-info component is dropped in every compact mode.
			if (orderInfoDataComponent != null)
			{
				JComponent orderInfoComponent = orderInfoDataComponent.getComponent();
				instrumentAndDetailPanel.remove(orderInfoComponent);
			}

			// PRICE_INFO replaces the selector with a read-only description field kept up to date
			// by a listener on the selector's combo, and removes the dictionary button.
			if (value.equals(OrderEntryController2.PRICE_INFO) == true)
			{
				JTextField instrumentDescription = new JTextField();
				instrumentDescription.setEditable(false);
				instrumentDescription.setEnabled(false);
				instrumentDescription.setBackground(UIManager.getColor("TextField.inactiveBackground"));

				instrumentDescription.setColumns(20);

				instrumentAndDetailPanel.remove(instrumentPanel);
				instrumentAndDetailPanel.remove(pnInstrumentSelector);
				pnInstrumentSelector.remove(pnInstrumentSelector.btDictionary);
				
				pnInstrumentSelector.instrumentSel.addItemListener(new InstrumentPriceListener(this, instrumentDescription));
				
				// instrumentDescription
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 1;
				c.fill = GridBagConstraints.HORIZONTAL;
				instrumentAndDetailPanel.add(instrumentDescription, c);
				
				// label instrument
				GridBagConstraints c1 = new GridBagConstraints();
				c1.gridx = 0;
				c1.gridy = 0;
				c1.fill = GridBagConstraints.HORIZONTAL;
				instrumentAndDetailPanel.add(new JLabel("Instrument"),c1);
			}
			
			if(instrumentAndDetailPanel.getComponentCount()==0){
				remove(instrumentAndDetailPanel);
			}
			
			sizePanel.remove(pnButtonSize);
			sizePanel.remove(sizeBox);
			
			fieldsPane.remove(triggerPane);
			fieldsPane.remove(marketPane);
			
			marketProperties.setVisible(false);
			
			trigger.setVisible(false);
			// The trigger is also unticked, so its pane and the Auto CO lock are released.
			trigger.setSelected(false);
			
			triggerPane.setVisible(false);
			
			marketButtonContainer.remove(clearAll);
			pnbuttons.remove(marketButtonContainer);

			remove(fieldsPane);
			add(rootPanel, BorderLayout.CENTER);
			doLayout();
		}
	}

	/**
	 * A non-empty "ControlPrice" becomes the reference price before the map goes to the
	 * controller; a null map is still passed on.
	 */
	@Override
	public void updateOrderValues(Map orderMap)
	{
		if (orderMap != null)
		{
			String price = (String) orderMap.get("ControlPrice");
			if (price != null && price.length() > 0 )
			{
				setReferencePrice(price);
			}
		}
		if (gPanelListner != null)
		{
			gPanelListner.updateOrderValues(orderMap);
		}
	}
	
	/**
	 * Read once, when the Clear key is built, so changing it later does not relabel the button.
	 */
	public String CLEAR_ACTION = "Clear";

	/**
	 * Switched by setEnableDefaultValues; when false, applyInstrumentDefaults returns at once.
	 */
	private boolean enableDefault = true;
	/**
	 * Tiered tick table rebuilt by setInstrument, with keys NoTicks, Tick#i and LPB#i, and read by
	 * updateTicks.
	 */
	private Map ticksValues = new HashMap();

	/**
	 * "Buy", "Sell", another string or null; it drives the side cards, which defaults apply and
	 * notifySideChanged.
	 */
	private String side;
	private boolean enableIstrumentSelector = true;
	String remCapacity = null;

	/**
	 * The new state is also printed to standard output together with the current thread.
	 */
	public void setEnableDefaultValues(boolean enableDefault)
	{
		this.enableDefault = enableDefault;
		System.out.println(" -------------------- GOrderPanel enableDefaultValues (" + enableDefault + "). " + Thread.currentThread());
	}

	public InstrumentSelectorPanel2 getInstrumentSelector()
	{
		return pnInstrumentSelector;
	}

	private JPanel marketPane;
	
	/**
	 * Reacts to the market toggle and to the trigger box; both rebuild their pane, relayout and
	 * repack the window.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		Object target = e.getSource();
		boolean selected = (e.getStateChange()==ItemEvent.SELECTED);

		if(target == marketProperties)
		{
			// The centre pane is emptied first so it never holds two controller components.
			Component comps[] = centerMarketPane.getComponents();
			if (comps.length > 0)
			{
				for (int c=0; c<comps.length; c++)
				{
					centerMarketPane.remove(comps[c]);
				}
			}
			

			// When opened, the controller's component fills the centre, the toggle moves from the
			// button row to the top of the market pane, and the pane gets a lowered border.
			if (selected)
			{
				marketProperties.setForeground(UIManager.getColor("ToggleButton.foreground"));
				marketProperties.setBorder(GuiConstantsBorder.createSelectedBorder());
				
				if ( lastMarketOrderPanelController != null  )
				{
					JComponent panel = lastMarketOrderPanelController.getComponent();

					centerMarketPane.add(panel);

				}

				marketButtonContainer.remove(marketProperties);
				northMarketPane.add(marketProperties, BorderLayout.NORTH);
				marketPane.setBorder(BorderFactory.createLoweredBevelBorder());
				marketProperties.requestFocusInWindow();
			}
			else
			{
				// When closed, the toggle returns to the button row. Its text stays white while
				// the controller still has changes, matching the red background set elsewhere.
				marketProperties.setBorder(UIManager.getBorder("ToggleButton.border"));
				marketProperties.setForeground(((lastMarketOrderPanelController != null)&&lastMarketOrderPanelController.hasChanges())?Color.WHITE:UIManager.getColor("ToggleButton.foreground"));
				marketPane.setBorder(null);

				northMarketPane.remove(marketProperties);
				marketButtonContainer.add(marketProperties);
				marketProperties.requestFocusInWindow();
			}

			refreshLayout();
			packWindow(selected, marketPane);
		}
		else if (target == trigger)
		{
          // Auto CO stays disabled for as long as the trigger is ticked.
          setAutoCODisabled(trigger.isSelected());
          Component[] tcomps = triggerPane.getComponents(); 
          if (tcomps.length > 0)
          {
	           for (int c=0; c<tcomps.length; c++)
	           {
	          	  triggerPane.remove(tcomps[c]);
	           }
          }
          
          // The controller supplies the trigger panel each time the box is ticked.
          if (selected)
          {
        	  triggerPane.add(gPanelListner.getTriggerPanel(), BorderLayout.CENTER);
          }
          marketButtonContainer.paintImmediately(marketButtonContainer.getBounds());
          refreshLayout();
          packWindow(selected, triggerPane);
		}
	}

	/**
	 * Only GOrderEntry and OrderEntryDialog windows are resized to fit the new content.
	 */
	private void packWindow(boolean selected, JPanel pane)
	{
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null)
		{
			if(window instanceof GOrderEntry || window instanceof OrderEntryDialog)
			{
				window.pack();
			}
	 	}
	}

	private Component hMarketStruct;
  
	private JPanel centerMarketPane;
	private JPanel northMarketPane;
	private JPanel marketButtonContainer;

	@Override
	public void restoreOtherButtons()
	{
		refreshMarketOrderPanel();
	}

	/**
	 * Refreshes the controller component only while it has no parent.
	 */
	private void refreshMarketOrderPanel()
	{
		if ((lastMarketOrderPanelController != null) &&
			(lastMarketOrderPanelController.getComponent() != null) && (lastMarketOrderPanelController.getComponent().getParent() == null))
		{
			JComponent mop = lastMarketOrderPanelController.getComponent();
			mop.invalidate();
			mop.validate();
			mop.repaint();
		}
	}

	@Override
	public void saveOtherButtons()
	{
	
	}

	/**
	 * Replaces the Sell button text.
	 */
	public void setSellText(String defaultSellLabel) {
		btSell.setText(defaultSellLabel);
	}

	public void setBuyText(String defaultBuyLabel) {
		btBuy.setText(defaultBuyLabel);
	}

	/**
	 * Reporting the minimum size as the maximum keeps layouts that honour maximum sizes from
	 * stretching the panel.
	 */
	@Override
	public Dimension getMaximumSize()
	{
		return super.getMinimumSize();
	}

	@Override
	public Dimension getMinimumSize()
	{
		return super.getMinimumSize();
	}
	
	/**
	 * The price field's font is the font of reference for the whole panel.
	 */
	@Override
	public Font getPriceFont()
	{
		return price.getFont();
	}

	/**
	 * Any non-null font sets fontSet, even if it equals the current one. The font is pushed
	 * through this panel and the selector's parent only when it differs, and a FontChangeRunner is
	 * queued in every case.
	 */
	@Override
	public void changeFont(Font font)
	{
		fontSet = (font != null);

		Font current = getPriceFont();
		if (font != null && (current.equals(font) == false))
		{
			applyFont(this, font);
			applyFont(pnInstrumentSelector.getParent(), font);
		}
		SwingUtilities.invokeLater(new FontChangeRunner(this));
	}
  
	/**
	 * Applies the font recursively. Components that already use it are skipped but their children
	 * are still visited, and any size set explicitly is scaled by the ratio of new to old font
	 * size; for example, 12 to 15 points turns a 100x20 preferred size into 125x25.
	 */
	private void applyFont(Container container, Font font)
	{
		if (container == null)
		{
			return;
		}

		Component[] comps = container.getComponents();

		for (int i = 0; i < comps.length; i++)
		{
			Component component = comps[i];
			Font componentFont  = component.getFont();

			if (font.equals(componentFont) == false)
			{
				boolean sizeChangeFound = (component.isPreferredSizeSet());
				boolean maxChangeFound  = (component.isMaximumSizeSet());
				boolean minChangeFound  = (component.isMinimumSizeSet());

				// Buy and sell buttons get a bold, enlarged font; set sizes are scaled with the font.
				if ((component == btBuy || component == btSell))
				{
					// Buy and Sell get a bold font 1.5 times the given size, so 14 points becomes
					// 21.
					font = font.deriveFont(Font.BOLD | font.getStyle(), font.getSize2D() * 1.5f);
				}

				float sizeAdapt = (font.getSize2D() / componentFont.getSize2D());
				if (sizeChangeFound == true)
				{
					Dimension dim = component.getPreferredSize();
					component.setPreferredSize(new Dimension((int) (dim.width * sizeAdapt), (int) (dim.height * sizeAdapt)));
				}

				if (maxChangeFound == true)
				{
					Dimension dim = component.getMaximumSize();
					component.setMaximumSize(new Dimension((int) (dim.width * sizeAdapt), (int) (dim.height * sizeAdapt)));
				}

				if (minChangeFound == true)
				{
					Dimension dim = component.getMinimumSize();
					component.setMinimumSize(new Dimension((int) (dim.width * sizeAdapt), (int) (dim.height * sizeAdapt)));
				}

				component.setFont(font);
			}

			if (component instanceof Container)
			{
				applyFont((Container) component, font);
			}
		}
	}

	@Override
	public boolean isFontSet()
	{
		return fontSet;
	}

	/**
	 * Where the size tick is larger than the minimum lot, the size steps by the minimum lot below
	 * one tick and by the tick from there on.
	 */
	static class SizeFieldListener implements it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener
	{
		/**
		 * For example, with minimum lot 1 and tick 10, a size of 4 sets the step to 1 and a size
		 * of 20 sets it to 10. Nothing happens when the tick is not larger than the minimum lot,
		 * because setSizeTick already uses the tick then.
		 */
		final OrderEntryPanel2 panel;

		SizeFieldListener(OrderEntryPanel2 panel)
		{
			this.panel = panel;
		}

		/**
		 * The size field's value change arrives here. An empty value counts as 0, and an
		 * unparsable value is ignored.
		 */
		public void onValueChanged(TPFormattedTextField field, String oldValue, String oldTextValue, String newValue,
				String newTextValue)
		{
			Instrument instrument = panel.getCurrentItem();
			if (instrument == null)
			{
				return;
			}
			String minimumLot = instrument.getProperty("MinimumOrderLot");
			String tick = instrument.getProperty("SizeTick");
			if (minimumLot == null || minimumLot.trim().length() == 0 || tick == null || tick.length() == 0)
			{
				return;
			}
			try
			{
				double step = Double.parseDouble(tick);
				if (step <= Double.parseDouble(minimumLot))
				{
					return;
				}
				double value = newValue == null || newValue.length() == 0 ? 0 : Double.parseDouble(newValue);
				panel.setSizeValues(minimumLot, value < step ? minimumLot : tick);
			}
			catch (NumberFormatException e)
			{
			}
		}
	}

	/**
	 * A text field of a market's order panel changed: its label shows whether it differs from the
	 * order's value.
	 */
	static class DocumentChangeListener implements DocumentListener
	{
		/**
		 * Shared by every watched document; it looks the field up in the panel's documents map.
		 */
		final OrderEntryPanel2 panel;

		DocumentChangeListener(OrderEntryPanel2 panel)
		{
			this.panel = panel;
		}

		public void insertUpdate(javax.swing.event.DocumentEvent e)
		{
			refresh(e);
		}

		public void removeUpdate(javax.swing.event.DocumentEvent e)
		{
			refresh(e);
		}

		/**
		 * Attribute-only changes leave the text as it is, so they are ignored.
		 */
		public void changedUpdate(javax.swing.event.DocumentEvent e)
		{
		}

		private void refresh(javax.swing.event.DocumentEvent e)
		{
			// The map is null after close, so late events are dropped.
			if (panel.documents != null)
			{
				panel.refreshFieldValue((JTextField) panel.documents.get(e.getDocument()));
			}
		}
	}
}
