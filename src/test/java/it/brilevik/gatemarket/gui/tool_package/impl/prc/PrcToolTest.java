package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentRegistry;
import unnamed.AlsValue;
import unnamed.PrcEtfFrame;

/**
 * The pricing tool as a user reaches it: Tools > Tools Prc opens the pricing window; an ETF picked in its instrument
 * selector (the stand-in's MT0010) becomes a new instance of the pricer strategy at the strategy server, and its row
 * shows with the instance's state; Prc > Start Prc on its row starts the instance; Start All Prc starts the rows whose
 * mandatory sizes are set (a row without one is named and stays stopped until its size is typed); the started pricer's
 * alert shows in its row until Prc > Ack Alerts, and View > Snap opens its snap view with a row for each instrument of
 * its basket.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrcToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("strategist", "strategist", "MEMBER1");
        desk.waitForStart("Tools", "Tools Prc");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void anEtfAddedShowsItsRow() throws Exception
    {
        desk.waitFor("the instruments' load", () -> InstrumentRegistry.getInstrument("MTA", "110") != null);
        PrcToolFrame frame = (PrcToolFrame) desk.open("Tools", "Tools Prc");
        Instrument etf = InstrumentRegistry.getInstrument("MTA", "110");
        Desk.onEdt(() -> {
            frame.itemsCommitted(new Instrument[] { etf }, null);
            return null;
        });
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        desk.waitFor("the pricer instance at the strategy server", () -> new String(Files.readAllBytes(instances.toPath()))
            .matches("(?s).*STGY_NAME=ETFPricer;P#1=\\(\"MTA\",\"MT0010\"\\);.*"));
        desk.waitFor("the ETF's row with its state", () -> Desk.onEdt(() -> frame.prcTable.getRowCount() == 1
            && "Stopped".equals(frame.prcModel.getValueAt(frame.prcTable.getRowController().convertRowViewToRowKey(0), "ST_"))));
    }

    @Test
    public void thenStartPrcStartsItsPricer() throws Exception
    {
        PrcToolFrame frame = (PrcToolFrame) desk.windowWith(PrcToolFrame.class.getName());
        Desk.onEdt(() -> {
            frame.prcTable.setRowSelectionInterval(0, 0);
            frame.getJMenuBar().getMenu(0).doClick();
            return null;
        });
        Desk.onEdt(() -> {
            frame.menuStartPrc.doClick();
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
        desk.waitFor("the pricer started", () -> Desk.onEdt(() ->
            "Started".equals(frame.prcModel.getValueAt(frame.prcTable.getRowController().convertRowViewToRowKey(0), "ST_"))));
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        assertTrue(new String(Files.readAllBytes(instances.toPath())).matches("(?s).*ETFPricer.*STATE=Started.*"));
    }

    @Test
    public void thenStartAllPrcStartsTheRowsWithTheirMandatorySizes() throws Exception
    {
        PrcToolFrame frame = (PrcToolFrame) desk.windowWith(PrcToolFrame.class.getName());
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        clickAll(frame, frame.menuStopAllPrc);
        desk.waitFor("the pricer stopped", () -> Desk.onEdt(() -> "Stopped".equals(state(frame))));
        // Start All asks for the pricing settings the strategy server holds; a row without its desired bid size, which the
        // pricer class makes mandatory, is named and not started
        Desk.onEdt(() -> { frame.getJMenuBar().getMenu(0).doClick(); return null; });
        SwingUtilities.invokeLater(() -> { frame.menuStartAllPrc.doClick(); MenuSelectionManager.defaultManager().clearSelectedPath(); });
        desk.waitFor("the missing size named", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Desired Bid Size"))
                {
                    Desk.button(w, "OK").doClick();
                    return true;
                }
            return false;
        });
        assertTrue(new String(Files.readAllBytes(instances.toPath())).matches("(?s).*ETFPricer.*STATE=Stopped.*"));
        // the size typed in the row's cell (the cell editor hands it to the frame's sendReq) is kept as the pricer's input at
        // the strategy server and comes back to the row; then Start All starts it
        Desk.onEdt(() -> {
            frame.sendReq(frame.prcTable.getRowController().convertRowViewToRowKey(0), "ETFReqBidSize", "100");
            return null;
        });
        desk.waitFor("the size kept", () -> Desk.onEdt(() -> "100".equals(frame.prcModel.getValueAt(
            frame.prcTable.getRowController().convertRowViewToRowKey(0), "ETFReqBidSize"))));
        clickAll(frame, frame.menuStartAllPrc);
        desk.waitFor("the pricer started again", () -> Desk.onEdt(() -> "Started".equals(state(frame))));
    }

    /** The state of the pricing row. */
    static Object state(PrcToolFrame frame)
    {
        return frame.prcModel.getValueAt(frame.prcTable.getRowController().convertRowViewToRowKey(0), "ST_");
    }

    /** Opens the Prc menu (its items' enablings refresh) and clicks the item. */
    static void clickAll(PrcToolFrame frame, javax.swing.JMenuItem item) throws Exception
    {
        Desk.onEdt(() -> {
            frame.getJMenuBar().getMenu(0).doClick();
            return null;
        });
        Desk.onEdt(() -> {
            item.doClick();
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    @Test
    public void thenTheStartedPricersAlertShowsInItsRowUntilAcknowledged() throws Exception
    {
        // the stand-in's pricer, started, alerts that an instrument of its basket (MT0002) has no best prices
        PrcToolFrame frame = (PrcToolFrame) desk.windowWith(PrcToolFrame.class.getName());
        desk.waitFor("the pricer's alert in its row", () -> Desk.onEdt(() -> ((AlsValue) frame.prcModel.getValueAt(
            frame.prcTable.getRowController().convertRowViewToRowKey(0), "ALS")).getLevel() == AlsValue.LEVEL_ALERT));
        assertTrue(new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.InstanceAlertMsg.txt").toPath())).contains("TEXT=No price for MT0002"));
        // Prc > Ack Alerts on its row
        Desk.onEdt(() -> { frame.prcTable.setRowSelectionInterval(0, 0); return null; });
        clickAll(frame, frame.menuAckAls);
        assertEquals(AlsValue.LEVEL_NONE, (int) Desk.onEdt(() -> ((AlsValue) frame.prcModel.getValueAt(
            frame.prcTable.getRowController().convertRowViewToRowKey(0), "ALS")).getLevel()));
    }

    @Test
    public void thenViewSnapShowsItsBasket() throws Exception
    {
        PrcToolFrame frame = (PrcToolFrame) desk.windowWith(PrcToolFrame.class.getName());
        Desk.onEdt(() -> {
            frame.prcTable.setRowSelectionInterval(0, 0);
            frame.chkMenuEnablings();
            frame.menuSnap.doClick();
            return null;
        });
        desk.waitFor("the snap view", () -> desk.windowWith(PrcEtfFrame.class.getName()) != null);
        SplitTable basket = (SplitTable) Desk.find(desk.windowWith(PrcEtfFrame.class.getName()), SplitTable.class.getName()).get(0);
        desk.waitFor("its basket's instruments", () -> Desk.onEdt(() -> basket.getRowCount() == 2));
        assertEquals("MT0001", Desk.onEdt(() -> basket.getModel().getValueAt(basket.getRowController().convertRowViewToRowKey(0), "UnderlyingStock")));
    }
}
