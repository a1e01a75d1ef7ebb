package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * This abstract class provides common editing capabilities to all concrete sub-classes.
 * The state of each edit is kept per thread; when the edited value is read back, the sub-class
 * decides whether the new value replaces the old one.
 */
public abstract class AbstractTableCellEditor extends DefaultCellEditor {
    
    /**
     * Holds a CellEditState per thread. It is set when editing starts and is cleared when the
     * value is read back.
     */
    protected ThreadLocal editState;
    
    /**
     * Constructor
     * @param editor
     */
    protected AbstractTableCellEditor(EditorComponent editor){
        // A throwaway text field satisfies the superclass constructor; the editor component and
        // delegate are then replaced below.
        super(new JTextField());
        
        editorComponent = editor.getComponent();
        delegate = new EditorDelegateImpl(this, editor);
        // A combo box needs the delegate as its listener so that choosing an item reaches the
        // editor the same way DefaultCellEditor does it.
        if (getComponent() instanceof JComboBox)
            ((JComboBox)getComponent()).addActionListener(delegate);
        // init must run in every constructor, because editState is created there and is used by
        // each edit.
        init();
        
    }
    
    /**
     * Constructor
     * @param box
     */
    protected AbstractTableCellEditor (JComboBox box){
        super(box);
        init();
        
    }
    /**
     * Constructor 
     * @param box
     */
    protected AbstractTableCellEditor(JCheckBox box){
        super(box);
        init();
    }
    /**
     * Constructor.
     * @param field
     */
    public AbstractTableCellEditor(JTextField field){
        super(field);
        init();
    }
    
    /**
     * Initializes common stuff.
     */
    protected void init (){
        editState = new ThreadLocal();
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        
        // It handles the received value, which may be of type ValuePair.
        Object editorValue = value;
        // A ValuePair is unwrapped so that the editor and the saved state both see only its value
        // field.
        if (value instanceof ValuePair) {
            editorValue = ((ValuePair) value).value;
            // The cast requires the table to be a GTable; any other JTable throws
            // ClassCastException.
            editState.set(new CellEditState((GTable) table, editorValue, row, column));
        }
        else{
            editState.set(new CellEditState((GTable) table, editorValue, row, column));
        }
        // Prepares editor (state and rendering)
        Component c = prepareEditorComponent(table, editorValue, isSelected, row, column);
        
        // Selecting all the text lets typing replace the old value at once.
        if (c instanceof JTextComponent)
            ((JTextComponent)c).selectAll();
        return c;
    }
    
        /**
     * Prepares the editor (logically in respect to its state and graphically as well).
     * @param table
     * @param value
     * @param isSelected
     * @param row
     * @param column
     * @return the editor component
     */
    private Component prepareEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Set editing state
        if (editorComponent instanceof JFormattedTextField) {
            // Strings go through setText so the formatter parses them, while other objects are set
            // as values directly.
            if (value instanceof String) {
                ((JFormattedTextField)editorComponent).setText((String)value);
            } else {
                ((JFormattedTextField)editorComponent).setValue(value);
            }
        } else {
            delegate.setValue(value);
        }

        // Set editing graphical representation
        if (editorComponent instanceof JCheckBox) {
            // Call the cell renderer to know the background.
            final TableCellRenderer cellRenderer = table.getCellRenderer(row, column);
            // For a check box, the renderer is asked for its component with hasFocus true, so the
            // editor copies that renderer's colours and border.
            final Component c = cellRenderer.getTableCellRendererComponent(table, value, isSelected, true, row, column);
            if (c != null) {
                editorComponent.setOpaque(true);
                editorComponent.setBackground(c.getBackground());
                editorComponent.setForeground(c.getForeground());
                if (c instanceof JComponent) {
                    editorComponent.setBorder(((JComponent)c).getBorder());
                }
            } else {
                // With no renderer component the check box stays transparent and shows the table's
                // background.
                editorComponent.setOpaque(false);
            }
        }

