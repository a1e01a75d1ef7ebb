package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te;

import java.awt.event.MouseEvent;
import it.brilevik.gatemarket.main.support.Controls;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.CompanySupervisorToolMITTest;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The TE company supervisor as a supervisor reaches it: Company Supervisor > BB > TE Orders Frame, queried for a trader
 * group typed in Trader Group (the stand-in's groups are its users), lists its open orders, and Orders > Remove Selected
 * Orders on one, confirmed, removes it: queried again, it is gone; TE Deals Frame, queried for the trader group and a day
 * picked in its calendar, lists the group's trades of that day; a day without trades shows the "No data" warning.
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

    /** Queries the orders of the trader group typed with Enter. */
    static void query(String traderGroup) throws Exception
    {
        CompanySupervisorToolMITTest.typeTraderGroup(desk, orders, traderGroup);
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) orders, "Query")); return null; });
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

    /** Trader Group emptied with Enter, Query names the missing group (before, the empty text listed every group's orders). */
    @Test
    public void aQueryWithTheTraderGroupEmptiedSaysItIsMandatory() throws Exception
    {
        query("");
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
            Controls.click(table, row, 0, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(((JFrame) orders).getJMenuBar().getMenu(1).getPopupMenu(), "Remove Selected Orders"));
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
        // the day of the trade picked in the trade date's calendar
        pickDay(desk, trades, new java.text.SimpleDateFormat("yyyy/MM/dd").parse("2026/12/12"));
        CompanySupervisorToolMITTest.typeTraderGroup(desk, trades, "trader");
        Desk.onEdt(() -> {
            Desk.click(Desk.button((Container) trades, "Query"));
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

    @Test
    public void theTraderGroupsTradesOfADayWithoutTradesShowNoData() throws Exception
    {
        Window trades = desk.open("Company Supervisor", "BB", "TE Deals Frame");
        // the day before the trade's: the server's answer is a failed reply with no data (chain 2)
        pickDay(desk, trades, new java.text.SimpleDateFormat("yyyy/MM/dd").parse("2026/12/11"));
        CompanySupervisorToolMITTest.typeTraderGroup(desk, trades, "trader");
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) trades, "Query")); return null; });
        desk.waitFor("the No data warning", () -> Desk.onEdt(() -> showing("No data\n", "OK")));
        Desk.onEdt(() -> { trades.dispose(); return null; });
    }

    /** The showing calendar, or null. */
    static Window calendar()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof javax.swing.JDialog
                && !Desk.find(w, "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DatePanel").isEmpty())
                return w;
        return null;
    }

    /**
     * Picks the day in the window's trade date as the user does: its calendar button, the months back to the day's ("<"),
     * a double click on the day; waits for the day in the field (yyyy/MM/dd).
     */
    static void pickDay(Desk desk, Window window, java.util.Date date) throws Exception
    {
        Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(window, javax.swing.AbstractButton.class.getName()))
                if ("calendar".equals(((javax.swing.AbstractButton) c).getActionCommand()))
                {
                    Desk.click(((javax.swing.AbstractButton) c));
                    return null;
                }
            throw new AssertionError("no calendar button");
        });
        desk.waitFor("the calendar", () -> calendar() != null);
        Window calendar = calendar();
        java.util.Calendar day = java.util.Calendar.getInstance(), now = java.util.Calendar.getInstance();
        day.setTime(date);
        int back = (now.get(java.util.Calendar.YEAR) - day.get(java.util.Calendar.YEAR)) * 12 + now.get(java.util.Calendar.MONTH)
                   - day.get(java.util.Calendar.MONTH);
        Desk.onEdt(() -> {
            for (int i = 0; i < back; i++)
                Desk.click(Desk.button((Container) calendar, "<"));
            for (java.awt.Component c : Desk.find(calendar, javax.swing.JLabel.class.getName()))
                if (String.valueOf(day.get(java.util.Calendar.DATE)).equals(((javax.swing.JLabel) c).getText())
                    && !java.awt.Color.gray.equals(c.getForeground()) && c.getMouseListeners().length > 0)
                    for (int clicks = 1; clicks <= 2; clicks++)
                        c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                            0, 2, 2, clicks, false, java.awt.event.MouseEvent.BUTTON1));
            return null;
        });
        String shown = new java.text.SimpleDateFormat("yyyy/MM/dd").format(date);
        desk.waitFor("the day in the trade date", () -> !calendar.isShowing() && Desk.texts((Container) window).contains(shown + "\n"));
    }

    /** Whether a showing window shows the text; if so, clicks its button. */
    static boolean showing(String text, String button)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.texts(w).contains(text))
            {
                Desk.click(Desk.button(w, button));
                return true;
            }
        return false;
    }
}
