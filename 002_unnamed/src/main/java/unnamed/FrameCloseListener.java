/*
 * When the owner's frame closes, releases and disposes the owner's dictionary dialog, if there is
 * one, and clears the reference so the next use builds a new dialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {

    final InstrumentSelectorPanel2 owner;

    FrameCloseListener(InstrumentSelectorPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosed(WindowEvent event) {
        if (owner.dictionary != null) {
            owner.dictionary.release();
            owner.dictionary.removeAll();
            owner.dictionary.dispose();
        }
        owner.dictionary = null;
    }

}
