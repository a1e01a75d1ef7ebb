/*
 * Swing action that empties the source text area of a script edit panel; the constructor sets its
 * label and initial enabled state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearSourceAction extends AbstractAction {

	final ScriptEditPanel panel;

	public ClearSourceAction( ScriptEditPanel panel, String text, boolean enabled ) {
		super( text );
		this.panel = panel;
		setEnabled( enabled );
	}

	public void actionPerformed(ActionEvent e) {
		panel.srcArea.setText( null );
	}

}
