package it.brilevik.gatemarket.clearing.tools.monitor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the monitor from the Tools menu: the window of the clearing house's notices, with no notice
 * yet after the start.
 */
public class MonitorToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.monitor.MonitorToolFrame";

    @Test
    public void opensFromItsMenu() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Tools", "Tools Monitor");
        ws.waitFor("the monitor window", () -> ws.windowWith(FRAME) != null);
        List<String> shown = new ArrayList<String>();
        Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(ws.windowWith(FRAME), JTable.class.getName()).get(0);
            shown.add(((JFrame) ws.windowWith(FRAME)).getTitle());
            for (int c = 0; c < table.getColumnCount(); c++)
                shown.add(table.getColumnName(c));
            shown.add(table.getRowCount() + " notices");
            return null;
        });
        assertEquals("[Monitor, Time, Description, 0 notices]", shown.toString());
        ws.gateway.close();
    }
}
