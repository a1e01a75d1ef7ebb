package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When the host dialog closes, frees the cached dictionary and clears it so the next use rebuilds
 * it.
 */
class DialogCloseListener extends WindowAdapter {

    final InstrumentSelectorPanel2 owner;

    DialogCloseListener(InstrumentSelectorPanel2 owner) {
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
