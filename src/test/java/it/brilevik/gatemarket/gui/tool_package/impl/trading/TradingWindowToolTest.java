package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.text.JTextComponent;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup.SettingsTree;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.OrderEntryPanel2;
import unnamed.TradeHistoryWindow;
import unnamed.TradesQueryWindow;

/**
 * The trading tool as a user reaches it, logged in as trader: the desk's Trading menu holds the trading manager, which
 * opens a trading window; each order is entered from its Orders menu's new buy or sell order entry, the instrument's
 * code typed in the entry's selector, price and size in its fields, and its Buy or Sell button; the lists are read as
 * they show (the view's rows and the renderers' texts). An entered order shows in the orders list and at the stand-in,
 * a crossing order's trade in the trades list; an order clicked in the list is modified with Orders > Modify selected
 * order and removed with Remove selected order, its history opened from the list's popup; Clear All empties the entry's price and size and puts its validity back to the first, its size buttons step the size; with the entry's confirmation on (made available by a size to confirm
 * saved in View > View Default Setup) an order goes only once the user confirms it; an order of EGX or IDEM goes with its market panel's fields, one without its size is refused; the
 * historical trades window lists the trades of a day and shows a trade's history; the trades query totals the trades
 * by side; the lists hold the window's markets only, and a sold trade is entered again as a sell from the trades
 * list's popup; Orders > Query orders' filter offers the orders list's columns (its sides).
 */
