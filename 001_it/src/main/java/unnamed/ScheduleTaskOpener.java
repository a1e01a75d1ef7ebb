package unnamed;

import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The member tree's Schedule: the member's scheduled tasks window, its tasks asked.
 */
public class ScheduleTaskOpener {

    public static void open(Member3 member, JFrame owner, String controllerName, ReportingListener tool, ToolIdentifier unit) {
        ScheduleTaskController controller = new ScheduleTaskController(controllerName, tool, unit, member);
        TasksDialog dialog = new TasksDialog(owner, member, controller);
        controller.attach(dialog);
        controller.reload();
    }
}
