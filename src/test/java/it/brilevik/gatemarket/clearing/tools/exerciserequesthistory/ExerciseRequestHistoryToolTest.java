package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the exercise request history from its menu: today's tab lists the early exercise requests
 * of today and the exceptions tab the exercise by exception requests, both loaded by the data storage from the
 * gateway (stubs/gateway/Clearing.EarlyExercises.txt, Clearing.ExByEx.txt).
 */
public class ExerciseRequestHistoryToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.exerciserequesthistory.ExerciseRequestHistoryToolFrame";

    @Test
    public void opensFromItsMenuWithTodaysRequests() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Exercise", "Exercise Request History");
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
        ws.gateway.close();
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
