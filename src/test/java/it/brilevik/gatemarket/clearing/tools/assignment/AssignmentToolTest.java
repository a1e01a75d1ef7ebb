package it.brilevik.gatemarket.clearing.tools.assignment;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the assignments from its menu: today's tab lists the options the clearing house assigned
 * today to its short positions, loaded by the data storage from the gateway.
 */
public class AssignmentToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String VIEW = "it.brilevik.gatemarket.clearing.tools.assignment.AssignmentView";

    @Test
    public void opensFromItsMenuWithTodaysAssignments() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Exercise", "Assignments");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("today's assignments in the table", () -> {
            rows.clear();
            if (ws.windowWith(VIEW) == null)
                return false;
            JTable table = (JTable) Desk.find(ws.windowWith(VIEW), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (String column : new String[] { "AbiCode", "ISINCode", "PutCall", "AssignedQuantity" })
                    cells.add(String.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(r),
                        table.getColumn(column).getModelIndex())));
                rows.add(cells.toString());
            }
            return rows.size() == 1;
        });
        assertEquals("[[01001, IT0000001002, P, 2]]", rows.toString());
        ws.gateway.close();
    }
}
