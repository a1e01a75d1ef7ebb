/*
 * Renames the long number type and repeats its event settings; grouping stays on from
 * SubNumberLong.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberLongUnsigned extends SubNumberLong {

	public SubNumberLongUnsigned() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberLongUnsigned(Integer scope, Integer type) {
		super(scope, type);
		name = "Unsigned Long Number";
		triggerEvents.clear();
		triggerEvents.add("ValueChanged");
		refreshEvent = null;
	}
}
