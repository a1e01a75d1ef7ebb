package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossorderframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java.awt.Component;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.util.ComponentTitledBorder;
import it.brilevik.gatemarket.main.support.Controls;
import unnamed.BrokerMessage;
import unnamed.CrossOrderPanel;
import unnamed.CrossTradePanel;
import unnamed.CrossTradeTicket;
import unnamed.EventBus;

/**
 * The trading window's cross order entry as the desk opens it: a cross order request (CROSS_ORDER, as the book's Cross
 * Order posts it) on an instrument of trader's trading markets opens the entry with the market's cross panel; a size and
 * a price typed and Send enter the member's buy and sell at the gateway stand-in, which meet in a trade, and the
 * trading tool tells the answer; a cross without its size, or below the minimum size, is refused by the panel. A derivatives market's cross (IDEM)
 * goes with the cross trade ticket, which asks for the trader; with one side ticked it is an interbank order, which names
 * its counterparty. An interbank market's cross (BIT_NTI) goes with the cross trade panel, which asks for the party
 * and sends the trading capacity picked in its button's menu.
 */
public class CrossOrderFrameTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Trading", "Trading Trading Manager");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The cross order entry opened for the instrument of the market (EGX, IDEM), with its size and price typed. */
    static CrossOrderFrame entry(String market, String instrumentId, String size, String price) throws Exception
    {
        BrokerMessage request = new BrokerMessage("CROSS_ORDER");
        request.put("Market", market);
        request.put("SubMarketEx", market);
        request.put("InstrumentID", instrumentId);
        EventBus.post(request);
        desk.waitFor("the cross order entry", () -> frame() != null);
        CrossOrderFrame frame = frame();
        Desk.onEdt(() -> {
            Controls.type(Controls.field(frame.getHeader(), "Size"), size);
            Controls.type(Controls.field(frame.getHeader(), "Price"), price);
            return null;
        });
        return frame;
    }

    static CrossOrderFrame frame()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof CrossOrderFrame)
                return (CrossOrderFrame) w;
        return null;
    }

    /** The stand-in's rows of a data file, as field maps. */
    static List<Map<String, String>> rows(String file) throws Exception
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        File f = new File(desk.folder, "gateway/" + file);
        for (String line : f.exists() ? Files.readAllLines(f.toPath()) : List.<String>of())
            if (!line.startsWith("#") && !line.isEmpty())
            {
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (String pair : line.split(";"))
                    row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                rows.add(row);
            }
        return rows;
    }

    static boolean showing(String text)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.texts(w).contains(text))
                return true;
        return false;
    }

    @Test
    public void aCrossOrderEnteredInThePanelTradesAtTheStandIn() throws Exception
    {
        CrossOrderFrame frame = entry("EGX", "201", "40", "12.25");
        assertTrue(String.valueOf(frame.getOrderPanel()), frame.getOrderPanel() instanceof CrossOrderPanel);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the cross's trade", () -> rows("TS.Trades.txt").stream()
            .filter(t -> "EG0001".equals(t.get("InstrumentCode")) && "12.25".equals(t.get("31"))).count() == 2);
        for (Map<String, String> trade : rows("TS.Trades.txt"))
            if ("EG0001".equals(trade.get("InstrumentCode")) && "12.25".equals(trade.get("31")))
            {
                assertEquals("40", trade.get("32"));
                assertEquals("MEMBER1", trade.get("Counterparty"));
            }
        // both sides filled, with the panel's fields (pre-opening processing ticked at the start goes as 0)
        int filled = 0;
        for (Map<String, String> order : rows("orders.txt"))
            if ("EG0001".equals(order.get("InstrumentCode")) && "12.25".equals(order.get("Price")))
            {
                assertEquals("TF", order.get("Status"));
                assertEquals("Cross", order.get("OrderType"));
                assertEquals("0", order.get("ProcInPreOpening"));
                filled++;
            }
        assertEquals(2, filled);
        // the trading tool tells the answer
        desk.waitFor("the notice", () -> showing("order on EG0001 accepted"));
    }

    @Test
    public void aCrossWithoutAValidSizeIsRefusedByThePanel() throws Exception
    {
        int held = rows("orders.txt").size();
        CrossOrderFrame frame = entry("EGX", "201", "", "12.5");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the warning", () -> showing("Size is mandatory"));
        // a size below the instrument's minimum order lot (1)
        Desk.onEdt(() -> {
            Controls.type(Controls.field(frame.getHeader(), "Size"), "0");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the warning", () -> showing("Size (0) must not be less than Min Size (1)"));
        assertEquals(held, rows("orders.txt").size());
        assertTrue(frame.isShowing());
        Desk.onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    @Test
    public void aDerivativesCrossNamesItsTraderInTheTicket() throws Exception
    {
        CrossOrderFrame frame = entry("IDEM", "301", "3", "24100");
        assertTrue(String.valueOf(frame.getOrderPanel()), frame.getOrderPanel() instanceof CrossTradeTicket);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the warning", () -> showing("Trader is mandatory"));
        Desk.onEdt(() -> {
            Controls.type(frame.getHeader().traderID, "T01");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the cross's orders", () -> rows("orders.txt").stream()
            .filter(o -> "FID0001Z26".equals(o.get("InstrumentCode")) && "24100".equals(o.get("Price"))).count() == 2);
        for (Map<String, String> order : rows("orders.txt"))
            if ("FID0001Z26".equals(order.get("InstrumentCode")) && "24100".equals(order.get("Price")))
            {
                assertEquals("TF", order.get("Status"));
                assertEquals("T01", order.get("TraderID"));
                assertEquals("H", order.get("HedgeSpec"));
            }
    }

    @Test
    public void anInterbankMarketsCrossGoesWithTheCrossTradePanel() throws Exception
    {
        CrossOrderFrame frame = entry("BIT_NTI", "401", "5", "99.5");
        assertTrue(String.valueOf(frame.getOrderPanel()), frame.getOrderPanel() instanceof CrossTradePanel);
        // the header's trader row names the party
        assertEquals("PartyID", Desk.onEdt(() -> frame.getHeader().lbTraderID.getText()));
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the warning", () -> showing("PartyID is mandatory"));
        Desk.onEdt(() -> {
            Controls.type(frame.getHeader().traderID, "T01");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the cross's orders", () -> rows("orders.txt").stream()
            .filter(o -> "BIT_NTI".equals(o.get("Market")) && "99.5".equals(o.get("Price"))).count() == 2);
        for (Map<String, String> order : rows("orders.txt"))
            if ("BIT_NTI".equals(order.get("Market")) && "99.5".equals(order.get("Price")))
            {
                // a normal cross, not a BTF one
                assertEquals("5", order.get("CrossType"));
                assertEquals("Cross", order.get("OrderCategory"));
            }
    }

    /** The showing menu item of that text, or null. */
    static AbstractButton item(String text)
    {
        for (Window w : Window.getWindows())
            for (Component c : w.isShowing() ? Desk.find(w, javax.swing.JMenuItem.class.getName()) : List.<Component>of())
                if (c.isShowing() && text.equals(((AbstractButton) c).getText()))
                    return (AbstractButton) c;
        return null;
    }

    /** The cross trade panel's trading capacity picked in its button's menu shows on the button and goes with its side's order. */
    @Test
    public void aCapacityPickedInTheCrossTradePanelGoesWithItsOrder() throws Exception
    {
        CrossOrderFrame frame = entry("BIT_NTI", "401", "6", "99.25");
        AbstractButton capacity = Desk.onEdt(() -> Desk.button(frame.getOrderPanel(), "Third Party"));
        Desk.onEdt(() -> { Desk.click(capacity); return null; });
        desk.waitFor("the capacities offered", () -> item("Riskless") != null);
        Desk.onEdt(() -> { Desk.click(item("Riskless")); return null; });
        assertEquals("Riskless", Desk.onEdt(() -> capacity.getText()));
        Desk.onEdt(() -> {
            Controls.type(frame.getHeader().traderID, "T01");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the cross's buy", () -> rows("orders.txt").stream()
            .anyMatch(o -> "BIT_NTI".equals(o.get("Market")) && "99.25".equals(o.get("Price")) && "0".equals(o.get("Side"))));
        for (Map<String, String> order : rows("orders.txt"))
            if ("BIT_NTI".equals(order.get("Market")) && "99.25".equals(order.get("Price")) && "0".equals(order.get("Side")))
                assertEquals(unnamed.FixValueEncoder.encode("Riskless"), order.get("OwnThirdParty"));
    }

    @Test
    public void aOneSidedCrossIsAnInterbankOrderWithItsCounterparty() throws Exception
    {
        // below the two-sided cross's price, so that the cross's sell meets the cross's own buy
        CrossOrderFrame frame = entry("IDEM", "301", "2", "24000");
        Desk.onEdt(() -> {
            Controls.type(frame.getHeader().traderID, "T01");
            // the ticket's Buyer box, drawn in its side's border
            for (Component c : Desk.find(frame.getOrderPanel(), JComponent.class.getName()))
                if (((JComponent) c).getBorder() instanceof ComponentTitledBorder)
                {
                    Field box = unnamed.ComponentTitledBorder.class.getDeclaredField("component");
                    box.setAccessible(true);
                    AbstractButton side = (AbstractButton) box.get(((JComponent) c).getBorder());
                    // clicked where the border draws it
                    Field at = ComponentTitledBorder.class.getDeclaredField("titleBounds");
                    at.setAccessible(true);
                    if ("Buyer".equals(side.getText()))
                        Controls.click(c, (java.awt.Rectangle) at.get(((JComponent) c).getBorder()));
                }
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the warning", () -> showing("Counterparty is mandatory"));
        Desk.onEdt(() -> {
            JComboBox<?> counterparty = (JComboBox<?>) Desk.find(frame.getHeader().pnInterbank, JComboBox.class.getName()).get(0);
            Controls.type(counterparty, "MEMBER2");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(frame, "Send")));
        desk.waitFor("the buy", () -> rows("orders.txt").stream()
            .anyMatch(o -> "FID0001Z26".equals(o.get("InstrumentCode")) && "24000".equals(o.get("Price"))));
        for (Map<String, String> order : rows("orders.txt"))
            if ("FID0001Z26".equals(order.get("InstrumentCode")) && "24000".equals(order.get("Price")))
            {
                assertEquals("0", order.get("Side"));
                assertEquals("IB", order.get("OrderCategory"));
                assertEquals("MEMBER2", order.get("Counterparty"));
                assertEquals("A", order.get("Status"));
            }
    }
}
