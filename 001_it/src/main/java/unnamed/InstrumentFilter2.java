package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Chooses the instruments of a sorted view of the dictionary.
 */
public interface InstrumentFilter2 {

    boolean accepts(Instrument instrument);

    /** A text that tells this filter from others, part of the view's sort name. */
    String describe();
}
