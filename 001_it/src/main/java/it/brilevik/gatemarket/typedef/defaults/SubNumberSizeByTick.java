/*
 * Defines a quantity type named Size by Tick that fires on ValueChanged and refreshes on
 * InstrumentChanged, whereas its parent keeps neither.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberSizeByTick extends SubNumberQuantity {

	public SubNumberSizeByTick() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberSizeByTick(Integer scope, Integer type) {
		super(scope, type);
		name = "Size by Tick";
		triggerEvents.clear();
		triggerEvents.add("ValueChanged");
		refreshEvent = "InstrumentChanged";
	}
}
