package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

/**
 * Plain holder of one cancellation request's fields, tied to its panel: the market, the request's
 * serialized parameters, and the underlying, group, account, cancellation type and instrument that
 * describe its result.
 */
class UnderlyingRecord
{
    String mkt;
    String str;
    String underlying;
    String group;
    String account;
    String cancType;
    String instrument;
    final GlobalCancellationPanel owner;
    public UnderlyingRecord(GlobalCancellationPanel globalcancellationpanel, String market, String symbol, String firstExtra, String extra, String secondExtra, String thirdExtra, String fourthExtra)
    {
        this.owner = globalcancellationpanel;
        this.mkt = market;
        this.str = symbol;
        this.underlying = firstExtra;
        this.group = extra;
        this.account = secondExtra;
        this.cancType = thirdExtra;
        this.instrument = fourthExtra;
    }
}
