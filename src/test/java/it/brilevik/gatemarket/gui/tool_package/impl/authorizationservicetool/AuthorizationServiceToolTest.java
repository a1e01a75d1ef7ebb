package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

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
import unnamed.AuthNode;
import unnamed.UiUtils;

/**
 * The authorization service tool as authorizer reaches it: Tools > Tools Auth Srvce shows the order filters the
 * authorization service (the gateway stand-in's) holds for the member (the tree's root) and its groups; a limit typed
 * in a cell and sent by the tree's Update is kept by the service; a limit that is no number is refused by its cell, and
 * a price band whose low is above its high by the service, whose reason the user is shown.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuthorizationServiceToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;
    static AuthorizationServiceToolFrame window;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("authorizer", "authorizer", "MEMBER1");
        desk.waitForStart("Tools", "Tools Auth Srvce");
        window = (AuthorizationServiceToolFrame) desk.open("Tools", "Tools Auth Srvce");
        desk.waitFor("the member's order size", () -> "1000".equals(cell("MaxOrderSize")));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void a_theTreeShowsEachNodesFilters() throws Exception
    {
        assertEquals("10/1", cell(UiUtils.GENERAL_ORDER_PER_SEC, "OrdersPerSeconds"));
        assertEquals("100", cell(UiUtils.INSTRUMENT_ORDER_SIZE, "MaxOrderSize"));
        select(1);
        desk.waitFor("the group's order size", () -> "200".equals(cell("MaxOrderSize")));
        select(0);
        desk.waitFor("the member's order size again", () -> "1000".equals(cell("MaxOrderSize")));
    }

    @Test
    public void a_theGroupShowsItsUsersAndTheirClients() throws Exception
    {
        AuthNode group = Desk.onEdt(() -> (AuthNode) ((AuthNode) window.tree.getModel().getRoot()).getChildAt(0));
        AuthNode user = Desk.onEdt(() -> (AuthNode) group.getChildAt(0));
        assertEquals("3.trader", user.getKey());
        assertTrue(user.toString().startsWith("Trader"));
        assertEquals("CUST01", Desk.onEdt(() -> ((AuthNode) user.getChildAt(0)).getValue()));
    }

    @Test
    public void b_aLimitChangedAndUpdatedIsKeptByTheService() throws Exception
    {
        Desk.onEdt(() -> {
            GTable table = UiUtils.TABLES[UiUtils.GENERAL_ORDER_SIZE];
            table.editCellAt(0, column(table, "MaxOrderSize"));
            ((JTextField) table.getEditorComponent()).setText("1500");
            return table.getCellEditor().stopCellEditing();
        });
        assertTrue(Desk.onEdt(() -> ((AuthNode) window.tree.getModel().getRoot()).canUpdate(false)));
        Desk.onEdt(() -> {
            Field update = AuthorizationServiceToolFrame.class.getDeclaredField("updateMenuItem");
            update.setAccessible(true);
            ((JMenuItem) update.get(window)).doClick();
            return null;
        });
        File filters = new File(folder.getRoot(), "gateway/AS.MarketFilterStatus.txt");
        desk.waitFor("the service's new limit", () -> new String(Files.readAllBytes(filters.toPath()), StandardCharsets.UTF_8)
            .contains("EntityType=1;Entity=Company;Market=BB;PositionType=0;FilterStatus=1;MaxOrderSize=1500"));
        assertEquals("1500", cell("MaxOrderSize"));
        assertFalse(Desk.onEdt(() -> ((AuthNode) window.tree.getModel().getRoot()).canUpdate(false)));
    }

    @Test
    public void b_anOrdersPerSecondLimitSetInItsPopupIsKeptByTheService() throws Exception
    {
        Desk.onEdt(() -> {
            GTable table = UiUtils.TABLES[UiUtils.GENERAL_ORDER_PER_SEC];
            table.editCellAt(0, column(table, "OrdersPerSeconds"));
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w.getClass().getName().equals("unnamed.OrdersPerSecondPopup")) {
                    java.awt.Container pane = ((javax.swing.JDialog) w).getContentPane();
                    ((JTextField) pane.getComponent(0)).setText("20");
                    ((JTextField) pane.getComponent(2)).setText("2");
                    ((javax.swing.JButton) pane.getComponent(4)).doClick();
                }
            Field update = AuthorizationServiceToolFrame.class.getDeclaredField("updateMenuItem");
            update.setAccessible(true);
            ((JMenuItem) update.get(window)).doClick();
            return null;
        });
        File filters = new File(folder.getRoot(), "gateway/AS.MarketFilterStatus.txt");
        desk.waitFor("the service's new orders per second", () -> new String(Files.readAllBytes(filters.toPath()),
            StandardCharsets.UTF_8).contains("FilterID=1;MarketName=BB;SubMarketEx=;InstrumentID=0;ConfigType=1;ProductType=;"
                + "Category=;OrderType=0;EntityType=1;Entity=Company;Market=BB;PositionType=0;FilterStatus=1;NroOrders=20;Seconds=2"));
        assertEquals("20/2", cell(UiUtils.GENERAL_ORDER_PER_SEC, "OrdersPerSeconds"));
    }

    @Test
    public void c_aLimitThatIsNoNumberIsRefused() throws Exception
    {
        boolean stopped = Desk.onEdt(() -> {
            GTable table = UiUtils.TABLES[UiUtils.GENERAL_ORDER_SIZE];
            table.editCellAt(0, column(table, "MaxOrderSize"));
            ((JTextField) table.getEditorComponent()).setText("12a");
            boolean done = table.getCellEditor().stopCellEditing();
            table.getCellEditor().cancelCellEditing();
            return done;
        });
        assertFalse(stopped);
        assertEquals("1500", cell("MaxOrderSize"));
        assertFalse(Desk.onEdt(() -> ((AuthNode) window.tree.getModel().getRoot()).canUpdate(false)));
    }

    @Test
    public void d_aBandTheServiceRefusesIsShownWithItsReason() throws Exception
    {
        assertEquals("90", cell(UiUtils.GENERAL_PRICE_VAR, "MinPrice"));
        Desk.onEdt(() -> {
            GTable table = UiUtils.TABLES[UiUtils.GENERAL_PRICE_VAR];
            table.editCellAt(0, column(table, "MinPrice"));
            ((JTextField) table.getEditorComponent()).setText("120");
            table.getCellEditor().stopCellEditing();
            Field update = AuthorizationServiceToolFrame.class.getDeclaredField("updateMenuItem");
            update.setAccessible(true);
            ((JMenuItem) update.get(window)).doClick();
            return null;
        });
        desk.waitFor("the service's reason", () -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && Desk.onEdt(() -> Desk.texts(w)).contains("MinPrice above MaxPrice"))
                    return true;
            return false;
        });
        File filters = new File(folder.getRoot(), "gateway/AS.MarketFilterStatus.txt");
        assertTrue(new String(Files.readAllBytes(filters.toPath()), StandardCharsets.UTF_8).contains("MinPrice#0=90;MaxPrice#0=110"));
    }

    @Test
    public void e_aClientsFilterIsKeptForItsUser() throws Exception
    {
        File filters = new File(folder.getRoot(), "gateway/AS.MarketFilterStatus.txt");
        AuthNode group = Desk.onEdt(() -> (AuthNode) ((AuthNode) window.tree.getModel().getRoot()).getChildAt(0));
        AuthNode trader = Desk.onEdt(() -> (AuthNode) group.getChildAt(0));
        AuthNode newtrader = Desk.onEdt(() -> (AuthNode) group.getChildAt(1));
        selectAndUpdate((AuthNode) trader.getChildAt(0), "50", "60");
        desk.waitFor("trader's client's limit", () -> read(filters).contains("EntityType=4;Entity=CUST01;UserName=trader;Market=BB;"
            + "PositionType=0;FilterStatus=1;MaxOrderSize=60"));
        AuthNode client = Desk.onEdt(() -> {
            new ClientPropertyListener(window, newtrader, newtrader.getTreePath(), "Add Client").propertyChange(
                new java.beans.PropertyChangeEvent(window, javax.swing.JOptionPane.INPUT_VALUE_PROPERTY, null, "CUST01"));
            return (AuthNode) newtrader.getChildAt(0);
        });
        Desk.onEdt(() -> {
            window.tree.setSelectionPath(client.getTreePath());
            GTable table = UiUtils.TABLES[UiUtils.GENERAL_ORDER_SIZE];
            for (java.awt.Component c = table; c.getParent() != null; c = c.getParent())
                if (c.getParent() instanceof javax.swing.JTabbedPane)
                    ((javax.swing.JTabbedPane) c.getParent()).setSelectedComponent(c);
            window.showTablePopup(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, true));
            Field add = AuthorizationServiceToolFrame.class.getDeclaredField("addRowMenuItem");
            add.setAccessible(true);
            ((JMenuItem) add.get(window)).doClick();
            ((javax.swing.JComboBox) table.getEditorComponent()).setSelectedIndex(1); // BB, after ALL_MARKETS
            return null;
        });
        selectAndUpdate(client, null, "70");
        desk.waitFor("newtrader's client's limit", () -> read(filters).contains("EntityType=4;Entity=CUST01;UserName=newtrader;"
            + "Market=BB;PositionType=0;FilterStatus=1;MaxOrderSize=70"));
        assertTrue(read(filters).contains("UserName=trader;Market=BB;PositionType=0;FilterStatus=1;MaxOrderSize=60"));
        selectAndUpdate((AuthNode) trader.getChildAt(0), "60", null);
    }

    /** Selects the node, waits for its order size (if given) and types a new one (if given), sent by the tree's Update. */
    static void selectAndUpdate(AuthNode node, String shown, String typed) throws Exception
    {
        Desk.onEdt(() -> {
            window.tree.setSelectionPath(node.getTreePath());
            return null;
        });
        if (shown != null)
            desk.waitFor("the node's order size", () -> shown.equals(cell("MaxOrderSize")));
        if (typed == null)
            return;
        Desk.onEdt(() -> {
            GTable table = UiUtils.TABLES[UiUtils.GENERAL_ORDER_SIZE];
            table.editCellAt(0, column(table, "MaxOrderSize"));
            ((JTextField) table.getEditorComponent()).setText(typed);
            table.getCellEditor().stopCellEditing();
            Field update = AuthorizationServiceToolFrame.class.getDeclaredField("updateMenuItem");
            update.setAccessible(true);
            ((JMenuItem) update.get(window)).doClick();
            return null;
        });
    }

    static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Selects the tree's row (0 the member, 1 its first group). */
    static void select(int row) throws Exception
    {
        Desk.onEdt(() -> {
            TreePath path = window.tree.getPathForRow(row);
            window.tree.setSelectionPath(path);
            return null;
        });
    }

    static String cell(String column) throws Exception
    {
        return cell(UiUtils.GENERAL_ORDER_SIZE, column);
    }

    /** The column's value in the table's first row shown, or null. */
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

    static int column(GTable table, String name)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (name.equals(table.getColumnController().getColumnInternalName(table.convertColumnIndexToModel(c))))
                return c;
        return -1;
    }
}
