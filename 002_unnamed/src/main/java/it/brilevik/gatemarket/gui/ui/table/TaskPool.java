package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recycles TimerTask instances in static per-class-name lists shared by all callers. acquire hands
 * out a released instance of that class if one exists, otherwise it creates one through its
 * no-argument constructor.
 */
public class TaskPool {
    private static Map taskCache = Collections.synchronizedMap(new HashMap());

    public static TimerTask acquire(String taskClass) {
        List taskPoolPerType = (List) taskCache.get(taskClass);
        if (taskPoolPerType == null) {
            taskPoolPerType = new ArrayList();
            taskCache.put(taskClass, taskPoolPerType);
        }
        synchronized (taskPoolPerType) {
            TimerTask task = null;
            if (taskPoolPerType.size() > 0) {
                return (TimerTask) taskPoolPerType.remove(0);
            }
        }
        try {
            Class clazz = Class.forName(taskClass);
            return (TimerTask)clazz.newInstance();
        } catch (Exception ex) {
            // Any reflective failure, such as an unknown class name, is rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }

    /**
     * The list is found by the task's runtime class name and is only created by acquire, so that
     * class must have been acquired before.
     */
    public static void release(TimerTask task) {
        String clazz = task.getClass().getName();
        //Ricevo la lista
        List taskPoolPerType = (List) taskCache.get(clazz);
        synchronized(taskPoolPerType) {
            taskPoolPerType.add(task);
        }
    }

}
