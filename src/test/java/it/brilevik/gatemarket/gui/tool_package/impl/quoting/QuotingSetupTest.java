package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup.ContributionItemsPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup.Setup__;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The quoting setup wizard as the quoter reaches it: a new quoting window's Setup opens it; with the quoting server's
 * Excel data source (its items fixed), the market MTA, the free item MT0002 and the contribution class TwoSided, OK without an adjustment asks whether to go
 * on, and No leaves the wizard open with nothing sent; with an adjustment and a strategy chosen, OK sends the quote's
 * setup to the quoting server, which keeps it and gives it its QID, shown in the window with its sides' state and in the
 * quoting console. With the data source chosen, an instrument picked with the mouse in the items' selector and one typed
 * in it with Enter are kept by the server, a free item the market does not list is refused; Start on a quote's selected Bid cell starts that side of that quote alone;
 * an item's strategy State picked On in its cell's list shows On; the Portfolio cell of an item opens with no error for the
 * quoter, who has no portfolio.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuotingSetupTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static QuotingFrame frame;

    static Setup__ wizard;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("quoter", "quoter", "MEMBER1");
        desk.waitForStart("Quoting", "Automatic Quoting");
        frame = (QuotingFrame) desk.open("Quoting", "Automatic Quoting");
        Desk.onEdt(() -> { Desk.click(Desk.button(frame, "Setup")); return null; });
        desk.waitFor("the setup wizard", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof Setup__)
                    wizard = (Setup__) w;
            return wizard != null;
        });
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    private static String held() throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/QTS.UserQuotes.txt").toPath()), StandardCharsets.UTF_8);
    }

    private static void click(String button) throws Exception
    {
        desk.waitFor(button + " enabled", () -> Desk.button(wizard, button).isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(wizard, button)));
    }

    /** Chooses the item shown as text (or starting with it, a market's sub-market after it) in a showing combo-box. */
    private static void choose(String text) throws Exception
    {
        desk.waitFor("a choice " + text, () -> {
            for (Component c : Desk.find(wizard, JComboBox.class.getName()))
            {
                JComboBox combo = (JComboBox) c;
                for (int i = 0; c.isShowing() && i < combo.getItemCount(); i++)
                    if ((String.valueOf(combo.getItemAt(i)) + " ").startsWith(text + " "))
                    {
                        Controls.choose(combo, String.valueOf(combo.getItemAt(i)));
                        return true;
                    }
            }
            return false;
        });
    }

    @Test
    public void aOkWithoutAnAdjustmentAsksAndNoSendsNothing() throws Exception
    {
        // the data source step offers the quoting server's data sources (QTS.DataSources: an Excel sheet), its items fixed
        choose("Excel");
        choose("Sheet");
        choose("Fixed");
        click("Next >");
        choose("MTA");
        Desk.onEdt(() -> {
            ContributionItemsPanel items = (ContributionItemsPanel) Desk.find(wizard, ContributionItemsPanel.class.getName()).get(0);
            // the free item typed in the panel's text field (its only one: no combo-box editor)
            for (Component c : Desk.find(items, JTextField.class.getName()))
                if (c.getClass() == JTextField.class)
                    Controls.type(c, "mt0002");
            Desk.click(Desk.button(items, "Add"));
            return null;
        });
        click("Next >");
        choose("TwoSided");
        // the class's fields head its columns by their names, not their ids
        JTable fields = Desk.onEdt(() -> {
            for (Component c : Desk.find(wizard, JTable.class.getName()))
                if (c.isShowing() && ((JTable) c).getColumnCount() > 1 && "Item".equals(((JTable) c).getColumnName(0)))
                    return (JTable) c;
            return null;
        });
        assertEquals("BidPrice", Desk.onEdt(() -> fields.getColumnName(1)));
        click("OK");
        desk.waitFor("the question", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.texts((JDialog) w).contains("Adjustment Setup is not complete"))
                {
                    Desk.click(Desk.button(w, "No"));
                    return true;
                }
            return false;
        });
        desk.waitFor("the question answered", () -> Desk.texts(wizard).contains("contribution class") && wizard.isShowing()
            && Desk.button(wizard, "OK").isEnabled());
        assertTrue(held(), !held().contains("MT0002"));
    }

    @Test
    public void bTheQuoteSetUpIsSentAndGetsItsQid() throws Exception
    {
        // past the items' data source codes (the data source names no parameter) to the adjustment
        followingBest();
        click("OK");
        desk.waitFor("the setup kept by the quoting server", () -> held().contains("ClassName=TwoSided;InstrumentID=102;InstrumentCode=MT0002;"));
        assertTrue(held(), held().contains("GMOperator=quoter;MarketName=MTA;") && held().contains("DSID=1;") && held().contains("AdjID=1;")
            && held().contains("Stgys=1=;"));
        desk.waitFor("the wizard closed", () -> !wizard.isShowing());
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(frame, JTable.class.getName()).get(0));
        desk.waitFor("the quote's QID in the window", () -> table.getRowCount() == 1 && "Q2".equals(table.getValueAt(0, 2)));
        desk.waitFor("the new quote's sides stopped", () -> "Stopped".equals(table.getValueAt(0, 3)) && "Stopped".equals(table.getValueAt(0, 4)));
        // Quoting > Quoting Console lists it too
        Window console = desk.open("Quoting", "Quoting Console");
        desk.waitFor("the new quote Q2 in the console", () -> Desk.onEdt(() -> {
            JTable rows = (JTable) Desk.find(console, JTable.class.getName()).get(0);
            for (int r = 0; r < rows.getRowCount(); r++)
                if ("Q2".equals(rows.getValueAt(r, 0)))
                    return true;
            return false;
        }));
    }

    @Test
    public void cAnInstrumentOfTheMarketIsQuotedAndAnUnlistedFreeItemRefused() throws Exception
    {
        ContributionItemsPanel items = newWizardOnMta();
        // MT0010 picked with the mouse in the instrument selector's list, MT0001 typed in it with Enter; the free item XX99
        // typed in Item and added
        Desk.onEdt(() -> {
            Controls.choose(((unnamed.InstrumentSelectorPanel2) Desk.find(items, unnamed.InstrumentSelectorPanel2.class.getName()).get(0)).getSelectorField(), "MT0010");
            return null;
        });
        Desk.onEdt(() -> { Controls.pick(items, "MT0001"); return null; });
        Desk.onEdt(() -> {
            Controls.type(Controls.beside(items, "Item", JTextField.class, 0), "XX99");
            Desk.click(Desk.button(items, "Add"));
            return null;
        });
        JTable rows = Desk.onEdt(() -> (JTable) Desk.find(items, JTable.class.getName()).get(0));
        desk.waitFor("the three items", () -> Desk.onEdt(() -> rows.getRowCount() == 3));
        click("Next >");
        choose("TwoSided");
        followingBest();
        click("OK");
        desk.waitFor("the listed instruments' quotes kept", () -> held().contains("GMOperator=quoter;MarketName=MTA;ClassName=TwoSided;InstrumentID=101;InstrumentCode=MT0001;")
            && held().contains("GMOperator=quoter;MarketName=MTA;ClassName=TwoSided;InstrumentID=110;InstrumentCode=MT0010;"));
        assertTrue(held(), !held().contains("XX99"));
    }

    @Test
    public void dStartOnASelectedBidCellStartsThatSideOfThatQuote() throws Exception
    {
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(frame, JTable.class.getName()).get(0));
        desk.waitFor("the quote Q3 in the window", () -> Desk.onEdt(() -> Controls.row(table, "QID", "Q3") != -1));
        Desk.onEdt(() -> {
            Controls.click(table, Controls.row(table, "QID", "Q3"), Controls.column(table, "Bid"), java.awt.event.MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(frame, "Start"));
            return null;
        });
        desk.waitFor("Q3's bid on at the server", () -> status().contains("QID=Q3;54=1;ContribState=2"));
        assertTrue(status(), status().contains("QID=Q3;54=0;ContribState=0") && status().contains("QID=Q2;54=1;ContribState=0")
            && status().contains("QID=Q2;54=0;ContribState=0"));
    }

    @Test
    public void eAnItemsStrategyStatePickedShowsAsPicked() throws Exception
    {
        ContributionItemsPanel items = newWizardOnMta();
        Desk.onEdt(() -> { Controls.pick(items, "MT0001"); return null; });
        click("Next >");
        choose("TwoSided");
        followingBest();
        // the item's State picked On in its cell's list shows On
        JTable strategy = Desk.onEdt(() -> {
            for (Component c : Desk.find(wizard, JTable.class.getName()))
                if (c.isShowing() && ((JTable) c).getColumnCount() > 1 && "State".equals(((JTable) c).getColumnName(1)))
                    return (JTable) c;
            return null;
        });
        Desk.onEdt(() -> {
            Controls.click(strategy, 0, 1, java.awt.event.MouseEvent.BUTTON1, 1);
            Controls.choose((JComboBox) strategy.getEditorComponent(), "On");
            return null;
        });
        assertEquals("On", Desk.onEdt(() -> Controls.text(strategy, 0, 1)));
    }

    @Test
    public void fThePortfolioCellOfAUserWithoutPortfoliosOpensWithoutAnError() throws Exception
    {
        ContributionItemsPanel items = newWizardOnMta();
        Desk.onEdt(() -> { Controls.pick(items, "MT0001"); return null; });
        JTable rows = Desk.onEdt(() -> (JTable) Desk.find(items, JTable.class.getName()).get(0));
        desk.waitFor("the item", () -> rows.getRowCount() == 1);
        SwingUtilities.invokeLater(() -> Controls.click(rows, 0, Controls.column(rows, "Portfolio"), java.awt.event.MouseEvent.BUTTON1, 1));
        // the quoter has no portfolio: the cell's list offers the blank choice alone, with no error shown
        String shown = Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && Desk.texts((JDialog) w).contains("Error on loading Portfolios"))
                    return Desk.texts((JDialog) w);
            return "";
        });
        assertEquals("", shown);
        assertEquals(1, (int) Desk.onEdt(() -> ((JComboBox) rows.getEditorComponent()).getItemCount()));
    }

    /** Setup again: a new wizard, its data source first (the sheet, its items fixed), then MTA's items step. */
    private static ContributionItemsPanel newWizardOnMta() throws Exception
    {
        Window first = wizard;
        Desk.onEdt(() -> { Desk.click(Desk.button(frame, "Setup")); return null; });
        desk.waitFor("a new setup wizard", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof Setup__ && w != first)
                    wizard = (Setup__) w;
            return wizard != first;
        });
        choose("Excel");
        choose("Sheet");
        choose("Fixed");
        click("Next >");
        choose("MTA");
        return Desk.onEdt(() -> (ContributionItemsPanel) Desk.find(wizard, ContributionItemsPanel.class.getName()).get(0));
    }

    /** From the class step: past the data source codes, the Spread adjustment and Follow Best. */
    private static void followingBest() throws Exception
    {
        click("Next >");
        desk.waitFor("the data source codes step", () -> Desk.texts(wizard).contains("Give each item its data source codes"));
        click("Next >");
        choose("Spread");
        click("Next >");
        choose("Follow Best");
    }

    private static String status() throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/QTS.QuoteStatus.txt").toPath()), StandardCharsets.UTF_8);
    }
}
