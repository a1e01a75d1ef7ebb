/*
 * On each key release, compares a text field's text with the stored value of its ValueField. The
 * background turns to the modified colour while they differ and back to the look-and-feel default
 * once they match, so typing the old text back clears the highlight. A hidden caret is also made
 * visible again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import unnamed.ValueConverter;

/**
 * Highlights the field while its text differs from the stored value.
 */
class FieldKeyHandler extends KeyAdapter
{

	final ValueField valueField;

	FieldKeyHandler(ValueField valueField)
	{
		super();
		this.valueField = valueField;
	}

	public void keyReleased(KeyEvent e)
	{
		JTextComponent field = (JTextComponent) e.getSource();
		if(!field.getText().equals(valueField.value))
		{
			field.setBackground(ValueConverter.MODIFIED_BACKGROUND);
		} else
		{
			field.setBackground(UIManager.getColor("TextField.background"));
		}
		if(!field.getCaret().isVisible())
			field.getCaret().setVisible(true);
	}
}
