package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import it.brilevik.gatemarket.gui.dock.impl.options.OptionsTabs;

class FilterWindowLifecycleListener extends WindowAdapter {
    final FilterWindow filterWindow;

    FilterWindowLifecycleListener(FilterWindow filterWindow) {
        this.filterWindow = filterWindow;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        super.windowClosed(e);
       OptionsTabs.getInstance().removeChangeListener(filterWindow);
    }

    @Override
    public void windowOpened(WindowEvent e) {
        super.windowOpened(e);
        OptionsTabs.getInstance().addChangeListener(filterWindow);
    }
}
