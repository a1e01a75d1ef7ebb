package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import java.awt.Rectangle;
import it.brilevik.gatemarket.main.support.Controls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeader;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarDialog;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.util.laf.themes.ArrowButton;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The options calculator as a user reaches it: Pricing Settings > Options Calculator opens the calculator window,
 * whose results table holds one row per figure and a column per model under Call and under Put; the +/- buttons of
 * the dividends table add and remove date/amount rows; Calculate shows the prices and figures the pricing service (the
 * gateway stand-in's) gives, and a calculation it refuses shows its reason.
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

    /** Clicks the + or - button the action cell of that row shows (the click opens the cell's editor and presses it). */
    static void press(JTable table, int row, String button) throws Exception
    {
        Desk.onEdt(() -> {
            int column = table.getColumnModel().getColumnIndex(OptionsCalculatorConstants.ACTION_COLUMN);
            Rectangle cell = table.getCellRect(row, column, true);
            Component shown = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            shown.setBounds(0, 0, cell.width, cell.height);
            ((Container) shown).doLayout();
            Rectangle at = Desk.button((Container) shown, button).getBounds();
            at.translate(cell.x, cell.y);
            Controls.click(table, at);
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
        Desk.onEdt(() -> { Controls.edit(dividends, 0, amount, "12.5"); return null; });
        assertEquals("12.5", Desk.onEdt(() -> dividends.getValueAt(0, amount)));
        press(dividends, 0, "-");
        assertEquals(1, (int) Desk.onEdt(dividends::getRowCount));
        assertEquals(null, Desk.onEdt(() -> dividends.getValueAt(0, amount)));
    }

    @Test
    public void aNumberTypedFromItsDecimalSeparatorOverOneDigitIsThatNumber() throws Exception
    {
        // the interest (the first number field) given as 5, then typed over as .5
        Component interest = Desk.onEdt(() -> Desk.find(calculator, TPFormattedTextField.class.getName()).get(0));
        Desk.onEdt(() -> { Controls.type(interest, "5"); Controls.type(interest, ".5"); return null; });
        assertEquals("0.5", Desk.onEdt(() -> ((TPFormattedTextField) interest).getText()));
    }

    /**
     * Clears the form and enters the dates (yyyy/MM/dd), the day counting and the numbers in the order the panel lays
     * its number fields out: interest (%), volatility (%), market price, UL value, strike price, tree steps.
     */
    static void enter(String businessDate, String strikeDate, String dayCounting, String... numbers) throws Exception
    {
        Desk.onEdt(() -> { Desk.click(Desk.button((JFrame) calculator, "Clear")); return null; });
        pick(SecondCalendarDisplay.class, businessDate);
        pick(FirstCalendarDisplay.class, strikeDate);
        Desk.onEdt(() -> {
            for (Component c : Desk.find(calculator, JComboBox.class.getName()))
                if (OptionsCalculatorConstants.DAY_COUNT_ACT_365.equals(((JComboBox<?>) c).getItemAt(0)))
                    Controls.choose((JComboBox<?>) c, dayCounting);
            List<Component> fields = Desk.find(calculator, TPFormattedTextField.class.getName());
            for (int i = 0; i < numbers.length; i++)
                Controls.type(fields.get(i), numbers[i]);
            Desk.click(Desk.button((JFrame) calculator, "Calculate"));
            return null;
        });
    }

    /**
     * Picks the date (yyyy/MM/dd, a day of its month's first three weeks; none for an empty one) in the calendar field
     * as a user does (its text takes no keys): its arrow opens the calendar, < and > step to the month, a double click
     * on the day chooses it.
     */
    static void pick(Class<? extends CalendarField> field, String date) throws Exception
    {
        if (date.isEmpty())
            return;
        CalendarField shown = Desk.onEdt(() -> (CalendarField) Desk.find(calculator, field.getName()).get(0));
        Desk.onEdt(() -> { Desk.click((AbstractButton) Desk.find(shown, ArrowButton.class.getName()).get(0)); return null; });
        desk.waitFor("the calendar", () -> calendar() != null);
        Calendar wanted = Calendar.getInstance();
        wanted.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(date));
        Desk.onEdt(() -> {
            Window calendar = calendar();
            SimpleDateFormat title = new SimpleDateFormat("MMMM yyyy");
            title.setLenient(false);
            for (int step = 0; step < 240; step++)
            {
                Calendar month = Calendar.getInstance();
                for (Component c : Desk.find(calendar, JLabel.class.getName()))
                    try
                    {
                        month.setTime(title.parse(((JLabel) c).getText()));
                    }
                    catch (java.text.ParseException | NullPointerException e)
                    {
                        // not the month's title
                    }
                int months = (wanted.get(Calendar.YEAR) - month.get(Calendar.YEAR)) * 12 + wanted.get(Calendar.MONTH) - month.get(Calendar.MONTH);
                if (months == 0)
                    break;
                Desk.click(Desk.button(calendar, months < 0 ? "<" : ">"));
            }
            for (Component c : Desk.find(calendar, JLabel.class.getName()))
                if (c.getMouseListeners().length > 0 && String.valueOf(wanted.get(Calendar.DATE)).equals(((JLabel) c).getText()))
                {
                    Controls.click(c, new Rectangle(c.getSize()), java.awt.event.MouseEvent.BUTTON1, 2);
                    return null;
                }
            throw new AssertionError("no day " + date);
        });
        desk.waitFor("the date picked", () -> date.equals(shown.getText()));
    }

    /** The calendar a date field's arrow opened, or null. */
    static Window calendar()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof CalendarDialog)
                return w;
        return null;
    }

    /** The figures of that row: Call B/S, B76, Bin, Put B/S, B76, Bin (NaN where empty). */
    static double[] figures(String row) throws Exception
    {
        JTable results = table(false);
        return Desk.onEdt(() -> {
            double[] values = new double[6];
            for (int r = 0; r < results.getRowCount(); r++)
                for (int c = 1; c <= 6 && row.equals(results.getValueAt(r, 0)); c++)
                {
                    Object value = results.getValueAt(r, c);
                    values[c - 1] = value == null || value.toString().isEmpty() ? Double.NaN : Double.parseDouble(value.toString());
                }
            return values;
        });
    }

    @Test
    public void calculateShowsEachModelsPriceForCallAndPut() throws Exception
    {
        // the textbook case: stock 42, strike 40, six months (30E/360), interest 10%, volatility 20%:
        // Black-Scholes call 4.76, put 0.81, call delta N(d1) 0.779
        enter("2026/01/01", "2026/07/01", OptionsCalculatorConstants.DAY_COUNT_E30_360, "10", "20", "", "42", "40", "100");
        desk.waitFor("the six prices and the window usable", () -> !Double.isNaN(figures("Price")[5])
            && !Desk.onEdt(() -> ((JFrame) calculator).getGlassPane().isVisible()));
        double[] price = figures("Price");
        double discount = Math.exp(-0.1 * 0.5);
        assertEquals(4.76, price[0], 0.005);
        assertEquals(0.81, price[3], 0.005);
        assertEquals(0.779, figures("Delta")[0], 0.001);
        // put-call parity for Black-76 on the UL value as the forward price
        assertEquals((42 - 40) * discount, price[1] - price[4], 0.001);
        // the results header groups the three models under Call and under Put
        JTable results = table(false);
        assertEquals("Call Call Call Put Put Put", Desk.onEdt(() -> {
            GroupableTableHeader header = (GroupableTableHeader) results.getTableHeader();
            StringBuilder groups = new StringBuilder();
            for (int c = 1; c <= 6; c++)
                groups.append(c > 1 ? " " : "").append(header.findTopGroupOfColumn(results.getColumnModel().getColumn(c)).getHeaderValue());
            return groups.toString();
        }));
    }

    @Test
    public void aCalculationThePricingServiceRefusesShowsTheReasonAndLeavesTheWindowUsable() throws Exception
    {
        JLabel status = Desk.onEdt(() -> (JLabel) Desk.find(calculator, "it.brilevik.gatemarket.gui.core.LockableLabel").get(0));
        enter("", "2026/07/01", OptionsCalculatorConstants.DAY_COUNT_ACT_365, "10", "20", "", "42", "40", "100");
        desk.waitFor("the refusal in the status bar", () -> "Invalid Business Date".equals(Desk.onEdt(status::getText)));
        assertFalse(Desk.onEdt(() -> ((JFrame) calculator).getGlassPane().isVisible()));
    }
}
