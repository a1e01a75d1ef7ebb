/*
 * Combo box renderer that shows functionality-level codes as localized labels by rewriting the
 * text the base renderer produced from the item.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

public class FunctionalityLevelRenderer extends ComboBoxLabelRenderer {

	public Component getListCellRendererComponent(
			JList aList, 
			Object aValue, 
			int anIndex,
			boolean isSelected, 
			boolean cellHasFocus){
		JLabel label = (JLabel) super.getListCellRendererComponent(aList, aValue,
				anIndex, isSelected, cellHasFocus);
		String current = label.getText();
		// Unknown codes pass through unchanged.
		String value =  ComboBoxValue.getString(current);
		label.setText(value);
		return label;
	}
}
