package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * The filter parameters of one market (and sub-market) of a row, as the AS submit message carries
 * them; count is the number of price bands already added.
 */
class FilterRow {

    String mkt;
    String subMarket;
    StringBuffer parameters = new StringBuffer();
    int count;

    FilterRow() {
    }

    FilterRow(String mkt, String subMarket, StringBuffer parameters) {
        this.mkt = mkt;
        this.subMarket = subMarket;
        this.parameters = parameters;
    }
}
