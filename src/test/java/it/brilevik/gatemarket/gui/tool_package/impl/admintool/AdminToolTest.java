package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The clearing house's administrator opens the admin console from the Tools menu: its tree holds the members of the
 * exchange, each member's groups and each group's users as the gateway holds them (stubs/gateway/System.Members.txt,
 * System.MemberGroups.txt, System.MemberUsers.txt); a group's Users node lists them in a table, the Members node the
 * members with their type. One workstation for the class: the tests run in name order, the full tree first, before
 * the second adds a user.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdminToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Tools", "Tools Admin Console");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void opensFromItsMenuWithTheMembersGroupsAndUsersOfTheGateway() throws Exception
    {
        List<String> tree = new ArrayList<String>();
        ws.waitFor("the members, their groups and users", () -> {
            tree.clear();
            if (ws.windowWith(FRAME) == null)
                return false;
            return Desk.onEdt(() -> {
                for (Component c : Desk.find(ws.windowWith(FRAME), JTree.class.getName()))
                {
                    TreeModel model = ((JTree) c).getModel();
                    walk(model, model.getRoot(), "", tree);
                }
                return tree.toString().contains("clearer");
            });
        });
        assertEquals("[Admin Console, Admin Console/Members, Admin Console/Members/Clearing Member One, "
            + "Admin Console/Members/Clearing Member One/Groups, Admin Console/Members/Clearing Member One/Groups/OPERATORS, "
            + "Admin Console/Members/Clearing Member One/Groups/OPERATORS/Tools, "
            + "Admin Console/Members/Clearing Member One/Groups/OPERATORS/Users, "
            + "Admin Console/Members/Clearing Member One/Groups/OPERATORS/Users/clearer, "
            + "Admin Console/Members/Clearing Member One/External Groups, Admin Console/Members/First Member, "
            + "Admin Console/Members/First Member/Groups, Admin Console/Members/First Member/External Groups, "
            + "Admin Console/Members/Member Two, Admin Console/Members/Member Two/Groups, "
            + "Admin Console/Members/Member Two/External Groups, Admin Console/System, Admin Console/Calendar]", tree.toString());

        // the group's Users node lists its users in the right-hand pane (a validity of 0 never expires)
        selectNode("Users");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the users of the group", () -> Desk.onEdt(() -> {
            rows.clear();
            for (Component c : Desk.find(ws.windowWith(FRAME), JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int r = 0; r < table.getRowCount(); r++)
                {
                    List<String> cells = new ArrayList<String>();
                    for (int col = 2; col < table.getColumnCount(); col++)
                        cells.add(String.valueOf(table.getValueAt(r, col)));
                    rows.add(cells.toString());
                }
            }
            return !rows.isEmpty();
        }));
        assertEquals("[[clearer, Carla, Rossi, Permanent, 0, Never, clearing operator, 01-01-2026, 01-01-2026, admin]]", rows.toString());

        // the Members node lists the members with their type (MemberType in System.Members: 1, a client)
        Desk.onEdt(() -> {
            JTree jtree = (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
            for (int row = 0; row < jtree.getRowCount(); row++)
                if (jtree.getPathForRow(row).getPathCount() == 2
                    && "Members".equals(String.valueOf(jtree.getPathForRow(row).getLastPathComponent())))
                {
                    jtree.scrollRowToVisible(row);
                    Controls.click(jtree, jtree.getRowBounds(row));
                }
            return null;
        });
        List<String> types = new ArrayList<String>();
        ws.waitFor("the members and their types", () -> Desk.onEdt(() -> {
            types.clear();
            for (Component c : Desk.find(ws.windowWith(FRAME), JTable.class.getName()))
                for (int col = 0; c.isShowing() && col < ((JTable) c).getColumnCount(); col++)
                    for (int r = 0; "Type".equals(((JTable) c).getColumnName(col)) && r < ((JTable) c).getRowCount(); r++)
                        types.add(String.valueOf(((JTable) c).getValueAt(r, col)));
            return types.size() == 3;
        }));
        assertEquals("[Client, Client, Client]", types.toString());
    }

    /**
     * The administrator adds a user to the group from the Users pane's dialog: the gateway keeps it among the group's
     * users (System.MemberUsers) and the tree shows it under the group. Then disables it from its right-click menu
     * (Disable User, confirmed): the gateway ends its sessions and keeps it disabled (Status 3 in System.MemberUsers),
     * and the console's tree shows it disabled.
     */
    @Test
    public void thenAddsAUserToAGroupFromItsDialogAndDisablesIt() throws Exception
    {
        selectNode("Users");
        ws.waitFor("the Add User button", () -> Desk.find(ws.windowWith(FRAME), JButton.class.getName()).stream()
            .anyMatch(b -> "Add User".equals(((JButton) b).getText())));
        Desk.onEdt(() -> {
            Desk.click(Desk.button((Container) ws.windowWith(FRAME), "Add User"));
            return null;
        });
        ws.waitFor("the user dialog", () -> ws.windowWith("unnamed.UserDialog") != null);
        Desk.onEdt(() -> {
            Window dialog = ws.windowWith("unnamed.UserDialog");
            String[][] texts = { { "idTextField", "ANNA" }, { "firstNameTextField", "Anna" }, { "lastNameTextField", "Bianchi" },
                { "descriptionTextField", "night desk" }, { "passwordTextField", "password1" }, { "rePasswordTextField", "password1" } };
            for (String[] t : texts)
            {
                Field f = dialog.getClass().getDeclaredField(t[0]);
                f.setAccessible(true);
                Controls.type((JTextComponent) f.get(dialog), t[1]);
            }
            Desk.click(Desk.button(dialog, "OK"));
            return null;
        });
        List<String> tree = new ArrayList<String>();
        ws.waitFor("the new user in the tree", () -> Desk.onEdt(() -> {
            tree.clear();
            JTree jtree = (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
            walk(jtree.getModel(), jtree.getModel().getRoot(), "", tree);
            return tree.toString().contains("OPERATORS/Users/ANNA");
        }));
        String users = new String(Files.readAllBytes(new File(folder.getRoot(), "gateway/System.MemberUsers.txt").toPath()), "UTF-8");
        assertTrue(users, users.contains("RequestedMember=CLR01;Member=CLR01;Group=OPERATORS;User=ANNA;FirstName=Anna;LastName=Bianchi;"
            + "Note=night desk;PwdState=Temporary;PwdValidity=60;"));

        // ANNA's row clicked, and its right-click menu's item that disables a user
        JTree anna = Desk.onEdt(() -> (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0));
        String disable = Desk.onEdt(() -> {
            Component panel = Desk.find(ws.windowWith(FRAME), FRAME.replace("AdminToolFrame", "AdminTreePanel")).get(0);
            Field item = panel.getClass().getDeclaredField("disableUserMenuItem");
            item.setAccessible(true);
            Controls.clickRow(anna, "ANNA");
            return ((JMenuItem) item.get(panel)).getText();
        });
        Desk.onEdt(() -> {
            Controls.click(anna, anna.getPathBounds(Controls.row(anna, "ANNA")), MouseEvent.BUTTON3, 1);
            return null;
        });
        ws.waitFor("the user's menu", () -> Desk.onEdt(() -> Controls.popupItem(disable) != null));
        Desk.onEdt(() -> {
            JMenuItem item = Controls.popupItem(disable);
            Desk.reachable(item).getParent().setVisible(false);
            javax.swing.SwingUtilities.invokeLater(item::doClick);
            return null;
        });
        ws.waitFor("the confirmation", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                for (Component c : w.isShowing() ? Desk.find(w, JOptionPane.class.getName()) : new ArrayList<Component>())
                    if (String.valueOf(((JOptionPane) c).getMessage()).equals("Disable the user?"))
                    {
                        Desk.click(Desk.button((JOptionPane) c, "Yes"));
                        return true;
                    }
            return false;
        }));
        ws.waitFor("the user disabled in the tree", () -> Desk.onEdt(() -> {
            JTree jtree = (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
            Object node = jtree.getSelectionPath().getLastPathComponent();
            Object user = node.getClass().getMethod("getUserObject").invoke(node);
            return "ANNA".equals(node.getClass().getMethod("getText").invoke(node)) && !(Boolean) user.getClass().getMethod("isEnabled").invoke(user);
        }));
        users = new String(Files.readAllBytes(new File(folder.getRoot(), "gateway/System.MemberUsers.txt").toPath()), "UTF-8");
        assertTrue(users, users.matches("(?s).*User=ANNA;[^\\n]*;Status=3;.*"));
    }

    /**
     * A group's Tools node lists the tools the gateway grants it (System.MemberToolEx, named after System.Tools); the
     * administrator gives it two more from the Select Tools dialog: the gateway keeps them and the list shows them, a tool
     * of two markets (tradereporting, BB and MTA in System.Tools) with its markets apart by the field name separator at
     * the gateway and by ';' in the list.
     */
    @Test
    public void thenGivesTheGroupAToolFromItsToolsPane() throws Exception
    {
        selectNode("Tools");
        List<String> tools = new ArrayList<String>();
        ws.waitFor("the tools of the group", () -> Desk.onEdt(() -> {
            tools.clear();
            for (Component c : Desk.find(ws.windowWith(FRAME), JTable.class.getName()))
                for (int r = 0; r < ((JTable) c).getRowCount(); r++)
                    tools.add(String.valueOf(((JTable) c).getValueAt(r, 0)));
            if (tools.size() == 36)
                return true;
            // the group's tools come after its node: a pane shown before they came lists none, so the node is picked again
            select("Users");
            select("Tools");
            return false;
        }));
        assertTrue(tools.toString(), tools.contains("Admin Console") && !tools.contains("Stop Button Alarm"));
        Desk.onEdt(() -> {
            Desk.click(Desk.button((Container) ws.windowWith(FRAME), "Select Tools"));
            return null;
        });
        ws.waitFor("the tools dialog", () -> ws.windowWith("unnamed.ToolsDialog") != null);
        Desk.onEdt(() -> {
            Window dialog = ws.windowWith("unnamed.ToolsDialog");
            JTable table = (JTable) Desk.find(dialog, JTable.class.getName()).get(0);
            for (int r = 0; r < table.getRowCount(); r++)
                if ("Stop Button Alarm".equals(table.getValueAt(r, 1)) || "tradereporting".equals(table.getValueAt(r, 1)))
                {
                    table.scrollRectToVisible(table.getCellRect(r, 0, true));
                    Controls.click(table, r, 0, MouseEvent.BUTTON1, 1);
                }
            Desk.click(Desk.button(dialog, "OK"));
            return null;
        });
        ws.waitFor("the new tool in the group's list", () -> Desk.onEdt(() -> {
            tools.clear();
            for (Component c : Desk.find(ws.windowWith(FRAME), JTable.class.getName()))
                for (int r = 0; r < ((JTable) c).getRowCount(); r++)
                    tools.add(String.valueOf(((JTable) c).getValueAt(r, 0)));
            return tools.contains("Stop Button Alarm") && tools.contains("tradereporting");
        }));
        assertEquals("BB;MTA", Controls.row(ws.windowWith(FRAME), "tradereporting").get("Markets"));
        String kept = new String(Files.readAllBytes(new File(folder.getRoot(), "gateway/System.MemberToolEx.txt").toPath()), "UTF-8");
        assertTrue(kept, kept.contains("RequestedMember=CLR01;Member=CLR01;Group=OPERATORS;ToolID=5;FunctionalityLevel=0;Markets=;Readonly=0"));
        assertTrue(kept, kept.contains("ToolID=300;FunctionalityLevel=0;Markets=BB\u001cMTA;Readonly=0"));
    }

    /**
     * Alt+F3 in the console opens its Find in tree dialog: the text typed there, on Enter, selects the first node
     * whose label holds it (the user clearer, under its group's Users).
     */
    @Test
    public void thenFindsTheUserTypedInTheTreeFromAltF3() throws Exception
    {
        ws.waitFor("the console's tree", () -> ws.windowWith(FRAME) != null
            && Desk.find(ws.windowWith(FRAME), JTree.class.getName()).size() > 0 && tree().getRowCount() > 2);
        Desk.onEdt(() -> {
            Controls.click(tree(), tree().getRowBounds(0));
            Controls.press(tree(), KeyEvent.VK_F3, InputEvent.ALT_DOWN_MASK);
            return null;
        });
        String find = FRAME.replace("core.AdminToolFrame", "util.FindFrame");
        ws.waitFor("the Find dialog", () -> shown(find) != null);
        // Enter acts in the text field that has the focus: the user types once the caret is in Find What
        Component findWhat = Desk.onEdt(() -> ((JComboBox<?>) Desk.find(shown(find), JComboBox.class.getName()).get(0)).getEditor().getEditorComponent());
        ws.waitFor("the focus in Find What", () -> Desk.onEdt(() -> {
            if (!findWhat.isFocusOwner())
                findWhat.requestFocus();
            return findWhat.isFocusOwner();
        }));
        Desk.onEdt(() -> {
            Window dialog = shown(find);
            Controls.enter(Desk.find(dialog, JComboBox.class.getName()).get(0), "clearer");
            return null;
        });
        ws.waitFor("the user's node selected", () -> Desk.onEdt(() -> tree().getSelectionPath() != null
            && "clearer".equals(label(tree().getSelectionPath().getLastPathComponent()))));
        List<String> labels = new ArrayList<String>();
        Desk.onEdt(() -> {
            for (Object node : tree().getSelectionPath().getPath())
                labels.add(label(node));
            return null;
        });
        assertEquals("[Admin Console, Members, Clearing Member One, Groups, OPERATORS, Users, clearer]", labels.toString());
    }

    /**
     * The Calendar node shows the year the gateway keeps (stubs/gateway/System.Calendar.txt) in a month view, its default
     * holidays flagged: a holiday's right-click menu (6 January) makes it a working day, and Save keeps the defaults without it.
     */
    @Test
    public void thenMakesAHolidayAWorkingDayFromTheCalendarsMonthView() throws Exception
    {
        Date january6 = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.JANUARY, 6).getTime();
        ws.waitFor("the Calendar node", () -> Desk.onEdt(() -> {
            for (int row = 0; row < tree().getRowCount(); row++)
                if (tree().getPathForRow(row).getPathCount() == 2 && "Calendar".equals(label(tree().getPathForRow(row).getLastPathComponent())))
                    Controls.click(tree(), tree().getRowBounds(row));
            return monthView() != null && monthView().isShowing() && flagged(january6);
        }));
        Desk.onEdt(() -> {
            Controls.click(monthView(), dayAt(january6), MouseEvent.BUTTON3, 1);
            return null;
        });
        ws.waitFor("the day's menu", () -> Desk.onEdt(() -> Controls.popupItem("Set as Working Day") != null));
        Desk.onEdt(() -> {
            JMenuItem item = Controls.popupItem("Set as Working Day");
            Desk.click(item);
            assertTrue(!flagged(january6));
            Desk.click(Desk.button((Container) ws.windowWith(FRAME), "Save"));
            return null;
        });
        File kept = new File(folder.getRoot(), "gateway/System.Calendar.txt");
        // (the stand-in writes the file over: a file read while it is written holds no 06-01 either)
        ws.waitFor("the calendar kept without 6 January", () -> new String(Files.readAllBytes(kept.toPath()), "UTF-8")
            .contains("DefaultHolidays=01-01,25-04,01-05,02-06,15-08,01-11,08-12,25-12,26-12;"));
    }

    /**
     * The System node's Stop Button Settings show the RTF link the gateway keeps (System.SolaFirmRTFConfig, port 9555),
     * which Save may keep; a primary port typed above 65535 leaves Save disabled.
     */
    @Test
    public void thenRefusesAStopButtonPortAboveTheLastPort() throws Exception
    {
        ws.waitFor("the System node", () -> Desk.onEdt(() -> {
            for (int row = 0; row < tree().getRowCount(); row++)
                if (tree().getPathForRow(row).getPathCount() == 2 && "System".equals(label(tree().getPathForRow(row).getLastPathComponent())))
                    Controls.click(tree(), tree().getRowBounds(row));
            for (Component c : Desk.find(ws.windowWith(FRAME), "javax.swing.JTabbedPane"))
                if (c.isShowing() && ((javax.swing.JTabbedPane) c).indexOfTab("Stop Button Settings") >= 0)
                {
                    javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) c;
                    Controls.click(tabs, tabs.getBoundsAt(tabs.indexOfTab("Stop Button Settings")));
                    return tabs.getSelectedIndex() == tabs.indexOfTab("Stop Button Settings");
                }
            return false;
        }));
        Container window = ws.windowWith(FRAME);
        ws.waitFor("the RTF link kept, Save enabled", () -> Desk.onEdt(() -> "9555".equals(
            ((JTextComponent) Controls.field(window, "Primary Port number")).getText()) && Desk.button(window, "Save").isEnabled()));
        Desk.onEdt(() -> {
            Controls.type(Controls.field(window, "Primary Port number"), "70000");
            return null;
        });
        assertEquals("70000 Save disabled", Desk.onEdt(() -> ((JTextComponent) Controls.field(window, "Primary Port number")).getText()
            + (Desk.button(window, "Save").isEnabled() ? " Save enabled" : " Save disabled")));
    }

    /**
     * The System node's General Settings show the massive upload limits the gateway keeps (System.Config: 1000 entries,
     * 1024 KB); the file size cleared leaves their Save disabled.
     */
    @Test
    public void thenRefusesAnEmptyMassiveUploadFileSize() throws Exception
    {
        ws.waitFor("the General Settings", () -> Desk.onEdt(() -> {
            for (int row = 0; row < tree().getRowCount(); row++)
                if (tree().getPathForRow(row).getPathCount() == 2 && "System".equals(label(tree().getPathForRow(row).getLastPathComponent())))
                    Controls.click(tree(), tree().getRowBounds(row));
            for (Component c : Desk.find(ws.windowWith(FRAME), "javax.swing.JTabbedPane"))
                if (c.isShowing() && ((javax.swing.JTabbedPane) c).indexOfTab("General Settings") >= 0)
                {
                    javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) c;
                    Controls.click(tabs, tabs.getBoundsAt(tabs.indexOfTab("General Settings")));
                    return tabs.getSelectedIndex() == tabs.indexOfTab("General Settings");
                }
            return false;
        }));
        Container window = ws.windowWith(FRAME);
        // the limits stand below the window's first height: the user makes it taller
        Desk.onEdt(() -> {
            window.setSize(window.getWidth(), window.getHeight() + 300);
            window.validate();
            return null;
        });
        ws.waitFor("the upload limits kept, Save enabled", () -> Desk.onEdt(() -> "1024".equals(
            ((JTextComponent) Controls.field(window, "Max file size in KB")).getText()) && uploadSave(window).isEnabled()));
        Desk.onEdt(() -> {
            Controls.type(Controls.field(window, "Max file size in KB"), "");
            return null;
        });
        assertEquals("1000, Save disabled", Desk.onEdt(() -> ((JTextComponent) Controls.field(window, "Max file entries")).getText()
            + ((JTextComponent) Controls.field(window, "Max file size in KB")).getText()
            + (uploadSave(window).isEnabled() ? ", Save enabled" : ", Save disabled")));
    }

    /** The Save of the massive upload limits (beside their fields). */
    static javax.swing.AbstractButton uploadSave(Container window)
    {
        return Desk.button(Controls.field(window, "Max file entries").getParent(), "Save");
    }

    /** The calendar's month view (a SwingX class of the program's class loader: called by name). */
    static Component monthView()
    {
        List<Component> views = Desk.find(ws.windowWith(FRAME), "org.jdesktop.swingx.JXMonthView");
        return views.isEmpty() ? null : views.get(0);
    }

    static boolean flagged(Date day) throws Exception
    {
        return (Boolean) monthView().getClass().getMethod("isFlaggedDate", Date.class).invoke(monthView(), day);
    }

    /** A one-point rectangle on that day of the month view. */
    static Rectangle dayAt(Date day) throws Exception
    {
        Component view = monthView();
        Class<?> monthView = view.getClass();
        while (!monthView.getName().equals("org.jdesktop.swingx.JXMonthView"))
            monthView = monthView.getSuperclass();
        Object ui = monthView.getMethod("getUI").invoke(view);
        java.lang.reflect.Method dayAt = ui.getClass().getMethod("getDayAtLocation", int.class, int.class);
        for (int y = 0; y < view.getHeight(); y += 3)
            for (int x = 0; x < view.getWidth(); x += 3)
                if (day.equals(dayAt.invoke(ui, x, y)))
                    return new Rectangle(x, y, 1, 1);
        throw new AssertionError("no " + day + " in the month view");
    }

    /** The showing window of that class, or null. */
    static Window shown(String className)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w.getClass().getName().equals(className))
                return w;
        return null;
    }

    static JTree tree()
    {
        return (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
    }

    static String label(Object node) throws Exception
    {
        try
        {
            return String.valueOf(node.getClass().getMethod("getText").invoke(node));
        }
        catch (NoSuchMethodException e)
        {
            return String.valueOf(node);
        }
    }

    /** Selects the first group's node of that name (Users, Tools), once the console's tree holds it. */
    static void selectNode(String node) throws Exception
    {
        ws.waitFor("the group's " + node + " node", () -> select(node));
    }

    /** Selects the first group's node of that name, if the console's tree holds it yet (on the event thread). */
    static boolean select(String node)
    {
        if (ws.windowWith(FRAME) == null)
            return false;
        JTree jtree = (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
        Controls.row(jtree, node);
        for (int row = 0; row < jtree.getRowCount(); row++)
        {
            TreePath path = jtree.getPathForRow(row);
            if (path.getPathCount() == 6 && node.equals(String.valueOf(path.getLastPathComponent())))
            {
                jtree.scrollPathToVisible(path);
                Controls.click(jtree, jtree.getPathBounds(path));
                return true;
            }
        }
        return false;
    }

    /** The nodes' labels, as paths from the root. */
    static void walk(TreeModel model, Object node, String parent, List<String> out) throws Exception
    {
        String label;
        try
        {
            label = String.valueOf(node.getClass().getMethod("getText").invoke(node));
        }
        catch (NoSuchMethodException e)
        {
            label = String.valueOf(node);
        }
        String path = parent.isEmpty() ? label : parent + "/" + label;
        out.add(path);
        for (int i = 0; i < model.getChildCount(node); i++)
            walk(model, model.getChild(node, i), path, out);
    }
}
