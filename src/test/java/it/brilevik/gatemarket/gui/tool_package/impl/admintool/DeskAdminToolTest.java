package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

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
 * The desk admin tool as a user reaches it: Tools > Tools Admin Console shows the gateway stand-in's members, their
 * groups and users in its tree; a user added from a group's Users node (Add User, the user form, OK) is kept at the
 * stand-in and shows in the tree; a user form whose password is too short is refused and sends nothing. A member's
 * portfolio added (its Portfolios node's Add Portfolio), operator added (Operators node's Add Operator) and customer
 * changed (the Customers list's Modify Customer) are kept at the stand-in and held by the member; a portfolio of an id the
 * member already holds is refused with the stand-in's reason. A market's counterparty added from Manage Counterparties
 * (the list's Add Firm) is kept and listed. Connection Monitoring lists the members' market contexts with their counts by
 * status, and a context's recovery attempts changed in its cell are kept. A market's data connection changed from its list
 * (Modify Dsconn) is kept and listed. A user's portfolios picked (Select Portfolio) are kept and read back by Refresh. A
 * customer added (Add Customer) and made another's parent (Add Parent To Customer) are kept and read back by Refresh.
 * A market's no global cancellation group added (Manage No Global Cancellation Groups, Add Instrument Group) is kept and
 * listed; one already listed is refused with the stand-in's reason. A user cut (Cut User) and pasted on another group's
 * Users node (Paste User) moves there, at the stand-in and in the tree, with no fault logged (no scope dialog was opened).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeskAdminToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window admin;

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

    /** The tree's node whose path of labels is that one, below the root; null while there is none. */
    static DefaultMutableTreeNode node(String... labels) throws Exception
    {
        return Desk.onEdt(() -> {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree().getModel().getRoot();
            for (String label : labels) {
                DefaultMutableTreeNode next = null;
                for (Enumeration e = node.breadthFirstEnumeration(); next == null && e.hasMoreElements();) {
                    DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                    if (n != node && label.equals(String.valueOf(n.getUserObject())))
                        next = n;
                }
                if (next == null)
                    return null;
                node = next;
            }
            return node;
        });
    }

    static String users() throws Exception
    {
        return table("System.MemberUsers");
    }

    static String table(String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/" + name + ".txt").toPath()), StandardCharsets.UTF_8);
    }

    static unnamed.Member2 member1() throws Exception
    {
        return Desk.onEdt(() -> (unnamed.Member2) node("MEMBER1").getUserObject());
    }

    /** Fills the form's text fields in order and clicks its OK. */
    static void fill(JDialog form, String... texts) throws Exception
    {
        Desk.onEdt(() -> {
            for (int i = 0; i < texts.length; i++)
                ((JTextField) Desk.find(form, JTextField.class.getName()).get(i)).setText(texts[i]);
            return null;
        });
        desk.waitFor("OK enabled", () -> Desk.button(form, "OK").isEnabled());
        javax.swing.SwingUtilities.invokeLater(() -> Desk.button(form, "OK").doClick());
    }

    static JDialog titled(String title) throws Exception
    {
        return titled(desk, title);
    }

    /** The showing dialog of that title, once the desk shows it. */
    static JDialog titled(Desk desk, String title) throws Exception
    {
        desk.waitFor(title, () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return true;
            return false;
        }));
        return Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            return null;
        });
    }

    /** Right-clicks the table's row and clicks its popup menu's item of that text. */
    static void tablePopup(javax.swing.JTable table, int row, String item) throws Exception
    {
        Desk.onEdt(() -> {
            java.awt.Rectangle r = table.getCellRect(row, 0, true);
            java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3);
            for (java.awt.event.MouseListener l : table.getMouseListeners())
                l.mousePressed(click);
            return null;
        });
        desk.waitFor("the popup", () -> Controls.popupItem(item) != null);
        Desk.onEdt(() -> { JMenuItem m = Controls.popupItem(item); m.getParent().setVisible(false); m.doClick(); return null; });
    }

    /** Clicks the toolbar's Refresh. */
    static void refresh() throws Exception
    {
        Desk.onEdt(() -> {
            for (Component c : Desk.find(admin, javax.swing.AbstractButton.class.getName()))
                for (java.awt.event.ActionListener l : ((javax.swing.AbstractButton) c).getActionListeners())
                    if (l.getClass().getSimpleName().equals("RefreshListener"))
                        ((javax.swing.AbstractButton) c).doClick();
            return null;
        });
    }

    static String cells(javax.swing.JTable table)
    {
        StringBuilder b = new StringBuilder();
        for (int r = 0; r < table.getRowCount(); r++)
            for (int c = 0; c < table.getColumnCount(); c++)
                b.append(table.getValueAt(r, c)).append(';');
        return b.toString();
    }

    static boolean holds(java.util.List items, String id)
    {
        for (Object item : items)
            if (item.toString().equals(id) || item instanceof unnamed.Folio && id.equals(((unnamed.Folio) item).getId())
                || item instanceof unnamed.Operator && id.equals(((unnamed.Operator) item).getId()))
                return true;
        return false;
    }

    /** Selects the node and clicks its popup menu's item of that text. */
    static void popup(DefaultMutableTreeNode node, String item) throws Exception
    {
        Desk.onEdt(() -> {
            JTree tree = tree();
            TreePath path = new TreePath(node.getPath());
            tree.setSelectionPath(path);
            java.awt.Rectangle r = tree.getPathBounds(path);
            java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3);
            for (java.awt.event.MouseListener l : tree.getMouseListeners())
                l.mousePressed(click);
            return null;
        });
        desk.waitFor("the popup", () -> Controls.popupItem(item) != null);
        Desk.onEdt(() -> { JMenuItem m = Controls.popupItem(item); m.getParent().setVisible(false); m.doClick(); return null; });
    }

    static JDialog dialog(String text) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && Desk.texts((Container) w).contains(text))
                    return (JDialog) w;
            return null;
        });
    }

    /** Adds a user to CLR01's OPERATORS group through the Users node's Add User and the user form. */
    static JDialog addUser(String id, String password) throws Exception
    {
        popup(node("CLR01", "OPERATORS", "Users"), "Add User");
        desk.waitFor("the user form", () -> dialog("Confirm Password") != null);
        JDialog form = dialog("Confirm Password");
        Desk.onEdt(() -> {
            ((JTextField) Desk.find(form, JTextField.class.getName()).get(0)).setText(id);
            for (Component c : Desk.find(form, JPasswordField.class.getName()))
                ((JPasswordField) c).setText(password);
            return null;
        });
        desk.waitFor("OK enabled", () -> Desk.button(form, "OK").isEnabled());
        // later: a refused form shows its modal message from the click
        javax.swing.SwingUtilities.invokeLater(() -> Desk.button(form, "OK").doClick());
        return form;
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
        desk.waitFor("the refusal", () -> dialog("Password must be at least 8 characters") != null);
        Desk.onEdt(() -> { Desk.button(dialog("Password must be at least 8 characters"), "OK").doClick(); return null; });
        assertTrue(before.equals(users()));
        assertFalse(users().contains("shortpw"));
    }

    @Test
    public void dAPortfolioAddedIsKept() throws Exception
    {
        popup(node("MEMBER1", "Portfolios"), "Add Portfolio");
        fill(titled("Folio Add"), "EQUITY", "Equity book");
        desk.waitFor("the portfolio kept", () -> table("System.Members").contains("EQUITY\u001cEquity book\u001d"));
        desk.waitFor("the portfolio held", () -> Desk.onEdt(() -> holds(member1().getFolios(), "EQUITY")));
        // and read back from the member's row by Refresh
        Object before = member1();
        refresh();
        desk.waitFor("the portfolio read back", () -> Desk.onEdt(() -> member1() != before && holds(member1().getFolios(), "EQUITY")));
    }

    @Test
    public void eAPortfolioOfAHeldIdIsRefused() throws Exception
    {
        String before = table("System.Members");
        popup(node("MEMBER1", "Portfolios"), "Add Portfolio");
        fill(titled("Folio Add"), "EQUITY", "Another book");
        desk.waitFor("the refusal", () -> dialog("Portfolio EQUITY already exists") != null);
        Desk.onEdt(() -> { ((JDialog) dialog("Portfolio EQUITY already exists")).dispose(); return null; });
        assertTrue(before.equals(table("System.Members")));
    }

    @Test
    public void fAnOperatorAddedIsKept() throws Exception
    {
        desk.waitFor("the member's operator", () -> Desk.onEdt(() -> holds(member1().getOperators(), "OP01")));
        popup(node("MEMBER1", "Operators"), "Add Operator");
        fill(titled("Operator Add"), "OP02", "Equity desk operator");
        desk.waitFor("the operator kept", () -> table("System.MarketOperators").contains("OperatorName=OP02;OperatorDescription=Equity desk operator"));
        desk.waitFor("the operator held", () -> Desk.onEdt(() -> holds(member1().getOperators(), "OP02")));
    }

    @Test
    public void gACustomerChangedIsKept() throws Exception
    {
        Desk.onEdt(() -> { tree().setSelectionPath(new TreePath(node("MEMBER1", "Customers").getPath())); return null; });
        desk.waitFor("the customers list", () -> Desk.onEdt(() -> !Desk.find(admin, "unnamed.CustomerPanel").isEmpty()
            && Desk.find(admin, "unnamed.CustomerPanel").get(0).isShowing()));
        tablePopup(Desk.onEdt(() -> (javax.swing.JTable) Desk.find(Desk.find(admin, "unnamed.CustomerPanel").get(0),
            "it.brilevik.gatemarket.gui.ui.table.GTable").get(0)), 0, "Modify Customer");
        fill(titled("Customer Modify"), "CUST01", "Main customer");
        desk.waitFor("the customer kept", () -> table("System.Members").contains("CUST01\u001cMain customer\u001d"));
        desk.waitFor("the customer held", () -> Desk.onEdt(() -> "Main customer".equals(member1().getCustomer("CUST01").getDescription())));
    }

    @Test
    public void hACounterpartyAddedIsKeptAndListed() throws Exception
    {
        popup(node("BB"), "Manage Counterparties");
        JDialog dialog = titled("Manage Counterparties. Market: BB");
        desk.waitFor("the market's firms", () -> Desk.onEdt(() -> ((javax.swing.JTable) Desk.find(dialog, "it.brilevik.gatemarket.gui.ui.table.GTable").get(0)).getRowCount() == 2));
        tablePopup(Desk.onEdt(() -> (javax.swing.JTable) Desk.find(dialog, "it.brilevik.gatemarket.gui.ui.table.GTable").get(0)), 0, "Add Firm");
        JDialog form = titled("Add Counterparty");
        Desk.onEdt(() -> {
            java.util.List<Component> fields = Desk.find(form, JTextField.class.getName());
            ((JTextField) fields.get(0)).setText("7");
            ((JTextField) fields.get(1)).setText("CLR01");
            ((JTextField) fields.get(2)).setText("Clearing Member One");
            Desk.button(form, "OK").doClick();
            return null;
        });
        desk.waitFor("the firm kept", () -> table("System.MarketFirms").contains("MarketName=BB;FirmID=7;MktMemberID=CLR01;MktMemberDescription=Clearing Member One"));
        desk.waitFor("the firm listed", () -> Desk.onEdt(() -> ((javax.swing.JTable) Desk.find(dialog, "it.brilevik.gatemarket.gui.ui.table.GTable").get(0)).getRowCount() == 3));
    }

    @Test
    public void iConnectionMonitoringListsContextsAndKeepsRecoveryAttempts() throws Exception
    {
        Desk.onEdt(() -> { tree().setSelectionPath(new TreePath(node("Connection Monitoring").getPath())); return null; });
        String panel = "it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring.ConnectionMonitoringPanel";
        desk.waitFor("the contexts", () -> Desk.onEdt(() -> !Desk.find(admin, panel).isEmpty()
            && ((javax.swing.JTable) Desk.find(Desk.find(admin, panel).get(0), "unnamed.EditableColumnTable").get(0)).getRowCount() == 3));
        javax.swing.JTable table = Desk.onEdt(() -> (javax.swing.JTable) Desk.find(Desk.find(admin, panel).get(0), "unnamed.EditableColumnTable").get(0));
        assertTrue(Desk.onEdt(() -> Desk.texts((Container) Desk.find(admin, panel).get(0))).contains("Connected:"));
        Desk.onEdt(() -> {
            int column = -1, row = -1;
            for (int c = 0; c < table.getColumnCount(); c++)
                column = "RecoveryAttempts".equals(table.getColumnName(c)) ? c : column;
            for (int r = 0; r < table.getRowCount(); r++)
                for (int c = 0; c < table.getColumnCount(); c++)
                    row = "MTA".equals(table.getValueAt(r, c)) ? r : row;
            table.editCellAt(row, column);
            ((JTextField) table.getEditorComponent()).setText("7");
            table.getCellEditor().stopCellEditing();
            return null;
        });
        desk.waitFor("the recovery attempts kept", () -> table("System.MemberMarketContextStatusEx").contains("GKXContextName=MTA_MEMBER1_TRX;"
            + "ServerName=GATEWAY;Service=Trading Service;ServiceServer=GATEWAY;AdminContext=1;Manager=1;Metamarket=MTA;Status=Not Connected;TimeStamp=09:00:00;RecoveryAttempts=7"));
    }

    @Test
    public void jADataConnectionChangedIsKept() throws Exception
    {
        Desk.onEdt(() -> { tree().setSelectionPath(new TreePath(node("BB").getPath())); return null; });
        desk.waitFor("the market's data connection", () -> Desk.onEdt(() -> !Desk.find(admin, "unnamed.ConnectionsPanel").isEmpty()
            && Desk.find(admin, "unnamed.ConnectionsPanel").get(0).isShowing()));
        javax.swing.JTable table = Desk.onEdt(() -> (javax.swing.JTable) Desk.find(Desk.find(admin, "unnamed.ConnectionsPanel").get(0),
            "it.brilevik.gatemarket.gui.ui.table.GTable").get(1));
        desk.waitFor("the connection's user", () -> Desk.onEdt(() -> cells(table).contains("dsuser")));
        tablePopup(table, 0, "Modify Dsconn");
        fill(titled("Dsconn Modify"), "GATEWAY", "dsadmin");
        desk.waitFor("the connection kept", () -> table("System.DSMarketConnections").contains("ConnectionID=DS1;ConnectionDescription=Bond board data feed;"
            + "DefaultServer=GATEWAY;UserName=dsadmin"));
        desk.waitFor("the connection listed", () -> Desk.onEdt(() -> cells(table).contains("dsadmin")));
    }

    @Test
    public void kAUsersPortfoliosAreKeptAndReadBack() throws Exception
    {
        popup(node("CLR01", "Portfolios"), "Add Portfolio");
        fill(titled("Folio Add"), "CLRBOOK", "Clearing book");
        desk.waitFor("the portfolio held", () -> Desk.onEdt(() -> holds(((unnamed.Member2) node("CLR01").getUserObject()).getFolios(), "CLRBOOK")));
        popup(node("CLR01", "OPERATORS", "Users", "clearer"), "Select Portfolio");
        JDialog form = titled("Usrfolios Modify");
        Desk.onEdt(() -> {
            javax.swing.JList list = (javax.swing.JList) Desk.find(form, javax.swing.JList.class.getName()).get(0);
            ((javax.swing.JCheckBox) list.getModel().getElementAt(0)).setSelected(true);
            Desk.button(form, "OK").doClick();
            return null;
        });
        desk.waitFor("the user's portfolios kept", () -> table("System.UserPortfolioAdmin").contains("RequestedMember=CLR01;UserName=clearer;PortfolioList=CLRBOOK,"));
        Object before = Desk.onEdt(() -> node("CLR01", "OPERATORS", "Users", "clearer").getUserObject());
        refresh();
        desk.waitFor("the user's portfolios read back", () -> Desk.onEdt(() -> {
            DefaultMutableTreeNode user = node("CLR01", "OPERATORS", "Users", "clearer");
            return user != null && user.getUserObject() != before && ((unnamed.User) user.getUserObject()).getFolioIds().contains("CLRBOOK");
        }));
    }

    @Test
    public void lACustomersParentIsKeptAndReadBack() throws Exception
    {
        popup(node("MEMBER1", "Customers"), "Add Customer");
        fill(titled("Customer Add"), "CUSTP", "Parent customer");
        desk.waitFor("the customer kept", () -> table("System.Members").contains("CUSTP\u001cParent customer\u001d"));
        Desk.onEdt(() -> { tree().setSelectionPath(new TreePath(node("MEMBER1", "Customers").getPath())); return null; });
        javax.swing.JTable table = Desk.onEdt(() -> (javax.swing.JTable) Desk.find(Desk.find(admin, "unnamed.CustomerPanel").get(0),
            "it.brilevik.gatemarket.gui.ui.table.GTable").get(0));
        desk.waitFor("both customers listed", () -> Desk.onEdt(() -> table.getRowCount() == 2 && table.isShowing()));
        tablePopup(table, Desk.onEdt(() -> String.valueOf(table.getValueAt(0, 0)).equals("CUST01") ? 0 : 1), "Add Parent To Customer");
        JDialog form = titled("Manage Customer Parent");
        Desk.onEdt(() -> {
            javax.swing.JComboBox parents = (javax.swing.JComboBox) Desk.find(form, javax.swing.JComboBox.class.getName()).get(0);
            for (int i = 0; i < parents.getItemCount(); i++)
                if (parents.getItemAt(i).toString().contains("CUSTP"))
                    parents.setSelectedIndex(i);
            Desk.button(form, "OK").doClick();
            return null;
        });
        desk.waitFor("the parent kept", () -> table("CS.MemberSubCustomer").contains("RequestedMember=MEMBER1;Customer=CUSTP;SubCustomer=CUST01"));
        Object before = Desk.onEdt(() -> node("MEMBER1").getUserObject());
        refresh();
        desk.waitFor("the parent read back", () -> Desk.onEdt(() -> {
            DefaultMutableTreeNode member = node("MEMBER1");
            return member != null && member.getUserObject() != before
                && "CUSTP".equals(((unnamed.Member2) member.getUserObject()).getCustomer("CUST01").getParentId());
        }));
    }

    /** The market's Manage No Global Cancellation Groups dialog, once it lists n groups; its table. */
    static javax.swing.JTable groups(int n) throws Exception
    {
        JDialog dialog = titled("Manage No Global Cancellation Groups. Market: BB");
        javax.swing.JTable table = Desk.onEdt(() -> (javax.swing.JTable) Desk.find(dialog, "it.brilevik.gatemarket.gui.ui.table.GTable").get(0));
        desk.waitFor(n + " groups listed", () -> Desk.onEdt(() -> table.getRowCount() == n));
        return table;
    }

    /** Adds the group from the groups table's Add Instrument Group form. */
    static void addGroup(javax.swing.JTable table, String group) throws Exception
    {
        tablePopup(table, 0, "Add Instrument Group");
        desk.waitFor("the group form", () -> Desk.onEdt(() ->
            java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof unnamed.InstrumentGroupDialog && w.isShowing())));
        JDialog form = Desk.onEdt(() -> (JDialog) java.util.Arrays.stream(Window.getWindows())
            .filter(w -> w instanceof unnamed.InstrumentGroupDialog && w.isShowing()).reduce((a, b) -> b).get());
        fill(form, group);
    }

    @Test
    public void mANoGlobalCancellationGroupAddedIsKeptAndListed() throws Exception
    {
        popup(node("BB"), "Manage No Global Cancellation Groups");
        addGroup(groups(1), "CORP");
        desk.waitFor("the group kept", () -> table("System.NoGlobalCancellationInstrumentGroups").contains("MarketID=1;InstrumentGroup=CORP"));
        groups(2);
        assertFalse(unnamed.CancellationMatcher.isAllowed("1", "CORP"));
    }

    @Test
    public void nAGroupAlreadyListedIsRefusedWithTheReason() throws Exception
    {
        addGroup(groups(2), "GOVT");
        desk.waitFor("the refusal shown", () -> Desk.onEdt(() -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
            && w instanceof JDialog && !Desk.find(w, javax.swing.JOptionPane.class.getName()).isEmpty()
            && String.valueOf(((javax.swing.JOptionPane) Desk.find(w, javax.swing.JOptionPane.class.getName()).get(0)).getMessage()).contains("Already exists"))));
        groups(2);
    }

    /** The member's connections view, its Member Mkt Conn node selected (it shows at once); its available servers and connections tables. */
    static javax.swing.JTable[] memberConnections() throws Exception
    {
        Desk.onEdt(() -> { tree().setSelectionPath(new TreePath(node("MEMBER1").getPath())); return null; });
        Desk.onEdt(() -> { tree().setSelectionPath(new TreePath(node("MEMBER1", "Member Mkt Conn").getPath())); return null; });
        return Desk.onEdt(() -> Desk.find(Desk.find(admin, "unnamed.MemberConnectionsPanel").get(0), "it.brilevik.gatemarket.gui.ui.table.GTable")
            .toArray(new javax.swing.JTable[0]));
    }

    @Test
    public void oAMembersConnectionsAreShownAndAChangedOneKept() throws Exception
    {
        desk.waitFor("the member's servers and connection", () -> {
            javax.swing.JTable[] tables = memberConnections();
            return Desk.onEdt(() -> cells(tables[0]).equals("BB;GATEWAY;")
                && cells(tables[1]).startsWith("TRX1;Bond board trading;First Member;trader;Conn Automatic Activation Type;trxuser;"));
        });
        tablePopup(memberConnections()[1], 0, "Modify Trxconn");
        fill(titled("Conn Modify"), "1", "MEMBER1", "trader", "BACKUP", "trxadmin", "secret12");
        desk.waitFor("the connection kept", () -> table("System.TRXMarketConnections").contains("ActivationType=1;RequestedMember=MEMBER1;"
            + "Member=MEMBER1;Operators=trader;DefaultServer=BACKUP;UserName=trxadmin"));
        desk.waitFor("the changed connection shown", () -> {
            javax.swing.JTable[] tables = memberConnections();
            return Desk.onEdt(() -> cells(tables[1]).contains(";trxadmin;secret12;BACKUP;"));
        });
    }

    @Test
    public void pAConnectionOfAnUnknownMemberIsRefused() throws Exception
    {
        String before = table("System.TRXMarketConnections");
        tablePopup(memberConnections()[1], 0, "Modify Trxconn");
        fill(titled("Conn Modify"), "1", "NOSUCH", "trader", "GATEWAY", "trxuser", "secret12");
        desk.waitFor("the refusal", () -> dialog("No member NOSUCH") != null);
        Desk.onEdt(() -> { ((JDialog) dialog("No member NOSUCH")).dispose(); return null; });
        assertTrue(before.equals(table("System.TRXMarketConnections")));
    }

    /** The market's trader groups dialog on CLR01, once its groups table shows; the dialog's groups table. */
    static javax.swing.JTable traderGroups(JDialog dialog) throws Exception
    {
        desk.waitFor("the members' tree", () -> Desk.onEdt(() -> ((JTree) Desk.find(dialog, JTree.class.getName()).get(0)).getRowCount() > 1));
        Desk.onEdt(() -> {
            JTree tree = (JTree) Desk.find(dialog, JTree.class.getName()).get(0);
            for (int i = 0; i < tree.getRowCount(); i++)
                if ("CLR01".equals(String.valueOf(((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject())))
                    tree.setSelectionRow(i);
            return null;
        });
        desk.waitFor("the member's trader groups", () -> Desk.onEdt(() -> !Desk.find(dialog, "unnamed.TraderGroupViews").isEmpty()
            && Desk.find(dialog, "unnamed.TraderGroupViews").get(0).isShowing()));
        return Desk.onEdt(() -> (javax.swing.JTable) Desk.find(Desk.find(dialog, "unnamed.TraderGroupViews").get(0), "it.brilevik.gatemarket.gui.ui.table.GTable").get(0));
    }

    /** Fills the member's Add Trader Group form (its user picked, a priority) and clicks its OK. */
    static void addTraderGroup(JDialog dialog, String name) throws Exception
    {
        Desk.onEdt(() -> {
            JTree tree = (JTree) Desk.find(dialog, JTree.class.getName()).get(0);
            java.awt.Rectangle r = tree.getPathBounds(tree.getSelectionPath());
            java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3);
            for (java.awt.event.MouseListener l : tree.getMouseListeners())
                l.mousePressed(click);
            return null;
        });
        desk.waitFor("the popup", () -> Controls.popupItem("Add Trader Group") != null);
        Desk.onEdt(() -> { JMenuItem m = Controls.popupItem("Add Trader Group"); m.getParent().setVisible(false); m.doClick(); return null; });
        JDialog form = titled("Add Trader Group");
        Desk.onEdt(() -> {
            ((javax.swing.JComboBox) Desk.find(form, "it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox").get(0)).setSelectedItem("Trading");
            ((JTextField) Desk.find(form, JTextField.class.getName()).get(0)).setText(name);
            for (Component c : Desk.find(form, javax.swing.JCheckBox.class.getName()))
                if ("Users".equals(((javax.swing.JCheckBox) c).getText()))
                    ((javax.swing.JCheckBox) c).doClick();
            it.brilevik.gatemarket.gui.ui.customelements.CheckableComboModel users = (it.brilevik.gatemarket.gui.ui.customelements.CheckableComboModel)
                ((javax.swing.JComboBox) Desk.find(form, "it.brilevik.gatemarket.gui.ui.customelements.ComboWithCheckBox").get(0)).getModel();
            for (Object user : users.getAllItems())
                if ("clearer".equals(user.toString()))
                    users.toggleItem(user);
            ((JTextField) Desk.find(form, "it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField").get(0)).setText("3");
            return null;
        });
        desk.waitFor("OK enabled", () -> Desk.button(form, "OK").isEnabled());
        javax.swing.SwingUtilities.invokeLater(() -> Desk.button(form, "OK").doClick());
    }

    @Test
    public void qATraderGroupMadeWithItsUserIsKeptAndShown() throws Exception
    {
        desk.waitFor("the market", () -> node("BB") != null);
        popup(node("BB"), "Manage Trader Groups");
        JDialog dialog = titled("Manage Trader Groups. Market: BB");
        JTree members = Desk.onEdt(() -> (JTree) Desk.find(dialog, JTree.class.getName()).get(0));
        desk.waitFor("the members' tree shown in full", () -> Desk.onEdt(() -> members.getRowCount() > 1
            && members.getParent().getWidth() >= members.getPreferredSize().width));
        javax.swing.JTable groups = traderGroups(dialog);
        assertTrue(Desk.onEdt(() -> Desk.find(dialog, "unnamed.TraderGroupViews").get(0).getWidth() >= 400));
        desk.waitFor("the member's group", () -> Desk.onEdt(() -> cells(groups).startsWith("CLRDESK;")));
        addTraderGroup(dialog, "TGNEW");
        desk.waitFor("the group kept", () -> table("System.MemberTraderGroup").contains(
            "RequestedMember=CLR01;MarketName=BB;TraderGroup=TGNEW;TraderGroupProperty=2,1,3,SG1;UserList=clearer;"));
        desk.waitFor("the acceptance", () -> dialog("Trader Group Creation Accepted") != null);
        Desk.onEdt(() -> { Desk.button(dialog("Trader Group Creation Accepted"), "OK").doClick(); return null; });
        desk.waitFor("the group shown with its user", () -> !Desk.find(dialog, "unnamed.TraderGroupViews").isEmpty()
            && cells((javax.swing.JTable) Desk.find(Desk.find(dialog, "unnamed.TraderGroupViews").get(0), "it.brilevik.gatemarket.gui.ui.table.GTable").get(0))
                .contains("TGNEW;3;Trading;SG1;1;clearer;"));
    }

    @Test
    public void rATraderGroupTheMemberHoldsIsRefused() throws Exception
    {
        JDialog dialog = titled("Manage Trader Groups. Market: BB");
        traderGroups(dialog);
        String before = table("System.MemberTraderGroup");
        addTraderGroup(dialog, "TGNEW");
        desk.waitFor("the refusal", () -> dialog("Trader Group Creation Failed: Trader group TGNEW already exists") != null);
        Desk.onEdt(() -> { Desk.button(dialog("Trader Group Creation Failed: Trader group TGNEW already exists"), "OK").doClick(); return null; });
        assertTrue(before.equals(table("System.MemberTraderGroup")));
    }

    @Test
    public void sAUserCutAndPastedOnAnotherGroupMovesThere() throws Exception
    {
        popup(node("CLR01", "Groups"), "Add Group");
        fill(titled("Group Add"), "DESK2", "Second desk");
        desk.waitFor("the group in the tree", () -> node("CLR01", "DESK2", "Users") != null);
        popup(node("CLR01", "OPERATORS", "Users", "clearer"), "Cut User");
        // what the desk prints on System.err while the move is answered (the stack traces of the exceptions it logs)
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        java.io.PrintStream systemErr = System.err;
        System.setErr(new java.io.PrintStream(new java.io.FilterOutputStream(systemErr) {
            @Override
            public void write(int b) throws java.io.IOException { super.write(b); err.write(b); }
        }, true));
        try {
            popup(node("CLR01", "DESK2", "Users"), "Paste User clearer");
            desk.waitFor("the user moved", () -> users().contains("Member=CLR01;Group=DESK2;User=clearer;"));
            desk.waitFor("the user under the group", () -> node("CLR01", "DESK2", "Users", "clearer") != null
                && node("CLR01", "OPERATORS", "Users", "clearer") == null);
            Thread.sleep(1000); // the rest of the answer's handling, after the tree's change
        } finally {
            System.setErr(systemErr);
        }
        // no user's scope was edited: the answer has no scope dialog to reset
        assertFalse(err.toString(), err.toString().contains("\tat "));
    }
}
