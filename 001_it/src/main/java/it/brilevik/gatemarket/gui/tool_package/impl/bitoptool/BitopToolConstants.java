package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import it.brilevik.gatemarket.gui.ui.table.SortIcons;
import unnamed.MarketService;
import unnamed.ServerEntry2;

/**
 * What the bitop consoles share: the objects their subscriptions and submits name on the bitop server, the
 * field ids and tags of its messages, the column and table ids of the consoles, the logon status codes, the
 * filters' wildcards, the market makers the Members subscription brings, and the dialogs of the consoles.
 */
public final class BitopToolConstants {

	/** Set at the tool's start: a capability of 1 opens the consoles read-only (nothing is sent). */
	public static boolean READ_ONLY = false;

	/** The bitop server's service id. */
	public static final int SERVER_ID = 400;

	// objects of the subscriptions and submits
	public static final String STATISTICS_OBJECT = "UsersConnectionStatistics";
	public static final String STATISTICS_DATA = STATISTICS_OBJECT + "_R";
	public static final String PRICE_FIELD = "ControlPrice";

	// fields and tags of the messages (GDF field ids)
	public static final Integer FIRM_ID_TAG = Integer.valueOf(1);
	public static final Integer MEMBER_ID_TAG = Integer.valueOf(2);
	public static final Integer MEMBER_DESCRIPTION_TAG = Integer.valueOf(3);
	public static final Integer MEMBER_FILTER_TAG = Integer.valueOf(4);
	public static final Integer SYMBOL_TAG = Integer.valueOf(5);
	public static final int COMBINED_LIMIT_TAG = BitopToolConstants.REFERENCE_PRICE_COLUMN; // the reference price: both Y limits follow it
	public static final int FIRM_ID = 1;
	public static final int FIELD_ACCOUNT = 10;
	public static final int TIME_FIELD_ID = 11;
	public static final int FIELD_TIME_VALUE = 12;
	public static final int FILTER_FIELD = 13;
	public static final String FLAG_FIELD = "14";
	public static final String SESSION_ID_FIELD = "15";

	// the logon statuses: their codes (the statistics' fields) and the member statistics' columns
	public static final String LOGON_ACCEPTED_ID = "21";
	public static final String LOGON_REJECTED_ID = "22";
	public static final String DISCONNECTED_ID = "23";
	public static final String LOGGED_OUT_ID = "24";
	public static final String LOGON_ACCEPTED = LOGON_ACCEPTED_ID;
	public static final String LOGON_REJECTED = LOGON_REJECTED_ID;
	public static final String DISCONNECTED = DISCONNECTED_ID;
	public static final String LOGGED_OUT = LOGGED_OUT_ID;

	// the market makers control's request fields
	public static final String SESSION_ID = "SessionID";
	public static final String BROKER_ID = "BrokerID";
	public static final String MARKET_GROUP = "MarketGroup";
	public static final String INSTRUMENTS = "Instruments";
	public static final String INSTRUMENT_COUNT = "InstrumentCount";
	public static final String STATUS_MESSAGE = "StatusMessage";
	public static final String OPTION_FIELD = "Option";
	public static final String SEPARATOR = ";";

	// table ids
	public static final String STATISTICS_TB_ID = "UCS_TB";
	public static final String MEMBER_STATISTICS_TABLE = "UMS_TB";

