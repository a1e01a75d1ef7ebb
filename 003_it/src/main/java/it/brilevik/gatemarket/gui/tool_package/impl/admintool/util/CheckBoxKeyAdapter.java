/*
 * Lets the keyboard toggle the checkbox in the selected row of a CheckBoxList when Enter is
 * released.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;

class CheckBoxKeyAdapter extends KeyAdapter {

	final CheckBoxList owner;

	CheckBoxKeyAdapter(CheckBoxList owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {

		//toggle the selected checkbox on enter
		if (e.getKeyCode() != KeyEvent.VK_ENTER){
			return;
		}

		JList list = (JList) e.getSource();
		int i = list.getSelectedIndex();

		if (i != -1) {
			JCheckBox checkbox = (JCheckBox) list.getModel().getElementAt(i);
			checkbox.setSelected(!checkbox.isSelected());
			// The list paints rows through the renderer, so the new check state shows only after a
			// repaint.
			list.repaint();
		}
	}
}
