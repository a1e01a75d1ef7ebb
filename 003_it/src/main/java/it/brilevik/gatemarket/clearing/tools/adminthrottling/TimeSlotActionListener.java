package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Commits the time slot when Enter is pressed in its field.
 */
class TimeSlotActionListener implements ActionListener {


	final ThrottlingPanel2 throttlingPanel;

	TimeSlotActionListener(ThrottlingPanel2 panel) {
		this.throttlingPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		throttlingPanel.commitTimeSlot();
	}	
}
