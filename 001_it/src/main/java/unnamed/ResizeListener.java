/*
 * On each resize event, calls resetBuffers on the owning clock panel; other component events keep
 * the adapter's empty handlers.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {

    final AnalogClockPanel owner;

    ResizeListener(AnalogClockPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        owner.resetBuffers();
    }

}
