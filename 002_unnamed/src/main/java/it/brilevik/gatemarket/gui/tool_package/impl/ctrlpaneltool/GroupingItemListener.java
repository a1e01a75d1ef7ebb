/*
 * Switches the tree's grouping when one of the two group-by menu items becomes selected, and
 * records the choice in the frame's groupingMode, which the saved window state uses.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/*
 * Cambia il raggruppamento dell'albero (per mercato o per server)
 */
class GroupingItemListener implements ItemListener {
	
	final CtrlPanelFrame gui;
	
	GroupingItemListener(CtrlPanelFrame gui) {
		this.gui = gui;
	}
	
	@Override
	public void itemStateChanged(final ItemEvent ie) {
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) ie.getSource();
		// Deselection events, which the button group also fires for the other item, are ignored.
		if (item.isSelected()) {
			if (item.equals(gui.byMarket)) {
				gui.groupingMode = String.valueOf(0);
				gui.ctrlTree.setMktConnectionLevel((byte) 0);
			} else if (item.equals(gui.byServer)) {
				gui.groupingMode = String.valueOf(1);
				gui.ctrlTree.setMktConnectionLevel((byte) 1);
			}
		}
	}
}
