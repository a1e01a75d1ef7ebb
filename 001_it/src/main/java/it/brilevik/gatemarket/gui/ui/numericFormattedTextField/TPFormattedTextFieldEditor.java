package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;

import javax.swing.ComboBoxEditor;

/**
 * Note: getItem returns the value in the type of the last item set, when it can be converted.
 */
public class TPFormattedTextFieldEditor implements FocusListener, ComboBoxEditor  {
	private TPFormattedTextField textField;
	private Object oldValue;

	public TPFormattedTextFieldEditor(NumberFormatter2 engineFormatter) {
		super();
		// Starts with empty text and 9 columns.
		this.textField = new TPFormattedTextField("", 9, engineFormatter);
		textField.setBorder(null);
	}

	public Component getEditorComponent() {
		return textField;
	}

	public void setItem(Object anObject) {
		if (anObject != null) {
			String text = anObject.toString();
			textField.setText(text);
			// oldValue is kept only for non-null items, so after setItem(null) the previous object
			// still drives getItem.
			oldValue = anObject;
		} else {
			textField.setText("");
		}
	}

	public Object getItem() {
		Object newValue = textField.getText();

		if (oldValue != null && !(oldValue instanceof String)) {
			// The original value is not a string.
			// Should return the value in it's original type.
			if (newValue.equals(oldValue.toString())) {
				// If the text has not changed, the original object is returned, keeping its type.
				return oldValue;
			} else  {
				// Must take the value from the editor and get the value and cast it to the new type.
				Class cls = oldValue.getClass();
				try {
					// Example: an Integer item with text "42" gives Integer.valueOf("42"); if that
					// fails, the String is returned.
					Method method = cls.getMethod("valueOf", String.class);
					newValue = method.invoke(oldValue, textField.getText());
				} catch (Exception ex) {
					// Fail silently and return the newValue (a String object)
				}
			}
		}
		return newValue;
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
}
