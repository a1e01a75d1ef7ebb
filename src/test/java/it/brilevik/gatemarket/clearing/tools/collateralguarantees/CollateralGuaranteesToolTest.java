package it.brilevik.gatemarket.clearing.tools.collateralguarantees;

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
 * A clearing member opens the collateral guarantees register from its menu: it asks the gateway for the securities
 * accepted as collateral and lists them once each.
 */
public class CollateralGuaranteesToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.collateralguarantees.CollateralGuaranteesPanel";

    @Test
    public void opensFromItsMenuWithTheGuaranteesOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Garanzie", "Garanzie Anagrafica");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the guarantees in the table", () -> {
            rows.clear();
            if (ws.windowWith(PANEL) == null || !ws.windowWith(PANEL).isEnabled())
                return false;
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++)
                    cells.add(String.valueOf(table.getValueAt(r, c)));
                rows.add(cells.toString());
            }
            return rows.size() == 3;
        });
        assertEquals("[[IT0000000011, Treasury Bond 4.50% 2030, EUR, 101.25], "
            + "[IT0000000029, Treasury Certificate 2.10% 2027, EUR, 98.40], "
            + "[XS0000000035, Supranational Bond 1.75% 2029, USD, 96.80]]", rows.toString());
        ws.gateway.close();
    }
}
