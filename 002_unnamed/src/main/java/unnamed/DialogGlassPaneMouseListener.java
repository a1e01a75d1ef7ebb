/*
 * A mouse adapter with no overrides, added to a busy dialog's glass pane to intercept clicks.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class DialogGlassPaneMouseListener extends MouseAdapter {

    final InstrumentSelectorPanel2 owner;

    DialogGlassPaneMouseListener(InstrumentSelectorPanel2 owner) {
        this.owner = owner;
    }

}
