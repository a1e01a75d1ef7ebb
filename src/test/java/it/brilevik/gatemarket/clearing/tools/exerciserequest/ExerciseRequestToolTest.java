package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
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
 * A clearing member opens Clearing Exercise > Exercise Request > By Positions, picks the market and the house account
 * and refreshes: the window inquires the firm's positions in the market's series (stubs/gateway/Clearing.ZipPositions.txt)
 * and lists the long option positions of an American style class that can be exercised early: not the futures, not an
 * option whose long position is netted out by a larger short one, not the client account's; each with its expiration
 * month. By Series inserts an early exercise request of a series for a sub-account of the firm's client account: the
 * stand-in accepts it, the window says so and the exercise request history lists it, pending; so does an early exercise
 * of a position held in a sub-account, from View Positions' right-click Exercise Request. By Positions' Refresh waits for
 * an account type.
 */
public class ExerciseRequestToolTest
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

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.exerciserequest.bypositions.ByPositionsPanel";

    @Test
    public void listsTheHousePositionsThatCanBeExercisedEarly() throws Exception
    {
        ws.clickMenu("Clearing Exercise", "Exercise Request", "By Positions");
        ws.waitFor("the filter", () -> ws.windowWith(PANEL) != null);
        Desk.onEdt(() -> {
            List<java.awt.Component> combos = Desk.find(ws.windowWith(PANEL), JComboBox.class.getName());
            assertEquals("Refresh once an account type is picked", ((JComboBox<?>) combos.get(1)).getSelectedItem() != null,
                Desk.button(ws.windowWith(PANEL), "Refresh").isEnabled());
            JComboBox<?> markets = (JComboBox<?>) combos.get(0);
            for (int i = 0; i < markets.getItemCount(); i++)
                if (String.valueOf(markets.getItemAt(i)).startsWith("DER"))
                    Controls.choose(markets, i);
            Controls.choose((JComboBox<?>) combos.get(1), "House");
            Desk.click(Desk.button(ws.windowWith(PANEL), "Refresh"));
            return null;
        });
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the positions in the table", () -> {
            rows.clear();
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (String column : new String[] { "AbiCode", "AccountType", "ISINCode", "CurrentLong" })
                    cells.add(cell(table, r, column));
                rows.add(cells.toString());
            }
            return ws.windowWith(PANEL).isEnabled() && ws.windowWith("unnamed.ProgressDialog") == null && !rows.isEmpty();
        });
        assertEquals("[[01001, P, IT0000001001, 10]]", rows.toString());
        String month = Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int c = 0; c < table.getColumnCount(); c++) // by the header the user sees
                if ("Expiration Month".equals(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue())))
                    return ((JLabel) table.prepareRenderer(table.getCellRenderer(0, c), 0, c)).getText();
            return null;
        });
        assertEquals("the position's expiration month as shown", "12/2027", month);
    }

    /** By Positions' Refresh after By Series has asked its series' positions ends as well (the window enabled, no progress). */
    @Test
    public void refreshesByPositionsAfterBySeries() throws Exception
    {
        ws.clickMenu("Clearing Exercise", "Exercise Request", "By Series");
        String panel = "it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel";
        ws.waitFor("the markets", () -> select(ws.windowWith(panel), "DER"));
        // another ABI code picked asks the series' positions again
        Desk.onEdt(() -> select(ws.windowWith(panel), "01002") && select(ws.windowWith(panel), "01001"));
        ws.waitFor("the answers", () -> ws.windowWith(panel).isEnabled());
        listsTheHousePositionsThatCanBeExercisedEarly();
    }

    /** By Series lists the series of the ABI code picked, not those of the market's other codes: 01002 holds no position. */
    @Test
    public void listsTheSeriesOfThePickedAbiCodeOnly() throws Exception
    {
        ws.clickMenu("Clearing Exercise", "Exercise Request", "By Series");
        String panel = "it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel";
        ws.waitFor("the markets", () -> select(ws.windowWith(panel), "DER"));
        for (String abiCode : new String[] { "01001", "01002" })
            ws.waitFor("the positions of " + abiCode, () -> ws.windowWith(panel).isEnabled()
                && ws.windowWith("unnamed.ProgressDialog") == null && select(ws.windowWith(panel), abiCode));
        ws.waitFor("the answers", () -> ws.windowWith(panel).isEnabled() && ws.windowWith("unnamed.ProgressDialog") == null);
        assertEquals("no series of 01001", false, Desk.onEdt(() -> select(ws.windowWith(panel), "IT0000001001")));
    }

    @Test
    public void insertsAnEarlyExerciseRequestBySeries() throws Exception
    {
        ws.clickMenu("Clearing Exercise", "Exercise Request", "By Series");
        String panel = "it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel";
        ws.waitFor("the request window", () -> ws.windowWith(panel) != null);
        // market DER, client account, the firm's ABI code picked anew: its client sub-accounts come
        ws.waitFor("the markets", () -> select(ws.windowWith(panel), "DER"));
        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith(panel), "C"));
            select(ws.windowWith(panel), "01002");
            return select(ws.windowWith(panel), "01001");
        });
        ws.waitFor("the sub-accounts", () -> select(ws.windowWith(panel), "SUB01"));
        // the series come with their in-the-money amounts, which Insert reads; each pick above asks them anew, and
        // each answer's end blanks the series picked and gives the window back, its progress window showing until the
        // last answer: the series and quantity are entered once that has closed, then Insert is pressed
        ws.waitFor("the answer", () -> {
            if (ws.windowWith(JOptionPane.class.getName()) != null)
                return true;
            Window window = ws.windowWith(panel);
            if (!window.isEnabled() || ws.windowWith("unnamed.ProgressDialog") != null)
                return false;
            if (Desk.button(window, "Insert").isEnabled())
            {
                SwingUtilities.invokeLater(() -> Desk.click(Desk.button(window, "Insert")));
                return false;
            }
            JTextField quantity = (JTextField) Desk.find(window, JFormattedTextField.class.getName()).get(0);
            if (select(window, "IT0000001001"))
                Controls.type(quantity, "4");
            return false;
        });
        assertEquals("the message: its title and the answer", "Exercise Request Request Accepted",
            Desk.onEdt(() -> Desk.texts(ws.windowWith(JOptionPane.class.getName())).split("\n")[0]));
        // the request history lists it, pending, without a new login
        listedPending("4");
    }

    /** View Positions' right-click Exercise Request on a position held in a sub-account: the form takes it, Insert sends it. */
    @Test
    public void insertsAnEarlyExerciseOfAPositionFromViewPositions() throws Exception
    {
        ws.clickMenu("Clearing Positions", "View Positions");
        String positions = "unnamed.PositionsPanel";
        ws.waitFor("the client position", () -> ws.windowWith(positions) != null
            && Controls.row(ws.windowWith(positions), "SUB01") != null);
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(Desk.find(ws.windowWith(positions), positions).get(0),
            JTable.class.getName()).stream().filter(t -> t.isShowing() && "MarketId".equals(((JTable) t).getColumnName(0))).findFirst().get());
        int row = Integer.parseInt(Controls.row(ws.windowWith(positions), "SUB01").get("VIEW_ROW"));
        javax.swing.AbstractButton item = Workstation.popupItem(table, row, "Exercise Request");
        SwingUtilities.invokeLater(() -> Desk.click(item));
        String form = "it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestPanel";
        // the request reaches the form through the event bus: the form (By Series', open and enabled) takes the position's
        // series and sub-account and empties the quantity; the quantity is typed once it shows them
        ws.waitFor("the position in the request form", () -> ws.windowWith(form) != null && ws.windowWith(form).isEnabled()
            && Desk.find(ws.windowWith(form), JComboBox.class.getName()).stream().map(c -> String.valueOf(((JComboBox<?>) c)
                .getSelectedItem())).collect(java.util.stream.Collectors.toList()).containsAll(List.of("IT0000001001", "SUB01")));
        Desk.onEdt(() -> {
            Controls.type(Desk.find(ws.windowWith(form), JFormattedTextField.class.getName()).get(0), "2");
            return null;
        });
        ws.waitFor("Insert enabled", () -> Desk.button(ws.windowWith(form), "Insert").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(form), "Insert")));
        listedPending("2");
    }

    /** Waits until Exercise Request History lists a pending early exercise of the firm's SUB01 of that quantity. */
    static void listedPending(String quantity) throws Exception
    {
        ws.clickMenu("Clearing Exercise", "Exercise Request History");
        ws.waitFor("the request in the history", () -> {
            Window history = ws.windowWith("unnamed.ExerciseTable");
            JTable table = history == null ? null : (JTable) Desk.find(history, "unnamed.ExerciseTable").get(0);
            for (int r = 0; table != null && r < table.getRowCount(); r++)
                if ("SUB01".equals(cell(table, r, "SubAccount")) && "P".equals(cell(table, r, "RequestState"))
                    && quantity.equals(cell(table, r, "Quantity")))
                    return true;
            return false;
        });
    }

    /** Picks the item whose text starts so in one of the window's lists; false if none holds one. */
    static boolean select(Window window, String text)
    {
        for (java.awt.Component c : Desk.find(window, JComboBox.class.getName()))
            for (int i = 0; i < ((JComboBox<?>) c).getItemCount(); i++)
                if (String.valueOf(((JComboBox<?>) c).getItemAt(i)).startsWith(text))
                {
                    Controls.choose((JComboBox<?>) c, i);
                    return true;
                }
        return false;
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
