package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionTarget;

import javax.swing.DefaultComboBoxModel;

/** The protection data dialog's underlyings, none chosen at first. */
class UnderlyingComboModel extends DefaultComboBoxModel {

	final ProtectionDataDialog dialog;

	UnderlyingComboModel(ProtectionDataDialog dialog, ProtectionTarget target) {
		super(target.getContent().toArray());
		this.dialog = dialog;
		setSelectedItem(null);
	}
}
