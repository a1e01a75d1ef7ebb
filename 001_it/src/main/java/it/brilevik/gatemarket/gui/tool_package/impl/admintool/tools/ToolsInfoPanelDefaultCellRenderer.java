/*
 * Renders tree-table cells as localized labels for two coded columns and leaves every other column
 * as the superclass draws it. It finds those columns by matching the model column index against
 * the index of the localized header text from the tool's bundle. Functionality-level codes map to
 * one label each. Capability codes use labels that can depend on the tool name read from model
 * column 0 of the same row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultLabelTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;

import java.awt.Component;

import javax.swing.JTable;

import unnamed.ResourceBundleRegistry;

public class ToolsInfoPanelDefaultCellRenderer extends DefaultLabelTreeTableCellRenderer {

	private String toolId;
	/**
	 * Used only to look up column indexes by header name.
	 */
	private DefaultTreeTableModel model;

	public ToolsInfoPanelDefaultCellRenderer(String toolId, DefaultTreeTableModel model) {
		super();
		this.toolId = toolId;
		this.model = model;

		// Set once here, so every cell this renderer draws uses the dialog font.
		setFont(DeskAdminToolConstants.DIALOG_FONT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int columnOfView) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, columnOfView);
		// Compares model indexes, so the checks still hold after the user reorders columns.
		int columnOfModel = table.convertColumnIndexToModel(columnOfView);
		// The header lookup happens on each render, so the match works only while the model's
		// column names equal the bundle's header text.
		if (columnOfModel == model.getColumnNameIndex(ResourceBundleRegistry.getString(toolId, "TOOLS_FUNCLEVEL_COLUMN_HEADER"))) {
			if (value != null) {
				// Values in this column are cast to String; a null value keeps the superclass
				// text.
				String fLevel = (String) value;
				// Eight functionality-level constants each select one key; an unknown code keeps
				// the superclass text.
				if (fLevel.equals(DeskAdminToolConstants.USER_LEVEL)) {
					setText(ResourceBundleRegistry.getString(toolId, "CONN_USER_FUNCTIONALITY_LEVEL"));
				} else if (fLevel.equals(DeskAdminToolConstants.MEMBER_LEVEL)) {
					setText(ResourceBundleRegistry.getString(toolId, "CONN_MEMBER_FUNCTIONALITY_LEVEL"));
				} else if (fLevel.equals(DeskAdminToolConstants.ALL_LEVEL)) {
					setText(ResourceBundleRegistry.getString(toolId, "CONN_TP_FUNCTIONALITY_LEVEL"));
				} else if (fLevel.equals(DeskAdminToolConstants.APPROVAL_LEVEL)) {
					setText(ResourceBundleRegistry.getString(toolId, "CONN_ETF_APPROVAL_FUNCTIONALITY"));
				} else if (fLevel.equals(DeskAdminToolConstants.SYSTEM_OBOM_LEVEL)) {
					setText(ResourceBundleRegistry.getString(toolId, "CONN_SYSTEM_OBOM_FUNCTIONALITY_LEVEL"));
				} else if (fLevel.equals(DeskAdminToolConstants.BITOP_BOTH_LEVEL)) {
					setText(ResourceBundleRegistry.getString(toolId, "CONN_SYSTEM_FUNCTIONALITY_LEVEL_BITOP_BOTH"));
				} else if (fLevel.equals(DeskAdminToolConstants.BITOP_MM_SUPERVISION_LEVEL)) {
					setText(ResourceBundleRegistry.getString(toolId, "CONN_SYSTEM_FUNCTIONALITY_LEVEL_BITOP_MM_SUPERVISION"));
				} else if (fLevel.equals(DeskAdminToolConstants.BITOP_PDDC_LEVEL)) {
					setText(ResourceBundleRegistry.getString(toolId, "CONN_SYSTEM_FUNCTIONALITY_LEVEL_BITOP_PDDC"));
				}
			}
		} else if (columnOfModel == model.getColumnNameIndex(ResourceBundleRegistry.getString(toolId, "TOOLS_READONLY_COLUMN_HEADER"))) {
			if (value != null) {
				// Read-only column values are also cast to String.
				String level = (String) value;
				// Assumes model column 0 holds the tool name as a String; the label wording depends
				// on that name.
				String toolName = (String) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
				if (level.equals(DeskAdminToolConstants.LEVEL_INDEX_0)) {
					setText("Trade Reporting Tool".equals(toolName)
							? ResourceBundleRegistry.getString(toolId, "CAPABILITY_PTT_NORMAL")
							: ResourceBundleRegistry.getString(toolId, "CAPABILITY_NORMAL"));
				} else if (level.equals(DeskAdminToolConstants.LEVEL_INDEX_1)) {
					// Level 1 wording: "Strategy" gives the strategy key, "Trade Reporting Tool"
					// gives the PTT key, and other names give the generic read-only key.
					setText("Strategy".equals(toolName)
							? ResourceBundleRegistry.getString(toolId, "CAPABILITY_STGY_READONLY")
							: "Trade Reporting Tool".equals(toolName)
									? ResourceBundleRegistry.getString(toolId, "CAPABILITY_PTT_READONLY")
									: ResourceBundleRegistry.getString(toolId, "CAPABILITY_READONLY"));
				} else if (level.equals(DeskAdminToolConstants.LEVEL_INDEX_2)) {
					setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_EXECUTE_ONLY"));
				} else if (level.equals(DeskAdminToolConstants.LEVEL_INDEX_3)) {
					setText("Trade Reporting Tool".equals(toolName)
							? ResourceBundleRegistry.getString(toolId, "CAPABILITY_PTT_ADVANCED")
							: ResourceBundleRegistry.getString(toolId, "CAPABILITY_ADVANCED"));
				}
			}
		}
		// The renderer is itself the label and is reused for every cell, with its text updated on
		// each call.
		return this;
	}
}
