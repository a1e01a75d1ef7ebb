package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The trade reporting tool as a user reaches it: after the login, Trade Reporting > Add Block opens the trade report
 * form, which sends a report to the post-trade transparency service of the gateway stand-in (a report without its
 * size is refused by the form); the reporting window lists the member's reports, and Query Block Details finds a
 * report again by its deal id.
 */
public class TradeReportingToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("reporter", "reporter", "MEMBER1");
        desk.waitForStart("Trade Reporting", "Add Block");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void aTradeReportIsSentListedAndFoundAgainByItsDealId() throws Exception
    {
        Window reports = desk.open("Trade Reporting", "Trade Reporting Window");
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(reports, JTable.class.getName()).get(0));
        Window form = fill("101.5", "1000");
        Desk.onEdt(() -> { Desk.button(form, "Ok").doClick(); return null; });
        desk.waitFor("the report in the reporting window", () -> Desk.onEdt(() -> table.getRowCount() == 1
            && "1".equals(((KeyedTableModel) table.getModel()).getRow(0).get("DealID"))));

        Window details = desk.open("Trade Reporting", "Query Block Details");
        Desk.onEdt(() -> {
            ((JTextField) field(details, "textDealID")).setText("1");
            Desk.button(details, "Button Start").doClick();
            return null;
        });
        desk.waitFor("the report's details", () -> "1".equals(Desk.onEdt(() -> field(details, "dealID"))));
        assertEquals("IT0000000015", Desk.onEdt(() -> field(details, "instrumentCode")));
        assertEquals("1000", Desk.onEdt(() -> field(details, "size")));
    }

    @Test
    public void aReportWithoutItsSizeIsRefusedByTheForm() throws Exception
    {
        Window form = fill("99", "");
        Desk.onEdt(() -> { Desk.button(form, "Ok").doClick(); return null; });
        desk.waitFor("the warning", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.onEdt(() -> Desk.texts(w)).contains("Size must be entered"))
                    return true;
            return false;
        });
        assertTrue(form.isShowing());
    }

    /** Opens Add Block and types the price and size of a report on the first instrument of the market. */
    private static Window fill(String price, String size) throws Exception
    {
        Window form = desk.open("Trade Reporting", "Add Block");
        Desk.onEdt(() -> {
            Object selector = field(form, "instrumentSelector");
            ((JComboBox) field(selector, "instrCombo")).setSelectedIndex(0);
            ((JTextField) field(form, "textPrice")).setText(price);
            ((JTextField) field(form, "textSize")).setText(size);
            return null;
        });
        return form;
    }

    private static Object field(Object owner, String name) throws Exception
    {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name))
                {
                    f.setAccessible(true);
                    return f.get(owner);
                }
        throw new AssertionError("no field " + name);
    }
}
