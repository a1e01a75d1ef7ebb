package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The quoting tool as the quoter reaches it: after the login its temporary quoting window shows the quote the
 * quoting server (the stand-in) holds for the user; Quoting > Start All starts it on the server, which pushes the
 * sides' state back (On), and Stop All stops it (a quote set up and sent: QuotingSetupTest); the Excel listener and
 * protection data windows open from the Quoting menu; the protection data window lists the entries of the server, a
 * value typed in a cell is kept, an entry added in its dialog is kept (one with a digit too many is refused by the
 * dialog, one of a trader that no member starts by the server, whose answer the report tells).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuotingToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;
    static QuotingFrame frame;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("quoter", "quoter", "MEMBER1");
        desk.waitForStart("Quoting", "Automatic Quoting");
        desk.waitFor("the temporary quoting window", () -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof QuotingFrame && "Temporary - Automatic Quoting".equals(((QuotingFrame) w).getTitle()))
                    frame = (QuotingFrame) w;
            return frame != null;
        });
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    private static String cells() throws Exception
    {
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(frame, JTable.class.getName()).get(0));
        return Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (int row = 0; row < table.getRowCount(); row++)
                for (int column = 0; column < table.getColumnCount(); column++)
                    b.append(table.getValueAt(row, column)).append('|');
            return b.toString();
        });
    }

    /** Waits until the window's rows hold the text; else fails with what they hold. */
    private static void waitForRows(String what, String text) throws Exception
    {
        try
        {
            desk.waitFor(what, () -> cells().contains(text));
        }
        catch (AssertionError e)
        {
            throw new AssertionError(what + ": " + cells());
        }
    }

    private String held(String table) throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/" + table + ".txt").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aTheServersQuoteShowsInTheQuotingWindow() throws Exception
    {
        waitForRows("the quote Q1 and its sides' state", "Q1|Stopped|Stopped|");
        // the Quote column tells the quote's instrument, not the tool's key of the quote
        assertTrue(cells(), cells().startsWith("MT0001|"));
        assertEquals("Temporary - Automatic Quoting", Desk.onEdt(() -> frame.getTitle()));
    }

    @Test
    public void bStartAllStartsTheQuoteAtTheServerAndStopAllStopsIt() throws Exception
    {
        javax.swing.JMenuItem start = desk.menuItem("Quoting", "Start All");
        Desk.onEdt(() -> {
            Desk.click(start);
            return null;
        });
        waitForRows("the quote on at the server and in the window", "Q1|On|On|");
        assertTrue(held("QTS.QuoteStatus"), held("QTS.QuoteStatus").contains("QID=Q1;54=1;ContribState=2;QuoteState=2"));
        javax.swing.JMenuItem stop = desk.menuItem("Quoting", "Stop All");
        Desk.onEdt(() -> {
            Desk.click(stop);
            return null;
        });
        waitForRows("the quote stopped", "Q1|Stopped|Stopped|");
        assertTrue(held("QTS.QuoteStatus"), held("QTS.QuoteStatus").contains("QID=Q1;54=0;ContribState=0;QuoteState=1"));
    }

    private static String protectionRows(JTable table) throws Exception
    {
        return Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (int row = 0; row < table.getRowCount(); row++)
                for (int column = 0; column < table.getColumnCount(); column++)
                    b.append(table.getValueAt(row, column)).append(column + 1 < table.getColumnCount() ? "|" : "\n");
            return b.toString();
        });
    }

    @Test
    public void hTheProtectionDataWindowListsTheMembersTradersAndKeepsAChangedValue() throws Exception
    {
        // the entries of the traders the bus's ConfigTrader gives the market's members (MEMBER1's T01 and T03); T09, a
        // trader the bus does not know, and MEMBER2, no member of the market, are left out
        java.awt.Window window = desk.open("Quoting", "Protection Data");
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(window, JTable.class.getName()).get(0));
        assertEquals("MTA|MEMBER1|T01|1000|50\nMTA|MEMBER1|T03|500|25\n", protectionRows(table));
        assertEquals("Volume", Desk.onEdt(() -> table.getColumnName(3)));
        typeInCell(table, 1, 3, "1500");
        desk.waitFor("the value kept by the server", () -> held("QTS.ProtectionData").contains("Member=MEMBER1;Trader=T03;Volume=1500;Delta=25"));
        desk.waitFor("the value in the window", () -> protectionRows(table).contains("MTA|MEMBER1|T03|1500|25"));
    }

    /** Types the text in the cell's editor (a double click opens it) and presses Enter. */
    private static void typeInCell(JTable table, int row, int column, String text) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(table, row, column, java.awt.event.MouseEvent.BUTTON1, 2);
            Controls.enter(table.getEditorComponent(), text);
            return null;
        });
    }

    @Test
    public void fTheExcelListenerAndProtectionDataWindowsOpenFromTheQuotingMenu() throws Exception
    {
        java.awt.Window listener = desk.open("Quoting", "XLS Listener");
        assertTrue(listener instanceof it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame.XLSLsnrToolFrame);
        assertEquals("Configuration", Desk.onEdt(() -> ((javax.swing.JFrame) listener).getJMenuBar().getMenu(0).getText()));
        assertTrue(Desk.onEdt(() -> Desk.button((java.awt.Container) listener, "New DS").isShowing()));
        // the data sources' reload (Message.MS.ReloadDataSource, service 40) is subscribed: the window updates itself
        String labels = Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (java.awt.Component c : Desk.find((java.awt.Container) listener, javax.swing.JLabel.class.getName()))
                b.append(((javax.swing.JLabel) c).getText()).append('|');
            return b.toString();
        });
        assertTrue(labels, !labels.contains("Auto update not available"));
        java.awt.Window protection = desk.open("Quoting", "Protection Data");
        assertTrue(protection instanceof it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataToolFrame);
    }

    /** Clicks the button and returns the window it opens. */
    private static java.awt.Window click(java.awt.Container root, String text) throws Exception
    {
        java.util.List<java.awt.Window> before = java.util.Arrays.asList(java.awt.Window.getWindows());
        Desk.onEdt(() -> { Desk.click(Desk.button(root, text)); return null; });
        java.util.concurrent.atomic.AtomicReference<java.awt.Window> opened = new java.util.concurrent.atomic.AtomicReference<java.awt.Window>();
        desk.waitFor("a window opened by " + text, () -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && !before.contains(w))
                    opened.set(w);
            return opened.get() != null;
        });
        return opened.get();
    }

    /**
     * Clicks the window's Add and fills the dialog it opens: the trader typed, the underlying MT0001 and its futures
     * picked, Volume and Delta typed; returns the dialog.
     */
    private static java.awt.Window add(java.awt.Window window, String trader, String volume, String delta) throws Exception
    {
        java.awt.Window dialog = click((java.awt.Container) window, "Add");
        java.util.List<java.awt.Component> fields = Desk.onEdt(() -> Desk.find(dialog, javax.swing.JTextField.class.getName()));
        Desk.onEdt(() -> {
            Controls.type(fields.get(0), trader);
            return null;
        });
        // the underlying picked once the dialog has taken the trader (it lays itself out again)
        Desk.onEdt(() -> {
            Controls.choose((javax.swing.JComboBox<?>) Desk.find(dialog, javax.swing.JComboBox.class.getName()).get(0), "MT0001");
            return null;
        });
        // the group kinds show for the underlying picked
        desk.waitFor("the Futures choice", () -> Desk.button((java.awt.Container) dialog, "Futures").getHeight() > 0);
        Desk.onEdt(() -> {
            Desk.click(Desk.button(dialog, "Futures"));
            Controls.type(fields.get(1), volume);
            Controls.type(fields.get(2), delta);
            return null;
        });
        return dialog;
    }

    @Test
    public void jAnEntryAddedThroughTheDialogIsKeptAndADigitTooManyIsRefused() throws Exception
    {
        java.awt.Window window = desk.open("Quoting", "Protection Data");
        // MEMBER1's T03, Volume 700 and Delta 10.25
        java.awt.Window dialog = add(window, "MEMBER1T03", "700", "10.25");
        // Delta takes 4 characters: the dialog names the value and sends nothing
        java.awt.Window error = click(dialog, "OK");
        assertTrue(Desk.texts((java.awt.Container) error), Desk.texts((java.awt.Container) error).contains("Max digits exceeded: Delta"));
        Desk.onEdt(() -> {
            Desk.click(Desk.button((java.awt.Container) error, "OK"));
            Controls.type(Desk.find(dialog, javax.swing.JTextField.class.getName()).get(2), "30");
            return null;
        });
        assertTrue(!held("QTS.ProtectionData").contains("Volume=700"));
        java.awt.Window report = click(dialog, "OK");
        desk.waitFor("the entry kept by the server", () -> held("QTS.ProtectionData").contains(
                "MarketName=MTA;Member=MEMBER1;Trader=T03;Volume=700;Delta=30;ProtectionType=N;Underlying=MT0001;Version=QUOTER@0;InstrumentGroup=MTADER;Group=futures"));
        // the report read, the window shows the entries as the server now holds them
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) report, "OK")); return null; });
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(window, JTable.class.getName()).get(0));
        desk.waitFor("the new entry in the window", () -> protectionRows(table).contains("MTA|MEMBER1|T03|700|30"));
    }

    @Test
    public void kAnEntryOfATraderNoMemberStartsIsRefusedByTheServer() throws Exception
    {
        java.awt.Window window = desk.open("Quoting", "Protection Data");
        java.awt.Window report = click(add(window, "NOBODY1", "100", "10"), "OK");
        desk.waitFor("the server's refusal in the report", () -> Desk.texts((java.awt.Container) report).contains("No member for NOBODY1 on MTA"));
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) report, "OK")); return null; });
        assertTrue(!held("QTS.ProtectionData").contains("NOBODY"));
    }
}
