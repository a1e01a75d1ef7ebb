package it.brilevik.gatemarket.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action that hands its events to a listener; destroy() lets the listener go.
 */
public class ListenerAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private ActionListener listener;

	public ListenerAction(String name, Icon icon, String actionCommand, String toolTip, ActionListener listener) {
		super(name, icon);
		putValue(ACTION_COMMAND_KEY, actionCommand);
		putValue(SHORT_DESCRIPTION, toolTip);
		this.listener = listener;
	}

	/** Hands the listener the event under this action's own command; a disabled action does nothing. */
	public void actionPerformed(ActionEvent e) {
		if (listener != null && isEnabled())
			listener.actionPerformed(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY),
					e.getWhen(), e.getModifiers()));
	}

	public ActionListener getListener() {
		return listener;
	}

	public void setIcon(Icon icon) {
		putValue(SMALL_ICON, icon);
	}

	public void destroy() {
		listener = null;
	}
}
