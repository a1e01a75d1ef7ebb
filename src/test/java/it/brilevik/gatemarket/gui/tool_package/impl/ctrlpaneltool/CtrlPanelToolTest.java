package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.basic.BasicTreeUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterTextField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.EditableColumnTable;
import unnamed.ServerStatusPanel;

/**
 * The control panel as a user opens it: after login, Tools > Tools Ctrl Panel, then the tree's System Monitor >
 * Services Market Connection; its grid shows the services the gateway's server runs (System.ServerActivityMonitor)
 * for the exchange's members (System.Members), by market or by server, and the tree holds a node for the member of the
 * market; under the grid, a flat table lists the connections of each member (Status, Member, Member Code, Server,
 * Service), with a filter field over each column. Its Login Status shows the member's users logged or not (System.LoginStatus). Under the member, Market
 * Operators shows the member's status on each of its markets and its operators' there (service 60), and lets the user
 * switch an operator off (a second member on the market has its own Market Operators); its Show Window opens the same
 * table in a window of its own, whose buttons switch the member off and on its markets, and whose market rows switch
 * all the member's operators there.
 * Login Status also lists the users in a table that counts those logged, not logged and partly logged, in all and on
 * each server.
 * System Monitor > Load totals the requests and notices of each member's users (System.Load) by server and service.
 * System Logs lists the log level of each component of the servers (System.AllLogLevels) and sets one.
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
        Window window = controlPanel();
        // the member of the market (System.MarketWithMembers, named by System.Members) gets its own node in the tree
        desk.waitFor("the member's node in the control panel's tree", () -> row(window, "First Member") >= 0);
        clickRow(window, "System Monitor", "Services Market Connection");
        desk.waitFor("the gateway's service and the member in the control panel", () -> {
            String shown = tables(window);
            return shown.contains("[Trading]") && shown.contains("First Member");
        });
        // Services Market Connection > Group by > Server shows the member's servers over their markets; Market, the markets
        CtrlPanelFrame frame = (CtrlPanelFrame) Desk.find(window, CtrlPanelFrame.class.getName()).get(0);
        Desk.onEdt(() -> {
            Desk.click(frame.byServer);
            return null;
        });
        desk.waitFor("the member's market under the gateway's server",
            () -> Desk.onEdt(() -> treeTables(window)).contains("First Member null\nGATEWAY null\nBB Active\n"));
        Desk.onEdt(() -> {
            Desk.click(frame.byMarket);
            return null;
        });
        desk.waitFor("the gateway's server under the member's market",
            () -> Desk.onEdt(() -> treeTables(window)).contains("First Member null\nBB null\nGATEWAY Active\n"));
        // System Monitor > Login Status: the member's users, each under the gateway's server, logged while it has a session
        clickRow(window, "System Monitor", "Login Status");
        desk.waitFor("trader logged on the gateway's server in Login Status", () -> Desk.onEdt(() -> {
            for (Component c : Desk.find(window, TreeTable.class.getName()))
                if (c.isShowing())
                    open((TreeTable) c);
            return tables(window).matches("(?s).* trader( null)* GATEWAY Logged\\b.*");
        }));
    }

    @Test
    public void countsTheMembersUsersLoggedAndNotLoggedOnEachServer() throws Exception
    {
        Window window = controlPanel();
        clickRow(window, "System Monitor", "Login Status");
        // the member's 19 users (System.LoginStatus), trader alone logged, all of them on the gateway's server
        desk.waitFor("the users counted under the users' table", () -> Desk.onEdt(
            () -> "19".equals(counted(window, "Users:")) && "1".equals(counted(window, "Logged:"))
                && "18".equals(counted(window, "Not Logged:")) && "0".equals(counted(window, "Partially Logged:"))));
        assertTrue(tables(window), tables(window).contains("[Server][Logged][Not Logged] GATEWAY 1 18"));
    }

    @Test
    public void listsTheMarketConnectionsInAFlatTableFilteredByMemberCode() throws Exception
    {
        Window window = controlPanel();
        desk.waitFor("Services Market Connection in the control panel's tree",
            () -> Controls.clickRow((JTree) Desk.find(window, JTree.class.getName()).get(0), "System Monitor",
                "Services Market Connection"));
        // under the tree table, a row for each connection of each member: its status, name, code, server and service
        desk.waitFor("the members' connections to BB through the gateway's Trading service", () -> {
            String shown = Controls.cells(connectionsTable(window));
            return shown.contains("Active;First Member;MEMBER1;GATEWAY;Trading;")
                && shown.contains("Active;Clearing Member One;CLR01;GATEWAY;Trading;");
        });
        // the user types a member's code in the Member Code filter: the table keeps that member's rows alone
        for (String[] step : new String[][] { { "CLR01", "Clearing Member One" }, { "MEMBER1", "First Member" } })
        {
            Desk.onEdt(() -> {
                // the filters over the table stand in its columns' order: Status, Member, Member Code, Server, Service
                Component panel = Desk.find(window, ServerStatusPanel.class.getName()).get(0);
                Controls.type(Desk.find(panel, FilterTextField.class.getName()).get(2), step[0]);
                return null;
            });
            desk.waitFor("the connections of " + step[1] + " alone",
                () -> Controls.cells(connectionsTable(window)).equals("Active;" + step[1] + ";" + step[0] + ";GATEWAY;Trading;"));
        }
    }

    /** Services Market Connection's table of the connections, one a row, that shows in the window. */
    static JTable connectionsTable(Window window)
    {
        for (Component c : Desk.find(window, JTable.class.getName()))
            if (c.isShowing() && Controls.column((JTable) c, "MemberCode") >= 0)
                return (JTable) c;
        throw new AssertionError("no table of the market connections");
    }

    /** The count shown beside the label under the Login Status users' table. */
    static String counted(Window window, String label)
    {
        for (Component c : Desk.find(window, JLabel.class.getName()))
            if (c.isShowing() && label.equals(((JLabel) c).getText()))
                for (Component field : c.getParent().getComponents())
                    if (field instanceof JTextField)
                        return ((JTextField) field).getText();
        return null;
    }

    @Test
    public void switchesAnOperatorOfTheMemberOffOnItsMarket() throws Exception
    {
        Window window = controlPanel();
        clickRow(window, "First Member", "Market Operators");
        // the member is active on BB (MM.MarketMemberStatus) and so is its operator TRADER (MM.MarketOperatorStatus)
        desk.waitFor("the member and its operator active on BB", () -> operators(window).contains("BB Active")
            && operators(window).contains("TRADER Active"));
        // the user clears the operator's Active switch: the exchange takes the change and tells it back
        Desk.onEdt(() -> {
            TreeTable table = operatorsTable(window);
            int row = operatorsRow(table, "TRADER");
            // a click on the cell's Active switch (the editor takes the click that opens it)
            Controls.click(table, row, 1, MouseEvent.BUTTON1, 1);
            return null;
        });
        desk.waitFor("the operator shown inactive", () -> operators(window).contains("TRADER Inactive"));
        String held = held("MM.MarketOperatorStatus");
        assertTrue(held, held.contains("Operator=TRADER;OperatorStatus=Inactive"));
        // the second member on BB has its own panel on the same shared switch editor: its operator is left alone
        assertTrue(held, held.contains("RequestedMember=MEMBER2;GKMarket=BB;Operator=BROKER;OperatorStatus=Active"));
    }

    /** The second member on BB (System.MarketWithMembers, named by System.Members) has its own Market Operators. */
    @Test
    public void showsTheSecondMembersStatusAndItsOperatorsOnItsMarket() throws Exception
    {
        Window window = controlPanel();
        JTree tree = Desk.onEdt(() -> (JTree) Desk.find(window, JTree.class.getName()).get(0));
        desk.waitFor("the second member's Market Operators clicked", () -> Desk.onEdt(() -> Controls.clickRow(tree, "Member Two", "Market Operators")));
        desk.waitFor("the second member and its operator active on BB", () -> Desk.onEdt(() -> operators(window)).contains("BB Active")
            && Desk.onEdt(() -> operators(window)).contains("BROKER Active"));
    }

    @Test
    public void opensTheMarketOperatorsInTheirOwnWindowWhereTheMemberIsSwitchedOffAndOn() throws Exception
    {
        Window window = controlPanel();
        clickRow(window, "First Member", "Market Operators");
        desk.waitFor("the member active on BB", () -> operators(window).contains("BB Active"));
        // the right button on the selected node offers Show Window
        Desk.onEdt(() -> {
            JTree tree = (JTree) Desk.find(window, JTree.class.getName()).get(0);
            Controls.click(tree, tree.getRowBounds(row(window, "Market Operators")), MouseEvent.BUTTON3, 1);
            MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
            Desk.click(Desk.button(((JPopupMenu) shown[0]), "Show Window"));
            // a user's click on the item also closes the menu
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
        String frame = "it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators."
            + "marketoperatorframe.MarketOperatorFrame";
        desk.waitFor("the member's market operators' window", () -> desk.windowWith(frame) != null);
        Window operatorsWindow = desk.windowWith(frame);
        desk.waitFor("the member active on BB in its window", () -> operators(operatorsWindow).contains("BB Active"));
        // the window's switch-off button asks the exchange to take the member off each market it is active on
        Desk.onEdt(() -> {
            Desk.click(toolTipped(operatorsWindow, "Deactivate All Members"));
            return null;
        });
        desk.waitFor("the member shown inactive on BB", () -> operators(operatorsWindow).contains("BB Inactive"));
        String held = held("MM.MarketMemberStatus");
        assertTrue(held, held.contains("GKMarket=BB;Status=Inactive"));
        Desk.onEdt(() -> {
            Desk.click(toolTipped(operatorsWindow, "Activate All Members"));
            return null;
        });
        desk.waitFor("the member shown active on BB again", () -> operators(operatorsWindow).contains("BB Active"));
        held = held("MM.MarketMemberStatus");
        assertTrue(held, held.contains("GKMarket=BB;Status=Active"));
        // the right button on the member's market row switches all its operators there on, off and on again
        for (String[] step : new String[][] { { "Activate All Market Operators", "TRADER Active" },
            { "Deactivate All Market Operators", "TRADER Inactive" },
            { "Activate All Market Operators", "TRADER Active" } })
        {
            Desk.onEdt(() -> {
                TreeTable table = operatorsTable(operatorsWindow);
                Controls.click(table, table.getCellRect(operatorsRow(table, "BB"), 0, true), MouseEvent.BUTTON3, 1);
                return null;
            });
            desk.waitFor("the row's " + step[0], () -> Controls.popupItem(step[0]) != null);
            Desk.onEdt(() -> {
                Desk.click(Controls.popupItem(step[0]));
                return null;
            });
            desk.waitFor(step[1], () -> operators(operatorsWindow).contains(step[1]));
        }
    }

    @Test
    public void listsTheComponentsLogLevelsWhereOneIsSet() throws Exception
    {
        Window window = controlPanel();
        // System Logs, under the root at the ALL level, lists each component's log level (System.AllLogLevels)
        clickRow(window, "System Logs");
        desk.waitFor("the gateway's Trading component at Info", () -> tables(window).contains("GATEWAY Trading Trading Info"));
        // the user picks Debug in its Log Level cell: the exchange keeps it (Submit.System.SetLogLevel)
        Desk.onEdt(() -> {
            JTable table = null;
            for (Component c : Desk.find(window, EditableColumnTable.class.getName()))
                if ("LogLevel".equals(((JTable) c).getColumnName(((JTable) c).getColumnCount() - 1)))
                    table = (JTable) c;
            int name = table.getColumnCount() - 3, row = 0;
            while (!"Trading".equals(String.valueOf(table.getValueAt(row, name))))
                row++;
            Controls.click(table, row, table.getColumnCount() - 1, MouseEvent.BUTTON1, 1);
            // picking a level in the list the click opens ends the edit
            Controls.choose((JComboBox<?>) table.getEditorComponent(), "Debug");
            return null;
        });
        desk.waitFor("Trading's level kept at Debug", () -> held("System.AllLogLevels").contains("ComponentID=10;ComponentName=Trading;Server=GATEWAY;LogKey=Trading;LogLevel=3"));
        assertTrue(tables(window), tables(window).contains("GATEWAY Trading Trading Debug"));
    }

    /** The rows the gateway stand-in holds in that table now. */
    static String held(String table) throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/" + table + ".txt").toPath()),
            StandardCharsets.ISO_8859_1);
    }

    /** The button under the container with that tool tip. */
    static AbstractButton toolTipped(Container root, String tip)
    {
        for (Component c : Desk.find(root, AbstractButton.class.getName()))
            if (tip.equals(((AbstractButton) c).getToolTipText()))
                return (AbstractButton) c;
        throw new AssertionError("no button " + tip);
    }

    @Test
    public void totalsTheLoadOfTheMembersUsersByServerAndService() throws Exception
    {
        Window window = controlPanel();
        clickRow(window, "System Monitor", "Load");
        // trader's requests and notices on services 10 and 60 (12+3, 340+25) add up under the gateway's server, under
        // trader and under the member
        desk.waitFor("the load by server and by member", () -> {
            String shown = treeTables(window);
            return shown.contains("GATEWAY null 15 365") && shown.contains(" 10 12 340") && shown.contains(" 60 3 25")
                && shown.contains("First Member null null null null 15 365") && shown.contains("null trader null null null 15 365");
        });
    }

    /** The rows (tree expanded) of the tree tables that show in the window, their cells set apart by spaces. */
    static String treeTables(Window window)
    {
        StringBuilder b = new StringBuilder();
        for (Component c : Desk.find(window, TreeTable.class.getName()))
            if (c.isShowing())
            {
                TreeTable table = (TreeTable) c;
                open(table);
                for (int row = 0; row < table.getRowCount(); row++)
                {
                    for (int col = 0; col < table.getColumnCount(); col++)
                        b.append(col == 0 ? "" : " ").append(table.getValueAt(row, col));
                    b.append('\n');
                }
            }
        return b.toString();
    }

    /** The control panel's window; the first call opens it from Tools > Tools Ctrl Panel. */
    static Window controlPanel() throws Exception
    {
        String tree = CtrlPanelTree.class.getName();
        if (desk.windowWith(tree) == null)
        {
            desk.open("Tools", "Tools Ctrl Panel");
            desk.waitFor("the control panel's window", () -> desk.windowWith(tree) != null);
        }
        return desk.windowWith(tree);
    }

    /** The market operators' table that shows in the window. */
    static TreeTable operatorsTable(Window window)
    {
        for (Component c : Desk.find(window, TreeTable.class.getName()))
            if (c.isShowing() && ((TreeTable) c).getModel().getColumnCount() > 0
                && "Operator Status".equals(((TreeTable) c).getColumnName(((TreeTable) c).getColumnCount() - 1)))
                return (TreeTable) c;
        throw new AssertionError("no market operators' table");
    }

    /** The row of the operators' table that shows that value, or -1. */
    static int operatorsRow(TreeTable table, String value)
    {
        for (int row = 0; row < table.getRowCount(); row++)
            for (int col = 0; col < table.getColumnCount(); col++)
                if (value.equals(String.valueOf(table.getValueAt(row, col))))
                    return row;
        return -1;
    }

    /** Each row of the market operators' table (tree expanded): its name, then its status (member's, or operator's). */
    static String operators(Window window)
    {
        TreeTable table = operatorsTable(window);
        open(table);
        StringBuilder b = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++)
        {
            Object operator = table.getValueAt(row, table.getColumnCount() - 2);
            b.append(operator != null ? operator : table.getValueAt(row, 2)).append(' ')
                .append(operator != null ? table.getValueAt(row, table.getColumnCount() - 1) : table.getValueAt(row, 3)).append('\n');
        }
        return b.toString();
    }

    /**
     * Opens each collapsed row of the tree table with a click on its handle (left of its node, as the tree's look draws it:
     * a node without a label has no width to double-click), as a user does to see the rows under it.
     */
    static void open(TreeTable table)
    {
        JTree tree = table.getTree();
        BasicTreeUI look = (BasicTreeUI) tree.getUI();
        int indent = look.getLeftChildIndent() + look.getRightChildIndent();
        int offset = tree.isRootVisible() ? (tree.getShowsRootHandles() ? 1 : 0) : (tree.getShowsRootHandles() ? 0 : -1);
        for (int row = 0; row < tree.getRowCount(); row++)
            if (tree.isCollapsed(row) && !tree.getModel().isLeaf(tree.getPathForRow(row).getLastPathComponent()))
            {
                Rectangle cell = table.getCellRect(row, table.convertColumnIndexToView(0), true);
                int x = indent * (tree.getPathForRow(row).getPathCount() - 1 + offset) + tree.getInsets().left - look.getRightChildIndent() + 1;
                table.scrollRectToVisible(cell);
                Controls.click(table, new Rectangle(cell.x + x, cell.y, 0, cell.height));
            }
    }

    /** Clicks the control panel's tree's row of those labels once the tree shows it (see Controls.row). */
    static void clickRow(Window window, String... labels) throws Exception
    {
        JTree tree = Desk.onEdt(() -> (JTree) Desk.find(window, JTree.class.getName()).get(0));
        desk.waitFor(String.join(" > ", labels) + " clicked in the control panel's tree", () -> Desk.onEdt(() -> Controls.clickRow(tree, labels)));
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
