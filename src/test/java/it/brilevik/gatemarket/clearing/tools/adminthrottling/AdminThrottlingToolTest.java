package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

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
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The clearing house's administrator opens the throttling administration from the Tools menu: it shows the limits of
 * each throttled API and the rules of the members' users as the gateway holds them (stubs/gateway/CS.*Throttling*.txt);
 * an API's limit changed and applied is the gateway's: Reload shows it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdminThrottlingToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.adminthrottling.AdminThrottlingToolFrame";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Tools", "Tools Throttling Admin");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void a_opensFromItsMenuWithTheRulesOfTheGateway() throws Exception
    {
        assertEquals("[[InquireContracts, 20], [InquirePositions, null], [InquireSeries, null], "
            + "[Clearing Member Two, CLR02, clearer2, InquirePositions, 5]]", rows().toString());
    }

    @Test
    public void b_appliesAnApiLimit() throws Exception
    {
        rows();
        Desk.onEdt(() -> {
            for (Component c : Desk.find(ws.windowWith(FRAME), JTable.class.getName()))
                for (int r = 0; r < ((JTable) c).getRowCount(); r++)
                    if ("InquireSeries".equals(((JTable) c).getValueAt(r, 0)))
                    {
                        Controls.showTab(c);
                        Controls.edit((JTable) c, r, 1, "7");
                    }
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(FRAME), "Apply")));
        // applied: the window is enabled again and shows no error
        ws.waitFor("the rules applied", () -> ws.windowWith(FRAME).isEnabled() && ws.windowWith("javax.swing.JOptionPane") == null
            && ws.windowWith("unnamed.ProgressDialog") == null);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(FRAME), "Reload")));
        assertTrue(rows().toString(), rows().contains("[InquireSeries, 7]"));
    }

    /** The rows of the window's tables (the API limits, then the user rules), once the four rules show. */
    static List<String> rows() throws Exception
    {
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the API limits and the user rules", () -> {
            rows.clear();
            if (ws.windowWith(FRAME) == null || ws.windowWith("unnamed.ProgressDialog") != null)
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
        return rows;
    }
}
