package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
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

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.Quote2;

/**
 * The quoting tool as the quoter reaches it: after the login its temporary quoting window shows the quote the
 * quoting server (the stand-in) holds for the user; Quoting > Start All starts it on the server, which pushes the
 * sides' state back (On), and Stop All stops it; a changed setup is submitted and kept by the server, and one for a
 * quote the server does not hold is refused, the quote's status telling so; a new quote's setup gets its QID from the
 * server; the tool's protection data is asked of the server; the Excel listener and protection data windows open
 * from the Quoting menu; a command the server refuses shows on its quote.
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
        desk.waitFor("the temporary quoting window", () -> QuotingTool.tmpQuotingFrame != null);
        frame = QuotingTool.tmpQuotingFrame;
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

    private static QuotingTool tool() throws Exception
    {
        Field f = QuotingFrame.class.getDeclaredField("tool");
        f.setAccessible(true);
        return (QuotingTool) f.get(frame);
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
            start.doClick();
            return null;
        });
        waitForRows("the quote on at the server and in the window", "Q1|On|On|");
        assertTrue(held("QTS.QuoteStatus"), held("QTS.QuoteStatus").contains("QID=Q1;54=1;ContribState=2;QuoteState=2"));
        // a quote quoting is not started again: the server gets no command (its state stays as it is)
        Quote2 quote = QuotingTool.getQuoteByClientId("Q1");
        assertEquals(false, tool().isValidCommand(quote, QuotingFrame.START, 1));
        javax.swing.JMenuItem stop = desk.menuItem("Quoting", "Stop All");
        Desk.onEdt(() -> {
            stop.doClick();
            return null;
        });
        waitForRows("the quote stopped", "Q1|Stopped|Stopped|");
        assertTrue(held("QTS.QuoteStatus"), held("QTS.QuoteStatus").contains("QID=Q1;54=0;ContribState=0;QuoteState=1"));
    }

    @Test
    public void cAChangedSetupIsKeptAndOneOfAnUnknownQuoteRefused() throws Exception
    {
        Quote2 quote = QuotingTool.getQuoteByClientId("Q1");
        tool().submitQSetup(quote.getQuoteId(), "MTA", "MTA", null, "QID=Q1;132=10.15;");
        desk.waitFor("the setup kept", () -> held("QTS.UserQuotes").contains("QID=Q1;") && held("QTS.UserQuotes").contains("132=10.15;"));

        tool().submitQSetup(quote.getQuoteId(), "MTA", "MTA", null, "QID=Q9;132=10.2;");
        desk.waitFor("the setup refused", () -> {
            // sent before the first setup's answer came, the context server holds it back (Command On Going): again
            if ("Setup failed: Command On Going".equals(quote.getStatus()))
            {
                quote.setStatus(null);
                tool().submitQSetup(quote.getQuoteId(), "MTA", "MTA", null, "QID=Q9;132=10.2;");
            }
            return String.valueOf(quote.getStatus()).equals("Setup failed: Quote not found: Q9");
        });
        assertTrue(!held("QTS.UserQuotes").contains("Q9"));
    }

    @Test
    public void dANewSetupGetsItsQidFromTheServer() throws Exception
    {
        Quote2 quote = new Quote2(QuotingTool.buildUniqueId("MT0001"), new unnamed.QuoteItem("MT0001", null), "MTA");
        QuotingTool.putQuote(quote);
        tool().submitQSetup(quote.getQuoteId(), "MTA", "MTA", null,
            "MarketName=MTA;ClassName=TwoSided;InstrumentID=101;InstrumentCode=MT0001;ProposalReference=" + quote.getQuoteId() + ";");
        desk.waitFor("the QID the server gives", () -> "Q2".equals(quote.getQid()));
        assertTrue(held("QTS.UserQuotes"), held("QTS.UserQuotes").contains("QID=Q2;GMOperator=quoter;MarketName=MTA;"));
        assertTrue(held("QTS.QuoteStatus").contains("QID=Q2;54=1;ContribState=0"));
    }

    @Test
    public void eTheToolsProtectionDataIsAskedOfTheServer() throws Exception
    {
        desk.waitFor("the tool's protection entries", () -> ProtectionDataModel.toolEntries.size() == 4);
        assertEquals("T01", ((java.util.Properties) ProtectionDataModel.toolEntries.get(0)).getProperty("Trader"));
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
        Desk.onEdt(() -> {
            table.setValueAt("1500", 1, 3);
            return null;
        });
        desk.waitFor("the value kept by the server", () -> held("QTS.ProtectionData").contains("Member=MEMBER1;Trader=T03;Volume=1500;Delta=25"));
        desk.waitFor("the value in the window", () -> protectionRows(table).contains("MTA|MEMBER1|T03|1500|25"));
    }

    @Test
    public void iAValueOfAnEntryTheServerDoesNotHoldIsRefused() throws Exception
    {
        java.awt.Window window = desk.open("Quoting", "Protection Data");
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(window, JTable.class.getName()).get(0));
        // the server no longer holds the entry the window shows (another desk's change, say)
        ((java.util.Properties) ProtectionDataModel.protectionEntries.get(0)).setProperty("Trader", "T07");
        Desk.onEdt(() -> {
            table.setValueAt("9", 0, 4);
            return null;
        });
        javax.swing.JLabel answer = Desk.onEdt(() -> (javax.swing.JLabel) ((javax.swing.JFrame) window).getContentPane().getComponent(1));
        desk.waitFor("the server's refusal", () -> "No protection data for MEMBER1T07 on MTA".equals(answer.getText()));
        assertTrue(held("QTS.ProtectionData").contains("Trader=T01;Volume=1000;Delta=50"));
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

    @Test
    public void gACommandTheServerRefusesShowsOnTheQuote() throws Exception
    {
        // a quote the tool holds under a QID the server does not (Q8), ready on its bid side
        Quote2 quote = new Quote2(QuotingTool.buildUniqueId("MT0001"), new unnamed.QuoteItem("MT0001", null), "MTA");
        quote.setClientDefinedId("Q8", false);
        quote.setContribClass(unnamed.ContribClass.find("TwoSided"));
        quote.setMarketKey("MTA");
        java.util.Properties status = new java.util.Properties();
        status.setProperty("PrimaryStatus", "2");
        quote.updateFromProperties(status);
        QuotingTool.registerClientId("Q8", quote.getQuoteKey());
        QuotingTool.putQuote(quote);
        tool().sendCommand(quote, QuotingFrame.START, 1, null, null);
        desk.waitFor("the refusal on the quote", () -> "Command <1> failed: Quote not found: Q8".equals(quote.getStatus()));
    }

    /** Clicks the button and returns the window it opens. */
    private static java.awt.Window click(java.awt.Container root, String text) throws Exception
    {
        java.util.List<java.awt.Window> before = java.util.Arrays.asList(java.awt.Window.getWindows());
        Desk.onEdt(() -> { Desk.button(root, text).doClick(); return null; });
        java.util.concurrent.atomic.AtomicReference<java.awt.Window> opened = new java.util.concurrent.atomic.AtomicReference<java.awt.Window>();
        desk.waitFor("a window opened by " + text, () -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && !before.contains(w))
                    opened.set(w);
            return opened.get() != null;
        });
        return opened.get();
    }

    @Test
    public void jAnEntryAddedThroughTheDialogIsKeptAndADigitTooManyIsRefused() throws Exception
    {
        java.awt.Window window = desk.open("Quoting", "Protection Data");
        java.awt.Window dialog = click((java.awt.Container) window, "Add");
        java.util.List<java.awt.Component> fields = Desk.onEdt(() -> Desk.find(dialog, javax.swing.JTextField.class.getName()));
        Desk.onEdt(() -> {
            // the trader (MEMBER1's T03), the underlying MT0001 and its futures, Volume and Delta
            ((javax.swing.JTextField) fields.get(0)).setText("MEMBER1T03");
            ((javax.swing.JComboBox) Desk.find(dialog, javax.swing.JComboBox.class.getName()).get(0)).setSelectedIndex(0);
            Desk.button(dialog, "Futures").doClick();
            ((javax.swing.JTextField) fields.get(1)).setText("700");
            ((javax.swing.JTextField) fields.get(2)).setText("10.25");
            return null;
        });
        // Delta takes 4 characters: the dialog names the value and sends nothing
        java.awt.Window error = click(dialog, "OK");
        assertTrue(Desk.texts((java.awt.Container) error), Desk.texts((java.awt.Container) error).contains("Max digits exceeded: Delta"));
        Desk.onEdt(() -> { Desk.button((java.awt.Container) error, "OK").doClick(); ((javax.swing.JTextField) fields.get(2)).setText("30"); return null; });
        assertTrue(!held("QTS.ProtectionData").contains("Volume=700"));
        java.awt.Window report = click(dialog, "OK");
        desk.waitFor("the entry kept by the server", () -> held("QTS.ProtectionData").contains(
                "MarketName=MTA;Member=MEMBER1;Trader=T03;Volume=700;Delta=30;ProtectionType=N;Underlying=MT0001;Version=QUOTER@0;InstrumentGroup=MTADER;Group=futures"));
        // the report read, the window shows the entries as the server now holds them
        Desk.onEdt(() -> { Desk.button((java.awt.Container) report, "OK").doClick(); return null; });
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(window, JTable.class.getName()).get(0));
        desk.waitFor("the new entry in the window", () -> protectionRows(table).contains("MTA|MEMBER1|T03|700|30"));
    }
}
