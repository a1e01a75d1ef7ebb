package it.brilevik.gatemarket.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * Bound to a key stroke: runs the listener's action of the given name.
 */
public class KeyStrokeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ActionListener target;
	private final String actionName;

	public KeyStrokeAction(ActionListener target, String actionName) {
		super(actionName);
		this.target = target;
		this.actionName = actionName;
	}

	public void actionPerformed(ActionEvent e) {
		target.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, actionName));
	}
}
