/*
 * Button that reports the fixed insets passed to its constructor in place of those its border
 * would give.
 */
package ui;

import java.awt.Insets;

import javax.swing.JButton;

class  MarginButton  extends JButton {
	private final Insets ins;
	MarginButton(final FunctionCellEditor functionCellEditor, final String text,final Insets ins) {
		super(text);
		this.ins = ins;
	}
	public Insets getInsets() { return ins; }
};
