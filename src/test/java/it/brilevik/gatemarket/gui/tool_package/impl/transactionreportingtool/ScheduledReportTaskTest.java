package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A member's scheduled report tasks as a user with the transaction reporting tool at level ALL reaches them: the
 * Transaction Reporting Window's member tree, Schedule on a member's popup, opens the member's tasks window (the first
 * commit's ScheduleTaskController, its ScheduleTaskDialog and TaskPanel); its Tasks > New task opens the task form,
 * whose Ok sends the task to the transaction reporting service of the gateway stand-in, and the task is then listed; a
 * task without a name is refused by the form; a daily frequency shows the form's daily interval; the tasks window
 * closed opens again at the place and size it was closed at.
 */
public class ScheduledReportTaskTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window frame, tasks;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("reportadmin", "reportadmin", "MEMBER1");
        desk.waitForStart("Transaction Reporting", "Transaction Reporting Window");
        frame = desk.open("Transaction Reporting", "Transaction Reporting Window");
        schedule();
    }

    /** Schedule on the first member's popup in the member tree: the member's tasks window. */
    private static void schedule() throws Exception
    {
        JTree tree = Desk.onEdt(() -> (JTree) Desk.find(frame, JTree.class.getName()).get(0));
        desk.waitFor("a member in the tree", () -> Desk.onEdt(() -> tree.getRowCount() > 1));
        TreePath member = Desk.onEdt(() -> tree.getPathForRow(1));
        Controls.popup(desk, tree, () -> tree.getPathBounds(member), "Schedule");
        desk.waitFor("the member's tasks window", () -> desk.windowWith(TasksWindow) != null
                                                        && desk.windowWith(TasksWindow).isEnabled());
        tasks = Desk.onEdt(() -> desk.windowWith(TasksWindow));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void aTaskScheduledIsListed() throws Exception
    {
        Window form = newTask();
        Desk.onEdt(() -> {
            Controls.type(Controls.field(form, "Name"), "Daily trades");
            Controls.type(Controls.field(form, "Description"), "Trades of the day");
            Desk.click(Desk.button(form, "Ok"));
            return null;
        });
        JTable list = Desk.onEdt(() -> (JTable) Desk.find(tasks, JTable.class.getName()).get(0));
        desk.waitFor("the task listed", () -> Desk.onEdt(() -> Controls.row(list, "Name", "Daily trades") >= 0
            && "Trades of the day".equals(Controls.text(list, Controls.row(list, "Name", "Daily trades"), Controls.column(list, "Description")))));
        // the service took it: the form is closed
        desk.waitFor("the form closed", () -> !form.isShowing());
    }

    @Test
    public void theTasksWindowReopensWhereItWasClosed() throws Exception
    {
        // the user moves and sizes the window, then closes it with its title bar's X
        Window closed = tasks;
        Desk.onEdt(() -> {
            closed.setBounds(130, 90, 640, 360);
            closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        desk.waitFor("the tasks window closed", () -> !closed.isShowing());
        schedule();
        assertEquals(new Rectangle(130, 90, 640, 360), Desk.onEdt(() -> tasks.getBounds()));
    }

    @Test
    public void aTaskWithoutNameIsRefused() throws Exception
    {
        Window form = newTask();
        // the refusal is a modal message: the click returns when it closes
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(form, "Ok")));
        desk.waitFor("the refusal", () -> message("Name must be entered") != null);
        Desk.onEdt(() -> {
            Desk.click(Desk.button(message("Name must be entered"), "OK"));
            return null;
        });
        cancel(form);
    }

    @Test
    public void aDailyTaskShowsItsInterval() throws Exception
    {
        Window form = newTask();
        Desk.onEdt(() -> {
            for (Component c : Desk.find(form, JComboBox.class.getName()))
                if (((JComboBox) c).getItemCount() > 0 && "Immediate".equals(((JComboBox) c).getItemAt(0)))
                    Controls.choose((JComboBox<?>) c, "Daily");
            return null;
        });
        desk.waitFor("the daily interval shown", () -> Desk.onEdt(() -> shownPanel(form, "Daily interval")));
        cancel(form);
    }

    /** The form's Cancel: the form closes. */
    private static void cancel(Window form) throws Exception
    {
        Desk.onEdt(() -> {
            Desk.click(Desk.button(form, "Cancel"));
            return null;
        });
        desk.waitFor("the form closed", () -> !form.isShowing());
    }

    /** Whether the form shows a panel titled so. */
    private static boolean shownPanel(Window form, String title)
    {
        for (Component c : Desk.find(form, JPanel.class.getName()))
            if (c.isShowing() && ((JPanel) c).getBorder() instanceof TitledBorder
                && title.equals(((TitledBorder) ((JPanel) c).getBorder()).getTitle()))
                return true;
        return false;
    }

    private static final String TasksWindow = "unnamed.TasksDialog";
    private static final String TaskForm = "unnamed.ScheduleTaskPanel";

    /** The tasks window's Tasks > New task: the empty task form. */
    private static Window newTask() throws Exception
    {
        Desk.onEdt(() -> {
            JMenuBar bar = ((javax.swing.JDialog) tasks).getJMenuBar();
            for (int i = 0; i < bar.getMenu(0).getItemCount(); i++)
                if ("Tasks".equals(bar.getMenu(0).getText()) && "New task".equals(bar.getMenu(0).getItem(i).getText()))
                    Desk.click(bar.getMenu(0).getItem(i));
            return null;
        });
        desk.waitFor("the task form", () -> desk.windowWith(TaskForm) != null);
        // as a user sees it, at its place: made at 0,0 by pack, the window reaches its place a moment after it shows
        new java.awt.Robot().waitForIdle();
        return Desk.onEdt(() -> desk.windowWith(TaskForm));
    }

    /** A showing message window (not the task form) whose texts hold the words, or null. */
    private static Window message(String words)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof javax.swing.JDialog && Desk.find(w, TaskForm).isEmpty()
                && Desk.find(w, TasksWindow).isEmpty() && Desk.texts((javax.swing.JDialog) w).contains(words))
                return w;
        return null;
    }
}
