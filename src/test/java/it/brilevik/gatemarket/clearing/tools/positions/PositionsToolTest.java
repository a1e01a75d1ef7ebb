package it.brilevik.gatemarket.clearing.tools.positions;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens Clearing Positions > View Positions: the window holds today's positions and, one tab each,
 * the transfers, rectifications and sub-account changes of a chosen day.
 */
public class PositionsToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensWithItsFourTabs() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Positions", "View Positions");
        String panel = "it.brilevik.gatemarket.clearing.tools.positions.PositionsPanel";
        List<String> tabs = new ArrayList<String>();
        ws.waitFor("the positions window", () -> {
            if (ws.windowWith(panel) == null || !ws.windowWith(panel).isShowing())
                return false;
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(panel), panel).get(0), JTabbedPane.class.getName()).get(0);
            tabs.clear();
            for (int i = 0; i < pane.getTabCount(); i++)
                tabs.add(pane.getTitleAt(i));
            return true;
        });
        assertEquals("[Positions, Transfers, Rectifications, Sub Account Changes]", tabs.toString());
        List<String> rows = new ArrayList<String>();
        String[] seen = new String[1];
        try {
        ws.waitFor("the firm's positions", () -> {
            Component positions = Desk.find(ws.windowWith(panel), "unnamed.PositionsPanel").get(0);
            JTable table = (JTable) Desk.find(positions, JTable.class.getName()).get(0);
            seen[0] = "model " + table.getModel().getRowCount() + " view " + table.getRowCount() + " " + table.getModel();
            rows.clear();
            for (int r = 0; r < table.getRowCount(); r++)
                rows.add(String.valueOf(table.getValueAt(r, 0)) + " " + table.getValueAt(r, 1));
            return !rows.isEmpty();
        });
        } catch (AssertionError e) { throw new AssertionError(seen[0], e); }
        assertEquals("[]", rows.toString());
        ws.gateway.close();
    }
}
