package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A hand-over frame closed from its title bar refuses the request, as its Reject button does. */
class HandoverWindowListener extends WindowAdapter {

	private final HandoverFrame frame;

	HandoverWindowListener(HandoverFrame frame, String type) {
		this.frame = frame;
	}

	public void windowClosing(WindowEvent e) {
		frame.rejectRequest();
	}
}
