package it.brilevik.gatemarket.clearing.tools.stopbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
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
 * A clearing member acting on behalf of a member it clears opens the stop button from the Tools menu: one tab a
 * market where that member is a clearing member, listing the firms and their trading status as the gateway holds it;
 * Disable on the right-click menu of a member it clears suspends that member.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StopButtonToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String ON_BEHALF_OF = "it.brilevik.gatemarket.clearing.tools.onbehalfof.OnBehalfOfPanel";
    static final String PANE = "it.brilevik.gatemarket.clearing.tools.stopbutton.StopButtonTabbedPane";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Session", "Base Reg Onbehalfof");
        ws.waitFor("the on-behalf-of window", () -> ws.windowWith(ON_BEHALF_OF) != null);
        Desk.onEdt(() -> {
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(ON_BEHALF_OF), "Submit")));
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
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void a_opensAfterOnBehalfOfWithTheFirmsAndTheirStatus() throws Exception
    {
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
            for (int r = 0; r < firms().getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (int c = 0; c < firms().getColumnCount(); c++)
                    cells.add(String.valueOf(firms().getValueAt(r, c)));
                rows.add(cells.toString());
            }
            return rows.size() == 3 && rows.get(2).endsWith("A]");
        });
        assertEquals("[Equity Derivatives, Bonds, Commodity Derivatives]", tabs.toString());
        assertEquals("DER's firms; the status of those 01001 may act for, from stubs/gateway/Clearing.FirmStatus.txt",
            "[[01001, Clearing Member One, CLR1, DER, G, A], [01002, Clearing Member Two, CLR2, DER, B, ], "
                + "[02001, Trading Member One, TRD1, DER, N, A]]",
            rows.toString());
    }

    @Test
    public void b_disablesAMemberItClears() throws Exception
    {
        ws.waitFor("02001 active", () -> firms() != null && firms().getRowCount() == 3 && "A".equals(firms().getValueAt(2, 5)));
        AbstractButton disable = Workstation.popupItem(firms(), 2, "Disable");
        assertTrue(disable.isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(disable));
        ws.waitFor("the question", () -> ws.windowWith(JOptionPane.class.getName()) != null);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(JOptionPane.class.getName()), "Yes")));
        ws.waitFor("02001 suspended", () -> "D".equals(firms().getValueAt(2, 5)));
        assertEquals("Active Inactive", Desk.onEdt(() -> Controls.text(firms(), 0, 5) + " " + Controls.text(firms(), 2, 5)));
    }

    /** The table of the first market's firms. */
    static JTable firms()
    {
        JTabbedPane pane = (JTabbedPane) Desk.find(ws.windowWith(PANE), PANE).get(0);
        return pane.getTabCount() == 0 ? null : (JTable) Desk.find(pane.getComponentAt(0), JTable.class.getName()).get(0);
    }
}
