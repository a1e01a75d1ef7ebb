package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * The open windows of the desk: a window is registered when it opens and leaves when it is closed (WindowRegistrar).
 */
public class WindowRegistry {

    private static final WindowRegistry instance = new WindowRegistry();

    private final List windows = new ArrayList();

    public static WindowRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Window window) {
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    public synchronized void unregister(Window window) {
        windows.remove(window);
    }
}
