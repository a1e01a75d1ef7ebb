package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryController;
import unnamed.OrderMessage;
import unnamed.Proposal;
import unnamed.TriggerConditionPanel;
import unnamed.TriggerController;

/**
 * A trigger (stop) order as trader enters it from the trading window's order entry: the Trigger Order box ticked
 * shows the trigger condition panel, and the order goes to the stand-in's trading service as a triggered order with its
 * trigger price, condition and type; so does the member order entry's order while its trigger window is open; a
 * trigger order without its trigger price is refused by the entry. Then the rules of the
 * trigger condition: the condition sent says whether the order has a price, and a condition read back sets the
 * panel's trigger type by the order's side.
 */
public class TriggerOrderTest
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
        window = (TradingWindow) desk.open("Trading", "Trading Trading Manager");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** A buy entry of the window on the BB instrument, its price and size typed, Trigger Order ticked and the trigger price given. */
    static OrderEntryController triggerEntry(String instrumentId, String price, String triggerPrice) throws Exception
    {
        return Desk.onEdt(() -> {
            OrderEntryController e = window.tradingTool.createOrderEntry("Buy", null, null, null, 0, window);
            e.updateInstrument(e.getOrderPanelController().getMarketService().findByInstrumentId("BB", instrumentId), true, null);
            e.setVisible(true);
            e.setPrice(price);
            e.setQuantity("5");
            Desk.button(e.getWindow(), "Trigger Order").doClick();
            TriggerConditionPanel panel = (TriggerConditionPanel) Desk.find(e.getWindow(), TriggerConditionPanel.class.getName()).get(0);
            ((JTextField) Desk.find(panel, "unnamed.TriggerPriceField").get(0)).setText(triggerPrice);
            Desk.button(panel, "Ask").doClick();
            return e;
        });
    }

    /** The stand-in's order of the instrument code at that price, or null. */
    static Map<String, String> order(String code, String price) throws Exception
    {
        File orders = new File(desk.folder, "gateway/orders.txt");
        for (String line : orders.exists() ? Files.readAllLines(orders.toPath()) : java.util.List.<String>of())
        {
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (String pair : line.split(";"))
                if (pair.indexOf('=') > 0)
                    row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            if (code.equals(row.get("InstrumentCode")) && price.equals(row.get("Price")))
                return row;
        }
        return null;
    }

    @Test
    public void anOrderWithATriggerConditionReachesTheStandInWithItsTrigger() throws Exception
    {
        OrderEntryController entry = triggerEntry("3", "96.5", "97");
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), "Buy").doClick());
        desk.waitFor("the trigger order at the stand-in", () -> order("IT0003", "96.5") != null);
        Map<String, String> order = order("IT0003", "96.5");
        assertEquals(97, Double.parseDouble(order.get("TriggerPrice")), 0);
        // an Ask condition of an order with a price
        assertEquals(GuiConstants.ASK_WITH_STOP_PRICE, order.get("TriggerCondition"));
        assertEquals(GuiConstants.STOP_LOSS_VALUE, order.get("TriggerType"));
        // sent as a triggered order, it waits on its trigger
        assertEquals("NT", order.get("TriggerStatus"));
        assertTrue(order.get("PID"), Proposal.isTriggerOrder(order.get("PID")));
    }

    @Test
    public void aMemberOrderWithItsTriggerWindowOpenGoesAsATriggeredOrder() throws Exception
    {
        GOrderEntryController entry = Desk.onEdt(() -> {
            OrderMessage side = new OrderMessage();
            side.setProperty(OrderMessage.SIDE, "Buy");
            GOrderEntryController c = GOrderEntryController.obtainController(window.tradingTool, 0, side, window.tradingTool, null,
                "OrderEntry", true);
            c.updateInstrument(ToolInstance.service.findByInstrumentId("EGX", "201"), true, null);
            c.setVisible(true);
            c.getPanelController().setValue("TraderID", "MEMBER2");
            c.getPanelController().setValue("Price", "11.5");
            c.getPanelController().setValue("Size", "30");
            return c;
        });
        desk.waitFor("the trigger button", () -> Desk.button(entry.getWindow(), "TO").isEnabled());
        Desk.onEdt(() -> { Desk.button(entry.getWindow(), "TO").doClick(); return null; });
        desk.waitFor("the trigger window", () -> {
            for (Window w : Window.getWindows())
                for (java.awt.Component field : w.isShowing() ? Desk.find(w, "unnamed.TriggerPriceField") : java.util.List.<java.awt.Component>of())
                {
                    ((JTextField) field).setText("12");
                    return true;
                }
            return false;
        });
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), "Buy").doClick());
        desk.waitFor("the trigger order at the stand-in", () -> order("EG0001", "11.5") != null);
        assertEquals(12, Double.parseDouble(order("EG0001", "11.5").get("TriggerPrice")), 0);
        assertEquals("NT", order("EG0001", "11.5").get("TriggerStatus"));
    }

    @Test
    public void aTriggerOrderWithoutItsTriggerPriceIsRefused() throws Exception
    {
        OrderEntryController entry = triggerEntry("1", "88.5", "");
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), "Buy").doClick());
        desk.waitFor("the warning", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Trigger Price is mandatory"))
                    return true;
            return false;
        });
        Thread.sleep(1000);
        assertEquals(null, order("IT0001", "88.5"));
    }

    @Test
    public void theConditionSentSaysWhetherTheOrderHasAPrice() throws Exception
    {
        Instrument instrument = ToolInstance.service.findByInstrumentId("BB", "2");
        Map<?, ?> bid = Desk.onEdt(() -> {
            TriggerController triggers = new TriggerController("Sell", 0);
            triggers.getTriggerPanel("BB").setFieldValue("TriggerCondition", "Bid <=");
            return triggers.buildParams(instrument, 0, "  ");
        });
        assertEquals(GuiConstants.BID_WITHOUT_STOP_PRICE, bid.get("TriggerCondition"));
        assertEquals("2", bid.get("InstrumentID"));
        Map<?, ?> last = Desk.onEdt(() -> new TriggerController("Sell", 0).buildParams(instrument, 0, "99"));
        assertEquals(GuiConstants.OTHER_WITH_STOP_PRICE, last.get("TriggerCondition"));
    }

    @Test
    public void aConditionReadBackSetsTheTriggerTypeByTheSide() throws Exception
    {
        // a buy triggered when the price rises, a sell when it falls, stops a loss; the other way round takes a profit
        assertEquals(GuiConstants.STOP_LOSS_VALUE, readBack("Buy", "Ask >="));
        assertEquals(GuiConstants.TAKE_PROFIT_VALUE, readBack("Buy", "Ask <="));
        assertEquals(GuiConstants.STOP_LOSS_VALUE, readBack("1", "Last <="));
        assertEquals(GuiConstants.TAKE_PROFIT_VALUE, readBack("Sell", "Bid >="));
        TriggerController triggers = Desk.onEdt(() -> new TriggerController("Sell", 0));
        // an instrument of a sub-market the desk does not know lacks its market details: its Market field is read
        Desk.onEdt(() -> { triggers.setInstrument(new Instrument("Market=BB;InstrumentID=9")); return null; });
        Desk.onEdt(() -> {
            OrderMessage order = new OrderMessage();
            order.setProperty("TriggerCondition", "Bid <=");
            order.setProperty("TriggerPrice", "12.5");
            triggers.copyProperties(order);
            return null;
        });
        assertEquals(TriggerConditionPanel.COND_BID, triggers.getFieldValue("TriggerCondition"));
        assertTrue(Desk.onEdt(() -> triggers.validate(new StringBuffer())));
        // unticked, the trigger drops what was typed
        Desk.onEdt(() -> { triggers.hide(); return null; });
        assertEquals(TriggerConditionPanel.COND_LAST, triggers.getFieldValue("TriggerCondition"));
        assertFalse(Desk.onEdt(() -> triggers.validate(new StringBuffer())));
    }

    /** The trigger type the panel of an order of that side takes from the condition read back. */
    static String readBack(String side, String condition) throws Exception
    {
        return Desk.onEdt(() -> {
            TriggerController triggers = new TriggerController(side, 0);
            triggers.getTriggerPanel("BB").setFieldValue("TriggerCondition", condition);
            return triggers.getFieldValue(OrderMessage.TRIGGER_TYPE);
        });
    }
}
