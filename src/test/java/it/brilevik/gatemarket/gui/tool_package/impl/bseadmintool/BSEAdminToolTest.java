package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The BSE admin as a user reaches it: Mms > Mms Admin opens the admin window, which lists the servers the desk
 * reaches (the gateway stand-in's); Configuration > Find looks a text up in its tables.
 */
public class BSEAdminToolTest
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
        desk.waitForStart("Mms", "Mms Admin");
        admin = desk.open("Mms", "Mms Admin");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    static JTable servers() throws Exception
    {
        return Desk.onEdt(() -> (JTable) Desk.find(admin, JTable.class.getName()).get(0));
    }

    @Test
    public void listsTheGatewaysServers() throws Exception
    {
        desk.waitFor("the servers", () -> servers().getRowCount() == 1);
        assertEquals("GATEWAY", Desk.onEdt(() -> servers().getValueAt(0, 0)));
        assertEquals("Yes", Desk.onEdt(() -> servers().getValueAt(0, 2)));
    }

    /** Find with a text that no row holds says so; a text a server's row holds selects that row. */
    @Test
    public void findSaysWhatItDoesNotFind() throws Exception
    {
        find("NOSUCHSERVER");
        desk.waitFor("Not Found said", () -> shown("Not Found") != null);
        Desk.onEdt(() -> { Desk.button((Container) shown("Not Found"), "OK").doClick(); return null; });
        find("gateway");
        desk.waitFor("the server's row selected", () -> servers().getSelectedRow() == 0);
    }

    /** Configuration > Find in the admin window's menus, the text typed in the input it opens and OK clicked. */
    static void find(String text) throws Exception
    {
        javax.swing.JMenuItem item = Desk.onEdt(() -> {
            javax.swing.JMenuBar bar = ((javax.swing.JFrame) admin).getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++)
                if ("Configuration".equals(bar.getMenu(m).getText()))
                    for (int i = 0; i < bar.getMenu(m).getItemCount(); i++)
                        if (bar.getMenu(m).getItem(i) != null && "Find".equals(bar.getMenu(m).getItem(i).getText()))
                            return bar.getMenu(m).getItem(i);
            return null;
        });
        // the input is modal: the click returns when it closes
        SwingUtilities.invokeLater(item::doClick);
        desk.waitFor("the input", () -> dialog() != null);
        JDialog input = dialog();
        Desk.onEdt(() -> {
            Controls.type((JTextField) Desk.find(input, JTextField.class.getName()).get(0), text);
            Desk.button(input, "OK").doClick();
            return null;
        });
        desk.waitFor("the input closed", () -> !input.isShowing());
    }

    /** The showing dialog, or null. */
    static JDialog dialog()
    {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                return (JDialog) w;
        return null;
    }

    /** The showing dialog that shows the text, or null. */
    static JDialog shown(String text)
    {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && Desk.texts((Container) w).contains(text))
                return (JDialog) w;
        return null;
    }
}
