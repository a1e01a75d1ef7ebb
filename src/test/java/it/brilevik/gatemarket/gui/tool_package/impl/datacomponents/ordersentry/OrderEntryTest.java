package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool.OptionsCalculatorTool;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.OrderMessage;
import unnamed.SessionChannel;

/**
 * The order entry window as the desk's tools open it (OrderEntryController.obtainController, for a tool of trader's, the
 * window on the desk's own look and feel, sending for the trading tool): an order typed in it and sent with Buy or Sell reaches the trading service
 * of the gateway stand-in, a buy and a sell that cross make a trade there, an order is modified from a modify entry, an
 * order of a market with its own order panel (EGX, the derivatives market IDEM) goes with that panel's fields, and an order without its size is refused
 * by the entry with its message.
 */
public class OrderEntryTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static ToolInstance tool;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Pricing Settings", "Options Calculator");
        Field manager = desk.mainWindow().getClass().getDeclaredField("toolManager");
        manager.setAccessible(true);
        for (ToolInstance t : ((it.brilevik.gatemarket.gui.core.DefaultToolInstanceManager) manager.get(desk.mainWindow())).getInstances())
            if (t instanceof OptionsCalculatorTool)
                tool = t;
        // the entry sends for the trading tool (50), on the markets the stand-in gives trader for it: its capability as the
        // start records a granted tool's (the trading window itself is not on trader's desk yet)
        ToolInstance.service.setToolProperty("ToolCapability", TRADING_TOOL, Integer.valueOf(0));
    }

    static final int TRADING_TOOL = 50;

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** An entry window of the side (Buy, Sell) and operation (0 new, 1 modify) on the instrument, shown. */
    static OrderEntryController entry(String side, int operation, String market, String instrumentId) throws Exception
    {
        return Desk.onEdt(() -> {
            OrderEntryController entry = OrderEntryController.obtainController(tool, operation, side, (SessionChannel) tool, null,
                "OrderEntry", null, null, null, false);
            entry.updateInstrument(entry.getOrderPanelController().getMarketService().findByInstrumentId(market, instrumentId), true, null);
            entry.setVisible(true);
            return entry;
        });
    }

    /** Types price and size and presses the side's button (Buy or Sell). */
    static void send(OrderEntryController entry, String side, String price, String size) throws Exception
    {
        Desk.onEdt(() -> {
            entry.setPrice(price);
            entry.setQuantity(size);
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), side).doClick());
    }

    /** The rows of a file of the stand-in's data folder, as field maps. */
    static List<Map<String, String>> rows(String file) throws Exception
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        File f = new File(desk.folder, "gateway/" + file);
        for (String line : f.exists() ? Files.readAllLines(f.toPath()) : List.<String>of())
            if (!line.startsWith("#") && !line.isEmpty())
            {
                Map<String, String> row = new java.util.LinkedHashMap<String, String>();
                for (String pair : line.split(";"))
                    row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                rows.add(row);
            }
        return rows;
    }

    /** The stand-in's order of the instrument code at that price, or null. */
    static Map<String, String> order(String code, String price) throws Exception
    {
        for (Map<String, String> order : rows("orders.txt"))
            if (code.equals(order.get("InstrumentCode")) && price.equals(order.get("Price")))
                return order;
        return null;
    }

    @Test
    public void aBuyAndASellThatCrossMakeATradeAtTheStandIn() throws Exception
    {
        send(entry("Buy", 0, "BB", "2"), "Buy", "101.5", "10");
        desk.waitFor("the buy at the stand-in", () -> order("IT0002", "101.5") != null);
        assertEquals("0", order("IT0002", "101.5").get("Side"));
        assertEquals("A", order("IT0002", "101.5").get("Status"));

        send(entry("Sell", 0, "BB", "2"), "Sell", "101", "4");
        desk.waitFor("the trade", () -> rows("TS.Trades.txt").stream().anyMatch(t -> "IT0002".equals(t.get("InstrumentCode"))));
        Map<String, String> buy = order("IT0002", "101.5");
        assertEquals("PF", buy.get("Status"));
        assertEquals("6", buy.get("RemSize"));
        assertEquals("TF", order("IT0002", "101").get("Status"));
        for (Map<String, String> trade : rows("TS.Trades.txt"))
            if ("IT0002".equals(trade.get("InstrumentCode")))
            {
                assertEquals("101.5", trade.get("31"));
                assertEquals("4", trade.get("32"));
            }
    }

    @Test
    public void anOrderIsModifiedFromAModifyEntry() throws Exception
    {
        send(entry("Buy", 0, "BB", "3"), "Buy", "99", "5");
        desk.waitFor("the order at the stand-in", () -> order("IT0003", "99") != null);
        OrderEntryController modify = entry("Buy", 1, "BB", "3");
        OrderMessage held = new OrderMessage();
        held.setProperty("PID", order("IT0003", "99").get("PID"));
        Desk.onEdt(() -> { modify.getOrderPanelController().applyMessage(held); return null; });
        send(modify, "Buy", "98.5", "7");
        answer("Yes");
        desk.waitFor("the order modified", () -> order("IT0003", "98.5") != null);
        assertEquals("7", order("IT0003", "98.5").get("RemSize"));
        assertEquals(null, order("IT0003", "99"));
    }

    @Test
    public void anOrderOfAMarketWithItsOwnPanelCarriesThePanelsFields() throws Exception
    {
        send(entry("Sell", 0, "EGX", "201"), "Sell", "12.5", "100");
        desk.waitFor("the order at the stand-in", () -> order("EG0001", "12.5") != null);
        Map<String, String> order = order("EG0001", "12.5");
        assertEquals("EGX", order.get("Market"));
        assertTrue(order.toString(), order.containsKey("TraderID") && order.containsKey("Counterparty"));
    }

    @Test
    public void anOrderOfTheDerivativesMarketCarriesItsPanelsFields() throws Exception
    {
        send(entry("Buy", 0, "IDEM", "301"), "Buy", "24500", "2");
        desk.waitFor("the order at the stand-in", () -> order("FID0001Z26", "24500") != null);
        Map<String, String> order = order("FID0001Z26", "24500");
        assertEquals("IDEM", order.get("Market"));
        // the panel's default account type, an agent's, goes for a third party
        assertEquals("Agent Account", order.get("AccountType"));
        assertEquals("101", order.get("OwnThirdParty"));
        assertEquals("H", order.get("HedgeSpec"));
        // the position effect combo keeps its model's first entry, Open
        assertEquals("O", order.get("PositionEffect"));
    }

    @Test
    public void anOrderWithoutItsSizeIsRefusedByTheEntry() throws Exception
    {
        int held = rows("orders.txt").size();
        send(entry("Sell", 0, "BB", "1"), "Sell", "4.2", "");
        desk.waitFor("the warning", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Size is mandatory"))
                    return true;
            return false;
        });
        assertEquals(held, rows("orders.txt").size());
        assertTrue(order("IT0001", "4.2") == null);
    }

    /** Presses the option of the confirmation that shows. */
    static void answer(String option) throws Exception
    {
        desk.waitFor("the confirmation", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && !Desk.find(w, JOptionPane.class.getName()).isEmpty())
                {
                    Desk.button((JDialog) w, option).doClick();
                    return true;
                }
            return false;
        });
    }
}
