/*
 * A motion adapter with no overrides, added to a busy dialog's glass pane to intercept motion
 * events.
 */
package unnamed;

import java.awt.event.MouseMotionAdapter;

class DialogGlassPaneMotionListener extends MouseMotionAdapter {

    final InstrumentSelectorPanel2 owner;

    DialogGlassPaneMotionListener(InstrumentSelectorPanel2 owner) {
        this.owner = owner;
    }

}
