package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The trade reporting tool as a user reaches it: after the login, Trade Reporting > Add Block opens the trade report
 * form, which sends a report to the post-trade transparency service of the gateway stand-in (a report without its
 * size is refused by the form); the reporting window lists the member's reports, and Query Block Details finds a
 * report again by its deal id. Load From File reads a file of reports on MTA, checks each row and sends the good ones.
 * The user picks, types and presses as on the screen: the forms' fields by their labels, the lists' rows as shown.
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
    public void aTradeReportIsSentListedAndFoundAgainByItsDealId() throws Exception
    {
        desk.open("Trade Reporting", "Trade Reporting Window");
        Window form = fill("101.5", "1000");

        Desk.onEdt(() -> { Desk.click(Desk.button(form, "Ok")); return null; });
        String dealId = reported("1000", "DealID");

        Window details = queried(dealId);
        // the details window's tables show the report found: its deal id, instrument and size
        desk.waitFor("the report's details", () -> cells(details).contains("|IT0001|"));
        String shown = Desk.onEdt(() -> cells(details));
        assertTrue(shown, shown.contains("|" + dealId + "|") && shown.contains("|1000|"));
        // their title tells when the service answered, as a summary's does
        String title = Desk.onEdt(() -> {
            for (Component c : Desk.find(details, javax.swing.JComponent.class.getName()))
                if (c.isShowing() && ((javax.swing.JComponent) c).getBorder() instanceof javax.swing.border.TitledBorder
                    && ((javax.swing.border.TitledBorder) ((javax.swing.JComponent) c).getBorder()).getTitle().startsWith("Last Update"))
                    return ((javax.swing.border.TitledBorder) ((javax.swing.JComponent) c).getBorder()).getTitle();
            return "no Last Update title";
        });
        assertTrue(title, title.matches("Last Update \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // the answer ended the window's wait: it takes the user's clicks again
        assertFalse(Desk.onEdt(() -> ((javax.swing.JFrame) details).getGlassPane().isVisible()));
    }

    /** After a details query that found nothing, a deal id typed anew leaves Remove Block disabled: no report's data is shown to remove. */
    @Test
    public void aDetailsQueryThatFoundNothingOffersNoRemoval() throws Exception
    {
        Window form = fill("104", "4001");
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "Ok")); return null; });
        String dealId = reported("4001", "DealID");
        Window details = queried(dealId);
        desk.waitFor("the report's details", () -> Desk.onEdt(() -> cells(details)).contains("|4001|"));
        // a deal id the service does not hold: its answer ends the wait, with no report shown
        Desk.onEdt(() -> {
            Controls.type(Controls.beside(details, "Deal Id", JTextField.class, 0), "999999");
            Desk.click(Desk.button(details, "Button Start"));
            return null;
        });
        desk.waitFor("the answer", () -> Desk.onEdt(() -> !((javax.swing.JFrame) details).getGlassPane().isVisible()));
        Desk.onEdt(() -> { Controls.type(Controls.beside(details, "Deal Id", JTextField.class, 0), "9"); return null; });
        assertFalse("Remove Block enabled", Desk.onEdt(() -> Desk.button(details, "Remove Block").isEnabled()));
    }

    /** The history's Export, given a name whose zip exists, asks before it replaces that zip, which it then writes. */
    @Test
    public void theHistoryExportAsksBeforeReplacingTheZip() throws Exception
    {
        File zip = new File(folder.getRoot(), "history.zip");
        Files.write(zip.toPath(), List.of("old"));
        Window history = open(".TradeReportingHistoryWindow", "Trade Reporting", "Trade Reporting History Window");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -7);
        pickDay(history, 0, day);
        day.add(java.util.Calendar.DATE, 6);
        pickDay(history, 1, day);
        Desk.onEdt(() -> { Desk.click(Desk.button(history, "Button Export")); return null; });
        desk.waitFor("the file chooser", () -> Desk.onEdt(() -> chooser() != null));
        Desk.onEdt(() -> {
            Controls.type(Controls.beside(chooser(), UIManager.getString("FileChooser.fileNameLabelText"), JTextField.class, 0), new File(folder.getRoot(), "history").getPath());
            return null;
        });
        // Save, whose question is modal: clicked later on the event thread
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(chooser(), UIManager.getString("FileChooser.saveButtonText"))));
        AtomicReference<Window> question = new AtomicReference<Window>();
        desk.waitFor("the question on history.zip", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains(zip.getAbsolutePath() + "' already exists"))
                    question.set(w);
            return question.get() != null;
        }));
        Desk.onEdt(() -> { Desk.click(Desk.button(question.get(), UIManager.getString("OptionPane.okButtonText"))); return null; });
        desk.waitFor("the zip written", () -> new String(Files.readAllBytes(zip.toPath())).startsWith("PK"));
    }

    /** The showing file chooser, or null. */
    private static JFileChooser chooser()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.find(w, JFileChooser.class.getName()).isEmpty())
                return (JFileChooser) Desk.find(w, JFileChooser.class.getName()).get(0);
        return null;
    }

    /** The day picked in the calendar of the window's date button ("...", the first or the second): its month shown by "<", the day double-clicked. */
    private static void pickDay(Window window, int button, java.util.Calendar day) throws Exception
    {
        Desk.onEdt(() -> {
            List<Component> buttons = new ArrayList<Component>();
            for (Component c : Desk.find(window, AbstractButton.class.getName()))
                if ("...".equals(((AbstractButton) c).getText()))
                    buttons.add(c);
            Desk.click((AbstractButton) buttons.get(button));
            return null;
        });
        String month = new java.text.SimpleDateFormat("MMMM yyyy").format(day.getTime()), date = String.valueOf(day.get(java.util.Calendar.DATE));
        AtomicReference<Component> calendar = new AtomicReference<Component>();
        desk.waitFor("the calendar", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                for (Component c : Desk.find(w, "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DatePanel"))
                    calendar.set(c.isShowing() ? c : calendar.get());
            return calendar.get() != null;
        }));
        Desk.onEdt(() -> {
            if (!Desk.texts((java.awt.Container) calendar.get()).contains(month + "\n"))
                Desk.click(Desk.button((java.awt.Container) calendar.get(), "<"));
            for (Component c : Desk.find(calendar.get(), javax.swing.JLabel.class.getName()))
                if (date.equals(((javax.swing.JLabel) c).getText()) && !java.awt.Color.gray.equals(c.getForeground()) && c.getMouseListeners().length > 0)
                    Controls.click(c, new java.awt.Rectangle(c.getSize()), java.awt.event.MouseEvent.BUTTON1, 2);
            return null;
        });
        desk.waitFor("the calendar closed", () -> Desk.onEdt(() -> !calendar.get().isShowing()));
    }

    /** Remove Block on a report's details, confirmed Yes, cancels the report: the reporting window lists it Cancelled. */
    @Test
    public void aReportFoundByItsDealIdIsRemoved() throws Exception
    {
        Window form = fill("105", "5001");
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "Ok")); return null; });
        Window details = queried(reported("5001", "DealID"));
        desk.waitFor("Remove Block enabled", () -> Desk.onEdt(() -> Desk.button(details, "Remove Block").isEnabled()));
        Desk.onEdt(() -> { Desk.click(Desk.button(details, "Remove Block")); return null; });
        // the question asks to proceed: Yes
        AtomicReference<AbstractButton> yes = new AtomicReference<AbstractButton>();
        desk.waitFor("the question", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                for (Component c : Desk.find(w, AbstractButton.class.getName()))
                    if (c.isShowing() && "Yes".equals(((AbstractButton) c).getText()))
                        yes.set((AbstractButton) c);
            return yes.get() != null;
        }));
        Desk.onEdt(() -> { Desk.click(yes.get()); return null; });
        desk.waitFor("the report cancelled", () -> "Cancelled".equals(reported("5001", "OTCStatus")));
    }

    @Test
    public void theBlockSummariesListAnInstrumentsReports() throws Exception
    {
        Window form = fill("100.25", "777");
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "Ok")); return null; });
        desk.waitFor("the form closed", () -> !form.isShowing());
        List<Window> seen = new ArrayList<Window>();
        for (String query : new String[] { "Query Block Summary", "Query Own Block Summary" })
        {
            // the query's window (the report's acknowledgement may open as well)
            desk.open("Trade Reporting", query);
            desk.waitFor(query, () -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && !seen.contains(w) && w.getClass().getName().endsWith(".OTCSummaryToolFrame"))
                        seen.add(w);
                return seen.size() == (query.contains("Own") ? 2 : 1);
            });
            Window summary = seen.get(seen.size() - 1);
            // as a user sees it, at its place: made at 0,0 by pack, the window reaches its place a moment after it shows
            new java.awt.Robot().waitForIdle();
            desk.waitFor("the market's list", () -> Desk.find(summary, JComboBox.class.getName()).stream().anyMatch(Component::isShowing));
            Desk.onEdt(() -> {
                select(Controls.under(summary, "Market", JComboBox.class), "BB");
                Controls.pick(summary, "IT0001");
                Desk.click(Desk.button(summary, "Button Start"));
                return null;
            });
            // the service's page of the instrument's reports, its rows in the table
            desk.waitFor(query + " listing the report", () -> Desk.onEdt(() -> cells(summary)).contains("|777|"));
        }
    }

    @Test
    public void aFileOfTradeReportsIsLoadedCheckedAndSent() throws Exception
    {
        File file = new File(folder.getRoot(), "reports.csv");
        // the trades are today's, as a file sent during the day holds
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        Files.write(file.toPath(), List.of(
            "ISIN;Size;Price;Date;Time;Capacity;ExecFirm;Side;Currency;Account Type;Trade Type;TradeSubType",
            "MT0001;500;10.5;" + today + ";10.30;O;MEMBER1;Buy;EUR;H;OBT;LC",
            "MT0002;300;;" + today + ";10.45;O;MEMBER1;Sell;EUR;H;OBT;LC"));
        desk.waitFor("menu item Load From File", () -> desk.menuItem("Trade Reporting", "Trade Reporting Load From File") != null);
        SwingUtilities.invokeLater(() -> Desk.click(menuItemNow("Trade Reporting", "Trade Reporting Load From File")));
        desk.waitFor("the file chooser", () -> desk.windowWith(TradeFileChooserName) != null);
        // the user types the file's name and presses the chooser's Open (MTA, the one market, needs no choice)
        Desk.onEdt(() -> {
            JFileChooser chooser = (JFileChooser) Desk.find(desk.windowWith(TradeFileChooserName), TradeFileChooserName).get(0);
            JTextField name = Controls.beside(chooser, UIManager.getString("FileChooser.fileNameLabelText"), JTextField.class, 0);
            Controls.type(name, file.getPath());
            String open = chooser.getApproveButtonText() != null ? chooser.getApproveButtonText() : UIManager.getString("FileChooser.openButtonText");
            Desk.click(Desk.button(chooser, open));
            return null;
        });
        desk.waitFor("the file's window", () -> desk.windowWith(FileOtcPanelName) != null);
        JTable rows = (JTable) Desk.onEdt(() -> Desk.find(desk.windowWith(FileOtcPanelName), JTable.class.getName()).get(0));
        desk.waitFor("the checked rows", () -> Desk.onEdt(() -> rows.getRowCount() == 2));
        assertEquals(List.of("Error", "Ready"), statuses(rows));
        Desk.onEdt(() -> {
            for (Component c : Desk.find(desk.windowWith(FileOtcPanelName), AbstractButton.class.getName()))
                if ("Send All...".equals(((AbstractButton) c).getToolTipText()))
                    Desk.click(((AbstractButton) c));
            return null;
        });
        desk.waitFor("the row sent", () -> statuses(rows).equals(List.of("Error", "Sent")));
        // the report lists the file's capacity (O, own account), executing firm and currency
        assertEquals("O|MEMBER1|EUR", reported("500", "OwnThirdParty", "ExecutingFirm", "Currency"));
    }

    /** A report typed on MTA's MT0001 is sent by its code: the reporting window lists it with its instrument. */
    @Test
    public void aReportOnMtaIsListedWithItsInstrument() throws Exception
    {
        Window form = open(".TradeReportToolFrame", "Trade Reporting", "Add Block");
        Desk.onEdt(() -> {
            select(Controls.beside(form, "Label Market", JComboBox.class, 0), "MTA");
            select(Controls.beside(form, "Label Market", JComboBox.class, 1), "MT0001");
            Controls.type(Controls.beside(form, "Price", JTextField.class, 0), "10.5");
            Controls.type(Controls.beside(form, "Size", JTextField.class, 0), "4321");
            Desk.click(Desk.button(form, "Ok"));
            return null;
        });
        assertEquals("IT0000000106|ALPH|MT0001", reported("4321", "ISIN", "Symbol", "MktSymbol"));
    }

    /** A reporting window opened while the tool holds reports lists each of them once. */
    @Test
    public void aReportingWindowOpenedLaterListsEachReportOnce() throws Exception
    {
        Window form = fill("105", "5002");
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "Ok")); return null; });
        reported("5002");
        Window later = open(ReportingWindowName, "Trade Reporting", "Trade Reporting Window");
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(later, JTable.class.getName()).get(0));
        assertEquals(1, (int) Desk.onEdt(() -> {
            int found = 0;
            for (int i = 0; i < table.getRowCount(); i++)
                found += "5002".equals(String.valueOf(Controls.shown("Size", i, table))) ? 1 : 0;
            return found;
        }));
    }

    /** With Keep Window Open ticked the form stays after its report's answer, and a second report is sent from it. */
    @Test
    public void aFormKeptOpenSendsASecondReport() throws Exception
    {
        Window form = fill("102", "2001");
        Desk.onEdt(() -> {
            Desk.click(Desk.button(form, "Keep Window Open"));
            Desk.click(Desk.button(form, "Ok"));
            return null;
        });
        reported("2001");
        // the report's answer gives the form back: Ok enabled, the window out of its wait state
        givenBack(form);
        Desk.onEdt(() -> {
            Controls.type(Controls.beside(form, "Size", JTextField.class, 0), "2002");
            Desk.click(Desk.button(form, "Ok"));
            return null;
        });
        reported("2002");
        givenBack(form);
        assertTrue(form.isShowing());
    }

    /** Waits for the form's answer: it gives the form back (Ok enabled, out of its wait state) as its message shows. */
    private static void givenBack(Window form) throws Exception
    {
        desk.waitFor("the form given back", () -> Desk.button(form, "Ok").isEnabled() && !((javax.swing.JFrame) form).getGlassPane().isVisible());
    }

    /** A listed report opened for a change (Block Otc > Trade Report Modify) with Keep Window Open ticked: the change's answer gives the form back. */
    @Test
    public void aModifyFormKeptOpenIsGivenBackAfterTheAnswer() throws Exception
    {
        Window form = fill("103", "3001");
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "Ok")); return null; });
        reported("3001");
        Window reports = desk.windowWith(ReportingWindowName);
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(reports, JTable.class.getName()).get(0));
        Desk.onEdt(() -> {
            for (int i = 0; i < table.getRowCount(); i++)
                if ("3001".equals(String.valueOf(Controls.shown("Size", i, table))))
                    Controls.click(table, table.getCellRect(i, 0, true));
            return null;
        });
        List<Window> before = Desk.onEdt(() -> new ArrayList<Window>(List.of(Window.getWindows())));
        javax.swing.JMenu otc = Desk.onEdt(() -> {
            for (int i = 0; i < ((javax.swing.JFrame) reports).getJMenuBar().getMenuCount(); i++)
                if ("Block Otc".equals(((javax.swing.JFrame) reports).getJMenuBar().getMenu(i).getText()))
                    return ((javax.swing.JFrame) reports).getJMenuBar().getMenu(i);
            return null;
        });
        desk.waitFor("Trade Report Modify enabled", () -> Desk.onEdt(() -> Desk.button(otc.getPopupMenu(), "Trade Report Modify").isEnabled()));
        Desk.onEdt(() -> { Desk.click(Desk.button(otc.getPopupMenu(), "Trade Report Modify")); return null; });
        AtomicReference<Window> modify = new AtomicReference<Window>(opened(before, ".TradeReportToolFrame", "the report's form"));
        Desk.onEdt(() -> {
            Desk.click(Desk.button(modify.get(), "Keep Window Open"));
            Controls.type(Controls.beside(modify.get(), "Size", JTextField.class, 0), "3002");
            Desk.click(Desk.button(modify.get(), "Ok"));
            return null;
        });
        reported("3002");
        // the change's answer gives the form back (Ok enabled, out of its wait state), and the report is changed again from it
        givenBack(modify.get());
        Desk.onEdt(() -> {
            Controls.type(Controls.beside(modify.get(), "Size", JTextField.class, 0), "3003");
            Desk.click(Desk.button(modify.get(), "Ok"));
            return null;
        });
        reported("3003");
        givenBack(modify.get());
    }

    /** The reporting window's shown cells, joined by '|', of the report of the size, once it is listed. */
    private static String reported(String size, String... columns) throws Exception
    {
        Window reports = desk.windowWith(ReportingWindowName) != null ? desk.windowWith(ReportingWindowName) : open(ReportingWindowName, "Trade Reporting", "Trade Reporting Window");
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(reports, JTable.class.getName()).get(0));
        AtomicReference<String> shown = new AtomicReference<String>();
        desk.waitFor("the report of size " + size + " in the reporting window", () -> {
            for (int i = 0; i < table.getRowCount(); i++)
                if (size.equals(String.valueOf(Controls.shown("Size", i, table)))) {
                    StringBuilder cells = new StringBuilder();
                    for (String column : columns)
                        cells.append(cells.length() == 0 ? "" : "|").append(Controls.shown(column, i, table));
                    shown.set(cells.toString());
                }
            return shown.get() != null;
        });
        return shown.get();
    }

    /** Opens the window at the menu's path: the new window of that class (a report's answer may open its message as well). */
    /** Query Block Details opened, the market BB and the deal id given, and Start. */
    private static Window queried(String dealId) throws Exception
    {
        Window details = open(".OTCDetailsToolFrame", "Trade Reporting", "Query Block Details");
        // the window laid out at its size before its market's list is opened, as a user waits for it to be drawn
        desk.waitFor("the details window laid out", () -> Desk.onEdt(details::isValid));
        // and at its place (made at 0,0 by pack, it reaches its place a moment after it shows), where its list opens beside its combo
        new java.awt.Robot().waitForIdle();
        Desk.onEdt(() -> {
            select(Controls.beside(details, "Market", JComboBox.class, 0), "BB");
            Controls.type(Controls.beside(details, "Deal Id", JTextField.class, 0), dealId);
            Desk.click(Desk.button(details, "Button Start"));
            return null;
        });
        return details;
    }

    private static Window open(String type, String... path) throws Exception
    {
        List<Window> before = Desk.onEdt(() -> {
            List<Window> showing = new ArrayList<Window>();
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    showing.add(w);
            return showing;
        });
        desk.open(path);
        return opened(before, type, String.join(" > ", path));
    }

    /** The window of that class shown since the windows before. */
    private static Window opened(List<Window> before, String type, String what) throws Exception
    {
        AtomicReference<Window> opened = new AtomicReference<Window>();
        desk.waitFor(what, () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && w.getClass().getName().endsWith(type))
                    opened.set(w);
            return opened.get() != null;
        }));
        return opened.get();
    }

    private static final String ReportingWindowName = "it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingWindow";

    private static final String TradeFileChooserName = "it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.TradeFileChooser";

    private static final String FileOtcPanelName = "it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.FileOtcPanel";

    /** The cells the window's tables show, each between bars. */
    private static String cells(Window window)
    {
        StringBuilder b = new StringBuilder("|");
        for (Component c : Desk.find(window, JTable.class.getName()))
            for (int row = 0; row < ((JTable) c).getRowCount(); row++)
                for (int column = 0; column < ((JTable) c).getColumnCount(); column++)
                    b.append(((JTable) c).getValueAt(row, column)).append('|');
        return b.toString();
    }

    /** The rows' Status as shown, sorted. */
    private static List<String> statuses(JTable rows) throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> result = new ArrayList<String>();
            for (int i = 0; i < rows.getRowCount(); i++)
                result.add(String.valueOf(Controls.shown("Status", i, rows)));
            result.sort(null);
            return result;
        });
    }

    @Test
    public void aReportWithoutItsSizeIsRefusedByTheForm() throws Exception
    {
        Window form = fill("99", "");
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "Ok")); return null; });
        desk.waitFor("the warning", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.onEdt(() -> Desk.texts(w)).contains("Size must be entered"))
                    return true;
            return false;
        });
        assertTrue(form.isShowing());
    }

    /**
     * Opens Add Block, picks the market BB and its first instrument, and enters a report: BB's trade sub type, firms and
     * trader group, then the price and size typed (a field the form leaves disabled takes no typing).
     */
    private static Window fill(String price, String size) throws Exception
    {
        Window form = open(".TradeReportToolFrame", "Trade Reporting", "Add Block");
        new java.awt.Robot().waitForIdle();
        Desk.onEdt(() -> {
            // the market's combo, then its instruments' combo, beside the market's label
            select(Controls.beside(form, "Label Market", JComboBox.class, 0), "BB");
            JComboBox instruments = Controls.beside(form, "Label Market", JComboBox.class, 1);
            Controls.choose(instruments, shown(instruments, 0));
            JComboBox subType = Controls.beside(form, "Trade Sub Type", JComboBox.class, 0);
            assertTrue("Trade Sub Type enabled", subType.isEnabled());
            Controls.choose(subType, shown(subType, 1));
            Controls.type(Controls.beside(form, "Executing Firm", JTextField.class, 0), "MEMBER1");
            Controls.type(Controls.beside(form, "Trader Group", JTextField.class, 0), "TRADER");
            Controls.type(Controls.beside(form, "Counterparty Firm", JTextField.class, 0), "MEMBER2");
            Controls.type(Controls.beside(form, "Price", JTextField.class, 0), price);
            Controls.type(Controls.beside(form, "Size", JTextField.class, 0), size);
            return null;
        });
        return form;
    }

    /** The menu item, looked up on the event thread it runs on. */
    private static javax.swing.JMenuItem menuItemNow(String... path)
    {
        try
        {
            return desk.menuItem(path);
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    /** Picks the combo's item that shows as the text or starts with it ("BB" for the market "BB | BOND"). */
    private static void select(JComboBox combo, String text)
    {
        for (int i = 0; i < combo.getItemCount(); i++)
            if (shown(combo, i).startsWith(text))
            {
                Controls.choose(combo, shown(combo, i));
                return;
            }
        throw new AssertionError("no " + text + " in the combo");
    }

    /** The text the combo's list shows for its item. */
    private static String shown(JComboBox combo, int i)
    {
        Component c = combo.getRenderer().getListCellRendererComponent(new javax.swing.JList(), combo.getItemAt(i), i, false, false);
        return c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : String.valueOf(combo.getItemAt(i));
    }
}
