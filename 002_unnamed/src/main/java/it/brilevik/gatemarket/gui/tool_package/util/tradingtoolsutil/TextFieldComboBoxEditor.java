package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;

import javax.swing.ComboBoxEditor;

/**
 * Combo box editor built on an UndoableTextField, so editing gets undo, redo and a character
 * limit.
 */
public class TextFieldComboBoxEditor implements FocusListener,ComboBoxEditor {

	private UndoableTextField textField = new UndoableTextField();
	private Object item;
	
	public TextFieldComboBoxEditor() {
		textField.setBorder(null);
	}
	/** The width of the editor's text, in columns. */
	public void setColumns(int columns) {
		textField.setColumns(columns);
	}

	public Component getEditorComponent() {
		return textField;
	}

	public void setItem(Object anObject) {
		// A null item leaves the previous item stored, so getItem may still try to convert to that
		// earlier type.
		if (anObject != null)
		{	String s = anObject.toString();
			textField.setText(s);
			item = anObject;}
		else {textField.setText("");}
	}

	public Object getItem() {
		
		Object newValue = textField.getText();

        // A non-String item is returned unchanged when the text is unchanged; otherwise a static
        // valueOf(String) on its class is tried.
        if (item != null && !(item instanceof String)) {
            // the original value is not a string, so we need to make the
            // new value look the same
            if (newValue.equals(item.toString())) {
                return item;
            } else {
                // try to recreate the original data type
                Class c = item.getClass();
                Object oldValue;
                try {
                    Method method = c.getMethod("valueOf",
                            new Class[] { String.class });
                    // Any failure, including a missing valueOf or unparsable text, falls back to
                    // returning the raw String.
                    oldValue = method.invoke(item, new Object[] { textField.getText() });
                } catch (Exception ex) {
                    // no special treatment
                    oldValue = newValue;
                }
                return oldValue;
            }
        } else {
            // the original value was a string or was null, so return the
            // String we created
            return newValue;
        }	
	}

	public void selectAll() {
		textField.selectAll();
		textField.requestFocus();
		
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}

	public void addActionListener(ActionListener l) {
		textField.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		textField.removeActionListener(l);
	}
	
	public void setMaxChars(int max) {
		textField.setMaxChars(max);
	}

}
