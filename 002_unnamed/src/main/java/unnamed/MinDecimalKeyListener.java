/*
 * Passes each key release in the minimum-decimals field to NumberFormatPanel.onMinDecimalChanged,
 * which reads the field's full text.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MinDecimalKeyListener
	extends KeyAdapter {
	final NumberFormatPanel owner;

	MinDecimalKeyListener(NumberFormatPanel owner) {
		super();
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		owner.onMinDecimalChanged(e);
	}
}
