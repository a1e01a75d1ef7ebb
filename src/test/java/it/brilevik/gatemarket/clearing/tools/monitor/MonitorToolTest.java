package it.brilevik.gatemarket.clearing.tools.monitor;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member suspends a member it clears (Tools > Stop Button, Disable); the firm status the stand-in pushes
 * reaches the stop button alarm, and the monitor (Tools > Tools Monitor) shows it as a notice, described by
 * etc/client/MonitorNotifications.xml with the member's name and the market's.
 */
public class MonitorToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.monitor.MonitorToolFrame";
    static final String ON_BEHALF_OF = "it.brilevik.gatemarket.clearing.tools.onbehalfof.OnBehalfOfPanel";
    static final String PANE = "it.brilevik.gatemarket.clearing.tools.stopbutton.StopButtonTabbedPane";
    static final String ALARM = "it.brilevik.gatemarket.clearing.tools.stopbuttonalarm.StatusAlarmDialog";

    @Test
    public void showsTheSuspensionOfAMember() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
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
        ws.waitFor("02001 active", () -> ws.windowWith(PANE) != null && firms(ws) != null
            && firms(ws).getRowCount() == 3 && "A".equals(firms(ws).getValueAt(2, 5)));
        AbstractButton disable = Workstation.popupItem(firms(ws), 2, "Disable");
        SwingUtilities.invokeLater(() -> Desk.click(disable));
        ws.waitFor("the question", () -> ws.windowWith(JOptionPane.class.getName()) != null);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(JOptionPane.class.getName()), "Yes")));
        ws.waitFor("the stop button alarm", () -> ws.windowWith(ALARM) != null);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(ALARM), "Close")));
        ws.clickMenu("Tools", "Tools Monitor");
        ws.waitFor("the monitor window", () -> ws.windowWith(FRAME) != null);
        List<String> shown = new ArrayList<String>();
        Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(ws.windowWith(FRAME), JTable.class.getName()).get(0);
            shown.add(((JFrame) ws.windowWith(FRAME)).getTitle());
            for (int c = 0; c < table.getColumnCount(); c++)
                shown.add(table.getColumnName(c));
            shown.add(table.getRowCount() + " notices");
            for (int r = 0; r < table.getRowCount(); r++)
                shown.add(String.valueOf(table.getValueAt(r, table.getColumnModel().getColumnIndex("Description"))));
            return null;
        });
        assertEquals("[Monitor, Time, Description, 1 notices, "
            + "Trading activity has been suspended, Member: Trading Member One (02001), Market: Equity Derivatives]", shown.toString());
        ws.gateway.close();
    }

    /** The stop button's table of the first market's firms. */
    static JTable firms(Workstation ws)
    {
        JTabbedPane pane = (JTabbedPane) Desk.find(ws.windowWith(PANE), PANE).get(0);
        return pane.getTabCount() == 0 ? null : (JTable) Desk.find(pane.getComponentAt(0), JTable.class.getName()).get(0);
    }
}
