package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.MouseEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The scheduled alarms as a user reaches them: after the login, Session > Session Scheduled Tasks opens the alarms
 * window; Add on its right-click menu opens the task editor, OK lists the new task, active, at the start time typed, in
 * the window, and at its start time the alarm window shows the task and its message. Modify moves a task's time, a suspended task does not ring, and
 * Delete takes the tasks out.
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
        JTable table = tasks();
        long time = System.currentTimeMillis() + 5000;
        add(table, "Market open", time);
        assertEquals("Market open Active", Desk.onEdt(() -> table.getValueAt(0, table.getColumnModel().getColumnIndex("Name")) + " "
            + table.getValueAt(0, table.getColumnModel().getColumnIndex("Status"))));
        // the start time as typed
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(time)),
            Desk.onEdt(() -> table.getValueAt(0, table.getColumnModel().getColumnIndex("NextRun"))));
        desk.waitFor("the alarm of the task", () -> alarm("Market open"));
        // the alarm shows the task's message, and its button the alarm clock
        Window alarm = Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JFrame && "Scheduled Alarm".equals(((JFrame) w).getTitle()))
                    return w;
            return null;
        });
        assertTrue(Desk.onEdt(() -> Desk.texts(alarm)), Desk.onEdt(() -> Desk.texts(alarm)).contains("Alarm from desk"));
        BufferedImage icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Desk.onEdt(() -> {
            AbstractButton button = ((AlarmFrame) alarm).acknowledgeButton;
            button.getIcon().paintIcon(button, icon.getGraphics(), 0, 0);
            return null;
        });
        boolean drawn = false;
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                drawn |= (icon.getRGB(x, y) >>> 24) != 0;
        assertTrue("the alarm button's icon is blank", drawn);
    }

    @Test
    public void aModifiedTaskRingsAtItsNewTimeASuspendedOneNotAndDeletedTheyLeave() throws Exception
    {
        JTable table = tasks();
        long now = System.currentTimeMillis();
        long ring = now + 10000;
        add(table, "Suspended task", ring);
        add(table, "Moved task", now + 3600000);
        select(table, "Suspended task");
        Controls.popup(desk, table, () -> new Rectangle(10, 10, 0, 0), "Suspend");
        desk.waitFor("the task suspended", () -> "Suspended".equals(cell(table, "Suspended task", "Status")));

        // Modify takes the task's new start time; the name stays
        select(table, "Moved task");
        Controls.popup(desk, table, () -> new Rectangle(10, 10, 0, 0), "Modify");
        Window editor = editor();
        // with the suspended task or later: on a loaded machine the steps above may have taken until its time
        long moved = Math.max(ring, System.currentTimeMillis() + 3000);
        Desk.onEdt(() -> {
            type((TimeField) Desk.find(editor, TimeField.class.getName()).get(0), moved);
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "OK")));
        desk.waitFor("the alarm of the moved task", () -> alarm("Moved task"));
        Thread.sleep(1000);
        assertFalse("a suspended task rang", Desk.onEdt(() -> alarm("Suspended task")));

        Desk.onEdt(() -> { Controls.press(table, KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_DOWN_MASK); return null; });
        Controls.popup(desk, table, () -> new Rectangle(10, 10, 0, 0), "Delete");
        desk.waitFor("the tasks deleted", () -> table.getRowCount() == 0);
    }

    /** A daily task (Daily picked in the editor, its days left as shown) rings at its time and runs again a day later. */
    @Test
    public void aDailyTaskRingsAndRunsAgainTheNextDay() throws Exception
    {
        JTable table = tasks();
        long time = System.currentTimeMillis() + 5000;
        add(table, "Daily fixing", time, PositionData.FREQUENCY_DAILY);
        desk.waitFor("the alarm of the daily task", () -> alarm("Daily fixing"));
        desk.waitFor("its next run a day later", () -> {
            Object next = Desk.onEdt(() -> cell(table, "Daily fixing", "NextRun"));
            long day = next == null || "End".equals(next) ? 0 : ScheduledTasksPane.dateFormat.parse((String) next).getTime() - time;
            return day > 23 * 3600000L && day < 25 * 3600000L;
        });
        select(table, "Daily fixing");
        Controls.popup(desk, table, () -> new Rectangle(10, 10, 0, 0), "Delete");
        desk.waitFor("the task deleted", () -> Desk.onEdt(() -> cell(table, "Daily fixing", "Name")) == null);
    }

    /** A sound chosen in the editor (Browse..., its file named in the chooser) is kept: Modify shows it. */
    @Test
    public void aChosenSoundIsKeptWithTheTask() throws Exception
    {
        java.io.File sound = new java.io.File(folder.getRoot(), "chime.wav");
        java.nio.file.Files.copy(ScheduleTaskPanel.class.getClassLoader().getResourceAsStream("res/sound/magic.wav"), sound.toPath());
        JTable table = tasks();
        int rows = Desk.onEdt(table::getRowCount);
        Controls.popup(desk, table, () -> new Rectangle(10, 10, 0, 0), "Add");
        Window editor = editor();
        Desk.onEdt(() -> { Controls.type(Desk.find(editor, JTextField.class.getName()).get(0), "Chime"); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "Browse...")));
        AtomicReference<Window> chooser = new AtomicReference<Window>();
        desk.waitFor("the file chooser", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !Desk.find(w, javax.swing.JFileChooser.class.getName()).isEmpty())
                    chooser.set(w);
            return chooser.get() != null;
        }));
        Desk.onEdt(() -> { Controls.type(Desk.find(chooser.get(), JTextField.class.getName()).get(0), sound.toString()); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(chooser.get(), "Load File")));
        desk.waitFor("the sound chosen", () -> Desk.onEdt(() -> Desk.texts(editor).contains(sound.toString())));
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "OK")));
        desk.waitFor("the task in the window", () -> table.getRowCount() == rows + 1);
        select(table, "Chime");
        Controls.popup(desk, table, () -> new Rectangle(10, 10, 0, 0), "Modify");
        Window modify = editor();
        assertTrue(Desk.onEdt(() -> Desk.texts(modify)), Desk.onEdt(() -> Desk.texts(modify)).contains(sound.toString()));
        Desk.onEdt(() -> { Desk.click(Desk.button(modify, "Cancel")); return null; });
        select(table, "Chime");
        Controls.popup(desk, table, () -> new Rectangle(10, 10, 0, 0), "Delete");
        desk.waitFor("the task deleted", () -> Desk.onEdt(() -> cell(table, "Chime", "Name")) == null);
    }

    static Object cell(JTable table, String task, String column)
    {
        for (int r = 0; r < table.getRowCount(); r++)
            if (task.equals(table.getValueAt(r, table.getColumnModel().getColumnIndex("Name"))))
                return table.getValueAt(r, table.getColumnModel().getColumnIndex(column));
        return null;
    }

    static void select(JTable table, String task) throws Exception
    {
        Desk.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++)
                if (task.equals(table.getValueAt(r, table.getColumnModel().getColumnIndex("Name"))))
                    Controls.click(table, r, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
    }

    /** The table of the alarms window, opened from the menu unless it shows already. */
    JTable tasks() throws Exception
    {
        Window tasks = desk.windowWith(ScheduledTasksPane.class.getName());
        Window window = tasks != null ? tasks : desk.open("Session", "Session Scheduled Tasks");
        return (JTable) Desk.onEdt(() -> Desk.find(window, JTable.class.getName()).get(0));
    }

    Window editor() throws Exception
    {
        AtomicReference<Window> editor = new AtomicReference<Window>();
        desk.waitFor("the task editor", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !Desk.find(w, ScheduleTaskPanel.class.getName()).isEmpty())
                    editor.set(w);
            return editor.get() != null;
        });
        return editor.get();
    }

    /**
     * Add on the popup menu, the task's name, its start time typed two digits a part (each part clicked first) and its
     * message in the editor, OK; waits for the task's row.
     */
    void add(JTable table, String name, long time) throws Exception
    {
        add(table, name, time, PositionData.FREQUENCY_ONCE);
    }

    /** As add, the task's frequency picked in the editor first. */
    void add(JTable table, String name, long time, String frequency) throws Exception
    {
        int rows = Desk.onEdt(table::getRowCount);
        Controls.popup(desk, table, () -> new Rectangle(10, 10, 0, 0), "Add");
        Window editor = editor();
        Desk.onEdt(() -> {
            for (Component c : Desk.find(editor, JComboBox.class.getName()))
                if (!frequency.equals(((JComboBox<?>) c).getSelectedItem()) && ((DefaultComboBoxModel<?>) ((JComboBox<?>) c).getModel()).getIndexOf(frequency) >= 0)
                    Controls.choose((JComboBox<?>) c, frequency);
            return null;
        });
        Desk.onEdt(() -> {
            Controls.type(Desk.find(editor, JTextField.class.getName()).get(0), name);
            type(Desk.find(editor, TimeField.class.getName()).get(0), time);
            for (Component c : Desk.find(editor, JTextArea.class.getName()))
                Controls.type(c, "Alarm from desk");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "OK")));
        desk.waitFor("the task in the window", () -> table.getRowCount() == rows + 1);
    }

    /** Types the time into the time field two digits a part, each part clicked first. */
    static void type(Component timeField, long time) throws Exception
    {
        JTextField start = (JTextField) Desk.find(timeField, JTextField.class.getName()).get(0);
        String digits = new SimpleDateFormat("HHmmss").format(new Date(time));
        for (int i = 0; i < digits.length(); i++)
        {
            if (i % 2 == 0)
                Controls.click(start, start.modelToView(i / 2 * 3));
            Controls.key(start, KeyEvent.VK_0 + digits.charAt(i) - '0', digits.charAt(i));
        }
    }

    static boolean alarm(String task)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JFrame && "Scheduled Alarm".equals(((JFrame) w).getTitle())
                && Desk.texts(w).contains(task))
                return true;
        return false;
    }
}
