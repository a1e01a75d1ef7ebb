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

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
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
 * with Buy reaches the trading service of the gateway stand-in with the member as its trader, a remove entry of the member's
 * order cancels it there (MOCOrderCancellation), and an order without its size is refused by the entry with its message.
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
        return entry(0, side, market, instrumentId, member, price, size);
    }

    /** A member order entry of the operation (0 new, 3 remove), shown, with the member, price and size typed. */
    static GOrderEntryController entry(int operation, String side, String market, String instrumentId, String member, String price,
        String size) throws Exception
    {
        GOrderEntryController entry = Desk.onEdt(() -> {
            OrderMessage order = new OrderMessage();
            order.setProperty(OrderMessage.SIDE, side);
            GOrderEntryController c = GOrderEntryController.obtainController(tool, operation, order, (SessionChannel) tool, null, "OrderEntry", true);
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

    /** The text a table of the window shows in the Side column of the order's row (by its PID), or null. */
    static String shownSide(Window w, String pid) throws Exception
    {
        return Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(w, JTable.class.getName()))
            {
                JTable t = (JTable) c;
                int id = -1, side = -1;
                for (int col = 0; col < t.getColumnCount(); col++)
                {
                    Object title = t.getColumnModel().getColumn(col).getHeaderValue();
                    id = "PID".equals(title) ? col : id;
                    side = "Side".equals(title) ? col : side;
                }
                for (int r = 0; id >= 0 && side >= 0 && r < t.getRowCount(); r++)
                    if (pid.equals(String.valueOf(t.getValueAt(r, id))))
                        return ((JLabel) t.prepareRenderer(t.getCellRenderer(r, side), r, side)).getText();
            }
            return null;
        });
    }

    @Test
    public void anOrderForAMemberReachesTheTradingService() throws Exception
    {
        desk.waitForStart("Trading", "Trading Trading Manager");
        Window trading = desk.open("Trading", "Trading Trading Manager");
        GOrderEntryController entry = entry("Buy", "EGX", "201", "MEMBER2", "11.75", "30");
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), "Buy").doClick());
        desk.waitFor("the order at the stand-in", () -> order("201", "11.75") != null);
        Map<String, String> order = order("201", "11.75");
        assertEquals("30", order.get("Size"));
        assertTrue(order.toString(), String.valueOf(order.get("TraderID")).startsWith("MEMBER2"));
        assertEquals("A", order.get("Status"));
        // the entry sends its side as a word (Buy); the trading window lists the order as a buy all the same
        desk.waitFor("the order in the trading window", () -> shownSide(trading, order.get("PID")) != null);
        assertEquals("Buy", shownSide(trading, order.get("PID")));
    }

    @Test
    public void aRemoveEntryCancelsTheMembersOrder() throws Exception
    {
        GOrderEntryController entry = entry("Buy", "EGX", "201", "MEMBER2", "11.25", "20");
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), "Buy").doClick());
        desk.waitFor("the order at the stand-in", () -> order("201", "11.25") != null);
        String pid = order("201", "11.25").get("PID");
        GOrderEntryController remove = entry(3, null, "EGX", "201", "MEMBER2", "", "");
        Desk.onEdt(() -> { remove.getPanelController().setValue("OrderID", pid); return null; });
        SwingUtilities.invokeLater(() -> Desk.button(remove.getWindow(), "Send").doClick());
        desk.waitFor("the confirmation", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.find(w, AbstractButton.class.getName()).stream().anyMatch(b -> "Yes".equals(((AbstractButton) b).getText())))
                {
                    Desk.button((JDialog) w, "Yes").doClick();
                    return true;
                }
            return false;
        });
        desk.waitFor("the order cancelled", () -> order("201", "11.25") == null);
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
