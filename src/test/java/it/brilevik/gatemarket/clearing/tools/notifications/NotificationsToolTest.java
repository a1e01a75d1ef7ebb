package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.main.support.Controls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens Tools > Tools Notifications: the window shows the firm's three notification emails, the
 * email domain allowed to it and the notifications sent to them, standard ones first, as the stand-in holds them
 * (stubs/gateway Clearing.EmailNotificationsOBO, ClassNames, LimitsNamesOBO, StandardNotificationsOBO,
 * RiskNotificationsOBO). One workstation for the class: the tests run in name order, as the second adds a row, the
 * third unticks it and the fourth saves a change.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NotificationsToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.notifications.NotificationsToolFrame";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Tools", "Tools Notifications");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void opensWithTheFirmsEmailsAndItsNotifications() throws Exception
    {
        List<String> emails = new ArrayList<String>();
        List<String> rows = new ArrayList<String>();
        List<Object> domains = new ArrayList<Object>();
        ws.waitFor("the firm's notifications", () -> {
            if (ws.windowWith(FRAME) == null)
                return false;
            emails.clear();
            for (Component c : Desk.find(ws.windowWith(FRAME), JTextField.class.getName()))
                emails.add(((JTextField) c).getText());
            JList list = (JList) Desk.find(ws.windowWith(FRAME), JList.class.getName()).get(0);
            domains.clear();
            for (int i = 0; i < list.getModel().getSize(); i++)
                domains.add(list.getModel().getElementAt(i));
            rows.clear();
            rows.addAll(rows());
            return rows.size() == 2;
        });
        assertEquals("[backoffice@clr01.example, risk@clr01.example, ]", emails.toString());
        assertEquals("[clr01.example]", domains.toString());
        assertEquals("[Trade Confirmations|Email1|true||||, Margin Threshold||true|Variation Margin|Email2|Email1,Email2|]",
            rows.toString());
    }

    /**
     * The risk notification still has a margin limit without a row (Initial Margin): adding it puts the new row among
     * the notification's rows in limit order, and leaves nothing more to add.
     */
    @Test
    public void thenAddsTheRiskNotificationOfTheLimitLeft() throws Exception
    {
        Container panel = (Container) Desk.find(ws.windowWith(FRAME), NotifyConfigPanel.class.getName()).get(0);
        Desk.onEdt(() -> {
            Controls.choose((JComboBox<?>) Desk.find(panel, JComboBox.class.getName()).get(0), "Margin Threshold");
            Desk.click(Desk.button(panel, "Add"));
            return null;
        });
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the new row", () -> {
            rows.clear();
            rows.addAll(rows());
            return rows.size() == 3;
        });
        assertEquals("[Trade Confirmations|Email1|true||||, Margin Threshold||true|Initial Margin|||, "
            + "Margin Threshold||true|Variation Margin|Email2|Email1,Email2|]", rows.toString());
        assertFalse(Desk.onEdt(() -> Desk.button(panel, "Add").isEnabled()));
    }

    /** Unticking the new row's Enable adds it no recipients: Save stays off. */
    @Test
    public void thenKeepsTheNewRowWithoutRecipientsFromSave() throws Exception
    {
        Container panel = (Container) Desk.find(ws.windowWith(FRAME), NotifyConfigPanel.class.getName()).get(0);
        JTable table = (JTable) Desk.find(panel, "unnamed.EditableColumnTable").get(0);
        Desk.onEdt(() -> {
            Controls.click(table, 1, 2, java.awt.event.MouseEvent.BUTTON1, 1);
            return null;
        });
        ws.waitFor("the new row unticked", () -> rows().get(1).equals("Margin Threshold||false|Initial Margin|||"));
        assertFalse(Desk.onEdt(() -> Desk.button(panel, "Save").isEnabled()));
    }

    /**
     * Unticking a notification's Enable leaves it to save; saving it is confirmed, and the window opened again shows it
     * disabled as the stand-in now holds it.
     */
    @Test
    public void thenSavesANotificationDisabledShownWhenOpenedAgain() throws Exception
    {
        Container panel = (Container) Desk.find(ws.windowWith(FRAME), NotifyConfigPanel.class.getName()).get(0);
        JTable table = (JTable) Desk.find(panel, "unnamed.EditableColumnTable").get(0);
        Desk.onEdt(() -> {
            // Trade Confirmations' Enable: the click opens the cell's tick box and unticks it
            Controls.click(table, 0, 2, java.awt.event.MouseEvent.BUTTON1, 1);
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(panel, "Save")));
            return null;
        });
        ws.waitFor("the save confirmation", () -> dialog("correctly executed") != null);
        Desk.onEdt(() -> {
            Desk.click(Desk.button(dialog("correctly executed"), "OK"));
            return null;
        });
        // closed with the title bar's X: its settings not saved
        ws.closeUnsaved(FRAME);
        ws.clickMenu("Tools", "Tools Notifications");
        List<String> rows = new ArrayList<String>();
        ws.waitFor("the notifications again", () -> {
            rows.clear();
            rows.addAll(rows());
            return rows.size() == 2;
        });
        assertEquals("[Trade Confirmations|Email1|false||||, Margin Threshold||true|Variation Margin|Email2|Email1,Email2|]",
            rows.toString());
    }

    /**
     * An email of a domain that only ends as the firm's does leaves Save off; one of the firm's domain, typed in the
     * empty third slot, is saved without the warning that a stored email is modified or removed.
     */
    @Test
    public void thenTakesANewEmailOnlyOfTheFirmsDomain() throws Exception
    {
        Container panel = (Container) Desk.find(ws.windowWith(FRAME), EmailsConfigPanel.class.getName()).get(0);
        ws.waitFor("the emails", () -> !((JTextField) Controls.field(panel, "Email1")).getText().isEmpty());
        Desk.onEdt(() -> {
            Controls.type(Controls.field(panel, "Email3"), "ops@notclr01.example");
            return null;
        });
        assertFalse(Desk.onEdt(() -> Desk.button(panel, "Save").isEnabled()));
        Desk.onEdt(() -> {
            Controls.type(Controls.field(panel, "Email3"), "ops@clr01.example");
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(panel, "Save")));
            return null;
        });
        ws.waitFor("a dialog", () -> dialog("Emails stored!") != null || dialog("Modifying/Removing") != null);
        assertEquals(null, dialog("Modifying/Removing"));
        Desk.onEdt(() -> {
            Desk.click(Desk.button(dialog("Emails stored!"), "OK"));
            return null;
        });
    }

    /** The showing option pane whose message holds that text, or null. */
    static Container dialog(String text)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.find(w, JOptionPane.class.getName()).isEmpty() && Desk.texts(w).contains(text))
                return w;
        return null;
    }

    /** The rows of the notifications table as shown, one text each: the cells joined by '|'. */
    static List<String> rows() throws Exception
    {
        JTable table = (JTable) Desk.find(ws.windowWith(FRAME), "unnamed.EditableColumnTable").get(0);
        List<String> rows = new ArrayList<String>();
        for (int r = 0; r < table.getRowCount(); r++)
        {
            StringBuilder row = new StringBuilder();
            for (int c = 0; c < table.getColumnCount(); c++)
                row.append(c == 0 ? "" : "|").append(table.getValueAt(r, c) == null ? "" : table.getValueAt(r, c));
            rows.add(row.toString());
        }
        return rows;
    }
}
