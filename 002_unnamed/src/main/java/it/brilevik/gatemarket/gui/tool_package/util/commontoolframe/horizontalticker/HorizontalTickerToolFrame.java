/*
 * Runs a two-row scrolling price ticker window whose rows show computed index lists,
 * dictionary-fed index memberships or a user-picked instrument list. initialize3 builds the ticker
 * and its per-row arrays, sends the six index-dictionary requests through watcherFrameListener,
 * and fills both rows with default selections. Incoming messages reach onOrderInserted: dictionary
 * entries grow mapOfInstrumentsForIndex and schedule a delayed row refresh through startMonitor,
 * while price and intraday entries update one ticker item through setRowBounds. notifyUpdated
 * repopulates a row: it clears the row, releases its old subscriptions, adds each instrument and
 * subscribes it again, keeping the keys per row in mapOfSubscriptions. getFrameData and
 * setFrameData turn row selections, picked instruments and general settings into chained strings
 * and back. initialize3 must run before any other call, because it creates gTicker, monitor,
 * selectedIndices and selectedInstruments.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.ui.ticker.ChangeItem;
import it.brilevik.gatemarket.gui.ui.ticker.MultipleRowsTicker;
import it.brilevik.gatemarket.gui.ui.ticker.TickerException;
import it.brilevik.gatemarket.gui.ui.ticker.TickerPanel;
import it.brilevik.gatemarket.gui.ui.ticker.TickerTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;

import unnamed.Constants;
import unnamed.LinkEvent;
import unnamed.NumberUtils;
import unnamed.OrderEventListener;
import unnamed.OrderListener;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.TradeConstants;
import unnamed.TypeRegistry;
import unnamed.UnitDeliveryKey;

/**
 * Feed callbacks arrive through the OrderListener methods. The TickerCallback methods
 * notifyChanged, notifyUpdated, notifyReset and notifyRemoved are also called directly by the
 * restore code, and showOptions registers this frame as the settings dialog's listener.
 */
public class HorizontalTickerToolFrame extends OptionListenerToolFrame  implements OrderListener, TickerCallback
{
	/**
	 * Receives every subscribe request (onUnitUpdated) and every release (onUnitSelected). It is
	 * assigned only in initialize3, so no subscription can be sent before that call.
	 */
	OrderEventListener watcherFrameListener;
	private MultipleRowsTicker gTicker;
	/**
	 * The SUBSCRIBE names are sent as the class of a request. The NOTIFY names are matched against
	 * the header of incoming messages in onOrderInserted. Each dictionary SUBSCRIBE name has a
	 * NOTIFY counterpart that onOrderInserted routes to one index code.
	 */
	private static final String SUBSCRIBE_PRICE_INFO = "Subscribe.DS.PriceInfo",
	NOTIFY_PRICE_INFO = "Notify.DS.PriceInfo",
	SUBSCRIBE_INDICES_INDEX_INTRADAY = "Subscribe.DS.INDICESIntraday",
	NOTIFY_INDICES_INDEX_INTRADAY = "Notify.DS.INDICESIntraday",
	SUBSCRIBE_INDICES_INDEX_SP_INTRADAY = "Subscribe.DS.INDICESSPIntraday",
	NOTIFY_INDICES_INDEX_SP_INTRADAY = "Notify.DS.INDICESSPIntraday",
	SUBSCRIBE_DS_INDICES_MIB30_DICTIONARY = "Subscribe.DS.INDICESMIB30Dictionary",
	SUBSCRIBE_DS_INDICES_MIDEX_DICTIONARY = "Subscribe.DS.INDICESMIDEXDictionary",
	SUBSCRIBE_DS_INDICES_STAR_DICTIONARY = "Subscribe.DS.INDICESSTARDictionary",
	SUBSCRIBE_DS_INDICES_TSTAR_DICTIONARY = "Subscribe.DS.INDICESTSTARDictionary",
	SUBSCRIBE_DS_INDICES_ALLST_DICTIONARY = "Subscribe.DS.INDICESALLSTDictionary",
	SUBSCRIBE_DS_INDICES_SPMIB_DICTIONARY = "Subscribe.DS.INDICESSPMIBTDictionary",
	NOTIFY_DS_INDICES_MIB30_DICTIONARY = "Notify.DS.INDICESMIB30Dictionary",
	NOTIFY_DS_INDICES_MIDEX_DICTIONARY = "Notify.DS.INDICESMIDEXDictionary",
	NOTIFY_DS_INDICES_STAR_DICTIONARY = "Notify.DS.INDICESSTARDictionary",
	NOTIFY_DS_INDICES_TSTAR_DICTIONARY = "Notify.DS.INDICESTSTARDictionary",
	NOTIFY_DS_INDICES_ALLST_DICTIONARY = "Notify.DS.INDICESALLSTDictionary",
	NOTIFY_DS_INDICES_SPMIB_DICTIONARY = "Notify.DS.INDICESSPMIBTDictionary";
	
	/**
	 * Maps an Integer row number to an ArrayList of the UnitDeliveryKeys subscribed for that row.
	 * addSubscription fills it, and unsubscribeRow empties it each time the row is repopulated.
	 */
	private Map mapOfSubscriptions = new HashMap();
	
	/**
	 * Property name written into every row subscription's ToolIdentifier, so that price and error
	 * handlers can parse back the row they must update.
	 */
	private static String TICKER_ID = "TICKER_ID";

	/**
	 * Stored by initialize3 and only read back through getUnitToolID.
	 */
	private String unitToolID;
	/****
	 * Subscriptions are identified by an incremental number.
	 * During the creation of a new subscription, the number is incremented.
	 * This counter is reset at the application start.
	 */
	private static int subscribeNumber = 0;

	private JPopupMenu popup;
	/**
	 * Key of the header item on each row. notifyUpdated writes the selection label under it, and
	 * startMonitor reads its second value to learn which index the row shows.
	 */
	private static String sharesKey = "Shares";
	
	/**
	 * Created on the first showOptions call and reused for the life of the frame.
	 */
	private TickerSettingsDialog options;
	
	/**
	 * Values compared with an instrument's InstrumentType property. subscribeInstrument sends a
	 * price-info subscription for type 1 (or a missing type), an index-intraday one for 3 and an
	 * S&P-intraday one for 4. getIndices keeps only types 3 and 4.
	 */
	public static final String TYPE_INSTRUMENT =  String.valueOf(1);
	public static final String TYPE_INDEX = String.valueOf(3);
	public static final String TYPE_SP_INDEX = String.valueOf(4);

	/**
	 * Property name that precedes the requested field list in each subscription query.
	 */
	public final String REQUESTED_FIELD_LIST = "RequestedFieldList";

	/**
	 * The dictionary subscription classes that initialize3 requests once each. loadIndexClass maps
	 * each one to the index code whose list it fills.
	 */
	String[] classes = {
			SUBSCRIBE_DS_INDICES_MIB30_DICTIONARY, 
			SUBSCRIBE_DS_INDICES_MIDEX_DICTIONARY, 
			SUBSCRIBE_DS_INDICES_STAR_DICTIONARY, 
			SUBSCRIBE_DS_INDICES_TSTAR_DICTIONARY, 
			SUBSCRIBE_DS_INDICES_ALLST_DICTIONARY, 
			SUBSCRIBE_DS_INDICES_SPMIB_DICTIONARY};
	
	
	/**
	 * Maps an index code to the ArrayList of Instruments received for it. registerIndex puts an
	 * empty list, and a code that was never registered reads back as null.
	 */
	private Map mapOfInstrumentsForIndex;
	
	/**
	 * Selection codes kept in selectedIndices. I_INDICES and I_TH_INDICES are lists computed from
	 * market data, I_SELECTED stands for a user-picked list, and the other codes are
	 * dictionary-fed memberships.
	 */
	public static final String I_INDICES = "Indices";
	public static final String I_TH_INDICES = "TH Indices";
	public static final String I_SPMIB = "S&P/MIB";
	public static final String I_MIB30 = "MIB30";
	public static final String I_MIDEX = "MIDEX";
	public static final String I_ALLSTAR = "AllStar";
	public static final String I_STAR = "STAR";
	public static final String I_TECHSTAR = "TechStar";
	public static final String I_SELECTED = "Instruments";
	
	/**
	 * Built on the first getIndices call and then returned unchanged on every later call.
	 */
	private ArrayList listofIndices;
	
	/**
	 * Either SYMBOL or DESCRIPTION; selects which caption of each ticker item is shown. It is
	 * saved as the DIS_MODE setting.
	 */
	String keyOfVisibleCode = DESCRIPTION;
	private ItemDescriptionComparator instrumentComparator;
	
	/**
	 * One slot per row, created with two entries in initialize3. A slot is non-null while a
	 * delayed refresh task is scheduled for that row, and stopMonitor empties it.
	 */
	DelayedUpdateTask[] monitor;

	/**
	 * Created lazily by the first startMonitor call. The true argument makes its thread a daemon,
	 * so a pending task does not keep the JVM alive.
	 */
	private Timer monitorTimer;

	/**
	 * Shown by startMonitor together with the glass pane while a row refresh is pending.
	 */
	public final Cursor wait = new Cursor(Cursor.WAIT_CURSOR);
	
