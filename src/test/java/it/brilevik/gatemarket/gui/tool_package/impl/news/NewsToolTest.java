package it.brilevik.gatemarket.gui.tool_package.impl.news;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The news tool as a user reaches it: after the login, Tools > Tools News opens the news window, which subscribes
 * to the market's news bus and inquires the news it holds; the window lists them with their headlines.
 */
public class NewsToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools News");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theNewsWindowListsTheHeadlinesOfTheMarketsNews() throws Exception
    {
        Window news = desk.open("Tools", "Tools News");
        desk.waitFor("the table", () -> !Desk.find(news, JTable.class.getName()).isEmpty());
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(news, JTable.class.getName()).get(0));
        desk.waitFor("the news rows", () -> table.getRowCount() == 2);
        List<String> headlines = Desk.onEdt(() -> {
            List<String> texts = new ArrayList<String>();
            int column = table.getColumnModel().getColumnIndex("HEAD_OBJ");
            for (int row = 0; row < table.getRowCount(); row++)
                texts.add(String.valueOf(table.getValueAt(row, column)));
            texts.sort(null);
            return texts;
        });
        assertEquals(List.of("Dividend announced", "Opening auction extended"), headlines);
    }
}
