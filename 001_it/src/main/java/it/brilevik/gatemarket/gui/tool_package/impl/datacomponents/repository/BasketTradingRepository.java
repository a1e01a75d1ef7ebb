package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import unnamed.BasketOrder;
import unnamed.Constants;
import unnamed.ProposalBook;
import unnamed.SessionChannel;

/**
 * The basket orders of the desk, by their BID, with the proposals each was split into: subscribed,
 * as the basket proposals are, for each user in scope (Subscribe.TS.BasketIDs, BasketStatus); its
 * listeners hear of a new basket (8) and of a basket's status (9).
 */
public class BasketTradingRepository extends BasketTradingProposalsRepository {

	public static final String SUBSCRIBE_BASKET_IDs = "Subscribe.TS.BasketIDs";
	public static final String SUBSCRIBE_BASKET_STATUS = "Subscribe.TS.BasketStatus";
	public static final String NOTIFY_BASKET_IDs = "Notify.TS.BasketIDs";
	public static final String NOTIFY_BASKET_STATUS = "Notify.TS.BasketStatus";
	public static final int NEW_BASKET = 8;
	public static final int BASKET_STATUS = 9;

	private static final Map baskets = new LinkedHashMap();

	public BasketTradingRepository(String name, String type, SessionChannel context, ToolIdentifier unit) {
		super(name, type, context, unit);
	}

	@Override
	protected void subscribeAll(String member) {
		for (Iterator iterator = users.iterator(); iterator.hasNext();) {
			String operator = (String) iterator.next();
			sendSubscription(SUBSCRIBE_BASKET_IDs, member, operator);
			sendMonitorDelivery(sendSubscription(SUBSCRIBE_BASKET_STATUS, member, operator), SUBSCRIBE_BASKET_STATUS, operator);
		}
	}

	@Override
	public void onSubscribeData(SubscribeMessageData notification) {
		logMessage(notification);
		String className = notification.getClassName();
		if (className.equals(NOTIFY_BASKET_IDs) || className.equals(NOTIFY_BASKET_STATUS)) {
			updateBasket(notification.getData(), className.equals(NOTIFY_BASKET_IDs) ? NEW_BASKET : BASKET_STATUS);
		}
	}

	/** A basket's ids or status: the basket of its BID takes the fields and the listeners are told. */
	private void updateBasket(String data, int type) {
		Map fields = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
		String bid = (String) fields.get("BID");
		if (bid == null || bid.length() == 0) {
			listener.log(Level.SEVERE, "updateBasket. BID NOT FOUND. Data: " + data);
			return;
		}
		if (type == NEW_BASKET && getBasket(bid) != null) {
			return;
		}
		BasketOrder basket = putBasket(bid);
		basket.getProperties().putAll(fields);
		publish(repositoryName, type, basket);
	}

	/** The basket order of the BID, made when first named. */
	public static synchronized BasketOrder putBasket(String bid) {
		BasketOrder basket = (BasketOrder) baskets.get(bid);
		if (basket == null) {
			basket = new BasketOrder(bid);
			baskets.put(bid, basket);
		}
		return basket;
	}

	public static synchronized BasketOrder getBasket(String bid) {
		return bid == null ? null : (BasketOrder) baskets.get(bid);
	}

	public static synchronized ArrayList getBaskets() {
		return new ArrayList(baskets.values());
	}

	public static synchronized int getBasketCount() {
		return baskets.size();
	}

	public static synchronized void remove(String bid) {
		baskets.remove(bid);
	}

	/** The proposals of the basket order of the BID, or null when no such basket is held. */
	public static ProposalBook getProposalBook(String bid) {
		return getBasket(bid);
	}
}
