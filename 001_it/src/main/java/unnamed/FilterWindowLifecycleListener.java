/*
 * Keeps a FilterWindow registered with the shared OptionsPane only while it is open: it is added
 * as a listener when the window opens and removed once it is closed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;

class FilterWindowLifecycleListener extends WindowAdapter {
    final FilterWindow filterWindow;

    FilterWindowLifecycleListener(FilterWindow filterWindow) {
        this.filterWindow = filterWindow;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        super.windowClosed(e);
       OptionsPane.getInstance().removeListener(filterWindow);
    }

    @Override
    public void windowOpened(WindowEvent e) {
        super.windowOpened(e);
        OptionsPane.getInstance().addListener(filterWindow);
    }
}
