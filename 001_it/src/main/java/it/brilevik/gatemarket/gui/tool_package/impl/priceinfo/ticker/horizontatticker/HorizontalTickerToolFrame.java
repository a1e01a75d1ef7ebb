/*
 * Drives a two-row scrolling price ticker window. Each instrument shown in a row is subscribed to
 * a price or index-intraday feed, and each incoming notification is turned into a price and a
 * percentage change for the matching cell. Rows are filled through onInstrumentsChanged, which
 * clears the row, drops that row's subscriptions, then adds and subscribes each instrument; the
 * sent units are kept per row in mapOfSubscriptions so they can be unsubscribed later. A static
 * map of index instruments per market is shared by every frame, and index membership changes reach
 * both rows through refreshIndex and a per-row timer task. Row contents and display settings are
 * saved as tagged text records by getFrameData and read back by the restore methods, while attach,
 * applySettings and setFrameData hand their work to Runnables on the Swing event thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.ticker.ChangeItem;
import it.brilevik.gatemarket.gui.ui.ticker.MultipleRowsTicker;
import it.brilevik.gatemarket.gui.ui.ticker.TickerPanel;
import it.brilevik.gatemarket.gui.ui.ticker.TickerTheme;
import it.brilevik.gatemarket.gui.ui.ticker.TickerException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.DataRefreshListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.InstrumentRegistry;
import unnamed.NumberParser;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;

public class HorizontalTickerToolFrame extends OptionListenerToolFrame implements DataRefreshListener, BookTableUtils,
		TickerListener, TickerSettingsListener {

	/**
	 * Marker kept in selectedIndices, and shown as the row caption, when a row holds a hand-picked
	 * list of instruments instead of an index; only such rows keep their list in
	 * selectedInstruments and have it saved by buildInstrumentData.
	 */
	public static final String I_SELECTED = "Instruments";

	/**
	 * Every log line and every subscribe, unsubscribe and inquire message goes through this
	 * listener, so it must be set before any of those paths run.
	 */
	TickerLogger frameListener;

	// INIZIO GRAFICA - TICKER
	private MultipleRowsTicker gTicker;
	// FINE GRAFICA - TICKER

	// Classi identificative

	private static final String SUBSCRIBE_PRICE_INFO = "Subscribe.DS.PriceInfo";

	/**
	 * Only frame notifications of this class or NOTIFY_INDEX_INTRADAY are passed on to
	 * onLastTradePrice; the two Subscribe classes are the ones onSubscriptionStatus reacts to.
	 */
	private static final String NOTIFY_PRICE_INFO = "Notify.DS.PriceInfo";

	private static final String SUBSCRIBE_INDEX_INTRADAY = "Subscribe.DS.IndexIntraday";

	private static final String NOTIFY_INDEX_INTRADAY = "Notify.DS.IndexIntraday";

	/**
	 * Keyed by row number (autoboxed Integer); each value is an ArrayList of the UnitDelivery2
	 * units subscribed for that row, emptied by unsubscribeTicker.
	 */
	private Map mapOfSubscriptions = new HashMap();

	/**
	 * Property name written into each subscription identifier with the row number, so a
	 * notification can be routed back to the row that asked for it.
	 */
	private static String TICKER_ID = "TICKER_ID";

	/**
	 * Static, so object ids built in createObjectId stay distinct across all frames, even when the
	 * same instrument is subscribed twice on one row.
	 */
	private static int subscribeNumber = 0;

	private JPopupMenu popup;

	// Chiavi di memoria

	private static String SHARES = "Shares";

	/**
	 * Created on the first showOptions call and reused afterwards.
	 */
	private HorizontalTickerSettingsDialog options;

	/**
	 * Compared with an instrument's InstrumentType property: this type, or a missing type,
	 * subscribes price info, while TYPE_INDEX and TYPE_OTHER_INDEX subscribe index intraday;
	 * TYPE_INDEX is also the filter loadIndices uses.
	 */
	public static final String TYPE_INSTRUMENT = String.valueOf(1);

	public static final String TYPE_INDEX = String.valueOf(3);

	public static final String TYPE_OTHER_INDEX = String.valueOf(5);

	public static final String INDEXID = "IndexID";

	/**
	 * Chooses whether cells show SYMBOL or DESCRIPTION, and is also the key used to sort
	 * instrument lists.
	 */
	String keyOfVisibleCode = DESCRIPTION;

	/**
	 * One timer task per row, created the first time an index update reaches that row and
	 * afterwards only updated in place.
	 */
	TickerChangeTimerTask[] monitor;

	// Risorse

	static ImageIcon ICON;

	static final String TICKER = "TICKER";

	private static final String DISPLAY_BY = "DIS_MODE";

	private static final String SPEED = "SPEED";

	private static final String COLOR_MODE = "COL_MODE";

	public static final int LIGHT = 0;

	public static final int DARK = 1;

	/**
	 * Any value other than DARK selects the light colour set in onColourTypeChanged.
	 */
	private int colorType = DARK;

	static final String GENERAL = "GEN";

	public static final String SYMBOL = "Symbol";

	public static final String DESCRIPTION = "Description";

	private static final String SELECTED_INDEX = "INDEX";

	/**
	 * Per row: I_SELECTED, an index key string, or an AlgorithmComboHandler; buildTickerData turns
	 * each form into a saved string.
	 */
	Object[] selectedIndices;

	/**
	 * Per row; non-null only while the row shows a hand-picked list, null for rows showing an
	 * index.
	 */
	List[] selectedInstruments;

	static final String INSTRUMENTS = "INSTRs_";

	private static final String MKT = "MKT";

	private static final String INSTR_ID = "ID";

	/**
	 * Base scroll delay; onDelayChanged gives row i this value divided by i + 1.
	 */
	private int delay = TickerTheme.defaultDelay;

	public final int MONITOR_DELAY = 5000;

	public static String gif_HTICKER = "gif_HTICKER";

	// key è marketID
	static TreeMap indices = new TreeMap();

	/**
	 * Inquiry class sent by requestIndexDictionary; the reply is recognised in accept by
	 * Notify_DS_MarketIndexDictionary.
	 */
	private String Inquire_DS_MarketIndexDictionary = "Inquire.System.MarketIndexDictionary";

	private String Notify_DS_MarketIndexDictionary = "Notify.System.MarketIndexDictionary";

	/**
	 * Static cache of comparators keyed by display key name, shared by every frame.
	 */
	private static Map comparators = new HashMap();

	/**
	 * Static, so only the first frame to call loadIndices runs the market queries, unless a
	 * failure clears it again.
	 */
	private static boolean indicesLoaded = false;

	/**
	 * The frame stays resizable, but getBounds reports the height captured in initComponents
	 * instead of the current one.
	 */
	public HorizontalTickerToolFrame() {

		super();

		setResizable(true);

	}

	private void log(Level level, String msg) {
		frameListener.log(level, msg);
	}

	/**
	 * Returns the list held in the static map itself, so a caller that sorts it reorders it for
	 * every frame; an unknown key gets a fresh empty list that is not stored.
	 */
	static ArrayList getIndexInstruments(String key) {

		ArrayList list = (ArrayList) indices.get(key);

		return list == null ? new ArrayList(0) : list;

	}

	/**
	 * On later calls it only registers this frame as listener on the handler of every index
	 * already loaded; the first call queries each market for instruments of type TYPE_INDEX,
	 * sorted by description, and files them by market.
	 */
	final void loadIndices() {

		if (indicesLoaded) {

			Iterator i = indices.entrySet().iterator();

			while (i.hasNext()) {

				Map.Entry e = (Map.Entry) i.next();

				ArrayList list = (ArrayList) e.getValue();

				Instrument instrument;

				for (int j = 0; j < list.size(); j++) {

					instrument = (Instrument) list.get(j);

					AlgorithmComboHandler handler = AlgorithmComboHandler.findFor(instrument);

					if (handler != null) {

						handler.addListener(this);
					}

				}

			}

			return;
		}

		// The flag is set before the inquiries run and cleared if a market fails, so a later
		// frame retries the load.
		indicesLoaded = true;

		// Markets come from the service for this tool; each market is queried on its own, so one
		// failure does not stop the others.
		List markets = service.getMarkets(getToolID());

		List fields = new ArrayList();

		fields.add(TYPE_INDEX);

		List columns = new ArrayList(1);

		columns.add(DESCRIPTION);

		for (int i = 0; i < markets.size(); i++) {

			Market market = (Market) markets.get(i);

			try {

				// richiesta al server + MQ
				String id = service.sortInstruments(market, columns, null, InstrumentRegistry.createFilter("InstrumentType",
						fields));

				// riacchiappo la static del server - MQ
				List in = service.getSortedInstrumentsReference(id);

				// Holds the lock of the returned list while iterating, so no other thread
				// synchronizing on the same list changes it mid-loop.
				synchronized (in) {

					Instrument instrument;

					for (Iterator j = in.iterator(); j.hasNext();) {

						instrument = (Instrument) j.next();

						// listener
						// creo l'infrastruttura
						AlgorithmComboHandler.getFor(instrument).addListener(this);

						// The market's toString is the key, the same form getIndexKeys exposes and
						// getInstrumentsByIndex expects.
						String key = instrument.getMarket().toString();

						ArrayList instruments = (ArrayList) HorizontalTickerToolFrame.indices.get(key);

						if (instruments == null) {

							instruments = new ArrayList();

							HorizontalTickerToolFrame.indices.put(key, instruments);

						}

						// The contains check keeps an index from being listed twice when a market
						// returns it twice or the load is run again after a failure.
						if (!instruments.contains(instrument)) {
							instruments.add(instrument);
						}
					}
				}

			} catch (Exception e) {
				// Clearing the flag lets a later call retry, while the entries already filed for
				// other markets stay in the map.
				indicesLoaded = false;
				e.printStackTrace();
			}

		}

	}

	/**
	 * On the event thread the runnable runs at once; from any other thread it is queued, so its
	 * effect is not visible when this method returns.
	 */
	public void attach(TickerLogger frameListener, boolean onLoading) {

		Runnable r = new LoggerRunnable(this, frameListener, onLoading);

		if (SwingUtilities.isEventDispatchThread()) {

			r.run();

		} else {
			SwingUtilities.invokeLater(r);
		}

	}

	/**
	 * Sends an inquiry for the index dictionary of one market, carrying IndexID, MarketName and
	 * the operator's user name; the reply arrives through accept and onIndexDictionary.
	 */
	final void requestIndexDictionary(String MARKET) {

		String value = new StringBuffer().append(INDEXID).append(Constants.VALUE_SEPARATOR).append("-1")
				.append(Constants.RECORD_SEPARATOR).append("MarketName").append(Constants.VALUE_SEPARATOR)
				.append(MARKET).append(Constants.RECORD_SEPARATOR).append("GMOperator")
				.append(Constants.VALUE_SEPARATOR).append(toolFrameListener.getUserName()).toString();

		// This id has no counter, so repeated requests for the same market reuse the same object
		// id.
		String objectId = createIndexObjectId(MARKET, this.Inquire_DS_MarketIndexDictionary);

		// Tool Info
		ToolIdentifier id = getToolIdentifier().copy();

		// The market is set as GKDisseminator on a copy of the tool identifier, leaving the
		// frame's own identifier unchanged.
		id.setProperty("GKDisseminator", MARKET);

		id.setProperty("OBJ_ID", objectId);

		Delivery response = new Delivery();

		UnitDelivery2 request = new UnitDelivery2(id, response);

		frameListener.sendInquireMessage(this.Inquire_DS_MarketIndexDictionary, value, request, response);
	}

	@Override
	public void applySettings(String status) {

		// Same event-thread pattern as attach: applied at once on the event thread, otherwise
		// queued.
		Runnable r = new StatusRunnable(this, status);

		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}

	}

	/**
	 * Gives the runnable a way to reach the superclass behaviour without going back through the
	 * overriding applySettings.
	 */
	final void applyWindowSettings(String status) {
		super.applySettings(status);
	}

	/**
	 * Builds the window in a fixed order: theme fix, two-row ticker, popup and mouse listeners,
	 * row formats, scrolling, colours, then height capture before pack.
	 */
	final void initComponents() {

		// fix border colors for the custom color scheme

		if (Constants.isCustomColorScheme()) {

			// Assigns static TickerTheme fields, so every ticker that reads them from now on sees
			// the changed colours.
			TickerTheme.defaultBackground = new Color(184, 207, 229);

			TickerTheme.navyColor = Color.BLACK;
		}

		Container c = getContentPane();
		c.setLayout(new BorderLayout(0, 0));

		// Closing is left to FrameWindowListener instead of Swing's default close.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new FrameWindowListener(this));

		JPanel jpTicker = new JPanel(new BorderLayout());

		// Two rows; indices 0 and 1 are used directly in refreshIndex, updateTitle and
		// showOptions.
		gTicker = new MultipleRowsTicker(2);

		createPopupMenu();

		PopupMouseAdapter popupMouseAdapter = new PopupMouseAdapter(this);

		int rowCount = gTicker.getRowCount();

		for (int i = 0; i < rowCount; i++) {

			try {
				// Each row is wrapped in its own try, so a failing row does not stop the listener
				// being added to the others.
				gTicker.getRow(i).getController().addMouseListener(popupMouseAdapter);

			} catch (TickerException ex) {

				ex.printStackTrace();

			}
		}

		try {
			// Shifting right by one halves the default delay, for example 40 ms becomes 20 ms, the
			// same ratio onDelayChanged gives row 1.
			gTicker.getRow(1).setDelay(TickerTheme.defaultDelay >> 1);

		} catch (TickerException ex) {

			ex.printStackTrace();

		}

		try {

			Format prz = TypeRegistry.getInstance().getType(2, 19).getFormatter();
			Format value = TypeRegistry.getInstance().getType(2).getFormatter();

			// Both rows get the same price and value formats; each row has its own try so a
			// failure on row 0 still lets row 1 be set.
			gTicker.setRowFormats(0, prz, value);

		} catch (TickerException ex) {

			ex.printStackTrace();

		}

		try {

			Format prz = TypeRegistry.getInstance().getType(2, 19).getFormatter();
			Format value = TypeRegistry.getInstance().getType(2).getFormatter();

			gTicker.setRowFormats(1, prz, value);

		} catch (TickerException ex) {

			ex.printStackTrace();

		}

		try {

			gTicker.startRowScrolling(0);

		} catch (TickerException ex) {

			ex.printStackTrace();

		}

		try {

			gTicker.startRowScrolling(1);

		} catch (TickerException ex) {

			ex.printStackTrace();

		}

		jpTicker.add(gTicker.getPanel(), BorderLayout.NORTH);

		c.add(jpTicker, BorderLayout.CENTER);

		// Applies the colours for the current colorType before the height is measured.
		onColourTypeChanged(colorType);

		// Measured before pack and then used by getBounds as the fixed reported height.
		maxHeight = getRootPane().getPreferredSize().height;

		pack();

	}

	private int maxHeight;

	@Override
	public Rectangle getBounds() {

		// Keeps position and width but replaces the height with maxHeight, so any caller of
		// getBounds sees the height captured in initComponents whatever the window size; before
		// initComponents runs it is 0.
		Rectangle bounds = super.getBounds();

		bounds = new Rectangle(bounds.x, bounds.y, bounds.width, maxHeight);

		return bounds;

	}

	/**
	 * Synchronized with addSubscription; unsubscribes every unit recorded for the row, then
	 * empties the list but leaves it in the map for reuse.
	 */
	final synchronized void unsubscribeTicker(int id) {

		// The int row number is autoboxed, matching the Integer keys put by addSubscription.
		ArrayList list = (ArrayList) mapOfSubscriptions.get(id);

		if (list == null)
			return;

		for (int i = 0; i < list.size(); i++) {

			UnitDelivery2 ev = (UnitDelivery2) list.get(i);

			frameListener.unsubscribe(ev);

		}

		list.clear();
	}

	@Override
	public void onDataReceived(ToolIdentifier id, boolean isFrame, String data, String filter, String subscrClass) {

		// The filter argument is not used; only frame notifications of the two notify classes are
		// handled.
		if (isFrame && (subscrClass.equals(NOTIFY_PRICE_INFO) || subscrClass.equals(NOTIFY_INDEX_INTRADAY))) {

			onLastTradePrice(id, data);

		}

	}

	/**
	 * Handles one index dictionary record: IndexID, InstrumentID and MarketName must all be
	 * present, and both instruments must be known in that market, otherwise the record is logged
	 * as severe and dropped.
	 */
	private void onIndexDictionary(String data) {

		if (data == null) {
			return;
		}

		log(java.util.logging.Level.INFO, "onIndexDictionary. Data: " + data);

		Properties p = PropertyParser.parse(data, Constants.RECORD_SEPARATOR);

		String indexId = p.getProperty(INDEXID);

		if (indexId == null || indexId.length() == 0) {
			log(java.util.logging.Level.SEVERE, "HorizontalTickerToolFrame::onIndexDictionary. MISSING FIELD <IndexID>"
					+ data);
			return;
		}

		String instrumentId = p.getProperty("InstrumentID");

		if (instrumentId == null || instrumentId.length() == 0) {
			log(java.util.logging.Level.SEVERE,
					"HorizontalTickerToolFrame::onIndexDictionary. MISSING FIELD <InstrumentID>" + data);
			return;
		}

		String marketName = p.getProperty("MarketName");

		if (marketName == null || marketName.length() == 0) {
			log(java.util.logging.Level.SEVERE, "HorizontalTickerToolFrame::onIndexDictionary. MISSING FIELD <Market>"
					+ data);
			return;
		}

		Market market = InstrumentRegistry.getMarket(marketName);

		// uno degli strumenti di una combo - visibile in tabella
		Instrument instrument = InstrumentRegistry.getInstrument(market, instrumentId);

		if (instrument == null) {

			log(java.util.logging.Level.SEVERE,
					"HorizontalTickerToolFrame::onIndexDictionary. MISSING INSTRUMENT FOR INSTRUMENT ID "
							+ instrumentId + " OF " + marketName);

			return;
		}

		// indice comboHandler associato
		Instrument index = InstrumentRegistry.getInstrument(market, indexId);

		if (index == null) {

			log(java.util.logging.Level.SEVERE,
					"HorizontalTickerToolFrame::onIndexDictionary. MISSING INSTRUMENT FOR INSTRUMENT CODE " + indexId
							+ " OF " + marketName);
			return;
		}

		linkIndex(index, instrument);

	}

	/**
	 * Throws instead of returning when the index has no handler, so the exception travels up
	 * through onIndexDictionary and accept.
	 */
	private void linkIndex(Instrument index, Instrument instrument) {

		AlgorithmComboHandler handler = AlgorithmComboHandler.findFor(index);

		if (handler == null) {
			throw new IllegalArgumentException("Index not found for " + index);
		}

		handler.setIndexInstrument(instrument);

	}

	/**
	 * Sorts the handler's own list in place by the current display key, then offers it to both
	 * rows; updateMonitor leaves alone any row not showing this handler.
	 */
	private void refreshIndex(AlgorithmComboHandler handler) {

		List list = handler.getInstruments();

		Collections.sort(list, getComparator(keyOfVisibleCode));

		updateMonitor(0, handler, list);

		updateMonitor(1, handler, list);

	}

	/**
	 * Acts only when the second entry of the row's SHARES items equals the handler code; otherwise
	 * the row shows something else and nothing changes.
	 */
	private void updateMonitor(int I_ID, AlgorithmComboHandler handler, List list) {

		try {

			String shares[] = gTicker.getRowItems(I_ID, SHARES);

			if (shares == null)
				return;

			String id = shares[1];

			if (id == null || !id.equals(handler.getCode()))
				return;

			// Data has arrived for a row showing this index, so the wait state is cleared.
			setWaitState(false);

			// Locks the frame, the same lock as the synchronized methods, while the monitor slot
			// is read and filled.
			synchronized (this) {

				long now = System.currentTimeMillis();

				TickerChangeTimerTask task = monitor[I_ID];

				if (task == null) {

					task = new TickerChangeTimerTask(this, handler, list, I_ID);

					task.setLastModified(now);

					monitor[I_ID] = task;

					// Each row gets its own Timer, with its own thread, running the task every
					// 1000 ms starting at once; later updates only refresh the timestamp and list.
					Timer t = new Timer();

					t.scheduleAtFixedRate(task, 0, 1000);

				} else {

					task.setLastModified(now);

					task.setInstruments(list);

				}

			}

		} catch (TickerException ex) {

			ex.printStackTrace();

		}

	}

	/**
	 * Needs InstrumentID, TICKER_ID and GKDisseminator on the identifier, all set by
	 * sendSubscription, plus a known instrument and a cell for it in that row; any gap is logged
	 * as severe and the update dropped.
	 */
	private synchronized void onLastTradePrice(ToolIdentifier id, String data) {

		try {

			log(java.util.logging.Level.INFO, "Unit " + id + " Data: " + data);

			String instKey = id.getProperty("InstrumentID");

			if (instKey == null || instKey.length() == 0) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING FIELD <InstrumentID> Unit " + id);
				return;
			}

			String cellID = id.getProperty(TICKER_ID);

			if (cellID == null || cellID.length() == 0) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING FIELD <TickerID> Unit " + id);
				return;
			}

			String gk = id.getProperty("GKDisseminator");

			if (gk == null || gk.length() == 0) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING FIELD <GKDisseminator> Unit " + id);
				return;
			}

			Properties p = InfoUtilities.normalizeProperties(PropertyParser.parse(data, Constants.RECORD_SEPARATOR));

			Instrument inst = InstrumentRegistry.getInstrument(gk, instKey);

			if (inst == null) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT FOR Market<" + gk
						+ ">, InstrumentID <" + instKey + '>');
				return;
			}

			// id cella in cui scrivere
			int id_ticker = Integer.parseInt(cellID);

			// chiave cella
			String rKey = gTicker.getRowValue(id_ticker, instKey);

			// A null value means the instrument is not or no longer in that row, for example after
			// the row was refilled.
			if (rKey == null) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT ON TICKER <" + cellID
						+ ">, InstrumentID <" + instKey + '>');
				return;
			}

			// recupero price ( current value)
			String dPrice = p.getProperty("LastTradePrice");

			// -Double.MAX_VALUE marks a missing price and is passed to the ticker as is; the same
			// sentinel marks a missing change.
			double price = -Double.MAX_VALUE;

			boolean prDefined = dPrice != null && dPrice.length() != 0;

			if (prDefined) {
				// double
				price = Double.parseDouble(dPrice);
			}

			double value;

			// tentativo di recuperare valore var in perc

			String dVariation = p.getProperty("LstTrdPrcVsRefPrcDiff");

			// First source, an absolute difference: the reference is price minus difference.
			// Example: price 10.5 and difference 0.5 give reference 10 and a change of 0.5 / 10 *
			// 100 = 5.0, rounded to two decimals.
			if (dVariation != null && dVariation.length() != 0) {

				double dRefPrice = price - Double.parseDouble(dVariation);

				// Example: price 0.5 and difference 0.5 give a reference of 0, so the change
				// becomes positive infinity after logging.
				if (dRefPrice == 0) {
					log(java.util.logging.Level.SEVERE,
							"onLastTradePrice. Reference price is zero dRefPrice FOR INSTRUMENT Market<" + gk
									+ ">, InstrumentID <" + instKey + '>');
					value = Double.POSITIVE_INFINITY;
				} else {
					// prz - riferimento
					if (prDefined) {

						value = NumberParser.round(((price - dRefPrice) / dRefPrice) * 100.0, 2);

					} else {
						value = -Double.MAX_VALUE;
					}
				}

			} else {

				// tentativo per il valore dalla variazione percentuale

				dVariation = p.getProperty("LstTrdPrcVsRefPrcPercDiff");

				// Second source: a percentage difference is used unchanged, without rounding.
				if (dVariation != null && dVariation.length() != 0) {

					value = Double.parseDouble(dVariation);

				}

				else {

					// ultimo tentativo per il valore della variazione dal prezzo di riferimento

					String strRefPrice = inst.getProperty("ReferencePrice");

					// Last source is the instrument's static ReferencePrice. Example: price 12 and
					// reference 10 give (12 - 10) / 10 * 100 = 20.0.
					if (strRefPrice != null && strRefPrice.length() != 0) {

						double refPrice = Double.parseDouble(strRefPrice);

						if (refPrice == 0) {
							log(java.util.logging.Level.SEVERE,
									"onLastTradePrice. Reference price is zero [Double.parseDouble(" + strRefPrice
											+ ")=" + refPrice + "] FOR INSTRUMENT Market<" + gk + ">, InstrumentID <"
											+ instKey + '>');
							value = Double.POSITIVE_INFINITY;
						} else {

							// prz - riferimento

							if (prDefined) {

								value = NumberParser.round(((price - refPrice) / refPrice) * 100.0, 2);
							} else {

								value = -Double.MAX_VALUE;
							}

						}

					} else {
						// No source at all leaves the change as the missing sentinel, while a
						// known price is still written.
						value = -Double.MAX_VALUE;
					}

				}

			}

			// toolkit per update gui
			gTicker.setRowBounds(id_ticker, instKey, rKey, price, value);
		} catch (TickerException ex) {
			// A non-numeric row id, price, difference or reference price drops the whole update.
			ex.printStackTrace();
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onSubscribeNotify(ToolIdentifier id, boolean isFrame, String data, String subscriptionClass) {
	}

	@Override
	public void onSubscriptionStatus(ToolIdentifier id, String status) {

		// Only the two subscribe classes of this frame are handled; on connection crash,
		// connection down or server down the cell is cleared by refreshPriceOnTicker, so it shows
		// no value instead of the last price received.
		String subClass = id.getProperty("SubscriptionClass");

		if (subClass == null || subClass.length() == 0) {
			return;
		}

		if (!subClass.equals(SUBSCRIBE_PRICE_INFO) && !subClass.equals(SUBSCRIBE_INDEX_INTRADAY))
			return;

		if (status.equals("CONNECTION_CRASH") || status.equals("CONNECTION_DOWN")
				|| status.equals("GK_SERVER_DOWN")) {
			refreshPriceOnTicker(id);
		}

	}

	@Override
	public void setFrameData(String data, String idTool) {

		// Same event-thread pattern as attach.
		Runnable r = new FrameDataRunnable(this, data, idTool);

		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}

	}

	@Override
	public String[] getFrameData() {

		// Collects one selection record per row, then the instrument chunks of hand-picked rows,
		// then the general settings record.
		List list = new ArrayList();

		int count = gTicker.getRowCount();

		for (int i = 0; i < count; i++) {
			list.add(buildTickerData(i));
		}

		for (int i = 0; i < count; i++) {
			buildInstrumentData(i, list);
		}

		list.add(buildGeneralData());

		String[] datas = new String[list.size()];

		for (int i = 0; i < datas.length; i++) {

			// All three builders return StringBuffer, so the cast holds for every entry.
			StringBuffer buffer = (StringBuffer) list.get(i);

			// Each record is tagged with TICKER_MESSAGE: 1 on the first, 0 on the last, 2 in
			// between, and -1 when there is only one record. Example: rows 0 and 1 plus one chunk
			// for row 0 give four records tagged 1, 2, 2, 0.
			if (i == 0) {
				if (list.size() == 1) {

					buffer.append(GuiConstants.TICKER_MESSAGE).append(Constants.VALUE_SEPARATOR)
							.append("-1").append(Constants.RECORD_SEPARATOR);

				} else {

					buffer.append(GuiConstants.TICKER_MESSAGE).append(Constants.VALUE_SEPARATOR)
							.append('1').append(Constants.RECORD_SEPARATOR);

				}

			} else if (i == datas.length - 1) {

				buffer.append(GuiConstants.TICKER_MESSAGE).append(Constants.VALUE_SEPARATOR)
						.append('0').append(Constants.RECORD_SEPARATOR);

			} else {

				buffer.append(GuiConstants.TICKER_MESSAGE).append(Constants.VALUE_SEPARATOR)
						.append('2').append(Constants.RECORD_SEPARATOR);

			}

			datas[i] = buffer.toString();

		}

		return datas;

	}

	/**
	 * Reads one instrument chunk written by buildInstrumentData: the row number and a list of
	 * MKT/ID items. It adds to the row without clearing it, so several chunks for the same row
	 * accumulate.
	 */
	final void restoreInstruments(String data) {

		try {

			Properties props = PropertyParser.parse(data, Constants.KEY_SEPARATOR, Constants.FIELD_SEPARATOR);

			String st = props.getProperty(TICKER);

			if (st == null || st.length() == 0)
				return;

			int ID = Integer.parseInt(st);

			st = props.getProperty(INSTRUMENTS);

			if (st == null || st.length() == 0)
				return;

			List values = PropertyParser.split(st, Constants.LIST_SEPARATOR);

			if (values == null || values.isEmpty())
				return;

			try {

				gTicker.setRowIcon(ID, SHARES, ICON);

				// The row is marked hand-picked before any instrument is added, so later saves
				// include its list.
				this.selectedIndices[ID] = I_SELECTED;

				gTicker.setRowItem(ID, SHARES, I_SELECTED, "");

				updateTitle();

			} catch (TickerException ex) {
				ex.printStackTrace();
			}

			for (int i = 0; i < values.size(); i++) {

				Properties p = PropertyParser.parse((String) values.get(i), Constants.KEY_SEPARATOR,
						Constants.ITEM_SEPARATOR);

				String instId = p.getProperty(INSTR_ID);

				// strumento onscreen
				Instrument inst = InstrumentRegistry.getInstrument(p.getProperty(MKT), instId);

				try {

					// An instrument not found in the registry is skipped silently; each one found
					// is added and subscribed, and appended to selectedInstruments once.
					if (inst != null) {

						addInstrumentToTicker(ID, inst, keyOfVisibleCode);

						List list = selectedInstruments[ID];

						if (list == null) {

							list = new ArrayList();

							selectedInstruments[ID] = list;
						}

						if (!list.contains(inst)) {
							list.add(inst);
						}

					}

				} catch (TickerException ex) {

					ex.printStackTrace();

				}

			}

		} catch (NumberFormatException ex) {

			ex.printStackTrace();

		}

	}

	/**
	 * Reads one row's saved selection. I_SELECTED stops here because the instruments come from
	 * separate chunks; a value containing INDEX_SEPARATOR is a market and instrument id naming an
	 * index handler; anything else is a key into the static index map.
	 */
	final void restoreIndex(String data) {

		try {

			Properties props = PropertyParser.parse(data, Constants.KEY_SEPARATOR, Constants.FIELD_SEPARATOR);

			String st = props.getProperty(TICKER);

			if (st == null) {
				return;
			}

			int ID = Integer.parseInt(st);

			// prima recupera il indice salvato
			st = props.getProperty(SELECTED_INDEX);

			if (st == null) {
				return;
			}

			// Stored before it is resolved, so a lookup that fails still keeps the saved value for
			// the next getFrameData.
			this.selectedIndices[ID] = st;

			if (st.equals(I_SELECTED)) {
				return;
			}

			// cerca il separatore dell'indice

			int pos = st.indexOf(GuiConstants.INDEX_SEPARATOR);

			// se trovato l'indice è un indice di strumento: risolvere il
			// comboHandler associato, assumendo anche il market di appartenenza

			if (pos != -1) {

				// market dell'indice
				String MARKET = st.substring(0, pos);

				// codice strumento
				String CODE = st.substring(pos + 1);

				// prendere il comboHandler identificato dalla keys concatenate
				Instrument inst = InstrumentRegistry.getInstrument(MARKET, CODE);

				if (inst == null) {
					return;
				}

				AlgorithmComboHandler index = AlgorithmComboHandler.findFor(inst);

				// findFor may return null for a registered instrument that has no handler.
				if (index == null) {
					return;
				}

				// Sorted in place and passed on; onInstrumentsChanged then replaces the saved
				// string in selectedIndices with the handler itself.
				List indexInstruments = index.getInstruments();

				// ~ sort
				Collections.sort(indexInstruments, getComparator(keyOfVisibleCode));

				// ~ set values
				onInstrumentsChanged(ID, index, indexInstruments, keyOfVisibleCode);

				// se ne trova zero mostra il caricamento in corso
				if (indexInstruments.isEmpty()) {
					// An empty index shows a placeholder cell under key TMP until instruments
					// arrive.
					try {
						gTicker.setRowItem(ID, "TMP", "Loading Data", "Loading Data");

					} catch (TickerException ex) {

						ex.printStackTrace();

					}
				}

			}

			else {

				// indice salvato direttamente come chiave in indices

				List list = getInstrumentsByIndex(st); // recupero l'indice salvato

				// Here the string stays the selection, and the shared list from the static map is
				// sorted in place by onInstrumentsChanged.
				onInstrumentsChanged(ID, st, list, keyOfVisibleCode);

				if (list.isEmpty())
					try {
						gTicker.setRowItem(ID, "TMP", "Loading Data", "Loading Data");
					} catch (TickerException ex) {
						ex.printStackTrace();
					}

			}

		} catch (NumberFormatException ex) {

			ex.printStackTrace();

		}

	}

	final void restoreGeneral(String data) {

		// DIS_MODE equal to Description selects DESCRIPTION and any other present value selects
		// SYMBOL; the caption is then applied to every row.
		Properties props = PropertyParser.parse(data, Constants.KEY_SEPARATOR, Constants.FIELD_SEPARATOR);

		String str = props.getProperty(DISPLAY_BY);

		if (str != null) {

			if (str.equals(String.valueOf(DESCRIPTION))) {
				this.keyOfVisibleCode = DESCRIPTION;

			} else {
				this.keyOfVisibleCode = SYMBOL;
			}

			int count = gTicker.getRowCount();

			for (int i = 0; i < count; i++) {

				onVisibleCodeChanged(i, this.keyOfVisibleCode);

			}

		}

		// SPEED and COL_MODE are parsed in separate try blocks, so a bad speed still lets the
		// colour mode be restored.
		try {

			str = props.getProperty(SPEED);

			if (str != null) {

				this.delay = Integer.parseInt(str);

				onDelayChanged(delay);

			}

		} catch (NumberFormatException ex) {

			ex.printStackTrace();

		}

		try {

			str = props.getProperty(COLOR_MODE);

			if (str != null) {

				this.colorType = Integer.parseInt(str);

				onColourTypeChanged(colorType);

			}

		} catch (NumberFormatException ex) {

			ex.printStackTrace();

		}

	}

	/**
	 * Saves only rows whose selection is I_SELECTED with a non-empty list. Items are appended
	 * after a TICKER/INSTRs_ prefix; once the text passes 6000 characters it is closed as a chunk
	 * and a new prefix starts.
	 */
	private void buildInstrumentData(int ID, List datas) {

		if (ID > this.selectedInstruments.length || ID > this.selectedIndices.length) {
			throw new IllegalArgumentException("Invalid value for tickerID " + ID);
		}

		List list = this.selectedInstruments[ID];

		if (list == null || list.isEmpty()) {
			return;
		}

		Object value = this.selectedIndices[ID];

		if (value == null) {
			return;
		}

		if (!value.equals(I_SELECTED)) {
			return;
		}

		int MAX_LENGTH = 6000;

		int size = list.size();

		List instruments = new ArrayList();

		String st = new StringBuffer().append(TICKER).append(Constants.KEY_SEPARATOR).append(ID)
				.append(Constants.FIELD_SEPARATOR).append(INSTRUMENTS).append(Constants.KEY_SEPARATOR).toString();

		for (int i = 0; i < size; i++) {

			Instrument inst = (Instrument) list.get(i);

			st = new StringBuffer().append(st).append(MKT).append(Constants.KEY_SEPARATOR).append(inst.getProperty("Market"))
					.append(Constants.ITEM_SEPARATOR).append(INSTR_ID).append(Constants.KEY_SEPARATOR)
					.append(inst.getProperty("InstrumentID")).append(Constants.LIST_SEPARATOR).toString();

			if (st.length() > MAX_LENGTH) {
				instruments.add(new StringBuffer(st).append(Constants.FIELD_SEPARATOR).toString());
				st = new StringBuffer().append(TICKER).append(Constants.KEY_SEPARATOR).append(ID)
						.append(Constants.FIELD_SEPARATOR).append(INSTRUMENTS).append(Constants.KEY_SEPARATOR)
						.toString();
			}

		}

		// The remainder is kept only when it ends with the list separator that follows every item.
		if (st.length() > 0) {

			if (st.endsWith(String.valueOf(Constants.LIST_SEPARATOR))) {
				instruments.add(new StringBuffer(st).append(Constants.FIELD_SEPARATOR).toString());
			}

		}

		String userName = getToolFrameListener().getUserName();

		long id = getToolFrameSerialNumber();

		// Each chunk becomes its own record with id INSTRs_ followed by the chunk index, and the
		// same user name and serial number as the other records.
		for (int i = 0; i < instruments.size(); i++) {

			StringBuffer buffer = new StringBuffer().append(GuiConstants.USER_NAME_KEY).append(Constants.VALUE_SEPARATOR)
					.append(userName).append(Constants.RECORD_SEPARATOR);

			buffer.append(GuiConstants.SERIAL_KEY).append(Constants.VALUE_SEPARATOR).append(id)
					.append(Constants.RECORD_SEPARATOR);

			buffer.append(GuiConstants.ID_KEY).append(Constants.VALUE_SEPARATOR).append(INSTRUMENTS).append(i)
					.append(Constants.RECORD_SEPARATOR);

			buffer.append(GuiConstants.DATA_KEY).append(Constants.VALUE_SEPARATOR).append(instruments.get(i))
					.append(Constants.RECORD_SEPARATOR);

			datas.add(buffer);

		}

	}

	/**
	 * Saves a row's selection: a handler becomes its instrument's Market, INDEX_SEPARATOR and
	 * InstrumentID, which restoreIndex splits back; a string is kept; null or any other type is
	 * saved as I_SELECTED.
	 */
	private StringBuffer buildTickerData(int ID) {

		String userName = getToolFrameListener().getUserName();

		long id = getToolFrameSerialNumber();

		StringBuilder strBuffer = new StringBuilder();

		strBuffer.append(TICKER).append(Constants.KEY_SEPARATOR).append(ID).append(Constants.FIELD_SEPARATOR);

		Object selValue = this.selectedIndices[ID];

		String value = I_SELECTED;

		if (selValue != null) {

			if (selValue instanceof AlgorithmComboHandler) {

				Instrument inst = ((AlgorithmComboHandler) selValue).getInstrument();

				value = new StringBuffer().append(inst.getProperty("Market")).append(GuiConstants.INDEX_SEPARATOR)
						.append(inst.getProperty("InstrumentID")).toString();

			} else if (selValue instanceof String) {
				value = (String) selValue;
			}

		}

		strBuffer.append(SELECTED_INDEX).append(Constants.KEY_SEPARATOR).append(value).append(Constants.FIELD_SEPARATOR);

		StringBuffer buffer = new StringBuffer().append(GuiConstants.USER_NAME_KEY).append(Constants.VALUE_SEPARATOR)
				.append(userName).append(Constants.RECORD_SEPARATOR);

		buffer.append(GuiConstants.SERIAL_KEY).append(Constants.VALUE_SEPARATOR).append(id)
				.append(Constants.RECORD_SEPARATOR);

		buffer.append(GuiConstants.ID_KEY).append(Constants.VALUE_SEPARATOR).append(TICKER).append(ID)
				.append(Constants.RECORD_SEPARATOR);

		buffer.append(GuiConstants.DATA_KEY).append(Constants.VALUE_SEPARATOR).append(strBuffer.toString())
				.append(Constants.RECORD_SEPARATOR);

		return buffer;
	}

	/**
	 * Saves the display key, the speed read from row 0's delay (not the delay field) and the
	 * colour mode; if reading the delay throws, only the display key part is kept.
	 */
	private StringBuffer buildGeneralData() {

		String userName = getToolFrameListener().getUserName();

		long id = getToolFrameSerialNumber();

		StringBuilder strBuffer = new StringBuilder();

		try {

			strBuffer.append(DISPLAY_BY).append(Constants.KEY_SEPARATOR).append(this.keyOfVisibleCode)
					.append(Constants.FIELD_SEPARATOR);

			strBuffer.append(SPEED).append(Constants.KEY_SEPARATOR).append(gTicker.getRowDelay(0))
					.append(Constants.FIELD_SEPARATOR);

			strBuffer.append(COLOR_MODE).append(Constants.KEY_SEPARATOR).append(this.colorType)
					.append(Constants.FIELD_SEPARATOR);

		} catch (TickerException ex) {

		}

		StringBuffer buffer = new StringBuffer().append(GuiConstants.USER_NAME_KEY).append(Constants.VALUE_SEPARATOR)
				.append(userName).append(Constants.RECORD_SEPARATOR);

		buffer.append(GuiConstants.SERIAL_KEY).append(Constants.VALUE_SEPARATOR).append(id)
				.append(Constants.RECORD_SEPARATOR);

		buffer.append(GuiConstants.ID_KEY).append(Constants.VALUE_SEPARATOR).append(GENERAL)
				.append(Constants.RECORD_SEPARATOR);

		buffer.append(GuiConstants.DATA_KEY).append(Constants.VALUE_SEPARATOR).append(strBuffer.toString())
				.append(Constants.RECORD_SEPARATOR);

		return buffer;
	}

	/**
	 * Same checks as onLastTradePrice, then writes no-value markers to both price and change, so
	 * the cell shows nothing.
	 */
	private void refreshPriceOnTicker(ToolIdentifier id) {

		try {

			String instKey = id.getProperty("InstrumentID");

			if (instKey == null || instKey.length() == 0) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING FIELD <InstrumentID> Unit " + id);
				return;
			}

			String cellID = id.getProperty(TICKER_ID);

			if (cellID == null || cellID.length() == 0) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING FIELD <TickerID> Unit " + id);
				return;
			}

			String gk = id.getProperty("GKDisseminator");

			if (gk == null || gk.length() == 0) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING FIELD <GKDisseminator> Unit " + id);
				return;
			}

			Instrument inst = InstrumentRegistry.getInstrument(gk, instKey);

			if (inst == null) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT FOR Market<" + gk
						+ ">, InstrumentID <" + instKey + '>');
				return;
			}

			// id cella in cui scrivere
			int id_ticker = Integer.parseInt(cellID);

			// chiave cella
			String rKey = gTicker.getRowValue(id_ticker, instKey);

			if (rKey == null) {
				log(java.util.logging.Level.SEVERE, "onLastTradePrice. MISSING INSTRUMENT ON TICKER <" + cellID
						+ ">, InstrumentID <" + instKey + '>');
				return;
			}

			// azzero i valori della cella

			gTicker.setRowBounds(id_ticker, instKey, rKey, ChangeItem.noValue, ChangeItem.noValue);

		} catch (TickerException ex) {

			ex.printStackTrace();

		} catch (NumberFormatException ex) {

			ex.printStackTrace();

		}

	}

	@Override
	public void onTrspEvent(TrspEvent event) {
		// LNK_DOWN locks the status bar with the event's description; every other event unlocks
		// it.
		if ("LNK_DOWN".equals(event.getEventId()))
			setStatusBarLocked(true, event.getDescription());
		else
			setStatusBarLocked(false, event.getDescription());
	}

	@Override
	public void onUnsubscribeNotify(ToolIdentifier id, boolean isFrame, String message) {
	}

	private synchronized void subscribeInstrument(Instrument inst, int tickerID) {

		// A missing type or TYPE_INSTRUMENT subscribes price info, the two index types subscribe
		// index intraday, and any other type is not subscribed, though its cell is still shown.
		String instType = inst.getProperty("InstrumentType");

		if (instType == null || instType.length() == 0) {
			subscribePrice(inst.getProperty("Market"), inst.getProperty("InstrumentID"), tickerID);
		} else if (instType.equals(TYPE_INSTRUMENT)) {
			subscribePrice(inst.getProperty("Market"), inst.getProperty("InstrumentID"), tickerID);
		} else if (instType.equals(TYPE_INDEX) || instType.equals(TYPE_OTHER_INDEX)) {
			subscribeIndex(inst.getProperty("Market"), inst.getProperty("InstrumentID"), tickerID);
		}

	}

	private synchronized void subscribeIndex(String MARKET, String idInstrument, int ID) {

		sendSubscription(idInstrument, MARKET, ID, SUBSCRIBE_INDEX_INTRADAY);

	}

	/**
	 * The key record carries instrument, market and operator; the identifier copy carries
	 * subscription class, row, instrument, market and object id, which later notifications and
	 * status messages are routed by.
	 */
	private void sendSubscription(String instrumentKey, String market, int tickerID, String subscribeClass) {

		String key = new StringBuffer().append("InstrumentID").append(Constants.VALUE_SEPARATOR)
				.append(instrumentKey).append(Constants.RECORD_SEPARATOR).append("GKDisseminator")
				.append(Constants.VALUE_SEPARATOR).append(market).append(Constants.RECORD_SEPARATOR)
				.append("GMOperator").append(Constants.VALUE_SEPARATOR)
				.append(toolFrameListener.getUserName()).toString();

		String objectID = createObjectId(instrumentKey, market, tickerID, subscribeClass);

		ToolIdentifier request = getToolIdentifier().copy();

		request.setProperty("SubscriptionClass", subscribeClass);

		request.setProperty(TICKER_ID, String.valueOf(tickerID));

		request.setProperty("InstrumentID", instrumentKey);

		request.setProperty("GKDisseminator", market);

		request.setProperty("OBJ_ID", objectID);

		Delivery response = new Delivery();

		response.setServiceID("20");

		response.setMarketID(market);

		UnitDelivery2 unit = new UnitDelivery2(request, response);

		// Recorded under the row before the subscribe is sent, so a later unsubscribeTicker covers
		// it.
		addSubscription(tickerID, unit);

		frameListener.subscribe(unit, subscribeClass, key, Constants.DEFAULT_MODE, true, true);

	}

	private synchronized void subscribePrice(String market, String instrumentKey, int tickerID) {

		sendSubscription(instrumentKey, market, tickerID, SUBSCRIBE_PRICE_INFO);

	}

	/**
	 * One list per row, created on first use; a unit already present (by equals) is not added
	 * again.
	 */
	private synchronized void addSubscription(int ID, UnitDelivery2 ev) {

		ArrayList list = (ArrayList) mapOfSubscriptions.get(ID);

		if (list == null) {

			list = new ArrayList();

			mapOfSubscriptions.put(ID, list);

		}

		if (!list.contains(ev)) {

			list.add(ev);

		}

	}

	/**
	 * Fields are joined with backslashes, including a trailing one, and the counter makes each id
	 * distinct. Example: class Subscribe.DS.PriceInfo, market A, instrument B, row 0, counter 7
	 * give LAST_TRADE_PRICE\Subscribe.DS.PriceInfo\A\B\0\7\.
	 */
	private synchronized String createObjectId(String instrumentKey, String market, int tickerID, String subscribeClass) {

		subscribeNumber++;

		StringBuilder buffer = new StringBuilder();

		buffer.append("LAST_TRADE_PRICE").append('\\');

		buffer.append(subscribeClass).append('\\');

		buffer.append(market).append('\\');

		buffer.append(instrumentKey).append('\\');

		buffer.append(tickerID).append('\\');

		buffer.append(subscribeNumber).append('\\');

		return buffer.toString();

	}

	/**
	 * Unlike createObjectId it uses no counter and has no trailing backslash.
	 */
	private synchronized String createIndexObjectId(String market, String subscribeClass) {

		StringBuilder buffer = new StringBuilder();

		buffer.append("INDEX").append('\\');

		buffer.append(subscribeClass).append('\\');

		buffer.append(market);

		return buffer.toString();

	}

	@Override
	public void onVisibleCodeChanged(int id, String key) {

		try {
			// The key is a frame-wide field, so it also changes sorting and labels for the other
			// row on its next fill; existing cells are not re-sorted here.
			this.keyOfVisibleCode = key;

			gTicker.setRowCaption(id, key);

		} catch (TickerException ex) {

			ex.printStackTrace();

		}

	}

	@Override
	public void onInstrumentsChanged(int id, Object value, List list, String key) {

		// Order: sort the list in place, clear the row, unsubscribe its units, set the icon,
		// selection and caption, update the title, then add and subscribe each instrument. A null
		// list leaves the row untouched.
		try {

			if (list == null) {
				return;
			}

			Collections.sort(list, getComparator(key));

			int total = list.size();

			gTicker.clearRow(id);

			unsubscribeTicker(id);

			gTicker.setRowIcon(id, SHARES, ICON);

			this.selectedIndices[id] = value;

			if (value instanceof String) {
				gTicker.setRowItem(id, SHARES, (String) value, "");
			} else if (value instanceof AlgorithmComboHandler) {
				AlgorithmComboHandler handler = (AlgorithmComboHandler) value;
				gTicker.setRowItem(id, SHARES, SHARES, handler.getInstrument().getProperty(key));
			}

			updateTitle();

			// Only a hand-picked row keeps the caller's list object, now sorted, for saving and
			// getSelectedInstruments.
			if (value.equals(I_SELECTED)) {

				this.selectedInstruments[id] = list;

			} else {

				this.selectedInstruments[id] = null;
			}

			this.keyOfVisibleCode = key;

			for (int i = 0; i < total; i++) {

				Instrument inst = (Instrument) list.get(i);

				addInstrumentToTicker(id, inst, key);
			}

		} catch (TickerException ex) {

			ex.printStackTrace();

		}

	}

	/**
	 * Builds the title prefix from both rows' SHARES items, joining non-empty items by spaces
	 * inside brackets. Example: row 0 items Instruments and an empty one, row 1 item X give "
	 * [Instruments] [X]"; the prefix is set only if at least one row has items.
	 */
	private void updateTitle() throws TickerException {

		StringBuffer buffer = new StringBuffer();

		StringBuffer buffer2 = new StringBuffer();

		String s[] = gTicker.getRowItems(0, SHARES);

		if (s != null) {

			int len = s.length;

			if (len != 0) {
				buffer.append(' ');
				StringBuilder buf = new StringBuilder();
				buf.append('[');

				for (int i = 0; i < len; i++) {

					String r = s[i];
					if (r == null || r.length() == 0)
						continue;
					if (!buf.toString().endsWith("[")) {
						buf.append(' ');
					}
					buf.append(r);

				}
				buffer.append(buf.toString().trim()).append(']');
			}
		}

		// -

		String shareItems[] = gTicker.getRowItems(1, SHARES);

		if (shareItems != null) {

			int len = shareItems.length;

			if (len != 0) {
				buffer2.append(' ');
				StringBuilder buf = new StringBuilder();
				buf.append(" [");

				for (int i = 0; i < len; i++) {

					String r = shareItems[i];
					if (r == null || r.length() == 0)
						continue;
					if (!buf.toString().endsWith("[")) {
						buf.append(' ');
					}
					buf.append(r);

				}
				buffer2.append(buf.toString().trim()).append(']');
			}
		}

		if (buffer.length() != 0 || buffer2.length() != 0) {

			StringBuffer b = new StringBuffer().append(buffer).append(buffer2);

			setTitlePrefix(b.toString());

		}

	}

	/**
	 * The cell is keyed by InstrumentID and holds both symbol and description, the key choosing
	 * which is shown; price and change start as no value until a notification arrives.
	 */
	private void addInstrumentToTicker(int ID, Instrument inst, String key) throws TickerException {

		if (inst == null) {
			return;
		}

		String uID = inst.getProperty("InstrumentID");

		String description = inst.getProperty("InstrumentDS");

		String symbol = inst.getProperty("Symbol");

		Map datas = new HashMap();

		datas.put(SYMBOL, symbol);

		datas.put(DESCRIPTION, description);

		gTicker.setRowSeries(ID, uID, datas, key, ChangeItem.noValue, ChangeItem.noValue);

		// listener subscribe management
		subscribeInstrument(inst, ID);
	}

	@Override
	public void onColourTypeChanged(int type) {

		this.colorType = type;

		Color up;

		Color down;

		Color fg;

		Color bg;

		Color border;

		// DARK picks one set of five theme colours and any other value the light set; each setter
		// runs only when its paired getter differs from the chosen colour.
		if (this.colorType == DARK) {

			up = TickerTheme.textColor;

			down = TickerTheme.highlightColor;

			fg = TickerTheme.upBrightColor;

			bg = TickerTheme.downLightColor;

			border = TickerTheme.navyColor;

		} else {

			up = TickerTheme.gridDarkColor;

			down = TickerTheme.blackColor;

			fg = TickerTheme.upColor;

			bg = TickerTheme.downColor;

			border = TickerTheme.defaultBackground;

		}

		for (int i = 0; i < gTicker.getRowCount(); i++) {
			try {

				if (!gTicker.getUpColor(i).equals(fg)) {
					gTicker.setRowSeparatorColor(i, fg);
				}

				if (!gTicker.getHighlightColor(i).equals(bg)) {
					gTicker.setRowBorderColor(i, bg);
				}

				if (!gTicker.getBackgroundColor(i).equals(border)) {
					gTicker.setRowTextColor(i, border);
				}

				if (!gTicker.getDownColor(i).equals(up)) {
					gTicker.setRowUpColor(i, up);
				}

				if (!gTicker.getLabelColor(i).equals(down)) {
					gTicker.setRowAccentColor(i, down);
				}

			} catch (TickerException ex) {

				ex.printStackTrace();

			}

		}

	}

	@Override
	public void onDelayChanged(int msec) {

		this.delay = msec;

		// Row i gets msec divided by i + 1, for example 300 ms gives 300 and 150. The divisor
		// grows only after a successful set, so a row that fails leaves the next row with the same
		// divisor.
		int counter = 1;

		for (int i = 0; i < this.gTicker.getRowCount(); i++) {

			int num = counter;
			try {
				gTicker.setRowDelay(i, msec / num);
				counter++;
			} catch (TickerException ex) {

				ex.printStackTrace();

			}

		}

	}

	private void createPopupMenu() {

		// A single Options item that opens the settings dialog through OptionsActionListener.
		popup = new JPopupMenu();

		JMenuItem item = new JMenuItem("Options");

		GuiConstants.setMenuIcon(item, (ImageIcon) ResourceLoader.getProperty(this.getToolIdentifier().getToolId(),
				"gif_HORIZONTAL_TICKER_OPTIONS"));

		item.addActionListener(new OptionsActionListener(this));

		popup.add(item);

	}

	final void showOptions() {

		// The dialog is created once, then refreshed with the current display key, delay, colour
		// mode and both rows' selections on every opening.
		if (this.options == null) {

			this.options = new HorizontalTickerSettingsDialog(this, 2, this.getToolIdentifier().getToolId(), getToolID(), this);

			this.options.addListener(this);

		}

		// acquisizione di tutti i dati correnti

		options.setVisibleCode(this.keyOfVisibleCode);

		this.options.setDelay(this.delay);

		this.options.setColourType(this.colorType);

		// TOP
		this.options.setRowContent(0, this.selectedIndices[0]);

		// BOTTOM
		this.options.setRowContent(1, this.selectedIndices[1]);

		this.options.setVisible(true);

	}

	final void showPopup(MouseEvent evt) {

		// Shown at the mouse position relative to the ticker panel.
		popup.show(gTicker.getPanel(), evt.getX(), evt.getY());

	}

	public int getToolID() {
		return toolFrameListener.getToolID();
	}

	@Override
	public List getInstrumentsByIndex(String key) {

		// Returns the shared list from the static map, or a fresh empty list for an unknown key.
		if (key == null) {

			throw new IllegalArgumentException("Key can not be null");

		}

		return getIndexInstruments(key);

	}

	@Override
	public List getSelectedInstruments(int tickerID) {

		// Null for rows showing an index rather than a hand-picked list.
		return this.selectedInstruments[tickerID];

	}

	@Override
	public void onChanged(ItemRegistry event) {

		super.onChanged(event);

		// When shortcut items change, each row's current price and change formats are set again.
		if (event.contains(ShortcutItem.class)) {

			int count = gTicker.getRowCount();

			TickerPanel row;

			for (int i = 0; i < count; i++) {

				try {

					row = gTicker.getRow(i);

					row.setFormats(row.getPriceFormat(), row.getVarPriceFormat());

				} catch (TickerException ex) {

					ex.printStackTrace();

				}
			}
		}
	}

	@Override
	public void onIndexAdded(AlgorithmComboHandler source, Instrument event) {

		// Adding or removing an index member re-sorts and re-feeds the index on both rows.
		refreshIndex(source);

	}

	@Override
	public void onIndexRemoved(AlgorithmComboHandler source, Instrument event) {

		refreshIndex(source);

	}

	public static Collection getIndexKeys() {

		// The live key view of the static map, so it reflects later loads.
		return indices.keySet();

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public boolean accept(ReceiveMessage message) {
		// Claims only index dictionary replies; every other message returns false for other
		// handlers.
		if (message instanceof InquireMessageData) {
			InquireMessageData msg = (InquireMessageData) message;
			if (msg.getClassName().equals(this.Notify_DS_MarketIndexDictionary)) {
				onIndexDictionary(msg.getData());
				return true;
			}
		}
		return false;
	}

	@Override
	public Comparator getComparator(String name) {

		// Created on first request for a name and cached statically, so every frame sorts with the
		// same comparator object per key.
		Comparator c = (Comparator) comparators.get(name);

		if (c == null) {

			c = new FrameCloseAdapter(name);

			comparators.put(name, c);

		}

		return c;

	}

	// wrap root pane
	@Override
	protected JRootPane createRootPane() {

		JRootPane pane = super.createRootPane();

		// The listener is attached to titlePane property changes of the new root pane.
		pane.addPropertyChangeListener("titlePane", new TitlePaneListener(this));

		return pane;

	}

}
