package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JSpinner;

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
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The supervisor's pricing settings as a user reaches them: Company Supervisor > Derivatives > Interest Rate Curves
 * opens the curves window on the first currency, whose chart shows the points of that currency's curve the pricing
 * settings (the gateway stand-in's) hold; a rate changed and saved is held, and shows when the window opens again.
 * Derivatives Settings lists the settings of a market's underlyings; an underlying added there with its bid
 * adjustment and saved is held; the removal of an underlying's settings that the pricing service does not hold is
 * refused, and says so. The futures settings of the underlying selected show in the Futures tab below; an algorithm
 * picked there is saved with the underlying and shows when the underlying is selected again. The Volatilities tab shows
 * the volatilities the pricing service holds for the selected underlying's options, a general row first; stepped up
 * and saved with the underlying, they are held (those that differ from the general row's) and show again. A future's
 * dates and amounts held show one a row (the rows after the first come in without a key of their own); the + and - of
 * a date's row, clicked, add a row and remove it. A row whose removal is refused leaves with nothing to save, and a
 * save prompt that the window's closing ends leaves no error.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SupervisorPricingSettingsToolTest
{
    static final String[] MENU = { "Company Supervisor", "Derivatives", "Interest Rate Curves" };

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

    /** The points of the chart's curve as "yyyy/MM/dd=rate". */
    static List<String> points() throws Exception
    {
        return Desk.onEdt(() -> {
            ChartPanel chart = (ChartPanel) Desk.find(curves, ChartPanel.class.getName()).get(0);
            TimeSeries series = ((TimeSeriesCollection) chart.getChart().getXYPlot().getDataset()).getSeries(0);
            SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
            List<String> points = new ArrayList<String>();
            for (Object item : series.getItems())
                points.add(day.format(((TimeSeriesDataItem) item).getPeriod().getStart()) + "="
                    + ((TimeSeriesDataItem) item).getValue());
            return points;
        });
    }

    /** Opens the curves window and waits for the curve's four points and the open end the window keeps at rate 0. */
    static List<String> open() throws Exception
    {
        curves = desk.open(MENU);
        desk.waitFor("the EUR curve", () -> points().size() == 5);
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
        desk.waitFor("the last point selected", () -> Desk.onEdt(
            () -> ((CalendarField) Desk.find(curves, CalendarField.class.getName()).get(0)).getText().equals("2031/01/02")));
        Desk.onEdt(() -> {
            ((JSpinner) Desk.find(curves, JSpinner.class.getName()).get(0)).setValue(3.5d);
            Desk.button((Container) curves, "Update").doClick();
            Desk.button((Container) curves, "Save").doClick();
            return null;
        });
        // the points go out one after another, each blocking the window until its answer: the save is over once the
        // window stays usable (a second)
        AtomicInteger usable = new AtomicInteger();
        desk.waitFor("the end of the save",
            () -> usable.updateAndGet(n -> ((JFrame) curves).getGlassPane().isVisible() ? 0 : n + 1) >= 5);
        Desk.onEdt(() -> {
            curves.dispatchEvent(new WindowEvent(curves, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertEquals(List.of("2026/01/02=0.0215", "2027/01/04=0.024", "2028/01/03=0.0265", "2031/01/02=0.035"), open());
    }

    /** The underlying panel's rows as "underlying bid-adjustment ask-adjustment". */
    static List<String> underlyings(UnderlyingPanel panel) throws Exception
    {
        return Desk.onEdt(() -> {
            KeyedTableModel model = (KeyedTableModel) ((javax.swing.JTable) field(panel, "gTableUnderlying")).getModel();
            List<String> rows = new ArrayList<String>();
            for (int i = 0; i < model.getRowCount(); i++)
                rows.add(model.getRow(i).get("Underlying") + " " + model.getRow(i).get("10343") + " " + model.getRow(i).get("10344"));
            rows.sort(null);
            return rows;
        });
    }

    @Test
    public void theDerivativesSettingsListAMarketsUnderlyingsAndKeepOneAdded() throws Exception
    {
        UnderlyingPanel panel = underlyingPanel();
        java.util.concurrent.Callable<Void> pickBB = () -> pickBB(panel);
        Desk.onEdt(pickBB);
        desk.waitFor("BB's underlyings", () -> underlyings(panel).equals(List.of("BTP30 0.05 0.1")));
        Desk.onEdt(() -> {
            ((ComponentBase) field(panel, "cmbUnderlying")).setSelectedItem("BTP35");
            Desk.button(panel, "Add").doClick();
            KeyedTableModel model = (KeyedTableModel) ((javax.swing.JTable) field(panel, "gTableUnderlying")).getModel();
            model.setValueAt("0.2", model.getRowKey(model.getRow(model.getRowCount() - 1)), "10343");
            model.setValueAt("0.3", model.getRowKey(model.getRow(model.getRowCount() - 1)), "10344");
            panel.setSaveEnabled(true);
            Desk.button(panel, "Save").doClick();
            return null;
        });
        Desk.onEdt(pickBB);
        desk.waitFor("the underlying saved", () -> underlyings(panel).equals(List.of("BTP30 0.05 0.1", "BTP35 0.2 0.3")));
    }

    /** The underlying panel, BB picked and the underlying typed added (selected, unsaved). */
    static UnderlyingPanel addedToBB(String underlying) throws Exception
    {
        UnderlyingPanel panel = underlyingPanel();
        Desk.onEdt(() -> pickBB(panel));
        desk.waitFor("BB's underlyings", () -> !underlyings(panel).isEmpty());
        Desk.onEdt(() -> {
            ((ComponentBase) field(panel, "cmbUnderlying")).setSelectedItem(underlying);
            Desk.button(panel, "Add").doClick();
            return null;
        });
        return panel;
    }

    @Test
    public void theRemovalOfSettingsNotHeldIsRefused() throws Exception
    {
        UnderlyingPanel panel = addedToBB("BTP40");
        javax.swing.SwingUtilities.invokeLater(() -> Desk.button(panel, "Remove").doClick());
        desk.waitFor("the confirmation", () -> shown("Do you want to remove the selected item") != null);
        Desk.onEdt(() -> { Desk.button((Container) shown("Do you want to remove the selected item"), "Yes").doClick(); return null; });
        desk.waitFor("the refusal", () -> shown("Submit.CS.SetUnderlyingParams: No settings for BTP40") != null);
        Desk.onEdt(() -> {
            Desk.button((Container) shown("Submit.CS.SetUnderlyingParams: No settings for BTP40"), "OK").doClick();
            return null;
        });
        // the pricing service holds nothing for BTP40: its row leaves, and there is nothing to save
        desk.waitFor("BTP40's row gone", () -> underlyings(panel).stream().noneMatch(row -> row.startsWith("BTP40")));
        Window prompt = shown("Do you want to save changes");
        if (prompt != null)
            Desk.onEdt(() -> { Desk.button((Container) prompt, "No").doClick(); return null; });
        assertEquals(null, prompt);
    }

    @Test
    public void theWindowClosedOverASavePromptLeavesNoError() throws Exception
    {
        UnderlyingPanel panel = addedToBB("BTP50");
        // the added row unsaved, its selection cleared (as a Ctrl+click does) asks whether to save it
        java.util.concurrent.FutureTask<Void> deselect = new java.util.concurrent.FutureTask<Void>(() -> {
            ((javax.swing.JTable) field(panel, "gTableUnderlying")).clearSelection();
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(deselect);
        desk.waitFor("the save prompt", () -> shown("Do you want to save changes for <") != null);
        Window settings = javax.swing.SwingUtilities.getWindowAncestor(panel);
        Desk.onEdt(() -> {
            settings.dispatchEvent(new WindowEvent(settings, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        deselect.get(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void theFuturesSettingsOfTheSelectedUnderlyingAreSavedWithIt() throws Exception
    {
        futuresSettingsAreSavedWithTheUnderlying(desk, underlyingPanel(),
            "it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DerivativesSettingsFuturePanel");
    }

    /**
     * In the derivatives settings window of the underlying panel, BTP30 of BB selected shows its futures settings in the
     * futures panel (of the class named); the second algorithm picked there, with a date and amount, and the underlying
     * saved, the pricing service holds them, and BTP30 selected again shows them.
     */
    public static void futuresSettingsAreSavedWithTheUnderlying(Desk desk, UnderlyingPanel panel, String futuresPanel) throws Exception
    {
        Object futures = Desk.onEdt(() -> Desk.find(javax.swing.SwingUtilities.getWindowAncestor(panel), futuresPanel).get(0));
        javax.swing.JComboBox algorithm = (javax.swing.JComboBox) field(futures, "algorithm");
        javax.swing.JComboBox dayCounting = (javax.swing.JComboBox) field(futures, "dayCounting");
        Desk.onEdt(() -> { ((javax.swing.JTabbedPane) ((java.awt.Component) futures).getParent()).setSelectedComponent((java.awt.Component) futures); return null; });
        java.util.concurrent.Callable<Void> selectBTP30 = () -> pickBB(panel);
        java.util.concurrent.Callable<Boolean> rowSelected = () -> {
            javax.swing.JTable table = (javax.swing.JTable) field(panel, "gTableUnderlying");
            for (int i = 0; i < table.getRowCount(); i++)
                if ("BTP30".equals(((KeyedTableModel) table.getModel()).getValueAt(
                    ((it.brilevik.gatemarket.gui.ui.table.GTable) table).getRowController().convertRowViewToRowKey(i), "Underlying")))
                {
                    table.setRowSelectionInterval(i, i);
                    return true;
                }
            return false;
        };
        Desk.onEdt(selectBTP30);
        desk.waitFor("BTP30 selected", () -> Desk.onEdt(rowSelected));
        // the stand-in's futures settings of BTP30: the first algorithm, the default day counting
        desk.waitFor("BTP30's futures settings", () -> Desk.onEdt(() -> "Default".equals(dayCounting.getSelectedItem())
            && "First".equals(algorithm.getSelectedItem())));
        javax.swing.JTable dates = (javax.swing.JTable) field(futures, "jTable_DateAmount");
        Desk.onEdt(() -> {
            algorithm.setSelectedItem("Second");
            // a dividend: the list of dates and amounts goes inside the request's Params
            Object row = ((it.brilevik.gatemarket.gui.ui.table.GTable) dates).getRowController().convertRowViewToRowKey(0);
            ((KeyedTableModel) dates.getModel()).setValueAt("2027/01/15", row, "Date");
            ((KeyedTableModel) dates.getModel()).setValueAt("0.5", row, "Amount");
            Desk.button(panel, "Save").doClick();
            return null;
        });
        java.nio.file.Path held = new java.io.File(desk.folder, "gateway/CS.DerivativesParams.txt").toPath();
        desk.waitFor("the futures settings held", () -> java.nio.file.Files.readString(held).contains(";9853=4;"));
        Desk.onEdt(selectBTP30);
        // Save's answer refreshes the selected underlying; one handled after the pick shows the saved settings again, so
        // the market is picked anew until the panel stands cleared
        desk.waitFor("the settings cleared", () -> Desk.onEdt(() -> "First".equals(algorithm.getSelectedItem()) || selectBTP30.call() != null));
        desk.waitFor("BTP30 selected again", () -> Desk.onEdt(rowSelected));
        desk.waitFor("the futures settings saved", () -> Desk.onEdt(() -> "Second".equals(algorithm.getSelectedItem())
            && "2027/01/15".equals(dates.getValueAt(0, 1)) && "0.5".equals(String.valueOf(dates.getValueAt(0, 2)))));
    }

    @Test
    public void theOptionsVolatilitiesAreSavedWithTheirUnderlying() throws Exception
    {
        volatilitiesAreSavedWithTheUnderlying(desk, underlyingPanel(),
            "it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.TradesDerivativesSettingsVolatilitiesPanel");
    }

    static final String FUTURES = "it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DerivativesSettingsFuturePanel";

    @Test
    public void theFuturesDatesAndAmountsHeldShowEachInItsRow() throws Exception
    {
        datesAndAmountsHeldShowEachInItsRow(desk, underlyingPanel(), FUTURES);
    }

    /**
     * In the derivatives settings window of the underlying panel, MT0001 of MTA selected shows its futures' two dates
     * and amounts held, one a row, in the futures panel (of the class named); the table of dates.
     */
    public static javax.swing.JTable datesAndAmountsHeldShowEachInItsRow(Desk desk, UnderlyingPanel panel, String futuresPanel) throws Exception
    {
        Object futures = Desk.onEdt(() -> Desk.find(javax.swing.SwingUtilities.getWindowAncestor(panel), futuresPanel).get(0));
        javax.swing.JTable dates = (javax.swing.JTable) field(futures, "jTable_DateAmount");
        Desk.onEdt(() -> { ((javax.swing.JTabbedPane) ((java.awt.Component) futures).getParent()).setSelectedComponent((java.awt.Component) futures); return null; });
        desk.waitFor("MT0001 selected", () -> Desk.onEdt(() -> selectMT0001(panel)));
        // the first fills the table's row, the second comes in a row of its own, without a key (the table numbers its rows)
        desk.waitFor("MT0001's dates and amounts", () -> Desk.onEdt(() -> dates.getRowCount() == 2
            && "2026/06/15".equals(dates.getValueAt(0, 1)) && "0.4".equals(String.valueOf(dates.getValueAt(0, 2)))
            && "2026/12/15".equals(dates.getValueAt(1, 1)) && "0.45".equals(String.valueOf(dates.getValueAt(1, 2)))));
        return dates;
    }

    @Test
    public void theFuturesDatesTakeARowFromPlusAndLoseItFromMinus() throws Exception
    {
        UnderlyingPanel panel = underlyingPanel();
        javax.swing.JTable dates = datesAndAmountsHeldShowEachInItsRow(desk, panel, FUTURES);
        // a click on a row's first cell: its right half is the +, its left half the -
        java.util.function.BiConsumer<Integer, Boolean> click = (row, plus) -> {
            java.awt.Rectangle cell = dates.getCellRect(row, 0, false);
            Controls.click(dates, new java.awt.Rectangle(cell.x + cell.width * (plus ? 3 : 1) / 4, cell.y + cell.height / 2, 0, 0));
        };
        try
        {
            assertEquals(3, (int) Desk.onEdt(() -> { click.accept(0, true); return dates.getRowCount(); }));
            assertEquals(2, (int) Desk.onEdt(() -> { click.accept(2, false); return dates.getRowCount(); }));
        }
        finally
        {
            // the rows as held: nothing to save for the tests that select another underlying
            Desk.onEdt(() -> { panel.setSaveEnabled(false); return null; });
        }
    }

    /**
     * In the derivatives settings window of the underlying panel, MT0001 of MTA selected shows the volatilities of its
     * options in the volatilities panel (of the class named), a general row first; All+ and the underlying saved, the
     * pricing service holds those that differ from the general row's, and MT0001 selected again shows them.
     */
    public static void volatilitiesAreSavedWithTheUnderlying(Desk desk, UnderlyingPanel panel, String volatilitiesPanel) throws Exception
    {
        java.awt.Component volatilities = (java.awt.Component) Desk.onEdt(() -> Desk.find(javax.swing.SwingUtilities.getWindowAncestor(panel),
            volatilitiesPanel).get(0));
        javax.swing.JTable table = (javax.swing.JTable) field(volatilities, "gTableInstruments");
        java.util.concurrent.Callable<Boolean> selectMT0001 = () -> {
            ((javax.swing.JTabbedPane) volatilities.getParent()).setSelectedComponent(volatilities);
            return selectMT0001(panel);
        };
        // the general row (the calls' and the puts' bid and ask) and a row for each pair of options: calls 133 and 131,
        // put 132; 131's bid its own, held as 0.3, the others the panel's defaults (20)
        java.util.concurrent.Callable<String> shown = () -> Desk.onEdt(() -> {
            StringBuilder rows = new StringBuilder();
            for (int r = 0; r < table.getRowCount(); r++)
                for (int c = 0; c < table.getColumnCount(); c++)
                    rows.append(table.getValueAt(r, c)).append(c == table.getColumnCount() - 1 ? "\n" : " ");
            return rows.toString();
        });
        desk.waitFor("MT0001 selected", () -> Desk.onEdt(selectMT0001));
        desk.waitFor("MT0001's volatilities", () -> shown.call().equals("General 25 26 General 22 23\n"
            + "OMT0001C27C10 20 20 OMT0001X26P10 20 20\nOMT0001L26C10 30 20 null null null\n"));
        Desk.onEdt(() -> {
            Desk.button((Container) volatilities, "All+").doClick();
            Desk.button(panel, "Save").doClick();
            return null;
        });
        java.nio.file.Path held = new java.io.File(desk.folder, "gateway/CS.Volatilities.txt").toPath();
        // the stand-in writes the batch a request at a time: its ten rows of MT0001, once all are in
        desk.waitFor("the volatilities held", () -> java.nio.file.Files.readString(held).contains("InstrumentID=131;Side=0;Volatility=0.3001")
            && java.nio.file.Files.readString(held).contains("InstrumentID=-2;Side=1;Volatility=0.2301")
            && java.nio.file.Files.readString(held).split("MT0001").length - 1 == 10);
        Desk.onEdt(() -> { pickBB(panel); return null; });
        desk.waitFor("MT0001 selected again", () -> Desk.onEdt(selectMT0001));
        desk.waitFor("the volatilities saved", () -> shown.call().equals("General 25.01 26.01 General 22.01 23.01\n"
            + "OMT0001C27C10 20.01 20.01 OMT0001X26P10 20.01 20.01\nOMT0001L26C10 30.01 20.01 null null null\n"));
    }

    /** MTA picked in the underlying panel and, once its underlyings are shown, MT0001 selected; whether it is. */
    static boolean selectMT0001(UnderlyingPanel panel) throws Exception
    {
        ComponentBase markets = (ComponentBase) field(panel, "cmbMarket");
        for (int i = 0; i < markets.getItemCount(); i++)
            if (String.valueOf(markets.getItemAt(i)).startsWith("MTA") && markets.getSelectedIndex() != i)
            {
                markets.setSelectedIndex(i);
                markets.fireEnterAction();
            }
        javax.swing.JTable underlyings = (javax.swing.JTable) field(panel, "gTableUnderlying");
        for (int i = 0; i < underlyings.getRowCount(); i++)
            if ("MT0001".equals(((KeyedTableModel) underlyings.getModel()).getValueAt(
                ((it.brilevik.gatemarket.gui.ui.table.GTable) underlyings).getRowController().convertRowViewToRowKey(i), "Underlying")))
            {
                if (underlyings.getSelectedRow() != i)
                    underlyings.setRowSelectionInterval(i, i);
                return true;
            }
        return false;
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

    /** The window showing the text, or null. */
    static Window shown(String text) throws Exception
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.onEdt(() -> Desk.texts(w)).contains(text))
                return w;
        return null;
    }

    /** Market BB picked in the underlying panel: its underlyings' settings are asked. */
    static Void pickBB(UnderlyingPanel panel) throws Exception
    {
        ComponentBase markets = (ComponentBase) field(panel, "cmbMarket");
        for (int i = 0; i < markets.getItemCount(); i++)
            if (String.valueOf(markets.getItemAt(i)).startsWith("BB"))
                markets.setSelectedIndex(i);
        markets.fireEnterAction();
        return null;
    }

    static Object field(Object owner, String name) throws Exception
    {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
