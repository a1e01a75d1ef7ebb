package it.brilevik.gatemarket.gui.dictionary;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import it.brilevik.gatemarket.main.support.Desk;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The instrument dictionary as a user opens it: after the login the service tool loads the markets' instruments from the
 * gateway stand-in, and Watching > Dictionary shows them.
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
        desk.waitFor("the count label", () -> labels.call().contains("3 shown of 3 instruments"));
    }

    /** The values of the window's table cells, one a line. */
    static String cells(Window window) throws Exception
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
