/*
 * Receives an instrument either with a name or with an index, and declares three mode constants
 * with the values 0 to 2.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

public interface InstrumentCallback {
    int MODE_NONE = 0;
    int MODE_SINGLE = 1;
    int MODE_MULTI = 2;

    void acceptInstrument(String name, Instrument instrument);

    void acceptInstrumentAt(Instrument instrument, int index);
}
