/*
 * Global flag for the size-multiplier display option, read and changed by DisplayTabbedPane.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

public class DisplaySettings {

    public static boolean useSizeMultiplier = true;
}
