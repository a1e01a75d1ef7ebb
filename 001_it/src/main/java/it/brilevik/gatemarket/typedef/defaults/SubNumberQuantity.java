package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberQuantity extends TypeNumber {

	public SubNumberQuantity() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberQuantity(Integer scope, Integer type) {
		super(scope, type);
		// Grouping is on, and no trigger or refresh triggerEvents are kept.
		groupingUsed = true;
		triggerEvents.clear();
		refreshEvent = null;
	}
}
