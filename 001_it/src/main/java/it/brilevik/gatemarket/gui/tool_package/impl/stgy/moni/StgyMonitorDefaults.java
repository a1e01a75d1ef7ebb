package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

/** What an instance takes when a row imported leaves a flag empty. */
final class StgyMonitorDefaults {
    static final boolean DEFAULT_AUTOSTART = true;
    static final boolean DEFAULT_AUTOREMOVAL = false;
    static final boolean DEFAULT_VIEW_OUTPUT = false;

    private StgyMonitorDefaults() {
    }
}
