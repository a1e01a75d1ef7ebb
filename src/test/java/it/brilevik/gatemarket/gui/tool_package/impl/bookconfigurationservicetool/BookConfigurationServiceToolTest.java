package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool;

import it.brilevik.gatemarket.main.support.Controls;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame.BookConfigurationServiceFrame;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The book configuration service as a user reaches it: Tools > Tools Book Configuration Service opens the
 * portfolio window, which asks the gateway for the user's portfolios and lists them; Configuration > Book
 * Configuration on a selected portfolio opens the dialog with its book configuration, which the title bar's X
 * closes; a double-click on a portfolio opens its configuration too. A description changed in the dialog and applied,
 * confirmed, is kept at the gateway as the portfolio's new version. A portfolio opened while the dialog shows another
 * shows its own auto-hedging (a blank flag: Yes, the default), and its change applied is kept with its own auto-hedging.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BookConfigurationServiceToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools Book Configuration Service");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theWindowListsTheUsersPortfolios() throws Exception
    {
        Window window = desk.open("Tools", "Tools Book Configuration Service");
        desk.waitFor("the table", () -> !Desk.find(window, JTable.class.getName()).isEmpty());
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(window, JTable.class.getName()).get(0));
        desk.waitFor("the two portfolios", () -> table.getModel().getRowCount() == 2);
        String cells = Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            TableModel model = table.getModel();
            for (int row = 0; row < model.getRowCount(); row++)
                for (int column = 0; column < model.getColumnCount(); column++)
                    b.append(model.getValueAt(row, column)).append('\n');
            return b.toString();
        });
        assertTrue(cells, cells.contains("BONDS") && cells.contains("Hedging book"));

        Desk.onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++)
                for (int column = 0; column < table.getColumnCount(); column++)
                    if ("BONDS".equals(table.getValueAt(row, column)))
                        Controls.click(table, row, column, MouseEvent.BUTTON1, 1);
            JMenu menu = ((JFrame) window).getJMenuBar().getMenu(0);
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null && "Book Configuration".equals(menu.getItem(i).getText()))
                    Desk.click(menu.getItem(i));
            return null;
        });
        AtomicReference<Window> dialog = new AtomicReference<Window>();
        desk.waitFor("the book configuration of BONDS", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.texts(w).contains("SB101"))
                    dialog.set(w);
            return dialog.get() != null;
        });
        String texts = Desk.onEdt(() -> Desk.texts(dialog.get()));
        assertTrue(texts, texts.contains("Government bonds") && texts.contains("BA101"));

        // the title bar's X closes the unchanged dialog; a double-click on a portfolio opens its configuration
        SwingUtilities.invokeLater(() -> dialog.get().dispatchEvent(new WindowEvent(dialog.get(), WindowEvent.WINDOW_CLOSING)));
        desk.waitFor("the dialog closed by its X", () -> !dialog.get().isShowing());
        Desk.onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++)
                if ("HEDGE".equals(table.getValueAt(row, 0)))
                {
                    Controls.click(table, row, 0, MouseEvent.BUTTON1, 2);
                }
            return null;
        });
        desk.waitFor("the book configuration of HEDGE", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.texts(w).contains("SB102"))
                    return true;
            return false;
        });
    }

    @Test
    public void thenADescriptionAppliedIsKeptAsThePortfoliosNewVersion() throws Exception
    {
        Window shown = desk.windowWith(BookConfigurationServiceFrame.class.getName());
        Window window = shown != null ? shown : desk.open("Tools", "Tools Book Configuration Service");
        desk.waitFor("the portfolios", () -> ((JTable) Desk.find(window, JTable.class.getName()).get(0)).getRowCount() == 2);
        Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(window, JTable.class.getName()).get(0);
            for (int row = 0; row < table.getRowCount(); row++)
                if ("BONDS".equals(table.getValueAt(row, 0)))
                    Controls.click(table, row, 0, MouseEvent.BUTTON1, 1);
            Desk.click(((JFrame) window).getJMenuBar().getMenu(0).getItem(0));
            return null;
        });
        AtomicReference<Window> dialog = new AtomicReference<Window>();
        desk.waitFor("the book configuration of BONDS", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.texts(w).contains("SB101"))
                    dialog.set(w);
            return dialog.get() != null;
        });
        describeAndApply(dialog.get(), "Government bonds", "Italian government bonds");
        File kept = new File(desk.folder, "gateway/CS.BookConfiguration.txt");
        desk.waitFor("version 2 of BONDS at the gateway", () -> new String(Files.readAllBytes(kept.toPath()))
            .contains("IsLast=1;VersionNumber=2;PortfolioID=101;PortfolioName=BONDS;PortfolioDescription=Italian government bonds;"));
    }

    @Test
    public void thirdAPortfolioOpenedInTheDialogOfAnotherKeepsItsOwnAutoHedging() throws Exception
    {
        // BONDS (auto-hedging No) opened, then HEDGE (its auto-hedging blank: Yes) double-clicked while the dialog shows
        Window window = desk.windowWith(BookConfigurationServiceFrame.class.getName());
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(window, JTable.class.getName()).get(0));
        for (String[] portfolio : new String[][] { { "BONDS", "SB101" }, { "HEDGE", "SB102" } })
        {
            Desk.onEdt(() -> {
                for (int row = 0; row < table.getRowCount(); row++)
                    if (portfolio[0].equals(table.getValueAt(row, 0)))
                        Controls.click(table, row, 0, MouseEvent.BUTTON1, 2);
                return null;
            });
            desk.waitFor("the book configuration of " + portfolio[0], () -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog && Desk.texts(w).contains(portfolio[1]))
                        return true;
                return false;
            });
        }
        JDialog dialog = (JDialog) Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.texts(w).contains("SB102"))
                    return w;
            return null;
        });
        assertTrue(Desk.onEdt(() -> Desk.button(dialog, "Yes").isSelected()));
        // its description changed and applied: kept with its own auto-hedging
        describeAndApply(dialog, "Hedging book", "Hedging book two");
        File kept = new File(desk.folder, "gateway/CS.BookConfiguration.txt");
        desk.waitFor("version 4 of HEDGE at the gateway", () -> new String(Files.readAllBytes(kept.toPath())).contains("VersionNumber=4;"
            + "PortfolioID=102;PortfolioName=HEDGE;PortfolioDescription=Hedging book two;Currency=EUR;SettlementBookID=SB102;"
            + "BrokerAccount=BA102;BrokerSettlementAccount=BSA102;Comment=;AutoHedging=Y;"));
    }

    /** Types the description over the dialog's field holding the old one, clicks Apply and answers Yes to the question. */
    private void describeAndApply(Window dialog, String old, String description) throws Exception
    {
        Desk.onEdt(() -> {
            for (Component c : Desk.find(dialog, JTextField.class.getName()))
                if (old.equals(((JTextField) c).getText()))
                    Controls.type(c, description);
            return null;
        });
        // the question is modal: the click returns when it closes
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(dialog, "Apply")));
        desk.waitFor("the question", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Submit the changes?"))
                {
                    Desk.click(Desk.button(w, "Yes"));
                    return true;
                }
            return false;
        });
    }
}
