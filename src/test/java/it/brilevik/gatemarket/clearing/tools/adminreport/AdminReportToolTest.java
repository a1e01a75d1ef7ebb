package it.brilevik.gatemarket.clearing.tools.adminreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The clearing house's administrator opens the admin report from its menu: it lists the report types the gateway
 * publishes, read at the start; a report type filled in and created shows in the list.
 */
public class AdminReportToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.adminreport.ReportTypePanel";

    @Test
    public void opensFromItsMenuWithTheReportTypesOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Report", "Admin Report");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the report types in the table", () -> {
            rows.clear();
            if (ws.windowWith(PANEL) == null)
                return false;
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
                rows.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 1));
            return rows.size() == 2;
        });
        assertEquals("[MARGINS Daily margin statement, POSITIONS End of day positions]", rows.toString());
        Desk.onEdt(() -> {
            List<java.awt.Component> fields = Desk.find(ws.windowWith(PANEL), JTextField.class.getName());
            Controls.type(fields.get(0), "TRADES"); // name, then the date picker's field, description, tooltip
            Controls.type(fields.get(2), "Daily trades");
            Controls.type(fields.get(3), "Trades by account");
            return null;
        });
        ws.waitFor("Create enabled", () -> Desk.button(ws.windowWith(PANEL), "Create").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(PANEL), "Create")));
        ws.waitFor("the new report type in the table", () -> {
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            return table.getRowCount() == 3 && "TRADES Daily trades".equals(table.getValueAt(2, 0) + " " + table.getValueAt(2, 1));
        });
        // a report type picked in the list and left as it is: it can be removed, not modified
        Desk.onEdt(() -> {
            Controls.click((JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0), 0, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
        ws.waitFor("the type picked in the form", () -> Desk.button(ws.windowWith(PANEL), "Remove").isEnabled());
        assertFalse(Desk.onEdt(() -> Desk.button(ws.windowWith(PANEL), "Modify").isEnabled()));
        ws.gateway.close();
    }
}
