package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The set notification period status of the subscription.<br>
 * <p>
 * A subscription object can be, at any time, in one of ot the
 * these states:
 * {@link GKI_SubscriptionPeriodStatus#READY}<br>
 * {@link GKI_SubscriptionPeriodStatus#SET_NOTIFICATION_PERIOD_ON_GOING}<br>
 **/
public class GKI_SubscriptionPeriodStatus {
	/**
	 * No set notification period is in progress.
	 **/
	public static final int READY = 0;
	/**
	 * The subscription is in the state of set notification period.
	 **/
	public static final int SET_NOTIFICATION_PERIOD_ON_GOING = 1;
	/**
	 * Max Subscription Period Status value.
	 **/
	public static final int last = SET_NOTIFICATION_PERIOD_ON_GOING;
}
