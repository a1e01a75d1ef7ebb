package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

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
 * A clearing member opens its deposited guarantees from its menu: the window inquires the deposits of the member it
 * acts for (stubs/gateway/Clearing.DepositedGuarantees.txt) and lists them, not those of other members.
 */
public class DepositedGuaranteesToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.depositedguarantees.DepositedGuaranteesPanel";

    @Test
    public void opensFromItsMenuWithTheMembersDeposits() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Garanzie", "Garanzie Depositate");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the deposits in the table", () -> {
            rows.clear();
            if (ws.windowWith(PANEL) == null || !ws.windowWith(PANEL).isEnabled())
                return false;
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (String column : new String[] { "AbiCode", "DepositSerialNumber", "DepositType", "Value" })
                    cells.add(String.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(r),
                        table.getColumn(column).getModelIndex())));
                rows.add(cells.toString());
            }
            return rows.size() >= 2;
        });
        rows.sort(null);
        assertEquals("[[01001, 5001, BD, 101250.00], [01001, 5002, CA, 250000.00]]", rows.toString());
        ws.gateway.close();
    }
}
