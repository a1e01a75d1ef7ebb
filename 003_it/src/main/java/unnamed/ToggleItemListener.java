/*
 * Item listener that enables its CheckBoxPanel when the checkbox becomes selected and disables it
 * when the checkbox is deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ToggleItemListener implements ItemListener {
	final CheckBoxPanel local;

	ToggleItemListener(CheckBoxPanel toggleModel) {
		local = toggleModel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		local.setEnabled(e.getStateChange() == ItemEvent.SELECTED);

	}
}