	/**
	 * Static and shared by all frames of this class. initialize3 sets it from Constants.logoIcon
	 * on its first run, and it becomes the header icon of every row.
	 */
	private static ImageIcon ICON;
	
	/**
	 * Keys used inside the persisted strings: TICKER carries the row number and also prefixes each
	 * row's item name, DIS_MODE the display mode, SPEED the scroll delay and COL_MODE the color
	 * mode.
	 */
	private static final String TICKER = "TICKER",
	DISPLAY_BY = "DIS_MODE",
	SPEED = "SPEED",
	COLOR_MODE = "COL_MODE";
	
	/**
	 * Color modes passed to notifyReset and saved as COL_MODE. Any value other than DARK selects
	 * the light palette.
	 */
	public static final int LIGHT = 0, DARK = 1;
	
	private int colorType = LIGHT;
	
	/**
	 * ALW_ON_TOP is saved as Y or N. GEN is the item name of the general-settings entry, and
	 * setFrameData matches it exactly rather than by prefix.
	 */
	private static final String ALWAYS_ON_TOP = "ALW_ON_TOP",
	GENERAL = "GEN";
	
	/**
	 * Keys of the two captions that addInstrumentToTicker puts in each item's symbol map. Their
	 * values are also the codes passed as the visible code.
	 */
	public static final String SYMBOL = "Symb",
	DESCRIPTION = "Desc";

	private static final String SELECTED_INDEX = "INDEX";
	
	/**
	 * Per-row selection code; initialize3 sets row 0 to I_INDICES and row 1 to I_SPMIB.
	 * buildTickerState saves it, and showOptions hands it to the dialog.
	 */
	private String[] selectedIndices;
	
	/**
	 * Per-row list of picked instruments. notifyUpdated keeps it only when the row shows
	 * I_SELECTED and otherwise sets it to null. restoreInstruments builds it entry by entry.
	 */
	private List[] selectedInstruments;
	
	/**
	 * Keys of the persisted instrument lists: INSTRs_ prefixes both the list and its item names,
	 * and each entry holds a MKT and an ID value.
	 */
	private static final String INSTRUMENTS = "INSTRs_",
	MKT = "MKT",
	INSTR_ID = "ID";
	
	/**
	 * Scroll delay last chosen through notifyRemoved. notifyRemoved gives row i a delay of
	 * delay/(i+1).
	 */
	private int delay = TickerTheme.defaultDelay;
	
	/**
	 * Non-null once pack has added the resize listener, which keeps later pack calls from adding a
	 * second one.
	 */
	private ComponentAdapter compAdap = null;
	
	/**
	 * Height computed by the last pack; the width is then forced to 500.
	 */
	int m_Height;
	
	public final int MONITOR_DELAY = 5000;

	/**
	 * Built on the first getTHIndices call: index instruments whose InstrumentDS ends in S or s,
	 * the complement of listofIndices.
	 */
	private ArrayList listofTHIndices;
	
	public static String gif_HTICKER = "gif_HTICKER";
	
	/**
	 * Property read from a notification's identifier in updateIndexPrice. sendIndexSubscription
	 * sets it to the subscribed index code.
	 */
	private final String F_INDEX_CODE = "IndexCode";
	
	/**
	 * Keys of the dictionary subscriptions sent by loadIndexClass. They are kept apart from the
	 * row subscriptions so that repopulating a row never releases them, and only
	 * unsubscribePending releases them.
	 */
	private List sub = new ArrayList();

	
	
	/**
	 * Builds only the comparator and the empty index map. The ticker, row arrays and subscriptions
	 * are created later by initialize3.
	 */
	public HorizontalTickerToolFrame() {
		super();
		instrumentComparator = new ItemDescriptionComparator(this);
		mapOfInstrumentsForIndex = new HashMap();
		setResizable(true);
	}
	

	public ItemDescriptionComparator getInstrumentComparator() {
		return instrumentComparator;
	}
	
	
	private void log(Level level, String msg) {
	}
	
