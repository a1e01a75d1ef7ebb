/*
 * Renders two kinds of table values as localized labels from the given tool's bundle. A
 * CapabilityValue's level code becomes a capability label whose wording can depend on the tool
 * name in column 0 of the same row. A FunctionalityLevelValue's code becomes a functionality-level
 * label. Each branch lets the superclass build and style the label, then only replaces its text.
 * Any other value, and any code matching no constant, keeps the superclass rendering unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CapabilityValue;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.FunctionalityLevelValue;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import unnamed.ResourceBundleRegistry;

public class CapabilityTableCellRenderer extends ElementCellRenderer {

	/**
	 * Bundle scope for all label lookups made by this renderer.
	 */
	private String toolId;

	public CapabilityTableCellRenderer(String toolId) {
		this.toolId = toolId;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Only the instanceof checks choose the branch; a null value fails both and goes to the
		// plain superclass path.
		if (value instanceof CapabilityValue) {
			JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			String level = ((CapabilityValue) value).getName();
			// Reads the tool cell of the same view row. If it is null, toolName stays null, every
			// name comparison below is false, and the generic labels are used.
			CheckableElement checkableToolValue = (CheckableElement) table.getValueAt(row, 0);
			String toolName = null;
			if (checkableToolValue != null) {
				toolName = checkableToolValue.getElementName();
			}
			// Tool name comparisons are written as constant.equals(toolName), so a null name
			// simply selects the generic key.
			if (level.equals(DeskAdminToolConstants.LEVEL_INDEX_0)) {
				cell.setText("Trade Reporting Tool".equals(toolName)
						? ResourceBundleRegistry.getString(toolId, "CAPABILITY_PTT_NORMAL")
						: ResourceBundleRegistry.getString(toolId, "CAPABILITY_NORMAL"));
			} else if (level.equals(DeskAdminToolConstants.LEVEL_INDEX_1)) {
				// Read-only wording has three cases: "Strategy" gives CAPABILITY_STGY_READONLY,
				// "Trade Reporting Tool" gives CAPABILITY_PTT_READONLY, and any other name gives
				// CAPABILITY_READONLY.
				cell.setText("Strategy".equals(toolName)
						? ResourceBundleRegistry.getString(toolId, "CAPABILITY_STGY_READONLY")
						: "Trade Reporting Tool".equals(toolName)
								? ResourceBundleRegistry.getString(toolId, "CAPABILITY_PTT_READONLY")
								: ResourceBundleRegistry.getString(toolId, "CAPABILITY_READONLY"));
			} else if (level.equals(DeskAdminToolConstants.LEVEL_INDEX_2)) {
				// Execute-only uses one key for every tool.
				cell.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_EXECUTE_ONLY"));
			} else if (level.equals(DeskAdminToolConstants.LEVEL_INDEX_3)) {
				cell.setText("Trade Reporting Tool".equals(toolName)
						? ResourceBundleRegistry.getString(toolId, "CAPABILITY_PTT_ADVANCED")
						: ResourceBundleRegistry.getString(toolId, "CAPABILITY_ADVANCED"));
			}
			return cell;
		} else if (value instanceof FunctionalityLevelValue) {
			// Functionality levels do not depend on the row, so no other column is read here.
			JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			String level = ((FunctionalityLevelValue) value).getName();
			// Eight level constants each map to their own key; the order of the checks does not
			// matter as long as the constants are distinct.
			if (level.equals(DeskAdminToolConstants.USER_LEVEL)) {
				cell.setText(ResourceBundleRegistry.getString(toolId, "CONN_USER_FUNCTIONALITY_LEVEL"));
			} else if (level.equals(DeskAdminToolConstants.MEMBER_LEVEL)) {
				cell.setText(ResourceBundleRegistry.getString(toolId, "CONN_MEMBER_FUNCTIONALITY_LEVEL"));
			} else if (level.equals(DeskAdminToolConstants.ALL_LEVEL)) {
				cell.setText(ResourceBundleRegistry.getString(toolId, "CONN_TP_FUNCTIONALITY_LEVEL"));
			} else if (level.equals(DeskAdminToolConstants.APPROVAL_LEVEL)) {
				cell.setText(ResourceBundleRegistry.getString(toolId, "CONN_ETF_APPROVAL_FUNCTIONALITY"));
			} else if (level.equals(DeskAdminToolConstants.SYSTEM_OBOM_LEVEL)) {
				cell.setText(ResourceBundleRegistry.getString(toolId, "CONN_SYSTEM_OBOM_FUNCTIONALITY_LEVEL"));
			} else if (level.equals(DeskAdminToolConstants.BITOP_BOTH_LEVEL)) {
				cell.setText(ResourceBundleRegistry.getString(toolId, "CONN_SYSTEM_FUNCTIONALITY_LEVEL_BITOP_BOTH"));
			} else if (level.equals(DeskAdminToolConstants.BITOP_MM_SUPERVISION_LEVEL)) {
				cell.setText(ResourceBundleRegistry.getString(toolId, "CONN_SYSTEM_FUNCTIONALITY_LEVEL_BITOP_MM_SUPERVISION"));
			} else if (level.equals(DeskAdminToolConstants.BITOP_PDDC_LEVEL)) {
				cell.setText(ResourceBundleRegistry.getString(toolId, "CONN_SYSTEM_FUNCTIONALITY_LEVEL_BITOP_PDDC"));
			}
			return cell;
		} else {
			// Values of any other type get the superclass rendering with no text change.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
