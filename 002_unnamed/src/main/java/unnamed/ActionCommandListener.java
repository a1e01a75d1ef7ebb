/*
 * Forwards each Swing action event's command string to one ActionHandler, so a single handler can
 * serve many components.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionCommandListener implements ActionListener {
	private final ActionHandler handler;

	public ActionCommandListener(ActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String action = event.getActionCommand();
		handler.onAction(action);
	}
}
