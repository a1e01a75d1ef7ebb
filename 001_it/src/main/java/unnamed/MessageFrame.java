package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.trsp.TrspEvent;

/**
 * A tool window that tells its user of an answer that comes for it (a quote's hand-over, a
 * failed setup) in a message pane over it, without blocking the window, and shows the state of
 * the link to the servers in its status bar.
 */
public class MessageFrame extends ToolFrame {

	/**
	 * Shows the message with the option pane's message type (JOptionPane.ERROR_MESSAGE,
	 * INFORMATION_MESSAGE, ...), titled as the window.
	 */
	public void showMessage(String message, int messageType) {
		ToolFrame.getMessagePane(this, false, getTitle(), message, messageType, -1).setVisible(true);
	}

	/** The status bar is locked while the transport reports LNK_DOWN, unlocked at any other state. */
	public void _onTrspEvent(TrspEvent event) {
		setStatusBarLocked("LNK_DOWN".equals(event.getEventId()), event.getDescription());
	}
}
