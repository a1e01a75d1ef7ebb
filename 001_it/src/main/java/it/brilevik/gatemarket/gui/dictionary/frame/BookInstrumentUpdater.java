/*
 * Defers a book-listener instrument to the Swing event thread, where the frame either selects it
 * or holds it for later.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class BookInstrumentUpdater implements Runnable
{
    final Instrument instr;
    final DictionaryToolFrame f;

    BookInstrumentUpdater(DictionaryToolFrame tf, Instrument instrument)
    {
        f = tf;
        instr = instrument;
    }

    @Override
    public void run()
    {
        f.updateBookedInstrument(instr);
    }
}
