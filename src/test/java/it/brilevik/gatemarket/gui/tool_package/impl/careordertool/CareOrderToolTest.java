package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry.CareOrderDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.PriceInfoBookTest;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.FormattedComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import unnamed.EditableColumnTable;
import unnamed.OrderEntryPanel2;

/**
 * The care order tool as a user reaches it: after carer's login the desk's Trading menu holds the care order manager,
 * which opens a care order window; the care orders the gateway holds for carer are received and listed in it, the one
 * without its customer's reference is not taken, and a care order selected and traded (Trading > Trade selected care
 * order) is worked into an order of its instrument at the trading service, which shows under the care order (Trading >
 * Stop trading selected care order removes it there); a care order closed from the window (Care Order > Close selected care order) is cancelled at the care order service, and Close all care orders cancels each active one; a care
 * order modified in its entry (Care Order > Modify selected care order) is changed at the service; the orders of a list
 * made in List Trading (Trading > Trading List Trading) reach the trading service within their care orders, and a list row
 * the owner filter hid while the % of size changed takes the new size once it shows again (the table hands its
 * filters on to ColumnGroup); a care order's history (Trading > Show History) shows a row for each of its orders, at the
 * order's last record, drawn in the window's colours of its status.
 */
public class CareOrderToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static CareOrderWindow window;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("carer", "carer", "MEMBER1");
        desk.waitForStart("Trading", "Trading Care Order Manager");
        Window opened = desk.open("Trading", "Trading Care Order Manager");
        assertTrue(String.valueOf(opened), opened instanceof CareOrderWindow);
        window = (CareOrderWindow) opened;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The texts the window's tables show in the row of the key (its column titles to its cells' texts), or null. */
    static Map<String, String> row(String key) throws Exception
    {
        return Controls.row(window, key);
    }

    @Test
    public void aCareOrderReceivedIsListedAndWorkedIntoAnOrder() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        assertEquals("100", row("CO1").get("Size"));
        assertEquals("Buy", row("CO1").get("Side"));
        // the window shows the instrument by its description
        assertTrue(row("CO1").containsValue("BTP 3% 2035"));

        select("CO1");
        Window entry = opened(() -> Desk.click(menuItem(CareOrderTool.TXT_MENU_TRADING, CareOrderTool.TXT_TRADE_SELECTED_CAREORDER)));
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry, OrderEntryPanel2.class.getName()).get(0);
        Desk.onEdt(() -> { Controls.type(Controls.field(panel, "Prc"), "101"); Controls.type(Controls.field(panel, "Size"), "40"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));

        desk.waitFor("the order of CO1 at the trading service", () -> order("CO1") != null);
        assertEquals("IT0002", order("CO1").get("InstrumentCode"));
        assertEquals("40", order("CO1").get("Size"));
        // CO1's row takes its handle, which the user clicks to see the order under it
        desk.waitFor("CO1's handle", () -> {
            javax.swing.JTree tree = ((unnamed.TreeTable) window.treeTable.getLockedTable()).getTree();
            return !tree.getModel().isLeaf(tree.getPathForRow(Integer.parseInt(row("CO1").get("VIEW_ROW"))).getLastPathComponent());
        });
        expand(window, "CO1");
        desk.waitFor("the order under CO1", () -> row(order("CO1").get("PID")) != null);
        // its side read as its care order's
        assertEquals("Buy", row(order("CO1").get("PID")).get("Side"));
        String pid = order("CO1").get("PID");
        // a care order window opened once they are held draws CO1 and its order on the background of their status, active
        CareOrderWindow another = (CareOrderWindow) desk.open("Trading", "Trading Care Order Manager");
        expand(another, "CO1");
        desk.waitFor("the order under CO1 in the window opened", () -> Controls.row(another, pid) != null);
        Object active = Desk.onEdt(() -> window.treeTable.getColorProperties()).get("Status_A_ Background");
        assertEquals(java.util.Arrays.asList(active, active), java.util.Arrays.asList(drawn(another, "CO1").get(0), drawn(another, pid).get(0)));
        Desk.onEdt(() -> { another.dispose(); return null; });
        // Trading > Show History on it: its history window shows its record (Status cell and all) as the window's row does
        Map<String, String> shown = row(pid);
        Window history = history(pid, shown.get("Price"));
        Map<String, String> record = Controls.row(history, shown.get("Price"));
        record.remove("VIEW_ROW");
        shown.keySet().retainAll(record.keySet());
        assertEquals(shown, record);
        // its row drawn on the background of its status, as the window draws the order's row
        assertEquals(drawn(window, pid).get(0), drawn(history, shown.get("Price")).get(0));
        Desk.onEdt(() -> { history.dispose(); return null; });
        // Trading > Modify selected marketorder on it: its entry shows its size and price, and a new size and Yes change it at the trading service
        select(pid);
        Window modify = opened(() -> Desk.click(menuItem(CareOrderTool.TXT_MENU_TRADING, CareOrderTool.TXT_MODIFY_SELECTED_MARKETORDER)));
        OrderEntryPanel2 its = (OrderEntryPanel2) Desk.find(modify, OrderEntryPanel2.class.getName()).get(0);
        assertEquals(List.of("40", "101"), Desk.onEdt(() -> List.of(Controls.field(its, "Size"), Controls.field(its, "Prc")).stream()
            .map(f -> f instanceof javax.swing.JComboBox ? String.valueOf(((javax.swing.JComboBox<?>) f).getEditor().getItem())
                : ((javax.swing.text.JTextComponent) f).getText()).collect(java.util.stream.Collectors.toList())));
        Desk.onEdt(() -> { Controls.type(Controls.field(its, "Size"), "30"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(modify, "Buy")));
        desk.waitFor("the question", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof java.awt.Dialog && "Order Modify".equals(((java.awt.Dialog) w).getTitle()))
                {
                    SwingUtilities.invokeLater(() -> Desk.click(Desk.button(w, "Yes")));
                    return true;
                }
            return false;
        }));
        desk.waitFor("the order under CO1 at 30", () -> "30".equals(row(pid).get("Size")));
        assertEquals("30", order("CO1").get("Size"));
    }

    /** An order worked from a care order that trades (met by a sell of the trading window) is executed of the care order. */
    @Test
    public void aCareOrdersOrderThatTradesIsExecutedOfIt() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        int executed = Integer.parseInt(row("CO1").get("ExeSize"));
        select("CO1");
        Window entry = opened(() -> Desk.click(menuItem(CareOrderTool.TXT_MENU_TRADING, CareOrderTool.TXT_TRADE_SELECTED_CAREORDER)));
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry, OrderEntryPanel2.class.getName()).get(0);
        Desk.onEdt(() -> { Controls.type(Controls.field(panel, "Prc"), "101"); Controls.type(Controls.field(panel, "Size"), "40"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
        desk.waitFor("the order of CO1 at the trading service", () -> order("CO1") != null);
        PriceInfoBookTest.enter(desk, "Sell", "2", "101", "40");
        desk.waitFor("40 more executed of CO1", () -> String.valueOf(executed + 40).equals(row("CO1").get("ExeSize")));
        assertEquals(String.valueOf(60 - executed), row("CO1").get("RemSize"));
    }

    /** Stop trading selected care order on a care order removes its open orders (two here) at the trading service. */
    @Test
    public void aCareOrdersOrderIsStoppedWithIt() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        File orders = new File(desk.folder, "gateway/orders.txt");
        java.util.function.Predicate<String> resting = line -> line.contains("CID=CO1;") && line.contains("Price=95;");
        List<String> pids = List.of(buyOfCO1("95", "10"), buyOfCO1("95", "11"));
        // the orders under CO1 in the window (CO1 left open or closed as the tests before left it)
        desk.waitFor("the orders under CO1", () -> Desk.onEdt(() -> pids.stream().allMatch(pid -> window.model.nodeForKey(pid) != null)));
        select("CO1");
        Desk.onEdt(() -> { Desk.click(menuItem(CareOrderTool.TXT_STOP_TRADING_SELECTED_CAREORDER)); return null; });
        desk.waitFor("CO1's orders removed at the trading service", () -> Files.readAllLines(orders.toPath()).stream().noneMatch(resting));
    }

    /** Stop trading selected care order also removes an order of the care order that a sell has partly traded. */
    @Test
    public void aCareOrdersPartlyTradedOrderIsStoppedWithIt() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        String pid = buyOfCO1("101.5", "12");
        File orders = new File(desk.folder, "gateway/orders.txt");
        java.util.function.Predicate<String> resting = line -> line.startsWith("PID=" + pid + ";");
        // a sell of the trading window trades 4 of it (the best bid); the window has what is left of it
        PriceInfoBookTest.enter(desk, "Sell", "2", "101.5", "4");
        desk.waitFor("the order under CO1 at 8 left", () -> Desk.onEdt(() -> window.model.nodeForKey(pid) != null && "8".equals(window.model.getValueAt(pid, "RemSize"))));
        select("CO1");
        Desk.onEdt(() -> { Desk.click(menuItem(CareOrderTool.TXT_STOP_TRADING_SELECTED_CAREORDER)); return null; });
        desk.waitFor("CO1's partly traded order removed at the trading service", () -> Files.readAllLines(orders.toPath()).stream().noneMatch(resting));
    }

    /** CO1 worked into a buy at the price for the size (Trading > Trade selected care order, the entry's Buy): the order's PID, once the trading service holds it. */
    static String buyOfCO1(String price, String size) throws Exception
    {
        select("CO1");
        Window entry = opened(() -> Desk.click(menuItem(CareOrderTool.TXT_MENU_TRADING, CareOrderTool.TXT_TRADE_SELECTED_CAREORDER)));
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry, OrderEntryPanel2.class.getName()).get(0);
        Desk.onEdt(() -> { Controls.type(Controls.field(panel, "Prc"), price); Controls.type(Controls.field(panel, "Size"), size); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
        File orders = new File(desk.folder, "gateway/orders.txt");
        java.util.function.Predicate<String> order = line -> line.contains("CID=CO1;") && line.contains("Price=" + price + ";") && line.contains("Size=" + size + ";");
        desk.waitFor("CO1's order of " + size + " at the trading service", () -> Files.readAllLines(orders.toPath()).stream().anyMatch(order));
        return Files.readAllLines(orders.toPath()).stream().filter(order).findFirst().get().replaceAll("^PID=([^;]*);.*", "$1");
    }

    @Test
    public void aCareOrderClosedFromTheWindowIsCancelledAtTheService() throws Exception
    {
        desk.waitFor("the care order CO3 listed", () -> row("CO3") != null);
        select("CO3");
        Desk.onEdt(() -> { Desk.click(menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_CLOSE_SELECTED_CAREORDER)); return null; });
        desk.waitFor("CO3 cancelled", () -> "CA".equals(row("CO3").get("Status")));
    }

    /** Care Order > Close all care orders, Yes to its question: each active care order is cancelled at the service. It closes CO1, which the others work: its name sorts it last (JUnit's order). */
    @Test
    public void eachActiveCareOrderIsCancelledAtTheServiceByCloseAll() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        File status = new File(desk.folder, "gateway/CareOrder.Status.txt");
        List<String> active = new java.util.ArrayList<String>();
        for (String line : Files.readAllLines(status.toPath()))
            if (line.contains(";Status=A;") && row(line.replaceAll("^CID=([^;]*);.*", "$1")) != null)
                active.add(line.replaceAll("^CID=([^;]*);.*", "$1"));
        assertTrue(String.valueOf(active), active.size() > 1);
        SwingUtilities.invokeLater(() -> Desk.click(menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_CLOSE_ALL_CAREORDERS)));
        desk.waitFor("the confirmation", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("All care orders will be closed"))
                {
                    Desk.click(Desk.button(w, "Yes"));
                    return true;
                }
            return false;
        }));
        for (String cid : active)
            desk.waitFor(cid + " cancelled", () -> "CA".equals(row(cid).get("Status")));
    }

    @Test
    public void aCareOrderModifiedInItsEntryIsChangedAtTheService() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        select("CO1");
        Window entry = opened(() -> Desk.click(menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_MODIFY_SELECTED_CAREORDER)));
        assertTrue(String.valueOf(entry), entry instanceof CareOrderDialog);
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry, OrderEntryPanel2.class.getName()).get(0);
        desk.waitFor("the entry filled from CO1", () -> "100".equals(((javax.swing.text.JTextComponent) Controls.field(panel, "Size")).getText()));
        Desk.onEdt(() -> { Controls.type(Controls.field(panel, "Prc"), "102"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
        desk.waitFor("CO1 at the new price", () -> "102".equals(row("CO1").get("Price")));
        assertEquals("100", row("CO1").get("Size"));
    }

    @Test
    public void aNewBuyCareOrderFromItsEntryIsKeptByTheService() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        select("CO1");
        Window entry = opened(() -> Desk.click(menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_NEW_BUY_CARE_ORDER)));
        assertEquals("IT0002 New care order", ((java.awt.Frame) entry).getTitle());
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry, OrderEntryPanel2.class.getName()).get(0);
        Desk.onEdt(() -> { Controls.type(Controls.field(panel, "Size"), "30"); Controls.type(Controls.field(panel, "Prc"), "100.5"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
        desk.waitFor("the new care order listed", () -> row("CO5") != null);
        assertEquals("30", row("CO5").get("Size"));
        assertEquals("Buy", row("CO5").get("Side"));
        // its history (Trading > Show History) lists its creation, on its market and instrument, and takes its change while open
        Window history = history("CO5", "CO5");
        assertEquals("A", Controls.row(history, "CO5").get("Status"));
        assertEquals("BB", Controls.row(history, "CO5").get("Market"));
        assertTrue(String.valueOf(Controls.row(history, "CO5")), Controls.row(history, "CO5").containsValue("BTP 3% 2035"));
        Window change = opened(() -> Desk.click(menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_MODIFY_SELECTED_CAREORDER)));
        OrderEntryPanel2 fields = (OrderEntryPanel2) Desk.find(change, OrderEntryPanel2.class.getName()).get(0);
        desk.waitFor("the entry filled from CO5", () -> "30".equals(((javax.swing.text.JTextComponent) Controls.field(fields, "Size")).getText()));
        Desk.onEdt(() -> { Controls.type(Controls.field(fields, "Prc"), "100.25"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(change, "Buy")));
        desk.waitFor("CO5's change in its history", () -> "100.25".equals(Controls.row(history, "CO5").get("Price")));
        Desk.onEdt(() -> { history.dispose(); return null; });
    }

    @Test
    public void aListOfOrdersMadeInListTradingReachesTheTradingService() throws Exception
    {
        desk.waitFor("the care order CO4 listed", () -> row("CO4") != null);
        Window list = desk.open("Trading", "Trading List Trading");
        desk.waitFor("CO4 in the list", () -> Controls.row(list, "CO4") != null);
        // the row shows its instrument (IT0002) and market
        assertTrue(String.valueOf(Controls.row(list, "CO4")), Controls.row(list, "CO4").values().containsAll(List.of("IT0000000023", "BTP35", "BTP 3% 2035", "BB")));
        // each row shows its side as the care order holds it (CO1 buys)
        desk.waitFor("CO1 in the list", () -> Controls.row(list, "CO1") != null);
        assertTrue(String.valueOf(Controls.row(list, "CO1")), Controls.row(list, "CO1").containsValue("Buy"));
        // with the % of size empty, Trade Selected Care Orders asks for it
        Desk.onEdt(() -> { Controls.type(Desk.find(list, TPFormattedTextField.class.getName()).get(0), ""); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(list, "Trade Selected Care Orders")));
        desk.waitFor("Size is mandatory", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Size is mandatory"))
                {
                    Desk.click(Desk.button(w, "OK"));
                    return true;
                }
            return false;
        }));
        Desk.onEdt(() -> {
            Controls.type(Desk.find(list, TPFormattedTextField.class.getName()).get(0), "50");
            Controls.type(Desk.find(list, FormattedComboBox.class.getName()).get(0), "102");
            return null;
        });
        tick(list, "CO4");
        desk.waitFor("CO4's size and price to send", () -> "100".equals(Controls.row(list, "CO4").get("Size To Send"))
            && "102".equals(Controls.row(list, "CO4").get("Price To Send")));
        // a second row ticked goes too (each care order's order under its own transaction)
        tick(list, "CO3");
        desk.waitFor("CO3's size to send", () -> "15".equals(Controls.row(list, "CO3").get("Size To Send")));
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(list, "Trade Selected Care Orders")));
        desk.waitFor("the order of CO4 at the trading service", () -> order("CO4") != null);
        desk.waitFor("the order of CO3 at the trading service", () -> order("CO3") != null);
        assertEquals("100", order("CO4").get("Size"));
        assertEquals("102", order("CO4").get("Price"));
        desk.waitFor("CO4's response", () -> "Order sent".equals(Controls.row(list, "CO4").get("Response")));
        // a change of a care order that comes while the list is open reaches its row
        // (its row takes the colour of its state)
        java.awt.Color active = background(list, "CO4");
        select("CO4");
        Desk.onEdt(() -> { Desk.click(menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_CLOSE_SELECTED_CAREORDER)); return null; });
        desk.waitFor("CO4 closed in the list", () -> Controls.row(list, "CO4") == null || !active.equals(background(list, "CO4")));
    }

    /** A row the owner filter hid while the % of size changed takes the new size once it shows again. */
    @Test
    public void aListRowShownAgainTakesTheSizeChosenWhileItWasHidden() throws Exception
    {
        desk.waitFor("the care order CO4 listed", () -> row("CO4") != null);
        Window list = desk.open("Trading", "Trading List Trading");
        desk.waitFor("CO4 in the list", () -> Controls.row(list, "CO4") != null);
        tick(list, "CO4");
        Desk.onEdt(() -> { Desk.click(Desk.button(list, "My Care Orders")); return null; });
        Desk.onEdt(() -> { Controls.type(Desk.find(list, TPFormattedTextField.class.getName()).get(0), "25"); return null; });
        Desk.onEdt(() -> { Desk.click(Desk.button(list, "My Care Orders")); return null; });
        desk.waitFor("CO4 to send 25% of its size", () -> "50".equals(Controls.row(list, "CO4").get("Size To Send")));
    }

    @Test
    public void aListTradingRowTakesItsPriceFromTheMarketsBestPrices() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        Window shown = null;
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.find(w, EditableColumnTable.class.getName()).isEmpty())
                shown = w;
        Window list = shown != null ? shown : desk.open("Trading", "Trading List Trading");
        desk.waitFor("CO1 in the list", () -> Controls.row(list, "CO1") != null);
        // First Limit picked from the price's list
        Desk.onEdt(() -> {
            FormattedComboBox price = (FormattedComboBox) Desk.find(list, FormattedComboBox.class.getName()).get(0);
            Controls.choose(price, "First Limit");
            assertEquals("First Limit", String.valueOf(price.getSelectedItem()));
            return null;
        });
        tick(list, "CO1");
        // the best bid of IT0002: the stand-in's price (98.1), or the bid of CO1's order (101) when it is in the book
        desk.waitFor("CO1's price from the best bid", () -> List.of("98.1", "101").contains(Controls.row(list, "CO1").get("Price To Send")));
        tick(list, "CO1");
    }

    /** The background the list's row of the care order is drawn in (its CID cell's, not selected). */
    static java.awt.Color background(Window list, String cid) throws Exception
    {
        javax.swing.JTable table = (javax.swing.JTable) Desk.find(list, EditableColumnTable.class.getName()).get(0);
        int row = Integer.parseInt(Controls.row(list, cid).get("VIEW_ROW"));
        return Desk.onEdt(() -> {
            int column = table.getColumnModel().getColumnIndex("CID");
            return table.getCellRenderer(row, column).getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row,
                column).getBackground();
        });
    }

    /** Clicks the tick box of the list's row of the care order. */
    static void tick(Window list, String cid) throws Exception
    {
        javax.swing.JTable table = (javax.swing.JTable) Desk.find(list, EditableColumnTable.class.getName()).get(0);
        int row = Integer.parseInt(Controls.row(list, cid).get("VIEW_ROW"));
        int column = Desk.onEdt(() -> {
            for (int k = 0; k < table.getColumnCount(); k++)
                if (Boolean.class.equals(table.getColumnClass(k)) || table.getValueAt(row, k) instanceof Boolean)
                    return k;
            throw new AssertionError("no tick box column");
        });
        Desk.onEdt(() -> { Controls.click(table, row, column, MouseEvent.BUTTON1, 1); return null; });
    }

    /** Clicks the tree handle of the row that shows the key, which opens the orders worked under it. */
    static void expand(CareOrderWindow window, String key) throws Exception
    {
        int view = Integer.parseInt(Controls.row(window, key).get("VIEW_ROW"));
        unnamed.TreeTable table = Desk.onEdt(() -> (unnamed.TreeTable) window.treeTable.getLockedTable());
        java.awt.Point handle = Desk.onEdt(() -> {
            java.awt.Rectangle node = table.getTree().getRowBounds(view);
            java.awt.Rectangle cell = table.getCellRect(view, table.getColumnModel().getColumnIndex("ID"), true);
            return new java.awt.Point(cell.x + node.x - ((javax.swing.plaf.basic.BasicTreeUI) table.getTree().getUI()).getRightChildIndent(),
                cell.y + cell.height / 2);
        });
        Desk.onEdt(() -> { Controls.click(table, new java.awt.Rectangle(handle)); return null; });
    }

    /** Clicks the row that shows the key. */
    static void select(String key) throws Exception
    {
        int view = Integer.parseInt(row(key).get("VIEW_ROW"));
        Desk.onEdt(() -> { Controls.click(window.treeTable.getScrollableTable(), view, 0, MouseEvent.BUTTON1, 1); return null; });
    }

    @Test
    public void aCareOrdersHistoryShowsEachOfItsOrdersAtItsLastRecord() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        Window history = history("CO1", "CO1-1");
        assertEquals("Care Order history: BTP 3% 2035", ((java.awt.Dialog) history).getTitle());
        // the order's row is at its last record, executed; the care order's too, what is left and done as the window shows it
        desk.waitFor("CO1-1 executed", () -> "EX".equals(Controls.row(history, "CO1-1").get("Status")));
        assertEquals("0", Controls.row(history, "CO1-1").get("RemSize"));
        desk.waitFor("CO1 as the window shows it", () -> row("CO1").get("RemSize").equals(Controls.row(history, "CO1").get("RemSize")));
        assertEquals(row("CO1").get("ExeSize"), Controls.row(history, "CO1").get("ExeSize"));
        // one row for each order (the stand-in's records of CO1 name each by its OrderID; those the tests before worked from it too)
        long orders = Files.readAllLines(new File(desk.folder, "gateway/CareOrder.History.txt").toPath()).stream().map(line -> ";" + line + ";")
            .filter(line -> line.contains(";CID=CO1;")).map(line -> line.replaceAll(".*;OrderID=([^;]*);.*", "$1")).distinct().count();
        desk.waitFor("a row for each of CO1's " + orders + " orders", () -> ((javax.swing.JTable) Desk.find(history, javax.swing.JTable.class.getName()).get(0)).getRowCount() == orders);
        // each row is drawn in the window's colours of its status: CO1 active, CO1-1 executed
        Map<?, ?> colours = Desk.onEdt(() -> window.treeTable.getColorProperties());
        assertEquals(java.util.Arrays.asList(colours.get("Status_A_ Background"), colours.get("Status_A_ Foreground")), drawn(history, "CO1"));
        assertEquals(java.util.Arrays.asList(colours.get("Status_EX_ Background"), colours.get("Status_EX_ Foreground")), drawn(history, "CO1-1"));
        Desk.onEdt(() -> { history.dispose(); return null; });
    }

    /** The colours (background, text) of the window's row of the key as drawn not selected: its Status cell's. */
    static List<java.awt.Color> drawn(Window w, String key) throws Exception
    {
        int row = Integer.parseInt(Controls.row(w, key).get("VIEW_ROW"));
        return Desk.onEdt(() -> {
            for (Component c : Desk.find(w, javax.swing.JTable.class.getName()))
            {
                javax.swing.JTable t = (javax.swing.JTable) c;
                int k = Controls.column(t, "Status");
                if (t.isShowing() && k >= 0)
                {
                    Component cell = t.getCellRenderer(row, k).getTableCellRendererComponent(t, t.getValueAt(row, k), false, false, row, k);
                    return java.util.Arrays.asList(cell.getBackground(), cell.getForeground());
                }
            }
            throw new AssertionError("no Status column");
        });
    }

    /** Trading > Show History on the care order's row: the history window it opens, once that shows the row of the key. */
    static Window history(String cid, String key) throws Exception
    {
        select(cid);
        List<Window> before = Desk.onEdt(() -> java.util.Arrays.asList(Window.getWindows()));
        Desk.onEdt(() -> { Desk.click(menuItem("Show History")); return null; });
        AtomicReference<Window> history = new AtomicReference<Window>();
        desk.waitFor("the history of " + cid + " with " + key, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && Controls.row(w, key) != null)
                    history.set(w);
            return history.get() != null;
        });
        return history.get();
    }

    /** The item of that text in the window's menus. */
    static JMenuItem menuItem(String item)
    {
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
            for (Component c : window.getJMenuBar().getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
                    return (JMenuItem) c;
        throw new AssertionError("no menu item " + item);
    }

    /** The care order's Avg Price Simulator (its row's popup): a theoretical trade added after one was removed is listed. */
    @Test
    public void theSimulatorAddsATradeAfterOneIsRemoved() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        select("CO1");
        javax.swing.JTable rows = window.treeTable.getScrollableTable();
        int view = Integer.parseInt(row("CO1").get("VIEW_ROW"));
        List<Window> before = Desk.onEdt(() -> java.util.Arrays.asList(Window.getWindows()));
        Controls.popup(desk, rows, () -> rows.getCellRect(view, 0, true), "Avg Price Simulator");
        AtomicReference<Window> simulator = new AtomicReference<Window>();
        desk.waitFor("the simulator", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && !Desk.find(w, EditableColumnTable.class.getName()).isEmpty())
                    simulator.set(w);
            return simulator.get() != null;
        });
        EditableColumnTable trades = (EditableColumnTable) Desk.find(simulator.get(), EditableColumnTable.class.getName()).get(0);
        for (int i = 0; i < 2; i++)
            Controls.popup(desk, trades, () -> trades.getCellRect(0, 0, true), "Add");
        desk.waitFor("three trades", () -> Desk.onEdt(() -> trades.getRowCount()) == 3);
        Desk.onEdt(() -> { Controls.click(trades, 0, 0, MouseEvent.BUTTON1, 1); return null; });
        Controls.popup(desk, trades, () -> trades.getCellRect(0, 0, true), "Remove");
        desk.waitFor("two trades", () -> Desk.onEdt(() -> trades.getRowCount()) == 2);
        Controls.popup(desk, trades, () -> trades.getCellRect(0, 0, true), "Add");
        desk.waitFor("three trades again", () -> Desk.onEdt(() -> trades.getRowCount()) == 3);
        Desk.onEdt(() -> { simulator.get().dispose(); return null; });
    }

    @Test
    public void aCareOrderWithoutItsReferenceIsNotTaken() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        assertNull(row("CO2"));
    }

    /** The item of the window's menu. */
    static JMenuItem menuItem(String menu, String item)
    {
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
            if (menu.equals(window.getJMenuBar().getMenu(i).getText()))
                for (Component c : window.getJMenuBar().getMenu(i).getMenuComponents())
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
                        return (JMenuItem) c;
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /** Runs the click on the event thread, later (a modal window's click returns when it closes); the entry window it opens. */
    static Window opened(Runnable click) throws Exception
    {
        List<Window> before = Desk.onEdt(() -> {
            List<Window> showing = new java.util.ArrayList<Window>();
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    showing.add(w);
            return showing;
        });
        SwingUtilities.invokeLater(click);
        AtomicReference<Window> entry = new AtomicReference<Window>();
        desk.waitFor("the entry window", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && !Desk.find(w, OrderEntryPanel2.class.getName()).isEmpty())
                    entry.set(w);
            return entry.get() != null;
        });
        return entry.get();
    }

    /** The stand-in's order carrying the care order id, or null. */
    static Map<String, String> order(String cid) throws Exception
    {
        File f = new File(desk.folder, "gateway/orders.txt");
        for (String line : f.exists() ? Files.readAllLines(f.toPath()) : List.<String>of())
            if (!line.startsWith("#") && line.contains("CID=" + cid + ";"))
            {
                Map<String, String> row = new java.util.LinkedHashMap<String, String>();
                for (String pair : line.split(";"))
                    row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                return row;
            }
        return null;
    }
}
