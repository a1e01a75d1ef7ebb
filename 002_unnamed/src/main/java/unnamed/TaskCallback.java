/*
 * Callbacks to add a cron-scheduled task, remove a task, or change a task's cron expression.
 */
package unnamed;

public interface TaskCallback
{
    void addTask(String description, String cronExpr, Integer fromDay, Integer toDay);
    void removeTask(ServiceMember serviceMember, String taskId);
    void updateTask(ServiceMember serviceMember, String taskId, String cronExpr);
}
