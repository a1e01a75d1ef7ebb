package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A cell editor whose value is typed in a popup window beside the cell; closing the popup cancels
 * the edit.
 */
abstract class PopupCellEditor extends DefaultCellEditor {

    PopupCellEditor(JTextField field) {
        super(field);
    }

    /** A click starts the edit once it counts the clicks the editor asks for (getClickCountToStart). */
    @Override
    public boolean isCellEditable(java.util.EventObject e) {
        return !(e instanceof java.awt.event.MouseEvent) || ((java.awt.event.MouseEvent) e).getClickCount() >= getClickCountToStart();
    }

    protected void trackPopup(Window popup) {
        popup.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelCellEditing();
            }
        });
    }
}
