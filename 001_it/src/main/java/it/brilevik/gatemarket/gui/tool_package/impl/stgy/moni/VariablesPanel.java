package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RowCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Semantics;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.SemanticsOptions;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import unnamed.MarketService;
import unnamed.ParamUiFactory;

/**
 * A class's status variables in its detail frame: one row each, name, type, semantics, initial
 * value and public; names are checked as they are typed, a new type clears the initial value,
 * and a rename, type change or removal goes to the references in the rest of the class.
 */
public class VariablesPanel extends NameRowsPanel {

    private static final String[] COLUMNS = { "Name", "Type", "Semantics", "Initial value", "Public" };

    final EditorCancelRemover table;

    public VariablesPanel(StgyClass stgyClass, int mode, StgyEditFrame frame, MarketService service, ToolIdentifier unit,
            int toolId, StgyMonitorToolFrame moni, Component parentForWarns) {
        super(frame, unit, parentForWarns);
        table = new EditorCancelRemover(this, new ReadOnlyModeTableModel(this, new Object[0][], COLUMNS, mode));
        JTextField name = new JTextField();
        table.getColumnModel().getColumn(0).setCellEditor(new ValueCellEditor(this, name, name, unit));
        RowCellEditor typeEditor = new ComboCellEditor(this, new JComboBox(ParamUiFactory.getTypes(false)));
        typeEditor.addCellEditorListener(new WarningEditorListener(this, typeEditor, unit));
        table.getColumnModel().getColumn(1).setCellEditor(typeEditor);
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(SemanticsOptions.VALUES)));
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(new TableButtonsPanel(table, new VariablesTableListener(this), unit, mode == 1 || mode == 2), BorderLayout.SOUTH);
        if (stgyClass.getStates() != null) {
            setVariables(stgyClass.getStates());
        }
    }

    public void setVariables(ItemColumn[] columns) {
        ReadOnlyModeTableModel model = (ReadOnlyModeTableModel) table.getModel();
        model.setRowCount(0);
        for (int i = 0; i < columns.length; i++) {
            model.addRow(new Object[] { columns[i].getName(), columns[i].getType(), columns[i].getSemantics(),
                    columns[i].getInitValue(), Boolean.valueOf(columns[i].isPublic()) });
        }
    }

    /** the status variables as the rows give them, numbered in their order */
    public List getVariableItems() {
        List items = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            String name = (String) table.getValueAt(i, 0);
            if (name != null && name.length() != 0) {
                items.add(new ItemColumn(name, (TypeDefinition) table.getValueAt(i, 1), items.size() + 1,
                        (String) table.getValueAt(i, 3), (Semantics) table.getValueAt(i, 2),
                        Boolean.TRUE.equals(table.getValueAt(i, 4))));
            }
        }
        return items;
    }

    public List getVariablesOfType(TypeDefinition type) {
        List names = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getValueAt(i, 0) != null && type != null && type.equals(table.getValueAt(i, 1))) {
                names.add(table.getValueAt(i, 0));
            }
        }
        return names;
    }

    public boolean hasVariable(String name) {
        return rowOf(name) != -1;
    }

    /** a name no parameter or relation of the class has */
    public boolean checkNameAllowed(String name, StringBuffer message, Object unused) {
        return nameFree(frame.isUniqueForVariable(name), name, message);
    }

    /** the variable's initial value was cleared by a new type: the message tells it */
    public boolean checkValueAllowed(Object value, String name, StringBuffer message, Object unused) {
        message.append(ToolInstance.getI18NString(unit, "INIT_VALUE_CLEARED")).append(": ").append(name);
        return value == null;
    }

    /** a variable renamed, retyped or removed: the references in the rest of the class follow */
    public boolean variableChanged(String oldName, String newName, TypeDefinition oldType, TypeDefinition newType, boolean removed) {
        return frame.checkVariableReferences(oldName, newName, oldType, newType, removed);
    }


    JTable getTable() {
        return table;
    }
}
