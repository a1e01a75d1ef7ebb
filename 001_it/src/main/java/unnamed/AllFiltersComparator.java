/*
 * Bundles three instrument criteria into a Comparable whose compareTo flags whether an Instrument
 * passes all of them; the result is not an ordering.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class AllFiltersComparator implements Comparable {
	final InstrumentCriterion firstFilter;
	final InstrumentCriterion secondFilter;
	final InstrumentCriterion thirdFilter;
	final InstrumentMatcher outer;

	
	AllFiltersComparator(final InstrumentMatcher outer,
			InstrumentCriterion f1, InstrumentCriterion f2,
			InstrumentCriterion f3) {
		this.outer = outer;
		firstFilter = f1;
		secondFilter = f2;
		thirdFilter = f3;
	}

	public int checkAll(Instrument instrument) {
		
		// Returns 1 only when all three criteria evaluate non-zero, and 0 otherwise. Evaluation
		// stops at the first zero, so results 3 then 0 give 0 without calling the third criterion.
		return ((firstFilter.evaluate(instrument) != 0
				&& secondFilter.evaluate(instrument) != 0 && thirdFilter.evaluate(instrument) != 0) ? 0
				: 1) != 0 ? 0 : 1;
	}

	public int compareTo(Object object) {
		return checkAll((Instrument) object);
	}
}
