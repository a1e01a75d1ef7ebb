package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT;

import java.awt.event.MouseEvent;
import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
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
 * The MIT company supervisor as a supervisor reaches it: Company Supervisor > BB > Orders, queried with no trader
 * group, says the trader group is mandatory; queried for a trader group (the stand-in's groups are its users) lists
 * its open orders, and Orders > Remove Selected Orders on one, confirmed, removes it: queried again, it is gone. Its
 * table shows the server's layout. (Company Supervisor > BB > Trades, which lists a trader group's trades of the day, is
 * tried in BulletinBoardToolTest, on a trade made on the board.)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CompanySupervisorToolMITTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window orders;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("supervisor", "supervisor", "MEMBER1");
        desk.waitForStart("Company Supervisor", "BB", "Orders");
        orders = desk.open("Company Supervisor", "BB", "Orders");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** Queries the orders of the trader group typed in Trader Group with Enter (null: the field emptied). */
    static void query(String traderGroup) throws Exception
    {
        typeTraderGroup(desk, orders, traderGroup == null ? "" : traderGroup);
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) orders, "Query")); return null; });
    }

    /**
     * Types the text in the window's Trader Group (its first editable plain combo-box) as the user does: a click in its
     * field gives it the focus, the text typed and Enter.
     */
    public static void typeTraderGroup(Desk desk, Window window, String text) throws Exception
    {
        javax.swing.JTextField field = Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(window, JComboBox.class.getName()))
                if (c.getClass() == JComboBox.class && ((JComboBox) c).isEditable())
                    return (javax.swing.JTextField) ((JComboBox) c).getEditor().getEditorComponent();
            throw new AssertionError("no Trader Group");
        });
        Desk.onEdt(() -> {
            Controls.click(field, new java.awt.Rectangle(2, 2, 0, 0));
            field.requestFocus();
            return null;
        });
        desk.waitFor("the focus in Trader Group", () -> field.isFocusOwner());
        Desk.onEdt(() -> {
            Controls.enter(field, text);
            return null;
        });
    }

    /** The order ids (OrderID, FIX 37) the orders table shows. */
    static List<String> orderIds() throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> ids = new ArrayList<String>();
            for (java.awt.Component t : Desk.find(orders, JTable.class.getName()))
            {
                JTable table = (JTable) t;
                for (int c = 0; c < table.getColumnCount(); c++)
                    if ("37".equals(table.getColumnName(c)))
                        for (int r = 0; r < table.getRowCount(); r++)
                            ids.add(String.valueOf(table.getValueAt(r, c)));
            }
            return ids;
        });
    }

    @Test
    public void aQueryWithoutTraderGroupSaysItIsMandatory() throws Exception
    {
        query(null);
        desk.waitFor("the mandatory trader group", () -> showing("Trader Group is mandatory\n", "OK"));
    }

    /** The Trades window, its Trader Group emptied with Enter, says the same at Query (before, it listed every group's trades). */
    @Test
    public void aTradesQueryWithoutTraderGroupSaysItIsMandatory() throws Exception
    {
        Window trades = desk.open("Company Supervisor", "BB", "Trades");
        typeTraderGroup(desk, trades, "");
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) trades, "Query")); return null; });
        desk.waitFor("the mandatory trader group", () -> showing("Trader Group is mandatory\n", "OK"));
        Desk.onEdt(() -> { trades.dispose(); return null; });
    }

    @Test
    public void theTraderGroupsOrdersAreListedAndOneIsRemoved() throws Exception
    {
        query("trader");
        desk.waitFor("the open orders", () -> orderIds().size() == 3);
        // the orders table shows the server's layout (4200/1): its columns, under the layout's titles
        assertEquals(layout("1"), headers(orders));
        Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(orders, JTable.class.getName()).get(0);
            int row = orderIds().indexOf("A1001");
            Controls.click(table, row, 0, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(((JFrame) orders).getJMenuBar().getMenu(1).getPopupMenu(), "Remove Selected Orders"));
            return null;
        });
        desk.waitFor("the confirmation", () -> showing("1 orders will be removed: proceed?\n", "Yes"));
        desk.waitFor("Order A1001 removed", () -> showing("Order A1001 removed\n", "OK"));
        query("trader");
        desk.waitFor("the orders left", () -> orderIds().size() == 2 && !orderIds().contains("A1001"));
    }

    /** The titles of the stand-in's layout of the tool's table (4200/tableId), in their order. */
    static List<String> layout(String tableId) throws Exception
    {
        List<String> titles = new ArrayList<String>();
        for (String line : java.nio.file.Files.readAllLines(new java.io.File(desk.folder, "gateway/System.GetToolTableLayoutEx.txt").toPath()))
            if (line.startsWith("ToolID=4200;TableID=" + tableId + ";"))
                for (String column : line.substring(line.indexOf("FieldData=") + 10).split(","))
                    titles.add(column.split("\u001C")[3]);
        return titles;
    }

    /** The column titles the window's table shows, in their order. */
    static List<String> headers(Window window) throws Exception
    {
        return Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(window, JTable.class.getName()).get(0);
            List<String> titles = new ArrayList<String>();
            for (int c = 0; c < table.getColumnCount(); c++)
                titles.add(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue()));
            return titles;
        });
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
