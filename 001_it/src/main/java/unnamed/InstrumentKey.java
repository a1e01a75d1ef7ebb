package unnamed;

/**
 * An instrument's side on a market, as the working size notifier keys its publishers: two keys of the same market,
 * instrument and side are equal.
 */
class InstrumentKey {

    final String market;

    final String instrumentID;

    final String side;

    InstrumentKey(String market, String instrumentID, String side) {
        this.market = market;
        this.instrumentID = instrumentID;
        this.side = side;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof InstrumentKey))
            return false;
        InstrumentKey key = (InstrumentKey) other;
        return java.util.Objects.equals(market, key.market) && java.util.Objects.equals(instrumentID, key.instrumentID)
                && java.util.Objects.equals(side, key.side);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(market, instrumentID, side);
    }

    @Override
    public String toString() {
        return market + '/' + instrumentID + '/' + side;
    }
}
