package it.brilevik.gatemarket.main;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;

/**
 * The desk as a user starts it: Main with start class MainKernel against the exchange gateway stand-in; the login
 * window takes the user and password and the gateway checks them. A refused login leaves the login window open, so
 * the refusal is tried first. View > Screen Manager lists the tools and, for the tool picked, its windows open on the
 * desk; Session > Exit asks first, and No leaves the desk open.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeskLoginTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    /** What failed on the event thread (or another thread) with nothing to catch it. */
    static final java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<Throwable>();

    @BeforeClass
    public static void start() throws Exception
    {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { uncaught.add(e); e.printStackTrace(); });
        desk = Desk.start(folder.getRoot());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void a_wrongPasswordIsRefusedWithTheGatewaysAnswer() throws Exception
    {
        desk.login("trader", "wrong", "MEMBER1");
        AtomicReference<Window> refusal = new AtomicReference<Window>();
        desk.waitFor("the gateway's refusal", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Invalid user or password"))
                    refusal.set(w);
            return refusal.get() != null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(refusal.get(), "OK")));
        desk.waitFor("the refusal to close", () -> !refusal.get().isShowing());
    }

    static boolean loggedIn;

    /** Logs the trader in, once for the class (the tests after the login need its menus), and waits for the start. */
    static void logIn() throws Exception
    {
        if (!loggedIn)
            desk.login("trader", "trader", "MEMBER1");
        loggedIn = true;
        desk.waitForStart("Tools", "Tools Ctrl Panel");
    }

    @Test
    public void b_loginLoadsTheUsersToolsIntoTheMainWindow() throws Exception
    {
        logIn();
        assertTrue(desk.menus().toString(), desk.menus().contains("Tools"));
    }

    /** The trader configuration of a sub-market the bus holds no traders for comes as No Data (handed to the login's manager as the bus answers it): nothing fails. */
    @Test
    public void ba_noTradersOfASubMarketFailNothingAtTheLogin() throws Exception
    {
        logIn();
        unnamed.TraderConfigManager.getInstance(null, null, null).onInquireData(new it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData(
            new it.brilevik.gatemarket.util.ToolIdentifier(), null, false, null, "ConfigTrader_R", null, true, 0, 0));
        Desk.onEdt(() -> null);
        for (Throwable e : uncaught)
            for (StackTraceElement at : e.getStackTrace())
                assertTrue(String.valueOf(e), !at.getClassName().startsWith("unnamed.TraderConfigManager"));
    }

    @Test
    public void c_helpAboutShowsTheProductInformationOfAboutConfig() throws Exception
    {
        Window about = desk.open("Help", "About...");
        desk.waitFor("the product's name and version", () -> Desk.texts(about).contains("Gatemarket Trading Desk")
            && Desk.texts(about).contains("1.0 (build: 1)"));
    }

    /** A start whose logo.id is not the default tp names the other product in Help > About. */
    @Test
    public void ca_anotherLogoNamesItsProductInTheAbout() throws Exception
    {
        Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof unnamed.AboutDialog && w.isShowing())
                    w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
            return null;
        });
        StartProperties.add("logo.id", "bts");
        try
        {
            Window about = desk.open("Help", "About...");
            desk.waitFor("the BTS product's name", () -> Desk.texts(about).contains("Gatemarket BTS Trading Desk"));
            Desk.onEdt(() -> { about.dispatchEvent(new java.awt.event.WindowEvent(about, java.awt.event.WindowEvent.WINDOW_CLOSING)); return null; });
        }
        finally
        {
            StartProperties.remove("logo.id");
        }
    }

    @Test
    public void d_viewOptionsShowsTheShortcutsAndTheToolsAlerts() throws Exception
    {
        logIn();
        Window options = desk.open("View", "Options...");
        desk.waitFor("the Shortcuts tab with Buy on F2", () -> {
            for (Component c : Desk.find(options, JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int row = 0; row < table.getRowCount(); row++)
                    if ("Buy".equals(String.valueOf(table.getValueAt(row, 0))) && "F2".equals(String.valueOf(table.getValueAt(row, 1))))
                        return true;
            }
            return false;
        });
        desk.waitFor("the Alerts tab with the service's events", () -> {
            for (Component c : Desk.find(options, javax.swing.JTree.class.getName()))
            {
                javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) ((javax.swing.JTree) c).getModel().getRoot();
                for (int i = 0; i < root.getChildCount(); i++)
                    if ("service".equals(String.valueOf(root.getChildAt(i))) && root.getChildAt(i).getChildCount() == 1
                        && "New Flexco Received".equals(String.valueOf(root.getChildAt(i).getChildAt(0))))
                        return true;
            }
            return false;
        });
    }

    @Test
    public void e_helpLogManagerListsTheLoggersWithTheirLevels() throws Exception
    {
        Window logs = desk.open("Help", "Log Manager");
        desk.waitFor("the logger table with levels", () -> {
            if (!"Log Manager".equals(((java.awt.Frame) logs).getTitle()))
                return false;
            for (Component c : Desk.find(logs, JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int row = 0; row < table.getRowCount(); row++)
                    if ("TRSP".equals(((java.util.logging.Logger) table.getValueAt(row, 0)).getName())
                        && table.getValueAt(row, 1) != null)
                        return true;
            }
            return false;
        });
    }

    /**
     * The desk's log file (tools, in the log folder, as the main window sets it up) takes a line a record:
     * [sequence][date time][thread] level, message; the about lines and the start's other messages, which end
     * themselves with the line end, leave no blank line.
     */
    @Test
    public void ea_theDesksLogWritesALineARecord() throws Exception
    {
        logIn();
        String name = new File(unnamed.Constants.logFileName).getName() + " ";
        File[] logs = new File(unnamed.LogConfig.logDirectory).listFiles((dir, file) -> file.startsWith(name) && file.endsWith(".log"));
        // the file names carry the desk's start time: the last one is this desk's
        java.util.Arrays.sort(logs);
        List<String> lines = Files.readAllLines(logs[logs.length - 1].toPath(), StandardCharsets.ISO_8859_1);
        assertTrue("the product's line", lines.stream().anyMatch(l -> l.matches(
            "\\[\\d+\\]\\[\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\]\\[\\d{4}\\] SEVERE ABOUT_PRODUCT_NAME   Gatemarket Trading Desk")));
        assertTrue("a blank line after " + (lines.indexOf("") > 0 ? lines.get(lines.indexOf("") - 1) : ""), !lines.contains(""));
    }

    @Test
    public void f_aShortcutChangedInTheOptionsIsBoundInTheMainWindow() throws Exception
    {
        logIn();
        Window options = options();
        Desk.onEdt(() -> {
            for (Component c : Desk.find(options, JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int row = 0; row < table.getRowCount(); row++)
                    if ("Buy".equals(String.valueOf(table.getValueAt(row, 0))))
                    {
                        Controls.click(table, row, 1, java.awt.event.MouseEvent.BUTTON1, 2);
                        Controls.key(table.getEditorComponent(), KeyEvent.VK_F9);
                        // a click on the row's name ends the edit
                        Controls.click(table, row, 0, java.awt.event.MouseEvent.BUTTON1, 1);
                    }
            }
            Desk.click(Desk.button(options, "Ok"));
            return null;
        });
        KeyStroke f9 = KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, true);
        desk.waitFor("Buy bound to F9 in the main window", () -> "Buy".equals(
            desk.mainWindow().getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(f9)));
    }

    /** A shortcut picked in its cell and Ok'd at once, the edit not ended first, is kept as well. */
    @Test
    public void fa_aShortcutOkdWhileStillInItsCellIsBoundInTheMainWindow() throws Exception
    {
        logIn();
        Window options = options();
        Desk.onEdt(() -> {
            for (Component c : Desk.find(options, JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int row = 0; row < table.getRowCount(); row++)
                    if ("Sell".equals(String.valueOf(table.getValueAt(row, 0))))
                    {
                        Controls.click(table, row, 1, java.awt.event.MouseEvent.BUTTON1, 2);
                        Controls.key(table.getEditorComponent(), KeyEvent.VK_F7);
                    }
            }
            Desk.click(Desk.button(options, "Ok"));
            return null;
        });
        KeyStroke f7 = KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, true);
        desk.waitFor("Sell bound to F7 in the main window", () -> "Sell".equals(
            desk.mainWindow().getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(f7)));
    }

    @Test
    public void g_theDisplayOptionsSwitchThePricesGroupingSeparator() throws Exception
    {
        logIn();
        Window options = options();
        boolean grouping = Desk.onEdt(() -> {
            JTabbedPane tabs = (JTabbedPane) Desk.find(options, JTabbedPane.class.getName()).get(0);
            Controls.click(tabs, tabs.getBoundsAt(tabs.indexOfTab("Display")));
            AbstractButton priceGrouping = Desk.button(options, "Show Price Grouping Separator");
            Desk.click(priceGrouping);
            Desk.click(Desk.button(options, "Ok"));
            return priceGrouping.isSelected();
        });
        TypeDefinition price = TypeRegistry.getInstance().getType(SubNumberPrice.class.getName());
        desk.waitFor("a price of 1234567 shown " + (grouping ? "with" : "without") + " a grouping separator",
            () -> price.formatValue(Double.valueOf(1234567)).length() == (grouping ? "1,234,567" : "1234567").length());
    }

    @Test
    public void h_viewScreenManagerListsTheOpenToolWindows() throws Exception
    {
        logIn();
        desk.open("Tools", "Tools News");
        Window manager = desk.open("View", "Screen Manager");
        // the tools in a tree; the tool picked lists its frames
        javax.swing.JTree tools = (javax.swing.JTree) Desk.find(manager, javax.swing.JTree.class.getName()).get(0);
        desk.waitFor("the news tool listed", () -> Desk.onEdt(() -> Controls.clickRow(tools, "news")));
        desk.waitFor("News listed", () -> Desk.onEdt(() -> !Desk.find(manager, "unnamed.ExplorerTable").isEmpty()
            && ((javax.swing.JTable) Desk.find(manager, "unnamed.ExplorerTable").get(0)).getRowCount() > 0
            && "News".equals(((ToolFrame) ((javax.swing.JTable) Desk.find(manager, "unnamed.ExplorerTable").get(0)).getValueAt(0, 0))
                .getTitle())));
    }

    @Test
    public void i_sessionExitAsksFirstAndNoKeepsTheDesk() throws Exception
    {
        logIn();
        // the question is modal: the click returns when it closes
        SwingUtilities.invokeLater(() -> { try { Desk.click(desk.menuItem("Session", "Exit")); } catch (Exception e) { } });
        AtomicReference<Window> question = new AtomicReference<Window>();
        desk.waitFor("the question", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Exit the application?"))
                    question.set(w);
            return question.get() != null;
        });
        Desk.onEdt(() -> { Desk.click(Desk.button(question.get(), "No")); return null; });
        desk.waitFor("the question to close", () -> !question.get().isShowing());
        assertTrue(Desk.onEdt(() -> desk.mainWindow().isShowing()));
    }

    /**
     * An alert switched off in View > Options > Alerts (the service's New Flexco Received, its Active box) stays off:
     * the Options opened again show it off.
     */
    @Test
    public void j_anAlertSwitchedOffInTheOptionsStaysOff() throws Exception
    {
        logIn();
        Window options = alerts();
        Desk.onEdt(() -> {
            Desk.click(Desk.button(options, "Active"));
            Desk.click(Desk.button(options, "Ok"));
            return null;
        });
        Window again = alerts();
        boolean active = Desk.onEdt(() -> Desk.button(again, "Active").isSelected());
        // back on, as the other tests found it
        Desk.onEdt(() -> {
            if (!Desk.button(again, "Active").isSelected())
                Desk.click(Desk.button(again, "Active"));
            Desk.click(Desk.button(again, "Ok"));
            return null;
        });
        assertTrue("the alert shown active again", !active);
    }

    /** View > Options, or the one showing. */
    static Window options() throws Exception
    {
        Window shown = Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof java.awt.Dialog && "Options".equals(((java.awt.Dialog) w).getTitle()))
                    return w;
            return null;
        });
        return shown != null ? shown : desk.open("View", "Options...");
    }

    /** Opens View > Options (or takes the one showing) on its Alerts tab, with the service's event selected. */
    static Window alerts() throws Exception
    {
        Window options = options();
        Desk.onEdt(() -> {
            JTabbedPane tabs = (JTabbedPane) Desk.find(options, JTabbedPane.class.getName()).get(0);
            Controls.click(tabs, tabs.getBoundsAt(tabs.indexOfTab("Alerts")));
            for (Component c : Desk.find(options, javax.swing.JTree.class.getName()))
                if (c.isShowing())
                    Controls.clickRow((javax.swing.JTree) c, "New Flexco Received");
            return null;
        });
        desk.waitFor("the event's Active box", () -> Desk.find(options, javax.swing.JCheckBox.class.getName()).stream()
            .anyMatch(b -> b.isShowing() && "Active".equals(((javax.swing.JCheckBox) b).getText())));
        return options;
    }
}
