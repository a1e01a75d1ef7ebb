package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket.BasketFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyToolTest;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.BasketInstrument;
import unnamed.InstrumentRegistry;

/**
 * The hedging tool as the strategist reaches it: Tools > Tools Hdg opens the hedging window; an ETF's code typed in its
 * instrument field with Enter (the stand-in's MT0010) becomes a hedge, a new instance of the hedger strategy at the
 * strategy server with the ETF as its input; its row shows with the instance's state, Expand All shows its basket's
 * instruments under it, Start Hedge of its row's popup starts it, Hedging > Hedge opens a basket of its instruments with
 * the hedge's side, size and price of each, and Risk > Remove Hedge stops and removes it, its rows going. An instrument that is no ETF is refused, and no hedge is made of it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HdgToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("strategist", "strategist", "MEMBER1");
        desk.waitForStart("Tools", "Tools Hdg");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The value a split table shows in that row and column. */
    static Object cell(SplitTable table, int row, String column) throws Exception
    {
        return Desk.onEdt(() -> Controls.shown(column, row, table.getLockedTable(), table.getScrollableTable()));
    }

    /** Clicks the first row, opens the window's menu at that index (its items' enablings refresh) and clicks the item. */
    static void onRow(HdgToolFrame frame, int menu, JMenuItem item) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(frame.hdgTable.getLockedTable(), 0, 0, MouseEvent.BUTTON1, 1);
            Desk.click(frame.getJMenuBar().getMenu(menu));
            return null;
        });
        Desk.onEdt(() -> {
            Desk.click(item);
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    @Test
    public void aHedgeOfAnEtfIsMadeShownStartedAndRemoved() throws Exception
    {
        desk.waitFor("the instruments' load", () -> InstrumentRegistry.getInstrument("MTA", "110") != null);
        HdgToolFrame frame = (HdgToolFrame) desk.open("Tools", "Tools Hdg");
        Desk.onEdt(() -> { Controls.pick(frame, "MT0010"); return null; });
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        desk.waitFor("the hedger instance at the strategy server", () -> new String(Files.readAllBytes(instances.toPath()))
            .matches("(?s).*STGY_NAME=ETFRiskManagerHedger;P#1=\\(\"MTA\",\"MT0010\"\\);.*STATE=Stopped.*"));
        desk.waitFor("the hedge's row", () -> frame.hdgTable.getRowCount() == 1 && "Stopped".equals(cell(frame.hdgTable, 0, "ST_")));
        int[] stopped = Desk.onEdt(() -> StgyToolTest.iconShown("ST_", 0, frame.hdgTable.getLockedTable(), frame.hdgTable.getScrollableTable()));
        Desk.onEdt(() -> { Desk.click(frame.getJMenuBar().getMenu(0)); Desk.click(frame.menuExpandAllHdg); return null; });
        desk.waitFor("its basket", () -> frame.hdgTable.getRowCount() == 3);
        assertEquals("MT0001", ((BasketInstrument) cell(frame.hdgTable, 1, "ObjIdTree")).getInstrument().getProperty("VisibleCode"));
        assertEquals("MT0002", ((BasketInstrument) cell(frame.hdgTable, 2, "ObjIdTree")).getInstrument().getProperty("VisibleCode"));
        // the user starts the hedge: Start Hedge of the popup of its row, clicked
        Desk.onEdt(() -> {
            Controls.click(frame.hdgTable.getLockedTable(), 0, 0, MouseEvent.BUTTON1, 1);
            Controls.click(frame.hdgTable.getLockedTable(), 0, 0, MouseEvent.BUTTON3, 1);
            return null;
        });
        desk.waitFor("the row's popup", () -> frame.popup.isShowing());
        Desk.onEdt(() -> { Desk.click(Desk.button(frame.popup, "Start Hedge")); return null; });
        desk.waitFor("the hedge started", () -> "Started".equals(cell(frame.hdgTable, 0, "ST_")));
        // its status reads on screen: the icon of a started hedge is not that of a stopped one
        assertTrue(!java.util.Arrays.equals(stopped, Desk.onEdt(() -> StgyToolTest.iconShown("ST_", 0, frame.hdgTable.getLockedTable(),
            frame.hdgTable.getScrollableTable()))));
        assertTrue(new String(Files.readAllBytes(instances.toPath())).matches("(?s).*ETFRiskManagerHedger.*STATE=Started.*"));
        // Hedging > Hedge on its row opens a basket of its instruments
        onRow(frame, 1, frame.menuHdg);
        desk.waitFor("the basket", () -> desk.windowWith(BasketFrame.class.getName()) != null);
        SplitTable basket = (SplitTable) Desk.find(desk.windowWith(BasketFrame.class.getName()), SplitTable.class.getName()).get(0);
        desk.waitFor("its instruments", () -> basket.getRowCount() == 2);
        assertEquals("MT0001 MT0002", cell(basket, 0, "INSTRUMENT") + " " + cell(basket, 1, "INSTRUMENT"));
        // each instrument's hedge as the started hedger holds it: sold, its units in the basket, at its best bid
        desk.waitFor("the hedge's side, size and price", () -> "40".equals(cell(basket, 0, "HdgSize")));
        assertEquals("Sell 10.12", cell(basket, 0, "HdgSide") + " " + cell(basket, 0, "HdgPrice"));
        // a percentage that no row takes (none is editable) leaves the basket's actions enabled
        JFrame baskets = (JFrame) desk.windowWith(BasketFrame.class.getName());
        Desk.onEdt(() -> {
            Controls.type(Desk.find(baskets, JFormattedTextField.class.getName()).get(0), "50");
            Desk.click(Desk.button(baskets, "%"));
            Desk.click(baskets.getJMenuBar().getMenu(0));
            return null;
        });
        assertTrue(Desk.onEdt(() -> {
            for (int i = 0; i < baskets.getJMenuBar().getMenu(0).getItemCount(); i++)
                if (baskets.getJMenuBar().getMenu(0).getItem(i) != null && "Send All".equals(baskets.getJMenuBar().getMenu(0).getItem(i).getText()))
                    return baskets.getJMenuBar().getMenu(0).getItem(i).isEnabled();
            return false;
        }));
        Desk.onEdt(() -> { MenuSelectionManager.defaultManager().clearSelectedPath(); return null; });
        // Risk > Remove Hedge: the running hedge is stopped, then removed, and its rows go
        onRow(frame, 0, frame.menuRemHdg);
        desk.waitFor("the hedge's rows removed", () -> frame.hdgTable.getRowCount() == 0);
        assertTrue(new String(Files.readAllBytes(instances.toPath())).matches("(?s).*ETFRiskManagerHedger.*STATE=Removed.*"));
    }

    @Test
    public void thenAnInstrumentThatIsNoEtfIsRefused() throws Exception
    {
        HdgToolFrame frame = (HdgToolFrame) desk.windowWith(HdgToolFrame.class.getName());
        // the user types over the ETF the field shows; the refusal is modal: the Enter returns when it closes
        SwingUtilities.invokeLater(() -> Controls.pick(frame, "MT0001"));
        desk.waitFor("the refusal", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("is not an ETF"))
                {
                    Desk.click(Desk.button(w, "OK"));
                    return true;
                }
            return false;
        });
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        assertEquals(1, new String(Files.readAllBytes(instances.toPath())).split("ETFRiskManagerHedger", -1).length - 1);
    }
}
