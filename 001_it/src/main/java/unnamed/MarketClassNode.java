/*
 * A tree node for a StgyItem's market class, which shows an icon chosen by that class name. The
 * constructor passes the fixed string Market Class, the item and its market class to MarketNode,
 * and keeps the item in meta for getIcon to read back. getIcon maps each known market-class string
 * to an icon resource name through IconLoader and falls back to icon_empty. No disabled icon is
 * supplied.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MarketClassNode extends MarketNode
{

    /**
     * The int argument goes to MarketNode unchanged.
     */
    public MarketClassNode(StgyItem stgyItem, int i)
    {
        super("Market Class", stgyItem, stgyItem.getMarketClass(), i);
        // getIcon casts meta back to StgyItem, so meta must keep holding a StgyItem for icon
        // lookup to work.
        meta = stgyItem;
    }

    @Override
    public Icon getIcon()
    {
        // Each string literal sits on the left of equals, so a null market class fails every test
        // and ends at icon_empty.
        StgyItem stgyItem = (StgyItem)meta;
        ImageIcon icon = null;
        // Matching is exact and case-sensitive: Best loads best, while best or BEST gets
        // icon_empty. Because every test is exact equality, the order of the branches does not
        // change the result, and Position and Positions map to separate icons. A new market class
        // needs its own branch before the final else, or it shows the empty icon.
        if("PriceDepth".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("book");
        else
        if("Best".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("best");
        else
        if("LastTrades".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("lasttrades");
        else
        if("OpeningMarketData".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("openingmkdata");
        else
        if("ClosingMarketData".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("closingmkdata");
        else
        if("CustomerData".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("customerdata");
        else
        if("Orders".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("orders");
        else
        if("Trades".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("trades");
        else
        if("MarketPosition".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("mkposition");
        else
        if("Position".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("position");
        else
        if("Positions".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("positions");
        else
        if("PriceInfo".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("priceinfo");
        else
        if("StrategyData".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("stgydata");
        else
        if("VolumeProfiles".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("volumeprofiles");
        else
        if("Instrument".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("instrumentrel");
        else
        if("InstrumentTimeTable".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("instrumenttimetable");
        else
        if("StrategyInstrumentData".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("stgyinstrumentdata");
        else
        if("CategoryTimeTable".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("categorytimetable");
        else
        if("CrossMarketBest".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("crossmarketbest");
        else
        if("CrossMarketInstrument".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("crossmarketinstrument");
        else
        if("HistoricalPrices".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("histprices");
        else
        if("HistoricalPricesSet".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("histpriceslist");
        else
        if("StrategyDataSet".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("stgydataset");
        else
        if("StrategyInstrumentDataSet".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("stgyinstrumentdataset");
        else
        if("MemberTrades".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("membertrades");
        else
        if("LastTradesInstrumentType".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("lasttradesinstrtype");
        else
        if("SpreadStatistics".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("statspread");
        else
        if("TradeStatistics".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("stattrade");
        else
        if("DealStatistics".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("statdeal");
        else
        if("LastTradeStatistics".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("statlasttrade");
        else
        if("DepthStatistics".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("statdepth");
        else
        if("OrderDepth".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("orderdepth");
        else
        if("LastTradeStatisticsInstrumentType".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("statlasttradeinstrtype");
        else
        if("SpreadInfoStatistics".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("statspreadinfo");
        else
        if("RateStatistics".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("statsrate");
        else
        if("MarketMessages".equals(stgyItem.getMarketClass()))
            icon = IconLoader.loadIcon("marketmessages");
        else
            icon = IconLoader.loadIcon("icon_empty");
        Object obj = null;
        // A fresh IconLoader.loadIcon call is made on every getIcon call, and the node keeps no
        // icon of its own.
        return icon;
    }

    @Override
    public Icon getDisabledIcon()
    {
        // A disabled node has no separate icon.
        return null;
    }
}
