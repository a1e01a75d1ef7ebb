/*
 * Asks a hooked dialog to clamp itself to the screen after every move and every resize of the
 * component this listener is attached to.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentMoveResizeListener extends ComponentAdapter {

	final HookedDialog dialog;

	ComponentMoveResizeListener( HookedDialog dialog ) {
		this.dialog = dialog;
	}

	public void componentMoved( ComponentEvent e ) {
		dialog.clampToScreen();
	}

	public void componentResized( ComponentEvent e ) {
		dialog.clampToScreen();
	}

}
