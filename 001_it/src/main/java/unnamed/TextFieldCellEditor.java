package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A text field editor that starts on one click and uses its own delegate to handle the field's
 * actions.
 */
public class TextFieldCellEditor extends DefaultCellEditor {

    private JTextField textField;

    public TextFieldCellEditor(final JTextField textField) {
        super(textField);
        setClickCountToStart(1);
        this.textField = textField;
        // The delegate replaces the default one, and it is registered on the field so that
        // pressing Enter reaches it.
        delegate = new TextFieldEditorDelegate(this, textField);
        textField.addActionListener(delegate);
    }
    
    public JTextField getTextField(){
    	
    	return this.textField;
    }
}
