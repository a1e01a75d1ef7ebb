package it.brilevik.gatemarket.clearing.tools.nonclearingmembers;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the non-clearing members view from its menu: one tab an enabled market, each listing the
 * members the gateway answered for that market, the non-clearing ones with the clearing member that clears for them.
 */
public class NonClearingMembersToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANE = "it.brilevik.gatemarket.clearing.tools.nonclearingmembers.MembersTabbedPane";

    @Test
    public void opensFromItsMenuWithATabAMarketAndItsMembers() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Indiretti");
        ws.waitFor("the non-clearing members window", () -> ws.windowWith(PANE) != null);
        List<String> tabs = new ArrayList<String>();
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the members of the first market", () -> {
            tabs.clear();
            rows.clear();
            JTabbedPane pane = (JTabbedPane) Desk.find(ws.windowWith(PANE), PANE).get(0);
            for (int t = 0; t < pane.getTabCount(); t++)
                tabs.add(pane.getTitleAt(t));
            JTable table = (JTable) Desk.find(pane.getComponentAt(0), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++)
                    cells.add(String.valueOf(table.getValueAt(r, c)));
                rows.add(cells.toString());
            }
            return !rows.isEmpty();
        });
        assertEquals("[Equity Derivatives, Bonds, Commodity Derivatives]", tabs.toString());
        assertEquals("the members of DER in stubs/gateway/Clearing.NonClearingMemberCodes.txt, the non-clearing one with its clearer",
            "[[01001, C01, Clearing Member One, CLR1, 01001, DER, G], [01002, C02, Clearing Member Two, CLR2, 01002, DER, B], "
                + "[02001, N01, Trading Member One, TRD1, 01001, DER, N]]",
            rows.toString());
        ws.gateway.close();
    }
}
