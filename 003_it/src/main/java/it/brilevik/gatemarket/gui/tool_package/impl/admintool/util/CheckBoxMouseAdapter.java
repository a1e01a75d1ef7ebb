/*
 * Toggles the checkbox of a CheckBoxList row when the mouse is pressed inside that row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;

class CheckBoxMouseAdapter extends MouseAdapter {

	final CheckBoxList owner;

	CheckBoxMouseAdapter(CheckBoxList owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {

		//toggle the checkbox under the mouse pointer
		JList list = (JList) e.getSource();
		int index = list.locationToIndex(e.getPoint());
		// locationToIndex gives the nearest row even for points past the last one, so the bounds
		// check stops presses in empty space from toggling; some row must also be selected.
		if (list.getSelectedIndex() != -1 && list.getCellBounds(index, index).contains(e.getPoint())) {
			JCheckBox checkbox = (JCheckBox) list.getModel().getElementAt(index);
			checkbox.setSelected(!checkbox.isSelected());
			list.repaint();
		}
	}
}
