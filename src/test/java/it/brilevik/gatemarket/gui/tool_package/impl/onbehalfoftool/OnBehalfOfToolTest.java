package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The on-behalf-of tool as a user reaches it: after obo's login the desk's Company Supervisor > Derivatives menu
 * opens the privileged market book, whose bid and ask tables show the book's columns.
 */
public class OnBehalfOfToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("obo", "obo", "MEMBER1");
        desk.waitForStart("Company Supervisor", "Derivatives", "Privileged Market Book");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void thePrivilegedMarketBookOpensWithTheBooksColumns() throws Exception
    {
        Window book = desk.open("Company Supervisor", "Derivatives", "Privileged Market Book");
        List<String> columns = Desk.onEdt(() -> {
            List<String> names = new ArrayList<String>();
            assertFalse(Desk.find(book, OboOrderBookPanel.class.getName()).isEmpty());
            OboOrderBookPanel panel = (OboOrderBookPanel) Desk.find(book, OboOrderBookPanel.class.getName()).get(0);
            for (int i = 0; i < panel.askTable.getModel().getColumnCount(); i++)
                names.add(panel.askTable.getModel().getColumnName(i));
            return names;
        });
        assertTrue(columns.toString(), columns.contains(ColumnConstants.LEVEL_COLUMN) && columns.contains(ColumnConstants.MEMBER_COLUMN));
    }
}
