package ui;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * The market class of a participant, chosen in its cell among the editor's market classes; the
 * value is the participant's relation with the class chosen.
 */
class InquireData extends FunctionCellEditor {

    private JComboBox classes;
    private RelationDef relation;

    InquireData(JTable table, JFrame refFrame) {
        super(table, refFrame);
    }

    protected Object createInner() {
        classes = new JComboBox(StgyEditor.sharedDefinitions == null ? new StgyItem[0] : StgyEditor.sharedDefinitions.getItems());
        return classes;
    }

    protected void setInner(Object value) {
        relation = value == null ? null : (RelationDef) ((RelationDef) value).clone();
        classes.setSelectedItem(relation == null ? null : relation.getItem());
    }

    protected Object getValue() {
        if (relation != null) {
            relation.setItem((StgyItem) classes.getSelectedItem());
        }
        return relation;
    }

    protected Component getEditComponent() {
        return classes;
    }

    protected boolean needsDialog() {
        return false;
    }

    protected void beforeEdit() {
    }

    protected void afterEdit() {
    }
}