	// column ids
	public static final int KEY_COLUMN = 30;
	public static final int RESULT_COLUMN = 31;
	public static final String MESSAGE_COLUMN = "32";
	public static final int INSTRUMENT_COLUMN = 40;
	public static final int REFERENCE_PRICE_COLUMN = 41;
	public static final int STATUS_COLUMN = 42;
	public static final int STATUS_DETAIL_COLUMN = 43;
	public static final int ORDER_LIMIT_X1 = 44;
	public static final int ORDER_LIMIT_X2 = 45;
	public static final int ORDER_LIMIT_X3 = 46;
	public static final int ORDER_LIMIT_X4 = 47;
	public static final int TRADE_LIMIT_Y_UPPER = 48;
	public static final int TRADE_LIMIT_Y_LOWER = 49;
	public static final int TRADE_LIMIT_Y_UPPER_PERCENT = 50;
	public static final int TRADE_LIMIT_Y_LOWER_PERCENT = 51;
	public static final int TRADE_LIMIT_Z1 = 52;
	public static final int TRADE_LIMIT_Z2 = 53;
	public static final int ORDER_IN_COLUMN_1 = 54;
	public static final int ORDER_IN_COLUMN_2 = 55;
	public static final int ORDER_IN_COLUMN_3 = 56;
	public static final int ORDER_IN_COLUMN_4 = 57;
	public static final int ORDER_IN_COLUMN_5 = 58;
	public static final int ORDER_IN_COLUMN_6 = 59;
	public static final int ORDER_OUT_COLUMN_1 = 60;
	public static final int ORDER_OUT_COLUMN_2 = 61;
	public static final int ORDER_OUT_COLUMN_3 = 62;
	public static final int ORDER_OUT_COLUMN_4 = 63;
	public static final int ORDER_OUT_COLUMN_5 = 64;
	public static final int ORDER_OUT_COLUMN_6 = 65;
	public static final int VIRTUAL_TRADE_COLUMN_1 = 66;
	public static final int VIRTUAL_TRADE_COLUMN_2 = 67;
	public static final int VIRTUAL_TRADE_COLUMN_3 = 68;
	public static final int CB_INFO_COLUMN = 69;
	public static final int COMBO_COLUMN_1 = 70;
	public static final int COMBO_COLUMN_2 = 71;
	public static final int COMBO_COLUMN_3 = 72;
	public static final int COMBO_COLUMN_4 = 73;
	public static final int COMBO_COLUMN_5 = 74;
	public static final int COMBO_COLUMN_6 = 75;
	public static final String HIDDEN_STATE_COLUMN = "76";
	public static final int HIDDEN_VALUE_COLUMN = 77;
	public static final int INSTRUMENT_STATUS_COLUMN_1 = 80;
	public static final int INSTRUMENT_STATUS_COLUMN_2 = 81;
	public static final int INSTRUMENT_STATUS_COLUMN_3 = 82;
	public static final int ORDER_LIMIT_X_COLUMN_1 = 83;
	public static final int ORDER_LIMIT_X_COLUMN_2 = 84;
	public static final int ORDER_LIMIT_X_COLUMN_3 = 85;
	public static final int ORDER_LIMIT_X_COLUMN_4 = 86;
	public static final int TRADE_LIMIT_Y_COLUMN_1 = 87;
	public static final int TRADE_LIMIT_Y_COLUMN_2 = 88;
	public static final int TRADE_LIMIT_Y_COLUMN_3 = 89;
	public static final int TRADE_LIMIT_Y_COLUMN_4 = 90;
	public static final int TRADE_LIMIT_Z_COLUMN_1 = 91;
	public static final int TRADE_LIMIT_Z_COLUMN_2 = 92;
	public static final String HIDDEN_COLUMN_PRIMARY = "93";
	public static final String HIDDEN_COLUMN_SECONDARY = "94";
	public static final int COLUMN_KEY_A = 95;
	public static final int COLUMN_KEY_B = 96;
	public static final int COLUMN_KEY_C = 97;
	public static final int COLUMN_KEY_D = 98;

	// the circuit breaker states that count as abnormal
	public static final String ABNORMAL_STATE_AS = "AS";
	public static final String ABNORMAL_STATE_CB = "CB";

	// the RFQ filter's keys
	public static final String KEY_EXCHANGE = "Exchange";
	public static final String KEY_SECURITY_TYPE = "SecurityType";
	public static final String KEY_MARKET_MAKER = "MarketMaker";
	public static final String KEY_UNDERLYING = "Underlying";
	public static final String KEY_MATURITY = "Maturity";
	public static final String KEY_SYMBOL = "Symbol";
	public static final String KEY_TYPE = "Type";

	public static final DecimalFormat PRICE_FORMAT = new DecimalFormat("0.########");
	public static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("#,##0.########");

	// the filters' combo sizes
	public static final Dimension MARKET_SIZE = new Dimension(120, 20);
	public static final Dimension INSTRUMENT_SIZE = new Dimension(140, 20);
	public static final Dimension EXPIRATION_SIZE = new Dimension(90, 20);
	public static final Dimension UNDERLYING_SIZE = new Dimension(120, 20);
	public static final Dimension TYPE_SIZE = new Dimension(70, 20);
	public static final Dimension marketMakerComboSize = new Dimension(160, 20);
	public static final Dimension statesComboSize = new Dimension(140, 20);

