/*
 * Cleanup task added each time the frame is shown; it unregisters the frame from the shared
 * options pane so option changes stop reaching it.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;

class OptionsListenerRemover implements Runnable
{
    final DictionaryToolFrame f;
    final DictionaryToolFrame l;

    OptionsListenerRemover(DictionaryToolFrame tf, DictionaryToolFrame dictionarytoolframe)
    {
        f = tf;
        l = dictionarytoolframe;
    }

    @Override
    public void run()
    {
        OptionsPane.getInstance().removeListener(l);
    }
}
