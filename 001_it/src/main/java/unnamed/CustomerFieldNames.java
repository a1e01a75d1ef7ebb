package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Labels of the customer and settlement fields that the order panels show, and the order fields
 * and codes that the proposals read.
 */
public final class CustomerFieldNames {

	public static final String TRADER_GROUP_LABEL = "Trader Group";
	public static final String TRADER_ID_LABEL = GuiConstants.TRADER_ID_LABEL;
	public static final String SETTLEMENT_ACCOUNT_LABEL = "Settlement Account";
	public static final String SETTLEMENT_VENUE_LABEL = "Settlement Venue";

	/** The field of an order's kind, and the kind of an interbank order. */
	public static final String ORDER_KIND_FIELD = "OrderKind";
	public static final String ORDER_KIND_IB = "IB";

	/** The cross orders' sides: the trader and the customer of each. */
	public static final String BUY_TRADER_ID = "BuyTraderID", SELL_TRADER_ID = "SellTraderID";
	public static final String BUY_CUSTOMER = GuiConstants.BUY_CUSTOMER, SELL_CUSTOMER = GuiConstants.SELL_CUSTOMER;

	/** The customer types an order may carry, as the desk offers them. */
	public static final Object[] itemsCustomerType = GuiConstants.itemsCustomerType;

	/** Kinds of hand-over frame: a proposal (PID) or a client order (CID), asked in or out. */
	public static final String HANDOVER_INBOUND = "INBOUND";
	public static final String HANDOVER_OUTBOUND = "OUTBOUND";
	public static final String HANDOVER_INBOUND_CID = "INBOUND_CID";
	public static final String HANDOVER_OUTBOUND_CID = "OUTBOUND_CID";
	public static final String TITLE_HANDOVER_INBOUND = "Inbound Hand-over Request";
	public static final String TITLE_HANDOVER_OUTBOUND = "Outbound Hand-over Request";
	public static final String TITLE_HANDOVER_INBOUND_CID = "Inbound Hand-over Request (Client Order)";
	public static final String TITLE_HANDOVER_OUTBOUND_CID = "Outbound Hand-over Request (Client Order)";
	public static final String HEADER_HANDOVER_INBOUND = "User <USER> asks you to hand over this order/proposal";
	public static final String HEADER_HANDOVER_OUTBOUND = "User <USER> hands this order/proposal over to you";
	public static final String HEADER_HANDOVER_INBOUND_CID = "User <USER> asks you to hand over this client order";
	public static final String HEADER_HANDOVER_OUTBOUND_CID = "User <USER> hands this client order over to you";

	/** The ResponseCode of an answer the user gave, and the UserResponse of its two buttons. */
	public static final String RESPONSE_CODE = "A";
	public static final String USER_RESPONSE_ACCEPT = "A";
	public static final String USER_RESPONSE_REJECT = "R";

	/** Separates a message class from the id it is about in an object key. */
	public static final String ID_SEPARATOR = "#";

	/** The field that keys a trade: its market, '-', its trade id. */
	public static final String TRADE_KEY = "TradeKey";

	/** NOTIFICATION_MESSAGES of the trading tool: no order notices at all, or failures only. */
	public static final String NOTIFICATION_MODE_NO_CREATE = "NO";
	public static final String NOTIFICATION_MODE_NO_SUCCESS = "ERRORS";

	/** The column of an order's pending request countdown (the proposal's timer, a bar in its history); its status is under "Status". */
	public static final String STATUS_COLUMN = Proposal.ELAPSED_KEY;

	/**
	 * The colour key of an order's status (and execution status): the table resolves it in its
	 * colour settings.
	 */
	public static String getStatusColor(String status, String executionStatus) {
		return "Status_" + status + '_' + executionStatus;
	}

	/** The title of an order table as its filters leave it. */
	public static final String UNFILTERED_VIEW = "Unfiltered view";
	public static final String FILTERED_VIEW = "Filtered view";

	/** The care order statuses and their row colours: active, inactive, not traded, executed, cancelled, closed, rejected, none. */
	private static final String[] STATUS_KEYS = {"A", "I", "NT", "EX", "CA", "CL", "RJ", "N"};
	private static final Color[] STATUS_BACKGROUNDS = {new Color(0xD8F0D8), new Color(0xE8E8E8), Color.WHITE,
			new Color(0xD8E4F8), new Color(0xF0F0F0), new Color(0xF0F0F0), new Color(0xF8D8D8), Color.WHITE};
	private static final Color[] STATUS_FOREGROUNDS = {Color.BLACK, Color.DARK_GRAY, Color.BLACK, Color.BLACK,
			Color.GRAY, Color.GRAY, Color.BLACK, Color.BLACK};

	/** The background of each status colour key (see getStatusColor), under "key Background". */
	public static Map getDefaultBackgroundColors() {
		return statusColors(STATUS_BACKGROUNDS, " Background");
	}

	/** The foreground of each status colour key, under "key Foreground". */
	public static Map getDefaultForegroundColors() {
		return statusColors(STATUS_FOREGROUNDS, " Foreground");
	}

