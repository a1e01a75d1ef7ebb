/*
 * Key listener that re-filters the panel after every key release, passing the member checkbox
 * state and the text field's current contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

class MemberKeyListener extends KeyAdapter {

	MemberKeyListener(OboOrderBookPanel2 panel) {
		this.panel = panel;
	}

	public void keyReleased(KeyEvent event) {
		// The cast requires this listener to be attached only to text components.
		JTextComponent source = (JTextComponent) event.getSource();
		panel.applyValuesFilter(panel.member.isSelected(),
				source.getText(), null, true);
	}

	final OboOrderBookPanel2 panel;

}
