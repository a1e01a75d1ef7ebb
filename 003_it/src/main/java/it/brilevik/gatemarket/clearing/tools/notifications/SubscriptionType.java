package it.brilevik.gatemarket.clearing.tools.notifications;

/**
 * tipologia di subscription gestita dal tool delle notifiche.
 * Ogni istanza di questa classe rappresenta una tipologia di subscription
 * */
public enum SubscriptionType {
	RISK,
	STANDARD,
	UNKNOWN;

	/**
	 * Returns a fresh array on each call, so callers may modify it without affecting the enum's
	 * constants.
	 */
	public static SubscriptionType[] copyValues() {
		return values().clone();
	}

	/**
	 * Throws IllegalArgumentException for unknown names and NullPointerException for null, rather
	 * than returning UNKNOWN.
	 */
	public static SubscriptionType fromName(String name) {
		return Enum.valueOf(SubscriptionType.class, name);
	}
}
