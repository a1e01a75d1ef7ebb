/*
 * Converts one subscription table row into the key/value text used for risk submits. The
 * constructor copies the row's values, toSubmitString writes them as pairs, and getKey forms an
 * identifier from the subscription and margin limit names.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.util.Map;

import unnamed.Constants;

public class SubscriptionRecord {

	private String subscriptionName;
	private String enable;
	private String marginLimitName;
	private String limit1ToEmailList;
	private String limit2ToEmailList;
	private String limit3ToEmailList;

	public SubscriptionRecord(Map rowData) {
		this.subscriptionName = ((Notification) rowData.get("SubscriptionName")).getName();
		// Enable must be a non-null Boolean, or unboxing throws NullPointerException. true becomes
		// "Y" and false becomes "N".
		this.enable = (Boolean) rowData.get("Enable") ? "Y" : "N";
		// Unlike the three email lists, a null margin limit name is not replaced by empty text and
		// is appended as "null".
		this.marginLimitName = (String) rowData.get("MarginLimitName");
		this.limit1ToEmailList = (String) rowData.get("Limit1ToEmailList");
		this.limit2ToEmailList = (String) rowData.get("Limit2ToEmailList");
		this.limit3ToEmailList = (String) rowData.get("Limit3ToEmailList");
	}

	//TODO POSSIBLE IMPROVEMENT: escape ALL fields
	public String toSubmitString() {
		// Every pair, including the last, ends with the pair separator, so callers can append
		// further pairs directly.
		StringBuilder out = new StringBuilder(
				"SubscriptionName")
				.append(Constants.KEY_VALUE_SEPARATOR).append(subscriptionName)
				.append(Constants.PAIR_SEPARATOR).append("Enable")
				.append(Constants.KEY_VALUE_SEPARATOR).append(enable)
				.append(Constants.PAIR_SEPARATOR).append("MarginLimitName")
				.append(Constants.KEY_VALUE_SEPARATOR).append(marginLimitName)
				.append(Constants.PAIR_SEPARATOR).append("Limit1ToEmailList")
				.append(Constants.KEY_VALUE_SEPARATOR).append(
				limit1ToEmailList == null ? "" : limit1ToEmailList)
				.append(Constants.PAIR_SEPARATOR).append("Limit2ToEmailList")
				.append(Constants.KEY_VALUE_SEPARATOR).append(
				limit2ToEmailList == null ? "" : limit2ToEmailList)
				.append(Constants.PAIR_SEPARATOR).append("Limit3ToEmailList")
				.append(Constants.KEY_VALUE_SEPARATOR).append(
				limit3ToEmailList == null ? "" : limit3ToEmailList)
				.append(Constants.PAIR_SEPARATOR);
		return out.toString();
	}

	public String getKey(){
		// Plain concatenation with no separator: subscription "S1" and limit "L2" give "S1L2".
		return subscriptionName+marginLimitName;
	}
}
