/*
 * Defines a number type named Long Number with grouping on, ValueChanged as its only trigger event
 * and no refresh event.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberLong extends TypeNumber {

	public SubNumberLong() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberLong(Integer scope, Integer type) {
		super(scope, type);
		name = "Long Number";
		groupingUsed = true;
		triggerEvents.clear();
		triggerEvents.add("ValueChanged");
		refreshEvent = null;
	}
}
