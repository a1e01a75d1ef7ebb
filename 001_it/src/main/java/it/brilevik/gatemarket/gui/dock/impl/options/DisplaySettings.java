/*
 * Process-wide size multiplier flag, shared through the display options panel.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

public class DisplaySettings {
    public static boolean useSizeMultiplier = true;
}
