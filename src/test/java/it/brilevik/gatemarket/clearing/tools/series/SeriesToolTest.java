package it.brilevik.gatemarket.clearing.tools.series;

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
 * A clearing member opens the series view from its menu: the table lists the series the data storage loaded from the
 * gateway (stubs/gateway/Clearing.Series.txt), one row each.
 */
public class SeriesToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.series.SeriesTablePanel";

    @Test
    public void opensFromItsMenuWithTheSeriesOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Series");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the series in the table", () -> {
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
            return rows.size() == 4;
        });
        assertEquals("market, symbol, type, sub type, group, series, ISIN, strike, put/call, expiry period, expiration, last trading"
            + " day, closing price and date, last day price, underlying price, open interest, volatility",
            "[[DER, ABC, O, S, EQ, 1001, IT0000001001, 10.00, C, 202712, 20271217, 20271217, 0.55, 20261211, 0.52, 10.20, 1500, 0.25], "
                + "[DER, ABC, O, S, EQ, 1002, IT0000001002, 10.00, P, 202712, 20271217, 20271217, 0.40, 20261211, 0.43, 10.20, 900, 0.24], "
                + "[DER, ABC, F, S, EQ, 1003, IT0000001003, null, , 202703, 20270319, 20270319, 10.25, 20261211, 10.18, 10.20, 300, ], "
                + "[CMD, PWR, F, B, EN, 2001, IT0000002001, null, , 202701, 20270131, 20270129, 98.50, 20261211, 97.90, 98.10, 120, ]]",
            rows.toString());
        ws.gateway.close();
    }
}
