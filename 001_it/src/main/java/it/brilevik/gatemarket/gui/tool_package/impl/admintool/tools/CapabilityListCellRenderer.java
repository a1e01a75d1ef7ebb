/*
 * Turns a list cell showing a capability level code into that level's localized label, looked up
 * in the resource bundle of the tool id given at construction. The superclass builds the label
 * first. This class then only rewrites its text when the text equals one of the four level
 * constants, so any other text is shown as the superclass left it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.SelectionListCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import unnamed.ResourceBundleRegistry;

public class CapabilityListCellRenderer extends SelectionListCellRenderer {

	/**
	 * Scope passed to every bundle lookup; fixed for the life of the renderer.
	 */
	private String toolId;

	public CapabilityListCellRenderer(String toolId) {
		this.toolId = toolId;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The match is done on the text the superclass put on the label, not on the value object,
		// so it depends on how the superclass turns the value into text.
		String text = cell.getText();

		if (text.equals(DeskAdminToolConstants.LEVEL_INDEX_0)) {
			// Level 1 maps to the strategy read-only wording here, not a generic read-only key.
			cell.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_NORMAL"));
		} else if (text.equals(DeskAdminToolConstants.LEVEL_INDEX_1)) {
			cell.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_STGY_READONLY"));
		} else if (text.equals(DeskAdminToolConstants.LEVEL_INDEX_2)) {
			cell.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_EXECUTE_ONLY"));
		} else if (text.equals(DeskAdminToolConstants.LEVEL_INDEX_3)) {
			cell.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_ADVANCED"));
		}

		return cell;
	}
}
