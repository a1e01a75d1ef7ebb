package it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.RepaintManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverMessages;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The quoting console as the user quoter reaches it: Quoting > Quoting Console opens its window, which lists the quotes
 * of every user the quoting server delivers (its QuoteStatus): a quote's sides show their states, a quote the server
 * ends (ContribState 11) leaves, and a fall of a quoting server's link (its monitor delivery) marks that server's
 * quotes Market Down; a hand-over asked from a quote's right-click menu is answered in the quoting tool, and the answer is
 * told in a window of its own.
 */
public class QuotingConsoleToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;
    static QuotingConsoleFrame frame;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("quoter", "quoter", "MEMBER1");
        desk.waitForStart("Quoting", "Quoting Console");
        Window w = desk.open("Quoting", "Quoting Console");
        assertTrue(w.getClass().getName(), w instanceof QuotingConsoleFrame);
        frame = (QuotingConsoleFrame) w;
        assertTrue(frame.getTitle(), frame.getTitle().startsWith("Quoting Console"));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    private static String row(String qid) throws Exception
    {
        return Desk.onEdt(() -> {
            JTable table = frame.table;
            for (int r = 0; r < table.getRowCount(); r++)
                if (qid.equals(table.getValueAt(r, 0)))
                {
                    StringBuilder b = new StringBuilder();
                    for (int c = 0; c < table.getColumnCount(); c++)
                        b.append(table.getValueAt(r, c)).append('|');
                    return b.toString();
                }
            return null;
        });
    }

    private static void status(String data) throws Exception
    {
        Desk.onEdt(() -> { frame.tool.onQuoteStatus(data, "MTA"); return null; });
    }

    @Test
    public void theStandInsQuotesAreListed() throws Exception
    {
        desk.waitFor("the stand-in's Q1", () -> row("Q1") != null);
        assertTrue(row("Q1"), row("Q1").startsWith("Q1|Alpha Energia|"));
    }

    @Test
    public void startAllInTheQuotingWindowRedrawsItAndTheConsoleWithTheSidesOn() throws Exception
    {
        desk.waitFor("the stand-in's Q1", () -> row("Q1") != null && QuotingTool.tmpQuotingFrame != null);
        List<Window> drawn = new CopyOnWriteArrayList<Window>();
        RepaintManager.setCurrentManager(new RepaintManager() {
            public void addDirtyRegion(Window w, int x, int y, int width, int height)
            {
                drawn.add(w);
                super.addDirtyRegion(w, x, y, width, height);
            }
        });
        try
        {
            Desk.onEdt(() -> { desk.menuItem("Quoting", "Start All").doClick(); return null; });
            desk.waitFor("both windows drawn again, Q1 on", () -> row("Q1").contains("|On|On|")
                && drawn.contains(frame) && drawn.contains(QuotingTool.tmpQuotingFrame));
        }
        finally
        {
            RepaintManager.setCurrentManager(null);
        }
    }

    @Test
    public void aQuoteStatusShowsTheQuoteAndItsEndRemovesIt() throws Exception
    {
        status("QID=QC1;54=2;InstrumentID=101;MarketName=MTA;ServerName=GATEWAY;ContribState=2;QuoteState=7;10041=10.5;");
        assertEquals("QC1|Alpha Energia|" + Market.formatName("MTA", "MTA") + "|GATEWAY|On|Off|CONNECTION_UP|", row("QC1"));
        // a side of its own: only the ask changes
        status("QID=QC1;54=0;QuoteState=2;");
        assertTrue(row("QC1"), row("QC1").contains("|On|On|"));
        // no side: the status is dropped
        status("QID=QC1;QuoteState=1;");
        assertTrue(row("QC1"), row("QC1").contains("|On|On|"));
        status("QID=QC1;54=2;ContribState=11;");
        assertEquals(null, row("QC1"));
        // an ended quote the console never had is not shown
        status("QID=QC2;54=2;InstrumentID=102;MarketName=MTA;ContribState=11;");
        assertEquals(null, row("QC2"));
    }

    @Test
    public void aQuotingServerLinkThatFallsMarksItsQuotesMarketDown() throws Exception
    {
        status("QID=QC3;54=2;InstrumentID=102;MarketName=MTA;ServerName=GATEWAY;QuoteState=2;");
        status("QID=QC4;54=2;InstrumentID=101;MarketName=MTA;ServerName=OTHER;QuoteState=2;");
        ToolIdentifier unit = new ToolIdentifier();
        unit.setProperty("CLS", QuotingConsoleTool.QUOTING_MONITOR_DELIVERY);
        unit.setProperty("MKT", "MTA");
        unit.setProperty("SVR", "GATEWAY");
        unit.setProperty("SubMarketEx", "MTA");
        Desk.onEdt(() -> { frame.tool._onUnitStatusData(unit, null, "CONNECTION_CRASH", 0, null); return null; });
        assertTrue(row("QC3"), row("QC3").endsWith("|Market Down|Market Down|CONNECTION_CRASH|"));
        assertTrue(row("QC4"), row("QC4").endsWith("|On|On|CONNECTION_UP|"));
    }

    /** The showing window of that title, or null. */
    private static Window shown(String title) throws Exception
    {
        return Desk.onEdt(() -> java.util.Arrays.stream(Window.getWindows()).filter(w -> w.isShowing()
            && title.equals(w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null))
            .findFirst().orElse(null));
    }

    @Test
    public void aHandOverTheConsoleAsksIsAcceptedInTheQuotingToolAndToldInTheConsole() throws Exception
    {
        // Inbound hand-over on Q1's right-click menu asks the quote's operator (here quoter itself) for it, through the
        // message service of the stand-in
        desk.waitFor("the stand-in's Q1", () -> row("Q1") != null);
        Desk.onEdt(() -> {
            JTable table = frame.table;
            for (int r = 0; r < table.getRowCount(); r++)
                if ("Q1".equals(table.getValueAt(r, 0)))
                {
                    java.awt.Rectangle cell = table.getCellRect(r, 0, true);
                    table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        java.awt.event.InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3));
                }
            return null;
        });
        desk.waitFor("the row's menu", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                for (java.awt.Component menu : w.isShowing() ? Desk.find(w, javax.swing.JPopupMenu.class.getName()) : List.<java.awt.Component>of())
                    if (menu.isShowing())
                    {
                        Desk.button((java.awt.Container) menu, "Inbound hand-over").doClick();
                        return true;
                    }
            return false;
        }));
        desk.waitFor("the hand-over asked in the quoting tool", () -> shown("Inbound Hand-Over") != null);
        Window asked = shown("Inbound Hand-Over");
        Desk.onEdt(() -> { Desk.button((java.awt.Container) asked, "Accept").doClick(); return null; });
        desk.waitFor("the console's inbound response", () -> shown("Inbound Response") != null);
        Window told = shown("Inbound Response");
        String text = Desk.onEdt(() -> Desk.texts((java.awt.Container) told));
        Desk.onEdt(() -> { told.dispose(); return null; });
        assertTrue(text, text.contains(HandOverMessages.acceptedText("QUOTER", "Q1")));
    }

    @Test
    public void aRefusedHandOverIsToldWithItsNoteAndOneWithoutResponseCodeIsDropped() throws Exception
    {
        Desk.onEdt(() -> { frame.tool.onHandOverResponse("QID=Q9;GMOperator=trader;UserResponse=" + HandOverMessages.USER_REFUSED + ";"); return null; });
        Desk.onEdt(() -> {
            frame.tool.onHandOverResponse("ResponseCode=" + HandOverMessages.RESPONSE_ANSWERED + ";QID=Q9;GMOperator=trader;UserResponse="
                                          + HandOverMessages.USER_REFUSED + ";Note=busy;");
            return null;
        });
        Window[] told = new Window[1];
        desk.waitFor("the inbound response", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof java.awt.Dialog && "Inbound Response".equals(((java.awt.Dialog) w).getTitle()))
                    told[0] = told[0] == null ? w : told[0];
            return told[0] != null;
        }));
        String text = Desk.onEdt(() -> Desk.texts((java.awt.Container) told[0]));
        assertTrue(text, text.contains(HandOverMessages.refusedText("trader", "Q9")) && text.contains("busy"));
        assertEquals("one answer, one window", 1, (long) Desk.onEdt(() -> java.util.Arrays.stream(Window.getWindows())
            .filter(w -> w.isShowing() && w instanceof java.awt.Dialog && "Inbound Response".equals(((java.awt.Dialog) w).getTitle())).count()));
        Desk.onEdt(() -> { told[0].dispose(); return null; });
    }
}
