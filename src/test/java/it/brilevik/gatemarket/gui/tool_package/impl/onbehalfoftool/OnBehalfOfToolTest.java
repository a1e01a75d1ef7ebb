package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.core.DefaultToolInstanceManager;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades.IntradayTradesQueryPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentRegistry;
import unnamed.InstrumentSelectorPanel2;
import unnamed.OrderEntryController;
import unnamed.OrderEntryPanel4;
import unnamed.OrderMessage;

/**
 * The on-behalf-of tool as its user (obo) reaches it from Company Supervisor > Derivatives: orders entered for the member
 * through the tool's member order entry are listed by Member Orders (queried for the member on BB), and Remove Order on one
 * cancels it at the stand-in; the two crossing orders' trade of today is listed by History Trades, and Intraday Trades
 * queried for the member and the instrument lists both its sides; a history query with no market checked is refused with
 * its message; a global cancellation of the instrument cancels the member's order of it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnBehalfOfToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static OnBehalfOfTool tool;

    static final String MENU = "Company Supervisor", MARKET = "Derivatives";

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("obo", "obo", "MEMBER1");
        desk.waitForStart(MENU, MARKET, "Member Orders");
        Field manager = desk.mainWindow().getClass().getDeclaredField("toolManager");
        manager.setAccessible(true);
        for (ToolInstance t : ((DefaultToolInstanceManager) manager.get(desk.mainWindow())).getInstances())
            if (t instanceof OnBehalfOfTool)
                tool = (OnBehalfOfTool) t;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** Enters an order for the member through the tool's member order entry and waits for it at the stand-in. */
    static Map<String, String> enter(String side, String price, String size) throws Exception
    {
        return enter(InstrumentRegistry.getInstrument("BB", "2"), side, price, size);
    }

    static Map<String, String> enter(Instrument instrument, String side, String price, String size) throws Exception
    {
        GOrderEntryController entry = Desk.onEdt(() -> {
            OrderMessage order = new OrderMessage();
            order.setProperty(OrderMessage.SIDE, side);
            GOrderEntryController c = GOrderEntryController.obtainController(tool, 0, order, tool, null, "OrderEntry", true);
            c.updateInstrument(instrument, true, null);
            c.setVisible(true);
            return c;
        });
        Desk.onEdt(() -> {
            entry.getPanelController().setValue("TraderID", "MEMBER1");
            entry.getPanelController().setValue("Price", price);
            entry.getPanelController().setValue("Size", size);
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), side).doClick());
        desk.waitFor("the order at the stand-in", () -> order(instrument.getProperty("InstrumentID"), price, size) != null);
        return order(instrument.getProperty("InstrumentID"), price, size);
    }

    /** The stand-in's order of instrument 2 at that price and size, or null. */
    static Map<String, String> order(String price, String size) throws Exception
    {
        return order("2", price, size);
    }

    static Map<String, String> order(String instrument, String price, String size) throws Exception
    {
        File f = new File(desk.folder, "gateway/orders.txt");
        for (String line : f.exists() ? Files.readAllLines(f.toPath()) : List.<String>of())
        {
            if (line.startsWith("#") || line.isEmpty())
                continue;
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (String pair : line.split(";"))
                row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            if (instrument.equals(row.get("InstrumentID")) && price.equals(row.get("Price")) && size.equals(row.get("Size")))
                return row;
        }
        return null;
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
                    Desk.button((JDialog) w, "Yes").doClick();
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
                    Desk.button((Container) w, button).doClick();
                return true;
            }
        return false;
    }

    @Test
    public void aMembersOrderIsListedAndRemoved() throws Exception
    {
        String pid = enter("Buy", "97.5", "15").get("PID");
        Window orders = desk.open(MENU, MARKET, "Member Orders");
        Desk.onEdt(() -> {
            for (Component box : Desk.find(orders, JCheckBox.class.getName()))
                ((JCheckBox) box).setSelected("BB".equals(((JCheckBox) box).getClientProperty("Market")));
            ((JComboBox) Desk.find(orders, JComboBox.class.getName()).get(0)).setSelectedItem("MEMBER1");
            Desk.button((Container) orders, "Query").doClick();
            return null;
        });
        desk.waitFor("the member's order listed", () -> column(orders, "MktOrdID").contains(pid));
        Desk.onEdt(() -> {
            for (Component c : Desk.find(orders, JTable.class.getName()))
            {
                JTable table = (JTable) c;
                if (table.getRowCount() > 0)
                {
                    table.setRowSelectionInterval(0, 0);
                    table.setColumnSelectionInterval(0, 0);
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.button(((JFrame) orders).getJMenuBar().getMenu(0).getPopupMenu(), "Remove Order").doClick());
        confirm();
        desk.waitFor("the order cancelled at the stand-in", () -> order("97.5", "15") == null);
    }

    @Test
    public void theDaysTradeIsInTheHistory() throws Exception
    {
        enter("Buy", "99.25", "10");
        enter("Sell", "99.25", "10");
        Window history = desk.open(MENU, MARKET, "History Trades");
        Desk.onEdt(() -> {
            ((JCheckBox) Desk.find(history, JCheckBox.class.getName()).get(0)).setSelected(true);
            Desk.button((Container) history, "Query").doClick();
            return null;
        });
        desk.waitFor("the trade at 99.25", () -> column(history, "Price").contains("99.25"));
        assertEquals(List.of("10"), column(history, "Qty"));
    }

    @Test
    public void aHistoryQueryWithoutAMarketIsRefused() throws Exception
    {
        Window history = desk.open(MENU, MARKET, "History Trades");
        SwingUtilities.invokeLater(() -> Desk.button((Container) history, "Query").doClick());
        desk.waitFor("the refusal", () -> showing("No market selected", "OK"));
        assertEquals(List.of(), column(history, "TradeID"));
    }

    @Test
    public void theMembersIntradayTradesAreListed() throws Exception
    {
        enter("Buy", "98.75", "7");
        enter("Sell", "98.75", "7");
        Window intraday = desk.open(MENU, MARKET, "Intraday Trades");
        Desk.onEdt(() -> {
            IntradayTradesQueryPanel query = (IntradayTradesQueryPanel) Desk.find(intraday, IntradayTradesQueryPanel.class.getName()).get(0);
            Field member = IntradayTradesQueryPanel.class.getDeclaredField("member");
            member.setAccessible(true);
            ((JTextField) member.get(query)).setText("MEMBER1");
            ((InstrumentSelectorPanel2) Desk.find(intraday, InstrumentSelectorPanel2.class.getName()).get(0))
                .setSelectedItems(new Instrument[] { InstrumentRegistry.getInstrument("BB", "2") }, null, true);
            Desk.button((Container) intraday, "Query").doClick();
            return null;
        });
        desk.waitFor("the member's two sides of the trade at 98.75",
            () -> column(intraday, "Price").stream().filter("98.75"::equals).count() == 2);
        assertTrue(column(intraday, "Side").containsAll(List.of("Buy", "Sell")));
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
        Desk.onEdt(() -> {
            command(moc, "byInstrument").doClick();
            ((InstrumentSelectorPanel2) Desk.find(moc, InstrumentSelectorPanel2.class.getName()).get(0))
                .setSelectedItems(new Instrument[] { InstrumentRegistry.getInstrument("BB", "2") }, null, true);
            command(moc, "membersall").doClick();
            return null;
        });
        desk.waitFor("Send enabled", () -> command(moc, "send").isEnabled());
        SwingUtilities.invokeLater(() -> command(moc, "send").doClick());
        confirm();
        desk.waitFor("the instrument's order cancelled at the stand-in", () -> order("101.5", "4") == null);
    }

    @Test
    public void anOrderEnteredShowsInThePrivilegedBook() throws Exception
    {
        Instrument alpha = InstrumentRegistry.getInstrument("MTA", "101");
        Window book = desk.open(MENU, MARKET, "Privileged Market Book");
        Desk.onEdt(() -> {
            ((OboOrderBookPanel) Desk.find(book, OboOrderBookPanel.class.getName()).get(0)).onInstrumentSelected(alpha, null);
            return null;
        });
        String pid = enter(alpha, "Sell", "10.5", "20").get("PID");
        desk.waitFor("the order in the book", () -> column(book, "MktOrdID").contains(pid));
        assertTrue(column(book, "Price").contains("10.5"));
    }

    /** The book's own order pane: once an instrument is picked in it, its fields open and an order typed there is sent. */
    @Test
    public void anOrderTypedInTheBooksPaneReachesTheStandIn() throws Exception
    {
        Instrument alpha = InstrumentRegistry.getInstrument("MTA", "101");
        Window book = desk.open(MENU, MARKET, "Privileged Market Book");
        OrderEntryPanel4 pane = Desk.onEdt(() -> (OrderEntryPanel4) Desk.find(book, OrderEntryPanel4.class.getName()).get(0));
        Desk.onEdt(() -> {
            // an unknown code typed in the field is taken as text
            InstrumentSelectorPanel2 selector = (InstrumentSelectorPanel2) Desk.find(pane, InstrumentSelectorPanel2.class.getName()).get(0);
            ((InstrComboBox) Desk.find(selector, InstrComboBox.class.getName()).get(0)).setSelectedItem("MT000120");
            selector.onSelectionConfirmed(alpha, null);
            return null;
        });
        desk.waitFor("the pane's fields enabled", () -> enabled(pane, "size") && enabled(pane, "price") && enabled(pane, "traderID"));
        Desk.onEdt(() -> {
            OrderEntryController entry = ((OboOrderBookPanel) Desk.find(book, OboOrderBookPanel.class.getName()).get(0)).getOrderPanelController();
            entry.setValue("TraderID", "MEMBER1");
            entry.setValue("Price", "10.25");
            entry.setValue("Size", "30");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.button(pane, "Buy").doClick());
        desk.waitFor("the order at the stand-in", () -> order("101", "10.25", "30") != null);
    }

    static boolean enabled(OrderEntryPanel4 pane, String name) throws Exception
    {
        Field f = OrderEntryPanel4.class.getDeclaredField(name);
        f.setAccessible(true);
        return Desk.onEdt(() -> ((Component) f.get(pane)).isEnabled());
    }
}
