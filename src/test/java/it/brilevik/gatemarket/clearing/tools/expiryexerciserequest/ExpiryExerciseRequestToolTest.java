package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the expiry exercise requests by positions from its menu, picks the market in the filter and
 * refreshes: the window inquires the positions in the expiring series (stubs/gateway/Clearing.ExerciseAtExpiry.txt) and
 * lists those with a quantity left to exercise. A position's Exercise by Exception Request... opens the request form
 * filled with its series and sub-account; the quantity typed, Insert sends the request and Exercise Request History
 * lists it among the exercises by exception.
 * Exercise Expiry Exercises Request > By Series opens the same form blank, for an exercise by exception.
 */
public class ExpiryExerciseRequestToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.expiryexerciserequest.ExpiryExerciseRequestPanel";

    @Test
    public void refreshesTheExpiringPositionsOfTheMarketAndInsertsAnExerciseByException() throws Exception
    {
        ws.clickMenu("Clearing Exercise", "By Positions");
        ws.waitFor("the filter", () -> ws.windowWith(PANEL) != null);
        Desk.onEdt(() -> {
            JComboBox<?> markets = (JComboBox<?>) Desk.find(ws.windowWith(PANEL), JComboBox.class.getName()).get(0);
            for (int i = 0; i < markets.getItemCount(); i++)
                if (String.valueOf(markets.getItemAt(i)).startsWith("DER"))
                    Controls.choose(markets, i);
            Desk.click(Desk.button(ws.windowWith(PANEL), "Refresh"));
            return null;
        });
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the expiring positions in the table", () -> {
            rows.clear();
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (String column : new String[] { "AbiCode", "ISINCode", "AvailableQuantity", "ProposedQuantity" })
                    cells.add(cell(table, r, column));
                rows.add(cells.toString());
            }
            return ws.windowWith(PANEL).isEnabled() && !rows.isEmpty();
        });
        assertEquals("[[01001, IT0000001001, 10, 10]]", rows.toString());
        // Exercise by Exception Request... on the position's right-click menu: the request form shows its series and
        // sub-account; the quantity typed, Insert sends it and the stand-in keeps it pending
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0));
        AbstractButton item = Workstation.popupItem(table, 0, "Exercise by Exception Request...");
        SwingUtilities.invokeLater(() -> Desk.click(item));
        String form = "it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel";
        ws.waitFor("the request form", () -> ws.windowWith(form) != null && ws.windowWith(form).isEnabled());
        Thread.sleep(1000); // an answer to an inquiry the form sent would come now
        assertEquals("[DER | DER, 01001, IT0000001001, 1001, SUB01, Exercise by Exception]", Desk.onEdt(() -> {
            List<String> shown = new ArrayList<String>();
            for (Component c : Desk.find(ws.windowWith(form), JComboBox.class.getName()))
                shown.add(String.valueOf(((JComboBox<?>) c).getSelectedItem()));
            JTextField quantity = (JTextField) Desk.find(ws.windowWith(form), JFormattedTextField.class.getName()).get(0);
            Controls.type(quantity, "4");
            return shown;
        }).toString());
        ws.waitFor("Insert enabled", () -> Desk.button(ws.windowWith(form), "Insert").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(form), "Insert")));
        ws.waitFor("the answer", () -> ws.windowWith(JOptionPane.class.getName()) != null);
        assertEquals("Exercise Request Request Accepted", Desk.onEdt(() -> Desk.texts(ws.windowWith(JOptionPane.class.getName())).split("\n")[0]));
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(JOptionPane.class.getName()), "OK")));
        ws.waitFor("the answer closed", () -> ws.windowWith(JOptionPane.class.getName()) == null);
        // the accepted request closes its form
        ws.waitFor("the form closed", () -> ws.windowWith(form) == null);
        // Exercise Request History lists it, pending, under Exercises by Exception
        ws.clickMenu("Clearing Exercise", "Exercise Request History");
        String exceptions = "unnamed.ExerciseRequestPanel";
        ws.waitFor("the history", () -> ws.windowWith(exceptions) != null);
        Desk.onEdt(() -> { Controls.showTab(Desk.find(ws.windowWith(exceptions), exceptions).get(0)); return null; });
        ws.waitFor("the request among the exercises by exception", () -> {
            JTable history = (JTable) Desk.find(Desk.find(ws.windowWith(exceptions), exceptions).get(0), "unnamed.ExerciseTable").get(0);
            for (int r = 0; r < history.getRowCount(); r++)
                if ("SUB01 4 P".equals(cell(history, r, "SubAccount") + " " + cell(history, r, "RequestedQuantity") + " " + cell(history, r, "RequestState")))
                    return true;
            return false;
        });
    }

    @Test
    public void bySeriesOpensTheExerciseByExceptionForm() throws Exception
    {
        ws.clickMenu("Clearing Exercise", "Exercise Expiry Exercises Request", "By Series");
        String form = "it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel";
        ws.waitFor("the request form", () -> ws.windowWith(form) != null && ws.windowWith(form).isEnabled());
        // the request type is exercise by exception; the market's ISIN list offers the series of the firm's house
        // positions on it, as the stand-in answers the positions inquiry (stubs/gateway/Clearing.ZipPositions.txt)
        List<String> shown = new ArrayList<String>();
        ws.waitFor("the positions' series", () -> {
            shown.clear();
            for (Component c : Desk.find(ws.windowWith(form), JComboBox.class.getName()))
            {
                JComboBox<?> box = (JComboBox<?>) c;
                List<Object> items = new ArrayList<Object>();
                for (int i = 0; i < box.getItemCount(); i++)
                    items.add(box.getItemAt(i));
                shown.add(box.getSelectedItem() + " " + items);
            }
            return shown.get(2).endsWith("[IT0000001001, IT0000001002, IT0000001003]");
        });
        assertEquals("DER | DER", shown.get(0).split(" \\[")[0]);
        assertEquals("01001", shown.get(1).split(" ")[0]);
        assertEquals("Exercise by Exception [Early Exercise, Exercise by Exception]", shown.get(5));
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(form), "Cancel")));
        ws.waitFor("the form closed", () -> ws.windowWith(form) == null);
    }

    /** The value in the model's column of that name of the table's row r (as shown). */
    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getModel().getColumnCount(); c++)
            if (column.equals(table.getModel().getColumnName(c)))
                return String.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(r), c));
        return null;
    }
}
