package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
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
 * A clearing member opens Clearing Base Reg > Base Reg Automaticgiveup: the give-out tab lists the firm's standing
 * give-out instructions and the take-up tab its take-up instructions, as the stand-in holds them
 * (stubs/gateway/Clearing.GiveOutParameters.txt, Clearing.TakeUpParameters.txt); a give-out changed by its Modify dialog
 * shows changed; one entered by New Give-Out shows in the table.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutomaticGiveUpToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Automaticgiveup");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void a_showsTheGiveOutsAndTakeUpsOfTheFirm() throws Exception
    {
        assertEquals("[[DER, 01001, 01002, C, CLI001]]", rows(ws, "unnamed.GiveOutPanel"));
        assertEquals("[[DER, 01002, 01001, C, CLI002]]", rows(ws, "unnamed.TakeUpPanel"));
    }

    /** Modify on a give-out's right-click menu: the description changed in its dialog shows in the table. */
    @Test
    public void b_modifiesAGiveOut() throws Exception
    {
        rows(ws, "unnamed.GiveOutPanel");
        JTable table = (JTable) Desk.find(Desk.find(ws.windowWith("unnamed.GiveOutPanel"), "unnamed.GiveOutPanel").get(0),
                                          JTable.class.getName()).get(0);
        AbstractButton modify = Workstation.popupItem(table, 0, "Modify...");
        SwingUtilities.invokeLater(() -> Desk.click(modify));
        ws.waitFor("the Modify Give-Out dialog", () -> ws.windowWith("unnamed.GiveUpEditPanel") != null);
        Desk.onEdt(() -> {
            Window dialog = ws.windowWith("unnamed.GiveUpEditPanel");
            Controls.type(Desk.find(dialog, JTextField.class.getName()).stream()
                .filter(f -> "Give out to member two".equals(((JTextField) f).getText())).findFirst().get(), "Give out changed");
            Desk.click(Desk.button(dialog, "OK"));
            return null;
        });
        ws.waitFor("the changed description", () -> "Give out changed".equals(cell(table, 0, "DescriptionCode")));
    }

    /** New Give-Out: market DER, to member 01002, for a client code; Insert enters it and the table lists it. */
    @Test
    public void c_entersANewGiveOut() throws Exception
    {
        rows(ws, "unnamed.GiveOutPanel");
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith("unnamed.GiveOutPanel"), "New Give-Out")));
        ws.waitFor("the new give-out's dialog", () -> ws.windowWith("unnamed.GiveUpEntryPanel") != null);
        Desk.onEdt(() -> {
            Window dialog = ws.windowWith("unnamed.GiveUpEntryPanel");
            // market, deliver member, receiver member (code, then name)
            List<java.awt.Component> lists = Desk.find(dialog, JComboBox.class.getName());
            Controls.choose((JComboBox<?>) lists.get(0), 0);
            Controls.choose((JComboBox<?>) lists.get(2), "01002");
            Controls.type(Desk.find(dialog, JTextField.class.getName()).get(0), "CLI003");
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(dialog, "Insert")));
            return null;
        });
        ws.waitFor("the new give-out in the table", () -> rows(ws, "unnamed.GiveOutPanel").contains("CLI003"));
        assertEquals("[[DER, 01001, 01002, C, CLI001], [DER, 01001, 01002, C, CLI003]]", rows(ws, "unnamed.GiveOutPanel"));
    }

    /** The instructions the panel's table shows: market, deliver and receiver member, account type, client code. */
    static String rows(Workstation ws, String panel) throws Exception
    {
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the rows of " + panel, () -> {
            rows.clear();
            if (ws.windowWith(panel) == null)
                return false;
            JTable table = (JTable) Desk.find(Desk.find(ws.windowWith(panel), panel).get(0), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getModel().getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (String column : new String[] { "MarketId", "DeliverAbiCode", "ReceiverAbiCode", "AccountType", "ClientCode" })
                    cells.add(cell(table, r, column));
                rows.add(cells.toString());
            }
            return !rows.isEmpty();
        });
        return rows.toString();
    }

    static String cell(JTable table, int r, String column)
    {
        for (int c = 0; c < table.getModel().getColumnCount(); c++)
            if (column.equals(table.getModel().getColumnName(c)))
                return String.valueOf(table.getModel().getValueAt(r, c));
        return null;
    }
}
