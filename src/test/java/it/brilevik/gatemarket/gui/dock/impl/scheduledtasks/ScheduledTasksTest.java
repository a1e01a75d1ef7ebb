package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The scheduled alarms as a user reaches them: after the login, Session > Session Scheduled Tasks opens the alarms
 * window; Add on its right-click menu opens the task editor, OK lists the new task, active, in the window, and at
 * its start time the alarm window shows the task.
 */
public class ScheduledTasksTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Session", "Session Scheduled Tasks");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void aTaskAddedFromTheMenuIsListedActiveAndRingsAtItsTime() throws Exception
    {
        Window tasks = desk.open("Session", "Session Scheduled Tasks");
        JTable table = (JTable) Desk.onEdt(() -> Desk.find(tasks, JTable.class.getName()).get(0));
        // right-click the table, then Add in its popup menu
        Desk.onEdt(() -> {
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        AtomicReference<JMenuItem> add = new AtomicReference<JMenuItem>();
        desk.waitFor("the tasks' popup menu", () -> {
            for (Window w : Window.getWindows())
                for (Component c : Desk.find(w, JMenuItem.class.getName()))
                    if (c.isShowing() && c.getParent() instanceof JPopupMenu && "Add".equals(((JMenuItem) c).getText()))
                        add.set((JMenuItem) c);
            return add.get() != null;
        });
        SwingUtilities.invokeLater(add.get()::doClick);
        AtomicReference<Window> editor = new AtomicReference<Window>();
        desk.waitFor("the task editor", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !Desk.find(w, ScheduleTaskPanel.class.getName()).isEmpty())
                    editor.set(w);
            return editor.get() != null;
        });
        Desk.onEdt(() -> {
            ((JTextField) Desk.find(editor.get(), JTextField.class.getName()).get(0)).setText("Market open");
            ((TimeField) Desk.find(editor.get(), TimeField.class.getName()).get(0))
                .setText(new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 5000)));
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.button(editor.get(), "OK").doClick());
        desk.waitFor("the task in the window", () -> table.getRowCount() == 1);
        assertEquals("Market open Active", Desk.onEdt(() -> table.getValueAt(0, table.getColumnModel().getColumnIndex("Name")) + " "
            + table.getValueAt(0, table.getColumnModel().getColumnIndex("Status"))));
        desk.waitFor("the alarm of the task", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JFrame && "Scheduled Alarm".equals(((JFrame) w).getTitle())
                    && Desk.texts(w).contains("Market open"))
                    return true;
            return false;
        });
    }
}
