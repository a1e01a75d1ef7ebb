package it.brilevik.gatemarket.util;

/** A market's key with its sub-market, as GuiConstants.splitMarket splits it again. */
public final class MarketKeys {

    private MarketKeys() {
    }

    public static String combine(String market, String subMarket) {
        return subMarket == null || subMarket.length() == 0 ? market : market + Market.FIELD_SEPARATOR + subMarket;
    }
}
