/*
 * Filters the combo's items from the editor text on each key press and release, and turns Enter
 * into either applying the popup selection or firing the combo's enter action. keyPressed records
 * whether the popup was open when Enter went down, and keyReleased reads that flag, so each Enter
 * needs both calls in that order. keyTyped consumes the newline character.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.JTextComponent;

public class ComboKeyListener implements KeyListener {

	final ComponentBase base;

	public ComboKeyListener(ComponentBase combo) {
		base = combo;
		enterPending = false;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		char key = e.getKeyChar();
		if (key == '\n') {
			e.consume();
		}
	}

	public void keyPressed(KeyEvent evt) {
		char key = evt.getKeyChar();
		String sel = base.getEditorText();
		if ( sel != null && sel.length() != 0 ) {
			base.filterItems(sel);
		}
		else {
			// With null or empty editor text nothing is filtered; the selected item and current
			// value are cleared instead.
			base.setSelectedItem(null); 
			base.setCurrentValue(null); 
		}
		if (key == '\n') {
			if ((base.isPopupVisible()))
				enterPending = true;
			evt.consume();
		}
	}

	public void keyReleased(KeyEvent evt) {
		char key = evt.getKeyChar();
		// Keys with no character, such as arrows or modifiers, are ignored on release, so they
		// neither refilter nor act as Enter.
		if(key == KeyEvent.CHAR_UNDEFINED) return;
		if (key == '\n') {
			if (enterPending) {
				enterPending = false;
				onEnterPressed();
			}
			else
				base.fireEnterAction();
		} else {
			JTextComponent txtCompo = (JTextComponent)evt.getComponent();
			String text = txtCompo.getText();
			base.filterItems(text);
		}
	}

	protected void onEnterPressed() {
		base.applyPopupSelection();

	}
	private boolean enterPending;
}