	/** The market makers filter: its parameter key, the market maker's value it takes, and the wildcard. */
	public static final String marketMakerParamKey = "MemberID";
	public static final String marketMakerValueKey = "MemberID";
	public static final MarketMaker anyMarketMaker = new MarketMaker("*", "*", "*");

	/** Session id to logon status name, as the connection monitoring's rows bring them. */
	public static final Map SESSION_STATUSES = Collections.synchronizedMap(new HashMap());

	private static final List marketMakers = new ArrayList();
	private static final List acceptors = new ArrayList();
	private static final Map statistics = new HashMap();
	private static final List statisticsListeners = new ArrayList();
	private static MarketService marketService;
	private static int toolId;
	private static ToolIdentifier toolUnit;

	private BitopToolConstants() {
	}

	public static void initialize(MarketService service, int id, ToolIdentifier unit) {
		marketService = service;
		toolId = id;
		toolUnit = unit;
	}

	/** A server the consoles subscribe on (its users' connections monitored): a market server of the desk's configuration. */
	public static boolean isAcceptable(ServerEntry2 entry) {
		return entry != null && entry.getType() == ServerEntry2.MARKET_SERVER;
	}

	public static String getStatusName(int statusId) {
		switch (statusId) {
		case 0: return "OK";
		case 1: return "Pending";
		case 2: return "Rejected";
		default: return String.valueOf(statusId);
		}
	}

