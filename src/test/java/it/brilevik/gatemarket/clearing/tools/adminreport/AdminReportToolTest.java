package it.brilevik.gatemarket.clearing.tools.adminreport;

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
 * The clearing house's administrator opens the admin report from its menu: it lists the report types the gateway
 * publishes, read at the start.
 */
public class AdminReportToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.adminreport.ReportTypePanel";

    @Test
    public void opensFromItsMenuWithTheReportTypesOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Report", "Admin Report");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the report types in the table", () -> {
            rows.clear();
            if (ws.windowWith(PANEL) == null)
                return false;
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
                rows.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 1));
            return rows.size() == 2;
        });
        assertEquals("[MARGINS Daily margin statement, POSITIONS End of day positions]", rows.toString());
        ws.gateway.close();
    }
}
