/*
 * Requests and caches market operators for a member. requestMarketOperators sends two inquiries,
 * one for the user's operator per market and one for all operators per market. onInquireData
 * routes each final reply by class name into one of two static maps shared by every instance:
 * traderIDs maps member to market to a list of operator names, and userMarketOperators maps market
 * to the user's operator. getTraderOperators merges both into an option list that starts with a
 * blank entry.
 */
package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

public class MarketOperatorsComponent extends DataComponent {

	/**
	 * UserOperators.
	 */
	static Map userMarketOperators;

	/**
	 * Class names of the outgoing inquiries and of the replies matched in onInquireData.
	 */
	private String INQ_MARKET_OPERATORS = "Inquire.System.MarketOperators";

	private String NOT_MARKET_OPERATORS = "Notify.System.MarketOperators";

	private String INQ_USER_MARKET_OPERATOR = "Inquire.System.UserMarketOperators";

	private String NOT_USER_MARKET_OPERATOR = "Notify.System.UserMarketOperators";

	static {
		// Synchronized so single get and put calls from reply handling and readers do not
		// interleave; iterating still needs the map's own lock.
		userMarketOperators = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Member, market, market operators.
	 */
	private static Map traderIDs;

	static {
		traderIDs = Collections.synchronizedMap(new HashMap());
	}

	public MarketOperatorsComponent(String name, ComponentListener2 listener, ToolIdentifier unit) {
		super(name, listener, unit);
	}

	/**
	 * @param member member.
	 * @param gmOperator operator.
	 */
	public void requestMarketOperators(String member, String gmOperator) {

		// The user-operator filter carries both member and operator, while the second inquiry
		// below filters by member only.
		String inquireUserOperatorField = new StringBuffer().append("RequestedMember").append(
				Constants.equalsSign).append(member).append(Constants.semicolonSign).append(
				"RequestedGMOperator").append(Constants.equalsSign).append(gmOperator).append(
				Constants.semicolonSign).toString();

		InquireMessage inquireUserMarketOperator = new InquireMessage(unit.copy(), new String[] {
				INQ_USER_MARKET_OPERATOR, inquireUserOperatorField });

		// The two inquiries are sent back to back; their replies are told apart by class name in
		// onInquireData, not by send order.
		listener.send(this, inquireUserMarketOperator);

		String inquireOperatorField = new StringBuffer().append("RequestedMember").append(
				Constants.equalsSign).append(member).append(Constants.semicolonSign).toString();

		InquireMessage inquireMarketOperator = new InquireMessage(unit.copy(), new String[] {
				INQ_MARKET_OPERATORS, inquireOperatorField });

		listener.send(this, inquireMarketOperator);
	}

	@Override
	public void onInquireData(InquireMessageData inq) {
		// Only replies whose isResult is true are parsed; others are just logged.
		boolean last = inq.isResult();
		listener.log(Level.INFO, inq.toString());

		if (!last)
			return;

		String unitName = inq.getClassName();
		String data = inq.getData();

		// Any other class name is logged above and otherwise ignored.
		if (unitName.equals(NOT_USER_MARKET_OPERATOR))
			handleUserMarketOperators(data, inq.isLastOne());

		else if (unitName.equals(NOT_MARKET_OPERATORS))
			handleMarketOperatorsNotify(data);
	}

	/**
	 * Parses a reply split by Constants.semicolonSign and merges its operators into
	 * traderIDs[member][market]. A missing MarketName, Member or OperatorList, or an empty list,
	 * logs SEVERE and leaves the maps unchanged.
	 */
	private void handleMarketOperatorsNotify(String data) {
		Properties properties = PropertyParser.parse(data, Constants.semicolonSign);
		String market = (String) properties.get("MarketName");

		if (market == null) {
			listener.log(Level.SEVERE, new StringBuffer().append(
					"MarketOperators::onNotifyMarketOperators. Field <MarketName> is null. Data: ")
					.append(data).toString());
			return;
		}

		String member = (String) properties.get("Member");
		if (member == null) {
			listener.log(Level.SEVERE, new StringBuffer().append(
					"MarketOperators::onNotifyMarketOperators. Field <Member> is null. Data: ")
					.append(data).toString());
			return;
		}

		String operatorList = (String) properties.get("OperatorList");
		if (operatorList == null) {
			listener.log(Level.SEVERE, new StringBuffer().append(
					"MarketOperators::onNotifyMarketOperators. Field <OperatorList> is null. Data: ")
					.append(data).toString());
			return;
		}

		// OperatorList is split into fields by fieldDescSeparator; each field holds the operator
		// name before fieldNameSeparator.
		List operatorListVals = PropertyParser.split(operatorList, Constants.fieldDescSeparator);
		if (operatorListVals == null || operatorListVals.size() == 0) {
			listener.log(Level.SEVERE, new StringBuffer().append(
					"MarketOperators::onNotifyMarketOperators. OperatorList is empty. Data: ")
					.append(data).toString());
			return;
		}

		// build marketoperator structure
		Map operatorsByMember = (Map) traderIDs.get(member);
		// Missing levels are created on demand, and both levels are synchronized so
		// getTraderOperators can read while this adds.
		if (operatorsByMember == null) {
			operatorsByMember = Collections.synchronizedMap(new HashMap());
			traderIDs.put(member, operatorsByMember);
		}

		List operatorsByMarket = (List) operatorsByMember.get(market);
		if (operatorsByMarket == null) {
			operatorsByMarket = Collections.synchronizedList(new ArrayList());
			operatorsByMember.put(market, operatorsByMarket);
		}

		for (Iterator iterator = operatorListVals.iterator(); iterator.hasNext();) {
			String field = (String) iterator.next();
			int sepFieldName = field.indexOf(Constants.fieldNameSeparator);
			// Fields without fieldNameSeparator are skipped without logging.
			if (sepFieldName == -1)
				continue;
			String value = field.substring(0, sepFieldName);
			// Keeps each name once: two fields both starting with name A, or the same notify
			// arriving twice, add A only once.
			if (!operatorsByMarket.contains(value))
				operatorsByMarket.add(value);
		}
	}

	/**
	 * Stores the user's operator for the reply's market, replacing any earlier one; a missing
	 * MarketName or MarketOperator logs SEVERE and stores nothing.
	 */
	protected void handleUserMarketOperators(String data, boolean isLastOne) {
		Map userData = PropertyParser.parse(data, ';');
		String marketName = (String) userData.get("MarketName");
		if (marketName == null) {
			listener.log(Level.SEVERE, new StringBuffer().append(
					"MarketOperators::onNotifySystemUserMarketOperators. Field <MarketName> is null. Data: ")
					.append(data).toString());
			return;
		}

		String marketOperator = (String) userData.get("MarketOperator");
		if (marketOperator == null) {
			listener.log(Level.SEVERE, new StringBuffer().append(
					"MarketOperators::onNotifySystemUserMarketOperators. Field <").append(
					"MarketOperator").append("> is null. Data: ").append(data).toString());
			return;
		}

		putUserMarketOperator(marketName, marketOperator);
	}

	/**
	 * Notifications are ignored; only data replies update the caches.
	 */
	@Override
	public void onInquireNotify(InquireMessageNotify inq) {

	}

	public void putUserMarketOperator(String marketName, String userOperator) {
		userMarketOperators.put(marketName, userOperator);
	}

	/**
	 * Returns null when no reply has named an operator for that market.
	 */
	public static String getUserMarketOperator(String marketName) {
		return (String) userMarketOperators.get(marketName);
	}

	/**
	 * Returns the shared synchronized map itself, so iterating it requires synchronizing on the
	 * returned map.
	 */
	public static Map getUserMarketOperators() {
		return userMarketOperators;
	}

	/**
	 * Builds a fresh list: a blank first, then the user's operator for commodityGroup if
	 * non-empty, then the operators stored under accountGroup and commodityGroup, skipping
	 * duplicates. Example: user operator B and stored [A, B] give ["", B, A].
	 */
	public static List getTraderOperators(String accountGroup, String commodityGroup) {
		List list = new ArrayList();
		list.add("");
		String userOperator = getUserMarketOperator(commodityGroup);
		if (userOperator != null && userOperator.length() != 0)
			list.add(userOperator);

		Map operatorsByAccountGroup = (Map) traderIDs.get(accountGroup);
		// An unknown account group or market still returns the blank and user operator entries.
		if (operatorsByAccountGroup == null)
			return list;

		List operatorsByCommodityGroup = (List) operatorsByAccountGroup.get(commodityGroup);
		if (operatorsByCommodityGroup == null || operatorsByCommodityGroup.size() == 0)
			return list;

		// The synchronized list's lock is held while iterating, since a reply may add
		// operators at the same moment.
		synchronized (operatorsByCommodityGroup) {
			for (Iterator iterator = operatorsByCommodityGroup.iterator(); iterator.hasNext();) {
				String operator = (String) iterator.next();
				if (!list.contains(operator))
					list.add(operator);
			}
		}

		return list;
	}
}
