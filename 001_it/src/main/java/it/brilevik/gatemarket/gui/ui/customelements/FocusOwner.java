package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPasswordField;

/**
 * A password field that selects what it holds when it gains the focus, so that a password typed
 * in it replaces the one there.
 */
public class FocusOwner extends JPasswordField {

	public FocusOwner(int columns) {
		super(columns);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				selectAll();
			}
		});
	}
}
