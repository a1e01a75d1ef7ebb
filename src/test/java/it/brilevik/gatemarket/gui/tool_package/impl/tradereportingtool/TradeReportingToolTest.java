package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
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
 * report again by its deal id. Load From File reads a file of reports on MTA, checks each row and sends the good ones.
 * The history window lists the reports of past days.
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
        AtomicReference<String> dealId = new AtomicReference<String>();
        desk.waitFor("the report in the reporting window", () -> Desk.onEdt(() -> {
            KeyedTableModel model = (KeyedTableModel) table.getModel();
            for (int i = 0; i < model.getRowCount(); i++)
                if ("1000".equals(model.getRow(i).get("Size")))
                    dealId.set((String) model.getRow(i).get("DealID"));
            return dealId.get() != null;
        }));

        Window details = desk.open("Trade Reporting", "Query Block Details");
        Desk.onEdt(() -> {
            select((JComboBox) field(details, "markets"), "BB");
            ((JTextField) field(details, "textDealID")).setText(dealId.get());
            Desk.button(details, "Button Start").doClick();
            return null;
        });
        desk.waitFor("the report's details", () -> dealId.get().equals(Desk.onEdt(() -> field(details, "dealID"))));
        assertEquals("IT0000000015", Desk.onEdt(() -> field(details, "instrumentCode")));
        assertEquals("1000", Desk.onEdt(() -> field(details, "size")));
    }

    @Test
    public void aFileOfTradeReportsIsLoadedCheckedAndSent() throws Exception
    {
        File file = new File(folder.getRoot(), "reports.csv");
        // the trades are today's, as a file sent during the day holds
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        Files.write(file.toPath(), List.of(
            "ISIN;Size;Price;Date;Time;Capacity;ExecFirm;Side;Currency;Account Type;Trade Type;TradeSubType",
            "MT0001;500;10.5;" + today + ";10.30;O;MEMBER1;Buy;EUR;H;OBT;LC",
            "MT0002;300;;" + today + ";10.45;O;MEMBER1;Sell;EUR;H;OBT;LC"));
        desk.waitFor("menu item Load From File", () -> desk.menuItem("Trade Reporting", "Trade Reporting Load From File") != null);
        SwingUtilities.invokeLater(() -> menuItemNow("Trade Reporting", "Trade Reporting Load From File").doClick());
        desk.waitFor("the file chooser", () -> desk.windowWith(TradeFileChooserName) != null);
        Desk.onEdt(() -> {
            JFileChooser chooser = (JFileChooser) Desk.find(desk.windowWith(TradeFileChooserName), TradeFileChooserName).get(0);
            select((JComboBox) field(chooser, "markets"), "MTA");
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
        desk.waitFor("the file's window", () -> desk.windowWith(FileOtcPanelName) != null);
        JTable rows = (JTable) Desk.onEdt(() -> Desk.find(desk.windowWith(FileOtcPanelName), JTable.class.getName()).get(0));
        desk.waitFor("the checked rows", () -> Desk.onEdt(() -> rows.getRowCount() == 2));
        assertEquals(List.of("Error", "Ready"), statuses(rows));
        Desk.onEdt(() -> {
            for (Component c : Desk.find(desk.windowWith(FileOtcPanelName), AbstractButton.class.getName()))
                if ("Send All...".equals(((AbstractButton) c).getToolTipText()))
                    ((AbstractButton) c).doClick();
            return null;
        });
        desk.waitFor("the row sent", () -> statuses(rows).equals(List.of("Error", "Sent")));
    }

    private static final String TradeFileChooserName = "it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.TradeFileChooser";

    private static final String FileOtcPanelName = "it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.FileOtcPanel";

    /** The rows' Status, sorted. */
    private static List<String> statuses(JTable rows) throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> result = new ArrayList<String>();
            KeyedTableModel model = (KeyedTableModel) rows.getModel();
            for (int i = 0; i < model.getRowCount(); i++)
                result.add(String.valueOf(model.getRow(i).get("Status")));
            result.sort(null);
            return result;
        });
    }

    @Test
    public void theHistoryWindowListsThePastDaysReports() throws Exception
    {
        Window history = desk.open("Trade Reporting", "Trade Reporting History Window");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd/MM/yyyy");
        long today = System.currentTimeMillis(), aDay = 24L * 3600 * 1000;
        JTable table = (JTable) Desk.onEdt(() -> {
            ((JTextField) field(history, "textDateStart")).setText(day.format(new java.util.Date(today - 30 * aDay)));
            ((JTextField) field(history, "textDateStop")).setText(day.format(new java.util.Date(today - aDay)));
            for (Component c : Desk.find(history, AbstractButton.class.getName()))
                if ("List the historical data".equals(((AbstractButton) c).getToolTipText()))
                    ((AbstractButton) c).doClick();
            return field(history, "gTable");
        });
        desk.waitFor("the past reports", () -> Desk.onEdt(() -> table.getRowCount() == 2));
        List<String> sizes = Desk.onEdt(() -> {
            List<String> result = new ArrayList<String>();
            KeyedTableModel model = (KeyedTableModel) table.getModel();
            for (int i = 0; i < model.getRowCount(); i++)
                result.add(model.getRow(i).get("DealID") + " " + model.getRow(i).get("Size"));
            result.sort(null);
            return result;
        });
        assertEquals(List.of("H1 2500", "H2 700"), sizes);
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
            select((JComboBox) field(selector, "mkCombo"), "BB");
            ((JComboBox) field(selector, "instrCombo")).setSelectedIndex(0);
            ((JTextField) field(form, "textPrice")).setText(price);
            ((JTextField) field(form, "textSize")).setText(size);
            return null;
        });
        return form;
    }

    /** The menu item, looked up on the event thread it runs on. */
    private static javax.swing.JMenuItem menuItemNow(String... path)
    {
        try
        {
            return desk.menuItem(path);
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    /** Picks the combo's item that shows as the text or starts with it ("BB" for the market "BB | BOND"). */
    private static void select(JComboBox combo, String text)
    {
        for (int i = 0; i < combo.getItemCount(); i++)
            if (String.valueOf(combo.getItemAt(i)).startsWith(text))
            {
                combo.setSelectedIndex(i);
                return;
            }
        throw new AssertionError("no " + text + " in the combo");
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
