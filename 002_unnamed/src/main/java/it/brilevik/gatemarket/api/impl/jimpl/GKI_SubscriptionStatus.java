package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The status of the subscription.<br>
 * <p>
 * A subscription object can be, at any time, in one of ot the
 * these states:
 * {@link GKI_SubscriptionStatus#READY}<br>
 * {@link GKI_SubscriptionStatus#ON_GOING}<br>
 * {@link GKI_SubscriptionStatus#SUBSCRIBED}<br>
 * {@link GKI_SubscriptionStatus#UNSUBSCRIPTION_ON_GOING}<br>
 **/
public class GKI_SubscriptionStatus {
	/**
	 * <p>
	 * When created, the subscription is in READY state.
	 **/
	public static final int READY = 0;
	/**
	 * When subscription is submitted but the market server has not
	 * yet responded OK, the object is ON_GOING
	 **/
	public static final int ON_GOING = 1;
	/**
	 * If the transaction submission is successful then an internal identifier is assigned to it,
	 * and the object state becomes SUBSCRIBED.<br>
	 * The object is removed from the market server after an unsubscription.<br>
	 * If the market server receives more than one subscription request message with
	 * same id and type nothing happens.<br>
	 **/
	public static final int SUBSCRIBED = 2;
	/**
	 * If a object unsubscription is sent but the market server has
	 * not yet answered, the transaction object is UNSUBSCRIPTION_ON_GOING.
	 **/
	public static final int UNSUBSCRIPTION_ON_GOING = 3;
	/**
	 * Max Subscription Status value.
	 **/
	public static final int last = UNSUBSCRIPTION_ON_GOING;
}
