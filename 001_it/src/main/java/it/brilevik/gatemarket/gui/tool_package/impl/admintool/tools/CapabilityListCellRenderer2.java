/*
 * Renders entries of a capability list by letting the selection renderer build a label, then
 * replacing its text with a localized capability name when that text equals one of four level
 * index constants.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.SelectionListCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import unnamed.ResourceBundleRegistry;

/**
 * Description: <br>
 * it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools
 * CapabilityListCellRenderer2 <br>
 * 
 */
public class CapabilityListCellRenderer2 extends SelectionListCellRenderer 
{
	/**
	 * Tool identifier used as the bundle name in every ResourceBundleRegistry lookup below.
	 */
	private String toolId;

	public CapabilityListCellRenderer2(String toolId) 
	{
		super();
		this.toolId = toolId;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) 
	{
		JLabel l = (JLabel) super.getListCellRendererComponent(list, value,
				index, isSelected, cellHasFocus);

		String val = l.getText();
		// A label whose text matches none of the four level constants keeps the text the
		// superclass gave it. getText must not return null here, or the equals call fails.
		if (val.equals(DeskAdminToolConstants.LEVEL_INDEX_0)) 
		{
			l.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_NORMAL"));
		} 
		else if (val.equals(DeskAdminToolConstants.LEVEL_INDEX_1)) 
		{
			l.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_READONLY"));
		} 
		else if (val.equals(DeskAdminToolConstants.LEVEL_INDEX_2)) 
		{
			l.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_EXECUTE_ONLY"));
		} 
		else if (val.equals(DeskAdminToolConstants.LEVEL_INDEX_3)) 
		{
			l.setText(ResourceBundleRegistry.getString(toolId, "CAPABILITY_ADVANCED"));
		}
		
		return l;
	}
}
