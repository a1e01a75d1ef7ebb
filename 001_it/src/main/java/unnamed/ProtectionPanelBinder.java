package unnamed;

import javax.swing.ButtonGroup;

/** Binds the protection data dialog's panel: Basic and Advanced exclude each other. */
class ProtectionPanelBinder {

	ProtectionPanelBinder(ProtectionDataDialog dialog) {
		ButtonGroup protection = new ButtonGroup();
		protection.add(dialog.component.basic);
		protection.add(dialog.component.advanced);
		dialog.component.basic.setSelected(true);
	}
}
