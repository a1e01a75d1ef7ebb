package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.OrderEntryPanel4;

/**
 * The on-behalf-of tool as its user (obo) reaches it from Company Supervisor > Derivatives: orders entered for a member
 * in the Privileged Market Book's order pane (the instrument's code typed with Enter, the member, price and size typed,
 * the side's button) reach the stand-in with the member as trader and show in that book (one without its size is
 * refused; one with its trigger window open goes as a triggered order); Member Orders (queried for the member on BB) lists one with the time it was entered, and its Remove Order on the clicked row cancels it
 * (its Modify Order opens the member order entry on that order, which changes it);
 * the member book's strip shows the instrument's status and last trade price;
 * the member order entry that Remove Order opens cancels the order whose id is typed, and the one Modify Order opens
 * shows the order whose id is typed and changes it; the two crossing orders' trade of
 * today is listed by History Trades, and Intraday Trades queried for the member and the instrument lists both its sides,
 * once each when asked twice (for a member without trades, it tells there is no data); a history query with no market
 * checked is refused with its message; a global
 * cancellation of the instrument cancels the member's order of it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnBehalfOfToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static final String MENU = "Company Supervisor", MARKET = "Derivatives";

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("obo", "obo", "MEMBER1");
        desk.waitForStart(MENU, MARKET, "Member Orders");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /**
     * Enters an order for the member as the user does: Privileged Market Book opens the member book, the instrument's
     * code typed in its order pane's selector with Enter picks it (the book shows it and the pane's fields open), the
     * member, price and size are typed, and the side's button sends it; waits for it at the stand-in. Returns the book.
     */
    static Window enter(String code, String member, String side, String price, String size) throws Exception
    {
        Window book = desk.open(MENU, MARKET, "Privileged Market Book");
        Container pane = Desk.onEdt(() -> (Container) Desk.find(book, OrderEntryPanel4.class.getName()).get(0));
        Desk.onEdt(() -> { Controls.pick(pane, code); return null; });
        desk.waitFor("the pane's fields open", () -> Controls.field(pane, "Size").isEnabled() && Controls.field(pane, "Member").isEnabled());
        Desk.onEdt(() -> {
            Controls.type(Controls.field(pane, "Member"), member);
            Controls.type(Controls.field(pane, "Price"), price);
            Controls.type(Controls.field(pane, "Size"), size);
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(pane, side)));
        return book;
    }

    /** Enters an order for the member (MEMBER1 when none is named) on BTP 3% 2035 (BB, instrument 2) and waits for it at the stand-in. */
    static Map<String, String> enter(String side, String price, String size) throws Exception
    {
        return enter("MEMBER1", side, price, size);
    }

    static Map<String, String> enter(String member, String side, String price, String size) throws Exception
    {
        Map<String, String> before = order(price, size);
        Window book = enter("IT0002", member, side, price, size);
        desk.waitFor("the order at the stand-in", () -> order(price, size) != null && !order(price, size).equals(before));
        Desk.onEdt(() -> { book.dispose(); return null; });
        return order(price, size);
    }

    /** The stand-in's last order of instrument 2 at that price and size, or null. */
    static Map<String, String> order(String price, String size) throws Exception
    {
        return order("2", price, size);
    }

    static Map<String, String> order(String instrument, String price, String size) throws Exception
    {
        Map<String, String> found = null;
        File f = new File(desk.folder, "gateway/orders.txt");
        for (String line : f.exists() ? Files.readAllLines(f.toPath()) : List.<String>of())
        {
            if (line.startsWith("#") || line.isEmpty())
                continue;
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (String pair : line.split(";"))
                row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            if (instrument.equals(row.get("InstrumentID")) && price.equals(row.get("Price")) && size.equals(row.get("Size")))
                found = row;
        }
        return found;
    }

    /** The values of the column in the window's table that has it. */
    static List<String> column(Window w, String name) throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> values = new ArrayList<String>();
            for (Component c : Desk.find(w, JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int col = 0; col < table.getColumnCount(); col++)
                    if (name.equals(table.getColumnName(col)))
                        for (int r = 0; r < table.getRowCount(); r++)
                            values.add(String.valueOf(table.getValueAt(r, col)));
            }
            return values;
        });
    }

    /** Answers Yes to the confirmation that shows. */
    static void confirm() throws Exception
    {
        desk.waitFor("the confirmation", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.find(w, AbstractButton.class.getName()).stream().anyMatch(b -> "Yes".equals(((AbstractButton) b).getText())))
                {
                    Desk.click(Desk.button((JDialog) w, "Yes"));
                    return true;
                }
            return false;
        });
    }

    /** Whether a window showing the text is up; clicks its button, if one is named. */
    static boolean showing(String text, String button)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.texts(w).contains(text))
            {
                if (button != null)
                    Desk.click(Desk.button((Container) w, button));
                return true;
            }
        return false;
    }

    /** Member Orders queried for the member on BB, the order's row clicked (it is selected in both halves of the split table); returns the window. */
    static Window memberOrder(String member, String pid) throws Exception
    {
        Window orders = desk.open(MENU, MARKET, "Member Orders");
        Desk.onEdt(() -> {
            for (Component box : Desk.find(orders, JCheckBox.class.getName()))
                if (((JCheckBox) box).isSelected() != "BB".equals(((JCheckBox) box).getClientProperty("Market")))
                    Desk.click(((JCheckBox) box));
            // the member picked in the list
            JComboBox members = (JComboBox) Desk.find(orders, JComboBox.class.getName()).get(0);
            Controls.choose(members, member);
            assertEquals(member, String.valueOf(members.getSelectedItem()));
            Desk.click(Desk.button((Container) orders, "Query"));
            return null;
        });
        select(orders, pid);
        return orders;
    }

    /** A click on the order's row selects it (in both halves of the split table). */
    static void select(Window orders, String pid) throws Exception
    {
        desk.waitFor("the member's order listed", () -> column(orders, "MktOrdID").contains(pid));
        int row = column(orders, "MktOrdID").indexOf(pid);
        Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(orders, JTable.class.getName()).get(0);
            Controls.click(table, row, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
    }

    /** Modify Order of the orders window's menu opens the member order entry on the selected order; returns it once its price is editable and read. */
    static Window modify(Window orders) throws Exception
    {
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(((JFrame) orders).getJMenuBar().getMenu(0).getPopupMenu(), "Modify Order")));
        AtomicReference<Window> entry = new AtomicReference<Window>();
        desk.waitFor("the entry on the order, its price editable", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().endsWith("Modify Order"))
                    entry.set(w);
            return entry.get() != null && ((JTextComponent) Controls.field(entry.get(), "Price")).isEditable();
        });
        // as a user reads the entry before typing: the order's detail, asked of the exchange as the entry opened, fills it again
        Thread.sleep(2000);
        return entry.get();
    }

    @Test
    public void aMembersOrderIsListedAndRemoved() throws Exception
    {
        Map<String, String> entered = enter("Buy", "97.5", "15");
        // the member's first market, BB, knows no trader of MEMBER1: the member alone is the trader
        assertEquals("MEMBER1", entered.get("TraderID"));
        String pid = entered.get("PID");
        Window orders = memberOrder("MEMBER1", pid);
        // its row shows the time it was entered
        String time = column(orders, "TransTime").get(column(orders, "MktOrdID").indexOf(pid));
        assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d"));
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(((JFrame) orders).getJMenuBar().getMenu(0).getPopupMenu(), "Remove Order")));
        confirm();
        desk.waitFor("the order cancelled at the stand-in", () -> order("97.5", "15") == null);
        desk.waitFor("its row gone from Member Orders", () -> !column(orders, "MktOrdID").contains(pid));
    }

    /**
     * Member Orders' Modify Order opens the member order entry on the clicked row's order (MEMBER2's: its Member reads MEMBER2): a price typed, Sell and Yes change it at the stand-in;
     * then, in the same window, a Buy order's Modify Order shows Buy alone, and Buy and Yes change it, still a buy.
     */
    @Test
    public void aMembersOrderIsModifiedFromItsRow() throws Exception
    {
        String pid = enter("MEMBER2", "Sell", "105.25", "8").get("PID");
        Map<String, String> buy = enter("MEMBER2", "Buy", "90.25", "6");
        Window orders = memberOrder("MEMBER2", pid);
        Window entry = modify(orders);
        assertEquals("MEMBER2", Desk.onEdt(() -> ((JTextComponent) ((JComboBox) Controls.field(entry, "Member")).getEditor().getEditorComponent()).getText()));
        Desk.onEdt(() -> { Controls.type(Controls.field(entry, "Price"), "105.75"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) entry, "Sell")));
        confirm();
        desk.waitFor("the order changed at the stand-in", () -> order("105.75", "8") != null && pid.equals(order("105.75", "8").get("PID")));
        desk.waitFor("the entry closed", () -> !entry.isShowing());
        select(orders, buy.get("PID"));
        Window second = modify(orders);
        assertTrue("no Sell shows for a buy", Desk.onEdt(() -> Desk.find(second, AbstractButton.class.getName()).stream().noneMatch(b -> b.isShowing() && "Sell".equals(((AbstractButton) b).getText()))));
        Desk.onEdt(() -> { Controls.type(Controls.field(second, "Price"), "90.5"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) second, "Buy")));
        confirm();
        desk.waitFor("the order changed at the stand-in", () -> order("90.5", "6") != null);
        assertEquals(buy.get("PID"), order("90.5", "6").get("PID"));
        assertEquals("Buy", order("90.5", "6").get("Side"));
    }

    @Test
    public void theDaysTradeIsInTheHistory() throws Exception
    {
        enter("Buy", "99.25", "10");
        enter("Sell", "99.25", "10");
        Window history = desk.open(MENU, MARKET, "History Trades");
        Desk.onEdt(() -> {
            Desk.click(((JCheckBox) Desk.find(history, JCheckBox.class.getName()).get(0)));
            Desk.click(Desk.button((Container) history, "Query"));
            return null;
        });
        desk.waitFor("the trade at 99.25", () -> column(history, "Price").contains("99.25"));
        assertEquals(List.of("10"), column(history, "Qty"));
    }

    /** Trades Ticker with BB ticked lists the day's trade with its size and its buyer. */
    @Test
    public void theTradesTickerShowsATradesSizeAndBuyer() throws Exception
    {
        Window ticker = desk.open(MENU, MARKET, "Trades Ticker");
        Desk.onEdt(() -> {
            for (Component box : Desk.find(ticker, JCheckBox.class.getName()))
                if (((JCheckBox) box).getText().startsWith("BB"))
                    Desk.click((JCheckBox) box);
            return null;
        });
        enter("Buy", "96.25", "9");
        enter("Sell", "96.25", "9");
        desk.waitFor("the trade at 96.25 in the ticker", () -> column(ticker, "Price").contains("96.25"));
        int r = column(ticker, "Price").indexOf("96.25");
        assertEquals("9", column(ticker, "Qty").get(r));
        assertEquals("MEMBER1", column(ticker, "MemberCode").get(r));
    }

    @Test
    public void aHistoryQueryWithoutAMarketIsRefused() throws Exception
    {
        Window history = desk.open(MENU, MARKET, "History Trades");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) history, "Query")));
        desk.waitFor("the refusal", () -> showing("No market selected", "OK"));
        assertEquals(List.of(), column(history, "TradeID"));
    }

    @Test
    public void theMembersIntradayTradesAreListed() throws Exception
    {
        enter("Buy", "98.75", "7");
        enter("Sell", "98.75", "7");
        Window intraday = desk.open(MENU, MARKET, "Intraday Trades");
        // the member typed, then the instrument's code with Enter, which runs the query; Query clicked before its answer
        // asks again, and the window lists the second query's answer alone
        Desk.onEdt(() -> {
            Controls.type(Controls.field(intraday, "Member"), "MEMBER1");
            Controls.pick(intraday, "IT0002");
            Desk.click(Desk.button((Container) intraday, "Query"));
            return null;
        });
        desk.waitFor("the member's two sides of the trade at 98.75",
            () -> column(intraday, "Price").stream().filter("98.75"::equals).count() >= 2);
        desk.waitFor("the answers in", () -> Desk.texts(intraday).contains("BuySize\n17\n"));
        // the window takes input again once the query is answered
        assertTrue("a click on Query reaches it", reached(Desk.onEdt(() -> Desk.button((Container) intraday, "Query"))));
        assertEquals(2, column(intraday, "Price").stream().filter("98.75"::equals).count());
        assertTrue(column(intraday, "Side").containsAll(List.of("Buy", "Sell")));
    }

    @Test
    public void theIntradayTradesOfAMemberWithoutTradesAreNoData() throws Exception
    {
        Window intraday = desk.open(MENU, MARKET, "Intraday Trades");
        Desk.onEdt(() -> {
            Controls.type(Controls.field(intraday, "Member"), "MEMBER1CP");
            Controls.pick(intraday, "IT0002");
            return null;
        });
        desk.waitFor("the no data warning", () -> showing("No data for", "OK"));
    }

    /** The button of the window that runs the action command. */
    static AbstractButton command(Window w, String actionCommand)
    {
        for (Component c : Desk.find(w, AbstractButton.class.getName()))
            if (actionCommand.equals(((AbstractButton) c).getActionCommand()))
                return (AbstractButton) c;
        throw new AssertionError("no button " + actionCommand);
    }

    @Test
    public void aGlobalCancellationOfAnInstrumentCancelsItsOrders() throws Exception
    {
        enter("Sell", "101.5", "4");
        Window moc = desk.open(MENU, MARKET, "Global Cancellation");
        Desk.onEdt(() -> { Desk.click(command(moc, "byInstrument")); return null; });
        Desk.onEdt(() -> { Controls.pick(moc, "IT0002"); return null; });
        Desk.onEdt(() -> { Desk.click(command(moc, "membersall")); return null; });
        desk.waitFor("Send enabled", () -> command(moc, "send").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(command(moc, "send")));
        confirm();
        desk.waitFor("the instrument's order cancelled at the stand-in", () -> order("101.5", "4") == null);
    }

    /**
     * The member book opens within the screen; an order typed for a member in its own pane reaches the stand-in with the member as its trader and shows in the book at once;
     * the strip above the book shows the instrument's status and last trade price, its bus requests sent as built (none logged refused).
     */
    @Test
    public void anOrderEnteredShowsInThePrivilegedBook() throws Exception
    {
        String err = Desk.errWhile(() -> {
            Window book = enter("MT0001", "MEMBER2", "Buy", "9.5", "20");
            // the book opens within the screen
            int[] heights = Desk.onEdt(() -> new int[] { book.getHeight(), book.getGraphicsConfiguration().getBounds().height });
            assertTrue(heights[0] + " > " + heights[1], heights[0] <= heights[1]);
            desk.waitFor("the order at the stand-in", () -> order("101", "9.5", "20") != null);
            Map<String, String> order = order("101", "9.5", "20");
            assertTrue(order.toString(), String.valueOf(order.get("TraderID")).startsWith("MEMBER2"));
            desk.waitFor("the order in the book", () -> column(book, "MktOrdID").contains(order.get("PID")));
            assertTrue(column(book, "Price").contains("9.5"));
            desk.waitFor("the instrument's status and last trade price", () -> (Controls.under(book, "Status", JTextComponent.class).getText() + " "
                + Controls.under(book, "LastTradePrc", JTextComponent.class).getText()).equals("Continuous Trading 10.14"));
            return null;
        });
        assertFalse(err, err.contains("Missing Field GKDisseminator"));
    }

    /** The member book of a bulletin board instrument (BB) shows its open order, and the book then shows the next instrument picked. */
    @Test
    public void anOrderEnteredShowsInThePrivilegedBookOfABulletinBoardInstrument() throws Exception
    {
        Window book = enter("IT0002", "MEMBER2", "Buy", "94.5", "3");
        desk.waitFor("the order at the stand-in", () -> order("94.5", "3") != null);
        desk.waitFor("the order in the book", () -> column(book, "MktOrdID").contains(order("94.5", "3").get("PID")));
        // MT0001 picked next in the same book shows its order (the one the test before entered)
        Container pane = Desk.onEdt(() -> (Container) Desk.find(book, OrderEntryPanel4.class.getName()).get(0));
        Desk.onEdt(() -> { Controls.pick(pane, "MT0001"); return null; });
        desk.waitFor("MT0001's order in the book", () -> column(book, "MktOrdID").contains(order("101", "9.5", "20").get("PID")));
    }

    /**
     * Company Supervisor > Derivatives > Remove Order opens the member order entry to remove an order: the instrument's
     * code typed with Enter, the member and the order's id typed, Send and Yes cancel the member's order at the stand-in
     * (MOCOrderCancellation).
     */
    @Test
    public void aRemoveOrderEntryCancelsTheMembersOrder() throws Exception
    {
        String pid = enter("Buy", "96.5", "12").get("PID");
        Window entry = desk.open(MENU, MARKET, "Remove Order");
        Desk.onEdt(() -> { Controls.pick(entry, "IT0002"); return null; });
        desk.waitFor("the entry's fields open", () -> Controls.field(entry, "Trader").isEnabled());
        Desk.onEdt(() -> { Controls.type(Controls.field(entry, "Trader"), "MEMBER1"); Controls.type(Controls.field(entry, "MktOrderID"), pid); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) entry, "Send")));
        confirm();
        desk.waitFor("the order cancelled at the stand-in", () -> order("96.5", "12") == null);
    }

    /**
     * Company Supervisor > Derivatives > Modify Order: the instrument's code typed with Enter and an order's id typed show
     * the order's size, price and validity (its detail, OrderDetail); a size typed over it, Buy and Yes change the order at the stand-in.
     */
    @Test
    public void aModifyOrderEntryShowsTheOrderAndChangesIt() throws Exception
    {
        String pid = enter("Buy", "92.5", "6").get("PID");
        Window entry = desk.open(MENU, MARKET, "Modify Order");
        Desk.onEdt(() -> { Controls.pick(entry, "IT0002"); return null; });
        desk.waitFor("the entry's fields open", () -> Controls.field(entry, "MktOrderID").isEnabled());
        Desk.onEdt(() -> { Controls.type(Controls.field(entry, "MktOrderID"), pid); return null; });
        desk.waitFor("the order's size and price", () -> ((JTextComponent) Controls.field(entry, "Size")).getText().equals("6")
            && ((JTextComponent) Controls.field(entry, "Price")).getText().equals("92.5"));
        // and its validity, sent as the entry's DAY
        desk.waitFor("the order's validity", () -> "DAY".equals(String.valueOf(Controls.under(entry, "Validity", JComboBox.class).getSelectedItem())));
        Desk.onEdt(() -> { Controls.type(Controls.field(entry, "Size"), "9"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) entry, "Buy")));
        confirm();
        desk.waitFor("the order changed at the stand-in", () -> order("92.5", "9") != null && pid.equals(order("92.5", "9").get("PID")));
    }

    /** An MT0001 order changed in Modify Order shows again (its size, price and member) in the next Modify Order entry. */
    @Test
    public void aModifyOrderEntryShowsAChangedOrderAgain() throws Exception
    {
        Window book = enter("MT0001", "MEMBER1", "Sell", "10", "5");
        desk.waitFor("the order at the stand-in", () -> order("101", "10", "5") != null);
        String pid = order("101", "10", "5").get("PID");
        Desk.onEdt(() -> { book.dispose(); return null; });
        for (String price : new String[] { "10", "10.1" })
        {
            Window entry = desk.open(MENU, MARKET, "Modify Order");
            Desk.onEdt(() -> { Controls.pick(entry, "MT0001"); return null; });
            desk.waitFor("the entry's fields open", () -> Controls.field(entry, "MktOrderID").isEnabled());
            Desk.onEdt(() -> { Controls.type(Controls.field(entry, "MktOrderID"), pid); return null; });
            desk.waitFor("the order's size, price and member", () -> ((JTextComponent) Controls.field(entry, "Size")).getText().equals("5")
                && ((JTextComponent) Controls.field(entry, "Price")).getText().equals(price) && !Controls.field(entry, "Member").isEnabled());
            if (price.equals("10"))
            {
                Desk.onEdt(() -> { Controls.type(Controls.field(entry, "Price"), "10.1"); return null; });
                SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) entry, "Sell")));
                confirm();
                desk.waitFor("the order changed at the stand-in and the entry closed", () -> order("101", "10.1", "5") != null && !entry.isShowing());
            }
        }
    }

    /** Whether a click on the control reaches it, not a wait's glass pane. */
    static boolean reached(Component control) throws Exception
    {
        return Desk.onEdt(() -> {
            JRootPane root = SwingUtilities.getRootPane(control);
            Point at = SwingUtilities.convertPoint(control, control.getWidth() / 2, control.getHeight() / 2, root);
            return SwingUtilities.isDescendingFrom(SwingUtilities.getDeepestComponentAt(root, at.x, at.y), control);
        });
    }

    /** On MTA a change that clears the order's size is refused by the exchange as a new order is; the order keeps its size, the window takes input again. */
    @Test
    public void aModifyOrderEntryWithItsSizeClearedIsRefused() throws Exception
    {
        enter("MT0001", "MEMBER1", "Sell", "10.25", "3");
        desk.waitFor("the order at the stand-in", () -> order("101", "10.25", "3") != null);
        Window entry = desk.open(MENU, MARKET, "Modify Order");
        Desk.onEdt(() -> { Controls.pick(entry, "MT0001"); return null; });
        desk.waitFor("the entry's fields open", () -> Controls.field(entry, "MktOrderID").isEnabled());
        Desk.onEdt(() -> { Controls.type(Controls.field(entry, "MktOrderID"), order("101", "10.25", "3").get("PID")); return null; });
        desk.waitFor("the order's size", () -> ((JTextComponent) Controls.field(entry, "Size")).getText().equals("3"));
        // Keep Window Opened checked, the window stays once the change is sent
        Desk.onEdt(() -> {
            Desk.find(entry, JCheckBox.class.getName()).stream().filter(b -> "Keep Window Opened".equals(((JCheckBox) b).getToolTipText())).forEach(b -> Desk.click((JCheckBox) b));
            Controls.type(Controls.field(entry, "Size"), "");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) entry, "Sell")));
        confirm();
        desk.waitFor("the refusal", () -> showing(MessageUtil.missingFieldMessage("Size"), "OK"));
        assertTrue(order("101", "10.25", "3") != null);
        assertTrue("a click on Size reaches it", reached(Desk.onEdt(() -> Controls.field(entry, "Size"))));
        Desk.onEdt(() -> { Controls.type(Controls.field(entry, "Size"), "4"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) entry, "Sell")));
        confirm();
        desk.waitFor("the order changed at the stand-in", () -> order("101", "10.25", "4") != null);
    }

    /**
     * The pane's trigger window (its TO button) open, the trigger price typed there: the member's order goes to the
     * stand-in as a triggered order, waiting on its trigger.
     */
    @Test
    public void anOrderWithItsTriggerWindowOpenGoesAsATriggeredOrder() throws Exception
    {
        Window book = desk.open(MENU, MARKET, "Privileged Market Book");
        Container pane = Desk.onEdt(() -> (Container) Desk.find(book, OrderEntryPanel4.class.getName()).get(0));
        Desk.onEdt(() -> { Controls.pick(pane, "IT0002"); return null; });
        desk.waitFor("the pane's fields open", () -> Controls.field(pane, "Size").isEnabled() && Desk.button(pane, "TO").isEnabled());
        Desk.onEdt(() -> {
            Controls.type(Controls.field(pane, "Member"), "MEMBER1");
            Controls.type(Controls.field(pane, "Price"), "93.5");
            Controls.type(Controls.field(pane, "Size"), "7");
            Desk.click(Desk.button(pane, "TO"));
            return null;
        });
        desk.waitFor("the trigger window", () -> {
            for (Window w : Window.getWindows())
                for (Component field : w.isShowing() ? Desk.find(w, "unnamed.TriggerPriceField") : List.<Component>of())
                {
                    Controls.type(field, "95");
                    return true;
                }
            return false;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(pane, "Buy")));
        desk.waitFor("the trigger order at the stand-in", () -> order("93.5", "7") != null);
        assertEquals(95, Double.parseDouble(order("93.5", "7").get("TriggerPrice")), 0);
        assertEquals("NT", order("93.5", "7").get("TriggerStatus"));
    }

    /**
     * On MTA the entry leaves the size check to the exchange: an MT0001 order without its size is refused there, and the
     * window takes input again (a click on Size reaches it, not the wait's glass pane): the size typed, Sell sends it.
     */
    @Test
    public void anMtaOrderWithoutItsSizeIsRefusedByTheExchange() throws Exception
    {
        Window book = enter("MT0001", "MEMBER1", "Sell", "9.75", "");
        desk.waitFor("the refusal", () -> showing(MessageUtil.missingFieldMessage("Size"), "OK"));
        assertEquals(null, order("101", "9.75", ""));
        Container pane = Desk.onEdt(() -> (Container) Desk.find(book, OrderEntryPanel4.class.getName()).get(0));
        assertTrue(Desk.onEdt(() -> Desk.button(pane, "Clear").isEnabled()));
        Component size = Desk.onEdt(() -> Controls.field(pane, "Size"));
        assertTrue("a click on Size reaches it", reached(size));
        Desk.onEdt(() -> { Controls.type(size, "5"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(pane, "Sell")));
        desk.waitFor("the second order at the stand-in", () -> order("101", "9.75", "5") != null);
    }

    /** An order typed in the book's pane without its size is refused with the entry's message, and nothing is sent. */
    @Test
    public void anOrderWithoutItsSizeIsRefused() throws Exception
    {
        enter("IT0002", "MEMBER1", "Buy", "95.5", "");
        desk.waitFor("the warning", () -> showing(MessageUtil.missingFieldMessage("Size"), null));
        assertTrue(Files.readAllLines(new File(desk.folder, "gateway/orders.txt").toPath()).stream().noneMatch(l -> l.contains("Price=95.5;")));
        Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.texts(w).contains(MessageUtil.missingFieldMessage("Size")))
                    w.dispose();
            return null;
        });
    }
}
