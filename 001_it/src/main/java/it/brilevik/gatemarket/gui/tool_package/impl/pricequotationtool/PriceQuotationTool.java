/*
 * Runs the price quotation tool. initialize wires two menu items and one toolbar to actions that
 * open price quotation and market statistics frames, then fills the shared underlying list and
 * expiry-date map in QuotationHelper from the service's markets. Outgoing messages go through
 * send, which registers the sending DataComponent by its ID; each server callback carries that ID
 * in its identifier and is handed back to the matching component. Inquire-data replies that no
 * component claims restore saved frames and their contents. initialize must run first, because it
 * creates the callback map and both actions.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.PriceQuotationToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.marketstatistics.MarketStatisticsToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.SortableNamedDate;

/**
 * The PriceQuotationTool implements all communication relative to the
 * PriceQuotationTool.
 *
 */
public class PriceQuotationTool extends ToolInstance implements
		PriceQuotationListener, ApiCallbackListener, ActionListener {

	// Connector private data:
	private Map mapOfToolApiCallBackListener;
	
	// Menu items:
	private ListenerAction priceQuotationAction;
	/**
	 * Holds the toolbars built once by createToolBars; getToolBar returns null until initialize
	 * has run.
	 */
	private List listOfToolBar;
	/**
	 * Action keys for the two menu actions; actionPerformed compares the event's command against
	 * them to choose which frame to open.
	 */
	private static final String PRICE_QUOTATION = "pq";
	private static final String MARKET_STATISTICS = "ms";

	// Logger:
	private static final String LOG_NAME = "LOG_NAME";
	private ListenerAction marketStatisticsAction;

	/**
	 * Initializes a new tool instance.
	 */
	@Override
	public void initialize() {
		setSaveFrameAvaiable(true);
		startupMessage("Setting menu items...");
		String toolUnit = getToolUnit().getToolId();

		// Initializes the logger:
		_initLogger(
				(String) ResourceLoader.getProperty(toolUnit, "LOG_FILE"),
				LOG_NAME,
				Level.parse((String) ResourceLoader.getProperty(toolUnit,
						"LOG_LEVEL")));
		// Sets up the tool callbacks:
		mapOfToolApiCallBackListener = new HashMap();

		// Menu items:
		JMenuItem menuItem = getMenuItem(new String[] { "WATCHING_TPL",
				"PRICE_QUOTATION_WND" });
		String priceQuotationText = menuItem.getText();

		priceQuotationAction = new ListenerAction(priceQuotationText, null, PRICE_QUOTATION,
				priceQuotationText, this);

		// This is the key of Swing's Action.MNEMONIC_KEY, so when setAction reconfigures the menu
		// item from the action, the item keeps its existing mnemonic.
		priceQuotationAction.putValue("MnemonicKey",
				menuItem.getMnemonic());

		menuItem.setAction(priceQuotationAction);
		GuiConstants.setMenuItemIcon(
				menuItem,
				(ImageIcon) ResourceLoader.getProperty(
						getToolUnit().getToolId(), "gif_PRICE_QUOTATION"));
		menuItem.setToolTipText(null);

		JMenuItem menuItem2 = 
				getMenuItem(new String[] { "WATCHING_TPL", "MARKET_STATISTICS_WND" });
		
		String marketStatisticsText = menuItem2.getText();

		marketStatisticsAction = new ListenerAction(marketStatisticsText, null, MARKET_STATISTICS, marketStatisticsText, this);

		marketStatisticsAction.putValue("MnemonicKey", menuItem2.getMnemonic());
		menuItem2.setAction(marketStatisticsAction);
		GuiConstants.setMenuItemIcon(menuItem2, (ImageIcon) ResourceLoader.getProperty(
				getToolUnit().getToolId(), "gif_MARKET_STATISTICS"));
		menuItem2.setToolTipText(null);

		// createToolBars must follow the creation of both actions, because its buttons are built
		// from them; init then fills the QuotationHelper data before startupExecuted is called.
		listOfToolBar = createToolBars();
		init();
		startupExecuted();
	}

	/**
	 * Builds the data shared through QuotationHelper: a sorted list of every market's groups, and
	 * a map from each instrument label to its sorted expiry dates, both published as unmodifiable
	 * views. Three date formats from the tool's resources parse an instrument's ExpireDate and
	 * produce the display and server spellings. Locale.UK fixes the month names whatever the
	 * user's locale is.
	 */
	private void init() {
		
		List list = new ArrayList();
		Map map = new HashMap();
		SimpleDateFormat simpledateformat1 =
			new SimpleDateFormat( (String) ActionFactory.getResource("EXPIRE_DATE_FORMAT_IN",
					getToolUnit()), Locale.UK);

		SimpleDateFormat simpledateformat2 =
			new SimpleDateFormat( (String) ActionFactory.getResource("EXPIRE_DATE_FORMAT_OUT",
					getToolUnit()), Locale.UK);
		
		SimpleDateFormat simpledateformat3 =
			new SimpleDateFormat( (String) ActionFactory.getResource("EXPIRE_DATE_FORMAT_SVR",
					getToolUnit()), Locale.UK);
		
		
		Iterator marketIterator = service.getMarkets(
				getToolID()).iterator();

		while (marketIterator.hasNext()) {
			
			Market market = (Market) marketIterator.next();
			
			// Add underlyings - Start
			list.addAll(ActionFactory.getGroups(market));

			// Add quotations - start
			List marketList = service.getInstruments(market);
			// The service's instrument list is locked while it is iterated, so other threads that
			// hold the same lock cannot change it mid-loop.
			synchronized (marketList) {
				
				Iterator instrumentIterator = marketList.iterator();
				
				while (instrumentIterator.hasNext()) {
					
					Instrument instrument = (Instrument) instrumentIterator
							.next();
					// Skips instruments whose CFICode ActionFactory does not accept as a market
					// product, and those whose Prod is missing or blank after trimming; product
					// keeps the trimmed value.
					if (!ActionFactory.isMarketProduct(instrument
							.getProperty("CFICode")))
						continue;
					
					String product = instrument.getProperty("Prod");
					
					if (product == null || (product = product.trim()).length() == 0)
						continue;
					
					List l = ActionFactory.getExpiryInstruments(product, instrument.getMarket());
					// With no expiry instruments, a single null entry is added so the inner loop
					// still runs once, passing a null related instrument to formatLabel.
					if (l.isEmpty())
						l.add(null);
					Iterator j = l.iterator();
					while(j.hasNext()) {
						Instrument related = (Instrument) j.next();
						try {
						String label = MarketEntry.formatLabel(product, related);
						// The date comes from the outer instrument's ExpireDate, so every label
						// built for it in this loop receives the same date. A ParseException skips
						// only this label's entry, and a label whose dates all fail to parse never
						// enters the map.
						Date date = simpledateformat1.parse(instrument.getProperty("ExpireDate"));
						String expireDate = simpledateformat2.format(date).toUpperCase();
						String svrExpireDate = simpledateformat3.format(date);
						
						Set expireDateSet = (Set) map.get(label);
						
						// The first time a label is seen, its set is created with one extra entry
						// named by the translated ALL_EXPIRE_DATES text. A label reached by three
						// dated instruments therefore holds up to four entries.
						if (expireDateSet == null) {
							expireDateSet = new HashSet();
							map.put(label, expireDateSet);
							expireDateSet.add(
									new SortableNamedDate(ActionFactory.translate(
											"ALL_EXPIRE_DATES", getToolUnit())));
						}
						expireDateSet.add(new SortableNamedDate(expireDate, date, svrExpireDate));

						} catch (ParseException e) {
							log(Level.SEVERE, "cannot format expire date field for " 
									+ instrument +";");
						}
						
					}
				}
			}
		}
		Collections.sort(list);
		
		// Add underlyings - Start
		QuotationHelper.underLyings = Collections.unmodifiableList(list);
		// Add underlyings - End
		
		Map map1 = new HashMap();
		// Each label's set is copied into a list, sorted by SortableNamedDate's own ordering and
		// wrapped as unmodifiable, since a HashSet keeps no order.
		for (Iterator iter2 = map.entrySet().iterator(); iter2.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iter2.next();
			ArrayList dates =  new ArrayList((Collection) entry.getValue());
			Collections.sort((List) dates);
			map1.put(entry.getKey(), Collections.unmodifiableList(dates));
		}
		
		QuotationHelper.expireDates = Collections.unmodifiableMap(map1);
	}

	/**
	 * Builds one left-aligned horizontal toolbar with a hover button for each of the two actions,
	 * so clicking a button takes the same actionPerformed path as the menu item.
	 */
	private List createToolBars() {

		List list1 = new ArrayList();
		
		JToolBar toolbar1 = new JToolBar(JToolBar.HORIZONTAL);
		toolbar1.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolbar1.setName(ToolInstance.getI18NString(getToolUnit(),
				"PRICE_QUOTATION"));
		
		HoverActionButton priceQuotationButton = new HoverActionButton(
				priceQuotationAction);
		priceQuotationButton.setIcon((Icon) ToolInstance.getToolProperty(
				getToolUnit(), "gif_PRICE_QUOTATION"));

		toolbar1.add(priceQuotationButton);
	
		HoverActionButton marketStatisticsButton = new HoverActionButton(
				marketStatisticsAction);
		
		marketStatisticsButton.setIcon((Icon) ToolInstance.getToolProperty(
				getToolUnit(), "gif_MARKET_STATISTICS"));
		
		toolbar1.add(marketStatisticsButton);


		
		list1.add(toolbar1);

		return list1;
	}

	/**
	 * @see it.brilevik.gatemarket.gui.core.ToolInstance#getToolBar()
	 */
	@Override
	public List getToolBar() {
		return listOfToolBar;
	}

	// *** ABSTRACT API CALLBACK METHODS ***

	@Override
	public void _onSubmitNotify(ToolIdentifier toolIdentifier,
			Delivery serverKey, boolean flag, String s, String s1, long l,
			long l1, ReceiveMessage dataListener) {

		// Each notification callback ignores its other arguments and only hands the message to the
		// component registered for the identifier; a message with no registered component is
		// dropped.
		dispatchToCallback(toolIdentifier, dataListener);
	}

	@Override
	public void _onSubscribeNotify(ToolIdentifier toolIdentifier,
			Delivery serverKey, boolean flag, String s, String s1, long l,
			long l1, ReceiveMessage dataListener) {
		dispatchToCallback(toolIdentifier, dataListener);
	}

	@Override
	public void _onUnsubscribeNotify(ToolIdentifier toolIdentifier,
			Delivery serverKey, boolean flag, String s, long l, long l1,
			ReceiveMessage dataListener) {
		dispatchToCallback(toolIdentifier, dataListener);
	}

	@Override
	public void _onSubscribeData(ToolIdentifier toolIdentifier,
			Delivery serverKey, boolean flag, String s, String s1, String s2,
			long l, long l1, ReceiveMessage dataComponent) {
		dispatchToCallback(toolIdentifier, dataComponent);
	}

	@Override
	public void _onSubscribeStatus(ToolIdentifier toolIdentifier,
			Delivery serverKey, boolean flag, String s, String s1, String s2,
			long l, long l1, ReceiveMessage dataListener) {
		dispatchToCallback(toolIdentifier, dataListener);
	}

	@Override
	public void _onUnitStatusData(ToolIdentifier toolIdentifier,
			Delivery serverKey, String s, long l, ReceiveMessage dataListener) {
		dispatchToCallback(toolIdentifier, dataListener);
	}

	@Override
	public void _onInquireNotify(ToolIdentifier toolIdentifier,
			Delivery serverKey, boolean flag, String s, String s1, long l,
			long l1, ReceiveMessage dataListener) {
		dispatchToCallback(toolIdentifier, dataListener);
	}

	@Override
	public void _onInquireData(ToolIdentifier toolIdentifier,
			Delivery serverKey, boolean success, String s, String className, String data,
			boolean lastOne, long l, long l1, ReceiveMessage dataListener) {
		// A component registered for this identifier takes the reply and ends handling; only
		// unclaimed replies are read as saved frame state or frame data.
		if (dispatchToCallback(toolIdentifier, dataListener))
			return;
		if (className.equals(GuiConstants.INQUIRE_FRAME_STATUS)) {
			if (success) {
				
				Properties properties = 
						PropertyParser.parse(data, Constants.SEPARATOR);
		
				String windowType = properties.getProperty("windowType");
				
				long wndID;
				
				// A missing or non-numeric wndID gets a freshly generated serial number, so the
				// restored frame still has an ID for the user-settings request below.
				if (properties.getProperty("wndID") != null) {
					try {
						wndID = Long.parseLong(properties.getProperty("wndID"));
						
					} catch (NumberFormatException _ex) {

						wndID = ToolFrame.generateSerialNumber();
					}

				} else {
					wndID = ToolFrame.generateSerialNumber();
				}
				
				ToolFrame toolFrame = null;
				
				// windowType must be present, or equals throws NullPointerException. Any value
				// other than the two known types leaves toolFrame null and leads to
				// IllegalArgumentException. The create methods show a frame only when its ID is
				// -1.
				if (windowType.equals("priceQuotation")) {
					toolFrame = createPriceQuotationFrame(wndID);
				
				} else if (windowType.equals("marketStatistics")) {
					toolFrame = createMarketStatisticsFrame(wndID);
				}
				
				if (toolFrame != null) {
				
					toolFrame.applySettings(data);
					// After the frame applies the full settings string, user settings are
					// requested with a key such as user=<name>;wndID=<id> followed by the
					// separator, using the ID the frame actually holds.
					loadUserSettings(GuiConstants.USER_SETTINGS_KEY, "user=" + getUserName() 
							+ ";wndID=" + toolFrame.getToolFrameSerialNumber() 
							+ Constants.SEPARATOR);
					
				} else {
					
					throw new IllegalArgumentException(
							"unknown toolframe type");
				}
			}
		} else if (className.equals(GuiConstants.INQUIRE_FRAME_DATA)) {
			// Frame data is applied later on the Swing event thread; lastOne marks the last piece of
			// data.
			if (success)
				SwingUtilities.invokeLater(new FrameDataUpdater(this, data,
						lastOne));
		}
	}

	// *** ADDITIONAL API METHODS ***

	@Override
	public void removeCallbackListener(DataComponent dataComponent) {
		// A null component is ignored; otherwise its ID is removed, so later callbacks carrying
		// that ID are dropped.
		if (dataComponent != null) {
			mapOfToolApiCallBackListener.remove(dataComponent.getDataComponentID());
		}
	}

	@Override
	public void send(DataComponent dataComponent, SendMessage message2) {

		// Registers the component only on its first send; a different component that arrives later
		// with the same ID does not replace the one already stored. The message is sent whether or
		// not registration happened.
		if (!mapOfToolApiCallBackListener.containsKey(dataComponent.getDataComponentID())) {
			mapOfToolApiCallBackListener.put(dataComponent.
					getDataComponentID(), dataComponent);
		}
		sendMessageToServer(message2);
	}

	// *** ToolLogger INTERFACE ***
	@Override
	public void log(Level level, String s) {
		
		
		AppLogger.log(LOG_NAME, level, s);
	}

	@Override
	public boolean isLog(Level level) {
		return AppLogger.isLoggable(LOG_NAME, level);
	}

	@Override
	public void lock(DataComponent dataComponent) {
	}

	@Override
	public void unlock(DataComponent dataComponent) {
	}

	// Menu actions:
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		// -1L marks a frame opened by the user: it keeps its own serial number and is shown at
		// once.
		if (s.equals(PRICE_QUOTATION)) {
			createPriceQuotationFrame(-1L);

		} else if (s.equals(MARKET_STATISTICS)) {
			createMarketStatisticsFrame(-1L);
		}
	}

	// *** TOOL MENU ITEM METHODS ***

	private PriceQuotationToolFrame createPriceQuotationFrame(long wndID) {
		
		String s = (String) priceQuotationAction.getValue("Name");
		ImageIcon icon = 
				(ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),
				"gif_PRICE_QUOTATION");
				
		PriceQuotationToolFrame pfw = new PriceQuotationToolFrame();
		
		pfw.setType("priceQuotation");
		
		// A restored frame takes the saved ID before init and setup run; -1L leaves the frame's
		// own serial number in place.
		if (wndID != -1L) {
			
			pfw.setToolFrameSerialNumber(wndID);
		}
		
		init(pfw);
		pfw.setIcon(icon);
		pfw.setTitle(s);
		pfw.setup(this, wndID);
		// Only user-opened frames are shown here, at 1200 by 900 and centered on screen; restored
		// frames are returned unshown to _onInquireData, which applies their settings.
		if (wndID == -1L) {
			showFrame(pfw, null, null);
		}
		
		return pfw;
	}

	private MarketStatisticsToolFrame createMarketStatisticsFrame(long wndID) {

		String s = (String) marketStatisticsAction.getValue("Name");
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(
				getToolUnit().getToolId(), "gif_MARKET_STATISTICS");
		MarketStatisticsToolFrame pqfw = new MarketStatisticsToolFrame();
		pqfw.setType("marketStatistics");
		if (wndID != -1L) {
			pqfw.setToolFrameSerialNumber(wndID);
		}
		init(pqfw);
		pqfw.setIcon(icon);
		pqfw.setTitle(s);
		
		pqfw.init(this, wndID);
		
		// Same rule as for price quotation frames, but a user-opened statistics frame is 900 by
		// 600 and is centered by the frame's own method.
		if (wndID == -1L) {
			pqfw.setSize(900, 600);
			pqfw.setInCenterOfScreen();
			pqfw.setVisible(true);
		}

		return pqfw;
	}

	private void showFrame(PriceQuotationToolFrame pfw, ImageIcon icon,
			String s) {
		pfw.setSize(1200, 900);
		pfw.setLocationRelativeTo(null);
		pfw.setVisible(true);
	}

	// *** PRIVATE METHODS ***

	private boolean dispatchToCallback(ToolIdentifier toolIdentifier,
			ReceiveMessage dataListener) {
		// Returns true only when a component was registered under the identifier's ID and has been
		// given the message through perform.
		DataComponent dataComponent = findCallbackListener(toolIdentifier);
		if (dataComponent != null) {
			dataListener.perform(dataComponent);
		}
		return dataComponent != null;
	}

	private DataComponent findCallbackListener(ToolIdentifier toolIdentifier) {
		// The identifier's DTCMP property is the data component ID under which send stored the
		// component.
		String s = toolIdentifier.getProperty("DTCMP");
		return (DataComponent) mapOfToolApiCallBackListener.get(s);
	}

	public void unregisterCallback(DataComponent dataComponent) {
		// Same removal as removeCallbackListener but without the null check, so a null component
		// throws NullPointerException.
		mapOfToolApiCallBackListener.remove(dataComponent.getDataComponentID());
	}
}
