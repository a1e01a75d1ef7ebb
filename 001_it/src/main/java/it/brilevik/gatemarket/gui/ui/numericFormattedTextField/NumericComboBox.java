package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * An editable combo box of named choices (such as "Best First") whose editor also takes a number,
 * typed in a formatted field of the given formatter.
 */
public class NumericComboBox extends JComboBox {

	private final TPFormattedTextField field;

	public NumericComboBox(Object[] items, NumberFormatter2 formatter) {
		super(items);
		field = new TPFormattedTextField(formatter);
		setEditor(new BasicComboBoxEditor() {
			public Component getEditorComponent() {
				return field;
			}

			public Object getItem() {
				return field.getText();
			}

			public void setItem(Object item) {
				field.setText(item == null ? "" : item.toString());
			}

			public void addActionListener(ActionListener l) {
				field.addActionListener(l);
			}

			public void removeActionListener(ActionListener l) {
				field.removeActionListener(l);
			}
		});
		setEditable(true);
	}

	/** Shows the text as the choice: a named one, or a number. */
	public void setText(String text) {
		setSelectedItem(text);
		field.setText(text);
	}

	/** The field the number is typed in. */
	public TPFormattedTextField getTextField() {
		return field;
	}
}
