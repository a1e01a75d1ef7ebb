/*
 * Turns a list cell showing a capability level code into the trade-reporting wording from the
 * given tool's bundle. The superclass builds the label, and only text matching one of the four
 * level constants is replaced. Normal, read-only and advanced use the PTT keys, and execute-only
 * uses the shared key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.SelectionListCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import unnamed.ResourceBundleRegistry;

public class TradingCapabilityListCellRenderer extends SelectionListCellRenderer {

	/**
	 * Bundle scope for every label lookup.
	 */
	private String toolId;

	public TradingCapabilityListCellRenderer(String toolId) {
		this.toolId = toolId;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Matching uses the label text set by the superclass, not the value object.
		String text = cell.getText();
		if (text.equals(DeskAdminToolConstants.LEVEL_INDEX_0)) {
			cell.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_PTT_NORMAL"));
		} else if (text.equals(DeskAdminToolConstants.LEVEL_INDEX_1)) {
			cell.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_PTT_READONLY"));
		} else if (text.equals(DeskAdminToolConstants.LEVEL_INDEX_2)) {
			// Execute-only has no PTT variant, so the shared key is used.
			cell.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_EXECUTE_ONLY"));
		} else if (text.equals(DeskAdminToolConstants.LEVEL_INDEX_3)) {
			cell.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_PTT_ADVANCED"));
		}
		return cell;
	}
}
