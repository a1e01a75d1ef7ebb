package it.brilevik.gatemarket.clearing.tools.subaccounts;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens Clearing Base Reg > Base Reg Subaccounts: the window holds the sub-accounts, the client
 * code links and the link changes, one tab each; the first lists the firm's sub-accounts as the stand-in holds them
 * (stubs/gateway/Clearing.SubAccountParameters.txt), and a sub-account added with New Sub Account joins them and the data
 * storage's sub-accounts at once; a client code link's Delete marks it deleted.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubAccountsToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsToolPanel";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Subaccounts");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void a_opensWithItsThreeTabs() throws Exception
    {
        List<String> tabs = new ArrayList<String>();
        ws.waitFor("the sub-accounts window", () -> {
            if (ws.windowWith(PANEL) == null || !ws.windowWith(PANEL).isShowing())
                return false;
            JTabbedPane pane = (JTabbedPane) Desk.find(Desk.find(ws.windowWith(PANEL), PANEL).get(0), JTabbedPane.class.getName()).get(0);
            tabs.clear();
            for (int i = 0; i < pane.getTabCount(); i++)
                tabs.add(pane.getTitleAt(i));
            return true;
        });
        assertEquals("[Sub Accounts, Client Code Links, Client Code Link Changes]", tabs.toString());
        assertEquals("[02 01001 P SUB01 Y N, DER 01001 C SUB01 Y N]", subAccounts(2).toString());
    }

    @Test
    public void c_addsASubAccount() throws Exception
    {
        subAccounts(2);
        // the Sub Accounts tab clicked (the test before left another)
        Desk.onEdt(() -> { Controls.showTab(Desk.button(ws.windowWith(PANEL), "New Sub Account...")); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(PANEL), "New Sub Account...")));
        ws.waitFor("the new sub-account dialog", () -> ws.windowWith("unnamed.SubAccountPanel") != null);
        Desk.onEdt(() -> {
            Window dialog = ws.windowWith("unnamed.SubAccountPanel");
            for (Component field : Desk.find(dialog, JTextField.class.getName()))
                if (field.getClass() == JTextField.class)
                    Controls.type(field, "SB02");
            Desk.click(Desk.button(dialog, "Insert"));
            return null;
        });
        assertEquals("[02 01001 P SUB01 Y N, CMD 01001 P SB02 Y Y, DER 01001 C SUB01 Y N]", subAccounts(3).toString());
        Object store = ws.call("it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore", "getInstance");
        ws.waitFor("the new sub-account in the data storage", () -> store.getClass().getMethod("getSubAccounts", String.class, String.class,
            String.class).invoke(store, "CMD", "01001", "P").toString().equals("[SB02]"));
    }

    @Test
    public void b_deletesAClientCodeLink() throws Exception
    {
        Window window = ws.windowWith(PANEL);
        Desk.onEdt(() -> {
            Controls.showTab(Desk.button(window, "New Client Code Link"));
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(window, "New Client Code Link")));
        ws.waitFor("the new link dialog", () -> ws.windowWith("unnamed.SubAccountsPanel") != null);
        Window dialog = ws.windowWith("unnamed.SubAccountsPanel");
        List<Component> combos = Desk.onEdt(() -> Desk.find(dialog, JComboBox.class.getName()));
        ws.waitFor("the first market's sub-accounts", () -> ws.windowWith("unnamed.ProgressDialog") == null);
        Desk.onEdt(() -> {
            Controls.choose((JComboBox<?>) combos.get(0), "Equity Derivatives");
            return null;
        });
        ws.waitFor("the link to DER SUB01 inserted", () -> {
            Controls.choose((JComboBox<?>) combos.get(2), "SUB01");
            if (!"SUB01".equals(((JComboBox<?>) combos.get(2)).getSelectedItem()) || !Desk.button(dialog, "C").isSelected())
                return false;
            for (Component field : Desk.find(dialog, JTextField.class.getName()))
                if (field.getClass() == JTextField.class)
                    Controls.type(field, "CLI9");
            Desk.click(Desk.button(dialog, "Insert"));
            return true;
        });
        JTable links = Desk.onEdt(() -> (JTable) Desk.find(Desk.find(window, "unnamed.SubAccountLinksPanel").get(0), JTable.class.getName()).get(0));
        ws.waitFor("the link listed", () -> links.getModel().getRowCount() == 1 && "A".equals(cell(links, 0, "SubAccountStatus")));
        AbstractButton delete = Workstation.popupItem(links, 0, "Delete");
        SwingUtilities.invokeLater(() -> Desk.click(delete));
        ws.waitFor("the delete dialog", () -> ws.windowWith("unnamed.SubAccountEditPanel") != null);
        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith("unnamed.SubAccountEditPanel"), "OK"));
            return null;
        });
        ws.waitFor("the link deleted", () -> "R".equals(cell(links, 0, "SubAccountStatus")));
    }

    /** The sub-accounts the first tab lists (market, member, account type, sub-account, its two flags), once it lists n. */
    static List<String> subAccounts(int n) throws Exception
    {
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the firm's sub-accounts", () -> {
            if (ws.windowWith(PANEL) == null)
                return false;
            JTable table = (JTable) Desk.find(Desk.find(ws.windowWith(PANEL), "unnamed.SubAccountPanel3").get(0), JTable.class.getName()).get(0);
            rows.clear();
            for (int r = 0; r < table.getModel().getRowCount(); r++)
                rows.add(cell(table, r, "MarketId") + " " + cell(table, r, "AbiCode") + " " + cell(table, r, "AccountType") + " "
                    + cell(table, r, "SubAccount") + " " + cell(table, r, "NettingPosizioniFlag") + " " + cell(table, r, "MarginazioneNettaFlag"));
            return rows.size() == n;
        });
        rows.sort(null);
        return rows;
    }

    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getModel().getColumnCount(); c++)
            if (column.equals(table.getModel().getColumnName(c)))
                return String.valueOf(table.getModel().getValueAt(r, c));
        return null;
    }
}
