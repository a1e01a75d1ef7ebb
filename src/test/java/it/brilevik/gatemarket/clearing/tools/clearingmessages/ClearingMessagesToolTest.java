package it.brilevik.gatemarket.clearing.tools.clearingmessages;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the clearing messages from its menu: the data storage has loaded the clearing house's
 * messages of the day from the gateway, and the window lists them.
 */
public class ClearingMessagesToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.clearingmessages.ClearingMessagesPanel";

    @Test
    public void opensFromItsMenuWithTheMessagesOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Tools", "Market Messages");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the messages in the table", () -> {
            rows.clear();
            if (ws.windowWith(PANEL) == null || !ws.windowWith(PANEL).isShowing())
                return false;
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
                rows.add(String.valueOf(table.getValueAt(r, 0)));
            return rows.size() == 2;
        });
        assertEquals("[Margin calls settle at 10:30 today, Exercise requests close at 18:00]", rows.toString());
        ws.gateway.close();
    }
}
