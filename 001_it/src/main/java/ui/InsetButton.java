/*
 * Button whose getInsets returns the insets given at construction, whatever its border would
 * report.
 */
package ui;

import java.awt.Insets;

import javax.swing.JButton;

class  InsetButton  extends JButton {
	private final Insets ins;
	InsetButton(final FunctionCellEditor functionCellEditor, final String text, final Insets ins) {
		super(text);
		this.ins = ins;
	}
	public Insets getInsets() { return ins; }
};
