package it.brilevik.gatemarket.clearing.tools.markets;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the markets view from its menu: the table lists the clearing house's markets the data
 * storage loaded from the gateway (stubs/gateway/Clearing.Markets.txt), one row each, with their descriptions.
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
        String statusMenu = "it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusMenu";
        ws.waitFor("the end of the start", () -> ws.windowWith(statusMenu) != null
            && ws.windowWith("it.brilevik.gatemarket.clearing.tools.login.StatusDialog") == null);
        JMenuBar bar = Desk.onEdt(() -> ((JFrame) ws.windowWith(statusMenu)).getJMenuBar());
        ws.waitFor("the markets item", () -> item(bar, "Clearing Base Reg", "Base Reg Mercati") != null);
        Desk.onEdt(() -> {
            item(bar, "Clearing Base Reg", "Base Reg Mercati").doClick();
            return null;
        });
        ws.waitFor("the markets window", () -> ws.windowWith(PANEL) != null);
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the markets in the table", () -> {
            rows.clear();
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++)
                    cells.add(String.valueOf(table.getValueAt(r, c)));
                rows.add(cells.toString());
            }
            return rows.size() == 2;
        });
        assertEquals("[[DER, DER, D, Equity Derivatives], [CMD, CMD, C, Commodity Derivatives]]", rows.toString());
        ws.gateway.close();
    }

    static JMenuItem item(JMenuBar bar, String menu, String text)
    {
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i) != null && menu.equals(bar.getMenu(i).getText()))
                return item(bar.getMenu(i), text);
        return null;
    }

    static JMenuItem item(JMenu menu, String text)
    {
        for (int i = 0; i < menu.getItemCount(); i++)
        {
            JMenuItem it = menu.getItem(i);
            if (it != null && text.equals(it.getText()))
                return it;
            if (it instanceof JMenu && item((JMenu) it, text) != null)
                return item((JMenu) it, text);
        }
        return null;
    }
}
