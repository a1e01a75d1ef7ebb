/*
 * Stops typed characters once an UndoableTextField holds maxChars characters. It consumes the key
 * event and beeps through the field's toolkit.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.Caret;

class MaxLengthKeyListener extends KeyAdapter
{
	final UndoableTextField textField;
	
	MaxLengthKeyListener(UndoableTextField textField)
	{
		this.textField = textField;
	}
	
	public void keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) return;
		// Integer.MAX_VALUE means there is no limit.
		if (textField.maxChars == Integer.MAX_VALUE) return;
		Caret caret = textField.getCaret();
		// With a selection, the typed key replaces selected text, so it is allowed even at the
		// limit. Example: limit 5, text of length 5, nothing selected, and a typed letter is
		// rejected.
		if (hasSelection(caret.getDot(), caret.getMark())) return;
		if (textField.getText().length() < textField.maxChars)
		{
			return;
		}
		rejectKeyAndBeep(e);
	}
	
	private boolean hasSelection(int a, int b)
	{
		return a != b;
	}
	
	private void rejectKeyAndBeep(KeyEvent e)
	{
		textField.toolkit.beep();
		e.consume();
	}
	
	public void keyPressed(KeyEvent e)
	{
	}
	
	
	public void keyReleased(KeyEvent e)
	{
	}
}
