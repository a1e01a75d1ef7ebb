/*
 * Passes each key release in the maximum-decimals field to NumberFormatPanel.onMaxDecimalChanged,
 * which reads the field's full text.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaxDecimalKeyListener
	extends KeyAdapter {
	final NumberFormatPanel owner;

	MaxDecimalKeyListener(NumberFormatPanel owner) {
		super();
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		owner.onMaxDecimalChanged(e);
	}
}
