/*
 * On each left-button press on the component it listens to, re-packs the dialog to its preferred
 * size and centres it again over the what-if frame.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

class DialogCenterMouseAdapter extends MouseAdapter {

	final RiskWhatIfFrame frame;
	final JDialog dialog;

	DialogCenterMouseAdapter(RiskWhatIfFrame frame, JDialog dialog1) {
		this.frame = frame;
		dialog = dialog1;
	}

	@Override
	public void mousePressed(MouseEvent me) {
		if (SwingUtilities.isLeftMouseButton(me) ) {
			dialog.pack();
			dialog.setLocationRelativeTo(frame);
		}
	}
}
