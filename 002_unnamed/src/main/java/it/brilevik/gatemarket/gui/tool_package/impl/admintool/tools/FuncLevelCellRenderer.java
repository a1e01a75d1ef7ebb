/*
 * Renders table cells for functionality-level values: a ComboValue whose name is "0", "1" or "2"
 * shows the matching localized label, looked up under the tool id given at construction. Every
 * other value is drawn exactly as the superclass draws it. For a ComboValue, only the text is
 * replaced, so colours and selection styling still come from the superclass.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboValue;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementCellRenderer;
import unnamed.ResourceBundleRegistry;

public class FuncLevelCellRenderer extends ElementCellRenderer {

	private String toolId;
	
	public FuncLevelCellRenderer(String toolId) {
		super();
		this.toolId = toolId;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if(value instanceof ComboValue) {
			JLabel mycomp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			ComboValue comboValue = (ComboValue)value;
			String txt = comboValue.getName();
			// A name other than "0" to "2" keeps the text the superclass rendering set.
			if(txt.equals("0"))
				mycomp.setText(ResourceBundleRegistry.getString(this.toolId, "CONN_USER_FUNCTIONALITY_LEVEL"));
			else if(txt.equals("1"))
				mycomp.setText(ResourceBundleRegistry.getString(this.toolId, "CONN_MEMBER_FUNCTIONALITY_LEVEL"));
			else if(txt.equals("2"))
				mycomp.setText(ResourceBundleRegistry.getString(this.toolId, "CONN_TP_FUNCTIONALITY_LEVEL"));
			return mycomp;
		}
		else {
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
