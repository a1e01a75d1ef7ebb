package ui;

import it.brilevik.gatemarket.typedef.MetaTypeInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaSpinnerInstance;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * The event a customisation listens to, chosen in row 0 of its table: the customisation takes it
 * (a blank choice: none), and the change can be undone.
 */
class ListenedEventEditor extends DefaultCellEditor {
    final RowTable owner;
    private String oldSubject;

    ListenedEventEditor(RowTable table, JComboBox events) {
        super(events);
        this.owner = table;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // the subject shown when editing starts is the one an undo gives back
        oldSubject = value == null ? null : value.toString();
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public boolean stopCellEditing() {
        super.stopCellEditing();
        Object subject = owner.getValueAt(0, 1);
        commitSubjectChange(owner.metaTypeInstanceTab.getMetaTypeInstance(), subject == null ? null : subject.toString(),
                oldSubject, true);
        return true;
    }

    /**
     * The customisation listens to newSubject (null or blank: to none); with alog the change is
     * recorded as an undoable edit (a spinner's or a key/value customisation's).
     */
    final void commitSubjectChange(MetaTypeInstance instance, String newSubject, String oldSubject, boolean alog) {
        PropsPanel props = owner.metaTypeInstanceTab.getMetaTypeUI().getMetaUI();
        if (alog) {
            props.beginUndoGroup();
        }
        String text = newSubject == null ? null : newSubject.trim();
        instance.setEventSubject(text == null || text.length() == 0 ? null : text);
        owner.getSelectionModel().setSelectionInterval(0, 0);
        if (alog) {
            if (instance instanceof MetaSpinnerInstance) {
                props.postUndoableEdit(new SubjectEdit(this, (MetaSpinnerInstance) instance, newSubject, oldSubject));
            } else if (instance instanceof MetaKeyValueInstance) {
                props.postUndoableEdit(new KeyValueSubjectEdit(this, (MetaKeyValueInstance) instance, newSubject, oldSubject));
            }
            props.endUndoGroup();
        }
    }
}
