/*
 * Shows a small non-modal dialog where the user sets, or deletes, one daily time of day at which
 * an activation task runs, with a header that tells whether a task is currently active. One dialog
 * instance is kept in a static field and is rebuilt only when a different owner frame asks for it.
 * The Ok and Delete buttons confirm with the user, store or remove the time text under the key
 * PTT_SCHEDULE_TIME, post a SAVE_GLOBAL_SETTINGS message and pass the parsed time, or null, to the
 * frame listener. The header is refreshed from outside through updateScheduledTime, which also
 * records the date for dialogs built later.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.BrokerMessage;
import unnamed.EventBus;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingFrameListener;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class ActivationTaskDialog extends JDialog
{
    /**
     * The single dialog shared by every caller of show; it is replaced only when the requested
     * owner differs from its current owner.
     */
    private static ActivationTaskDialog task;

    /**
     * Last date passed to updateScheduledTime, kept static so that a newly built dialog can show
     * it in its header.
     */
    private static java.util.Date dateTask = null;

    private JPanel north;
    private JLabel taskHeader;
    /**
     * Both icons are static and loaded on the first construction only, then shared by every later
     * dialog.
     */
    private static Icon ACTIVE_ICON;
    private static Icon INACTIVE_ICON;
    private TimeField timeField;
    private TradeReportingFrameListener tradeReportingFrameListener;
    private JButton remove;


    /**
     * With the same owner the existing dialog is reused and its fields keep their state; with
     * another owner the old dialog is disposed and a new one is built. In every case the dialog is
     * made visible and returned.
     */
    public static ActivationTaskDialog show(ToolIdentifier toolId, TradeReportingFrameListener tradeReportingFrameListener, Frame owner)
    {
        if (task == null)
        {
            task = new ActivationTaskDialog(toolId, owner, tradeReportingFrameListener);
        } else
        {
            if (!task.getOwner().equals(owner))
            {
                task.cancel();
                task = new ActivationTaskDialog(toolId, owner, tradeReportingFrameListener);
            }
        }
        task.setVisible(true);
        return task;
    }

    private ActivationTaskDialog(ToolIdentifier toolId, Frame owner, TradeReportingFrameListener tradeReportingFrameListener)
    {
        // The false flag makes the dialog non-modal, so show returns at once and the owner frame
        // stays usable.
        super(owner, false);
        initialize(toolId, tradeReportingFrameListener);
    }

    private void initialize(ToolIdentifier toolId, TradeReportingFrameListener tradeReportingFrameListener) {
        if (ACTIVE_ICON == null)
        {
            ACTIVE_ICON = (ImageIcon) ResourceLoader.getProperty(toolId.getToolId(), "gif_task_on");
            INACTIVE_ICON = (ImageIcon) ResourceLoader.getProperty(toolId.getToolId(), "gif_task_off");
        }

        this.tradeReportingFrameListener = tradeReportingFrameListener;
        JPanel main = new JPanel();
        main.setLayout(new BorderLayout());

        remove = new JButton("Delete");
        timeField = new TimeField(toolId);
        // The stored text is expected in HH:mm:ss form, for example "08:30:00", and it pre-fills
        // the time field.
        String scheduleTime = (String) SettingsStore.get("PTT_SCHEDULE_TIME");
        north = new JPanel();
        north.setBorder(BorderFactory.createEtchedBorder());
        north.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        taskHeader = new JLabel();
        if (scheduleTime != null && scheduleTime.length() != 0)
        {
            timeField.setText(scheduleTime);
            DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            java.util.Date date = null;
            try
            {
                date = dateFormat.parse(scheduleTime);
            } catch (ParseException parseexception)
            {
                // On a parse failure the date stays null, so the following call shows the inactive
                // header.
                parseexception.printStackTrace();
            }
            updateHeader(date);
        } else
        {
            updateHeader(null);
        }

        JPanel body = new JPanel();
        body.setLayout(new BorderLayout(20, 5));

        north.add(taskHeader);

        JPanel ScheduleBox = new JPanel(new FlowLayout(FlowLayout.CENTER,
                5, 5));

        ScheduleBox.add(new JLabel("Schedule Activation Task at: "));
        ScheduleBox.add(timeField);
        ScheduleBox.add(new JLabel(" every day."));
        body.add(ScheduleBox, "Center");
        main.add(north, "North");
        main.add(body, "Center");
        JPanel south = new JPanel();
        south.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        close.addActionListener(new CancelTaskListener(this));
        south.add(close);
        remove.addActionListener(new RemoveTaskListener(this));
        south.add(remove);
        JButton ok = new JButton("Ok");
        ok.addActionListener(new OkTaskListener(this));
        south.add(ok);
        main.add(south, "South");
        // This call runs after the settings-based one, so the header finally reflects dateTask;
        // before any updateScheduledTime call dateTask is null and the header reads inactive.
        updateHeader(dateTask);
        getContentPane().add(main);
        pack();
        setLocationRelativeTo(getOwner());
    }

    final void confirmRemoval()
    {
        // Only YES goes on; NO, CANCEL or closing the question returns with nothing changed. The
        // dialog itself stays open after a removal.
        if (JOptionPane.showConfirmDialog(this, "Current task will be removed.\nDo you want to continue?", "Activation Task", JOptionPane.YES_NO_CANCEL_OPTION) != JOptionPane.YES_OPTION)
            return;
        // The key is removed first, so the SAVE_GLOBAL_SETTINGS message that follows saves
        // settings without the schedule; the null then tells the listener to stop the task.
        SettingsStore.remove("PTT_SCHEDULE_TIME");

        EventBus.post(new BrokerMessage("SAVE_GLOBAL_SETTINGS"));
        tradeReportingFrameListener.scheduleActivation(null);
    }

    final void confirmSchedule()
    {
        String scheduledTime = timeField.getText();
        // An empty field is ignored with no message to the user.
        if (scheduledTime == null || scheduledTime.length() == 0)
            return;
        // SimpleDateFormat is lenient by default, so an out-of-range field rolls over instead of
        // failing; for example "25:00:00" parses as 01:00:00 of the following day.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        java.util.Date date = null;
        try
        {
            date = dateFormat.parse(scheduledTime);
        } catch (ParseException parseexception)
        {
            parseexception.printStackTrace();
        }
        // Text that cannot be parsed leaves date null and ends here, before anything is stored.
        if (date == null)
            return;
        if (JOptionPane.showConfirmDialog(this, "Do you want to schedule task at " + scheduledTime + ", every day?", "Activation Task", JOptionPane.YES_NO_CANCEL_OPTION) != JOptionPane.YES_OPTION)
            return;
        // The order is store, save, tell the listener, then close. The raw text, not the parsed
        // date, is what is stored and read again at the next construction.
        SettingsStore.put("PTT_SCHEDULE_TIME", scheduledTime);
        EventBus.post(new BrokerMessage("SAVE_GLOBAL_SETTINGS"));

        tradeReportingFrameListener.scheduleActivation(date);
        cancel();
    }

    final void cancel()
    {
        dispose();
    }

    /**
     * Static, so it works when no dialog exists; it always records the date and refreshes the
     * header only when a dialog has been built.
     */
    public static void updateScheduledTime(java.util.Date date)
    {
        dateTask = date;
        if (task != null)
            task.updateHeader(date);
    }

    /**
     * A null time disables Delete and shows the inactive icon. Otherwise Delete is enabled and the
     * time is shown as HH:mm:ss, for example "Task is active at 08:30:00 every day".
     */
    private void updateHeader(java.util.Date scheduledTime)
    {
        if (scheduledTime == null)
        {
            remove.setEnabled(false);
            taskHeader.setIcon(INACTIVE_ICON);
            taskHeader.setText("Task is inactive");
        } else
        {
            remove.setEnabled(true);
            taskHeader.setIcon(ACTIVE_ICON);
            DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            taskHeader.setText("Task is active at " + dateFormat.format(scheduledTime) + " every day");
        }
    }

}
