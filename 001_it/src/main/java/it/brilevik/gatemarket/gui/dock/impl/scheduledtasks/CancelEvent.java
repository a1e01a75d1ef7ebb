package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.TimerTask;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * One planned run of a scheduled task on the pane's timer. When it runs, an active task records
 * its last run, plays its sound and shows its alarm window, and the next run is planned.
 */
class CancelEvent extends TimerTask {

    final ScheduledTasksPane pane;
    final String taskKey;
    /** The task's row key (its name). */
    final String key;
    /** The task's repeat period in milliseconds, 0 when it does not repeat within the day. */
    final int row;
    final Date date;
    final String name, description, schedule, message;
    final boolean showMessage;
    private final Clip clip;
    private String status = PositionData.STATUS_ACTIVE;
    AlarmFrame dialog;

    CancelEvent(ScheduledTasksPane pane, String taskKey, Date date)
            throws IOException, LineUnavailableException, UnsupportedAudioFileException {
        this.pane = pane;
        this.taskKey = taskKey;
        this.key = taskKey;
        this.date = date;
        KeyedTableModel model = (KeyedTableModel) pane.gTable.getModel();
        name = taskKey;
        description = text(model, PositionData.COL_COMMENT);
        schedule = text(model, PositionData.COL_DESCRIPTION);
        message = text(model, PositionData.KEY_MESSAGE);
        showMessage = Boolean.valueOf(text(model, PositionData.KEY_MESSAGE_ENABLED)).booleanValue();
        String period = text(model, PositionData.COL_PERIOD);
        row = period.length() == 0 ? 0 : Integer.parseInt(period);
        String sound = text(model, PositionData.KEY_SOUND_FILE);
        // a machine that plays no clip rings the task without its sound
        if (Boolean.valueOf(text(model, PositionData.KEY_SOUND_ENABLED)).booleanValue() && sound.length() != 0
                && AudioSystem.isLineSupported(new Line.Info(Clip.class))) {
            URL url = ResourceLoader.getResource(sound);
            if (url == null) {
                url = new URL("file", "", sound);
            }
            clip = AudioSystem.getClip();
            AudioInputStream stream = AudioSystem.getAudioInputStream(url);
            try {
                clip.open(stream);
            } finally {
                stream.close();
            }
        } else {
            clip = null;
        }
    }

    private String text(KeyedTableModel model, String column) {
        Object value = model.getValueAt(taskKey, column);
        return value == null ? "" : value.toString();
    }

    void setStatus(String status) {
        this.status = status;
    }

    public void run() {
        if (PositionData.STATUS_ACTIVE.equals(status)) {
            final String lastRun = ScheduledTasksPane.dateFormat.format(new Date());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    pane.runningTasks.put(taskKey, CancelEvent.this);
                    try {
                        ((KeyedTableModel) pane.gTable.getModel()).setValueAt(lastRun,
                                taskKey, PositionData.COL_LAST_RUN);
                    } catch (TableException e) {
                        e.printStackTrace();
                    }
                }
            });
            if (clip != null) {
                clip.start();
            }
            SwingUtilities.invokeLater(new AlarmTask(this));
        } else if (clip != null) {
            clip.close();
        }
        SwingUtilities.invokeLater(new TaskDateRefresher(this));
    }

    public boolean cancel() {
        boolean cancelled = super.cancel();
        if (cancelled && clip != null) {
            clip.close();
        }
        return cancelled;
    }

    /** The alarm window was closed: the sound stops and the task is no longer running. */
    void alarmClosed() {
        if (clip != null) {
            clip.stop();
            clip.close();
        }
        pane.runningTasks.remove(taskKey);
    }

    public String toString() {
        return taskKey + " at " + date;
    }

    /** Shows the alarm window of a task that ran. */
    static class AlarmTask implements Runnable {
        final CancelEvent event;

        AlarmTask(CancelEvent event) {
            this.event = event;
        }

        public void run() {
            event.dialog = new AlarmFrame(event.pane, event);
            event.dialog.setVisible(true);
        }
    }
}
