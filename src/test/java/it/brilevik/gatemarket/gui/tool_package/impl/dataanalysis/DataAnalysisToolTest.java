package it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis;

import it.brilevik.gatemarket.main.support.Controls;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui.CancelButtonListener;
import it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui.VolumeChartPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.ArrowNumericSpinner;
import unnamed.InstrumentSelectorPanel2;
import unnamed.MultipleChartControlPanel;
import unnamed.VolumeProfilePanel;

/**
 * The data analysis tool as a user reaches it: Tools > Data Analysis opens the VWAP data analysis window; an instrument
 * picked in its volume profile panel and Plot show the instrument's volume a slot of the day (the stand-in's profile),
 * in the window the panel's start and end times give; the daily charts' Plot shows the instrument's volume a slot of each
 * of its days between the dates given (the days' range is that of the instrument's available days).
 */
public class DataAnalysisToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window frame;

    static VolumeProfilePanel panel;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Data Analysis");
        frame = desk.open("Tools", "Data Analysis");
        desk.waitFor("the volume profile panel", () -> !Desk.find(frame, VolumeProfilePanel.class.getName()).isEmpty());
        panel = (VolumeProfilePanel) Desk.onEdt(() -> Desk.find(frame, VolumeProfilePanel.class.getName()).get(0));
        // the instrument typed with Enter
        Desk.onEdt(() -> {
            Controls.pick(panel, "IT0001");
            return null;
        });
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The daily charts, or else the main chart. */
    static List<VolumeChartPanel> charts(boolean daily) throws Exception
    {
        return Desk.onEdt(() -> {
            List<VolumeChartPanel> charts = new ArrayList<VolumeChartPanel>();
            for (Component c : Desk.find(frame, VolumeChartPanel.class.getName()))
                if ((SwingUtilities.getAncestorOfClass(CancelButtonListener.class, c) != null) == daily)
                    charts.add((VolumeChartPanel) c);
            return charts;
        });
    }

    static JTextField field(String name)
    {
        return (JTextField) Desk.find(panel, "unnamed." + name).get(0);
    }

    /**
     * Sets the start and end times (hh, mm) and Compare, presses Plot and returns the slots and volumes of the chart that
     * shows, once Plot is enabled again.
     */
    static List<String> plot(String startHour, String startMinute, String endHour, String endMinute, boolean compare) throws Exception
    {
        List<VolumeChartPanel> before = charts(false);
        Desk.onEdt(() -> {
            Controls.type(field("StartHourField"), startHour);
            Controls.type(field("StartMinuteField"), startMinute);
            Controls.type(field("EndHourField"), endHour);
            Controls.type(field("EndMinuteField"), endMinute);
            JCheckBox compared = (JCheckBox) Desk.find(panel, JCheckBox.class.getName()).get(0);
            if (compared.isSelected() != compare)
                Desk.click(compared);
            Desk.click(Desk.button(panel, "Plot"));
            return null;
        });
        desk.waitFor("a new chart", () -> charts(false).size() == 1 && !before.contains(charts(false).get(0))
            && Desk.button(panel, "Plot").isEnabled());
        return Desk.onEdt(() -> {
            DefaultCategoryDataset data = charts(false).get(0).getDataset();
            List<String> slots = new ArrayList<String>();
            for (int c = 0; c < data.getColumnCount(); c++)
                slots.add(data.getColumnKey(c) + "=" + data.getValue(0, c).intValue());
            return slots;
        });
    }

    @Test
    public void plotShowsOnlyTheSlotsBetweenTheStartAndEndTimes() throws Exception
    {
        // 10:00 to 12:00: the third to sixth half hours, each labelled by its end
        assertEquals("[10:30=2400, 11:00=1900, 11:30=1700, 12:00=1500]", plot("10", "0", "12", "0", false).toString());
    }

    /**
     * With Compare (offered for the whole session's window, 9:00 to 17:30), Plot draws the expected day's every slot, each
     * time it is pressed.
     */
    @Test
    public void compareDrawsTheWholeSessionEachTime() throws Exception
    {
        plot("9", "0", "17", "30", true);
        List<String> slots = plot("9", "0", "17", "30", true);
        assertEquals("17 slots from 9:30=5200 to 17:30=4800", slots.size() + " slots from " + slots.get(0) + " to " + slots.get(slots.size() - 1));
    }

    /**
     * Compare on a slice the stand-in holds no profile in (20 minutes): the tool says No Data, and the comparison's wait
     * ends with the answer (before, its task kept a processor busy until a Compare got data).
     */
    @Test
    public void compareWithNoDataStopsWaiting() throws Exception
    {
        JComboBox<?> slice = Desk.onEdt(() -> {
            for (Component c : Desk.find(panel, JComboBox.class.getName()))
                if (((JComboBox<?>) c).getItemCount() == 2 && "20".equals(((JComboBox<?>) c).getItemAt(0)))
                    return (JComboBox<?>) c;
            return null;
        });
        try
        {
            Desk.onEdt(() -> {
                Controls.choose(slice, "20");
                JCheckBox compared = (JCheckBox) Desk.find(panel, JCheckBox.class.getName()).get(0);
                if (!compared.isSelected())
                    Desk.click(compared);
                Desk.click(Desk.button(panel, "Plot"));
                return null;
            });
            desk.waitFor("No Data", () -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof javax.swing.JDialog && Desk.texts((Container) w).contains("No Data"))
                    {
                        Desk.click(Desk.button((Container) w, "OK"));
                        return true;
                    }
                return false;
            });
            desk.waitFor("the comparison's task to end", () -> {
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                    for (StackTraceElement e : stack)
                        if (e.getClassName().equals("unnamed.SliceSelectionTask"))
                            return false;
                return Desk.button(panel, "Plot").isEnabled();
            });
        }
        finally
        {
            Desk.onEdt(() -> {
                Controls.choose(slice, "30");
                return null;
            });
        }
    }

    /** The start hour's up arrow (the panel's first spinner, its up arrow on top) steps an hour up and stops at 23. */
    @Test
    public void theStartHourArrowStopsAt23() throws Exception
    {
        String hours = Desk.onEdt(() -> {
            JTextField hour = field("StartHourField");
            AbstractButton up = (AbstractButton) Desk.find(Desk.find(panel, ArrowNumericSpinner.class.getName()).get(0),
                AbstractButton.class.getName()).get(0);
            Controls.type(hour, "22");
            Desk.click(up);
            String once = hour.getText();
            Desk.click(up);
            return once + " " + hour.getText();
        });
        assertEquals("23 23", hours);
    }

    @Test
    public void theDailyChartsShowEachDayBetweenTheDates() throws Exception
    {
        MultipleChartControlPanel daily = (MultipleChartControlPanel) Desk.onEdt(() -> Desk.find(frame, MultipleChartControlPanel.class.getName()).get(0));
        desk.waitFor("the instrument's days", () -> "20261209|20261211".equals(dates(daily)) && Desk.button(daily, "Plot").isEnabled());
        Desk.onEdt(() -> {
            Controls.type(Desk.find(daily, JTextField.class.getName()).get(0), "20261210");
            Desk.click(Desk.button(daily, "Plot"));
            return null;
        });
        desk.waitFor("two daily charts", () -> charts(true).size() == 2);
        List<String> days = Desk.onEdt(() -> {
            List<String> found = new ArrayList<String>();
            for (VolumeChartPanel c : charts(true))
            {
                DefaultCategoryDataset data = c.getDataset();
                found.add(((ChartPanel) Desk.find(c, ChartPanel.class.getName()).get(0)).getChart().getTitle().getText() + " "
                    + data.getColumnKey(0) + "=" + data.getValue(0, 0).intValue());
            }
            return found;
        });
        // the latest day first
        assertEquals("[2026.12.11 9:30=5100, 2026.12.10 9:30=5600]", days.toString());
    }

    /**
     * The instrument field's dictionary button opens the dictionary of the tool's markets: a row picked there (IT0002)
     * and OK hand that instrument to the field, and the dictionary closes.
     */
    @Test
    public void theDictionaryButtonHandsTheInstrumentPickedOnToTheField() throws Exception
    {
        InstrumentSelectorPanel2 selector = (InstrumentSelectorPanel2) Desk.onEdt(() -> Desk.find(panel, InstrumentSelectorPanel2.class.getName()).get(0));
        SwingUtilities.invokeLater(() -> Desk.click(selector.btDictionary));
        String dictionary = "it.brilevik.gatemarket.gui.dictionary.DictionaryDialog";
        desk.waitFor("the dictionary's instruments", () -> desk.windowWith(dictionary) == null ? false
            : ((JTable) Desk.find(desk.windowWith(dictionary), "it.brilevik.gatemarket.gui.dictionary.DictionaryTable").get(0)).getRowCount() > 1);
        Window dialog = Desk.onEdt(() -> {
            Window shown = null;
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getName().equals(dictionary))
                    shown = w;
            JTable table = (JTable) Desk.find(shown, "it.brilevik.gatemarket.gui.dictionary.DictionaryTable").get(0);
            for (int row = 0; row < table.getRowCount(); row++)
                for (int c = 0; c < table.getModel().getColumnCount(); c++)
                    if ("IT0002".equals(String.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(row), c))))
                        Controls.click(table, row, 0, java.awt.event.MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(shown, "OK"));
            return shown;
        });
        try
        {
            desk.waitFor("the instrument in the field", () -> !dialog.isShowing() && selector.getSelectorField().getSelectedItem() instanceof Instrument
                && "IT0002".equals(((Instrument) selector.getSelectorField().getSelectedItem()).getProperty("InstrumentCode")));
        }
        finally
        {
            // the other tests plot IT0001, as picked at the start
            Desk.onEdt(() -> {
                Controls.enter(selector.getSelectorField(), "IT0001");
                return null;
            });
        }
    }

    /**
     * A fund picked in the dictionary under its market MMF (whose market flag asks for dates) opens the date chooser of
     * the stand-in's trade dates (DS.MMFTradeDates: start ON, 1W, 1M; end TN, 1W, 1M); its Preview waits for both a
     * start and an end, and Apply hands the fund to the field.
     */
    @Test
    public void aFundPickedInTheDictionaryAsksForItsTradeDates() throws Exception
    {
        InstrumentSelectorPanel2 selector = (InstrumentSelectorPanel2) Desk.onEdt(() -> Desk.find(panel, InstrumentSelectorPanel2.class.getName()).get(0));
        SwingUtilities.invokeLater(() -> Desk.click(selector.btDictionary));
        String dictionary = "it.brilevik.gatemarket.gui.dictionary.DictionaryDialog";
        desk.waitFor("the dictionary's markets", () -> desk.windowWith(dictionary) != null
            && ((JTree) Desk.find(desk.windowWith(dictionary), "it.brilevik.gatemarket.gui.dictionary.TooltipTree").get(0)).getRowCount() > 2);
        Desk.onEdt(() -> {
            JTree markets = (JTree) Desk.find(desk.windowWith(dictionary), "it.brilevik.gatemarket.gui.dictionary.TooltipTree").get(0);
            for (int row = 0; row < markets.getRowCount(); row++)
                if (String.valueOf(markets.getPathForRow(row).getLastPathComponent()).contains("MMF"))
                    Controls.click(markets, markets.getRowBounds(row));
            return null;
        });
        desk.waitFor("the fund in the MMF market's table", () -> {
            for (Component c : Desk.find(desk.windowWith(dictionary), "it.brilevik.gatemarket.gui.dictionary.DictionaryTable"))
            {
                JTable table = (JTable) c;
                for (int row = 0; c.isShowing() && row < table.getRowCount(); row++)
                    for (int col = 0; col < table.getModel().getColumnCount(); col++)
                        if ("MMF0001".equals(String.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(row), col))))
                        {
                            Controls.click(table, row, 0, java.awt.event.MouseEvent.BUTTON1, 1);
                            return true;
                        }
            }
            return false;
        });
        Desk.onEdt(() -> {
            AbstractButton ok = Desk.button(desk.windowWith(dictionary), "OK");
            SwingUtilities.invokeLater(() -> Desk.click(ok));
            return null;
        });
        String chooser = "it.brilevik.gatemarket.gui.dictionary.DateChooserDialog";
        desk.waitFor("the date chooser", () -> desk.windowWith(chooser) != null);
        try
        {
            List<String> lists = Desk.onEdt(() -> {
                List<String> items = new ArrayList<String>();
                List<Component> combos = Desk.find(desk.windowWith(chooser), JComboBox.class.getName());
                for (Component c : combos.subList(1, 3))
                {
                    List<String> one = new ArrayList<String>();
                    for (int i = 0; i < ((JComboBox<?>) c).getItemCount(); i++)
                        one.add(String.valueOf(((JComboBox<?>) c).getItemAt(i)));
                    items.add(one.toString());
                }
                items.add("preview " + Desk.button(desk.windowWith(chooser), "Preview").isEnabled());
                // a start and an end
                for (int k = 1; k <= 2; k++)
                {
                    Controls.choose((JComboBox<?>) combos.get(k), k == 1 ? "ON" : "1W");
                }
                items.add("preview " + Desk.button(desk.windowWith(chooser), "Preview").isEnabled());
                AbstractButton apply = Desk.button(desk.windowWith(chooser), "Apply");
                SwingUtilities.invokeLater(() -> Desk.click(apply));
                return items;
            });
            assertEquals("start, end, Preview before and after picking them",
                "[[, 1M, 1W, ON], [, 1M, 1W, TN], preview false, preview true]", lists.toString());
            desk.waitFor("the fund in the field", () -> desk.windowWith(chooser) == null
                && selector.getSelectorField().getSelectedItem() instanceof Instrument
                && "MMF0001".equals(((Instrument) selector.getSelectorField().getSelectedItem()).getProperty("InstrumentCode")));
        }
        finally
        {
            Desk.onEdt(() -> {
                // the volume profile has no days for the fund: the tool says so
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof javax.swing.JDialog && Desk.texts((Container) w).contains("No Data"))
                        Desk.click(Desk.button((Container) w, "OK"));
                Controls.enter(selector.getSelectorField(), "IT0001");
                return null;
            });
        }
    }

    static String dates(Component daily)
    {
        List<Component> fields = Desk.find(daily, JTextField.class.getName());
        return ((JTextField) fields.get(0)).getText() + "|" + ((JTextField) fields.get(1)).getText();
    }
}
