package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.util.HashMap;
import java.util.Map;

import unnamed.ModeController;
import unnamed.MonitorWindowManager;

/** The errors windows, one an instance (by id), shown or not. */
public class MonitorModel {

    private final Map windows = new HashMap();

    public void open(Instance instance) {
        ModeController window = window(instance);
        window.getDialog().setVisible(true);
        instance.setErrorShowing(true);
        MonitorWindowManager.notifyOpened(window);
    }

    /** the instance's errors window, made (not shown) at its first error or opening */
    ModeController window(Instance instance) {
        ModeController window = (ModeController) windows.get(instance.getId());
        if (window == null) {
            window = MonitorWindowManager.createErrsWindow(instance, MonitorWindowManager.getMonitorTextPane());
            windows.put(instance.getId(), window);
            MonitorWindowManager.placeWindow(window);
        }
        return window;
    }

    /** the instance's errors shown in its row or not */
    public void setHasWindow(Instance instance, boolean shown) {
        instance.setErrorShowing(shown);
        MonitorWindowManager.notifyStatusChanged(instance, shown);
    }

    /** the errors window closes */
    public void detachTarget(Instance instance) {
        ModeController window = (ModeController) windows.remove(instance.getId());
        if (window == null) {
            return;
        }
        window.setMode(0);
        window.getDialog().dispose();
        MonitorWindowManager.releaseWindow(window);
        instance.setErrorShowing(false);
        MonitorWindowManager.notifyClosed(window);
    }

    /** the errors window closes and the instance's errors go */
    public void deleteTarget(Instance instance) {
        detachTarget(instance);
        MonitorWindowManager.notifyRemoved(instance);
    }

    public boolean isOpen(Instance instance) {
        return windows.containsKey(instance.getId());
    }
}
