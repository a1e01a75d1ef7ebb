/*
 * Mouse adapter that overrides no methods and keeps its owning WaitCursorPanel.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class OverlayMouseListener extends MouseAdapter  {
	
	final WaitCursorPanel owner;

    OverlayMouseListener(WaitCursorPanel owner) {
		super();
		this.owner = owner;
	}
}
