/*
 * Renders each CheckBoxList row by styling and returning the JCheckBox that is itself the list
 * value, so the model's own boxes are what gets painted.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class CheckBoxRenderer implements ListCellRenderer{
	final CheckBoxList owner;

	protected CheckBoxRenderer(CheckBoxList c ){
		super();
		owner = c;
	}

	//Styles the checkbox held as the list value
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
												  int index, boolean isSelected,
												  boolean cellHasFocus)
	{
		JCheckBox checkbox = (JCheckBox) value;
		// Colours follow the list's selection colours, so a selected row looks like any other
		// JList selection.
		checkbox.setBackground(isSelected ? list.getSelectionBackground():list.getBackground());
		checkbox.setForeground(isSelected ? list.getSelectionForeground():list.getForeground());
		checkbox.setEnabled(list.isEnabled());
		checkbox.setFont(AdminToolColumns.DIALOG_FONT);
		checkbox.setFocusPainted(false);
		checkbox.setBorderPainted(true);
		// The selected row gets the look-and-feel focus highlight border; other rows get the
		// one-pixel empty border shared from CheckBoxList.
		checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : CheckBoxList.noFocusBorder);

		return checkbox;
	}
}
