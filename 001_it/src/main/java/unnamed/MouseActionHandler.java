package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on a hand-over frame's button answers the request with it. */
class MouseActionHandler extends MouseAdapter {

	private final HandoverFrame frame;

	MouseActionHandler(HandoverFrame frame) {
		this.frame = frame;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == frame.buttonAccept) {
			frame.acceptRequest();
		} else if (e.getSource() == frame.buttonReject) {
			frame.rejectRequest();
		}
	}
}
