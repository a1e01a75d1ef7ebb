package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The authorization service tool as authorizer reaches it: Tools > Tools Auth Srvce shows the order filters the
 * authorization service (the gateway stand-in's) holds for the member (the tree's root) and its groups, each table in
 * its tab; a limit typed in a cell and sent by the tree's popup Update is kept by the service; a limit that is no
 * number is refused by its cell, and a price band whose low is above its high by the service, whose reason the user is
 * shown. A client added to a user (the tree's Add Client) takes a row of its own (the table's popup Add), kept for that
 * user alone.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuthorizationServiceToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;
    static Window window;
    static JTree tree;

    static final String GENERAL = "General", SIZE = "Max Order Size", PER_SEC = "Max Order Per Sec", PRICE = "Max Price Var";

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("authorizer", "authorizer", "MEMBER1");
        desk.waitForStart("Tools", "Tools Auth Srvce");
        window = desk.open("Tools", "Tools Auth Srvce");
        tree = Desk.onEdt(() -> (JTree) Desk.find(window, JTree.class.getName()).get(0));
        desk.waitFor("the member's order size", () -> "1000".equals(cell(GENERAL, SIZE, "MaxOrderSize")));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** Clicks the tabs of those titles, each in the one before; the table the last shows. */
    static JTable tab(String... titles) throws Exception
    {
        return Desk.onEdt(() -> {
            Component in = window;
            for (String title : titles)
                for (Component c : Desk.find(in, JTabbedPane.class.getName()))
                {
                    JTabbedPane tabs = (JTabbedPane) c;
                    int i = index(tabs, title);
                    if (i >= 0)
                    {
                        Controls.click(tabs, tabs.getBoundsAt(i));
                        in = tabs.getComponentAt(i);
                        break;
                    }
                }
            return (JTable) Desk.find(in, JTable.class.getName()).get(0);
        });
    }

    /** The tab of that title (shown alone, or with its counts of rows after it), or -1. */
    static int index(JTabbedPane tabs, String title)
    {
        for (int i = 0; i < tabs.getTabCount(); i++)
        {
            String shown = tabs.getTitleAt(i).replaceAll("<[^>]*>", "");
            if (shown.equals(title) || shown.startsWith(title + " "))
                return i;
        }
        return -1;
    }

    /** The cell of the table's first shown row in the column of that header; null while it shows none. */
    static String cell(String tab, String table, String header) throws Exception
    {
        JTable t = tab(tab, table);
        return Desk.onEdt(() -> t.getRowCount() == 0 || Controls.column(t, header) < 0 ? null
            : String.valueOf(t.getValueAt(0, Controls.column(t, header))));
    }

    /** Double-clicks the first row's cell of the column, types the text in its editor and presses Enter. */
    static void type(JTable t, String header, String text) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(t, t.getCellRect(0, Controls.column(t, header), true), MouseEvent.BUTTON1, 2);
            Controls.enter((JTextComponent) t.getEditorComponent(), text);
            return null;
        });
    }

    /** Right-clicks the tree's row and clicks the popup's Update. */
    static void update(int row) throws Exception
    {
        Controls.popup(desk, tree, () -> tree.getRowBounds(row), "Update");
    }

    /** The row the tree shows selected. */
    static int selected() throws Exception
    {
        return Desk.onEdt(() -> tree.getRowForPath(tree.getSelectionPath()));
    }

    static String filters() throws Exception
    {
        return new String(Files.readAllBytes(new File(folder.getRoot(), "gateway/AS.MarketFilterStatus.txt").toPath()), StandardCharsets.UTF_8);
    }

    /** The window showing the text, or null. */
    static Window shown(String text) throws Exception
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.onEdt(() -> Desk.texts(w)).contains(text))
                return w;
        return null;
    }

    /** Clicks the tree's row of those labels. */
    static void select(String... labels) throws Exception
    {
        desk.waitFor(String.join(" > ", labels), () -> Controls.clickRow(tree, labels));
    }

    @Test
    public void a_theTreeShowsEachNodesFilters() throws Exception
    {
        Desk.onEdt(() -> { Controls.click(tree, tree.getRowBounds(0)); return null; });
        desk.waitFor("the member's orders per second", () -> "10/1".equals(cell(GENERAL, PER_SEC, "OrdersPerSeconds")));
        desk.waitFor("the member's instrument order size", () -> "100".equals(cell("Instrument", SIZE, "MaxOrderSize")));
        Desk.onEdt(() -> { Controls.click(tree, tree.getRowBounds(1)); return null; });
        desk.waitFor("the group's order size", () -> "200".equals(cell(GENERAL, SIZE, "MaxOrderSize")));
        Desk.onEdt(() -> { Controls.click(tree, tree.getRowBounds(0)); return null; });
        desk.waitFor("the member's order size again", () -> "1000".equals(cell(GENERAL, SIZE, "MaxOrderSize")));
    }

    /** Whether the first row's cell of the column is drawn as a change not yet sent (yellow, unselected). */
    static boolean marked(JTable t, String header) throws Exception
    {
        return Desk.onEdt(() -> {
            int c = Controls.column(t, header);
            return java.awt.Color.YELLOW.equals(t.getCellRenderer(0, c)
                .getTableCellRendererComponent(t, t.getValueAt(0, c), false, false, 0, c).getBackground());
        });
    }

    /** Whether the tree's popup on the row offers Update (the popup closed again). */
    static boolean canUpdate(int row) throws Exception
    {
        Desk.onEdt(() -> { Controls.click(tree, tree.getRowBounds(row), MouseEvent.BUTTON3, 1); return null; });
        desk.waitFor("the tree's popup", () -> Controls.popupItem("Update") != null);
        return Desk.onEdt(() -> {
            boolean enabled = Controls.popupItem("Update").isEnabled();
            Controls.popupItem("Update").getParent().setVisible(false);
            return enabled;
        });
    }

    @Test
    public void a_theGroupShowsItsUsersAndTheirClients() throws Exception
    {
        desk.waitFor("the group's user and the user's client", () -> Controls.row(tree, "Desk Traders", "Trader", "CUST01") != null);
        assertTrue(Desk.onEdt(() -> Controls.row(tree, "Desk Traders", "New Trader")) != null);
    }

    @Test
    public void b_aLimitChangedAndUpdatedIsKeptByTheService() throws Exception
    {
        Desk.onEdt(() -> { Controls.click(tree, tree.getRowBounds(0)); return null; });
        desk.waitFor("the member's order size", () -> "1000".equals(cell(GENERAL, SIZE, "MaxOrderSize")));
        assertFalse(marked(tab(GENERAL, SIZE), "MaxOrderSize"));
        type(tab(GENERAL, SIZE), "MaxOrderSize", "1500");
        assertTrue("the change not yet sent is marked", marked(tab(GENERAL, SIZE), "MaxOrderSize"));
        assertTrue(canUpdate(0));
        update(0);
        desk.waitFor("the service's new limit", () -> filters().contains("EntityType=1;Entity=Company;Market=BB;PositionType=0;FilterStatus=1;MaxOrderSize=1500"));
        desk.waitFor("the new limit shown", () -> "1500".equals(cell(GENERAL, SIZE, "MaxOrderSize")));
        desk.waitFor("nothing left to update", () -> !canUpdate(0));
        assertFalse(marked(tab(GENERAL, SIZE), "MaxOrderSize"));
    }

    @Test
    public void b_anOrdersPerSecondLimitSetInItsPopupIsKeptByTheService() throws Exception
    {
        JTable t = tab(GENERAL, PER_SEC);
        Desk.onEdt(() -> { Controls.click(t, t.getCellRect(0, Controls.column(t, "OrdersPerSeconds"), true)); return null; });
        desk.waitFor("the orders per second popup", () -> shownOf("unnamed.OrdersPerSecondPopup") != null);
        Desk.onEdt(() -> {
            Window popup = shownOf("unnamed.OrdersPerSecondPopup");
            Controls.type((JTextField) Desk.find(popup, JTextField.class.getName()).get(0), "20");
            Controls.type((JTextField) Desk.find(popup, JTextField.class.getName()).get(1), "2");
            Desk.click(Desk.button(popup, "OK"));
            return null;
        });
        update(0);
        desk.waitFor("the service's new orders per second", () -> filters().contains("FilterID=1;MarketName=BB;SubMarketEx=;InstrumentID=0;"
            + "ConfigType=1;ProductType=;Category=;OrderType=0;EntityType=1;Entity=Company;Market=BB;PositionType=0;FilterStatus=1;NroOrders=20;Seconds=2"));
        desk.waitFor("the new orders per second shown", () -> "20/2".equals(cell(GENERAL, PER_SEC, "OrdersPerSeconds")));
    }

    /** The showing window of that class, or null. */
    static Window shownOf(String className)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w.getClass().getName().equals(className))
                return w;
        return null;
    }

    @Test
    public void c_aLimitThatIsNoNumberIsRefused() throws Exception
    {
        JTable t = tab(GENERAL, SIZE);
        type(t, "MaxOrderSize", "12a");
        assertTrue("the cell refuses it and stays in its editor", Desk.onEdt(() -> t.isEditing()));
        Desk.onEdt(() -> { Controls.key(t.getEditorComponent(), java.awt.event.KeyEvent.VK_ESCAPE); return null; });
        assertFalse(Desk.onEdt(() -> t.isEditing()));
        assertEquals("1500", cell(GENERAL, SIZE, "MaxOrderSize"));
        assertFalse(canUpdate(0));
    }

    @Test
    public void d_aBandTheServiceRefusesIsShownWithItsReason() throws Exception
    {
        desk.waitFor("the band's low", () -> "90".equals(cell(GENERAL, PRICE, "MinPrice")));
        type(tab(GENERAL, PRICE), "MinPrice", "120");
        update(0);
        desk.waitFor("the service's reason", () -> shown("MinPrice above MaxPrice") != null);
        assertTrue(filters().contains("MinPrice#0=90;MaxPrice#0=110"));
    }

    @Test
    public void e_aClientsFilterIsKeptForItsUser() throws Exception
    {
        select("Desk Traders", "Trader", "CUST01");
        desk.waitFor("trader's client's order size", () -> "50".equals(cell(GENERAL, SIZE, "MaxOrderSize")));
        type(tab(GENERAL, SIZE), "MaxOrderSize", "60");
        update(selected());
        desk.waitFor("trader's client's limit", () -> filters().contains("EntityType=4;Entity=CUST01;UserName=trader;Market=BB;"
            + "PositionType=0;FilterStatus=1;MaxOrderSize=60"));
        // the client added to newtrader from the tree's popup: the dialog offers each client the user has not
        Controls.popup(desk, tree, () -> tree.getPathBounds(Controls.row(tree, "Desk Traders", "New Trader")), "Add Client");
        desk.waitFor("the clients offered", () -> offering("CUST01") != null);
        Desk.onEdt(() -> {
            Controls.choose((JComboBox<?>) Desk.find(offering("CUST01"), JComboBox.class.getName()).get(0), "CUST01");
            Desk.click(Desk.button((java.awt.Container) offering("CUST01"), "OK"));
            return null;
        });
        // the client new to the user, marked until it is updated
        select("Desk Traders", "New Trader", "CUST01 *");
        // its own row: the table's popup Add, the market picked in the row's market cell
        JTable t = tab(GENERAL, SIZE);
        Controls.popup(desk, t.getParent().getParent(), () -> new java.awt.Rectangle(4, 30, 8, 8), "Add");
        desk.waitFor("the row's market cell", () -> Desk.onEdt(() -> t.getEditorComponent() instanceof JComboBox));
        Desk.onEdt(() -> {
            JComboBox<?> markets = (JComboBox<?>) t.getEditorComponent();
            for (int i = 0; i < markets.getItemCount(); i++)
                if (String.valueOf(markets.getItemAt(i)).startsWith("BB"))
                    Controls.choose(markets, String.valueOf(markets.getItemAt(i)));
            return null;
        });
        type(t, "MaxOrderSize", "70");
        update(selected());
        desk.waitFor("newtrader's client's limit", () -> filters().contains("EntityType=4;Entity=CUST01;UserName=newtrader;"
            + "Market=BB;PositionType=0;FilterStatus=1;MaxOrderSize=70"));
        assertTrue(filters().contains("UserName=trader;Market=BB;PositionType=0;FilterStatus=1;MaxOrderSize=60"));
        select("Desk Traders", "Trader", "CUST01");
        desk.waitFor("trader's client's order size kept", () -> "60".equals(cell(GENERAL, SIZE, "MaxOrderSize")));
    }

    /** The showing message whose choice (a combo box) offers that text, or null. */
    static Window offering(String text)
    {
        for (Window w : Window.getWindows())
            for (Component c : Desk.find(w, JComboBox.class.getName()))
                for (int i = 0; w.isShowing() && !Desk.find(w, javax.swing.JOptionPane.class.getName()).isEmpty()
                                && i < ((JComboBox<?>) c).getItemCount(); i++)
                    if (text.equals(((JComboBox<?>) c).getItemAt(i)))
                        return w;
        return null;
    }
}
