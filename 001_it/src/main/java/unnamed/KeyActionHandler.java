package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enter on a hand-over frame's button presses it. */
class KeyActionHandler extends KeyAdapter {

	private final HandoverFrame frame;

	KeyActionHandler(HandoverFrame frame) {
		this.frame = frame;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource() == frame.buttonAccept) {
				frame.acceptRequest();
			} else if (e.getSource() == frame.buttonReject) {
				frame.rejectRequest();
			}
		}
	}
}
