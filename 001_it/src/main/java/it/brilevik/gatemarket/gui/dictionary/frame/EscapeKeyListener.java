/*
 * Bound to the Escape key on the dictionary table, it runs the same OK path, which applies the
 * result and closes the frame.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeKeyListener implements ActionListener
{
    final DictionaryToolFrame f;

    EscapeKeyListener(DictionaryToolFrame tf)
    {
        f = tf;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        f.onOk(e);
    }
}
