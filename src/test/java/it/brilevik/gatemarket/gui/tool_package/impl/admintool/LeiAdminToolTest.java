package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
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

import it.brilevik.gatemarket.main.support.Desk;

/**
 * The LEI/accounts admin tool as its user (leiadmin) reaches it: Tools > Tools Admin Console lists the gateway
 * stand-in's members, and a member's Delegated LEIs node lists the LEIs it delegated; an LEI added from that node (LEI
 * Add, the LEI form, OK) is kept at the stand-in and listed; a code that is not 20 characters long leaves the form's OK
 * disabled and sends nothing; an LEI the member already delegated is refused, the tool showing the stand-in's reason.
 * A market's Manage Trader Groups lists the members with the market's segment groups; a trader group added on a member
 * (Add Trader Group, the trader group form, OK) is kept at the stand-in and shown in the member's trader groups, and one
 * removed from there (Remove Trader Group, confirmed) is gone from the stand-in and the member shows none.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LeiAdminToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window admin;

    /** MEMBER1 as the tree shows it: its id and name. */
    static final String MEMBER1 = "1\\First Member";

    /** What the desk prints on System.err (the stack traces of the exceptions it logs), from its start. */
    static final java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();

    static final java.io.PrintStream systemErr = System.err;

    @BeforeClass
    public static void start() throws Exception
    {
        System.setErr(new java.io.PrintStream(new java.io.FilterOutputStream(systemErr) {
            @Override
            public void write(int b) throws java.io.IOException { super.write(b); err.write(b); }
        }, true));
        desk = Desk.start(folder.getRoot());
        desk.login("leiadmin", "leiadmin", "MEMBER1");
        desk.waitForStart("Tools", "Tools Admin Console");
        desk.open("Tools", "Tools Admin Console");
        // the frame (the progress view of its first load may open with it)
        admin = desk.windowWith("it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        System.setErr(systemErr);
        desk.close();
    }

    /** The tree's node of that label under a node of the parent's label; null while there is none. */
    static DefaultMutableTreeNode node(String parent, String label) throws Exception
    {
        return Desk.onEdt(() -> {
            JTree tree = (JTree) Desk.find(admin, JTree.class.getName()).get(0);
            for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getParent() != null && label.equals(String.valueOf(n.getUserObject()))
                    && parent.equals(String.valueOf(((DefaultMutableTreeNode) n.getParent()).getUserObject())))
                    return n;
            }
            return null;
        });
    }

    static String table(String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/" + name + ".txt").toPath()), StandardCharsets.UTF_8);
    }

    static String leis() throws Exception
    {
        return table("EMIRTRS.GetDelegatedLEIs");
    }

    /** The LEIs shown in the info area's table, one ';' after each cell. */
    static String shown() throws Exception
    {
        return Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (Component c : Desk.find(admin, "unnamed.DelegatedPanel"))
                if (c.isShowing())
                    for (Component t : Desk.find(c, JTable.class.getName()))
                        for (int r = 0; r < ((JTable) t).getRowCount(); r++)
                            for (int col = 0; col < ((JTable) t).getColumnCount(); col++)
                                b.append(((JTable) t).getValueAt(r, col)).append(';');
            return b.toString();
        });
    }

    /**
     * Selects MEMBER1's Delegated LEIs node, as a click on it does; tried again while the tool's thread still fills the
     * tree under it.
     */
    static void selectLeis() throws Exception
    {
        desk.waitFor("MEMBER1's Delegated LEIs selected", () -> {
            JTree tree = (JTree) Desk.find(admin, JTree.class.getName()).get(0);
            tree.clearSelection();
            tree.setSelectionPath(new TreePath(node(MEMBER1, "Delegated LEIs").getPath()));
            return true;
        });
    }

    /** Opens the LEI form from the Delegated LEIs node's popup (LEI Add) and types the code and name in it. */
    static JDialog leiForm(String lei, String name) throws Exception
    {
        Desk.onEdt(() -> {
            JTree tree = (JTree) Desk.find(admin, JTree.class.getName()).get(0);
            TreePath path = new TreePath(node(MEMBER1, "Delegated LEIs").getPath());
            tree.setSelectionPath(path);
            java.awt.Rectangle r = tree.getPathBounds(path);
            java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3);
            for (java.awt.event.MouseListener l : tree.getMouseListeners()) {
                l.mousePressed(click);
                l.mouseReleased(click);
            }
            return null;
        });
        desk.waitFor("the popup", () -> DeskAdminToolTest.popupItem("LEI Add") != null);
        Desk.onEdt(() -> { JMenuItem m = DeskAdminToolTest.popupItem("LEI Add"); m.getParent().setVisible(false); m.doClick(); return null; });
        desk.waitFor("the LEI form", () -> form() != null);
        JDialog form = form();
        Desk.onEdt(() -> {
            ((JTextField) Desk.find(form, JTextField.class.getName()).get(0)).setText(lei);
            ((JTextField) Desk.find(form, JTextField.class.getName()).get(1)).setText(name);
            return null;
        });
        return form;
    }

    static JDialog form() throws Exception
    {
        return Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && "LEI Add".equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            return null;
        });
    }

    @Test
    public void aListsTheMembersAndTheirDelegatedLeis() throws Exception
    {
        desk.waitFor("the members", () -> node(MEMBER1, "Delegated LEIs") != null && node("Members", "2\\Clearing Member One") != null);
        selectLeis();
        desk.waitFor("the member's LEI", () -> shown().contains("815600ABCDEF12345678;First Member Funds;"));
        assertEquals("LEI Admin", ((java.awt.Frame) admin).getTitle());
        // the desk's repositories parse the user's scope (the stand-in holds leiadmin's): its login logs no exception
        // there (the tool's own tree, filled from its thread while the frame paints it, is the first commit's)
        assertFalse(err.toString(), err.toString().contains("RepositoryCoordinator"));
    }

    /**
     * The toolbar's Refresh reloads the tree, and once every reply of the load has come the node the user had selected
     * is selected again.
     */
    @Test
    public void aaARefreshSelectsTheNodeAgain() throws Exception
    {
        selectLeis();
        Desk.onEdt(() -> {
            for (Component c : Desk.find(admin, javax.swing.AbstractButton.class.getName()))
                if ("Refresh".equals(((javax.swing.JComponent) c).getToolTipText()))
                    ((javax.swing.AbstractButton) c).doClick();
            return null;
        });
        desk.waitFor("MEMBER1's Delegated LEIs selected again", () -> Desk.onEdt(() -> {
            TreePath selected = ((JTree) Desk.find(admin, JTree.class.getName()).get(0)).getSelectionPath();
            return selected != null && selected.getLastPathComponent() == node(MEMBER1, "Delegated LEIs");
        }));
    }

    @Test
    public void bAnLeiAddedIsKept() throws Exception
    {
        JDialog form = leiForm("529900XYZ0123456789A", "Second Member Funds");
        desk.waitFor("OK enabled", () -> Desk.onEdt(() -> Desk.button(form, "OK").isEnabled()));
        Desk.onEdt(() -> { Desk.button(form, "OK").doClick(); return null; });
        desk.waitFor("the LEI kept", () -> leis().contains("MemberCode=MEMBER1;DelegatedID=2;LEI=529900XYZ0123456789A;FirmCorporateName=Second Member Funds"));
        selectLeis();
        desk.waitFor("the LEI listed", () -> shown().contains("529900XYZ0123456789A;Second Member Funds;"));
    }

    @Test
    public void cACodeNotOfTwentyCharactersIsNotSent() throws Exception
    {
        String before = leis();
        JDialog form = leiForm("529900XYZ0123456789", "Third Member Funds");
        desk.waitFor("the typed code", () -> Desk.onEdt(() -> ((JTextField) Desk.find(form, JTextField.class.getName()).get(1)).getText().length() > 0));
        assertFalse(Desk.onEdt(() -> Desk.button(form, "OK").isEnabled()));
        Desk.onEdt(() -> { Desk.button(form, "Cancel").doClick(); return null; });
        assertEquals(before, leis());
    }

    @Test
    public void dAnLeiTheMemberDelegatedIsRefused() throws Exception
    {
        String before = leis();
        JDialog form = leiForm("815600ABCDEF12345678", "First Member Funds again");
        desk.waitFor("OK enabled", () -> Desk.onEdt(() -> Desk.button(form, "OK").isEnabled()));
        Desk.onEdt(() -> { Desk.button(form, "OK").doClick(); return null; });
        String reason = "LEI 815600ABCDEF12345678 already delegated to MEMBER1";
        desk.waitFor("the refusal", () -> DeskAdminToolTest.dialog(reason) != null);
        Desk.onEdt(() -> { DeskAdminToolTest.dialog(reason).dispose(); return null; });
        assertEquals(before, leis());
    }

    /** Right-clicks the component at the point and clicks its popup menu's item of that text. */
    static void popup(Component on, java.awt.Rectangle r, String item) throws Exception
    {
        Desk.onEdt(() -> {
            java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(on, java.awt.event.MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3);
            for (java.awt.event.MouseListener l : on.getMouseListeners())
                l.mousePressed(click);
            return null;
        });
        desk.waitFor("the popup", () -> DeskAdminToolTest.popupItem(item) != null);
        Desk.onEdt(() -> { JMenuItem m = DeskAdminToolTest.popupItem(item); m.getParent().setVisible(false); m.doClick(); return null; });
    }

    /** The trader groups shown by the dialog's table, one ';' after each cell. */
    static String traderGroups(JDialog dialog) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Component c : Desk.find(dialog, "unnamed.TraderGroupTablePanel"))
                if (c.isShowing())
                    return DeskAdminToolTest.cells((JTable) Desk.find(c, JTable.class.getName()).get(0));
            return "";
        });
    }

    @Test
    public void eATraderGroupAddedOnAMemberIsKeptAndShown() throws Exception
    {
        JTree tree = Desk.onEdt(() -> (JTree) Desk.find(admin, JTree.class.getName()).get(0));
        TreePath[] market = new TreePath[1];
        desk.waitFor("the market", () -> Desk.onEdt(() -> {
            for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject() instanceof unnamed.Application && "BB".equals(((unnamed.Application) n.getUserObject()).getName()))
                    market[0] = new TreePath(n.getPath());
            }
            if (market[0] != null)
                tree.makeVisible(market[0]);
            return market[0] != null && tree.getPathBounds(market[0]) != null;
        }));
        popup(tree, Desk.onEdt(() -> { tree.setSelectionPath(market[0]); return tree.getPathBounds(market[0]); }), "Manage Trader Groups");
        JDialog dialog = DeskAdminToolTest.titled(desk, "Manage Trader Groups. Market: BB");
        JTree members = Desk.onEdt(() -> (JTree) Desk.find(dialog, JTree.class.getName()).get(0));
        desk.waitFor("the member's segment groups", () -> Desk.onEdt(() -> {
            for (Enumeration e = ((DefaultMutableTreeNode) members.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if ("Bonds".equals(String.valueOf(n.getUserObject())) && ((DefaultMutableTreeNode) n.getParent()).getUserObject() instanceof unnamed.MemberEntry
                    && "MEMBER1".equals(((unnamed.MemberEntry) ((DefaultMutableTreeNode) n.getParent()).getUserObject()).getCode())) {
                    members.setSelectionPath(new TreePath(((DefaultMutableTreeNode) n.getParent()).getPath()));
                    return true;
                }
            }
            return false;
        }));
        desk.waitFor("the members' tree shown in full", () -> Desk.onEdt(() -> members.getParent().getWidth() >= members.getPreferredSize().width));
        popup(members, Desk.onEdt(() -> members.getPathBounds(members.getSelectionPath())), "Add Trader Group");
        JDialog form = DeskAdminToolTest.titled(desk, "Add Trader Group");
        Desk.onEdt(() -> {
            ((JTextField) Desk.find(form, JTextField.class.getName()).get(0)).setText("TGLEI");
            ((JTextField) Desk.find(form, JTextField.class.getName()).get(1)).setText("2");
            return null;
        });
        desk.waitFor("OK enabled", () -> Desk.onEdt(() -> Desk.button(form, "OK").isEnabled()));
        javax.swing.SwingUtilities.invokeLater(() -> Desk.button(form, "OK").doClick());
        desk.waitFor("the group kept", () -> table("System.MemberTraderGroup").contains(
            "RequestedMember=MEMBER1;MarketName=BB;TraderGroup=TGLEI;TraderGroupProperty=1,1,2,SG1;"));
        desk.waitFor("the acceptance", () -> DeskAdminToolTest.dialog("Trader Group Created Successfully") != null);
        Desk.onEdt(() -> { Desk.button(DeskAdminToolTest.dialog("Trader Group Created Successfully"), "OK").doClick(); return null; });
        desk.waitFor("the group shown", () -> traderGroups(dialog).contains("TGLEI;2;Trading;Bonds;"));
    }

    @Test
    public void fATraderGroupRemovedIsGone() throws Exception
    {
        JDialog dialog = DeskAdminToolTest.titled(desk, "Manage Trader Groups. Market: BB");
        JTable groups = Desk.onEdt(() -> {
            for (Component c : Desk.find(dialog, "unnamed.TraderGroupTablePanel"))
                if (c.isShowing())
                    return (JTable) Desk.find(c, JTable.class.getName()).get(0);
            return null;
        });
        popup(groups, Desk.onEdt(() -> groups.getCellRect(0, 0, true)), "Remove Trader Group");
        desk.waitFor("the confirmation", () -> DeskAdminToolTest.dialog("Delete?") != null);
        Desk.onEdt(() -> { Desk.button(DeskAdminToolTest.dialog("Delete?"), "Yes").doClick(); return null; });
        desk.waitFor("the group gone", () -> !table("System.MemberTraderGroup").contains("TraderGroup=TGLEI;"));
        desk.waitFor("the member without groups", () -> Desk.onEdt(() -> Desk.texts(dialog).contains("No Trader Group Assigned To Member")));
    }
}
