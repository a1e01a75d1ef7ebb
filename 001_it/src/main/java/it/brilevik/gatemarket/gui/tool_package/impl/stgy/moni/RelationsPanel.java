package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A class's relations in its detail frame: one row each, its name and the market data item it
 * reads with its key values. A key value may name a parameter or status variable of the class;
 * renaming one renames it in the keys, and removing one leaves the keys that name it told.
 */
public class RelationsPanel extends NameRowsPanel {

    private static final String[] COLUMNS = { "Name", "Relation" };

    final RemovableCellEditor table;
    final JScrollPane scrollTable;

    public RelationsPanel(StgyClass stgyClass, int mode, StgyEditFrame frame, ToolIdentifier unit, Component parentForWarns) {
        super(frame, unit, parentForWarns);
        table = new RemovableCellEditor(this, new FixedModeTableModel(this, new Object[0][], COLUMNS, mode));
        JTextField name = new JTextField();
        table.getColumnModel().getColumn(0).setCellEditor(new ValidatingCellEditor(this, name, name, unit));
        table.getColumnModel().getColumn(1).setCellEditor(new ValidatingComboEditor(this, table, this, unit, unit));
        scrollTable = new JScrollPane(table);
        add(scrollTable, BorderLayout.CENTER);
        add(new TableButtonsPanel(table, new TableHost(this), unit, mode == 1 || mode == 2), BorderLayout.SOUTH);
    }

    public JScrollPane getScrollPane() {
        return scrollTable;
    }

    /** the relations loaded for the class */
    public void setRelations(List relations) {
        FixedModeTableModel model = (FixedModeTableModel) table.getModel();
        model.setRowCount(0);
        for (int i = 0; i < relations.size(); i++) {
            RelationDef relation = (RelationDef) relations.get(i);
            model.addRow(new Object[] { relation.getName(), relation });
        }
    }

    /** the relations as the rows give them, each under its row's name, numbered in their order */
    public List getRelationItems() {
        List items = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            String name = (String) table.getValueAt(i, 0);
            RelationDef relation = (RelationDef) table.getValueAt(i, 1);
            if (name != null && name.length() != 0 && relation != null) {
                items.add(new RelationDef(name, items.size() + 1, relation.getItem(), relation.getKeyValues()));
            }
        }
        return items;
    }

    /** the relations' names */
    public List getRelations() {
        List names = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getValueAt(i, 0) != null) {
                names.add(table.getValueAt(i, 0));
            }
        }
        return names;
    }

    public boolean hasRelation(String name) {
        return rowOf(name) != -1;
    }

    /** the parameters and status variables of the type, the values a key of that type may take */
    public List getValuesFor(TypeDefinition type) {
        List values = new ArrayList(frame.getParamsOfType(type));
        values.addAll(frame.getVariablesOfType(type));
        return values;
    }

    /** a name no parameter or status variable of the class has */
    public boolean checkNameAllowed(String name, StringBuffer message, Object unused) {
        return nameFree(frame.isUniqueForRelation(name), name, message);
    }

    /** a relation must read an item */
    public boolean checkValue(RelationDef relation, String name, StringBuffer message, Object unused) {
        if (relation != null && relation.getItem() != null) {
            return true;
        }
        message.append(ToolInstance.getI18NString(unit, "NO_ITEM")).append(": ").append(name);
        return false;
    }

    /** every mandatory key of the item has a value */
    public boolean checkValueAllowed(RelationDef relation, String name, StringBuffer message, Object unused) {
        for (int i = 0; relation.getItem().getKeys() != null && i < relation.getItem().getKeys().length; i++) {
            String value = relation.getKeyValues() != null && i < relation.getKeyValues().length ? relation.getKeyValues()[i] : null;
            if (relation.getItem().getKeys()[i].isMandatory() && (value == null || value.length() == 0)) {
                message.append(ToolInstance.getI18NString(unit, "KEY_MISSING")).append(": ").append(name).append(' ')
                        .append(relation.getItem().getKeys()[i].getName());
                return false;
            }
        }
        return true;
    }

    /** the relation edited goes to its row */
    public void applyValue(RelationDef relation) {
        int row = table.getEditingRow();
        if (row != -1) {
            table.setValueAt(relation, row, 1);
        }
    }

    /** a relation renamed or removed: the events that name it follow */
    public boolean variableChanged(String oldName, String newName, boolean removed) {
        return frame.checkRelationReferences(oldName, newName, removed);
    }

    public void renameParamRefs(String oldName, String newName, TypeDefinition type, boolean rename, StringBuffer found) {
        renameRefs(oldName, newName, rename, found);
    }

    public void renameVarRefs(String oldName, String newName, TypeDefinition type, boolean rename, StringBuffer found) {
        renameRefs(oldName, newName, rename, found);
    }

    /** the keys that name the identifier are told in the buffer, and renamed when asked */
    private void renameRefs(String oldName, String newName, boolean rename, StringBuffer found) {
        for (int i = 0; i < table.getRowCount(); i++) {
            RelationDef relation = (RelationDef) table.getValueAt(i, 1);
            String[] keys = relation == null ? null : relation.getKeyValues();
            for (int k = 0; keys != null && k < keys.length; k++) {
                if (oldName != null && oldName.equals(keys[k])) {
                    found.append("- ").append(table.getValueAt(i, 0)).append(" (key ").append(k + 1).append(")\n");
                    if (rename && newName != null) {
                        keys[k] = newName;
                    }
                }
            }
        }
    }

    /** a key value that names nothing of the class, when the item's key takes a name, is told */
    public boolean checkDependencies(StringBuffer messages) {
        boolean valid = true;
        for (int i = 0; i < table.getRowCount(); i++) {
            RelationDef relation = (RelationDef) table.getValueAt(i, 1);
            if (relation == null || relation.getItem() == null || relation.getItem().getKeys() == null) {
                continue;
            }
            for (int k = 0; k < relation.getItem().getKeys().length && relation.getKeyValues() != null && k < relation.getKeyValues().length; k++) {
                String value = relation.getKeyValues()[k];
                if (relation.getItem().getKeys()[k].getPredefinedValues() == null && value != null && value.length() != 0
                        && !frame.isParam(value) && !frame.isVariable(value)) {
                    messages.append("- ").append(table.getValueAt(i, 0)).append(": ").append(value).append('\n');
                    valid = false;
                }
            }
        }
        return valid;
    }

    /** the row's relation must read an item */
    boolean checkRow(int row, String name, StringBuffer message) {
        return checkValue((RelationDef) table.getValueAt(row, 1), name, message, null);
    }

    JTable getTable() {
        return table;
    }
}
