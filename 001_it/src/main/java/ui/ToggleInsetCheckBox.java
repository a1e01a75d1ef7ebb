/*
 * Check box for the flag table whose insets always come from CheckBoxCellRenderer.ins.
 */
package ui;

import java.awt.Insets;

import javax.swing.JCheckBox;

class ToggleInsetCheckBox extends JCheckBox {
	final FlagTable owner;

	ToggleInsetCheckBox(FlagTable owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Insets getInsets() {
		return CheckBoxCellRenderer.ins;
	}
}
