/*
 * Lets a comparable that works on column maps be compared against a single instrument, by wrapping
 * the instrument in a one-entry map keyed by the dictionary's internal-name column.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class InstrumentKeyComparable implements Comparable
{

    public int compareEntry(Instrument instrument)
    {
        // Without a delegate, every instrument compares equal and the result is 0.
        if(delegate == null) return 0;
        Map map = new HashMap();
        map.put(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME, instrument);
        return delegate.compareTo(map);
    }

    public int compareTo(Object obj)
    {
        return compareEntry((Instrument)obj);
    }

    final Comparable delegate;
    final InstrumentSelectorPanel2 owner;

    InstrumentKeyComparable(InstrumentSelectorPanel2 instrumentselector, Comparable comparable)
    {
        owner = instrumentselector;
        delegate = comparable;
    }
}