public class TradingWindowToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static TradingWindow window;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Trading", "Trading Trading Manager");
        Window opened = desk.open("Trading", "Trading Trading Manager");
        assertTrue(String.valueOf(opened), opened instanceof TradingWindow);
        window = (TradingWindow) opened;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /**
     * Orders > New buy order (or New sell order): in the entry that opens, the user types the instrument's code in its
     * selector and Enter, then the price and the size in their fields, and presses the side's button; the entry.
     */
    static Window enter(String side, String code, String price, String size) throws Exception
    {
        Window entry = opened(desk, () -> Desk.click(menuItem(TradingWindowTool.TXT_ORDERS,
            "Buy".equals(side) ? TradingWindowTool.TXT_NEW_BUY_ORDER : TradingWindowTool.TXT_NEW_SELL_ORDER)),
            OrderEntryPanel2.class.getName());
        pick(entry, code);
        Desk.onEdt(() -> { Controls.type(field(entry, "Prc"), price); return null; });
        Desk.onEdt(() -> { Controls.type(field(entry, "Size"), size); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((java.awt.Container) entry, side)));
        return entry;
    }

    /** Types the instrument's code in the entry's selector and presses Enter; waits for the entry on it. */
    static void pick(Window entry, String code) throws Exception
    {
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry, OrderEntryPanel2.class.getName()).get(0);
        javax.swing.JComboBox<?> selector = panel.getInstrumentSelector().getSelectorField();
        Desk.onEdt(() -> { Controls.enter(selector, code); return null; });
        Desk.waitFor("the entry on " + code, () -> {
            Object picked = selector.getSelectedItem();
            return picked instanceof it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument
                && code.equals(((it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument) picked).getProperty("VisibleCode"));
        }, Desk.TIMEOUT);
    }

    /** The editable text field of the entry's panel whose label shows that text (Prc, Size). */
    static Component field(Window entry, String label) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Component l : Desk.find(entry, JLabel.class.getName()))
                if (label.equals(((JLabel) l).getText()) && l.isShowing())
                    for (Component f : Desk.find(l.getParent().getParent(), javax.swing.text.JTextComponent.class.getName()))
                        if (((javax.swing.text.JTextComponent) f).isEditable() && f.isShowing())
                            return f;
            throw new AssertionError("no field " + label);
        });
    }

    /** Whether the shown text is that number. */
    static boolean same(String number, Object shown)
    {
        try
        {
            return Double.parseDouble(number) == Double.parseDouble(String.valueOf(shown).replace(",", "").trim());
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /** The view row of the list that shows the instrument (by its description) at that price, or -1. */
    static int row(SplitTable table, String description, String price)
    {
        for (int r = 0; r < table.getRowCount(); r++)
            if (description.equals(shown(table, r, "Instrument")) && same(price, shown(table, r, "Price")))
                return r;
        return -1;
    }

    /** The view row of the list whose column of that title shows that text, or -1. */
    static int rowShowing(SplitTable table, String title, String text)
    {
        for (int r = 0; r < table.getRowCount(); r++)
            if (text.equals(shown(table, r, title)))
                return r;
        return -1;
    }

    static JMenuItem menuItem(String menu, String item)
    {
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
        {
            JMenu m = window.getJMenuBar().getMenu(i);
            if (m != null && menu.equals(m.getText()))
                for (int j = 0; j < m.getItemCount(); j++)
                    if (m.getItem(j) != null && item.equals(m.getItem(j).getText()))
                        return m.getItem(j);
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    @Test
    public void aCrossingOrderShowsItsTradeInTheTradesList() throws Exception
    {
        enter("Buy", "IT0002", "77", "8");
        desk.waitFor("the buy in the list", () -> row(window.tableOrders, "BTP 3% 2035", "77") != -1);
        assertEquals("Buy", Desk.onEdt(() -> shown(window.tableOrders, row(window.tableOrders, "BTP 3% 2035", "77"), "Side")));
        // the orders list's title counts the row just shown
        String title = Desk.onEdt(() -> ((TitledBorder) window.tableOrders.getBorder()).getTitle());
        assertTrue(title, title.endsWith(" - VISIBLE: " + Desk.onEdt(() -> window.tableOrders.getRowCount())));
        // the stand-in holds it
        assertEquals("0", held("IT0002", "77").get("Side"));
        enter("Sell", "IT0002", "76.5", "2");
        desk.waitFor("the trade in the list", () -> row(window.tableTrades, "BTP 3% 2035", "77") != -1);
        assertTrue(same("2", Desk.onEdt(() -> shown(window.tableTrades, row(window.tableTrades, "BTP 3% 2035", "77"), "Size"))));
        desk.waitFor("the buy partly filled", () -> "PF".equals(held("IT0002", "77").get("Status")));
    }

    /**
     * The member's trades come from all its markets (the stand-in's trade 3 of trader is on MTA), but the window lists
     * those of its markets only: trader's trading tool has no MTA, whose instruments are not in trader's dictionary
     * (the trade showed with an empty Instrument); the trades list's title counts it among the total, not the visible
     * ones; a trade of the window's markets shows its instrument.
     */
    @Test
    public void aTradeOfAMarketTheToolLacksIsNotListed() throws Exception
    {
        desk.waitFor("the member's trade 1 listed", () -> rowShowing(window.tableTrades, "Trade ID", "1") != -1);
        assertEquals("BTP 4% 2030", Desk.onEdt(() -> shown(window.tableTrades, rowShowing(window.tableTrades, "Trade ID", "1"), "Instrument")));
        assertEquals(-1, (int) Desk.onEdt(() -> rowShowing(window.tableTrades, "Market", "MTA")));
        assertEquals(-1, (int) Desk.onEdt(() -> rowShowing(window.tableTrades, "Instrument", "")));
        String title = Desk.onEdt(() -> ((TitledBorder) window.tableTrades.getBorder()).getTitle());
        java.util.regex.Matcher counts = java.util.regex.Pattern.compile("TOTAL: (\\d+) - VISIBLE: (\\d+)").matcher(title);
        assertTrue(title, counts.find() && Integer.parseInt(counts.group(1)) > Integer.parseInt(counts.group(2)));
    }

    /**
     * The trades list's popup item that enters the selected trades again (TradePanelController) sends an order of the
     * trade's side, size and price: a sold trade is entered again as a sell.
     */
    @Test
    public void aSoldTradeIsEnteredAgainAsASell() throws Exception
    {
        enter("Buy", "IT0002", "95", "3");
        desk.waitFor("the buy in the list", () -> row(window.tableOrders, "BTP 3% 2035", "95") != -1);
        enter("Sell", "IT0002", "95", "3");
        desk.waitFor("the sold trade in the list", () -> soldRow("95", "BTP 3% 2035") != -1);
        // the user right-clicks the trade's row and picks the popup's item
        JTable rows = window.tableTrades.getScrollableTable();
        Controls.popup(desk, rows, () -> rows.getCellRect(soldRow("95", "BTP 3% 2035"), 0, true), TradingWindowTool.TXT_SHOW_HISTORY);
        desk.waitFor("the trade's sell entered again", () -> sells("IT0002", "95") == 2);
    }

    /**
     * The trades list's popup Check marks the trade the user right-clicked (the row the window hands the list's model
     * as the popup opens) and Reject takes the mark off again; the trade's cell in the list's Check column shows the
     * mark, and a click on that cell puts it on and takes it off.
     */
    @Test
    public void checkMarksTheClickedTradeAndRejectUnmarksIt() throws Exception
    {
        desk.waitFor("the member's trade 1 listed", () -> rowShowing(window.tableTrades, "Trade ID", "1") != -1);
        JTable rows = window.tableTrades.getScrollableTable();
        Controls.popup(desk, rows, () -> rows.getCellRect(rowShowing(window.tableTrades, "Trade ID", "1"), 0, true), TradingWindowTool.TXT_CHECK);
        desk.waitFor("the trade checked", () -> checkShown("1"));
        Controls.popup(desk, rows, () -> rows.getCellRect(rowShowing(window.tableTrades, "Trade ID", "1"), 0, true), TradingWindowTool.TXT_REJECT);
        desk.waitFor("the trade's check taken off", () -> !checkShown("1"));
        JTable checks = window.tableTrades.getFixedTable();
        Desk.onEdt(() -> { Controls.click(checks, rowShowing(window.tableTrades, "Trade ID", "1"), checkColumn(), MouseEvent.BUTTON1, 1); return null; });
        desk.waitFor("the trade checked by its cell", () -> checkShown("1"));
        Desk.onEdt(() -> { Controls.click(checks, rowShowing(window.tableTrades, "Trade ID", "1"), checkColumn(), MouseEvent.BUTTON1, 1); return null; });
        desk.waitFor("the trade's check taken off by its cell", () -> !checkShown("1"));
    }

    /** In a new trading window, Down in its trades list selects a trade: the Trades menu's Modify Trade is enabled. */
    @Test
    public void aTradeSelectedByKeyEnablesTheTradeItems() throws Exception
    {
        TradingWindow other = (TradingWindow) desk.open("Trading", "Trading Trading Manager");
        try
        {
            desk.waitFor("a trade listed", () -> other.tableTrades.getRowCount() > 0);
            JMenuItem modify = Desk.onEdt(() -> {
                for (int i = 0; i < other.getJMenuBar().getMenuCount(); i++)
                    for (Component c : other.getJMenuBar().getMenu(i).getMenuComponents())
                        if (c instanceof JMenuItem && TradingWindowTool.TXT_MODIFY_TRADE.equals(((JMenuItem) c).getText()))
                            return (JMenuItem) c;
                throw new AssertionError("no Modify Trade");
            });
            assertTrue(!modify.isEnabled());
            Desk.onEdt(() -> { Controls.key(other.tableTrades.getScrollableTable(), java.awt.event.KeyEvent.VK_DOWN); return null; });
            desk.waitFor("Modify Trade enabled", () -> modify.isEnabled());
        }
        finally
        {
            Desk.onEdt(() -> { other.dispose(); return null; });
        }
    }

    /** Whether the trades list's Check column shows the trade of that id checked. */
    static boolean checkShown(String tradeId)
    {
        JTable part = window.tableTrades.getFixedTable();
        int row = rowShowing(window.tableTrades, "Trade ID", tradeId), column = checkColumn();
        return ((JCheckBox) part.prepareRenderer(part.getCellRenderer(row, column), row, column)).isSelected();
    }

    /** The index of the Check column in the trades list's fixed part. */
    static int checkColumn()
    {
        JTable part = window.tableTrades.getFixedTable();
        for (int c = 0; c < part.getColumnCount(); c++)
            if ("Check".equals(part.getColumnModel().getColumn(c).getHeaderValue()))
                return c;
        throw new AssertionError("no column Check");
    }

    /** The view row of the trades list's sold trade of the instrument at that price, or -1. */
    static int soldRow(String price, String description)
    {
        for (int r = 0; r < window.tableTrades.getRowCount(); r++)
            if (String.valueOf(shown(window.tableTrades, r, "Side")).startsWith("S") && description.equals(shown(window.tableTrades, r, "Instrument"))
                && same(price, shown(window.tableTrades, r, "Price")))
                return r;
        return -1;
    }

    /** The sell orders (Side 1) of the instrument code at that price that the stand-in holds. */
    static long sells(String code, String price) throws Exception
    {
        java.io.File orders = new java.io.File(desk.folder, "gateway/orders.txt");
        return (orders.exists() ? java.nio.file.Files.readAllLines(orders.toPath()) : List.<String>of()).stream()
            .filter(line -> (";" + line + ";").contains(";InstrumentCode=" + code + ";") && (";" + line + ";").contains(";Side=1;")
                && line.matches("(.*;)?Price=[0-9.]+(;.*)?")
                && Double.parseDouble(price) == Double.parseDouble(line.replaceFirst("^(.*;)?Price=([0-9.]+).*$", "$2")))
            .count();
    }

    /** The text the table shows at the view row in the column of that title, in its fixed or its scrolling part. */
    static Object shown(SplitTable table, int row, String title)
    {
        for (JTable part : new JTable[] { table.getFixedTable(), table.getScrollableTable() })
            for (int c = 0; c < part.getColumnCount(); c++)
                if (title.equals(part.getColumnModel().getColumn(c).getHeaderValue()))
                    return ((JLabel) part.prepareRenderer(part.getCellRenderer(row, c), row, c)).getText();
        throw new AssertionError("no column " + title);
    }

    /** Clicks the orders list's row of the order at that price on the instrument (by its description). */
    static void click(String price, String description) throws Exception
    {
        Desk.onEdt(() -> {
            int r = row(window.tableOrders, description, price);
            Controls.click(window.tableOrders.getScrollableTable(), r, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
    }

    /** The showing window, new since the action ran on the event thread, that holds a component of that class. */
    static Window opened(Desk desk, Runnable action, String className) throws Exception
    {
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        Desk.onEdt(() -> { action.run(); return null; });
        AtomicReference<Window> opened = new AtomicReference<Window>();
        Desk.waitFor("the window of " + className, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && !Desk.find(w, className).isEmpty())
                    opened.set(w);
            return opened.get() != null;
        }, Desk.TIMEOUT);
        return opened.get();
    }

    /** Answers Yes to the confirmation shown. */
    /** Waits for the filter dialog of that title, set in dialog, and gives its tabs. */
    static javax.swing.JTabbedPane filterTabs(String title, AtomicReference<Window> dialog) throws Exception
    {
        desk.waitFor(title, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
                    dialog.set(w);
            return dialog.get() != null;
        });
        return Desk.onEdt(() -> (javax.swing.JTabbedPane) Desk.find(dialog.get(), javax.swing.JTabbedPane.class.getName()).get(0));
    }

    static List<String> tabTitles(javax.swing.JTabbedPane tabs) throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> t = new ArrayList<String>();
            for (int i = 0; i < tabs.getTabCount(); i++)
                t.add(tabs.getTitleAt(i));
            return t;
        });
    }

    static void confirm(Desk desk) throws Exception
    {
        desk.waitFor("the confirmation", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && !Desk.find(w, JOptionPane.class.getName()).isEmpty())
                {
                    Desk.click(Desk.button((JDialog) w, "Yes"));
                    return true;
                }
            return false;
        });
    }

    @Test
    public void anOrderSelectedInTheListIsModified() throws Exception
    {
        enter("Buy", "IT0001", "55.5", "2");
        desk.waitFor("the order in the list", () -> row(window.tableOrders, "BTP 4% 2030", "55.5") != -1);
        click("55.5", "BTP 4% 2030");
        Window entry = opened(desk, () -> Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_MODIFY_SELECTED_ORDER)),
            OrderEntryPanel2.class.getName());
        Desk.onEdt(() -> { Controls.type(field(entry, "Prc"), "56"); return null; });
        Desk.onEdt(() -> { Controls.type(field(entry, "Size"), "3"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((java.awt.Container) entry, "Buy")));
        confirm(desk);
        desk.waitFor("the order modified in the list", () -> row(window.tableOrders, "BTP 4% 2030", "56") != -1);
        assertEquals(-1, (int) Desk.onEdt(() -> row(window.tableOrders, "BTP 4% 2030", "55.5")));
        assertEquals("3", held("IT0001", "56").get("RemSize"));
        assertEquals(null, held("IT0001", "55.5"));
        // Orders > Show history on it: its history window shows its record, Status cell and all, as it stands
        click("56", "BTP 4% 2030");
        String pid = held("IT0001", "56").get("PID");
        Window history = opened(desk, () -> Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_SHOW_HISTORY)), "unnamed.ProposalHistoryDialog");
        desk.waitFor("the order's record in its history", () -> Controls.row(history, pid) != null);
        assertEquals("56 A 3", String.join(" ", Controls.row(history, pid).get("Price"), Controls.row(history, pid).get("Status"), Controls.row(history, pid).get("Size")));
        Desk.onEdt(() -> { history.dispose(); return null; });
    }

    @Test
    public void aBuyOrderCopiedOpensABuyEntry() throws Exception
    {
        enter("Buy", "IT0003", "31.5", "2");
        desk.waitFor("the order in the list", () -> row(window.tableOrders, "CCT 2028", "31.5") != -1);
        click("31.5", "CCT 2028");
        Window entry = opened(desk, () -> Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_COPY_ORDER)),
            OrderEntryPanel2.class.getName());
        javax.swing.AbstractButton buy = Desk.onEdt(() -> Desk.button((java.awt.Container) entry, "Buy"));
        assertTrue("the copy's Buy shows, enabled", Desk.onEdt(() -> buy.isShowing() && buy.isEnabled()));
        Desk.onEdt(() -> { entry.dispose(); return null; });
    }

    /**
     * View > View Default Setup: the user selects the market BB (BB | BOND) in the tree, types a size in the Confirmation
     * tab's 1st level and saves; the entry's Confirmation toggle is then available, and he switches it on. At the end he
     * removes the market's defaults again.
     */
    @Test
    public void withConfirmationOnAnOrderIsSentOnlyOnceTheUserConfirmsIt() throws Exception
    {
        Window setup = opened(desk, () -> {
            try
            {
                Desk.click(desk.menuItem("View", "View Default Setup"));
            }
            catch (Exception e)
            {
                throw new AssertionError(e);
            }
        }, SettingsTree.class.getName());
        try
        {
            // the user clicks the market's row once the tree lists it, and the Confirmation tab
            desk.waitFor("BB selected", () -> {
                javax.swing.JTree tree = (javax.swing.JTree) Desk.find(setup, SettingsTree.class.getName()).get(0);
                if ("BB | BOND".equals(String.valueOf(tree.getLastSelectedPathComponent())))
                    return true;
                for (int r = 0; r < tree.getRowCount(); r++)
                    if ("BB | BOND".equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent())) && tree.isShowing())
                        Controls.click(tree, tree.getRowBounds(r));
                return false;
            });
            Desk.onEdt(() -> {
                javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) Desk.find(setup, javax.swing.JTabbedPane.class.getName()).get(0);
                Controls.click(tabs, tabs.getBoundsAt(tabs.indexOfTab("Confirmation")));
                return null;
            });
            Component firstSize = Desk.onEdt(() -> {
                for (Component c : Desk.find(setup, javax.swing.text.JTextComponent.class.getName()))
                    if (DataSet.CONFIRM_QTY_1ST.equals(c.getName()))
                        return c;
                throw new AssertionError("no 1st level size");
            });
            desk.waitFor("the 1st level size shown", () -> firstSize.isShowing());
            Desk.onEdt(() -> { Controls.type(firstSize, "1"); return null; });
            Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) setup, TradingWindowTool.TXT_SAVE)); return null; });
            // saved, the stand-in holds the market's defaults
            java.io.File saved = new java.io.File(desk.folder, "gateway/System.UserMarketDefaultValues.txt");
            desk.waitFor("BB's defaults at the stand-in", () -> java.nio.file.Files.readAllLines(saved.toPath()).stream()
                .anyMatch(line -> line.contains(";Market=BB;") && line.contains(DataSet.CONFIRM_QTY_1ST)));
            // and the market's defaults can be removed
            desk.waitFor("Remove defaults enabled", () -> Desk.button((java.awt.Container) setup, TradingWindowTool.TXT_REMOVE_DEFAULTS).isEnabled());

            Window entry = opened(desk, () -> Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_NEW_BUY_ORDER)),
                OrderEntryPanel2.class.getName());
            pick(entry, "IT0001");
            Desk.onEdt(() -> { Controls.type(field(entry, "Prc"), "61.5"); return null; });
            Desk.onEdt(() -> { Controls.type(field(entry, "Size"), "3"); return null; });
            desk.waitFor("the confirmation switched on", () -> {
                for (Component c : Desk.find(entry, javax.swing.JToggleButton.class.getName()))
                    if ("Confirmation".equals(((AbstractButton) c).getToolTipText()) && c.isEnabled())
                    {
                        if (!((AbstractButton) c).isSelected())
                            Desk.click(((AbstractButton) c));
                        return true;
                    }
                return false;
            });
            // declined, the order stays in the entry; confirmed, it goes
            for (String answer : new String[] { "No", "Yes" })
            {
                SwingUtilities.invokeLater(() -> Desk.click(Desk.button((java.awt.Container) entry, "Buy")));
                desk.waitFor("the order's confirmation", () -> {
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && Desk.texts(w).contains("Do you confirm the order Buy IT0001?"))
                        {
                            Desk.click(Desk.button(w, answer));
                            return true;
                        }
                    return false;
                });
            }
            desk.waitFor("the order at the stand-in", () -> held("IT0001", "61.5") != null);
            long sent = java.nio.file.Files.readAllLines(new java.io.File(desk.folder, "gateway/orders.txt").toPath()).stream()
                .filter(o -> List.of(o.split(";")).containsAll(List.of("InstrumentCode=IT0001", "Price=61.5"))).count();
            assertEquals(1, sent);
            Desk.onEdt(() -> { entry.dispose(); return null; });
        }
        finally
        {
            // BB still selected: its defaults removed, the window closed
            Desk.onEdt(() -> {
                Desk.click(Desk.button((java.awt.Container) setup, TradingWindowTool.TXT_REMOVE_DEFAULTS));
                setup.dispose();
                return null;
            });
        }
    }

    static Map<String, String> held(String code, String price) throws Exception
    {
        return held(desk.folder, code, price);
    }

    /** The order of the instrument code at that price held by the stand-in of the desk's folder, or null. */
    static Map<String, String> held(java.io.File folder, String code, String price) throws Exception
    {
        java.io.File orders = new java.io.File(folder, "gateway/orders.txt");
        for (String line : orders.exists() ? java.nio.file.Files.readAllLines(orders.toPath()) : List.<String>of())
        {
            Map<String, String> order = new java.util.LinkedHashMap<String, String>();
            for (String pair : line.split(";"))
                if (pair.indexOf('=') > 0)
                    order.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            if (code.equals(order.get("InstrumentCode")) && price.equals(order.get("Price")))
                return order;
        }
        return null;
    }

    @Test
    public void anOrderSelectedInTheListIsRemoved() throws Exception
    {
        enter("Sell", "IT0003", "66.5", "4");
        desk.waitFor("the order in the list", () -> row(window.tableOrders, "CCT 2028", "66.5") != -1);
        click("66.5", "CCT 2028");
        Desk.onEdt(() -> { Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_REMOVE_SELECTED_ORDER)); return null; });
        desk.waitFor("the order cancelled", () -> "CA".equals(shown(window.tableOrders, row(window.tableOrders, "CCT 2028", "66.5"), "Status")));
        // the stand-in has taken it out of its book
        assertEquals(null, held("IT0003", "66.5"));
        // the user right-clicks the order's row and picks the popup's Show history: the order's history opens
        JTable rows = window.tableOrders.getScrollableTable();
        Controls.popup(desk, rows, () -> rows.getCellRect(row(window.tableOrders, "CCT 2028", "66.5"), 0, true), TradingWindowTool.TXT_SHOW_HISTORY);
        String pid = Desk.onEdt(() -> String.valueOf(shown(window.tableOrders, row(window.tableOrders, "CCT 2028", "66.5"), "PID")));
        AtomicReference<unnamed.ProposalHistoryDialog> history = new AtomicReference<unnamed.ProposalHistoryDialog>();
        desk.waitFor("the history of order " + pid, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof unnamed.ProposalHistoryDialog && pid.equals(((unnamed.ProposalHistoryDialog) w).propRef))
                    history.set((unnamed.ProposalHistoryDialog) w);
            return history.get() != null;
        });
        assertEquals(TradingWindowTool.TXT_SHOW_HISTORY, Desk.onEdt(() -> history.get().getTitle()));
        Desk.onEdt(() -> { history.get().dispose(); return null; });
    }

    /** An order of a market with its own order panel (EGX) goes with that panel's fields. */
    @Test
    public void anOrderOfAMarketWithItsOwnPanelCarriesThePanelsFields() throws Exception
    {
        enter("Sell", "EG0001", "12.5", "100");
        desk.waitFor("the order at the stand-in", () -> held("EG0001", "12.5") != null);
        Map<String, String> order = held("EG0001", "12.5");
        assertEquals("EGX", order.get("Market"));
        // its Trader ID, as the panel fills it, the user's operator on EGX (System.UserMarketOperators)
        assertEquals("trader", order.get("TraderID"));
        assertTrue(order.toString(), order.containsKey("Counterparty"));
    }

    /** An order of the derivatives market IDEM goes with its panel's defaults. */
    @Test
    public void anOrderOfTheDerivativesMarketCarriesItsPanelsFields() throws Exception
    {
        enter("Buy", "FID0001Z26", "24500", "2");
        desk.waitFor("the order at the stand-in", () -> held("FID0001Z26", "24500") != null);
        Map<String, String> order = held("FID0001Z26", "24500");
        assertEquals("IDEM", order.get("Market"));
        // the panel's default account type, an agent's, goes for a third party
        assertEquals("Agent Account", order.get("AccountType"));
        assertEquals("101", order.get("OwnThirdParty"));
        assertEquals("H", order.get("HedgeSpec"));
        // the position effect combo keeps its model's first entry, Open
        assertEquals("O", order.get("PositionEffect"));
    }

    /** An order without its size is refused by the entry with its message and does not reach the stand-in. */
    @Test
    public void anOrderWithoutItsSizeIsRefusedByTheEntry() throws Exception
    {
        Window entry = enter("Sell", "IT0001", "4.2", "");
        AtomicReference<Window> warning = new AtomicReference<Window>();
        desk.waitFor("the warning", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != entry && Desk.texts(w).contains("Size is mandatory"))
                    warning.set(w);
            return warning.get() != null;
        });
        assertEquals(null, held("IT0001", "4.2"));
        // the user closes the warning and the entry
        Desk.onEdt(() -> {
            Desk.click(((AbstractButton) Desk.find(warning.get(), AbstractButton.class.getName()).get(0)));
            entry.dispose();
            return null;
        });
    }

    @Test
    public void theHistoricalTradesWindowListsTheTradesOfADay() throws Exception
    {
        Desk.onEdt(() -> { Desk.click(menuItem(TradingWindowTool.TXT_TRADES, TradingWindowTool.TXT_LOAD_HISTORICAL_TRADES)); return null; });
        desk.waitFor("the historical trades window", () -> frame() != null && query() != null);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        while (yesterday.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || yesterday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Desk.onEdt(() -> {
            Window query = tickTradeDate();
            // the day typed into its date fields as they show a date
            for (Component c : Desk.find(query, CalendarField.class.getName()))
                if (c.getName() != null && c.getName().endsWith("Trade Date"))
                    Controls.type((JTextComponent) Desk.find(c, JTextComponent.class.getName()).get(0),
                        ((CalendarField) c).getDateFormat().format(yesterday.getTime()));
            Desk.click(Desk.button((java.awt.Container) query, "Ok"));
            return null;
        });
        // the stand-in's trade 1 of IT0001, of the business day before, shown by its instrument's description and symbol
        AtomicReference<SplitTable> history = new AtomicReference<SplitTable>();
        AtomicReference<Integer> listed = new AtomicReference<Integer>();
        desk.waitFor("the day's trade listed", () -> {
            for (Component c : Desk.find(frame(), SplitTable.class.getName()))
            {
                SplitTable table = (SplitTable) c;
                if (rowShowing(table, "Trade ID", "1") != -1)
                {
                    history.set(table);
                    listed.set(rowShowing(table, "Trade ID", "1"));
                    return true;
                }
            }
            return false;
        });
        assertEquals("BTP 4% 2030", Desk.onEdt(() -> shown(history.get(), listed.get(), "Instrument")));
        assertEquals("BTP30", Desk.onEdt(() -> shown(history.get(), listed.get(), "Symbol")));
        // the pager under the list reads page 1 of the answer's 1
        assertTrue(Desk.texts(frame()), Desk.onEdt(() -> {
            for (Component c : Desk.find(frame(), JLabel.class.getName()))
                if (c.isShowing() && " of 1".equals(((JLabel) c).getText()))
                    return true;
            return false;
        }));
        // Trades > Trade History on the selected trade opens its history, titled by its symbol, with the trade as it stands
        Desk.onEdt(() -> {
            Controls.click(history.get().getScrollableTable(), listed.get(), 0, MouseEvent.BUTTON1, 1);
            for (int i = 0; i < frame().getJMenuBar().getMenuCount(); i++)
                for (Component c : frame().getJMenuBar().getMenu(i).getMenuComponents())
                    if (c instanceof JMenuItem && TradingWindowTool.TXT_SHOW_HISTORY.equals(((JMenuItem) c).getText()))
                        Desk.click(((JMenuItem) c));
            return null;
        });
        desk.waitFor("the trade's history", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof TradeHistoryWindow && "Trade history: BTP30".equals(((TradeHistoryWindow) w).getTitle()))
                    for (Component c : Desk.find(w, JTable.class.getName()))
                    {
                        JTable rows = (JTable) c;
                        for (int r = 0; r < rows.getRowCount(); r++)
                            for (int col = 0; col < rows.getColumnCount(); col++)
                                if (same("101.25", rows.getValueAt(r, col)))
                                    return true;
                    }
            return false;
        });
        // the user closes the history and the historical trades window
        Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (w instanceof TradeHistoryWindow || w instanceof HistoricalTradesFrame))
                    w.dispose();
            return null;
        });
    }

    /** Trade Date ticked with both its dates left empty: Ok tells the user the Trade Date is mandatory. */
    @Test
    public void theHistoricalTradesQueryWantsATradeDateWhenTicked() throws Exception
    {
        Desk.onEdt(() -> { Desk.click(menuItem(TradingWindowTool.TXT_TRADES, TradingWindowTool.TXT_LOAD_HISTORICAL_TRADES)); return null; });
        desk.waitFor("the historical trades window", () -> frame() != null && query() != null);
        Window query = Desk.onEdt(() -> tickTradeDate());
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) query, "Ok")); return null; });
        AtomicReference<Window> error = new AtomicReference<Window>();
        desk.waitFor("the error", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Trade Date is mandatory"))
                    error.set(w);
            return error.get() != null;
        });
        Desk.onEdt(() -> { error.get().dispose(); query.dispose(); frame().dispose(); return null; });
    }

    /** The query dialog with its Trade Date box, drawn in its panel's border, ticked by a click where the border draws it. */
    static Window tickTradeDate() throws Exception
    {
        Window query = query();
        for (Component c : Desk.find(query, JCheckBox.class.getName()))
            if ("Trade Date".equals(((JCheckBox) c).getText()) && !((JCheckBox) c).isSelected())
            {
                javax.swing.JComponent panel = (javax.swing.JComponent) c.getParent().getParent();
                java.lang.reflect.Field at = panel.getBorder().getClass().getDeclaredField("title");
                at.setAccessible(true);
                Controls.click(panel, (Rectangle) at.get(panel.getBorder()));
            }
        return query;
    }

    @Test
    public void theTradesQueryTotalsTheTradesListedBySide() throws Exception
    {
        enter("Buy", "IT0003", "30", "5");
        desk.waitFor("the buy in the list", () -> row(window.tableOrders, "CCT 2028", "30") != -1);
        enter("Sell", "IT0003", "30", "5");
        desk.waitFor("the trade in the list", () -> row(window.tableTrades, "CCT 2028", "30") != -1);
        Desk.onEdt(() -> { Desk.click(menuItem(TradingWindowTool.TXT_TRADES, TradingWindowTool.TXT_QUERY_TRADES)); return null; });
        AtomicReference<JTable> totals = new AtomicReference<JTable>();
        AtomicReference<AbstractButton> query = new AtomicReference<AbstractButton>();
        desk.waitFor("the trades query's totals", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof TradesQueryWindow)
                {
                    for (Component c : Desk.find(w, JTable.class.getName()))
                        if (column((JTable) c, "Buy Size") != -1 && ((JTable) c).getRowCount() > 0)
                            totals.set((JTable) c);
                    for (Component c : Desk.find(w, AbstractButton.class.getName()))
                        if (TradingWindowTool.TXT_QUERY_TRADES.equals(((AbstractButton) c).getToolTipText()))
                            query.set((AbstractButton) c);
                }
            return totals.get() != null && query.get() != null;
        });
        Desk.onEdt(() -> { Desk.click(query.get()); return null; });
        // both sides of the cross are trader's own: a buy and a sell of 5 at 30 at least
        for (String side : new String[] { "Buy Size", "Sell Size" })
        {
            String shown = Desk.onEdt(() -> String.valueOf(totals.get().getValueAt(0, column(totals.get(), side))));
            assertTrue(side + " " + shown, Double.parseDouble(shown.replace(",", "")) >= 5);
        }
    }

    /** The trades query's Query > Trades opens the trades list's filter (Filter trades), a tab for each filtered column (54, 20). */
    @Test
    public void theTradesQueryOpensTheTradesFilter() throws Exception
    {
        Desk.onEdt(() -> { Desk.click(menuItem(TradingWindowTool.TXT_TRADES, TradingWindowTool.TXT_QUERY_TRADES)); return null; });
        AtomicReference<TradesQueryWindow> query = new AtomicReference<TradesQueryWindow>();
        desk.waitFor("the trades query", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof TradesQueryWindow)
                    query.set((TradesQueryWindow) w);
            return query.get() != null;
        });
        Desk.onEdt(() -> { Desk.click(query.get().getJMenuBar().getMenu(0).getItem(0)); return null; });
        AtomicReference<Window> dialog = new AtomicReference<Window>();
        javax.swing.JTabbedPane tabs = filterTabs(TradingWindowTool.TXT_FILTER_TRADES, dialog);
        List<String> titles = tabTitles(tabs);
        assertTrue(titles.toString(), titles.contains("54") && titles.contains("20"));
        Desk.onEdt(() -> { dialog.get().dispose(); query.get().dispose(); return null; });
    }

    /** The view column of the table with that title, or -1. */
    static int column(JTable table, String title)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (title.equals(table.getColumnModel().getColumn(c).getHeaderValue()))
                return c;
        return -1;
    }

    static HistoricalTradesFrame frame()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof HistoricalTradesFrame)
                return (HistoricalTradesFrame) w;
        return null;
    }

    /** The query dialog of the historical trades window (the one with the Trade Date check box). */
    static Window query()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !(w instanceof HistoricalTradesFrame) && Desk.texts(w) != null)
                for (Component c : Desk.find(w, JCheckBox.class.getName()))
                    if ("Trade Date".equals(((JCheckBox) c).getText()))
                        return w;
        return null;
    }

    /**
     * Clear All puts the entry back as it opened: the price and size typed are emptied and the validity the user picked
     * in its list (GTC) goes back to the first, DAY.
     */
    @Test
    public void clearAllPutsTheEntryBack() throws Exception
    {
        Window entry = opened(desk, () -> Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_NEW_BUY_ORDER)),
            OrderEntryPanel2.class.getName());
        pick(entry, "IT0001");
        Desk.onEdt(() -> { Controls.type(field(entry, "Prc"), "12"); return null; });
        Desk.onEdt(() -> { Controls.type(field(entry, "Size"), "3"); return null; });
        javax.swing.JComboBox<?> validity = Desk.onEdt(() -> (javax.swing.JComboBox<?>) Desk.find(entry, "unnamed.LifeTimeComboBox").get(0));
        // the user opens the validity's list by its arrow and clicks GTC
        Desk.onEdt(() -> {
            Component arrow = Desk.find(validity, javax.swing.JButton.class.getName()).get(0);
            Controls.click(arrow, new Rectangle(arrow.getSize()));
            return null;
        });
        desk.waitFor("the validity's list", () -> validity.isPopupVisible());
        Desk.onEdt(() -> {
            javax.swing.JList<?> list = ((javax.swing.plaf.basic.ComboPopup) validity.getUI().getAccessibleChild(validity, 0)).getList();
            for (int i = 0; i < list.getModel().getSize(); i++)
                if ("GTC".equals(String.valueOf(list.getModel().getElementAt(i))))
                    Controls.click(list, list.getCellBounds(i, i));
            return null;
        });
        desk.waitFor("GTC picked", () -> "GTC".equals(String.valueOf(validity.getSelectedItem())));
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) entry, "Clear All")); return null; });
        desk.waitFor("the validity back to DAY", () -> "DAY".equals(String.valueOf(validity.getSelectedItem())));
        assertEquals("", Desk.onEdt(() -> ((JTextComponent) field(entry, "Prc")).getText().trim()));
        assertEquals("", Desk.onEdt(() -> ((JTextComponent) field(entry, "Size")).getText().trim()));
        Desk.onEdt(() -> { entry.dispose(); return null; });
    }

    /**
     * The entry's size buttons add their count of size ticks to the size (EG0001 has no size tick: it steps by its
     * minimum lot, 1): 5 then 10 give 15; Clear empties the size.
     */
    @Test
    public void sizeButtonsStepTheSize() throws Exception
    {
        Window entry = opened(desk, () -> Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_NEW_BUY_ORDER)),
            OrderEntryPanel2.class.getName());
        pick(entry, "EG0001");
        desk.waitFor("the size buttons enabled", () -> Desk.button((java.awt.Container) entry, "5").isEnabled());
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) entry, "5")); return null; });
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) entry, "10")); return null; });
        String stepped = Desk.onEdt(() -> ((JTextComponent) field(entry, "Size")).getText().trim());
        assertTrue(stepped, same("15", stepped));
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) entry, "Clear")); return null; });
        assertEquals("", Desk.onEdt(() -> ((JTextComponent) field(entry, "Size")).getText().trim()));
        Desk.onEdt(() -> { entry.dispose(); return null; });
    }

    /** Orders > New buy order: the user types the instrument's code in the entry's selector and presses Enter. */
    @Test
    public void theInstrumentIsPickedInTheNewOrderEntrysSelector() throws Exception
    {
        Window entry = opened(desk, () -> Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_NEW_BUY_ORDER)),
            OrderEntryPanel2.class.getName());
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry, OrderEntryPanel2.class.getName()).get(0);
        javax.swing.JComboBox<?> selector = panel.getInstrumentSelector().getSelectorField();
        assertTrue("the selector is wide enough to type in: " + selector.getSize(), Desk.onEdt(() -> selector.getWidth()) >= 100);
        assertTrue("the selector takes typing", Desk.onEdt(() -> selector.isEditable() && selector.isEnabled()));
        pick(entry, "IT0001");
        desk.waitFor("the Buy button enabled", () -> Desk.button((java.awt.Container) entry, "Buy").isEnabled());
        Desk.onEdt(() -> { entry.dispose(); return null; });
    }

    /** A code the entry's selector does not list, typed with Enter, picks no instrument. */
    @Test
    public void aCodeTheSelectorDoesNotListPicksNothing() throws Exception
    {
        Window entry = opened(desk, () -> Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_NEW_BUY_ORDER)),
            OrderEntryPanel2.class.getName());
        javax.swing.JComboBox<?> selector = ((OrderEntryPanel2) Desk.find(entry, OrderEntryPanel2.class.getName()).get(0)).getInstrumentSelector().getSelectorField();
        // the Enter does not throw, and no instrument of that code is picked (one picked before may stay)
        Desk.onEdt(() -> { Controls.enter(selector, "IT0009"); return null; });
        assertFalse(String.valueOf(Desk.onEdt(() -> selector.getSelectedItem())).contains("IT0009"));
        Desk.onEdt(() -> { entry.dispose(); return null; });
    }

    @Test
    public void showColsOpensTheOrdersColumnsSettings() throws Exception
    {
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        Desk.onEdt(() -> { Desk.click(menuItem(TradingWindowTool.TXT_CONFIGURATION, TradingWindowTool.TXT_SHOW_COLS)); return null; });
        AtomicReference<Window> dialog = new AtomicReference<Window>();
        desk.waitFor("the settings dialog", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w))
                    dialog.set(w);
            return dialog.get() != null;
        });
        // the table's Columns page, with its visible and hidden columns, not an empty dialog
        assertTrue(Desk.onEdt(() -> Desk.button((java.awt.Container) dialog.get(), "Show all").isShowing()));
        Desk.onEdt(() -> { dialog.get().dispose(); return null; });
    }

    /**
     * Orders > Query orders opens the orders list's filter: a tab for each of its filtered columns (Side, Status), the
     * Side tab offering the sides to pick (Buy, Sell and C).
     */
    @Test
    public void theOrdersFilterOffersTheOrdersListsSides() throws Exception
    {
        Desk.onEdt(() -> { Desk.click(menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_QUERY_ORDERS)); return null; });
        AtomicReference<Window> dialog = new AtomicReference<Window>();
        javax.swing.JTabbedPane tabs = filterTabs(TradingWindowTool.TXT_FILTER_ORDERS, dialog);
        List<String> titles = tabTitles(tabs);
        assertTrue(titles.toString(), titles.contains("Side") && titles.contains("Status"));
        List<String> sides = Desk.onEdt(() -> {
            javax.swing.JComboBox<?> offered = (javax.swing.JComboBox<?>) Desk.find((java.awt.Container) tabs.getComponentAt(titles.indexOf("Side")),
                javax.swing.JComboBox.class.getName()).get(0);
            List<String> s = new ArrayList<String>();
            for (int i = 0; i < offered.getItemCount(); i++)
                s.add(String.valueOf(offered.getItemAt(i)));
            return s;
        });
        assertEquals(List.of("B", "C", "S"), sides.stream().sorted().collect(java.util.stream.Collectors.toList()));
        Desk.onEdt(() -> { dialog.get().dispose(); return null; });
    }

    @Test
    public void aTriggerBuyOrderOpensANewOrderEntry() throws Exception
    {
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        Desk.onEdt(() -> { Desk.click(menuItem(TradingWindowTool.TXT_TRADING, TradingWindowTool.TXT_NEW_TRIGGER_BUY_ORDER)); return null; });
        AtomicReference<Window> entry = new AtomicReference<Window>();
        desk.waitFor("the order entry", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && !Desk.find(w, OrderEntryPanel2.class.getName()).isEmpty())
                    entry.set(w);
            return entry.get() != null;
        });
        // a new order (the tool's NEW_ORDER, after the instrument), not the modify entry of an order
        String title = Desk.onEdt(() -> ((JDialog) entry.get()).getTitle());
        assertTrue(title, title.endsWith(" New order"));
        Desk.onEdt(() -> { entry.get().dispose(); return null; });
    }
}
