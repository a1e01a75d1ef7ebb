package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Tree node for a strategy item's market class, with an icon chosen by the class name.
 */
public class MarketClassNode extends MarketNode
{

    public MarketClassNode(StgyItem stgyitem, int i)
    {
        super("Market Class", stgyitem, stgyitem.getMarketClass(), i);
        meta = stgyitem;
    }

    @Override
    public Icon getIcon()
    {
        StgyItem stgyitem = (StgyItem)meta;
        ImageIcon imageicon = null;
        if("PriceDepth".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("book");
        else
        if("Best".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("best");
        else
        if("LastTrades".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("lasttrades");
        else
        if("OpeningMarketData".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("openingmkdata");
        else
        if("ClosingMarketData".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("closingmkdata");
        else
        if("CustomerData".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("customerdata");
        else
        if("Orders".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("orders");
        else
        if("Trades".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("trades");
        else
        if("MarketPosition".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("mkposition");
        else
        if("Position".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("position");
        else
        if("Positions".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("positions");
        else
        if("PriceInfo".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("priceinfo");
        else
        if("StrategyData".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("stgydata");
        else
        if("VolumeProfiles".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("volumeprofiles");
        else
        if("Instrument".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("instrumentrel");
        else
        if("InstrumentTimeTable".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("instrumenttimetable");
        else
        if("StrategyInstrumentData".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("stgyinstrumentdata");
        else
        if("CategoryTimeTable".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("categorytimetable");
        else
        if("CrossMarketBest".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("crossmarketbest");
        else
        if("CrossMarketInstrument".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("crossmarketinstrument");
        else
        if("HistoricalPrices".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("histprices");
        else
        if("HistoricalPricesSet".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("histpriceslist");
        else
        if("StrategyDataSet".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("stgydataset");
        else
        if("StrategyInstrumentDataSet".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("stgyinstrumentdataset");
        else
        if("MemberTrades".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("membertrades");
        else
        if("LastTradesInstrumentType".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("lasttradesinstrtype");
        else
        if("SpreadStatistics".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("statspread");
        else
        if("TradeStatistics".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("stattrade");
        else
        if("DealStatistics".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("statdeal");
        else
        if("LastTradeStatistics".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("statlasttrade");
        else
        if("DepthStatistics".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("statdepth");
        else
        if("OrderDepth".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("orderdepth");
        else
        if("LastTradeStatisticsInstrumentType".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("statlasttradeinstrtype");
        else
        if("SpreadInfoStatistics".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("statspreadinfo");
        else
        if("RateStatistics".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("statsrate");
        else
        if("MarketMessages".equals(stgyitem.getMarketClass()))
            imageicon = IconLoader.loadIcon("marketmessages");
        else
            imageicon = IconLoader.loadIcon("icon_empty");
        Object obj = null;
        return imageicon;
    }

    @Override
    public Icon getDisabledIcon()
    {
        return null;
    }
}
