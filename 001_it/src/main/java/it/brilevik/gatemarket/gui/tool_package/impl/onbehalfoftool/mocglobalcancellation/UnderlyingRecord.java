package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

/**
 * Plain holder of one underlying's fields, tied to its panel.
 */
class UnderlyingRecord
{
    String symbol;
    String market;
    String firstExtra;
    String extra;
    String secondExtra;
    String thirdExtra;
    String fourthExtra;
    final GlobalCancellationPanel owner;
    public UnderlyingRecord(GlobalCancellationPanel globalcancellationpanel, String market, String symbol, String firstExtra, String extra, String secondExtra, String thirdExtra, String fourthExtra)
    {
        this.owner = globalcancellationpanel;
        this.market = market;
        this.symbol = symbol;
        this.firstExtra = firstExtra;
        this.extra = extra;
        this.secondExtra = secondExtra;
        this.thirdExtra = thirdExtra;
        this.fourthExtra = fourthExtra;
    }
}
