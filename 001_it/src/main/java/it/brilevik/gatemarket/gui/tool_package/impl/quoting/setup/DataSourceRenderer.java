/*
 * Renders combo-box entries by label: a DataSource shows its name, any other value its toString
 * text, and null an empty string, while the base renderer keeps its selection and focus colours.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * This class renders data source name into the combo-box.
 * 
 */
@SuppressWarnings ( value = { "serial" } )
class DataSourceRenderer extends BasicComboBoxRenderer {
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		
		BasicComboBoxRenderer ret = (BasicComboBoxRenderer) super.getListCellRendererComponent(list, value,
				index, isSelected, hasFocus);
		String txt = "";

		if (value!=null && value instanceof DataSource) {
			txt = ((DataSource) value).getName();
			
		} else {
			txt = value == null ? "" : value.toString();
		}
		
		// Set after the super call, so it replaces the text the base renderer took from toString.
		super.setText(txt);
		return (ret);
	}
}
