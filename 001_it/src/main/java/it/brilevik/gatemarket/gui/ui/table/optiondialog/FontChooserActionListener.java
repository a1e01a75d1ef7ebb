/*
 * Turns every action event, whatever its source or command, into a call to updatePreview on the
 * font chooser panel given at construction.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontChooserActionListener implements ActionListener {

	final FontChooserPanel fontChooserPanel;

	FontChooserActionListener(FontChooserPanel fontChooserPanel) {
		this.fontChooserPanel = fontChooserPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		fontChooserPanel.updatePreview();
	}
}
