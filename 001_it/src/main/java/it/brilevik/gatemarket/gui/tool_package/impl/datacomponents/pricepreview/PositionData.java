package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * What a price preview starts from: the instrument with its extra data, a rate (the book's price
 * of a money market instrument) and a size; a book gives no spot price.
 */
public class PositionData {

    private final Instrument instrument;
    private final Map extraInfo;
    private final String rate;
    private final String size;

    public PositionData(Instrument instrument, Map extraInfo, String rate, String size) {
        this.instrument = instrument;
        this.extraInfo = extraInfo;
        this.rate = rate;
        this.size = size;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public Map getExtraInfo() {
        return extraInfo;
    }

    public String getRate() {
        return rate;
    }

    public String getSize() {
        return size;
    }

    public String getSpotPrice() {
        return null;
    }
}
