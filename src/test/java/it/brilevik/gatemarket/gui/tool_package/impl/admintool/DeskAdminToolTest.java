package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The desk admin tool as its user (admin) reaches it, through the tool's controls: Tools > Tools Admin Console shows
 * the gateway stand-in's members, their groups and users in its tree; a user added from a group's Users row (Add User,
 * the user form typed, OK) is kept at the stand-in and shows in the tree; a user form whose password is too short is
 * refused and sends nothing. A member's portfolio added (its Portfolios row's Add Portfolio), operator added (Add
 * Operator, Enter in its description) and customer changed (the Customers list's Modify Customer) are kept at the stand-in and listed; a
 * portfolio is read back by the toolbar's Refresh; a portfolio of an id the member holds is refused with the
 * stand-in's reason; an operator form left by Enter on its Cancel sends nothing. A market's counterparty added (Manage
 * Counterparties, Add Firm) is kept and listed. Connection
 * Monitoring lists the members' market contexts, and a context's recovery attempts typed in its cell are kept. A
 * market's data connection changed (Modify Dsconn) is kept and listed. A user's portfolios picked (Select Portfolio)
 * are kept and shown in the user's details after a Refresh. A customer added and made another's parent (Add Parent To
 * Customer; the parent typed, its first letters completing it, a letter that starts no customer refused) is kept and listed after a Refresh; a customer removed (Remove Customer, Yes) is gone from the stand-in and the
 * list, and the window takes clicks again. A market's no global cancellation group added is kept and listed; one
 * already listed is refused with the stand-in's reason. A member's trading connection changed is kept and shown; one
 * for an unknown member is refused. A market's trader group added on a member (Manage Trader Groups; its tree shows the members by name) is kept and
 * shown; one the member holds is refused. A user cut and pasted on another group's Users row moves there, at the
 * stand-in and in the tree, with no fault logged, and the toolbar's Back then shows the row visited before the user's.
 * A group's Select Tools (its Tools row) shows the tools on their
 * environment's tab, the group's ticked; a tool ticked there and OK is kept at the stand-in and listed in the Tools pane;
 * a tool ticked with both its markets is kept on both and shown so when Select Tools opens again, and a market unticked
 * is taken away.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeskAdminToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window admin;

    static final String GTABLE = "it.brilevik.gatemarket.gui.ui.table.GTable";

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("admin", "admin", "MEMBER1");
        desk.waitForStart("Tools", "Tools Admin Console");
        admin = desk.open("Tools", "Tools Admin Console");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    static JTree tree() throws Exception
    {
        return Desk.onEdt(() -> (JTree) Desk.find(admin, JTree.class.getName()).get(0));
    }

    /** The tree's shown row of those labels (opened on the way); null while it shows none. */
    static TreePath node(String... labels) throws Exception
    {
        JTree tree = tree();
        return Desk.onEdt(() -> Controls.row(tree, labels));
    }

    /** The tree's node shown at that row (a new one once Refresh has loaded the tree again), or null. */
    static Object shownNode(String... labels) throws Exception
    {
        TreePath p = node(labels);
        return p == null ? null : p.getLastPathComponent();
    }

    /** Clicks the tree's row of those labels, once the tree shows it. */
    static void click(String... labels) throws Exception
    {
        JTree tree = tree();
        desk.waitFor("the row " + String.join(" > ", labels), () -> Controls.clickRow(tree, labels));
    }

    /** Clicks the tree's row, right-clicks it and clicks its popup menu's item of that text. */
    static void popup(String item, String... labels) throws Exception
    {
        click(labels);
        JTree tree = tree();
        Controls.popup(desk, tree, () -> tree.getPathBounds(Controls.row(tree, labels)), item);
    }

    /** Right-clicks the table's row and clicks its popup menu's item of that text. */
    static void popup(JTable table, int row, String item) throws Exception
    {
        Controls.popup(desk, table, () -> table.getCellRect(row, 0, true), item);
    }

    /** The cells of the showing tables of the window, one ';' after each. */
    static String shown(Window in) throws Exception
    {
        return Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (Component t : Desk.find(in, JTable.class.getName()))
                if (t.isShowing())
                    b.append(Controls.cells((JTable) t));
            return b.toString();
        });
    }

    /** The showing table of that class under the component, the n-th of them. */
    static JTable table(Component in, String className, int n) throws Exception
    {
        return Desk.onEdt(() -> (JTable) Desk.find(in, className).stream().filter(Component::isShowing).skip(n).findFirst().orElse(null));
    }

    /** The showing table of the panel of that class in the tool's window, once it shows. */
    static JTable panelTable(String panel, int n) throws Exception
    {
        desk.waitFor(panel, () -> Desk.find(admin, panel).stream().anyMatch(Component::isShowing));
        return table(Desk.onEdt(() -> Desk.find(admin, panel).stream().filter(Component::isShowing).findFirst().get()), GTABLE, n);
    }

    static String table(String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/" + name + ".txt").toPath()), StandardCharsets.UTF_8);
    }

    static String users() throws Exception
    {
        return table("System.MemberUsers");
    }

    /** Types the texts in the form's text fields in order and clicks its OK. */
    static void fill(JDialog form, String... texts) throws Exception
    {
        Desk.onEdt(() -> {
            List<Component> fields = Desk.find(form, JTextField.class.getName());
            for (int i = 0; i < texts.length; i++)
                Controls.type((JTextField) fields.get(i), texts[i]);
            return null;
        });
        ok(form);
    }

    /** Clicks the form's OK once it is enabled (later: a refused form shows its modal message from the click). */
    static void ok(JDialog form) throws Exception
    {
        desk.waitFor("OK enabled", () -> Desk.button(form, "OK").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(form, "OK")));
    }

    /** Clicks the OK of the message that shows the text, once it shows. */
    static void dismiss(String text) throws Exception
    {
        desk.waitFor("the message " + text, () -> dialog(text) != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(dialog(text), "OK")); return null; });
    }

    /** Clicks the toolbar's Refresh and waits for the tree loaded anew (its row of those labels a new node). */
    static void refresh(String... labels) throws Exception
    {
        Object before = shownNode(labels);
        Desk.onEdt(() -> press("Refresh"));
        desk.waitFor("the tree loaded anew", () -> shownNode(labels) != null && shownNode(labels) != before);
    }

    /** Clicks the showing toolbar buttons of that tooltip; true. Call on the event thread. */
    static boolean press(String tooltip)
    {
        for (Component c : Desk.find(admin, javax.swing.AbstractButton.class.getName()))
            if (c.isShowing() && tooltip.equals(((javax.swing.JComponent) c).getToolTipText()))
                Desk.click(((javax.swing.AbstractButton) c));
        return true;
    }

    static JDialog titled(String title) throws Exception
    {
        return titled(desk, title);
    }

    /** The showing dialog of that title, once the desk shows it. */
    static JDialog titled(Desk desk, String title) throws Exception
    {
        desk.waitFor(title, () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return true;
            return false;
        });
        return Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            return null;
        });
    }

    /** The showing dialog that shows the text, or null. */
    static JDialog dialog(String text) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && Desk.texts((Container) w).contains(text))
                    return (JDialog) w;
            return null;
        });
    }

    /** Adds a user to CLR01's OPERATORS group: its Users row's Add User, the id and password typed, OK. */
    static void addUser(String id, String password) throws Exception
    {
        popup("Add User", "CLR01", "OPERATORS", "Users");
        desk.waitFor("the user form", () -> dialog("Confirm Password") != null);
        JDialog form = dialog("Confirm Password");
        Desk.onEdt(() -> {
            Controls.type((JTextField) Desk.find(form, JTextField.class.getName()).get(0), id);
            for (Component c : Desk.find(form, JPasswordField.class.getName()))
                Controls.type((JPasswordField) c, password);
            return null;
        });
        ok(form);
    }

    @Test
    public void aListsMembersGroupsAndUsers() throws Exception
    {
        desk.waitFor("the members", () -> node("MEMBER1") != null && node("CLR01", "OPERATORS", "Users", "clearer") != null);
    }

    @Test
    public void bAUserAddedIsKept() throws Exception
    {
        addUser("newop", "password1");
        desk.waitFor("the user kept", () -> users().contains("Group=OPERATORS;User=newop;"));
        desk.waitFor("the user in the tree", () -> node("CLR01", "OPERATORS", "Users", "newop") != null);
    }

    @Test
    public void cAShortPasswordIsRefused() throws Exception
    {
        String before = users();
        addUser("shortpw", "short");
        dismiss("Password must be at least 8 characters");
        assertEquals(before, users());
    }

    @Test
    public void dAPortfolioAddedIsKeptAndReadBack() throws Exception
    {
        popup("Add Portfolio", "MEMBER1", "Portfolios");
        fill(titled("Folio Add"), "EQUITY", "Equity book");
        desk.waitFor("the portfolio kept", () -> table("System.Members").contains("EQUITY\u001cEquity book\u001d"));
        desk.waitFor("the portfolio listed", () -> shown(admin).contains("EQUITY;Equity book;"));
        // read back from the member's row by Refresh
        refresh("MEMBER1");
        click("MEMBER1");
        click("MEMBER1", "Portfolios");
        desk.waitFor("the portfolio read back", () -> shown(admin).contains("EQUITY;Equity book;"));
    }

    @Test
    public void eAPortfolioOfAHeldIdIsRefused() throws Exception
    {
        String before = table("System.Members");
        popup("Add Portfolio", "MEMBER1", "Portfolios");
        fill(titled("Folio Add"), "EQUITY", "Another book");
        dismiss("Portfolio EQUITY already exists");
        assertEquals(before, table("System.Members"));
    }

    @Test
    public void fAnOperatorAddedIsKept() throws Exception
    {
        click("MEMBER1", "Operators");
        desk.waitFor("the member's operator", () -> shown(admin).contains("OP01;"));
        popup("Add Operator", "MEMBER1", "Operators");
        JDialog form = titled("Operator Add");
        List<Component> fields = Desk.onEdt(() -> Desk.find(form, JTextField.class.getName()));
        Desk.onEdt(() -> { Controls.type(fields.get(0), "OP02"); return null; });
        // Enter acts in the text field that has the focus
        desk.waitFor("the focus in the description", () -> Desk.onEdt(() -> {
            if (!fields.get(1).isFocusOwner())
            {
                form.toFront();
                fields.get(1).requestFocus();
            }
            return fields.get(1).isFocusOwner();
        }));
        Desk.onEdt(() -> { Controls.enter(fields.get(1), "Equity desk operator"); return null; });
        desk.waitFor("the operator kept", () -> table("System.MarketOperators").contains("OperatorName=OP02;OperatorDescription=Equity desk operator"));
        desk.waitFor("the operator listed", () -> shown(admin).contains("OP02;Equity desk operator;"));
    }

    @Test
    public void fbAnOperatorFormLeftByEnterOnCancelSendsNothing() throws Exception
    {
        String before = table("System.MarketOperators");
        popup("Add Operator", "MEMBER1", "Operators");
        JDialog form = titled("Operator Add");
        Desk.onEdt(() -> {
            Controls.type(Desk.find(form, JTextField.class.getName()).get(0), "OP03");
            Controls.key(Desk.button(form, "Cancel"), KeyEvent.VK_ENTER, '\n');
            return null;
        });
        desk.waitFor("the form closed", () -> !Desk.onEdt(form::isShowing));
        assertEquals(before, table("System.MarketOperators"));
    }

    @Test
    public void gACustomerChangedIsKept() throws Exception
    {
        click("MEMBER1", "Customers");
        JTable customers = panelTable("unnamed.CustomerPanel", 0);
        popup(customers, 0, "Modify Customer");
        fill(titled("Customer Modify"), "CUST01", "Main customer");
        desk.waitFor("the customer kept", () -> table("System.Members").contains("CUST01\u001cMain customer\u001d"));
        desk.waitFor("the customer listed", () -> Controls.cells(customers).contains("CUST01;Main customer;"));
    }

    @Test
    public void hACounterpartyAddedIsKeptAndListed() throws Exception
    {
        popup("Manage Counterparties", "BB");
        JDialog dialog = titled("Manage Counterparties. Market: BB");
        JTable firms = table(dialog, GTABLE, 0);
        desk.waitFor("the market's firms", () -> firms.getRowCount() == 2);
        popup(firms, 0, "Add Firm");
        fill(titled("Add Counterparty"), "7", "CLR01", "Clearing Member One");
        desk.waitFor("the firm kept", () -> table("System.MarketFirms").contains("MarketName=BB;FirmID=7;MktMemberID=CLR01;MktMemberDescription=Clearing Member One"));
        desk.waitFor("the firm listed", () -> Controls.cells(firms).contains("CLR01;Clearing Member One;"));
    }

    @Test
    public void iConnectionMonitoringListsContextsAndKeepsRecoveryAttempts() throws Exception
    {
        click("Connection Monitoring");
        String panel = "it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring.ConnectionMonitoringPanel";
        desk.waitFor("the contexts", () -> Desk.find(admin, panel).stream().anyMatch(Component::isShowing)
            && table(admin, "unnamed.EditableColumnTable", 0).getRowCount() == 3);
        JTable contexts = table(admin, "unnamed.EditableColumnTable", 0);
        assertTrue(Desk.onEdt(() -> Desk.texts((Container) Desk.find(admin, panel).get(0))).contains("Connected:"));
        // MTA's recovery attempts cell double-clicked, 7 typed and Enter
        Desk.onEdt(() -> {
            int row = -1;
            for (int r = 0; r < contexts.getRowCount(); r++)
                for (int c = 0; c < contexts.getColumnCount(); c++)
                    row = "MTA".equals(contexts.getValueAt(r, c)) ? r : row;
            Controls.click(contexts, contexts.getCellRect(row, Controls.column(contexts, "RecoveryAttempts"), true), MouseEvent.BUTTON1, 2);
            return null;
        });
        desk.waitFor("the cell's editor", () -> contexts.isEditing());
        Desk.onEdt(() -> { Controls.enter((JTextField) contexts.getEditorComponent(), "7"); return null; });
        desk.waitFor("the recovery attempts kept", () -> table("System.MemberMarketContextStatusEx").contains("GKXContextName=MTA_MEMBER1_TRX;"
            + "ServerName=GATEWAY;Service=Trading Service;ServiceServer=GATEWAY;AdminContext=1;Manager=1;Metamarket=MTA;Status=Not Connected;TimeStamp=09:00:00;RecoveryAttempts=7"));
    }

    @Test
    public void jADataConnectionChangedIsKept() throws Exception
    {
        // the market's row clicked (after another: a click on the selected row shows nothing anew)
        desk.waitFor("the market's connections", () -> Controls.clickRow(tree(), "MEMBER1") && Controls.clickRow(tree(), "BB")
            && Desk.find(admin, "unnamed.ConnectionsPanel").stream().anyMatch(Component::isShowing));
        JTable connections = panelTable("unnamed.ConnectionsPanel", 1);
        desk.waitFor("the connection's user", () -> Controls.cells(connections).contains("dsuser"));
        popup(connections, 0, "Modify Dsconn");
        // the default server offered among the market's available servers, the saved one picked
        JDialog form = titled("Dsconn Modify");
        assertEquals("GATEWAY", Desk.onEdt(() -> ((JComboBox) Desk.find(form, JComboBox.class.getName()).get(0)).getSelectedItem()));
        fill(form, "dsadmin");
        // OK asks first; Yes sends it and gives the window back
        String question = "The change takes effect once the context is reloaded";
        desk.waitFor("the question", () -> dialog(question) != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(dialog(question), "Yes")); return null; });
        desk.waitFor("the connection kept", () -> table("System.DSMarketConnections").contains("ConnectionID=DS1;ConnectionDescription=Bond board data feed;"
            + "DefaultServer=GATEWAY;UserName=dsadmin"));
        desk.waitFor("the connection listed", () -> Controls.cells(connections).contains("dsadmin"));
        desk.waitFor("the window usable", () -> Desk.onEdt(admin::isEnabled));
    }

    @Test
    public void kAUsersPortfoliosAreKeptAndReadBack() throws Exception
    {
        String[] clearer = { "CLR01", "OPERATORS", "Users", "clearer" };
        popup("Add Portfolio", "CLR01", "Portfolios");
        fill(titled("Folio Add"), "CLRBOOK", "Clearing book");
        desk.waitFor("the portfolio listed", () -> shown(admin).contains("CLRBOOK;Clearing book;"));
        popup("Select Portfolio", clearer);
        JDialog form = titled("Usrfolios Modify");
        Desk.onEdt(() -> {
            JList list = (JList) Desk.find(form, JList.class.getName()).get(0);
            Controls.click(list, list.getCellBounds(0, 0));
            Desk.click(Desk.button(form, "OK"));
            return null;
        });
        desk.waitFor("the user's portfolios kept", () -> table("System.UserPortfolioAdmin").contains("RequestedMember=CLR01;UserName=clearer;PortfolioList=CLRBOOK,"));
        refresh(clearer);
        // the user's details opened in full (Tools Expand), clicked again until the user's portfolios (asked after its row) have come
        desk.waitFor("the user's portfolios read back", () -> Controls.clickRow(tree(), "CLR01", "OPERATORS", "Users")
            && Controls.clickRow(tree(), clearer) && press("Tools Expand") && shown(admin).contains("CLRBOOK"));
    }

    @Test
    public void lACustomersParentIsKeptAndReadBack() throws Exception
    {
        popup("Add Customer", "MEMBER1", "Customers");
        fill(titled("Customer Add"), "CUSTP", "Parent customer");
        desk.waitFor("the customer kept", () -> table("System.Members").contains("CUSTP\u001cParent customer\u001d"));
        JTable customers = panelTable("unnamed.CustomerPanel", 0);
        desk.waitFor("both customers listed", () -> customers.getRowCount() == 2);
        popup(customers, Desk.onEdt(() -> Controls.row(customers, customers.getColumnName(0), "CUST01")), "Add Parent To Customer");
        JDialog form = titled("Manage Customer Parent");
        // the parent typed: its id's first letters complete it, and a letter that starts no customer is refused
        JComboBox parents = Desk.onEdt(() -> (JComboBox) Desk.find(form, JComboBox.class.getName()).get(0));
        Desk.onEdt(() -> { Controls.type(parents, "custpq"); return null; });
        assertEquals("CUSTP", Desk.onEdt(() -> ((JTextField) parents.getEditor().getEditorComponent()).getText()));
        ok(form);
        desk.waitFor("the parent kept", () -> table("CS.MemberSubCustomer").contains("RequestedMember=MEMBER1;Customer=CUSTP;SubCustomer=CUST01"));
        refresh("MEMBER1");
        click("MEMBER1");
        click("MEMBER1", "Customers");
        desk.waitFor("the parent read back", () -> {
            JTable shown = table(admin, GTABLE, 0);
            int row = Controls.row(shown, shown.getColumnName(0), "CUST01");
            return row >= 0 && Controls.cells(shown).contains("CUST01;Main customer;CUSTP;");
        });
    }

    @Test
    public void lbACustomerRemovedIsGoneAndTheWindowUsable() throws Exception
    {
        click("MEMBER1", "Customers");
        JTable customers = panelTable("unnamed.CustomerPanel", 0);
        desk.waitFor("both customers listed", () -> customers.getRowCount() == 2);
        int row = Desk.onEdt(() -> Controls.row(customers, customers.getColumnName(0), "CUSTP"));
        Desk.onEdt(() -> { Controls.click(customers, customers.getCellRect(row, 0, true), MouseEvent.BUTTON1, 1); return null; });
        popup(customers, row, "Remove Customer");
        desk.waitFor("the question", () -> dialog("Delete?") != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(dialog("Delete?"), "Yes")); return null; });
        desk.waitFor("the customer removed", () -> !table("System.Members").contains("CUSTP\u001c"));
        desk.waitFor("the customer no longer listed", () -> customers.getRowCount() == 1 && Controls.row(customers, customers.getColumnName(0), "CUSTP") < 0);
        assertTrue(Desk.onEdt(admin::isEnabled));
    }

    /** The market's Manage No Global Cancellation Groups dialog's table, once it lists n groups. */
    static JTable groups(int n) throws Exception
    {
        JTable table = table(titled("Manage No Global Cancellation Groups. Market: BB"), GTABLE, 0);
        desk.waitFor(n + " groups listed", () -> table.getRowCount() == n);
        return table;
    }

    /** Adds the group from the groups table's Add Instrument Group form. */
    static void addGroup(JTable table, String group) throws Exception
    {
        popup(table, 0, "Add Instrument Group");
        desk.waitFor("the group form", () -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof unnamed.InstrumentGroupDialog && w.isShowing()));
        fill(Desk.onEdt(() -> (JDialog) java.util.Arrays.stream(Window.getWindows())
            .filter(w -> w instanceof unnamed.InstrumentGroupDialog && w.isShowing()).reduce((a, b) -> b).get()), group);
    }

    @Test
    public void mANoGlobalCancellationGroupAddedIsKeptAndListed() throws Exception
    {
        popup("Manage No Global Cancellation Groups", "BB");
        addGroup(groups(1), "CORP");
        desk.waitFor("the group kept", () -> table("System.NoGlobalCancellationInstrumentGroups").contains("MarketID=1;InstrumentGroup=CORP"));
        JTable listed = groups(2);
        desk.waitFor("the group listed", () -> Controls.cells(listed).contains("CORP;"));
    }

    @Test
    public void nAGroupAlreadyListedIsRefusedWithTheReason() throws Exception
    {
        addGroup(groups(2), "GOVT");
        dismiss("Already exists");
        groups(2);
    }

    /** The member's connections view (its Member Mkt Conn row clicked): its available servers and connections tables. */
    static JTable[] memberConnections() throws Exception
    {
        click("MEMBER1");
        click("MEMBER1", "Member Mkt Conn");
        return new JTable[] { panelTable("unnamed.MemberConnectionsPanel", 0), panelTable("unnamed.MemberConnectionsPanel", 1) };
    }

    @Test
    public void oAMembersConnectionsAreShownAndAChangedOneKept() throws Exception
    {
        JTable[] tables = memberConnections();
        desk.waitFor("the member's servers and connection", () -> Controls.cells(tables[0]).equals("BB;GATEWAY;")
            && Controls.cells(tables[1]).startsWith("TRX1;Bond board trading;First Member;trader;Conn Automatic Activation Type;trxuser;"));
        popup(tables[1], 0, "Modify Trxconn");
        fill(titled("Conn Modify"), "1", "MEMBER1", "trader", "BACKUP", "trxadmin", "secret12");
        desk.waitFor("the connection kept", () -> table("System.TRXMarketConnections").contains("ActivationType=1;RequestedMember=MEMBER1;"
            + "Member=MEMBER1;Operators=trader;DefaultServer=BACKUP;UserName=trxadmin"));
        // the member's connections shown anew (its rows clicked again until the stand-in's answer has come)
        desk.waitFor("the changed connection shown", () -> Controls.clickRow(tree(), "MEMBER1") && Controls.clickRow(tree(), "MEMBER1", "Member Mkt Conn")
            && shown(admin).contains(";trxadmin;secret12;BACKUP;"));
    }

    @Test
    public void pAConnectionOfAnUnknownMemberIsRefused() throws Exception
    {
        String before = table("System.TRXMarketConnections");
        popup(memberConnections()[1], 0, "Modify Trxconn");
        fill(titled("Conn Modify"), "1", "NOSUCH", "trader", "GATEWAY", "trxuser", "secret12");
        dismiss("No member NOSUCH");
        assertEquals(before, table("System.TRXMarketConnections"));
    }

    /** The trader groups dialog's members tree, CLR01's row (shown by its name) clicked; the member's trader groups table once it shows. */
    static JTable traderGroups(JDialog dialog) throws Exception
    {
        JTree members = Desk.onEdt(() -> (JTree) Desk.find(dialog, JTree.class.getName()).get(0));
        desk.waitFor("CLR01 clicked", () -> Controls.clickRow(members, "Clearing Member One"));
        desk.waitFor("the member's trader groups", () -> Desk.find(dialog, "unnamed.TraderGroupViews").stream().anyMatch(Component::isShowing));
        return table(Desk.find(dialog, "unnamed.TraderGroupViews").get(0), GTABLE, 0);
    }

    /** The member's Add Trader Group form (its popup on CLR01's row, shown by its name): the name and a priority typed, OK. */
    static void addTraderGroup(JDialog dialog, String name) throws Exception
    {
        JTree members = Desk.onEdt(() -> (JTree) Desk.find(dialog, JTree.class.getName()).get(0));
        Controls.popup(desk, members, () -> members.getPathBounds(Controls.row(members, "Clearing Member One")), "Add Trader Group");
        JDialog form = titled("Add Trader Group");
        Desk.onEdt(() -> {
            Controls.type((JTextField) Desk.find(form, JTextField.class.getName()).get(0), name);
            Controls.type((JTextField) Desk.find(form, "it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField").get(0), "3");
            return null;
        });
        ok(form);
    }

    @Test
    public void qATraderGroupAddedIsKeptAndShown() throws Exception
    {
        popup("Manage Trader Groups", "BB");
        JDialog dialog = titled("Manage Trader Groups. Market: BB");
        JTree members = Desk.onEdt(() -> (JTree) Desk.find(dialog, JTree.class.getName()).get(0));
        desk.waitFor("the members' tree shown in full", () -> members.getRowCount() > 1
            && members.getParent().getWidth() >= members.getPreferredSize().width);
        JTable groups = traderGroups(dialog);
        assertTrue(Desk.onEdt(() -> Desk.find(dialog, "unnamed.TraderGroupViews").get(0).getWidth() >= 400));
        desk.waitFor("the member's group", () -> Controls.cells(groups).startsWith("CLRDESK;"));
        addTraderGroup(dialog, "TGNEW");
        desk.waitFor("the group kept", () -> table("System.MemberTraderGroup").contains("RequestedMember=CLR01;MarketName=BB;TraderGroup=TGNEW;"));
        dismiss("Trader Group Creation Accepted");
        desk.waitFor("the group shown", () -> Controls.cells(table(Desk.find(dialog, "unnamed.TraderGroupViews").get(0), GTABLE, 0)).contains("TGNEW;3;"));
    }

    @Test
    public void rATraderGroupTheMemberHoldsIsRefused() throws Exception
    {
        JDialog dialog = titled("Manage Trader Groups. Market: BB");
        traderGroups(dialog);
        String before = table("System.MemberTraderGroup");
        addTraderGroup(dialog, "TGNEW");
        dismiss("Trader Group Creation Failed: Trader group TGNEW already exists");
        assertEquals(before, table("System.MemberTraderGroup"));
        Desk.onEdt(() -> { dialog.dispose(); return null; });
    }

    @Test
    public void sAUserCutAndPastedOnAnotherGroupMovesThere() throws Exception
    {
        popup("Add Group", "CLR01", "Groups");
        fill(titled("Group Add"), "DESK2", "Second desk");
        desk.waitFor("the group in the tree", () -> node("CLR01", "DESK2", "Users") != null);
        popup("Cut User", "CLR01", "OPERATORS", "Users", "clearer");
        String err = Desk.errWhile(() -> {
            popup("Paste User clearer", "CLR01", "DESK2", "Users");
            desk.waitFor("the user moved", () -> users().contains("Member=CLR01;Group=DESK2;User=clearer;"));
            desk.waitFor("the user under the group", () -> node("CLR01", "DESK2", "Users", "clearer") != null
                && node("CLR01", "OPERATORS", "Users", "clearer") == null);
            // the move's answer handled in full before the tree is loaded anew, and the user read back under its group
            refresh("CLR01");
            desk.waitFor("the user read back under the group", () -> node("CLR01", "DESK2", "Users", "clearer") != null);
            return null;
        });
        // no user's scope was edited: the answer has no scope dialog to reset
        assertFalse(err, err.contains("\tat "));
    }

    /** Change Scope on a user of a member with groups: the scope dialog lists the member's groups, their users under them. */
    @Test
    public void saChangeScopeListsTheMembersGroupsAndTheirUsers() throws Exception
    {
        popup("Change Scope", "CLR01", "DESK2", "Users", "clearer");
        JDialog dialog = titled("Scope Change");
        JTree groups = Desk.onEdt(() -> (JTree) Desk.find(dialog, JTree.class.getName()).get(0));
        desk.waitFor("the group's user", () -> Desk.onEdt(() -> Controls.row(groups, "DESK2", "clearer")) != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(dialog, "Cancel")); return null; });
        assertTrue(Desk.onEdt(admin::isEnabled));
    }

    /** Back after a user moved to another group (Cut User, Paste User) shows the row visited before the user's. */
    @Test
    public void sbBackAfterAUserMovedShowsTheRowVisitedBefore() throws Exception
    {
        click("CLR01", "OPERATORS");
        popup("Cut User", "CLR01", "OPERATORS", "Users", "newop");
        popup("Paste User newop", "CLR01", "DESK2", "Users");
        desk.waitFor("the user moved", () -> node("CLR01", "DESK2", "Users", "newop") != null
            && node("CLR01", "OPERATORS", "Users", "newop") == null);
        Desk.onEdt(() -> press("BACK_BUTTON_TOOLTIP"));
        assertEquals(String.valueOf(node("CLR01", "OPERATORS")), Desk.onEdt(() -> String.valueOf(tree().getSelectionPath())));
    }

    /** The rows of the showing tool tree under the component (Select Tools' tab, the Tools pane), its check box where one is drawn (a market's in its column). */
    static String toolRows(Component in) throws Exception
    {
        JTable t = table(in, TreeTable.class.getName(), 0);
        JTree rows = Desk.onEdt(() -> ((TreeTable) t).getTree());
        return Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (int r = 0; r < rows.getRowCount(); r++)
            {
                Component c = rows.getCellRenderer().getTreeCellRendererComponent(rows, rows.getPathForRow(r).getLastPathComponent(), false, false, false, r, false);
                // a market's row: its check box in the markets column
                if (!(c instanceof JCheckBox) && t.getColumnCount() > 3)
                    c = t.prepareRenderer(t.getCellRenderer(r, 3), r, 3);
                b.append(c instanceof JCheckBox ? (((JCheckBox) c).isSelected() ? "[x] " : "[ ] ") + ((JCheckBox) c).getText()
                    : Controls.text(rows, rows.getPathForRow(r))).append('|');
            }
            return b.toString();
        });
    }

    @Test
    public void tAToolTickedInSelectToolsIsKeptAndListed() throws Exception
    {
        popup("Select Tools", "CLR01", "OPERATORS", "Tools");
        JDialog form = titled("Tools Modify");
        // the catalogue on its environment's tab, the group's tools ticked
        assertEquals("TraderPath", Desk.onEdt(() -> {
            JTabbedPane tabs = (JTabbedPane) Desk.find(form, JTabbedPane.class.getName()).get(0);
            return tabs.getTabCount() == 1 ? tabs.getTitleAt(0) : tabs.getTabCount() + " tabs";
        }));
        String shown = toolRows(form);
        assertTrue(shown, shown.contains("|[x] Toolbar Status|") && shown.contains("|[ ] Stop Button Alarm|"));
        // its check box clicked in the tab's table
        tick(form, "[ ] Stop Button Alarm", 0);
        assertTrue(toolRows(form).contains("|[x] Stop Button Alarm|"));
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "OK")); return null; });
        desk.waitFor("the tool kept", () -> table("System.MemberToolEx").contains("Group=OPERATORS;ToolID=5;FunctionalityLevel=0;Markets=;Readonly=0;Environment=1"));
        desk.waitFor("the tool in the group's Tools pane", () -> toolRows(admin).contains("|Stop Button Alarm|"));
    }

    /** CLR01 OPERATORS' Select Tools, its tools opened (Tools Expand) to show their markets. */
    static JDialog selectTools() throws Exception
    {
        popup("Select Tools", "CLR01", "OPERATORS", "Tools");
        JDialog form = titled("Tools Modify");
        Desk.onEdt(() -> {
            for (Component c : Desk.find(form, javax.swing.AbstractButton.class.getName()))
                if (c.isShowing() && "Tools Expand".equals(((javax.swing.JComponent) c).getToolTipText()))
                    Desk.click((javax.swing.AbstractButton) c);
            return null;
        });
        return form;
    }

    /** Clicks the check box of the row shown so in toolRows (column 0 a tool's, 3 a market's). */
    static void tick(JDialog form, String shown, int column) throws Exception
    {
        JTable tools = table(form, TreeTable.class.getName(), 0);
        int row = java.util.Arrays.asList(toolRows(form).split("\\|", -1)).indexOf(shown);
        Desk.onEdt(() -> {
            tools.scrollRectToVisible(tools.getCellRect(row, column, true));
            Controls.click(tools, column == 0 ? ((TreeTable) tools).getTree().getRowBounds(row) : tools.getCellRect(row, column, true));
            return null;
        });
    }

    @Test
    public void tbAToolTickedOnTwoMarketsIsKeptWithBoth() throws Exception
    {
        // trading ticked: both its markets with it
        JDialog form = selectTools();
        tick(form, "[ ] trading", 0);
        assertTrue(toolRows(form), toolRows(form).contains("|[x] trading|[x] BB|[x] EGX|"));
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "OK")); return null; });
        desk.waitFor("the tool kept on both", () -> table("System.MemberToolEx").contains("ToolID=50;FunctionalityLevel=0;Markets=BB\u001CEGX;"));
        JDialog again = selectTools();
        assertTrue(toolRows(again), toolRows(again).contains("|[x] trading|[x] BB|[x] EGX|"));
        // EGX unticked: taken away
        tick(again, "[x] EGX", 3);
        Desk.onEdt(() -> { Desk.click(Desk.button(again, "OK")); return null; });
        desk.waitFor("the tool kept on BB", () -> table("System.MemberToolEx").contains("ToolID=50;FunctionalityLevel=0;Markets=BB;"));
        JDialog third = selectTools();
        assertTrue(toolRows(third), toolRows(third).contains("|[x] trading|[x] BB|[ ] EGX|"));
        Desk.onEdt(() -> { Desk.click(Desk.button(third, "Cancel")); return null; });
    }
}
