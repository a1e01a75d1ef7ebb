package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

/**
 * Helpers of the watcher's panes.
 */
public final class PriceInfoUtils {

    private PriceInfoUtils() {
    }

    /** The title of a pane that has none of its own: its number, counted from 1. */
    public static String getDefaultTitle(int id) {
        return "View " + (id + 1);
    }
}
