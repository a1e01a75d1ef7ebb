package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The mail tool as a user reaches it: after the login the tool subscribes to the mail of each of its markets;
 * Tools > Tools Mail opens the mail window, which holds the member's mail and the market's announcement.
 */
public class MailToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools Mail");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theMailWindowHoldsTheMarketsMail() throws Exception
    {
        Window mail = desk.open("Tools", "Tools Mail");
        desk.waitFor("the mail table", () -> !Desk.find(mail, JTable.class.getName()).isEmpty());
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(mail, JTable.class.getName()).get(0));
        desk.waitFor("the two mails", () -> table.getModel().getRowCount() == 2);
        String cells = Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            TableModel model = table.getModel();
            for (int row = 0; row < model.getRowCount(); row++)
                for (int column = 0; column < model.getColumnCount(); column++)
                    b.append(model.getValueAt(row, column)).append('\n');
            return b.toString();
        });
        assertTrue(cells, cells.contains("Bond prices") && cells.contains("Market opening"));
    }
}
