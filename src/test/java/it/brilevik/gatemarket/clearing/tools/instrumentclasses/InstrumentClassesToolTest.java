package it.brilevik.gatemarket.clearing.tools.instrumentclasses;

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
 * A clearing member opens the instrument classes view from its menu: the table lists the classes the data storage
 * loaded from the gateway (stubs/gateway/Clearing.ZipClasses.txt), one row each.
 */
public class InstrumentClassesToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.instrumentclasses.ClassesToolPanel";

    @Test
    public void opensFromItsMenuWithTheClassesOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Underlying");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the classes in the table", () -> {
            rows.clear();
            if (ws.windowWith(PANEL) == null)
                return false;
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++)
                    cells.add(String.valueOf(table.getValueAt(r, c)));
                rows.add(cells.toString());
            }
            return rows.size() == 3;
        });
        assertEquals("symbol, type, sub type, group, description, market, ISIN, underlying, margins, settlement, size, option type/style, day",
            "[[ABC, O, S, EQ, ABC Stock Options, DER, IT0000000101, IT0000000001, 2, 10, P, 100, S, A, 3], "
                + "[ABC, F, S, EQ, ABC Stock Futures, DER, IT0000000102, IT0000000001, 2, 10, P, 100, , , 3], "
                + "[PWR, F, B, EN, Power Futures, CMD, IT0000000201, PWR, 5, 15, C, 1, , , 1]]",
            rows.toString());
        ws.gateway.close();
    }
}
