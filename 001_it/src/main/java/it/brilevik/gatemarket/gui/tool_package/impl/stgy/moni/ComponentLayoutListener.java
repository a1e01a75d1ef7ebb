package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Tracks the owner window, so that the hooked dialog follows its owner's moves.
 */
class ComponentLayoutListener extends ComponentAdapter {

	final HookedDialog dialog;

	ComponentLayoutListener(HookedDialog dialog) {
		this.dialog = dialog;
	}

	public void componentMoved( ComponentEvent e ) {
		// need to move hook -> update offsets
		dialog.computeOffsetsFromOwner();
	}

	/**
	 * A resize changes the home position, so home offsets must be computed before the offsets from
	 * the owner.
	 */
	public void componentResized( ComponentEvent e ) {
		// update home
		dialog.computeHomeOffsets();
		// need to move hook -> update offsets
		dialog.computeOffsetsFromOwner();
	}

}
