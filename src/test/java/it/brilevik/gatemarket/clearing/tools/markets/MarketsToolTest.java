package it.brilevik.gatemarket.clearing.tools.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the markets view from its menu: the table lists the clearing house's markets the data
 * storage loaded from the gateway (stubs/gateway/Clearing.Markets.txt), one row each, with their descriptions; each
 * button of the toolbar above the table (Filters, Select all and the table menu's entries, e.g. Foreground) shows an icon.
 */
public class MarketsToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.markets.MarketsPanel";

    @Test
    public void opensFromItsMenuWithTheMarketsOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Mercati");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the markets in the table", () -> {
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
        assertEquals("[[DER, DER, D, Equity Derivatives], [04, BND, B, Bonds], [CMD, CMD, C, Commodity Derivatives]]", rows.toString());
        List<String> buttons = new ArrayList<String>();
        List<String> blank = Desk.onEdt(() -> {
            List<String> tips = new ArrayList<String>();
            for (Component bar : Desk.find(ws.windowWith(PANEL), "unnamed.ToolbarPanel"))
                for (Component b : Desk.find((Container) bar, JButton.class.getName()))
                {
                    buttons.add(((JButton) b).getToolTipText());
                    if (((JButton) b).getIcon() == null)
                        tips.add(((JButton) b).getToolTipText());
                }
            return tips;
        });
        assertTrue(buttons.toString(), buttons.contains("Filters") && buttons.contains("Select all") && buttons.contains("Foreground"));
        assertEquals("toolbar buttons without an icon", "[]", blank.toString());
        ws.gateway.close();
    }
}
