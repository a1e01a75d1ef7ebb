/*
 * Mouse motion listener that keeps its MessageDialog yet handles no motion events.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.MouseMotionAdapter;

class GlassMouseMotionListener extends MouseMotionAdapter {
	final MessageDialog optionDialog;

	GlassMouseMotionListener(MessageDialog d) {
		optionDialog = d;
	}

}
