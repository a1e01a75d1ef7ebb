package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.main.support.Controls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens its deposited guarantees from its menu: the window inquires the deposits of the member it
 * acts for (stubs/gateway/Clearing.DepositedGuarantees.txt) and lists them, not those of other members; Modify Bulk
 * Deposit on a bulk deposit changes its sub-account at the clearing house.
 */
public class DepositedGuaranteesToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.depositedguarantees.DepositedGuaranteesPanel";

    @Test
    public void opensFromItsMenuWithTheMembersDeposits() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        // the firm first adds a house sub-account on another market (CMD, SB02) in Sub Accounts: Modify Bulk must still
        // send the sub-account picked from the deposit's own list
        ws.clickMenu("Clearing Base Reg", "Base Reg Subaccounts");
        ws.waitFor("the new sub-account button", () -> ws.windowWith("it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsToolPanel") != null);
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith("it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsToolPanel"), "New Sub Account...")));
        ws.waitFor("the new sub-account dialog", () -> ws.windowWith("unnamed.SubAccountPanel") != null);
        Desk.onEdt(() -> {
            for (Component field : Desk.find(ws.windowWith("unnamed.SubAccountPanel"), JTextField.class.getName()))
                if (field.getClass() == JTextField.class)
                    Controls.type(field, "SB02");
            Desk.click(Desk.button(ws.windowWith("unnamed.SubAccountPanel"), "Insert"));
            return null;
        });
        Object store = ws.call("it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore", "getInstance");
        ws.waitFor("the new sub-account in the data storage", () -> store.getClass().getMethod("getSubAccounts", String.class, String.class,
            String.class).invoke(store, "CMD", "01001", "P").toString().equals("[SB02]"));
        ws.clickMenu("Clearing Garanzie", "Garanzie Depositate");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the deposits in the table", () -> {
            rows.clear();
            if (ws.windowWith(PANEL) == null || !ws.windowWith(PANEL).isEnabled())
                return false;
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (String column : new String[] { "AbiCode", "DepositSerialNumber", "DepositType", "Value" })
                    cells.add(String.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(r),
                        table.getColumn(column).getModelIndex())));
                rows.add(cells.toString());
            }
            return rows.size() >= 2;
        });
        rows.sort(null);
        assertEquals("[[01001, 5001, BD, 101250.00], [01001, 5002, CA, 250000.00]]", rows.toString());

        // Modify Bulk Deposit on the bulk deposit: the dialog shows its allocation type and offers the firm's sub-accounts
        // of the equity derivatives market (02, Clearing.SubAccountParameters.txt); the one picked goes to the clearing house
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0));
        int bulk = Desk.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++)
                if ("5001".equals(table.getModel().getValueAt(table.convertRowIndexToModel(r), table.getColumn("DepositSerialNumber").getModelIndex())))
                    return r;
            return -1;
        });
        // with the bulk deposit selected, a right-click below the last row opens the menu of the selection
        Desk.onEdt(() -> {
            Controls.click(table, bulk, 0, java.awt.event.MouseEvent.BUTTON1, 1);
            Rectangle last = table.getCellRect(table.getRowCount() - 1, 0, true);
            Controls.click(table, new Rectangle(last.x, last.y + last.height, last.width, last.height), java.awt.event.MouseEvent.BUTTON3, 1);
            return null;
        });
        assertTrue(Desk.onEdt(() -> Controls.popupItem("Modify Bulk Deposit...") != null));
        AbstractButton item = Workstation.popupItem(table, bulk, "Modify Bulk Deposit...");
        SwingUtilities.invokeLater(() -> Desk.click(item));
        String dialog = "it.brilevik.gatemarket.clearing.tools.depositedguarantees.DepositedGuaranteesPanel2";
        ws.waitFor("the bulk deposit dialog", () -> ws.windowWith(dialog) != null);
        String shown = Desk.onEdt(() -> {
            StringBuilder cells = new StringBuilder(" ");
            for (Component c : Desk.find(ws.windowWith(dialog), JTable.class.getName()))
                for (int i = 0; c.isShowing() && ((JTable) c).getRowCount() == 1 && i < ((JTable) c).getColumnCount(); i++)
                {
                    Component cell = ((JTable) c).prepareRenderer(((JTable) c).getCellRenderer(0, i), 0, i);
                    cells.append(((JTable) c).getColumnName(i)).append('=').append(cell instanceof JLabel ? ((JLabel) cell).getText()
                        : cell instanceof JComboBox ? ((JComboBox<?>) cell).getSelectedItem() + ":" + items((JComboBox<?>) cell) : "").append(' ');
                }
            return cells.toString();
        });
        assertTrue(shown, shown.contains(" BDDepositType=Ordinary:") && shown.contains(" SubAccount=null:SUB01 "));
        // the user picks SUB01 in the sub-account's cell
        Desk.onEdt(() -> {
            for (Component c : Desk.find(ws.windowWith(dialog), JTable.class.getName()))
                for (int i = 0; c.isShowing() && ((JTable) c).getRowCount() == 1 && i < ((JTable) c).getColumnCount(); i++)
                    if ("SubAccount".equals(((JTable) c).getColumnName(i)))
                    {
                        Controls.click((JTable) c, 0, i, java.awt.event.MouseEvent.BUTTON1, 1);
                        Controls.choose((JComboBox<?>) ((JTable) c).getEditorComponent(), "SUB01");
                    }
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(dialog), "OK")));
        ws.waitFor("the clearing house's answer", () -> {
            for (Component c : Desk.find(ws.windowWith(dialog), JTable.class.getName()))
                for (int i = 0; c.isShowing() && ((JTable) c).getRowCount() == 1 && i < ((JTable) c).getColumnCount(); i++)
                    if ("SubResult".equals(((JTable) c).getColumnName(i)) && "Request Accepted".equals(((JTable) c).getValueAt(0, i)))
                        return true;
            return false;
        });
        // the clearing house (the stand-in) keeps the sub-account picked on the deposit's row
        String kept = new String(Files.readAllBytes(new File(folder.getRoot(), "gateway/Clearing.DepositedGuarantees.txt").toPath()));
        assertTrue(kept, kept.matches("(?s).*DepositSerialNumber=5001;SubAccount=SUB01;.*"));
        ws.gateway.close();
    }

    static String items(JComboBox<?> combo)
    {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < combo.getItemCount(); i++)
            items.add(String.valueOf(combo.getItemAt(i)));
        return String.join(",", items);
    }
}
