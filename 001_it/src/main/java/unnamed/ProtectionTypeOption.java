package unnamed;

import it.brilevik.gatemarket.util.EntryKey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;

import javax.swing.JRadioButton;

/** An instrument group kind of the underlying chosen in the protection data dialog, with its groups. */
class ProtectionTypeOption implements ItemListener {

	final ProtectionDataDialog dialog;
	final EntryKey groupType;
	final Set groups;
	final JRadioButton button;

	ProtectionTypeOption(ProtectionDataDialog dialog, EntryKey groupType, Set groups, JRadioButton button) {
		this.dialog = dialog;
		this.groupType = groupType;
		this.groups = groups;
		this.button = button;
	}

	public void itemStateChanged(ItemEvent e) {
		dialog.updateOkState();
	}
}
