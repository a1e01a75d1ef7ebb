package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.SupervisorPricingSettingsToolTest;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.UnderlyingPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The trader's pricing settings as a user reaches them: Pricing Settings > Derivatives opens the derivatives settings
 * on the trader's tool, where the settings of an underlying added and saved are held by the pricing service (the
 * gateway stand-in's); Pricing Settings > Globalcalculationparameters opens the interest rate curves on the first
 * currency's curve; the window's Futures tab shows the trader's futures settings of the underlying selected, saved with
 * it, and the dates and amounts the pricing service holds for the underlying's futures (as the supervisor's panel keeps
 * them); its Volatilities tab the volatilities of the options of MTA's MT0001, saved with it. The curves come first:
 * their window opens once the tool's markets are known, which the derivatives settings' market list takes when it
 * opens.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PricingSettingsToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("pricer", "pricer", "MEMBER1");
        desk.waitForStart("Pricing Settings", "Derivatives");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    static final String PANELS = "it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings.";

    /** The underlying panel of the window the test before opened (one at a time). */
    static UnderlyingPanel panel() throws Exception
    {
        UnderlyingPanel panel = null;
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.onEdt(() -> Desk.find(w, UnderlyingPanel.class.getName())).isEmpty())
                panel = (UnderlyingPanel) Desk.onEdt(() -> Desk.find(w, UnderlyingPanel.class.getName()).get(0));
        return panel;
    }

    @Test
    public void theTradersFuturesDatesAndAmountsHeldShowEachInItsRow() throws Exception
    {
        SupervisorPricingSettingsToolTest.datesAndAmountsHeldShowEachInItsRow(desk, panel(), PANELS + "DerivativesSettingsFuturePanel");
    }

    @Test
    public void theTradersFuturesSettingsAreSavedWithTheUnderlying() throws Exception
    {
        SupervisorPricingSettingsToolTest.futuresSettingsAreSavedWithTheUnderlying(desk, panel(), PANELS + "DerivativesSettingsFuturePanel");
    }

    @Test
    public void theTradersOptionsVolatilitiesAreSavedWithTheirUnderlying() throws Exception
    {
        SupervisorPricingSettingsToolTest.volatilitiesAreSavedWithTheUnderlying(desk, panel(), PANELS + "DerivativesVolatilitiesPanel");
    }

    @Test
    public void theTradersVolatilitiesStepThatIsNoNumberIsRefusedAndChangesNone() throws Exception
    {
        UnderlyingPanel panel = panel();
        java.awt.Container volatilities = (java.awt.Container) Desk.onEdt(() -> Desk.find(
            javax.swing.SwingUtilities.getWindowAncestor(panel), PANELS + "DerivativesVolatilitiesPanel").get(0));
        JTable table = (JTable) field(volatilities, "gTableInstruments");
        java.util.concurrent.Callable<String> shown = () -> Desk.onEdt(() -> {
            StringBuilder cells = new StringBuilder();
            for (int r = 0; r < table.getRowCount(); r++)
                for (int c = 0; c < table.getColumnCount(); c++)
                    cells.append(table.getValueAt(r, c)).append(' ');
            return cells.toString();
        });
        // the test before left MT0001 selected, its volatilities saved and shown again
        desk.waitFor("MT0001's volatilities", () -> shown.call().startsWith("General 25.01 26.01 General 22.01 23.01 "));
        String before = shown.call();
        javax.swing.JTextField step = (javax.swing.JTextField) field(volatilities, "step");
        Desk.onEdt(() -> { step.setText(""); return null; });
        javax.swing.SwingUtilities.invokeLater(() -> Desk.button(volatilities, "All+").doClick());
        java.util.concurrent.Callable<Window> refusal = () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.onEdt(() -> Desk.texts(w)).contains("Invalid value for Step: "))
                    return w;
            return null;
        };
        desk.waitFor("the refusal", () -> refusal.call() != null);
        Desk.onEdt(() -> { Desk.button((java.awt.Container) refusal.call(), "OK").doClick(); step.setText("0.01"); return null; });
        assertEquals(before, shown.call());
    }

    @Test
    public void theDerivativesSettingsKeepAnUnderlyingAdded() throws Exception
    {
        Window settings = desk.open("Pricing Settings", "Derivatives");
        UnderlyingPanel panel = (UnderlyingPanel) Desk.onEdt(() -> Desk.find(settings, UnderlyingPanel.class.getName()).get(0));
        java.util.concurrent.Callable<Void> pickBB = () -> {
            ComponentBase markets = (ComponentBase) field(panel, "cmbMarket");
            for (int i = 0; i < markets.getItemCount(); i++)
                if (String.valueOf(markets.getItemAt(i)).startsWith("BB"))
                    markets.setSelectedIndex(i);
            markets.fireEnterAction();
            return null;
        };
        Desk.onEdt(pickBB);
        desk.waitFor("BB's underlyings", () -> rows(panel).equals(List.of("BTP30 0.05")));
        Desk.onEdt(() -> {
            ((ComponentBase) field(panel, "cmbUnderlying")).setSelectedItem("BTP45");
            Desk.button(panel, "Add").doClick();
            KeyedTableModel model = (KeyedTableModel) ((JTable) field(panel, "gTableUnderlying")).getModel();
            model.setValueAt("0.3", model.getRowKey(model.getRow(model.getRowCount() - 1)), "10343");
            Desk.button(panel, "Save").doClick();
            return null;
        });
        Desk.onEdt(pickBB);
        desk.waitFor("the underlying saved", () -> rows(panel).equals(List.of("BTP30 0.05", "BTP45 0.3")));
    }

    @Test
    public void interestRateCurvesShowTheFirstCurrencysCurve() throws Exception
    {
        Window curves = desk.open("Pricing Settings", "Globalcalculationparameters");
        desk.waitFor("the EUR curve", () -> Desk.onEdt(() -> {
            ChartPanel chart = (ChartPanel) Desk.find(curves, ChartPanel.class.getName()).get(0);
            return ((TimeSeriesCollection) chart.getChart().getXYPlot().getDataset()).getSeries(0).getItemCount() == 5;
        }));
    }

    /** The panel's rows as "underlying bid-adjustment", sorted. */
    static List<String> rows(UnderlyingPanel panel) throws Exception
    {
        return Desk.onEdt(() -> {
            KeyedTableModel model = (KeyedTableModel) ((JTable) field(panel, "gTableUnderlying")).getModel();
            List<String> rows = new ArrayList<String>();
            for (int i = 0; i < model.getRowCount(); i++)
                rows.add(model.getRow(i).get("Underlying") + " " + model.getRow(i).get("10343"));
            rows.sort(null);
            return rows;
        });
    }

    private static Object field(Object owner, String name) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
