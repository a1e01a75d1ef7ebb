package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;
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
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.FormattedComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import unnamed.EditableColumnTable;
import unnamed.OrderEntryPanel2;

/**
 * The care order tool as a user reaches it: after carer's login the desk's Trading menu holds the care order manager,
 * which opens a care order window; the care orders the gateway holds for carer are received and listed in it, the one
 * without its customer's reference is not taken, and a care order selected and traded (Trading > Trade selected care
 * order) is worked into an order of its instrument at the trading service, which shows under the care order; a care
 * order closed from the window (Care Order > Close selected care order) is cancelled at the care order service; a care
 * order modified in its entry (Care Order > Modify selected care order) is changed at the service; the orders of a list
 * made in List Trading (Trading > Trading List Trading) reach the trading service within their care orders, and a list row
 * the owner filter hid while the % of size changed takes the new size once it shows again (the table hands its
 * filters on to ColumnGroup).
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

    /** The row of the key in the window's orders model, or null. */
    static Map row(String key) throws Exception
    {
        return Desk.onEdt(() -> window.model.getRowByKey(key) == -1 ? null : window.model.getRow(key));
    }

    @Test
    public void aCareOrderReceivedIsListedAndWorkedIntoAnOrder() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        assertEquals("100", row("CO1").get("Size"));
        assertEquals("Buy", row("CO1").get("Side"));
        assertEquals("BTP 3% 2035", row("CO1").get("Description"));
        // the window's fixed part shows the instrument by its description
        assertTrue(Desk.onEdt(() -> {
            for (Component c : Desk.find(window, javax.swing.JTable.class.getName()))
                for (int r = 0; r < ((javax.swing.JTable) c).getRowCount(); r++)
                    for (int k = 0; k < ((javax.swing.JTable) c).getColumnCount(); k++)
                        if ("BTP 3% 2035".equals(String.valueOf(((javax.swing.JTable) c).getValueAt(r, k))))
                            return true;
            return false;
        }));

        select("CO1");
        OrderEntryController entry = Desk.onEdt(() -> pooledEntry());
        SwingUtilities.invokeLater(() -> menuItem(CareOrderTool.TXT_MENU_TRADING, CareOrderTool.TXT_TRADE_SELECTED_CAREORDER).doClick());
        desk.waitFor("the order entry of CO1", () -> Desk.onEdt(() -> entry.getWindow().isShowing()));
        Desk.onEdt(() -> {
            entry.setPrice("101");
            entry.setQuantity("40");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), "Buy").doClick());

        desk.waitFor("the order of CO1 at the trading service", () -> order("CO1") != null);
        assertEquals("IT0002", order("CO1").get("InstrumentCode"));
        assertEquals("40", order("CO1").get("Size"));
        desk.waitFor("the order under CO1", () -> Desk.onEdt(() -> {
            Object node = window.model.nodeForKey(order("CO1").get("PID"));
            return node == null ? Boolean.FALSE : Boolean.TRUE;
        }));
    }

    @Test
    public void aCareOrderClosedFromTheWindowIsCancelledAtTheService() throws Exception
    {
        desk.waitFor("the care order CO3 listed", () -> row("CO3") != null);
        select("CO3");
        Desk.onEdt(() -> { menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_CLOSE_SELECTED_CAREORDER).doClick(); return null; });
        desk.waitFor("CO3 cancelled", () -> "CA".equals(row("CO3").get("Status")));
    }

    @Test
    public void aCareOrderModifiedInItsEntryIsChangedAtTheService() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        select("CO1");
        SwingUtilities.invokeLater(() -> menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_MODIFY_SELECTED_CAREORDER).doClick());
        AtomicReference<Window> entry = new AtomicReference<Window>();
        desk.waitFor("the care order entry of CO1", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof CareOrderDialog)
                    entry.set(w);
            return entry.get() != null;
        }));
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry.get(), OrderEntryPanel2.class.getName()).get(0);
        desk.waitFor("the entry filled from CO1", () -> Desk.onEdt(() -> "100".equals(panel.getFieldValue("Size"))));
        Desk.onEdt(() -> { panel.setFieldValue("Price", "102"); return null; });
        desk.waitFor("the new price typed", () -> Desk.onEdt(() -> "102".equals(panel.getFieldValue("Price"))));
        SwingUtilities.invokeLater(() -> Desk.button(entry.get(), "Buy").doClick());
        desk.waitFor("CO1 at the new price", () -> "102".equals(row("CO1").get("Price")));
        assertEquals("100", row("CO1").get("Size"));
    }

    @Test
    public void aNewBuyCareOrderFromItsEntryIsKeptByTheService() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        select("CO1");
        List<Window> before = List.of(Window.getWindows());
        SwingUtilities.invokeLater(() -> menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_NEW_BUY_CARE_ORDER).doClick());
        AtomicReference<Window> entry = new AtomicReference<Window>();
        desk.waitFor("the new care order entry", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && !Desk.find(w, OrderEntryPanel2.class.getName()).isEmpty())
                    entry.set(w);
            return entry.get() != null;
        });
        assertEquals("IT0002 New care order", ((java.awt.Frame) entry.get()).getTitle());
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry.get(), OrderEntryPanel2.class.getName()).get(0);
        Desk.onEdt(() -> { panel.setFieldValue("Size", "30"); panel.setFieldValue("Price", "100.5"); return null; });
        SwingUtilities.invokeLater(() -> Desk.button(entry.get(), "Buy").doClick());
        desk.waitFor("the new care order listed", () -> row("CO5") != null);
        assertEquals("30", row("CO5").get("Size"));
        assertEquals("Buy", row("CO5").get("Side"));
    }

    @Test
    public void aListOfOrdersMadeInListTradingReachesTheTradingService() throws Exception
    {
        desk.waitFor("the care order CO4 listed", () -> row("CO4") != null);
        Window list = desk.open("Trading", "Trading List Trading");
        KeyedTableModel rows = (KeyedTableModel) ((EditableColumnTable) Desk.find(list, EditableColumnTable.class.getName()).get(0)).getModel();
        desk.waitFor("CO4 in the list", () -> Desk.onEdt(() -> rows.getRowByKey("CO4") != -1));
        // the row shows its instrument (IT0002) and market
        assertEquals(List.of("IT0000000023", "BTP35", "BTP 3% 2035", "BB"), Desk.onEdt(() -> List.of(rows.getValueAt("CO4", "ISIN"),
                rows.getValueAt("CO4", "Symbol"), rows.getValueAt("CO4", "Description"), rows.getValueAt("CO4", "MarketInfo"))));
        // each row shows its side as the care order holds it (CO1 buys)
        desk.waitFor("CO1 in the list", () -> Desk.onEdt(() -> rows.getRowByKey("CO1") != -1));
        assertTrue(shown(list, "CO1").contains("|Buy|"));
        Desk.onEdt(() -> {
            ((TPFormattedTextField) Desk.find(list, TPFormattedTextField.class.getName()).get(0)).setText("50");
            ((FormattedComboBox) Desk.find(list, FormattedComboBox.class.getName()).get(0)).setSelectedItem("102");
            rows.setValueAt(Boolean.TRUE, "CO4", "SELECTED");
            return null;
        });
        assertEquals("100", Desk.onEdt(() -> rows.getValueAt("CO4", "Size To Send")));
        assertEquals("102", Desk.onEdt(() -> rows.getValueAt("CO4", "Price To Send")));
        SwingUtilities.invokeLater(() -> Desk.button(list, "Trade Selected Care Orders").doClick());
        desk.waitFor("the order of CO4 at the trading service", () -> order("CO4") != null);
        assertEquals("100", order("CO4").get("Size"));
        assertEquals("102", order("CO4").get("Price"));
        desk.waitFor("CO4's response", () -> "Order sent".equals(Desk.onEdt(() -> rows.getValueAt("CO4", "Response"))));
        // a change of a care order that comes while the list is open reaches its row
        select("CO4");
        Desk.onEdt(() -> { menuItem(CareOrderTool.TXT_MENU_CARE_ORDER, CareOrderTool.TXT_CLOSE_SELECTED_CAREORDER).doClick(); return null; });
        desk.waitFor("CO4 closed in the list", () -> Desk.onEdt(() -> rows.getRowByKey("CO4") == -1 || "CA".equals(rows.getValueAt("CO4", "Status"))));
    }

    /** A row the owner filter hid while the % of size changed takes the new size once it shows again. */
    @Test
    public void aListRowShownAgainTakesTheSizeChosenWhileItWasHidden() throws Exception
    {
        desk.waitFor("the care order CO4 listed", () -> row("CO4") != null);
        Window list = desk.open("Trading", "Trading List Trading");
        KeyedTableModel rows = (KeyedTableModel) ((EditableColumnTable) Desk.find(list, EditableColumnTable.class.getName()).get(0)).getModel();
        desk.waitFor("CO4 in the list", () -> Desk.onEdt(() -> rows.getRowByKey("CO4") != -1));
        Desk.onEdt(() -> {
            rows.setValueAt(Boolean.TRUE, "CO4", "SELECTED");
            Desk.button(list, "My Care Orders").setSelected(false);
            ((TPFormattedTextField) Desk.find(list, TPFormattedTextField.class.getName()).get(0)).setText("25");
            Desk.button(list, "My Care Orders").setSelected(true);
            return null;
        });
        desk.waitFor("CO4 to send 25% of its size", () -> "50".equals(Desk.onEdt(() -> rows.getValueAt("CO4", "Size To Send"))));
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
        KeyedTableModel rows = (KeyedTableModel) ((EditableColumnTable) Desk.find(list, EditableColumnTable.class.getName()).get(0)).getModel();
        desk.waitFor("CO1 in the list", () -> Desk.onEdt(() -> rows.getRowByKey("CO1") != -1));
        Desk.onEdt(() -> {
            ((FormattedComboBox) Desk.find(list, FormattedComboBox.class.getName()).get(0)).setSelectedItem("First Limit");
            rows.setValueAt(Boolean.TRUE, "CO1", "SELECTED");
            return null;
        });
        // the best bid of IT0002: the stand-in's price (98.1), or the bid of CO1's order (101) when it is in the book
        desk.waitFor("CO1's price from the best bid", () -> List.of("98.1", "101").contains(Desk.onEdt(() -> rows.getValueAt("CO1", "Price To Send"))));
        Desk.onEdt(() -> { rows.setValueAt(Boolean.FALSE, "CO1", "SELECTED"); return null; });
    }

    /** The texts the list's row of the care order shows, each followed by '|'. */
    static String shown(Window list, String cid) throws Exception
    {
        javax.swing.JTable table = (javax.swing.JTable) Desk.find(list, EditableColumnTable.class.getName()).get(0);
        return Desk.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++)
            {
                StringBuilder b = new StringBuilder("|");
                for (int k = 0; k < table.getColumnCount(); k++)
                {
                    Component cell = table.prepareRenderer(table.getCellRenderer(r, k), r, k);
                    b.append(cell instanceof javax.swing.JLabel ? ((javax.swing.JLabel) cell).getText() : "").append('|');
                }
                if (b.indexOf("|" + cid + "|") != -1)
                    return b.toString();
            }
            return "";
        });
    }

    /** Selects the row of the key, as a click on it does. */
    static void select(String key) throws Exception
    {
        Desk.onEdt(() -> {
            int view = window.treeTable.getRowController().convertRowKeyToRowView(key);
            window.treeTable.getScrollableTable().getSelectionModel().setSelectionInterval(view, view);
            window.updateMenuState();
            return null;
        });
    }

    @Test
    public void aCareOrderWithoutItsReferenceIsNotTaken() throws Exception
    {
        desk.waitFor("the care order CO1 listed", () -> row("CO1") != null);
        assertNull(row("CO2"));
        assertNull(window.careOrderTool.findCareOrder("CO2"));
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

    /** The new order entry the window made ready for its care orders' orders: the one its next order takes. */
    static OrderEntryController pooledEntry() throws Exception
    {
        Field field = OrderEntryController.class.getDeclaredField("controllers");
        field.setAccessible(true);
        Map byListener = (Map) field.get(null);
        Map byOperation = (Map) ((Map) byListener.get(window.careOrderTool)).get(window);
        return (OrderEntryController) ((LinkedList) byOperation.get(Integer.valueOf(0))).getLast();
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
