package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The TE company supervisor as a supervisor reaches it: Company Supervisor > BB > TE Orders Frame, queried with no
 * trader group, says the trader group is mandatory; queried for a trader group (the stand-in's groups are its users)
 * lists its open orders, and Orders > Remove Selected Orders on one, confirmed, removes it: queried again, it is gone;
 * TE Deals Frame, queried for the trader group, its segment and a day, lists the group's trades of that day.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CompanySupervisorToolTETest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window orders;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("supervisor", "supervisor", "MEMBER1");
        desk.waitForStart("Company Supervisor", "BB", "TE Orders Frame");
        orders = desk.open("Company Supervisor", "BB", "TE Orders Frame");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** Queries the orders of the trader group (null: none picked). */
    static void query(String traderGroup) throws Exception
    {
        Desk.onEdt(() -> {
            ((JComboBox) Desk.find(orders, JComboBox.class.getName()).get(0)).setSelectedItem(traderGroup);
            Desk.button((Container) orders, "Query").doClick();
            return null;
        });
    }

    /** The private order codes the orders table shows. */
    static List<String> orderCodes() throws Exception
    {
        return Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(orders, JTable.class.getName()).get(0);
            List<String> codes = new ArrayList<String>();
            for (int c = 0; c < table.getColumnCount(); c++)
                if ("PrivateOrderCode".equals(table.getColumnName(c)))
                    for (int r = 0; r < table.getRowCount(); r++)
                        codes.add(String.valueOf(table.getValueAt(r, c)));
            return codes;
        });
    }

    @Test
    public void aQueryWithoutTraderGroupSaysItIsMandatory() throws Exception
    {
        query(null);
        desk.waitFor("the mandatory trader group", () -> showing("Trader Group is mandatory\n", "OK"));
    }

    @Test
    public void theTraderGroupsOrdersAreListedAndOneIsRemoved() throws Exception
    {
        query("trader");
        desk.waitFor("the open orders", () -> orderCodes().size() == 3);
        Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(orders, JTable.class.getName()).get(0);
            int row = orderCodes().indexOf("A1001");
            table.setRowSelectionInterval(row, row);
            Desk.button(((JFrame) orders).getJMenuBar().getMenu(1).getPopupMenu(), "Remove Selected Orders").doClick();
            return null;
        });
        desk.waitFor("the confirmation", () -> showing("1 orders will be removed: proceed?\n", "Yes"));
        desk.waitFor("Order A1001 removed", () -> showing("Order A1001 removed\n", "OK"));
        query("trader");
        desk.waitFor("the orders left", () -> orderCodes().size() == 2 && !orderCodes().contains("A1001"));
    }

    @Test
    public void theTraderGroupsTradesOfADayAreListed() throws Exception
    {
        Window trades = desk.open("Company Supervisor", "BB", "TE Deals Frame");
        Desk.onEdt(() -> {
            ((JComboBox) Desk.find(trades, JComboBox.class.getName()).get(0)).setSelectedItem("trader");
            for (java.awt.Component c : Desk.find(trades, JTextField.class.getName()))
                if (((JTextField) c).getText().matches("\\d{4}/\\d\\d/\\d\\d"))
                    ((JTextField) c).setText("2026/12/12");
            Desk.button((Container) trades, "Query").doClick();
            return null;
        });
        desk.waitFor("the trade T5001 of MEMBER2's buy and MEMBER1's sell", () -> Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(trades, JTable.class.getName()).get(0);
            List<String> shown = new ArrayList<String>();
            for (int c = 0; c < table.getColumnCount(); c++)
                if (table.getColumnName(c).matches("TradeCode|MemberIDBuy|MemberIDSell"))
                    shown.add(table.getRowCount() == 1 ? String.valueOf(table.getValueAt(0, c)) : "");
            return List.of("T5001", "MEMBER2", "MEMBER1").equals(shown);
        }));
    }

    /** Whether a showing window shows the text; if so, clicks its button. */
    static boolean showing(String text, String button)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.texts(w).contains(text))
            {
                Desk.button(w, button).doClick();
                return true;
            }
        return false;
    }
}
