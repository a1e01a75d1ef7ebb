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
import javax.swing.JPopupMenu;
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
 * The desk admin tool as a user reaches it: Tools > Tools Admin Console shows the gateway stand-in's members, their
 * groups and users in its tree; a user added from a group's Users node (Add User, the user form, OK) is kept at the
 * stand-in and shows in the tree; a user form whose password is too short is refused and sends nothing.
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
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/System.MemberUsers.txt").toPath()), StandardCharsets.UTF_8);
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
        desk.waitFor("the popup", () -> popupItem(item) != null);
        Desk.onEdt(() -> { JMenuItem m = popupItem(item); m.getParent().setVisible(false); m.doClick(); return null; });
    }

    static JMenuItem popupItem(String text) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                for (Component c : Desk.find(w, JPopupMenu.class.getName()))
                    if (c.isShowing())
                        for (Component i : ((JPopupMenu) c).getComponents())
                            if (i instanceof JMenuItem && text.equals(((JMenuItem) i).getText()))
                                return (JMenuItem) i;
            return null;
        });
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
}
