package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The trading tool of obo, whose services are on BB, 1 and MTA: the trading manager follows its orders' status and
 * trades on service 30 of market ALL (the context manager asks a server only for the services and markets of the
 * user's load criteria), so an order obo enters from its trading window shows in the window's orders list.
 */
public class OboTradingWindowTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception
    {
        TradingWindowToolTest.desk = Desk.start(folder.getRoot());
        TradingWindowToolTest.desk.login("obo", "obo", "MEMBER1");
        TradingWindowToolTest.desk.waitForStart("Trading", "Trading Trading Manager");
        TradingWindowToolTest.window = (TradingWindow) TradingWindowToolTest.desk.open("Trading", "Trading Trading Manager");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        TradingWindowToolTest.desk.close();
    }

    @Test
    public void anOrderOboEntersShowsInItsOrdersList() throws Exception
    {
        TradingWindowToolTest.enter("Buy", "IT0002", "77.5", "3");
        TradingWindowToolTest.desk.waitFor("the order in the list",
            () -> TradingWindowToolTest.row(TradingWindowToolTest.window.tableOrders, "BTP 3% 2035", "77.5") != -1);
    }
}
