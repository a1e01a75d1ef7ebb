package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The mail tool as a user reaches it: after the login the tool subscribes to the mail of each of its markets;
 * Tools > Tools Mail opens the mail window, which holds the member's mail and the market's announcement; a reply
 * to a member's mail goes to that member, from the user's trader name; Message > New Message goes to the member chosen
 * under To:.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MailToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools Mail");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** A mail the member's trader sent before the login (kept at the stand-in) comes back among the sent mails. */
    @Test
    public void aMailSentBeforeTheLoginIsListedAsSent() throws Exception
    {
        Window mail = mailWindow();
        desk.waitFor("the mail table", () -> !Desk.find(mail, JTable.class.getName()).isEmpty());
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(mail, JTable.class.getName()).get(0));
        AtomicReference<Object> type = new AtomicReference<Object>();
        desk.waitFor("the mail Bond offer", () -> {
            KeyedTableModel model = (KeyedTableModel) table.getModel();
            for (int row = 0; row < model.getRowCount(); row++)
                if ("Bond offer".equals(model.getRow(row).get("MailSubject")))
                    type.set(model.getRow(row).get("Type"));
            return type.get() != null;
        });
        assertEquals("Sent", type.get());
    }

    @Test
    public void theMailWindowHoldsTheMarketsMail() throws Exception
    {
        Window mail = mailWindow();
        desk.waitFor("the mail table", () -> !Desk.find(mail, JTable.class.getName()).isEmpty());
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(mail, JTable.class.getName()).get(0));
        desk.waitFor("the three mails", () -> table.getModel().getRowCount() == 3);
        String cells = Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            TableModel model = table.getModel();
            for (int row = 0; row < model.getRowCount(); row++)
                for (int column = 0; column < model.getColumnCount(); column++)
                    b.append(model.getValueAt(row, column)).append('\n');
            return b.toString();
        });
        assertTrue(cells, cells.contains("Bond prices") && cells.contains("Market opening"));
        // a double-click on the mail shows it with its sender
        assertEquals("broker", read(mail, table, "Bond prices"));
        // the announcement read in its box, the inbox shown again: Save Environment keeps it read
        Desk.onEdt(() -> { Desk.click(box(mail, "Announcements")); return null; });
        read(mail, table, "Market opening");
        Desk.onEdt(() -> { Desk.click(box(mail, "Inbox")); Desk.click(desk.menuItem("Session", "Save Environment")); return null; });
        File items = new File(desk.folder, "gateway/UserSetting.Data.txt");
        desk.waitFor("the announcement kept read", () -> items.exists()
            && new String(Files.readAllBytes(items.toPath()), StandardCharsets.ISO_8859_1).contains("operator\\20261212 08:30:00"));
    }

    /** The mail window's box of that name (its toggle button). */
    static JToggleButton box(Window mail, String name)
    {
        for (Component c : Desk.find(mail, JToggleButton.class.getName()))
            if (((JToggleButton) c).getText().contains(name))
                return (JToggleButton) c;
        return null;
    }

    /** Double-clicks the mail of that subject (the box showing it), closes the window showing it and answers its From. */
    static Object read(Window mail, JTable table, String subject) throws Exception
    {
        desk.waitFor("the mail " + subject, () -> Controls.row(mail, subject) != null);
        int row = Integer.parseInt(Controls.row(mail, subject).get("VIEW_ROW"));
        Desk.onEdt(() -> { Controls.click(table, row, 0, MouseEvent.BUTTON1, 2); return null; });
        desk.waitFor("the mail shown", () -> desk.windowWith(NewMessageDialog.class.getName()) != null);
        Window shown = desk.windowWith(NewMessageDialog.class.getName());
        Object from = Desk.onEdt(() -> ((JComboBox<?>) Desk.find(shown, JComboBox.class.getName()).get(0)).getSelectedItem());
        Desk.onEdt(() -> { shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)); return null; });
        desk.waitFor("the mail closed", () -> !shown.isShowing());
        return from;
    }

    @Test
    public void theReplyToAMailGoesToItsMember() throws Exception
    {
        Window mail = mailWindow();
        desk.waitFor("the mail table", () -> !Desk.find(mail, JTable.class.getName()).isEmpty());
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(mail, JTable.class.getName()).get(0));
        AtomicReference<Rectangle> cell = new AtomicReference<Rectangle>();
        desk.waitFor("the mail Bond prices", () -> {
            for (int row = 0; row < table.getRowCount(); row++)
                for (int column = 0; column < table.getColumnCount(); column++)
                    if ("Bond prices".equals(table.getValueAt(row, column)))
                        cell.set(table.getCellRect(row, column, true));
            return cell.get() != null;
        });
        // right-click the mail, then Reply in its popup menu
        Controls.popup(desk, table, cell::get, "Reply");
        AtomicReference<Window> dialog = new AtomicReference<Window>();
        desk.waitFor("the reply window", () -> {
            dialog.set(desk.windowWith(NewMessageDialog.class.getName()));
            return dialog.get() != null;
        });
        assertTrue("the reply's texts: " + Desk.texts((Container) dialog.get()), Desk.texts((Container) dialog.get()).contains("Re: Bond prices"));
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) dialog.get(), "Send")));
        File kept = new File(desk.folder, "gateway/MM.Mail.txt");
        AtomicReference<String> sent = new AtomicReference<String>();
        desk.waitFor("the reply kept by the gateway", () -> {
            for (String line : Files.readAllLines(kept.toPath(), StandardCharsets.ISO_8859_1))
                if (line.contains("MailSubject=Re: Bond prices;"))
                    sent.set(line);
            return sent.get() != null;
        });
        assertTrue(sent.get(), sent.get().contains("AddresseeMemberCode=MEMBER2;") && sent.get().contains("TraderName=trader;"));
    }

    /** A message whose text holds an accented letter is sent as any other (the request sized by its bytes). */
    @Test
    public void theMessageWithAnAccentedLetterIsSent() throws Exception
    {
        Window mail = mailWindow();
        SwingUtilities.invokeLater(() -> {
            JMenu menu = ((JFrame) mail).getJMenuBar().getMenu(0);
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null && "New Message".equals(menu.getItem(i).getText()))
                    Desk.click(menu.getItem(i));
        });
        AtomicReference<Window> dialog = new AtomicReference<Window>();
        desk.waitFor("the new message window", () -> {
            dialog.set(desk.windowWith(NewMessageDialog.class.getName()));
            return dialog.get() != null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) dialog.get(), "To:")));
        desk.waitFor("the members", () -> desk.windowWith(MemberSelectDialog.class.getName()) != null);
        Window members = desk.windowWith(MemberSelectDialog.class.getName());
        Desk.onEdt(() -> {
            JList<?> list = (JList<?>) Desk.find(members, JList.class.getName()).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (String.valueOf(list.getModel().getElementAt(i)).contains("MEMBER2"))
                    Controls.click(list, list.getCellBounds(i, i));
            Desk.click(Desk.button((Container) members, "To: ->"));
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) members, "Ok")));
        desk.waitFor("the members closed", () -> !members.isShowing());
        Desk.onEdt(() -> {
            Controls.type(Desk.find(dialog.get(), JTextField.class.getName()).get(0), "Settlement");
            for (Component c : Desk.find(dialog.get(), JTextArea.class.getName()))
                if (((JTextArea) c).isEditable())
                    Controls.type(c, "Settlement già confermato");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) dialog.get(), "Send")));
        File kept = new File(desk.folder, "gateway/MM.Mail.txt");
        desk.waitFor("the message kept by the gateway", () -> {
            for (String line : Files.readAllLines(kept.toPath(), StandardCharsets.ISO_8859_1))
                if (line.contains("MailSubject=Settlement;"))
                    return true;
            return false;
        });
    }

    @Test
    public void theNewMessageGoesToTheMemberChosen() throws Exception
    {
        Window mail = mailWindow();
        SwingUtilities.invokeLater(() -> {
            JMenu menu = ((JFrame) mail).getJMenuBar().getMenu(0);
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null && "New Message".equals(menu.getItem(i).getText()))
                    Desk.click(menu.getItem(i));
        });
        AtomicReference<Window> dialog = new AtomicReference<Window>();
        desk.waitFor("the new message window", () -> {
            dialog.set(desk.windowWith(NewMessageDialog.class.getName()));
            return dialog.get() != null;
        });
        // To: opens the members; MEMBER2 moved to the addressees, Ok
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) dialog.get(), "To:")));
        desk.waitFor("the members", () -> desk.windowWith(MemberSelectDialog.class.getName()) != null);
        Window members = desk.windowWith(MemberSelectDialog.class.getName());
        Desk.onEdt(() -> {
            JList<?> list = (JList<?>) Desk.find(members, JList.class.getName()).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (String.valueOf(list.getModel().getElementAt(i)).contains("MEMBER2"))
                    Controls.click(list, list.getCellBounds(i, i));
            Desk.click(Desk.button((Container) members, "To: ->"));
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) members, "Ok")));
        desk.waitFor("the members closed", () -> !members.isShowing());
        // the message takes input again
        assertFalse(Desk.onEdt(() -> ((JDialog) dialog.get()).getGlassPane().isVisible()));
        Desk.onEdt(() -> {
            Controls.type(Desk.find(dialog.get(), JTextField.class.getName()).get(0), "Fixing");
            for (Component c : Desk.find(dialog.get(), JTextArea.class.getName()))
                if (((JTextArea) c).isEditable())
                    Controls.type(c, "Fixing at noon");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button((Container) dialog.get(), "Send")));
        File kept = new File(desk.folder, "gateway/MM.Mail.txt");
        AtomicReference<String> sent = new AtomicReference<String>();
        desk.waitFor("the message kept by the gateway", () -> {
            for (String line : Files.readAllLines(kept.toPath(), StandardCharsets.ISO_8859_1))
                if (line.contains("MailSubject=Fixing;"))
                    sent.set(line);
            return sent.get() != null;
        });
        assertTrue(sent.get(), sent.get().contains("AddresseeMemberCode=MEMBER2;"));
    }

    /** The mail window: opened from Tools > Tools Mail, or the one a case before opened. */
    private static Window mailWindow() throws Exception
    {
        Window open = Desk.onEdt(() -> desk.windowWith(MailPanel.class.getName()));
        return open != null ? open : desk.open("Tools", "Tools Mail");
    }
}
