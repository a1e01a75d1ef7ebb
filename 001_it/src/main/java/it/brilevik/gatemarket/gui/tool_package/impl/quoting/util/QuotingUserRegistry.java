package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The other operators whose quotes the user may see (Notify.System.QuotationUsers), by code.
 */
public final class QuotingUserRegistry {

	private static final Map users = new LinkedHashMap();

	private QuotingUserRegistry() {
	}

	public static void addUser(String code, String name) {
		synchronized (users) {
			users.put(code, name);
		}
	}
}
