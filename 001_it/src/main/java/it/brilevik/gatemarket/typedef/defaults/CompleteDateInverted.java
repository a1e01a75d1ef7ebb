/*
 * Describes a date-and-time type whose comparator parses day-first text with milliseconds and
 * whose display text comes from one shared formatter instance. Both constructors defer to the
 * parent, but only the two-argument one empties the event settings.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class CompleteDateInverted extends TypeDate {

	/**
	 * Static, so every instance shares these two parsers, one day-first and one year-first.
	 */
	protected static SimpleDateFormat primaryFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
	protected static SimpleDateFormat secondaryFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	protected static Format outputFormatter = new CompleteInvertedDateFormat();

	@Override
	public Comparator getComparator() {
		// A new comparator is built on each call, using the same day-first pattern as
		// primaryFormat.
		return new DateComparator("dd/MM/yyyy HH:mm:ss.SSS");
	}

	/**
	 * Unlike the two-argument constructor, this one leaves the trigger events and refresh event as
	 * the parent set them.
	 */
	public CompleteDateInverted() {
		super();
	}

	public CompleteDateInverted(Integer scope, Integer type) {
		super(scope, type);
		// Clearing drops any trigger triggerEvents the parent registered, leaving this type to react to
		// none.
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		return outputFormatter;
	}
}
