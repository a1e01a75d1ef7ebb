/*
 * Makes a ButtonRenderer cell editable as a clickable button. The renderer itself is handed out as
 * the editing component. A click, passed on by ButtonRendererEditorListener, stops editing, and
 * the table then reads back the value that editing started with, unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class ButtonRendererEditor extends DefaultCellEditor
{
    public ButtonRenderer buttonRenderer; 

    private Object value;
    private boolean isPushed;

    public ButtonRendererEditor(ButtonRenderer renderer)
    {
        // The JCheckBox only satisfies the DefaultCellEditor constructor; the editing component
        // returned below is the renderer.
        super( new JCheckBox() );
        buttonRenderer = renderer;
        buttonRenderer.addActionListener(new ButtonRendererEditorListener(this));
    }
    
        
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int col) {
        isPushed = true;
        this.value = value;
        return buttonRenderer.getTableCellRendererComponent(table, value, isSelected, true, row, col);
    }

    public Object getCellEditorValue(){
        isPushed = false;
        return value;
    }

    public boolean stopCellEditing(){
        isPushed = false;
        return super.stopCellEditing();
    }

    /**
     * Overridden only to widen access, so ButtonRendererEditorListener can call it.
     */
    protected void fireEditingStopped(){
        super.fireEditingStopped();
    }
    
}