	private static Map statusColors(Color[] colors, String suffix) {
		Map map = new HashMap();
		for (int i = 0; i < STATUS_KEYS.length; i++) {
			map.put(getStatusColor(STATUS_KEYS[i], STATUS_KEYS[i].equals("N") ? "N" : "") + suffix, colors[i]);
		}
		return map;
	}

	/** The values the trading tool's filters offer, loaded by the tool at its start. */
	public static List STATUS_FILTERS = new ArrayList();
	public static List SIDE_FILTERS = new ArrayList();
	public static List TRADE_TYPE_FILTERS = new ArrayList();
	public static List CUSTOMER_TYPE_FILTERS = new ArrayList();

	/** The values of the filter columns: side, trade status (tag 20), own/third party, customer type, order status. */
	public static List SIDES = new ArrayList();
	public static List TAG_20_VALUES = new ArrayList();
	public static List OWN_THIRD_PARTY_VALUES = new ArrayList();
	public static List CUSTOMER_TYPES = new ArrayList();
	public static List STATUSES = new ArrayList();
	public static List EXECUTION_STATUSES = new ArrayList();

	/** The filter columns take the values of the filters the tool has loaded, and the order statuses. */
	public static void initConstants() {
		SIDES = new ArrayList(SIDE_FILTERS);
		TAG_20_VALUES = new ArrayList(STATUS_FILTERS);
		OWN_THIRD_PARTY_VALUES = new ArrayList(TRADE_TYPE_FILTERS);
		CUSTOMER_TYPES = new ArrayList(CUSTOMER_TYPE_FILTERS);
		STATUSES = new ArrayList(Arrays.asList(new String[] {Proposal.STATUS_PENDING, Proposal.STATUS_ACCEPTED,
				Proposal.STATUS_PENDING_MODIFY, Proposal.STATUS_PENDING_CANCEL, Proposal.STATUS_CANCELLED,
				Proposal.STATUS_REJECTED, Proposal.STATUS_EXPIRED, Proposal.STATUS_COMPLETED}));
		EXECUTION_STATUSES = new ArrayList(Arrays.asList(new String[] {Proposal.STATUS_PARTIALLY_FILLED,
				Proposal.STATUS_TOTALLY_FILLED}));
	}

	private CustomerFieldNames() {
	}

	/** Separates the class name and the object id of a data query's OBJ_ID. */
	public static final String OBJ_ID_SEPARATOR = "\\";

	/** The colour keys of a care order's row: none, active, partly executed, executed and closed. */
	private static final String[] CARE_ORDER_STATES = { "CareOrder.N", "CareOrder.A", "CareOrder.PE", "CareOrder.EX", "CareOrder.CL" };

	private static final Color[][] CARE_ORDER_COLORS = { { Color.WHITE, Color.BLACK }, { Color.WHITE, Color.BLUE },
			{ new Color(255, 255, 200), Color.BLACK }, { new Color(200, 255, 200), Color.BLACK },
			{ Color.LIGHT_GRAY, Color.DARK_GRAY } };

	/**
	 * The colour key of a care order's row by its status and execution status: executed (EX),
	 * closed (CA, CL, RJ), active (A, I, NT) with something executed, active, or none.
	 */
	public static String getColorKey(String status, String execStatus) {
		if ("EX".equals(status)) {
			return CARE_ORDER_STATES[3];
		}
		if ("CA".equals(status) || "CL".equals(status) || "RJ".equals(status)) {
			return CARE_ORDER_STATES[4];
		}
		if ("A".equals(status) || "I".equals(status) || "NT".equals(status)) {
			return execStatus == null || execStatus.length() == 0 ? CARE_ORDER_STATES[1] : CARE_ORDER_STATES[2];
		}
		return CARE_ORDER_STATES[0];
	}

	/** Each colour key of a care order's row to its background. */
	public static Map backgroundColors() {
		Map colors = new HashMap();
		for (int i = 0; i < CARE_ORDER_STATES.length; i++) {
			colors.put(CARE_ORDER_STATES[i], CARE_ORDER_COLORS[i][0]);
		}
		return colors;
	}

	/** Each colour key's foreground key to its colour. */
	public static Map foregroundColors() {
		Map colors = new HashMap();
		for (int i = 0; i < CARE_ORDER_STATES.length; i++) {
			colors.put(GuiConstants.getForegroundFor(CARE_ORDER_STATES[i]), CARE_ORDER_COLORS[i][1]);
		}
		return colors;
	}

	/**
	 * A care order table's colour settings: each state to its background and foreground keys, and
	 * each key to the colour the table holds for it now.
	 */
	public static void fillColorMaps(Map backgroundKeys, Map foregroundKeys, Map backgrounds, Map foregrounds, Map tableColors) {
		for (int i = 0; i < CARE_ORDER_STATES.length; i++) {
			backgroundKeys.put(CARE_ORDER_STATES[i], CARE_ORDER_STATES[i]);
			foregroundKeys.put(CARE_ORDER_STATES[i], GuiConstants.getForegroundFor(CARE_ORDER_STATES[i]));
		}
		backgrounds.putAll(tableColors);
		foregrounds.putAll(tableColors);
	}
}
