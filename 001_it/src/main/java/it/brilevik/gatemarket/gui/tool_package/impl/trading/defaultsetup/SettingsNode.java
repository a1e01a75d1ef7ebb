package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

/**
 * A market or an instrument of the default setup's tree, with its buy and sell default values. An
 * instrument inherits the values its market gives (its sets take the market's as parents).
 */
public class SettingsNode {

    public static final String INHERITING_TYPE = DefaultSetupPanel.INSTRUMENT_TYPE;

    final String nodeType;
    final String market;
    final String subMarket;
    final Instrument instrument;
    private DataSet buySettings;
    private DataSet sellSettings;

    SettingsNode(String nodeType, String market, String subMarket, Instrument instrument) {
        this.nodeType = nodeType;
        this.market = market;
        this.subMarket = subMarket == null ? "" : subMarket;
        this.instrument = instrument;
    }

    public String getNodeType() {
        return nodeType;
    }

    public DataSet getBuySettings() {
        return buySettings;
    }

    public void setBuySettings(DataSet buySettings) {
        this.buySettings = buySettings;
    }

    public DataSet getSellSettings() {
        return sellSettings;
    }

    public void setSellSettings(DataSet sellSettings) {
        this.sellSettings = sellSettings;
    }

    /** The market's key (market and sub-market), as the window ids and the defaults' registry take it. */
    String getWindowId() {
        return Market.formatName(market, subMarket);
    }

    /** The instrument's id, empty for a market. */
    String getInstrumentID() {
        return instrument == null ? "" : instrument.getProperty("InstrumentID");
    }

    public String toString() {
        if (instrument == null) {
            return getWindowId();
        }
        String code = instrument.getProperty("InstrumentCode");
        return code != null ? code : getInstrumentID();
    }
}
