package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Commits the time slot when its field loses focus.
 */
class TimeSlotFocusListener extends FocusAdapter {

	final ThrottlingPanel2 throttlingPanel;
	TimeSlotFocusListener(ThrottlingPanel2 panel) {
		super();
		this.throttlingPanel = panel;
	}

	@Override
	public void focusLost(FocusEvent fe) {
		super.focusLost(fe);
		throttlingPanel.commitTimeSlot();
	}	
}
