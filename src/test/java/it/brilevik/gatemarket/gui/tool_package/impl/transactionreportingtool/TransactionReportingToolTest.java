package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util.ToolBarMenuButton;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FileStatisticsPanel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.util.ComponentTitledBorder;
import unnamed.DetailPanel;
import unnamed.TransactionActivityPanel3;

/**
 * The transaction reporting tool as a user reaches it: after the login, Transaction Reporting > Query Transactions
 * Reporting Window opens the member's historical transactions with its query dialog, whose filters ask the
 * transaction reporting service of the gateway stand-in (a ticked filter left empty is refused by the dialog);
 * Transaction Reporting Window shows the member's reports under a header naming the member on its server, subscribed, as soon
 * as the server answers its opening (whichever window is opened first after the login): its Files > Load reports a file, which the files report
 * (FileStatisticsPanel) then lists, its title counting the files, and the activity viewer its activity (a file of another kind is refused by the chooser), and its Transactions > Manual report sends a
 * transaction typed in the trade report form, which the transactions report then lists; its Transactions > Send now,
 * confirmed, asks the service to send the member's data now, which it accepts; its Configuration > Options opens a
 * report's table settings, as the toolbar row's Options button does.
 */
public class TransactionReportingToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("reporter", "reporter", "MEMBER1");
        desk.waitForStart("Transaction Reporting", "Transaction Reporting Window");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void aTransactionIsFoundByTheQuery() throws Exception
    {
        openQuery();
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(desk.windowWith(QueryFrame), JTable.class.getName()).get(0));
        desk.waitFor("the member's transactions", () -> table.getRowCount() >= 3);

        JTextField trxId = filter(Desk.onEdt(() -> desk.windowWith(QueryPanel)), TransactionReportingConfig.TRX_ID);
        Desk.onEdt(() -> {
            Controls.type(trxId, "2");
            Desk.click(Desk.button(desk.windowWith(QueryPanel), "Ok"));
            return null;
        });
        desk.waitFor("the transaction queried", () -> table.getRowCount() == 1);
        assertEquals("2", Desk.onEdt(() -> Controls.shown(TransactionReportingConfig.TRX_ID, 0, table)));
        // the list's header counts the rows found; a query that finds none empties both
        assertEquals("Transactions - Total: 1 - Visible: 1", Desk.onEdt(() -> title(table)));
        openQuery();
        JTextField none = filter(Desk.onEdt(() -> desk.windowWith(QueryPanel)), TransactionReportingConfig.TRX_ID);
        Desk.onEdt(() -> {
            Controls.type(none, "99");
            Desk.click(Desk.button(desk.windowWith(QueryPanel), "Ok"));
            return null;
        });
        desk.waitFor("no transaction queried", () -> table.getRowCount() == 0);
        assertEquals("Transactions - Total: 0 - Visible: 0", Desk.onEdt(() -> title(table)));
    }

    /** The title over a report's table. */
    private static String title(JTable table)
    {
        return ((TitledBorder) ((javax.swing.JComponent) SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class, table)).getBorder()).getTitle();
    }

    @Test
    public void aTickedFilterLeftEmptyIsRefused() throws Exception
    {
        openQuery();
        Window dialog = Desk.onEdt(() -> desk.windowWith(QueryPanel));
        JTextField trxId = filter(dialog, TransactionReportingConfig.TRX_ID);
        Desk.onEdt(() -> {
            Controls.type(trxId, "");
            return null;
        });
        // the refusal is a modal message: the click returns when it closes
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(dialog, "Ok")));
        desk.waitFor("the refusal", () -> message("TrxID") != null);
        Desk.onEdt(() -> { message("TrxID").dispose(); return null; });
    }

    @Test
    public void aFileIsReportedAndListed() throws Exception
    {
        File file = new File(folder.getRoot(), "day2.csv");
        Files.write(file.toPath(), List.of("TrxID;SecurityID;Side;Qty;Price", ";IT0001;Buy;10;10.5"));
        Window frame = openReporting();
        // the files report (FileStatisticsPanel): the file names in its split table's fixed part
        SplitTable files = Desk.onEdt(() -> (SplitTable) Desk.find(
            Desk.find(frame, FileStatisticsPanel.class.getName()).get(0), SplitTable.class.getName()).get(0));
        desk.waitFor("the member's server", () -> load(frame).isEnabled());

        SwingUtilities.invokeLater(() -> Desk.click(load(frame)));
        desk.waitFor("the file chooser", () -> desk.windowWith(Chooser) != null);
        Desk.onEdt(() -> {
            Controls.type(Controls.beside(desk.windowWith(Chooser), "File", JTextField.class, 0), file.getPath());
            Desk.click(Desk.button(desk.windowWith(Chooser), "Ok"));
            return null;
        });
        desk.waitFor("the file in the files report", () -> Desk.onEdt(() -> {
            for (int i = 0; i < files.getLockedTable().getRowCount(); i++)
                if ("day2.csv".equals(files.getLockedTable().getValueAt(i, 0)))
                    return true;
            return false;
        }));
        // its title counts the files; its row is shown, and clicked
        Desk.onEdt(() -> {
            int shown = files.getLockedTable().getRowCount();
            Controls.click(files.getLockedTable(), Controls.row(files.getLockedTable(), files.getLockedTable().getColumnName(0), "day2.csv"), 0,
                java.awt.event.MouseEvent.BUTTON1, 1);
            assertEquals("Files - Total: " + shown + " - Visible: " + shown, ((TitledBorder) files.getBorder()).getTitle());
            return null;
        });
        // the activity viewer lists the report's activity as the service records it
        JTable activity = Desk.onEdt(() -> (JTable) Desk.find(Desk.find(frame, TransactionActivityPanel3.class.getName()).get(0),
            JTable.class.getName()).get(0));
        desk.waitFor("the file's activity", () -> Controls.row(activity, "File", "day2.csv") >= 0);
    }

    /** The report typed in the form is listed with the fields the user gave: its ExecID, trade date, qty, price and capacity. */
    @Test
    public void aTransactionEnteredByHandIsListed() throws Exception
    {
        Window frame = openReporting();
        JTable transactions = report(frame, TransactionReportingConfig.TRANSACTIONS_VIEW);
        desk.waitFor("the member's transactions", () -> transactions.getRowCount() >= 3);
        SwingUtilities.invokeLater(() -> Desk.click(item(frame, "Transactions", "Manual report")));
        desk.waitFor("the trade report form", () -> desk.windowWith(ReportForm) != null);
        Window form = Desk.onEdt(() -> desk.windowWith(ReportForm));
        Desk.onEdt(() -> {
            Controls.type(Controls.under(form, TransactionReportingConfig.lbSecurityId, JTextField.class), "IT0003");
            Controls.type(Controls.under(form, TransactionReportingConfig.lbExecId, JTextField.class), "EX100");
            Controls.type(Controls.under(form, TransactionReportingConfig.lbLastQty, JTextField.class), "300");
            Controls.type(Controls.under(form, TransactionReportingConfig.lbLastPx, JTextField.class), "10.2");
            Controls.choose(Controls.under(form, TransactionReportingConfig.lbOrderCapacity, javax.swing.JComboBox.class), "Principal");
            return null;
        });
        // the trade date: the calendar button ("...") beside its field, a double click on the day
        javax.swing.AbstractButton calendarButton = Desk.onEdt(() -> (javax.swing.AbstractButton) Desk.find(
            Controls.under(form, TransactionReportingConfig.lbTradeDate, JTextField.class).getParent(),
            javax.swing.AbstractButton.class.getName()).get(0));
        SwingUtilities.invokeLater(() -> Desk.click(calendarButton));
        desk.waitFor("the calendar", () -> calendar() != null);
        Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(calendar(), javax.swing.JLabel.class.getName()))
                if ("15".equals(((javax.swing.JLabel) c).getText()) && !java.awt.Color.gray.equals(c.getForeground())
                    && c.getMouseListeners().length > 0)
                    Controls.click(c, new java.awt.Rectangle(c.getSize()), MouseEvent.BUTTON1, 2);
            return null;
        });
        desk.waitFor("the trade date", () -> Desk.texts((java.awt.Container) form).contains("2026-12-15\n"));
        // kept open after the send, the form takes the user's clicks again once the service has answered
        Desk.onEdt(() -> {
            Desk.click(Controls.under(form, TransactionReportingConfig.lbKeepWndOpened, javax.swing.JCheckBox.class));
            Desk.click(Desk.button(form, "Ok"));
            return null;
        });
        desk.waitFor("the transaction entered", () -> Controls.row(transactions, TransactionReportingConfig.fixExecId, "EX100") >= 0);
        desk.waitFor("the form taking input", () -> Desk.onEdt(() -> form.isShowing() && Desk.button(form, "Ok").isEnabled()
                                                   && !((javax.swing.JDialog) form).getGlassPane().isVisible()));
        Desk.onEdt(() -> {
            int row = Controls.row(transactions, TransactionReportingConfig.fixExecId, "EX100");
            assertEquals("IT0003", Controls.shown(TransactionReportingConfig.fixSecurityId, row, transactions));
            assertEquals("Manual", Controls.shown(TransactionReportingConfig.fixSource, row, transactions));
            assertEquals("2026-12-15", String.valueOf(Controls.shown(TransactionReportingConfig.fixTradeDate, row, transactions)));
            assertEquals("300", String.valueOf(Controls.shown(TransactionReportingConfig.QTY, row, transactions)));
            assertEquals("10.2", String.valueOf(Controls.shown(TransactionReportingConfig.PRICE, row, transactions)));
            // the capacity's code the form sends (its FieldCodeMapper's server value)
            assertEquals("PRINCIPAL", String.valueOf(Controls.shown(TransactionReportingConfig.CAPACITY, row, transactions)));
            return null;
        });
    }

    /** A transaction's Transaction History (right click) lists its history, and takes the user's clicks once it is answered. */
    @Test
    public void aTransactionsHistoryTakesInputOnceAnswered() throws Exception
    {
        Window frame = openReporting();
        JTable transactions = report(frame, TransactionReportingConfig.TRANSACTIONS_VIEW);
        desk.waitFor("the member's transactions", () -> transactions.getRowCount() >= 3);
        String execId = Desk.onEdt(() -> String.valueOf(Controls.shown(TransactionReportingConfig.fixExecId, 0, transactions)));
        Controls.popup(desk, transactions, () -> transactions.getCellRect(0, 1, true), "Transaction History");
        desk.waitFor("the history", () -> desk.windowWith("unnamed.TransactionHistoryDialogWrapper") != null);
        javax.swing.JDialog history = (javax.swing.JDialog) desk.windowWith("unnamed.TransactionHistoryDialogWrapper");
        JTable rows = Desk.onEdt(() -> (JTable) Desk.find(history, JTable.class.getName()).get(0));
        desk.waitFor("the history's rows", () -> Desk.onEdt(() -> rows.getRowCount()) > 0);
        assertEquals(execId, Desk.onEdt(() -> String.valueOf(Controls.shown(TransactionReportingConfig.fixExecId, 0, rows))));
        assertFalse(Desk.onEdt(() -> history.getGlassPane().isVisible()));
    }

    /** A Transaction History closed, its reporting window then closes with its X (disposing the history once more). */
    @Test
    public void theReportingWindowClosesAfterItsHistory() throws Exception
    {
        Window frame = openReporting();
        JTable transactions = report(frame, TransactionReportingConfig.TRANSACTIONS_VIEW);
        desk.waitFor("the member's transactions", () -> transactions.getRowCount() >= 3);
        Controls.popup(desk, transactions, () -> transactions.getCellRect(0, 1, true), "Transaction History");
        java.util.concurrent.Callable<Window> history = () -> {
            for (Window w : frame.getOwnedWindows())
                if (w.isShowing() && w.getClass().getName().equals("unnamed.TransactionHistoryDialogWrapper"))
                    return w;
            return null;
        };
        desk.waitFor("the history", () -> Desk.onEdt(history) != null);
        Window shown = Desk.onEdt(history);
        for (Window w : List.of(shown, frame))
        {
            SwingUtilities.invokeLater(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
            desk.waitFor("the window closed", () -> Desk.onEdt(() -> {
                Window question = desk.windowWith("it.brilevik.gatemarket.gui.core.ToolFrameDialog");
                if (question != null)
                    Desk.click(Desk.button(question, "No"));
                return !w.isDisplayable();
            }));
        }
    }

    /** The showing calendar, or null. */
    private static Window calendar()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.find(w, "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DatePanel").isEmpty())
                return w;
        return null;
    }

    /**
     * Query > Query loads the member's activity: Transaction Activities picked in the query's choice and Ok'd, the activity the
     * service held before the window opened is listed (the target's answer to transaction 2, rejected).
     */
    @Test
    public void theQueryLoadsTheActivity() throws Exception
    {
        Window frame = openReporting();
        desk.waitFor("the member's server", () -> load(frame).isEnabled());
        JTable activity = Desk.onEdt(() -> (JTable) Desk.find(Desk.find(frame, TransactionActivityPanel3.class.getName()).get(0),
            JTable.class.getName()).get(0));
        SwingUtilities.invokeLater(() -> Desk.click(item(frame, "Query", "Query")));
        desk.waitFor("the query's choice", () -> message("Choose data to load") != null);
        Window choice = Desk.onEdt(() -> message("Choose data to load"));
        Desk.onEdt(() -> {
            Controls.choose((javax.swing.JComboBox<?>) Desk.find(choice, javax.swing.JComboBox.class.getName()).get(0), "Transaction Activities");
            Desk.click(Desk.button(choice, "OK"));
            return null;
        });
        desk.waitFor("the rejection's activity", () -> Controls.row(activity, "Message", "Rejected by target") >= 0);
    }

    /**
     * The activity's Property (right click) opens its detail window; the detail's confirm closes it, as its OK does (no
     * control of the window confirms: the test asks the view).
     */
    @Test
    public void theActivitysDetailClosesOnConfirm() throws Exception
    {
        Window frame = openReporting();
        TransactionActivityPanel3 activity = Desk.onEdt(() -> (TransactionActivityPanel3) Desk.find(frame, TransactionActivityPanel3.class.getName()).get(0));
        JTable rows = Desk.onEdt(() -> (JTable) Desk.find(activity, JTable.class.getName()).get(0));
        desk.waitFor("the activity shown", () -> Desk.onEdt(() -> rows.isShowing()));
        Controls.popup(desk, rows, () -> new java.awt.Rectangle(0, 0, 16, 16), "Property");
        desk.waitFor("the detail window", () -> Desk.onEdt(() -> detail()) != null);
        Desk.onEdt(() -> { activity.onConfirm((DetailPanel) Desk.find(detail(), DetailPanel.class.getName()).get(0)); return null; });
        desk.waitFor("the detail closed", () -> Desk.onEdt(() -> detail()) == null);
    }

    /** Configuration > Options > Options activity, transactions and files open the settings of that report's table. */
    @Test
    public void theOptionsOpenAReportsTableSettings() throws Exception
    {
        Window frame = openReporting();
        desk.waitFor("the member's server", () -> load(frame).isEnabled());
        for (String report : new String[] { "Options activity", "Options transactions", "Options files" })
        {
            JMenuItem options = Desk.onEdt(() -> {
                JMenu menu = (JMenu) item(frame, "Configuration", "Options");
                for (int i = 0; i < menu.getItemCount(); i++)
                    if (report.equals(menu.getItem(i).getText()))
                        return menu.getItem(i);
                throw new AssertionError("no " + report);
            });
            Desk.onEdt(() -> { Desk.click(options); return null; });
            desk.waitFor(report, () -> Desk.onEdt(() -> {
                Window settings = desk.windowWith(Settings);
                return settings != null && settings.getOwner() == frame;
            }));
            Desk.onEdt(() -> { desk.windowWith(Settings).dispose(); return null; });
        }
    }

    /** Configuration > Print names its files item Print files (Print preview files is Print preview's). */
    @Test
    public void thePrintMenuNamesItsFilesItem() throws Exception
    {
        Window frame = openReporting();
        assertEquals(List.of("Print activity", "Print transaction summary", "Print transactions", "Print files"), Desk.onEdt(() -> {
            JMenu print = (JMenu) item(frame, "Configuration", "Print");
            List<String> texts = new ArrayList<String>();
            for (int i = 0; i < print.getItemCount(); i++)
                texts.add(print.getItem(i).getText());
            return texts;
        }));
    }

    /** Configuration > Print > Print transaction summary opens the print dialog (with no printer, the note that none is found). */
    @Test
    public void printingTheTransactionSummaryOpensThePrintDialog() throws Exception
    {
        Window frame = openReporting();
        desk.waitFor("the member's server", () -> load(frame).isEnabled());
        JMenuItem summary = Desk.onEdt(() -> {
            JMenu print = (JMenu) item(frame, "Configuration", "Print");
            for (int i = 0; i < print.getItemCount(); i++)
                if ("Print transaction summary".equals(print.getItem(i).getText()))
                    return print.getItem(i);
            throw new AssertionError("no Print transaction summary");
        });
        SwingUtilities.invokeLater(() -> Desk.click(summary));
        desk.waitFor("the print dialog", () -> Desk.onEdt(() -> printDialog()) != null);
        Desk.onEdt(() -> { printDialog().dispose(); return null; });
    }

    /** The showing print dialog, or the note that no printer is found, or null. */
    private static Window printDialog()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && "sun.print.ServiceDialog".equals(w.getClass().getName()))
                return w;
        return message("No print service found.");
    }

    /** The toolbar row's Options button opens its list, whose Options activity opens the activity table's settings, as the menu's does. */
    @Test
    public void theToolbarsOptionsOpenTheActivitysTableSettings() throws Exception
    {
        Window frame = openReporting();
        desk.waitFor("the member's server", () -> load(frame).isEnabled());
        ToolBarMenuButton options = Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(frame, ToolBarMenuButton.class.getName()))
                if ("Options".equals(((ToolBarMenuButton) c).getToolTipText()))
                    return (ToolBarMenuButton) c;
            throw new AssertionError("no toolbar button Options");
        });
        JMenuItem activity = Desk.onEdt(() -> {
            Desk.click(options.getMainButton());
            assertTrue(options.getComponentPopupMenu().isVisible());
            return (JMenuItem) options.getComponentPopupMenu().getComponent(0);
        });
        assertEquals("Options activity", activity.getText());
        Desk.onEdt(() -> { Desk.click(activity); return null; });
        desk.waitFor("the activity's settings", () -> Desk.onEdt(() -> {
            Window settings = desk.windowWith(Settings);
            return settings != null && settings.getOwner() == frame;
        }));
        Desk.onEdt(() -> { desk.windowWith(Settings).dispose(); return null; });
    }

    /** The showing window of an activity row's detail, or null. */
    private static Window detail()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.find(w, DetailPanel.class.getName()).isEmpty())
                return w;
        return null;
    }

    @Test
    public void sendNowIsAccepted() throws Exception
    {
        Window frame = openReporting();
        desk.waitFor("the member's server", () -> load(frame).isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(item(frame, "Transactions", "Send now")));
        desk.waitFor("the confirmation", () -> message("Do you want to force data send for") != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(message("Do you want to force data send for"), "On local system")); return null; });
        // the request waits for its answer; accepted, the wait ends with no refusal shown
        desk.waitFor("the answer", () -> Desk.texts(frame).contains("Please wait, submitting send now request")
                                         && !((javax.swing.JFrame) frame).getGlassPane().isVisible());
        // the tool's thread, which ends the wait, has done with the answer once it runs a task given after it (a refusal
        // it shows holds the thread)
        java.util.concurrent.atomic.AtomicBoolean handled = new java.util.concurrent.atomic.AtomicBoolean();
        ToolInstance.invokeToolDispatcherThread(((ToolFrame) frame).getToolIdentifier(), () -> handled.set(true));
        desk.waitFor("the answer handled", () -> handled.get() || message("failed") != null);
        assertEquals(null, Desk.onEdt(() -> message("failed")));
    }

    @Test
    public void aFileOfAnotherKindIsRefused() throws Exception
    {
        File file = new File(folder.getRoot(), "day3.pdf");
        Files.write(file.toPath(), List.of("not a report"));
        Window frame = openReporting();
        desk.waitFor("the member's server", () -> load(frame).isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(load(frame)));
        desk.waitFor("the file chooser", () -> desk.windowWith(Chooser) != null);
        Window chooser = Desk.onEdt(() -> desk.windowWith(Chooser));
        Desk.onEdt(() -> {
            Controls.type(Controls.beside(chooser, "File", JTextField.class, 0), file.getPath());
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(chooser, "Ok")));
        desk.waitFor("the refusal", () -> message("Invalid file extension") != null);
        Desk.onEdt(() -> { message("Invalid file extension").dispose(); chooser.dispose(); return null; });
    }

    private static final String QueryPanel = TransactionQueryPanelName();
    private static final String QueryFrame = "it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery.TransactionsQueryFrame";
    private static final String ReportForm = "unnamed.TradeReportPanel";
    private static final String Settings = "it.brilevik.gatemarket.gui.ui.table.popup.OptionsDialog";
    private static final String Chooser = "it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FileChooser";

    private static String TransactionQueryPanelName()
    {
        return "it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery.TransactionQueryPanel";
    }

    /**
     * Opens the historical transactions window, the member's tab with its query dialog (the window is the tool's one:
     * opened again, its query dialog shows again).
     */
    private static void openQuery() throws Exception
    {
        desk.waitFor("menu item Query Transactions Reporting Window",
            () -> desk.menuItem("Transaction Reporting", "Query Transactions Reporting Window") != null);
        Desk.onEdt(() -> { Desk.click(desk.menuItem("Transaction Reporting", "Query Transactions Reporting Window")); return null; });
        desk.waitFor("the query dialog", () -> desk.windowWith(QueryPanel) != null && desk.windowWith(QueryFrame) != null);
    }

    /**
     * Opens a Transaction Reporting Window, whose member's tab shows at its head the member on the server its requests
     * go to, subscribed there, as soon as the server answers (whichever window the tests open first after the login).
     */
    private static Window openReporting() throws Exception
    {
        Window frame = desk.open("Transaction Reporting", "Transaction Reporting Window");
        long end = System.currentTimeMillis() + 5000;
        while (!Desk.onEdt(() -> header(frame)) && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertTrue("the header, not in " + Desk.onEdt(() -> Desk.texts(frame)), Desk.onEdt(() -> header(frame)));
        return frame;
    }

    /** Whether the member's tab is shown. */
    private static boolean header(Window frame)
    {
        for (java.awt.Component c : Desk.find(frame, unnamed.MemberView.class.getName()))
            if (c.isShowing())
                return true;
        return false;
    }

    /** The reporting window's Files > Load. */
    private static JMenuItem load(Window frame)
    {
        return item(frame, "Files", "Load");
    }

    /** The item of the reporting window's menu. */
    private static JMenuItem item(Window frame, String menuText, String itemText)
    {
        JMenuBar bar = ((javax.swing.JFrame) frame).getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            JMenu menu = bar.getMenu(i);
            for (int j = 0; menu != null && j < menu.getItemCount(); j++)
                if (menu.getItem(j) != null && itemText.equals(menu.getItem(j).getText()) && menuText.equals(menu.getText()))
                    return menu.getItem(j);
        }
        throw new AssertionError("no " + menuText + " > " + itemText);
    }

    /** The table of the reporting window's report of that title. */
    private static JTable report(Window frame, String title) throws Exception
    {
        return Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(frame, unnamed.TransactionsPanel.class.getName()))
                if (title.equals(TransactionReportingConfig.TRANSACTIONS_VIEW))
                    return (JTable) Desk.find(c, JTable.class.getName()).get(0);
            return null;
        });
    }

    /** A showing message window whose texts hold the words, or null. */
    private static Window message(String words)
    {
        List<Window> shown = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof javax.swing.JDialog && Desk.texts((javax.swing.JDialog) w).contains(words))
                shown.add(w);
        return shown.isEmpty() ? null : shown.get(0);
    }

    /**
     * Ticks the query filter whose title is a check box of that text (the user clicks the title its panel's border
     * shows, once shown) and returns the filter's field.
     */
    private static JTextField filter(Window dialog, String title) throws Exception
    {
        javax.swing.JPanel panel = null;
        for (java.awt.Component c : Desk.find(dialog, javax.swing.JPanel.class.getName()))
            if (((javax.swing.JPanel) c).getBorder() instanceof ComponentTitledBorder
                && title.equals(((JCheckBox) ((ComponentTitledBorder) ((javax.swing.JPanel) c).getBorder()).getComponent()).getText()))
                panel = (javax.swing.JPanel) c;
        javax.swing.JPanel titled = panel;
        ComponentTitledBorder border = (ComponentTitledBorder) titled.getBorder();
        desk.waitFor(title + " ticked", () -> {
            if (!((JCheckBox) border.getComponent()).isSelected())
            {
                java.awt.Rectangle at = border.computeTitleBounds(new java.awt.Rectangle(0, 0, titled.getWidth(), titled.getHeight()),
                    border.getBorderInsets(titled));
                Controls.click(titled, at);
            }
            return ((JCheckBox) border.getComponent()).isSelected();
        });
        return (JTextField) Desk.find(titled, JTextField.class.getName()).get(0);
    }
}