	/**
	 * Scans every market of this tool once and keeps index-type instruments (types 3 and 4) whose
	 * InstrumentDS does not end in S or s, sorted with instrumentComparator. An exception while
	 * reading one market is printed and the scan moves on to the next market, keeping what was
	 * added so far.
	 */
	private ArrayList getIndices() {
		if (listofIndices != null) return listofIndices;
		listofIndices = new ArrayList();
		List markets = service.getMarkets(toolFrameListener.getToolID());
		int size = markets.size();
		for (int i = 0; i < size; i++) {
			String market = markets.get(i).toString();
			try {
				Iterator itInst = service.getInstruments((Market) markets.get(i)).iterator();
				while (itInst.hasNext()) {
					Instrument inst = (Instrument)itInst.next();
					String instrumentType = inst.getProperty("InstrumentType");
					// A null InstrumentType or InstrumentDS would throw here; the catch below then
					// drops the rest of that market.
					if (instrumentType.equals(TYPE_INDEX) || instrumentType.equals(TYPE_SP_INDEX)) {
						String dsName = inst.getProperty("InstrumentDS");
						// The trailing-letter test splits the indices in two: for example, a
						// description ending in "S" is skipped here and returned by getTHIndices
						// instead.
						if (dsName.endsWith("S") || dsName.endsWith("s")) {
							continue;
						}
						listofIndices.add(inst);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Collections.sort(listofIndices, instrumentComparator);
		return listofIndices;
	}
	
	/**
	 * Same scan as getIndices, but keeps only the index instruments whose InstrumentDS ends in S
	 * or s. The result is cached in the same way and sorted with the same comparator.
	 */
	private ArrayList getTHIndices() {
		if (listofTHIndices != null) return listofTHIndices;
		listofTHIndices = new ArrayList();
		List markets = service.getMarkets(toolFrameListener.getToolID());
		int size = markets.size();
		for (int i = 0; i < size; i++) {
			String market = markets.get(i).toString();
			try {
				Iterator itInst = service.getInstruments((Market) markets.get(i)).iterator();
				while (itInst.hasNext()) {
					Instrument inst = (Instrument)itInst.next();
					String instrumentType = inst.getProperty("InstrumentType");
					if (instrumentType.equals(TYPE_INDEX) || instrumentType.equals(TYPE_SP_INDEX)) {
						String dsName = inst.getProperty("InstrumentDS");
						if (dsName.endsWith("S") || dsName.endsWith("s")) {
							listofTHIndices.add(inst);
						} 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Collections.sort(listofTHIndices, instrumentComparator);
		return listofTHIndices;
	}
	
	
	
	/**
	 * Must be the first call after construction. It fixes the row count at two, builds the ticker,
	 * and requests every index dictionary. Only when subscribe is true does it fill row 0 with the
	 * computed index list and row 1 with the S&P/MIB membership.
	 */
	public void initialize3(OrderEventListener orderEventListener, String unitToolID, boolean subscribe) {
		this.watcherFrameListener = orderEventListener;
		if (ICON == null) {
			ICON = Constants.logoIcon;
		}
		this.unitToolID = unitToolID;
		// Two slots, matching the two rows created by MultipleRowsTicker(2) in createTicker.
		monitor = new DelayedUpdateTask[2];
		selectedIndices = new String[2];
		selectedIndices[0] = I_INDICES;
		selectedIndices[1] = I_SPMIB;
		selectedInstruments = new ArrayList[2];
		keyOfVisibleCode = DESCRIPTION;
		// The ticker must exist before the rows are filled below and before any dictionary reply
		// can trigger startMonitor.
		createTicker();
		
		// INITIALIZE INDEX MAPS
		for (int i = 0; i < classes.length; i ++)
			loadIndexClass(classes[i]);
		
		// With subscribe false, the rows stay empty and only the default selection codes remain
		// set.
		if (!subscribe) return;
		
		// Row 0 is filled at once from local market data through getIndices.
		notifyUpdated(0, I_INDICES, getInstrumentsForIndex(I_INDICES), DESCRIPTION);
		// The S&P/MIB list holds only what dictionary replies have delivered so far. When it is
		// empty, a placeholder item keyed TMP reading "Loading Data" fills the row until
		// addInstrumentToIndex triggers a refresh through startMonitor.
		ArrayList data = getInstrumentsForIndex(I_SPMIB);
		notifyUpdated(1, I_SPMIB, data, DESCRIPTION);
		if (data.size() == 0) {
			try {
				gTicker.setRowItem(1, "TMP", "Loading Data", "Loading Data");
			} catch (TickerException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Returns the live list for a code: the two computed lists for I_INDICES and I_TH_INDICES, and
	 * the map entry for the others, which is null for an unregistered code. Callers change the
	 * list in place, as addInstrumentToIndex does.
	 */
	public ArrayList getInstrumentsForIndex(String indexCode) {
		if (indexCode.equals(I_INDICES)) return getIndices();
		if (indexCode.equals(I_TH_INDICES)) return getTHIndices();
		return ((ArrayList)mapOfInstrumentsForIndex.get(indexCode));
	}

	/**
	 * Replaces any existing list for the code with an empty one.
	 */
	public void registerIndex(String indexCode) {
		mapOfInstrumentsForIndex.put(indexCode, new ArrayList());
	}

	/**
	 * Registers an empty list for the index code tied to classID unless one already exists, then
	 * sends a dictionary subscription for every instrument code. A classID that matches none of
	 * the six registers nothing but is still sent.
	 */
	private void loadIndexClass(String classID) {
		if (classID.equals(SUBSCRIBE_DS_INDICES_MIB30_DICTIONARY)) {
			// An existing list means the class was already requested, so the early return prevents
			// a second registration and a second subscription.
			if (getInstrumentsForIndex(I_MIB30) != null) return;
			registerIndex(I_MIB30);
		} else
			if (classID.equals(SUBSCRIBE_DS_INDICES_MIDEX_DICTIONARY)) {
				if (getInstrumentsForIndex(I_MIDEX) != null) return;
				registerIndex(I_MIDEX);
			} else
				if (classID.equals(SUBSCRIBE_DS_INDICES_STAR_DICTIONARY)) {
					if (getInstrumentsForIndex(I_STAR) != null) return;
					registerIndex(I_STAR);
				} else
					if (classID.equals(SUBSCRIBE_DS_INDICES_TSTAR_DICTIONARY)) {
						if (getInstrumentsForIndex(I_TECHSTAR) != null) return;
						registerIndex(I_TECHSTAR);
					} else
						if (classID.equals(SUBSCRIBE_DS_INDICES_ALLST_DICTIONARY)) {
							if (getInstrumentsForIndex(I_ALLSTAR) != null) return;
							registerIndex(I_ALLSTAR);
						} else
							if (classID.equals(SUBSCRIBE_DS_INDICES_SPMIB_DICTIONARY)) {
								if (getInstrumentsForIndex(I_SPMIB) != null) return;
								registerIndex(I_SPMIB);
						}

		// The query is key and value pairs joined with Constants.equalsSign and separated by
		// Constants.semicolonSign: a wildcard instrument code, the indices disseminator, and the
		// user as operator.
		String query = new StringBuffer().append("InstrumentCode").append(Constants.equalsSign)
		.append("*").append(Constants.semicolonSign)
		.append("GKDisseminator").append(Constants.equalsSign).append(TradeConstants.INDICES_LABEL).append(Constants.semicolonSign)
		.append("GMOperator").append(Constants.equalsSign).append(toolFrameListener.getUserName()).toString();

		// Unlike buildSubscriptionKey, this key has no counter, so repeated requests for one class
		// carry the same OBJ_ID.
		String objID = buildIndexKey(TradeConstants.INDICES_LABEL, classID);
		ToolIdentifier up = getToolIdentifier().copy();
		up.setProperty("GKDisseminator", TradeConstants.INDICES_LABEL);
		up.setProperty("OBJ_ID", objID);
		
		// Every subscription in this frame uses service ID "20". The market ID is the indices
		// label here and the disseminator in the row subscriptions.
		Delivery serviceIdentifier = new Delivery();
		serviceIdentifier.setServiceID("20");
		serviceIdentifier.setMarketID(TradeConstants.INDICES_LABEL);
		
		UnitDeliveryKey unitDeliveryKey = new UnitDeliveryKey(up, serviceIdentifier);
		
		// Recorded in sub before the request is sent, so unsubscribePending can release it later.
		sub.add(unitDeliveryKey);
		watcherFrameListener.onUnitUpdated(unitDeliveryKey, classID, query, Constants.metaClass);
		
	}

	// ////////////////////////////////////////////////////////////////////////
	// BEGIN GRAPHICS
	// ////////////////////////////////////////////////////////////////////////

	/**
     * @see java.awt.Window#pack()
     **/
    @Override
    public void pack() {
		// Lets Swing compute the natural height, then forces the width to 500 with that height.
		// The resize listener is attached on the first pack only.
		super.pack();
		// recalculate the height
		m_Height = getHeight();
		
		setSize(500, m_Height);
		
		if (compAdap != null) return;
		
		compAdap = new FrameResizeListener(this);
		addComponentListener(compAdap);
	}
    
	private void createTicker() {
		// The assignments change static TickerTheme fields, so the new colors also apply to any
		// ticker built after this point.
		if (Constants.isTpMode()) {
			// CUSTOMIZE COLORS
			TickerTheme.defaultBackground = new Color(184, 207, 229);
			TickerTheme.navyColor = Color.black;
		}
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 0));

		// Close button suppressed
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Adds listener for "x" button
		this.addWindowListener(new FrameCloseListener(this));
		
		JPanel jp = new JPanel(new BorderLayout());
		// Two rows; the per-row arrays in initialize3 and the two-row loops in showOptions and
		// updateTitle depend on this count.
		gTicker = new MultipleRowsTicker(2);
		
		// REGISTER FOR CLICK EVENTS
		createPopupMenu();
		PopupMouseListener popupListener = new PopupMouseListener(this);
		int rows = gTicker.getRowCount();
		for (int i = 0; i < rows; i++) {
			try {
				gTicker.getRow(i).getController().addMouseListener(popupListener);
			} catch (TickerException e)
				{e.printStackTrace();}
		}
		
		try {
			// Row 1 scrolls with half the default delay. notifyRemoved keeps the same ratio,
			// giving row i speed/(i+1).
			gTicker.getRow(1).setDelay(TickerTheme.defaultDelay / 2);
		} catch (TickerException e) {
			e.printStackTrace();
		}

		// INITIALIZE FORMATS TO LOCAL TYPES 
		try {
			// Both rows get the same price format and variation format, looked up in TypeRegistry.
			Format priceFormat = TypeRegistry.getInstance().getTypeByIds(2, 19).getFormat();
			Format varPriceFormat = TypeRegistry.getInstance().getTypeById(2).getFormat();
			gTicker.setRowFormats(0, priceFormat, varPriceFormat);
		} catch (TickerException e) {
			e.printStackTrace();
		}
		
		// INITIALIZE FORMATS TO LOCAL TYPES 
		try {
			Format priceFormat = TypeRegistry.getInstance().getTypeByIds(2, 19).getFormat();
			Format varPriceFormat = TypeRegistry.getInstance().getTypeById(2).getFormat();
			gTicker.setRowFormats(1, priceFormat, varPriceFormat);
		} catch (TickerException e) {
			e.printStackTrace();
		}
		
		
		try {
			// Scrolling starts before any item is added; items set later by notifyUpdated join the
			// running rows.
			gTicker.startRowScrolling(0);
		} catch (TickerException e) {
			e.printStackTrace();
		}

		try {
			gTicker.startRowScrolling(1);
		} catch (TickerException e) {
			e.printStackTrace();
		}

		jp.add(gTicker.getPanel(), BorderLayout.NORTH);
		contentPane.add(jp, BorderLayout.CENTER);

	}
	
	// ////////////////////////////////////////////////////////////////////////
	// END GRAPHICS
	// ////////////////////////////////////////////////////////////////////////

	final synchronized void unsubscribePending() {
		// Releases every dictionary subscription through onUnitSelected and then empties the list,
		// so a second call sends nothing. It is synchronized with the other subscription methods
		// on this frame.
		if (sub == null) 
			return;
		
		for (int i = 0; i < sub.size(); i++) {
			UnitDeliveryKey key = (UnitDeliveryKey)sub.get(i);
			watcherFrameListener.onUnitSelected(key);
		}
		
		sub.clear();
		
	}

	
	/**
	 * Releases every subscription recorded for the row and empties its list. The list stays in the
	 * map, where addSubscription reuses it. A row with nothing recorded is left alone.
	 */
	private synchronized void unsubscribeRow(int row) {
		ArrayList list = (ArrayList)mapOfSubscriptions.get(new Integer(row));
		if (list == null) 
			return;
		
		for (int i = 0; i < list.size(); i++) {
			UnitDeliveryKey key = (UnitDeliveryKey)list.get(i);
			watcherFrameListener.onUnitSelected(key);
		}
		
		list.clear();
		
	}

	
	
	/**
	 * Cancels the row's pending delayed refresh and clears its slot.
	 */
	final synchronized void stopMonitor(int rowID) {
		// Does nothing when no task is scheduled for the row. After the slot is cleared, the next
		// startMonitor for the row schedules a new task.
		DelayedUpdateTask update = monitor[rowID];
		if (update == null)
			return;
		update.cancel();
		monitor[rowID] = null;
	}

	// ////////////////////////////////////////////////////////////////////////
	// BEGIN MESSAGING <NOTIFICATIONS>
	// ////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onOrderInserted(ToolIdentifier unitDeliveryData, boolean success, String data, String header, String metaData) {
		
		 // Failed deliveries are dropped. Successful ones are dispatched by header: intraday index
		 // updates, price info, and the six dictionary notifications, each sent to its own index
		 // code. Any other header is ignored.
		 if (!success) 
			 return;

		 if (header.equals(NOTIFY_INDICES_INDEX_INTRADAY) || 
				 header.equals(NOTIFY_INDICES_INDEX_SP_INTRADAY)) {

			  updateIndexPrice(unitDeliveryData, data);

		 } else 
			 if (header.equals(NOTIFY_PRICE_INFO)) {
				 updatePriceInfo(unitDeliveryData, data);
				 
			 } else 
					 if (header.equals(NOTIFY_DS_INDICES_ALLST_DICTIONARY)) {
						 applyInstrumentDictionary(data, I_ALLSTAR);
					 } 
					 else
						 if (header.equals(NOTIFY_DS_INDICES_MIB30_DICTIONARY)) {
							 applyInstrumentDictionary(data, I_MIB30);
						 } 
						 else
							 if (header.equals(NOTIFY_DS_INDICES_MIDEX_DICTIONARY)) {
								 applyInstrumentDictionary(data, I_MIDEX);
							 } 
							 else
								 if (header.equals(NOTIFY_DS_INDICES_STAR_DICTIONARY)) {
									 applyInstrumentDictionary(data, I_STAR);
								 } 
								 else
									 if (header.equals(NOTIFY_DS_INDICES_TSTAR_DICTIONARY)) {
										 applyInstrumentDictionary(data, I_TECHSTAR);
									 } 
									 else
										 if (header.equals(NOTIFY_DS_INDICES_SPMIB_DICTIONARY)) {
											 applyInstrumentDictionary(data, I_SPMIB);
		 }

	}

	/**
	 * Turns one dictionary entry into an index member. The instrument code is looked up in the
	 * MTA-TE market; a match is rebuilt from its properties with Market set to the indices label,
	 * and a miss is built straight from the message's own properties.
	 */
	private void applyInstrumentDictionary(String data, String indexCode) {
		Properties props = PropertyParser.parse(data, Constants.semicolonSign);
		String instrumentCode = props.getProperty("InstrumentCode");
		if (instrumentCode == null || instrumentCode.length() == 0) {
			log(Level.SEVERE, "onAllSTDictionary. MISSING FIELD <InstrumentCode> " + data);
			return;
		}
		
		// Dictionary members are always resolved in this one fixed market, whatever index they
		// belong to.
		String dealingMarket = "MTA-TE";
		
		Instrument instrument = service.getInstrument(dealingMarket, instrumentCode);
		Instrument inst = null;
		if (instrument == null) {
			log(Level.SEVERE, "onAllSTDictionary. MISSING INSTRUMENT FOR INSTRUMENT CODE "+ instrumentCode + " OF " + dealingMarket);
			inst = new Instrument(props);
		} else {
			Properties p = instrument.getProperties();
			// With Market set to the indices label, subscribeInstrument later adds the country,
			// currency and segment fields, and restoreInstruments maps the label back to MTA-TE.
			p.put("Market", TradeConstants.INDICES_LABEL);
			inst = new Instrument(p);
		}
		

		addInstrumentToIndex(indexCode, inst);	
		
	}

	
	/**
	 * Ignores an instrument the list already contains, according to its equals. Otherwise it adds
	 * it, re-sorts the list and asks both rows to refresh; startMonitor acts only on a row that
	 * currently shows this index.
	 */
	private void addInstrumentToIndex(String indexCode, Instrument inst) {
		ArrayList list = getInstrumentsForIndex(indexCode);
		if (list.contains(inst)) 
			return;
		
		list.add(inst);
		Collections.sort(list, instrumentComparator);
		startMonitor(0, indexCode, list);
		startMonitor(1, indexCode, list);
	}

	
	/**
	 * notifyUpdated writes a dictionary index's code as the second value of the sharesKey item, so
	 * a row whose second value differs from classID, or whose header is missing, is left alone.
	 * Otherwise the window shows the wait state and the row's refresh task is scheduled or
	 * postponed.
	 */
	private synchronized void startMonitor(int rowID, String classID, ArrayList symbols) {
		try {
			String[] items = gTicker.getRowItems(rowID, sharesKey);
			if (items == null) 
				return;
			
			String currentClassID = items[1];
			if (currentClassID == null || !currentClassID.equals(classID)) {
				return;
			}

			// The glass pane covers the window while the refresh is pending. Its mouse and motion
			// listeners are added only when none are present, so repeated calls do not stack them.
			getGlassPane().setVisible(true);
			setCursor(wait);
			if (getGlassPane().getMouseListeners().length == 0) {
				getGlassPane().addMouseListener(new FrameMouseAdapter(this));
			}
			
			if (getGlassPane().getMouseMotionListeners().length == 0) {
				getGlassPane().addMouseMotionListener(new FrameMouseMotionAdapter(this));
			}
			
			// Keeps at most one task per row. The first call schedules the task to run now and then
			// every 1000 ms, and later calls only push the last activity time forward.
			long now = System.currentTimeMillis();
			DelayedUpdateTask update = monitor[rowID];
			if (update == null) {
				// THE UPDATE RUNS ON A SEPARATE TIMER THREAD
				update = new DelayedUpdateTask(this, classID, symbols, rowID);
				update.setLastActivityTime(now);
				monitor[rowID] = update;
				if (monitorTimer == null) {
					monitorTimer = new Timer(true);
				}
				monitorTimer.scheduleAtFixedRate(update, 0, 1000);
			} else {
				update.setLastActivityTime(now);
			}
		} catch (TickerException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Applies one intraday index update. The IndexCode, TICKER_ID and GKDisseminator properties
	 * set by sendIndexSubscription locate the instrument and the row. The update is dropped when
	 * any of them is missing, when the instrument is unknown, or when the row no longer holds the
	 * code.
	 */
	private synchronized void updateIndexPrice(ToolIdentifier unitDeliveryData, String data) {
		try {

			
			String code = unitDeliveryData.getProperty(F_INDEX_CODE);
			
			if (code == null || code.length() == 0) {
				log(Level.SEVERE, "onLastTradePrice. MISSING FIELD <IndexCode> Unit " + unitDeliveryData);
				return;
			}

			String tickerID = unitDeliveryData.getProperty(TICKER_ID);
			if (tickerID == null || tickerID.length() == 0) {
				log(Level.SEVERE, "onLastTradePrice. MISSING FIELD <TickerID> Unit " + unitDeliveryData);
				return;
			}

			String dissemination = unitDeliveryData.getProperty("GKDisseminator");
			if (dissemination == null || dissemination.length() == 0) {
				log(Level.SEVERE, "onLastTradePrice. MISSING FIELD <GKDisseminator> Unit " + unitDeliveryData);
				return;
			}
			
			Properties propsData = PropertyParser.parse(data, Constants.semicolonSign);
			
			Instrument inst = service.getInstrument(dissemination, code);
			if (inst == null) {
				log(Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT FOR Market<" + dissemination + ">, InstrumentID <" + code + ">");
				return;
			}
			
			// A TICKER_ID that is not a number throws NumberFormatException, which the catch below
			// prints.
			int row = Integer.parseInt(tickerID);
			
			String item = gTicker.getRowValue(row, code);
			if (item == null) {
				log(Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT ON TICKER <" + tickerID + ">, InstrumentID <" + code + ">");
				return;
			}
			
			// A missing LastTradePrice counts as 0 in the variation worked out below.
			String sTmpLst = propsData.getProperty("LastTradePrice");
			
			double lastPrice = 0;
			
			if (sTmpLst != null && sTmpLst.length() != 0) {
				lastPrice = Double.parseDouble(sTmpLst);
			}
			
			double lastPriceVar = 0;
			
			// A percent difference sent by the feed is used as it is. Otherwise the variation is
			// ((last - ref) / ref) * 100, rounded to 2 places: last 105 with ref 100 gives 5.0,
			// last 99.5 gives -0.5. A zero reference gives +infinity, and a missing reference
			// gives -Double.MAX_VALUE.
			String percDiff = propsData.getProperty("LstTrdPrcVsRefPrcPercDiff");
			
			if (percDiff != null && percDiff.length() != 0) {
				lastPriceVar = Double.parseDouble(percDiff);
			} else {
				String sTmp = inst.getProperty("ReferencePrice");
				if (sTmp != null && sTmp.length() != 0) {
					double tmp = Double.parseDouble(sTmp);
					if (tmp == 0) {
						lastPriceVar = Double.POSITIVE_INFINITY;
						log(Level.SEVERE, "onLastTradePrice. Reference price is zero [Double.parseDouble(" + sTmp + ")=" + tmp + "] FOR INSTRUMENT Market<" + dissemination + ">, InstrumentID <" + code + ">");
					} else {
						lastPriceVar = ((lastPrice - tmp) / tmp) * 100;
						lastPriceVar = NumberUtils.round(lastPriceVar, 2);
					}
				} else {
					lastPriceVar = -Double.MAX_VALUE;
				}
			}

			// Writes both values onto the item keyed by the index code, the same key
			// addInstrumentToTicker used.
			gTicker.setRowBounds(row, code, item, lastPrice, lastPriceVar);
			
		} catch (TickerException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Same steps as updateIndexPrice with two differences: an update from the indices disseminator
	 * is looked up in MTA-TE, and the ticker item is found by the local instrument's own
	 * InstrumentCode rather than by the code in the message.
	 */
	private synchronized void updatePriceInfo(ToolIdentifier unitDeliveryData, String data) {
		try {

			
			String code = unitDeliveryData.getProperty("InstrumentCode");
			
			if (code == null || code.length() == 0) {
				log(Level.SEVERE, "onLastTradePrice. MISSING FIELD <InstrumentID> Unit " + unitDeliveryData);
				return;
			}

			String tickerID = unitDeliveryData.getProperty(TICKER_ID);
			if (tickerID == null || tickerID.length() == 0) {
				log(Level.SEVERE, "onLastTradePrice. MISSING FIELD <TickerID> Unit " + unitDeliveryData);
				return;
			}

			String dissemination = unitDeliveryData.getProperty("GKDisseminator");
			if (dissemination == null || dissemination.length() == 0) {
				log(Level.SEVERE, "onLastTradePrice. MISSING FIELD <GKDisseminator> Unit " + unitDeliveryData);
				return;
			}
			
			Properties propsData = PropertyParser.parse(data, Constants.semicolonSign);
			
			// IF GK HAS SENT THE DATA RELATING TO "INDICES" MARKET, USE "MTA-TE" LOCAL VALUES
			
			String markets = TradeConstants.INDICES_LABEL.equals(dissemination) ? "MTA-TE" : dissemination;
				
			Instrument inst = service.getInstrument(markets, code);
			if (inst == null) {
				log(Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT FOR Market<" + dissemination + ">, InstrumentID <" + code + ">");
				return;
			}
			
			int row = Integer.parseInt(tickerID);
			
			String tickerKey = inst.getProperty("InstrumentCode");
			String item = gTicker.getRowValue(row, tickerKey);
			if (item == null) {
				log(Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT ON TICKER <" + tickerID + ">, InstrumentID <" + code + ">");
				return;
			}
			
			String sTmpLst = propsData.getProperty("LastTradePrice");
			
			double lastPrice = 0;
			
			if (sTmpLst != null && sTmpLst.length() != 0) {
				lastPrice = Double.parseDouble(sTmpLst);
			}
			
			double lastPriceVar = 0;
			
			String percDiff = propsData.getProperty("LstTrdPrcVsRefPrcPercDiff");
			
			if (percDiff != null && percDiff.length() != 0) {
				lastPriceVar = Double.parseDouble(percDiff);
			} else {
				String sTmp = inst.getProperty("ReferencePrice");
				if (sTmp != null && sTmp.length() != 0) {
					double tmp = Double.parseDouble(sTmp);
					if (tmp == 0) {
						lastPriceVar = Double.POSITIVE_INFINITY;
						log(Level.SEVERE, "onLastTradePrice. Reference price is zero [Double.parseDouble(" + sTmp + ")=" + tmp + "] FOR INSTRUMENT Market<" + dissemination + ">, InstrumentID <" + code + ">");
					} else {
						lastPriceVar = ((lastPrice - tmp) / tmp) * 100;
						lastPriceVar = NumberUtils.round(lastPriceVar, 2);
					}
				} else {
					lastPriceVar = -Double.MAX_VALUE;
				}
			}

			gTicker.setRowBounds(row, tickerKey, item, lastPrice, lastPriceVar);
			
		} catch (TickerException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Modifications are ignored by this ticker.
	 */
	@Override
	public void onOrderModified(ToolIdentifier unitDeliveryData, boolean aborted, String data, String header) {

	}

	/**
	 * Blanks a row item only for the three row-feed classes and only for the connection-loss
	 * headers. Dictionary subscriptions carry no SubscriptionClass, so they return at the first
	 * check.
	 */
	@Override
	public void onOrderRejected(ToolIdentifier unitDeliveryData, String header) {
		String sClass = unitDeliveryData.getProperty("SubscriptionClass");
		if (sClass == null || sClass.length() == 0) 
			return;
		
		if (!sClass.equals(SUBSCRIBE_PRICE_INFO) && 
				!sClass.equals(SUBSCRIBE_INDICES_INDEX_INTRADAY) &&
				!sClass.equals(SUBSCRIBE_INDICES_INDEX_SP_INTRADAY)) 
			return;

		if (header.equals("CONNECTION_CRASH") || 
				header.equals("CONNECTION_DOWN") ||
				header.equals("GK_SERVER_DOWN")) {
			
			
			resetTickerOnError(unitDeliveryData);
			
		}
		

	}



	/**
	 * @param key
	 * @param sValue
	 */
	@Override
	public void setFrameData(String key, String sValue) {
		// GEN must match exactly, while row entries are matched by prefix (TICKER0, INSTRs_0 and
		// so on). getFrameData writes GEN last, so on restore instruments are added with the
		// current display mode and restoreGeneralSettings then switches every row's caption.
		if (key.equals(GENERAL) ) {
			restoreGeneralSettings(sValue);
		} else if (key.startsWith(TICKER)) {
			restoreIndexSelection(sValue);
		} else if (key.startsWith(INSTRUMENTS)) {
			restoreInstruments(sValue);
		}
	}



	/**
	 * Collects one TICKER entry per row, then the instrument chunks, then the GEN entry. Each
	 * entry gets a CHAIN_KEY: 1 for the first (-1 if it is the only one), 0 for the last and 2 for
	 * those in between. With two rows and no chunks the three entries are marked 1, 2 and 0.
	 */
	@Override
	public String[] getFrameData() {
		List list = new ArrayList();
		int rows = gTicker.getRowCount();
		for (int i = 0; i < rows; i++) {
			list.add(buildTickerState(i));
		}
		
		for (int i = 0; i < rows; i++) {
			appendInstrumentStrings(i, list);
		}
		
		list.add(buildGeneralState());
		
		String[] values = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			StringBuffer buf = (StringBuffer)list.get(i);
			if (i == 0) {
				if (list.size() == 1) {
					buf.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("-1").append(Constants.semicolonSign);
				} else {
					buf.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("1").append(Constants.semicolonSign);
				}
			} else if (i == list.size() - 1){
				buf.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("0").append(Constants.semicolonSign);
			} else {
				buf.append(TradeConstants.CHAIN_KEY).append(Constants.equalsSign).append("2").append(Constants.semicolonSign);
			}
			values[i] = buf.toString();
		}
		
		return values;
	}

	
	/**
	 * @param sValue
	 */
	private void restoreInstruments(String sValue) {
		// Restores one instrument chunk. The row gets the I_SELECTED header, and each entry is
		// resolved by market and instrument ID and then added and subscribed. Found instruments
		// are appended to selectedInstruments without duplicates, so several chunks for one row
		// add up. Entries that cannot be resolved are skipped.
		try {
			Properties aux = PropertyParser.parse(sValue, Constants.equalChar, Constants.semicolonChar);
			String sTicker = aux.getProperty(TICKER);
			if (sTicker == null || sTicker.length() == 0) {
				return;
			}
			int ticker = Integer.parseInt(sTicker);
			String sList = aux.getProperty(INSTRUMENTS);
			if (sList == null || sList.length() == 0) {
				return;
			}
			// Entries are separated by Constants.markChar, and within an entry the MKT and ID
			// pairs by Constants.commaChar, mirroring appendInstrumentStrings.
			List list = PropertyParser.split(sList, Constants.markChar);
			if (list == null || list.size() == 0) {
				return;
			}
			try {
				gTicker.setRowIcon(ticker, sharesKey, ICON);
				selectedIndices[ticker] = I_SELECTED;
				gTicker.setRowItem(ticker, sharesKey, I_SELECTED, "");
				updateTitle();
			} catch (TickerException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < list.size(); i++) {
				Properties auxInstr = PropertyParser.parse((String)list.get(i), Constants.equalChar, Constants.commaChar);
				String instrumentID = auxInstr.getProperty(INSTR_ID);
				String market = auxInstr.getProperty(MKT);
				
				// Saved instruments from the indices label are resolved in MTA-TE, the market
				// applyInstrumentDictionary looked them up in.
				market = market.equals(TradeConstants.INDICES_LABEL) ? "MTA-TE" : market;
						
				Instrument inst = service.findByInstrumentId(market, instrumentID);
				try {
					if (inst != null) {
						// Uses keyOfVisibleCode as it stands at this moment; a later GEN entry can
						// still change the caption.
						addInstrumentToTicker(ticker, inst, keyOfVisibleCode);
						List instrlist = selectedInstruments[ticker];
						if (instrlist == null) {
							instrlist = new ArrayList();
							selectedInstruments[ticker] = instrlist;
						}
						if (!instrlist.contains(inst)) {
							instrlist.add(inst);
						}
					}
				} catch (TickerException e) {
					e.printStackTrace();
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * @param sValue
	 */
	private void restoreIndexSelection(String sValue) {
		// Restores a row's selection. For I_SELECTED it only records the code and leaves the
		// filling to the INSTRs_ chunks; for any other code it reloads the row through
		// notifyUpdated and shows the Loading Data placeholder while the list is empty.
		try {
			Properties aux = PropertyParser.parse(sValue, Constants.equalChar, Constants.semicolonChar);
			String sTicker = aux.getProperty(TICKER);
			if (sTicker == null) {
				return;
			}
			int ticker = Integer.parseInt(sTicker);
			String index = aux.getProperty(SELECTED_INDEX);
			if (index == null) {
				return;
			}
			selectedIndices[ticker] = index;
			
			if (index.equals(I_SELECTED)) {
				
				return;
			}
			ArrayList indexInstr = getInstrumentsForIndex(index);
			notifyUpdated(ticker, index, indexInstr, keyOfVisibleCode);
			if (indexInstr.size() == 0) {
				try {
					gTicker.setRowItem(ticker, "TMP", "Loading Data", "Loading Data");
				} catch (TickerException e) {
					e.printStackTrace();
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * @param sValue
	 */
	private void restoreGeneralSettings(String sValue) {
		// Every setting is optional. Any DIS_MODE other than Desc selects Symbol and is applied to
		// every row. SPEED goes to notifyRemoved, COL_MODE to notifyReset, and ALW_ON_TOP counts
		// as true only for "Y". A non-numeric speed or color is printed and skipped without
		// stopping the rest.
		Properties aux = PropertyParser.parse(sValue, Constants.equalChar, Constants.semicolonChar);
		String caption = aux.getProperty(DISPLAY_BY);
		if (caption != null) {
			if (caption.equals(String.valueOf(DESCRIPTION))) {
				keyOfVisibleCode = DESCRIPTION;
			} else {
				keyOfVisibleCode = SYMBOL;
			}
			
			int rows = gTicker.getRowCount();
			for (int i = 0; i < rows; i++) {
				notifyChanged(i, keyOfVisibleCode);
			}
		}
		try {
			caption = aux.getProperty(SPEED);
			if (caption != null) {
				delay = Integer.parseInt(caption);
				notifyRemoved(delay);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			caption = aux.getProperty(COLOR_MODE);
			if (caption != null) {
				colorType = Integer.parseInt(caption);
				notifyReset(colorType);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		caption = aux.getProperty(ALWAYS_ON_TOP);
		if (caption != null) {
			setAlwaysOnTop(caption.equals("Y"));
		}
	}

	
	/**
	 * @param list
	 */
	private void appendInstrumentStrings(int row, List list) {
		// Saves a row's picked instruments only when its list is non-empty and its selection is
		// I_SELECTED, I_INDICES or I_TH_INDICES. Each entry is appended as MKT and ID pairs ended
		// by markChar. Whenever the text passes 10000 characters, the chunk is closed and a new
		// one starts with the same row prefix.
		List instr = selectedInstruments[row];
		if (instr == null || instr.size() == 0) 
			return;

		String selected = selectedIndices[row];
		if (selected == null || selected.length() == 0) 
			return;			

		if (!selected.equals(I_SELECTED) && !selected.equals(I_INDICES) && !selected.equals(I_TH_INDICES)) {
			return;
		}
		// A chunk can exceed this limit by one entry, because the length is checked only after an
		// entry is appended. If the second of three entries passes the limit, chunk 0 holds
		// entries 1 and 2 and chunk 1 holds entry 3.
		int chars = 10000;
		int size = instr.size();
		
		List values = new ArrayList();
		
		String s = new StringBuffer().append(TICKER).append(Constants.equalChar).append(row).append(Constants.semicolonChar).append(INSTRUMENTS).append(Constants.equalChar).toString();
		for (int i = 0; i < size; i++) {
			Instrument inst = (Instrument)instr.get(i);
			s = new StringBuffer().append(s).append(MKT).append(Constants.equalChar)
			.append(inst.getProperty("Market")).append(Constants.commaChar).append(INSTR_ID).append(Constants.equalChar)
			.append(inst.getProperty("InstrumentID")).append(Constants.markChar).toString();
			
			if (s.length() > chars) {
				values.add(new StringBuffer(s).append(Constants.semicolonChar).toString());
				s = new StringBuffer().append(TICKER).append(Constants.equalChar).append(row).append(Constants.semicolonChar).append(INSTRUMENTS).append(Constants.equalChar).toString();
			}
		}
		
		// The last chunk is kept only if it ends with an entry; after a split on the final entry
		// it holds just the prefix and is dropped.
		if (s.length() > 0 && s.endsWith(String.valueOf(Constants.markChar))) {
			values.add(new StringBuffer(s).append(Constants.semicolonChar).toString());
		}
		
		String userName = getToolFrameListener().getUserName();
		long windID = getToolFrameSerialNumber();

		for (int i = 0; i < values.size(); i++) {
			StringBuffer buf = new StringBuffer().append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign).append(userName).append(Constants.semicolonSign);
			buf.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(windID).append(Constants.semicolonSign);
			// Chunks are stored under item names INSTRs_0, INSTRs_1 and so on, numbered per row
			// from 0. setFrameData routes every key with the INSTRs_ prefix to restoreInstruments.
			buf.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign).append(INSTRUMENTS).append(i).append(Constants.semicolonSign);
			buf.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign).append(values.get(i)).append(Constants.semicolonSign);
			
			list.add(buf);
		}
		
		
	}

	
	/**
	 * @param row
	 * @return
	 */
	private StringBuffer buildTickerState(int row) {
		// Wraps "TICKER, row, INDEX, code" (inner pairs joined by equalChar and semicolonChar) in
		// the outer user, window, item and data fields (joined by equalsSign and semicolonSign).
		// The item is TICKER plus the row number, for example TICKER1. An empty selection is saved
		// as I_INDICES.
		String userName = getToolFrameListener().getUserName();
		long windID = getToolFrameSerialNumber();
		
		StringBuffer b = new StringBuffer();
		b.append(TICKER).append(Constants.equalChar).append(row).append(Constants.semicolonChar);
		
		String item = selectedIndices[row];
		
		if (item == null || item.length() == 0) {
			item = I_INDICES;
			
		}
		b.append(SELECTED_INDEX).append(Constants.equalChar).append(item).append(Constants.semicolonChar);
		
		StringBuffer buf = 
			new StringBuffer().append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign).append(userName).append(Constants.semicolonSign);
		buf.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(windID).append(Constants.semicolonSign);
		buf.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign).append(TICKER).append(row).append(Constants.semicolonSign);
		buf.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign).append(b.toString()).append(Constants.semicolonSign);
		
		return buf;
	}

	
	/**
	 * @return
	 */
	private StringBuffer buildGeneralState() {
		// Saves the display mode, row 0's actual delay from the ticker rather than the delay
		// field, the color mode, and the always-on-top flag. If reading the delay throws, the
		// inner data keeps only what was appended before the failure.
		String userName = getToolFrameListener().getUserName();
		long windID = getToolFrameSerialNumber();
		
		StringBuffer b = new StringBuffer();
		StringBuffer buf;
		try {
			b.append(DISPLAY_BY).append(Constants.equalChar).append(keyOfVisibleCode).append(Constants.semicolonChar);
			b.append(SPEED).append(Constants.equalChar).append(gTicker.getRowDelay(0)).append(Constants.semicolonChar);
			b.append(COLOR_MODE).append(Constants.equalChar).append(colorType).append(Constants.semicolonChar);
			b.append(ALWAYS_ON_TOP).append(Constants.equalChar).append(isAlwaysOnTop() ? "Y" : "N").append(Constants.semicolonChar);
		
		} catch (TickerException e) { }
		
		buf = new StringBuffer().append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign).append(userName).append(Constants.semicolonSign);
		buf.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(windID).append(Constants.semicolonSign);
		buf.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign).append(GENERAL).append(Constants.semicolonSign);
		buf.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign).append(b.toString()).append(Constants.semicolonSign);
		
		return buf;
	}
	
	
	/**
	 * Blanks one row item after a connection loss, using the same property checks as the price
	 * handlers. The lookup maps the indices label to MTA-TE only for price-info subscriptions,
	 * because index-intraday identifiers carry the index market itself.
	 */
	private void resetTickerOnError(ToolIdentifier unitDeliveryData) {
		try {

			
			String code = unitDeliveryData.getProperty("InstrumentCode");
			
			if (code == null || code.length() == 0) {
				log(Level.SEVERE, "onLastTradePrice. MISSING FIELD <InstrumentCode> Unit " + unitDeliveryData);
				return;
			}

			String tickerID = unitDeliveryData.getProperty(TICKER_ID);
			if (tickerID == null || tickerID.length() == 0) {
				log(Level.SEVERE, "onLastTradePrice. MISSING FIELD <TickerID> Unit " + unitDeliveryData);
				return;
			}

			String dissemination = unitDeliveryData.getProperty("GKDisseminator");
			if (dissemination == null || dissemination.length() == 0) {
				log(Level.SEVERE, "onLastTradePrice. MISSING FIELD <GKDisseminator> Unit " + unitDeliveryData);
				return;
			}
			
			Instrument inst = service.getInstrument(SUBSCRIBE_PRICE_INFO.equals(unitDeliveryData.getProperty("SubscriptionClass")) && TradeConstants.INDICES_LABEL.equals(dissemination) ? "MTA-TE" : dissemination, code);
			if (inst == null) {
				log(Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT FOR Market<" + dissemination + ">, InstrumentID <" + code + ">");
				return;
			}
			
			int row = Integer.parseInt(tickerID);
			
			String item = gTicker.getRowValue(row, code);
			if (item == null) {
				log(Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT ON TICKER <" + tickerID + ">, InstrumentID <" + code + ">");
				return;
			}
			
			// Uses the same empty marker that addInstrumentToTicker sets before any price arrives.
			double lastPrice = ChangeItem.noValue;
				
			double lastPriceVar = ChangeItem.noValue;
			
			gTicker.setRowBounds(row, code, item, lastPrice, lastPriceVar);
			
		} catch (TickerException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
	}

	
	@Override
	public void onStatusUpdate(LinkEvent event) {
		// Only LNK_DOWN locks the status bar; every other event unlocks it, and both pass on the
		// event detail.
		if ("LNK_DOWN".equals(event.getEvent())) {
			setStatusBarLocked(true, event.getDetail());
		} else {
			setStatusBarLocked(false, event.getDetail());
		}
		
	}

	
	@Override
	public void onOrderCancelled(ToolIdentifier unitDeliveryData, boolean aborted, String data) {
		
		
	}

	
	
	// ////////////////////////////////////////////////////////////////////////
	// END MESSAGING
	// ////////////////////////////////////////////////////////////////////////

	
	private synchronized void subscribeInstrument(Instrument inst, int tickerID) {
		// Chooses the feed from the instrument type. A missing type or type 1 gets price info, 3
		// gets index intraday and 4 gets S&P intraday; any other type stays on the ticker without
		// a feed. For MTA-TE or indices-label markets, trimmed country, currency and segment
		// values join the request.
		String sType = inst.getProperty("InstrumentType");
		String dissemination = inst.getProperty("Market");
		if (sType == null || sType.length() == 0 || sType.equals(TYPE_INSTRUMENT)) {
			Map map = new HashMap();
			map.put("InstrumentCode", inst.getProperty("InstrumentCode"));

			if (TradeConstants.isMtaTe(dissemination) ||
				TradeConstants.INDICES_LABEL.equals(dissemination)) {
				
				map.put("CountryOfRegister", inst.getProperty("Country").trim());
				map.put("Currency", inst.getProperty("Currency").trim());
				map.put("SegmentCode", inst.getProperty("SegmentCode").trim());
			}
			
			subscribePriceInfo(dissemination, map, tickerID);			
		} else if (sType.equals(TYPE_INDEX)) {
			subscribeIndexIntraday(dissemination, inst.getProperty("InstrumentCode"), tickerID);
		} else if (sType.equals(TYPE_SP_INDEX)) {
			subscribeSpIndexIntraday(dissemination, inst.getProperty("InstrumentCode"), tickerID);
		}
	}

	// metodo di subscription degli indici
	private synchronized void subscribeIndexIntraday(String markets, String sIndexCode, int tickerID) 
	{
			// Asks for the last price and its percent difference from the reference price, joined
			// by Constants.fieldSepChar.
			String classID = SUBSCRIBE_INDICES_INDEX_INTRADAY;
			
			 String requestedFields = new StringBuffer().append(REQUESTED_FIELD_LIST)
			                         .append(Constants.equalsSign)
				                     .append("LastTradePrice")
				                     .append(Constants.fieldSepChar)
  				                     .append("LstTrdPrcVsRefPrcPercDiff")
				                     .append(Constants.semicolonSign)
				                     .toString();

			
		sendIndexSubscription(sIndexCode, markets, tickerID,  classID, requestedFields);
		
	}

	/**
	 * Sends one row subscription. MTA-TE becomes the indices label before the query and identifier
	 * are built. The map entries follow the disseminator, requested fields and operator in HashMap
	 * iteration order, which is unspecified. The identifier carries the class, row, disseminator
	 * and instrument code that the notification handlers read back.
	 */
	private void sendSubscription(Map map, String markets, int tickerID, String classID, String requestedFields) 
	{
		
			if (markets.equals("MTA-TE")) markets = TradeConstants.INDICES_LABEL;
			StringBuffer query = new StringBuffer();
			query.append("GKDisseminator").append(Constants.equalsSign).append(markets).append(Constants.semicolonSign)
			      .append(requestedFields)
			      .append("GMOperator").append(Constants.equalsSign).append(toolFrameListener.getUserName()).append(Constants.semicolonSign)
			      ;
			
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry en = (Map.Entry) iter.next();

				query.append((String) en.getKey()).append(Constants.equalsSign)
						.append((String) en.getValue()).append(Constants.semicolonSign);

			}

			// The key embeds the whole query and an increasing counter, so sending the same
			// instrument to the same row twice yields two different OBJ_IDs.
			String objID = buildSubscriptionKey(query.toString(), markets, tickerID, classID);
			ToolIdentifier up = getToolIdentifier().copy();
			up.setProperty("SubscriptionClass", classID);
			up.setProperty(TICKER_ID, String.valueOf(tickerID));
			up.setProperty("GKDisseminator", markets);
			up.setProperty("InstrumentCode", (String)map.get("InstrumentCode"));
			up.setProperty("OBJ_ID", objID);
			
				Delivery serviceIdentifier = new Delivery();
				serviceIdentifier.setServiceID("20");
				serviceIdentifier.setMarketID(markets);
				
				UnitDeliveryKey unitDeliveryKey = new UnitDeliveryKey(up, serviceIdentifier);

				// Recorded for the row before the request goes out, so unsubscribeRow can release
				// it on the next repopulation.
				addSubscription(tickerID, unitDeliveryKey);
				watcherFrameListener.onUnitUpdated(unitDeliveryKey, classID, query.toString(), Constants.metaClass);

	}

	
	
	/**
	 * Like sendSubscription, but the query starts with IndexCode and the market is sent unchanged.
	 * The key is built from the index code rather than the full query.
	 */
	private void sendIndexSubscription(String sIndexCode, String markets, int tickerID, String classID, String requestedFields) 
	{

			StringBuffer query = new StringBuffer();
			query.append("IndexCode").append(Constants.equalsSign).append(sIndexCode).append(Constants.semicolonSign)
		      .append("GKDisseminator").append(Constants.equalsSign).append(markets).append(Constants.semicolonSign)
		      .append(requestedFields)
		      .append("GMOperator").append(Constants.equalsSign).append(toolFrameListener.getUserName())
		      ;

			
			String objID = buildSubscriptionKey(sIndexCode, markets, tickerID, classID);
			ToolIdentifier up = getToolIdentifier().copy();
			up.setProperty("SubscriptionClass", classID);
			up.setProperty(TICKER_ID, String.valueOf(tickerID));
			// The code is stored as both InstrumentCode and IndexCode: updateIndexPrice reads
			// IndexCode, while resetTickerOnError reads InstrumentCode.
			up.setProperty("InstrumentCode", sIndexCode);
			up.setProperty("IndexCode", sIndexCode);
			up.setProperty("GKDisseminator", markets);
			up.setProperty("OBJ_ID", objID);
			
			
			Delivery serviceIdentifier = new Delivery();
			serviceIdentifier.setServiceID("20");
			serviceIdentifier.setMarketID(markets);
			UnitDeliveryKey unitDeliveryKey = new UnitDeliveryKey(up, serviceIdentifier);

			addSubscription(tickerID, unitDeliveryKey);
			watcherFrameListener.onUnitUpdated(unitDeliveryKey, classID, query.toString(), Constants.metaClass);

	}

	
	/**
	 * Same request as subscribeIndexIntraday under the S&P class, so its updates arrive with the
	 * S&P intraday header.
	 */
	private void subscribeSpIndexIntraday(String markets, String sIndexCode, int tickerID) {
		String classID = SUBSCRIBE_INDICES_INDEX_SP_INTRADAY;
		
		 String requestedFields = new StringBuffer().append(REQUESTED_FIELD_LIST)
          .append(Constants.equalsSign)
        .append("LastTradePrice")
        .append(Constants.fieldSepChar)
        .append("LstTrdPrcVsRefPrcPercDiff")
        .append(Constants.semicolonSign)
        .toString();

		
		sendIndexSubscription(sIndexCode, markets, tickerID, classID, requestedFields);

		
	}

	
	/**
	 * Requests only the last price. updatePriceInfo then works out the variation from
	 * ReferencePrice unless the feed also sends the percent difference.
	 */
	private synchronized void subscribePriceInfo(String markets, Map symbs, int tickerID) 
	{

		 String requestedFields = new StringBuffer().append(REQUESTED_FIELD_LIST)
		                                            .append(Constants.equalsSign)
                                                    .append("LastTradePrice")
                                                    .append(Constants.semicolonSign)
                                                    .toString();
		 
			sendSubscription(symbs, markets, tickerID, SUBSCRIBE_PRICE_INFO, requestedFields);
		
	}

	
	
	/**
	 * Creates the row's list on first use. A key already present, according to
	 * UnitDeliveryKey.equals, is not added twice.
	 */
	private synchronized void addSubscription(int tickerID, UnitDeliveryKey unitDeliveryKey) {
		ArrayList list = (ArrayList)mapOfSubscriptions.get(new Integer(tickerID));
		if (list == null) {
			list = new ArrayList();
			mapOfSubscriptions.put(new Integer(tickerID), list);
		}
		
		if (!list.contains(unitDeliveryKey)) {
			list.add(unitDeliveryKey);
		}
		
	}

	
	/**
	 * Increments the shared counter before use, so the first key built ends in 1. The layout is
	 * LAST_TRADE_PRICE, class, market, query, row and counter, each followed by a backslash.
	 */
	private synchronized String buildSubscriptionKey(String query, String dissemination, int tickerID, String classID) {
		subscribeNumber++;
		StringBuffer subscriptionKey = new StringBuffer();
		subscriptionKey.append("LAST_TRADE_PRICE").append("\\");
		subscriptionKey.append(classID).append("\\");
		subscriptionKey.append(dissemination).append("\\");
		subscriptionKey.append(query).append("\\");
		subscriptionKey.append(tickerID).append("\\");
		subscriptionKey.append(subscribeNumber).append("\\");
		
		return subscriptionKey.toString();
		
	}

	
	/**
	 * Produces INDEX, the class and the market, separated by backslashes, with no trailing
	 * separator and no counter.
	 */
	private synchronized String buildIndexKey(String dissemination, String classID) {
		StringBuffer subscriptionKey = new StringBuffer();
		subscriptionKey.append("INDEX").append("\\");
		subscriptionKey.append(classID).append("\\");
		subscriptionKey.append(dissemination);
		
		return subscriptionKey.toString();
		
	}

	
	/**
	 * Sets the single, frame-wide keyOfVisibleCode even though the caption change applies to one
	 * row.
	 */
	@Override
	public void notifyChanged(int tickerID, String code) {
		try {
			keyOfVisibleCode = code;
			gTicker.setRowCaption(tickerID, code);
		} catch (TickerException e) {
			e.printStackTrace();
		}
	}
	
	// metodo per aggiornare gli indici
	@Override
	public void notifyUpdated(int rowID, String classID, List instruments, String code) {
		// A null list leaves the row untouched. Otherwise the order is: clear the row, release its
		// old subscriptions, write the header and title, record the selection, then add and
		// subscribe each instrument. Releasing before re-adding keeps the old row's feeds from
		// lingering.
		try {
			if (instruments == null) return;
			int size = instruments.size();
			gTicker.clearRow(rowID);
			unsubscribeRow(rowID);
			gTicker.setRowIcon(rowID, sharesKey, ICON);
			selectedIndices[rowID] = classID;
			
			// Computed and picked lists show their own code as the header. Dictionary indexes show
			// the sharesKey label with the code as second value, which startMonitor compares
			// against.
			if (classID.equals(I_INDICES) || classID.equals(I_TH_INDICES) || classID.equals(I_SELECTED)) {
				gTicker.setRowItem(rowID, sharesKey, classID, "");
			} else {
				gTicker.setRowItem(rowID, sharesKey, sharesKey, classID);
			}
			updateTitle();

			if (classID.equals(I_SELECTED)) {
				// Keeps the caller's list object itself, so later changes the caller makes to it
				// show up in saved state.
				selectedInstruments[rowID] = instruments;
			} else {
				selectedInstruments[rowID] = null;
			}

			// Records the caller's choice before index lists are forced to description below, so
			// the saved display mode reflects the user's setting.
			keyOfVisibleCode = code;
			
			// INDEX LISTS ARE ALWAYS SHOWN BY DESCRIPTION
			if (classID.equals(I_INDICES) || classID.equals(I_TH_INDICES)) code = DESCRIPTION;
			
			for (int i = 0; i < size; i ++) {
				addInstrumentToTicker(rowID, (Instrument)instruments.get(i), code);
			}
		} catch (TickerException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds the title from both rows' header values. If row 0 holds Indices and an empty value,
	 * and row 1 holds Shares and MIB30, the title becomes " [Indices] [Shares MIB30]". Empty
	 * values are skipped. The title is left unchanged when neither row has header values.
	 */
	private void updateTitle() throws TickerException {
		StringBuffer first = new StringBuffer();
		StringBuffer second = new StringBuffer();
		String[] values = gTicker.getRowItems(0, sharesKey);
		if (values != null) {
			int size = values.length;
			if (size != 0) {
				first.append(" ");
				StringBuffer subtitle = new StringBuffer();
				subtitle.append("[");
				for (int i = 0; i < size; i++) {
					String tmp = values[i];
					if (tmp != null && tmp.length() != 0) {
						if (!subtitle.toString().endsWith("[")) {
							subtitle.append(" ");
						}
						subtitle.append(tmp);
					}
				}
				first.append(subtitle.toString().trim()).append("]");
			}
		}

		values = gTicker.getRowItems(1, sharesKey);
		if (values != null) {
			int size = values.length;
			if (size != 0) {
				second.append(" ");
				StringBuffer subtitle = new StringBuffer();
				subtitle.append(" [");
				for (int i = 0; i < size; i++) {
					String tmp = values[i];
					if (tmp != null && tmp.length() != 0) {
						if (!subtitle.toString().endsWith("[")) {
							subtitle.append(" ");
						}
						subtitle.append(tmp);
					}
				}
				second.append(subtitle.toString().trim()).append("]");
			}
		}
			
		if (first.length() != 0 || second.length() != 0) {
			setTitle(new StringBuffer().append(first).append(second).toString());
		}
	}

	
	/**
	 * @param rowID
	 * @param instr
	 * @param code
	 */
	private void addInstrumentToTicker(int rowID, Instrument instr, String code) throws TickerException {
		// Adds the item keyed by InstrumentCode, with symbol and description captions and both
		// values empty, then subscribes its feed; the price handlers find the item by this same
		// key. A null instrument is ignored.
		if (instr == null) return;

		String sADID = instr.getProperty("InstrumentCode");
		String sLongName = instr.getProperty("InstrumentDS");
		String sCode = instr.getProperty("Symbol");
		Map symbols = new HashMap();
		symbols.put(SYMBOL, sCode);
		symbols.put(DESCRIPTION, sLongName);

		gTicker.setRowSeries(rowID, sADID, symbols, code, ChangeItem.noValue, ChangeItem.noValue);
		subscribeInstrument(instr, rowID);
	}

	@Override
	public void notifyReset(int colorType) {

		// Picks the dark palette only for DARK and the light one for any other value. Each row
		// setter is called only when the current color read from the ticker differs from the
		// chosen one.
		this.colorType = colorType;

		Color textColor, separatorColor, borderColor, upColor, downColor;
		if (colorType == DARK) {
			textColor = TickerTheme.textColor;
			separatorColor = TickerTheme.highlightColor;
			borderColor = TickerTheme.upBrightColor;
			upColor = TickerTheme.downLightColor;
			downColor = TickerTheme.navyColor;
		} else {
			textColor = TickerTheme.gridDarkColor;
			separatorColor = TickerTheme.blackColor;
			borderColor = TickerTheme.upColor;
			upColor = TickerTheme.downColor;
			downColor = TickerTheme.defaultBackground;
		}

		for (int i = 0; i < gTicker.getRowCount(); i++) {
			try {
				if (!gTicker.getUpColor(i).equals(borderColor)) {
					gTicker.setRowSeparatorColor(i, borderColor);
				}
				if (!gTicker.getHighlightColor(i).equals(upColor)) {
					gTicker.setRowBorderColor(i, upColor);
				}
				if (!gTicker.getBackgroundColor(i).equals(downColor)) {
					gTicker.setRowTextColor(i, downColor);
				}
				if (!gTicker.getDownColor(i).equals(textColor)) {
					gTicker.setRowUpColor(i, textColor);
				}
				if (!gTicker.getLabelColor(i).equals(separatorColor)) {
					gTicker.setRowAccentColor(i, separatorColor);
				}
			} catch (TickerException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void notifyRemoved(int speed) {
		// Row i gets speed/(i+1) with integer division: a speed of 30 gives 30 to row 0 and 15 to
		// row 1.
		int factor = 1;
		delay = speed;
		for (int i = 0; i < gTicker.getRowCount(); i++) {
			try {
				gTicker.setRowDelay(i, speed / factor);
				factor++;
			} catch (TickerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The menu has a single Options item, whose handler is FrameActionListener.
	 */
	private void createPopupMenu() {
		popup = new JPopupMenu();

		JMenuItem item = new JMenuItem("Options");
		item.addActionListener(new FrameActionListener(this));
		popup.add(item);
	}

	final void showOptions() {
		if (options == null) {
			// Created for two rows on the first call. Every later call reuses it and refreshes all
			// its fields from the current state before showing it.
			options = new TickerSettingsDialog(this, 2);
			options.addListener(this);
		}
		options.setVisibleCode(keyOfVisibleCode);
		options.setDelay(delay);
		options.setColorType(colorType);
		options.setAlwaysOnTop2(isAlwaysOnTop());
		options.setRowCode(0, selectedIndices[0]);
		options.setRowCode(1, selectedIndices[1]);
		options.setVisible(true);
	}

	
	/**
	 * @param e
	 */
	void showPopup(MouseEvent e) {
		// Shows the menu at the click position, taken relative to the ticker panel.
		popup.show(gTicker.getPanel(), e.getX(), e.getY());
	}



	/**
	 * @return Returns the unitToolID.
	 */
	public String getUnitToolID() {
		return unitToolID;
	}


	/**
	 * @param row
	 * @return Returns the selectedInstruments.
	 */
	public List getSelectedInstruments(int row) {
		// Returns null unless the row shows a picked instrument list.
		return selectedInstruments[row];
	}


	@Override
	public void onChanged(ItemRegistry newOptions) {
		super.onChanged(newOptions);

		if (newOptions.contains(DisplayOption.class)) {
			int rows = gTicker.getRowCount();
			for (int i = 0; i < rows; i ++) {
				try {
					TickerPanel p = gTicker.getRow(i);
					// Re-applies each row's current price and variation formats whenever the
					// changed options include a display option.
					p.setFormats(p.getPriceFormat(), p.getVarPriceFormat());
				} catch (TickerException e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}

	/**
	 * A disconnect needs no action here; connection loss is handled through onOrderRejected and
	 * onStatusUpdate.
	 */
	@Override
	public void onDisconnect() {
		
	}

	@Override
	public boolean accepts(ReceiveMessage resultMessage) {
		// This frame declines every ReceiveMessage.
		return false;
	}
}
