package it.brilevik.gatemarket.clearing.tools.series;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the series view from its menu: the table lists the series the data storage loaded from the
 * gateway (stubs/gateway/Clearing.Series.txt), one row each.
 */
public class SeriesToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.series.SeriesTablePanel";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Base Reg", "Base Reg Series");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void opensFromItsMenuWithTheSeriesOfTheGateway() throws Exception
    {
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the series in the table", () -> {
            rows.clear();
            if (ws.windowWith(PANEL) == null)
                return false;
            JTable table = (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
            {
                List<String> cells = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++)
                    cells.add(String.valueOf(table.getValueAt(r, c)));
                rows.add(cells.toString());
            }
            return rows.size() == 4;
        });
        assertEquals("market, symbol, type, sub type, group, series, ISIN, strike, put/call, expiry period, expiration, last trading"
            + " day, closing price and date, last day price, underlying price, open interest, volatility",
            "[[DER, ABC, O, S, EQ, 1001, IT0000001001, 10.00, C, 202712, 20271217, 20271217, 0.55, 20261211, 0.52, 10.20, 1500, 0.25], "
                + "[DER, ABC, O, S, EQ, 1002, IT0000001002, 10.00, P, 202712, 20271217, 20271217, 0.40, 20261211, 0.43, 10.20, 900, 0.24], "
                + "[DER, ABC, F, S, EQ, 1003, IT0000001003, null, , 202703, 20270319, 20270319, 10.25, 20261211, 10.18, 10.20, 300, ], "
                + "[CMD, PWR, F, B, EN, 2001, IT0000002001, null, , 202701, 20270131, 20270129, 98.50, 20261211, 97.90, 98.10, 120, ]]",
            rows.toString());
    }

    /**
     * The series window's Filters button opens the table's filter dialog: the ISIN Code tab, made active, with one ISIN
     * picked from its list and added, leaves only that series in the table on OK; Filters off shows them all again.
     */
    @Test
    public void theFiltersDialogShowsOnlyTheSeriesOfTheIsinPicked() throws Exception
    {
        ws.waitFor("the series in the table", () -> ws.windowWith(PANEL) != null && table(ws).getRowCount() == 4);
        filters(ws);
        Desk.onEdt(() -> {
            Window dialog = ws.windowWith("unnamed.ComboFilterPanelBase");
            for (Component tab : Desk.find(dialog, "unnamed.ComboFilterPanelBase"))
            {
                JComboBox<?> isins = (JComboBox<?>) Desk.find(tab, "unnamed.SelectableComboBox").get(0);
                for (int i = 0; i < isins.getItemCount(); i++)
                    if ("IT0000001002".equals(isins.getItemAt(i)))
                    {
                        Controls.showTab(tab);
                        Desk.click(((JCheckBox) Desk.find(tab, JCheckBox.class.getName()).get(0)));
                        Controls.choose(isins, "IT0000001002");
                        Desk.click(Desk.button((Container) tab, "Add"));
                    }
            }
            Desk.click(Desk.button(dialog, "OK"));
            return null;
        });
        ws.waitFor("the series of that ISIN only", () -> table(ws).getRowCount() == 1);
        assertEquals("1002 IT0000001002", table(ws).getValueAt(0, 5) + " " + table(ws).getValueAt(0, 6));

        filters(ws);
        Desk.onEdt(() -> {
            Window dialog = ws.windowWith("unnamed.ComboFilterPanelBase");
            for (Component box : Desk.find(dialog, JCheckBox.class.getName()))
                if ("Filters off".equals(((JCheckBox) box).getText()))
                    Desk.click(((JCheckBox) box));
            Desk.click(Desk.button(dialog, "OK"));
            return null;
        });
        ws.waitFor("all the series again", () -> table(ws).getRowCount() == 4);
    }

    /**
     * The filter dialog's Market tab offers the markets as the table shows them (their names, e.g. Equity Derivatives),
     * the text its filter compares: picking one leaves that market's series only; the tab made inactive shows them all.
     */
    @Test
    public void theFiltersDialogsMarketTabShowsOnlyTheSeriesOfTheMarketPicked() throws Exception
    {
        ws.waitFor("the series in the table", () -> ws.windowWith(PANEL) != null && table(ws).getRowCount() == 4);
        filters(ws);
        Desk.onEdt(() -> {
            Window dialog = ws.windowWith("unnamed.ComboFilterPanelBase");
            for (Component box : Desk.find(dialog, JCheckBox.class.getName()))
                if ("Filters off".equals(((JCheckBox) box).getText()) && ((JCheckBox) box).isSelected())
                    Desk.click(((JCheckBox) box));
            for (Component tab : Desk.find(dialog, "unnamed.ComboFilterPanelBase"))
            {
                Controls.showTab(tab);
                JCheckBox active = (JCheckBox) Desk.find(tab, JCheckBox.class.getName()).get(0);
                if (active.isSelected())
                    Desk.click(active);
                JComboBox<?> values = (JComboBox<?>) Desk.find(tab, "unnamed.SelectableComboBox").get(0);
                for (int i = 0; i < values.getItemCount(); i++)
                    if ("Equity Derivatives".equals(values.getItemAt(i)))
                    {
                        Desk.click(active);
                        Controls.choose(values, "Equity Derivatives");
                        Desk.click(Desk.button((Container) tab, "Add"));
                    }
            }
            Desk.click(Desk.button(dialog, "OK"));
            return null;
        });
        ws.waitFor("the series of that market only", () -> table(ws).getRowCount() == 3);
        List<String> series = new ArrayList<String>();
        for (int r = 0; r < 3; r++)
            series.add(table(ws).getValueAt(r, 0) + " " + table(ws).getValueAt(r, 5));
        assertEquals("[DER 1001, DER 1002, DER 1003]", series.toString());

        filters(ws);
        Desk.onEdt(() -> {
            Window dialog = ws.windowWith("unnamed.ComboFilterPanelBase");
            for (Component tab : Desk.find(dialog, "unnamed.ComboFilterPanelBase"))
            {
                Controls.showTab(tab);
                JCheckBox active = (JCheckBox) Desk.find(tab, JCheckBox.class.getName()).get(0);
                if (active.isSelected())
                    Desk.click(active);
            }
            Desk.click(Desk.button(dialog, "OK"));
            return null;
        });
        ws.waitFor("all the series again", () -> table(ws).getRowCount() == 4);
    }

    static JTable table(Workstation ws)
    {
        return (JTable) Desk.find(ws.windowWith(PANEL), JTable.class.getName()).get(0);
    }

    /** Presses the series window's Filters button and waits for the filter dialog. */
    static void filters(Workstation ws) throws Exception
    {
        Desk.onEdt(() -> {
            for (Component c : Desk.find(ws.windowWith(PANEL), JButton.class.getName()))
                if ("Filters".equals(((JButton) c).getToolTipText()))
                    javax.swing.SwingUtilities.invokeLater(() -> Desk.click(((JButton) c)));
            return null;
        });
        ws.waitFor("the filter dialog", () -> ws.windowWith("unnamed.ComboFilterPanelBase") != null);
    }
}
