/*
 * On every key release, passes the source text component and the action command of the button
 * selected in the dialog's bg group to filterText.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

class FilterKeyListener extends KeyAdapter {
	
	final DictionaryDialog dictionaryDialog;
	
	FilterKeyListener(DictionaryDialog dictionaryDialog) {
		this.dictionaryDialog = dictionaryDialog;
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		JTextComponent source = (JTextComponent)e.getSource();
		source.getText();
		// getSelection returns null when no button in bg is selected.
		String fieldCode = this.dictionaryDialog.bg.getSelection().getActionCommand();
		this.dictionaryDialog.filterText(fieldCode, source, null);
	}
}
