/*
 * Forwards the DecimalField's key events to its handlers: keyTyped goes to filterKeyTyped for
 * validation, keyPressed to onKeyPressed for delete and backspace, and keyReleased to
 * onKeyReleased.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DecimalKeyListener extends KeyAdapter {
	final DecimalField textField; 
	
	public DecimalKeyListener(DecimalField textField) {
		this.textField=textField;
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		textField.filterKeyTyped(e);
	}

	@Override
	public void keyPressed(KeyEvent e) 
	{
		textField.onKeyPressed(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		textField.onKeyReleased(e);
	}
}
