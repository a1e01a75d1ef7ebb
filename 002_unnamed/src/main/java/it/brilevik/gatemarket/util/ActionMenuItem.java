package it.brilevik.gatemarket.util;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item driven by an action; given a text, it shows that text in place of the action's name.
 */
public class ActionMenuItem extends JMenuItem {

	public ActionMenuItem(Action action) {
		super(action);
	}

	public ActionMenuItem(String text, Action action) {
		super(action);
		setText(text);
	}
}
