/*
 * Dictionary context that answers listener, tool id and comparable queries by reading them live
 * from the frame, so the data component sees values set later by setListenerAndInstrument.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import it.brilevik.gatemarket.gui.dictionary.DictionaryContext;
import it.brilevik.gatemarket.gui.dictionary.ResultListener;

class FrameDictionaryContext extends DictionaryContext
{
    final DictionaryToolFrame f;
    final DictionaryToolFrame l;

    FrameDictionaryContext(DictionaryToolFrame tf, DictionaryToolFrame dictionarytoolframe)
    {
        super();
        l = tf;
        f = dictionarytoolframe;
    }

    @Override
    public ResultListener getListener()
    {
        // Null when the dictionary was opened without a result listener.
        return f.getListener();
    }

    @Override
    public int getToolId()
    {
        return f.getToolId();
    }

    @Override
    public Comparable getComparable()
    {
        return f.getComparable();
    }
}
