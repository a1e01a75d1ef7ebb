/*
 * A motion adapter with no overrides, added to a busy frame's glass pane to intercept motion
 * events.
 */
package unnamed;

import java.awt.event.MouseMotionAdapter;

class FrameGlassPaneMotionListener extends MouseMotionAdapter {

    final InstrumentSelectorPanel2 owner;

    FrameGlassPaneMotionListener(InstrumentSelectorPanel2 owner) {
        this.owner = owner;
    }

}
