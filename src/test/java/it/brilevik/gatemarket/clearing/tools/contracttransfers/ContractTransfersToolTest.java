package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens Clearing Contracts > Contracts Transfer: the window holds, one tab each, the contracts,
 * transfers, splits and open/close and client code changes of a day. Today's contracts tab lists the firm's contracts
 * of the day as the stand-in holds them (stubs/gateway/Clearing.Contracts.txt), quantity and price included.
 */
public class ContractTransfersToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensWithItsTabsAndTheDaysContracts() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Contracts", "Contracts Transfer");
        String tabsPanel = "it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTabs";
        List<String> tabs = new ArrayList<String>();
        ws.waitFor("the contract transfers window", () -> {
            if (ws.windowWith(tabsPanel) == null || !ws.windowWith(tabsPanel).isShowing())
                return false;
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(tabsPanel), tabsPanel).get(0), JTabbedPane.class.getName()).get(0);
            tabs.clear();
            for (int i = 0; i < pane.getTabCount(); i++)
                tabs.add(pane.getTitleAt(i));
            return true;
        });
        assertEquals("[Contracts, Transfers, Splits, Open/Close Changes, Client Code Changes]", tabs.toString());
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the day's contracts", () -> {
            rows.clear();
            for (Component it : Desk.find(Desk.find(ws.windowWith(tabsPanel), "unnamed.ContractsPanel").get(0), JTable.class.getName()))
            {
                JTable table = (JTable) it;
                if (table.getColumnCount() > 0 && "AbiCode".equals(table.getColumnName(0)))
                    for (int r = 0; r < table.getRowCount(); r++)
                        rows.add(cell(table, r, "MarketId") + " " + cell(table, r, "AbiCode") + " " + cell(table, r, "ContractNumber") + " "
                            + cell(table, r, "Side"));
                if (table.getColumnCount() > 0 && "Price".equals(table.getColumnName(0)))
                    for (int r = 0; r < table.getRowCount(); r++)
                        rows.add(cell(table, r, "ISINCode") + " " + cell(table, r, "Quantity") + "@" + cell(table, r, "Price"));
            }
            Collections.sort(rows);
            return rows.size() == 4;
        });
        assertEquals("[DER 01001 501 B, DER 01001 502 S, IT0000001001 4@1.25, IT0000001003 2@101.5]", rows.toString());
        ws.gateway.close();
    }

    /** Contracts > Client Code Change: a new client code typed on the chosen contract is sent and its row shows the answer. */
    @Test
    public void changesTheClientCodeOfAContract() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Contracts", "Contracts Transfer");
        String tabsPanel = "it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTabs";
        ws.waitFor("the day's contracts", () -> ws.windowWith(tabsPanel) != null && ws.windowWith(tabsPanel).isShowing()
            && contracts(ws.windowWith(tabsPanel)).getRowCount() == 2);
        JTable contracts = contracts(ws.windowWith(tabsPanel));
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < contracts.getRowCount(); r++)
                if ("501".equals(cell(contracts, r, "ContractNumber")))
                    contracts.setRowSelectionInterval(r, r);
        });
        java.lang.reflect.Field popup = Desk.find(ws.windowWith(tabsPanel), "unnamed.ContractsPanel").get(0).getClass().getDeclaredField("multipleSelectionPopupMenu");
        popup.setAccessible(true);
        for (Component it : ((Container) popup.get(Desk.find(ws.windowWith(tabsPanel), "unnamed.ContractsPanel").get(0))).getComponents())
            if (it instanceof JMenuItem && "Client Code Change".equals(((JMenuItem) it).getText()))
                SwingUtilities.invokeLater(() -> ((JMenuItem) it).doClick());
        List<JDialog> dialog = new ArrayList<JDialog>();
        ws.waitFor("the client code change dialog", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && "Client Code Change".equals(((JDialog) w).getTitle()))
                    dialog.add((JDialog) w);
            return !dialog.isEmpty();
        });
        JTable codes = null;
        for (Component it : Desk.find(dialog.get(0), JTable.class.getName()))
            if (cell((JTable) it, 0, "ClientCode") != null && ((JTable) it).getRowCount() == 1)
                codes = (JTable) it;
        JTable table = codes;
        SwingUtilities.invokeAndWait(() -> {
            for (int c = 0; c < table.getColumnCount(); c++)
                if ("ClientCode".equals(table.getColumnName(c)))
                    table.setValueAt("C0009", 0, c);
        });
        for (Component it : Desk.find(dialog.get(0), JButton.class.getName()))
            if ("OK".equals(((JButton) it).getText()))
            {
                ws.waitFor("OK enabled", () -> it.isEnabled());
                SwingUtilities.invokeAndWait(() -> ((JButton) it).doClick());
            }
        ws.waitFor("the answer on the contract's row", () -> "Request Accepted".equals(cell(table, 0, "Result")));
        ws.gateway.close();
    }

    static JTable contracts(Window window)
    {
        for (Component it : Desk.find(Desk.find(window, "unnamed.ContractsPanel").get(0), JTable.class.getName()))
            if (((JTable) it).getColumnCount() > 0 && "AbiCode".equals(((JTable) it).getColumnName(0)))
                return (JTable) it;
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
