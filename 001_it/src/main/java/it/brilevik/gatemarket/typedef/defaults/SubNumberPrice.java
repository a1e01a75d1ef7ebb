package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberPrice extends TypeNumber {

	public SubNumberPrice() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberPrice(Integer scope, Integer type) {
		super(scope, type);
		// Grouping is on and no triggerEvents are kept.
		groupingUsed = true;
		triggerEvents.clear();
		refreshEvent = null;
	}
}
