package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.util.Map;

/**
 * Receives the tasks entered in the task editor.
 */
public interface DayCountingComboHandler {

    /**
     * Adds the task (or, while restoring or modifying, replaces the one of the same name); false
     * when it was refused.
     */
    boolean addTask(Map taskFields, String taskKey, boolean inRestore);

    void refresh();

    void onDataChanged(Object source);
}
