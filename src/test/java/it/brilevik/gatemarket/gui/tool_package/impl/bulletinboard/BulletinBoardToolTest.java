package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter.OrderEntryUiComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame.OrdersBookToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.CompanySupervisorToolMITTest;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The bulletin board as a user reaches it: after bbtrader's login (member group 1 at the stand-in) the Trading menu
 * opens the orders book, whose order entry places an order on the board, and the group's orders list; an own order
 * of the ladder, reserved, is removed. An order placed on the board is in the TE and MIT company supervisors' books of the
 * user's trader group (the MIT one's with the time it was entered; a removal there takes it off the board), and a trade on the board in the TE supervisor's deals and the MIT supervisor's trades of the day.
 */
public class BulletinBoardToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("bbtrader", "bbtrader", "MEMBER1");
        desk.waitForStart("Trading", "Trading Bb Orders Book");
        desk.waitForStart("Company Supervisor", "BB", "TE Orders Frame");
        desk.waitForStart("Company Supervisor", "BB", "Orders");
        desk.waitForStart("Company Supervisor", "BB", "Trades");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void anOrderEnteredInTheBookShowsInItsLadderAndTheOrdersList() throws Exception
    {
        Window book = desk.open("Trading", "Trading Bb Orders Book");
        assertTrue(String.valueOf(book), book instanceof OrdersBookToolFrame);
        enter(entry(book), "BTP 3% 2035", "5", "101.25", true);
        desk.waitFor("the order on the bid side of the ladder", () -> cells(book).contains("BTP 3% 2035|")
            && cells(book).contains("|5.0 @ 101.25|"));
        Window orders = desk.open("Trading", "Trading Bb Orders Management");
        desk.waitFor("the order in the orders list", () -> cells(orders).contains("BTP 3% 2035|")
            && cells(orders).contains("101.25"));
        assertEquals(Controls.row(orders, "101.25").toString(), "Buy", Controls.row(orders, "101.25").get("Side"));
    }

    @Test
    public void theHistoryOfAnOrderOfTheListShowsItsStates() throws Exception
    {
        Window book = desk.open("Trading", "Trading Bb Orders Book");
        enter(entry(book), "CCT 2028", "3", "98.75", true);
        Window orders = desk.open("Trading", "Trading Bb Orders Management");
        desk.waitFor("the order in the orders list", () -> cells(orders).contains("98.75"));
        Desk.onEdt(() -> {
            JTable list = (JTable) Desk.find(orders, JTable.class.getName()).get(0);
            for (int r = 0; r < list.getRowCount(); r++)
                for (int c = 0; c < list.getColumnCount(); c++)
                    if (String.valueOf(list.getValueAt(r, c)).contains("98.75"))
                        Controls.click(list, r, c, MouseEvent.BUTTON1, 1);
            return null;
        });
        JMenu actions = ((JFrame) orders).getJMenuBar().getMenu(1);
        desk.waitFor("Show history enabled", () -> Desk.button(actions.getPopupMenu(), "Show history").isEnabled());
        Desk.onEdt(() -> { Desk.click(Desk.button(actions.getPopupMenu(), "Show history")); return null; });
        AtomicReference<Window> history = new AtomicReference<Window>();
        desk.waitFor("the history with the order's state", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog && String.valueOf(((javax.swing.JDialog) w).getTitle()).startsWith("Proposal history"))
                    history.set(w);
            return history.get() != null && cells(history.get()).contains("98.75");
        });
        Desk.onEdt(() -> { history.get().dispose(); orders.dispose(); return null; });
    }

    /** A right click under the orders list's rows opens the list's menu, as one on a row does. */
    @Test
    public void aRightClickUnderTheOrdersListsRowsOpensItsMenu() throws Exception
    {
        Window orders = desk.open("Trading", "Trading Bb Orders Management");
        Desk.onEdt(() -> {
            JTable list = (JTable) Desk.find(orders, JTable.class.getName()).get(0);
            java.awt.Rectangle shown = list.getVisibleRect();
            int under = list.getRowCount() * list.getRowHeight();
            assertTrue(under + " " + shown, under + 4 < shown.y + shown.height);
            Controls.click(list, new java.awt.Rectangle(shown.x, under, shown.width, shown.y + shown.height - under),
                MouseEvent.BUTTON3, 1);
            return null;
        });
        desk.waitFor("the list's menu", () -> Controls.popupItem("Show history") != null);
        Desk.onEdt(() -> { Controls.popupItem("Show history").getParent().setVisible(false); orders.dispose(); return null; });
    }

    @Test
    public void anOrderRemovedFromTheLadderLeavesIt() throws Exception
    {
        Window book = desk.open("Trading", "Trading Bb Orders Book");
        enter(entry(book), "BTP 4% 2030", "7", "102.5", false);
        desk.waitFor("the order on the ask side", () -> cells(book).contains("|7.0 @ 102.5|"));
        // the user's own order is removed once reserved; the cell is picked again until its view is the selected one
        JMenu actions = ((JFrame) book).getJMenuBar().getMenu(1);
        desk.waitFor("Reserve for change enabled", () -> picked(book, "102.5", actions, "Reserve for change"));
        Desk.onEdt(() -> { Desk.click(Desk.button(actions.getPopupMenu(), "Reserve for change")); return null; });
        desk.waitFor("Remove order enabled", () -> picked(book, "102.5", actions, "Remove order"));
        Desk.onEdt(() -> { Desk.click(Desk.button(actions.getPopupMenu(), "Remove order")); return null; });
        desk.waitFor("the order gone from the ladder", () -> !cells(book).contains("102.5"));
    }

    @Test
    public void anOrderEnteredOnTheBoardIsInTheTESupervisorsBookWhichRemovesIt() throws Exception
    {
        Window book = desk.open("Trading", "Trading Bb Orders Book");
        enter(entry(book), "BTP 3% 2035", "4", "100.75", true);
        desk.waitFor("the order on the ladder", () -> cells(book).contains("|4.0 @ 100.75|"));
        // Company Supervisor > BB > TE Orders Frame, queried for bbtrader's trader group, lists the order
        Window supervised = desk.open("Company Supervisor", "BB", "TE Orders Frame");
        CompanySupervisorToolMITTest.typeTraderGroup(desk, supervised, "bbtrader");
        Desk.onEdt(() -> {
            Desk.click(Desk.button((Container) supervised, "Query"));
            return null;
        });
        desk.waitFor("the order in the supervisor's book", () -> cells(supervised).contains("100.75"));
        Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(supervised, JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
                for (int c = 0; c < table.getColumnCount(); c++)
                    if ("100.75".equals(String.valueOf(table.getValueAt(r, c))))
                        Controls.click(table, r, c, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(((JFrame) supervised).getJMenuBar().getMenu(1).getPopupMenu(), "Remove Selected Orders"));
            return null;
        });
        desk.waitFor("the confirmation", () -> clicked("1 orders will be removed: proceed?", "Yes"));
        desk.waitFor("the removal told", () -> clicked(" removed\n", "OK"));
        desk.waitFor("the order gone from the ladder", () -> !cells(book).contains("100.75"));
    }

    @Test
    public void anOrderEnteredOnTheBoardIsInTheMITSupervisorsOrdersWhichRemovesIt() throws Exception
    {
        Window book = desk.open("Trading", "Trading Bb Orders Book");
        enter(entry(book), "BTP 4% 2030", "6", "96.5", true);
        desk.waitFor("the order on the ladder", () -> cells(book).contains("|6.0 @ 96.5|"));
        Window supervised = desk.open("Company Supervisor", "BB", "Orders");
        CompanySupervisorToolMITTest.typeTraderGroup(desk, supervised, "bbtrader");
        Desk.onEdt(() -> {
            Desk.click(Desk.button((Container) supervised, "Query"));
            return null;
        });
        desk.waitFor("the order in the MIT supervisor's orders", () -> cells(supervised).contains("96.5"));
        // its row shows the time it was entered (TransactTime, 60) as the supervised orders' rows show theirs
        String time = Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(supervised, JTable.class.getName()).get(0);
            int price = -1, at = -1;
            for (int c = 0; c < table.getColumnCount(); c++)
                if ("44".equals(table.getColumnName(c))) price = c; else if ("60".equals(table.getColumnName(c))) at = c;
            for (int r = 0; r < table.getRowCount(); r++)
                if ("96.5".equals(String.valueOf(table.getValueAt(r, price))))
                    return ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(r, at), r, at)).getText();
            return null;
        });
        assertTrue(time, time.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(supervised, JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
                for (int c = 0; c < table.getColumnCount(); c++)
                    if ("96.5".equals(String.valueOf(table.getValueAt(r, c))))
                        Controls.click(table, r, c, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(((JFrame) supervised).getJMenuBar().getMenu(1).getPopupMenu(), "Remove Selected Orders"));
            return null;
        });
        desk.waitFor("the confirmation", () -> clicked("1 orders will be removed: proceed?", "Yes"));
        desk.waitFor("the removal told", () -> clicked(" removed\n", "OK"));
        desk.waitFor("the order gone from the ladder", () -> !cells(book).contains("96.5"));
    }

    @Test
    public void aTradeOnTheBoardIsInTheTESupervisorsDealsOfTheDay() throws Exception
    {
        // bbtrader's sell and buy of IT0003 at 99.5 meet: a trade of today
        Window book = desk.open("Trading", "Trading Bb Orders Book");
        enter(entry(book), "CCT 2028", "2", "99.5", false);
        desk.waitFor("the sell on the ladder", () -> cells(book).contains("|2.0 @ 99.5|"));
        enter(entry(book), "CCT 2028", "2", "99.5", true);
        desk.waitFor("the sell traded", () -> !cells(book).contains("99.5"));
        Window deals = desk.open("Company Supervisor", "BB", "TE Deals Frame");
        // the trade date is today's when the window opens
        CompanySupervisorToolMITTest.typeTraderGroup(desk, deals, "bbtrader");
        Desk.onEdt(() -> {
            Desk.click(Desk.button((Container) deals, "Query"));
            return null;
        });
        desk.waitFor("the trade in the supervisor's deals", () -> cells(deals).contains("|99.5|"));
        // Company Supervisor > BB > Trades, the MIT supervisor's trades of the day, lists it too
        Window trades = desk.open("Company Supervisor", "BB", "Trades");
        CompanySupervisorToolMITTest.typeTraderGroup(desk, trades, "bbtrader");
        Desk.onEdt(() -> {
            Desk.click(Desk.button((Container) trades, "Query"));
            return null;
        });
        desk.waitFor("the trade in the MIT supervisor's trades", () -> cells(trades).contains("|99.5|"));
    }

    /**
     * A board order partly traded shows on the ladder with what is left of it; traded in full, it leaves the ladder, and
     * the next order of its instrument shows there, the desk printing no stack trace on the way.
     */
    @Test
    public void aTradedOrderShowsWhatIsLeftOfItOnTheLadder() throws Exception
    {
        Window book = desk.open("Trading", "Trading Bb Orders Book");
        enter(entry(book), "BTP 4% 2030", "5", "97.25", false);
        desk.waitFor("the sell on the ladder", () -> cells(book).contains("|5.0 @ 97.25|"));
        String err = Desk.errWhile(() -> {
            enter(entry(book), "BTP 4% 2030", "2", "97.25", true);
            desk.waitFor("what is left of the sell", () -> cells(book).contains("|3.0 @ 97.25|"));
            // reserved for change, the sell keeps what is left; the size typed in the change is what is left after it
            JMenu actions = ((JFrame) book).getJMenuBar().getMenu(1);
            desk.waitFor("Reserve for change enabled", () -> picked(book, "97.25", actions, "Reserve for change"));
            Desk.onEdt(() -> { Desk.click(Desk.button(actions.getPopupMenu(), "Reserve for change")); return null; });
            desk.waitFor("the sell reserved", () -> picked(book, "97.25", actions, "Remove order") && cells(book).contains("|3.0 @ 97.25|"));
            OrderEntryUiComponent entry = entry(book);
            Desk.onEdt(() -> { Controls.type(entry.size, "4"); Desk.click(entry.sellButton); return null; });
            desk.waitFor("the sell changed", () -> cells(book).contains("|4.0 @ 97.25|"));
            enter(entry(book), "BTP 4% 2030", "4", "97.25", true);
            desk.waitFor("the sell traded", () -> !cells(book).contains("97.25"));
            enter(entry(book), "BTP 4% 2030", "1", "97.75", false);
            desk.waitFor("the next sell on the ladder", () -> cells(book).contains("|1.0 @ 97.75|"));
            return null;
        });
        assertFalse(err, err.contains("\tat "));
    }

    /** Whether a showing window's texts hold the text; if so, clicks its button. */
    private static boolean clicked(String text, String button)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.texts(w).contains(text))
            {
                Desk.click(Desk.button(w, button));
                return true;
            }
        return false;
    }

    @Test
    public void anOrderWithoutASizeIsNotSent() throws Exception
    {
        Window book = desk.open("Trading", "Trading Bb Orders Book");
        OrderEntryUiComponent entry = entry(book);
        int held = orders();
        typeInstrument(entry, "BTP 4% 2030");
        Desk.onEdt(() -> {
            Controls.type(entry.size, "");
            Controls.type(entry.price, "99");
            SwingUtilities.invokeLater(() -> Desk.click(entry.sellButton));
            return null;
        });
        desk.waitFor("the size error", () -> desk.windowWith(JOptionPane.class.getName()) != null
            && Desk.texts(desk.windowWith(JOptionPane.class.getName())).contains("Size positive"));
        assertEquals(held, orders());
    }

    /** Selects the ladder's cell of the order at that price (again, till its view is the selected one); whether the action is enabled. */
    private static boolean picked(Window book, String price, JMenu actions, String action)
    {
        book.toFront();
        JTable ladder = ((SplitTable) Desk.find(book, SplitTable.class.getName()).get(0)).getScrollableTable();
        ladder.requestFocusInWindow();
        for (int r = 0; r < ladder.getRowCount(); r++)
            for (int c = 0; c < ladder.getColumnCount(); c++)
                if (String.valueOf(ladder.getValueAt(r, c)).contains(price))
                {
                    Controls.click(ladder, r, c, MouseEvent.BUTTON1, 1);
                    // a user's click on the cell also selects the ladder's view (and gives its window the focus)
                    Controls.robotClick(ladder, ladder.getCellRect(r, c, true));
                }
        return Desk.button(actions.getPopupMenu(), action).isEnabled();
    }

    /** Types the instrument (as the field names it) in the instrument field under the container, key by key, and Enter, as the user picks it. */
    public static void typeInstrument(Container root, String code) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.enter(Desk.find(root, EditableComboBox.class.getName()).get(0), code);
            return null;
        });
    }

    /**
     * Types the instrument in the entry with Enter (the board's instrument field takes the description, as it lists the
     * instruments), types size and price and presses Buy or Sell.
     */
    private static void enter(OrderEntryUiComponent entry, String code, String size, String price, boolean buy) throws Exception
    {
        typeInstrument(entry, code);
        Desk.onEdt(() -> {
            Controls.type(entry.size, size);
            Controls.type(entry.price, price);
            Desk.click((buy ? entry.buyButton : entry.sellButton));
            return null;
        });
    }

    private OrderEntryUiComponent entry(Window book) throws Exception
    {
        OrderEntryUiComponent entry = (OrderEntryUiComponent) Desk.onEdt(() -> Desk.find(book,
            OrderEntryUiComponent.class.getName()).get(0));
        desk.waitFor("the board's instruments", () -> entry.instrumentSelectorEx.getComboModel().getSize() > 0);
        // the window laid out, as the user sees it before typing
        desk.waitFor("the entry shown", () -> Desk.onEdt(() -> entry.isShowing() && entry.getWidth() > 1));
        return entry;
    }

    /** The orders the stand-in holds. */
    private int orders() throws Exception
    {
        File file = new File(desk.folder, "gateway/orders.txt");
        int rows = 0;
        for (String line : file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>())
            rows += line.startsWith("PID=") ? 1 : 0;
        return rows;
    }

    /** The texts the tables of the window show. */
    static String cells(Container root) throws Exception
    {
        StringBuilder b = new StringBuilder();
        for (java.awt.Component c : Desk.find(root, JTable.class.getName()))
        {
            JTable table = (JTable) c;
            for (int r = 0; r < table.getRowCount(); r++)
                for (int k = 0; k < table.getColumnCount(); k++)
                {
                    java.awt.Component cell = table.prepareRenderer(table.getCellRenderer(r, k), r, k);
                    b.append(cell instanceof javax.swing.JLabel ? ((javax.swing.JLabel) cell).getText() : table.getValueAt(r, k)).append('|');
                }
        }
        return b.toString();
    }
}
