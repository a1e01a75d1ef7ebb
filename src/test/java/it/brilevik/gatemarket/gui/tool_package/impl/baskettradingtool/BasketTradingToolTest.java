package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry.GBasketTradingEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.PriceInfoBookTest;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.BasketOrderPanel;

/**
 * The basket trading tool as a user reaches it: after basketer's login the desk's Trading menu holds the basket trading
 * manager, which opens a basket trading window; its New buy basket opens the basket order entry, where a basket of the
 * dictionary is picked and its units typed: Buy sends it, and the trading service splits it into one order an
 * instrument, each of the units times its size and keeping the basket order's BID, and the basket order comes back to
 * the tool with its orders, whose row the window shows. A basket without units is refused in
 * the entry and nothing is sent.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BasketTradingToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static BasketTradingWindow window;

    static final List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<Throwable>();

    @BeforeClass
    public static void start() throws Exception
    {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { uncaught.add(e); e.printStackTrace(); });
        desk = Desk.start(folder.getRoot());
        desk.login("basketer", "basketer", "MEMBER1");
        desk.waitForStart("Trading", "Trading Basket Trading Manager");
        Window opened = desk.open("Trading", "Trading Basket Trading Manager");
        assertTrue(String.valueOf(opened), opened instanceof BasketTradingWindow);
        window = (BasketTradingWindow) opened;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void aBasketEnteredAndSentIsSplitIntoOrdersOfItsInstruments() throws Exception
    {
        Window second = desk.open("Trading", "Trading Basket Trading Manager");
        Window entry = newBuyBasket("BTP 30-35", "3");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));

        desk.waitFor("the basket's orders at the trading service", () -> orders("B1").size() == 2);
        List<Map<String, String>> orders = orders("B1");
        assertEquals("IT0001", orders.get(0).get("InstrumentCode"));
        assertEquals("30", orders.get(0).get("Size"));
        assertEquals("IT0002", orders.get(1).get("InstrumentCode"));
        assertEquals("15", orders.get(1).get("Size"));
        assertEquals("0", orders.get(1).get("Side"));
        // the desk's repository (RepositoryCoordinator) hands the basket order on to the window, which shows its row
        desk.waitFor("the basket order's row in the window", () -> Controls.row(window, "B1") != null);
        assertEquals("Buy", Controls.row(window, "B1").get("Side"));
        // the basket's status after its orders are made (what they left) reaches each open manager window
        for (Window w : List.of(window, second))
            desk.waitFor("the basket order's Rem. Size in each window", () -> Controls.row(w, "B1") != null && !List.of("", "null").contains(String.valueOf(Controls.row(w, "B1").get("RemSize"))));
        assertEquals(Controls.row(window, "B1").get("RemSize"), Controls.row(second, "B1").get("RemSize"));
        Desk.onEdt(() -> { second.dispatchEvent(new java.awt.event.WindowEvent(second, java.awt.event.WindowEvent.WINDOW_CLOSING)); return null; });
    }

    @Test
    public void aBasketPickedIsSentAfterTheUserLeavesTheSelector() throws Exception
    {
        int before = orders(null).size();
        uncaught.clear();
        Window entry = newBuyBasket("BTP 30-35", "2");
        // the user leaves the selector for the units: the combo takes its editor's text as it loses the focus
        Desk.onEdt(() -> {
            BasketOrderPanel panel = (BasketOrderPanel) Desk.find(entry, BasketOrderPanel.class.getName()).get(0);
            JComboBox selector = (JComboBox) Desk.find(panel, "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox").get(0);
            Component editor = selector.getEditor().getEditorComponent();
            editor.dispatchEvent(new FocusEvent(editor, FocusEvent.FOCUS_LOST, false, Controls.field(panel, "Units")));
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
        desk.waitFor("the basket's orders at the trading service", () -> orders(null).size() == before + 2);
        // the selector's text taken back as it lost the focus is no basket picked: the entry fails on nothing
        for (Throwable t : uncaught)
            for (StackTraceElement e : t.getStackTrace())
                assertTrue(String.valueOf(t), !e.getClassName().equals(BasketOrderPanel.class.getName()));
    }

    /** A basket's sell meets another basket's resting buy: the window shows the buy's order with what it executed. */
    @Test
    public void theRestingBasketsOrderShowsTheTradeAnotherBasketMade() throws Exception
    {
        int before = orders(null).size();
        Window buy = newBuyBasket("BTP 30 CCT 28", "3");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(buy, "Buy")));
        desk.waitFor("the buy basket's orders at the trading service", () -> orders(null).size() == before + 2);
        Window sell = newBasket(BasketTradingTool.TXT_NEW_SELL_BASKET_TRADING, "BTP 30-35", "2");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(sell, "Sell")));
        // the sell of 20 IT0001 meets the oldest resting buy of IT0001 at 100, a basket's
        desk.waitFor("a basket's buy of IT0001 met", () -> met() != null);
        String pid = met().get("PID");
        expand(met().get("BID"));
        desk.waitFor("the met order's row with its trade", () -> orderRow(pid) != null && "20".equals(orderRow(pid).get("ExeSize")));
        // Show History on it: its history window shows its record (Status cell and all) as the window's row does
        Map<String, String> shown = orderRow(pid);
        javax.swing.JDialog history = history(pid, unnamed.ProposalHistoryDialog.class);
        desk.waitFor("the order's record in its history", () -> Controls.row(history, shown.get("Price")) != null);
        Map<String, String> record = Controls.row(history, shown.get("Price"));
        record.remove("VIEW_ROW");
        shown.keySet().retainAll(record.keySet());
        assertEquals(shown, record);
        Desk.onEdt(() -> { history.dispose(); return null; });
    }

    /** A buy basket of BTP 30-35 x 1, then a sell basket of the given units, each sent and its orders at the trading service; returns the orders held before. */
    static int buyThenSell(String units) throws Exception
    {
        int before = orders(null).size();
        Window buy = newBuyBasket("BTP 30-35", "1");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(buy, "Buy")));
        desk.waitFor("the buy basket's orders at the trading service", () -> orders(null).size() == before + 2);
        Window sell = newBasket(BasketTradingTool.TXT_NEW_SELL_BASKET_TRADING, "BTP 30-35", units);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(sell, "Sell")));
        desk.waitFor("the sell basket's orders at the trading service", () -> orders(null).size() == before + 4);
        return before;
    }

    /** A sell basket whose orders both trade in full (against a buy basket, or older resting buys) is closed: its row reads Status CL, with what its orders executed and left. */
    @Test
    public void theSellBasketWhoseOrdersTradeInFullIsClosed() throws Exception
    {
        int before = buyThenSell("1");
        String bid = orders(null).get(before + 3).get("BID");
        desk.waitFor("the sell basket's row closed", () -> Controls.row(window, bid) != null && "CL".equals(Controls.row(window, bid).get("Status")));
        // its row's Exe. Size adds up what its orders executed (10 IT0001 and 5 IT0002), its Rem. Size what they left
        assertEquals("15", Controls.row(window, bid).get("ExeSize"));
        assertEquals("0", Controls.row(window, bid).get("RemSize"));
        // its history, titled by the basket's description, lists its states from active to closed, in the columns of the window's table (its tree's ID aside)
        uncaught.clear();
        javax.swing.JDialog history = history(bid);
        assertEquals("Basket  Order history: BTP 30-35", history.getTitle());
        desk.waitFor("the closed state in the history", () -> Desk.onEdt(() -> Controls.row(states(history), "Status", "CL") >= 0));
        assertTrue(Desk.onEdt(() -> Controls.row(states(history), "Status", "A") >= 0));
        List<String> titles = Desk.onEdt(() -> titles(window));
        titles.remove("ID");
        assertEquals(titles, Desk.onEdt(() -> titles(history)));
        // its Basket column is as wide as the window's, where the basket's name shows unclipped
        assertEquals(Desk.onEdt(() -> width(window, "Basket")), Desk.onEdt(() -> width(history, "Basket")));
        // the history's table is laid out on the event thread: its header painted nothing out of its columns
        Desk.onEdt(() -> { history.dispose(); return null; });
        assertEquals(List.of(), uncaught);
    }

    /** Trading > Show History on the window's row of the basket order: the history window it opens. */
    static javax.swing.JDialog history(String bid) throws Exception
    {
        return history(bid, unnamed.BasketHistoryDialog.class);
    }

    /** Trading > Show History on the window's row of the key: the history window of that type it opens. */
    static javax.swing.JDialog history(String key, Class<?> type) throws Exception
    {
        List<Window> before = Desk.onEdt(() -> showing());
        select(key);
        SwingUtilities.invokeLater(() -> Desk.click(menuItem("Show History")));
        desk.waitFor("the history of " + key, () -> Desk.onEdt(() -> showing().stream().anyMatch(w -> type.isInstance(w) && !before.contains(w))));
        return Desk.onEdt(() -> (javax.swing.JDialog) showing().stream().filter(w -> type.isInstance(w) && !before.contains(w)).findFirst().get());
    }

    /** The history's table part that shows the basket order's Status. */
    static javax.swing.JTable states(Window history)
    {
        for (Component c : Desk.find(history, javax.swing.JTable.class.getName()))
            if (Controls.column((javax.swing.JTable) c, "Status") >= 0)
                return (javax.swing.JTable) c;
        throw new AssertionError("no Status column in " + titles(history));
    }

    /** The column titles the window's showing tables' headers show, left to right. */
    static List<String> titles(Window w)
    {
        List<String> titles = new ArrayList<String>();
        for (Component c : Desk.find(w, javax.swing.JTable.class.getName()))
            for (int k = 0; c.isShowing() && k < ((javax.swing.JTable) c).getColumnCount(); k++)
                titles.add(String.valueOf(((javax.swing.JTable) c).getColumnModel().getColumn(k).getHeaderValue()));
        return titles;
    }

    /** The width of the column of that title in the window's showing tables, or -1. */
    static int width(Window w, String title)
    {
        for (Component c : Desk.find(w, javax.swing.JTable.class.getName()))
            for (int k = 0; c.isShowing() && k < ((javax.swing.JTable) c).getColumnCount(); k++)
                if (title.equals(((javax.swing.JTable) c).getColumnModel().getColumn(k).getHeaderValue()))
                    return ((javax.swing.JTable) c).getColumnModel().getColumn(k).getWidth();
        return -1;
    }

    /** A buy basket the user cancels once one of its orders has traded in full (IT0001, against a resting sell) reads cancelled; so does the sell basket whose IT0001 order that buy partly traded. */
    @Test
    public void theUsersCancelledBasketReadsCancelledThoughOneOfItsOrdersTradedInFull() throws Exception
    {
        int before = orders(null).size();
        // a sell of 100 IT0001, more than the buys the tests before left, leaves some of it resting
        Window sell = newBasket(BasketTradingTool.TXT_NEW_SELL_BASKET_TRADING, "BTP 30-35", "10");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(sell, "Sell")));
        desk.waitFor("the sell basket's orders at the trading service", () -> orders(null).size() == before + 2);
        Window buy = newBuyBasket("BTP 30 CCT 28", "1");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(buy, "Buy")));
        desk.waitFor("the buy basket's orders at the trading service", () -> orders(null).size() == before + 4);
        // its buy of 10 IT0001 trades in full, its buy of 10 IT0003 is left open
        Map<String, String> open = orders(null).get(before + 3);
        expand(open.get("BID"));
        desk.waitFor("the open order under the basket", () -> orderRow(open.get("PID")) != null);
        // its history, open, follows the cancel
        javax.swing.JDialog history = history(open.get("BID"));
        desk.waitFor("the active state in the history", () -> Desk.onEdt(() -> Controls.row(states(history), "Status", "A") >= 0));
        select(open.get("BID"));
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(BasketTradingTool.TXT_CANCEL_SELECTED_BASKET_TRADING)));
        desk.waitFor("the basket's row cancelled", () -> "CA".equals(Controls.row(window, open.get("BID")).get("Status")));
        desk.waitFor("the cancelled state in the open history", () -> Desk.onEdt(() -> Controls.row(states(history), "Status", "CA") >= 0));
        Desk.onEdt(() -> { history.dispose(); return null; });
        // the sell basket, its IT0001 order partly traded, cancelled too: none of its orders is left open
        String sold = orders(null).get(before).get("BID");
        select(sold);
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(BasketTradingTool.TXT_CANCEL_SELECTED_BASKET_TRADING)));
        desk.waitFor("the sell basket's row cancelled", () -> "CA".equals(Controls.row(window, sold).get("Status")));
        assertTrue(String.valueOf(orders(sold)), orders(sold).stream().noneMatch(order -> List.of("A", "PF").contains(order.get("Status"))));
    }

    /**
     * Convert to market orders on a sell basket whose IT0001 order a buy partly traded turns that order into a market order,
     * which trades with a buy of IT0001 resting below its price (entered in the trading window).
     */
    @Test
    public void theUsersConvertedBasketsPartlyTradedOrderIsAMarketOrder() throws Exception
    {
        int before = buyThenSell("10");
        String sold = orders(null).get(before + 2).get("BID"), pid = orders(null).get(before + 2).get("PID");
        desk.waitFor("the sell basket's IT0001 order partly traded", () -> orders(sold).stream().anyMatch(order -> pid.equals(order.get("PID")) && "PF".equals(order.get("Status"))));
        PriceInfoBookTest.enter(desk, "Buy", "1", "99", "5");
        desk.waitFor("the buy at 99 resting", () -> orders(null).size() == before + 5);
        Map<String, String> resting = orders(null).get(before + 4);
        assertEquals("A", resting.get("Status"));
        desk.waitFor("the sell basket's row", () -> Controls.row(window, sold) != null);
        select(sold);
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(BasketTradingTool.TXT_CONVERT_TO_MARKET_ORDERS)));
        desk.waitFor("the partly traded order a market order", () -> orders(sold).stream().anyMatch(order -> pid.equals(order.get("PID")) && "Market".equals(order.get("OrderType"))));
        desk.waitFor("the buy at 99 traded in full", () -> orders(null).stream().anyMatch(order -> resting.get("PID").equals(order.get("PID")) && "TF".equals(order.get("Status"))));
    }

    /**
     * Change level > Third Best on the menu of a basket's row (a basket at First Best) opens its basket's entry at the level
     * picked with the row's units; its Buy sends the change, which the row then shows; the basket then cancelled.
     */
    @Test
    public void theChangeOfABasketsLevelShowsInItsRow() throws Exception
    {
        int before = orders(null).size();
        Window buy = newBuyBasket("BTP 30-35", "2");
        Desk.onEdt(() -> { Desk.reachable(levels(buy)).setSelectedItem("First Best"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(buy, "Buy")));
        desk.waitFor("the basket's orders at the trading service", () -> orders(null).size() == before + 2);
        String bid = orders(null).get(before).get("BID");
        desk.waitFor("the basket's row active at the first level", () -> Controls.row(window, bid) != null
            && "A".equals(Controls.row(window, bid).get("Status")) && "1".equals(Controls.row(window, bid).get("Level")));
        List<Window> shown = Desk.onEdt(() -> showing());
        select(bid);
        int view = Integer.parseInt(Controls.row(window, bid).get("VIEW_ROW"));
        // the row's menu (a right click on it), its Change level > Third Best
        Desk.onEdt(() -> {
            for (Component c : Desk.find(window, unnamed.TreeTable.class.getName()))
                if (c.isShowing() && Controls.column((javax.swing.JTable) c, "Status") >= 0)
                    Controls.click((javax.swing.JTable) c, view, Controls.column((javax.swing.JTable) c, "Status"), java.awt.event.MouseEvent.BUTTON3, 1);
            return null;
        });
        javax.swing.JMenu changeLevel = Desk.onEdt(() -> (javax.swing.JMenu) Desk.button(window.popUPMenu, BasketTradingTool.TXT_CHANGE_LEVEL));
        Desk.onEdt(() -> { Desk.click(changeLevel); return null; });
        SwingUtilities.invokeLater(() -> { Desk.click(Desk.button(changeLevel.getPopupMenu(), "Third Best")); window.popUPMenu.setVisible(false); });
        Window entry = basketEntry(shown);
        try
        {
            // the level picked and the row's units, and its Buy
            Desk.onEdt(() -> {
                BasketOrderPanel panel = (BasketOrderPanel) Desk.find(entry, BasketOrderPanel.class.getName()).get(0);
                assertEquals("Third Best", panel.getFieldValue("Level"));
                assertEquals("2", panel.getFieldValue("Units"));
                assertTrue(Desk.button(entry, "Buy").isShowing() && Desk.button(entry, "Buy").isEnabled());
                return null;
            });
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
            desk.waitFor("the basket's row at the third level", () -> "3".equals(Controls.row(window, bid).get("Level")));
            assertEquals("2", Controls.row(window, bid).get("Units"));
        }
        finally
        {
            Desk.onEdt(() -> { entry.dispose(); return null; });
        }
        cancelBasket(bid);
    }

    /** Modify selected basket on a basket's row opens its basket's entry, on its side; the basket then cancelled, as it was before. */
    @Test
    public void theModifyOfABasketOpensItsBasketsEntry() throws Exception
    {
        int before = orders(null).size();
        Window buy = newBuyBasket("BTP 30-35", "1");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(buy, "Buy")));
        desk.waitFor("the basket's orders at the trading service", () -> orders(null).size() == before + 2);
        String bid = orders(null).get(before).get("BID");
        desk.waitFor("the basket's row active", () -> Controls.row(window, bid) != null && "A".equals(Controls.row(window, bid).get("Status")));
        List<Window> shown = Desk.onEdt(() -> showing());
        select(bid);
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(BasketTradingTool.TXT_MODIFY_SELECTED_BASKET_TRADING)));
        Window entry = basketEntry(shown);
        // it shows the basket with the row's units, and only the Buy of its side, enabled; Second Best picked, its Buy sends the change, which the row shows
        try
        {
            Desk.onEdt(() -> {
                assertEquals("Buy basket", ((javax.swing.JFrame) entry).getTitle());
                JComboBox selector = (JComboBox) Desk.find(entry, "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox").get(0);
                assertEquals("BTP 30-35", String.valueOf(selector.getSelectedItem()));
                assertEquals("1", ((BasketOrderPanel) Desk.find(entry, BasketOrderPanel.class.getName()).get(0)).getFieldValue("Units"));
                assertTrue(Desk.button(entry, "Buy").isShowing() && Desk.button(entry, "Buy").isEnabled());
                assertTrue(!Desk.button(entry, "Sell").isShowing());
                Desk.reachable(levels(entry)).setSelectedItem("Second Best");
                return null;
            });
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
            desk.waitFor("the basket's row at the second level", () -> "2".equals(Controls.row(window, bid).get("Level")));
        }
        finally
        {
            Desk.onEdt(() -> { entry.dispose(); return null; });
        }
        cancelBasket(bid);
    }

    /** The basket's entry that opened, a window not among those shown before. */
    static Window basketEntry(List<Window> shown) throws Exception
    {
        List<Window> opened = new ArrayList<Window>();
        desk.waitFor("the basket's entry", () -> Desk.onEdt(() -> opened.addAll(showing().stream().filter(w -> !shown.contains(w)
            && !Desk.find(w, BasketOrderPanel.class.getName()).isEmpty()).collect(java.util.stream.Collectors.toList()))));
        return opened.get(0);
    }

    /** Cancel selected basket on the basket's row, which then reads CA. */
    static void cancelBasket(String bid) throws Exception
    {
        select(bid);
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(BasketTradingTool.TXT_CANCEL_SELECTED_BASKET_TRADING)));
        desk.waitFor("the basket's row cancelled", () -> "CA".equals(Controls.row(window, bid).get("Status")));
    }

    /** Modify selected market order on an order of a basket opens the order entry. */
    @Test
    public void theModifyOfABasketsOrderOpensTheOrderEntry() throws Exception
    {
        int before = orders(null).size();
        Window buy = newBuyBasket("BTP 30-35", "1");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(buy, "Buy")));
        desk.waitFor("the basket's orders at the trading service", () -> orders(null).size() == before + 2);
        Map<String, String> order = orders(null).get(before);
        expand(order.get("BID"));
        desk.waitFor("the order under the basket", () -> orderRow(order.get("PID")) != null);
        select(order.get("PID"));
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(BasketTradingTool.TXT_MODIFY_SELECTED_MARKETORDER)));
        desk.waitFor("the order entry", () -> Desk.onEdt(() -> showing().stream().anyMatch(w -> w instanceof it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryDialog)));
        Desk.onEdt(() -> { showing().stream().filter(w -> w instanceof it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryDialog).forEach(Window::dispose); return null; });
    }

    /**
     * The window takes a basket's rows between the user's actions: a basket whose orders the trading service makes while
     * the desk is busy (its event thread at work on Buy) shows no row until the desk is free, then shows its row (a row
     * put in meanwhile could undo a row the user clicked, and Modify then worked on the row selected before).
     */
    @Test
    public void theWindowTakesTheRowsOfABasketSentWhileTheDeskIsBusyOnceItIsFree() throws Exception
    {
        int before = orders(null).size();
        Window buy = newBuyBasket("BTP 30-35", "1");
        int[] rows = Desk.onEdt(() -> {
            javax.swing.JTable table = (javax.swing.JTable) Desk.find(window, unnamed.TreeTable.class.getName()).get(0);
            int shown = table.getRowCount();
            Desk.click(Desk.button(buy, "Buy"));
            for (long end = System.currentTimeMillis() + 20000; orders(null).size() < before + 2 && System.currentTimeMillis() < end; )
                Thread.sleep(50);
            // the trading service's answers reach the desk meanwhile
            Thread.sleep(2000);
            return new int[] { shown, table.getRowCount() };
        });
        assertEquals(before + 2, orders(null).size());
        assertEquals(rows[0], rows[1]);
        desk.waitFor("the basket's row once the desk is free", () -> Controls.row(window, orders(null).get(before).get("BID")) != null);
    }

    /** The entry's Depth Level typed in small letters lists the level of its list, which a click picks; Escape then leaves the entry. */
    @Test
    public void theDepthLevelTypedIsPickedFromItsList() throws Exception
    {
        Window entry = newBuyBasket("BTP 30-35", "1");
        try
        {
            Desk.onEdt(() -> {
                JComboBox level = levels(entry);
                Controls.type(level, "se");
                Controls.choose(level, "Second Best");
                assertEquals("Second Best", ((BasketOrderPanel) Desk.find(entry, BasketOrderPanel.class.getName()).get(0)).getFieldValue("Level"));
                // Escape in the combo leaves the entry
                Controls.key(level.getEditor().getEditorComponent(), java.awt.event.KeyEvent.VK_ESCAPE, '\u001b');
                return null;
            });
        }
        finally
        {
            Desk.onEdt(() -> { entry.dispose(); return null; });
        }
    }

    /**
     * A basket sent, the desk closed and started again on the stand-in's files: after the new login the manager shows the
     * basket with its orders under it. Runs last: it closes the class's desk.
     */
    @Test
    public void whenLoggedInAgainTheBasketsOrdersShowUnderIt() throws Exception
    {
        int before = orders(null).size();
        Window buy = newBuyBasket("BTP 30-35", "1");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(buy, "Buy")));
        desk.waitFor("the basket's orders at the trading service", () -> orders(null).size() == before + 2);
        Map<String, String> order = orders(null).get(before);
        desk.close();
        exchange.gateway.GatewayServer gateway = new exchange.gateway.GatewayServer(0, new File(desk.folder, "gateway"));
        gateway.start();
        Desk again = Desk.start(folder.newFolder("again"), folder.newFolder("settings"));
        File ini = new File(again.folder, "GKApi.ini");
        Files.write(ini.toPath(), Files.readString(ini.toPath()).replace("TCP_PORT=" + again.gateway.getPort(), "TCP_PORT=" + gateway.getPort()).getBytes());
        again.login("basketer", "basketer", "MEMBER1");
        again.waitForStart("Trading", "Trading Basket Trading Manager");
        Window manager = again.open("Trading", "Trading Basket Trading Manager");
        expand(manager, order.get("BID"));
        again.waitFor("the basket's order under it", () -> orderRow(manager, order.get("PID")) != null);
        again.gateway.close();
        gateway.close();
    }

    /** The entry's Depth Level. */
    static JComboBox levels(Window entry)
    {
        return (JComboBox) Desk.find(entry, "it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox").stream()
            .filter(c -> c.isShowing() && "First Best".equals(((JComboBox) c).getItemAt(0))).findFirst().get();
    }

    /** Clicks the window's row that shows the key (in its ID column first), which selects it. */
    static void select(String key) throws Exception
    {
        int view = Integer.parseInt((orderRow(key) != null ? orderRow(key) : Controls.row(window, key)).get("VIEW_ROW"));
        Desk.onEdt(() -> {
            for (Component c : Desk.find(window, unnamed.TreeTable.class.getName()))
                if (c.isShowing() && Controls.column((javax.swing.JTable) c, "Status") >= 0)
                    Controls.click((javax.swing.JTable) c, view, Controls.column((javax.swing.JTable) c, "Status"), java.awt.event.MouseEvent.BUTTON1, 1);
            return null;
        });
    }

    /** The texts of the window's row of the order (its ID the PID), or null. */
    static Map<String, String> orderRow(String pid) throws Exception
    {
        return orderRow(window, pid);
    }

    static Map<String, String> orderRow(Window window, String pid) throws Exception
    {
        return Desk.onEdt(() -> {
            List<javax.swing.JTable> tables = new ArrayList<javax.swing.JTable>();
            for (Component c : Desk.find(window, javax.swing.JTable.class.getName()))
                if (c.isShowing())
                    tables.add((javax.swing.JTable) c);
            for (javax.swing.JTable t : tables)
                for (int r = 0; r < t.getRowCount(); r++)
                    for (int k = 0; k < t.getColumnCount(); k++)
                        if ("ID".equals(t.getColumnName(k)) && pid.equals(Controls.text(t, r, k)))
                        {
                            Map<String, String> row = new LinkedHashMap<String, String>();
                            for (javax.swing.JTable half : tables)
                                for (int col = 0; r < half.getRowCount() && col < half.getColumnCount(); col++)
                                    row.put(half.getColumnName(col), Controls.text(half, r, col));
                            row.put("VIEW_ROW", String.valueOf(r));
                            return row;
                        }
            return null;
        });
    }

    /** The stand-in's buy of IT0001 that executed 20, or null. */
    static Map<String, String> met() throws Exception
    {
        for (Map<String, String> order : orders(null))
            if ("IT0001".equals(order.get("InstrumentCode")) && "0".equals(order.get("Side")) && "20".equals(order.get("ExeSize")))
                return order;
        return null;
    }

    /** Clicks the tree handle of the window's row that shows the key, which opens the orders under it. */
    static void expand(String key) throws Exception
    {
        // once it takes its handle (its orders under it)
        desk.waitFor("the handle of " + key, () -> Controls.row(window, key) != null && !leaf(key));
        expand(window, key);
    }

    static void expand(Window window, String key) throws Exception
    {
        desk.waitFor("the row of " + key, () -> Controls.row(window, key) != null);
        int view = Integer.parseInt(Controls.row(window, key).get("VIEW_ROW"));
        Desk.onEdt(() -> {
            for (Component c : Desk.find(window, unnamed.TreeTable.class.getName()))
            {
                javax.swing.JTable table = (javax.swing.JTable) c;
                javax.swing.JTree tree = (javax.swing.JTree) c.getClass().getMethod("getTree").invoke(c);
                int column = java.util.Collections.list(table.getColumnModel().getColumns()).stream().map(k -> k.getIdentifier()).collect(java.util.stream.Collectors.toList()).indexOf("ID");
                if (c.isShowing() && column >= 0)
                {
                    java.awt.Rectangle node = tree.getRowBounds(view);
                    java.awt.Rectangle cell = table.getCellRect(view, column, true);
                    int x = cell.x + node.x - ((javax.swing.plaf.basic.BasicTreeUI) tree.getUI()).getRightChildIndent();
                    Controls.click(table, new java.awt.Rectangle(x, cell.y + cell.height / 2, 0, 0));
                }
            }
            return null;
        });
    }

    @Test
    public void aBasketWithoutUnitsIsNotSent() throws Exception
    {
        int before = orders(null).size();
        Window entry = newBuyBasket("BTP 30 CCT 28", "");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));

        desk.waitFor("the warning of the missing size", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != entry && Desk.texts(w).contains("Size"))
                    return true;
            return false;
        }));
        assertTrue(Desk.onEdt(() -> entry.isShowing()));
        assertEquals(before, orders(null).size());
    }

    /** A buy basket's and a sell basket's orders, each under its basket, show the side the user entered. */
    @Test
    public void theUsersSideEnteredShowsOnEachOrderOfTheBasket() throws Exception
    {
        int before = buyThenSell("1");
        for (int n = 0; n < 4; n++)
        {
            Map<String, String> order = orders(null).get(before + n);
            // each basket's row clicked open
            if (n % 2 == 0)
                expand(order.get("BID"));
            desk.waitFor("the order under the basket", () -> orderRow(order.get("PID")) != null);
            assertEquals(order.get("PID"), n < 2 ? "Buy" : "Sell", orderRow(order.get("PID")).get("Side"));
        }
    }

    /** Whether the window's tree row of the key has no rows under it (no handle). */
    static boolean leaf(String key) throws Exception
    {
        int view = Integer.parseInt(Controls.row(window, key).get("VIEW_ROW"));
        for (Component c : Desk.find(window, unnamed.TreeTable.class.getName()))
            if (c.isShowing() && Controls.column((javax.swing.JTable) c, "ID") >= 0)
            {
                javax.swing.JTree tree = ((unnamed.TreeTable) c).getTree();
                return tree.getModel().isLeaf(tree.getPathForRow(view).getLastPathComponent());
            }
        return true;
    }

    @Test
    public void theEntryListsTheDictionarysBasketsByDescription() throws Exception
    {
        Window entry = newEntry();
        BasketOrderPanel panel = (BasketOrderPanel) Desk.find(entry, BasketOrderPanel.class.getName()).get(0);
        JComboBox selector = (JComboBox) Desk.onEdt(() -> Desk.find(panel, "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox").get(0));
        List<String> baskets = Desk.onEdt(() -> {
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < selector.getItemCount(); i++)
                items.add(String.valueOf(selector.getItemAt(i)));
            entry.dispose();
            return items;
        });
        // the dictionary holds BK1 "BTP 30-35" before BK2 "BTP 30 CCT 28"
        assertEquals(List.of("BTP 30 CCT 28", "BTP 30-35"), baskets);
    }

    /** Basket Trading > New buy basket; the basket of that description picked in the entry and the units typed. */
    static Window newBuyBasket(String description, String units) throws Exception
    {
        return newBasket(BasketTradingTool.TXT_NEW_BUY_BASKET_TRADING, description, units);
    }

    /** The basket entry of the menu item; the basket of that description picked in it and the units typed. */
    static Window newBasket(String item, String description, String units) throws Exception
    {
        Window entry = newEntry(item);
        BasketOrderPanel panel = (BasketOrderPanel) Desk.find(entry, BasketOrderPanel.class.getName()).get(0);
        // the basket's description typed in the selector with Enter, and the units typed
        Component selector = Desk.onEdt(() -> Desk.find(panel, "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox").get(0));
        Desk.onEdt(() -> { Controls.enter(selector, description); return null; });
        desk.waitFor("the basket picked", () -> description.equals(String.valueOf(((JComboBox) selector).getSelectedItem())));
        Desk.onEdt(() -> { Controls.type(Controls.field(panel, "Units"), units); return null; });
        return entry;
    }

    /** Basket Trading > New buy basket: the basket order entry it opens. */
    static Window newEntry() throws Exception
    {
        return newEntry(BasketTradingTool.TXT_NEW_BUY_BASKET_TRADING);
    }

    /** The basket order entry that the menu item opens. */
    static Window newEntry(String item) throws Exception
    {
        List<Window> before = Desk.onEdt(() -> showing());
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(item)));
        List<Window> opened = new ArrayList<Window>();
        desk.waitFor("the basket order entry", () -> Desk.onEdt(() -> {
            for (Window w : showing())
                if (w instanceof GBasketTradingEntry && !before.contains(w))
                    opened.add(w);
            return !opened.isEmpty();
        }));
        return opened.get(0);
    }

    static List<Window> showing()
    {
        List<Window> windows = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                windows.add(w);
        return windows;
    }

    /** The item of the window's menus with that text. */
    static JMenuItem menuItem(String text)
    {
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
            for (Component c : window.getJMenuBar().getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                    return (JMenuItem) c;
        throw new AssertionError("no menu item " + text);
    }

    /** The stand-in's orders of the basket order BID (all its orders when null), in the order they came. */
    static List<Map<String, String>> orders(String bid) throws Exception
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        File f = new File(desk.folder, "gateway/orders.txt");
        for (String line : f.exists() ? Files.readAllLines(f.toPath()) : List.<String>of())
            if (!line.startsWith("#") && (bid == null || line.contains("BID=" + bid + ";")))
            {
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (String pair : line.split(";"))
                    row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                rows.add(row);
            }
        return rows;
    }
}
