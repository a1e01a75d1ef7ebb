package it.brilevik.gatemarket.clearing.tools.notifications;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * listener che, alla chiusura del frame, lo marca come da mostrare di nuovo per la prima volta
 * */
class FrameCloseListener
	extends WindowAdapter {

	final NotificationsToolFrame frame;

	FrameCloseListener(NotificationsToolFrame frame) {
		super();
		this.frame = frame;
	}
	@Override
	public void windowClosed(WindowEvent e) {
		// The next time the frame is shown, it is treated as a first display again.
		frame.firstShow = true;
	}
}
