/*
 * Check box for a checker properties table whose insets always come from CheckBoxCellRenderer.ins.
 */
package ui;

import java.awt.Insets;

import javax.swing.JCheckBox;

class InsetCheckBox extends JCheckBox {
	final CheckerPropsTable owner;

	InsetCheckBox(CheckerPropsTable owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Insets getInsets() {
		return CheckBoxCellRenderer.ins;
	}
}
