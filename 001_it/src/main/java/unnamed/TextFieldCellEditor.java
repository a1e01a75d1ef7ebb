/*
 * Text field cell editor that starts on a single click and shows spreadsheet cells as text, with
 * formulas prefixed by '='. Its nested delegate replaces DefaultCellEditor's default one, loads
 * values into the field and hands back the raw field text as the edited value.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class TextFieldCellEditor extends DefaultCellEditor {

    private JTextField textField;

    public TextFieldCellEditor(final JTextField textField) {
        super(textField);
        setClickCountToStart(1);
        this.textField = textField;
        delegate = new TextFieldEditorDelegate(this, textField);
        textField.addActionListener(delegate);
    }
    
    public JTextField getTextField(){
    	
    	return this.textField;
    }

    /**
     * The editor's delegate (TextFieldEditorDelegate.java can't compile as a top-level class: EditorDelegate is a
     * protected inner class of DefaultCellEditor, which only a subclass may name).
     */
    static class TextFieldEditorDelegate extends DefaultCellEditor.EditorDelegate{
        final JTextField textField;
        final TextFieldCellEditor editor;

        TextFieldEditorDelegate(TextFieldCellEditor editor, JTextField textField){
            editor.super();
            this.editor=editor;
            this.textField=textField;
        }

        public void setValue(Object value) {
            // A formula cell shows '=' plus its formula text, any other CellValue2 shows its
            // value's text, and null shows empty.
            if(value instanceof CellValue2){
                CellValue2 cv=(CellValue2)value;
                if(cv.isFormula())
                  textField.setText('='+cv.getFormula().toString());
                else
                  textField.setText(cv.getValue().toString());
            }
            else{
                textField.setText((value != null) ? value.toString() : "");
            }
        }

        public Object getCellEditorValue() {
            return textField.getText();
        }

        /**
         * A mouse event starts editing only on exactly the set click count, here 1; keyboard and
         * other events always start it.
         */
        public boolean isCellEditable(EventObject anEvent) {
            if(anEvent instanceof MouseEvent)
                return ((MouseEvent)anEvent).getClickCount()==editor.getClickCountToStart();

            return true;
        }
    }
}
