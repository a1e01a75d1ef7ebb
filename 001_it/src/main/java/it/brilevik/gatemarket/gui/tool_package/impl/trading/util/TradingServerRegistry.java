package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Constants;

/**
 * The users whose orders a trading server keeps for the member (its basic trading users), as the
 * trading tool learns them at its start: their orders are recovered when a server comes back.
 */
public final class TradingServerRegistry {

	private static List basicTradingUsers = Collections.synchronizedList(new ArrayList());

	private TradingServerRegistry() {
	}

	/** A tool starting anew forgets the users of an earlier start. */
	public static void init(TradingManagerTool tool) {
		basicTradingUsers = Collections.synchronizedList(new ArrayList());
	}

	/** The users of the list, separated as lists are. */
	public static void setBasicTradingUsers(String userList) {
		List users = PropertyParser.split(userList, Constants.LIST_SEPARATOR);
		synchronized (basicTradingUsers) {
			for (int i = 0; i < users.size(); i++) {
				if (!basicTradingUsers.contains(users.get(i)))
					basicTradingUsers.add(users.get(i));
			}
		}
	}

	public static List getBasicTradingUsers() {
		return new ArrayList(basicTradingUsers);
	}
}
