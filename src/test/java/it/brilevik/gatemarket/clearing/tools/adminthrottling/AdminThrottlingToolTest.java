package it.brilevik.gatemarket.clearing.tools.adminthrottling;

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
 * The clearing house's administrator opens the throttling administration from the Tools menu: it shows the limits of
 * each throttled API and the rules of the members' users as the gateway holds them (stubs/gateway/CS.*Throttling*.txt).
 */
public class AdminThrottlingToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.adminthrottling.AdminThrottlingToolFrame";

    @Test
    public void opensFromItsMenuWithTheRulesOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Tools", "Tools Throttling Admin");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the API limits and the user rules", () -> {
            rows.clear();
            if (ws.windowWith(FRAME) == null)
                return false;
            for (Component c : Desk.find(ws.windowWith(FRAME), JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int r = 0; r < table.getRowCount(); r++)
                {
                    List<String> cells = new ArrayList<String>();
                    for (int col = 0; col < table.getColumnCount(); col++)
                        cells.add(String.valueOf(table.getValueAt(r, col)));
                    rows.add(cells.toString());
                }
            }
            return rows.size() == 4;
        });
        assertEquals("[[InquireContracts, 20], [InquirePositions, null], [InquireSeries, null], "
            + "[Clearing Member Two, CLR02, clearer2, InquirePositions, 5]]", rows.toString());
        ws.gateway.close();
    }
}
