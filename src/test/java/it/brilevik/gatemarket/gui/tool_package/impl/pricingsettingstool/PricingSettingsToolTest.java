package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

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
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The trader's pricing settings as its user (pricer) reaches them, through the windows' controls: Pricing Settings >
 * Derivatives opens the derivatives settings on the trader's tool, where an underlying typed, Added, its bid adjustment
 * typed and Save are held by the pricing service (the gateway stand-in's); Pricing Settings > Globalcalculationparameters
 * opens the interest rate curves on the first currency's curve; the window's Futures tab shows the trader's futures
 * settings of the underlying clicked, saved with it, and the dates and amounts held for the underlying's futures; its
 * Volatilities tab the volatilities of the options of MTA's MT0001, saved with it; a step that is no number is refused
 * and changes none. The curves come first: their window opens once the tool's markets are known, which the derivatives
 * settings' market list takes when it opens.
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
    public void interestRateCurvesShowTheFirstCurrencysCurve() throws Exception
    {
        Window curves = desk.open("Pricing Settings", "Globalcalculationparameters");
        desk.waitFor("the EUR curve", () -> {
            ChartPanel chart = (ChartPanel) Desk.find(curves, ChartPanel.class.getName()).get(0);
            return ((TimeSeriesCollection) chart.getChart().getXYPlot().getDataset()).getSeries(0).getItemCount() == 5;
        });
    }

    /**
     * The trader's tool shows the underlyings' settings held under the trader's member and user (pricer's BTP30, not
     * the traders' path's 0.05 0.1), keeps an underlying added and saved under them, and shows it.
     */
    @Test
    public void theDerivativesSettingsKeepAnUnderlyingAddedUnderTheTradersMemberAndUser() throws Exception
    {
        Window settings = desk.open("Pricing Settings", "Derivatives");
        UnderlyingPanel panel = Desk.onEdt(() -> (UnderlyingPanel) Desk.find(settings, UnderlyingPanel.class.getName()).get(0));
        SupervisorPricingSettingsToolTest.addAndSave(desk, panel, java.util.List.of("BTP30 0.04 0.08"), "BTP45", "0.3");
        assertTrue(Files.readString(new java.io.File(desk.folder, "gateway/CS.UnderlyingParams.txt").toPath())
            .contains("RequestedMember=MEMBER1;RequestedGMOperator=PRICER;MarketName=BB;SubMarket=BOND;Underlying=BTP45;"));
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
        SupervisorPricingSettingsToolTest.volatilitiesAreSavedWithTheUnderlying(desk, panel(), PANELS + "DerivativesVolatilitiesPanel", "PRICER");
    }

    @Test
    public void theTradersVolatilitiesStepThatIsNoNumberIsRefusedAndChangesNone() throws Exception
    {
        UnderlyingPanel panel = panel();
        Container volatilities = Desk.onEdt(() -> (Container) Desk.find(SwingUtilities.getWindowAncestor(panel), PANELS + "DerivativesVolatilitiesPanel").get(0));
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(volatilities, JTable.class.getName()).get(0));
        // the test before left MT0001 clicked, its volatilities saved and shown again
        desk.waitFor("MT0001's volatilities", () -> Controls.cells(table).startsWith("General;25.01;26.01;General;22.01;23.01;"));
        String before = Desk.onEdt(() -> Controls.cells(table));
        // the step field (the one that shows the step, 0.01) emptied, All+ clicked
        TPFormattedTextField step = Desk.onEdt(() -> {
            for (Component c : Desk.find(volatilities, TPFormattedTextField.class.getName()))
                if ("0.01".equals(((TPFormattedTextField) c).getText()))
                    return (TPFormattedTextField) c;
            return null;
        });
        Desk.onEdt(() -> { Controls.type(step, ""); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(volatilities, "All+")));
        java.util.concurrent.Callable<Window> refusal = () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Invalid value for Step: "))
                    return w;
            return null;
        };
        desk.waitFor("the refusal", () -> refusal.call() != null);
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) refusal.call(), "OK")); Controls.type(step, "0.01"); return null; });
        assertEquals(before, Desk.onEdt(() -> Controls.cells(table)));
    }
}
