package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyToolTest;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentRegistry;
import unnamed.AlsValue;
import unnamed.PrcEtfFrame;

/**
 * The pricing tool as the strategist reaches it: Tools > Tools Prc opens the pricing window; an ETF's code typed in its
 * instrument field with Enter (the stand-in's MT0010) becomes a new instance of the pricer strategy at the strategy server, and its row
 * shows with the instance's state; Prc > Start Prc on its row starts the instance and Start All Prc the rows, whose
 * mandatory sizes are set (a row without one is named and stays stopped until its size is typed in its cell); the started pricer's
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
        // the user types the ETF's code and Enter in the window's instrument field
        Desk.onEdt(() -> { Controls.pick(frame, "MT0010"); return null; });
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        desk.waitFor("the pricer instance at the strategy server", () -> new String(Files.readAllBytes(instances.toPath()))
            .matches("(?s).*STGY_NAME=ETFPricer;P#1=\\(\"MTA\",\"MT0010\"\\);.*"));
        desk.waitFor("the ETF's row with its state", () -> frame.prcTable.getRowCount() == 1 && "Stopped".equals(shown(frame, "ST_")));
    }

    @Test
    public void thenStartPrcStartsItsPricer() throws Exception
    {
        PrcToolFrame frame = (PrcToolFrame) desk.windowWith(PrcToolFrame.class.getName());
        clickRow(frame);
        clickAll(frame, frame.menuStopPrc);
        desk.waitFor("the pricer stopped", () -> "Stopped".equals(shown(frame, "ST_")));
        clickAll(frame, frame.menuStartPrc);
        desk.waitFor("the pricer started", () -> "Started".equals(shown(frame, "ST_")));
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        assertTrue(new String(Files.readAllBytes(instances.toPath())).matches("(?s).*ETFPricer.*STATE=Started.*"));
    }

    @Test
    public void thenStartAllPrcStartsTheRowsWithTheirMandatorySizes() throws Exception
    {
        PrcToolFrame frame = (PrcToolFrame) desk.windowWith(PrcToolFrame.class.getName());
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        clickAll(frame, frame.menuStopAllPrc);
        desk.waitFor("the pricer stopped", () -> "Stopped".equals(shown(frame, "ST_")));
        int[] stopped = Desk.onEdt(() -> StgyToolTest.iconShown("ST_", 0, frame.prcTable.getLockedTable(), frame.prcTable.getScrollableTable()));
        // Start Prc on its row, as Start All, which asks for the pricing settings the strategy server holds: a row without
        // its desired bid size, which the pricer class makes mandatory, is named and not started
        clickRow(frame);
        for (JMenuItem item : new JMenuItem[] { frame.menuStartPrc, frame.menuStartAllPrc })
        {
            Desk.onEdt(() -> { Desk.click(frame.getJMenuBar().getMenu(0)); return null; });
            SwingUtilities.invokeLater(() -> { Desk.click(item); MenuSelectionManager.defaultManager().clearSelectedPath(); });
            desk.waitFor("the missing size named", () -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && Desk.texts(w).contains("Desired Bid Size"))
                    {
                        Desk.click(Desk.button(w, "OK"));
                        return true;
                    }
                return false;
            });
            assertTrue(new String(Files.readAllBytes(instances.toPath())).matches("(?s).*ETFPricer.*STATE=Stopped.*"));
        }
        // the size typed in the row's cell (double-click, the size, Enter) is kept as the pricer's input at the strategy
        // server and comes back to the row; then Start All starts it
        JTable sizes = Desk.onEdt(() -> Controls.shown("ETFReqBidSize", 0, frame.prcTable.getLockedTable()) != null
            ? frame.prcTable.getLockedTable() : frame.prcTable.getScrollableTable());
        // the start's row updates may still come in as the user double-clicks: the size is typed only in its own cell's
        // editor, and typed again if an update ended the edit before the row kept it
        int column = Desk.onEdt(() -> sizes.getColumnModel().getColumnIndex("ETFReqBidSize"));
        for (int attempt = 1; ; attempt++)
        {
            Desk.onEdt(() -> {
                Controls.click(sizes, 0, column, MouseEvent.BUTTON1, 2);
                return null;
            });
            try
            {
                Desk.waitFor("the size cell's editor", () -> sizes.isEditing() && sizes.getEditingRow() == 0
                    && sizes.getEditingColumn() == column, attempt < 3 ? 5000 : Desk.TIMEOUT);
                Desk.onEdt(() -> {
                    Controls.enter(sizes.getEditorComponent(), "100");
                    return null;
                });
                Desk.waitFor("the size kept", () -> "100".equals(shown(frame, "ETFReqBidSize")), attempt < 3 ? 15000 : Desk.TIMEOUT);
                break;
            }
            catch (AssertionError e)
            {
                if (attempt == 3)
                    throw e;
                // an edit left open (its Enter not taken) is dropped, not kept by the next double-click: kept, the size would
                // go out twice, and the second, sent while the first is going, is refused (Command On Going) as an error in the row
                Desk.onEdt(() -> {
                    if (sizes.isEditing())
                        sizes.getCellEditor().cancelCellEditing();
                    return null;
                });
            }
        }
        clickAll(frame, frame.menuStartAllPrc);
        desk.waitFor("the pricer started again", () -> "Started".equals(shown(frame, "ST_")));
        // its status reads on screen: the icon of a started pricer is not that of a stopped one
        assertTrue(!java.util.Arrays.equals(stopped, Desk.onEdt(() -> StgyToolTest.iconShown("ST_", 0, frame.prcTable.getLockedTable(),
            frame.prcTable.getScrollableTable()))));
    }

    /** The value the pricing table shows in its first row under that column. */
    static Object shown(PrcToolFrame frame, String column)
    {
        return Controls.shown(column, 0, frame.prcTable.getLockedTable(), frame.prcTable.getScrollableTable());
    }

    /** Clicks the pricing table's first row. */
    static void clickRow(PrcToolFrame frame) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(frame.prcTable.getLockedTable(), 0, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
    }

    /** Opens the menu that holds the item (its items' enablings refresh) and clicks the item. */
    static void clickAll(PrcToolFrame frame, javax.swing.JMenuItem item) throws Exception
    {
        Desk.onEdt(() -> {
            Desk.click(((javax.swing.JMenu) ((javax.swing.JPopupMenu) item.getParent()).getInvoker()));
            return null;
        });
        Desk.onEdt(() -> {
            Desk.click(item);
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    @Test
    public void thenTheStartedPricersAlertShowsInItsRowUntilAcknowledged() throws Exception
    {
        // the stand-in's pricer, started, alerts that an instrument of its basket (MT0002) has no best prices
        PrcToolFrame frame = (PrcToolFrame) desk.windowWith(PrcToolFrame.class.getName());
        desk.waitFor("the pricer's alert in its row", () -> ((AlsValue) shown(frame, "ALS")).getLevel() == AlsValue.LEVEL_ALERT);
        assertTrue(new String(Files.readAllBytes(new File(desk.folder, "gateway/SM.InstanceAlertMsg.txt").toPath())).contains("TEXT=No price for MT0002"));
        // Prc > Ack Alerts on its row
        clickRow(frame);
        clickAll(frame, frame.menuAckAls);
        assertEquals(AlsValue.LEVEL_NONE, (int) Desk.onEdt(() -> ((AlsValue) shown(frame, "ALS")).getLevel()));
    }

    @Test
    public void thenViewSnapShowsItsBasket() throws Exception
    {
        PrcToolFrame frame = (PrcToolFrame) desk.windowWith(PrcToolFrame.class.getName());
        clickRow(frame);
        clickAll(frame, frame.menuSnap);
        desk.waitFor("the snap view", () -> desk.windowWith(PrcEtfFrame.class.getName()) != null);
        SplitTable basket = (SplitTable) Desk.find(desk.windowWith(PrcEtfFrame.class.getName()), SplitTable.class.getName()).get(0);
        desk.waitFor("its basket's instruments", () -> Desk.onEdt(() -> basket.getRowCount() == 2));
        assertEquals("MT0001", String.valueOf(Desk.onEdt(() -> Controls.shown("UnderlyingStock", 0, basket.getLockedTable(), basket.getScrollableTable()))));
    }
}
