package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import java.util.List;

import unnamed.ToolDescriptor;

/**
 * The price preview's request fields (the money market's names) and what the panel's instrument
 * selector offers: the instruments of its list and the dictionary's settings, both set by the
 * window that opens the panel.
 */
final class EnterKeyListener {

    static final String F_InstrumentCode = "InstrumentCode";
    static final String F_FloatRateCode = "FloatRateCode";
    static final String F_StartDuration = "StartDuration";
    static final String F_EndDuration = "EndDuration";
    static final String F_Rate = "Rate";
    static final String F_QTY = "Qty";
    static final String F_SPOT_PRICE = "SpotPrice";

    static List instruments;
    static ToolDescriptor dictionarySettings;

    private EnterKeyListener() {
    }
}
