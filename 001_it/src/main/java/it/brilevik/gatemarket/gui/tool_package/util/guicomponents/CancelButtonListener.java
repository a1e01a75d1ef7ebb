package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;

/**
 * Mouse listener of the AutoCompleteField's popup list: a click puts the clicked suggestion into
 * the text field, as Enter does.
 */
class CancelButtonListener extends MouseAdapter {

	final AutoCompleteField owner;
	final JList list;
	final JTextField textField;
	final CaretListener caretListener;

	CancelButtonListener(AutoCompleteField owner, JList list, JTextField textField, CaretListener caretListener) {
		this.owner = owner;
		this.list = list;
		this.textField = textField;
		this.caretListener = caretListener;
	}

	public void mouseClicked(MouseEvent e) {
		int index = list.locationToIndex(e.getPoint());
		if (index < 0) return;
		list.setSelectedIndex(index);
		owner.applySelection(list.getSelectedValue(), textField, caretListener);
	}
}
