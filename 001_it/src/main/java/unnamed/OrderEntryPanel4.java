/*
 * A Swing panel for entering one order. It collects the instrument, size, price, validity and
 * expiry, order type, member or trader and account type, and enables or disables those inputs
 * according to the current instrument and the tool mode. It reads the inputs back as strings or as
 * an order parameter map. setInstrument drives the main flow: it loads the instrument's ticks,
 * minimum lot, reference price and saved preset values, then rebuilds the HTML order summary.
 * Field writes go through setFieldValueLater so they run on the Swing event thread, and the expiry
 * date returns from a calendar popup through dateSelected. Each listener added is recorded as a
 * cleanup runnable that close() runs before dropping its references.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderData;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryDialog;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.FocusCyclePanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarTextField;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ContainerListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Implements the selector, calendar and panel-state callback interfaces, so the instrument
 * selector, the expiry popup and the market-property windows all call back into this one object.
 */
public class OrderEntryPanel4 extends javax.swing.JPanel
	implements PreselectionListener,
			   ItemSelectionListener2,
			   DateSelectionListener,
			   OtherButtonsHolder,
			   PanelStateListener
{
	private JPanel pnTraderID;
	public JLabel lbTraderID;
	/**
	 * Editable member or trader combo. Its model is traderIDModel, whose market flags are reset
	 * each time an instrument is set.
	 */
	InstrComboBox traderID;
	
	/**
	 * These five formatted fields are never placed in a visible panel here. They hold tick,
	 * minimum-size and reference values that the arrow spinners step with, and their
	 * getViewingText supplies the formatted text for the small status labels.
	 */
	protected TPFormattedTextField minimumOrderQty;
	protected TPFormattedTextField sizeTick;
	protected TPFormattedTextField referencePrice;
	protected TPFormattedTextField priceTick;
	protected TPFormattedTextField decPriceTick;
	
	LocationWindow wndMktProperties;
	
	/**
	 * Reusable buffers that updateOrderDetail empties and rebuilds on every call instead of
	 * allocating new ones.
	 */
	private StringBuffer detail = new StringBuffer();
	private StringBuffer toolTipDetail = new StringBuffer();
	private javax.swing.JButton btBuy;
	private javax.swing.JButton btClear;
	/**
	 * Toggle that opens wndMktProperties. Its background turns red while the OboOrderPanel shown
	 * in that window reports changes.
	 */
	private CollapseToggleButton marketProperties;
	private javax.swing.JButton btPrices;
	private javax.swing.JButton btSell;
	private javax.swing.JButton btSize1;
	private javax.swing.JButton btSize10;
	private javax.swing.JButton btSize100;
	private javax.swing.JButton btSize5;
	private javax.swing.JButton btSize500;
	private javax.swing.JPanel rootPanel;
	private javax.swing.JLabel orderDetail;
	private javax.swing.JLabel lbLifeTime;
	public javax.swing.JLabel lbPrice;
	private javax.swing.JLabel lbSize;
	MatchingComboBox lifeTime;
	private InstrumentSelectorPanel2 pnInstrumentSelector;
	private javax.swing.JPanel pnLifeTime;
	private javax.swing.JPanel pnPrice;
	private javax.swing.JPanel pnSize;
	private javax.swing.JPanel pnbuttons;
	TPFormattedTextField price;
	TPFormattedTextField size;
	private ArrowNumericSpinner btPrice;
	private ArrowNumericSpinner btSize;
	/**
	 * Created lazily by ensureExpirySelector and set back to null by closeExpirySelector, so each
	 * time the picker opens after a close it is a fresh popup.
	 */
	CalendarPopup expireDateSelector;
	/**
	 * Removes the window move listener added for the expiry popup. It is also held in
	 * listenerCleanups so that close() runs it when the popup is still open.
	 */
	private Runnable expirePopupMoverCleanup;
	/**
	 * Lifetime to restore when the expiry picker returns no date. It is recorded just before the
	 * picker opens.
	 */
	public LifeTimeType oldLifeTime;
	
	public String CLEAR_ACTION = "Clear";
	
	/**
	 * Owning handler. It supplies the tool mode, the current instrument and the market service. It
	 * must be set before initComponents runs, and it is null after close().
	 */
	protected ToolEventHandler gPanelListner;
	
	private java.awt.Window parentWindow;
	private CollapseToggleButton trigger;
	private LocationWindow wndTrigger;
	private javax.swing.JPanel pnButtonSize;
	
	/**
	 * Null, "Buy" or "Sell". It decides which action buttons are laid out and which saved preset
	 * DataSet applySideDefaults reads.
	 */
	private String side;
	
	/**
	 * Tick table copied from the instrument in setInstrument: NoTicks, plus Tick#n and LPB#n for n
	 * from 1 to NoTicks. updateTicks passes it to FieldMapBuilder.computeTicks to choose the tick
	 * for a price.
	 */
	private Map ticksValues = new HashMap();
	
	public ContainerListener m_containerListener;
	private KeyListener m_keyListener;
	
	private boolean enableIstrumentSelector = true;
	
	/**
	 * Cleanup runnables, one per listener added. contains and remove find entries by equals, so
	 * duplicate detection depends on how the binding objects compare.
	 */
	private List listenerCleanups;
	
	/**
	 * Created on first use by moveMouseToCenter and then reused.
	 */
	private java.awt.Robot robot;
	
	/**
	 * While true, setFieldEnabled("Price", true) is ignored. setInstrument clears it for every
	 * instrument, including null.
	 */
	private boolean priceDisabled;
	
	private StatusLabel lbMinOrderQty;
	private StatusLabel lbSizeTick;
	private StatusLabel lbPriceReference;
	private StatusLabel lbPriceTick;
	/**
	 * Price label texts. setPriceLabel allows negative prices only when the label equals T_RATE.
	 */
	public String T_PRICE = "Price";
	public String T_RATE = "Rate";
	
	/**
	 * When non-empty and numeric, updateOrderDetail shows the size as "size of capacity" and
	 * colours it red if the size is greater.
	 */
	String remCapacity = null;
	
	/**
	 * Maps each bound Document to the JTextField that owns it, for the fields inside the
	 * market-property panels.
	 */
	Map documents = new HashMap();
	
	private JPanel instrumentPanel;
	
	/**
	 * Component currently shown in the price cell (1,1) in place of pnPrice. It is null until a
	 * market supplies one.
	 */
	private Component marketComponent;
	
	public JPanel panel;
	/**
	 * Panel placed at cell (1,3). setCustomerPanel replaces it, and resetForm expects its first
	 * child to be a JComboBox.
	 */
	private JPanel m_customerPanel;
	
	public StgyParam accountType;
	public JPanel labelSize;
	public JPanel labelPrice;
	public JPanel option;
	
	/**
	 * Set for good by markFileMode. Once set, applyPreselectedSides no longer applies saved
	 * defaults.
	 */
	private boolean byFile = false;
	
	private boolean enableDateSelector = true;
	
	/**
	 * Order ID input, limited to 8 characters by initOrderIdPanel.
	 */
	LimitedTextField orderID;
	private javax.swing.JPanel pnOrderID;
	private javax.swing.JLabel lbOrderID;
	private FilteredComboBoxModel2 traderIDModel;
	
	TimerTask timerTask;
	static Timer timer = new Timer(true);
	/**
	 * When non-null, getFieldValue("TraderID") returns this value instead of reading the combo.
	 * resetFields, resetForm and close clear it.
	 */
	public String traderIDValue = null;
	
	private javax.swing.JPanel pnOrderType;
	/**
	 * A 100-pixel horizontal strut that takes the place of the hidden action button, so a
	 * one-sided layout keeps the same width as the two 100-pixel buttons.
	 */
	private Component struct;
	/**
	 * The two order-type check boxes, both held by buttonGroup. getFieldValue maps them to the
	 * order type code.
	 */
	javax.swing.JCheckBox anyPrice;
	javax.swing.JCheckBox marketOrder;
	public ButtonGroup buttonGroup;
	
	/**
	 * Shared listeners that bindComponentTree attaches to text fields, combos, check boxes and
	 * calendar fields inside market-property panels.
	 */
	private CalendarChangeListener mChangeListener = new CalendarSelectionListener(this);
	private DocumentListener documentListener = new FieldDocumentListener(this);
	private ItemListener itemListener = new ItemChangeListener4(this);
	
	/**
	 * Panel currently at cell (0,3). It starts as accountType and is changed by
	 * setAccountTypePanel.
	 */
	JPanel currentAccountType;
	
	/**
	 * Extra panels laid out from row 4 by setCurrentPanels. It is compared by array reference, not
	 * by contents.
	 */
	JPanel[] currentPanels;
	
	/**
	 * gPanelListner and listenerCleanups must be assigned before initComponents, because building
	 * the components reads the tool mode and records cleanups. side is only assigned after the
	 * build, then applied by layoutButtonsForSide.
	 */
	public OrderEntryPanel4(ToolEventHandler gPanelListner,
						   String side,
						   boolean enableIstrumentSelector)
	{
		this.enableIstrumentSelector = enableIstrumentSelector;
		
		this.gPanelListner = gPanelListner;
		
		listenerCleanups = new ArrayList();
		
		m_keyListener = new EnterKeyListener5(this);
		
		// The container listener is attached before initComponents, so the panel tree added to
		// this panel during the build already reaches it.
		m_containerListener = new ChildContainerListener(this);
		addContainerListener(m_containerListener);
		listenerCleanups.add( ListenerBinding.containerRemover(this, m_containerListener) );
		initComponents();
		
		this.side = side;
		
		layoutButtonsForSide(side);
	}

	/**
	 * Rearranges the action bar. For a null side in tool mode 3, only the Sell button stays,
	 * relabelled "Send" with default colours. For any other null-side mode, both buttons stay.
	 * "Buy" puts the strut in the Sell slot and "Sell" puts it in the Buy slot. Any other string
	 * leaves the bar unchanged. Removing a component that is not present does nothing, so every
	 * branch can remove all three first.
	 */
	private void layoutButtonsForSide(String side)
	{
		int toolMode = getToolMode();
		
		if(side == null)
		{
			if(toolMode == 3)
			{
				pnbuttons.remove(btSell);
				pnbuttons.remove(btBuy);
				pnbuttons.remove(struct);
				
				pnbuttons.add(btSell, BorderLayout.EAST);
				pnbuttons.invalidate();
				pnbuttons.revalidate();
				
				btSell.setText("Send");
				btSell.setForeground(UIManager.getColor("Button.foreground"));
				btSell.setBackground(UIManager.getColor("Button.background"));
			}
			else
			{
				pnbuttons.remove(btSell);
				pnbuttons.remove(btBuy);
				pnbuttons.remove(struct);
				
				pnbuttons.add(btSell, BorderLayout.EAST);
				pnbuttons.add(btBuy, BorderLayout.WEST);
			}
			
			return;
		}
		
		if(side.equals("Buy"))
		{
			pnbuttons.remove(btSell);
			pnbuttons.remove(btBuy);
			pnbuttons.remove(struct);
			
			pnbuttons.add(struct, BorderLayout.EAST);
			pnbuttons.add(btBuy, BorderLayout.WEST);
			return;
		}
		
		if(side.equals("Sell"))
		{
			pnbuttons.remove(btSell);
			pnbuttons.remove(btBuy);
			pnbuttons.remove(struct);
			
			pnbuttons.add(btSell, BorderLayout.EAST);
			pnbuttons.add(struct, BorderLayout.WEST);
			return;
		}
	}
	
	/**
	 * Accepts "Price", "Size" and "Instrument". A null tag or any other tag does nothing.
	 */
	public void focusField(String fieldTag)
	{
		if(fieldTag == null)
			return;
		
		if(fieldTag.equals("Price"))
		{
			requestFocusIfEnabled(price);
		}
		else if(fieldTag.equals("Size"))
		{
			requestFocusIfEnabled(size);
		}
		else if(fieldTag.equals("Instrument"))
		{
			requestFocusIfEnabled(pnInstrumentSelector.getSelectorField());
		}
	}
	
	/**
	 * A disabled or missing component does not take focus, so a field locked by setFieldEnabled is
	 * skipped quietly.
	 */
	private void requestFocusIfEnabled(JComponent c)
	{
		if(c == null || !c.isEnabled())
			return;
		
		c.requestFocusInWindow();
	}
	
	/**
	 * "0" and "Buy" both target the Buy button, and "1" and "Sell" both target the Sell button, so
	 * numeric side codes and side names can be used in either form.
	 */
	public void pointMouseAtField(String fieldTag)
	{
		if(fieldTag == null)
			return;
		
		if(fieldTag.equals("Price"))
		{
			moveMouseToCenter(price);
		}
		else if(fieldTag.equals("Size"))
		{
			moveMouseToCenter(size);
		}
		else if(fieldTag.equals("LifeTime"))
		{
			moveMouseToCenter(lifeTime);
		}
		else if(fieldTag.equals("0")
				|| fieldTag.equals("Buy"))
		{
			moveMouseToCenter(btBuy);
		}
		else if(fieldTag.equals("1")
				|| fieldTag.equals("Sell"))
		{
			moveMouseToCenter(btSell);
		}
		else if(fieldTag.equals("Instrument"))
		{
			moveMouseToCenter(pnInstrumentSelector.getSelectorField());
		}
	}
	
	/**
	 * Moves the real mouse pointer with java.awt.Robot. The component must be showing, because
	 * getLocationOnScreen throws otherwise. The centre comes from the preferred size, not the
	 * current size: a component at screen (100,200) with a preferred size of 80x21 gets the
	 * pointer at (140,210), since 21 shifted right by one is 10.
	 */
	private void moveMouseToCenter(JComponent comp)
	{
		try
		{
			if(robot == null)
				robot = new java.awt.Robot();
			
			Point p = comp.getLocationOnScreen();
			
			Dimension d = comp.getPreferredSize();
			
			int wd = (int) d.getWidth() >> 1;
			int ht = (int) d.getHeight() >> 1;
				
			robot.mouseMove(p.x + wd, p.y + ht);
		}
		catch(AWTException ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Adds the container and key listeners to comp and every descendant, each at most once, using
	 * the recorded cleanups to avoid adding twice. The instrument selector field and everything
	 * below it are skipped. Each child is cast to Container, which holds for Swing components.
	 */
	final void registerListenersRecursive(Container comp)
	{
		if(pnInstrumentSelector.getSelectorField() != null
			&& comp.equals(pnInstrumentSelector.getSelectorField()))
		{
			return;
		}
		
		{
			Runnable disposeAction = ListenerBinding.containerRemover(comp, m_containerListener);
			
			if(!listenerCleanups.contains(disposeAction))
			{
				comp.addContainerListener(m_containerListener);
				listenerCleanups.add(disposeAction);
			}
		}
		
		{
			Runnable disposeAction = ListenerBinding.keyListenerRemoval(comp, m_keyListener);
			
			if(!listenerCleanups.contains(disposeAction))
			{
				comp.addKeyListener(m_keyListener);
				listenerCleanups.add(disposeAction);
			}
		}
		
		Component[] comps = comp.getComponents();
		
		for(int i = 0; i < comps.length; i++)
		{
			registerListenersRecursive((Container) comps[i]);
		}
	}
	
	/**
	 * Removes both listeners from the whole subtree. Unlike registration, this does not skip the
	 * instrument selector field, and removing a listener that was never added does nothing.
	 */
	final void unregisterListenersRecursive(Container comp)
	{
		{
			comp.removeContainerListener(m_containerListener);
			listenerCleanups.remove( ListenerBinding.containerRemover(comp, m_containerListener) );
		}
		
		{
			comp.removeKeyListener(m_keyListener);
			listenerCleanups.remove( ListenerBinding.keyListenerRemoval(comp, m_keyListener) );
		}
		
		Component[] comps = comp.getComponents();
		
		for(int i = 0; i < comps.length; i++)
		{
			unregisterListenersRecursive((Container) comps[i]);
		}
	}
	
	/**
	 * Each tag routes to its own components, and unknown tags are ignored. Except for "TraderID",
	 * every branch goes through isEditableAllowed, which can refuse to enable. Price is made
	 * read-only rather than disabled, and it also stays locked while priceDisabled is set or
	 * either order-type box is checked.
	 */
	public void setFieldEnabled(String fieldTag, boolean enabled)
	{
		if(fieldTag.equals("LifeTime"))
		{
			setComponentEnabled(lifeTime, enabled);
		}
		else if(fieldTag.equals("TR"))
		{
			setTriggerEnabled(enabled);
		}
		else if(fieldTag.equals("Price"))
		{
			// The return happens before the check-box test, so setPriceDisabled(true) wins over
			// any request to enable the price.
			if(enabled && this.priceDisabled)
				return;
			
			enabled = enabled && !anyPrice.isSelected() && !marketOrder.isSelected();
			
			setFieldEditable(price, enabled);
			setComponentEnabled(btPrice, enabled);
		}
		else if(fieldTag.equals("0"))
		{
			setBuyEnabled(enabled);
		}
		else if(fieldTag.equals("1"))
		{
			setSellEnabled(enabled);
		}
		else if(fieldTag.equals("OwnThirdParty"))
		{
			setComponentEnabled(accountType, enabled);
		}
		else if(fieldTag.equals("Size"))
		{
			// Size is both made read-only and disabled. Every quick-size button, Clear and the
			// spinner follow the same flag.
			setFieldEditable(size, enabled);
			setComponentEnabled(size, enabled);
			setComponentEnabled(btSize1, enabled);
			setComponentEnabled(btSize10, enabled);
			setComponentEnabled(btSize100, enabled);
			setComponentEnabled(btSize5, enabled);
			setComponentEnabled(btSize500, enabled);
			setComponentEnabled(btClear, enabled);
			setComponentEnabled(btSize, enabled);
		}
		else if(fieldTag.equals("OrderID"))
		{
			setComponentEnabled(orderID, enabled);
			setFieldEditable(orderID, enabled);
		}
		else if(fieldTag.equals("TraderID"))
		{
			// The trader combo bypasses isEditableAllowed and follows the flag directly.
			traderID.setEnabled(enabled);
			traderID.setEditable(enabled);
		}
		else if(fieldTag.equals(OrderMessage.ORDER_TYPE))
		{
			it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument = getTool();
			
			boolean anyPriceEnabled = enabled;
			
			if(instrument != null)
			{
				Market market = instrument.getMarket();
				
				// "At any price" is offered only for markets that GuiConstants.isAnyPriceMarket
				// accepts. With no current instrument it simply follows enabled, while "Market
				// order" always follows enabled.
				anyPriceEnabled =
					enabled
					&& market != null
					&& GuiConstants.isAnyPriceMarket(market.marketName);
			}
			
			setComponentEnabled(anyPrice, anyPriceEnabled);
			setComponentEnabled(marketOrder, enabled);
		}
	}
	
	private void setFieldEditable(JTextField field, boolean enabled)
	{
		field.setEditable(isEditableAllowed(enabled));
	}
	
	private void setComponentEnabled(JComponent comp, boolean enabled)
	{
		comp.setEnabled(isEditableAllowed(enabled));
	}
	
	/**
	 * Returns false whenever enabled is false. Otherwise it returns true in tool modes 2 and 3. In
	 * other modes it needs three things: a current instrument, a market that the service reports
	 * available for capability 50, and the ToolCapability property for 50 equal to 0. For example,
	 * in mode 1 with an available market but ToolCapability 1, the result is false.
	 */
	private boolean isEditableAllowed(boolean enabled)
	{
		MarketService sessionDescriptor = gPanelListner.getSelectionModel();
		
		it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument = gPanelListner.getCurrentItem();
		
		boolean toolHasCapability =
			instrument != null
			&& sessionDescriptor.isMarketAvailable(50, instrument.getMarket());
		
		Integer capInt = (Integer) sessionDescriptor.getToolProperty("ToolCapability", 50);
		
		// A missing ToolCapability value counts as not allowed.
		boolean capabilityValueIsOK = capInt == null ? false : capInt.intValue() == 0;
		
		int toolMode = getToolMode();
		
		boolean isIceberg = 
			toolMode == 2
			|| toolMode == 3;
		
		return enabled && (isIceberg || (toolHasCapability && capabilityValueIsOK));
	}
	
	public void setPropertyValue(String fieldTag, String value)
	{
		setFieldValueLater(fieldTag, value);
	}
	
	/**
	 * Every value is queued through setFieldValueLater, so when called off the event thread the
	 * updates run later in this same order. The order type is applied only when the order has no
	 * price. Validity "GTT" or "101" takes only ExpireTime. Any other validity takes ExpireDate,
	 * followed by a space and ExpireTime when that exists.
	 */
	public void loadFromProperties(OrderMessage properties)
	{
		setFieldValueLater("TraderID", properties.getProperty("TraderID"));
		
		String price = properties.getProperty("Price");
		
		setFieldValueLater("Price", price);
		setFieldValueLater("Size", properties.getProperty("Size"));
		setFieldValueLater("RemCapacity", properties.getProperty("RemCapacity"));
		setFieldValueLater("OwnThirdParty", properties.getProperty("OwnThirdParty"));
		setFieldValueLater("OrderID", properties.getProperty("OrderID"));
		
		if(price == null || price.length() == 0)
		{
			setFieldValueLater(OrderMessage.ORDER_TYPE, properties.getProperty(OrderMessage.ORDER_TYPE));
		}
		
		{
			String lifeTimeStr = properties.getProperty("LifeTime");

			if(lifeTimeStr != null)
			{
				setFieldValueLater("LifeTime", lifeTimeStr);
				
				if(lifeTimeStr.equals("GTT")
						|| lifeTimeStr.equals("101"))
				{
					setFieldValueLater("ExpireTime", properties.getProperty("ExpireTime"));
				}
				else
				{
					String expireDate = properties.getProperty("ExpireDate");

					if(expireDate != null)
					{
						String expireTime = properties.getProperty("ExpireTime");

						if(expireTime != null)
						{
							expireDate = expireDate + ' ' + expireTime;
						}
						else
						{
							// With no stored time, markets that use an expiry time get the end of
							// the day, " 23:59:59", appended to the date.
							it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument = gPanelListner.getCurrentItem();
							
							if(instrument != null && GuiConstants.isExpiryTimeMarket(instrument.getProperty("Market")))
							{
								expireDate = expireDate + " 23:59:59";
							}
						}

						setFieldValueLater("ExpireDate", expireDate);
					}
				}
			}
		}
	}
	
	/**
	 * Reads every value back from the widgets. The order type is read by the
	 * OrderMessage.ORDER_TYPE tag but stored under the FieldNames.ORDER_TYPE key. The tool must
	 * not be null, because its properties are read directly.
	 */
	public Map buildOrderParams(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument tool)
	{
		Map params = new HashMap();
		
		params.put("InstrumentID", tool.getProperty("InstrumentID"));
		params.put("Market", tool.getProperty("Market"));
		params.put("Price", getFieldValue("Price"));
		params.put(FieldNames.ORDER_TYPE, getFieldValue(OrderMessage.ORDER_TYPE));
		params.put("Size", getFieldValue("Size"));
		params.put("TraderID", getFieldValue("TraderID"));
		
		String lifeTime = getFieldValue("LifeTime");
		
		String expireDate = "";
		
		// Only these encoded lifetime codes carry an expiry date. For any other lifetime,
		// ExpireDate is sent as an empty string.
		if(lifeTime.equals("6")
		   || lifeTime.equals("101")
		   || lifeTime.equals("102"))
		{
			expireDate = getFieldValue("ExpireDate");
		}
		
		params.put("LifeTime", lifeTime);
		params.put("ExpireDate", expireDate);
		params.put("OwnThirdParty", getFieldValue("OwnThirdParty"));
		
		// A missing currency is sent as an empty string, not as null.
		String currency = tool.getProperty("Currency");
		
		params.put("Currency", currency == null ? "" : currency);
		
		return params;
	}
	
	/**
	 * Returns null for an unrecognised tag, and "" for an empty text field or a missing selection.
	 * The lifetime code is passed through FixValueEncoder.encode. The account type falls back to
	 * "101" when its panel has no value.
	 */
	public String getFieldValue(String fieldTag)
	{
		String fieldValue = null;
		
		if(fieldTag.equals("Price"))
		{
			JTextField field = price;
			String fl = field.getText();
			
			fieldValue = fl == null ? "" : fl;
		}
		else if(fieldTag.equals("Size"))
		{
			JTextField field = size;
			String fl = field.getText();
			
			fieldValue = fl == null ? "" : fl;
		}
		else if(fieldTag.equals("LifeTime"))
		{
			LifeTimeType sval = (LifeTimeType) lifeTime.getSelectedItem();
			
			String val = sval == null ? "" : sval.getCode();
			
			fieldValue = FixValueEncoder.encode(val == null ? "" : val);
		}
		else if(fieldTag.equals("ExpireDate"))
		{
			LifeTimeType sval = (LifeTimeType) lifeTime.getSelectedItem();
			
			fieldValue = sval == null ? "" : sval.getExpireDate();
		}
		else if(fieldTag.equals("Tick"))
		{
			String tk = priceTick.getText();
			
			fieldValue = tk == null ? "" : tk;
		}
		else if(fieldTag.equals("OwnThirdParty"))
		{
			String val = accountType.getValue();
			
			fieldValue = val == null ? "101" : val;
		}
		else if(fieldTag.equals("OrderID"))
		{
			String id = orderID.getText();
			
			fieldValue = id == null ? "" : id;
		}
		else if(fieldTag.equals("TraderID"))
		{
			// An explicit override set from outside replaces whatever the combo shows.
			if(traderIDValue != null)
			{
				fieldValue = traderIDValue;
			}
			else
			{
				Object m = traderID.getSelectedItem();
				
				String s;
				
				// For a member entry the result is the member id followed by the first trader in
				// that member's list, with no separator. Example: member "AB" with first trader
				// "01" gives "AB01". With no list model, or an empty one, the member id alone is
				// used.
				if(m != null && m instanceof MemberEntry)
				{
					MemberEntry me = (MemberEntry) m;
					
					String name = me.getMemberId();
					
					Market market = me.getMarket();
					
					TraderConfigManager tcm = TraderConfigManager.getInstance(null, null, null);

					ListModel model = tcm.getTraderList(market,
														me.getMemberId());

					if(model != null && model.getSize() > 0)
					{
						Object first = model.getElementAt(0);
						
						s = name + (first != null ? first : "");
					}
					else
					{
						s = name;
					}
				}
				else
				{
					// When the selection is not a MemberEntry, the typed editor text is used, so
					// free text is accepted.
					s = traderID.getEditorText();
				}

				fieldValue = s == null ? "" : s;
			}
		}
		else if(fieldTag.equals(OrderMessage.ORDER_TYPE))
		{
			// "At any price" takes priority over "Market order". With neither box checked, the
			// order is a limit order.
			fieldValue = anyPrice.isSelected() ? "W" : marketOrder.isSelected() ? GuiConstants.MARKET_ORDER : GuiConstants.LIMIT_ORDER;
		}
		
		return fieldValue;
	}
	
	/**
	 * On the event thread the update runs at once, so a following getFieldValue already sees it.
	 * Otherwise it is queued with invokeLater and applied in call order.
	 */
	public void setFieldValueLater(String fieldTag, String fieldValue)
	{
		Runnable uiTask = new FieldValueUpdater(this, fieldValue, fieldTag);
		
		if(SwingUtilities.isEventDispatchThread())
		{
			uiTask.run();
		}
		else
		{
			SwingUtilities.invokeLater(uiTask);
		}
	}

	/**
	 * Walks up the parents to the first Window and caches it. It returns null and tries again next
	 * time while the panel is not yet inside a window. Once cached, the window is kept until
	 * close().
	 */
	public Window getParentWindow()
	{
		if(parentWindow == null)
		{
			Container comp;
			
			comp = getParent();
			
			while(comp != null && !(comp instanceof java.awt.Window))
			{
				comp = comp.getParent();
			}
			
			if(comp != null && comp instanceof java.awt.Window)
			{
				parentWindow = (java.awt.Window) comp;
			}
		}
		
		return parentWindow;
	}
	
	/**
	 * Only stores the flag. It takes effect on the next setFieldEnabled("Price", ...) call, and
	 * setInstrument resets it.
	 */
	public void setPriceDisabled(boolean b)
	{
		priceDisabled = b;
	}
	
	/**
	 * For null, every input is cleared and disabled, and the selector shows no instrument.
	 * Otherwise the Market property must be present. The method sets the label, account
	 * selectability, selection, trader filter and enabled state, then the size tick, tick table,
	 * negative-price rule, price tick and reference price. Saved defaults and the order summary
	 * come last.
	 */
	public void setInstrument(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument, boolean clearInstrumentSelection, Map sessionDetails)
	{
		if(instrument == null)
		{
			setPriceLabel(T_PRICE);
			
			accountType.setSelectable(false);
			
			this.priceDisabled = false;
			
			// The null-instrument branch tears down the trigger and market-property content before
			// resetting fields, so no stale market panel stays attached.
			setTriggerComponent((JComponent) null);
			setMarketProperties((OboOrderData) null);
			resetFields();
			clearTraderIdModel();
			setAllEnabled(false);
			setLifeTimeItems(null);
			setPriceTick(null, null);
			setSizeTick(null, null);
			setInstrumentSelection(instrument, sessionDetails);
			price.setNegativeValue(false);
			
			return;
		}
		
		priceDisabled = false;
		
		String market = instrument.getProperty("Market");
		
		// Market "MMF" shows "Rate" instead of "Price".
		setPriceLabel(!market.equals("MMF") ? T_PRICE : T_RATE);
		
		accountType.setSelectable(GuiConstants.isExpiryTimeMarket(market));
		
		setInstrumentSelection(instrument, sessionDetails);
		
		// Field values are cleared only when the caller asks for it, so switching instruments can
		// keep the typed size and price.
		if(clearInstrumentSelection)
			resetFields();
		
		setTraderIdAccount(instrument == null ? null : instrument.getMarket());
		
		setAllEnabled(true);
		
		String minLot = instrument.getProperty("MinimumOrderLot");
		String tickSize = instrument.getProperty("SizeTick");
		
		// With no SizeTick, the minimum lot doubles as the size step.
		if(tickSize == null || tickSize.length() == 0)
		{
			tickSize = minLot;
		}
		setSizeTick(minLot, tickSize);
		
		setPriceButtonEnabled(true);
		
		{
			// Without NoTicks, a single-tick table is built from the Tick property. With NoTicks =
			// 3, the keys LPB#1 to LPB#3 and Tick#1 to Tick#3 are copied, using null for any
			// missing property.
			String noTicks = instrument.getProperty("NoTicks");
			
			if(noTicks == null || noTicks.length() == 0)
			{
				ticksValues.clear();
				ticksValues.put("NoTicks", "1");
				ticksValues.put("Tick#1", instrument.getProperty("Tick"));
			}
			else
			{
				int nt;
				String value_str;
				
				try
				{
					nt = Integer.parseInt(noTicks);
					
					ticksValues.clear();
					ticksValues.put("NoTicks", noTicks);
					
					for(int i = 1; i <= nt; i++)
					{
						String key = (new StringBuffer()).append("LPB#").append(i).toString().intern();
						
						value_str = instrument.getProperty(key);
						ticksValues.put(key, value_str);
						
						key = (new StringBuffer()).append("Tick#").append(i).toString().intern();
						value_str = instrument.getProperty(key);
						ticksValues.put(key, value_str);
					}
				}
				catch(NumberFormatException ex)
				{
					// A NoTicks that is not a number disables the price spinner and drops the
					// earlier tick values.
					ticksValues.clear();
					setPriceButtonEnabled(false);
				}
			}
		}
		
		{//Instruments with more than one leg accept negative prices
			String strNoLegs = instrument.getProperty("NoLegs");
			
			double qty_increment = 1.0;
			
			if(strNoLegs != null && strNoLegs.length() > 0)
			{
				try
				{
					// NoLegs is parsed as a double. "2" gives 2.0, which enables negative prices.
					// An unparsable value keeps 1.0, so negative prices stay off.
					qty_increment = Double.parseDouble(strNoLegs); 
				}
				catch(NumberFormatException ex)
				{
					ex.printStackTrace();
				}
			}
			
			// This replaces the negative-price setting that setPriceLabel made earlier in this
			// method.
			price.setNegativeValue(qty_increment > 1.0);
		}
		
		// The first tick is the starting step. It is null when NoTicks failed to parse, and
		// setPriceTick then disables the price spinner.
		String tick = (String) ticksValues.get("Tick#1");
		
		setPriceTick(tick, tick);
		
		{
			// An empty, zero or unparsable ReferencePrice is replaced by the tick. For example,
			// "0" with tick "0.01" gives a reference of "0.01", so the spinner always has a
			// non-zero base while a tick exists.
			String rp = instrument.getProperty("ReferencePrice");
			
			if(rp != null && rp.length() != 0)
			{
				try
				{
					double ref_price = Double.parseDouble(rp);
					
					if(ref_price == 0.0)
						rp = tick;
				}
				catch(NumberFormatException ex)
				{
					rp = tick;
				}
			}
			else
			{
				rp = tick;
			}

			setReferencePrice(rp);
		}
		
		// Saved defaults come after all instrument values, so they overwrite them. They are queued
		// through setFieldValueLater as well.
		applyPreselectedSides(instrument);
		updateOrderDetail();
	}
	
	/**
	 * Passes a one-element array even when instrument is null.
	 */
	public void setInstrumentSelection(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument, Map sessionDetails)
	{
		pnInstrumentSelector.setSelectedItems(new it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument[]{instrument}, sessionDetails, false);
	}
	
	/**
	 * Does nothing in file mode or without an instrument. For a null side, the "Buy" DataSet is
	 * used and skipped when its ACTIVE value is "N". For a fixed side, that side's DataSet is used
	 * with no ACTIVE check. Each non-empty saved value is set under the field name that
	 * OrderMessage.toFieldName gives for its key.
	 */
	public void applyPreselectedSides(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument i)
	{
		if(byFile)
			return;
		
		if(i == null)
			return;
		
		DataSet defaults = null;
		
		if(side == null)
		{
			defaults = DataSet.getDataSet(i, "Buy");
			
			if(defaults != null)
			{
				String S = defaults.getSavedValue(DataSet.ACTIVE);
				
				if(S != null && S.equals("N"))
				{
					return;
				}
			}
		}
		else
		{
			defaults = DataSet.getDataSet(i, side);
		}
		
		if(defaults == null)
			return;
		
		Map fields = defaults.getSavedData();
		
		for(Iterator itr = fields.keySet().iterator(); itr.hasNext(); )
		{
			String key = (String) itr.next();
			
			String defaultVal = (String) fields.get(key);
			
			if(defaultVal == null || defaultVal.length() == 0)
			{
				continue;
			}
			
			String propertyName = OrderMessage.toFieldName(key);
			
			setFieldValueLater(propertyName, defaultVal);
		}
	}
	
	/**
	 * Clears the order-type boxes, the status labels and the trader override, then queues empty
	 * trader, price, order ID and capacity values. The account type is set to "O", and the
	 * lifetime to the first item when the list holds a LifeTimeType. Size is not touched here.
	 */
	protected void resetFields()
	{
		buttonGroup.clearSelection();
		
		traderIDValue = null;
		lbPriceTick.setText("");
		lbPriceReference.setText("");
		lbSizeTick.setText("");
		lbMinOrderQty.setText("");
		
		String defaultValue = "";
		
		setFieldValueLater("TraderID", defaultValue);
		setFieldValueLater("Price", defaultValue);
		setFieldValueLater("OwnThirdParty", "O");
		setFieldValueLater("OrderID", defaultValue);
		setFieldValueLater("RemCapacity", defaultValue);
		
		Object curItem = null;
		
		try
		{
			// getItemAt on an empty list returns null, and any exception leaves curItem null, so
			// an empty lifetime list is skipped.
			curItem = lifeTime.getItemAt(0);
		}
		catch(Exception ex){}
		
		if(curItem != null && curItem instanceof LifeTimeType)
		{
			setFieldValueLater("LifeTime", ((LifeTimeType) curItem).getCode());
		}
	}
	
	/**
	 * The reference label gets only the opening " (" and the value. The closing parenthesis comes
	 * from the tick label placed after it, giving " (reference" and " tick)" side by side, for
	 * example " (100.5" and " 0.01)". An empty price disables the price spinner.
	 */
	public void setReferencePrice(String price)
	{
		referencePrice.setText(price);
		
		boolean disable = price == null || price.length() == 0;
		
		String formatted = referencePrice.getViewingText();
		
		lbPriceReference.setText(" ("
								 + formatted);
		
		setPriceButtonEnabled(!disable);
	}
	
	protected void setPriceButtonEnabled(boolean enabled)
	{
		setComponentEnabled(btPrice, enabled);
	}
	
	private void setSizeButtonsEnabled(boolean enabled)
	{
		setComponentEnabled(btSize, enabled);
		setComponentEnabled(btSize1, enabled);
		setComponentEnabled(btSize10, enabled);
		setComponentEnabled(btSize100, enabled);
		setComponentEnabled(btSize5, enabled);
		setComponentEnabled(btSize500, enabled);
	}
	
	/**
	 * Reports the tick through setStatus first, even when it is null. An empty tick disables the
	 * spinner and clears the label. Otherwise the fraction digits of the price, tick and reference
	 * fields are set from the tick text, so all three display at the tick's precision.
	 */
	private void setPriceTick(String tick, String tickAsDec)
	{
		gPanelListner.setStatus(tick);
		
		if(tick == null || tick.length() == 0)
		{
			setPriceButtonEnabled(false);
			lbPriceTick.setText("");
			
			return;
		}
		
		setPriceButtonEnabled(true);
		
		price.setMaximumFractionDigitsFromTextOnly(tick);
		priceTick.setMaximumFractionDigitsFromTextOnly(tick);
		referencePrice.setMaximumFractionDigitsFromTextOnly(tick);
		priceTick.setText(tick);
		
		decPriceTick.setMaximumFractionDigitsFromText(tickAsDec);
		decPriceTick.setText(tickAsDec);
		
		String formatted = priceTick.getViewingText();
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(' ')
		  .append(formatted)
		  .append(')');
		  
		lbPriceTick.setText(sb.toString());
	}
	
	/**
	 * An empty minimum quantity disables every size button and clears both labels and both holder
	 * fields. Unparsable numbers are printed and read as 0.0. The step is the tick when the
	 * minimum is at least the tick, and otherwise the minimum itself. For example, minimum 100
	 * with tick 10 steps by 10, and minimum 5 with tick 10 steps by 5.
	 */
	private void setSizeTick(String minQty, String tick)
	{
		if(minQty == null || minQty.trim().length() == 0)
		{
			setSizeButtonsEnabled(false);
			
			lbSizeTick.setText("");
			lbMinOrderQty.setText("");
			sizeTick.setText("");
			minimumOrderQty.setText("");
			
			return;
		}
		
		double tickAsDec = 0.0;
		
		try
		{
			tickAsDec = Double.parseDouble(tick);
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
		}
		
		double minQtyAsDec = 0.0;
		
		try
		{
			minQtyAsDec = Double.parseDouble(minQty);
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
		}
		
		if(minQtyAsDec >= tickAsDec)
		{
			applySizeTick(minQty, tick);
		}
		else
		{
			applySizeTick(minQty, minQty);
		}
		
		// As with the price labels, the opening " (" is on the minimum label and ")" closes the
		// tick label, for example " (100" and " 10)".
		String minOrderFmt = minimumOrderQty.getViewingText();
		
		String sizeTickFmt = sizeTick.getViewingText();
		
		lbMinOrderQty.setText(" ("
								 + minOrderFmt);
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(' ')
		  .append(sizeTickFmt)
		  .append(')');
		  
		lbSizeTick.setText(sb.toString());
	}
	
	/**
	 * The step sets the fraction digits of the size field and both holder fields. Text is written
	 * only when it differs, so values that have not changed are not rewritten.
	 */
	final void applySizeTick(String minQty, String tick)
	{
		size.setMaximumFractionDigitsFromTextOnly(tick);
		sizeTick.setMaximumFractionDigitsFromTextOnly(tick);
		minimumOrderQty.setMaximumFractionDigitsFromTextOnly(tick);
		
		if(!tick.equals(sizeTick.getText()))
		{
			sizeTick.setText(tick);
		}
		
		if(!minQty.equals(minimumOrderQty.getText()))
		{
			minimumOrderQty.setText(minQty);
		}
		
		setSizeButtonsEnabled(true);
	}
	
	/**
	 * Builds "<html>size @ price lifetime</html>", for example "10 @ 99.5 Day", where an empty
	 * size shows as "0". With a numeric remaining capacity, the size becomes "size of capacity"
	 * and turns red when the size is greater, for example a size of 60 with a capacity of 50. Any
	 * exception is printed and the previous text stays.
	 */
	final void updateOrderDetail()
	{
		try
		{
			{
				int dl = detail.length();
				
				if(dl > 0)
					detail.delete(0, dl);
			}
			
			{
				int dl = toolTipDetail.length();
				
				if(dl > 0)
					toolTipDetail.delete(0, dl);
			}
			
			detail.append("<html>");
			toolTipDetail.append("<html>");
			
			{
				String str = size.getViewingText();
				
				if(str == null || str.length() == 0)
					str = "0";
				
				
				toolTipDetail.append("<p>")
							 .append("Size: ")
							 .append( str )
							 .append("</p>");
				
				if(remCapacity != null && remCapacity.length() != 0)
				{
					boolean overCapacity = false;
					
					try
					{
						// The comparison uses the raw text of the size field, while the displayed
						// value uses its viewing text.
						double rc = Double.parseDouble(remCapacity);
						
						String sizeText = size.getText();
						
						double ds = 0.0;
						
						if(sizeText != null && sizeText.length() != 0)
						{
							ds = Double.parseDouble(sizeText);
						}
						
						if(ds > rc)
						{
							overCapacity = true;
							
							detail.append("<FONT COLOR=RED>");
						}
					}
					catch(NumberFormatException ex)
					{
						ex.printStackTrace();
					}
					
					detail.append( str );
					
					NumberFormatter2 fmt =
						(NumberFormatter2)
						 TypeRegistry.getInstance()
									 .getType(2, 20)
									 .getFormatter();
					
					String rcStr = fmt.format(remCapacity);
					
					detail.append(" ")
						  .append("of")
						  .append(' ')
						  .append(rcStr);
					
					if(overCapacity)
					{
						detail.append("</FONT>");
					}
					
					toolTipDetail.append("<p>")
								 .append("Rem Capacity: ")
								 .append( rcStr )
								 .append("</p>");
				}
				else
				{
					detail.append( str );
				}
			}
			
			detail.append(' ').append('@').append(' ');
			
			String str = price.getViewingText();
			detail.append(str);
			
			toolTipDetail.append("<p>")
						 .append("Price: ")
						 .append( str )
						 .append("</p>");
			
			detail.append(' ');
			
			// lifeTime is null after close(), so that case is allowed here.
			LifeTimeType sval = lifeTime == null ? null : (LifeTimeType) lifeTime.getSelectedItem();
			
			String val = sval == null ? "" : sval.toString();
			
			val = val == null ? "" : val;
			
			detail.append(val);
			
			toolTipDetail.append("<p>")
						 .append("Life Time: ")
						 .append( val )
						 .append("</p>");
			
			toolTipDetail.append("</html>");
			detail.append("</html>");
			
			orderDetail.setText( detail.toString() );
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * In tool modes 2 and 3 the combo holds an EmptyListModel, so there are no flags to clear.
	 */
	private void clearTraderIdModel()
	{
		int toolMode = getToolMode();
		
		boolean isIceberg =
			toolMode == 2
			|| toolMode == 3;
		
		if(isIceberg)
		{
			return;
		}
		
		traderIDModel.clearFlags();
	}
	
	/**
	 * Enables only the given market's entries, then keeps the typed text if the filtered model
	 * still contains it. Otherwise the selection and the editor text are cleared, so a member from
	 * another market does not carry over.
	 */
	private void setTraderIdAccount(Market account)
	{
		int toolMode = getToolMode();
		
		boolean isIceberg =
			toolMode == 2
			|| toolMode == 3;
		
		if(isIceberg)
		{
			return;
		}
		
		
		clearTraderIdModel();
		
		traderIDModel.setItemFlag(account, true);
		
		MemberConfig mr =
			MemberConfig.getInstance(null, null, null);
		
		traderID.setPatternMatch(mr.getDisplayFormat());
		
		String oldVal = traderID.getEditorText();
		
		if(oldVal != null && traderIDModel.getIndexOf(oldVal) == -1)
		{
			traderID.setSelectedItem(null);		
			((JTextComponent) traderID.getEditor().getEditorComponent()).setText("");
		}
		else
		{
			traderIDModel.setSelectedItem(oldVal);
		}
	}
	
	/**
	 * Outside modes 2 and 3, the combo lists members from MemberConfig under the label "Member".
	 * Modes 2 and 3 use GuiConstants.TRADER_LABEL and an empty model, so the trader is typed
	 * freely. The label sits above the combo in a two-row grid.
	 */
	protected void initTraderId()
	{
		pnTraderID = new javax.swing.JPanel();
		lbTraderID = new javax.swing.JLabel();
		
		lbTraderID.setHorizontalAlignment(SwingConstants.LEFT);
		
		MemberConfig mr =
			MemberConfig.getInstance(null, null, null);
		
		ListModel model = mr.getMemberModel();
		
		String label = "Member";
		
		{
			int toolMode = getToolMode();
			
			if(toolMode == 2
				|| toolMode == 3)
			{
				label = GuiConstants.TRADER_LABEL;
				
				model = new EmptyListModel();
			}
		}
		
		traderID = new InstrComboBox();
		
		traderIDModel = new FilteredComboBoxModel2(this, model);
		
		traderID.setModel(traderIDModel);
		traderID.setPatternMatch( mr.getDisplayFormat() );
		
		// Flags the first model entry so the list is not empty before any market is chosen.
		traderIDModel.setIndexFlag(0, true);
		traderID.setPatternMatch(MemberConfig.getInstance(null, null, null).getDisplayFormat() );
		
		traderID.setEditable(true);
		
		pnTraderID.setLayout(new java.awt.GridBagLayout());
		
		lbTraderID.setText(label);
		
		{
			java.awt.GridBagConstraints gC = new java.awt.GridBagConstraints();
			
			gC.fill = java.awt.GridBagConstraints.HORIZONTAL;
			
			pnTraderID.add(lbTraderID, gC);
		}
		
		traderID.setPreferredSize(new java.awt.Dimension(80, 21));
		
		{
			java.awt.GridBagConstraints gC = new java.awt.GridBagConstraints();
		
			gC.gridx = 0;
			gC.gridy = 1;
		
			pnTraderID.add(traderID, gC);
		}
	}
	
	/**
	 * Order matters: each init method creates fields that later ones use. The trigger window must
	 * exist before setFieldEnabled("TR"), and the trader combo before it borrows the lifetime
	 * border. The grid has the instrument row at row 0, then size, price and order type, then
	 * quick sizes, validity and trader, then account type and customer. Extra panels start at row
	 * 4.
	 */
	public void initComponents()
	{
		
		setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
		
		initRootPanel();
		initCustomerPanel();
		initLifeTime();
		initPrice();
		initActionButtons();
		initInstrumentPanel();
		initSizeButtons();
		initAccountType();
		initTraderId();
		initOrderType();
		
		traderID.setBorder(lifeTime.getBorder());
		
		addToRootPanel(panel, 0, 0, 3, 1, java.awt.GridBagConstraints.WEST, 0);
		addToRootPanel(pnSize, 0, 1, 1, 1, java.awt.GridBagConstraints.CENTER, 0);
		addToRootPanel(pnPrice, 1, 1, 1, 1, java.awt.GridBagConstraints.CENTER, 0);
		addToRootPanel(pnOrderType, 2, 1, 1, 1, java.awt.GridBagConstraints.CENTER, 0);
		addToRootPanel(pnButtonSize, 0, 2, 1, 1, java.awt.GridBagConstraints.NORTHWEST, 0);
		addToRootPanel(pnLifeTime, 1, 2, 1, 1, java.awt.GridBagConstraints.SOUTH, java.awt.GridBagConstraints.HORIZONTAL);
		addToRootPanel(pnTraderID,  2, 2, 1, 1, java.awt.GridBagConstraints.SOUTH, java.awt.GridBagConstraints.HORIZONTAL);
		
		addToRootPanel(accountType, 0, 3, 1, 1, java.awt.GridBagConstraints.SOUTHWEST, 0);
		addToRootPanel(this.m_customerPanel, 1, 3, 1, 1, java.awt.GridBagConstraints.SOUTHWEST, java.awt.GridBagConstraints.HORIZONTAL);
		
		// Runs only after every component exists, because it touches each of them.
		setAllEnabled(false);
		
		JPanel ctrPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
		{
			ctrPanel.setLayout(new BorderLayout());
		}
		
		{
			JPanel p = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
			
			p.add(rootPanel);
			
			ctrPanel.add(p, BorderLayout.CENTER);
		}
		
		// The etched border is set before layoutForToolMode, which replaces it with an empty
		// border in modes 2 and 3 when it moves pnbuttons into rootPanel.
		pnbuttons.setBorder(BorderFactory.createEtchedBorder());
		
		ctrPanel.add(pnbuttons, BorderLayout.SOUTH);
		
		// In modes 2 and 3 this moves pnbuttons out of ctrPanel, since a component can have only
		// one parent.
		layoutForToolMode();
		
		add(ctrPanel);
	}
	
	private void initAccountType()
	{
		accountType = new StgyParam(javax.swing.JCheckBox.HORIZONTAL, 1);
		accountType.setSelectable(false);
		
		// The default account panel starts as the current one, so setAccountTypePanel(null) later
		// treats it as already shown.
		currentAccountType = accountType;
		
		setFieldEnabled("OwnThirdParty", false);
	}
	
	/**
	 * Grid weights stay at zero, so extra space is not spread into these cells.
	 */
	private void addToRootPanel( java.awt.Component comp,
								 int x,
								 int y,
							  	 int width,
								 int height,
								 int anchor,
								 int fill)
	{
		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		
		gridBagConstraints6.gridx = x;
		gridBagConstraints6.gridy = y;
		
		gridBagConstraints6.anchor = anchor;
		gridBagConstraints6.fill = fill;
		
		gridBagConstraints6.gridwidth = width;
		gridBagConstraints6.gridheight = height;
		
		rootPanel.add(comp, gridBagConstraints6);
	}
	
	protected void initRootPanel()
	{
		rootPanel = new javax.swing.JPanel();
		rootPanel.setLayout(new java.awt.GridBagLayout());
		
		rootPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
	}
	
	/**
	 * One SizeButtonListener serves all six buttons. The buttons are laid out 1, 5, 10 on the
	 * first row and 100, Clear, 500 on the second. The size field and both size holders share one
	 * formatter type, so the spinner steps in the field's own units.
	 */
	private void initSizeButtons()
	{
		pnSize = new javax.swing.JPanel();
		pnButtonSize = new javax.swing.JPanel();
		java.awt.GridBagConstraints gridBagConstraints;
		
		SizeButtonListener listener = new SizeButtonListener(this);
		
		btSize1 = new javax.swing.JButton();
		
		btSize1.addActionListener(listener);
		listenerCleanups.add( ListenerBinding.actionRemover(btSize1, listener) );
		
		btSize5 = new javax.swing.JButton();
		
		btSize5.addActionListener(listener);
		listenerCleanups.add( ListenerBinding.actionRemover(btSize5, listener) );
		
		btSize10 = new javax.swing.JButton();
		
		btSize10.addActionListener(listener);
		listenerCleanups.add( ListenerBinding.actionRemover(btSize10, listener) );
		
		btSize100 = new javax.swing.JButton();
		
		btSize100.addActionListener(listener);
		listenerCleanups.add( ListenerBinding.actionRemover(btSize100, listener) );
		
		btClear = new javax.swing.JButton();
		
		btClear.addActionListener(listener);
		listenerCleanups.add( ListenerBinding.actionRemover(btClear, listener) );
		
		btSize500 = new javax.swing.JButton();
		
		btSize500.addActionListener(listener);
		listenerCleanups.add( ListenerBinding.actionRemover(btSize500, listener) );
		
		btSize1.setFocusPainted(false);
		btSize5.setFocusPainted(false);
		btSize10.setFocusPainted(false);
		btSize100.setFocusPainted(false);
		btSize500.setFocusPainted(false);
		btClear.setFocusPainted(false);
		
		// The quick buttons do not take focus, so clicking them leaves the caret in the text
		// field.
		btSize1.setFocusable(false);
		btSize5.setFocusable(false);
		btSize10.setFocusable(false);
		btSize100.setFocusable(false);
		btSize500.setFocusable(false);
		btClear.setFocusable(false);
		
		java.awt.Insets newMargin = new java.awt.Insets(0, 0, 0, 0);
		
		btSize1.setMargin(newMargin);
		btSize5.setMargin(newMargin);
		btSize10.setMargin(newMargin);
		btSize100.setMargin(newMargin);
		btSize500.setMargin(newMargin);
		btClear.setMargin(newMargin);
		
		java.awt.Dimension bs = new java.awt.Dimension(33, 21);
		
		btSize1.setPreferredSize(bs);
		btSize5.setPreferredSize(bs);
		btSize10.setPreferredSize(bs);
		btSize100.setPreferredSize(bs);
		btSize500.setPreferredSize(bs);
		btClear.setPreferredSize(bs);
		
		java.awt.Font f = btSize1.getFont().deriveFont(Font.PLAIN, 10.0f);
		
		btSize1.setFont(f);
		btSize5.setFont(f);
		btSize10.setFont(f);
		btSize100.setFont(f);
		btSize500.setFont(f);
		btClear.setFont(f);
		
		size = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter());
		
		QuantityFieldListener quantityFieldListener = new QuantityFieldListener(this);
		
		size.addValueChangeListener(quantityFieldListener);
		listenerCleanups.add(new ValueFieldBinding(size, quantityFieldListener));
		
		size.setSizeType(DisplaySettings.useSizeMultiplier);
		
		size.setHorizontalAlignment(SwingConstants.RIGHT);
		
		sizeTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter());
		
		minimumOrderQty = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter());
		
		// The spinner steps size by sizeTick, with minimumOrderQty as its lower reference.
		btSize = new ArrowNumericSpinner(size,
									sizeTick,
									minimumOrderQty,
									1,
									1,
									UiSizes.SPINNER_SIZE);
		
		labelSize = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,0,0));
		
		lbSize = new javax.swing.JLabel();
		
		lbMinOrderQty = new StatusLabel();
		
		lbMinOrderQty.setHorizontalAlignment(StatusLabel.LEFT);
		
		lbSizeTick = new StatusLabel();
		
		lbSizeTick.setHorizontalAlignment(StatusLabel.LEFT);
		
		lbMinOrderQty.setForeground( UIManager.getColor("Blue") );
		lbSizeTick.setForeground( UIManager.getColor("Red") );
		
		lbMinOrderQty.setMaximumSize(UiSizes.LABEL_SIZE);
		lbSizeTick.setMaximumSize(UiSizes.LABEL_SIZE);

		labelSize.add(lbSize);
		labelSize.add(lbMinOrderQty);
		labelSize.add(lbSizeTick);
		
		pnSize.setLayout(new java.awt.GridBagLayout());
		
		pnButtonSize.setLayout(new java.awt.GridBagLayout());
		
		btSize1.setText("1");
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			
			addToSizeButtonPanel(btSize1, gridBagConstraints);
		}
		
		btSize5.setText("5");
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			
			addToSizeButtonPanel(btSize5, gridBagConstraints);
		}
		
		btSize10.setText("10");
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			
			addToSizeButtonPanel(btSize10, gridBagConstraints);
		}
		
		btSize100.setText("100");
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			
			addToSizeButtonPanel(btSize100, gridBagConstraints);
		}
		
		btClear.setText(CLEAR_ACTION);
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			
			addToSizeButtonPanel(btClear, gridBagConstraints);
		}
		
		btSize500.setText("500");
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			
			addToSizeButtonPanel(btSize500, gridBagConstraints);
		}
		
		size.setPreferredSize(UiSizes.FIELD_SIZE);
		
		{
			java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
			
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
			
			pnSize.add(size, gridBagConstraints1);
		}
		
		{
			java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
			
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
			
			gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			
			pnSize.add(btSize, gridBagConstraints1);
		}
		
		lbSize.setText("Size");
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
		
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		
			pnSize.add(labelSize, gridBagConstraints);
		}
	}
	
	private void addToSizeButtonPanel(JComponent comp, java.awt.GridBagConstraints gridBagConstraints)
	{
		pnButtonSize.add(comp, gridBagConstraints);
	}
	
	/**
	 * Modes 1 to 3 use the ICEBERG filter, and every other mode uses STANDARD. The order ID panel
	 * is always built because other methods use its fields, but only modes 1 to 3 place it next to
	 * an "Instrument" caption. Other modes show only the selector with the summary below it.
	 */
	private void initInstrumentPanel()
	{
		pnInstrumentSelector = new InstrumentSelectorPanel2(this, null, !enableIstrumentSelector);
		
		int toolMode = getToolMode();
		
		switch(toolMode)
		{
		case 1:
		case 2:
		case 3:
			{
				pnInstrumentSelector.setFilter(OboOrderData.ICEBERG_FILTER);
				break;
			}
			
		default:
			{
				pnInstrumentSelector.setFilter(OboOrderData.STANDARD_FILTER);
				break;
			}
		}
		
		pnInstrumentSelector.setSecondaryFilter(OboOrderData.SECONDARY_FILTER);
		
		// "0 @ 0" is the starting summary until updateOrderDetail first runs.
		orderDetail = new javax.swing.JLabel("0 @ 0");
		
		orderDetail.setFocusable(false);
		orderDetail.setPreferredSize(UiSizes.DETAIL_SIZE);
		orderDetail.setMaximumSize(UiSizes.DETAIL_SIZE);
		orderDetail.setMinimumSize(UiSizes.DETAIL_SIZE);
		
		panel = new JPanel();
		panel.setLayout(new java.awt.GridBagLayout());
		
		instrumentPanel = new JPanel();
		instrumentPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0 , 0));
		instrumentPanel.add(pnInstrumentSelector);
		
		JPanel id = initOrderIdPanel();
		
		if(toolMode != 1
		   && toolMode != 3
		   && toolMode != 2)
		{
			{
				java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
				
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
				
				panel.add(instrumentPanel, gridBagConstraints);
			}
			
			{
				java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
				
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
				
				panel.add(orderDetail, gridBagConstraints);
			}
		}
		else
		{
			{
				java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
				
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
				
				panel.add(new JLabel("Instrument"), gridBagConstraints);
			}

			{
				java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
				
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
				
				panel.add(instrumentPanel, gridBagConstraints);
			}
			
			{
				java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
				
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
				
				panel.add(lbOrderID, gridBagConstraints);
			}
			
			{
				java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
				
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
				
				panel.add(id, gridBagConstraints);
			}

			{
				java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
				
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 2;
				gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
				
				gridBagConstraints.gridwidth = 2;
				
				panel.add(orderDetail, gridBagConstraints);
			}
		}
	}
	
	/**
	 * Hands the instrument panel to the caller. This panel is not revalidated here.
	 */
	public JPanel detachInstrumentPanel()
	{
		panel.remove(instrumentPanel);
		
		return instrumentPanel;
	}
	
	public void setInstrumentCapability(MarketService sessionDescription,
										int capabilityNumber,
										java.lang.Comparable cap)
	{
		pnInstrumentSelector.configure(sessionDescription,
									  capabilityNumber,
									  cap);
	}
	
	/**
	 * Buy sits west and Sell east, with the trigger and market-property toggles centred between
	 * them. Both buttons are fixed at 100 pixels wide to match the strut that replaces one of
	 * them. The trigger toggle is disabled until setTriggerComponent installs content.
	 */
	private void initActionButtons()
	{
		{
			pnbuttons = new javax.swing.JPanel();
			btBuy = new javax.swing.JButton();
			btSell = new javax.swing.JButton();
		}
		
		{
			pnbuttons.setLayout(new java.awt.BorderLayout());
			
			btBuy.setBackground(GuiConstants.BUY_COLOR);
			btBuy.setForeground(java.awt.Color.BLACK);
			btBuy.setText("Buy");
			
			BuyButtonListener4 buyListener = new BuyButtonListener4(this);
			
			btBuy.addActionListener(buyListener);
			listenerCleanups.add(ListenerBinding.actionRemover(btBuy, buyListener));
			
			btSell.setBackground(GuiConstants.SELL_COLOR);
			btSell.setForeground(java.awt.Color.BLACK);
			btSell.setText("Sell");
			
			SellButtonListener4 sellListener = new SellButtonListener4(this);
			
			btSell.addActionListener(sellListener);
			listenerCleanups.add(ListenerBinding.actionRemover(btSell, sellListener));
			
			{
				wndTrigger = new LocationWindow();
				
				trigger = new CollapseToggleButton(wndTrigger, 6);
				
				wndTrigger.setToggleButton(trigger);
				
				trigger.setOpaque(true);
				trigger.setText("TO");
				trigger.setMargin(new java.awt.Insets(0, 0, 0, 0));
				
				setFieldEnabled("TR", false);
			}
			
			{
				wndMktProperties = new LocationWindow();
				
				wndMktProperties.setHolder(this);
				
				marketProperties = new CollapseToggleButton(wndMktProperties, 4);
				
				wndMktProperties.setToggleButton(marketProperties);
				
				marketProperties.setText(">>");
				marketProperties.setMargin(new java.awt.Insets(0, 0, 0, 0));
			}
		}
		
		java.awt.Dimension d = btBuy.getPreferredSize();
		
		int h = d.height;
		
		struct = javax.swing.Box.createHorizontalStrut(100);
		
		btBuy.setPreferredSize(new java.awt.Dimension(100, h));
		btSell.setPreferredSize(new java.awt.Dimension(100, h));
		
		{
			pnbuttons.add(btSell, BorderLayout.EAST);
			
			JPanel p = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 0));
			
			p.add(trigger);
			p.add(marketProperties);
			
			pnbuttons.add(p, BorderLayout.CENTER);
			
			pnbuttons.add(btBuy, BorderLayout.WEST);
		}
	}
	
	/**
	 * Only multi-tick instruments change tick by price. A missing NoTicks, or one equal to 1 (so
	 * "1.0" counts too), returns early. From computeTicks, index 1 is used as the tick and index 2
	 * as its decimal form. setPriceTick runs only when either differs from the current values, and
	 * a TickFormatException disables the price spinner.
	 */
	public void updateTicks(String tick, String tickAs)
	{
		if(ticksValues == null)
			return;
		
		String nt = (String) ticksValues.get("NoTicks");
		
		if(nt == null || nt.length() == 0)
		{
			return;
		}
		
		try
		{
			double nto = Double.parseDouble(nt);
			
			if(nto == 1.0)
				return;
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
			return;
		}
		
		String[] tickData;
		
		try
		{
			tickData = FieldMapBuilder.computeTicks(tick, tickAs, tick, ticksValues);
			
			String currentTick = priceTick.getText();
			String currentTickAs = decPriceTick.getText();
			
			tick = tickData[1];
			tickAs = tickData[2];
			
			if(!tick.equals(currentTick) || !tickAs.equals(currentTickAs))
			{
				setPriceTick(tick, tickAs);
			}
		}
		catch(TickFormatException ex)
		{
			setPriceButtonEnabled(false);
		}
	}
	
	/**
	 * Both check boxes go in one SideButtonGroup, and resetFields clears its selection.
	 */
	private void initOrderType()
	{
		buttonGroup = new SideButtonGroup(this);
		
		anyPrice = new javax.swing.JCheckBox("At any price");
		marketOrder = new javax.swing.JCheckBox("Market order");
		
		buttonGroup.add(anyPrice);
		buttonGroup.add(marketOrder);
		
		pnOrderType = new javax.swing.JPanel();
		
		pnOrderType.setLayout(new javax.swing.BoxLayout(pnOrderType, javax.swing.BoxLayout.Y_AXIS));
		
		pnOrderType.add(anyPrice);
		pnOrderType.add(marketOrder);
	}
	
	/**
	 * The price field uses formatter type (2,19) and reports changes to ValueChangeListener4. The
	 * reference holder always allows negative values. The spinner receives the price, the decimal
	 * tick, the tick and the reference, in that order.
	 */
	private void initPrice()
	{
		pnPrice = new javax.swing.JPanel();
		
		price = new PriceField(this, (NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
		
		ValueChangeListener4 priceListener = new ValueChangeListener4(this);
		
		price.addValueChangeListener(priceListener);
		listenerCleanups.add(new ValueFieldBinding(price, priceListener));
		
		price.setHorizontalAlignment(SwingConstants.RIGHT);
		
		labelPrice = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,0,0));
		lbPrice = new javax.swing.JLabel();
		
		lbPriceReference = new StatusLabel();
		lbPriceTick = new StatusLabel();
		
		lbPriceReference.setMaximumSize(UiSizes.LABEL_SIZE);
		lbPriceTick.setMaximumSize(UiSizes.LABEL_SIZE);
		
		lbPriceTick.setForeground( UIManager.getColor("Red"));
		lbPriceReference.setForeground( UIManager.getColor("Blue"));
		
		lbPriceReference.setHorizontalAlignment(StatusLabel.LEFT);
		lbPriceTick.setHorizontalAlignment(StatusLabel.LEFT);
		
		labelPrice.add(lbPrice);
		labelPrice.add(lbPriceReference);
		labelPrice.add(lbPriceTick);
		
		pnPrice.setLayout(new java.awt.GridBagLayout());
		
		price.setPreferredSize(UiSizes.FIELD_SIZE);
		
		{
			java.awt.GridBagConstraints gridBagConstraints;
			
			gridBagConstraints = new java.awt.GridBagConstraints();
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			
			pnPrice.add(price, gridBagConstraints);
		}
		
		{
			priceTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
			
			decPriceTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
			
			referencePrice = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
			referencePrice.setNegativeValue(true);
			
			btPrice = new ArrowNumericSpinner(price,
										 decPriceTick,
										 priceTick,
										 referencePrice,
										 1,
										 1,
										 UiSizes.SPINNER_SIZE);
			
			java.awt.GridBagConstraints gridBagConstraints;
			gridBagConstraints = new java.awt.GridBagConstraints();
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			
			pnPrice.add(btPrice, gridBagConstraints);
		}
		
		// Called after the price field exists, because it also sets that field's negative-value
		// rule.
		setPriceLabel(T_PRICE);
		
		{
			java.awt.GridBagConstraints gridBagConstraints1;
			
			gridBagConstraints1 = new java.awt.GridBagConstraints();
			
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			
			gridBagConstraints1.gridwidth = 2;
			
			gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
			
			pnPrice.add(labelPrice, gridBagConstraints1);
		}
	}
	
	/**
	 * Negative prices are allowed only for the "Rate" label. With "Price" they are turned off.
	 */
	public void setPriceLabel(String p)
	{
		lbPrice.setText(p);
		
		boolean negativeValue =
			p.equals(T_RATE);
		
		price.setNegativeValue(negativeValue);
	}
	
	public void setAccountTypeEditable(boolean editable)
	{
		accountType.setSelectable(editable);
	}
	
	/**
	 * A focus-cycle root keeps Tab traversal inside the returned panel.
	 */
	protected FocusCyclePanel createCalendarRoot()
	{
		FocusCyclePanel pn = new FocusCyclePanel();
		
		pn.setFocusCycleRoot(true);
		
		return pn;
	}
	
	/**
	 * Stops listening to the popup, hides and disposes its dialog, then removes the window mover
	 * and its recorded cleanup. Calling it with no popup open does nothing. The next picker is
	 * built from scratch.
	 */
	final void closeExpirySelector()
	{
		if(expireDateSelector == null)
			return;
		
		expireDateSelector.removeListener(this);
		
		expireDateSelector.getDialog().setVisible(false);
		expireDateSelector.getDialog().dispose();
		
		if(expirePopupMoverCleanup != null)
		{
			expirePopupMoverCleanup.run();
			
			if(listenerCleanups != null)
				listenerCleanups.remove(expirePopupMoverCleanup);
			
			expirePopupMoverCleanup = null;
		}
		
		expireDateSelector = null;
	}
	
	/**
	 * The screen point becomes a point relative to this panel and is moved down by the lifetime
	 * combo's height, so the popup opens under the combo. For example, screen (500,300) with the
	 * panel at (400,200) and a height of 21 gives (100,121). The selected lifetime supplies the
	 * start date, and GTT or a time-based market adds the time part and changes the title.
	 */
	private void showExpiryPicker(java.awt.Point p)
	{
		lifeTime.hidePopup();
		
		p.translate(-getLocationOnScreen().x,
					-getLocationOnScreen().y + UiSizes.dimLT.height);
		
		ensureExpirySelector();
		
		java.util.Date date = null;
		
		Object item = lifeTime.getSelectedItem();
		
		boolean GTTSelected = false;
		
		if(item != null && item instanceof LifeTimeType)
		{
			LifeTimeType ltt = (LifeTimeType) item;
			
			date = ltt.getDate();
			GTTSelected = "GTT".equals(ltt.getCode());
		}
		
		// Added on each opening. closeExpirySelector removes it again.
		expireDateSelector.addListener(this);
		
		it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument = gPanelListner.getCurrentItem();
		
		boolean marketUsesTime = instrument == null
								 ? false
								 : GuiConstants.isExpiryTimeMarket(instrument.getProperty("Market"));
		
		marketUsesTime = marketUsesTime || GTTSelected;
		
		String title = GTTSelected
					   ? "Expiry Time"
					   : (marketUsesTime
						 ? "Expiry Date And Expiry Time"
						 : "Expiry Date");
		
		expireDateSelector.showDialog(this,
										   p,
										   date,
										   title,
										   true,
										   true,
										   false,
										   marketUsesTime || GTTSelected,
										   GTTSelected,
										   !GTTSelected);
	}
	
	/**
	 * Needs the panel to be inside a window, because the mover is attached to that window to keep
	 * the popup placed while the window moves. Its cleanup is stored both in its own field and in
	 * listenerCleanups.
	 */
	private void ensureExpirySelector()
	{
		if(expireDateSelector == null)
		{
			CalendarStyle style = new CalendarStyle();
			
			style.displayMode = 3;
			style.position = 2;
			style.hasShadow = true;
			
			expireDateSelector = new CalendarPopup();
			
			expireDateSelector.setResources(style);
			
			java.awt.Window pw = getParentWindow();
			
			ExpireDatePopupMover expireDatePopupMover = new ExpireDatePopupMover(this);
			
			pw.addComponentListener(expireDatePopupMover);
			
			expirePopupMoverCleanup = ListenerBinding.componentRemover(pw, expireDatePopupMover);
			
			listenerCleanups.add( expirePopupMoverCleanup );
		}
	}
	
	/**
	 * Always closes the popup first. A null date restores the lifetime saved before opening, or
	 * the first item. A rejected date reopens the picker and warns, leaving the selection
	 * unchanged. An accepted date replaces the selection with a new LifeTimeType carrying the same
	 * code and the date. A lifetime must be selected, since its code is read.
	 */
	@Override
	public void dateSelected(Date date)
	{
		closeExpirySelector();
		
		if(date == null)
		{
			lifeTime.setSelectedItem(oldLifeTime == null ? lifeTime.getItemAt(0) : oldLifeTime);
			return;
		}
		
		LifeTimeType lifeTimeType = (LifeTimeType) lifeTime.getSelectedItem();
		
		{
			it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument = gPanelListner.getCurrentItem();
			
			boolean marketUsesDate = false;
			boolean skipGttCheck = false;
			
			if(instrument != null)
			{
				String market = instrument.getProperty("Market");
				
				boolean marketUsesTime = GuiConstants.isExpiryTimeMarket(market);
				boolean marketHasExpiryDate = GuiConstants.isSecondsExpiryMarket(market);
				
				// For markets matched by isMarketToLimitMarket, a GTT time is accepted without the
				// validity check.
				skipGttCheck = GuiConstants.isMarketToLimitMarket(market);
				
				marketUsesDate = marketUsesTime || marketHasExpiryDate;
			}
			
			boolean GTTSelected = lifeTimeType != null && "GTT".equals(lifeTimeType.getCode());
			// The check includes the time of day for markets that use an expiry time or expiry
			// seconds, and for GTT.
			boolean needsTimeComponent = marketUsesDate || GTTSelected;
			
			if(GTTSelected && skipGttCheck)
			{
				System.out.println("GOrderPanel. GTT selected for bit nti. No check for gtt");
			}
			else
			{
				if(!isValidExpiry(date, needsTimeComponent))
				{
					showExpiryPicker(lifeTime.getLocationOnScreen());
					
					String msg = GTTSelected
									? MessageUtil.expireDateWarning("Expire Time", lifeTimeType.format(date))
									: MessageUtil.expireDateWarning("Expire Date", lifeTimeType.format(date));
					
					showMessage("Warning", msg);
					return;
				}
			}
		}
		
		// A new item is built from the code rather than changing the item in the list.
		lifeTimeType = new LifeTimeType(lifeTimeType.getCode());
		
		lifeTimeType.setDate(date);
		
		lifeTime.setSelectedItem(lifeTimeType);
		updateOrderDetail();
	}
	
	public void showMessage(String title, String message)
	{
		Window pw = getParentWindow();
		
		OrderEntryController.showMessagePane(pw, title, message);
	}
	
	/**
	 * Checks against the current time, taken when the method is called.
	 */
	public static boolean isValidExpiry(java.util.Date expiresAt, boolean inclTime)
	{
		return DateUtil.isValidExpiry(expiresAt, new Date(), inclTime);
	}
	
	/**
	 * The order ID document listener is recorded as a DocumentBinding cleanup, and the field is
	 * one pixel shorter than the standard field height.
	 */
	private JPanel initOrderIdPanel()
	{
		java.awt.GridBagConstraints gridBagConstraints;
		
		pnOrderID = new javax.swing.JPanel();
		lbOrderID = new javax.swing.JLabel("MktOrderID");
		orderID = new LimitedTextField();
		orderID.setMaxChars(8);
		
		OrderIdDocumentListener orderID_DL = new OrderIdDocumentListener(this);
		
		{
			Document document = orderID.getDocument();
			document.addDocumentListener(orderID_DL);
			
			listenerCleanups.add( new DocumentBinding(document, orderID_DL) );
		}
		
		pnOrderID.setLayout(new java.awt.GridBagLayout());
		
		new java.awt.GridBagConstraints().anchor = java.awt.GridBagConstraints.WEST;
		
		orderID.setPreferredSize(new Dimension(UiSizes.FIELD_SIZE.width, UiSizes.FIELD_SIZE.height - 1));
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			pnOrderID.add(orderID, gridBagConstraints);
		}
		
		return pnOrderID;
	}
	
	/**
	 * The lifetime combo is a GtdAwareComboBox bound to this panel. It starts disabled, and its
	 * item listener is recorded for cleanup.
	 */
	private void initLifeTime()
	{
		java.awt.GridBagConstraints gridBagConstraints;
		
		pnLifeTime = new javax.swing.JPanel();
		lifeTime = new GtdAwareComboBox(this);
		
		lifeTime.setPreferredSize(UiSizes.dimLT);
		
		setFieldEnabled("LifeTime", false);
		
		LifeTimeItemListener4 lifeTimeListener = new LifeTimeItemListener4(this);
		
		lifeTime.addItemListener(lifeTimeListener);
		listenerCleanups.add(ListenerBinding.itemRemover(lifeTime, lifeTimeListener));
		
		lbLifeTime = new javax.swing.JLabel();
		
		pnLifeTime.setLayout(new java.awt.GridBagLayout());
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			pnLifeTime.add(lifeTime, gridBagConstraints);
		}
		
		lbLifeTime.setText("Validity");
		
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			pnLifeTime.add(lbLifeTime, gridBagConstraints);
		}
		
	}
	
	/**
	 * A placeholder customer cell made of a disabled, read-only combo under a "Customer" caption.
	 * The combo is added first, because resetForm reads the panel's first child as a JComboBox.
	 */
	private void initCustomerPanel()
	{
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		JPanel panel_1 = new JPanel();
		javax.swing.JLabel panel_2 = new javax.swing.JLabel();
		panel_1.setLayout(new java.awt.GridBagLayout());
		
		{
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
		
			MatchingComboBox comboBox = new MatchingComboBox();
			comboBox.setEnabled(false);
			comboBox.setEditable(false);

			comboBox.setPreferredSize(UiSizes.dimLT);

			panel_1.add(comboBox, gridBagConstraints);
		}
		
		{
			panel_2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			panel_2.setText("Customer");
			
			java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
			
			gridBagConstraints1.gridwidth = 2;
			
			gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			
			panel_1.add(panel_2, gridBagConstraints1);
		}
		
		m_customerPanel = panel_1;
	}
	
	/**
	 * Any open market-property window is closed first. With no properties, the toggle is disabled,
	 * the standard filters come back, any extra instrument component is removed, and pnPrice
	 * returns to the price cell. With properties, their content, filters, instrument component and
	 * market component are installed.
	 */
	public void setMarketProperties(OboOrderData prop)
	{
		if(marketProperties.isSelected())
		{
			marketProperties.setSelected(false);
		}
		
		if(prop == null)
		{
			setComponentEnabled(marketProperties, false);
			
			wndMktProperties.setContent(null);
			
			int toolMode = getToolMode();
			
			switch(toolMode)
			{
			case 1:
			case 2:
			case 3:
				{
					pnInstrumentSelector.setFilter(OboOrderData.ICEBERG_FILTER);
					break;
				}
				
			default:
				{
					pnInstrumentSelector.setFilter(OboOrderData.STANDARD_FILTER);
					break;
				}
			}
			
			pnInstrumentSelector.setSecondaryFilter(OboOrderData.SECONDARY_FILTER);
			
			// Index 0 is the instrument selector, so index 1 is the extra component that a market
			// added.
			if(instrumentPanel.getComponents().length > 1)
				instrumentPanel.remove(1);
			
			placeComponent(marketComponent, pnPrice);
		}
		else
		{
			setComponentEnabled(marketProperties, true);
			
			wndMktProperties.setContent(prop.getComponent());
			
			pnInstrumentSelector.setFilter(prop.getFilter());
			pnInstrumentSelector.setSecondaryFilter(prop.getSecondaryFilter());
			
			{
				java.awt.Component instISP = prop.getInstrumentComponent();
				
				if(instISP != null)
				{
					java.awt.Component isp = null;

					if(instrumentPanel.getComponents().length > 1)
						isp = instrumentPanel.getComponent(1);

					if(isp == null || !isp.equals(instISP))
					{
						instrumentPanel.add(instISP);
					}
				}
				else
				{
					if(instrumentPanel.getComponents().length > 1)
						instrumentPanel.remove(1);
				}
			}
			placeMarketComponent(prop, pnPrice);
		}
		
		instrumentPanel.repaint();
	}
	
	/**
	 * If the properties supply a market component, it replaces pnPrice in the price cell, after
	 * any different earlier market component is removed. Otherwise the previous market component
	 * gives way to pnPrice.
	 */
	private void placeMarketComponent(OboOrderData prop, java.awt.Component defaultComponent)
	{
		java.awt.Component mc = prop.getMarketComponent(defaultComponent);
		
		if(mc != null)
		{
			if(marketComponent != null && marketComponent != mc)
				rootPanel.remove(marketComponent);
			
			placeComponent(defaultComponent, mc);
		}
		else
		{
			placeComponent(marketComponent, defaultComponent);
		}
	}
	
	/**
	 * Does nothing when newComponent is already in the root panel. Otherwise it removes
	 * currentComponent and puts newComponent in the price cell (1,1).
	 */
	private void placeComponent(java.awt.Component currentComponent, java.awt.Component newComponent)
	{
		if(isInRootPanel(newComponent))
		{
			return;
		}
		
		if(currentComponent != null)
			rootPanel.remove(currentComponent);
		
		addToRootPanel(newComponent, 1, 1, 1, 1, java.awt.GridBagConstraints.SOUTH, java.awt.GridBagConstraints.HORIZONTAL);
		revalidateRootPanel();
		rootPanel.revalidate();
		
		//Remember any component other than the default price panel,
		//so it can be replaced when the market properties change
		if(newComponent != pnPrice)
		{
			marketComponent = newComponent;
		}
	}
	
	/**
	 * Compares by identity, not equals.
	 */
	private boolean isInRootPanel(java.awt.Component comp)
	{
		int num = rootPanel.getComponentCount();
		java.awt.Component[] components = rootPanel.getComponents();
		
		boolean found = false;
		
		for(int i = 0; i < num; i++)
		{
			if(components[i] == comp)
			{
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Price and size go through setFieldEnabled, so the price rules there still apply. Every other
	 * control passes through isEditableAllowed except the trader combo's editable flag, which
	 * follows enabled directly.
	 */
	public void setAllEnabled(boolean enabled)
	{
		setBuyEnabled(enabled);
		setSellEnabled(enabled);
		setComponentEnabled(marketProperties, enabled);
		setSizeButtonsEnabled(enabled);
		
		setPriceButtonEnabled(enabled);
		setFieldEnabled("Price", enabled);
		setFieldEnabled("Size", enabled);
		setComponentEnabled(lifeTime, enabled);
		setTriggerEnabled(enabled);
		setComponentEnabled(accountType, enabled);
		setFieldEnabled(OrderMessage.ORDER_TYPE, enabled);
		setComponentEnabled(orderID, enabled);
		setFieldEditable(orderID, enabled);
		
		setComponentEnabled(traderID, enabled);
		traderID.setEditable(enabled);
	}
	
	/**
	 * The trigger can be enabled only while its window holds content.
	 */
	private void setTriggerEnabled(boolean enabled)
	{
		if(enabled)
		{
			enabled = wndTrigger.getContent() != null;
		}
		
		setComponentEnabled(trigger, enabled);
	}
	
	public void setSellEnabled(boolean enabled)
	{
		setComponentEnabled(btSell,enabled);
	}
	
	public void setBuyEnabled(boolean enabled)
	{
		setComponentEnabled(btBuy,enabled);
	}
	
	/**
	 * A null list empties the combo. Otherwise the old selection is chosen again only when the new
	 * list is the same length as the old one, for example 4 items before and 4 after. In any other
	 * case the new model's default selection stays. The summary is refreshed in both cases.
	 */
	public void setLifeTimeItems(Object[] items)
	{
		if(items == null)
		{
			lifeTime.removeAllItems();
			
			updateOrderDetail();
			return;
		}
		
		int lifeTimesSize = items.length;
		int currentItemNum = lifeTime.getItemCount();
		
		Object curItem = lifeTime.getSelectedItem();
		
		lifeTime.removeAllItems();
		
		lifeTime.setModel(new DefaultComboBoxModel(items));
		
		if(curItem != null && lifeTimesSize == currentItemNum)
		{
			lifeTime.setSelectedItem(curItem);
		}
		
		updateOrderDetail();
	}
	
	/**
	 * Closes any open trigger window, installs the component, resets it when it is a
	 * ResettableComponent, and enables the toggle. Returns false and disables the toggle when the
	 * component is null.
	 */
	public boolean setTriggerComponent(JComponent trComp)
	{
		if(trComp == null)
		{
			if(trigger.isSelected())
				trigger.setSelected(false);
			
			wndTrigger.setContent(trComp);
			
			setFieldEnabled("TR", false);
			return false;
		}
		
		if(trigger.isSelected())
			trigger.setSelected(false);
		
		wndTrigger.setContent(trComp);
		
		if(trComp instanceof ResettableComponent)
		{
			((ResettableComponent) trComp).reset();
		}
		
		setFieldEnabled("TR", true);
		return true;
	}
	
	/**
	 * Passes the preselection straight to the owning handler.
	 */
	@Override
	public void itemPreselected(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument, Map sessionDescriptor)
	{
		gPanelListner.itemPreselected(instrument, sessionDescriptor);
	}
	
	@Override
	public void itemsCommitted(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument[] items, Map sessionDescriptor)
	{
		gPanelListner.populate(items, sessionDescriptor);
	}
	
	@Override
	public ToolDescriptor getDictionarySettings()
	{
		return this.gPanelListner.getDictionarySettings();
	}
	
	/**
	 * "Buy" calls setReadOnly(false) on the handler, and "Sell" calls setVisibleState(false). A
	 * null side does nothing.
	 */
	final void notifySideSelected()
	{
		if(side == null)
			return;
		
		if(side.equals("Buy"))
		{
			gPanelListner.setReadOnly(false);
		}
		else if(side.equals("Sell"))
		{
			gPanelListner.setVisibleState(false);
		}
	}
	
	public void close()
	{
		// Goes through updateStateLater; off the event thread the wait's end is queued and may run
		// after the fields below are nulled.
		setUiEnabled(false);
		
		currentPanels = null;
		traderIDValue = null;
		
		{
			// The handler is dropped before the cleanups run. After this, methods that reach
			// gPanelListner or listenerCleanups, such as getToolMode and every setter that checks
			// capability, throw NullPointerException.
			gPanelListner = null;
		
			for(Iterator itr = listenerCleanups.iterator(); itr.hasNext(); )
				((Runnable) itr.next()).run();
		
			listenerCleanups.clear();
			
			listenerCleanups = null;

			m_containerListener = null;
			m_keyListener = null;
		}
		
		{
			// The lifetime combo is emptied and dropped, and updateOrderDetail accepts a null
			// lifeTime from this point on.
			lifeTime.removeAllItems();
			pnLifeTime.removeAll();
			
			lifeTime = null;
		}
		
		parentWindow = null;
		
		documentListener = null;
		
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
		
		trigger.close();
		trigger = null;
		
		marketProperties.close();
		marketProperties = null;
		
		wndMktProperties.close();
		wndMktProperties = null;
		
		wndTrigger.close();
		wndTrigger = null;
		
		// The listener is detached before dispose, so the selector does not call back into this
		// panel while it is being torn down.
		pnInstrumentSelector.setListener(null);
		pnInstrumentSelector.dispose();
		
		currentAccountType = null;
		
		removeAll();
	}
	
	/**
	 * Does nothing when the selector was built as disabled.
	 */
	public void updateInstrumentSelector()
	{
		if(!enableIstrumentSelector)
			return;
		
		pnInstrumentSelector.refresh();
	}
	
	/**
	 * Sets the side, the two enabled states and the layout in one call. The enabled states still
	 * go through isEditableAllowed.
	 */
	public void setSideAndButtons(String side, boolean buyEnabled, boolean sellEnabled)
	{
		this.side = side;
		
		setBuyEnabled(buyEnabled);
		setSellEnabled(sellEnabled);
		
		layoutButtonsForSide(side);
	}

	/**
	 * Red marks the trigger. Otherwise the toggle goes back to the look-and-feel's default
	 * background.
	 */
	@Override
	public void setTriggerHighlighted(boolean val)
	{
		java.awt.Color bgColor =
			val ? UIManager.getColor("Red")
				: UIManager.getColor("ToggleButton.background");
				
		trigger.setBackground(bgColor);
	}
	
	/**
	 * The old component is unbound before the new one is bound, so a panel that is swapped back in
	 * is not bound twice.
	 */
	@Override
	public void onComponentsChanged(JComponent newComponent, JComponent oldComponent)
	{
		removeListenersIfNeeded(oldComponent);
		addListenersIfNeeded( (Container) newComponent );
	}
	
	@Override
	public void onDialogShown(JDialog dlg)
	{
		addListenersIfNeeded(dlg.getContentPane());
	}
	
	/**
	 * Unbinds only when comp, or one of its direct children, is an OboOrderPanel. Deeper nesting
	 * is not searched.
	 */
	final void removeListenersIfNeeded(Container comp)
	{
		if(comp == null)
			return;
		
		java.awt.Component[] allComps = comp.getComponents();
		
		boolean isOrderPanel = comp instanceof OboOrderPanel;
		
		if(!isOrderPanel)
		{
			for(int i = 0; i < allComps.length; i++)
			{
				isOrderPanel = allComps[i] instanceof OboOrderPanel;
				
				if(isOrderPanel)
					break;
			}
		}
		
		if(isOrderPanel)
		{
			bindComponentTree(comp, false);
		}
	}
	
	/**
	 * An order panel at the top or one level down has its whole tree bound. Otherwise the
	 * container is watched by a ChildComponentListener so that later additions can be bound, and
	 * that listener is recorded for cleanup.
	 */
	final void addListenersIfNeeded(Container comp)
	{
		if(comp == null)
			return;
		
		java.awt.Component[] allComps = comp.getComponents();
		
		boolean isOrderPanel = comp instanceof OboOrderPanel;
		
		if(!isOrderPanel)
		{
			for(int i = 0; i < allComps.length; i++)
			{
				isOrderPanel = allComps[i] instanceof OboOrderPanel;
				
				if(isOrderPanel)
					break;
			}
		}
		
		if(isOrderPanel)
		{
			bindComponentTree(comp, true);
		}
		else
		{
			ChildComponentListener listener = new ChildComponentListener(this);
			
			comp.addContainerListener(listener);
			listenerCleanups.add( ListenerBinding.containerRemover(comp, listener) );
		}
	}
	
	final void setCalendarValue(CalendarField field, Object newValue)
	{
		updateLabelColor((JComponent) field, newValue);
	}
	
	final void refreshFieldValue(JTextField field)
	{
		if(field == null)
			return;
		
		updateLabelColor(field, field.getText());
	}
	
	/**
	 * The value to compare is the selected item for a combo and the text for a radio button. For
	 * anything else it is the passed flag, which callers set to the check box's selected state.
	 */
	private void bindComponent(JComponent comp, boolean register)
	{
		Object value = null;
		
		if(comp instanceof JComboBox)
		{
			value = ((JComboBox) comp).getSelectedItem();
		}
		else if(comp instanceof javax.swing.JRadioButton)
		{
			value = ((javax.swing.JRadioButton) comp).getText();
		}
		else
		{
			value = register;
		}
		
		updateLabelColor(comp, value);
	}
	
	/**
	 * Finds the nearest JPanel holding comp and uses the text of its first JLabel as the key,
	 * falling back to comp's name. It then climbs to the enclosing OboOrderPanel and compares the
	 * value with that panel's default for the key. For example, a combo captioned "Account" with
	 * default "A" and selection "B" counts as changed. A null value never counts as changed.
	 */
	final void updateLabelColor(JComponent comp, Object cmpSelectedItem)
	{
		Container ctr = comp.getParent();
		Component labelComp = null;
		JLabel label = null;
		OboOrderPanel obPanel = null;
		String key = comp.getName();
		
		if(ctr != null && !(ctr instanceof JPanel))
		{
			while( ctr != null )
			{
				ctr = ctr.getParent();
				
				if(ctr instanceof JPanel)
				{
					break;
				}
			}
		}
		
		if(ctr != null && ctr instanceof JPanel)
		{
			Component[] labelComps = ((JPanel) ctr).getComponents();
			
			for(int i = 0; i < labelComps.length; i++)
			{
				labelComp = labelComps[i];
				
				if(labelComp instanceof JLabel)
				{
					label = (JLabel) labelComp;
					key = label.getText();
					break;
				}
			}
		}
		
		while(ctr != null)
		{
			ctr = ctr.getParent();
			
			if(ctr instanceof OboOrderPanel)
				break;
		}
		
		if(ctr != null && ctr instanceof OboOrderPanel)
			obPanel = (OboOrderPanel) ctr;
		
		if(obPanel != null)
		{
			Object oldValue = obPanel.getDefault(key);
			boolean changed = cmpSelectedItem != null && !cmpSelectedItem.equals(oldValue);
			
			if(label != null)
			{
				label.setForeground(UIManager.getColor("Red"));
				
				if(changed)
				{
					obPanel.markChanged(label);
				}
				else
				{
					obPanel.clearChanged(label);
				}
			}
			
			// The toggle reflects the whole order panel, staying red while any field in it differs
			// from its default.
			Color color = obPanel.hasChanges()
							 ? UIManager.getColor("Red")
							 : UIManager.getColor("ToggleButton.background");
			
			marketProperties.setBackground(color);
		}
	}
	
	/**
	 * Visits comp and every descendant. For each supported control it first removes this panel's
	 * listener and cleanup, then adds them again when register is true, so binding twice does not
	 * stack listeners. It then evaluates the control's current value once. Calendar text fields
	 * are skipped by the text branch and handled as CalendarField.
	 */
	private void bindComponentTree(Component parentComp, boolean register)
	{
		// Unbinding puts the market-property toggle back to its default colour at each level it
		// visits.
		if(!register)
		{
			marketProperties.setBackground(UIManager.getColor("ToggleButton.background"));
		}
		else
		{
			if(parentComp != null && parentComp instanceof OboOrderPanel)
			{
				OboOrderPanel obPanel = (OboOrderPanel) parentComp;
				
				Color color = obPanel.hasChanges()
							 	 ? UIManager.getColor("Red")
							 	 : UIManager.getColor("ToggleButton.background");
				
				marketProperties.setBackground(color);
			}
		}
		
		if(parentComp instanceof JTextField &&
		   !(parentComp instanceof CalendarTextField))
		{
			JTextField field = (JTextField) parentComp;
			Document document = field.getDocument();
			
			// The map entry and the cleanup are always removed first. They are added back only
			// when registering.
			documents.remove(document);
			DocumentBinding documentListenerCleanup = new DocumentBinding(document, documentListener);
			listenerCleanups.remove(documentListenerCleanup);
			
			if(register)
			{
				documents.put(document, field);
				document.addDocumentListener(documentListener);
				
				listenerCleanups.add(documentListenerCleanup);
				
				refreshFieldValue(field);
			}
		}
		else if(parentComp instanceof JComboBox)
		{
			JComboBox comboBox = (JComboBox) parentComp;
			
			comboBox.removeItemListener(itemListener);
			Runnable comboBoxCleanup = ListenerBinding.itemRemover(comboBox,
																		itemListener);

			listenerCleanups.remove(comboBoxCleanup);
			
			// An editable combo's text editor also gets the document listener, so typing in it is
			// tracked like a text field.
			ComboBoxEditor editor = comboBox.getEditor();
			Component editorComponent = null;
			DocumentBinding editorDocumentCleanup = null;
			
			if(editor != null)
			{
				editorComponent = editor.getEditorComponent();
				
				if(editorComponent != null && (editorComponent instanceof JTextField))
				{
					Document document = ((JTextField) editorComponent).getDocument();
					
					editorDocumentCleanup =
						new DocumentBinding(document, documentListener);
					
					documents.remove(document);
					listenerCleanups.remove(editorDocumentCleanup);
				}
			}
			
			if(register)
			{
				comboBox.addItemListener(itemListener);
				listenerCleanups.add(comboBoxCleanup);
				
				bindComponent(comboBox, false);
				
				if(editor != null && editorDocumentCleanup != null)
				{
					JTextField editorField = (JTextField) editorComponent;
					Document document = editorField.getDocument();
					
					document.addDocumentListener(documentListener);
					documents.put(document, editorField);
					
					listenerCleanups.add(editorDocumentCleanup);
					
					refreshFieldValue(editorField);
				}
			}
		}
		else if(parentComp instanceof CalendarField)
		{
			CalendarField cf = (CalendarField) parentComp;
			
			cf.removeChangeListener(mChangeListener);
			
			CalendarBinding clc = new CalendarBinding(cf, mChangeListener);
			listenerCleanups.remove(clc);
			
			if(register)
			{
				cf.addChangeListener(mChangeListener);
				listenerCleanups.add(clc);
				
				// A value that cannot be parsed leaves the label colour as it is.
				try
				{
					setCalendarValue(cf, cf.getValue());
				}
				catch(ParseException ex) {}
			}
		}
		else if(parentComp instanceof JCheckBox || parentComp instanceof JRadioButton)
		{
			AbstractButton button = (AbstractButton) parentComp;
			
			button.removeItemListener(itemListener);
			
			Runnable buttonCleanup =
				ListenerBinding.itemRemover(button,
											 itemListener);
			
			listenerCleanups.remove(buttonCleanup);
			
			if(register)
			{
				button.addItemListener(itemListener);
				bindComponent(button, button.isSelected());
				
				listenerCleanups.add(buttonCleanup);
			}
		}
		
		if(parentComp instanceof Container)
		{
			Component[] children = ((Container) parentComp).getComponents();
			
			for(int i = 0; i < children.length; i++)
			{
				bindComponentTree(children[i], register);
			}
		}
	}
	
	/**
	 * There are three cases. A null panel removes the current one. A panel added when there was
	 * none goes into cell (1,3). Two different panels swap. By the time the last branch runs, both
	 * panels are non-null. In modes 2 and 3 the new panel is stored but kept hidden.
	 */
	public void setCustomerPanel(JPanel panel)
	{
		if(panel == null
		   && m_customerPanel != null)
		{
			rootPanel.remove(m_customerPanel);
			revalidateRootPanel();
		}
		else if(panel != null
				 && m_customerPanel == null)
		{
			addToRootPanel(panel, 1, 3, 1, 1, java.awt.GridBagConstraints.SOUTHWEST, java.awt.GridBagConstraints.HORIZONTAL);
			revalidateRootPanel();
		}
		else if(panel != null || m_customerPanel != null)
		{
			if(!m_customerPanel.equals(panel))
			{
				rootPanel.remove(m_customerPanel);
				addToRootPanel(panel, 1, 3, 1, 1, java.awt.GridBagConstraints.SOUTHWEST, java.awt.GridBagConstraints.HORIZONTAL);
				revalidateRootPanel();
			}
		}
		
		m_customerPanel = panel;
		
		int toolMode = getToolMode();
		
		boolean isIceberg =
			toolMode == 2
			|| toolMode == 3;
		
		if(isIceberg && m_customerPanel != null)
		{
			m_customerPanel.setVisible(false);
		}
	}
	
	/**
	 * invalidate marks the panel's layout as stale, and revalidate schedules it to be laid out
	 * again.
	 */
	private void revalidateRootPanel()
	{
		rootPanel.invalidate();
		rootPanel.revalidate();
	}
	
	/**
	 * Disables the UI through updateStateLater and resets both pop-up windows. It clears the
	 * trader override and queues an empty size, disables the customer combo, restores the default
	 * account-type panel and removes the extra panels.
	 */
	public void resetForm()
	{
		setUiEnabled(false);
		
		if(wndMktProperties != null)
			wndMktProperties.reset();
		
		if(wndTrigger != null)
			wndTrigger.reset();
		
		traderIDValue = null;
		
		setFieldValueLater("Size", "");
		
		if(m_customerPanel != null)
		{
			JComboBox comboBox = (JComboBox) m_customerPanel.getComponents()[0];
			
			comboBox.setEditable(false);
			comboBox.setEnabled(false);
		}

		setAccountTypePanel(accountType);
		
		// In modes 2 and 3, setCurrentPanels returns at once, so nothing is removed there.
		setCurrentPanels((String) null, null);
	}
	
	public void onPanelClosed(){}
	
	/**
	 * Cannot be turned off, so saved defaults stay off for the life of this panel.
	 */
	public void markFileMode()
	{
		byFile = true;
	}
	
	/**
	 * The owner's count is used as the tool mode. This class tests for 1, 2 and 3 and treats any
	 * other value as the standard layout.
	 */
	public int getToolMode()
	{
		return gPanelListner.getCount();
	}
	
	public it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument getTool()
	{
		return gPanelListner.getCurrentItem();
	}
	
	/** The panel itself, as the entry's component. */
	public JPanel ui()
	{
		return this;
	}

	/** The InstrumentType of the entry's instrument (1 a plain market instrument), 0 without one. */
	public int getInstrumentType()
	{
		it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument i = getTool();
		try
		{
			// A missing InstrumentType property also gives 0, because Integer.parseInt(null)
			// throws NumberFormatException.
			return i == null ? 0 : Integer.parseInt(i.getProperty("InstrumentType"));
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	/** A GTD lifetime of a market data instrument: its date is chosen again. */
	public void refreshGtdSelection()
	{
		onLifeTimeClicked();
	}

	/**
	 * Only records the lifetime to restore if the picker is cancelled. The combo itself is not
	 * changed.
	 */
	public void selectLifeTime(LifeTimeType lt)
	{
		setOldLifeTime(lt);
	}

	/**
	 * The current lifetime is saved before the picker opens, so a cancelled pick can restore it.
	 */
	public void onLifeTimeClicked()
	{
		setOldLifeTime( (LifeTimeType) lifeTime.getSelectedItem() );
		
		showExpiryPicker( lifeTime.getLocationOnScreen() );
	}
	
	/**
	 * A null panel means the default accountType. Choosing the panel already shown does nothing.
	 * The current panel is removed and the new one recorded, but in modes 2 and 3 it is not added
	 * to the layout.
	 */
	public void setAccountTypePanel(JPanel panel)
	{
		JPanel oldPanel = accountType;
		
		if(panel != null)
			oldPanel = panel;
		
		if(oldPanel == currentAccountType)
			return;
		
		rootPanel.remove(currentAccountType);
		
		currentAccountType = oldPanel;
		
		int toolMode = getToolMode();
		
		boolean isIceberg =
			toolMode == 2
			|| toolMode == 3;
		
		if(isIceberg)
		{
			return;
		}
		
		addToRootPanel(oldPanel, 0, 3, 1, 1, java.awt.GridBagConstraints.SOUTHWEST, 0);
		
		revalidateRootPanel();
	}
	
	public void onReadOnlyChanged(boolean b){}
	
	public void setMarketPropertiesListener(VisibilityListener vl)
	{
		wndMktProperties.setVisibilityListener(vl);
	}
	
	public void setDateSelectorEnabled(boolean enabled)
	{
		enableDateSelector = enabled;
	}
	
	/**
	 * Ignored in modes 2 and 3. Panels fill rows three to a row from row 4, and a null entry is
	 * skipped without using a cell. For example, five panels with panels[1] null fill (0,4),
	 * (1,4), (2,4) and (0,5). Passing the same array again does nothing, even if its contents
	 * changed. After any change, an enclosing GOrderEntry or GOrderEntryDialog is packed to fit.
	 */
	public void setCurrentPanels(String code, JPanel[] panels)
	{
		{
			int toolMode = getToolMode();
			
			boolean isIceberg = toolMode == 3
								|| toolMode == 2;

			if(isIceberg)
				return;
		}
		
		try
		{
			boolean revalidate = false;
			
			if(panels == null && currentPanels == null)
			{
				return;
			}
			else if(panels == null && currentPanels != null)
			{
				//Hide latest panels
				revalidate = true;
				
				for(int i = 0; i < currentPanels.length; i++)
				{
					if(currentPanels[i] != null)
						rootPanel.remove(currentPanels[i]);
				}
				
				revalidateRootPanel();
			}
			else if(panels != null && currentPanels == null)
			{
				//Show current panels
				revalidate = true;
				
				int x = 0, y = 4;
				
				for(int i = 0; i < panels.length; i++)
				{
					if(panels[i] != null)
						addToRootPanel(panels[i], x, y, 1, 1,  java.awt.GridBagConstraints.SOUTHWEST, 0);
					else
						continue;
					
					x++;
					if(x == 3)
					{
						x = 0;
						y++;
					}
				}
				
				revalidateRootPanel();
			}
			else if(panels != null && currentPanels != null)
			{
				if(panels != currentPanels)
				{
					revalidate = true;
					
					//Hide latest panels
					for(int i = 0; i < currentPanels.length; i++)
					{
						if(currentPanels[i] != null)
							rootPanel.remove(currentPanels[i]);
					}
					
					//Show current panels
					int x = 0, y = 4;
					
					for(int i = 0; i < panels.length; i++)
					{
						if(panels[i] != null)
							addToRootPanel(panels[i], x, y, 1, 1,  java.awt.GridBagConstraints.SOUTHWEST, 0);
						else
							continue;
						
						x++;
						if(x == 3)
						{
							x = 0;
							y++;
						}
					}
					
					revalidateRootPanel();
				}
			}
			
			currentPanels = panels;
			
			if(currentPanels != null)
			{
			}
			
			// Only order entry windows are resized to fit. Other hosts keep their size.
			if(revalidate)
			{
				Window w = SwingUtilities.getWindowAncestor(this);
				
				boolean isOrderEntry =
						w instanceof GOrderEntry
					 	|| w instanceof GOrderEntryDialog;
				
				if(w != null && isOrderEntry)
				{
					w.pack();
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public InstrumentSelectorPanel2 getInstrumentSelector()
	{
		return pnInstrumentSelector;
	}
	
	/**
	 * On the event thread the task runs at once. Off it, the task is queued, so callers should not
	 * expect the new state on return.
	 */
	public void updateStateLater(boolean enabled, boolean immediate)
	{
		Runnable runnable = new UpdateStateTask(this, enabled, immediate);
		
		if(SwingUtilities.isEventDispatchThread())
		{
			runnable.run();
		}
		else
		{
			SwingUtilities.invokeLater(runnable);
		}
	}
	
	public void setOldLifeTime(LifeTimeType oldValue)
	{
		this.oldLifeTime = oldValue;
	}
	
	public void setUiEnabled(boolean enable)
	{
		updateStateLater(enable, false);
	}
	
	/**
	 * Applies only to modes 2 and 3. It hides the customer, account, trigger, market-property,
	 * size, price, validity, order-type and summary parts. The order ID is shown only in mode 3. A
	 * strut, the trader panel and the action bar are placed on row 0 from column 3, with the
	 * action bar spanning three rows.
	 */
	private void layoutForToolMode()
	{
		int toolMode = getToolMode();
		
		boolean isIceberg =
			toolMode == 2
			|| toolMode == 3;
		
		if(!isIceberg)
			return;

		if(m_customerPanel != null)
		{
			m_customerPanel.setVisible(false);
		}
		
		if(currentAccountType != null)
			currentAccountType.setVisible(false);
		
		marketProperties.setVisible(false);
		trigger.setVisible(false);
		pnSize.setVisible(false);
		orderDetail.setVisible(false);
		pnButtonSize.setVisible(false);
		pnPrice.setVisible(false);
		pnLifeTime.setVisible(false);
		
		{
			boolean isDark = toolMode == 3;
			
			pnOrderID.setVisible( isDark );
			lbOrderID.setVisible( isDark );
		}
		
		{
			java.awt.GridBagConstraints gC = new java.awt.GridBagConstraints();
			
			gC.gridx = 3;
			gC.gridy = 0;
			
			rootPanel.add( Box.createHorizontalStrut(2) );
		}
		
		{
			java.awt.GridBagConstraints gC = new java.awt.GridBagConstraints();
			
			gC.gridx = 4;
			gC.gridy = 0;
			
			{
				// Drops the trader combo one pixel in height so it lines up with the row.
				Dimension dimension = traderID.getPreferredSize();
				
				traderID.setPreferredSize(new java.awt.Dimension(dimension.width, dimension.height - 1));
			}
			// pnTraderID is already in rootPanel from initComponents. Adding it again to the same
			// container removes it and adds it back with these constraints.
			rootPanel.add(pnTraderID, gC);
		}
		
		{
			java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
			
			gridBagConstraints1.gridx = 5;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.SOUTHWEST;
			gridBagConstraints1.gridheight = 3;
			
			pnbuttons.setBorder(BorderFactory.createEmptyBorder());
			
			rootPanel.add(pnbuttons, gridBagConstraints1);
		}
		
		{
			pnOrderType.setVisible(false);
		}
		
		revalidateRootPanel();
	}

	/**
	 * The trigger and market-property content windows are separate windows, so a look-and-feel
	 * change applied to this panel's tree is applied to them here as well.
	 */
	@Override
	public void refreshTreeUi()
	{
		if(wndTrigger != null && wndTrigger.getContentWindow() != null)
		{
			SwingUtilities.updateComponentTreeUI(wndTrigger.getContentWindow());
		}
		
		if(wndMktProperties != null && wndMktProperties.getContentWindow() != null)
		{
			SwingUtilities.updateComponentTreeUI(wndMktProperties.getContentWindow());
		}
	}
	
	@Override
	public void onAttached(){}
	
}
