package it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole;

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

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverMessages;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The quoting console as the user quoter reaches it: Quoting > Quoting Console opens its window, which lists the quotes
 * of every user the quoting server delivers (its QuoteStatus): Start All in the quoting window shows both sides On in both
 * windows; a hand-over asked from a quote's right-click menu is answered in the quoting tool (accepted, or refused with
 * a note), and the answer is told in a window of its own.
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

    /** The quoting tool's temporary window, shown after the login, or null. */
    private static Window quotingWindow()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && "Temporary - Automatic Quoting".equals(w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : null))
                return w;
        return null;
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
        desk.waitFor("the stand-in's Q1", () -> row("Q1") != null && quotingWindow() != null);
        Window quoting = Desk.onEdt(() -> quotingWindow());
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
            Desk.onEdt(() -> { Desk.click(desk.menuItem("Quoting", "Start All")); return null; });
            desk.waitFor("both windows drawn again, Q1 on", () -> row("Q1").contains("|On|On|")
                && drawn.contains(frame) && drawn.contains(quoting));
        }
        finally
        {
            RepaintManager.setCurrentManager(null);
        }
    }

    /** The showing window of that title, or null. */
    private static Window shown(String title) throws Exception
    {
        return Desk.onEdt(() -> java.util.Arrays.stream(Window.getWindows()).filter(w -> w.isShowing()
            && title.equals(w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null))
            .findFirst().orElse(null));
    }

    /** Asks a hand-over of Q1 from its row's right-click menu (Inbound hand-over); returns the quoting tool's window asked. */
    private static Window askHandOver() throws Exception
    {
        desk.waitFor("the stand-in's Q1", () -> row("Q1") != null);
        Controls.popup(desk, frame.table, () -> {
            for (int r = 0; ; r++)
                if ("Q1".equals(frame.table.getValueAt(r, 0)))
                    return frame.table.getCellRect(r, 0, true);
        }, "Inbound hand-over");
        desk.waitFor("the hand-over asked in the quoting tool", () -> shown("Inbound Hand-Over") != null);
        return shown("Inbound Hand-Over");
    }

    /** The text of the console's inbound response, once shown; the window closed by its OK. */
    private static String response() throws Exception
    {
        desk.waitFor("the console's inbound response", () -> shown("Inbound Response") != null);
        Window told = shown("Inbound Response");
        String text = Desk.onEdt(() -> Desk.texts((java.awt.Container) told));
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) told, "OK")); return null; });
        return text;
    }

    @Test
    public void aHandOverTheConsoleAsksIsAcceptedInTheQuotingToolAndToldInTheConsole() throws Exception
    {
        // Inbound hand-over on Q1's right-click menu asks the quote's operator (here quoter itself) for it, through the
        // message service of the stand-in
        Window asked = askHandOver();
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) asked, "Accept")); return null; });
        String text = response();
        assertTrue(text, text.contains(HandOverMessages.acceptedText("QUOTER", "Q1")));
    }

    @Test
    public void bAHandOverRefusedWithANoteIsToldWithIt() throws Exception
    {
        Window asked = askHandOver();
        Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(asked, javax.swing.JTextField.class.getName()))
                Controls.type(c, "busy");
            Desk.click(Desk.button((java.awt.Container) asked, "Refuse"));
            return null;
        });
        String text = response();
        assertTrue(text, text.contains(HandOverMessages.refusedText("QUOTER", "Q1")) && text.contains("busy"));
        desk.waitFor("one answer, one window", () -> shown("Inbound Response") == null);
    }
}
