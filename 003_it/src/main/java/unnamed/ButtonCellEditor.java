package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell as a flat button showing the cell's text: a click runs the action, whose event
 * source is the (view) row of the cell.
 */
public class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final JButton button = new JButton();
    private Action action;
    private Object value;
    private int row;

    public ButtonCellEditor() {
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (action != null)
                    action.actionPerformed(new ActionEvent(Integer.valueOf(row), ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
            }
        });
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /** Ends the editing of the cell. */
    public void stopEditing() {
        stopCellEditing();
    }

    public Object getCellEditorValue() {
        return value;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        this.row = row;
        button.setText(value == null ? "" : value.toString());
        return button;
    }
}
