package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import unnamed.ParamUiFactory;

/**
 * A class's input variables (parameters) in its detail frame: one row each, name, type, mandatory
 * and changeable; names are checked as they are typed, and a rename, type change or removal goes
 * to the references in the rest of the class.
 */
public class ParamsPanel extends NameRowsPanel {

    private static final String[] COLUMNS = { "Name", "Type", "Mandatory", "Changeable" };

    final EmptyRowCleanupEditor table;
    private StgyClass stgyClass;

    public ParamsPanel(StgyClass stgyClass, int mode, StgyEditFrame frame, ToolIdentifier unit, Component parentForWarns) {
        super(frame, unit, parentForWarns);
        this.stgyClass = stgyClass;
        table = new EmptyRowCleanupEditor(this, new ParamTableModel(this, new Object[0][], COLUMNS, mode));
        JTextField name = new JTextField();
        table.getColumnModel().getColumn(0).setCellEditor(new TextFieldCellEditor(this, name, name, unit));
        table.getColumnModel().getColumn(1).setCellEditor(new ComboCellEditor(this, new JComboBox(ParamUiFactory.getTypes(false))));
        // mandatory and changeable are true or false: a check box each, edited and drawn
        for (int column = 2; column <= 3; column++) {
            table.getColumnModel().getColumn(column).setCellEditor(table.getDefaultEditor(Boolean.class));
            table.getColumnModel().getColumn(column).setCellRenderer(table.getDefaultRenderer(Boolean.class));
        }
        JScrollPane scroll = new JScrollPane(table);
        add(scroll, BorderLayout.CENTER);
        add(new TableButtonsPanel(table, new ParamTableListener(this, scroll), unit, mode == 1 || mode == 2), BorderLayout.SOUTH);
        if (stgyClass.getParams() != null) {
            setParams(stgyClass.getParams());
        }
    }

    public void setParams(StgyParam[] params) {
        ParamTableModel model = (ParamTableModel) table.getModel();
        model.setRowCount(0);
        for (int i = 0; i < params.length; i++) {
            model.addRow(new Object[] { params[i].getName(), params[i].getType(), Boolean.valueOf(params[i].isMandatory()),
                    Boolean.valueOf(params[i].isChangeable()) });
        }
    }

    /** the parameters as the rows give them, numbered in their order */
    public List getParamItems() {
        List items = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            String name = (String) table.getValueAt(i, 0);
            if (name == null || name.length() == 0) {
                continue;
            }
            StgyParam param = new StgyParam(name, (TypeDefinition) table.getValueAt(i, 1), items.size() + 1,
                    Boolean.TRUE.equals(table.getValueAt(i, 2)), Boolean.TRUE.equals(table.getValueAt(i, 3)));
            StgyParam held = stgyClass.findParam(name);
            if (held != null) {
                param.setRefParam(held.getRefParam());
                param.setDefaultValue(held.getDefaultValue());
            }
            items.add(param);
        }
        return items;
    }

    public List getParamsOfType(TypeDefinition type) {
        List names = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getValueAt(i, 0) != null && type != null && type.equals(table.getValueAt(i, 1))) {
                names.add(table.getValueAt(i, 0));
            }
        }
        return names;
    }

    public boolean hasParam(String name) {
        return rowOf(name) != -1;
    }

    /** a name no variable or relation of the class has */
    public boolean checkValue(String name, StringBuffer message, Object unused) {
        return nameFree(frame.isUniqueForParam(name), name, message);
    }

    /** a parameter renamed, retyped or removed: the references in the rest of the class follow */
    public boolean updateParam(String oldName, String newName, TypeDefinition oldType, TypeDefinition newType, boolean removed) {
        return frame.checkParamReferences(oldName, newName, oldType, newType, removed);
    }

    /** a parameter that was optional in the class and is now mandatory is told in the buffer */
    public void checkMandatory(String name, StringBuffer messages) {
        int row = rowOf(name);
        StgyParam held = stgyClass.findParam(name);
        if (row != -1 && held != null && !held.isMandatory() && Boolean.TRUE.equals(table.getValueAt(row, 2))) {
            messages.append("- ").append(name).append('\n');
        }
    }

    /** a parameter whose type or changeable flag differs from the class's is told in the buffer */
    public void checkChanged(String name, StringBuffer messages) {
        int row = rowOf(name);
        StgyParam held = stgyClass.findParam(name);
        if (row != -1 && held != null && (!held.getType().equals(table.getValueAt(row, 1))
                || held.isChangeable() != Boolean.TRUE.equals(table.getValueAt(row, 3)))) {
            messages.append("- ").append(name).append('\n');
        }
    }


    JTable getTable() {
        return table;
    }
}
