/*
 * Defines a number type with grouping off and no events.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberUnformatted extends TypeNumber {

	public SubNumberUnformatted() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberUnformatted(Integer scope, Integer type) {
		super(scope, type);
		// Set explicitly, so this overrides whatever TypeNumber chose.
		groupingUsed = false;
		triggerEvents.clear();
		refreshEvent = null;
	}
}
