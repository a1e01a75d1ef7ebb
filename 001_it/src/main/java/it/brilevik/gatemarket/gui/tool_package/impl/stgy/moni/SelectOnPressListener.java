/*
 * Marks a monitor tab as selected as soon as a mouse button is pressed on it, before release or
 * click.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectOnPressListener extends MouseAdapter {

	final StgyMonitorTab tab;

	SelectOnPressListener( StgyMonitorTab tab ) {
		this.tab = tab;
	}

	public void mousePressed (MouseEvent e) {
		tab.setSelected( true );
	}

}
