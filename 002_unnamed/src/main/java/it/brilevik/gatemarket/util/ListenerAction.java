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

	public void actionPerformed(ActionEvent e) {
		if (listener != null)
			listener.actionPerformed(e);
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
