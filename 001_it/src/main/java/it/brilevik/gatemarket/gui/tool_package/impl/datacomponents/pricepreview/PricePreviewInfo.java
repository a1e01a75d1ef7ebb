package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/** What a price preview starts from: the instrument with its extra data, a price and a size. */
public class PricePreviewInfo {

    private final Instrument instrument;
    private final Map extraInfo;
    private final String price;
    private final String size;

    public PricePreviewInfo(Instrument instrument, Map extraInfo, String price, String size) {
        this.instrument = instrument;
        this.extraInfo = extraInfo;
        this.price = price;
        this.size = size;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public Map getExtraInfo() {
        return extraInfo;
    }

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }
}
