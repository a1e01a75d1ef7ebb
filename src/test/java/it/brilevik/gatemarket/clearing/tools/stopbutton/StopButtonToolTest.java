package it.brilevik.gatemarket.clearing.tools.stopbutton;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member acting on behalf of a member it clears opens the stop button from the Tools menu: one tab a
 * market where that member is a clearing member, listing the firms and their trading status as the gateway holds it.
 */
public class StopButtonToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String ON_BEHALF_OF = "it.brilevik.gatemarket.clearing.tools.onbehalfof.OnBehalfOfPanel";
    static final String PANE = "it.brilevik.gatemarket.clearing.tools.stopbutton.StopButtonTabbedPane";

    @Test
    public void opensAfterOnBehalfOfWithTheFirmsAndTheirStatus() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Session", "Base Reg Onbehalfof");
        ws.waitFor("the on-behalf-of window", () -> ws.windowWith(ON_BEHALF_OF) != null);
        Desk.onEdt(() -> {
            SwingUtilities.invokeLater(() -> Desk.button(ws.windowWith(ON_BEHALF_OF), "Submit").doClick());
            return null;
        });
        ws.waitFor("acting on behalf of 01001", () -> {
            for (Frame f : Frame.getFrames())
                if (f.getTitle() != null && f.getTitle().contains("on behalf of [01001]"))
                    return true;
            return false;
        });
        ws.clickMenu("Tools", "Stop Button");
        ws.waitFor("the stop button window", () -> ws.windowWith(PANE) != null);
        List<String> tabs = new ArrayList<String>();
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the firms of the first market", () -> {
            tabs.clear();
            rows.clear();
            JTabbedPane pane = (JTabbedPane) Desk.find(ws.windowWith(PANE), PANE).get(0);
            for (int t = 0; t < pane.getTabCount(); t++)
                tabs.add(pane.getTitleAt(t));
            if (pane.getTabCount() == 0)
                return false;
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
        assertEquals("[Equity Derivatives, Commodity Derivatives]", tabs.toString());
        assertEquals("DER's firms; the status of those 01001 may act for, from stubs/gateway/Clearing.FirmStatus.txt",
            "[[01001, Clearing Member One, CLR1, DER, G, A], [01002, Clearing Member Two, CLR2, DER, B, ], "
                + "[02001, Trading Member One, TRD1, DER, N, ]]",
            rows.toString());
        ws.gateway.close();
    }
}
