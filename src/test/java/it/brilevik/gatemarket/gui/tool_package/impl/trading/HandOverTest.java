package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The hand-over messages between traders (service 40): the trading manager subscribes them for its user; an outbound
 * hand-over of an order addressed to trader reaches trader's desk as the hand-over dialog, whose Accept answers it, and
 * the answer comes back to the one who asked; one left unanswered times out: the one who asked is told, and the dialog
 * of the one asked is closed to an answer.
 */
public class HandOverTest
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
        TradingWindowToolTest.window = (TradingWindow) desk.open("Trading", "Trading Trading Manager");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The showing window of that title, or null. */
    static Window titled(String title)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && (w instanceof JDialog && title.equals(((JDialog) w).getTitle())
                                  || w instanceof JFrame && title.equals(((JFrame) w).getTitle())))
                return w;
        return null;
    }

    /** Enters a buy order at the price and hands it over to trader (the desk's own user); the hand-over dialog. */
    static Window handOver(String price) throws Exception
    {
        TradingWindow window = TradingWindowToolTest.window;
        TradingWindowToolTest.enter("Buy", "IT0002", price, "3");
        desk.waitFor("the order in the list", () -> TradingWindowToolTest.row(window.tableOrders, "BTP 3% 2035", price) != -1);
        pid = Desk.onEdt(() -> String.valueOf(TradingWindowToolTest.shown(window.tableOrders,
            TradingWindowToolTest.row(window.tableOrders, "BTP 3% 2035", price), "PID")));
        window.tradingTool.submitOutboundHandOver("GMOperator=trader;RequestedGMOperator=trader;Market=BB;PID=" + pid
            + ";ServerName=GATEWAY;MessageStatus=1;", pid, "trader", pid);
        desk.waitFor("the hand-over dialog", () -> titled("Outbound Hand-over Request") != null);
        return titled("Outbound Hand-over Request");
    }

    static String pid;

    /** Whether a showing message window of that title holds the words. */
    static boolean shown(String title, String words)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JFrame && title.equals(((JFrame) w).getTitle()) && Desk.texts((JFrame) w).toLowerCase().contains(words))
                return true;
        return false;
    }

    @Test
    public void anUnansweredHandOverTimesOut() throws Exception
    {
        System.setProperty("gateway.handOverTimeout", "1");
        try
        {
            Window dialog = handOver("72");
            desk.waitFor("the timeout", () -> shown("Error", "your outbound hand-over request to user <trader> for order/proposal <" + pid + "> has timed out"));
            desk.waitFor("the request closed", () -> !Desk.button((JDialog) dialog, "Accept").isEnabled());
            Desk.onEdt(() -> { dialog.dispose(); return null; });
        }
        finally
        {
            System.clearProperty("gateway.handOverTimeout");
        }
    }

    @Test
    public void anOutboundHandOverIsAskedAndAnswered() throws Exception
    {
        Window dialog = handOver("71");
        assertTrue(Desk.texts((JDialog) dialog), Desk.texts((JDialog) dialog).contains("User <trader> hands this order/proposal over to you"));
        Desk.onEdt(() -> {
            AbstractButton accept = Desk.button((JDialog) dialog, "Accept");
            Controls.click(accept, new java.awt.Rectangle(accept.getSize()));
            return null;
        });
        desk.waitFor("the answer", () -> shown("Information", "user <trader> has accepted your outbound hand-over request for order/proposal <" + pid + ">"));
    }
}
