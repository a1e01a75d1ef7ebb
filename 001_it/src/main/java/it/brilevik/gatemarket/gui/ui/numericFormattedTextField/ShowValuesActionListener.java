/*
 * Action listener, used by the TEST button in the test frame, that prints a TPFormattedTextField's
 * viewing text and its engine text from getText to standard output.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowValuesActionListener implements ActionListener{
	final TPFormattedTextField f;

	ShowValuesActionListener( TPFormattedTextField _f){
		this.f = _f;
	}

	public void actionPerformed( ActionEvent ae ){
		String viewingText = f.getViewingText();
		String text = f.getText();
		System.out.println("Formatted Txt: " + viewingText + " Text: " + text );
	}
}
