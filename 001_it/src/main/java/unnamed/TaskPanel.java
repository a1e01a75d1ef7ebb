package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingConstants;

/**
 * The scheduled tasks of a member, one row a task: Modify opens the selected task's form, Delete
 * removes it.
 */
public class TaskPanel extends JPanel {
    private static final String[] COLUMNS = {ReportingConstants.KEY_NAME, ReportingConstants.KEY_DESCRIPTION,
        ReportingConstants.KEY_FREQUENCY_TYPE, ReportingConstants.KEY_START_DATE, ReportingConstants.KEY_END_DATE,
        ReportingConstants.ACTIVE};

    private final TasksDialog dialog;
    private final List tasks = new ArrayList();
    private final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(model);

    public TaskPanel(TasksDialog dialog) {
        super(new BorderLayout());
        this.dialog = dialog;
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** The task of that name shows these fields (a new task is added); no name empties the list. */
    public void refresh(String task, Map values) {
        if (task == null) {
            tasks.clear();
            model.setRowCount(0);
            return;
        }
        Object[] row = new Object[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            row[i] = values.get(COLUMNS[i]);
        }
        for (int i = 0; i < tasks.size(); i++) {
            if (task.equals(((Map) tasks.get(i)).get(ReportingConstants.KEY_NAME))) {
                tasks.set(i, new HashMap(values));
                for (int c = 0; c < row.length; c++) {
                    model.setValueAt(row[c], i, c);
                }
                return;
            }
        }
        tasks.add(new HashMap(values));
        model.addRow(row);
    }

    /** Opens the form of the selected task. */
    public void onModify() {
        int row = table.getSelectedRow();
        if (row >= 0) {
            dialog.showScheduleDialog(new HashMap((Map) tasks.get(table.convertRowIndexToModel(row))), true);
        }
    }

    /** Removes the selected task. */
    public void onDelete() {
        int row = table.getSelectedRow();
        if (row >= 0) {
            dialog.onChange(new HashMap((Map) tasks.get(table.convertRowIndexToModel(row))));
        }
    }

    public void destroy() {
        tasks.clear();
        model.setRowCount(0);
    }
}
