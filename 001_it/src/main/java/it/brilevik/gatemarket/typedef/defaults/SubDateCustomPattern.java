package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.util.Comparator;

public class SubDateCustomPattern extends TypeDate {

	/**
	 * The pattern is static, so every instance compares dates as year-month-day, for example
	 * "2024-03-05".
	 */
	private static String pattern = "yyyy-MM-dd";

	@Override
	public Comparator getComparator() {
		return new DateComparator(pattern);
	}

	public SubDateCustomPattern() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubDateCustomPattern(Integer scope, Integer type) {
		super(scope, type);
		// Drops inherited trigger triggerEvents and the refresh event, so this type reacts to none.
		triggerEvents.clear();
		refreshEvent = null;
	}
}
