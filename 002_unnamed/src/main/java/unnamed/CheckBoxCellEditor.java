/*
 * Edits a table cell holding a CheckBoxSelection by borrowing the panel built by the shared
 * CheckBoxGroupRenderer and listening to its check boxes. When a box is toggled, the editor
 * records that box's action command and new state, then stops editing at once. The table then
 * calls getCellEditorValue, which applies the recorded change to the selection object and clears
 * the recorded state for the next edit. getInstance hands out one shared instance.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class CheckBoxCellEditor extends DefaultCellEditor implements ItemListener
{
    private String actionCommand;
    private boolean selected;

    private Object cellValue;

    // singleton
    private static CheckBoxCellEditor checkButtonEditor;
    private CheckBoxGroupRenderer instance;

    /**
     * Creates the shared editor lazily; synchronized so concurrent first calls still build a
     * single instance.
     */
    synchronized public static CheckBoxCellEditor getInstance()
    {
        if (checkButtonEditor == null)
            checkButtonEditor = new CheckBoxCellEditor(new JCheckBox());
        return checkButtonEditor;
    }

    private CheckBoxCellEditor(JCheckBox checkBox)
    {
        // The JCheckBox only satisfies the DefaultCellEditor constructor; the component actually
        // shown while editing is the renderer's panel.
        super(checkBox);
        instance = CheckBoxGroupRenderer.getInstance();
    }

    /**
     * Crea il componente di editing della cella e si registra come listener delle sue check box.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        System.out.println("getTableCellEditorComponent value <" + value + "> isSelected <" + isSelected +"> row <" + row + "> column <" + column + ">");
        cellValue = (CheckBoxSelection)value;
        CheckBoxGroupPanel ui = null;
        if (value instanceof CheckBoxSelection)
        {
            // The renderer builds a new panel on every call, so each edit session attaches this
            // listener to a fresh set of boxes.
            ui = (CheckBoxGroupPanel)instance.getTableCellRendererComponent(table, value, isSelected, true, row, column);
            ui.addItemListener(this);
        }
        return ui;
    }

    /**
     * Costruisce il set di valori aggiornati con le modifiche man mano che vengono fatte.<br>
     */
    @Override
    public Object getCellEditorValue()
    {
        System.out.println("getCellEditorValue actionCommand <" + actionCommand + ">");
        // If no box was toggled, actionCommand is null and the selection is returned unchanged;
        // setChecked's result is ignored, so a refused uncheck of the last box comes back already
        // rolled back.
        if (cellValue != null && cellValue instanceof CheckBoxSelection && actionCommand != null)
        {
            CheckBoxSelection valueSet = (CheckBoxSelection)cellValue;
            valueSet.setChecked(actionCommand, selected);
        }
        Object res = cellValue;
        // The result is captured before reset, so the next edit starts with no command or value
        // from this one.
        reset();
        return res;
    }

    private void reset()
    {
        actionCommand = null;
        cellValue = null;
    }
    /**
     * Listener da legare all'oggetto componente nel renderer.<br>
     * Quando si stoppa l'utilizzo dell'editor.<br>
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        selected =  e.getStateChange() == ItemEvent.SELECTED;
        actionCommand = ((AbstractButton)e.getSource()).getActionCommand();
        String state = selected ? "selected" : "deselected";
        System.out.println("itemStateChanged <" + actionCommand + "> state <" + state + ">");
        // Stopping on every toggle makes the table read the value immediately, so each edit
        // session applies exactly one box change.
        super.fireEditingStopped();
    }
}
