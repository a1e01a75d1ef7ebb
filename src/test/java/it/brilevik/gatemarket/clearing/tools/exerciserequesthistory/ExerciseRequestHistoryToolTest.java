package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the exercise request history from its menu: today's tab lists the early exercise requests
 * of today and the exceptions tab the exercise by exception requests, both loaded by the data storage from the
 * gateway (stubs/gateway/Clearing.EarlyExercises.txt, Clearing.ExByEx.txt); an early exercise request deleted from its
 * right-click menu is accepted: the delete dialog shows the gateway's answer.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExerciseRequestHistoryToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.exerciserequesthistory.ExerciseRequestHistoryToolFrame";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Exercise", "Exercise Request History");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void a_opensFromItsMenuWithTodaysRequests() throws Exception
    {
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the requests in the tables", () -> {
            rows.clear();
            if (ws.windowWith(FRAME) == null)
                return false;
            for (Component c : Desk.find(ws.windowWith(FRAME), JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int r = 0; r < table.getRowCount(); r++)
                {
                    List<String> cells = new ArrayList<String>();
                    for (String column : new String[] { "AbiCode", "ISINCode", "RequestState",
                                                        cell(table, r, "RequestKey") != null ? "RequestKey" : "ProposedQuantity" })
                        cells.add(cell(table, r, column));
                    rows.add(cells.toString());
                }
            }
            return rows.size() == 2;
        });
        assertEquals("[[01001, IT0000001001, A, EE0001], [01001, IT0000001001, P, 10]]", rows.toString());
    }

    @Test
    public void b_deletesAnEarlyExercise() throws Exception
    {
        ws.waitFor("today's requests", () -> ws.windowWith("unnamed.ExerciseTable") != null
            && ((JTable) Desk.find(ws.windowWith(FRAME), "unnamed.ExerciseTable").get(0)).getRowCount() == 1);
        JTable requests = (JTable) Desk.find(ws.windowWith(FRAME), "unnamed.ExerciseTable").get(0);
        AbstractButton delete = Workstation.popupItem(requests, 0, "Delete Exercise");
        SwingUtilities.invokeLater(() -> Desk.click(delete));
        ws.waitFor("the delete dialog", () -> ws.windowWith("unnamed.CancelExerciseDialog") != null);
        Window dialog = ws.windowWith("unnamed.CancelExerciseDialog");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(dialog, "OK")));
        JTable deleted = (JTable) Desk.find(dialog, JTable.class.getName()).get(0);
        ws.waitFor("the gateway's answer", () -> "Request Accepted".equals(cell(deleted, 0, "Result")));
        ws.waitFor("the request cancelled", () -> "C".equals(cell(requests, 0, "RequestState")));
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
