/*
 * Cleanup task that detaches the given item listener from the frame's listener menu checkbox when
 * the frame is destroyed.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import java.awt.event.ItemListener;

class ItemListenerRemover implements Runnable
{
    final ItemListener l;
    final DictionaryToolFrame f;

    ItemListenerRemover(DictionaryToolFrame tf, ItemListener listener)
    {
        f = tf;
        l = listener;
    }

    @Override
    public void run()
    {
        f.itemInstrListener.removeItemListener(l);
    }
}
