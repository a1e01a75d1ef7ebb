package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import unnamed.ParamEventBroker;

/**
 * The general table of a key/value customisation: row 0 the event it listens to, row 1 its
 * default value, one of its keys; column 0 the labels, column 1 the values.
 */
public class MarketTables extends RowTable {

    protected DefaultCellEditor editorListenedEventSubject;
    protected DefaultCellEditor editorDefValue;

    public MarketTables(InstanceEditor owner) {
        super(owner);
        ((DefaultTableModel) getModel()).addRow(new Object[] {"Listened Event", null});
        ((DefaultTableModel) getModel()).addRow(new Object[] {"Default Value", null});
        JComboBox events = new JComboBox();
        ((DefaultComboBoxModel) events.getModel()).addElement(" ");
        for (int i = 0; i < ParamEventBroker.eventSubjects.length; ++i) {
            ((DefaultComboBoxModel) events.getModel()).addElement(ParamEventBroker.eventSubjects[i]);
        }
        editorListenedEventSubject = new ListenedEventEditor(this, events);
        editorListenedEventSubject.setClickCountToStart(2);
        editorDefValue = new DefaultKeyEditor(this, new JComboBox());
        editorDefValue.setClickCountToStart(2);
        setDefaultRenderer(Object.class, new BoldCellRenderer());
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (row == 0) {
            return editorListenedEventSubject;
        }
        if (row == 1) {
            JComboBox keys = (JComboBox) editorDefValue.getComponent();
            keys.setModel(new DefaultComboBoxModel(((InstanceEditor) metaTypeInstanceTab).getItemNames()));
            return editorDefValue;
        }
        return super.getCellEditor(row, column);
    }

    @Override
    public void clear() {
        if (getEditingRow() != -1) {
            getCellEditor().cancelCellEditing();
        }
        setValueAt(" ", 0, 1);
        setValueAt(null, 1, 1);
    }

    /** The default value chosen among the keys: the customisation takes it. */
    static class DefaultKeyEditor extends DefaultCellEditor {
        private final MarketTables table;

        DefaultKeyEditor(MarketTables table, JComboBox keys) {
            super(keys);
            this.table = table;
        }

        @Override
        public boolean stopCellEditing() {
            super.stopCellEditing();
            ((MetaKeyValueInstance) table.metaTypeInstanceTab.getMetaTypeInstance()).setDefaultValue(table.getValueAt(1, 1));
            return true;
        }
    }
}
