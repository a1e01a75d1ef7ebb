package unnamed;

import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The scheduled tasks of a member at the transaction reporting service: they are asked
 * (Inquire.TRS.MemberList, Name=Tasks) into its tasks window, and a task set or removed there is
 * sent (Submit.TRS.MultiParam: the task's fields, FirstParam its name, SecondParam New, Modify or
 * Delete, Param Tasks); the tasks are asked again when the service answers.
 */
public class ScheduleTaskController extends DataComponent implements TradeFormController {
    static final String TASKS = "Tasks";
    static final String DELETE = "Delete";

    private final ReportingListener tool;
    private final Member3 member;
    private TasksDialog dialog;
    private boolean reloading;

    public ScheduleTaskController(String name, ReportingListener tool, ToolIdentifier unit, Member3 member) {
        super(name, tool, unit.copy());
        this.tool = tool;
        this.member = member;
        tool.addComponent(this);
    }

    /** The tasks window the member's tasks show in. */
    void attach(TasksDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ToolIdentifier getSource() {
        return unit;
    }

    @Override
    public void reload() {
        reloading = true;
        tool.requestMemberList(this, unit, member, TASKS);
    }

    @Override
    public void setValues(Map task, Member3 member, String name, String operation, String list) {
        tool.submitMultiParam(this, member, task, unit, name, operation, list);
    }

    /** Removes the task whose fields are given. */
    @Override
    public void onChange(Object task) {
        Map fields = (Map) task;
        tool.submitMultiParam(this, member, fields, unit, (String) fields.get(ReportingConstants.KEY_NAME), DELETE, TASKS);
    }

    @Override
    public void onInquireData(InquireMessageData reply) {
        final boolean first = reloading;
        reloading = false;
        final Properties task = reply.getData() == null ? null : PropertyParser.parse(reply.getData(), UnnamedConstants.FIELD_SEPARATOR);
        show(first, task);
    }

    /** No tasks: the list empties. */
    @Override
    public void onInquireNotify(InquireMessageNotify reply) {
        if (!reply.isResult()) {
            reloading = false;
            show(true, null);
        }
    }

    /** The tasks are asked again; the member's task dialog closes when the service accepts its task, else shows why. */
    @Override
    public void onSubmitNotify(final SubmitMessageNotify reply) {
        reload();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (reply.isResult()) {
                    TransactionDialog.closeFor(member);
                } else {
                    ReportingConstants.showMessage(TransactionDialog.findDialog(member), "Schedule Task", null,
                            "Request Failed: " + reply.getSpecification(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                }
            }
        });
    }

    private void show(final boolean first, final Properties task) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (dialog == null || !dialog.isDisplayable()) {
                    return;
                }
                if (first) {
                    dialog.refreshPanel(null, null);
                }
                if (task != null && task.getProperty(ReportingConstants.KEY_NAME) != null) {
                    dialog.refreshPanel(task.getProperty(ReportingConstants.KEY_NAME), task);
                }
            }
        });
    }
}
