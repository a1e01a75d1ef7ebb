/*
 * Turns the selected combo string back into a SwingConstants code and applies it to the panel's
 * vertical preview; deselection events are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class VerticalAlignListener implements ItemListener {

	final AlignmentPanel panel;

	VerticalAlignListener(AlignmentPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			int align = Integer.parseInt((String) evt.getItem());
			panel.setVerticalAlignment(align);
		}
	}
}
