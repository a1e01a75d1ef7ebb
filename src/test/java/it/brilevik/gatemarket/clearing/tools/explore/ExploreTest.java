package it.brilevik.gatemarket.clearing.tools.explore;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import javax.swing.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

public class ExploreTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void explore() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        String[][] menus = { { "Clearing Exercise", "By Positions" } };
        for (String[] m : menus)
        {
            System.out.println("EXPLORE click " + m[1]);
            try { ws.clickMenu(m[0], m[1]); } catch (Throwable t) { System.out.println("EXPLORE fail " + t); }
            Thread.sleep(2000);
            if (m[1].equals("By Positions"))
                Desk.onEdt(() -> { dump(); return null; });
            if (m[1].equals("By Positions"))
                Desk.onEdt(() -> { Desk.button(ws.windowWith("it.brilevik.gatemarket.clearing.tools.expiryexerciserequest.ExpiryExerciseRequestPanel"), "Refresh").doClick(); return null; });
            Thread.sleep(3000);
            Desk.onEdt(() -> { dump(); return null; });
        }
        ws.gateway.close();
    }

    static void dump()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing())
            {
                System.out.println("EXPLORE window " + w.getClass().getName() + " enabled=" + w.isEnabled() + " " + (w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : ""));
                walk(w, "  ");
            }
    }

    static void walk(Component c, String ind)
    {
        if (c instanceof JTable)
        {
            JTable t = (JTable) c;
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < t.getColumnCount(); i++) s.append(t.getColumnName(i)).append('|');
            System.out.println("EXPLORE" + ind + "table rows=" + t.getRowCount() + " cols=" + s);
            for (int r = 0; r < Math.min(3, t.getRowCount()); r++)
            {
                StringBuilder v = new StringBuilder();
                for (int i = 0; i < t.getColumnCount(); i++) v.append(t.getValueAt(r, i)).append('|');
                System.out.println("EXPLORE" + ind + "  row " + v);
            }
        }
        else if (c instanceof JComboBox)
            System.out.println("EXPLORE" + ind + "combo " + ((JComboBox) c).getSelectedItem() + " of " + ((JComboBox) c).getItemCount());
        else if (c instanceof AbstractButton)
            System.out.println("EXPLORE" + ind + "button " + ((AbstractButton) c).getText() + " enabled=" + c.isEnabled());
        else if (c instanceof JTree)
            System.out.println("EXPLORE" + ind + "tree rows=" + ((JTree) c).getRowCount());
        else if (c instanceof JLabel && ((JLabel) c).getText() != null && !((JLabel) c).getText().isEmpty())
            System.out.println("EXPLORE" + ind + "label " + ((JLabel) c).getText());
        else if (c instanceof JTabbedPane)
        {
            JTabbedPane p = (JTabbedPane) c;
            for (int i = 0; i < p.getTabCount(); i++) System.out.println("EXPLORE" + ind + "tab " + p.getTitleAt(i));
        }
        if (c instanceof Container && !(c instanceof JTable))
            for (Component k : ((Container) c).getComponents())
                walk(k, ind + " ");
    }
}
