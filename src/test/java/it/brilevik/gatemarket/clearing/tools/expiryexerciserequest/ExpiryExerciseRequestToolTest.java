package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the expiry exercise requests by positions from its menu, picks the market in the filter and
 * refreshes: the window inquires the positions in the expiring series (stubs/gateway/Clearing.ExerciseAtExpiry.txt) and
 * lists those with a quantity left to exercise.
 */
public class ExpiryExerciseRequestToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.expiryexerciserequest.ExpiryExerciseRequestPanel";

    @Test
    public void refreshesTheExpiringPositionsOfTheMarket() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Exercise", "By Positions");
        ws.waitFor("the filter", () -> ws.windowWith(PANEL) != null);
        Desk.onEdt(() -> {
            JComboBox<?> markets = (JComboBox<?>) Desk.find(ws.windowWith(PANEL), JComboBox.class.getName()).get(0);
            for (int i = 0; i < markets.getItemCount(); i++)
                if (String.valueOf(markets.getItemAt(i)).startsWith("DER"))
                    markets.setSelectedIndex(i);
            Desk.button(ws.windowWith(PANEL), "Refresh").doClick();
            return null;
        });
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the expiring positions in the table", () -> {
            rows.clear();
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (String column : new String[] { "AbiCode", "ISINCode", "AvailableQuantity", "ProposedQuantity" })
                    cells.add(cell(table, r, column));
                rows.add(cells.toString());
            }
            return ws.windowWith(PANEL).isEnabled() && !rows.isEmpty();
        });
        assertEquals("[[01001, IT0000001001, 10, 10]]", rows.toString());
        ws.gateway.close();
    }

    /** The value in the model's column of that name of the table's row r (as shown). */
    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getModel().getColumnCount(); c++)
            if (column.equals(table.getModel().getColumnName(c)))
                return String.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(r), c));
        return null;
    }
}
