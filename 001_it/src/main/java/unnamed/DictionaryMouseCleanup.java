/*
 * Mouse listener that, on the first press on the panel's dictionary button, removes both itself
 * and the focus listener it was given from that button. After that press, neither listener fires
 * again.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DictionaryMouseCleanup extends MouseAdapter {

    final InstrumentSelectorPanel2     owner;
    final FocusAdapter          focusListener;

    DictionaryMouseCleanup(InstrumentSelectorPanel2 instrumentselector, FocusAdapter focusAdapter)
    {
        owner = instrumentselector;
        focusListener = focusAdapter;
    }

    public void mousePressed(MouseEvent e)
    {
        owner.btDictionary.removeMouseListener(this);
        owner.btDictionary.removeFocusListener(focusListener);
    }
}
