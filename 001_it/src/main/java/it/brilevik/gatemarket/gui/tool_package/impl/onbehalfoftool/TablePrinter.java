package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

/**
 * One row of the on-behalf-of book, as its snapshot or an update gives it: the side it stands on
 * (its type), its level (the row's place on that side), what is done to it and the order's fields.
 */
class TablePrinter {

    /** What an update does to its level. */
    static final int ADD = 0, UPDATE = 1, DELETE = 2;

    /** The type of an ask row; every other type stands on the bid side. */
    static final String ASK = "0";

    private final double seqNo;
    private final String type;
    private final int level;
    private final int action;
    private final String mktOrdId;
    private final String size;
    private final String rtfSize;
    private final String trader;
    private final String broker;
    private final String shortSell;
    private final String flags;
    private final String price;
    private final String toSize;
    private final String simulPack;
    private final String market;
    private final String subMarket;

    TablePrinter(OBOOrderBookController owner, Double seqNo, String type, int level, int action,
            String mktOrdId, String size, String rtfSize, String trader, String broker, String shortSell,
            String flags, String price, String toSize, String simulPack, String market, String subMarket) {
        this.seqNo = seqNo.doubleValue();
        this.type = type;
        this.level = level;
        this.action = action;
        this.mktOrdId = mktOrdId;
        this.size = size;
        this.rtfSize = rtfSize;
        this.trader = trader;
        this.broker = broker;
        this.shortSell = shortSell;
        this.flags = flags;
        this.price = price;
        this.toSize = toSize;
        this.simulPack = simulPack;
        this.market = market;
        this.subMarket = subMarket;
    }

    double getSeqNo() { return seqNo; }
    String getType() { return type; }
    int getLevel() { return level; }
    int getAction() { return action; }
    String getMktOrdId() { return mktOrdId; }
    String getSize() { return size; }
    String getRtfSize() { return rtfSize; }
    String getTrader() { return trader; }
    String getBroker() { return broker; }
    String getFlags() { return flags; }
    String getPrice() { return price; }
    String getToSize() { return toSize; }

    boolean isAsk() {
        return ASK.equals(type);
    }

    @Override
    public String toString() {
        return new StringBuilder().append(market).append('/').append(subMarket).append(' ').append(seqNo)
                .append(isAsk() ? " ASK " : " BID ").append(level).append(' ').append(action).append(' ')
                .append(mktOrdId).append(' ').append(size).append('@').append(price).append(' ').append(broker)
                .append(' ').append(shortSell).append(' ').append(simulPack).toString();
    }
}
