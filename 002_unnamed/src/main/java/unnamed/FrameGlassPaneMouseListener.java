/*
 * A mouse adapter with no overrides, added to a busy frame's glass pane to intercept clicks.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class FrameGlassPaneMouseListener extends MouseAdapter {

    final InstrumentSelectorPanel2 owner;

    FrameGlassPaneMouseListener(InstrumentSelectorPanel2 owner) {
        this.owner = owner;
    }

}
