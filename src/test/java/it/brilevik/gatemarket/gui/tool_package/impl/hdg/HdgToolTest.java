package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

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
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.BasketInstrument;
import unnamed.InstrumentRegistry;

/**
 * The hedging tool as a user reaches it: Tools > Tools Hdg opens the hedging window; an ETF picked in its instrument
 * selector (the stand-in's MT0010) becomes a hedge, a new instance of the hedger strategy at the strategy server with
 * the ETF as its input; its row shows with the instance's state, Expand All shows its basket's instruments under it,
 * Risk > Start Hedge starts it, Hedging > Hedge opens a basket of its instruments with the hedge's side, size and price
 * of each, and Remove Hedge stops and removes
 * it, its rows going. An instrument that is no ETF is refused, and no hedge is made of it.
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

    /** What the instrument selector hands on when the user picks the instrument. */
    static void pick(HdgToolFrame frame, Instrument instrument) throws Exception
    {
        Desk.onEdt(() -> {
            frame.itemsCommitted(new Instrument[] { instrument }, null);
            return null;
        });
    }

    /** The value the hedging table shows in that row and column. */
    static Object cell(HdgToolFrame frame, int row, String column) throws Exception
    {
        return Desk.onEdt(() -> frame.hdgModel.getValueAt(frame.hdgTable.getRowController().convertRowViewToRowKey(row), column));
    }

    /** Selects the first row, opens the window's menu at that index (its items' enablings refresh) and clicks the item. */
    static void onRow(HdgToolFrame frame, int menu, JMenuItem item) throws Exception
    {
        Desk.onEdt(() -> {
            frame.hdgTable.setRowSelectionInterval(0, 0);
            frame.getJMenuBar().getMenu(menu).doClick();
            return null;
        });
        Desk.onEdt(() -> {
            item.doClick();
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    @Test
    public void aHedgeOfAnEtfIsMadeShownStartedAndRemoved() throws Exception
    {
        desk.waitFor("the instruments' load", () -> InstrumentRegistry.getInstrument("MTA", "110") != null);
        HdgToolFrame frame = (HdgToolFrame) desk.open("Tools", "Tools Hdg");
        pick(frame, InstrumentRegistry.getInstrument("MTA", "110"));
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        desk.waitFor("the hedger instance at the strategy server", () -> new String(Files.readAllBytes(instances.toPath()))
            .matches("(?s).*STGY_NAME=ETFRiskManagerHedger;P#1=\\(\"MTA\",\"MT0010\"\\);.*STATE=Stopped.*"));
        desk.waitFor("the hedge's row", () -> frame.hdgTable.getRowCount() == 1 && "Stopped".equals(cell(frame, 0, "ST_")));
        Desk.onEdt(() -> { frame.menuExpandAllHdg.doClick(); return null; });
        desk.waitFor("its basket", () -> frame.hdgTable.getRowCount() == 3);
        assertEquals("MT0001", ((BasketInstrument) cell(frame, 1, "ObjIdTree")).getInstrument().getProperty("VisibleCode"));
        assertEquals("MT0002", ((BasketInstrument) cell(frame, 2, "ObjIdTree")).getInstrument().getProperty("VisibleCode"));
        // the user starts the hedge: Risk > Start Hedge on its row
        onRow(frame, 0, frame.menuStartHdg);
        desk.waitFor("the hedge started", () -> "Started".equals(cell(frame, 0, "ST_")));
        assertTrue(new String(Files.readAllBytes(instances.toPath())).matches("(?s).*ETFRiskManagerHedger.*STATE=Started.*"));
        // Hedging > Hedge on its row opens a basket of its instruments
        onRow(frame, 1, frame.menuHdg);
        desk.waitFor("the basket", () -> desk.windowWith(BasketFrame.class.getName()) != null);
        SplitTable basket = (SplitTable) Desk.find(desk.windowWith(BasketFrame.class.getName()), SplitTable.class.getName()).get(0);
        desk.waitFor("its instruments", () -> basket.getRowCount() == 2);
        assertEquals("MT0001 MT0002", Desk.onEdt(() -> basket.getModel().getValueAt(basket.getRowController().convertRowViewToRowKey(0), "INSTRUMENT")
            + " " + basket.getModel().getValueAt(basket.getRowController().convertRowViewToRowKey(1), "INSTRUMENT")));
        // each instrument's hedge as the started hedger holds it: sold, its units in the basket, at its best bid
        desk.waitFor("the hedge's side, size and price", () -> Desk.onEdt(() -> {
            Object first = basket.getRowController().convertRowViewToRowKey(0);
            return "40".equals(basket.getModel().getValueAt(first, "HdgSize"));
        }));
        Object first = Desk.onEdt(() -> basket.getRowController().convertRowViewToRowKey(0));
        assertEquals("Sell 10.12", Desk.onEdt(() -> basket.getModel().getValueAt(first, "HdgSide") + " " + basket.getModel().getValueAt(first, "HdgPrice")));
        // the size typed in the basket goes to the hedger as its request inputs (the adapter's StrategyActionRequest:
        // Submit.SM.ModInpVarsVal, NAME#n/VALUE#n), kept at the strategy server as the inputs HdgReqSize and HdgReqType
        BasketFrame basketFrame = (BasketFrame) desk.windowWith(BasketFrame.class.getName());
        Desk.onEdt(() -> { basketFrame.submitPars(first, (BasketInstrument) basket.getModel().getValueAt(first, "INSTRUMENT"), "HdgSize", "30", "1"); return null; });
        desk.waitFor("the hedge request kept", () -> new String(Files.readAllBytes(instances.toPath()))
            .matches("(?s).*STGY_NAME=ETFRiskManagerHedger;(?=[^\\n]*P#4=30;)(?=[^\\n]*P#6=1;).*"));
        // Risk > Remove Hedge: the running hedge is stopped, then removed, and its rows go
        onRow(frame, 0, frame.menuRemHdg);
        desk.waitFor("the hedge's rows removed", () -> frame.hdgTable.getRowCount() == 0);
        assertTrue(new String(Files.readAllBytes(instances.toPath())).matches("(?s).*ETFRiskManagerHedger.*STATE=Removed.*"));
    }

    @Test
    public void thenAnInstrumentThatIsNoEtfIsRefused() throws Exception
    {
        HdgToolFrame frame = (HdgToolFrame) desk.windowWith(HdgToolFrame.class.getName());
        // the refusal is modal: the pick returns when it closes
        Instrument stock = InstrumentRegistry.getInstrument("MTA", "101");
        SwingUtilities.invokeLater(() -> frame.itemsCommitted(new Instrument[] { stock }, null));
        desk.waitFor("the refusal", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("is not an ETF"))
                {
                    Desk.button(w, "OK").doClick();
                    return true;
                }
            return false;
        });
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        assertEquals(1, new String(Files.readAllBytes(instances.toPath())).split("ETFRiskManagerHedger", -1).length - 1);
    }
}
