package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import java.awt.Container;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.FixFieldDecoder;
import unnamed.OrderEntryPanel2;
import unnamed.OrderMessage;
import unnamed.Proposal;
import unnamed.TriggerConditionPanel;
import unnamed.TriggerController;

/**
 * A trigger (stop) order as trader enters it from the trading window's order entry: the Trigger Order box ticked
 * shows the trigger condition panel, and the order goes to the stand-in's trading service as a triggered order with its
 * trigger price, condition and type, and shows in the orders list with its condition in words; a
 * trigger order without its trigger price is refused by the entry; a trigger order opened for a change shows its
 * trigger and keeps it; a triggered order the trading manager asks to manage comes under trader at the stand-in, as does one released to him (a release of an order the member does not hold is refused). Then the rules of the trigger condition: the condition code sent decodes to the condition the
 * panel reads back, and a condition read back sets the panel's trigger type by the order's side.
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
        // the stand-in holds a triggered order of trader's member entered by supervisor
        File orders = new File(folder.getRoot(), "gateway/orders.txt");
        orders.getParentFile().mkdirs();
        Files.write(orders.toPath(), ("PID=T03900;Market=BB;InstrumentID=1;InstrumentCode=IT0001;Side=0;Size=5;Price=80.5;ExeSize=0;RemSize=5;"
            + "Status=A;TriggerPrice=82;TriggerCondition=2;TriggerType=0;TriggerStatus=NT;User=supervisor;Member=MEMBER1;GMOperator=supervisor\n"
            + "PID=T03901;Market=BB;InstrumentID=1;InstrumentCode=IT0001;Side=0;Size=5;Price=80.25;ExeSize=0;RemSize=5;"
            + "Status=A;TriggerPrice=82;TriggerCondition=2;TriggerType=0;TriggerStatus=NT;User=supervisor;Member=MEMBER1;GMOperator=supervisor\n").getBytes());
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

    /**
     * Orders > New buy order: the BB instrument's code typed in the entry's selector with Enter, its price and a size of
     * 5 typed, Trigger Order ticked and the trigger price typed, the condition on the ask; the entry.
     */
    static Window triggerEntry(String code, String price, String triggerPrice) throws Exception
    {
        TradingWindowToolTest.window = window;
        Window entry = TradingWindowToolTest.opened(desk, () -> Desk.click(TradingWindowToolTest.menuItem(TradingWindowTool.TXT_ORDERS,
            TradingWindowTool.TXT_NEW_BUY_ORDER)), OrderEntryPanel2.class.getName());
        TradingWindowToolTest.pick(entry, code);
        Desk.onEdt(() -> { Controls.type(TradingWindowToolTest.field(entry, "Prc"), price); return null; });
        Desk.onEdt(() -> { Controls.type(TradingWindowToolTest.field(entry, "Size"), "5"); return null; });
        Desk.onEdt(() -> { Desk.click(Desk.button(entry, "Trigger Order")); return null; });
        TriggerConditionPanel panel = Desk.onEdt(() -> (TriggerConditionPanel) Desk.find(entry, TriggerConditionPanel.class.getName()).get(0));
        java.awt.Component trigger = Desk.onEdt(() -> Desk.find(panel, "unnamed.TriggerPriceField").get(0));
        Desk.onEdt(() -> { Controls.type(trigger, triggerPrice); return null; });
        Desk.onEdt(() -> { Desk.click(Desk.button(panel, "Ask")); return null; });
        return entry;
    }

    /** The stand-in's order of the instrument code at that price, or null. */
    static Map<String, String> order(String code, String price) throws Exception
    {
        return TradingWindowToolTest.held(desk.folder, code, price);
    }

    @Test
    public void anOrderWithATriggerConditionReachesTheStandInWithItsTrigger() throws Exception
    {
        Window entry = triggerEntry("IT0003", "96.5", "97");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
        desk.waitFor("the trigger order at the stand-in", () -> order("IT0003", "96.5") != null);
        Map<String, String> order = order("IT0003", "96.5");
        assertEquals(97, Double.parseDouble(order.get("TriggerPrice")), 0);
        // a buy's stop loss on the ask: triggered at or above its price
        assertEquals(GuiConstants.ASK_AT_OR_ABOVE, order.get("TriggerCondition"));
        assertEquals(GuiConstants.STOP_LOSS_VALUE, order.get("TriggerType"));
        // sent as a triggered order, it waits on its trigger
        assertEquals("NT", order.get("TriggerStatus"));
        assertTrue(order.get("PID"), Proposal.isTriggerOrder(order.get("PID")));
        // the orders list shows the condition in words
        desk.waitFor("the order in the list", () -> TradingWindowToolTest.row(window.tableOrders, "CCT 2028", "96.5") != -1);
        assertEquals("Ask >=", Desk.onEdt(() -> TradingWindowToolTest.shown(window.tableOrders,
            TradingWindowToolTest.row(window.tableOrders, "CCT 2028", "96.5"), "StopCondition")));
    }

    @Test
    public void aTriggerOrderWithoutItsTriggerPriceIsRefused() throws Exception
    {
        Window entry = triggerEntry("IT0001", "88.5", "");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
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
    public void aTriggerOrderOpenedForAChangeShowsItsTriggerAndKeepsIt() throws Exception
    {
        Window entry = triggerEntry("IT0003", "95.5", "97");
        Desk.onEdt(() -> { Desk.click(Desk.button(entry, GuiConstants.TAKE_PROFIT)); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry, "Buy")));
        desk.waitFor("the order in the list", () -> TradingWindowToolTest.row(window.tableOrders, "CCT 2028", "95.5") != -1);
        // the order clicked in the list, then Orders > Modify
        TradingWindowToolTest.window = window;
        TradingWindowToolTest.click("95.5", "CCT 2028");
        Container shown = (Container) TradingWindowToolTest.opened(desk, () -> Desk.click(TradingWindowToolTest.menuItem(TradingWindowTool.TXT_ORDERS,
            TradingWindowTool.TXT_MODIFY_SELECTED_ORDER)), TriggerConditionPanel.class.getName());
        TriggerConditionPanel panel = (TriggerConditionPanel) Desk.find(shown, TriggerConditionPanel.class.getName()).get(0);
        assertTrue(Desk.onEdt(() -> Desk.button(shown, "Trigger Order").isSelected()));
        assertEquals(TriggerConditionPanel.COND_ASK, Desk.onEdt(() -> panel.getFieldValue("TriggerCondition")));
        assertEquals(GuiConstants.TAKE_PROFIT_VALUE, Desk.onEdt(() -> panel.getFieldValue(OrderMessage.TRIGGER_TYPE)));
        assertEquals(97, Double.parseDouble(Desk.onEdt(() -> panel.getFieldValue("TriggerPrice"))), 0);
        Desk.onEdt(() -> { Controls.type(TradingWindowToolTest.field((Window) shown, "Prc"), "94.5"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(shown, "Buy")));
        TradingWindowToolTest.confirm(desk);
        desk.waitFor("the changed order at the stand-in", () -> order("IT0003", "94.5") != null);
        Desk.onEdt(() -> { ((Window) shown).dispose(); return null; });
        Map<String, String> order = order("IT0003", "94.5");
        assertEquals(GuiConstants.ASK_AT_OR_BELOW, order.get("TriggerCondition"));
        assertEquals(GuiConstants.TAKE_PROFIT_VALUE, order.get("TriggerType"));
        assertEquals(97, Double.parseDouble(order.get("TriggerPrice")), 0);
        assertEquals("NT", order.get("TriggerStatus"));
    }

    @Test
    public void aTriggeredOrderManagedByTheTraderComesUnderHim() throws Exception
    {
        window.tradingTool.submitManageProposal("BB", "T03900");
        desk.waitFor("the order under trader", () -> "trader".equals(order("IT0001", "80.5").get("GMOperator")));
        assertEquals("NT", order("IT0001", "80.5").get("TriggerStatus"));
    }

    @Test
    public void aTriggeredOrderReleasedToTheTraderIsThenManagedByHim() throws Exception
    {
        // the release's answer sends the manage request
        Desk.onEdt(() -> { window.tradingTool.releaseProposal("BB", "T03901", "GATEWAY", "supervisor"); return null; });
        desk.waitFor("the released order under trader", () -> "trader".equals(order("IT0001", "80.25").get("GMOperator")));
    }

    @Test
    public void aReleaseOfAnOrderTheMemberDoesNotHoldIsRefused() throws Exception
    {
        Desk.onEdt(() -> { window.tradingTool.releaseProposal("BB", "T03999", "GATEWAY", "supervisor"); return null; });
        desk.waitFor("the refusal", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Release proposal request for Order/Proposal <T03999> failed") && Desk.texts(w).contains("Proposal Not Exists"))
                    return true;
            return false;
        });
    }

    @Test
    public void theConditionSentIsTheOneReadBack() throws Exception
    {
        Instrument instrument = ToolInstance.service.findByInstrumentId("BB", "2");
        for (String side : new String[] { "Buy", "Sell" })
            for (String condition : new String[] { "Bid >=", "Bid <=", "Ask >=", "Ask <=", "Last >=", "Last <=" })
            {
                Map<?, ?> sent = Desk.onEdt(() -> {
                    TriggerController triggers = new TriggerController(side, 0);
                    triggers.getTriggerPanel("BB").setFieldValue("TriggerCondition", condition);
                    return triggers.buildParams(instrument, 0, "99");
                });
                assertEquals(side, condition, FixFieldDecoder.decodeTriggerCondition((String) sent.get("TriggerCondition")));
                assertEquals("2", sent.get("InstrumentID"));
            }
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
