/*
 * Shows the chosen web app's path in labelWebAppPath whenever the combo box selection changes.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class WebAppSelectionListener implements ItemListener {

	final Admin o;

	WebAppSelectionListener(Admin o) {
		super();
		this.o = o;
	}

	public void itemStateChanged(ItemEvent e) {
		JComboBox cb = (JComboBox) e.getSource();
		PlainInstrComboBox w = (PlainInstrComboBox) cb.getSelectedItem();
		// This runs for both deselection and selection, but each run reads the current selection,
		// so the label ends on the new path.
		o.labelWebAppPath.setText(w.getPath());
	}


}
