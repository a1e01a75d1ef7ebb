package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ObjectComparator;

import java.util.Date;

class InstrumentComparator extends ObjectComparator {
	final TypeDerivativesInstrument owner;
	InstrumentComparator(TypeDerivativesInstrument t) {
		owner = t;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// The same reference, or both null, counts as equal.
		if (o1==o2) return 0;

		// If one of them is null, we go to default comparator
		if (o1 == null || o2 == null) {
			return super.compare(o1, o2);
		}

		// If the classes differ, we go to default comparator
		if (o1.getClass() != o2.getClass()) {
			return super.compare(o1, o2);
		}

		// Only Instruments of the same class go on to the chain below: name, then date, then
		// CFICode, then numeric value, then compareWith.
		if (!(o1 instanceof Instrument)) {
			return super.compare(o1,o2);
		}

		Instrument instrument1 = (Instrument) o1;
		Instrument instrument2 = (Instrument) o2;

		// Check if the instruments have the same name
		int compare = compareNames(instrument1,instrument2); 
		if (compare != 0) {
			return compare;
		}

		// If they have the same name, we compare by date
		compare = compareDates(instrument2,instrument1);
		if (compare != 0) {
			return compare;
		}
		
		// Else we compare them by CFICode property
		compare = owner.compareCfiCode(instrument1, instrument2);
		if (compare != 0) {
			return compare;
		}
		
		// Then by numeric value
		compare = compareNumericValues(instrument1,instrument2);
		if (compare != 0) {
			return compare;
		}

		return instrument1.compareWith(instrument2);
	}

	private int compareNumericValues(Instrument instrument1,
			Instrument instrument2) {
		// A missing value is replaced by -Double.MAX_VALUE, so it sorts before every finite value.
		Double value1 = instrument1.getNumericValue();
		if (value1 == null) {
			value1 = -Double.MAX_VALUE;
		}
		Double value2 = instrument2.getNumericValue();
		if (value2 == null) {
			value2 = -Double.MAX_VALUE;
		}
		return value1.compareTo(value2);
	}

	private int compareDates(Instrument instrument1, Instrument instrument2) {
		Date date1 = instrument2.getDate();
		// A missing date falls back to 1900/01/01.
		if (date1 == null) {
			date1 = TypeDerivativesInstrument.defaultDate;
		}
		Date date2 = instrument1.getDate();
		if (date2 == null) {
			date2 = TypeDerivativesInstrument.defaultDate;
		}
		return date1.compareTo(date2);
	}

	private int compareNames(Instrument instrument1, Instrument instrument2) {
		String name1 = instrument1.getName();
		// A null name counts as "", so it sorts first.
		if (name1 == null) {
			name1 = "";
		}
		String name2 = instrument2.getName();
		if (name2 == null) {
			name2 = "";
		}
		return name1.compareTo(name2);
	}
}
