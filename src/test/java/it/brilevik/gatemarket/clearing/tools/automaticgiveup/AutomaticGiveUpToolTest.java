package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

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
 * A clearing member opens Clearing Base Reg > Base Reg Automaticgiveup: the give-out tab lists the firm's standing
 * give-out instructions and the take-up tab its take-up instructions, as the stand-in holds them
 * (stubs/gateway/Clearing.GiveOutParameters.txt, Clearing.TakeUpParameters.txt).
 */
public class AutomaticGiveUpToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheGiveOutsAndTakeUpsOfTheFirm() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Automaticgiveup");
        assertEquals("[[DER, 01001, 01002, C, CLI001]]", rows(ws, "unnamed.GiveOutPanel"));
        assertEquals("[[DER, 01002, 01001, C, CLI002]]", rows(ws, "unnamed.TakeUpPanel"));
        ws.gateway.close();
    }

    /** The instructions the panel's table shows: market, deliver and receiver member, account type, client code. */
    static String rows(Workstation ws, String panel) throws Exception
    {
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the rows of " + panel, () -> {
            rows.clear();
            if (ws.windowWith(panel) == null)
                return false;
            JTable table = (JTable) Desk.find(Desk.find(ws.windowWith(panel), panel).get(0), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getModel().getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (String column : new String[] { "MarketId", "DeliverAbiCode", "ReceiverAbiCode", "AccountType", "ClientCode" })
                    cells.add(cell(table, r, column));
                rows.add(cells.toString());
            }
            return !rows.isEmpty();
        });
        return rows.toString();
    }

    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getModel().getColumnCount(); c++)
            if (column.equals(table.getModel().getColumnName(c)))
                return String.valueOf(table.getModel().getValueAt(r, c));
        return null;
    }
}
