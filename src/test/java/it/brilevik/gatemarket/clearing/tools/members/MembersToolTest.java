package it.brilevik.gatemarket.clearing.tools.members;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the members view from its menu: one tab a market of the data storage, each listing the
 * clearing members the gateway answered for that market (code, CED code, name, mnemonic, participant, market, type).
 */
public class MembersToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANE = "it.brilevik.gatemarket.clearing.tools.members.MembersTabbedPane";

    @Test
    public void opensFromItsMenuWithATabAMarketAndItsMembers() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Aderenti");
        ws.waitFor("the members window", () -> ws.windowWith(PANE) != null);
        List<String> tabs = new ArrayList<String>();
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the members of the first market", () -> {
            tabs.clear();
            rows.clear();
            JTabbedPane pane = (JTabbedPane) Desk.find(ws.windowWith(PANE), PANE).get(0);
            for (int t = 0; t < pane.getTabCount(); t++)
                tabs.add(pane.getTitleAt(t));
            rows.addAll(rows(pane, 0));
            return !rows.isEmpty();
        });
        assertEquals("[Equity Derivatives, Bonds, Commodity Derivatives]", tabs.toString());
        assertEquals("the clearing members of DER in stubs/gateway/Clearing.ClearingMemberCodes.txt",
            "[[01001, C01, Clearing Member One, CLR1, 01001, DER, G], [01002, C02, Clearing Member Two, CLR2, 01002, DER, B]]",
            rows.toString());
        // the Bonds tab lists the member that holds the bond positions (market 04)
        JTabbedPane pane = (JTabbedPane) Desk.find(ws.windowWith(PANE), PANE).get(0);
        Desk.onEdt(() -> { Controls.click(pane, pane.getBoundsAt(1)); return null; });
        ws.waitFor("the members of the bond market", () -> !rows(pane, 1).isEmpty());
        assertEquals("[[01001, C01, Clearing Member One, CLR1, 01001, 04, G]]", rows(pane, 1).toString());
        ws.gateway.close();
    }

    /** The rows of a tab's table, each as its cells' texts. */
    private static List<String> rows(JTabbedPane pane, int tab)
    {
        List<String> rows = new ArrayList<String>();
        JTable table = (JTable) Desk.find(pane.getComponentAt(tab), JTable.class.getName()).get(0);
        for (int r = 0; r < table.getRowCount(); r++)
        {
            List<String> cells = new ArrayList<String>();
            for (int c = 0; c < table.getColumnCount(); c++)
                cells.add(String.valueOf(table.getValueAt(r, c)));
            rows.add(cells.toString());
        }
        return rows;
    }
}
