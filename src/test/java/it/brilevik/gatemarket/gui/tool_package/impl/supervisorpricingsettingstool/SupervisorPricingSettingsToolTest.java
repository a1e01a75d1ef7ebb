package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartPanel;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.UnderlyingPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The supervisor's pricing settings as its user (supervisor2) reaches them, through the windows' controls: Company
 * Supervisor > Derivatives > Interest Rate Curves opens the curves window on the first currency, whose chart shows the
 * points of that currency's curve the pricing settings (the gateway stand-in's) hold; a rate stepped up by its arrow, Update and Save
 * are held and show when the window opens again. Derivatives Settings lists a market's underlyings (the market typed
 * in its field); an underlying typed, Add, its adjustments typed in their cells and Save are held; the removal of an
 * underlying's settings that the pricing service does not hold is refused, and says so; an underlying added while
 * another waits to be saved stays when Yes to the question saves the other. The Futures tab shows the
 * settings of the underlying clicked; an algorithm picked there is saved with the underlying and shows when it is
 * clicked again; a future's dates and amounts held show one a row, and a date row's + and - add a row and remove it.
 * The Volatilities tab shows the volatilities held for the underlying's options, a general row first; All+ and Save
 * keep them and they show again; a calls' volatility typed under Reset all volatilities and Apply fill the calls' cells.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SupervisorPricingSettingsToolTest
{
    static final String[] MENU = { "Company Supervisor", "Derivatives", "Interest Rate Curves" };

    static final String PANELS = "it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.";

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window curves;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("supervisor2", "supervisor2", "MEMBER1");
        desk.waitForStart(MENU);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** Waits until the condition holds (see Desk.waitFor). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        Desk.waitFor(what, condition, Desk.TIMEOUT);
    }

    /** As waitFor; a timeout says what the window shows. */
    static void waitFor(String what, Callable<Boolean> condition, Callable<String> shown) throws Exception
    {
        try
        {
            waitFor(what, condition);
        }
        catch (AssertionError e)
        {
            throw new AssertionError(e.getMessage() + "; shown: " + Desk.onEdt(shown), e);
        }
    }

    /** The points of the chart's curve as "yyyy/MM/dd=rate". */
    static List<String> points() throws Exception
    {
        return Desk.onEdt(() -> {
            ChartPanel chart = (ChartPanel) Desk.find(curves, ChartPanel.class.getName()).get(0);
            TimeSeries series = ((TimeSeriesCollection) chart.getChart().getXYPlot().getDataset()).getSeries(0);
            SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
            List<String> points = new ArrayList<String>();
            for (Object item : series.getItems())
                points.add(day.format(((TimeSeriesDataItem) item).getPeriod().getStart()) + "=" + ((TimeSeriesDataItem) item).getValue());
            return points;
        });
    }

    /** Opens the curves window and waits for the curve's four points and the open end the window keeps at rate 0. */
    static List<String> open() throws Exception
    {
        curves = desk.open(MENU);
        waitFor("the EUR curve", () -> points().size() == 5);
        return points().subList(0, 4);
    }

    @Test
    public void opensOnTheStoredCurveOfTheFirstCurrency() throws Exception
    {
        assertEquals(List.of("2026/01/02=0.0215", "2027/01/04=0.024", "2028/01/03=0.0265", "2031/01/02=0.031"), open());
    }

    @Test
    public void thenARateChangedAndSavedShowsWhenOpenedAgain() throws Exception
    {
        if (curves == null)
            open();
        // the last point loaded is the one selected: its date and rate (in percent) fill the entry fields
        waitFor("the last point selected", () -> ((CalendarField) Desk.find(curves, CalendarField.class.getName()).get(0)).getText().equals("2031/01/02"));
        // the rate's up arrow clicked (a step of 0.01 percent), Update, Save
        Desk.onEdt(() -> {
            for (Component arrow : Desk.find(Desk.find(curves, JSpinner.class.getName()).get(0), javax.swing.JButton.class.getName()))
                if ("Spinner.nextButton".equals(arrow.getName()))
                    Controls.click(arrow, new Rectangle(arrow.getSize()));
            Desk.click(Desk.button((Container) curves, "Update"));
            Desk.click(Desk.button((Container) curves, "Save"));
            return null;
        });
        // the points go out one after another, each blocking the window until its answer: the save is over once the
        // window stays usable (a second)
        AtomicInteger usable = new AtomicInteger();
        waitFor("the end of the save", () -> usable.updateAndGet(n -> ((JFrame) curves).getGlassPane().isVisible() ? 0 : n + 1) >= 5);
        Desk.onEdt(() -> {
            curves.dispatchEvent(new WindowEvent(curves, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertEquals(List.of("2026/01/02=0.0215", "2027/01/04=0.024", "2028/01/03=0.0265", "2031/01/02=0.0311"), open());
    }

    /** The underlying panel's combo: 0 the market, 1 the underlying. */
    static ComponentBase combo(UnderlyingPanel panel, int n) throws Exception
    {
        return Desk.onEdt(() -> (ComponentBase) Desk.find(panel, ComponentBase.class.getName()).get(n));
    }

    /** Types the text in the combo's field and Enter: the item of the list it shows is picked. */
    static void choose(ComponentBase combo, String text) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.type((JTextField) combo.getEditor().getEditorComponent(), text + "\n");
            return null;
        });
    }

    /** Types the text in the combo's field, once it has the focus, and Tab: the field takes the text as it loses the focus. */
    static void typeIn(ComponentBase combo, String text) throws Exception
    {
        JTextField field = Desk.onEdt(() -> (JTextField) combo.getEditor().getEditorComponent());
        waitFor("the focus in the field", () -> {
            if (!field.isFocusOwner())
            {
                SwingUtilities.getWindowAncestor(field).toFront();
                field.requestFocus();
            }
            return field.isFocusOwner();
        });
        Desk.onEdt(() -> {
            Controls.type(field, text);
            Controls.key(field, KeyEvent.VK_TAB);
            return null;
        });
        waitFor("the text taken", () -> text.equals(combo.getSelectedItem()));
    }

    static JTable underlyingsTable(UnderlyingPanel panel) throws Exception
    {
        return Desk.onEdt(() -> (JTable) Desk.find(panel, JTable.class.getName()).get(0));
    }

    /** The underlyings table's shown rows as "underlying bid-adjustment ask-adjustment", sorted. */
    static List<String> underlyings(UnderlyingPanel panel) throws Exception
    {
        JTable t = underlyingsTable(panel);
        return Desk.onEdt(() -> {
            List<String> rows = new ArrayList<String>();
            for (int r = 0; r < t.getRowCount(); r++)
                rows.add(t.getValueAt(r, Controls.column(t, "Underlying")) + " " + t.getValueAt(r, Controls.column(t, ADJ_BID)) + " "
                    + t.getValueAt(r, Controls.column(t, ADJ_ASK)));
            rows.sort(null);
            return rows;
        });
    }

    /** The bid and ask adjustment columns' names (their codes; the headers read AdjBid, AdjAsk). */
    static final String ADJ_BID = "10343", ADJ_ASK = "10344";

    /** Clicks the underlying's row (unless selected); whether the table shows it. Call on the event thread. */
    static boolean clickRow(UnderlyingPanel panel, String underlying) throws Exception
    {
        JTable t = underlyingsTable(panel);
        int row = Controls.row(t, "Underlying", underlying);
        if (row >= 0 && t.getSelectedRow() != row)
            Controls.click(t, t.getCellRect(row, Controls.column(t, "Underlying"), true));
        return row >= 0;
    }

    /**
     * Double-clicks the table's cell of the row under that header, types the text in its editor and clicks the row's
     * first cell, which ends the edit.
     */
    static void edit(JTable t, int row, String header, String text) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(t, t.getCellRect(row, Controls.column(t, header), true), MouseEvent.BUTTON1, 2);
            Controls.type((JTextField) t.getEditorComponent(), text);
            Controls.click(t, t.getCellRect(row, 0, true));
            return null;
        });
    }

    /** Clicks the panel's button of that text, once enabled (later: a refusal is a modal message). */
    static void press(Container in, String text) throws Exception
    {
        waitFor(text + " enabled", () -> Desk.button(in, text).isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(in, text)));
    }

    /**
     * The market typed in the underlying panel (its underlyings' settings asked), the underlying typed (the focus
     * leaving the market's field keeps the market picked) and Add.
     */
    static void add(UnderlyingPanel panel, String market, String underlying) throws Exception
    {
        choose(combo(panel, 0), market);
        waitFor(market + "'s underlyings", () -> !underlyings(panel).isEmpty());
        typeIn(combo(panel, 1), underlying);
        press(panel, "Add");
        waitFor(underlying + " added", () -> underlyings(panel).stream().anyMatch(row -> row.startsWith(underlying + " ")), () -> underlyings(panel).toString());
    }

    /**
     * BB picked with the mouse lists its underlyings' settings; adds the underlying of BB, types its bid adjustment (and
     * ask adjustment, if one) and saves; BB typed anew shows it.
     */
    public static void addAndSave(Desk desk, UnderlyingPanel panel, List<String> held, String underlying, String... adjustments) throws Exception
    {
        Desk.onEdt(() -> { Controls.choose(combo(panel, 0), "BB | BOND"); return null; });
        waitFor("BB's underlyings", () -> underlyings(panel).equals(held), () -> underlyings(panel).toString());
        add(panel, "BB", underlying);
        JTable t = underlyingsTable(panel);
        int row = Desk.onEdt(() -> Controls.row(t, "Underlying", underlying));
        for (int i = 0; i < adjustments.length; i++)
            edit(t, row, i == 0 ? ADJ_BID : ADJ_ASK, adjustments[i]);
        press(panel, "Save");
        choose(combo(panel, 0), "BB");
        waitFor("the underlying saved", () -> underlyings(panel).stream().anyMatch(shown -> (shown + " ").startsWith(
            underlying + " " + String.join(" ", adjustments) + " ")), () -> underlyings(panel).toString());
    }

    @Test
    public void theCallsVolatilityTypedAndAppliedFillsTheCallsCells() throws Exception
    {
        UnderlyingPanel panel = underlyingPanel();
        Component volatilities = tab(panel, PANELS + "TradesDerivativesSettingsVolatilitiesPanel");
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(volatilities, JTable.class.getName()).get(0));
        waitFor("MT0001 clicked", () -> clickMT0001(panel));
        waitFor("MT0001's volatilities", () -> Controls.cells(table).contains("OMT0001C27C10;20;20;OMT0001X26P10;20;20;"), () -> Controls.cells(table));
        // Reset all volatilities: 21 typed in the field under Calls, in the Bid row, and Apply
        JTextField callsBid = Desk.onEdt(() -> {
            for (Component c : Desk.find(volatilities, JTextField.class.getName()))
            {
                Container box = c.getParent().getParent();
                if (box instanceof javax.swing.JComponent && ((javax.swing.JComponent) box).getBorder() instanceof TitledBorder
                    && "Reset all volatilities".equals(((TitledBorder) ((javax.swing.JComponent) box).getBorder()).getTitle())
                    && ((GridBagLayout) box.getLayout()).getConstraints(c.getParent()).gridx == 1
                    && ((GridBagLayout) box.getLayout()).getConstraints(c.getParent()).gridy == 1)
                    return (JTextField) c;
            }
            return null;
        });
        Desk.onEdt(() -> { Controls.type(callsBid, "21"); return null; });
        press((Container) volatilities, "Apply");
        waitFor("the calls' bid 21, the puts' 20", () -> Controls.cells(table).contains("OMT0001C27C10;21;20;OMT0001X26P10;20;20;"),
            () -> Controls.cells(table));
        // BB typed: the change is left unsaved
        choose(combo(panel, 0), "BB");
    }

    @Test
    public void theDerivativesSettingsListAMarketsUnderlyingsAndKeepOneAdded() throws Exception
    {
        addAndSave(desk, underlyingPanel(), List.of("BTP30 0.05 0.1"), "BTP35", "0.2", "0.3");
    }

    @Test
    public void theRemovalOfSettingsNotHeldIsRefused() throws Exception
    {
        UnderlyingPanel panel = underlyingPanel();
        add(panel, "BB", "BTP40");
        press(panel, "Remove");
        answer("Do you want to remove the selected item", "Yes");
        answer("Submit.CS.SetUnderlyingParams: No settings for BTP40", "OK");
        // the pricing service holds nothing for BTP40: its row leaves, and there is nothing to save
        waitFor("BTP40's row gone", () -> underlyings(panel).stream().noneMatch(row -> row.startsWith("BTP40")));
        assertEquals(null, shown("Do you want to save changes"));
    }

    @Test
    public void theUnderlyingAddedStaysWhenTheRowLeftIsSavedAtItsQuestion() throws Exception
    {
        UnderlyingPanel panel = underlyingPanel();
        add(panel, "BB", "BTP50");
        typeIn(combo(panel, 1), "BTP55");
        press(panel, "Add");
        answer("Do you want to save changes for <BB | BOND BTP50>", "Yes");
        // BTP55, added and still to save, stays: its bid adjustment typed and Save keep it too
        JTable t = underlyingsTable(panel);
        edit(t, Desk.onEdt(() -> Controls.row(t, "Underlying", "BTP55")), ADJ_BID, "0.6");
        press(panel, "Save");
        Path held = new java.io.File(desk.folder, "gateway/CS.UnderlyingParams.txt").toPath();
        waitFor("both held", () -> Files.readString(held).contains("Underlying=BTP50;") && Files.readString(held).contains("Underlying=BTP55;Period=;10343=0.6;"));
        waitFor("BTP55 shown", () -> underlyings(panel).stream().anyMatch(row -> row.startsWith("BTP55 0.6")), () -> underlyings(panel).toString());
    }

    /** The panel of that class in the window of the underlying panel, its tab clicked. */
    static Component tab(UnderlyingPanel panel, String className) throws Exception
    {
        return Desk.onEdt(() -> {
            Component shown = Desk.find(SwingUtilities.getWindowAncestor(panel), className).get(0);
            JTabbedPane tabs = (JTabbedPane) shown.getParent();
            Controls.click(tabs, tabs.getBoundsAt(tabs.indexOfComponent(shown)));
            return shown;
        });
    }

    /** The combo under the component whose items include the text. */
    static JComboBox comboOf(Component in, String item) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Component c : Desk.find(in, JComboBox.class.getName()))
                for (int i = 0; i < ((JComboBox) c).getItemCount(); i++)
                    if (item.equals(String.valueOf(((JComboBox) c).getItemAt(i))))
                        return (JComboBox) c;
            return null;
        });
    }

    /** Picks the combo's item of that text by its Down key (the list opened by the first), and Enter. */
    static void pick(JComboBox combo, String item) throws Exception
    {
        Desk.onEdt(() -> {
            for (int i = 0; i <= combo.getItemCount() && !item.equals(String.valueOf(combo.getSelectedItem())); i++)
                Controls.key(combo, KeyEvent.VK_DOWN);
            Controls.key(combo, KeyEvent.VK_ENTER);
            return null;
        });
    }

    @Test
    public void theFuturesSettingsOfTheSelectedUnderlyingAreSavedWithIt() throws Exception
    {
        futuresSettingsAreSavedWithTheUnderlying(desk, underlyingPanel(), PANELS + "DerivativesSettingsFuturePanel");
    }

    /**
     * In the derivatives settings window of the underlying panel, BTP30 of BB clicked shows its futures settings in the
     * futures panel (of the class named); the second algorithm picked there and Save, the pricing service holds it,
     * and BTP30 clicked again (BB typed anew) shows it; an edit left unsaved, BB typed anew disables Save.
     */
    public static void futuresSettingsAreSavedWithTheUnderlying(Desk desk, UnderlyingPanel panel, String futuresPanel) throws Exception
    {
        Component futures = tab(panel, futuresPanel);
        JComboBox algorithm = comboOf(futures, "Second");
        choose(combo(panel, 0), "BB");
        waitFor("BTP30 clicked", () -> clickRow(panel, "BTP30"));
        // the stand-in's futures settings of BTP30: the first algorithm, the default day counting, the underlying's bid
        // price (the click shows the defaults until they come, which the bid tells apart: a pick before would be undone)
        JComboBox ulPriceType = comboOf(futures, "Mid");
        waitFor("BTP30's futures settings", () -> "Default".equals(comboOf(futures, "Default").getSelectedItem())
            && "First".equals(algorithm.getSelectedItem()) && "Bid".equals(ulPriceType.getSelectedItem()));
        pick(algorithm, "Second");
        press(panel, "Save");
        Path held = new java.io.File(desk.folder, "gateway/CS.DerivativesParams.txt").toPath();
        waitFor("the futures settings held", () -> Files.readString(held).contains(";9853=6;"));
        // BB typed anew clears the panel (Save's answer may show the settings again first: typed until it stands cleared)
        waitFor("the settings cleared", () -> {
            choose(combo(panel, 0), "BB");
            return "First".equals(algorithm.getSelectedItem()) || underlyingsTable(panel).getSelectedRow() < 0;
        });
        waitFor("the futures settings saved", () -> clickRow(panel, "BTP30") && "Second".equals(algorithm.getSelectedItem()));
        // an edit left unsaved and BB typed anew: the selection is cleared, and Save with it
        Desk.onEdt(() -> { Controls.choose(algorithm, "First"); return null; });
        waitFor("Save enabled by the edit", () -> Desk.onEdt(() -> Desk.button(panel, "Save").isEnabled()));
        choose(combo(panel, 0), "BB");
        waitFor("Save disabled", () -> Desk.onEdt(() -> !Desk.button(panel, "Save").isEnabled()));
    }

    @Test
    public void theOptionsVolatilitiesAreSavedWithTheirUnderlying() throws Exception
    {
        volatilitiesAreSavedWithTheUnderlying(desk, underlyingPanel(), PANELS + "TradesDerivativesSettingsVolatilitiesPanel", "PRICING_SETTINGS");
    }

    @Test
    public void theFuturesDatesAndAmountsHeldShowEachInItsRow() throws Exception
    {
        datesAndAmountsHeldShowEachInItsRow(desk, underlyingPanel(), PANELS + "DerivativesSettingsFuturePanel");
    }

    /** MTA typed in the underlying panel and, once its underlyings show, MT0001 clicked; whether it is. */
    static boolean clickMT0001(UnderlyingPanel panel) throws Exception
    {
        if (Controls.row(underlyingsTable(panel), "Underlying", "MT0001") < 0)
            choose(combo(panel, 0), "MTA");
        return clickRow(panel, "MT0001");
    }

    /**
     * In the derivatives settings window of the underlying panel, MT0001 of MTA clicked shows its futures' two dates
     * and amounts held, one a row, in the futures panel (of the class named); the table of dates.
     */
    public static JTable datesAndAmountsHeldShowEachInItsRow(Desk desk, UnderlyingPanel panel, String futuresPanel) throws Exception
    {
        Component futures = tab(panel, futuresPanel);
        JTable dates = Desk.onEdt(() -> (JTable) Desk.find(futures, JTable.class.getName()).get(0));
        waitFor("MT0001 clicked", () -> clickMT0001(panel));
        // the first fills the table's row, the second comes in a row of its own, without a key (the table numbers its rows)
        waitFor("MT0001's dates and amounts", () -> Controls.cells(dates).matches(".*;2026/06/15;0\\.4;.*;2026/12/15;0\\.45;"),
            () -> Controls.cells(dates));
        return dates;
    }

    /**
     * In the derivatives settings window of the underlying panel, MT0001 of MTA clicked shows the volatilities of its
     * options in the volatilities panel (of the class named), a general row first; All+ and Save, the pricing service
     * holds those that differ from the general row's under the user that saves them, and MT0001 clicked again shows them.
     */
    public static void volatilitiesAreSavedWithTheUnderlying(Desk desk, UnderlyingPanel panel, String volatilitiesPanel, String user) throws Exception
    {
        Component volatilities = tab(panel, volatilitiesPanel);
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(volatilities, JTable.class.getName()).get(0));
        // the general row (the calls' and the puts' bid and ask) and a row for each pair of options: calls 133 and 131,
        // put 132; 131's bid its own, held as 0.3, the others the panel's defaults (20)
        waitFor("MT0001 clicked", () -> clickMT0001(panel));
        waitFor("MT0001's volatilities", () -> Controls.cells(table).equals("General;25;26;General;22;23;"
            + "OMT0001C27C10;20;20;OMT0001X26P10;20;20;OMT0001L26C10;30;20;null;null;null;"), () -> Controls.cells(table));
        press((Container) volatilities, "All+");
        press(panel, "Save");
        Path held = new java.io.File(desk.folder, "gateway/CS.Volatilities.txt").toPath();
        // the stand-in writes the batch a request at a time: its ten rows of MT0001, once all are in
        waitFor("the volatilities held", () -> Files.readString(held).contains("InstrumentID=131;Side=0;Volatility=0.3001")
            && Files.readString(held).contains("InstrumentID=-2;Side=1;Volatility=0.2301")
            && Files.readAllLines(held).stream().filter(line -> line.contains("RequestedGMOperator=" + user + ";") && line.contains("MT0001")).count() == 10);
        choose(combo(panel, 0), "BB");
        waitFor("MT0001 clicked again", () -> clickMT0001(panel));
        waitFor("the volatilities saved", () -> Controls.cells(table).equals("General;25.01;26.01;General;22.01;23.01;"
            + "OMT0001C27C10;20.01;20.01;OMT0001X26P10;20.01;20.01;OMT0001L26C10;30.01;20.01;null;null;null;"), () -> Controls.cells(table));
    }

    @Test
    public void thenTheFuturesDatesTakeARowFromPlusAndLoseItFromMinus() throws Exception
    {
        JTable dates = datesAndAmountsHeldShowEachInItsRow(desk, underlyingPanel(), PANELS + "DerivativesSettingsFuturePanel");
        // a click on a row's first cell: its right half is the +, its left half the -
        assertEquals(3, (int) Desk.onEdt(() -> {
            Rectangle cell = dates.getCellRect(0, 0, false);
            Controls.click(dates, new Rectangle(cell.x + cell.width / 2, cell.y, cell.width / 2, cell.height));
            return dates.getRowCount();
        }));
        assertEquals(2, (int) Desk.onEdt(() -> {
            Rectangle cell = dates.getCellRect(2, 0, false);
            Controls.click(dates, new Rectangle(cell.x, cell.y, cell.width / 2, cell.height));
            return dates.getRowCount();
        }));
    }

    /** The underlying panel of the Derivatives Settings window, opened unless it is open (one window at a time). */
    static UnderlyingPanel underlyingPanel() throws Exception
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.onEdt(() -> Desk.find(w, UnderlyingPanel.class.getName())).isEmpty())
                return (UnderlyingPanel) Desk.onEdt(() -> Desk.find(w, UnderlyingPanel.class.getName()).get(0));
        Window settings = desk.open("Company Supervisor", "Derivatives", "Derivatives Settings");
        return (UnderlyingPanel) Desk.onEdt(() -> Desk.find(settings, UnderlyingPanel.class.getName()).get(0));
    }

    /** The showing window that shows the text, or null. */
    static Window shown(String text) throws Exception
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.onEdt(() -> Desk.texts(w)).contains(text))
                return w;
        return null;
    }

    /** Clicks the button of that text in the window that shows the text, once it shows. */
    public static void answer(String text, String button) throws Exception
    {
        waitFor(text, () -> shown(text) != null);
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) shown(text), button)); return null; });
    }
}
