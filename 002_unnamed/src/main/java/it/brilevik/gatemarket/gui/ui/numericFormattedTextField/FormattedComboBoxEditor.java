package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;

import javax.swing.ComboBoxEditor;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class FormattedComboBoxEditor implements FocusListener,
		ComboBoxEditor {
	private TPFormattedTextField textField;

	private Object item;

	/**
	 * Creates a 9-column field with no border so it fits inside the combo.
	 */
	public FormattedComboBoxEditor(NumberFormatter2 viewingFormat) {
		textField = new TPFormattedTextField("", 9, viewingFormat);
		textField.setBorder(null);
	}

	public Component getEditorComponent() {
		return textField;
	}

	/**
	 * Set the item that should be edited. Cancel any editing if necessary
	 */
	public void setItem(Object anObject) {
		if (anObject != null) {
			String tmp = anObject.toString();
			textField.setText(tmp);
			// A null item clears the text but keeps the previous item, so getItem still converts
			// back to the old item's type.
			item = anObject;
		} else {
			textField.setText("");
		}
	}

	/**
	 * Return the edited item
	 */
	public Object getItem() {
		Object newValue = textField.getText();
		if (item != null && !(item instanceof String)) {
			// The original value is not a string. Should return the value in it's
			// original type.
			if (newValue.equals(item.toString())) {
				return item;
			} else {
				// Must take the value from the editor and get the value and cast it
				// to the new type.
				Class cls = item.getClass();
				try {
					// Rebuilds the edited value through a static valueOf(String) of the item's
					// class, for example Integer.valueOf.
					Method method = cls.getMethod("valueOf", new Class[] { String.class });
					newValue = method.invoke(item, new Object[] {textField.getText()});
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
