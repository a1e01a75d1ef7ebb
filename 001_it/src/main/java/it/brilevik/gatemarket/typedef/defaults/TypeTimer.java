/*
 * Type definition for timer values, which may be Strings or Integers: sorting uses a
 * TimerComparator, alignment is right, and formatValue renders only those two types.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.TimerComparator;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.text.Format;
import java.util.Comparator;

/**
 * Tipo per i timer: i valori attesi sono Integer oppure String.
 * 
 */
public class TypeTimer extends TypeDefinition {
	/**
	 * Created once per instance and returned by every getComparator call.
	 */
	private Comparator comparator = new TimerComparator();

	public TypeTimer() {
		// The default alignment is 100. getAlignment returns ALIGN_RIGHT instead.
		this(100, -1);
	}

	public TypeTimer(Integer alignment, Integer sqlType) {
		super(alignment, sqlType);
		name = "Timer";
		triggerEvents.clear();
		refreshEvent = null;
	}

	/**
	 * Strings pass through unchanged and Integers become decimal text; any other type, including
	 * Long or null, yields null.
	 */
	public String formatValue(Object value) {
		if (value instanceof String) {
			return (String)value;
		}

		if (value instanceof Integer) {
			return String.valueOf(value);
		}

		return null;
	}

	@Override
	public Integer getAlignment() {
		return ALIGN_RIGHT;
	}

	@Override
	public Comparator getComparator() {
		return comparator;
	}

	@Override
	public Format getFormatter() {
		return null;
	}
}