	/** A unit status word (CONNECTION_DOWN, ...) in plain words. */
	public static String getUnitStatusName(String status) {
		if (status == null) return "";
		String s = status.replace('_', ' ').toLowerCase();
		return s.length() == 0 ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	public static synchronized void addMarketMaker(MarketMaker mm) {
		if (marketMakers.contains(mm)) return;
		marketMakers.add(mm);
		Collections.sort(marketMakers);
		for (Iterator it = new ArrayList(acceptors).iterator(); it.hasNext();) {
			((MarketMakerAcceptor) it.next()).addMarketMaker(mm);
		}
	}

	public static synchronized List getMarketMakers() {
		return new ArrayList(marketMakers);
	}

	public static synchronized void addMarketMakerAcceptor(MarketMakerAcceptor acceptor) {
		acceptors.add(acceptor);
	}

	public static synchronized void removeMarketMakerAcceptor(MarketMakerAcceptor acceptor) {
		acceptors.remove(acceptor);
	}

	/** The RFQ filters' wildcard items: any market, market maker, underlying, expiration, instrument, type. */
	public static final ParentSetupView WILDCARD_MARKET = new ParentSetupView("*", null);
	public static final MarketMaker WILDCARD_MARKET_MAKER = anyMarketMaker;
	public static final ConfirmDialogListener WILDCARD_UNDERLYING = new ConfirmDialogListener("*", null);
	public static final ApplyParamsRunnable WILDCARD_EXPIRATION = new ApplyParamsRunnable("*", null);
	public static final DayCountingComboHandler WILDCARD_INSTRUMENT = new DayCountingComboHandler("*", null);
	public static final TypeComboHandler WILDCARD_TYPE = new TypeComboHandler("*", null);

	/** The markets of the tool: their name, which gives the exchange (30) and the sub market the security type (155). */
	public static List getMarkets() {
		List markets = new ArrayList();
		for (Iterator it = toolMarkets().iterator(); it.hasNext();) {
			Market m = (Market) it.next();
			Map values = new HashMap();
			values.put("30", m.marketName);
			values.put("155", m.subMarketName);
			markets.add(new ParentSetupView(m.marketName, values));
		}
		return markets;
	}

	private static List toolMarkets() {
		List l = marketService == null ? null : marketService.getMarkets(toolId);
		return l == null ? new ArrayList() : l;
	}

	/** The instruments of the tool's markets, by symbol. */
	public static List getInstruments() {
		return items(DayCountingComboHandler.class, "Symbol");
	}

	/** The underlyings of the tool's markets' instruments. */
	public static List getUnderlyings() {
		return items(ConfirmDialogListener.class, KEY_UNDERLYING);
	}

	/** The expirations (maturities) of the tool's markets' instruments. */
	public static List getExpirations() {
		return items(ApplyParamsRunnable.class, KEY_MATURITY);
	}

	/** The types of the tool's markets' instruments. */
	public static List getTypes() {
		return items(TypeComboHandler.class, KEY_TYPE);
	}

	/** The distinct values of an instrument property over the tool's markets, each an item of the kind, by that key. */
	private static List items(Class kind, String property) {
		TreeSet labels = new TreeSet();
		for (Iterator it = toolMarkets().iterator(); it.hasNext();) {
			List instruments = marketService.getInstruments((Market) it.next());
			for (Iterator i = instruments == null ? new ArrayList().iterator() : instruments.iterator(); i.hasNext();) {
				String v = ((Instrument) i.next()).getProperty(property);
				if (v != null && v.length() > 0) labels.add(v);
			}
		}
		List items = new ArrayList();
		for (Iterator it = labels.iterator(); it.hasNext();) {
			String label = (String) it.next();
			try {
				items.add(kind.getConstructor(new Class[] { String.class, Map.class }).newInstance(
						new Object[] { label, Collections.singletonMap(property, label) }));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return items;
	}

	/**
	 * The latest connection statistics of a member (its firm id) of a server (the statistics object and the server
	 * name); the statistics listeners are told.
	 */
	public static synchronized void updateStatistics(Map model, String marketName) {
		statistics.put(marketName + '\\' + model.get(String.valueOf(FIRM_ID)), new HashMap(model));
		for (Iterator it = new ArrayList(statisticsListeners).iterator(); it.hasNext();) {
			((ChangeListener) it.next()).stateChanged(new ChangeEvent(marketName));
		}
	}

	/** The counts of each logon status summed over the members of every server, by the status's code; empty before any. */
	public static synchronized Map getStatistics() {
		Map sums = new HashMap();
		String[] ids = { LOGON_ACCEPTED_ID, LOGON_REJECTED_ID, DISCONNECTED_ID, LOGGED_OUT_ID };
		for (int i = 0; i < ids.length && !statistics.isEmpty(); i++) {
			long sum = 0;
			for (Iterator it = statistics.values().iterator(); it.hasNext();) {
				Object count = ((Map) it.next()).get(ids[i]);
				if (count instanceof Number) sum += ((Number) count).longValue();
				else if (count instanceof String && ((String) count).trim().matches("\\d+")) sum += Long.parseLong(((String) count).trim());
			}
			sums.put(ids[i], String.valueOf(sum));
		}
		return sums;
	}

	public static synchronized void addStatisticsListener(ChangeListener listener) {
		statisticsListeners.add(listener);
	}

	public static synchronized void removeStatisticsListener(ChangeListener listener) {
		statisticsListeners.remove(listener);
	}

	/** A time value without its date part (the part after the last '-'). */
	public static String normalizeValue(String value) {
		if (value == null) return null;
		int i = value.lastIndexOf('-');
		return i < 0 ? value.trim() : value.substring(i + 1).trim();
	}

	/** The filters applied, one a line, for a tool tip. */
	public static String describeFilters(List filters) {
		if (filters == null || filters.isEmpty()) return null;
		StringBuilder sb = new StringBuilder("<html>");
		for (Iterator it = filters.iterator(); it.hasNext();) {
			sb.append(it.next());
			if (it.hasNext()) sb.append("<br>");
		}
		return sb.append("</html>").toString();
	}

	/** A filter's parameters as key: value, comma separated. */
	public static String describeFilters(Map params) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = new TreeSet(params.keySet()).iterator(); it.hasNext();) {
			Object k = it.next();
			if (sb.length() > 0) sb.append(", ");
			sb.append(k).append(": ").append(params.get(k));
		}
		return sb.toString();
	}

	public static void showMessage(String message, Component parent, int type, Icon icon) {
		JOptionPane.showMessageDialog(parent, message, toolUnit == null ? "" : toolUnit.getToolId(), type, icon);
	}

	/** Asks; the task runs only on Yes. */
	public static void showConfirmDialog(String message, Component parent, int type, Icon icon, Runnable task) {
		int answer = JOptionPane.showConfirmDialog(parent, message, toolUnit == null ? "" : toolUnit.getToolId(),
				JOptionPane.YES_NO_OPTION, type, icon);
		if (answer == JOptionPane.YES_OPTION) task.run();
	}

	/** The header icon of a sort direction (SortIcon.ASCENDING or DESCENDING; any other shows none). */
	public static Icon getIcon(short direction) {
		return SortIcons.sortIcon(direction, "");
	}
}
