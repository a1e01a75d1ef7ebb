package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The control panel as a user opens it: after login, Tools > Tools Ctrl Panel, then the tree's System Monitor >
 * Services Market Connection; its grid shows the services the gateway's server runs (System.ServerActivityMonitor)
 * for the exchange's members (System.Members), and the tree holds a node for the member of the market; its Login Status
 * shows the member's users logged or not (System.LoginStatus).
 */
public class CtrlPanelToolTest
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
    public void showsTheServicesOfTheGatewaysServerForTheMember() throws Exception
    {
        Window window = desk.open("Tools", "Tools Ctrl Panel");
        // the member of the market (System.MarketWithMembers, named by System.Members) gets its own node in the tree
        desk.waitFor("the member's node in the control panel's tree", () -> row(window, "First Member") >= 0);
        Desk.onEdt(() -> {
            JTree tree = (JTree) Desk.find(window, JTree.class.getName()).get(0);
            tree.expandRow(row(window, "System Monitor"));
            tree.setSelectionRow(row(window, "Services Market Connection"));
            return null;
        });
        desk.waitFor("the gateway's service and the member in the control panel", () -> {
            String shown = tables(window);
            return shown.contains("[Trading]") && shown.contains("First Member");
        });
        // System Monitor > Login Status: the member's users, each under the gateway's server, logged while it has a session
        Desk.onEdt(() -> {
            ((JTree) Desk.find(window, JTree.class.getName()).get(0)).setSelectionRow(row(window, "Login Status"));
            return null;
        });
        desk.waitFor("trader logged on the gateway's server in Login Status", () -> Desk.onEdt(() -> {
            for (Component c : Desk.find(window, TreeTable.class.getName()))
                for (int row = 0; row < ((TreeTable) c).getTree().getRowCount(); row++)
                    ((TreeTable) c).getTree().expandRow(row);
            return tables(window).matches("(?s).* trader( null)* GATEWAY Logged\\b.*");
        }));
    }

    /** The row of the control panel's tree that shows that label, or -1. */
    static int row(Window window, String label)
    {
        JTree tree = (JTree) Desk.find(window, JTree.class.getName()).get(0);
        for (int row = 0; row < tree.getRowCount(); row++)
            if (label.equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent())))
                return row;
        return -1;
    }

    /** Column names in brackets, then the cell values, of every table in the window. */
    static String tables(Window window)
    {
        StringBuilder b = new StringBuilder();
        for (Component c : Desk.find(window, JTable.class.getName()))
        {
            JTable table = (JTable) c;
            for (int col = 0; col < table.getColumnCount(); col++)
                b.append('[').append(table.getColumnName(col)).append(']');
            for (int row = 0; row < table.getRowCount(); row++)
                for (int col = 0; col < table.getColumnCount(); col++)
                    b.append(' ').append(table.getValueAt(row, col));
            b.append('\n');
        }
        return b.toString();
    }
}
