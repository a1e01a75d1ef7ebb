/*
 * Instrument filter that accepts an instrument only when its InstrumentType property is in the
 * given list and, if an extra comparable is set, that comparable returns 0 for it.
 */
package unnamed;

import java.util.List;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class InstrumentTypeFilter implements InstrumentFilter2
{

    public boolean accepts(Instrument instrument)
    {
        String instrumentType = instrument.getProperty("InstrumentType");
        // A missing type property is rejected before the list is consulted.
        boolean accepted = instrumentType != null && instrumentTypes.contains(instrumentType);
        if(extraFilter != null)
            accepted = accepted && extraFilter.compareTo(instrument) == 0;
        return accepted;
    }

    public String describe()
    {
        // The hash code and 92 are summed as ints before the class name is appended; for example,
        // a hash of 8 gives "100" followed by the name.
        return extraFilter == null ? "Cross" : extraFilter.hashCode() + 92 + extraFilter.getClass().getName();
    }

    final List instrumentTypes;
    final Comparable extraFilter;
    final InstrumentSelectorPanel2 owner;

    InstrumentTypeFilter(InstrumentSelectorPanel2 instrumentselector, List list, Comparable comparable)
    {
        
        owner = instrumentselector;
        instrumentTypes = list;
        extraFilter = comparable;
    }
}
