package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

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
 * A clearing member opens the intraday margin calls view from its menu: once the sent-calls subscription is up the
 * tool inquires today's margin calls of each member it clears for, and the member's tab lists the call the gateway
 * holds (stubs/gateway/Clearing.IntradayMarginCallsSent.txt).
 */
public class IntradayMarginCallsToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.intradaymargincalls.IntradayMarginCallPanel";

    @Test
    public void showsTodaysMarginCallsOfTheClearedMember() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Tools", "Tools Intra Marg Call");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the margin call in the member's tab", () -> {
            rows.clear();
            if (ws.windowWith(PANEL) == null)
                return false;
            for (Component c : Desk.find(ws.windowWith(PANEL), JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int r = 0; r < table.getRowCount(); r++)
                    rows.add(table.getValueAt(r, 1) + " " + table.getValueAt(r, 7) + " " + table.getValueAt(r, 11));
            }
            return !rows.isEmpty();
        });
        assertEquals("[02001 1250.5 I]", rows.toString());
        ws.gateway.close();
    }
}
