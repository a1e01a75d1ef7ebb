package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.PriceInfoDepthTest;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The ticker window of a user whose price info tool has MTA: ticking MTA in its Markets menu subscribes the market's
 * trades and its OTC trades, and the stand-in's OTC trade of the market shows as a row of the ticker; its Toggle View
 * item shows or hides its toolbar. Its OTC item unticked releases the OTC prices and takes clicks again.
 */
public class TickerOtcPricesTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("deriver", "deriver", "MEMBER1");
        desk.waitForStart("Watching", "Watching Ticker");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    static List<String> cells(Component root) throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> cells = new ArrayList<String>();
            for (Component c : Desk.find(root, JTable.class.getName()))
                for (int row = 0; row < ((JTable) c).getRowCount(); row++)
                    for (int col = 0; col < ((JTable) c).getColumnCount(); col++)
                        cells.add(String.valueOf(((JTable) c).getValueAt(row, col)));
            return cells;
        });
    }

    @Test
    public void tickingMtaShowsTheMarketsOtcTradeAndToggleViewSwitchesTheToolbar() throws Exception
    {
        Window window = desk.open("Watching", "Watching Ticker");
        assertTrue(String.valueOf(window), window instanceof TickerToolFrame);
        Desk.onEdt(() -> { Desk.click(PriceInfoDepthTest.item((JFrame) window, "MTA")); return null; });
        desk.waitFor("the OTC trade of MT0001 in the ticker", () -> cells(window).contains("ALPH") && cells(window).contains("750"));

        // the Toggle View item hides the toolbar, and shows it again
        boolean shown = Desk.onEdt(() -> Desk.find(window, JToolBar.class.getName()).get(0).isVisible());
        Desk.onEdt(() -> { Desk.click(PriceInfoDepthTest.item((JFrame) window, "Toggle View")); return null; });
        assertEquals(!shown, (boolean) Desk.onEdt(() -> Desk.find(window, JToolBar.class.getName()).get(0).isVisible()));
        Desk.onEdt(() -> { Desk.click(PriceInfoDepthTest.item((JFrame) window, "Toggle View")); return null; });
        assertEquals(shown, (boolean) Desk.onEdt(() -> Desk.find(window, JToolBar.class.getName()).get(0).isVisible()));
    }

    @Test
    public void theOtcItemUntickedTakesClicksAgain() throws Exception
    {
        Window window = desk.open("Watching", "Watching Ticker");
        JMenuItem otc = Desk.onEdt(() -> PriceInfoDepthTest.item((JFrame) window, "OTC"));
        Desk.onEdt(() -> { Desk.click(otc); return null; });
        desk.waitFor("the OTC prices subscribed", () -> Desk.onEdt(() -> otc.isSelected() && otc.isEnabled()));
        Desk.onEdt(() -> { Desk.click(otc); return null; });
        // its one feed released, the item is enabled again
        desk.waitFor("the OTC prices released", () -> Desk.onEdt(() -> !otc.isSelected() && otc.isEnabled()));
    }
}
