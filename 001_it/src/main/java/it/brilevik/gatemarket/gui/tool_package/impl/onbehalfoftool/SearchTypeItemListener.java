package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * An {@link ItemListener} for the search type menu item.
 */
class SearchTypeItemListener implements java.awt.event.ItemListener {

	final OboOrderBookPanel2 owner;

	SearchTypeItemListener(OboOrderBookPanel2 owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Handles the event of a state change when the user selects any of the
	 * search type menu items.
	 */
	public void itemStateChanged(ItemEvent e) {
		int state = e.getStateChange();
		// Only selection is handled; when an item is deselected the search text stays as it is.
		if (state == ItemEvent.SELECTED) {
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
			// The item's name becomes the grey hint text, so focusGained clears it only if it
			// matches one of the known hints.
			owner.search.setText(item.getName());
			Color color = Color.GRAY;								
			owner.setSearchColor(color, null);
		}
		
		
	}

}
