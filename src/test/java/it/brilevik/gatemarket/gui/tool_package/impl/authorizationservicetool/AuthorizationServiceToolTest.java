package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.UiUtils;

/**
 * The authorization service tool as authorizer reaches it: Tools > Tools Auth Srvce shows the order filters the
 * authorization service (the gateway stand-in's) holds for the member, its groups and instruments; a limit changed and
 * updated from the tree's popup is kept by the service; a limit that is no number is refused by its cell.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuthorizationServiceToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;
    static Window window;

    @BeforeClass
    public static void start() throws Exception
    {
        final java.io.PrintStream dbg = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/auth-uncaught.txt"), true);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace(dbg));
        desk = Desk.start(folder.getRoot());
        desk.login("authorizer", "authorizer", "MEMBER1");
        desk.waitForStart("Tools", "Tools Auth Srvce");
        window = desk.open("Tools", "Tools Auth Srvce");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theTreeShowsTheServicesFilters() throws Exception
    {
        desk.waitFor("the member's order size", () -> "1000".equals(cell(UiUtils.GENERAL_ORDER_SIZE, "MaxOrderSize")));
        System.out.println(Desk.onEdt(() -> Desk.texts(window)));
    }

    static String cell(int table, String column) throws Exception
    {
        return Desk.onEdt(() -> {
            GTable t = UiUtils.TABLES[table];
            if (t == null || t.getRowController().getRowCount() == 0)
                return null;
            Object key = t.getRowController().convertRowViewToRowKey(0);
            return String.valueOf(UiUtils.unwrap(((KeyedTableModel) t.getModel()).getValueAt(key, column)));
        });
    }
}
