package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary.InstrSummaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.PriceInfoBookTest;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages.MarketMessagesToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker.TickerHistoryToolFrame;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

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
        MarketMessagesToolFrame frame = (MarketMessagesToolFrame) window;
        // the window's markets menu: the user ticks BB
        desk.waitFor("BB ticked in the markets menu", () -> {
            List<MenuElement> open = new ArrayList<MenuElement>(List.of(frame.getJMenuBar()));
            while (!open.isEmpty())
            {
                MenuElement e = open.remove(0);
                if (e instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem) e).getText().startsWith("BB"))
                {
                    if (!((JCheckBoxMenuItem) e).isSelected())
                        Desk.click(((JCheckBoxMenuItem) e));
                    return true;
                }
                open.addAll(List.of(e.getSubElements()));
            }
            return false;
        });
        desk.waitFor("the market's messages", () -> cells(frame.gTable).toString().contains("The bond market opens at 09:00."));
    }

    @Test
    public void theHistoryTickerListsTheDaysTradesOfTheInstrumentPicked() throws Exception
    {
        PriceInfoBookTest.enter(desk, "Buy", "2", "97.75", "6");
        PriceInfoBookTest.enter(desk, "Sell", "2", "97.75", "6");
        Window window = desk.open("Watching", "Watching Intraday");
        assertTrue(String.valueOf(window), window instanceof TickerHistoryToolFrame);
        Desk.onEdt(() -> { Controls.pick(window, "IT0002"); return null; });
        desk.waitFor("the trade in the history ticker", () -> {
            String shown = "";
            for (java.awt.Component table : Desk.find(window, JTable.class.getName()))
                shown += cells((JTable) table);
            return shown.contains("97.75");
        });
    }

    @Test
    public void theWatchersFilterListsAnInstrumentOnceWhereTwoOfItsCodesMatch() throws Exception
    {
        Window watcher = desk.open("Watching", "Watching New Watcher");
        // IT000* matches IT0001's code and its ISIN IT0000000015 (so IT0002's and IT0003's)
        PriceInfoBookTest.filter(watcher, "IT000*");
        desk.waitFor("the watcher's rows", () -> PriceInfoBookTest.panes(watcher)[0] != null && PriceInfoBookTest.panes(watcher)[0].getRowCount() > 0);
        List<String> shown = cells(PriceInfoBookTest.panes(watcher)[0]);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("BTP 4% 2030", "BTP 3% 2035", "CCT 2028")));
        assertEquals(shown.toString(), new java.util.HashSet<String>(shown).size(), shown.size());
    }

    @Test
    public void theWatchersInstrumentSummaryShowsTheInstrumentsPrices() throws Exception
    {
        PriceInfoBookTest.enter(desk, "Buy", "1", "101.3", "5");
        Window watcher = desk.open("Watching", "Watching New Watcher");
        PriceInfoBookTest.filter(watcher, "IT0001");
        desk.waitFor("the watcher's row", () -> PriceInfoBookTest.panes(watcher)[1] != null && PriceInfoBookTest.panes(watcher)[1].getRowCount() == 1);
        Desk.onEdt(() -> { Controls.click(PriceInfoBookTest.panes(watcher)[1], 0, 0, MouseEvent.BUTTON1, 1); return null; });
        // the row's book, to the right of the pane: a right click opens its menu, whose Instrument Summary the user picks
        desk.waitFor("the row's book", () -> bookTable(watcher) != null && bookTable(watcher).getRowCount() > 0);
        Desk.onEdt(() -> { Controls.click(bookTable(watcher), 0, 0, MouseEvent.BUTTON3, 1); return null; });
        desk.waitFor("Instrument Summary in the book's menu", () -> {
            for (Window w : Window.getWindows())
                for (java.awt.Component item : Desk.find(w, JMenuItem.class.getName()))
                    if (item.isShowing() && "Instrument Summary".equals(((JMenuItem) item).getText()) && item.isEnabled())
                    {
                        Desk.click(((JMenuItem) item));
                        return true;
                    }
            return false;
        });
        desk.waitFor("IT0001's last price and best bid in the instrument summary", () -> {
            String shown = "";
            for (Window window : Window.getWindows())
                if (window.isShowing() && window instanceof InstrSummaryToolFrame)
                    for (java.awt.Component table : Desk.find(window, JTable.class.getName()))
                        shown += cells((JTable) table);
            return shown.contains("101.4") && shown.contains("101.3");
        });
        // its auctions, closure price, status and last five trades, as the stand-in holds them for the instrument
        desk.waitFor("the opening and closing auctions, the reference price, the period and the last trades", () -> {
            String shown = "";
            for (Window window : Window.getWindows())
                if (window.isShowing() && window instanceof InstrSummaryToolFrame)
                    for (java.awt.Component table : Desk.find(window, JTable.class.getName()))
                        shown += cells((JTable) table);
            return shown.contains("101.15") && shown.contains("101.35") && shown.contains("101.05") && shown.contains("Continuous Trading")
                && shown.contains("101.45");
        });
    }

    /** The table of the book to the right of the watcher's panes (its price depth, shown). */
    static JTable bookTable(Window watcher)
    {
        for (java.awt.Component c : Desk.find(watcher, JTable.class.getName()))
            if (c.isShowing() && ((JTable) c).getComponentPopupMenu() != null)
                return (JTable) c;
        return null;
    }
}
