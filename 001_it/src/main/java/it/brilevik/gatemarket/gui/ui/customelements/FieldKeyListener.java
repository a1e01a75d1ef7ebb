package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter moves the focus to the next component.
 */
class FieldKeyListener extends KeyAdapter
{
	final SelectAllTextField field;

	FieldKeyListener(SelectAllTextField field) { this.field = field; }

	@Override
	public void keyReleased(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER) field.focusNext();
	}
}
