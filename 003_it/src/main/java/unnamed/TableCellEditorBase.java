package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Editor of a boolean table cell: a centred check box whose click ends the edit at once, so the
 * new value reaches the model and the editor listeners without leaving the cell.
 */
public class TableCellEditorBase extends AbstractCellEditor implements TableCellEditor {

    private final JCheckBox checkBox = new JCheckBox();

    public TableCellEditorBase() {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.addActionListener(new EditingStopListener(this));
    }

    @Override
    public Object getCellEditorValue() {
        return Boolean.valueOf(checkBox.isSelected());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        checkBox.setSelected(Boolean.TRUE.equals(value));
        checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return checkBox;
    }

    /**
     * Tells the listeners in the order they were added, as the notifications' other editor (EmailCellEditor) does:
     * a listener added before the edit began still finds the edited row, which the table drops when told.
     */
    @Override
    protected void fireEditingStopped() {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == CellEditorListener.class) {
                ((CellEditorListener) listeners[i + 1]).editingStopped(new ChangeEvent(this));
            }
        }
    }
}
