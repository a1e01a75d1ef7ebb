package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertTrue(find("NOSUCHSERVER").contains("Not Found"));
        find("gateway");
        assertEquals(0, (int) Desk.onEdt(() -> servers().getSelectedRow()));
    }

    /** Configuration > Find with that text; returns the texts of the message shown after it, if any. */
    static String find(String text) throws Exception
    {
        SwingUtilities.invokeLater(() -> ((javax.swing.JFrame) admin).getJMenuBar().getMenu(0).getItem(1).doClick());
        JDialog input = dialog();
        Desk.onEdt(() -> {
            ((JTextField) Desk.find(input, JTextField.class.getName()).get(0)).setText(text);
            Desk.button(input, "OK").doClick();
            return null;
        });
        desk.waitFor("the input closed", () -> !input.isShowing());
        Thread.sleep(500);
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
            {
                String texts = Desk.texts((Container) w);
                Desk.onEdt(() -> { Desk.button((Container) w, "OK").doClick(); return null; });
                return texts;
            }
        return "";
    }

    static JDialog dialog() throws Exception
    {
        java.util.concurrent.atomic.AtomicReference<JDialog> d = new java.util.concurrent.atomic.AtomicReference<JDialog>();
        desk.waitFor("a dialog", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    d.set((JDialog) w);
            return d.get() != null;
        });
        return d.get();
    }
}
