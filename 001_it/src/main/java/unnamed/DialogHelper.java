package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;

/**
 * Adds a line to the text of a message dialog that is still open, so several answers show in one
 * dialog.
 */
public class DialogHelper {

	public static void appendMessage(MessageDialog dialog, String message) {
		Object text = dialog.getOptionPane().getMessage();
		dialog.getOptionPane().setMessage(text == null ? message : text + "\n" + message);
		dialog.pack();
	}
}
