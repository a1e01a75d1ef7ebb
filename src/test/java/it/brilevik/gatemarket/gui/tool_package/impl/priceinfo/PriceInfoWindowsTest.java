package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketCheckBoxState;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary.InstrSummaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketNewsTickerCommonFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.PriceInfoBookTest;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages.MarketMessagesToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.TickerHistoryToolFrame;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.BrokerMessage;
import unnamed.EventBus;
import unnamed.InstrumentRegistry;

/**
 * The price info tool's windows after trader's login: the market messages window, opened from the desk's Watching
 * menu, shows the messages the stand-in holds for a market ticked in its markets menu (DS.MarketNews); the history
 * ticker (Watching Intraday), an instrument selected, lists its trades of the day; the instrument summary, asked for an
 * instrument (INSTRUMENT_SUMMARY_REQUEST), shows its last trade's price and its best bid.
 */
public class PriceInfoWindowsTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Watching", "Watching Market Messages");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    static List<String> cells(JTable table) throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> cells = new ArrayList<String>();
            for (int row = 0; row < table.getRowCount(); row++)
                for (int col = 0; col < table.getColumnCount(); col++)
                    cells.add(String.valueOf(table.getValueAt(row, col)));
            return cells;
        });
    }

    @Test
    public void aMarketTickedShowsItsMessages() throws Exception
    {
        Window window = desk.open("Watching", "Watching Market Messages");
        assertTrue(String.valueOf(window), window instanceof MarketMessagesToolFrame);
        MarketNewsTickerCommonFrame frame = (MarketNewsTickerCommonFrame) window;
        Field boxes = MarketNewsTickerCommonFrame.class.getDeclaredField("mapOfCheckBox");
        boxes.setAccessible(true);
        desk.waitFor("the markets menu", () -> Desk.onEdt(() -> !((Map<?, ?>) boxes.get(frame)).isEmpty()));
        Desk.onEdt(() -> {
            for (Map.Entry<?, ?> box : ((Map<?, ?>) boxes.get(frame)).entrySet())
                if (String.valueOf(box.getKey()).startsWith("BB") && !((MarketCheckBoxState) box.getValue()).getMenuItem().isSelected())
                    ((MarketCheckBoxState) box.getValue()).getMenuItem().doClick();
            return null;
        });
        desk.waitFor("the market's messages", () -> cells(frame.gTable).toString().contains("The bond market opens at 09:00."));
    }

    @Test
    public void theHistoryTickerListsTheDaysTradesOfTheInstrumentSelected() throws Exception
    {
        PriceInfoBookTest.enter(desk, "Buy", "2", "97.75", "6");
        PriceInfoBookTest.enter(desk, "Sell", "2", "97.75", "6");
        Window window = desk.open("Watching", "Watching Intraday");
        assertTrue(String.valueOf(window), window instanceof TickerHistoryToolFrame);
        // the instrument is selected anew every 3 s until the trade, matched at the stand-in meanwhile, is listed
        long[] asked = { 0 };
        desk.waitFor("the trade in the history ticker", () -> {
            String shown = "";
            for (java.awt.Component table : Desk.find(window, JTable.class.getName()))
                shown += cells((JTable) table);
            if (!shown.contains("97.75") && System.currentTimeMillis() - asked[0] > 3000)
            {
                asked[0] = System.currentTimeMillis();
                Desk.onEdt(() -> { ((TickerHistoryToolFrame) window).selectInstrument(InstrumentRegistry.getInstrument("BB", "2")); return null; });
            }
            return shown.contains("97.75");
        });
    }

    @Test
    public void theInstrumentSummaryShowsTheInstrumentsPrices() throws Exception
    {
        PriceInfoBookTest.enter(desk, "Buy", "1", "101.3", "5");
        BrokerMessage request = new BrokerMessage("INSTRUMENT_SUMMARY_REQUEST");
        request.put("INSTRUMENT_ID", InstrumentRegistry.getInstrument("BB", "1"));
        EventBus.post(request);
        desk.waitFor("IT0001's last price and best bid in the instrument summary", () -> {
            String shown = "";
            for (Window window : Window.getWindows())
                if (window.isShowing() && window instanceof InstrSummaryToolFrame)
                    for (java.awt.Component table : Desk.find(window, JTable.class.getName()))
                        shown += cells((JTable) table);
            return shown.contains("101.4") && shown.contains("101.3");
        });
    }
}
