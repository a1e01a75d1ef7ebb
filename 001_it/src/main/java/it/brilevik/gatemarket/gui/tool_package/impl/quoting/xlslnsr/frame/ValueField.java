package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A text field of the Excel listener window that keeps the value it was given: while its text
 * differs from that value it is highlighted (FieldKeyHandler).
 */
class ValueField extends JTextField {

	String value = "";

	ValueField() {
		addKeyListener(new FieldKeyHandler(this));
	}

	@Override
	public void setText(String text) {
		value = text == null ? "" : text;
		super.setText(text);
		setBackground(UIManager.getColor("TextField.background"));
	}
}
