/*
 * Action listener that copies a plain text field's text into a TPFormattedTextField, so the value
 * goes through that field's setText formatting.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class CopyTextActionListener implements ActionListener{
	final TPFormattedTextField f;
	final JTextField ff;

	CopyTextActionListener( TPFormattedTextField _f, JTextField _ff){
		this.f = _f;
		this.ff = _ff;
	}

	public void actionPerformed( ActionEvent ae ){
		f.setText( ff.getText() );
	}
}
