package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * One CROSSMARKET#i value of a cross-market instrument: the market key (market and, when given,
 * its submarket) of another market that lists the same instrument.
 */
public class ValidatingEditor {

    private final String market;

    public ValidatingEditor(String crossMarket) {
        market = GuiConstants.splitMarket(crossMarket)[0];
    }

    /** The market the instrument is listed on. */
    public String getMarket() {
        return market;
    }
}
