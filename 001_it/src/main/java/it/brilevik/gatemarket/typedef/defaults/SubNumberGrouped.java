/*
 * Defines a number type that turns grouping on and keeps ValueChanged as its only trigger event,
 * with no refresh event.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberGrouped extends TypeNumber {

	public SubNumberGrouped() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberGrouped(Integer scope, Integer type) {
		super(scope, type);
		groupingUsed = true;
		triggerEvents.clear();
		triggerEvents.add("ValueChanged");
		refreshEvent = null;
	}
}
