/*
 * Renames the grouped number type and keeps the grouping that the parent turns on.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberGroupedUnsigned extends SubNumberGrouped {

	public SubNumberGroupedUnsigned() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberGroupedUnsigned(Integer scope, Integer type) {
		super(scope, type);
		name = "Unsigned Float Number";
		// Clearing first leaves ValueChanged as the only entry, whatever the parent added.
		triggerEvents.clear();
		triggerEvents.add("ValueChanged");
		refreshEvent = null;
	}
}
