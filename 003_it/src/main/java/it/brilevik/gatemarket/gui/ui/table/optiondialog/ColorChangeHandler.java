/*
 * Forwards every change event from the color chooser's selection model to the owning panel's
 * onColorChanged method.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorChangeHandler implements ChangeListener {
		final ColorChooserPanel panel;
		ColorChangeHandler(ColorChooserPanel panel) {
			this.panel = panel;
		}
		@Override
		public void stateChanged(ChangeEvent e) {
			panel.onColorChanged(e);
		}
}
