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

	FieldKeyHandler(ValueField valuefield)
	{
		super();
		valueField = valuefield;
	}

	public void keyReleased(KeyEvent e)
	{
		JTextComponent jtextcomponent = (JTextComponent) e.getSource();
		// Compares against the stored value on each key release, so typing back the original text
		// restores the normal background.
		if(!jtextcomponent.getText().equals(valueField.value))
		{
			jtextcomponent.setBackground(ValueConverter.MODIFIED_BACKGROUND);
		} else
		{
			jtextcomponent.setBackground(UIManager.getColor("TextField.background"));
		}
		// Makes the caret visible again if it had been hidden.
		if(!jtextcomponent.getCaret().isVisible())
			jtextcomponent.getCaret().setVisible(true);
	}
}
