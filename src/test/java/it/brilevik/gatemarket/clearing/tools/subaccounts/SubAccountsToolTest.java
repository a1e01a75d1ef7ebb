package it.brilevik.gatemarket.clearing.tools.subaccounts;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens Clearing Base Reg > Base Reg Subaccounts: the window holds the sub-accounts, the client
 * code links and the link changes, one tab each; the first lists the firm's sub-accounts as the stand-in holds them
 * (stubs/gateway/Clearing.SubAccountParameters.txt).
 */
public class SubAccountsToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensWithItsThreeTabs() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Subaccounts");
        String panel = "it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsToolPanel";
        List<String> tabs = new ArrayList<String>();
        ws.waitFor("the sub-accounts window", () -> {
            if (ws.windowWith(panel) == null || !ws.windowWith(panel).isShowing())
                return false;
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(panel), panel).get(0), JTabbedPane.class.getName()).get(0);
            tabs.clear();
            for (int i = 0; i < pane.getTabCount(); i++)
                tabs.add(pane.getTitleAt(i));
            return true;
        });
        assertEquals("[Sub Accounts, Client Code Links, Client Code Link Changes]", tabs.toString());
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the firm's sub-accounts", () -> {
            JTable table = (JTable) Desk.find(Desk.find(ws.windowWith(panel), "unnamed.SubAccountPanel3").get(0), JTable.class.getName()).get(0);
            rows.clear();
            for (int r = 0; r < table.getModel().getRowCount(); r++)
                rows.add(cell(table, r, "MarketId") + " " + cell(table, r, "AbiCode") + " " + cell(table, r, "AccountType") + " "
                    + cell(table, r, "SubAccount"));
            return !rows.isEmpty();
        });
        assertEquals("[DER 01001 C SUB01]", rows.toString());
        ws.gateway.close();
    }

    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getModel().getColumnCount(); c++)
            if (column.equals(table.getModel().getColumnName(c)))
                return String.valueOf(table.getModel().getValueAt(r, c));
        return null;
    }
}
