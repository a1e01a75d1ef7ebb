package it.brilevik.gatemarket.clearing.tools.positions;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens Clearing Positions > View Positions: the window holds today's positions and, one tab each,
 * the transfers, rectifications and sub-account changes of a chosen day. The positions tab lists the firm's positions
 * as the stand-in holds them (stubs/gateway/Clearing.Positions.txt), today's long and short quantities included; a
 * market picked in Session > Session Settings filters both halves of its table alike, and a position's Transfer takes
 * the quantity typed in its dialog.
 */
public class PositionsToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensWithItsFourTabsAndTheFirmsPositions() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Positions", "View Positions");
        String panel = "it.brilevik.gatemarket.clearing.tools.positions.PositionsPanel";
        List<String> tabs = new ArrayList<String>();
        ws.waitFor("the positions window", () -> {
            if (ws.windowWith(panel) == null || !ws.windowWith(panel).isShowing())
                return false;
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(panel), panel).get(0), JTabbedPane.class.getName()).get(0);
            tabs.clear();
            for (int i = 0; i < pane.getTabCount(); i++)
                tabs.add(pane.getTitleAt(i));
            return true;
        });
        assertEquals("[Positions, Transfers, Rectifications, Sub Account Changes]", tabs.toString());
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the firm's positions", () -> {
            rows.clear();
            for (Component it : Desk.find(Desk.find(ws.windowWith(panel), "unnamed.PositionsPanel").get(0), JTable.class.getName()))
            {
                JTable table = (JTable) it;
                if (table.getColumnCount() > 0 && "MarketId".equals(table.getColumnName(0)))
                    for (int r = 0; r < table.getRowCount(); r++)
                        rows.add(cell(table, r, "MarketId") + " " + cell(table, r, "AbiCode") + " " + cell(table, r, "AccountType") + " "
                            + cell(table, r, "ISINCode") + " " + cell(table, r, "CurrentLong") + "/" + cell(table, r, "CurrentShort"));
            }
            Collections.sort(rows);
            return rows.size() == 4;
        });
        assertEquals("[CMD 01001 P IT0000002001 3/0, DER 01001 C IT0000001001 2/0, DER 01001 C IT0000001003 0/5, DER 01001 P IT0000001001 10/0]", rows.toString());
        // a market picked in Session > Session Settings filters the table: both halves of the split table (the market
        // and quantities on the left, the series' symbol and month on the right) show the same one row
        String positions = "unnamed.PositionsPanel";
        // the settings dialog is modal: its menu item is clicked from another thread
        new Thread(() -> { try { ws.clickMenu("Session", "Session Settings"); } catch (Exception e) { } }).start();
        String dialog = "unnamed.MarketSelectionDialog";
        ws.waitFor("the settings dialog", () -> ws.windowWith(dialog) != null);
        Desk.onEdt(() -> {
            JList<?> list = (JList<?>) Desk.find(ws.windowWith(dialog), JList.class.getName()).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if ("Commodity Derivatives".equals(list.getModel().getElementAt(i).toString()))
                    Controls.click(list, list.getCellBounds(i, i));
            Desk.click(Desk.button(ws.windowWith(dialog), "OK"));
            return null;
        });
        ws.waitFor("the commodity position alone", () -> half(ws, positions, "MarketId").getRowCount() == 1);
        List<String> shown = Desk.onEdt(() -> {
            List<String> cells = new ArrayList<String>();
            JTable left = half(ws, positions, "MarketId"), right = half(ws, positions, "Symbol");
            cells.add(cell(left, 0, "MarketId") + " " + cell(left, 0, "SeriesId"));
            for (int r = 0; r < right.getRowCount(); r++)
                cells.add(cell(right, r, "Symbol") + " " + cell(right, r, "ExpirationMonth"));
            return cells;
        });
        assertEquals("[CMD 2001, PWR 202701]", shown.toString());
        // Transfer on the position's right-click menu: the quantity is typed in its table (one receiving member, picked
        // above it, takes all the rows)
        AbstractButton transfer = Workstation.popupItem(half(ws, positions, "MarketId"), 0, "Transfer");
        SwingUtilities.invokeLater(() -> Desk.click(transfer));
        String receivers = "unnamed.ReceiverSelectionPanel";
        ws.waitFor("the transfer dialog", () -> ws.windowWith(receivers) != null);
        boolean editable = Desk.onEdt(() -> half(ws, receivers, "Volume").isCellEditable(0, 0));
        assertEquals("the quantity to transfer can be typed", true, editable);
        ws.gateway.close();
    }

    /** The half of the positions table whose first column is that one. */
    static JTable half(Workstation ws, String panel, String firstColumn)
    {
        for (Component it : Desk.find(Desk.find(ws.windowWith(panel), panel).get(0), JTable.class.getName()))
        {
            JTable table = (JTable) it;
            if (table.getColumnCount() > 0 && firstColumn.equals(table.getColumnName(0)))
                return table;
        }
        return null;
    }

    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (column.equals(table.getColumnName(c)))
                return String.valueOf(table.getValueAt(r, c));
        return null;
    }
}
