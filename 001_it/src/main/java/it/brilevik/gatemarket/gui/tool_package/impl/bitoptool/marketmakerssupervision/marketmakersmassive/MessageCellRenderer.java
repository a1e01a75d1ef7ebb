/*
 * Renders message table cells, turning the type code in model column 0 into an icon and label,
 * such as "3" into the error icon and "Error".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class MessageCellRenderer extends DefaultTableCellRenderer {
	
	final MarketMakerMessagePane pane;
	
	MessageCellRenderer(MarketMakerMessagePane _pane) {
		super();
		this.pane = _pane;
	}
	
	@Override
	public Component getTableCellRendererComponent(
			JTable t, 
			Object value, 
			boolean isSelected,
			boolean hasFocus, 
			int row, 
			int column) {
		JLabel c = (JLabel) super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);

		// Checking the model index finds the type column even after columns are reordered.
		if(t.convertColumnIndexToModel(column) == 0) {
			c.setIcon(MarketMakerMessage.iconFor((String) value));
			c.setText(MarketMakerMessage.typeLabel((String) value));
		}
		else {
			// One label serves every cell, so the icon left by a type cell must be cleared.
			c.setIcon(null);			
		}
		return c;
	}
	
}
