package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Shared editor of the switches column: a click on a toggle button writes it into the cell's
 * StateMap and ends the editing, so the listeners send the request at once.
 */
public class CheckButtonEditor extends DefaultCellEditor implements ItemListener
{
    private static CheckButtonEditor checkButtonEditor;

    private String actionCommand;
    private boolean selected;
    private StateMap cellValue;
    private JTable table;

    synchronized public static CheckButtonEditor getInstance()
    {
        if (checkButtonEditor == null)
            checkButtonEditor = new CheckButtonEditor();
        return checkButtonEditor;
    }

    private CheckButtonEditor()
    {
        super(new JCheckBox());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.table = table;
        cellValue = (StateMap)value;
        actionCommand = null;
        OperatorButtonPanel panel = (OperatorButtonPanel)CheckButtonRenderer.getInstance().getTableCellRendererComponent(table, value, true, true, row, column);
        panel.addItemListener(this);
        return panel;
    }

    /** The table whose cell the editor edits, or last edited: each member's panel shares the editor. */
    public JTable getTable()
    {
        return table;
    }

    @Override
    public Object getCellEditorValue()
    {
        if (cellValue != null && actionCommand != null)
            cellValue.setChecked(actionCommand, selected);
        Object result = cellValue;
        cellValue = null;
        actionCommand = null;
        return result;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        selected = e.getStateChange() == ItemEvent.SELECTED;
        actionCommand = ((AbstractButton)e.getSource()).getActionCommand();
        fireEditingStopped();
    }
}
