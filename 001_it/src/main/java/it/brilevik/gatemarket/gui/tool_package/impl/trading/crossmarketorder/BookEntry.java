package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder;

/**
 * One book of a cross market mix: its market and sub-market, the size it offers, the mix's price, and the mix's
 * position in the list.
 */
class BookEntry {

    private final String market;
    private final String subMarket;
    private final String size;
    private final String price;
    final int position;

    BookEntry(String market, String subMarket, String size, String price, int position) {
        this.market = market;
        this.subMarket = subMarket;
        this.size = size;
        this.price = price;
        this.position = position;
    }

    String getMarket() {
        return market;
    }

    String getSubMarket() {
        return subMarket;
    }

    String getSize() {
        return size;
    }

    String getPrice() {
        return price;
    }
}
