/*
 * Mouse listener that holds its MessageDialog but overrides no handler.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.MouseAdapter;

class GlassMouseListener extends MouseAdapter {
	final MessageDialog optionDialog;

	GlassMouseListener(MessageDialog d) {
		optionDialog = d;
	}

}
