package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool.OptionsCalculatorTool;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentRegistry;
import unnamed.OrderMessage;
import unnamed.SessionChannel;

/**
 * The member order entry (GOrderEntryController, as the on-behalf-of tool opens it): an order typed for a member and sent
 * with Buy reaches the trading service of the gateway stand-in with the member as its trader, and an order without its
 * size is refused by the entry with its message.
 */
public class MemberOrderEntryTest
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
        // the member entry trades with the trading tool's (50) rights, on its markets
        ToolInstance.service.setToolProperty("ToolCapability", 50, Integer.valueOf(0));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** A new member order entry of the side on the instrument, shown, with the member, price and size typed. */
    static GOrderEntryController entry(String side, String market, String instrumentId, String member, String price, String size) throws Exception
    {
        GOrderEntryController entry = Desk.onEdt(() -> {
            OrderMessage order = new OrderMessage();
            order.setProperty(OrderMessage.SIDE, side);
            GOrderEntryController c = GOrderEntryController.obtainController(tool, 0, order, (SessionChannel) tool, null, "OrderEntry", true);
            c.updateInstrument(InstrumentRegistry.getInstrument(market, instrumentId), true, null);
            c.setVisible(true);
            return c;
        });
        Desk.onEdt(() -> {
            entry.getPanelController().setValue("TraderID", member);
            entry.getPanelController().setValue("Price", price);
            entry.getPanelController().setValue("Size", size);
            return null;
        });
        return entry;
    }

    /** The stand-in's order of the instrument at that price, or null. */
    static Map<String, String> order(String instrumentId, String price) throws Exception
    {
        File f = new File(desk.folder, "gateway/orders.txt");
        for (String line : f.exists() ? Files.readAllLines(f.toPath()) : List.<String>of())
        {
            if (line.startsWith("#") || line.isEmpty())
                continue;
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (String pair : line.split(";"))
                row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            if (instrumentId.equals(row.get("InstrumentID")) && price.equals(row.get("Price")))
                return row;
        }
        return null;
    }

    @Test
    public void anOrderForAMemberReachesTheTradingService() throws Exception
    {
        GOrderEntryController entry = entry("Buy", "EGX", "201", "MEMBER2", "11.75", "30");
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), "Buy").doClick());
        desk.waitFor("the order at the stand-in", () -> order("201", "11.75") != null);
        Map<String, String> order = order("201", "11.75");
        assertEquals("30", order.get("Size"));
        assertTrue(order.toString(), String.valueOf(order.get("TraderID")).startsWith("MEMBER2"));
        assertEquals("A", order.get("Status"));
    }

    @Test
    public void anOrderWithoutItsSizeIsRefused() throws Exception
    {
        GOrderEntryController entry = entry("Buy", "EGX", "201", "MEMBER2", "11.5", "");
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), "Buy").doClick());
        desk.waitFor("the warning", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains(MessageUtil.missingFieldMessage("Size")))
                    return true;
            return false;
        });
        assertEquals(null, order("201", "11.5"));
    }
}
