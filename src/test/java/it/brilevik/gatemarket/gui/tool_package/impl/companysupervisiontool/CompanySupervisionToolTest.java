package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentSelectorPanel2;

/**
 * The company supervision tool as a supervisor reaches it: its start finishes with the login (the column types of its
 * tables, the orders' DisplayedSize among them, are known), and Company Supervisor > Mta > Query Orders Per Instrument,
 * with a user code and an instrument, shows that user's orders on the instrument as the gateway stand-in holds them;
 * Query Trades Per Instrument, under its User Code label, the user's trades (its label is its own, also when it is the
 * first Mta window opened); Configuration > Print Preview on the queried orders asks for the page setup; Remove All
 * Trades Per Instrument with empty fields names both; Query Single Order shows an order's details and its trades; Remove
 * All Trades Per Instrument on the sell side removes the user's sell orders; Remove Single Order of A1001, confirmed,
 * says "Order removed" and, queried again, offers no Remove Order. Company Supervisor > Idem > Order Book, queried
 * for a user code and an instrument code, shows the user's order on it with its id, instrument, market and user, and
 * Configuration > Remove Order, confirmed, removes the order picked.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CompanySupervisionToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("supervisor", "supervisor", "MEMBER1");
        desk.waitForStart("Company Supervisor", "Mta", "Query Orders Per Instrument");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /**
     * Opens the Mta item, types the fields in their order (the last value into the rest), types instrument IT0001 with
     * Enter and presses Query; returns the window.
     */
    static Window query(String item, String... fields) throws Exception
    {
        Window window = desk.open("Company Supervisor", "Mta", item);
        Desk.onEdt(() -> {
            int n = 0;
            for (Component c : Desk.find(window, JTextField.class.getName()))
                if (!(c.getParent() instanceof JComboBox))
                    Controls.type(c, fields[Math.min(n++, fields.length - 1)]);
            Controls.pick(window, "IT0001");
            Desk.click(Desk.button((Container) window, "Query"));
            return null;
        });
        return window;
    }

    /** The first cells of the results table's first row, as they show, once the table holds rows. */
    static List<String> firstRow(Window window, int cells) throws Exception
    {
        desk.waitFor("the results", () -> ((JTable) Desk.find(window, JTable.class.getName()).get(0)).getRowCount() > 0);
        return Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(window, JTable.class.getName()).get(0);
            List<String> shown = new ArrayList<String>();
            for (int c = 0; c < cells; c++)
                shown.add(((JLabel) table.prepareRenderer(table.getCellRenderer(0, c), 0, c)).getText());
            return shown;
        });
    }

    @Test
    public void firstQueryTradesPerInstrumentShowsTheUsersTradesUnderItsUserCodeLabel() throws Exception
    {
        Window trades = query("Query Trades Per Instrument", "trader");
        assertTrue(Desk.onEdt(() -> Desk.texts((Container) trades)).contains("User Code\n"));
        // trade id, side, size, price
        assertEquals(List.of("T5001", "Sell", "30", "101.75"), firstRow(trades, 4));
    }

    @Test
    public void thenIdemOrderBookQueriedForAUserAndAnInstrumentShowsItsOrderAndRemovesIt() throws Exception
    {
        Window book = desk.open("Company Supervisor", "Idem", "Order Book");
        Desk.onEdt(() -> {
            List<Component> fields = Desk.find(book, JTextField.class.getName());
            Controls.type(fields.get(0), "trader");
            Controls.type(fields.get(1), "IT0002");
            Desk.click(Desk.button((Container) book, "Query"));
            return null;
        });
        // order id, instrument, market, user
        assertEquals(List.of("A1003", "IT0002", "BB", "trader"), firstRow(book, 4));
        Desk.onEdt(() -> {
            Controls.click((JTable) Desk.find(book, JTable.class.getName()).get(0), 0, 0, java.awt.event.MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(((JFrame) book).getJMenuBar().getMenu(0).getPopupMenu(), "Remove Order"));
            return null;
        });
        desk.waitFor("the confirmation", () -> showing("1 orders will be removed: proceed?\n", "Yes"));
        desk.waitFor("Order <A1003> removed", () -> showing("Order <A1003> removed\n", "OK"));
    }

    @Test
    public void thenQueryOrdersPerInstrumentShowsTheUsersOrdersAndPrintPreviewAsksForThePageSetup() throws Exception
    {
        Window orders = query("Query Orders Per Instrument", "trader");
        // order id, side, size, displayed size, price, remaining size
        assertEquals(List.of("A1001", "Buy", "100", "100", "101.25", "100"), firstRow(orders, 6));
        // the page setup dialog is modal: the click returns when it closes
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(((JFrame) orders).getJMenuBar().getMenu(0).getPopupMenu(), "Print Preview")));
        String pageSetup = "it.brilevik.gatemarket.gui.util.tpprinter.PageSetup";
        desk.waitFor("the Page SetUp dialog", () -> "Page SetUp".equals(((JDialog) desk.windowWith(pageSetup)).getTitle()));
        Desk.onEdt(() -> { Desk.click(Desk.button(desk.windowWith(pageSetup), "Cancel")); return null; });
        desk.waitFor("the Page SetUp dialog to close", () -> desk.windowWith(pageSetup) == null);
    }

    @Test
    public void thenRemoveAllWithEmptyFieldsNamesThem() throws Exception
    {
        Window remove = desk.open("Company Supervisor", "Mta", "Remove All Trades Per Instrument");
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) remove, "Remove Orders")); return null; });
        desk.waitFor("the missing fields", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Fill in: User Code, Instrument\n"))
                    return true;
            return false;
        });
    }

    @Test
    public void thenQuerySingleOrderShowsTheOrdersDetailsAndItsTrades() throws Exception
    {
        Window order = query("Query Single Order", "A1002", "trader");
        desk.waitFor("the order's trades", () -> Desk.find(order, JTable.class.getName()).size() == 4
            && ((JTable) Desk.find(order, JTable.class.getName()).get(3)).getRowCount() == 1);
        List<String> shown = Desk.onEdt(() -> {
            List<String> cells = new ArrayList<String>();
            for (Component c : Desk.find(order, JTable.class.getName()))
                for (int r = 0; r < ((JTable) c).getRowCount(); r++)
                    for (int k = 0; k < ((JTable) c).getColumnCount(); k++)
                        cells.add(String.valueOf(((JTable) c).getValueAt(r, k)));
            return cells;
        });
        // the details as name and value, then the trade: counterpart, size, price, date
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, List.of("ExecutedSize", "30", "RemainingSize", "20")) >= 0);
        assertEquals(List.of("MEMBER2", "30", "101.75", "2026/12/12"), shown.subList(shown.size() - 4, shown.size()));
    }

    @Test
    public void thenRemoveAllWithTheFieldsFilledRemovesTheOrdersOfTheSide() throws Exception
    {
        Window remove = desk.open("Company Supervisor", "Mta", "Remove All Trades Per Instrument");
        Desk.onEdt(() -> {
            for (Component c : Desk.find(remove, JTextField.class.getName()))
                if (!(c.getParent() instanceof JComboBox))
                    Controls.type(c, "trader");
            Controls.pick(remove, "IT0001");
            Desk.click(Desk.button((Container) remove, "Sell"));
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) remove, "Remove Orders")));
        desk.waitFor("the confirmation", () -> showing("Do you want to proceed?\n", "Yes"));
        desk.waitFor("Order removed", () -> showing("Order removed\n", "OK"));
        assertTrue(Desk.onEdt(() -> Desk.texts((Container) remove)).contains("Removed orders\n1\n"));
        // queried again, the sell order A1002 shows removed (status 2), the buy order A1001 open (1)
        Window orders = query("Query Orders Per Instrument", "trader");
        desk.waitFor("the orders' status", () -> {
            JTable table = (JTable) Desk.find(orders, JTable.class.getName()).get(0);
            int status = 0;
            while (!"OrderStatus".equals(table.getColumnName(status)))
                status++;
            return table.getRowCount() == 2 && "A1001 1 A1002 2".equals(table.getValueAt(0, 0) + " " + table.getValueAt(0, status)
                + " " + table.getValueAt(1, 0) + " " + table.getValueAt(1, status));
        });
    }

    @Test
    public void thenRemoveSingleOrderRemovesTheQueriedOrder() throws Exception
    {
        Window remove = query("Remove Single Order", "A1001", "trader");
        desk.waitFor("the order", () -> Desk.button((Container) remove, "Remove Order").isShowing()
            && Desk.button((Container) remove, "Remove Order").isEnabled());
        // a Query of another order with the User Code emptied is refused; Remove Order still removes the order shown
        Desk.onEdt(() -> {
            Controls.type(Controls.field((Container) remove, "Order ID"), "A1002");
            Controls.type(Controls.field((Container) remove, "User Code"), "");
            Desk.click(Desk.button((Container) remove, "Query"));
            return null;
        });
        desk.waitFor("the missing User Code", () -> showing("Fill in: User Code\n", "OK"));
        Desk.onEdt(() -> { Controls.pick(remove, "IT0001"); return null; });
        desk.waitFor("Remove Order", () -> Desk.button((Container) remove, "Remove Order").isEnabled());
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) remove, "Remove Order")); return null; });
        desk.waitFor("the confirmation", () -> showing("Do you want to proceed?\n", "Yes"));
        desk.waitFor("Order removed", () -> showing("Order removed\n", "OK"));
        // queried again, the order shows removed (status 2): Remove Order is off
        Window again = query("Remove Single Order", "A1001", "trader");
        desk.waitFor("the removed order", () -> Desk.button((Container) again, "Remove Order").isShowing());
        assertFalse(Desk.onEdt(() -> Desk.button((Container) again, "Remove Order").isEnabled()));
    }

    /** A bracket typed into the instrument field is a plain character: no instrument code holds one, so none is listed. */
    @Test
    public void thenAnInstrumentTypedWithABracketListsNone() throws Exception
    {
        Window orders = desk.open("Company Supervisor", "Mta", "Query Orders Per Instrument");
        JComboBox<?> selector = Desk.onEdt(() -> ((InstrumentSelectorPanel2) Desk.find(orders, InstrumentSelectorPanel2.class.getName()).get(0)).getSelectorField());
        desk.waitFor("the instruments", () -> Desk.onEdt(() -> {
            Controls.type(selector, "IT");
            return selector.getItemCount() > 0;
        }));
        Desk.onEdt(() -> { Controls.type(selector, "IT("); return null; });
        assertEquals(0, (int) Desk.onEdt(() -> selector.getItemCount()));
    }

    /** Whether a showing window shows the text; if so, clicks its button. */
    static boolean showing(String text, String button)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.texts(w).contains(text))
            {
                Desk.click(Desk.button(w, button));
                return true;
            }
        return false;
    }
}
