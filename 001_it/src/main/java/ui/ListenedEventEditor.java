package ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * The event a customisation listens to, chosen in row 0 of its table: the customisation takes it
 * (a blank choice: none).
 */
class ListenedEventEditor extends DefaultCellEditor {
    private final RowTable table;

    ListenedEventEditor(RowTable table, JComboBox events) {
        super(events);
        this.table = table;
    }

    @Override
    public boolean stopCellEditing() {
        super.stopCellEditing();
        Object subject = table.getValueAt(0, 1);
        String text = subject == null ? null : subject.toString().trim();
        table.metaTypeInstanceTab.getMetaTypeInstance().setEventSubject(text == null || text.length() == 0 ? null : text);
        return true;
    }
}
