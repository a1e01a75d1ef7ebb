/*
 * Mouse motion adapter that overrides no methods and keeps its owning WaitCursorPanel.
 */
package unnamed;

import java.awt.event.MouseMotionAdapter;

class OverlayMouseMotionListener extends MouseMotionAdapter  {
	final WaitCursorPanel owner;

	OverlayMouseMotionListener(WaitCursorPanel owner) {
		super();
		this.owner = owner;
	}
}
