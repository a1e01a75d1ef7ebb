package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The bitop consoles as their user reaches them (Mms, Pdc and Cm menus): the market makers' state, suspended from the
 * control window, whose filter offers the market makers, and whose Call columns, one dragged past the Put ones, move as a group; the requests for quote, those of an underlying, type and
 * expiration picked in the filter's lists and of a time range once it is applied; the circuit breaker limits, one (Z1)
 * raised by the delta limit and submitted, kept by the server (and Calculate with no delta refused); the users' connections with the statistics of all members, and each member's; the other consoles
 * open, the alarms shown.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BitopToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("bitop", "bitop", "MEMBER1");
        desk.waitForStart("Pdc", "Pdc Cblc");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The window's table's column of that key, by row. */
    static List<String> column(Window window, String key) throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> values = new ArrayList<String>();
            for (java.awt.Component t : Desk.find(window, JTable.class.getName()))
            {
                JTable table = (JTable) t;
                for (int c = 0; c < table.getColumnCount(); c++)
                    if (key.equals(table.getColumnName(c)))
                        for (int r = 0; r < table.getRowCount(); r++)
                            values.add(String.valueOf(table.getValueAt(r, c)));
            }
            return values;
        });
    }

    static JTable table(Window window) throws Exception
    {
        return Desk.onEdt(() -> (JTable) Desk.find(window, JTable.class.getName()).get(0));
    }

    @Test
    public void aMarketMakersStateIsShownAndSuspended() throws Exception
    {
        Window w = desk.open("Mms", "Mms Mmc");
        desk.waitFor("the market makers' rows", () -> column(w, "Underlying").size() == 2);
        // the filter offers the market makers the server sent as binary Members_R records
        desk.waitFor("the market makers in the filter", () -> Desk.onEdt(() -> {
            List<String> items = new ArrayList<String>();
            for (java.awt.Component c : Desk.find(w, "javax.swing.JComboBox"))
                for (int i = 0; i < ((javax.swing.JComboBox) c).getModel().getSize(); i++)
                    items.add(String.valueOf(((javax.swing.JComboBox) c).getModel().getElementAt(i)));
            return items.containsAll(List.of("MEMBER1", "MEMBER2"));
        }));
        int row = column(w, "Underlying").indexOf("ALPH");
        Desk.onEdt(() -> {
            Controls.click(table(w), row, 0, java.awt.event.MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button((Container) w, "Suspend"));
            return null;
        });
        desk.waitFor("the call side suspended", () -> "Suspended".equals(column(w, "Status_C").get(row)));
        // both sides of ALPH's series, those of BETA's left as they were (MEMBER2 quotes ALPH's put and both of BETA's)
        File held = new File(desk.folder, "gateway/Bus.MarketMakersControl.txt");
        desk.waitFor("the put side suspended", () -> "Suspended".equals(column(w, "Status_P").get(row)));
        String rows = new String(Files.readAllBytes(held.toPath()));
        assertTrue(rows, rows.contains("Underlying=BETA;Strike=4;Series_C=102;BrokerID_C=MEMBER2;Status_C=Active;Series_P=102;BrokerID_P=MEMBER2;Status_P=Active"));
    }

    @Test
    public void aMarketMakersCallSideDraggedPastThePutSide() throws Exception
    {
        Window w = desk.open("Mms", "Mms Mmc");
        desk.waitFor("the market makers' rows", () -> column(w, "Underlying").size() == 2);
        // Call's Market Maker dragged by its header onto Put's: the whole Call group moves after the Put group
        List<String> order = Desk.onEdt(() -> {
            javax.swing.table.JTableHeader h = Desk.reachable(table(w).getTableHeader());
            java.awt.Rectangle from = h.getHeaderRect(3), to = h.getHeaderRect(6);
            int y = from.y + from.height - 4, x0 = (int) from.getCenterX();
            h.dispatchEvent(new java.awt.event.MouseEvent(h, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x0, y, 1, false, 1));
            for (int x = x0; x <= to.getCenterX(); x += 10)
                h.dispatchEvent(new java.awt.event.MouseEvent(h, java.awt.event.MouseEvent.MOUSE_DRAGGED, 0, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 0, false, 1));
            h.dispatchEvent(new java.awt.event.MouseEvent(h, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, (int) to.getCenterX(), y, 1, false, 1));
            List<String> names = new ArrayList<String>();
            for (int c = 0; c < table(w).getColumnCount(); c++)
                names.add(table(w).getColumnName(c));
            return names;
        });
        assertEquals(List.of("Underlying", "Strike", "Series_P", "BrokerID_P", "Status_P", "Series_C", "BrokerID_C", "Status_C"), order);
    }

    @Test
    public void bRequestsForQuoteAreShown() throws Exception
    {
        Window w = desk.open("Mms", "Mms Rfq");
        desk.waitFor("the requests for quote", () -> column(w, "Symbol").containsAll(List.of("ALPH", "BETA")));
        // the Market field clicked (it shows the market preset, MTA), the wildcard typed in Market Maker and Instrument,
        // BETA, P and 202612 picked in the Underlying, Type and Expiration lists (the instruments' values), a time range
        // typed in From and To (the focus leaving Market keeps its market) and Apply: the later request only
        for (String label : List.of("Market", "Market Maker", "Instrument"))
        {
            JTextComponent field = Desk.onEdt(() -> (JTextComponent) Controls.under((Container) w, label, javax.swing.JComboBox.class).getEditor().getEditorComponent());
            click(field);
            if (!label.equals("Market"))
                Desk.onEdt(() -> { Controls.type(field, "*"); return null; });
        }
        Desk.onEdt(() -> {
            for (String[] pick : new String[][] { { "Underlying", "BETA" }, { "Type", "P" }, { "Expiration", "202612" } })
                Controls.choose(Controls.under((Container) w, pick[0], javax.swing.JComboBox.class), pick[1]);
            return null;
        });
        List<java.awt.Component> times = Desk.onEdt(() -> Desk.find(w, "it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq.HeaderMouseHandler"));
        typeTime((JTextComponent) times.get(0), "093000");
        typeTime((JTextComponent) times.get(1), "235959");
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) w, "Apply")); return null; });
        desk.waitFor("the requests from 09:30", () -> column(w, "Symbol").equals(List.of("BETA")));
    }

    @Test
    public void cCircuitBreakerLimitChangedAndKept() throws Exception
    {
        Window w = desk.open("Pdc", "Pdc Cblc");
        desk.waitFor("the limits' rows", () -> column(w, "52").size() == 2);
        JTextComponent delta = Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(w, "it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField"))
                return (JTextComponent) c;
            return null;
        });
        // Calculate without a delta is refused
        // a click that opens a modal dialog does not return until the dialog closes
        javax.swing.SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) w, "  Calculate  ")));
        desk.waitFor("the missing delta", () -> showing("Delta Limit", "OK"));
        Desk.onEdt(() -> {
            JTable t = table(w);
            int r = rowOf(w, "MT0001");
            int c = t.getColumnModel().getColumnIndex("52");
            Controls.click(t, r, c, java.awt.event.MouseEvent.BUTTON1, 1);
            Controls.type(delta, "2");
            Desk.click(Desk.button((Container) w, "  Calculate  "));
            Desk.click(Desk.button((Container) w, "Submit"));
            return null;
        });
        File kept = new File(desk.folder, "gateway/Bus.CircuitBreakerLimits.txt");
        desk.waitFor("the limit kept by the server", () -> new String(Files.readAllBytes(kept.toPath())).contains("5=ALPH;9947=MTA;Exchange=MTA;41=10.5;42=OK;43=;44=5;45=10;46=15;47=20;48=11.55;49=9.45;50=10;51=10;52=5;"));
        desk.waitFor("the limit shown", () -> column(w, "52").get(rowOf(w, "MT0001")).startsWith("5"));
    }

    @Test
    public void dUsersConnectionsAreShown() throws Exception
    {
        Window w = desk.open("Cm", "Cm Monitoring");
        desk.waitFor("the users' connections", () -> column(w, "10").containsAll(List.of("trader", "mm2")));
        // under them, the connection statistics the tool subscribed, summed over the members (logons accepted 3 + 1,
        // refused 1 + 2, disconnections 0 + 1, logouts 2 + 0)
        desk.waitFor("the statistics' row", () -> List.of(column(w, "21"), column(w, "22"), column(w, "23"), column(w, "24"))
            .equals(List.of(List.of("4"), List.of("3"), List.of("1"), List.of("2"))));
        Window statistics = desk.open("Cm", "Cm Statistics");
        desk.waitFor("the members' statistics", () -> Desk.onEdt(() -> table(statistics).getRowCount() == 2));
    }

    @Test
    public void dUsersConnectionsOfALoginTimeRange() throws Exception
    {
        Window w = desk.open("Cm", "Cm Monitoring");
        desk.waitFor("the users' connections", () -> column(w, "10").containsAll(List.of("trader", "mm2")));
        // a login time range typed in Login From and To (each part clicked first), the wildcard typed over the member
        // code the field shows (the first market maker), Enter in To: the later login only
        List<java.awt.Component> times = Desk.onEdt(() -> Desk.find(w, "it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring.NullableTextField"));
        JTextComponent member = Desk.onEdt(() -> (JTextComponent) ((javax.swing.JComboBox) Desk.find(w,
            "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase").get(0)).getEditor().getEditorComponent());
        typeTime((JTextComponent) times.get(0), "080300");
        typeTime((JTextComponent) times.get(1), "235959");
        click(member);
        Desk.onEdt(() -> {
            member.selectAll();
            Controls.key(member, KeyEvent.VK_MULTIPLY, '*');
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(() -> Controls.key(times.get(1), KeyEvent.VK_ENTER));
        desk.waitFor("the logins from 08:03", () -> column(w, "10").equals(List.of("mm2")));
    }

    @Test
    public void eTheOtherConsolesOpen() throws Exception
    {
        String[][] items = { { "Mms", "Mms Alarms" }, { "Mms", "Mms Underlying Price" }, { "Mms", "Mms Mmm S R" }, { "Pdc", "Pdc Cpu" },
            { "Pdc", "Pdc History" }, { "Pdc", "Pdc Olc" } };
        for (String[] item : items)
            assertTrue(String.join(" > ", item), desk.open(item).isShowing());
        Window alarms = desk.windowWith("it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms.MarketMakerAlarmsPanel");
        desk.waitFor("the alarms", () -> column(alarms, "32").size() == 2);
        // the title counts them
        desk.waitFor("the alarms' count in the title", () -> Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(alarms, javax.swing.JScrollPane.class.getName()))
                if (((javax.swing.JScrollPane) c).getBorder() instanceof javax.swing.border.TitledBorder)
                    return "Total rows: 2".equals(((javax.swing.border.TitledBorder) ((javax.swing.JScrollPane) c).getBorder()).getTitle());
            return false;
        }));
    }

    /** The row of the limits table whose Instrument column (40) shows the instrument of that symbol. */
    static int rowOf(Window w, String symbol) throws Exception
    {
        List<String> shown = column(w, "40");
        for (int r = 0; r < shown.size(); r++)
            if (shown.get(r).contains(symbol))
                return r;
        throw new AssertionError(symbol + " not in " + shown);
    }

    /** Types the digits of a time into the field as a user does: the field clicked, each two-digit part clicked first. */
    static void typeTime(JTextComponent field, String digits) throws Exception
    {
        click(field);
        Desk.onEdt(() -> {
            for (int i = 0; i < digits.length(); i++)
            {
                if (i % 2 == 0)
                    Controls.click(field, field.modelToView2D(i / 2 * 3).getBounds());
                Controls.key(field, KeyEvent.VK_0 + digits.charAt(i) - '0', digits.charAt(i));
            }
            return null;
        });
    }

    /** Clicks into the field: it takes the keyboard focus. */
    static void click(JTextComponent field) throws Exception
    {
        Desk.onEdt(() -> { Controls.click(field, new java.awt.Rectangle(field.getSize())); return null; });
        Desk.waitFor("the focus in the field", () -> field.isFocusOwner(), Desk.TIMEOUT);
    }

    /** Whether a showing window's text holds the words; if so, clicks its button. */
    static boolean showing(String words, String button)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.texts(w).contains(words) && Desk.button(w, button) != null)
            {
                Desk.click(Desk.button(w, button));
                return true;
            }
        return false;
    }
}
