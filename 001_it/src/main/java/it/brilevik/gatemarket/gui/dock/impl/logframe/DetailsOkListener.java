/*
 * Forwards the Ok button press of the details dialog to the dialog, which hides itself so that it
 * can be shown again later.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsOkListener implements ActionListener {

	final DialogDetails details;

	DetailsOkListener(DialogDetails details) {
		this.details = details;
	}

	public void actionPerformed(ActionEvent e) {
		details.onOkClicked(e);
	}

}
