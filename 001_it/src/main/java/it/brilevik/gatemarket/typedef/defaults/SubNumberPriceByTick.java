/*
 * Defines a price type named Price by Tick that fires on ValueChanged and refreshes on
 * InstrumentChanged, whereas its parent keeps neither.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberPriceByTick extends SubNumberPrice {

	public SubNumberPriceByTick() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberPriceByTick(Integer scope, Integer type) {
		super(scope, type);
		name = "Price by Tick";
		triggerEvents.clear();
		triggerEvents.add("ValueChanged");
		refreshEvent = "InstrumentChanged";
	}
}
