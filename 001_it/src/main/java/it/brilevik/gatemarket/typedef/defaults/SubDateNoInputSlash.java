/*
 * Defines a date-only type whose display text is year-first with slashes, while its input text has
 * the same fields with no separators. Comparisons parse that separator-free form, and ValueChanged
 * is the only trigger event left.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class SubDateNoInputSlash extends TypeDate {

	public static SimpleDateFormat primaryFormat = new java.text.SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat secondaryFormat = new java.text.SimpleDateFormat("yyyy/MM/dd");
	protected static Format outputFormatter = new NoSlashDateFormat();

	@Override
	public Comparator getComparator() {
		return new DateComparator("yyyyMMdd");
	}

	public SubDateNoInputSlash() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubDateNoInputSlash(Integer scope, Integer type) {
		super(scope, type);
		triggerEvents.clear();
		triggerEvents.add("ValueChanged");
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		return outputFormatter;
	}

	@Override
	public String formatValue(Object value) {
		// Any value that is not a Date, including null, yields null rather than text.
		if (!(value instanceof Date))
			return null;
		return secondaryFormat.format(value);
	}

	public String toInputString(Object value) {
		if (!(value instanceof Date))
			return null;
		// Gives the eight digits of primaryFormat, the same pattern the comparator parses, so
		// input text and sorting agree.
		return primaryFormat.format(value);
	}
}
