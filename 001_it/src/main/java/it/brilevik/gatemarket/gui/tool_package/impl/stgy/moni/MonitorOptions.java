package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

/**
 * The strategy monitor's options, shared by all its frames and saved with each frame's settings
 * as positional Y/N flags (after the temporary-frame flag): secondOption, thirdOption, dynamicTabs
 * (an instance tab left without instances is closed, and the tabs are refreshed; the saved column
 * widths are then not restored).
 */
final class MonitorOptions {

    static boolean secondOption;
    static boolean thirdOption;
    static boolean dynamicTabs;

    private MonitorOptions() {
    }
}
