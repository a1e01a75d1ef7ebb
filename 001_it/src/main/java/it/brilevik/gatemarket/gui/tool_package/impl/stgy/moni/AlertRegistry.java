package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertWindow;
import unnamed.AlertWindowManager;

/** The alerts windows, one an instance (by id), shown or not. */
public class AlertRegistry {

    private final Map windows = new HashMap();

    public void open(Instance instance) {
        AlertWindow window = window(instance);
        window.getWindow().setVisible(true);
        instance.setAlertShowing(true);
        AlertWindowManager.notifyAlertOpened(window);
    }

    /** the instance's alerts window, made (not shown) at its first alert or opening */
    AlertWindow window(Instance instance) {
        AlertWindow window = (AlertWindow) windows.get(instance.getId());
        if (window == null) {
            window = AlertWindowManager.createAlertFrame(instance, AlertWindowManager.getAlertTextPane());
            windows.put(instance.getId(), window);
            AlertWindowManager.placeAlertWindow(window);
        }
        return window;
    }

    public void close(Instance instance) {
        AlertWindow window = (AlertWindow) windows.remove(instance.getId());
        if (window == null) {
            return;
        }
        window.getWindow().dispose();
        AlertWindowManager.releaseAlertWindow(window);
        instance.setAlertShowing(false);
        AlertWindowManager.notifyAlertClosed(window);
    }

    /** the instance's alerts shown in its row or not */
    public void setState(Instance instance, boolean shown) {
        instance.setAlertShowing(shown);
        AlertWindowManager.notifyStrategyChanged(instance, shown);
    }

    public boolean isOpen(Instance instance) {
        return windows.containsKey(instance.getId());
    }
}
