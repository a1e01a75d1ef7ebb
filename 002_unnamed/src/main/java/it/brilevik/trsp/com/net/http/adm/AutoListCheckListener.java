/*
 * Starts the periodic list-refresh thread when the auto-list box is ticked, and stops it when the
 * box is unticked.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class AutoListCheckListener implements ItemListener {

	final JCheckBox cb;
	final Admin o;

	AutoListCheckListener(Admin o, JCheckBox cb) {
		super();
		this.o = o;
		this.cb = cb;
	}

	public void itemStateChanged(ItemEvent e) {
		// filterUndesidered is raised while this listener unticks the box itself. The deselect
		// event that follows is then ignored, so it does not try to stop a thread that never
		// started.
		if (o.filterUndesidered) return;
		if (((JCheckBox) e.getSource()).isSelected()) {
			if (o.tFAutoListPeriod.getText().length() == 0) {
				o.filterUndesidered = true;
				cb.setSelected(false);
				o.filterUndesidered = false;
				JOptionPane.showMessageDialog(o, "Please specify a period", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The period field is locked while the thread runs, because the thread reads the
			// period only once.
			o.tFAutoListPeriod.setEditable(false);
			o.autoListThread = new AutoListThread(o);
			o.autoListThread.start();
		}
		else {
			o.autoListThread.requestStop();
			o.autoListThread = null;
			o.panelVariations.setBackground(o.backColor);
			o.tFAutoListPeriod.setEditable(true);
		}
	}

}
