package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The options calculator as a user reaches it: Pricing Settings > Options Calculator opens the calculator window,
 * whose results table holds one row per figure and a column per model under Call and under Put; the +/- buttons of
 * the dividends table add and remove date/amount rows; a calculation the pricing service refuses shows its reason.
 */
public class OptionsCalculatorToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window calculator;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Pricing Settings", "Options Calculator");
        calculator = desk.open("Pricing Settings", "Options Calculator");
        desk.waitFor("the two tables", () -> Desk.find(calculator, JTable.class.getName()).size() == 2);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    static JTable table(boolean dateAmount) throws Exception
    {
        return Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(calculator, JTable.class.getName()))
                if ((c instanceof DateAmountTable) == dateAmount)
                    return (JTable) c;
            return null;
        });
    }

    @Test
    public void theResultsTableHasAFigureARowAndAModelAColumnForCallAndPut() throws Exception
    {
        JTable results = table(false);
        List<String> rows = Desk.onEdt(() -> {
            List<String> texts = new ArrayList<String>();
            for (int row = 0; row < results.getRowCount(); row++)
                texts.add(String.valueOf(results.getValueAt(row, 0)));
            return texts;
        });
        assertEquals(List.of("Price", "Impl Vol", "Delta", "Gamma", "Vega", "Theta", "Rho"), rows);
        List<String> headers = Desk.onEdt(() -> {
            List<String> texts = new ArrayList<String>();
            for (int column = 1; column < results.getColumnCount(); column++)
                texts.add(String.valueOf(results.getColumnModel().getColumn(column).getHeaderValue()));
            return texts;
        });
        assertEquals(List.of("B/S", "B76", "Bin", "B/S", "B76", "Bin"), headers);
    }

    /** Presses the + or - button of the action cell of that row, as a click on the cell and then on the button does. */
    static void press(JTable table, int row, String button) throws Exception
    {
        Desk.onEdt(() -> {
            int column = table.getColumnModel().getColumnIndex(OptionsCalculatorConstants.ACTION_COLUMN);
            table.editCellAt(row, column);
            Desk.button((Container) table.getEditorComponent(), button).doClick();
            return null;
        });
    }

    @Test
    public void plusAddsADividendRowAndMinusRemovesItButTheLastRowIsOnlyEmptied() throws Exception
    {
        JTable dividends = table(true);
        assertEquals(1, (int) Desk.onEdt(dividends::getRowCount));
        press(dividends, 0, "+");
        assertEquals(2, (int) Desk.onEdt(dividends::getRowCount));
        press(dividends, 1, "-");
        assertEquals(1, (int) Desk.onEdt(dividends::getRowCount));

        int amount = Desk.onEdt(() -> dividends.getColumnModel().getColumnIndex("Amount"));
        Desk.onEdt(() -> { dividends.setValueAt("12.5", 0, amount); return null; });
        assertEquals("12.5", Desk.onEdt(() -> dividends.getValueAt(0, amount)));
        press(dividends, 0, "-");
        assertEquals(1, (int) Desk.onEdt(dividends::getRowCount));
        assertEquals(null, Desk.onEdt(() -> dividends.getValueAt(0, amount)));
    }

    @Test
    public void aRefusedCalculationShowsTheReasonAndLeavesTheWindowUsable() throws Exception
    {
        JLabel status = Desk.onEdt(() -> (JLabel) Desk.find(calculator, "it.brilevik.gatemarket.gui.core.LockableLabel").get(0));
        Desk.onEdt(() -> { Desk.button((JFrame) calculator, "Calculate").doClick(); return null; });
        // the stand-in gives the trader no server of the pricing service (market ALL, service 220): the desk refuses the inquiry
        desk.waitFor("the refusal in the status bar", () -> !"Calculate request..".equals(status.getText()));
        assertEquals("No Market Context", Desk.onEdt(status::getText));
        assertFalse(Desk.onEdt(() -> ((JFrame) calculator).getGlassPane().isVisible()));
    }
}
