/*
 * Key adapter that overrides no methods and keeps its owning WaitCursorPanel.
 */
package unnamed;

import java.awt.event.KeyAdapter;

class OverlayKeyListener extends KeyAdapter {
	final WaitCursorPanel owner;

	OverlayKeyListener(WaitCursorPanel owner) {
		super();
		this.owner = owner;
	}

}
