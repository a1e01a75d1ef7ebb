package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** The Instances menu: as it opens its items follow the selected instances' states. */
class InstancesMenu extends JMenu implements MenuListener {
    final StgyMonitorToolFrame frame;

    InstancesMenu(StgyMonitorToolFrame frame, String label) {
        super(label);
        this.frame = frame;
        addMenuListener(this);
    }

    public void menuSelected(MenuEvent e) {
        frame.updateInstancesMenuState();
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
