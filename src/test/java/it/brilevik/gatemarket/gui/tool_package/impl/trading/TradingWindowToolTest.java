package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The trading tool as a user reaches it: after trader's login the desk's Trading menu holds the trading manager,
 * which opens a trading window.
 */
public class TradingWindowToolTest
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

    @Test
    public void theTradingManagerOpensATradingWindow() throws Exception
    {
        Window window = desk.open("Trading", "Trading Trading Manager");
        assertTrue(String.valueOf(window), window instanceof TradingWindow);
    }
}
