package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberYield extends TypeNumber {

	public SubNumberYield() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberYield(Integer scope, Integer type) {
		super(scope, type);
		// Grouping is on and all triggerEvents are cleared.
		groupingUsed = true;
		triggerEvents.clear();
		refreshEvent = null;
	}
}
