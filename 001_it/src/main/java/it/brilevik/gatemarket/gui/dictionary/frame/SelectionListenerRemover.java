/*
 * Cleanup task that detaches a selection listener from the row selection model captured at
 * registration, unhooking the frame from the dictionary table on destroy.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

class SelectionListenerRemover implements Runnable
{
    final ListSelectionModel rowSM;
    final ListSelectionListener l;
    final DictionaryToolFrame f;

    SelectionListenerRemover(DictionaryToolFrame tf, ListSelectionModel selectionModel, ListSelectionListener listener)
    {
        f = tf;
        rowSM = selectionModel;
        l = listener;
    }

    @Override
    public void run()
    {
        rowSM.removeListSelectionListener(l);
    }
}