        return editorComponent;
    }

    
    @Override
    public boolean stopCellEditing() {
        boolean isStopped = false;
        try {
            final CellEditState state = (CellEditState) editState.get();
            // If there is no saved state or no row value, editing is cancelled and false is
            // returned.
            final Object rowValue = state != null ?  state.table.getRowController().convertRowViewToRowKey(state.row) : null;
            if (rowValue == null) {
                // give up editing
                cancelCellEditing();
            } else {
                isStopped = super.stopCellEditing();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return isStopped;
    }

    @Override
    public Object getCellEditorValue() {
        final CellEditState state = (CellEditState)editState.get();

        // get state
        final Object value = state.value;
        final int row = state.row;
        final int col = (state.col);
        final GTable table = state.table;

        // The state is removed before the raw value is read, so a second call on the same thread
        // finds no state and throws.
        editState.remove();

        final Object editValue = getRawCellEditorValue();

        // The subclass decides through resolveValue whether the new value replaces the value saved
        // at the start.
        return resolveValue(table, row, col, value, editValue);
    }

    /**
     * @return The editor delegate of this cell editor.
     */
    public DefaultCellEditor.EditorDelegate getDelegate (){
        return this.delegate;
    }
    
    /**
     * This is the hook subclasses can override to read the editor value before resolveValue runs.
     */
    protected Object getRawCellEditorValue() {
        return super.getCellEditorValue();
    }
    
    /**
     * @param table The table containing the value to be replaced if function allows for replacement.
     * @param row 
     * @param col 
     * @param oldValue  
     * @param newValue
     * @return the new value if it is accepted, otherwise the old value
     */
    protected Object resolveValue(GTable table, int row, int col, final Object oldValue, final Object newValue) {
        return shouldAcceptValue(table, row, col, oldValue, newValue) ? newValue : oldValue;
    }
    
    /**
     * @param table The container of the cell.
     * @param row The row index of the edited cell. 
     * @param col
     * @param oldValue The value contained in the <code>CellEditState</code> upon start of the editing.
     * @param newValue The value returned by the editor upon stop of the editing.
     * @return A flag indicating whether the new parameter can effectively be used.
     */
    protected abstract boolean shouldAcceptValue(GTable table, int row, int col, final Object oldValue, final Object newValue);
    
    /**
     * Creates a pair of values with the former being the old value, the second the new value.
     * 
     * @param oldValue
     * @param newValue
     * @return the pair of values
     */
    public static ValuePair createValuePair(final Object oldValue, final Object newValue) {
        return new ValuePair(oldValue, newValue);
    }

    /**
     * The delegate forwards value access to an EditorComponent, so that custom editors plug into
     * DefaultCellEditor.
     */
    static class EditorDelegateImpl extends javax.swing.DefaultCellEditor.EditorDelegate {

        final AbstractTableCellEditor cellEditor;
        final EditorComponent editor;

        EditorDelegateImpl(AbstractTableCellEditor cellEditor, EditorComponent editor) {
            // This is a qualified super call, needed because EditorDelegate is an inner class of
            // DefaultCellEditor.
            cellEditor.super();
            this.cellEditor = cellEditor;
            this.editor = editor;
        }

        @Override
        public void setValue(Object x) {
            editor.setValue(x);
        }

        @Override
        public Object getCellEditorValue() {
            return editor.getCellEditorValue();
        }

        @Override
        public boolean stopCellEditing() {
            Component component = cellEditor.getComponent();
            if (component instanceof JComboBox) {
                JComboBox comboBox = (JComboBox) component;
                if (comboBox.isEditable()) {
                    // Notify the combo box that editing has stopped
                    comboBox.actionPerformed(new ActionEvent(cellEditor, 0, ""));
                }
            }

            return super.stopCellEditing();
        }

        @Override
        public boolean shouldSelectCell(EventObject anEvent) {
            if (cellEditor.getComponent() instanceof JComboBox) {
                if (anEvent instanceof MouseEvent) {
                    MouseEvent e = (MouseEvent) anEvent;
                    // Dragging over a combo box does not select the cell; other mouse events and all
                    // other editors do.
                    return e.getID() != MouseEvent.MOUSE_DRAGGED;
                }
            }
            return true;
        }

    }

}
