/*
 * Draws combo box entries using each ComboItem's toString() as the label, passing it to the basic
 * Swing renderer. A null entry is drawn with no label.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.ComboItem;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboItemRenderer extends BasicComboBoxRenderer {
    final OTCSummaryToolFrame frame;

	ComboItemRenderer(OTCSummaryToolFrame frame) {
		this.frame = frame;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		// Every value must be a ComboItem or null; any other type throws here.
		ComboItem item=(ComboItem)value;
		// A null item stays null rather than becoming the text "null", and BasicComboBoxRenderer
		// shows a null value as an empty cell.
		Object label=item == null ? null : item.toString();
		
		return super.getListCellRendererComponent(list,label,index,isSelected,hasFocus);
	}
}
