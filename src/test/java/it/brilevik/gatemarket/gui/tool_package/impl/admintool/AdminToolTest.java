package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The clearing house's administrator opens the admin console from the Tools menu: its tree holds the members of the
 * exchange, each member's groups and each group's users as the gateway holds them (stubs/gateway/System.Members.txt,
 * System.MemberGroups.txt, System.MemberUsers.txt); a group's Users node lists them in a table.
 */
public class AdminToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame";

    @Test
    public void opensFromItsMenuWithTheMembersGroupsAndUsersOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Tools", "Tools Admin Console");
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
            + "Admin Console/System, Admin Console/Calendar]", tree.toString());

        // the group's Users node lists its users in the right-hand pane (a validity of 0 never expires)
        Desk.onEdt(() -> {
            JTree jtree = (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
            for (int row = 0; row < jtree.getRowCount(); row++)
                jtree.expandRow(row);
            for (int row = 0; row < jtree.getRowCount(); row++)
            {
                TreePath path = jtree.getPathForRow(row);
                if (path.getPathCount() == 6 && "Users".equals(String.valueOf(path.getLastPathComponent())))
                    jtree.setSelectionPath(path);
            }
            return null;
        });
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
        ws.gateway.close();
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
