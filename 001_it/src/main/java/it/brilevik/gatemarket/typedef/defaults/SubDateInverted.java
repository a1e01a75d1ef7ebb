/*
 * Defines a date-only type that sorts by parsing day-first text and displays through one shared
 * formatter. It keeps no trigger or refresh events.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class SubDateInverted extends TypeDate {

	protected static SimpleDateFormat primaryFormat = new SimpleDateFormat("dd/MM/yyyy");
	protected static SimpleDateFormat secondaryFormat = new SimpleDateFormat("yyyy/MM/dd");
	protected static Format outputFormatter = new InvertedDateFormat();

	@Override
	public Comparator getComparator() {
		return new DateComparator("dd/MM/yyyy");
	}

	public SubDateInverted() {
		// Passes -1 for both scope and type, so it runs the same event clearing as the
		// two-argument constructor.
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubDateInverted(Integer scope, Integer type) {
		super(scope, type);
		// Clears inherited trigger triggerEvents and leaves no refresh event.
		triggerEvents.clear();
		refreshEvent = null;
	}

	@Override
	public Format getFormatter() {
		return outputFormatter;
	}
}
