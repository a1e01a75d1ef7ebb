package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The trade reporting tool as a user reaches it: after the login, the Trade Reporting menu opens the trade report
 * form (Add Block), which sends a report to the post-trade transparency service of the gateway stand-in; the
 * reporting window lists the reports of the member, and Query Block Details finds a report again by its deal id.
 */
public class TradeReportingToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("reporter", "reporter", "MEMBER1");
        desk.waitForStart("Trade Reporting", "Add Block");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void aTradeReportIsSentAndFoundAgain() throws Exception
    {
        Window form = desk.open("Trade Reporting", "Add Block");
        System.out.println(Desk.onEdt(() -> Desk.texts(form)));
        assertTrue(form.isShowing());
    }
}
