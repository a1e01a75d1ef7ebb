package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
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

    /** MEMBER1 as the tree shows it: its name. */
    static final String MEMBER1 = "First Member";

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

    /** Clicks MEMBER1's Delegated LEIs row, once the tree shows it. */
    static void selectLeis() throws Exception
    {
        JTree tree = tree();
        desk.waitFor("MEMBER1's Delegated LEIs clicked", () -> Controls.clickRow(tree, MEMBER1, "Delegated LEIs"));
    }

    /** Opens the LEI form from the Delegated LEIs row's popup (LEI Add) and types the code and name in it. */
    static JDialog leiForm(String lei, String name) throws Exception
    {
        selectLeis();
        JTree tree = tree();
        Controls.popup(desk, tree, () -> tree.getPathBounds(Controls.row(tree, MEMBER1, "Delegated LEIs")), "LEI Add");
        desk.waitFor("the LEI form", () -> form() != null);
        JDialog form = form();
        Desk.onEdt(() -> {
            Controls.type((JTextField) Desk.find(form, JTextField.class.getName()).get(0), lei);
            Controls.type((JTextField) Desk.find(form, JTextField.class.getName()).get(1), name);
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
        desk.waitFor("the members", () -> node(MEMBER1, "Delegated LEIs") != null && node("Members", "Clearing Member One") != null);
        selectLeis();
        desk.waitFor("the member's LEI", () -> shown().contains("815600ABCDEF12345678;First Member Funds;"));
        assertEquals("LEI Admin", ((java.awt.Frame) admin).getTitle());
        // the desk's repositories parse the user's scope (the stand-in holds leiadmin's): its login logs no exception
        // there (the tool's own tree, filled from its thread while the frame paints it, is not checked here)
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
                    Desk.click(((javax.swing.AbstractButton) c));
            return null;
        });
        desk.waitFor("MEMBER1's Delegated LEIs selected again", () -> Desk.onEdt(() -> {
            TreePath selected = tree().getSelectionPath();
            return selected != null && selected.equals(node(MEMBER1, "Delegated LEIs"));
        }));
    }

    @Test
    public void bAnLeiAddedIsKept() throws Exception
    {
        JDialog form = leiForm("529900XYZ0123456789A", "Second Member Funds");
        desk.waitFor("OK enabled", () -> Desk.onEdt(() -> Desk.button(form, "OK").isEnabled()));
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "OK")); return null; });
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
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "Cancel")); return null; });
        assertEquals(before, leis());
    }

    @Test
    public void dAnLeiTheMemberDelegatedIsRefused() throws Exception
    {
        String before = leis();
        JDialog form = leiForm("815600ABCDEF12345678", "First Member Funds again");
        desk.waitFor("OK enabled", () -> Desk.onEdt(() -> Desk.button(form, "OK").isEnabled()));
        Desk.onEdt(() -> { Desk.click(Desk.button(form, "OK")); return null; });
        String reason = "LEI 815600ABCDEF12345678 already delegated to MEMBER1";
        desk.waitFor("the refusal", () -> DeskAdminToolTest.dialog(reason) != null);
        assertEquals("its title", "Error Dialog", DeskAdminToolTest.dialog(reason).getTitle());
        Desk.onEdt(() -> { DeskAdminToolTest.dialog(reason).dispose(); return null; });
        assertEquals(before, leis());
    }

    /** The trader groups shown by the dialog's table, one ';' after each cell. */
    static String traderGroups(JDialog dialog) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Component c : Desk.find(dialog, "unnamed.TraderGroupTablePanel"))
                if (c.isShowing())
                    return Controls.cells((JTable) Desk.find(c, JTable.class.getName()).get(0));
            return "";
        });
    }

    @Test
    public void eATraderGroupAddedOnAMemberIsKeptAndShown() throws Exception
    {
        JTree tree = tree();
        desk.waitFor("the market BB", () -> Controls.clickRow(tree, "BB"));
        Controls.popup(desk, tree, () -> tree.getPathBounds(Controls.row(tree, "BB")), "Manage Trader Groups");
        JDialog dialog = DeskAdminToolTest.titled(desk, "Manage Trader Groups. Market: BB");
        JTree members = Desk.onEdt(() -> (JTree) Desk.find(dialog, JTree.class.getName()).get(0));
        // MEMBER1's row (its name shown), with its segment group Bonds under it, clicked
        desk.waitFor("the member's segment groups", () -> Desk.onEdt(() -> Controls.row(members, MEMBER1, "Bonds") != null
            && Controls.clickRow(members, MEMBER1)));
        TreePath[] member = { Desk.onEdt(() -> Controls.row(members, MEMBER1)) };
        // the Members row lists the members
        desk.waitFor("the members' list", () -> Desk.onEdt(() -> Controls.clickRow(members, "Members")
            && Desk.find(dialog, "unnamed.LeiMemberListPanel").stream().anyMatch(Component::isShowing)));
        Desk.onEdt(() -> Controls.clickRow(members, MEMBER1));
        desk.waitFor("the members' tree shown in full", () -> Desk.onEdt(() -> members.getParent().getWidth() >= members.getPreferredSize().width));
        Controls.popup(desk, members, () -> members.getPathBounds(member[0]), "Add Trader Group");
        JDialog form = DeskAdminToolTest.titled(desk, "Add Trader Group");
        Desk.onEdt(() -> {
            Controls.type((JTextField) Desk.find(form, JTextField.class.getName()).get(0), "TGLEI");
            Controls.type((JTextField) Desk.find(form, JTextField.class.getName()).get(1), "2");
            return null;
        });
        desk.waitFor("OK enabled", () -> Desk.onEdt(() -> Desk.button(form, "OK").isEnabled()));
        javax.swing.SwingUtilities.invokeLater(() -> Desk.click(Desk.button(form, "OK")));
        desk.waitFor("the group kept", () -> table("System.MemberTraderGroup").contains(
            "RequestedMember=MEMBER1;MarketName=BB;TraderGroup=TGLEI;TraderGroupProperty=1,1,2,SG1;"));
        desk.waitFor("the acceptance", () -> DeskAdminToolTest.dialog("Trader Group Created Successfully") != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(DeskAdminToolTest.dialog("Trader Group Created Successfully"), "OK")); return null; });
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
        Controls.popup(desk, groups, () -> groups.getCellRect(0, 0, true), "Remove Trader Group");
        desk.waitFor("the confirmation", () -> DeskAdminToolTest.dialog("Delete?") != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(DeskAdminToolTest.dialog("Delete?"), "Yes")); return null; });
        desk.waitFor("the group gone", () -> !table("System.MemberTraderGroup").contains("TraderGroup=TGLEI;"));
        desk.waitFor("the member without groups", () -> Desk.onEdt(() -> Desk.texts(dialog).contains("No Trader Group Assigned To Member")));
    }
}
