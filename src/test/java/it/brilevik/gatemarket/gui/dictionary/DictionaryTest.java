package it.brilevik.gatemarket.gui.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.InstrumentSelectorPanel2;
import unnamed.Messages2;

/**
 * The instrument dictionary as a user opens it: after the login the service tool loads the markets' instruments from the
 * gateway stand-in, and Watching > Dictionary shows them; its filter narrows them, its Info lists a combination's legs.
 * A tool's instrument field (Tools > Data Analysis) opens the tool's own dictionary of its markets.
 */
public class DictionaryTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools Ctrl Panel");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theDictionaryListsTheInstrumentsOfTheUsersMarkets() throws Exception
    {
        // the menu item gets its action once the service has loaded the instruments
        desk.waitFor("the instruments' load", () -> desk.menuItem("Watching", "Dictionary").getAction() != null);
        Window dictionary = desk.open("Watching", "Dictionary");
        desk.waitFor("the instruments in the dictionary", () -> cells(dictionary).contains("BTP 4% 2030"));
        assertTrue(cells(dictionary), cells(dictionary).contains("CCT 2028"));
        // the count over the table reads the selected node's (the whole dictionary's) row count
        Callable<String> labels = () -> Desk.onEdt(() -> Desk.find(dictionary, javax.swing.JLabel.class.getName()).stream()
                .map(l -> ((javax.swing.JLabel) l).getText()).collect(java.util.stream.Collectors.joining("|")));
        // (trader's markets: BB and MMF, and EGX, IDEM and BIT_NTI, where it trades one instrument each)
        desk.waitFor("the count label", () -> labels.call().contains("9 shown of 9 instruments"));
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(dictionary, JTable.class.getName()).stream()
                .filter(t -> ((JTable) t).getColumnCount() > 2).findFirst().get());
        Callable<String> descriptions = () -> Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (int row = 0; row < table.getRowCount(); row++)
                b.append(table.getValueAt(row, table.getColumnCount() - 1)).append('|');
            return b.toString();
        });
        // the filter: Instrument (the description) starting with the typed text; Remove Filter clears it
        Desk.onEdt(() -> {
            Desk.click(Desk.button(dictionary, "Instrument"));
            Controls.type(Desk.find(dictionary, JTextField.class.getName()).get(0), "BTP");
            return null;
        });
        desk.waitFor("the BTP rows alone", () -> descriptions.call().split("\\|").length == 3
                && descriptions.call().matches("(BTP [^|]*\\|)+"));
        Desk.onEdt(() -> {
            Desk.click(Desk.find(dictionary, AbstractButton.class.getName()).stream().map(b -> (AbstractButton) b)
                    .filter(b -> "Remove Filter".equals(b.getToolTipText())).findFirst().get());
            return null;
        });
        desk.waitFor("every row again", () -> table.getRowCount() == 9);
        // Info (off for a plain instrument) on the stand-in's combination lists its legs: instrument, ratio and side
        Callable<Integer> rowOf = () -> {
            for (int row = 0; row < table.getRowCount(); row++)
                for (int col = 0; col < table.getColumnCount(); col++)
                    if ("BTP 2030-2035 switch".equals(table.getValueAt(row, col)))
                        return row;
            return -1;
        };
        Desk.onEdt(() -> {
            int row = rowOf.call() == 0 ? 1 : 0;
            Controls.click(table, row, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
        assertTrue("Info stays off for a plain instrument", !Desk.onEdt(() -> Desk.button(dictionary, "Info").isEnabled()));
        Desk.onEdt(() -> {
            Controls.click(table, rowOf.call(), 0, MouseEvent.BUTTON1, 1);
            return null;
        });
        desk.waitFor("Info on for the combination", () -> Desk.onEdt(() -> Desk.button(dictionary, "Info").isEnabled()));
        Desk.onEdt(() -> {
            Desk.click(Desk.button(dictionary, "Info"));
            return null;
        });
        Callable<Window> legs = () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof java.awt.Dialog && w.isShowing() && cells(w).startsWith("IT0001\n"))
                    return w;
            return null;
        });
        desk.waitFor("the combination's legs", () -> legs.call() != null);
        assertEquals("IT0001\n1\nBuy\nIT0002\n1\nSell\n", cells(legs.call()));
        close(legs.call());
        // Info on the fund BB lists too (CROSSMARKET#0=MMF) shows, in a column for MMF, MMF's row of the same instrument
        Desk.onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++)
                if ("BB".equals(table.getValueAt(row, 0)) && "MMF0001".equals(table.getValueAt(row, 1)))
                    Controls.click(table, row, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
        desk.waitFor("Info on for the cross-listed fund", () -> Desk.onEdt(() -> Desk.button(dictionary, "Info").isEnabled()));
        Desk.onEdt(() -> {
            Desk.click(Desk.button(dictionary, "Info"));
            return null;
        });
        Callable<Window> markets = () -> titled("MMF0001");
        desk.waitFor("the other market's row", () -> markets.call() != null);
        assertEquals("Market\nMMF\nInstrumentCode\nMMF0001\nISIN\nLU0000000116\nSymbol\nELF\nDescription\nEuro Liquidity Fund\nCurrency\nEUR\nInstrumentID\n11\n",
                cells(markets.call()));
        assertEquals("MMF", Desk.onEdt(() -> ((JTable) Desk.find(markets.call(), JTable.class.getName()).get(0)).getColumnName(1)));
        close(markets.call());
    }

    /**
     * Tools > Data Analysis, as the user opens it once; its instrument field's dictionary button shows the tool's
     * dictionary (the markets the stand-in gives the tool: BB and the money market funds' MMF).
     */
    static InstrumentSelectorPanel2 selector;

    static Window toolsDictionary() throws Exception
    {
        if (selector == null)
        {
            Window analysis = desk.open("Tools", "Data Analysis");
            desk.waitFor("the instrument field", () -> !Desk.find(analysis, InstrumentSelectorPanel2.class.getName()).isEmpty());
            selector = (InstrumentSelectorPanel2) Desk.onEdt(() -> Desk.find(analysis, InstrumentSelectorPanel2.class.getName()).get(0));
        }
        Desk.onEdt(() -> {
            Desk.click(selector.btDictionary);
            return null;
        });
        desk.waitFor("the tool's dictionary", () -> showing(DictionaryDialog.class) != null);
        return showing(DictionaryDialog.class);
    }

    /** Picks the market in the dictionary's tree. */
    static void market(Window dialog, String name) throws Exception
    {
        Desk.onEdt(() -> {
            JTree tree = (JTree) Desk.find(dialog, JTree.class.getName()).get(0);
            for (int row = 0; row < tree.getRowCount(); row++)
                if (tree.getPathForRow(row).getLastPathComponent().toString().startsWith(name))
                    Controls.click(tree, tree.getRowBounds(row));
            return null;
        });
    }

    static String fieldsInstrument(String property) throws Exception
    {
        return Desk.onEdt(() -> selector.getSelectedItem() == null ? null : selector.getSelectedItem().getProperty(property));
    }

    /**
     * In a tool's dictionary Info (off for a plain instrument) on a combination opens a window, titled with its code,
     * listing each leg's instrument, ratio and side; on an instrument another market lists too, that market's row of
     * it. OK on an instrument puts it in the tool's instrument field.
     */
    @Test
    public void aToolsDictionaryShowsACombinationsLegsAndHandsThePickedInstrumentToTheTool() throws Exception
    {
        Window dialog = toolsDictionary();
        market(dialog, "BB");
        // the dictionary's columns, its fixed part's (Market, Code, ISIN, Symbol, Description) and then its scrolling
        // part's (Currency, ID), as the stand-in's layout gives them
        desk.waitFor("the market's rows", () -> cells(dialog).contains("Euro Liquidity Fund"));
        assertEquals("BB\nIT0001\nIT0000000015\nBTP30\nBTP 4% 2030\nEUR\n1\n" + "BB\nIT0002\nIT0000000023\nBTP35\nBTP 3% 2035\nEUR\n2\n"
                + "BB\nIT0003\nIT0000000031\nCCT28\nCCT 2028\nEUR\n3\n" + "BB\nSP0001\nnull\nBTPSW\nBTP 2030-2035 switch\nEUR\n4\n"
                + "BB\nMMF0001\nLU0000000116\nELF\nEuro Liquidity Fund\nEUR\n11\n", cells(dialog));
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(dialog, JTable.class.getName()).get(0));
        Callable<AbstractButton> info = () -> Desk.onEdt(() -> Desk.find(dialog, AbstractButton.class.getName()).stream()
                .map(b -> (AbstractButton) b).filter(b -> Messages2.translate("INFO").equals(b.getToolTipText())).findFirst().get());
        Desk.onEdt(() -> {
            Controls.click(table, 0, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
        assertTrue("Info stays off for a plain instrument", !Desk.onEdt(() -> info.call().isEnabled()));
        Desk.onEdt(() -> {
            Controls.click(table, 3, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
        desk.waitFor("Info on for the combination", () -> info.call().isEnabled());
        Desk.onEdt(() -> {
            Desk.click(info.call());
            return null;
        });
        desk.waitFor("the combination's legs window", () -> titled("SP0001") != null);
        assertEquals("IT0001\n1\nBuy\nIT0002\n1\nSell\n", cells(titled("SP0001")));
        close(titled("SP0001"));
        Desk.onEdt(() -> {
            Controls.click(table, 4, 0, MouseEvent.BUTTON1, 1);
            Desk.click(info.call());
            return null;
        });
        // the fund's columns as MMF holds it
        desk.waitFor("the other market's row", () -> titled("MMF0001") != null);
        assertEquals("Market\nMMF\nInstrumentCode\nMMF0001\nISIN\nLU0000000116\nSymbol\nELF\nDescription\nEuro Liquidity Fund\nCurrency\nEUR\nInstrumentID\n11\n",
                cells(titled("MMF0001")));
        close(titled("MMF0001"));
        Desk.onEdt(() -> {
            Controls.click(table, 0, 0, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(dialog, "OK"));
            return null;
        });
        desk.waitFor("the picked instrument in the tool's field", () -> "BTP 4% 2030".equals(fieldsInstrument("Description")));
    }

    /**
     * An instrument of a market that names a date chooser (the money market funds' MMF): its OK in the tool's dictionary
     * opens the date chooser with the trade dates the stand-in holds; its Apply hands the fund to the tool.
     */
    @Test
    public void theDateChooserOfAFundListsItsTradeDates() throws Exception
    {
        Window dialog = toolsDictionary();
        market(dialog, "MMF");
        desk.waitFor("the fund's row", () -> cells(dialog).equals("MMF\nMMF0001\nLU0000000116\nELF\nEuro Liquidity Fund\nEUR\n11\n"));
        Desk.onEdt(() -> {
            Controls.click(((JTable) Desk.find(dialog, JTable.class.getName()).get(0)), 0, 0, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(dialog, "OK"));
            return null;
        });
        Callable<Window> chooser = () -> showing(DateChooserDialog.class);
        desk.waitFor("the date chooser", () -> chooser.call() != null);
        Desk.onEdt(() -> {
            List<Component> combos = Desk.find(chooser.call(), JComboBox.class.getName());
            // plain vanilla, start and end mnemonic: each lists the wildcard and the stand-in's dates of its kind
            assertEquals("|ONTN|", items((JComboBox<?>) combos.get(0)));
            assertEquals("|1M|1W|ON|", items((JComboBox<?>) combos.get(1)));
            assertEquals("|1M|1W|TN|", items((JComboBox<?>) combos.get(2)));
            Controls.choose((JComboBox<?>) combos.get(1), "ON");
            Controls.choose((JComboBox<?>) combos.get(2), "1W");
            Desk.click(Desk.button(chooser.call(), "Apply"));
            return null;
        });
        desk.waitFor("the fund in the tool's field", () -> "MMF0001".equals(fieldsInstrument("InstrumentCode")));
        // the tool asks for the fund's volume days, which the stand-in has not
        desk.waitFor("the tool's No Data", () -> titled("Error") != null && Desk.texts(titled("Error")).contains("No Data"));
        Desk.onEdt(() -> {
            Desk.click(Desk.button(titled("Error"), "OK"));
            return null;
        });
    }

    /** Closes the window by its title bar's X. */
    static void close(Window window) throws Exception
    {
        Desk.onEdt(() -> {
            window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
            return null;
        });
        desk.waitFor("the window closed by its X", () -> !window.isShowing());
    }

    static Window showing(Class<?> type) throws Exception
    {
        return Desk.onEdt(() -> java.util.Arrays.stream(Window.getWindows())
                .filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null));
    }

    static Window titled(String title) throws Exception
    {
        return Desk.onEdt(() -> java.util.Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof java.awt.Dialog && w.isShowing() && title.equals(((java.awt.Dialog) w).getTitle()))
                .findFirst().orElse(null));
    }

    static String items(JComboBox<?> combo)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < combo.getItemCount(); i++)
            b.append(combo.getItemAt(i)).append('|');
        return b.toString();
    }

    /** The values of the window's table cells, one a line. */
    public static String cells(Window window) throws Exception
    {
        return Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (Component c : Desk.find(window, JTable.class.getName()))
                for (int row = 0; row < ((JTable) c).getRowCount(); row++)
                    for (int col = 0; col < ((JTable) c).getColumnCount(); col++)
                        b.append(((JTable) c).getValueAt(row, col)).append('\n');
            return b.toString();
        });
    }
}
