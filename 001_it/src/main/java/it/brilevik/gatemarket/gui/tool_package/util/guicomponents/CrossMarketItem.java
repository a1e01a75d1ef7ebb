package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * A market of a cross market book as its instrument names it (CROSSMARKET#i: the market, or the
 * market and a sub-market); it stands in the book's list of markets under that name.
 */
public class CrossMarketItem {

    private final String key;
    private final String marketName;
    private final String subMarketName;

    public CrossMarketItem(String key) {
        this.key = key;
        String[] names = GuiConstants.splitMarketName(key);
        this.marketName = names[0];
        this.subMarketName = names[1];
    }

    public String getMarketId() {
        return key;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getSubMarketName() {
        return subMarketName;
    }

    public boolean isSubMarketSelected() {
        return subMarketName != null && subMarketName.length() > 0;
    }

    public String toString() {
        return key;
    }
}
