/*
 * Keeps the color chooser in step with the list: once a selection settles, the row's color is
 * loaded into the chooser, and the original chooser panels are reinstalled if none of them is
 * present.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Color;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ColorSelectionHandler implements ListSelectionListener {
		final ColorChooserPanel panel;
		ColorSelectionHandler(ColorChooserPanel panel) {
			this.panel = panel;
		}
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Skipping adjusting events updates the chooser once per finished selection.
			if(e.getValueIsAdjusting()) return;
			int index = panel.list.getSelectedIndex();
			if(index == -1) return;
			Color color = (Color) panel.listModel.getColorAt(index);
			panel.colorChooser.setColor(color);
			ColorEntry entry = (ColorEntry) panel.listModel.getElementAt(index);
			if(panel.containsPanel(panel.defaultPanels)) return;
			panel.colorChooser.setChooserPanels(panel.defaultPanels);
		}
}
