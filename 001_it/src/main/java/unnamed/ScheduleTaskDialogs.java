package unnamed;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The scheduled task form of a member, over its tasks window: Ok sets the task (new, or, for a
 * task already there, modified: its name and description then stay), Cancel closes the form.
 */
public class ScheduleTaskDialogs extends JDialog implements ScheduleTaskListener {
    static final String NEW = "New";
    static final String MODIFY = "Modify";

    private final ScheduleCallback callback;
    private final Map settings;
    private final boolean existing;
    private final Member3 member;
    private final ScheduleTaskPanel panel;

    private ScheduleTaskDialogs(JDialog parent, ScheduleCallback callback, Map settings, boolean existing, String title,
            Member3 member) {
        super(parent, title, true);
        this.callback = callback;
        this.settings = settings;
        this.existing = existing;
        this.member = member;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        panel = new ScheduleTaskPanel(this, settings, existing);
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(parent);
    }

    /** Shows the form; it returns when the form is closed. */
    public static void open(JDialog parent, ScheduleCallback callback, Map settings, boolean existing, String title,
            Member3 member) {
        new ScheduleTaskDialogs(parent, callback, settings, existing, title, member).setVisible(true);
    }

    @Override
    public ToolIdentifier getSource() {
        return callback.getSource();
    }

    @Override
    public void onOk(Map values) {
        callback.setValues(values, member, (String) values.get(ReportingConstants.KEY_NAME), existing ? MODIFY : NEW,
                ScheduleTaskController.TASKS);
        dispose();
    }

    @Override
    public void onCancel() {
        callback.onClose(settings);
        dispose();
    }

    @Override
    public void dispose() {
        if (isDisplayable()) {
            panel.destroy();
        }
        super.dispose();
    }
}
